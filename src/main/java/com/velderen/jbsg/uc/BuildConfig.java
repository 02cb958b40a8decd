package com.velderen.jbsg.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.velderen.jbsg;

/**
 * Wrapper class holding classes which reflect the contents of the res folder
 */
public final class R {
    public static final class string {
        public static final int app_name = 0x7f040000;
    }

    public static final class drawable {
        public static final int icon = 0x7f020001;
    }
}

/*
 * Static UC SDK ids and debug flag read by MainActivity.
 */
package com.velderen.jbsg.uc;

public class UCSdkConfig {
    public static int cpId = 21378;
    public static int gameId = 506601;
    public static int serverId = 1998;
    public static boolean debugMode = false;
}

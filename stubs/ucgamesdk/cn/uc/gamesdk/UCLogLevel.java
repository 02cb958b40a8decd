/* Stand-in for UC's game SDK: its log levels. */
package cn.uc.gamesdk;

public enum UCLogLevel {
    DEBUG
}

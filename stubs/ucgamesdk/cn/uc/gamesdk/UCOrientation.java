/* Stand-in for UC's game SDK: the screen orientations of its views. */
package cn.uc.gamesdk;

public enum UCOrientation {
    PORTRAIT
}

/*
 * Stand-in for the Unity engine's UnityPlayer: the engine itself is not part of this project.
 * Messages to the game's scripts are only logged under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + ": " + msg);
    }
}

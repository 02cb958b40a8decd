package com.velderen.jbsg.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * The start: Android launches MainActivity, then this does the Unity scripts' part and no more.
 * Each call in -Dunity.calls="login;pay 12 345 7 600 Hero" is invoked by name and argument count
 * on UnityPlayer.currentActivity; after it the main looper runs until the background work is done,
 * and what the call returned, the newest toast and any dialog showing are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        for (String call : System.getProperty("unity.calls", "").split(";")) {
            String[] words = call.trim().split(" +");
            if (words[0].isEmpty()) continue;
            Method method = null;
            for (Method m : UnityPlayer.currentActivity.getClass().getMethods()) {
                if (m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1) method = m;
            }
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
            }
            Object result = method.invoke(UnityPlayer.currentActivity, args);
            settle();
            System.out.println("[unity] " + call.trim()
                    + (method.getReturnType() == void.class ? "" : " returned " + result)
                    + " | toast: " + ShadowToast.getTextOfLatestToast() + " | dialog: " + dialogText());
        }
    }

    /** Runs the main looper until it is idle and the threads it started meanwhile have ended. */
    static void settle() throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        boolean busy = true;
        while (busy) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (before.add(t) && !t.isDaemon()) {
                    t.join(10000);
                    busy = true;
                }
            }
        }
    }

    /** The texts of the dialog showing, or null. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        StringBuilder text = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), text);
        return text.toString().trim();
    }

    private static void texts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), text);
        }
    }
}

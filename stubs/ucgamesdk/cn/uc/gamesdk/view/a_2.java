/* Stand-in for UC's game SDK: its view helper, dp into pixels and drawables from files. */
package cn.uc.gamesdk.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class a_2 {
    public static int a(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The drawable in the file at path, or null for none. */
    public static Drawable a(String path) {
        return Drawable.createFromPath(path);
    }
}

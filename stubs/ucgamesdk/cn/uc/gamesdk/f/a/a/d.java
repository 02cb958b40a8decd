/*
 * Stand-in for UC's game SDK: a menu item's default constants, which callers override.
 */
package cn.uc.gamesdk.f.a.a;

import android.graphics.Color;

public class d {
    /** Left padding, dp. */
    public int a() {
        return 8;
    }

    /** Right padding, dp. */
    public int b() {
        return 8;
    }

    /** Icon file, none by default. */
    public String c() {
        return null;
    }

    /** Label. */
    public String d() {
        return "";
    }

    /** Label size, sp. */
    public float e() {
        return 12;
    }

    /** Label colour. */
    public int f() {
        return Color.DKGRAY;
    }

    /** Label colour when selected. */
    public int g() {
        return Color.rgb(255, 102, 0);
    }

    /** Background file when selected, none by default. */
    public String j() {
        return null;
    }
}

/*
 * Checks under Robolectric that an e built from a d overriding d() and j() puts d()'s text in c(),
 * colours it with f() or g() as a(false) or a(true) is called, sets or clears a background from
 * j()'s file, and that a(4) sets the width to the shorter screen side divided by four.
 */
package cn.uc.gamesdk.view.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import cn.uc.gamesdk.f.a.a.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MenuItemViewTest {

    @Test
    public void showsTheConstantsAndTogglesSelectionAndWidth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real 4×4 PNG is written to the cache directory so that j() names a file that can be
        // decoded into a drawable for the selected state.
        final File background = new File(context.getCacheDir(), "selected.png");
        try (FileOutputStream out = new FileOutputStream(background)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        e item = new e(context, new d() {
            public String d() {
                return "商城";
            }

            public String j() {
                return background.getPath();
            }
        });
        // Gives the item layout params whose width is read back after the a(4) call.
        item.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        assertEquals("商城", item.c().getText().toString());
        // DKGRAY and rgb(255, 102, 0) are the f() and g() values from d, which the anonymous
        // override leaves unchanged.
        assertEquals(Color.DKGRAY, item.c().getCurrentTextColor());
        item.a(true);
        assertEquals(Color.rgb(255, 102, 0), item.c().getCurrentTextColor());
        assertNotNull(item.getBackground());
        item.a(false);
        assertEquals(Color.DKGRAY, item.c().getCurrentTextColor());
        assertNull(item.getBackground());
        item.a(4);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // With a 480×800 display the shorter side is 480, so the expected width is 120.
        assertEquals(Math.min(dm.widthPixels, dm.heightPixels) / 4, item.getLayoutParams().width);
    }
}

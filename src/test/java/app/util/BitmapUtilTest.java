/*
 * Checks the sizes BitmapUtil produces from its circle crop, square scale and resource loaders.
 * The inputs are blank ARGB bitmaps and a 48x48 drawable, and each result is compared as a "WxH"
 * string.
 */
package app.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView.ScaleType;

import com.dk.hxqb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BitmapUtil. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

    /**
     * Formats a bitmap as width, "x" and height, for example 300x200, so a failed assertEquals
     * shows both sizes.
     */
    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    /** Circle crop to the shorter side; square scale. */
    @Test
    public void circleAndSquare() {
        // A 300x200 input crops to its shorter side, so the circle comes out 200x200.
        assertEquals("200x200", size(BitmapUtil.toCircle(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))));
        // When the height is the longer side, 100x150 gives 100x100, so the crop follows whichever
        // side is shorter.
        assertEquals("100x100", size(BitmapUtil.toCircle(Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888))));
        assertEquals("64x64", size(BitmapUtil.scaleSquare(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), 64)));
    }

    /** A 48x48 resource loaded at a width, and scaled to targets: FIT_XY keeps the asked height, others keep the aspect. */
    @Test
    public void resourceLoading() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("24x24", size(BitmapUtil.loadResource(c, R.drawable.back, null, 24, ScaleType.CENTER)));
        // Asked for 24x12, FIT_XY stretches the square to exactly that box.
        assertEquals("24x12", size(BitmapUtil.loadResourceScaled(c, R.drawable.back, null, 24, 12, ScaleType.FIT_XY)));
        // FIT_CENTER fits the square inside the 24x12 box, so the smaller side 12 limits it to
        // 12x12.
        assertEquals("12x12", size(BitmapUtil.loadResourceScaled(c, R.drawable.back, null, 24, 12, ScaleType.FIT_CENTER)));
        // CENTER_CROP must fill the 24x12 box, so the larger side 24 wins and the result is 24x24.
        assertEquals("24x24", size(BitmapUtil.loadResourceScaled(c, R.drawable.back, null, 24, 12, ScaleType.CENTER_CROP)));
        // A zero target returns the drawable at its own 48x48, so 0 means no scaling.
        assertEquals("48x48", size(BitmapUtil.loadResourceScaled(c, R.drawable.back, null, 0, 0, ScaleType.FIT_XY)));
    }
}

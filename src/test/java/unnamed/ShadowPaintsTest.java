/*
 * Checks that updateShadowColor keeps the given colour's RGB and gives shadowRed, shadowGreen and
 * shadowBlue alpha 0x44, 0x14 and 0. Despite their names, all three fields are shades of the same
 * colour, not colour channels. shadowPaint must take the most opaque of them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShadowPaintsTest {

    @Test
    public void shadowColorFadesFromTheGivenColorToTransparent() {
        ShadowPaints paints = new ShadowPaints();
        paints.updateShadowColor(Color.RED);
        assertEquals(Color.argb(0x44, 255, 0, 0), paints.shadowRed);
        assertEquals(Color.argb(0x14, 255, 0, 0), paints.shadowGreen);
        assertEquals(Color.argb(0, 255, 0, 0), paints.shadowBlue);
        assertEquals(paints.shadowRed, paints.shadowPaint.getColor());
    }
}

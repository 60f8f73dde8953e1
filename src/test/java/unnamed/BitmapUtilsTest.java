/*
 * Verifies that BitmapUtils.getMatrixFromUri2 reads the EXIF orientation of an image opened
 * through a content resolver and a file Uri. It then fills the given Matrix with the matching
 * rotation. A minimal JPEG is written to the cache folder and the resulting matrix is checked by
 * mapping one point.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Matrix;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapUtilsTest {

    @Test
    public void exifOrientationSixTurnsThePictureAQuarterClockwise() throws Exception {
        // A JPEG holding only an EXIF block whose Orientation (0x0112) is 6.
        byte[] jpeg = {
                (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
                'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0,
                0, 0, 0, 0,
                (byte) 0xFF, (byte) 0xD9};
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        }

        Matrix matrix = new Matrix();
        // The matrix is passed in and filled in place, and the true result shows an orientation
        // was applied.
        assertTrue(BitmapUtils.getMatrixFromUri2(app.getContentResolver(), Uri.fromFile(file), matrix));
        // In screen coordinates y points down, so (1, 0) moving to (0, 1) is a quarter turn
        // clockwise. The 0.001 tolerance absorbs float error from the rotation.
        float[] point = {1, 0};
        matrix.mapPoints(point);
        assertArrayEquals(new float[]{0, 1}, point, 0.001f);
    }
}

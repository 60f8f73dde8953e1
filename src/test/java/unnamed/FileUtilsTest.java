/*
 * Checks FileUtils.getMimetype2: the extension is matched regardless of case, a common image type
 * resolves, and a name without an extension gives an empty string rather than null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {

    @Test
    public void mimeTypeComesFromTheOfficeTableThenTheS3Table() {
        assertEquals("application/vnd.ms-excel", FileUtils.getMimetype2("Report.XLS"));
        assertEquals("image/png", FileUtils.getMimetype2("photo.png"));
        assertEquals("", FileUtils.getMimetype2("noextension"));
    }
}

/*
 * Checks where ImageCacheDirProvider puts the image cache. While no "img_cache_wt" folder exists
 * in the internal cache, it uses that name under the writable external cache. Once the internal
 * folder is created, it uses that instead. The same provider answers both calls, so the choice is
 * made on each call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCacheDirProviderTest {
    /** Glide's image disk cache: the internal folder once it exists, else the external cache. */
    @Test
    public void prefersAnExistingInternalFolderElseTheWritableExternalCache() {
        Application app = RuntimeEnvironment.getApplication();
        ImageCacheDirProvider provider = new ImageCacheDirProvider(app);
        File external = app.getExternalCacheDir();
        // The first expectation relies on the external cache being writable.
        assertTrue(external.canWrite());
        assertEquals(new File(external, "img_cache_wt"), provider.getCacheDirectory());

        File internal = new File(app.getCacheDir(), "img_cache_wt");
        // mkdirs succeeding shows the earlier call did not create the internal folder.
        assertTrue(internal.mkdirs());
        assertEquals(internal, provider.getCacheDirectory());
    }
}

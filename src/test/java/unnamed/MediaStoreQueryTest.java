/*
 * Registers a fake content provider under the MediaStore authority so that MediaStoreQuery reads
 * three fixed image rows. queryFolders is expected to collapse those rows into one folder per
 * bucket, using the first row of each bucket as its cover. queryPictures is expected to keep one
 * bucket's rows, in provider order, and to mark each picture whose content URI string is in the
 * chosen list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaStoreQueryTest {

    /** Images, newest first: id, bucket id, bucket name. */
    public static class Images extends ContentProvider {
        /**
         * Each row is id, bucket id, bucket name, in newest-first order. Camera owns ids 7 and 3,
         * and Download owns id 5.
         */
        static final Object[][] ROWS = {{7, 1L, "Camera"}, {5, 2L, "Download"}, {3, 1L, "Camera"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                // Any non-null selection is treated as a bucket-name filter on args[0], and the
                // selection text itself is ignored. For example, args {"Camera"} keeps ids 7 and
                // 3.
                if (selection != null && !row[2].equals(args[0])) {
                    continue;
                }
                // A one-column projection gets only the id. Any other projection gets the whole
                // three-value row, and MatrixCursor rejects a row whose length differs from its
                // column count.
                cursor.addRow(projection.length == 1 ? new Object[]{row[0]} : row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void foldersAreOnePerBucketWithTheNewestPictureAsCoverAndChosenPicturesAreMarked() {
        // The provider must be registered before any query so the content resolver routes the
        // MediaStore authority to Images.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        List<FolderInfo> folders = MediaStoreQuery.queryFolders(app);
        assertEquals(2, folders.size());
        assertEquals("Camera", folders.get(0).name);
        // The Camera cover is id 7, the first Camera row, appended to the external images URI.
        assertEquals(Uri.withAppendedPath(images, "7"), folders.get(0).uri);
        assertEquals("Download", folders.get(1).name);

        // The chosen list holds the URI string of id 3. Camera's pictures come back as 7 then 3,
        // so only the second one is marked.
        String chosen = Uri.withAppendedPath(images, "3").toString();
        List<PictureInfo> pictures = MediaStoreQuery.queryPictures(app, "Camera", new ArrayList<>(Arrays.asList(chosen)));
        assertEquals(2, pictures.size());
        assertFalse(pictures.get(0).selected);
        assertTrue(pictures.get(1).selected);
    }
}

/*
 * A fake media-store image provider for tests. install() empties the shared picture list and
 * registers this provider under the "media" authority, so it must run before add(). Each add()
 * writes a blank PNG of the given size, records it, and makes its content URI readable as a
 * stream. query() builds a cursor from the recorded pictures, and openFile() opens a picture's
 * file from the id at the end of its URI.
 */
package org.garrorio.wowtalkbiz.utils.choosepic;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The device's picture gallery as the media store serves it: pictures in folders (buckets), each a
 * PNG file of its own size.
 */
public final class DeviceGallery extends ContentProvider {
    /**
     * Each entry is {id (Long), bucket id (Long), folder name, PNG File}; query() and openFile()
     * read entries by these positions, so add() must keep this order.
     */
    private static final List<Object[]> pictures = new ArrayList<>();

    /** Installs an empty gallery; add() puts a picture into a folder. */
    public static void install() {
        pictures.clear();
        Robolectric.setupContentProvider(DeviceGallery.class, "media");
    }

    public static void add(File dir, String folder, int width, int height) throws IOException {
        // The file name carries the next id: the third picture added, in folder "Camera", is
        // written as Camera-3.png.
        File png = new File(dir, folder + "-" + (pictures.size() + 1) + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        // The id is the size before adding plus one, so ids run 1, 2, 3 in the order pictures are
        // added and equal list index plus one. Every picture of a folder shares the folder name's
        // hash as its bucket id.
        pictures.add(new Object[] {(long) pictures.size() + 1, (long) folder.hashCode(), folder, png});
        // Read as a stream of the file (a file descriptor's stream needs java.io opened to the host).
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/" + pictures.size()), () -> {
                    try {
                        return new FileInputStream(png);
                    } catch (FileNotFoundException e) {
                        // The supplier cannot throw a checked exception, so a missing PNG is
                        // rethrown unchecked when the stream is asked for.
                        throw new IllegalStateException(e);
                    }
                });
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // With no projection, these four columns are served, in this order.
        if (projection == null) {
            projection = new String[] {"_id", "bucket_id", "bucket_display_name", "_display_name"};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] picture : pictures) {
            // The selection text itself is never parsed: any non-null selection filters by
            // comparing the folder name with args[0], so args must then hold at least one value.
            if (selection == null || picture[2].equals(args[0])) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Any column other than _id, bucket_id and _display_name gets the folder name,
                    // which covers bucket_display_name.
                    row[i] = projection[i].equals("_id") ? picture[0]
                            : projection[i].equals("bucket_id") ? picture[1]
                            : projection[i].equals("_display_name") ? ((File) picture[3]).getName() : picture[2];
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The URI's last segment is the 1-based id, so id 2 reads list index 1; an id outside
        // 1..size throws IndexOutOfBoundsException.
        return ParcelFileDescriptor.open((File) pictures.get((int) ContentUris.parseId(uri) - 1)[3],
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports PNG, matching the files add() writes.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The gallery is read-only: insert returns null, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

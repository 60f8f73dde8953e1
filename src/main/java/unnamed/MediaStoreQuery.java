/*
 * Reads image folders and pictures from the device's external MediaStore images collection, newest
 * first by date taken. queryFolders builds one FolderInfo for every image row and keeps only
 * entries not already in the list. queryPictures lists the content URIs of images in one named
 * bucket and marks those whose URI string appears in a list of selected URIs. Both return an empty
 * list when the resolver yields no cursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public final class MediaStoreQuery {
    public static int maxCount = 9;
    public static boolean loaded = false;

    /**
     * Columns are read by position, so the order of the projection array must match the getInt,
     * getLong and getString indexes below.
     */
    public static ArrayList queryFolders(Context context) {
        String[] strArr = {"_id", "bucket_id", "bucket_display_name"};
        Uri insert = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor query = context.getContentResolver().query(insert, strArr, null, null, "datetaken DESC");
        ArrayList<FolderInfo> arrayList = new ArrayList<>();
        if (query == null) {
            return arrayList;
        }
        Logger2.debug("st0", "query folders'size " + query.getCount());
        while (query.moveToNext()) {
            int i = query.getInt(0);
            long j = query.getLong(1);
            String string = query.getString(2);
            FolderInfo folder = new FolderInfo();
            folder.id = i;
            folder.bucketId = j;
            // Images without a bucket name get an empty name rather than null.
            if (string == null) string = "";
            folder.name = string;
            // The row id is appended to the collection URI, so id 42 gives the collection URI
            // followed by "/42".
            folder.uri = Uri.withAppendedPath(insert, String.valueOf(i));
            // This check only adds a log line and does not change which folders are returned.
            if (folder.uri.toString().contains("load")) {
                Logger2.debug("st0", "query folder(download): " + folder);
            }
            // Duplicates are decided by FolderInfo equality through a linear contains scan, which
            // costs O(n) per row.
            if (!arrayList.contains(folder)) {
                Logger2.debug("st0", "query folder: " + folder);
                arrayList.add(folder);
            }
        }

        query.close();
        return arrayList;
    }


    /**
     * Matches images by bucket display name, so buckets that share a name are merged. A null
     * selection list marks every picture as unselected.
     */
    public static ArrayList queryPictures(Context context, String str, ArrayList arrayList) {
        ArrayList<PictureInfo> arrayList2 = new ArrayList<>();
        String[] strArr = {"_id"};
        Uri insert = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor query = context.getContentResolver().query(

                insert, strArr, "bucket_display_name = ?",
                new String[]{str}, "datetaken DESC");
        if (query == null) {
            return arrayList2;
        }
        Logger2.debug("st0", "query pictures' size " + query.getCount() + " of " + str);
        for (int i = 0; i < query.getCount(); i++) {
            query.moveToPosition(i);
            Uri withAppendedPath = Uri.withAppendedPath(insert, String.valueOf(query.getLong(0)));
            boolean z = false;
            if (arrayList != null) {
                // The comparison uses the URI string form, so selections must be stored as strings
                // built in the same way.
                z = arrayList.contains(withAppendedPath.toString());
            }
            PictureInfo picture = new PictureInfo();
            picture.uri = withAppendedPath;
            picture.selected = z;
            Logger2.debug("st0", "query picture: " + picture);
            arrayList2.add(picture);
        }
        query.close();
        return arrayList2;
    }

}

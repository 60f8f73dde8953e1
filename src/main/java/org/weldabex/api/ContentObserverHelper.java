/*
 * Content provider whose operations hold no data. onCreate reports false, and query, getType and
 * insert return null. Delete and update report zero rows, so every request gets an empty answer.
 */
package org.weldabex.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class ContentObserverHelper extends ContentProvider {

    @Override
    public final boolean onCreate() {
        // Returning false reports that the provider did not load.
        return false;
    }


    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {

        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

}

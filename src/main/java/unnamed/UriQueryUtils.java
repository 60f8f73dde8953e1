package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Reads one column of a content Uri's row. */
public final class UriQueryUtils {

    private UriQueryUtils() {
    }

    /** The column's text in the first row the Uri gives; null when there is none or the query fails. */
    public static String queryString(Context context, Uri uri, String column) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int index = c.getColumnIndex(column);
                return index >= 0 ? c.getString(index) : null;
            }
        } catch (RuntimeException e) {
            Logger2.warn("UriQueryUtils", "query failed: " + uri);
        }
        return null;
    }
}

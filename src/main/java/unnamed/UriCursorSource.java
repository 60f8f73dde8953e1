/*
 * Returns a Cursor over the rows for a given Uri.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface UriCursorSource {
    Cursor query(Uri uri);
}

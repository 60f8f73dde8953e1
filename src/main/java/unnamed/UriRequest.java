/*
 * A BaseRequest that carries a Context and a Uri in public fields.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class UriRequest extends BaseRequest {
    public Context context;
    public Uri uri;
}

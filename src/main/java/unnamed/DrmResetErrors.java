/*
 * Reports whether a throwable is a MediaDrmResetException. A null argument gives false.
 */
package unnamed;

import android.media.MediaDrmResetException;

public final class DrmResetErrors {

    public static boolean isMediaDrmReset(Throwable throwable) {
        return throwable instanceof MediaDrmResetException;
    }
}

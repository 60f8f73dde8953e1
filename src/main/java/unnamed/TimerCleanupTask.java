/*
 * A timer task that checks S3FileDownloader's static downloader registry and, once the registry is
 * empty, cancels the static timer and sets the field to null. Cancelling the timer also drops this
 * task's future runs.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerCleanupTask extends TimerTask {

    // Stops the shared timer once no downloader is registered any more
    @Override
    public final void run() {
        SparseArray<S3FileDownloader> downloaders = S3FileDownloader.downloaders;
        // The check and the cancel run under the registry's own lock, so they stay consistent with
        // any other code that synchronizes on the same SparseArray.
        synchronized (downloaders) {
            if (downloaders.size() == 0) {
                Timer timer = S3FileDownloader.timer;
                if (timer != null) {
                    timer.cancel();
                    S3FileDownloader.timer = null;
                }
            }
        }
    }
}

/*
 * Completes every Glide fetch callback waiting on one group avatar download. onChunk counts as
 * success and opens the downloaded file for each callback, and onData counts as failure. Either
 * way the path is first removed from GroupAvatarFetcher.pendingCallbacks under that map's lock, so
 * it no longer counts as pending.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import com.bumptech.glide.load.data.DataFetcher;

import org.weldabex.api.FileTransferListener;

public final class AvatarDownloadCallback implements FileTransferListener {
    public final String path;
    public final Set<DataFetcher.DataCallback<? super InputStream>> callbacks;

    /**
     * The raw Set is stored as the typed set of data callbacks without a check.
     */
    public AvatarDownloadCallback(String path, Set callbacks) {
        this.path = path;
        this.callbacks = callbacks;
    }

    @Override
    public void onChunk(int flag, byte[] chunk, double percent) {
        synchronized (GroupAvatarFetcher.pendingCallbacks) {
            GroupAvatarFetcher.pendingCallbacks.remove(path);
        }
        for (DataFetcher.DataCallback<? super InputStream> callback : callbacks) {
            try {
                // Each callback gets its own stream over the file.
                callback.onDataReady(new FileInputStream(path));
            } catch (FileNotFoundException e) {
                // A missing file fails only the callback that tried to open it.
                callback.onLoadFailed(e);
            }
        }
    }

    @Override
    public void onProgress(int flag, int progress, double percent) {
    }

    @Override
    public void onData(int flag, byte[] data) {
        synchronized (GroupAvatarFetcher.pendingCallbacks) {
            GroupAvatarFetcher.pendingCallbacks.remove(path);
        }
        for (DataFetcher.DataCallback<? super InputStream> callback : callbacks) {
            // The error text is the data in the platform default charset when present, else the
            // path.
            callback.onLoadFailed(new IOException(data == null ? path : new String(data)));
        }
    }
}

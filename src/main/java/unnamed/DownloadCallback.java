/*
 * Delivers the result of one file download to every Glide data callback waiting on the same path,
 * then removes that path from GroupAvatarFetcher.pendingCallbacks. onChunk acts as the success
 * signal: it opens the downloaded file and hands the stream to each callback, or reports the open
 * failure to all of them. onData acts as the failure signal and reports the returned bytes as text
 * in one RuntimeException given to all callbacks. onProgress does nothing.
 */
package unnamed;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.weldabex.api.FileTransferListener;

public final class DownloadCallback implements FileTransferListener {
    /**
     * Null entries are skipped in every loop over this set.
     */
    public final Set callbacks;
    public final String filePath;

    public DownloadCallback(String filePath, HashSet callbacks) {
        this.callbacks = callbacks;
        this.filePath = filePath;
    }

    @Override
    public final void onChunk(int i, byte[] data, double d) {
        HashMap hashMap = GroupAvatarFetcher.pendingCallbacks;
        Logger2.debug("Uh0", "#getMsgPhoto succeed");
        try {
            try {
                // A single stream is opened and passed to each callback in turn.
                FileInputStream fileInputStream = new FileInputStream(this.filePath);
                Iterator it = this.callbacks.iterator();
                while (it.hasNext()) {
                    DataFetcher.DataCallback callback = (DataFetcher.DataCallback) it.next();
                    if (callback != null) {
                        callback.onDataReady(fileInputStream);
                    }
                }
            } catch (FileNotFoundException e) {
                // If the file can't be opened, each callback gets the FileNotFoundException
                // instead.
                Iterator it2 = this.callbacks.iterator();
                while (it2.hasNext()) {
                    DataFetcher.DataCallback callback = (DataFetcher.DataCallback) it2.next();
                    if (callback != null) {
                        callback.onLoadFailed(e);
                    }
                }
            }
        } finally {
            // The removal runs under the map's lock whether delivery succeeded or failed.
            HashMap hashMap2 = GroupAvatarFetcher.pendingCallbacks;
            synchronized (hashMap2) {
                GroupAvatarFetcher.pendingCallbacks.remove(this.filePath);
            }
        }
    }

    @Override
    public final void onData(int i, byte[] data) {
        HashMap hashMap = GroupAvatarFetcher.pendingCallbacks;
        // The payload bytes become text in the platform default charset, for both the log and the
        // error message.
        Logger2.warn("Uh0", "#getMsgPhoto, failed to download: ".concat(new String(data)));
        RuntimeException runtimeException = new RuntimeException("failed to download ".concat(new String(data)));
        Iterator it = this.callbacks.iterator();
        while (it.hasNext()) {
            DataFetcher.DataCallback callback = (DataFetcher.DataCallback) it.next();
            if (callback != null) {
                callback.onLoadFailed(runtimeException);
            }
        }
        HashMap hashMap2 = GroupAvatarFetcher.pendingCallbacks;
        // The path is removed under the map's lock after all callbacks have been told.
        synchronized (hashMap2) {
            GroupAvatarFetcher.pendingCallbacks.remove(this.filePath);
        }
    }

    @Override
    public final void onProgress(int i, int i2, double d) {
    }
}

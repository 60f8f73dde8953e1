/*
 * Glide fetcher for a chat message's media, where flag selects the thumbnail. A file already on
 * disk is opened and handed straight to the callback. Otherwise the callback is registered in
 * GroupAvatarFetcher.pendingCallbacks under the local path, and the file is downloaded there
 * through S3FileUtils with an AvatarDownloadCallback.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import org.weldabex.api.S3FileUtils;

public final class MediaFetcher implements DataFetcher<InputStream> {
    public ChatMessage3 message;
    public boolean flag;
    private InputStream stream;

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        // flag true picks the thumbnail for both the local path and, below, the cloud id.
        String path = flag ? message.thumbPath : message.mediaPath;
        if (DispatchAdapter.fileExists(path)) {
            try {
                // Kept in the field so cleanup can close it once Glide is done.
                stream = new FileInputStream(path);
                callback.onDataReady(stream);
            } catch (FileNotFoundException e) {
                callback.onLoadFailed(e);
            }
            return;
        }
        Set<DataFetcher.DataCallback<? super InputStream>> waiting = new HashSet<>();
        waiting.add(callback);
        synchronized (GroupAvatarFetcher.pendingCallbacks) {
            GroupAvatarFetcher.pendingCallbacks.put(path, waiting);
        }
        String cloudId = flag ? message.getThumbnailCloudId() : message.getCloudFileId();
        S3FileUtils.downloadFile(cloudId, "uploadfile/", new AvatarDownloadCallback(path, waiting), 0, path, null);
    }

    @Override
    public void cleanup() {
        // Clearing the field stops a later cleanup from closing the same stream again.
        FileUtils.closeQuietly(stream);
        stream = null;
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}

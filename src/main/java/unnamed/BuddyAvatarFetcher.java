package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import org.weldabex.api.Buddy;
import org.weldabex.api.S3FileUtils;

public final class BuddyAvatarFetcher implements DataFetcher<InputStream> {
    public Buddy buddy;
    private InputStream stream;

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        String path = FileUtils.buildProfilePhotoPath(buddy.version, buddy.userId, true);
        if (DispatchAdapter.fileExists(path)) {
            try {
                stream = new FileInputStream(path);
                callback.onDataReady(stream);
            } catch (FileNotFoundException e) {
                callback.onLoadFailed(e);
            }
            return;
        }
        Set<DataFetcher.DataCallback<? super InputStream>> waiting;
        synchronized (GroupAvatarFetcher.pendingCallbacks) {
            Set<DataFetcher.DataCallback<? super InputStream>> pending =
                    (Set<DataFetcher.DataCallback<? super InputStream>>) GroupAvatarFetcher.pendingCallbacks.get(path);
            if (pending != null) {
                pending.add(callback);
                return;
            }
            waiting = new HashSet<>();
            waiting.add(callback);
            GroupAvatarFetcher.pendingCallbacks.put(path, waiting);
        }
        S3FileUtils.downloadFile(buddy.avatarFile, "multimedia/", new AvatarDownloadCallback(path, waiting), 0, path,
                null);
    }

    @Override
    public void cleanup() {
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

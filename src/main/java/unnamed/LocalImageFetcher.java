/*
 * Glide DataFetcher for one StampRequest. loadData streams the locally resolved file when its
 * image bounds decode as positive. Otherwise it files the callback in pendingRequests under that
 * path. Only the first waiter on a path builds a StampTask, with a FileStampCallback holding the
 * path and its callback set, and submits it to FetchScheduler. Later requests for the same path
 * join the set instead of starting another fetch.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Serves stamp images from disk when a valid file exists. Otherwise it starts a remote fetch.
 * cancel does nothing. cleanup closes the local file stream, if one was opened.
 */
public final class LocalImageFetcher implements DataFetcher<InputStream> {
    /**
     * Shared by all instances: maps a path to the set of callbacks waiting on one remote fetch. In
     * this class every access holds the map's own lock.
     */
    public static final HashMap pendingRequests = new HashMap();
    public StampRequest model;
    private InputStream stream;

    @Override
    public final void cancel() {
    }

    @Override
    public final void cleanup() {
        FileUtils.closeQuietly(this.stream);
        this.stream = null;
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public final void loadData(Priority updatePriority, DataFetcher.DataCallback<? super InputStream> dataCallback) {
        HashSet hashSet;
        Stamp stamp = this.model.stamp;
        Logger2.log("hR0", "#loadData, stamp " + stamp.id + "(" + stamp.version + ")");
        String resolvePath = stamp.resolvePath(this.model.forced);
        if (DispatchAdapter.fileExists(resolvePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header. A truncated or non-image file yields a non-positive width
            // or height and falls through to the remote fetch.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(resolvePath, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                try {
                    // Kept in the field so cleanup can close it after Glide has read it.
                    this.stream = new FileInputStream(resolvePath);
                    dataCallback.onDataReady(this.stream);
                    return;
                } catch (FileNotFoundException e) {
                    dataCallback.onLoadFailed(e);
                    return;
                }
            }
        }
        StampRequest stampRequest2 = this.model;
        Stamp stamp2 = stampRequest2.stamp;
        String resolvePath2 = stamp2.resolvePath(stampRequest2.forced);
        HashMap hashMap = pendingRequests;
        synchronized (hashMap) {
            // A fetch for this path is already pending, so this callback only joins its set.
            if (hashMap.containsKey(resolvePath2)) {
                ((Set) hashMap.get(resolvePath2)).add(dataCallback);
                return;
            }
            hashSet = new HashSet();
            hashSet.add(dataCallback);
            hashMap.put(resolvePath2, hashSet);
        }
        Logger2.log("hR0", "#getStampFromRemote, stamp " + stamp2.id + "(" + stamp2.version + ")");
        FetchScheduler fetchScheduler = FetchScheduler.getInstance();
        boolean z = stampRequest2.forced;
        // The set stored in the map is handed to the callback, so waiters added later are visible
        // to it.
        FileStampCallback fileStampCallback = new FileStampCallback(resolvePath2, hashSet);
        StampTask stampTask = new StampTask();
        ArrayList listeners = stampTask.listeners = new ArrayList();
        stampTask.callback = new StampTask.StampCallback(stampTask);
        stampTask.primary = false;
        stampTask.stamp = stamp2;
        stampTask.forced = z;
        stampTask.listener = fileStampCallback;
        listeners.add(fileStampCallback);
        stampTask.stampId = stamp2.resolveId(z);
        fetchScheduler.submit(stampTask);
    }
}

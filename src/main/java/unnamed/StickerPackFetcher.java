/*
 * Glide DataFetcher that supplies a sticker pack image as an InputStream, choosing among three
 * sources. History entries get a bundled drawable re-encoded as PNG. Other packs stream their
 * local image file if it decodes with a positive size. Otherwise a StampTask is queued to fetch
 * the image from the pack's URL. Concurrent requests for the same path share one task: the first
 * callback creates a set under the path in the static pendingRequests map, and later ones join
 * that set. The PendingRequestListener is given both the path and the set.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class StickerPackFetcher implements DataFetcher<InputStream> {
    /**
     * Access is guarded by synchronizing on the map itself; keys are image paths and values are
     * sets of waiting callbacks.
     */
    public static final HashMap pendingRequests = new HashMap();
    public ModelData stampRequest;
    private InputStream stream;

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // Reports LOCAL even when the bytes arrive through the remote StampTask path.
        return DataSource.LOCAL;
    }

    @Override
    public void cleanup() {
        // Only the FileInputStream from the local-file branch is held here; the byte-array stream
        // from the history branch is not tracked.
        FileUtils.closeQuietly(this.stream);
        this.stream = null;
    }

    /**
     * cancel does nothing, so nothing in this class stops a StampTask that is already queued.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void loadData(Priority updatePriority, DataFetcher.DataCallback<? super InputStream> callback) {
        int i;
        Logger2.log("pR0", "#loadData, stamp_pack " + this.stampRequest.pack.packId);
        StampPack stampPack = this.stampRequest.pack;
        // History entries use a bundled icon chosen by the selected flag. PNG is lossless, so the
        // quality value of 100 is ignored by compress.
        if (stampPack instanceof StampHistoryEntry) {
            if (this.stampRequest.selected) {
                i = R.drawable.icon_28_common_expressions_blue;
            } else {
                i = R.drawable.icon_28_common_expressions;
            }
            Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(AppContext.getContext().getResources(), i);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmapDecodeResource.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            callback.onDataReady(new ByteArrayInputStream(byteArray));
            return;
        }
        String packImagePath = stampPack.getPackImagePath(this.stampRequest.selected);
        if (DispatchAdapter.fileExists(packImagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding bounds only fills outWidth and outHeight without allocating pixels. A
            // non-positive size means the file is not a decodable image, and the remote path runs
            // instead.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(packImagePath, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                try {
                    this.stream = new FileInputStream(packImagePath);
                    callback.onDataReady(this.stream);
                    return;
                } catch (FileNotFoundException e) {
                    callback.onLoadFailed(e);
                    return;
                }
            }
        }
        // The path is looked up again from the pack and serves as the deduplication key in
        // pendingRequests.
        String packImagePath2 = this.stampRequest.pack.getPackImagePath(this.stampRequest.selected);
        HashMap hashMap = pendingRequests;
        HashSet hashSet;
        synchronized (hashMap) {
            // A callback joining an existing set returns without starting another task. Being a
            // set, it also collapses a callback that is added twice.
            if (hashMap.containsKey(packImagePath2)) {
                ((Set) hashMap.get(packImagePath2)).add(callback);
                return;
            }
            hashSet = new HashSet();
            hashSet.add(callback);
            hashMap.put(packImagePath2, hashSet);
        }
        ModelData modelData = this.stampRequest;
        Logger2.log("pR0", "#getStampPackFromRemote, pack_id " + modelData.pack.packId);
        TaskExecutor taskExecutor = TaskExecutor.getInstance();
        StampPack pack = modelData.pack;
        boolean selected = modelData.selected;
        PendingRequestListener listener = new PendingRequestListener(packImagePath2, hashSet);
        StampTask stampTask = new StampTask();
        // The listener is both stored as the task's listener and added to its listener list.
        ArrayList listeners = stampTask.listeners = new ArrayList();
        stampTask.taskHandler = new StampTask.TaskHandler(stampTask);
        stampTask.enabled = true;
        stampTask.pack = pack;
        stampTask.selected = selected;
        stampTask.listener = listener;
        listeners.add(listener);
        // The URL follows the same selected flag as the path, so selected and unselected variants
        // are fetched and deduplicated separately.
        stampTask.imageUrl = pack.getPackImageUrl(selected);
        taskExecutor.submit(stampTask);
    }
}

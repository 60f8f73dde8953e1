/*
 * Process-wide singleton that queues thumbnail downloads and runs photo uploads for albums.
 * Download requests go into pendingQueue and are moved to runningQueue by processQueue, which
 * starts one AlbumImageDownloadTask per call while the counter allows. Uploads register the
 * album's photo list in photosByAlbum, then run one UploadTask per photo. Each task waits for an
 * AlbumUploadCallback and delivers its result once, then posts EventBus events and removes the
 * album entry when the batch ends or the server refuses it. AlbumEvent type 4 is posted whenever
 * an album entry is added or removed, and AlbumPhotoEvent type 1 for each uploaded photo.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.weldabex.api.FileTransferListener;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.garrorio.wowtalkbiz.R;
import org.weldabex.api.AppPreferences;

import unnamed.AlbumItem;
import unnamed.AlbumAddTask;
import unnamed.AlbumEvent;
import unnamed.AlbumPhotoEvent;
import unnamed.AlertDialogBuilder;
import unnamed.AsyncTaskBase;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger2;
import unnamed.ThreadPools;
import kotlin.Triple;

/**
 * AlbumPhotoManager, supports thumbnail batch download, multi-upload etc.
 */
public final class AlbumPhotoManager {

    /**
     * Listener stored with each queued download; a duplicate request's listener is dropped, not
     * stored.
     */
    public interface DownloadListener {
        void onStart();
        void onFinish();
    }

    /**
     * One queued thumbnail download; fileName carries the extension passed to
     * downloadS3FileRequest, and the pair fileId plus fileName identifies the task for duplicate
     * checks.
     */
    public static final class DownloadTask {
        public String fileId;
        public String fileName;
        public ImageView target;

        public int state;

        public boolean cacheEnabled;
        public DownloadListener listener;
    }

    public static AlbumPhotoManager instance;
    // AlbumId -> uploading photo list
    public HashMap<Long,/*photoList*/ List<WPhoto>> photosByAlbum;
    public Context context;

    /**
     * Count of download tasks started by processQueue; at most one is added per call.
     */
    public int aloueSum;
    public ArrayList<DownloadTask> pendingQueue;
    public ArrayList<DownloadTask> runningQueue;

    /**
     * Synchronized so concurrent first calls create one instance; only the application context is
     * kept, so the caller's context is not held by the singleton.
     */
    public static synchronized AlbumPhotoManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumPhotoManager();
            instance.photosByAlbum = new HashMap<>();
            instance.pendingQueue = new ArrayList<>();
            instance.runningQueue = new ArrayList<>();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * No operation permission
     */
    public static void showNoPermission(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setMessage(R.string.ga_not_have_access_privileges);
        builder.show();
    }

    // 下载thumbnail，并可以缓存
    public final void downloadS3FileRequest(String fileId, String extName, boolean cacheEnabled, ImageView target, DownloadListener listener) {
        // Null or empty ids are logged and ignored, so nothing is queued for a photo without a
        // thumbnail id.
        if (TextUtils.isEmpty(fileId)) {
            Logger2.warn("c", "#downloadS3FileRequest, fileId is null...");
            return;
        }


        // Duplicates are keyed on fileId and extension (kept in fileName). A duplicate's target
        // replaces the existing task's, so the view bound last gets the image; its listener is
        // discarded.
        for (DownloadTask e : pendingQueue) {
            if (e.fileId.equals(fileId) && e.fileName.equals(extName)) {
                Logger2.info("c", "duplicate file require download,omit it");
                e.target = target;
                return;
            }
        }

        for (DownloadTask e : runningQueue) {
            if (e.fileId.equals(fileId) && e.fileName.equals(extName)) {
                Logger2.info("c", "duplicate file require download loading,omit it");
                e.target = target;
                return;
            }
        }

        // State 0 marks a new, unstarted task.
        DownloadTask newEntry = new DownloadTask();
        newEntry.fileId = fileId;
        newEntry.fileName = extName;
        newEntry.target = target;
        newEntry.state = 0;
        newEntry.cacheEnabled = cacheEnabled;
        newEntry.listener = listener;

        pendingQueue.add(newEntry);
        // Every accepted request immediately tries to start the next queued task.
        processQueue();
    }

    public final void processQueue() {
        // The check is strictly greater than 5, so a call with the counter at 5 still starts a
        // task and raises it to 6, and only then are further calls blocked; an empty queue also
        // returns.
        if (aloueSum > 5 || pendingQueue.isEmpty()) {
            return;
        }

        aloueSum++;
        // Tasks start in the order they were queued, oldest first.
        DownloadTask entry = pendingQueue.remove(0);
        runningQueue.add(entry);

        final AlbumImageDownloadTask task = new AlbumImageDownloadTask(this, entry);
        task.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
    }

    public final void uploadPhotos(final long albumId, final String targetId, final String albumName, final boolean isGroup, final List<WPhoto> photoList) {
        // A null or empty list does nothing: no entry and no event.
        if (photoList == null || photoList.isEmpty()) {
            return;
        }

        // Bind task and result
        if (!photosByAlbum.containsKey(albumId)) {
            // Only the first list for an album is stored; a later call for an album already
            // uploading still starts its tasks but does not replace the stored list, whose flags
            // drive the progress count and completion check.
            photosByAlbum.put(albumId, photoList);
            AlbumEvent event = new AlbumEvent();
            event.albumId = albumId;
            event.type = 4;
            EventBus.getDefault().post(event);
        }

        // Upload photos
        // The albums' S3 folder, where the photo viewer downloads them from.
        String uid = AlbumItem.Companion.s3Dir();
        for (final WPhoto f : photoList) {
            // Each photo gets its own task. The folder is read once for the whole batch.
            new UploadTask(uid, f, albumId, targetId, albumName, isGroup).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
        }
    }

    /**
     * Uploads one photo's thumbnail and file to S3 on a pool thread and then, on the main thread,
     * turns the callback's Triple into events, toasts and bookkeeping.
     */
    public final class UploadTask extends AsyncTaskBase {
        public final AlbumPhotoManager owner = AlbumPhotoManager.this;
        public final String uid;
        public final WPhoto file;
        public final long albumId;
        public final String targetId;
        public final String albumName;
        public final boolean isGroup;

        UploadTask(String uid, WPhoto file, long albumId, String targetId, String albumName, boolean isGroup) {
            this.uid = uid;
            this.file = file;
            this.albumId = albumId;
            this.targetId = targetId;
            this.albumName = albumName;
            this.isGroup = isGroup;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // The latch is counted down by the callback after it finishes. The two flags, guarded
            // by locking on finished, make the result go to finish exactly once: if the callback
            // ends first, this thread delivers it; if this thread gets there first, it sets
            // shouldDeliver and the callback delivers when it ends.
            CountDownLatch latch = new CountDownLatch(1);
            Triple[] results = new Triple[1];
            AtomicBoolean shouldDeliver = new AtomicBoolean(false);
            AtomicBoolean finished = new AtomicBoolean(false);

            FileTransferListener.UploadCallback listener = new AlbumUploadCallback(this, results, latch, finished, shouldDeliver);

            Context context = S3FileUtils.appContext;
            long timeoutSeconds = 30;
            // The same S3 folder is passed for the thumbnail and the full file; the third argument
            // is true for the thumbnail.
            S3FileUtils.uploadThumbAndFile(uid, file.localThumbnailPath, true, uid, file.localPath, listener);

            try {
                // Waits at most 30 seconds; on timeout or interrupt it goes on to the hand-off
                // below, and the result comes from the callback later.
                boolean taskFinished = latch.await(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restore interrupt status.
                Thread.currentThread().interrupt();
            }

            // Whichever thread continues, will be sequenced after the callback.
            synchronized (finished) {
                // If the callback already finished, deliver its result here.
                if (finished.get()) {
                    // results[0] is null here when the callback reported a partial result, which
                    // takes the failure branch of onPostExecute.
                    finish(results[0]);
                }
                // A callback that finishes later delivers the result itself.
                shouldDeliver.set(true);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            // The Triple holds the server error code, whether this photo became the cover, and the
            // uploaded WFile or null; a null Triple is treated as a failed upload.
            Triple result = (Triple) o;
            final Context context = AlbumPhotoManager.this.context;
            if (result != null) {

                switch ((Integer) result.getFirst()) {
                    // On success the photo is announced with AlbumPhotoEvent type 1, which
                    // AlbumPhotosActivity inserts at the top of its grid; the cover photo also
                    // starts an AlbumAddTask on the pool.
                    case 0:
                        AlbumPhotoEvent event = new AlbumPhotoEvent();
                        event.type = 1;
                        event.file = (WFile) result.getThird();
                        event.albumId = albumId;
                        EventBus.getDefault().post(event);
                        if ((Boolean) result.getSecond()) {
                            ThreadPoolExecutor poolExecutor = ThreadPools.defaultExecutor;
                            AlbumAddTask addAlbumTask = new AlbumAddTask(AlbumPhotoManager.this, albumId, targetId, albumName, isGroup);
                            poolExecutor.execute(addAlbumTask);
                        }
                        break;
                    // Codes 4400, 4402, 4404 and 500 each show their own toast and clear the
                    // album's entry; any other code, such as the -1 used when auth params are
                    // missing, matches no case and shows nothing.
                    case 4400:
                        Toast.makeText(context, context.getString(R.string.album_photos_over), Toast.LENGTH_SHORT).show();
                        AlbumPhotoManager.this.removeAlbum(albumId);
                        break;
                    case 4402:
                        Toast.makeText(context, context.getString(R.string.album_not_exist), Toast.LENGTH_SHORT).show();
                        AlbumPhotoManager.this.removeAlbum(albumId);
                        break;
                    case 4404:
                        Toast.makeText(context, context.getString(R.string.album_deleted_by_admin), Toast.LENGTH_SHORT).show();
                        AlbumPhotoManager.this.removeAlbum(albumId);
                        break;
                    case 500:
                        Toast.makeText(context, context.getString(R.string.operation_no_permission), Toast.LENGTH_SHORT).show();
                        AlbumPhotoManager.this.removeAlbum(albumId);
                        break;
                }
            } else {
                // A failure keeps the album entry but posts AlbumEvent type 4 so listeners
                // refresh.
                Toast.makeText(context, context.getString(R.string.ga_files) + context.getString(R.string.moments_sent_status_failed), Toast.LENGTH_SHORT).show();
                AlbumEvent event = new AlbumEvent();
                event.albumId = albumId;
                event.type = 4;
                EventBus.getDefault().post(event);
            }

            if (photosByAlbum.containsKey(albumId)) {
                List<WPhoto> photoList = photosByAlbum.get(albumId);
                // The batch counts as finished when no photo in the stored list still has flags
                // -2; a null list also counts as finished, and either way the entry is removed.
                boolean uploadedAll = true;
                if (photoList != null) {
                    for (WPhoto p : photoList) {
                        if (p.flags == -2) {
                            uploadedAll = false;
                            break;
                        }
                    }
                }
                if (uploadedAll) {
                    removeAlbum(albumId);
                }
            }
        }
    }

    /**
     * Returns (succeeded, total), where succeeded counts flags equal to 1; for example five photos
     * with two uploaded gives (2, 5), and an album with no entry gives (0, 0).
     */
    public final Pair<Integer, Integer> getPhotoCount(long albumId) {
        List<WPhoto> photoList = photosByAlbum.get(albumId);
        if (photoList == null) {
            return new Pair<>(0, 0);
        }

        int succ = 0;
        int total = 0;
        for (WPhoto f : photoList) {
            if (f.flags == 1) {
                succ++;
            }
        }
        total = photoList.size();
        return new Pair<>(succ, total);
    }

    public final void removeAlbum(long albumId) {
        // Only a tracked album is removed and announced, so calling this twice posts a single
        // event.
        if (photosByAlbum.containsKey(albumId)) {
            photosByAlbum.remove(albumId);

            AlbumEvent event = new AlbumEvent();
            event.albumId = albumId;
            event.type = 4;
            EventBus.getDefault().post(event);

        }
    }
}

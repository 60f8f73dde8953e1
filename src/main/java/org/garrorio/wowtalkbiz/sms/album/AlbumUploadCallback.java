/*
 * Receives the S3 result for one UploadTask, registers the uploaded photo with the server and
 * stores a Triple in the shared results array. On success the local files are renamed after their
 * S3 ids, the photo's flags become 1, and add_photo is called, marking the photo as cover when it
 * is the first of its batch to finish. Both result methods mark the photo, call finish and then
 * count down the latch. The finished and shouldDeliver flags are shared with
 * UploadTask.doInBackground and read under a lock on finished, so the Triple reaches the task's
 * finish exactly once.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.weldabex.api.FileTransferListener;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.api.WebServerIF;

import unnamed.AlbumLog;
import unnamed.AlbumLogEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.RetrofitUtil;
import kotlin.Triple;

/**
 * @see AlbumPhotoManager#uploadPhotos
 */
public final class AlbumUploadCallback implements FileTransferListener.UploadCallback {
    public final AlbumPhotoManager.UploadTask task;
    public final Triple[] results;
    public final CountDownLatch latch;

    public final AtomicBoolean finished;
    public final AtomicBoolean shouldDeliver;

    public AlbumUploadCallback(AlbumPhotoManager.UploadTask task, Triple[] results, CountDownLatch latch, AtomicBoolean finished, AtomicBoolean shouldDeliver) {
        this.task = task;
        this.results = results;
        this.latch = latch;
        this.finished = finished;
        this.shouldDeliver = shouldDeliver;
    }

    @Override
    public final void onSuccess(String fileIdThumb, String fileId) {
        WFile file = task.file;

        // 名称中携带文件ID
        String newFilePath = FileUtils.buildFilePath(FileUtils.CacheType.ALBUM, false, fileId, FileUtils.getExtension(file.localPath));
        // The thumbnail also takes the extension of the full file's local path, not of the
        // thumbnail's own path.
        String newThumbnailPath = FileUtils.buildFilePath(FileUtils.CacheType.ALBUM, true, fileIdThumb, FileUtils.getExtension(file.localPath));

        // The files are renamed after their S3 ids before the WPhoto fields are updated, so the
        // renames use the old paths.
        FileUtils.renameWithS3Path2(file.localPath, newFilePath);
        FileUtils.renameWithS3Path2(file.localThumbnailPath, newThumbnailPath);

        //  keep our fileID here
        file.localPath = newFilePath;
        file.localThumbnailPath = newThumbnailPath;

        file.fileId = fileId;
        file.thumbFileId = fileIdThumb;
        file.flags = 1;

        // Upload item to server
        Pair<Integer, WFile> clientResult;

        // This photo was set to flags 1 just above, so the count includes it.
        List<WPhoto> photoList = task.owner.photosByAlbum.get(task.albumId);
        int uploadCount = 0;
        if (photoList != null) {
            for (WPhoto p : photoList) {
                if (p.flags == 1) {
                    uploadCount++;
                }
            }
        }
        int isCoverImg;
        // Exactly one uploaded photo makes this one the cover; for example the first photo of a
        // batch counts 1 and is the cover, while the second counts 2 and is not.
        if (uploadCount == 1) {
            isCoverImg = 1;
        } else {
            isCoverImg = 0;
        }
        WebServerIF session = WebServerIF.getInstance2(task.owner.context);
        LinkedHashMap params = session.buildAuthParams();
        // Without auth params no request is sent and the code is -1, which
        // UploadTask.onPostExecute ignores.
        if (params == null) {
            clientResult = new Pair<>(-1, null);
        } else {
            JsonObject response = RetrofitUtil.execute("add_photo", RetrofitUtil.createBizApi(false).addPhoto(params, task.albumId, file.title, file.fileId, file.thumbFileId, isCoverImg));
            int errorCode = JsonHelper.parseErrNo(response);
            if (errorCode == 0) {
                JsonObject result = JsonHelper.getBodyObject(response, "add_photo");
                // The server's photo_id is stored in fileSize, or 0 when absent;
                // AlbumPhotosActivity later matches deletions on this field.
                file.fileSize = JsonUtils.optLong(0, result, "photo_id");
                // Setting the cover also posts an album log of type 2 for the current uid and that
                // user's buddy record, stamped with the server's create time.
                if (isCoverImg == 1) {
                    ArrayList<AlbumLog> logs = new ArrayList<>();
                    AlbumLog log = new AlbumLog();
                    String uid = log.uid = (String) params.get("uid");
                    log.buddy = session.database.getBuddy(uid);
                    log.type = 2;
                    log.timestamp = JsonUtils.getLong(result, "create_timestamp", 0L);
                    logs.add(log);
                    AlbumLogEvent logEvent = new AlbumLogEvent();
                    logEvent.type = 4;
                    logEvent.albumId = task.albumId;
                    logEvent.logs = logs;
                    EventBus.getDefault().post(logEvent);
                }
                clientResult = new Pair<>(errorCode, file);
            } else {
                clientResult = new Pair<>(errorCode, null);
            }
        }

        // The Triple carries the error code, the cover flag and the file only on success, or null
        // otherwise.
        results[0] = new Triple<>(clientResult.first, isCoverImg == 1, clientResult.second);
        // finish runs before countDown, so finished is already true when the waiting task wakes
        // and it delivers the result itself.
        finish();
        latch.countDown();
    }

    @Override
    public final void onPartialResult(int statusCode, String fileId, String url) {
        WFile file = task.file;
        // A partial result marks the photo -1 and deletes both local files; results[0] stays null,
        // which the task reports as a failure.
        file.flags = -1;
        FileUtils.deleteFile2(file.localThumbnailPath);
        FileUtils.deleteFile2(task.file.localPath);
        finish();
        latch.countDown();
    }

    /**
     * Sets finished and, if the task has already passed its wait, delivers the result from the
     * callback's thread; otherwise the task delivers it.
     */
    public final void finish() {
        synchronized (finished) {
            finished.set(true);
            if (shouldDeliver.get()) {
                task.finish(results[0]);
            }
        }
    }

    @Override
    public final void onError(int statusCode) {
    }
}

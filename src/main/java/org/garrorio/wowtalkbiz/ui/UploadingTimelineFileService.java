/*
 * Uploads the files of timeline moments in the background, one file after another within each
 * moment. onStartCommand records a moment's file list in uploadingFiles and starts a worker.
 * uploadNextFile walks the list with a shared AtomicInteger, and each finished or failed file goes
 * through updateFileState, which saves it to the database and posts a message. The handler then
 * works out the moment's overall state from all its files, drops finished or failed moments from
 * uploadingFiles, and posts a TimelineStateEvent on EventBus.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WFile;

import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.ThreadPools;
import unnamed.TimelineStateEvent;
import unnamed.UploadingMomentFilesTask;

/**
 * The service keep the timeline files uploading.
 *
 * <p>Every time when the timeline files uploaded, the states would be record to local db and notify through the event bus.
 *
 */
public class UploadingTimelineFileService extends Service {
    private static final String TAG = "wow_UploadingFileService";
    private static final int MSG_UPDATE_FILESTATE = 1001;
    /**
     * Keyed by moment id. An entry lasts from the start request until the handler sees a failure
     * or no file still uploading, and while it exists a second start for the same moment is
     * refused.
     */
    public final LongSparseArray<ArrayList<WFile>> uploadingFiles = new LongSparseArray<>();
    public ChatDatabase api;
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // when a moment's files were uploading
            if (MSG_UPDATE_FILESTATE == msg.what) {
                long momentId = (long) msg.obj;
                ArrayList<WFile> wFiles = uploadingFiles.get(momentId);
                boolean hasFailed = false, hasUploading = false;

                // 只有都传输完毕并且全部都成功了，代表Moment成功了。
                if (wFiles != null) {
                    // sent status 2: upload failed, 1: uploading
                    for (WFile f : wFiles)
                        if (2 == f.sentStatus) {
                            hasFailed = true;
                            break;
                        }
                    for (WFile f : wFiles)
                        if (1 == f.sentStatus) {
                            hasUploading = true;
                            break;
                        }
                    Logger2.d(TAG, "#mHandler, handleMessage.list.size()=" + wFiles.size());
                } else {
                    // With no list, both flags stay false, so the moment is reported as 2 with
                    // null files.
                    Logger2.e(TAG, "#mHandler, handleMessage.list is null");
                }

                // Remove this moment task if not uploading.
                if (hasFailed || !hasUploading) {
                    uploadingFiles.remove(momentId);
                }

                // Notify the subscribers of the moment's upload state.
                TimelineStateEvent event = new TimelineStateEvent();
                // 都传输成功才成功
                if (hasFailed) {
                    // Failure outranks pending uploads. Statuses [0, 2, 1] give 3 and drop the
                    // moment, [0, 1, 0] give 1 and keep it, and [0, 0] give 2 and drop it.
                    event.state = 3;
                } else if (hasUploading) {
                    event.state = 1;
                } else {
                    event.state = 2;
                }
                event.localId = momentId;
                event.files = wFiles;
                EventBus.getDefault().post(event);
            }
        }
    };

    public UploadingTimelineFileService() {
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     *
     * @param intent specify which kind of task the activity wants to do, it's necessary. it may be null when the service
     *               is forcedly restarted by Android.
     * @param flags not using
     * @param startId it's optional.
     * @return START_STICKY
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        api = ChatDatabase.getInstance(this);
        // After a forced restart the intent is null and nothing is resumed, but START_STICKY is
        // still returned.
        if (intent != null) {
            int action = intent.getIntExtra("action", -1);
            // Only action 0 starts work; -1 and any other value just keep the service sticky.
            switch (action) {
                case -1:
                    return START_STICKY;
                case 0: {
                    long momentId = intent.getLongExtra("moment_id", -1);
                    Logger2.d(TAG, "#handleCommand, moment_id=" + momentId + ", uploadingFilesOfTimeline.indexOfKey(timelineId)= " + uploadingFiles.indexOfKey(momentId));

                    // Create a new worker to upload the moment's files.
                    if (-1 != momentId) {
                        ArrayList<WFile> files = intent.getParcelableArrayListExtra("wfiles");
                        // An empty list, or a moment already in uploadingFiles, is ignored, so
                        // repeated start requests do not launch a second worker.
                        if (files != null && !files.isEmpty() && uploadingFiles.indexOfKey(momentId) < 0) {
                            uploadingFiles.put(momentId, files);
                            ThreadPools.defaultExecutor.execute(new UploadingMomentFilesTask(this, momentId, files));
                        }
                    }
                    break;
                }
            }
        }

        return START_STICKY;
    }

    /**
     * Advances the shared index before reading, so the first call needs the index at -1 to begin
     * with element 0: with 3 files the calls read 0, 1 and 2, and the fourth call returns. Files
     * not in status 1 are skipped by recursion. Each success moves on to the next file from its
     * callback, while a partial result marks the file failed and ends the chain there.
     */
    public final void uploadNextFile(final long momentId, final ArrayList<WFile> files, final AtomicInteger index)
    {
        if (index.incrementAndGet() >= files.size()) {
            return;
        }

        final WFile file = files.get(index.get());
        // only files still in uploading state (1) are uploaded
        if (1 != file.sentStatus) {
            uploadNextFile(momentId, files, index);
            return;
        }

        // The thumbnail and the file both go to file.remoteDir; the thumbnail flag is false for
        // office and PDF extensions.
        S3FileUtils.uploadThumbAndFile(
                file.remoteDir,
                file.localThumbnailPath, !FileUtils.isOfficeOrPdfExtension(file.extension),
                file.remoteDir,
                file.localPath,
                new FileTransferListener.UploadCallback() {
                    @Override
                    public void onSuccess(String thumbId, String fileId) {
                        Logger2.d(TAG, "#uploadMomentFiles, success");
                        // A null thumbId leaves the thumbnail id and the local thumbnail file
                        // untouched.
                        if (thumbId != null) {
                            file.thumbFileId = thumbId;
                            String path = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, true, thumbId, "jpg");
                            FileUtils.renameWithS3Path2(file.localThumbnailPath, path);
                        }

                        // Status 0 marks the file done. The previous fileId is kept so that
                        // updateFileState can pass it to storeMultimedia together with the new id.
                        file.sentStatus = 0;
                        String oldFileId = file.fileId;
                        file.fileId = fileId;
                        String path = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, false, fileId, file.extension);
                        // The local file is renamed to the timeline cache path built from the new
                        // server id and the file's extension.
                        FileUtils.renameWithS3Path2(file.localPath, path);
                        updateFileState(UploadingTimelineFileService.this, oldFileId, file, momentId);
                        uploadNextFile(momentId, files, index);
                    }

                    @Override
                    public void onPartialResult(int status, String failedThumbnail, String failedFile) {
                        // Status 2 makes the handler report the whole moment as failed and drop it
                        // from uploadingFiles.
                        file.sentStatus = 2;
                        Logger2.e(TAG, "#uploadMomentFiles, post thumb failed(" + failedThumbnail + "), file failed(" + failedFile + ")");

                        updateFileState(UploadingTimelineFileService.this, file.fileId, file, momentId);
                    }

                    @Override
                    public void onError(int status) {
                    }
                });
    }



    /**
     * Runs on the upload callback's thread. It stamps the moment id as serverId, saves the file,
     * calls markMomentSent when the file has status 2, and then posts the moment id to the
     * handler, where the state summary is built.
     */
    public static void updateFileState(UploadingTimelineFileService service, String oldPath, WFile file, long momentId) {
        file.serverId = momentId;
        service.api.storeMultimedia(file, oldPath);
        if (2 == file.sentStatus)
            service.api.markMomentSent(momentId);
        Message msg = service.handler.obtainMessage();
        msg.what = MSG_UPDATE_FILESTATE;
        // The id is boxed as a Long, which matches the (long) cast in handleMessage.
        msg.obj = momentId;
        service.handler.sendMessage(msg);
    }
}

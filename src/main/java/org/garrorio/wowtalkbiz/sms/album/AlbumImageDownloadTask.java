/*
 * Starts a download of one album file to a local cache path in the background, then in
 * onPostExecute notifies the request's listener, shows the file in the target view if it was
 * downloaded, and releases its slot in AlbumPhotoManager's queue. The constructor fixes the path
 * from the request's cache flag, file id and file name. doInBackground passes that path to
 * S3FileUtils.downloadFile, and onPostExecute chooses its branch from downloaded.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.content.Context;

import org.weldabex.api.S3FileUtils;
import org.garrorio.wowtalkbiz.R;

import unnamed.AlbumItem;
import unnamed.AsyncTaskBase;
import unnamed.FileUtils;
import unnamed.GlideImageLoader;
import unnamed.LogHelper;
import unnamed.TaskWrapper;

/**
 * 图片下载任务。
 */
public final class AlbumImageDownloadTask extends AsyncTaskBase<Void, Void, Void> {

    public final String filePath;
    public boolean downloaded;
    public final AlbumPhotoManager      manager;
    public final AlbumPhotoManager.DownloadTask task;

    public AlbumImageDownloadTask(AlbumPhotoManager manager, AlbumPhotoManager.DownloadTask task) {
        this.manager = manager;
        this.task = task;
        // The path is computed once, so the download target and the later comparison with the
        // view's tag use the same string.
        filePath = FileUtils.buildFilePath(FileUtils.CacheType.ALBUM, task.cacheEnabled, task.fileId, task.fileName);
    }

    @Override
    public final Void doInBackground(Void... voids) {
        LogHelper.appendAndLog(new StringBuilder("down file path:"), filePath, "c");
        Context context = S3FileUtils.appContext;
        // The download reports back through a TaskWrapper bound to this task. The
        // downloaded flag is not set anywhere in this class.
        S3FileUtils.downloadFile(task.fileId, AlbumItem.Companion.s3Dir(), new TaskWrapper(this, 1), 0, filePath, null);
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        // When downloaded is false, the listener gets onStart instead and no image is loaded; the
        // queue steps at the end run in both cases.
        if (downloaded) {
            if (task.listener != null) {
                task.listener.onFinish();
            }
            // 仅当视图仍对应此文件时才加载图片
            if (task.target.getTag(R.id.iv_path) != null && task.target.getTag(R.id.iv_path).equals(filePath)) {
                // A nonzero state is used as both width and height, so a state of 120 gives a 120
                // by 120 load. A state of 0 falls back to the photo loader with the placeholder
                // drawable.
                if (task.state != 0) {
                    GlideImageLoader.loadModelSized(com.bumptech.glide.Glide.with(manager.context), task.target,
                                                     filePath, task.state, task.state);
                } else {
                    GlideImageLoader.loadPhotoImage(manager.context,
                                                     com.bumptech.glide.Glide.with(manager.context),
                                                     task.target, filePath, R.drawable.icon_40_image_placeholder);
                }
            }
        } else {
            if (task.listener != null) {
                task.listener.onStart();
            }
        }
        // These run after every post-execute, in this order: the task leaves runningQueue,
        // aloueSum drops by one, and processQueue is called.
        manager.runningQueue.remove(task);
        manager.aloueSum--;
        manager.processQueue();
    }
}

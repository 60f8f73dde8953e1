/*
 * Downloads one timeline image into its cache file and, when finished, shows it and hands control
 * back to TimelinePhotoManager's download queue. The manager owns the active queue and the running
 * counter, and each task removes its holder and decrements the counter once in onPostExecute, so
 * that downloadNext can start a waiting download.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.content.Context;

import org.weldabex.api.S3FileUtils;
import org.garrorio.wowtalkbiz.R;

import unnamed.AsyncTaskBase;
import unnamed.CallbackAdapter;
import unnamed.LogHelper;
import unnamed.FileUtils;
import unnamed.GlideImageLoader;

public final class ImageDownloadTask extends AsyncTaskBase {
    public final TimelinePhotoManager.PendingDownload holder;
    public final TimelinePhotoManager adapter;
    public boolean downloaded;
    public final String localPath;

    public ImageDownloadTask(TimelinePhotoManager adapter,
                             TimelinePhotoManager.PendingDownload holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        // The cache path is computed once from the file id and key, so the download and the later
        // image load use the same file.
        this.localPath = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, true, holder.fileId, holder.fileKey);
    }

    @Override
    public final void onPostExecute(Object result) {
        // 下载成功时把图片加载到 ImageView
        if (downloaded) {
            GlideImageLoader.loadPhotoImage(adapter.context, holder.requestManager,
                    holder.imageView, localPath, R.drawable.icon_40_image_placeholder);
        }
        // 从运行队列中移除，并发计数器减 1
        adapter.activeQueue.remove(holder);
        adapter.runningCount--;
        // 尝试启动下一个等待任务
        adapter.downloadNext();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        LogHelper.appendAndLog(new StringBuilder("down file path:"), localPath, "o");
        Context appContext = S3FileUtils.appContext;
        S3FileUtils.downloadFile(holder.fileId, "momentfile/", new CallbackAdapter(ImageDownloadTask.this, 12),
                0, localPath, null);
        return null;
    }
}

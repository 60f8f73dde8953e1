/*
 * Background task that downloads one file named by an image load request into a local cache path.
 * Once the task has finished with success recorded, it hands that path to a callback.
 */
package unnamed;

import android.content.Context;

import org.weldabex.api.S3FileUtils;

public final class DownloadFileTask extends AsyncTaskBase {
    public final ImageLoadRequest item;
    public final String localPath;
    public final String remoteDir;
    public boolean succeeded;
    public final ImageLoadRequest.Transformer callback;

    public DownloadFileTask(ImageLoadRequest imageLoadRequest, ImageLoadRequest.Transformer transformer) {
        this.item = imageLoadRequest;
        this.callback = transformer;
        this.localPath = FileUtils.buildFilePath(imageLoadRequest.getCacheType(), true, imageLoadRequest.getFileId(), imageLoadRequest.getFileSuffix());
        // Timeline cache entries are fetched from the momentfile/ folder; every other cache type
        // uses task/.
        this.remoteDir = FileUtils.CacheType.TIMELINE == imageLoadRequest.getCacheType() ? "momentfile/" : "task/";
    }

    @Override
    public final Object doInBackground(Object[] params) {
        StringBuilder sb = new StringBuilder("down file path:");
        ChannelBindingHelpers.logBuilt(sb, this.localPath, "Jt");
        Context context = S3FileUtils.appContext;
        S3FileUtils.downloadFile(this.item.getFileId(), this.remoteDir, new TaskWrapper(this, 3), 0, this.localPath, null);
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        // The callback runs only when succeeded is true and a callback was given; otherwise
        // completion is silent.
        if (this.succeeded && this.callback != null) {
            this.callback.onDownloaded(this.localPath);
        }
    }
}

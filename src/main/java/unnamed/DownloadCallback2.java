/*
 * Updates one file row of the timeline document list during a download: progress calls show the
 * bar and set its value, and the final result hides the bar and, only on success, marks the file
 * icon selected.
 */
package unnamed;

import android.view.View;

public final class DownloadCallback2 implements TimelineDocAdapter.DownloadCallback {
    public final TimelineDocAdapter.FileViewHolder viewHolder;

    public DownloadCallback2(TimelineDocAdapter.FileViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onResult(boolean success) {
        // Both branches hide the bar; failure leaves the icon state as it was.
        if (success) {
            Logger2.log("eZ0", "download file success");
            this.viewHolder.downloadProgress.setVisibility(View.GONE);
            // 显示已下载
            this.viewHolder.fileIcon.setSelected(true);
        } else {
            Logger2.log("eZ0", "download file fail");
            this.viewHolder.downloadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onProgress(int progress) {
        LogHelper.log("download file progress2 = ", progress, "eZ0");
        this.viewHolder.downloadProgress.setVisibility(View.VISIBLE);
        this.viewHolder.downloadProgress.setProgress(progress);
    }
}

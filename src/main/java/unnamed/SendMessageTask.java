/*
 * Background task that starts a download of the transfer item's cloud file into its mediaPath,
 * passing a MsgDownloadCallback bound to this task as the callback. doInBackground calls
 * computeResult, and both return null.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import org.weldabex.api.S3FileUtils;

public final class SendMessageTask extends TransferProgressController {
    public final RequestManager downloader;

    public SendMessageTask(RequestManager downloader, ChatMessage3 favoriteMessage, ChatSessionType messageType, RequestManager listener) {
        super(favoriteMessage, messageType, listener);
        this.downloader = downloader;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        computeResult();
        return null;
    }

    @Override
    public final Pair computeResult() {
        Context context = S3FileUtils.appContext;
        S3FileUtils.downloadTransferFile(this.transferItem.getCloudFileId(), new MsgDownloadCallback(this), this.transferItem.mediaPath);
        return null;
    }
}

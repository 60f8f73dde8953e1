/*
 * Runs as a background task. If the shared result holder is already cancelled, it turns off
 * auto-dismiss and finishes with no result. Otherwise it starts a cloud download of the transfer
 * item's file under the "uploadfile/" prefix into the item's media path, reporting through a
 * MsgDownloadCallback bound to this task.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import org.weldabex.api.S3FileUtils;

public final class FileUploadTask2 extends TransferProgressController {
    public FileUploadTask2(ChatMessage3 chatMessage, ChatSessionType chatSessionType, RequestManager RequestManager) {
        super(chatMessage, chatSessionType, RequestManager);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Both paths return null; the outcome reaches the task only through finish or the
        // callback.
        computeResult();
        return null;
    }

    @Override
    public final Pair computeResult() {
        if (resultHolder.cancelled) {
            this.autoDismiss = false;
            finish(null);
            return null;
        }
        Context context = S3FileUtils.appContext;
        ChatMessage3 c = this.transferItem;
        S3FileUtils.downloadFile(c.getCloudFileId(), "uploadfile/", new MsgDownloadCallback(this), 0, c.mediaPath, this.resultHolder);
        return null;
    }
}

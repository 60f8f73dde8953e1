/*
 * Background step for a chat message transfer. When run, it calls S3FileUtils.downloadFile with
 * the message's thumbnail cloud id and the "uploadfile/" prefix, writing to thumbPath and
 * reporting through a MsgDownloadCallback bound to this task and through resultHolder. Both
 * doInBackground and computeResult return null.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import org.weldabex.api.S3FileUtils;

public final class FileUploadTask extends TransferProgressController {
    public final RequestManager callback3;

    public FileUploadTask(RequestManager callback3, ChatMessage3 transferItem, ChatSessionType mode, RequestManager uiCallback) {
        super(transferItem, mode, uiCallback);
        this.callback3 = callback3;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] voids = (Void[]) params;
        computeResult();
        return null;
    }

    @Override
    public final Pair computeResult() {
        Context context = S3FileUtils.appContext;
        ChatMessage3 message = this.transferItem;
        S3FileUtils.downloadFile(message.getThumbnailCloudId(), "uploadfile/", new MsgDownloadCallback(this), 0, message.thumbPath, this.resultHolder);
        return null;
    }
}

package unnamed;

import android.content.Context;
import android.util.Pair;

import org.weldabex.api.S3FileUtils;

/**
 * Uploads the file of a chat message.
 */
public final class UploadFileTask extends TransferProgressController {

    public final RequestManager callback4;

    public UploadFileTask(RequestManager callback3, ChatMessage3 chatMessage3, ChatSessionType chatSessionType, RequestManager callback) {
        super(chatMessage3, chatSessionType, callback);
        this.callback4 = callback3;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        computeResult();
        return null;
    }

    /**
     * Starts the transfer for the message's cloud file id and media path. Progress goes to
     * resultHolder and completion goes to a MsgDownloadCallback on this task. Always returns
     * null.
     */
    @Override
    public final Pair computeResult() {
        Context context = S3FileUtils.appContext;
        ChatMessage3 message3 = this.transferItem;
        S3FileUtils.downloadFile(message3.getCloudFileId(), "uploadfile/", new MsgDownloadCallback(this), 0, message3.mediaPath, resultHolder);
        return null;
    }
}

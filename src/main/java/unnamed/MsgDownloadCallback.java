/*
 * Connects a file transfer to a TransferProgressController. onData is the failure path and
 * onProgress forwards progress. onChunk is the success path, which records the downloaded file in
 * the chat database according to the task's session type. Both outcomes call finish(null) on the
 * task as their last step.
 */
package unnamed;

import android.content.Context;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.FileTransferListener;

/**
 * Reports a file download back to its transfer task. Both outcomes end with finish(null).
 */
public final class MsgDownloadCallback implements FileTransferListener {

    public final TransferProgressController downloadTask;

    public MsgDownloadCallback(TransferProgressController task) {
        this.downloadTask = task;
    }

    @Override
    public final void onData(int type, byte[] data) {
        Logger2.error("MsgTaskManager", "#download transfer file failure");
        TransferProgressController task = this.downloadTask;
        task.autoDismiss = false;
        // On failure the message's mediaPath is cleared and autoDismiss is set to false.
        task.transferItem.mediaPath = null;
        task.finish(null);
    }

    @Override
    public final void onProgress(int progress, int type, double progressRatio) {
        // The second argument, type, is the value published, wrapped in a one-element array.
        Integer[] value = new Integer[]{Integer.valueOf(type)};
        this.downloadTask.publishProgress(value);
    }

    @Override
    public final void onChunk(int mode, byte[] result, double data) {
        TransferProgressController task = this.downloadTask;
        // autoDismiss is set before the database writes, so it is already true when finish(null)
        // runs.
        task.autoDismiss = true;
        Logger2.info("MsgTaskManager", "#download transfer file success");
        Context context = task.uiCallback.context;
        ChatDatabase db = ChatDatabase.getInstance(context);
        // Normal and both local-search sessions update the media path, history updates both the
        // history path and the message path, favorites update only the message path, and remote
        // search or OTHER write nothing.
        switch (task.mode) {
            case CHAT_NORMAL:
            case CHAT_LOCAL_SEARCH:
            case CHAT_LOCAL_SEARCH_WITH_PAGE:
                db.updateMessageMediaPath(task.transferItem);
                break;

            case HISTORY:
                db.updateMessageHistoryPath(task.transferItem, false);
                db.updateMessagePath(task.transferItem, false);
                break;

            case FAVORITE:

                db.updateMessagePath(task.transferItem, false);
                break;

            default:
                break;
        }
        task.finish(null);
    }
}

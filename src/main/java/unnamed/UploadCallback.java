package unnamed;

import org.weldabex.api.FileTransferListener;
import org.weldabex.api.Task;

/**
 * Told when all files and images of a new task are uploaded: on success the task is added on the
 * server and the requester gets that result, else it gets the upload's error code.
 */
public final class UploadCallback implements FileTransferListener.ResultCallback {
    public final TaskHelper taskHelper;
    public final Task task;
    public final ChatEntry chatEntry;
    public final LoadMoreRequester requester;

    public UploadCallback(TaskHelper taskHelper, Task task, ChatEntry chatEntry, LoadMoreRequester requester) {
        this.taskHelper = taskHelper;
        this.task = task;
        this.chatEntry = chatEntry;
        this.requester = requester;
    }

    @Override
    public void onResult(int errcode) {
        if (errcode != 0) {
            requester.accept(errcode);
            return;
        }
        requester.accept(taskHelper.webServer.sendTask(task, chatEntry));
    }
}

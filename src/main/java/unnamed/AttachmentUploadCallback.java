package unnamed;

import org.garrorio.wowtalkbiz.wow.task.TaskFileManager;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.Task;

/**
 * Told when the changed attachments of an edited task are uploaded: on success the task update
 * is sent to the server and resultCallback gets that result, else it gets the upload's error code.
 */
public final class AttachmentUploadCallback implements FileTransferListener.ResultCallback {
    public final TaskFileManager taskFileManager;
    public final Task task;
    public final TaskUpdate taskUpdate;
    public final FileTransferListener.ResultCallback resultCallback;

    public AttachmentUploadCallback(TaskFileManager taskFileManager, Task task, TaskUpdate taskUpdate,
            FileTransferListener.ResultCallback resultCallback) {
        this.taskFileManager = taskFileManager;
        this.task = task;
        this.taskUpdate = taskUpdate;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult(int errcode) {
        if (errcode != 0) {
            resultCallback.onResult(errcode);
            return;
        }
        resultCallback.onResult(taskFileManager.connection.updateTask(task, taskUpdate));
    }
}

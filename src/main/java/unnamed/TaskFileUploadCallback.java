package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.Task;

/**
 * One attachment of a task is up: its parts move the task's progress, and the next attachment
 * follows, through uploadNextFileSimple (every attachment is sent) or, when simple is false,
 * uploadNextFile (only the attachments marked failed are sent).
 */
public final class TaskFileUploadCallback implements FileTransferListener.StatusCallback {
    public final TaskHelper taskHelper;
    public final int delta;
    public final Task task;
    public final AtomicInteger status;
    public final FileTransferListener.ResultCallback resultCallback;
    public final boolean simple;

    public TaskFileUploadCallback(TaskHelper taskHelper, int delta, Task task, AtomicInteger status, FileTransferListener.ResultCallback resultCallback) {
        this(taskHelper, delta, task, status, resultCallback, true);
    }

    public TaskFileUploadCallback(TaskHelper taskHelper, int delta, Task task, AtomicInteger status, FileTransferListener.ResultCallback resultCallback, boolean simple) {
        this.taskHelper = taskHelper;
        this.delta = delta;
        this.task = task;
        this.status = status;
        this.resultCallback = resultCallback;
        this.simple = simple;
    }

    @Override
    public void onStatus(int parts) {
        task.retries += delta * parts;
        EventBus.getDefault().post(new TaskHelper.TaskEvent(task.retries, task));
        if (simple) {
            taskHelper.uploadNextFileSimple(task, status, resultCallback, delta);
        } else {
            taskHelper.uploadNextFile(task, status, resultCallback, delta);
        }
    }
}

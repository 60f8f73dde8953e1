package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.Task;

public final class FailedFileUploadCallback implements FileTransferListener.StatusCallback {
    public final TaskHelper taskHelper;
    public final int delta;
    public final Task task;
    public final AtomicInteger status;
    public final FileTransferListener.ResultCallback resultCallback;

    public FailedFileUploadCallback(TaskHelper taskHelper, int delta, Task task, AtomicInteger status, FileTransferListener.ResultCallback resultCallback) {
        this.taskHelper = taskHelper;
        this.delta = delta;
        this.task = task;
        this.status = status;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onStatus(int parts) {
        task.retries += delta * parts;
        EventBus.getDefault().post(new TaskHelper.TaskEvent(task.retries, task));
        taskHelper.uploadNextFile(task, status, resultCallback, delta);
    }
}

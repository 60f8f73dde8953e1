/*
 * Removes a task from the fragment's database and from the shared TaskHelper.tasks list, notifies
 * a change on task_info, then sends message 3 to the fragment's handler.
 */
package unnamed;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;

public final class TaskRemoveRunnable implements Runnable {

    public final Task task;

    public final TaskFragment fragment;

    public TaskRemoveRunnable(TaskFragment taskFragment, Task task) {
        this.fragment = taskFragment;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskFragment taskFragment = this.fragment;
        taskFragment.chatDatabase.deleteTask(this.task);
        TaskHelper.tasks.remove(this.task);
        // The notification comes after both removals, so anything reacting to it finds the task
        // already gone.
        ChatDatabase.notifyChange2("task_info", null);
        taskFragment.handler.sendEmptyMessage(3);
    }
}

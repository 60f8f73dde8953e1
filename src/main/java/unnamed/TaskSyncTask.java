/*
 * Handles one incoming task notice in the background and shows a notification if the notice is
 * kept. doInBackground drops some notices based on their type and on whether a task comment or a
 * local task already exists. Type 4 notices are stored directly. Other kept types first fetch the
 * task info from the server and update the local task's deleted flag, then store the notice and
 * attach the sender's buddy record. A stored notice is returned to onPostExecute, which notifies
 * only for a non-null result.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;

public final class TaskSyncTask extends AsyncTask<Void, Void, TaskNotice> {

    public final Context context;
    public final TaskNotice task;
    public final long taskId;

    public TaskSyncTask(Context ctx, long taskId, TaskNotice task) {
        this.context = ctx;
        this.taskId = taskId;
        this.task = task;
    }

    @Override
    public TaskNotice doInBackground(Void... ignore) {
        Context context = this.context;
        ChatDatabase chatDatabase = ChatDatabase.getInstance(context);
        ChatEntry taskEntry = chatDatabase.getTaskComment(taskId);
        TaskNotice task = this.task;

        // The comment lookup uses the constructor's taskId, while every later lookup uses
        // task.taskId.
        if (taskEntry != null && (task.type == 2 || task.type == 1)) {
            return null;
        }

        // Without a local task only type 3 is skipped; with one, only type 0.
        if (chatDatabase.loadTask(task.taskId) == null ? task.type == 3 : task.type == 0) return null;

        // Type 4 skips the server call; if storing it fails, control falls through to return null
        // and nothing is shown.
        if (task.type == 4) {
            if (chatDatabase.storeTaskNotice(task)) {
                ChatDatabase.notifyChange2("task_notice", null);
                return task;
            }
        } else {
            int errno = WebServerIF.getInstance2(context).getTaskInfo(task.taskId, 0L, task);
            if (errno == 0) {
                // For type 1, the local task is deleted and marked 2 when the current user is
                // outside its creator, assignee and members, and marked 0 otherwise. Nothing
                // changes when no local task exists.
                if (task.type == 1) {
                    Task t = chatDatabase.loadTask(task.taskId);
                    if (t != null) {
                        if (TaskHelper.newInstance(context).isOutsider(AppPreferences.getInstance(context).getUid(), t.creatorId, t.assigneeUid, t.memberIds)) {
                            // isTaskDeleted is set on the notice before storing, whether or not the
                            // local delete succeeds.
                            task.isTaskDeleted = 2;
                            if (chatDatabase.deleteTask(t)) {
                                chatDatabase.markTaskDeleted(2, task.taskId);
                                ChatDatabase.notifyChange2("task_info", null);
                            }
                        } else {
                            chatDatabase.markTaskDeleted(0, task.taskId);
                        }
                    }
                } else if (task.type == 3) {
                    // For type 3 the notice and the stored task are both flagged 1.
                    task.isTaskDeleted = 1;
                    if (chatDatabase.markTaskDeleted(1, task.taskId)) {
                        ChatDatabase.notifyChange2("task_notice", null);
                    }
                }
                if (chatDatabase.storeTaskNotice(task)) {
                    ChatDatabase.notifyChange2("task_notice", null);
                    task.fromBuddy = chatDatabase.getBuddy(task.fromUid);
                    // A sender missing locally is fetched from the server and read again;
                    // fromBuddy stays null if that read also finds nothing.
                    if (task.fromBuddy == null) {
                        WebServerIF.getInstance2(context).fetchBuddy(task.fromUid, true);
                        task.fromBuddy = chatDatabase.getBuddy(task.fromUid);
                    }
                    return task;
                }
            }
        }

        // Reached when the server call returns a nonzero code or the notice cannot be stored.
        return null;
    }

    @Override
    public void onPostExecute(TaskNotice result) {
        super.onPostExecute(result);
        if (result != null) {
            NotificationHelper.showTaskNotice(context, result);
        }
    }
}

/*
 * Deletes the view model's task through connection.deleteTaskById and then refreshes the view. A
 * result of 0 posts TaskSavedRunnable with the task id to the activity's UI thread; any other
 * result goes to showError, which maps it to a message.
 */
package org.garrorio.wowtalkbiz.wow.task;

import org.weldabex.api.Task;

import unnamed.TaskSavedRunnable;

public final class TaskSaveRunnable  implements Runnable{
    public final TaskEditViewModel viewModel;
    public TaskSaveRunnable(TaskEditViewModel viewModel) {

        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        TaskEditViewModel taskEditViewModel = this.viewModel;
        TaskFileManager taskFileManager = taskEditViewModel.fileManager;
        Task task = taskEditViewModel.task;
        int deleteTask = taskFileManager.connection.deleteTaskById(task);
        // The view is refreshed whether or not the call succeeded.
        taskEditViewModel.refreshView();
        if (deleteTask == 0) {
            TaskEditViewModel.TaskEditCallback taskEditCallback = taskEditViewModel.callback;
            long j = taskEditViewModel.taskId;
            TaskEditActivity taskEditActivity = (TaskEditActivity) taskEditCallback;
            taskEditActivity.getClass();
            taskEditActivity.runOnUiThread(new TaskSavedRunnable(taskEditActivity, j, false));
            return;
        }
        taskEditViewModel.showError(deleteTask);
    }
}

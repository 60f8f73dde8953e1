package org.garrorio.wowtalkbiz.wow.task;

import android.os.AsyncTask;

/**
 * Brings the task given as the one parameter up to date from the server (TaskFileManager.syncTask:
 * fetched when there is no local copy, or when online). A stored change reaches the screen through
 * the view model's task_info observer; a non-zero result code is shown as the view model's error.
 */
public final class LoadTaskTask extends AsyncTask<Long, Void, Integer> {
    public final TaskDetailViewModel viewModel;

    public LoadTaskTask(TaskDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected Integer doInBackground(Long... taskIds) {
        return viewModel.repository.syncTask(viewModel.context, taskIds[0]);
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (errorCode != 0) {
            TaskDetailViewModel.showError(viewModel, errorCode);
        }
    }
}

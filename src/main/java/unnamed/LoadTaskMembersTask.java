/*
 * Loads a task's items off the main thread, using only the first id passed to execute, then on the
 * main thread stores them as the view model's commentList and hands them to loadComments.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.wow.task.TaskDetailViewModel;

public final class LoadTaskMembersTask extends AsyncTask<Long, Void, ArrayList<ChatEntry>> {
    public final TaskDetailViewModel viewModel;

    public LoadTaskMembersTask(TaskDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected ArrayList<ChatEntry> doInBackground(Long... taskIds) {
        return viewModel.repository.loadTaskItems(taskIds[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<ChatEntry> items) {
        viewModel.commentList = items;
        viewModel.loadComments(items);
    }
}

/*
 * Syncs one task with the server on a background thread through repository.syncTask, then reacts
 * on the main thread. A nonzero result shows a warning and may remove the local copy and close the
 * screen. On success the task is reloaded locally and dropped if TaskHelper reports the current
 * user as outside it; otherwise it is republished with its comments.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.content.Context;
import android.os.AsyncTask;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

import unnamed.DrawableResourceIds;
import unnamed.TaskHelper;
import unnamed.ToastUtils;

public final class DeleteTaskTask extends AsyncTask<Long, Void, Integer> {

    public final TaskDetailViewModel viewModel;

    public DeleteTaskTask(TaskDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected Integer doInBackground(Long... longs) {
        return viewModel.repository.syncTask(viewModel.context, longs[0]);
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (errorCode != 0) {
            TaskDetailViewModel.showError(viewModel, errorCode);
            AppPreferences appPreferences = AppPreferences.getInstance();
            // The local task is removed unless the security level is 3, where only codes 4000 and
            // -8 remove it; e.g. level 3 with -3 shows the warning and keeps the screen open.
            if (appPreferences.getSecurityLevel() != 3 || errorCode == 4000 || errorCode == -8) {
                viewModel.repository.api.deleteTask(viewModel.task);   //删除本地的对应任务
                TaskDetailActivity activity = (TaskDetailActivity) viewModel.view;
                activity.finish();
            }
            return;
        }
        viewModel.task = viewModel.repository.loadTask(viewModel.taskId);   // 从本地数据库重新加载
        Context context = viewModel.context;
        // The check uses the current uid against the reloaded task's creator, assignee and
        // members; an outsider loses the local copy and the screen.
        if (TaskHelper.newInstance(context)
                .isOutsider(AppPreferences.getInstance().getUid(), viewModel.task.creatorId, viewModel.task.assigneeUid, viewModel.task.memberIds)) {
            viewModel.repository.api.deleteTask(viewModel.task);
            String message = context.getString(R.string.task_management_dialog_task_deleted);
            TaskDetailActivity activity = (TaskDetailActivity) viewModel.view;
            ToastUtils.showIconToast(activity, DrawableResourceIds.icon_28_warning, message, false);
            activity.finish();
            return;
        }
        viewModel.publishTaskDetail(viewModel.task);
        viewModel.commentList = viewModel.repository.loadTaskItems(viewModel.taskId);
        viewModel.loadComments(viewModel.commentList);
    }
}

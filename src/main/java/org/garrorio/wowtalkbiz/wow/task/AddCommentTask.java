/*
 * Posts one task comment to the server on a background thread, then updates local state on the
 * main thread. doInBackground sends an add_task_review request; on success it stores the server's
 * id and timestamp on the entry, saves it locally and notifies "task_comment" observers. Whatever
 * the outcome, it refetches the task's comments into repository.taskList. onPostExecute prefers
 * that list over a local reload, hands it to the view model and dismisses the wait dialog.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Task;
import unnamed.ChatEntry;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.RetrofitUtil;
import org.weldabex.api.WebServerIF;

public final class AddCommentTask extends AsyncTask<ChatEntry, Void, Integer> {

    public final TaskDetailViewModel viewModel;

    public AddCommentTask(TaskDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected Integer doInBackground(ChatEntry... chatEntries) {
        int errorCode;
        ChatEntry chatEntry = chatEntries[0];
        TaskFileManager repository = viewModel.repository;
        WebServerIF connection = repository.connection;
        LinkedHashMap authParams = connection.buildAuthParams();
        if (authParams == null) {
            // -1 skips the request when no auth parameters can be built, but the comment list is
            // still refetched below.
            errorCode = -1;
        } else {
            // A reply (flags 512) sends updateTime as the reply id; e.g. flags 512 with updateTime
            // 42 sends "42", and any other flags send null.
            String replyId = chatEntry.flags == 512 ? String.valueOf(chatEntry.updateTime) : null;
            JsonObject res = RetrofitUtil.execute("add_task_review",
                    RetrofitUtil.createBizApi(false)
                            .addTaskReview(authParams, chatEntry.createTime, chatEntry.content, replyId));
            errorCode = JsonHelper.parseErrNo(res);
            if (errorCode == 0) {
                JsonObject body = JsonHelper.getBodyObject(res, "add_task_review");
                chatEntry.serverId = JsonUtils.getLong(body, "comment_id", 0L);
                chatEntry.sequence = JsonUtils.getLong(body, "create_timestamp", 0L);
                chatEntry.status = 0;
                if (connection.database.storeTaskComment(chatEntry)) {
                    ChatDatabase.notifyChange2("task_comment", null);
                } else {
                    // -6 reports a local save failure after the server has already accepted the
                    // comment; showError shows the generic modify-failed warning for it.
                    errorCode = -6;
                }
            } else if (4000 == errorCode) {
                ChatDatabase db = connection.database;
                Task task = db.loadTask(chatEntry.createTime);
                if (db.deleteTask(task)) {
                    ChatDatabase.notifyChange2("task_info", null);
                }
            } else {
                Logger2.error("WeldaBexWebServerIF", "addTaskComment error: " + String.valueOf(errorCode));
            }
        }
        // Runs for every outcome, including -1, so onPostExecute can use this fresh server list.
        repository.taskList = repository.api.getTaskComments(-1, repository.currentTask.serverId);
        return errorCode;
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (errorCode == 0) {
            viewModel.editedText.setLatest(viewModel.new EditedText("", ""));
            ArrayList<ChatEntry> commentList;
            long taskId = viewModel.taskId;
            ArrayList<ChatEntry> taskList = viewModel.repository.taskList;
            // A null or empty server list falls back to the comments stored locally for taskId.
            if (taskList != null && taskList.size() != 0) {
                commentList = viewModel.repository.taskList;
            } else {
                commentList = viewModel.repository.loadTaskItems(taskId);
            }
            viewModel.commentList = commentList;
            viewModel.replyTarget = null;
            viewModel.loadComments(viewModel.commentList);
        } else {
            TaskDetailViewModel.showError(viewModel, errorCode);
        }
        TaskDetailActivity detailActivity = (TaskDetailActivity) viewModel.view;
        detailActivity.inputHelper.dismissWaitDialog();
    }
}

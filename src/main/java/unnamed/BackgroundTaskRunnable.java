/*
 * For kind 1, searches the local task table by keyword for a TaskForwardActivity and hands the
 * result back through the activity's handler. The target is the activity and the payload is the
 * keyword. The search goes through the activity's ChatDatabase and keeps the matching rows with
 * rank 0. It stores that list in searchedTasks, then sends message 1. Any other kind makes run
 * return without work.
 */
package unnamed;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity;

/**
 * Runnable that branches on kind. 1 runs a task search for TaskForwardActivity. The types of
 * target and payload depend on kind.
 */
public final class BackgroundTaskRunnable implements Runnable {
    /**
     * Only 1 has a branch.
     */
    public final int kind;
    public final Object target;
    /**
     * For kind 1 this is the search keyword, cast to String without a check.
     */
    public final Serializable payload;

    public BackgroundTaskRunnable(Object target, Serializable payload, int i) {
        this.kind = i;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 1:
                TaskForwardActivity taskForwardActivity = (TaskForwardActivity) obj;
                ChatDatabase chatDatabase = taskForwardActivity.api;
                String keyword = (String) this.payload;

                // The result list starts empty and stays empty if the database is closed or the
                // query fails; the activity receives it either way.
                ArrayList newEmptyList = ChannelRegistry.newEmptyList(chatDatabase);

                Cursor cursor = null;
                try {
                    try {
                        // releasePtr runs on each way out: a closed database, a finished query, or
                        // a caught exception.
                        if (chatDatabase.isDatabaseClosed()) {
                            chatDatabase.releasePtr();
                        } else {
                            chatDatabase.settings.getClass();
                            String uid = AppPreferences.getUid();

                            // The keyword is matched against task_title and detail, and rows with
                            // current_status 5 are excluded. A row counts only if the current user
                            // created it or is its assignee, or if its related_members_permission
                            // is 1. Newest updates come first.
                            String str = "SELECT * FROM task_info WHERE (task_title LIKE ? OR detail LIKE ?)"
                                    + (" AND current_status!='" + 5 + "'")
                                    + (" AND (creator_uid=? OR assignee_uid=? OR related_members_permission='" + 1 + "')")
                                    + " ORDER BY update_timestamp DESC";
                            // The keyword is bound as a parameter and wrapped in % for a substring
                            // match; for example, "plan" becomes "%plan%" and matches "Q3
                            // planning". A keyword containing % or _ acts as a wildcard.
                            String pattern = "%" + keyword + "%";

                            // The uid is bound twice, once for creator_uid and once for
                            // assignee_uid; String.valueOf turns a null uid into the text "null".
                            cursor = chatDatabase.database.rawQuery(str, new String[] {
                                    pattern, pattern, String.valueOf(uid), String.valueOf(uid)
                            });
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    // Columns are read by position, so this mapping depends on the
                                    // column order that SELECT * returns from task_info.
                                    Task task = new Task();
                                    task.id = cursor.getLong(0);
                                    task.serverId = cursor.getLong(1);
                                    task.title = cursor.getString(2);
                                    task.creatorId = cursor.getString(3);
                                    task.content = cursor.getString(4);
                                    task.dueDate = cursor.getString(5);
                                    task.remark = cursor.getString(6);
                                    task.priority = cursor.getInt(7);
                                    task.level = cursor.getInt(8);
                                    task.startTime = cursor.getLong(9);
                                    task.state = cursor.getInt(10);
                                    task.type = cursor.getInt(11);
                                    task.category = cursor.getInt(12);
                                    task.flag = cursor.getInt(13);
                                    task.rank = cursor.getInt(14);
                                    task.endTime = cursor.getLong(15);
                                    task.updateTime = cursor.getLong(16);
                                    // Columns 17 and 18 count as true only when they hold exactly
                                    // 1.
                                    task.isDone = cursor.getInt(17) == 1;
                                    task.isArchived = cursor.getInt(18) == 1;
                                    // Only rows with rank 0 are kept; other rows are read and then
                                    // dropped.
                                    if (task.rank == 0) {
                                        newEmptyList.add(task);
                                    }
                                } while (cursor.moveToNext());
                            }

                            ChatDatabase.closeCursor(cursor);
                            chatDatabase.releasePtr();
                        }
                    } catch (Exception unused) {
                        ChatDatabase.closeCursor(cursor);
                        chatDatabase.releasePtr();
                    }
                } catch (Throwable th) {
                    ChatDatabase.closeCursor(cursor);
                    chatDatabase.releasePtr();
                    throw th;
                }

                // The list is assigned before message 1 is sent, so the handler sees the new
                // results.
                taskForwardActivity.searchedTasks = newEmptyList;
                taskForwardActivity.messageHandler.sendEmptyMessage(1);
                return;
        }
    }
}

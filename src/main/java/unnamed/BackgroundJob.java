/*
 * For kind 1 the job refreshes a PttFloatingWindow's layout and then either calls
 * onDismissFeedback or shows floatingWindowView. In both cases it hides collapseView and gives
 * expandMainView the same visibility as floatingWindowView. For other kinds it reads up to 20
 * tasks from the task_info table that are older than the activity's lastRefreshTime and appends
 * them to allTasks. It then posts message 0 through the activity's Handler, plus message 2 when a
 * server sync returned something. lastRefreshTime is shared paging state: each non-empty page
 * replaces it, and the next run's query compares update_timestamp against it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.ui.SelectTaskActivity;

/**
 * Runs one of two unrelated jobs picked by kind: 1 updates the floating window, any other value
 * loads a page of tasks. target must have the matching type,
 * or the cast in run throws.
 */
public final class BackgroundJob implements Runnable {
    public final Object target;
    /**
     * For kind 1, true dismisses feedback instead of showing the window. For other kinds, true
     * allows a server task sync when allTasks is still empty after the page load.
     */
    public final boolean flag;
    public final int kind;

    public BackgroundJob(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                PttFloatingWindow pttFloatingWindow = (PttFloatingWindow) target;
                pttFloatingWindow.refreshLayout();
                if (flag) {
                    pttFloatingWindow.onDismissFeedback();
                } else {
                    View view = pttFloatingWindow.floatingWindowView;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        // throwUninitializedPropertyAccessException always throws, so an unset
                        // view ends the run with that exception and the throw null below is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("floatingWindowView");
                        throw null;
                    }
                }
                View collapseView = pttFloatingWindow.collapseView;
                if (collapseView != null) {
                    collapseView.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("collapseView");
                    throw null;
                }
                View expandMainView = pttFloatingWindow.expandMainView;
                if (expandMainView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("expandMainView");
                    throw null;
                }
                View floatingView = pttFloatingWindow.floatingWindowView;
                if (floatingView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingWindowView");
                    throw null;
                }
                // Copies floatingWindowView's current visibility, so after the branch above the
                // expanded panel is visible exactly when the floating window is.
                expandMainView.setVisibility(floatingView.getVisibility());
                return;
            default:
                SelectTaskActivity selectTaskActivity = (SelectTaskActivity) target;
                ChatDatabase chatDatabase = selectTaskActivity.apiManager;
                // Paging cursor: only rows with update_timestamp strictly below this value are
                // read, newest first.
                long before = selectTaskActivity.lastRefreshTime;
                ArrayList arrayList = ChannelRegistry.newEmptyList(chatDatabase);
                Cursor rawQuery = null;
                // The labeled block lets an unavailable database skip both the query and the
                // cursor close, while still reaching releasePtr at the end.
                query:
                {
                    try {
                        if (chatDatabase.isDbUnavailableForQuery()) {
                            break query;
                        }
                        // Leaves out current_status 5 and any row whose api_status is not 0, and
                        // LIMIT 20 caps one page.
                        rawQuery = chatDatabase.database.rawQuery("SELECT * FROM task_info WHERE update_timestamp<'" + before + "' AND current_status!='5' AND api_status == '0' ORDER BY update_timestamp DESC LIMIT 20", null);
                        if (rawQuery != null && rawQuery.moveToFirst()) {
                            do {
                                Task task = new Task();
                                // Columns are read by position, 0 through 18, so this mapping
                                // depends on the column order of task_info.
                                task.id = rawQuery.getLong(0);
                                task.serverId = rawQuery.getLong(1);
                                task.title = rawQuery.getString(2);
                                task.creatorId = rawQuery.getString(3);
                                task.content = rawQuery.getString(4);
                                task.dueDate = rawQuery.getString(5);
                                task.remark = rawQuery.getString(6);
                                task.priority = rawQuery.getInt(7);
                                task.level = rawQuery.getInt(8);
                                task.startTime = rawQuery.getLong(9);
                                task.state = rawQuery.getInt(10);
                                task.type = rawQuery.getInt(11);
                                task.category = rawQuery.getInt(12);
                                task.flag = rawQuery.getInt(13);
                                task.rank = rawQuery.getInt(14);
                                task.endTime = rawQuery.getLong(15);
                                task.updateTime = rawQuery.getLong(16);
                                task.isDone = rawQuery.getInt(17) == 1;
                                task.isArchived = rawQuery.getInt(18) == 1;
                                arrayList.add(task);
                            } while (rawQuery.moveToNext());
                        }
                    } catch (Exception unused) {
                    } catch (Throwable t) {
                        ChatDatabase.closeCursor(rawQuery);
                        chatDatabase.releasePtr();
                        throw t;
                    }
                    ChatDatabase.closeCursor(rawQuery);
                }
                chatDatabase.releasePtr();
                int size = arrayList.size();
                ArrayList allTasks = selectTaskActivity.allTasks;
                if (size > 0) {
                    // Only a non-empty page moves the cursor. After an empty page lastRefreshTime
                    // stays as it was, so a later run repeats the same query.
                    selectTaskActivity.lastRefreshTime = ((Task) unnamed.MultiTypeDispatcher.peekFromEnd(1, arrayList)).endTime;
                    allTasks.addAll(arrayList);
                }
                Handler handler = selectTaskActivity.handler;
                // A server sync happens only when the caller asked for one and no tasks are held
                // at all, neither from this page nor from earlier ones.
                if (flag && allTasks.isEmpty()) {
                    long lastTimestamp = AppPreferences.getTaskManagementLastTimestamp();
                    int tasks = selectTaskActivity.taskManager.getTaskList(lastTimestamp);
                    // Closed tasks are fetched only when the stored timestamp is 0. Message 2 is
                    // sent if either call returned a nonzero value.
                    int closedTaskList = lastTimestamp == 0 ? selectTaskActivity.taskManager.getClosedTaskList(1, 0L) : 0;
                    if (closedTaskList != 0 || tasks != 0) {
                        handler.sendEmptyMessage(2);
                    }
                }
                // arg2 is 1 when getTasksByStatus(5) returns a non-empty list.
                int hasStatus5Tasks = !selectTaskActivity.apiManager.getTasksByStatus(5).isEmpty() ? 1 : 0;
                Message message = handler.obtainMessage(0);
                // arg1 is 1 only when this page reached the limit of 20 rows. A page of 19 gives
                // 0, while exactly 20 remaining rows still gives 1 and the next page comes back
                // empty.
                message.arg1 = arrayList.size() == 20 ? 1 : 0;
                message.arg2 = hasStatus5Tasks;
                message.sendToTarget();
                return;
        }
    }
}

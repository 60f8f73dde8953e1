/*
 * Holds the state behind a task list screen. Tasks are read by status from the repository,
 * narrowed by filter type and role, cut to the shown length, and turned into display items. The
 * items are published through state. Database observers registered in the constructor keep this
 * current: task changes rerun reload, and visibility changes rebuild items from the cached tasks.
 * refresh instead hands the work to ReloadTaskRunnable on a pool thread, and the loading flag
 * keeps observer reloads from overlapping it. onCleared undoes every registration the constructor
 * makes.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import androidx.lifecycle.LiveData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

import androidx.lifecycle.AndroidViewModel;
import unnamed.DrawableResourceIds;
import org.greenrobot.eventbus.EventBus;
import unnamed.PendingLiveData;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TaskHelper;
import unnamed.TaskNotice;
import unnamed.ThreadPools;
import unnamed.ToastUtils;

public final class TaskListViewModel extends AndroidViewModel {

    public final Context context;
    public final TaskFileManager repository;
    public final TaskHelper taskManager;
    public final Calendar today;
    public final Calendar startOfDay;
    public final ChatDatabase api;
    /**
     * Local midnight of the day the model was created; overdue days are counted back from it.
     */
    public final long startOfDayMillis;
    public final long deadlineMillis;
    /**
     * Holds at most one id, taken from the first unread type-2 notice found at construction.
     */
    public final ArrayList<Long> selectedIds;
    /**
     * The unfiltered source of the current items, kept so statusObserver can rebuild them without
     * a new query.
     */
    public ArrayList<Task> tasks;
    /**
     * True from refresh until the background reload publishes; while set, taskObserver ignores
     * changes.
     */
    public boolean loading = false;
    public TaskListViewModel.TaskListView view;
    /**
     * 1 selects closed tasks (status 5), 2 selects open tasks due before deadlineMillis, and any
     * other value selects all open tasks (status 0).
     */
    public int filterType;
    public int teamId;
    /** Paging offset of the shown list; a list opens at 0. */
    public int offset;
    // Reloads the currently shown range when task data changes, unless a load is running
    public final ContentObserver taskObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (!TaskListViewModel.this.loading) {
                TaskListViewModel.this.reload();
            }
        }
    };
    public final ContentObserver finishObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The view is cast to NewTaskStatusSelectedListActivity, so this observer only works
            // when the view is that activity.
            if (AppPreferences.getInstance().isSecurityLevelHighest()) {
                ((NewTaskStatusSelectedListActivity) TaskListViewModel.this.view).finish();
            }
        }
    };

    // Rebuilds the items from the cached tasks so sender visibility is refreshed
    public final ContentObserver statusObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Skipped until a state has been published, since its items are replaced in place.
            TaskListViewModel.TaskListState state = TaskListViewModel.this.state.getValue();
            if (state == null) {
                return;
            }
            // Rebuilding each TaskItem looks up its buddy again, which picks up changed visibility
            // or deletion without a database query for tasks.
            state.items = TaskListViewModel.this.buildItems(TaskListViewModel.this.tasks);
            TaskListViewModel.this.state.setLatest(state);
        }
    };
    /**
     * Other code reads state for the current item count and the previous canLoadMore and footer
     * values.
     */
    public final PendingLiveData<TaskListViewModel.TaskListState> state = new PendingLiveData();
    public final PendingLiveData<TaskListViewModel.TaskListState> pendingState = new PendingLiveData();

    public TaskListViewModel(Application application) {
        super(application);
        this.context = application.getApplicationContext();
        AppPreferences.getInstance();
        this.repository = TaskFileManager.getInstance(this.context);
        this.taskManager = TaskHelper.newInstance(this.context);
        this.today = Calendar.getInstance();
        this.startOfDay = Calendar.getInstance();
        this.api = ChatDatabase.getInstance(this.context);
        long now = System.currentTimeMillis();
        this.startOfDay.setTimeInMillis(now);
        // Calendar fields 11 to 14 are hour of day, minute, second and millisecond, so zeroing
        // them gives local midnight.
        this.startOfDay.set(11, 0);
        this.startOfDay.set(12, 0);
        this.startOfDay.set(13, 0);
        this.startOfDay.set(14, 0);
        this.startOfDayMillis = this.startOfDay.getTimeInMillis();
        // The calendar is set back to now, so startOfDay holds the current moment; TaskItem uses
        // only its year, month and day.
        this.startOfDay.setTimeInMillis(now);
        // Cutoff used by filter type 2: two days ahead at 08:30 Tokyo time
        Calendar deadline = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        deadline.set(11, 8);
        deadline.set(12, 30);
        deadline.set(13, 0);
        deadline.set(14, 0);
        // Field 5 is day of month; the two days are added after the time is fixed, so the cutoff
        // lands on the third calendar day counting today.
        deadline.add(5, 2);
        this.deadlineMillis = deadline.getTimeInMillis();
        ArrayList unreadNotices = api.getUnreadTaskNotices();
        this.selectedIds = new ArrayList();

        // The loop stops at the first notice of type 2, so later type-2 notices are not collected.
        for (TaskNotice notice : (ArrayList<TaskNotice>) unreadNotices) {
            if (notice.type == 2) {
                this.selectedIds.add(notice.id);
                break;
            }
        }

        this.tasks = new ArrayList();
        // Member loads and task edits trigger a reload of the shown range, while server,
        // visibility and structure changes only rebuild the existing items.
        ChatDatabase.registerObserver("dummy_finish_load_members", null, this.taskObserver);
        ChatDatabase.registerObserver("task_info", null, this.taskObserver);
        ChatDatabase.registerObserver("dummy_server_on_off", null, this.statusObserver);
        ChatDatabase.registerObserver("v_visible_cache", null, this.statusObserver);
        ChatDatabase.registerObserver("dummy_structure_update", null, this.statusObserver);
        ChatDatabase.registerObserver("dummy_task_management", null, this.finishObserver);
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onCleared() {
        // Each observer registered in the constructor is unregistered here, together with the
        // EventBus subscription.
        ChatDatabase.unregisterObserver(this.taskObserver);
        ChatDatabase.unregisterObserver(this.finishObserver);
        ChatDatabase.unregisterObserver(this.statusObserver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each TaskItem constructor also stores the looked-up buddy into task.owner, so building items
     * changes the passed tasks. It also moves the shared today calendar.
     */
    public final ArrayList<TaskListViewModel.TaskItem> buildItems(ArrayList<Task> tasks) {
        ArrayList<TaskListViewModel.TaskItem> items = new ArrayList();

        for (Task task : tasks) {
            items.add(new TaskListViewModel.TaskItem(task));
        }

        return items;
    }

    public final void reload() {
        LiveData<TaskListViewModel.TaskListState> lastState = this.state;
        // The shown item count sets how many tasks are fetched again; an empty or unpublished list
        // is left untouched.
        int size = lastState.getValue() != null && lastState.getValue().items != null ? lastState.getValue().items.size() : 0;
        if (size > 0) {
            ArrayList<Task> acquiredTasks = this.fetchTasks(size, 0);
            TaskListViewModel.TaskListState state = new TaskListViewModel.TaskListState();
            state.items = this.buildItems(acquiredTasks);
            // With a published state this keeps its canLoadMore value, which is the case whenever
            // size is positive.
            state.canLoadMore = lastState.getValue() == null || lastState.getValue().canLoadMore;
            // If fewer tasks come back than were shown, for example 12 for 20 items, the list has
            // reached its end and the footer is empty. Otherwise filter types 1 and 2 show "load
            // more" and the other types show the close-task text.
            state.footerText = acquiredTasks.size() < size ? "" : (1 != this.filterType && 2 != this.filterType ? this.context.getString(R.string.new_task_close_task) : this.context.getString(R.string.load_more));
            this.state.setLatest(state);
            this.tasks = acquiredTasks;
            this.loading = false;
        }

    }

    /**
     * Returns at most value + offset tasks, taken from the start of the role-filtered list.
     */
    public final ArrayList<Task> fetchTasks(int value, int offset) {
        ArrayList<Task> tasks;
        if (this.filterType == 1) {
            tasks = this.repository.api.getTasksByStatus(5);
        } else if (this.filterType == 2) {
            tasks = this.repository.api.getTasksByStatus(0);
            Iterator<Task> iterator = tasks.iterator();

            // Keep only tasks with a deadline before the cutoff
            while (iterator.hasNext()) {
                Task task = iterator.next();
                // Tasks with level 0 have no date (TaskItem shows none for them), so filter type 2
                // drops them along with those due after the cutoff.
                if (task.level == 0 || task.startTime > this.deadlineMillis) {
                    iterator.remove();
                }
            }
        } else {
            tasks = this.repository.api.getTasksByStatus(0);
        }

        ArrayList<Task> filteredTasks = this.taskManager.filterByRole(this.teamId, tasks);
        // For example, with value 20, offset 0 and 35 matching tasks, the first 20 are copied into
        // a new list. With 12 matching tasks, all 12 are returned as they are.
        return filteredTasks.size() > value + offset ? new ArrayList(filteredTasks.subList(0, value + offset)) : filteredTasks;
    }

    public final void refresh() {
        // Set before the background run starts, so observer-triggered reloads are skipped until
        // ReloadTaskRunnable clears it.
        this.loading = true;
        LiveData<TaskListViewModel.TaskListState> lastState = this.state;
        int size = lastState.getValue() != null ? lastState.getValue().items.size() : 0;
        if (this.filterType == 2) {
            ThreadPools.defaultExecutor.execute(new ReloadTaskRunnable(this));
        } else {
            ThreadPools.defaultExecutor.execute(new ReloadTaskRunnable(this));
        }

    }

    public final int getQueryLimit() {
        // ReloadTaskRunnable compares this with 5 to choose the closed-task server request.
        return this.filterType == 1 ? 5 : 0;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(TaskHelper.TaskEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so the toasts can be shown directly.
        // Statuses other than 0, 1 and 4 show nothing.
        switch(event.status) {
            case 0:
                ToastUtils.showIconToast((NewTaskStatusSelectedListActivity)this.view, DrawableResourceIds.icon_28_success, this.context.getString(R.string.task_create_success), false);
                break;
            case 1:
                String error = "";
                // A percent value of 4004 on a failure selects the message about more than 500
                // related members; any other failure gets the generic text.
                if (4004 == event.percent) {
                    error = this.context.getString(R.string.task_create_failure_related_over_500);
                } else {
                    error = this.context.getString(R.string.task_create_failure);
                }

                ToastUtils.showIconToast((NewTaskStatusSelectedListActivity)this.view, DrawableResourceIds.icon_28_fail, error, false);
                break;
            case 4:
                ToastUtils.showIconToast((NewTaskStatusSelectedListActivity)this.view, DrawableResourceIds.icon_28_fail, this.context.getString(R.string.task_management_company_limit_alert), false);
        }

    }

    /**
     * A snapshot published through state: the display items, whether more can be loaded, and the
     * footer text.
     */
    public static final class TaskListState {
        public boolean canLoadMore;
        public ArrayList<TaskListViewModel.TaskItem> items;
        public String footerText;
    }

    /**
     * Display data for one task. Depending on the buddy, the sender is shown as visible,
     * invisible, or deleted, and the item carries the date label, the overdue text and the status
     * icon.
     */
    public final class TaskItem {
        public final long taskId;
        public final String title;
        public final String senderName;
        public int senderColor;
        public final boolean senderHidden;
        public String deletedLabel;
        public String dateText;
        public int dateColor;
        public String overdueText;
        public final int statusIcon;
        public boolean senderVisible;

        public TaskItem(Task task) {
            this.taskId = task.id;
            this.title = task.dueDate;
            // The buddy is found by task.title, and an absent or hidden buddy falls through to the
            // structure-limit branch.
            Buddy buddy = TaskListViewModel.this.api.getBuddy(task.title);
            task.owner = buddy;
            this.senderVisible = false;
            Context ctx = TaskListViewModel.this.context;
            // A visible buddy gets its nickname in dark blue and senderVisible true. One that
            // exists but is not visible to this user is shown with the invisible-sender text in
            // black.
            if (buddy != null && !buddy.hidden) {
                this.senderHidden = false;
                if (buddy.isVisibleTo(ctx, false)) {
                    this.senderName = buddy.nickname;
                    this.senderColor = ctx.getResources().getColor(R.color.dark_blue);
                    this.senderVisible = true;
                } else {
                    this.senderName = ctx.getString(R.string.message_sender_invisible);
                    this.senderColor = ctx.getResources().getColor(R.color.black);
                }
            } else {
                // Members outside the visible structure are shown as invisible instead of deleted
                boolean limit = false;
                AppPreferences.getInstance(ctx);
                if (AppPreferences.isStructureLimitOn()) {
                    AppPreferences.getInstance(ctx);
                    limit = !AppPreferences.isShowLimitGroupMember();
                }

                if (limit) {
                    this.senderHidden = false;
                    this.senderName = ctx.getString(R.string.message_sender_invisible);
                    this.senderColor = ctx.getResources().getColor(R.color.black);
                } else {
                    // If the buddy still has a nickname, it is shown in red with a deleted suffix;
                    // if there is no buddy or no nickname, the name is empty and the deleted-user
                    // label is used.
                    this.senderHidden = true;
                    if (buddy != null && buddy.nickname != null) {
                        this.senderName = buddy.nickname;
                        this.senderColor = ctx.getResources().getColor(R.color.red);
                        this.deletedLabel = ctx.getString(R.string.messagecomposer_title_postfix_deleted);
                    } else {
                        this.senderName = "";
                        this.deletedLabel = ctx.getString(R.string.new_task_deleted_user);
                    }
                }
            }

            // Stays null when level is 0, and then no overdue text is set either.
            this.dateText = null;
            if (task.level != 0) {
                long dueTime = task.startTime;
                int currentYear = TaskListViewModel.this.startOfDay.get(1);
                int currentDay = TaskListViewModel.this.startOfDay.get(5);
                int currentMonth = TaskListViewModel.this.startOfDay.get(2);
                // A clone is used so that adding a day does not move the shared startOfDay
                // calendar.
                Calendar tomorrow = (Calendar) TaskListViewModel.this.startOfDay.clone();
                tomorrow.add(5, 1);
                // The shared today calendar is overwritten with each task's due time, so its value
                // reflects the last item built.
                TaskListViewModel.this.today.setTimeInMillis(dueTime);
                int targetYear = TaskListViewModel.this.today.get(1);
                int targetDay = TaskListViewModel.this.today.get(5);
                int targetMonth = TaskListViewModel.this.today.get(2);
                ctx = TaskListViewModel.this.context;
                String dateText;
                // Day, month and year are compared separately, so a due time at 23:59 today still
                // reads as today.
                if (currentDay == targetDay && currentMonth == targetMonth && currentYear == targetYear) {
                    dateText = ctx.getString(R.string.today);
                } else if (tomorrow.get(5) == targetDay && tomorrow.get(2) == targetMonth && tomorrow.get(1) == targetYear) {
                    dateText = ctx.getString(R.string.tomorrow);
                } else if (currentYear == targetYear) {
                    SimpleDateFormat sdf = new SimpleDateFormat(ctx.getString(R.string.task_date_deadline_format_with_date));
                    dateText = sdf.format(TaskListViewModel.this.today.getTime());
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat(ctx.getString(R.string.task_date_deadline_format_with_year));
                    dateText = sdf.format(TaskListViewModel.this.today.getTime());
                }

                this.dateText = dateText;
                // Only the today label is orange; tomorrow and formatted dates are gray.
                if (dateText.equals(ctx.getString(R.string.today))) {
                    this.dateColor = ctx.getResources().getColor(R.color.orange);
                } else {
                    this.dateColor = ctx.getResources().getColor(R.color.gray);
                }

                // Overdue days counted from the start of today, at least one
                if (task.startTime - TaskListViewModel.this.startOfDayMillis < 0L) {
                    // For example, a task due 30 hours before midnight gives 30/24 = 1, plus 1 = 2
                    // days overdue. One due an hour before midnight gives 0 + 1 = 1.
                    long overdue1 = (TaskListViewModel.this.startOfDayMillis - task.startTime) / 86400000L;
                    overdue1 = overdue1 + 1L;
                    this.overdueText = String.format(ctx.getResources().getString(R.string.new_task_over_due), new Object[]{Long.valueOf(overdue1)});
                }
            }

            if (task.state > 0) {
                String replyFormat = TaskListViewModel.this.context.getString(R.string.new_task_reply);
                Object[] replyArgs = new Object[]{task.state};
                String.format(replyFormat, replyArgs);
                TaskListViewModel.this.selectedIds.contains(task.serverId);
            }

            // Types 1 to 5 map to the new, in-progress, reopened, pending and closed shapes; any
            // other type uses the white color resource as its icon.
            switch(task.type) {
                case 1:
                    this.statusIcon = R.drawable.shape_task_status_new;
                    break;
                case 2:
                    this.statusIcon = R.drawable.shape_task_status_in_progress;
                    break;
                case 3:
                    this.statusIcon = R.drawable.shape_task_status_reopened;
                    break;
                case 4:
                    this.statusIcon = R.drawable.shape_task_status_pending;
                    break;
                case 5:
                    this.statusIcon = R.drawable.shape_task_status_close;
                    break;
                default:
                    this.statusIcon = R.color.white;
            }

        }
    }

    public interface TaskListView {
    }
}

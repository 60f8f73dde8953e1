/*
 * Shows tasks in four tabs, titled from the all, assigned, own and related strings, plus a
 * separate list of failed tasks, keeping both in step with the server and the local database.
 * Server sync runs in loadTasks, whose result is posted to handler; every handler message ends in
 * loadTab, which reads the database off the main thread, filters by the current tab and fills the
 * two adapters. Database observers registered in onCreate, EventBus events registered in
 * onActivityCreated, visibility changes and user actions all feed into that same loadTasks or
 * loadTab path. The data sources are assigned in onCreate, while the view and adapter fields those
 * paths use are assigned in onActivityCreated.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.garrorio.wowtalkbiz.wow.task.adapter.TaskCategoryAdapter;
import org.garrorio.wowtalkbiz.wow.task.adapter.TaskTopListAdapter;

public class TaskFragment extends BaseFragment implements TaskTopListAdapter.TaskActionCallback, View.OnClickListener {

    /**
     * Timestamp read from AppPreferences in the background step of loadTasks and sent to the
     * server; zero adds the closed-task request.
     */
    public long lastSyncTime;
    public ChatDatabase chatDatabase;
    public FragmentActivity activity;
    public RecyclerView taskList;
    public TaskTopListAdapter taskAdapter;
    public TaskTopListAdapter failedTaskAdapter;
    public LinearLayout toolbarContent;
    public TextView headerTitle;
    public WebServerIF webServer;
    public AppPreferences prefs;
    public MessageBox messageBox;
    public TaskHelper taskHelper;
    /**
     * Handed to taskAdapter as its repliedTaskIds on every tab load; an empty list is used if this
     * is null.
     */
    public ArrayList<Long> selectedTaskIds;
    /**
     * Result of the last tab load: true when any status-5 database task passes the current tab's
     * role filter; passed to taskAdapter.setTasks.
     */
    public boolean hasFailedTasks;
    /**
     * Index of the shown tab, 0 to 3; set to 0 in onCreateView so the first selectTab(1) is not
     * skipped.
     */
    public int currentTab;
    public ArrayList<Task> tasks;
    /**
     * Rows for failedTaskAdapter, taken by reference from TaskHelper.tasks after
     * TaskHelper.loadTasks.
     */
    public ArrayList<Task> failedTasks = new ArrayList<>();
    /**
     * Tab currently being read by loadTab, or -1 when no read is running; set in onPreExecute and
     * cleared in onPostExecute.
     */
    public int loadingTab = -1;
    public TaskCategoryDialog categoryDialog;
    public TabLayout tabLayout;
    public View emptyView;
    public boolean atTop;
    public boolean atBottom;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Toolbar toolbar;

    /**
     * Built without a looper argument, so it runs on the creating thread's looper and turns
     * results from background threads and observers into UI updates there.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public final void dispatchMessage(Message message) {
            // Every message, whatever its code, first dismisses the wait dialog and finally
            // reloads the current tab; codes with no case here, such as 0 and 1 from loadTasks, do
            // only that.
            super.dispatchMessage(message);
            messageBox.dismissWaitDialog();
            switch (message.what) {
                case 2:
                case 3:
                    // Reloads TaskHelper's failed-task list on this thread and takes it as the
                    // failed rows before the reload below.
                    TaskHelper.loadTasks(getActivity());
                    failedTasks = TaskHelper.tasks;
                    break;
                case 4:
                    // arg1 is the row's index in the adapter data, so the header count is added to
                    // reach the adapter position: index 2 with one header updates position 3.
                    failedTaskAdapter.notifyItemChanged(message.arg1 + failedTaskAdapter.getHeaderLayoutCount());
                    break;
                case 5:
                    // Sent by loadTasks when there is no network; the runnable runs 600 ms later
                    // with the refresh layout.
                    handler.postDelayed(new TaskRunnable2(swipeRefreshLayout, 26), 600L);
                    break;
                case 6:
                    // Clears the main list when selectTab switches tabs. The message is handled
                    // after selectTab has set currentTab and started loadTab, whose onPreExecute
                    // already set loadingTab, so the reload below is skipped while that read runs
                    // and the cleared list is refilled when it finishes.
                    taskAdapter.setTasks(new ArrayList<Task>(), false);
                    break;
            }
            loadTab(currentTab);
        }
    };
    /**
     * Created with no handler, so onChange may arrive on a background thread; it only sends
     * message 3, which reloads failed tasks and the current tab on the handler's thread.
     */
    public final ContentObserver taskInfoObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.sendEmptyMessage(3);
        }
    };
    public final ContentObserver taskNoticeObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Runs the same deferred action that onActivityCreated starts once, off the main
            // thread.
            ThreadPools.defaultExecutor.execute(new DeferredAction2(TaskFragment.this, 3));
        }
    };
    public final ContentObserver switchAccountObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Resetting the timestamp to zero makes the next loadTasks fetch the full task list
            // plus the closed list.
            AppPreferences.setTaskManagementLastTimestamp(0L);
            // Loads TaskHelper on the observer's thread, then posts to the main looper to take the
            // result and start a sync.
            TaskHelper.loadTasks(getActivity());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    failedTasks = TaskHelper.tasks;
                    loadTasks();
                }
            });
        }
    };
    public final ContentObserver serverStateObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Message 0 has no case in the handler, so it just dismisses the wait dialog and
            // reloads the current tab from the database; onCreate registers this observer under
            // three names.
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Syncs with the server and then, through the handler, reloads the current tab. Without a
     * network connection it sends message 5 and stops the refresh spinner without syncing.
     * Otherwise the background step fetches tasks changed since lastSyncTime, also fetches the
     * closed list when that time is zero, and ORs the two codes, so the result is nonzero if
     * either request returned nonzero. A nonzero code goes out as message 1 with the code in arg1,
     * zero as message 0; both end in loadTab.
     */
    public final void loadTasks() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            handler.sendEmptyMessage(5);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Takes TaskHelper's current failed list before the sync so the reload after it shows that
        // list.
        failedTasks = TaskHelper.tasks;
        new AsyncTask() {
            @Override
            public final Object doInBackground(Object[] params) {
                Void[] voids = (Void[]) params;
                lastSyncTime = AppPreferences.getTaskManagementLastTimestamp();
                int errorCode = webServer.getTaskList(lastSyncTime);
                if (lastSyncTime == 0) {
                    errorCode |= webServer.getClosedTaskList(1, 0);
                }
                return errorCode;
            }

            @Override
            public final void onPostExecute(Object object) {
                Integer resultCode = (Integer) object;
                if (resultCode != 0) {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = resultCode;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }.executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
    }

    /**
     * Reads the tasks for tab tag from the database in the background and shows them; nothing is
     * read while the same tab is already loading. The background step returns null when no user id
     * is stored, which leaves both lists as they are. Otherwise it collects status-0 tasks, sets
     * each task's state to the size of its comment list, and checks whether any status-5 task
     * passes the role filter for tag. Back on the main thread the status-0 tasks are filtered by
     * tag, both adapters are refreshed and a running refresh spinner is stopped.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadTab(int tag) {
        // Skips the load when this tab is already being loaded
        if (loadingTab == -1 || loadingTab != tag) {
            new AsyncTask<Void, Void, Pair<ArrayList<Task>, Boolean>>() {
                @Override
                protected final Pair<ArrayList<Task>, Boolean> doInBackground(Void[] objects) {
                    if (TextUtils.isEmpty(AppPreferences.getUid())) {
                        return null;
                    }
                    ArrayList<Task> tasks = chatDatabase.getTasksByStatus(0);
                    for (Task task : tasks) {
                        long serverId = task.serverId;
                        task.state = chatDatabase.getTaskComments(513, serverId).size();
                    }
                    ArrayList<Task> failedTasks = chatDatabase.getTasksByStatus(5);
                    // This local list shadows the field: it only decides the flag, while
                    // failedTaskAdapter is filled from the failedTasks field in onPostExecute.
                    boolean failedTasksNeedToBeUploaded = taskHelper.filterByRole(tag, failedTasks).size() > 0;
                    return new Pair<>(tasks, failedTasksNeedToBeUploaded);
                }

                @Override
                protected final void onPostExecute(Pair<ArrayList<Task>, Boolean> result) {
                    // Cleared before the null check so a run without a user id does not block
                    // later loads of this tab.
                    loadingTab = -1;
                    if (result != null) {
                        tasks = taskHelper.filterByRole(tag, result.first);
                        hasFailedTasks = result.second;
                        TaskTopListAdapter adapter = taskAdapter;
                        ArrayList<Long> ids = selectedTaskIds;
                        if (ids == null) {
                            ids = new ArrayList<Long>();
                        }
                        adapter.repliedTaskIds = ids;
                        taskAdapter.setTasks(tasks, hasFailedTasks);
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        failedTaskAdapter.setTasks(failedTasks, false);
                    }
                }

                @Override
                protected final void onPreExecute() {
                    // Runs on the calling thread before the background step starts, so another
                    // loadTab for this tab issued right after is skipped.
                    loadingTab = tag;
                }
            }.executeOnExecutor(ThreadPools.highExecutor);
        }
    }

    /**
     * Handles the action chosen for a failed task: 0 runs a task on ThreadPools.highExecutor, 1
     * reopens the creation screen with the task's local id and attempt count marked as a failed
     * upload, and 2 asks for delete confirmation in a dialog with a red button. Other values do
     * nothing.
     */
    public final void onFailedTaskOption(int opt, Task task) {
        switch (opt) {
            case 0:
                ThreadPools.highExecutor.execute(new MultiTaskRunnable(14, this, task));
                break;
            case 1:
                Intent intent = new Intent(getActivity(), NewTaskCreateActivity.class);
                intent.putExtra("task_upload_failed", true);
                intent.putExtra("task_id", task.id);
                intent.putExtra("task_uploading", task.attempts);
                getActivity().startActivity(intent);
                break;
            case 2:
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setMessage(R.string.task_management_dialog_delete);
                builder.buttonColor = R.color.red;
                builder.positiveListener = new BoardClickListener(15, this, task);
                builder.showDialog(false);
                break;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check keeps a recreated view from registering this fragment with
        // EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = getView();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.title_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        toolbarContent = (LinearLayout) view.findViewById(R.id.toolbar_content_layout);
        // contentListener is static, so the header goes to whichever attacher was set last, and is
        // skipped when none is set.
        if (contentListener != null) {
            contentListener.attachHeader(toolbarContent);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        int horizontalPadding = (int) getResources().getDimension(R.dimen.margin_16);
        int bottomPadding = (int) getResources().getDimension(R.dimen.margin_12);
        // Margins of 16 on both sides and 12 below; the same decoration is added to both lists.
        GridLinearItemDecoration decoration = new GridLinearItemDecoration(horizontalPadding, horizontalPadding, bottomPadding, true, bottomPadding);
        taskList = (RecyclerView) view.findViewById(R.id.list_task_items);
        taskAdapter = new TaskTopListAdapter(activity, this);
        taskList.setLayoutManager(new LinearLayoutManager(activity));
        taskList.addItemDecoration(decoration);
        taskList.setAdapter(taskAdapter);
        View closedTaskEntry = LayoutInflater.from(activity).inflate(R.layout.listitem_closed_task_entry, null);
        closedTaskEntry.setOnClickListener(new ActionClickListener2(this, 23));
        // The closed-task entry is added as a footer of the main list each time the view is built.
        taskAdapter.addFooterView(closedTaskEntry);
        RecyclerView failedTaskList = (RecyclerView) view.findViewById(R.id.failed_task_list);
        failedTaskAdapter = new TaskTopListAdapter(activity, this);
        failedTaskList.setLayoutManager(new LinearLayoutManager(activity));
        failedTaskList.addItemDecoration(decoration);
        failedTaskList.setAdapter(failedTaskAdapter);
        ((RelativeLayout) view.findViewById(R.id.top_task_header)).setOnClickListener(this);
        headerTitle = (TextView) view.findViewById(R.id.top_task_header_title);
        tabLayout = (TabLayout) view.findViewById(R.id.task_tag_tab_layout);
        ArrayList<String> taskFilterCategories = new ArrayList<String>();
        taskFilterCategories.add(activity.getResources().getString(R.string.new_task_status_all));
        taskFilterCategories.add(activity.getResources().getString(R.string.new_task_status_assigned));
        taskFilterCategories.add(activity.getResources().getString(R.string.new_task_status_own));
        taskFilterCategories.add(activity.getResources().getString(R.string.new_task_status_related));
        for (int i = 0; i < taskFilterCategories.size(); ++i) {
            String category = taskFilterCategories.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.listitem_tablayout_tab);
            View tabView = tab.getCustomView();
            ((TextView) tabView.findViewById(R.id.tab_tv)).setText(category);
            tab.setCustomView(tabView);
            // The tag holds the tab index, matching the values currentTab and selectTab use.
            tab.setTag(i);
            if (i == 1) {
                ((TextView) tabView.findViewById(R.id.tab_tv)).setTextColor(getResources().getColor(R.color.blue));
            }
            TabLayout tabs = tabLayout;
            tabs.addTab(tab);
        }
        if (!taskFilterCategories.isEmpty()) {
            // currentTab is 0 after onCreateView, so this call is not skipped: it queues message
            // 6, sets the header title and currentTab to 1, selects tab 1 and loads it.
            selectTab(1);
        }
        tabLayout.getTabAt(1).select();
        // Added after the initial selection, so that selection does not reach TabSelectListener.
        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_blue, R.color.swipe_blue, R.color.swipe_blue, R.color.swipe_blue);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        // A view can have only one parent, so an empty view kept from an earlier view creation is
        // detached by clearing its old parent before setEmptyView adds it again.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_task_layout, null);
        } else {
            ((ViewGroup) emptyView.getParent()).removeAllViews();
        }
        // The first sync is delayed by 100 ms and shows the spinner while it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadTasks();
            }
        }, 100L);
        ThreadPools.defaultExecutor.execute(new DeferredAction2(this, 3));
        taskAdapter.setEmptyView(emptyView);
    }

    /**
     * Opens a task unless it is null, has attempts equal to 1 or a category other than 0. Attempts
     * 0 opens the detail screen by server id; any other count, such as 2, reopens the creation
     * screen by local id as a failed upload.
     */
    public final void onTaskClick(Task task) {
        if (task != null && task.attempts != 1 && task.category == 0) {
            Intent intent;
            if (task.attempts == 0) {
                intent = new Intent(activity, TaskDetailActivity.class);
                intent.putExtra("task_id", task.serverId);
            } else {
                intent = new Intent(activity, NewTaskCreateActivity.class);
                intent.putExtra("task_upload_failed", true);
                intent.putExtra("task_id", task.id);
                intent.putExtra("task_uploading", task.attempts);
            }
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9 with a task_id extra of zero or more starts a background fetch of
        // that task; a missing extra reads as -1 and is ignored.
        if (requestCode == 9 && data != null) {
            final long fromNotify = data.getLongExtra("task_id", -1L);
            if (fromNotify >= 0) {
                ThreadPools.defaultExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        webServer.fetchTask(fromNotify, 0L, null);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.top_task_header: {
                ImageView arrow = getActivity().findViewById(R.id.top_task_header_title_arrow);
                arrow.setSelected(true);
                // Dismissing the previous dialog keeps at most one category dialog open; the new
                // one preselects currentTab.
                if (categoryDialog != null) {
                    categoryDialog.dismiss();
                }
                categoryDialog = new TaskCategoryDialog(getActivity(), currentTab, new CategorySelectHandler(this, arrow));
                categoryDialog.show();
                break;
            }
            default:
        }
    }

    /**
     * Gets the data sources before any view exists and registers the database observers that
     * onDestroy removes. activity is cached here for later calls. serverStateObserver is
     * registered under three names, so a change to any of them triggers a plain reload.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatDatabase = ChatDatabase.getInstance(getActivity());
        webServer = WebServerIF.getInstance(getActivity());
        prefs = AppPreferences.getInstance(getActivity());
        messageBox = new MessageBox(getActivity());
        taskHelper = TaskHelper.newInstance(getActivity());
        activity = getActivity();
        hasFailedTasks = false;
        selectedTaskIds = new ArrayList<>();
        TaskHelper.loadTasks(getActivity());
        ChatDatabase.registerObserver("task_info", null, this.taskInfoObserver);
        ChatDatabase.registerObserver("task_notice", null, this.taskNoticeObserver);
        ChatDatabase.registerObserver("dummy_switch_account", null, this.switchAccountObserver);
        ChatDatabase.registerObserver("dummy_server_on_off", null, this.serverStateObserver);
        ChatDatabase.registerObserver("v_visible_cache", null, this.serverStateObserver);
        ChatDatabase.registerObserver("dummy_structure_update", null, this.serverStateObserver);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset so the selectTab(1) in onActivityCreated runs; the layout is inflated without a
        // parent.
        currentTab = 0;
        return inflater.inflate(R.layout.fragment_task, null);
    }

    @Override
    public final void onDestroy() {
        Logger2.log("TaskFragment", "TaskFragment On destroy");
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        ChatDatabase.unregisterObserver(this.taskInfoObserver);
        ChatDatabase.unregisterObserver(this.taskNoticeObserver);
        ChatDatabase.unregisterObserver(this.switchAccountObserver);
        ChatDatabase.unregisterObserver(this.serverStateObserver);
        super.onDestroy();
    }

    /**
     * Reacts to task events only while the fragment is visible and the current activity is neither
     * ChattingActivity nor NewTaskStatusSelectedListActivity. Status 0 shows a success toast after
     * 600 ms, 1 posts a runnable after 600 ms and refreshes the failed rows, 3 refreshes the
     * failed rows, and 4 shows a warning toast after 600 ms; all four reload the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskHelper.TaskEvent event) {
        if (!WeldaBexApplication.currentActivity.getClass().equals(ChattingActivity.class)) {
            if (!WeldaBexApplication.currentActivity.getClass().equals(NewTaskStatusSelectedListActivity.class) && isVisible()) {
                switch (event.status) {
                    case 0:
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ToastUtils.showSuccessToast(getActivity(), R.string.task_create_success);
                            }
                        }, 600L);
                        loadTab(currentTab);
                        break;
                    case 1:
                        handler.postDelayed(new DispatchRunnable12(11, this, event), 600L);
                        failedTasks = TaskHelper.tasks;
                        loadTab(currentTab);
                        break;
                    case 2:
                        // Finds the failed row with the event task's id, stores event.type in its
                        // retries and sends message 4 with its index, so the handler redraws that
                        // one row and then reloads the current tab. If no row matches, nothing is
                        // sent.
                        List<Task> failedItems = failedTaskAdapter.getData();
                        Iterator<Task> it = failedItems.iterator();
                        int index = 0;
                        while (it.hasNext()) {
                            Task failedTask = it.next();
                            if (failedTask.id == event.task.id) {
                                failedItems.get(index).retries = event.type;
                                Message message = handler.obtainMessage();
                                message.arg1 = index;
                                message.what = 4;
                                handler.sendMessage(message);
                                break;
                            }
                            ++index;
                        }
                        break;
                    case 3:
                        failedTasks = TaskHelper.tasks;
                        loadTab(currentTab);
                        break;
                    case 4:
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ToastUtils.showWarningToast(getActivity(), R.string.task_management_company_limit_alert);
                            }
                        }, 600L);
                        loadTab(currentTab);
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChanged(ScrollToTopEvent event) {
        // Scrolls the main task list to its first item.
        taskList.smoothScrollToPosition(0);
    }

    /**
     * Hiding, pausing and resuming all go through onVisibilityChanged; onPause always counts as
     * hidden, and onResume counts as shown only when the fragment is not hidden.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.log("TaskFragment", "#onHiddenChanged, " + (hidden ? "hidden" : "show"));
        onVisibilityChanged(hidden);
    }

    @Override
    public final void onPause() {
        super.onPause();
        onVisibilityChanged(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        onVisibilityChanged(isHidden());
    }

    /**
     * On hide, stops the refresh spinner and closes the category dialog. On show, fetches the
     * database and server singletons again, starts a sync and reattaches the toolbar content to
     * the static header attacher.
     */
    public final void onVisibilityChanged(boolean hidden) {
        Logger2.log("TaskFragment", "#onResumeOrHiddenChanged, " + (hidden ? "hidden" : "show"));
        if (hidden) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (categoryDialog != null) {
                categoryDialog.dismiss();
            }
        } else {
            chatDatabase = ChatDatabase.getInstance(activity);
            webServer = WebServerIF.getInstance(activity);
            loadTasks();
            if (contentListener == null) {
                Logger2.log("TaskFragment", "empty listener");
            } else {
                contentListener.attachHeader(toolbarContent);
            }
        }
    }

    /**
     * Static, so it is shared by every TaskFragment; it is used in onActivityCreated and whenever
     * the fragment becomes visible, and null only skips the header attach.
     */
    public static WowTabFragment.ContentAttacher contentListener = null;

    /**
     * Switches to tab newTab and reloads it; choosing the current tab does nothing, not even a
     * reload. Tabs 1 to 3 take their own title and any other value takes the all-tasks title.
     * Message 6 is queued before currentTab changes, but the handler processes it only after this
     * method returns.
     */
    public final void selectTab(int newTab) {
        if (newTab == currentTab) {
            return;
        }
        handler.sendEmptyMessage(6);
        String title;
        Resources resources;
        switch (newTab) {
            case 1:
                resources = activity.getResources();
                title = resources.getString(R.string.new_task_status_assigned);
                break;
            case 2:
                resources = activity.getResources();
                title = resources.getString(R.string.new_task_status_own);
                break;
            case 3:
                resources = activity.getResources();
                title = resources.getString(R.string.new_task_status_related);
                break;
            default:
                resources = activity.getResources();
                title = resources.getString(R.string.new_task_status_all);
                break;
        }
        currentTab = newTab;
        headerTitle.setText(title);
        TabLayout.Tab tab = tabLayout.getTabAt(newTab);
        if (!tab.isSelected()) {
            tab.select();
        }
        loadTab(newTab);
    }

    /**
     * Dialog listing four task categories with ids 0 to 3, the one at selectedIndex highlighted.
     * Item clicks go to EventLoader with the adapter and dismissal goes to DismissHandler; both
     * receive this dialog.
     */
    public static final class TaskCategoryDialog extends AlertDialogBuilder {
        public final CategoryListener listener;
        public final RecyclerView categoryList;

        public TaskCategoryDialog(FragmentActivity activity, int selectedIndex, CategorySelectHandler callback) {
            super(activity);
            listener = callback;

            categoryList = new RecyclerView(activity);
            categoryList.setLayoutManager(new LinearLayoutManager(activity));
            categoryList.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.shape_rect_round_white, null));
            Resources resources = activity.getResources();

            ArrayList<TaskCategory> items = new ArrayList<>();
            items.add(new TaskCategory(0, resources.getString(R.string.task_management_all_tasks)));
            items.add(new TaskCategory(1, resources.getString(R.string.task_management_assigned_tasks)));
            items.add(new TaskCategory(2, resources.getString(R.string.task_management_own_tasks)));
            items.add(new TaskCategory(3, resources.getString(R.string.task_management_related_tasks)));

            TaskCategoryAdapter adapter = new TaskCategoryAdapter(items);
            adapter.setSelectedIndex(selectedIndex);
            adapter.setOnItemClickListener(new EventLoader(this, adapter));
            categoryList.setAdapter(adapter);

            dismissListener = new DismissHandler(this);
        }

        /**
         * Sets the list as the dialog content. Only when showDialog succeeds is the dismiss
         * listener attached, the divider and button row hidden and the footer shown; the return
         * value tells whether the dialog appeared.
         */
        @Override
        public final boolean show() {
            contentView = categoryList;
            if (showDialog(true)) {
                if (dismissListener != null) {
                    dialog.setOnDismissListener(dismissListener);
                }
                Window dialogWindow = dialog.getWindow();
                View divider = dialogWindow.findViewById(R.id.divider_h);
                divider.setVisibility(View.GONE);
                View toolbar = dialogWindow.findViewById(R.id.buttons);
                toolbar.setVisibility(View.GONE);
                View navigationBar = dialogWindow.findViewById(R.id.footer_view);
                navigationBar.setVisibility(View.VISIBLE);
                return true;
            }
            return false;
        }

        /**
         * The constructor's callback is stored in a field of this type, so CategorySelectHandler
         * implements it.
         */
        public interface CategoryListener {
            void onCategorySelected(int id);

            void onDismissed();
        }
    }
}

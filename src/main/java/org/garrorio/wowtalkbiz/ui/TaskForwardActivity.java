/*
 * Lets the user pick an existing task to receive content shared into the app, through a paged task
 * list, a keyword search mode and a header entry. handleIntent keeps shared text in shareText and
 * requests storage permission for shared streams. Tapping a task passes filePaths and shareText to
 * TaskEditActivity. Loading and searching run on ThreadPools executors. onHandleMessage applies
 * refresh, search-result and exit messages on the handler's thread, and a content observer plus a
 * check in onCreate close the screen when the task feature is off.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.weldabex.MediaPath;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.adapter.TaskForwardListAdapter;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

import unnamed.ActivityAction;
import unnamed.BackgroundTaskRunnable;
import unnamed.CallbackAdapter2;
import unnamed.GridLinearItemDecoration;
import unnamed.ItemChildClickListener2;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.NotificationHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionResultHandler3;
import unnamed.ShareToNewTaskListener;
import unnamed.TaskHelper;
import unnamed.TaskRunnable9;
import unnamed.ThreadPools;
import unnamed.ToastUtils;

public class TaskForwardActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TaskForwardActivity";
    /**
     * Backing list of the main adapter. Refreshing clears it and load-more keeps it, so its size
     * compared with page decides whether more pages are offered.
     */
    public final ArrayList<Task> tasks = new ArrayList<>();
    public TaskForwardListAdapter adapter;
    public long oldestTimestamp = Long.MAX_VALUE;
    public RecyclerView taskRecyclerView;
    public RecyclerView searchedTaskRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ChatDatabase api;
    public TaskHelper inputMethodHelper;
    public AppPreferences userApi;
    public ArrayList<Task> searchedTasks = new ArrayList<>();
    public ViewGroup titleBarLayout;
    public ImageView searchGlassView;
    public ViewGroup searchLayout;
    public EditText searchEditText;
    public ImageButton clearButton;
    public Button cancelButton;
    public MessageBox toaster;
    public TaskForwardListAdapter searchAdapter;
    public static final int defaultPage = 0;
    /**
     * Current view mode. onCreate starts it at 1, which setMode has no case for. The touch
     * listener switches to search input whenever the mode is neither 3 nor 4.
     */
    public int mode;
    /**
     * Modes for setMode: 2 shows the title bar and the full list, 3 shows the search field and
     * cancel while the full list stays visible, and 4 swaps the full list for the search results.
     */
    private static final int MODE_TITLEBAR = 2;
    private static final int MODE_SEARCHINPUT = 3;
    private static final int MODE_SEARCHOUTPUT = 4;
    /**
     * Codes handled by onHandleMessage; MSG_EXIT is sent from onCreate and from the content
     * observer when the task feature is off.
     */
    private static final int MSG_REFRESH_TASK = 0;
    private static final int MSG_SEARCH_OUTPUT = 1;
    private static final int MSG_EXIT = 2;
    /**
     * Starts at Long.MAX_VALUE, the same cursor that pull-to-refresh passes to loadTasks.
     */
    public long cursor = Long.MAX_VALUE;
    /**
     * Load-more counter; loadTasks raises it by one on each load-more request, and the refresh
     * message compares it with the list size.
     */
    public int page = 0;
    public String shareText;

    /**
     * Paths handed to TaskEditActivity together with the chosen task; onNewIntent empties the
     * list.
     */
    public final ArrayList<MediaPath> filePaths = new ArrayList<>();

    public final MessageHandler messageHandler = new MessageHandler(this);
    /**
     * Applies the view change for each message code: shows the refreshed list, shows the search
     * results, or shows a toast and closes the screen.
     */
    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_TASK:
                adapter.h0(tasks);
                // A list exactly page times 20 long counts as full pages, so load-more stays
                // available. With page 2, 40 tasks call loadMoreComplete, while 37 tasks call
                // loadMoreEnd and stop further loading.
                if (tasks.size() == page * 20) {
                    adapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                swipeRefreshLayout.setRefreshing(false);
                break;
            case MSG_SEARCH_OUTPUT:
                // The search results list is made visible before its adapter receives
                // searchedTasks.
                setMode(MODE_SEARCHOUTPUT);
                searchAdapter.h0(searchedTasks);
                break;
            case MSG_EXIT:
                ToastUtils.showToast(this, org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                finish();
        }
    }

    /**
     * Records the mode and sets the visibility of the title bar, cancel button, both lists and
     * search glass; a value outside 2 to 4 only changes the field. Only the title-bar mode clears
     * focus from the search field.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case MODE_TITLEBAR:
                titleBarLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                taskRecyclerView.setVisibility(View.VISIBLE);
                searchedTaskRecyclerView.setVisibility(View.GONE);
                searchGlassView.setVisibility(View.GONE);
                searchEditText.clearFocus();
                break;
            case MODE_SEARCHINPUT:
                titleBarLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                taskRecyclerView.setVisibility(View.VISIBLE);
                searchedTaskRecyclerView.setVisibility(View.GONE);
                searchGlassView.setVisibility(View.VISIBLE);
                break;
            case MODE_SEARCHOUTPUT:
                titleBarLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                taskRecyclerView.setVisibility(View.GONE);
                searchedTaskRecyclerView.setVisibility(View.VISIBLE);
                searchGlassView.setVisibility(View.GONE);
                break;
        }
    }

    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Logger2.d(TAG, "mOnTouchListener, MotionEvent.action is " + event.getAction());
            // Search input starts on the first finger-down on the search field.
            if (MODE_SEARCHINPUT != mode && MODE_SEARCHOUTPUT != mode && v.getId() == org.garrorio.wowtalkbiz.R.id.search_et
                    && MotionEvent.ACTION_DOWN == event.getAction()) {
                setMode(MODE_SEARCHINPUT);
            }
            // Returning false lets the field still run its own touch handling, so it still takes
            // focus and places the cursor.
            return false;
        }
    };
    /**
     * Built with a null handler, so onChange runs on whichever thread delivers the notification.
     * The exit is sent through messageHandler so that the toast and finish happen on the handler's
     * thread.
     */
    public final ContentObserver contentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(!userApi.isUseTaskOn()){
                messageHandler.sendEmptyMessage(MSG_EXIT);
            }
        }
    };
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // While the field is empty, the clear button is hidden but keeps its layout space.
            clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    };
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Accepts search, send, done, or a hardware Enter key-down. event is null for IME
            // actions, hence the null check.
            if (EditorInfo.IME_ACTION_SEARCH == actionId || EditorInfo.IME_ACTION_SEND == actionId ||
                    EditorInfo.IME_ACTION_DONE == actionId ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                inputMethodHelper.hideKeyboard(searchEditText);
                // Get keyword
                String keywords = searchEditText.getText().toString();
                // The search runs on highExecutor with the typed keywords as they are, including
                // an empty string.
                ThreadPools.highExecutor.execute(new BackgroundTaskRunnable(TaskForwardActivity.this, keywords, 1));
            }
            // Returning false leaves the editor free to run its own handling of the action as
            // well.
            return false;
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.garrorio.wowtalkbiz.R.layout.task_forward_list);

        api = ChatDatabase.getInstance(this);
        userApi = AppPreferences.getInstance(this);
        inputMethodHelper = TaskHelper.newInstance(this);
        toaster = new MessageBox(this);

        titleBarLayout = (ViewGroup) findViewById(org.garrorio.wowtalkbiz.R.id.title_bar_layout);
        ((TextView) findViewById(org.garrorio.wowtalkbiz.R.id.title_tv)).setText(getString(org.garrorio.wowtalkbiz.R.string.task_management_title_forward));
        searchLayout = (ViewGroup) findViewById(org.garrorio.wowtalkbiz.R.id.search_layout);
        searchEditText = (EditText) findViewById(org.garrorio.wowtalkbiz.R.id.search_et);
        clearButton = (ImageButton) findViewById(org.garrorio.wowtalkbiz.R.id.field_clear_btn);
        cancelButton = (Button) findViewById(org.garrorio.wowtalkbiz.R.id.cancel_btn);
        searchGlassView = (ImageView) findViewById(org.garrorio.wowtalkbiz.R.id.search_glass_iv);
        taskRecyclerView = (RecyclerView) findViewById(org.garrorio.wowtalkbiz.R.id.task_rv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(org.garrorio.wowtalkbiz.R.id.task_swipe);
        searchedTaskRecyclerView = (RecyclerView) findViewById(org.garrorio.wowtalkbiz.R.id.searched_task_rv);

        findViewById(org.garrorio.wowtalkbiz.R.id.title_back_btn).setOnClickListener(this);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnTouchListener(touchListener);
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchGlassView.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(org.garrorio.wowtalkbiz.R.color.swipe_blue);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
        mode = 1;
        adapter = new TaskForwardListAdapter(this, tasks);
        View headerview = LayoutInflater.from(this).inflate(org.garrorio.wowtalkbiz.R.layout.header_of_share_to_task, null);
        headerview.findViewById(org.garrorio.wowtalkbiz.R.id.createNewTaskTV).setOnClickListener(new ShareToNewTaskListener(this));
        adapter.addHeaderView(headerview);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new CallbackAdapter2(this, 25));
        adapter.t = new ItemClickListener(adapter);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Same spacing as the search list below, except that the boolean argument is false here
        // and true there.
        taskRecyclerView.addItemDecoration(new GridLinearItemDecoration((int) getResources().getDimension(org.garrorio.wowtalkbiz.R.dimen.margin_16), (int) getResources().getDimension(org.garrorio.wowtalkbiz.R.dimen.margin_16), (int) getResources().getDimension(org.garrorio.wowtalkbiz.R.dimen.margin_9), false, (int) getResources().getDimension(org.garrorio.wowtalkbiz.R.dimen.margin_9)));
        taskRecyclerView.setAdapter(adapter);

        // The search adapter also starts on the tasks list. MSG_SEARCH_OUTPUT later hands it
        // searchedTasks, and cancel hands it null.
        searchAdapter = new TaskForwardListAdapter(this, tasks);
        searchAdapter.t = new ItemClickListener(searchAdapter);
        View emptyView = LayoutInflater.from(this).inflate(org.garrorio.wowtalkbiz.R.layout.empty_view_of_search_result_listview, null);
        searchAdapter.setEmptyView(emptyView);
        searchedTaskRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchedTaskRecyclerView.addItemDecoration(new GridLinearItemDecoration((int) getResources().getDimension(org.garrorio.wowtalkbiz.R.dimen.margin_16), (int) getResources().getDimension(org.garrorio.wowtalkbiz.R.dimen.margin_16), (int) getResources().getDimension(org.garrorio.wowtalkbiz.R.dimen.margin_9), true, (int) getResources().getDimension(org.garrorio.wowtalkbiz.R.dimen.margin_9)));
        searchedTaskRecyclerView.setAdapter(searchAdapter);
        // Background work starts on defaultExecutor before handleIntent runs, even though
        // handleIntent may still redirect to login and close this screen.
        ThreadPools.defaultExecutor.execute(new ActivityAction(this, 1));
        handleIntent();

        // Registered here and unregistered in onDestroy, so the feature check stays active for the
        // activity's lifetime.
        ChatDatabase.registerObserver("dummy_task_management", null, contentObserver);

        // Covers the case where the feature was already off before the observer was registered.
        if(!userApi.isUseTaskOn()){
            messageHandler.sendEmptyMessage(MSG_EXIT);
        }
    }

    /**
     * With isMore true, page advances and the loaded tasks stay; with false, the list is emptied
     * and page is left as it is. The refresh spinner is shown before the load is queued on
     * highExecutor with the given cursor.
     */
    public final void loadTasks(long cursor, boolean isMore){
        if(isMore){
            page = page + 1;
        }else{
            tasks.clear();
        }
        swipeRefreshLayout.setRefreshing(true);
        ThreadPools.highExecutor.execute(new TaskRunnable9(cursor, 2, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(contentObserver);
    }

    /**
     * Reads the incoming share; a null intent or missing extras does nothing. Streams take
     * priority: when EXTRA_STREAM holds a single Uri or a list, storage permission is requested
     * and EXTRA_TEXT is not read here. Otherwise any shared text goes to shareText.
     */
    @SuppressLint("CheckResult")
    public final void handleIntent(){
        Intent intent = getIntent();
        if (intent == null) return;

        // Without a login, the share is forwarded to LoginActivity with its extras, its action and
        // source 3, in a fresh task kept out of recents, and this screen closes.
        if (!userApi.isLoggedIn()) {
            Intent i = new Intent();
            i.setClass(this, LoginActivity.class);
            i.putExtras(intent);
            i.putExtra("intent_source", 3);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.putExtra("intent_source_action", intent.getAction());
            startActivity(i);
            finish();
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        if ((Uri) bundle.getParcelable(Intent.EXTRA_STREAM) != null || bundle.getParcelableArrayList(Intent.EXTRA_STREAM) != null) {
            new PermissionHelper(this).requestPermissions(PermissionHelper.storagePermissions, new PermissionResultHandler3(3, this, intent),
                    true);
        } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            final String data = intent.getStringExtra(Intent.EXTRA_TEXT);
            shareText = data;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Drops files and text from the previous share so they are not attached to this one.
        this.filePaths.clear();
        this.shareText = null;
        handleIntent();
    }

    /**
     * Pull-to-refresh restarts from the newest position: it passes Long.MAX_VALUE and discards the
     * loaded tasks.
     */
    public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public final void onRefresh() {
            loadTasks(Long.MAX_VALUE, false);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.garrorio.wowtalkbiz.R.id.title_back_btn:
                finish();
                break;
            // Clearing the text keeps the user in search input instead of returning to the title
            // bar.
            case org.garrorio.wowtalkbiz.R.id.field_clear_btn:
                searchEditText.setText("");
                setMode(MODE_SEARCHINPUT);
                break;
            // Cancel and the search glass both leave search completely: the keyboard is hidden,
            // the text and results are cleared, the adapter is emptied with null, and the title
            // bar is shown.
            case org.garrorio.wowtalkbiz.R.id.cancel_btn:
            case org.garrorio.wowtalkbiz.R.id.search_glass_iv:
                inputMethodHelper.hideKeyboard(searchEditText);
                searchEditText.setText("");
                setMode(MODE_TITLEBAR);
                searchedTasks.clear();
                searchAdapter.h0(null);
                break;
            default:
                break;
        }
    }

    /**
     * Used by both adapters. It reads the task from the adapter it was built with, not from the
     * one passed to the callback.
     */
    public final class ItemClickListener implements ItemChildClickListener2 {

        public final TaskForwardListAdapter adapter;

        public ItemClickListener(TaskForwardListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
            Task task = this.adapter.getData().get(position);
            // Attaching is refused when the on_off_upload_document preference is false; a missing
            // key counts as allowed.
            if (!AppPreferences.preferences.getBoolean("on_off_upload_document", true)) {
                toaster.showShortToast(getString(org.garrorio.wowtalkbiz.R.string.operation_no_permission));
                return;
            }
            Intent intent = new Intent(TaskForwardActivity.this, TaskEditActivity.class);
            intent.putExtra("task_id", task.serverId);
            intent.putExtra("file_path", filePaths);
            intent.putExtra("share_file", true);
            intent.putExtra("edit_mode", true);
            intent.putExtra("share_text", shareText);

            // Request code 7 matches the check in onActivityResult; this screen finishes right
            // after launching the editor.
            startActivityForResult(intent, 7);
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the task editor closes this screen; any other result leaves it open.
        if (Activity.RESULT_OK == resultCode && requestCode == 7) {
            finish();
        }
    }

    @Override
    public final void onResume(){
        super.onResume();
        // Clears the notification with id 1240 whenever the screen comes to the front.
        NotificationHelper.dismissNotification(this, 1240);
    }
}

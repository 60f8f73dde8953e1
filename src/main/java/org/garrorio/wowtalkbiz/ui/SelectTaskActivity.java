/*
 * Lists tasks for the user to pick from and lets them search the list. onCreate binds the views,
 * builds one TaskTopListAdapter for the main list and one for search results, attaches the touch,
 * text and editor listeners, registers taskObserver for "task_info" and calls refreshTasks(true).
 * refreshTasks and the editor listener queue jobs on ThreadPools.highExecutor, and onHandleMessage
 * copies allTasks or searchResults into the lists the adapters hold. The mode field records the
 * search state, and setSearchMode switches the visible views to match it. onDestroy unregisters
 * the observer that onCreate registered.
 */
package org.garrorio.wowtalkbiz.ui;

import unnamed.NetworkUtils;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.task.adapter.TaskTopListAdapter;

import unnamed.AlbumRefreshTask;
import unnamed.AppointmentItemClickListener;
import unnamed.BackgroundJob;
import unnamed.CallbackAdapter2;
import unnamed.DispatchRunnable14;
import unnamed.GridLinearItemDecoration;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.MultiplexListener;
import unnamed.TaskHelper;
import unnamed.TaskStatusClickListener2;
import unnamed.ThreadPools;
import unnamed.ViewTextHelper;

/**
 * 任务选择界面
 */
public class SelectTaskActivity extends BaseActivity implements View.OnClickListener {

    //任务列表
    public final ArrayList<Task> allTasks = new ArrayList<>();

    /**
     * This list object is the one handed to topListAdapter, and at first to searchAdapter as well.
     * It is refilled in place rather than replaced, so the adapters keep a valid reference.
     */
    public final ArrayList<Task> shownTasks = new ArrayList<>();

    //上次的刷新时间
    public long lastRefreshTime = Long.MAX_VALUE;
    //顶部的任务列表
    public RecyclerView taskList;
    /**
     * Drives the main task list. It has an empty view, a footer entry and a load-more module, all
     * set up in onCreate.
     */
    public TaskTopListAdapter topListAdapter;
    public ViewGroup titleBar;
    public ViewGroup searchLayout;
    public EditText searchEdit;
    public ImageButton clearButton;
    public Button cancelButton;
    public RecyclerView searchResultList;
    public TaskTopListAdapter searchAdapter;
    /**
     * Raw search hits. On MSG_REFRESH_SEARCH_LIST they are copied into searchDisplay, and the
     * cancel or glass click clears them.
     */
    public ArrayList<Task> searchResults = new ArrayList<>();
    public ImageView searchGlass;
    public TaskHelper inputHelper;
    public org.weldabex.api.ChatDatabase apiManager;
    public org.weldabex.api.WebServerIF taskManager;
    public org.weldabex.api.AppPreferences userManager;
    //操作失败时弹出框提示
    public MessageBox dialogHelper;

    /**
     * Holds INITIAL_MODE, INPUT_TEXT, SEARCH_INPUT or SEARCH_RESULT. onCreate starts it at
     * INITIAL_MODE, which setSearchMode has no view case for.
     */
    public int mode;
    public static final int DEFAULT_MODE = 0;
    //查询时，显示的内容
    public final ArrayList<Task> searchDisplay = new ArrayList<>();
    //异步刷新数据用的Handler
    public final BaseActivity.MessageHandler handler = new BaseActivity.MessageHandler(this);

    /**
     * Message codes matched against msg.what in onHandleMessage.
     */
    private static final int MSG_REFRESH_LIST = 0;
    private static final int MSG_REFRESH_SEARCH_LIST = 1;
    private static final int MSG_MODIFY_FAILED = 2;


    @Override
    public final void onHandleMessage(Message msg) {
        // For MSG_REFRESH_LIST, arg2 == 1 is passed as setTasks' flag. An arg1 of 1 calls
        // loadMoreComplete so more pages can still load; any other value calls loadMoreEnd(true).
        switch (msg.what) {
            case MSG_REFRESH_LIST:
                // Clear plus addAll keeps the same list instance that the adapter already holds.
                shownTasks.clear();
                shownTasks.addAll(allTasks);
                //传入的参数为tasks，使用adapter更新数据
                topListAdapter.setTasks(shownTasks, msg.arg2 == 1);
                if (msg.arg1 == 1) {
                    topListAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    topListAdapter.getLoadMoreModule().loadMoreEnd(true);
                }
                // The search box is shown only while at least one task is listed.
                if (shownTasks.isEmpty()) {
                    searchLayout.setVisibility(View.GONE);
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                }
                dialogHelper.dismissWaitDialog();
                break;
            case MSG_REFRESH_SEARCH_LIST:
                searchDisplay.clear();
                searchDisplay.addAll(searchResults);
                // The mode switches before the data is set: the main list is hidden and
                // searchResultList is shown, then searchAdapter is moved onto searchDisplay.
                setSearchMode(SEARCH_RESULT);
                searchAdapter.setTasks(searchDisplay, false);
                break;
            case MSG_MODIFY_FAILED:
                // The failure message appears only while the network is connected; offline,
                // nothing is shown.
                if (NetworkUtils.isNetworkConnected(getBaseContext())) {
                    dialogHelper.showDelayedMessage(null, getString(R.string.task_management_dialog_modify_failed));
                }
                if (shownTasks.isEmpty()) {
                    searchLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    private static final int INITIAL_MODE = 1;
    private static final int INPUT_TEXT = 2;
    private static final int SEARCH_INPUT = 3;
    private static final int SEARCH_RESULT = 4;

    /**
     * Only INPUT_TEXT, SEARCH_INPUT and SEARCH_RESULT change views; any other value is only stored
     * in mode. For example, tapping the box from INPUT_TEXT enters SEARCH_INPUT, which hides the
     * title bar, shows cancel and the glass, and focuses the field.
     */
    public final void setSearchMode(int type) {
        mode = type;
        switch (mode) {
            case INPUT_TEXT: {
                titleBar.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                taskList.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.GONE);
                searchGlass.setVisibility(View.GONE);
                // Dropping focus leaves the field without a cursor once search is left.
                searchEdit.clearFocus();
            }
            break;
            case SEARCH_INPUT: {
                titleBar.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                taskList.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.GONE);
                searchGlass.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
            break;
            case SEARCH_RESULT: {
                titleBar.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                // SEARCH_RESULT leaves the focus as it is and swaps the main list for the result
                // list.
                taskList.setVisibility(View.GONE);
                searchResultList.setVisibility(View.VISIBLE);
                searchGlass.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 刷新任务列表
     */
    public final void refreshTasks(final boolean useCache) {
        // A UI-thread runnable is posted first, then BackgroundJob is queued with useCache.
        // onCreate passes true and taskObserver passes false.
        runOnUiThread(new DispatchRunnable14(this, 21));
        ThreadPools.highExecutor.execute(new BackgroundJob(this, useCache, 2));
    }

    /**
     * 页面跳转结果判断
     * @param requestCode id
     * @param resultCode 结果码
     * @param data 结果
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK is forwarded. The returned Intent becomes this
        // activity's result and the screen closes; any other result is ignored.
        if (RESULT_OK == resultCode && requestCode == 1001) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.cancel_btn:
            // Cancel and the glass both leave search. setText("") runs first, so the text watcher
            // may switch to SEARCH_INPUT, and the following setSearchMode(INPUT_TEXT) overrides
            // that. Both result lists are then emptied.
            case R.id.search_glass_img:
                inputHelper.hideKeyboard(searchEdit);
                searchEdit.setText("");
                setSearchMode(INPUT_TEXT);
                searchResults.clear();
                searchDisplay.clear();
                searchAdapter.setTasks(searchDisplay, false);
                break;

            // Clears only the text and stays in input mode with the keyboard reopened. The result
            // lists are left as they are.
            case R.id.field_clear_btn:
                searchEdit.setText("");
                setSearchMode(SEARCH_INPUT);
                ViewTextHelper.showKeyboard(searchEdit);
                break;

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_select_list);
        //初始化DB
        apiManager = ChatDatabase.getInstance(this);
        //通过newInstance获取类对象
        inputHelper = TaskHelper.newInstance(this);
        dialogHelper = new MessageBox(this);
        //通过getInstance获取单例对象
        userManager = AppPreferences.getInstance(this);
        taskManager = WebServerIF.getInstance2(this);
        //关联DB同步
        ChatDatabase.registerObserver("task_info", null, taskObserver);
        //设置标题栏信息
        titleBar = findViewById(R.id.title_bar_layout);
        //设置文本
        TextView title = findViewById(R.id.title_tv);
        title.setText(R.string.title_tasklist_multilink);
        searchLayout = findViewById(R.id.search_layout);
        searchEdit = findViewById(R.id.search_et);
        clearButton = findViewById(R.id.field_clear_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        searchGlass = findViewById(R.id.search_glass_img);
        //任务的列表信息
        taskList = findViewById(R.id.task_list);
        searchResultList = findViewById(R.id.layout_searched_lists);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        searchEdit.setOnTouchListener(touchListener);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(editorListener);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchGlass.setOnClickListener(this);
        // Starting outside both search modes lets the first touch on the field enter SEARCH_INPUT.
        mode = INITIAL_MODE;
        //列表的显示区域
        final int padding_16 = (int) getResources().getDimension(R.dimen.margin_16);
        final int padding_12 = (int) getResources().getDimension(R.dimen.margin_12);
        // The same decoration instance is added to both lists.
        final GridLinearItemDecoration itemDecoration = new GridLinearItemDecoration(padding_16, padding_16, padding_12, true, padding_12);
        //取得空View的View
        final View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_of_listview, null);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(R.string.new_no_tasks_indicate);
        topListAdapter = new TaskTopListAdapter(this, null);
        // The inflated empty view is handed to the adapter through f0.
        topListAdapter.f0(emptyView);
        final View footerView = LayoutInflater.from(this).inflate(R.layout.listitem_closed_task_entry, null);
        footerView.setOnClickListener(new TaskStatusClickListener2(this));
        // The footer entry's clicks go to TaskStatusClickListener2.
        topListAdapter.addFooterView(footerView);
        topListAdapter.getLoadMoreModule().setEnableLoadMore(true);
        topListAdapter.setTasks(shownTasks, false);
        topListAdapter.hideActions = true;
        // Load-more requests from the list go to MultiplexListener.
        topListAdapter.getLoadMoreModule().setOnLoadMoreListener(new MultiplexListener(this, 21));
        //设置回调
        topListAdapter.t = new AppointmentItemClickListener(this, 22);
        //布局设置为纵向
        taskList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        taskList.addItemDecoration(itemDecoration);
        taskList.setAdapter(topListAdapter);
        //搜索的布局
        searchAdapter = new TaskTopListAdapter(this, null);
        // searchAdapter shows shownTasks until the first search result moves it onto
        // searchDisplay.
        searchAdapter.setTasks(shownTasks, false);
        searchAdapter.hideActions = true;
        final View searchEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_of_search_result_listview, null);
        searchAdapter.f0(searchEmptyView);
        searchAdapter.t = new CallbackAdapter2(this, 22);
        searchResultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchResultList.addItemDecoration(itemDecoration);
        searchResultList.setAdapter(searchAdapter);
        // The first load passes true for useCache; later loads from the observer pass false.
        refreshTasks(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops taskObserver from calling refreshTasks after the activity is gone.
        ChatDatabase.unregisterObserver(taskObserver);
    }

    //查询界面函数
    public final TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {

        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search runs on the IME send, search or done actions, or on a hardware Enter
            // key-down. event is null for IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event
                    .getAction())) {

                final String keywords = searchEdit.getText().toString().trim();
                // Blank input does not search; for example, "  " trims to "" and returns here.
                if (TextUtils.isEmpty(keywords))
                    return false;

                inputHelper.hideKeyboard(searchEdit);
                // The trimmed keyword goes to AlbumRefreshTask on highExecutor. Both paths return
                // false, so the default editor handling still runs.
                ThreadPools.highExecutor.execute(new AlbumRefreshTask(SelectTaskActivity.this, keywords, 2));
            }

            return false;
        }
    };
    public final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

            // The clear button follows the untrimmed text, so "  " still shows it.
            clearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);

            // Text that becomes blank drops any other mode to SEARCH_INPUT. Deleting the last
            // character of a query while results are shown brings the main list back.
            if (TextUtils.isEmpty(s.toString().trim()) && SEARCH_INPUT != mode) {
                setSearchMode(SEARCH_INPUT);
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }
    };
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            Logger2.log("SelectTaskActivity", "mOnTouchListener, MotionEvent.action is " + event.getAction());

            // ACTION_DOWN on search_et outside both search modes enters SEARCH_INPUT. Returning
            // false lets the EditText still handle the touch.
            if (SEARCH_INPUT != mode && SEARCH_RESULT != mode
                    && v.getId() == R.id.search_et
                    && event.getAction() == MotionEvent.ACTION_DOWN) {
                //如果不是在搜索界面，点击搜索框，则显示输入界面
                setSearchMode(SEARCH_INPUT);
            }
            return false;
        }
    };

    /**
     * 列表的数据变化监听
     */
    public final ContentObserver taskObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // While search results are shown, data changes do not reload the main list.
            if (mode != SEARCH_RESULT)
                refreshTasks(false);
        }
    };


}

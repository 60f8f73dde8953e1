/*
 * Shows closed or expired tasks in a RecyclerView, chosen by the "task_expire" extra, fed by a
 * TaskListViewModel. With the "select_mode" extra it becomes a picker with an inline search box,
 * and a picked task is returned as JSON in the result. onCreate binds the views, sets the view
 * model's filter type and offset, starts a loader on a background executor and turns on the
 * refresh spinner, then observes state for the full list and pendingState for search results. Each
 * observed TaskListState becomes TaskItem rows, plus a FooterItem for the full list, handed to the
 * adapter. The search UI's mode is held in currentState and changed only through switchState.
 */
package org.garrorio.wowtalkbiz.wow.task;

import androidx.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

import unnamed.BindingItem;
import unnamed.ItemAdapter;
import unnamed.CallbackDispatcher5;
import unnamed.ClosedTaskLoader;
import unnamed.DeleteTaskClickListener;
import unnamed.ExpiredTaskLoader;
import unnamed.ForwardHelper;
import unnamed.GridLinearItemDecoration;
import unnamed.ListitemTopTaskBinding;
import unnamed.LoadingStateBinding;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.SearchSourceType;
import unnamed.TaskCopyClickListener;
import unnamed.TaskDetailClickListener;
import unnamed.TaskEditClickListener;
import unnamed.TaskHelper;
import unnamed.TaskShareClickListener;
import unnamed.ThreadPools;

/**
 * 지정된 작업 상태의 작업목록을 표시하는 Activity. 일부 UI 요소는 사용자 작업에 따라 변경됩니다.
 * <p>
 *     내부적으로는 TaskListViewModel 을 사용합니다.<br/>
 *     작업목록의 데이터는 TaskListViewModel.taskState의 변화를 통해 수신됩니다.<br/>
 *     작업 검색 결과는 TaskListViewModel.pendingState 의 변화를 통해 수신됩니다.
 * </p>
 */
public class NewTaskStatusSelectedListActivity extends BaseActivity
        implements View.OnClickListener, TaskListViewModel.TaskListView {

    ///////////////////////////////////
    // 작업목록 표시용 RecyclerView 의 Adapter, LayoutManager 등.

    public ItemAdapter taskAdapter;
    public RecyclerView taskRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View emptyView;
    public View emptySearchedView;
    public ViewGroup titleBar;
    public ViewGroup searchLayout;
    public EditText searchEditText;
    public Button cancelButton;
    public ImageView searchGlassView;

    /**
     * ViewModel 이 가지는 작업 데이터들로부터 생성되는 작업목록 엔트리 작업목록에서의 위치 등의 정보를 가진다.
     */
    public final class TaskItem extends BindingItem {

        /**
         * Adapter position of this row, rewritten on every bind; all three click listeners use it
         * to index viewModel.tasks, so they rely on that list having the same order as the rows
         * given to the adapter.
         */
        public int position;
        /**
         * View-model entry this row displays; its taskId also serves as the row's stable id.
         */
        public final TaskListViewModel.TaskItem item;

        public TaskItem(TaskListViewModel.TaskItem item) {
            this.item = item;
        }

        /**
         * Every conditional view is set on each bind because row views are recycled: the top mark,
         * new mark and team name are always hidden, and the date and overdue rows follow the item.
         * Example: dateText "Mon" with overdueText null shows the date row and hides the overdue
         * row.
         */
        @Override
        public final void bind(ViewDataBinding viewBinding, int position) {
            ListitemTopTaskBinding binding = (ListitemTopTaskBinding)viewBinding;
            this.position = position;
            binding.topMarkIcon.setVisibility(View.GONE);
            binding.newMarkIcon.setVisibility(View.GONE);
            // With a null title setText is not called, so the title view keeps the text it already
            // had.
            if (item.title != null)
                binding.titleView.setText(item.title);
            binding.senderNameView.setText(item.senderName);
            binding.senderNameView.setTextColor(item.senderColor);
            // The deleted label is visible exactly when the sender is hidden; its text is set in
            // either case.
            binding.deletedLabelView.setVisibility(item.senderHidden ? View.VISIBLE : View.GONE);
            binding.deletedLabelView.setText(item.deletedLabel);
            View.OnClickListener senderNameListener;
            // Tapping the sender area opens the contact screen only outside select mode and when
            // the sender is visible; otherwise it acts like tapping the row, which opens or picks
            // the task.
            if (!selectMode && item.senderVisible)
                senderNameListener = openClickListener;
            else
                senderNameListener = selectListener;
            binding.senderArea.setOnClickListener(senderNameListener);
            if (item.dateText != null) {
                binding.dateLayout.setVisibility(View.VISIBLE);
                binding.dateView.setText(item.dateText);
                binding.dateView.setTextColor(item.dateColor);
                if (item.overdueText != null) {
                    binding.overdueLayout.setVisibility(View.VISIBLE);
                    binding.overdueView.setText(item.overdueText);
                } else
                    binding.overdueLayout.setVisibility(View.GONE);
            } else {
                binding.dateLayout.setVisibility(View.GONE);
                binding.overdueLayout.setVisibility(View.GONE);
            }
            binding.teamNameView.setVisibility(View.GONE);
            binding.statusIconView.setBackgroundResource(item.statusIcon);
            binding.itemLayout.setOnClickListener(selectListener);
            // In select mode the overflow button is hidden and its listener is cleared, so a
            // recycled row cannot open the menu.
            if (selectMode) {
                binding.menuButton.setVisibility(View.GONE);
                binding.menuButton.setOnClickListener(null);
            } else {
                binding.menuButton.setVisibility(View.VISIBLE);
                binding.menuButton.setOnClickListener(menuListener);
            }
        }

        /**
         * Disables the tapped view and posts ReenableClickRunnable one second later, so repeated
         * taps within that second are ignored.
         */
        public final View.OnClickListener openClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.setEnabled(false);
                new android.os.Handler().postDelayed(new ReenableClickRunnable(v), 1000);
                TaskListViewModel model = outerActivity().viewModel;
                Task task = model.tasks.get(position);
                // The task's creator is its sender; the buddy is looked up once and kept on the task.
                if (task.owner == null)
                    task.owner = model.api.getBuddy(task.creatorId);
                // When no buddy is found for the creator id, the tap falls back to opening the
                // task itself.
                Buddy sender = task.owner;
                if (sender == null) {
                    ((NewTaskStatusSelectedListActivity) model.view).openTask(task);
                } else {
                    NewTaskStatusSelectedListActivity activity = (NewTaskStatusSelectedListActivity) model.view;
                    // A sender with an empty user id does nothing. The contact screen gets type 1
                    // when the id equals the signed-in user's uid and 1001 otherwise; for example,
                    // myUid "a" and sender "b" gives 1001, and an empty myUid also gives 1001.
                    if (!TextUtils.isEmpty(sender.userId)) {
                        String myUid = AppPreferences.getInstance(activity).getMyUid();
                        int type = !TextUtils.isEmpty(myUid) && myUid.equals(sender.userId) ? 1 : 1001;
                        ContactInfoActivity.launchContactInfo(activity, sender.userId, type);
                    }
                }
            }
        };

        /**
         * Tapping the row body uses the same one-second disable, then hands the task to openTask,
         * which either returns it as the result or opens it.
         */
        public final View.OnClickListener selectListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.setEnabled(false);
                new android.os.Handler().postDelayed(new ReenableSelectRunnable(v), 1000);
                TaskListViewModel model = outerActivity().viewModel;
                Task task = model.tasks.get(position);
                ((NewTaskStatusSelectedListActivity) model.view).openTask(task);
            }
        };

        /**
         * Builds a bottom sheet of actions for this row's task; the listener objects each receive
         * the activity, the board and the task.
         */
        public final View.OnClickListener menuListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                TaskListViewModel model = outerActivity().viewModel;
                Task task = model.tasks.get(position);
                NewTaskStatusSelectedListActivity activity = (NewTaskStatusSelectedListActivity) model.view;
                // No menu is shown for a null task or one with attempts equal to 1; openTask
                // ignores the same tasks.
                if (task != null && task.attempts != 1) {
                    BottomButtonBoard board = new BottomButtonBoard(activity);
                    board.addButton(0, activity.getString(R.string.task_management_option_copy), 0,
                            new TaskCopyClickListener(activity, board, task));
                    String myUid = activity.accountManager.getMyUid();
                    // Copy, detail and share are always offered; edit is added only when
                    // TaskHelper reports a nonzero role for the current user on this task.
                    if (TaskHelper.getUserRole(myUid, task) != 0) {
                        board.addButton(0, activity.getString(R.string.task_management_edit_task_title), 0,
                                new TaskEditClickListener(activity, board, task));
                    }
                    board.addButton(0, activity.getString(R.string.task_management_detail_task), 0,
                            new TaskDetailClickListener(activity, board, task));
                    board.addButton(0, activity.getString(R.string.action_sheet_task_share), 0,
                            new TaskShareClickListener(activity, board, task));
                    // 작성자만 삭제할 수 있다.
                    if (activity.accountManager.getMyUid().equals(task.creatorId)) {
                        // Delete is added last, only when the current uid equals the task's
                        // creator id, and is the only button given 1 as its third argument.
                        board.addButton(0, activity.getString(R.string.task_management_delete_task), 1,
                                new DeleteTaskClickListener(activity, board, task));
                    }
                    board.show();
                }
            }
        };

        @Override public final int getLayoutRes() {
            return R.layout.listitem_top_task;
        }

        /**
         * Uses the server-side task id from the view-model item as this row's stable id.
         */
        @Override public final long getStableId() {
            return item.taskId;
        }

        /**
         * Gives the listener objects access to the enclosing activity and its view model.
         */
        private NewTaskStatusSelectedListActivity outerActivity() {
            return NewTaskStatusSelectedListActivity.this;
        }
    }

    /**
     * 작업목록의 마지막 라인. "더보기" 버튼을 제공한다.
     */
    public final class FooterItem extends BindingItem {
        /**
         * Footer label text, shown only on the load-more button.
         */
        public final String text;
        public final boolean showLoadMore;
        /**
         * Starts false and becomes true once load more is tapped; because each state update
         * creates a new FooterItem, the flag resets with the next list.
         */
        public boolean footerLoaded = false;

        public FooterItem(String text, boolean showLoadMore) {
            this.text = text;
            this.showLoadMore = showLoadMore;
        }

        @Override
        public final void bind(ViewDataBinding viewBinding, int position) {
            LoadingStateBinding binding = (LoadingStateBinding)viewBinding;
            binding.titleView.setText(text);
            // showLoadMore true and not yet tapped shows the clickable label; after a tap the
            // label hides and the progress bar shows; with showLoadMore false both are hidden.
            if (showLoadMore && !footerLoaded) {
                binding.titleView.setVisibility(View.VISIBLE);
                binding.titleView.setOnClickListener(loadMoreListener);
                binding.progressBar.setVisibility(View.GONE);
            } else {
                binding.titleView.setVisibility(View.GONE);
                binding.progressBar.setVisibility(footerLoaded ? View.VISIBLE : View.GONE);
            }
        }
        @Override public final int getLayoutRes() {
            return R.layout.listitem_task_list_footer;
        }

        public final View.OnClickListener loadMoreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the view model for more data, then switches the footer views by id directly
                // instead of waiting for a rebind; footerLoaded keeps a later rebind in the
                // loading look.
                outerActivity().viewModel.refresh();
                AppCompatActivity activity = outerActivity();
                activity.findViewById(R.id.task_footer_loading).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.task_footer).setVisibility(View.GONE);
                footerLoaded = true;
            }
        };

        private NewTaskStatusSelectedListActivity outerActivity() {
            return NewTaskStatusSelectedListActivity.this;
        }
    }

    ///////////////////////////////

    public TaskHelper taskManager;
    /**
     * Source of the current user's uid for the menu's edit and delete checks.
     */
    public AppPreferences accountManager;
    public MessageBox dialogHelper;
    /**
     * Created in onCreate through ViewModelProvider; every row listener reads its tasks list and
     * view from here.
     */
    public TaskListViewModel viewModel;

    /**
     * Set from the "task_expire" extra; it picks the title, the empty text, filter type 2 or 1,
     * the loader class and the search source type.
     */
    public boolean expiredMode;
    /**
     * true when this screen is opened to pick a task; a picked task is returned as the result.
     */
    public boolean selectMode;


    /**
     * Only non-null tasks whose attempts is not 1 are handled. In select mode the task is returned
     * as JSON and the screen closes; otherwise it opens a detail or create screen.
     */
    public final void openTask(Task task) {
        if (null != task && 1 != task.attempts)
            if (selectMode) {
                Intent intent = new Intent();
                // The result carries the task JSON under "contentJsonStr" with RESULT_OK.
                String taskJson = ForwardHelper.buildTaskJson(this, task);
                intent.putExtra("contentJsonStr", taskJson);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent;
                // attempts 0 opens the detail screen by server id; any other allowed value, for
                // example 2, opens the create screen by local id with the upload-failed flag and
                // the attempts value.
                if (task.attempts == 0) {
                    // 업로드 완료된 작업: 작업 상세보기
                    intent = new Intent(this, TaskDetailActivity.class);
                    intent.putExtra("task_id", task.serverId);
                } else {
                    // 업로드 미완료된 작업: 작업 작성 화면에서 오프라인 데이터를 불러오기
                    intent = new Intent(this, NewTaskCreateActivity.class);
                    intent.putExtra("task_upload_failed", true);
                    intent.putExtra("task_id", task.id);
                    intent.putExtra("task_uploading", task.attempts);
                }
                startActivity(intent);
            }
    }

    /**
     * ViewModel 이 제공하는 작업 데이터를 관찰하고, 변화가 있을 때 UI 에 표시하는 옵저버.
     * viewModel.taskState 와 연결됨.
     */
    public final Observer<Object> taskListObserver = new Observer<Object>() {
        @Override
        public final void onChanged(Object value) {
            // Casts the value to TaskListState, so only that type may be posted to the observed
            // data.
            TaskListViewModel.TaskListState state = (TaskListViewModel.TaskListState) value;
            ArrayList<TaskListViewModel.TaskItem> items = state.items;
            // An empty list shows the empty view and hides the whole refresh layout, list
            // included.
            if (items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // Builds one row per item and always appends one footer, so a list of 3 tasks
                // gives 4 adapter items; the footer's text and load-more flag come from the state.
                ArrayList<BindingItem> rvData = new ArrayList<>();
                for (TaskListViewModel.TaskItem item : items)
                    rvData.add(new TaskItem(item));
                rvData.add(new FooterItem(state.footerText, state.canLoadMore));
                taskAdapter.setItems(rvData);
                // Stops the spinner started in onCreate or by pull-to-refresh once a non-empty
                // list is shown.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    ///////////////////////////////
    // 사용자가 검색 요청을 했을 때의 작업 데이터를 관찰하고, UI 에 표시할 옵저버.
    // viewModel.pendingState 와 연결됨.

    public static final int STATE_NONE = 0;
    /**
     * Initial value of currentState; switchState has no branch for it, so it only ensures the
     * first switch to another state runs.
     */
    private static final int STATE_TASK_LIST = 1;
    private static final int STATE_FOCUS = 2;
    private static final int STATE_START_SEARCH = 3;
    private static final int STATE_END_SEARCH = 4;

    /**
     * Written only by switchState, except for this initial value.
     */
    public int currentState = STATE_TASK_LIST;

    // Shows or hides the title bar and the search controls for the given state.
    public final void switchState(int toState) {
        // Returns early on a repeated state, so a second touch or a second result does not reset
        // focus or visibility.
        if (currentState == toState)
            return;

        currentState = toState;
        // Both empty views are hidden on every state change; the observers show the right one
        // again when data arrives.
        emptyView.setVisibility(View.GONE);
        emptySearchedView.setVisibility(View.GONE);
        switch (toState) {
            // Returns to the normal list: title bar back, search box idle without cancel or
            // magnifier, pull-to-refresh enabled, focus cleared.
            case STATE_FOCUS: {
                titleBar.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                swipeRefreshLayout.setEnabled(true);
                taskRecyclerView.setVisibility(View.VISIBLE);
                searchGlassView.setVisibility(View.GONE);
                searchEditText.clearFocus();
            }
            break;

            // Typing mode: title bar hidden, cancel and magnifier shown, pull-to-refresh disabled,
            // and the edit text takes focus.
            case STATE_START_SEARCH: {
                titleBar.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(false);
                taskRecyclerView.setVisibility(View.VISIBLE);
                searchGlassView.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
            }
            break;

            // Results mode: same as typing mode except the magnifier is hidden and focus is left
            // as it is.
            case STATE_END_SEARCH: {
                titleBar.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(false);
                taskRecyclerView.setVisibility(View.VISIBLE);
                searchGlassView.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Search results always switch to the results mode first and, unlike the full list, get no
     * footer row, so they offer no load more.
     */
    public final Observer<Object> selectedTaskObserver =
            new Observer<Object>() {
                @Override
                public final void onChanged(Object value) {
                    TaskListViewModel.TaskListState state = (TaskListViewModel.TaskListState) value;
                    // 서치 작업 목록을 수신하면:
                    // 작업 목록이 비어 있을 때, 아무 검색 결과도 없었음을 표시하는 View 를 표시
                    // 작업 목록이 비어 있지 않을 때, UI 작업목록을 갱신
                    switchState(STATE_END_SEARCH);
                    // An empty result shows the no-result view instead of the list; a non-empty
                    // one replaces the adapter rows.
                    ArrayList<TaskListViewModel.TaskItem> items = state.items;
                    if (items.isEmpty()) {
                        emptySearchedView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        emptySearchedView.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ArrayList<BindingItem> rvData = new ArrayList<>();
                        for (TaskListViewModel.TaskItem item : items)
                            rvData.add(new TaskItem(item));
                        taskAdapter.setItems(rvData);
                    }
                }
            };

    /**
     * 검색 탭에서 사용되는 리스너 모음.
     */
    public final TextView.OnEditorActionListener searchEditorActionListener =
            new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Search, Send, Done, or an Enter key down starts a search; returning false
                    // lets the editor handle the action as well.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null
                            && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // Hides the keyboard and runs the search for the current text on the
                        // default executor; results come back through pendingState and
                        // selectedTaskObserver.
                        taskManager.hideKeyboard(searchEditText);
                        ThreadPools.defaultExecutor.execute(
                                new TaskSearchRunnable(viewModel, searchEditText.getText().toString()));
                    }
                    return false;
                }
            };

    public final View.OnTouchListener searchTouchListener =
            new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    Logger2.log("NewTaskStatusSelectedListActivity", "mOnTouchListener, MotionEvent.action is "
                            + event.getAction());
                    // Only an ACTION_DOWN on the search edit text while not already searching
                    // enters typing mode; returning false lets the EditText still handle the touch
                    // for focus and cursor.
                    if (currentState != STATE_START_SEARCH && currentState != STATE_END_SEARCH && v.getId() == R.id.search_et && event.getAction() == MotionEvent.ACTION_DOWN) {
                        switchState(STATE_START_SEARCH);
                    }
                    return false;
                }
            };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and the magnifier both leave search: hide the keyboard, clear the text,
            // return to the list mode and reload the full list.
            case R.id.cancel_btn:
            case R.id.search_glass_iv:
                taskManager.hideKeyboard(searchEditText);
                searchEditText.setText("");
                switchState(STATE_FOCUS);
                viewModel.reload();
                break;
            // Clearing the field keeps the user in typing mode with an empty query.
            case R.id.field_clear_btn:
                searchEditText.setText("");
                switchState(STATE_START_SEARCH);
                break;
            case R.id.title_back_btn:
                finish();
                break;
            // Outside select mode the search bar opens SearchActivity, whose source type follows
            // expiredMode.
            case R.id.not_focus_search_layout: {
                Intent intent = new Intent(this, SearchActivity.class);
                if (expiredMode)
                    intent.putExtra("source_type", SearchSourceType.EXPIRED_TASK.value());
                else
                    intent.putExtra("source_type", SearchSourceType.CLOSED_TASK.value());
                startActivity(intent);
            }
            break;
        }
    }

    ///////////////////////
    // 기타

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Views are looked up before the view model is created, because the observers and the
        // spinner code further down use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closed_task_list);
        taskManager = TaskHelper.newInstance(this);
        accountManager = AppPreferences.getInstance(this);
        dialogHelper = new MessageBox(this);

        Intent intent = getIntent();
        // Both extras default to false, so a plain launch shows closed tasks in normal mode.
        expiredMode = intent.getBooleanExtra("task_expire", false);
        selectMode = intent.getBooleanExtra("select_mode", false);
        titleBar = (ViewGroup) findViewById(R.id.title_bar_layout);
        // 제목 표시용 TextView 에 문자열 지정
        TextView titleView = (TextView) findViewById(R.id.title_tv);
        if (expiredMode) {
            titleView.setText(R.string.task_file_expired_or_soon_title);
        } else {
            titleView.setText(R.string.new_task_close_task);
        }
        // 좌측 상단 '이전' 화살표. 이 화면을 끝낸다.
        ((ImageView) findViewById(R.id.title_back_btn)).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);

        //inner margin
        final int lr_inner_margin = (int) getResources().getDimension(R.dimen.margin_16);
        // Margins from dimension resources are cast to whole pixels for the item decoration.
        final int top_inner_margin = (int) getResources().getDimension(R.dimen.margin_12);

        taskRecyclerView = (RecyclerView) findViewById(R.id.task_rv);
        // The empty views are looked up only while emptyView is still null; the text depends on
        // expiredMode and the create-task hint is always hidden.
        if (emptyView == null) {
            emptyView = findViewById(R.id.empty_view);
            TextView emptyTextView = (TextView) emptyView.findViewById
                    (R.id.task_data_empty_txt);
            if (expiredMode) {
                emptyTextView.setText(R.string.new_no_tasks_indicate);
            } else {
                emptyTextView.setText(R.string.new_no_closed_tasks_indicate);
            }
            emptyView.findViewById(R.id.hint_for_create_task).setVisibility(View.GONE);
            emptySearchedView = findViewById(R.id.empty_view_searched);
        }

        // The adapter starts empty and is filled only by the two observers.
        taskAdapter = new ItemAdapter<>();
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskRecyclerView.addItemDecoration(new GridLinearItemDecoration(
                lr_inner_margin, lr_inner_margin, top_inner_margin, true, top_inner_margin));
        taskRecyclerView.setAdapter(taskAdapter);
        searchGlassView = (ImageView) findViewById(R.id.search_glass_iv);
        View notFocusSearch = findViewById(R.id.not_focus_search_layout);
        searchLayout = (ViewGroup) findViewById(R.id.search_layout);
        // Select mode shows the inline search box and wires its touch, editor and button
        // listeners; otherwise the inline box is hidden and the placeholder bar opens
        // SearchActivity.
        if (selectMode) {
            searchLayout.setVisibility(View.VISIBLE);
            notFocusSearch.setVisibility(View.GONE);
            searchEditText = (EditText) findViewById(R.id.search_et);
            cancelButton = (Button) findViewById(R.id.cancel_btn);
            searchEditText.setOnTouchListener(searchTouchListener);
            searchEditText.setOnEditorActionListener(searchEditorActionListener);
            // Makes the keyboard's action key a search key, which the editor listener accepts.
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            findViewById(R.id.field_clear_btn).setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            searchGlassView.setOnClickListener(this);
        } else {
            searchLayout.setVisibility(View.GONE);
            notFocusSearch.setVisibility(View.VISIBLE);
            notFocusSearch.setOnClickListener(this);
        }

        // 새로고침 View
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_view);
        // The same colour is given for all four spinner colours.
        swipeRefreshLayout.setColorSchemeResources(
                R.color.swipe_blue,
                R.color.swipe_blue,
                R.color.swipe_blue,
                R.color.swipe_blue
        );
        swipeRefreshLayout.setOnRefreshListener(
                new CallbackDispatcher5(this, 21)
        );
        swipeRefreshLayout.setProgressViewOffset(false, 20, 50);

        ///////////////////////
        // 뷰를 만들었다. 데이터를 로딩한다.

        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(TaskListViewModel.class);
        // The view reference is set before the loaders start and is read back just below to start
        // the spinner.
        viewModel.view = this;
        if (expiredMode) {
            // Expired mode uses filter type 2 and closed mode filter type 1; both start from
            // offset 0 with their own loader on the default executor.
            viewModel.filterType = 2;
            viewModel.offset = 0;
            ThreadPools.defaultExecutor.execute(new ExpiredTaskLoader(viewModel, 0));
        } else {
            viewModel.filterType = 1;
            viewModel.offset = 0;
            ThreadPools.defaultExecutor.execute(new ClosedTaskLoader(viewModel, 0));
        }
        // 로딩 중임을 표시한다.
        TaskListViewModel.TaskListView listView = viewModel.view;
        // Starts the spinner through viewModel.view, which was just set to this activity;
        // taskListObserver stops it when a non-empty list arrives.
        if (listView != null) {
            SwipeRefreshLayout refreshLayout = ((NewTaskStatusSelectedListActivity) listView).swipeRefreshLayout;
            if (refreshLayout != null)
                refreshLayout.setRefreshing(true);
        }
        // Observing with this activity as lifecycle owner ties both observers to the activity's
        // lifecycle.
        viewModel.state.observe(this, taskListObserver);
        // 키보드로 [검색]을 누르면 이 옵저버를 통해 검색 결과가 수신된다.
        viewModel.pendingState.observe(this, selectedTaskObserver);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 with RESULT_OK reloads the list, because the task data may have
        // changed.
        switch (requestCode) {
            case 9: {
                if (resultCode == RESULT_OK) {
                    // 작업 데이터가 바뀌었을 수 있으니 다시 불러오자.
                    viewModel.reload();
                }
            }
            break;
        }
    }
}

/*
 * Shows a read-only, day-by-day history of one chat target's messages. onCreate reads the target
 * from the intent and sets up the RecyclerView with a MessageDetailAdapter. It also creates a
 * ChattingViewModel flagged read-only and a ChatHistoryLoaderImpl whose view is this activity,
 * then starts the first load. The date buttons and the date picker change selectedTime and reload
 * through loadMessages, which checks the network, shows a spinner or a wait dialog, and hands off
 * to historyLoader. Database observers and an EventBus subscription keep the list current;
 * onDestroy removes both and drops history tasks from the shared RequestManager.
 */
package org.garrorio.wowtalkbiz.sms;

import unnamed.NetworkUtils;

import unnamed.CoroutineLauncher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

import unnamed.AppContext;
import unnamed.AsyncTaskBase;
import unnamed.BuddyIdsEvent;
import unnamed.CancelFlag;
import unnamed.ChatHistoryLoader;
import unnamed.ChatHistoryLoaderImpl;
import unnamed.ChatHistoryView;
import unnamed.ChatItem;
import unnamed.ChatMessage3;
import unnamed.ChatSessionType;
import unnamed.ChattingModel;
import unnamed.DatePickerFragment;
import unnamed.InitTargetCoroutine;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.ObserverDispatcher;
import unnamed.ActionDispatcher;
import unnamed.ResultDispatcher2;
import unnamed.Consumer3;
import org.greenrobot.eventbus.EventBus;
import unnamed.ScrollListener;
import unnamed.RequestManager;
import unnamed.SwipeRefreshListener;
import unnamed.TaskRunnable2;
import unnamed.ToastUtils;
import unnamed.TransferProgressController;
import unnamed.ColorUtil;

/**
 * Serves as the adapter's action listener and as the loader's ChatHistoryView; many of these
 * callbacks have empty bodies here.
 */
public class MessageHistoryActivity extends BaseActivity implements View.OnClickListener, MessageDetailAdapter.ActionListener, ChatHistoryView {
    /**
     * The day being shown, in epoch milliseconds. It starts at the current time, moves in steps of
     * 86,400,000 ms or to a picked date, and is passed to loadMessages as a Date.
     */
    public long selectedTime; // 访问的时间

    public SwipeRefreshLayout swipeRefresh;
    public MessageDetailAdapter messageAdapter;

    public ChatHistoryLoader historyLoader;
    /**
     * Owns the wait dialog, the message dialog and the toast; onStop dismisses all three.
     */
    public MessageBox scrollHelper;
    public AppPreferences account;

    public String targetUid;//目标用户UID
    /**
     * Passed to InitTargetCoroutine; in onEmojiClicked a value of 1 gives is_group false and any
     * other value gives true.
     */
    public int targetType;//区别个人和群聊
    public boolean isGroup;
    /**
     * Together with isGroup and isNormalPersonal, this decides which account setting gates
     * commenting in the album and note screens.
     */
    public boolean isAllGroup;
    /**
     * Defaults to true when the intent lacks the extra, unlike the other two flags.
     */
    public boolean isNormalPersonal;
    public TextView dateText;

    /*内容提供者监听*/
    public final ContentObserver historyObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            if (null != messageAdapter) {
                runOnUiThread(new TaskRunnable2(MessageHistoryActivity.this, 16));
            }
        }
    };
    public ChattingViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_history);
        account = AppPreferences.getInstance(this);

        scrollHelper = new MessageBox(this);

        Intent intent = getIntent();
        targetUid = intent.getStringExtra("target_uid");
        // -1 when the extra is missing.
        targetType = intent.getIntExtra("target_type", -1);
        isGroup = intent.getBooleanExtra("is_group", false);
        isAllGroup = intent.getBooleanExtra("is_all_group", false);
        isNormalPersonal = intent.getBooleanExtra("is_normal_personal", true);

        TextView tvTitle = (TextView) this.findViewById(R.id.title_tv);
        tvTitle.setText(R.string.message_history_title);

        dateText = (TextView) findViewById(R.id.date_select);
        selectedTime = System.currentTimeMillis();
        dateText.setText(formatDate(selectedTime));

        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.date_swipe);

        RecyclerView recyclerView = this.findViewById(R.id.message_history_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The HISTORY session type is passed, and this activity fills both listener slots.
        messageAdapter = new MessageDetailAdapter(this, com.bumptech.glide.Glide.with(this), ChatSessionType.HISTORY, this, this);
        recyclerView.setAdapter(messageAdapter);

        swipeRefresh.setColorSchemeResources(R.color.swipe_blue);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        recyclerView.addOnScrollListener(new ScrollListener(this));

        this.findViewById(R.id.title_back_btn).setOnClickListener(this);
        this.findViewById(R.id.date_pre).setOnClickListener(this);
        this.findViewById(R.id.date_next).setOnClickListener(this);
        dateText.setOnClickListener(this);

        ChattingViewModel chattingViewModel = new ViewModelProvider(this).get(ChattingViewModel.class);
        this.viewModel = chattingViewModel;
        // Set before the init coroutine is launched below.
        chattingViewModel.isReadOnly = true;
        InitTargetCoroutine initTargetCoroutine = new InitTargetCoroutine(chattingViewModel, 0, this.targetType, null, this.targetUid, null);
        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(chattingViewModel), null, initTargetCoroutine, 3);
        this.viewModel.loadingState.observe(this, new ObserverDispatcher(this, 4));
        this.viewModel.titleText.observe(this, new ActionDispatcher(this, 3));
        this.viewModel.toastMessage.observe(this, new ResultDispatcher2(this, 2));
        this.viewModel.errorMessage.observe(this, new Consumer3(this, 2));

        // The view and chatManager must both be set before the first loadMessages call, because
        // that call goes straight into historyLoader.
        ChatHistoryLoaderImpl chatHistoryLoaderImpl = new ChatHistoryLoaderImpl();
        chatHistoryLoaderImpl.view = (ChatHistoryView) this;
        chatHistoryLoaderImpl.chatManager = new ChattingModel(AppContext.getInstance());
        this.historyLoader = chatHistoryLoaderImpl;

        // minId -1 with a null date marks the first load, so the swipe spinner is shown instead of
        // the wait dialog.
        loadMessages(false, -1L, null, false);

        // Either table changing triggers the same list refresh; unregistered in onDestroy.
        ChatDatabase.registerObserver("chatmessage_history", null, historyObserver);
        ChatDatabase.registerObserver("dummy_server_on_off_file_save_days", null, historyObserver);

        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Copies the field into a local before the null check.
        final MessageDetailAdapter adapter = messageAdapter;
        if (adapter != null) {
            adapter.clearCaches();
        }
        ChatDatabase.unregisterObserver(historyObserver);
        EventBus.getDefault().unregister(this);

        // Cancel and remove all history tasks
        RequestManager requestManager = RequestManager.getInstance(MessageHistoryActivity.this);
        // Locks the shared manager so no other code holding the same lock can change requests
        // while it is iterated; removal goes through iterator.remove to avoid
        // ConcurrentModificationException.
        synchronized (requestManager) {
            Iterator<String> iterator = requestManager.requests.keySet().iterator();
            while (iterator.hasNext()) {
                String taskId = iterator.next();
                TransferProgressController task = (TransferProgressController) requestManager.requests.get(taskId);
                // Only tasks in history mode are touched; all other entries stay in the map.
                if (task != null && task.mode.isHistory()) {
                    // Only a running task is actively stopped: the result holder and the task are
                    // flagged and the future is cancelled with interruption, provided resultHolder
                    // is non-null. Pending and finished tasks are only logged.
                    if (AsyncTaskBase.TaskState.RUNNING == task.state) {
                        CancelFlag flag = task.resultHolder;
                        if (flag != null) {
                            flag.cancelled = true;
                            task.isCancelled.set(true);
                            task.future.cancel(true);
                        }
                        Logger2.log("MsgTaskManager", "cancel history task(running): " + taskId);
                    } else if (AsyncTaskBase.TaskState.PENDING == task.state) {
                        Logger2.log("MsgTaskManager", "cancel history task(pending): " + taskId);
                    } else {
                        Logger2.log("MsgTaskManager", "cancel history task(finished): " + taskId);
                    }
                    // Every history task is removed from the map, whatever its state.
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.date_pre:
                // Date changes are ignored while a load is refreshing, so only one load runs at a
                // time.
                if (!swipeRefresh.isRefreshing()) {
                    long l = selectedTime;
                    // Steps back exactly 24 hours (86,400,000 ms), for example noon on one day
                    // becomes noon on the day before.
                    selectedTime = l - (24 * 60 * 60 * 1000);
                    dateText.setText(formatDate(selectedTime));
                    // A non-null date makes this a non-first load, so loadMessages shows the wait
                    // dialog.
                    loadMessages(false, -1L, new Date(selectedTime), true);
                }
                break;
            case R.id.date_next:
                if (!swipeRefresh.isRefreshing()) {
                    long l = selectedTime;
                    selectedTime = l + (24 * 60 * 60 * 1000);
                    dateText.setText(formatDate(selectedTime));
                    loadMessages(false, -1L, new Date(selectedTime), true);
                }
                break;
            case R.id.date_select:
                if (!swipeRefresh.isRefreshing()) {
                    DatePickerFragment datePickerFragment = new DatePickerFragment();
                    // The picker opens on the currently shown day.
                    datePickerFragment.initialTime = selectedTime;
                    datePickerFragment.listener = new DatePickerFragment.OnDateSetListener() {
                        public void onDateSet(int year, int month, int day, long time) {
                            // Takes the picked day's time as given, replacing the whole
                            // selectedTime value.
                            selectedTime = time;
                            dateText.setText(formatDate(selectedTime));
                            loadMessages(false, -1L, new Date(selectedTime), true);
                        }
                    };
                    datePickerFragment.show(getSupportFragmentManager(), "datePicker");
                }
                break;
        }
    }

    @Override
    public final void onScrollToBottom() {
    }

    @Override
    public final void onListLoaded() {

    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onBottomBarVisibilityChanged(boolean visible, boolean visibleFlag) {

    }

    @SuppressLint("StaticFieldLeak")
    public final void loadMessages(boolean refresh, long minId, Date specificDate, Boolean getNewMessage) {
        // When the network check returns false, any running spinner is stopped and no load is
        // made.
        if (!NetworkUtils.showNetworkExceptionIfNeeded(this, false)) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }

        // Check if it is the first load
        final boolean isFirst = (minId == -1 && specificDate == null);
        if (!refresh && !isFirst) {
            // Show loading waiting window
            if (!scrollHelper.isWaitDialogShowing()) {
                scrollHelper.showWaitDialog();
            }
        } else if (isFirst) {
            // The spinner is queued on the view's message queue rather than set directly.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
        }

        historyLoader.loadChatHistory(targetUid, refresh, minId, specificDate, getNewMessage);
    }

    @Override
    public final void onResume() {
        // Set before super; the flag is cleared again when an external activity or chooser is
        // opened.
        setAppForeground(true);
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Dismiss any popups.
        if (scrollHelper != null) {
            scrollHelper.dismissMessageDialog();
            scrollHelper.cancelToast();
            scrollHelper.dismissWaitDialog();
        }
        if (messageAdapter != null) {
            // Resets the adapter's audio player state.
            messageAdapter.audioPlayerState.reset();
        }
    }

    @Override
    public final void onChatDeleted(long chatId) {
    }

    @Override
    public final void onItemAction(int actionType, ChatMessage3 msg) {
    }

    @Override
    public final void onResult(Object obj) {
        throw null;
    }

    @Override
    public final void onDelete(ChatMessage3 msg) {
    }

    @Override
    public final void onDeleteNoop(ChatMessage3 msg) {
    }

    @Override
    public final void onLinkClicked(String link) {
    }

    @Override
    public final void onForward(ChatMessage3 chatMessage) {
        // Checks run in order: network, then the cooperation feature, then the account binding.
        // Only when all pass does the preview open in operate_mode 2 with the message as a bundle.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showToast(this, R.string.chat_wps_drive_no_network);
            return;
        }
        if (!account.isWpsCooperationActive()) {
            ToastUtils.showToast(this, R.string.operation_no_permission);
            return;
        }
        if (!account.isWpsAuthBound()) {
            ToastUtils.showToast(MessageHistoryActivity.this, R.string.chat_wps_drive_not_bind);
        } else {
            Intent intent = new Intent(MessageHistoryActivity.this, FilePreviewActivity.class);
            intent.putExtra("operate_mode", 2);
            intent.putExtra("chat_message", chatMessage.toBundle());
            startActivity(intent);
        }
    }

    @Override
    public final void onSelectionModeChanged(boolean z) {
    }

    @Override
    public final void onMessageSelected(ChatMessage3 chatMessage) {
    }

    @Override
    public final void onMessageCopied(ChatMessage3 msg) {
    }

    @Override
    public final void onCopy(ChatMessage3 msg) {
    }

    @Override
    public final void onAttachmentOpened(ChatMessage3 chatMessage, Intent intent) {
        // Clears the foreground flag before leaving for the chooser.
        setAppForeground(false);
        intent = Intent.createChooser(intent, getString(R.string.send_email));
        startActivity(intent);
    }

    @Override
    public final void onExternalActivityOpened() {
        setAppForeground(false);
    }

    @Override
    public final void onMessageRetry(ChatMessage3 chatMessage, boolean z, long j) {
        // getInstance is called before the static preferences field is read.
        AppPreferences.getInstance(this);
        SharedPreferences prefs = AppPreferences.preferences;
        if (!prefs.getBoolean("on_off_use_album", true)) {
            ToastUtils.showToast(MessageHistoryActivity.this, R.string.operation_no_permission);
            return;
        }
        // Group chats that are not all-company, and personal chats that are not normal, keep true.
        // All-company groups follow the company setting, and normal personal chats follow the
        // buddy setting.
        boolean isAllowComment = true;
        if (isGroup) {
            if (isAllGroup) {
                isAllowComment = this.account.isSendToCompanyOn();
            }
        } else if (isNormalPersonal) {
            isAllowComment = this.account.isSendToBuddyOn();
        }

        AlbumActivity.start(this, j, z, chatMessage.contactId, 63, isAllowComment);
    }

    @Override
    public final void onChatOpened(long j) {
        // The detail page opens only when the EAS flag is on; otherwise a toast says EAS is
        // deactivated.
        if (this.account.isEasFlag()) {
            Intent intent = new Intent(MessageHistoryActivity.this, EasWebActivity.class);
            intent.putExtra("eas_type", "detail");
            intent.putExtra("eas_detail_id", j);
            startActivity(intent);
        } else {
            ToastUtils.showToast(this, R.string.eas_deactivated);
        }
    }

    /**
     * Builds the label from two DateUtils strings with different flags.
     */
    public final String formatDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        boolean isJa;

        String language = getResources().getConfiguration().locale.getLanguage();//判断当前语言
        // Despite the name, this is true for both ja and zh language codes; in that case the day
        // comes first, otherwise the weekday comes first.
        isJa = language.endsWith("ja") || language.endsWith("zh");

        String day = DateUtils.formatDateTime(this, calendar.getTimeInMillis(), 0x00000004);
        String weekday = DateUtils.formatDateTime(this, calendar.getTimeInMillis(), 0x00000002);
        if (isJa)
            return ColorUtil.concat(day, " ", weekday);
        else
            return ColorUtil.concat(weekday, " ", day);
    }

    /**
     * EventBus delivers this on a background thread, so the database reads here stay off the UI
     * thread and only the notify is posted back.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBusEventBuddyUpdated(BuddyIdsEvent event) {
        final List<String> buddyIDs = event.buddyIds;
        if (buddyIDs.isEmpty()) {
            return;
        }
        final List<ChatItem> data = messageAdapter.getData();
        final HashMap<String, BuddyDetail> buddyDetailCache = new HashMap<>();
        final ChatDatabase db = ChatDatabase.getInstance(this);

        for (ChatItem item : data) {
            // Items of type 1 are skipped before message is read.
            if (item.getItemType(true) == 1) {
                continue;
            }
            ChatMessage3 message = item.message;
            if (message.buddyDetail == null || !buddyIDs.contains(message.buddyDetail.userId)) {
                continue;
            }

            // The cache lives for one event, so ten messages from one updated user cost a single
            // database read. A null result is cached too, and containsKey still finds it.
            if (buddyDetailCache.containsKey(message.buddyDetail.userId)) {
                // Use the pre-loaded buddy detail object to prevent data loading from DB for each
                // message.
                message.buddyDetail = buddyDetailCache.get(message.buddyDetail.userId);
            } else {
                BuddyDetail buddyDetail = db.getBuddyDetail2(message.buddyDetail.userId);
                buddyDetailCache.put(message.buddyDetail.userId, buddyDetail);
                message.buddyDetail = buddyDetail;
            }
        }

        // The list is redrawn only when at least one message matched an updated user.
        if (!buddyDetailCache.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public final void onEmojiClicked(int modifyType, long messageId) {
        SharedPreferences prefs = AppPreferences.preferences;
        if (!prefs.getBoolean("on_off_use_note", true)) {
            ToastUtils.showMessage(MessageHistoryActivity.this, R.string.operation_no_permission);
            return;
        }
        // 0 opens the note and 2 shows a deletion alert; any other value does nothing.
        switch (modifyType) {
            case 0:
                Intent intent = new Intent(MessageHistoryActivity.this, NoteActivity.class);
                intent.putExtra("note_id", messageId);

                boolean isAllowComment = true;
                if (isGroup) {
                    if (isAllGroup) {
                        isAllowComment = this.account.isSendToCompanyOn();
                    }
                } else if (isNormalPersonal) {
                    isAllowComment = this.account.isSendToBuddyOn();
                }
                intent.putExtra("note_enable", isAllowComment);
                intent.putExtra("display_mode", 2);
                intent.putExtra("target_uid", targetUid);
                // is_group is true unless targetType is exactly 1.
                intent.putExtra("is_group", targetType == 1 ? false : true);
                startActivity(intent);
                break;
            case 2:
                ToastUtils.showToast(MessageHistoryActivity.this, R.string.chat_room_note_delete_alert);
                break;
        }
    }

}

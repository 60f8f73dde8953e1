package org.garrorio.wowtalkbiz.sms;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.garrorio.wowtalkbiz.model.AtReplySpan;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.ui.msg.InputBoardManager;
import org.weldabex.ui.msg.MediaPagerAdapter;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;

import com.bumptech.glide.Glide;

import org.weldabex.api.model.json.UploadWpsCloudFile;
import com.lxj.xpopup.core.BasePopupView;
import org.garrorio.wowtalkbiz.adapter.MessageOptionAdapter;
import org.garrorio.wowtalkbiz.widget.popup.CustomChatMenuPartShadowPopupView;
import org.weldabex.api.GroupChatRoom;
import unnamed.ChatHeaderUpdater;
import unnamed.ChatMenuCallback;
import unnamed.ChattingCallback;
import unnamed.ChatCallClickListener;
import unnamed.ChatMessagesUpdater;
import unnamed.ChattingActivityCallback;
import unnamed.ChattingActivityFunction;
import unnamed.ChattingActivityLambda;
import unnamed.ChattingResultHandler2;
import unnamed.CoroutineLauncher;
import unnamed.LoadEarlierDataOnRefresh;
import unnamed.Pair2;
import unnamed.NetworkUtils;
import unnamed.ChattingTask;
import unnamed.ChoosePicPermissionCallback;
import unnamed.PermissionResultHandler2;
import unnamed.InputBoardRunnable;
import unnamed.ThreadPools;
import unnamed.WpsCloudSendSuspendLambdaKt;
import unnamed.ActivityChattingBinding;
import unnamed.AtMemberInputKt;
import unnamed.AtReplyTextWatcher;
import unnamed.ChatItem;
import unnamed.ChatHeaderBinding;
import unnamed.ChatPanelBinding;
import unnamed.ChatSessionType;
import unnamed.ChattingMessageUpdateLambda;
import unnamed.ClickableBinding;
import unnamed.DetailLayoutBinding;
import unnamed.EditorActionHandler;
import unnamed.MessagesLoadedCallback;
import unnamed.ViewIds;
import unnamed.ChatMessage3;
import unnamed.FileUtils;
import unnamed.ForwardMsgCoroutineKt;
import unnamed.InputBoardController;
import unnamed.InputBoardHost;
import unnamed.MessageBox;
import unnamed.PermissionHelper;
import unnamed.ResultSupplier;

public class ChattingActivity extends BaseActivity implements InputBoardController, InputBoardHost, View.OnClickListener {

    public static final String EXTRA_TARGET_UID = "target_uid";
    public static final String EXTRA_TARGET_TYPE = "target_type";
    public static final String EXTRA_EXT_SCOPE = "target_ext_scope";
    public static final String EXTRA_MESSAGE_ID = "specified_message_id";
    public static final String EXTRA_SEARCH_KEYWORD = "search_keyword";
    public static final String EXTRA_SEND_INVITATION = "send_invitation_msg";
    /** 2: the room opens at a server search's message that the device does not hold (its server id is the message id). */
    public static final String EXTRA_SEARCH_MODE = "search_mode";

    public static final Companion Companion = new Companion();

    public ClickableBinding binding;
    public DetailLayoutBinding titleBarBinding;
    public BasePopupView chatMenuPopup;
    public ChatPanelBinding mChatPanelBinding;
    public ChatHeaderBinding chatBinding;
    public ChattingViewModel chatViewModel;
    public MessageDetailAdapter mAdapter;
    public InputBoardManager inputManager = new InputBoardManager();
    public MessageBox msgBox;
    public PermissionHelper permissionHelper;
    public ChatDatabase chatApi;
    public AppPreferences pref;
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final Handler handler2 = mHandler;
    public Timer callTimer;
    public List<ChatItem> messageItems = new ArrayList<>();
    public ChatMessage3 atMeMessage;
    public String currentUserId;
    public long timestamp;
    public long lastMessageId = -1L;
    public long lastMessageDate = -1L;
    public int lastScrollPosition = -1;
    public int pendingCount;
    public boolean atAll;
    public boolean isFirstLoad = true;
    public boolean isGroupChat;
    public boolean isLastMsgUnread;
    public boolean isPttMode;
    public boolean isScrolling;
    public boolean isAlbumPending;
    public boolean isAtEnabled;
    public boolean hasPendingSync;
    public String chatPanelText;
    /** The draft is cleared after a fast reply is sent. */
    public boolean clearInputOnReply = true;
    public boolean fastReplyShown;
    public boolean inputExpanded;
    public int firstVisiblePosition = -1;
    public int lastVisiblePosition = -1;
    public RecyclerView messageRecyclerView;
    public TextView bottomTipView;
    /** A message stored for a chat (one that arrives, a recall) reloads the open room, as it reloads the chats list. */
    public final ContentObserver messageObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            refreshMessagesOrDefer(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgBox = new MessageBox(this);
        chatApi = ChatDatabase.getInstance(this);
        pref = AppPreferences.getInstance();
        currentUserId = AppPreferences.getUid();
        chatViewModel = new ViewModelProvider(this).get(ChattingViewModel.class);
        Intent intent = getIntent();
        String targetId = intent.getStringExtra(EXTRA_TARGET_UID);
        if (TextUtils.isEmpty(targetId)) {
            finish();
            return;
        }
        int targetType = intent.getIntExtra(EXTRA_TARGET_TYPE, 1);
        chatViewModel.searchMessageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1L);
        chatViewModel.searchKeyword = intent.getStringExtra(EXTRA_SEARCH_KEYWORD);
        chatViewModel.searchMode = intent.getIntExtra(EXTRA_SEARCH_MODE, 0);
        int extScope = intent.getIntExtra(EXTRA_EXT_SCOPE, 0);
        chatViewModel.initTarget(extScope, targetType, null, targetId);
        ActivityChattingBinding chattingBinding = ActivityChattingBinding.inflate(getLayoutInflater());
        binding = chattingBinding;
        titleBarBinding = chattingBinding.zoneView;
        titleBarBinding.moreButton.setOnClickListener(v -> showChatMenu());
        titleBarBinding.backButton.setOnClickListener(v -> onBackPressed());
        titleBarBinding.header.inputText.setOnEditorActionListener(new EditorActionHandler(this, 0));
        mChatPanelBinding = chattingBinding.avatarBinding;
        messageRecyclerView = mChatPanelBinding.messageRv;
        bottomTipView = mChatPanelBinding.boardText;
        setContentView(chattingBinding.getRoot());
        mAdapter = new MessageDetailAdapter(this, Glide.with(this), ChatSessionType.CHAT_NORMAL, new RoomActionListener(this), null);
        messageRecyclerView.setAdapter(mAdapter);
        inputManager.initPanelSwitchHelper(this, Glide.with(this), null, FileUtils.CacheType.CHATMESSAGE, null, null, this);
        inputManager.mBtnSend.setOnClickListener(v -> sendInputText());
        permissionHelper = new PermissionHelper(this);
        RecyclerView mediaPager = findViewById(org.garrorio.wowtalkbiz.R.id.input_media_pager);
        mediaPager.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ArrayList<Integer> mediaFlags = new ArrayList<>(MEDIA_FLAGS);
        // The Link cell, while a moment or a task may be sent to a chat.
        if (isLinkSendEnabled("sendmoment") || isLinkSendEnabled("send_task")) {
            mediaFlags.add(10);
        }
        // The Google service cell, while the company offers Google apps and the user's Google account is linked.
        if (AppPreferences.isGoogleAppsShown() && unnamed.CooperationFragment.isGoogleAppsEnabled(this)) {
            mediaFlags.add(11);
        }
        mediaPager.setAdapter(new MediaPagerAdapter(new ArrayList<>(Collections.singletonList(mediaFlags)),
                flag -> onMediaFlag(flag)));
        // An '@' typed in a group chat picks the member to mention (request code 1002).
        inputManager.getEditText().addTextChangedListener(new AtReplyTextWatcher(inputManager.getEditText()) {
            @Override
            public boolean isMentionEnabled() {
                return chatViewModel.isGroupLike();
            }

            @Override
            public void onAtTyped() {
                Intent members = new Intent(ChattingActivity.this, ReplyMembersActivity.class);
                members.putExtra("is_dept", chatViewModel.isGroupChat());
                members.putExtra("group_id", chatViewModel.chatTargetId);
                startActivityForResult(members, 1002);
            }

            @Override
            public void onMentionTextChanged(CharSequence text) {
                // Every change of the input refreshes the send button (on for a text that is not blank).
                new ChatHeaderUpdater(ChattingActivity.this, 3).invoke(null);
            }
        });
        chatViewModel.messagesWithState.observe(this, pair -> new ChattingMessageUpdateLambda(this, 0).invoke(pair));
        chatViewModel.titleText.observe(this, text -> refreshFilterBar());
        // The message menu's reply shows the replied message on the input board.
        chatViewModel.messageSpan.observe(this, span -> inputManager.showReference(span.first, span.second));
        // A message's reactions show under it: the view model's map, handed on as it changes, with the rows of the changed messages redrawn.
        mAdapter.emojiReactions = (java.util.Map) chatViewModel.reactionMap;
        chatViewModel.reaction.observe(this, changed -> new ChatHeaderUpdater(this, 2).invoke(new Pair2<>(changed.getFirst(), changed.getSecond())));
        // A message's translation shows under it.
        chatViewModel.translations.observe(this, list -> {
            mAdapter.setFooterItems(list);
            mAdapter.notifyDataSetChanged();
        });
        // A pull on the list loads the earlier messages (LoadEarlierDataOnRefresh); their page, or the end of them, stops the spinner.
        mChatPanelBinding.swipe.setOnRefreshListener(() -> CoroutineLauncher.launch(NetworkUtils.getViewModelScope(chatViewModel),
                null, new LoadEarlierDataOnRefresh(chatViewModel, mAdapter.getData(), null), 3));
        chatViewModel.messageFlag.observe(this, new ChattingResultHandler2(this, 0)::invoke);
        chatViewModel.isLoadingMore.observe(this, new ChattingActivityLambda(this, 0)::invoke);
        chatViewModel.sendingStatus.observe(this, new ChattingActivityLambda(this, 0)::invoke);
        // A search's server page: the first fills the room at the found message, an earlier one (a pull) goes on top.
        chatViewModel.resultAction.observe(this, page -> {
            if (mAdapter.isLoaded) {
                new ChattingResultHandler2(this, 0).invoke(new kotlin.Pair<>(false, page.messages));
            } else {
                new ChatMessagesUpdater(this).invoke(page.messages);
            }
        });
        chatViewModel.toastMessage.observe(this, text -> msgBox.showToast(text));
        chatViewModel.errorMessage.observe(this, text -> msgBox.showToast(text));
        // A wait ends; once the owner's disband from the menu (DisbandTempGroupSuspendLambda) is done, the room closes, as the group's info does.
        chatViewModel.loadingState.observe(this, loading -> {
            if (!loading) {
                msgBox.dismissWaitDialog();
                if (chatViewModel.groupRoom != null && chatViewModel.groupRoom.isDisbanded) {
                    finish();
                }
            }
        });
        chatViewModel.uploadEvent.observe(this, upload -> WpsCloudSendSuspendLambdaKt.sendWpsCloudDriveMsgAfterUpload(chatViewModel, (UploadWpsCloudFile) upload.getSecond(), upload.getFirst(), upload.getThird()));
        // The push-to-talk title bar follows the channel's state (ChattingCallback 3); its button opens the talk screen.
        chatViewModel.pttState.observe(this, state -> {
            new ChattingCallback(this, 3).invoke(state);
            // When the group came first, its state bar is decided again (ChattingActivityFunction 4 reads the pending sync
            // just set): a group call going on stays shown.
            if (chatViewModel.remoteTarget.getValue() != null) {
                new ChattingActivityFunction(this, 4).invoke(chatViewModel.remoteTarget.getValue());
            }
        });
        titleBarBinding.rightView.setOnClickListener(v -> openPushToTalk());
        chatViewModel.loadPttState();
        // A group call going on shows on the state bar (ChattingActivityFunction's bar case) once the group is fetched; its tap joins the call.
        chatViewModel.remoteTarget.observe(this, new ChattingActivityFunction(this, 4)::invoke);
        binding.leftPanel.setOnClickListener(v -> {
            if (chatViewModel.groupRoom != null && chatViewModel.groupRoom.hasActiveCall()) {
                new ChatCallClickListener(chatViewModel.groupRoom, this, false, 0).onClick(v);
            }
        });
        chatViewModel.startLoadingChat();
        ChatDatabase.registerObserver("chatmessage", null, messageObserver);
        // A file shared in from another app (forwardMsg posts its path and name) goes up as a picked file does.
        chatViewModel.sessionNameEvent.observe(this, file -> new ChattingMessageUpdateLambda(this, 1).invoke(file));
        // A message handed on by the forward screen is sent once, then dropped from the intent.
        ForwardMsgCoroutineKt.forwardMsg(chatViewModel, intent);
        clearForwardDraft(this);
    }

    @Override
    protected void onDestroy() {
        ChatDatabase.unregisterObserver(messageObserver);
        super.onDestroy();
    }

    /** The forward screen opens its target with CLEAR_TOP|SINGLE_TOP, so an open room gets the forward here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.equals(intent.getStringExtra(EXTRA_TARGET_UID), chatViewModel.chatTargetId)) {
            // Another chat opens as its own room.
            startActivity(new Intent(intent).setFlags(0));
            finish();
            return;
        }
        setIntent(intent);
        ForwardMsgCoroutineKt.forwardMsg(chatViewModel, intent);
        clearForwardDraft(this);
    }

    /** The input board's media panel cells (PanelMediaAdapter's flags): task, photo, video, location, file, voice call, video call, voice, picture edit; the Link (10) and Google (11) cells are added as their settings allow. */
    public static final List<Integer> MEDIA_FLAGS = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9);

    /** A tap on a media panel cell asks for the permissions it needs, then its callback opens the picker. */
    public kotlin.Unit onMediaFlag(int flag) {
        if (flag == 2) {
            permissionHelper.requestPermissions(PermissionHelper.mediaImagePermissions, new ChattingActivityCallback(this, 1), true);
        } else if (flag == 3) {
            permissionHelper.requestPermissions(PermissionHelper.mediaVideoPermissions, new ChattingActivityCallback(this, 0), true);
        } else if (flag == 4) {
            runIfAllowed(new InputLocationAction(this, true));
        } else if (flag == 8) {
            permissionHelper.requestPermissions(PermissionHelper.audioPermissions, granted -> {
                if (granted) {
                    runIfAllowed(new RecordVoiceAction(this));
                }
            }, true);
        } else if (flag == 5) {
            permissionHelper.requestPermissions(PermissionHelper.storagePermissions, new PermissionResultHandler2(this, 0), true);
        } else if (flag == 9) {
            permissionHelper.requestPermissions(PermissionHelper.mediaImagePermissions, new ChoosePicPermissionCallback(this), true);
        } else if (flag == 6 || flag == 7) {
            // A group's call starts at once; a call to a person is confirmed first.
            runIfAllowed(new StartCallAction(chatViewModel.isGroupLike(), this, flag == 7));
        } else if (flag == 1) {
            openNewTask();
        } else if (flag == 10) {
            // The Link cell: a moment or a task picked from its picker (requests 8815, 8816) goes to the room as its link.
            org.weldabex.ui.BottomButtonBoard board = new org.weldabex.ui.BottomButtonBoard(this);
            addLinkButton(board, "sendmoment", org.garrorio.wowtalkbiz.R.string.timeline, org.garrorio.wowtalkbiz.wow.timeline.SelectTimelineActivity.class, 8815);
            addLinkButton(board, "send_task", org.garrorio.wowtalkbiz.R.string.task, org.garrorio.wowtalkbiz.ui.SelectTaskActivity.class, 8816);
            board.show();
        } else if (flag == 11) {
            // The Google service cell: a new event for the room's members (BoardClickListener 0, answered on request 10).
            org.weldabex.ui.BottomButtonBoard board = new org.weldabex.ui.BottomButtonBoard(this);
            board.addButton(0, getString(org.garrorio.wowtalkbiz.R.string.gc_create_event), 0, new unnamed.BoardClickListener(this, board, 0));
            board.show();
        }
        return kotlin.Unit.INSTANCE;
    }

    /** Whether a message of this type may be sent, as the message's own rule tells (ChatMessage3.isSendEnabled). */
    private boolean isLinkSendEnabled(String messageType) {
        ChatMessage3 message = new ChatMessage3();
        message.messageType = messageType;
        return message.isSendEnabled(this);
    }

    /** The Link board's entry for one picker, while its type may be sent; the picker answers with contentJsonStr. */
    private void addLinkButton(org.weldabex.ui.BottomButtonBoard board, String messageType, int title, Class<?> picker, int requestCode) {
        if (isLinkSendEnabled(messageType)) {
            board.addButton(0, getString(title), 0, v -> {
                board.dismiss();
                startActivityForResult(new Intent(this, picker), requestCode);
            });
        }
    }

    /**
     * The task cell opens the new task screen for this chat: its members related, a buddy the
     * assignee. The screen leaves the room's TaskMessage on its TaskHelper, which sends the task's
     * card here once the server has the task (LoadMoreRequester.accept).
     */
    private void openNewTask() {
        if (!AppPreferences.hasTaskCreatePermission()) {
            showNoPermission();
            return;
        }
        boolean personal = !chatViewModel.isGroupLike();
        Intent intent = new Intent(this, org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity.class)
                .putExtra("from_chatroom", true).putExtra("target_id", chatViewModel.chatTargetId)
                .putExtra("target_type", personal ? 1 : 2).putExtra("base_message",
                        org.parceler.Parcels.wrap(new org.weldabex.api.TaskMessage(chatViewModel.chatTargetId, personal, currentUserId)));
        if (personal) {
            intent.putExtra("task_assignee", chatViewModel.chatTargetId);
        }
        startActivity(intent);
    }

    public void sendInputText() {
        String text = inputManager.getEditText().getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (isRestricted()) {
            showNoPermission();
            return;
        }
        Editable input = inputManager.getEditText().getText();
        List<AtReplySpan> atSpans = Arrays.asList(input.getSpans(0, input.length(), AtReplySpan.class));
        ChatMessage3 reply = inputManager.reference;
        if (reply != null) {
            inputManager.showReference(null, null);
            runIfAllowed(new SendWithAtSpansAction(this, text, reply, atSpans));
            return;
        }
        clearInputText();
        chatViewModel.sendTextMessage(text, false, null, null, atSpans);
    }

    /**
     * Hands upload true when a picked or shared file goes to the WPS drive, as the setting
     * chat_file_upload_way tells (0 ask each time, 1 the WPS drive, 2 WeldaBex); without a bound WPS
     * account it goes as a WeldaBex file. A board closed without an answer runs cancelTask.
     */
    public void chooseFileUploadWay(Object cancelTask, kotlin.jvm.functions.Function1<Object, Object> upload) {
        int way = AppPreferences.isWpsCooperationActive() && AppPreferences.isWpsAuthBound()
                ? AppPreferences.defaultPrefs.getInt("chat_file_upload_way", 0) : 2;
        if (way != 0) {
            upload.invoke(way == 1);
            return;
        }
        showUploadChoices(cancelTask, org.garrorio.wowtalkbiz.R.string.personal_setting_chat_file_upload_wps,
                org.garrorio.wowtalkbiz.R.string.personal_setting_chat_file_upload_weldabex, upload);
    }

    /**
     * Hands upload true when a file sent to the WPS drive may only be previewed there, as the
     * setting chat_file_upload_wps_permission tells (0 ask each time, 1 preview, 2 edit).
     */
    public void checkWpsPreview(String path, kotlin.jvm.functions.Function1 upload) {
        int permission = AppPreferences.defaultPrefs.getInt("chat_file_upload_wps_permission", 0);
        if (permission != 0) {
            upload.invoke(permission == 1);
            return;
        }
        showUploadChoices(null, org.garrorio.wowtalkbiz.R.string.personal_setting_chat_file_upload_wps_permission_preview,
                org.garrorio.wowtalkbiz.R.string.personal_setting_chat_file_upload_wps_permission_edit, upload);
    }

    /** A bottom board of two answers (BoardButtonClickListener): the first hands upload true, the second false. */
    private void showUploadChoices(Object cancelTask, int first, int second, kotlin.jvm.functions.Function1 upload) {
        org.weldabex.ui.BottomButtonBoard board = new org.weldabex.ui.BottomButtonBoard(this);
        board.addButton(0, getString(first), 0, new unnamed.BoardButtonClickListener(board, upload, 1));
        board.addButton(0, getString(second), 0, new unnamed.BoardButtonClickListener(board, upload, 0));
        if (cancelTask instanceof Runnable) {
            board.dismissListener = ((Runnable) cancelTask)::run;
        }
        board.show();
    }

    /** Opens the contact picker with this chat's members already chosen (request code 123). */
    public void startAddMember() {
        ArrayList<String> uids = new ArrayList<>();
        if (chatViewModel.isGroupLike()) {
            for (org.weldabex.api.Buddy member : chatApi.getGroupMembers(chatViewModel.chatTargetId)) {
                uids.add(member.userId);
            }
        } else {
            uids.add(chatViewModel.chatTargetId);
        }
        Intent intent = new Intent(this, SelectContactsActivity.class);
        intent.putExtra("init_contact_ids", uids.toArray(new String[0]));
        startActivityForResult(intent, 123);
    }

    /** Keeps the list's visible range; with forceRefresh the visible rows are bound again. */
    public void updateVisiblePositions(int scrollType, boolean forceRefresh) {
        if (!(messageRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) messageRecyclerView.getLayoutManager();
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (forceRefresh && firstVisiblePosition >= 0 && mAdapter != null) {
            mAdapter.notifyItemRangeChanged(firstVisiblePosition, lastVisiblePosition - firstVisiblePosition + 1);
        }
    }

    /** Closes the chat menu after the current frame. */
    public void dismissPopupDelayed() {
        mHandler.post(() -> {
            if (chatMenuPopup != null) {
                chatMenuPopup.dismiss();
            }
        });
    }

    /** The input hint tells when the chat does not take messages. */
    public void updateInputHint() {
        inputManager.getEditText().setHint(isRestricted() ? getString(org.garrorio.wowtalkbiz.R.string.operation_no_permission) : null);
    }

    /** Reloads the messages now, or once the list stops scrolling. */
    public void refreshMessagesOrDefer(boolean scrollToEnd) {
        if (isScrolling) {
            hasPendingSync = true;
            return;
        }
        chatViewModel.startLoadingChat();
        // A room opened at a server search's message stays there.
        if (scrollToEnd && chatViewModel.searchMode != 2) {
            postOnUiThread(true, null);
        }
    }

    /** Shows the title of the chat, with the sender filter when one is set. */
    public void refreshFilterBar() {
        String title = chatViewModel.title == null ? "" : chatViewModel.title;
        titleBarBinding.titleText.setText(chatViewModel.senderFilter == null ? title : title + " (" + chatViewModel.senderFilter + ")");
    }

    /** Opens push-to-talk on this chat's channel. */
    public void openPushToTalk() {
        Intent intent = new Intent(this, org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity.class);
        intent.putExtra("target_id", chatViewModel.chatTargetId);
        intent.putExtra("is_group", chatViewModel.isGroupLike());
        startActivity(intent);
    }

    /** Keeps the title text clear of the buttons shown at the title bar's end. */
    public void updateTitleBarMargins() {
        ViewGroup.LayoutParams params = titleBarBinding.contentLayout.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMarginEnd(titleBarBinding.actionBar.getWidth());
            titleBarBinding.contentLayout.setLayoutParams(params);
        }
    }

    /** Hides the push-to-talk button and the state bar. */
    public void hideTitleBarParts() {
        if (titleBarBinding.rightView != null) {
            titleBarBinding.rightView.setVisibility(View.GONE);
        }
        binding.leftPanel.setVisibility(View.GONE);
        updateTitleBarMargins();
    }

    public void setInputExpanded(boolean expanded) {
        inputExpanded = expanded;
        inputManager.panelState.expanded = expanded;
    }

    public void submitMessages(boolean scroll, MessagesLoadedCallback callback) {
        mAdapter.submitMessages(messageItems, null);
        if (scroll && callback != null) {
            mHandler.post(callback);
        }
    }

    @Override
    public boolean isRestricted() {
        return !chatViewModel.canSendMessage();
    }

    @Override
    public boolean isRecordBlocked() {
        return isRestricted();
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public void refresh() {
        refreshInputBoard(this);
    }

    @Override
    public void showNoPermission() {
        msgBox.showToast(getString(org.garrorio.wowtalkbiz.R.string.operation_no_permission));
    }

    @Override
    public void sendLocation(double latitude, double longitude) {
        if (isRestricted()) {
            showNoPermission();
            return;
        }
        chatViewModel.sendLocation(latitude, longitude);
    }

    @Override
    public void showPhoto(boolean allowed, String path) {
        if (!allowed || path == null) {
            showNoPermission();
            return;
        }
        chatViewModel.sendMediaMessage("c", path, null);
    }

    @Override
    public void onMediaPicked(String path, String thumbPath) {
        if (path == null) {
            showNoPermission();
            return;
        }
        boolean picture = FileUtils.isImageExtension(FileUtils.getExtension(path));
        // A picture goes with the thumbnail the receiver's room shows, made as a shared picture's is.
        if (picture && thumbPath == null) {
            thumbPath = org.weldabex.ui.MediaInputHelper.createThumbnail(android.net.Uri.fromFile(new java.io.File(path)), unnamed.PhotoLimit.THUMB_LIMIT);
        }
        if (picture) {
            chatViewModel.sendMediaMessage("c", path, thumbPath);
        } else {
            // A file is sent as a shared one is (sendFileMsg): refused in a blocked chat, with file sending off, missing or empty.
            unnamed.CoroutineLauncher.launch(unnamed.NetworkUtils.getViewModelScope(chatViewModel), null,
                    new unnamed.SendFileCoroutine(null, path, chatViewModel), 3);
        }
    }

    @Override
    public void sendVideo(String path, String thumbPath, boolean fromCamera) {
        if (path == null) {
            showNoPermission();
            return;
        }
        chatViewModel.sendNewMessageDefaults("e", path, thumbPath, 0);
    }

    @Override
    public void onVoiceRecorded(int durationSeconds, String path) {
        // TaskRunnable sends the recorded voice (SendAudioMessageCoroutine).
        new unnamed.TaskRunnable(durationSeconds, 1, this, path).run();
    }

    @Override
    public void openAlbum() {
        Intent intent = new Intent(this, AlbumListActivity.class);
        intent.putExtra("target_uid", chatViewModel.chatTargetId);
        intent.putExtra("is_group", chatViewModel.isGroupLike());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8810 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A video picked from the gallery (PickVideoAction) is sent by ActionRunnable (#onVideoInputted in its log).
            new unnamed.ActionRunnable(data.getData().toString(), null, true, this, 0).run();
        } else if (requestCode == 8811 && resultCode == RESULT_OK && data != null) {
            sendLocation(data.getDoubleExtra("latitude", 0.0), data.getDoubleExtra("longitude", 0.0));
        } else if (requestCode == 8802) {
            inputManager.handleActivityResult(requestCode, resultCode, data, null);
        } else if ((requestCode == 8805 || requestCode == 8806) && resultCode == RESULT_OK) {
            // The group icon's photo, from the camera or the gallery: the input board hands it on, the wait ends with the upload.
            msgBox.showWaitDialog();
            ThreadPools.highExecutor.execute(new InputBoardRunnable(this, requestCode, resultCode, data));
        } else if (requestCode == 8814 && resultCode == RESULT_OK && data != null) {
            chooseFileUploadWay(data, flag -> {
                new ChattingTask(data, (Boolean) flag, this).run();
                return null;
            });
        } else if (requestCode == 8813 && resultCode == RESULT_OK && data != null) {
            onMediaPicked(data.getStringExtra("path"), data.getStringExtra("thumb_path"));
        }
        // The moment or task picked from the Link cell goes to the room as its link (ForwardHelper builds its content).
        if ((requestCode == 8815 || requestCode == 8816) && resultCode == RESULT_OK && data != null) {
            chatViewModel.sendNewMessageDefaults(requestCode == 8815 ? "sendmoment" : "send_task", data.getStringExtra("contentJsonStr"), null, 0);
        }
        // The new event made from the Google service cell goes to the room as a Google apps item.
        if (requestCode == 10 && resultCode == 100 && data != null) {
            chatViewModel.sendGoogleAppsMsg(data.getStringExtra("json_string"));
        }
        if (requestCode == 13 && resultCode == RESULT_OK && data != null) {
            org.garrorio.wowtalkbiz.call.GroupVCallActivity.Companion.startNewGroupCall(this, currentUserId, currentUserId,
                    chatViewModel.chatTargetId, -1L, data.getStringArrayListExtra("video_call_members"), true);
        }
        // The picker's answer to startAddMember: the new temporary group (or the one person picked) opens.
        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("is_group_chat", true)) {
                Companion.startChatAtMessage(this, data.getStringExtra("gid"), -1L, false);
            } else {
                Companion.startChat(this, data.getStringExtra("buddy_id"), false);
            }
        }
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            boolean isDept = !data.hasExtra("uid");
            AtMemberInputKt.addAtMember(inputManager.getEditText(), isDept, data.getStringExtra(isDept ? "dept_id" : "uid"),
                    data.getStringExtra(isDept ? "dept_name" : "nickname"));
        }
    }

    public void showChatMenu() {
        MessageOptionAdapter optionAdapter = new MessageOptionAdapter(this);
        optionAdapter.translationOn = chatViewModel.isActive;
        GroupChatRoom room = chatViewModel.groupRoom;
        optionAdapter.applyMode(chatMenuMode(), room != null && !room.isShowNotice, false);
        CustomChatMenuPartShadowPopupView popup = new CustomChatMenuPartShadowPopupView(this);
        popup.setOptionAdapter(optionAdapter);
        popup.setOnOptionClickListener(new ChatMenuCallback(this));
        chatMenuPopup = popup;
        popup.show();
    }

    private int chatMenuMode() {
        if (chatViewModel.isExternalChat()) {
            return 9;
        }
        // A disbanded group keeps only translation, search and notice tone.
        if (chatViewModel.groupRoom != null && chatViewModel.groupRoom.isDisbanded) {
            return 8;
        }
        if (chatViewModel.isTempGroupChat()) {
            return chatViewModel.groupRoom != null && chatViewModel.groupRoom.isManager() ? 4 : 3;
        }
        if (chatViewModel.isGroupChat()) {
            return 1;
        }
        if (chatViewModel.buddy != null && chatViewModel.buddy.isBot()) {
            return 5;
        }
        return chatViewModel.isSelfChat() ? 7 : 0;
    }

    public ChattingViewModel getChatViewModel() {
        return chatViewModel;
    }

    public void runIfAllowed(ResultSupplier<?> action) {
        if (chatViewModel.canSendMessage()) {
            action.getResult();
        } else {
            msgBox.showToast(getString(org.garrorio.wowtalkbiz.R.string.operation_no_permission));
        }
    }

    public void clearInputText() {
        inputManager.getEditText().getText().clear();
    }

    public void startCall(boolean isVideo) {
        if (chatViewModel.isGroupLike()) {
            // A group's call: voice starts at once; video first picks its members (request 13, onActivityResult).
            new unnamed.ChatCallClickListener(chatViewModel.groupRoom, this, isVideo, 0).onClick(null);
            return;
        }
        org.garrorio.wowtalkbiz.call.PersonalCallActivity.CallStarter.startCall(this, currentUserId,
                chatViewModel.chatTargetId, chatViewModel.title == null ? "" : chatViewModel.title,
                chatViewModel.subtitle == null ? "" : chatViewModel.subtitle, isVideo);
    }

    /** The room is the click listener its group-call entry (ChatCallClickListener) is handed. */
    @Override
    public void onClick(View v) {
    }

    public void setChatPanelText(String text) {
        chatPanelText = text;
    }

    public void scrollToMessage(int mode, int position, boolean smooth) {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        lastScrollPosition = position < 0 ? count - 1 : Math.min(position, count - 1);
        if (lastScrollPosition < 0 || messageRecyclerView == null) {
            return;
        }
        if (smooth) {
            messageRecyclerView.smoothScrollToPosition(lastScrollPosition);
        } else {
            messageRecyclerView.scrollToPosition(lastScrollPosition);
        }
    }

    public void stopRefreshing() {
        msgBox.dismissWaitDialog();
        mChatPanelBinding.swipe.setRefreshing(false);
    }

    public void postOnUiThread(boolean scrollToEnd, Runnable after) {
        mHandler.post(() -> {
            if (scrollToEnd) {
                scrollToMessage(1, -1, true);
            }
            if (after != null) {
                after.run();
            }
        });
    }

    public void exitSelectionMode() {
        if (mAdapter != null) {
            mAdapter.setMultiSelectMode(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /** A stamp message ("b") names the stamp's pack and id, as the message rows read them. */
    public void sendStamp(Object stamp) {
        com.google.gson.JsonObject content = new com.google.gson.JsonObject();
        content.addProperty("packid", String.valueOf(((unnamed.Stamp) stamp).packId));
        content.addProperty("stampid", ((unnamed.Stamp) stamp).stampId);
        chatViewModel.sendQuickReply("b", content.toString());
    }

    public static void refreshInputBoard(ChattingActivity activity) {
        activity.inputManager.refreshInputState();
        activity.isAtEnabled = activity.chatViewModel.isGroupLike();
    }

    public static void hideChatPanel(ChattingActivity activity) {
        activity.chatPanelText = null;
    }

    public static void clearForwardDraft(ChattingActivity activity) {
        activity.getIntent().removeExtra("forward_message");
    }

    public static void updateChatItem(ChattingActivity activity, ChatItem item, boolean scroll) {
        int index = activity.messageItems.indexOf(item);
        if (index >= 0) {
            activity.messageItems.set(index, item);
        } else {
            activity.messageItems.add(item);
        }
        if (activity.mAdapter != null) {
            activity.mAdapter.notifyDataSetChanged();
        }
        if (scroll) {
            activity.scrollToMessage(1, -1, true);
        }
    }

    public static void onMessageUpdated(ChattingActivity activity, ChatItem item, Boolean scroll) {
        updateChatItem(activity, item, scroll != null && scroll);
    }

    public static void startChat(Context context, String chatTarget) {
        startChat(context, chatTarget, false);
    }

    public static void startChat(Context context, String chatTarget, boolean sendInvitationMsg) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(EXTRA_TARGET_UID, chatTarget);
        intent.putExtra(EXTRA_TARGET_TYPE, 1);
        intent.putExtra(EXTRA_SEND_INVITATION, sendInvitationMsg);
        context.startActivity(intent);
    }

    public static void startSingleChat(Context context, String chatTarget, int mode, long timestamp, long messageId) {
        openFoundMessage(context, chatTarget, 1, 0, messageId);
    }

    public static void startGroupChat(Context context, String chatTarget, String title, int mode, long timestamp, long messageId) {
        openFoundMessage(context, chatTarget, 2, 0, messageId);
    }

    public static void startExternalChat(Context context, int extScope, String chatTarget, int mode, long timestamp, long messageId) {
        openFoundMessage(context, chatTarget, 1, extScope, messageId);
    }

    /** A cloud search's result names its message by the server's key: the room opens at its stored row, as a search's result, or at the server's page around it. */
    static void openFoundMessage(Context context, String chatTarget, int targetType, int extScope, long uniqueKey) {
        ChatMessage3 found = ChatDatabase.getInstance(context).getMessageByUniqueKey(uniqueKey);
        if (found != null) {
            openChatScreen(context, chatTarget, targetType, extScope, found.primaryId, "");
            return;
        }
        // The device does not hold it: the room loads its page around the message from the server.
        context.startActivity(chatScreenIntent(context, chatTarget, targetType, extScope, uniqueKey, "").putExtra(EXTRA_SEARCH_MODE, 2));
    }

    /** Opens a group's room: the chats row's group branch knows its target for a group before the device stores it. */
    public static void start(Context context, String chatTarget, String title, int extScope, String keyword, long messageId) {
        openChatScreen(context, chatTarget, 2, extScope, messageId, keyword);
    }

    static void openChatScreen(Context context, String chatTarget, int targetType, int extScope, long messageId, String keyword) {
        context.startActivity(chatScreenIntent(context, chatTarget, targetType, extScope, messageId, keyword));
    }

    static Intent chatScreenIntent(Context context, String chatTarget, int targetType, int extScope, long messageId, String keyword) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(EXTRA_TARGET_UID, chatTarget);
        intent.putExtra(EXTRA_TARGET_TYPE, targetType);
        intent.putExtra(EXTRA_EXT_SCOPE, extScope);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(EXTRA_SEARCH_KEYWORD, keyword);
        return intent;
    }

    public static final class Companion extends Launcher {
    }

    public static class Launcher {
        public static void openGroupChat(Launcher launcher, Context context, String chatTarget, String title, int mode,
                String keyword, long messageId, boolean sendInvitationMsg, int defaults) {
            openChatScreen(context, chatTarget, 2, 0, messageId, keyword);
        }

        public static void openSingleChat(Launcher launcher, Context context, String chatTarget, int mode,
                String keyword, long messageId, boolean sendInvitationMsg, int defaults) {
            openChatScreen(context, chatTarget, 1, 0, messageId, keyword);
        }

        public static void openExternalChat(Context context, int extScope, String chatTarget, int mode,
                String keyword, long messageId, int linkType, Object contact, int defaults) {
            openChatScreen(context, chatTarget, 1, extScope, messageId, keyword);
        }

        public static void startChatByType(Context context, String chatTarget, boolean isNormalGroup) {
            openChatScreen(context, chatTarget, isNormalGroup ? 2 : 3, 0, -1L, null);
        }

        public void startChat(Context context, String chatTarget, boolean sendInvitationMsg) {
            ChattingActivity.startChat(context, chatTarget, sendInvitationMsg);
        }

        public void startChatAtMessage(Context context, String chatTarget, long messageId, boolean isExternal) {
            openChatScreen(context, chatTarget, 2, 0, messageId, null);
        }

        public void openChat(Context context, String chatTarget, boolean sendInvitationMsg) {
            ChattingActivity.startChat(context, chatTarget, sendInvitationMsg);
        }
    }
}

/*
 * Screen for creating, editing and viewing a chat note, switching among three layouts by
 * displayMode: 0 writes a new note, 1 edits an existing one, and 2 shows its details with the
 * change log. Startup reads the mode and note fields from intent extras or a saved bundle.
 * refreshViewsForMode then picks the visible bars, and bindNoteData fills them from the shared
 * note object. Server work runs on thread-pool executors; saveNote's runnable and MemberLoadTask
 * report back by sending an integer code to handler, which onHandleMessage turns into events,
 * results, toasts or a finish. Two observers are registered in onCreate and removed in onDestroy:
 * one for member loading, one for a company-send preference change.
 */
package org.garrorio.wowtalkbiz.sms.note;

import unnamed.NetworkUtils;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Note;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.ChatMessage3;
import unnamed.ClickHandler3;
import unnamed.DialogUtils;
import unnamed.ConfirmDialogHelper;
import unnamed.DateTimeUtils;
import unnamed.DeviceUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.LogUtils;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.MultiActionClickListener3;
import unnamed.NoteEntry;
import unnamed.NoteInfoLoader;
import unnamed.NoteSendDialogTask;
import unnamed.NoteUpdateTask;
import unnamed.NoteViewModel;
import unnamed.PluginItem;
import unnamed.ProgressListener2;
import unnamed.RetrofitUtil;
import unnamed.SqlArgs;
import unnamed.TaskHelper;
import unnamed.ThreadPools;
import unnamed.ToastUtils;
import unnamed.ViewClickHandler;
import unnamed.ViewTextHelper;

public class NoteActivity extends BaseActivity implements View.OnClickListener, ProgressListener2 {

    public static final int DEFAULT_CODE = 0;

    public boolean fromNoteList;
    /**
     * Set only by the unchanged-edit path in onClick; while it is true, code 4 finishes without
     * setting RESULT_OK.
     */
    public boolean finishWithResult;

    /**
     * 0 is a new note, 1 an edit and 2 the read-only detail. The bars, the layouts, the validation
     * and the meaning of the shared confirm button all branch on it, and it survives recreation
     * through the saved bundle.
     */
    public int displayMode;
    public String targetUid;
    /**
     * Stays -1 unless a group note supplies group_member_count.
     */
    public int groupMemberCount = -1;
    /**
     * remark holds the creator uid (from note_creator), which ownership checks compare with the
     * signed-in uid. onCreate may replace this object with the restored copy, and MemberLoadTask
     * rewrites the operators in its logs.
     */
    public Note note = new Note();
    public boolean noteEnabled = false;
    public boolean isGroup = false;
    public boolean canSendMessage;
    public boolean isAllMembers = false;
    public boolean isGroupDirect= false;
    public boolean noteDeleted;
    /**
     * Cached copy of the preference; serverObserver compares it against the live setting to detect
     * a change.
     */
    public boolean sendToCompanyOn = true;

    public AppPreferences accountManager;
    public ChatDatabase apiClient;
    public WebServerIF session;
    public PluginItem notePresenter;
    public MessageBox progressDialog;
    public RequestManager imageLoader;

    public View readTitleBar;
    public TextView readTitle;
    public View writeTitleBar;
    public TextView writeTitle;

    public LinearLayout writeLayout;
    public TextView titleLabel;
    public EditText titleEdit;
    public ImageButton clearButton;
    public TextView detailLabel;
    public EditText detailEdit;
    public RelativeLayout readLayout;
    public RecyclerView logsList;
    public NoteLogAdapter logAdapter;

    public ImageView moreButton;
    public TextView headerTitleView;
    public ImageView avatarView;
    public TextView senderNameView;
    public TextView timeView;
    public TextView contentView;

    public final MessageHandler handler = new MessageHandler(this);

    @Override
    public void onHandleMessage(Message msg) {
        // saveNote sends 1, 3, 6 or 8. MemberLoadTask and an unchanged edit send 0, an unchanged
        // edit opened from the list sends 4, and a restored deleted note sends 5.
        switch(msg.what)
        {
            case 0:
                // Code 0 publishes the refreshed note as a NoteEntry with index 1, then redraws
                // the layout for the current mode and rebinds it.
                final NoteEntry entry = new NoteEntry();
                entry.index = 1;
                entry.note = note;
                EventBus.getDefault().post(entry);

                refreshViewsForMode();
                bindNoteData();
                progressDialog.dismissWaitDialog();
                break;
            case 3:
                progressDialog.dismissWaitDialog();
                progressDialog.showDelayedMessage(null, getString(R.string.chat_room_note_api_error));
                break;
            case 1:
                // After a create, listeners get a dirty NoteEntry with index 2 and the caller gets
                // RESULT_OK.
                final NoteEntry entity = new NoteEntry();
                entity.index = 2;
                entity.dirty = true;
                EventBus.getDefault().post(entity);

                progressDialog.dismissWaitDialog();
                setResult(RESULT_OK);
                finish();
                break;
            case 8:
                progressDialog.dismissWaitDialog();
                ToastUtils.showWarningToast(this, R.string.operation_no_permission);
                break;
            case 4:
                progressDialog.dismissWaitDialog();
                // When finishWithResult is true, no RESULT_OK is set here, so the caller is not
                // told of a change.
                if (!finishWithResult) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case 5:
                // Recording the deletion lets onSaveInstanceState keep it, so a recreated read
                // screen shows this alert again through code 5.
                noteDeleted = true;
                progressDialog.dismissWaitDialog();
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setMessage(R.string.chat_room_note_delete_alert);
                builder.confirmListener = new ViewClickHandler(this, 18);
                builder.show();
                break;
            case 2:
                progressDialog.dismissWaitDialog();
                setResult(RESULT_OK);
                NoteEntry e = new NoteEntry();
                e.index = 3;
                EventBus.getDefault().post(e);
                finish();
                break;
            case 6:
                progressDialog.dismissWaitDialog();
                ToastUtils.showToast(this, R.string.operation_failed);
                break;
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        notePresenter = (PluginItem) presenter;
    }

    /**
     * A new note just closes after hiding the keyboard. An edit either cancels back to the note
     * list or, when it was opened from the detail view, returns to read mode and redraws from the
     * unchanged note, so typed changes are not kept. Mode 2 does nothing here.
     */
    public final void goBack() {
        if (displayMode == 0) {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            finish();
        } else if (displayMode == 1) {
            if (fromNoteList) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                displayMode = 2;
                refreshViewsForMode();
                bindNoteData();
            }
        }
    }

    /**
     * Fills the views for the current mode from note; callers run it after refreshViewsForMode so
     * it writes into the layout that is visible.
     */
    public final void bindNoteData() {
        switch (displayMode) {
            case 2:
                // Points the adapter at the current logs list, which matters after a restore has
                // replaced note.
                logAdapter.setNewData(note.logs);

                // The avatar and name are shown only when the owner reports itself visible to this
                // user; a hidden owner gets the default icon and a placeholder name.
                if (note.owner != null && note.owner.isVisibleTo(this, false)) {
                    GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, avatarView, true, note.owner, R.drawable.icon_48_default);
                } else {
                    GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, avatarView, true, null, R.drawable.icon_48_default);
                }
                // A createTime of zero or less is left blank rather than formatted.
                if (note.createTime > 0) {
                    timeView.setText(DateTimeUtils.formatChatTime(note.createTime));
                } else {
                    timeView.setText("");
                }
                if (note.owner != null) {
                    if (note.owner.isVisibleTo(this, false)) {
                        senderNameView.setText(note.owner.nickname);
                    } else {
                        senderNameView.setText(getString(R.string.message_sender_invisible));
                    }
                } else {
                    senderNameView.setText("");
                }
                // The more menu, which offers delete, appears only to the note's creator.
                moreButton.setVisibility(accountManager.getUid().equals(note.remark) ? View.VISIBLE : View.GONE);
                headerTitleView.setText(note.title);
                headerTitleView.setTextColor(getResources().getColor(R.color.color_on_background));
                TaskHelper.newInstance(this).setLinkText(contentView, note.content);
                break;
            case 0:
            case 1:
                // An empty, unfocused field hides its label and shows the label text as its hint.
                // Otherwise the label stays up and the hint gives the length limit: 25 for the
                // title and 2000 for the detail.
                if (TextUtils.isEmpty(note.title) && !titleEdit.hasFocus()) {
                    titleLabel.setVisibility(View.INVISIBLE);
                    titleEdit.setHint(titleLabel.getText());
                } else {
                    titleLabel.setVisibility(View.VISIBLE);
                    titleEdit.setHint(getString(R.string.max_input_length, 25));
                }
                if (TextUtils.isEmpty(note.content) && !detailEdit.hasFocus()) {
                    detailLabel.setVisibility(View.INVISIBLE);
                    detailEdit.setHint(detailLabel.getText());
                } else {
                    detailLabel.setVisibility(View.VISIBLE);
                    detailEdit.setHint(getString(R.string.max_input_length, 2000));
                }
                // Setting the text triggers titleWatcher, which updates the clear button. Moving
                // the selection to the end keeps the cursor after the text when the field has
                // focus.
                titleEdit.setText(note.title);
                if (titleEdit.hasFocus()) {
                    titleEdit.setSelection(note.title.length());
                }
                detailEdit.setText(note.content);
                if (detailEdit.hasFocus()) {
                    detailEdit.setSelection(note.content.length());
                }
                break;
        }
    }

    /**
     * Decides whether leaving needs the discard dialog. In mode 0 any non-empty field counts, in
     * mode 1 any exact difference from the stored note counts, and mode 2 has no changes. For
     * example, a stored title "Plan" with the field reading "Plan " counts as changed, because the
     * trailing space breaks equals.
     */
    public final boolean hasUnsavedChanges() {
        boolean hasChanges = false;
        switch (displayMode) {
            case 0:
                hasChanges = !(titleEdit.getText().toString().isEmpty()
                        && detailEdit.getText().toString().isEmpty());
                break;
            case 1:
                hasChanges = !(note.title.equals(titleEdit.getText().toString())
                        && note.content.equals(detailEdit.getText().toString()));
                break;
        }
        return hasChanges;
    }

    @Override
    public void onBackPressed() {
        // Only the write modes intercept back; the read view takes the default behaviour.
        if (displayMode != 2) {
            if (hasUnsavedChanges()) {
                showDiscardDialog();
            } else {
                goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        DeviceUtils.disableClickBriefly(v);

        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_cancel_btn:
                if (hasUnsavedChanges()) {
                    showDiscardDialog();
                } else {
                    goBack();
                }
                break;
            // The read bar's more button and the write bar's confirm button share this id, so the
            // action depends on displayMode: send a new note, save an edit, or open the delete
            // menu. The two permission checks below guard all three.
            case R.id.title_right_1_btn:
                if (!canSendMessage) {
                    DialogUtils.showCannotSendMessage(this);
                    return;
                }
                if (!noteEnabled) {
                    ToastUtils.showWarningToast(this, R.string.operation_no_permission);
                    return;
                }
                switch (displayMode) {
                    case 0:
                        NoteSendDialogTask dialogTask = new NoteSendDialogTask(this);
                        // When saving a message as a note, a confirm step comes first; its flag is
                        // true only for a one-to-one note whose target is the signed-in user.
                        if (getIntent().getBooleanExtra("save_as_note", false)) {
                            ConfirmDialogHelper.showConfirm(this,
                                    isGroup ? false : TextUtils.equals(targetUid, accountManager.getUid()),
                                    dialogTask);
                        } else {
                            dialogTask.getResult();
                        }
                        break;
                    case 1:
                        long noteId = note.id;
                        // The checks run in this order: network, then a title that is blank after
                        // trimming, then a detail over 2000 characters, the same rules saveNote
                        // applies. For example, a title of three spaces stops at the second check,
                        // and a 2001-character detail at the third.
                        if (!NetworkUtils.isNetworkConnected(getBaseContext())) {
                            progressDialog.showDelayedMessage(null, getString(R.string.task_management_network_error));
                        } else {
                            if (titleEdit.getText().toString().trim().isEmpty()) {
                                progressDialog.showDelayedMessage(null, getString(R.string.chat_room_note_title_is_null));
                            } else if (detailEdit.getText().length() > 2000) {
                                progressDialog.showDelayedMessage(null,
                                        getString(R.string.chat_room_note_detail_max_alert, 2000));
                            } else if (note.title.equals(titleEdit.getText().toString())
                                    && note.content.equals(detailEdit.getText().toString())) {
                                // An edit with no change makes no server call. Opened from the
                                // list, it finishes through code 4 without RESULT_OK; otherwise
                                // code 0 redraws read mode.
                                if (fromNoteList) {
                                    finishWithResult = true;
                                    handler.sendEmptyMessage(4);
                                } else {
                                    displayMode = 2;
                                    handler.sendEmptyMessage(0);
                                }
                            } else {
                                // The wait dialog shown here stays up until a handler code
                                // dismisses it.
                                progressDialog.showCancelableWaitDialog(true);
                                ThreadPools.highExecutor.execute(new NoteUpdateTask(this, noteId));
                            }
                        }
                        break;
                    case 2:
                        // Mode 2 opens a one-item bottom menu whose delete entry is handled by
                        // MultiActionClickListener3 with code 11.
                        BottomButtonBoard menuDiog = new BottomButtonBoard(this);
                        menuDiog.addButton(0, getString(R.string.menu_delete), 1,
                                new MultiActionClickListener3(11, this, menuDiog));
                        menuDiog.show();
                        break;
                }
                break;
            case R.id.edit_btn:
                if (!canSendMessage) {
                    DialogUtils.showCannotSendMessage(this);
                    return;
                }
                if (!noteEnabled) {
                    ToastUtils.showWarningToast(this, R.string.operation_no_permission);
                    return;
                }
                // The header's edit button moves from read mode into edit mode under the same send
                // and permission checks; refreshViewsForMode then sets focus by ownership.
                displayMode = 1;
                refreshViewsForMode();
                bindNoteData();
                break;
            case R.id.field_clear_btn:
                // Clearing fires titleWatcher, which hides the clear button again for the now
                // empty title.
                titleEdit.setText("");
                titleEdit.requestFocus();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        accountManager = AppPreferences.getInstance(this);
        session = WebServerIF.getInstance2(this);
        apiClient = ChatDatabase.getInstance(this);
        progressDialog = new MessageBox(this);
        imageLoader = com.bumptech.glide.Glide.with(this);

        sendToCompanyOn = accountManager.isSendToCompanyOn();
        // The loader gets this activity as its view and the server interface as its repository,
        // before loadNoteInfo can be called below.
        NoteInfoLoader presenter = new NoteInfoLoader();
        presenter.view = this;
        notePresenter = presenter;
        presenter.repository = session;

        NoteViewModel noteViewModel = new ViewModelProvider(this).get(NoteViewModel.class);

        // Missing extras default to a new note with notes enabled and sending allowed.
        noteEnabled = getIntent().getBooleanExtra("note_enable", true);
        displayMode = getIntent().getIntExtra("display_mode", 0);
        targetUid = getIntent().getStringExtra("target_uid");
        isGroup = getIntent().getBooleanExtra("is_group", false);
        canSendMessage = getIntent().getBooleanExtra("can_send_msg", true);
        fromNoteList = getIntent().getBooleanExtra("req_from_note_list", false);

        // Read mode needs only the id; a missing note_id leaves -1. Edit mode gets the title,
        // content and creator uid from the caller, and a new note is prefilled only when an
        // existing message is being saved as a note.
        if (displayMode == 2) {
            note.id = getIntent().getLongExtra("note_id", -1);
        } else if (displayMode == 1) {
            note.id = getIntent().getLongExtra("note_id", -1);
            note.title = getIntent().getStringExtra("note_title");
            note.content = getIntent().getStringExtra("note_detail");
            note.remark = getIntent().getStringExtra("note_creator");
        } else if (displayMode == 0
                && getIntent().getBooleanExtra("save_as_note", false)) {
            note.title = getIntent().getStringExtra("note_title");
            note.content = getIntent().getStringExtra("note_detail");
        }

        // Group-only extras; for other chats these group fields keep their defaults.
        if (isGroup) {
            groupMemberCount = getIntent().getIntExtra("group_member_count", -1);
            isGroupDirect = getIntent().getBooleanExtra("is_group_direct", false);
            isAllMembers = getIntent().getBooleanExtra("is_all", false);
        }

        getIntent().getBooleanExtra("partition_limit", false);
        getIntent().getBooleanExtra("group_limit", false);

        Logger2.log("NoteActivity", "mode: " + displayMode + ", target id: " + targetUid + ", is group: " + isGroup);

        readTitleBar = findViewById(R.id.title_bar_layout_read);
        View readTitleBack = readTitleBar.findViewById(R.id.title_back_btn);
        readTitle = readTitleBar.findViewById(R.id.title_tv);
        moreButton = readTitleBar.findViewById(R.id.title_right_1_btn);
        moreButton.setImageResource(R.drawable.icon_16_more_p);

        writeTitleBar = findViewById(R.id.title_bar_layout_write);
        View writeTitleCancel = writeTitleBar.findViewById(R.id.title_cancel_btn);
        View writeTitleConfirm = writeTitleBar.findViewById(R.id.title_right_1_btn);
        writeTitle = writeTitleBar.findViewById(R.id.title_tv);

        writeLayout = findViewById(R.id.write_layout);
        readLayout = findViewById(R.id.read_layout);

        titleLabel = findViewById(R.id.note_title_tv);
        titleEdit = findViewById(R.id.note_title_et);
        // Input filters cap the title at 25. The detail only gets a counter, and its 2000 limit is
        // also checked when saving.
        titleEdit.setHint(getString(R.string.max_input_length, 25));
        InputFilter[] filters = SqlArgs.createLengthFilters(this, 25);
        titleEdit.setFilters(filters);
        clearButton = findViewById(R.id.field_clear_btn);
        detailEdit = findViewById(R.id.note_detail_et);
        detailEdit.setHint(getString(R.string.max_input_length, 2000));
        detailLabel = findViewById(R.id.note_detail_tv);
        TextView detailNums = findViewById(R.id.char_nums_tv);
        ViewTextHelper.setupLengthCounter(detailEdit, this,
                0, 2000, detailNums);
        // Only the title has a text watcher, because only the title has a clear button.
        titleEdit.setOnFocusChangeListener(focusListener);
        titleEdit.addTextChangedListener(titleWatcher);
        detailEdit.setOnFocusChangeListener(focusListener);

        // Sets the initial focus now; mode 1 depends on note.remark, which was filled from the
        // intent above.
        updateFocusByMode();

        logsList = findViewById(R.id.logs_rv);
        logsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The log list is built on the current note's logs. The inflated header carries the
        // avatar, name, time, title and content views that bindNoteData fills in read mode.
        logAdapter = new NoteLogAdapter(this, note.logs);
        View noteLayout = getLayoutInflater().inflate(R.layout.listitem_header_note_info, null);
        logAdapter.addHeaderView(noteLayout);
        logsList.setAdapter(logAdapter);
        avatarView = noteLayout.findViewById(R.id.avatar_iv);
        senderNameView = noteLayout.findViewById(R.id.name_tv);
        timeView = noteLayout.findViewById(R.id.time_tv);
        headerTitleView = noteLayout.findViewById(R.id.note_title_tv);
        contentView = noteLayout.findViewById(R.id.note_content_tv);
        View editButton = noteLayout.findViewById(R.id.edit_btn);

        // Hidden until bindNoteData finds that the signed-in user created the note.
        moreButton.setVisibility(View.GONE);

        readTitleBack.setOnClickListener(this);
        writeTitleCancel.setOnClickListener(this);
        writeTitleConfirm.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // A saved bundle overrides the intent values: the mode, note, origin and deletion flag
        // come back, and a deleted note shown in read mode raises its alert again through code 5.
        if (savedInstanceState != null) {
            displayMode = savedInstanceState.getInt("current_mode");
            note = savedInstanceState.getParcelable("note");
            fromNoteList = savedInstanceState.getBoolean("request_from_list");
            noteDeleted = savedInstanceState.getBoolean("note_deleted");

            if (displayMode == 0 || displayMode == 1) {
                titleEdit.setText(savedInstanceState.getString("title"));
                detailEdit.setText(savedInstanceState.getString("detail"));
            } else if (noteDeleted) {
                handler.sendEmptyMessage(5);
            }
        } else if (displayMode == 2) {
            // A fresh read screen starts loading the note behind a wait dialog.
            progressDialog.showWaitDialog();
            notePresenter.loadNoteInfo(note.id);
        }

        refreshViewsForMode();
        bindNoteData();
        // bindNoteData just overwrote the fields with the note's stored title and content, so the
        // unsaved text from the bundle is applied again.
        if (savedInstanceState != null && (displayMode == 0 || displayMode == 1)) {
            titleEdit.setText(savedInstanceState.getString("title"));
            detailEdit.setText(savedInstanceState.getString("detail"));
        }

        // The members observer runs MemberLoadTask on each member-load notification, and the
        // server observer tracks the company-send setting; onDestroy removes both.
        ChatDatabase.registerObserver("dummy_finish_load_members", null, membersObserver);
        ChatDatabase.registerObserver("dummy_server_on_off", null, serverObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ChatDatabase.unregisterObserver(membersObserver);
        ChatDatabase.unregisterObserver(serverObserver);
    }

    /**
     * Shows either the read bar and layout or the write bar and layout, and sets the bar title for
     * the mode. Switching to read mode hides the soft keyboard. Entering edit mode resets focus by
     * ownership, while focus for mode 0 is set in onCreate.
     */
    public final void refreshViewsForMode() {
        switch(displayMode)
        {
            case 0:
                readTitleBar.setVisibility(View.GONE);
                readLayout.setVisibility(View.GONE);

                writeTitleBar.setVisibility(View.VISIBLE);
                writeTitle.setText(getString(R.string.chat_note_title_new));
                writeLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                readTitleBar.setVisibility(View.VISIBLE);
                readTitle.setText(getString(R.string.title_detail));
                readLayout.setVisibility(View.VISIBLE);

                writeTitleBar.setVisibility(View.GONE);
                writeLayout.setVisibility(View.GONE);

                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case 1:
                readTitleBar.setVisibility(View.GONE);
                readLayout.setVisibility(View.GONE);

                writeTitleBar.setVisibility(View.VISIBLE);
                writeTitle.setText(getString(R.string.title_edit));
                writeLayout.setVisibility(View.VISIBLE);
                updateFocusByMode();
                break;
        }
    }

    /**
     * In edit mode a user who did not create the note cannot change the title: the field is
     * disabled, focus goes to the detail, and the clear button is removed from the layout.
     */
    public final void updateFocusByMode() {
        switch(displayMode)
        {
            case 0:
                titleEdit.setEnabled(true);
                titleEdit.requestFocus();
                break;
            case 2:
                break;
            case 1:
                if (accountManager.getUid().equals(note.remark)) {
                    titleEdit.setEnabled(true);
                    titleEdit.requestFocus();
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    titleEdit.setEnabled(false);
                    detailEdit.requestFocus();
                    clearButton.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Creates a new note on the server. After the same validation an edit uses, it shows a
     * cancelable wait dialog, logs an analytics event and runs the request on the high-priority
     * executor. The request ends by sending one result code to handler.
     */
    public final void saveNote() {
        if (!NetworkUtils.isNetworkConnected(getBaseContext())) {
            progressDialog.showDelayedMessage(null, getString(R.string.task_management_network_error));
        } else if (titleEdit.getText().toString().trim().isEmpty()) {
            progressDialog.showDelayedMessage(null, getString(R.string.chat_room_note_title_is_null));
        } else if (detailEdit.getText().length() > 2000) {
            progressDialog.showDelayedMessage(null,
                    getString(R.string.chat_room_note_detail_max_alert, 2000));
        } else {
            progressDialog.showCancelableWaitDialog(true);
            Analytics.getInstance().logEvent(getApplicationContext(), "01_009", Boolean.TRUE);
            ThreadPools.highExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    WebServerIF server = session;
                    String title = titleEdit.getText().toString();
                    String detail = detailEdit.getText().toString();
                    String chatTargetId = targetUid;
                    int isGroupFlag = isGroup ? 1 : 0;
                    LinkedHashMap params = server.buildAuthParams();
                    int nResult;
                    // A null auth parameter map skips the request and counts as error -1, which
                    // ends in code 3.
                    if (params == null) {
                        nResult = -1;
                    } else {
                        // All four fields are sent as strings in a JSON body; is_group is "1" for
                        // a group and "0" otherwise.
                        HashMap<String, String> body = new HashMap<>();
                        body.put("title", title);
                        body.put("detail", detail);
                        body.put("chat_target_id", chatTargetId);
                        body.put("is_group", String.valueOf(isGroupFlag));
                        String json = new Gson().toJson(body);
                        JsonObject response = RetrofitUtil.execute("create_note",
                                RetrofitUtil.createBizApi(false).createNote(params, json));
                        // Zero means success; any other value is an error number from the
                        // response.
                        nResult = JsonHelper.parseErrNo(response);
                        ChatDatabase database = server.database;
                        if (nResult == 0) {
                            // store the chat message the server created for the note
                            JsonObject result = JsonHelper.getBodyObject(response, "create_note");
                            // Missing fields fall back to -1 for ids, null for text and 0 for the
                            // timestamp, while the local unique key comes from
                            // SqlArgs.createUniqueKey.
                            ChatMessage3 message = new ChatMessage3();
                            message.messageId = JsonUtils.getLong(result, "message_id", -1L);
                            message.uniqueKey = JsonUtils.getLong(result, "msg_content_id", -1L);
                            message.localUniqueKey = SqlArgs.createUniqueKey();
                            message.content = JsonUtils.getString(result, "message_body", null);
                            message.messageType = JsonUtils.getString(result, "message_type", null);
                            message.sentDate = JsonUtils.getLong(result, "timestamp", 0L);
                            message.contactId = chatTargetId;
                            message.isGroupChat = isGroupFlag != 0;
                            // A group message records the signed-in uid as its sender.
                            if (isGroupFlag != 0) {
                                message.groupSender = AppPreferences.getUid();
                            }
                            message.ioType = 0;
                            message.sentStatus = 1;
                            // Chat views are notified only when the message was saved.
                            if (database.saveMessage(message)) {
                                ChatDatabase.notifyObservers("chatmessage", message.contactId);
                                ChatDatabase.notifyObservers("chatmessage_latest_target", null);
                            }
                        } else {
                            // Error 4201 on a one-to-one note removes that buddy locally and
                            // notifies listeners; in a group the same code leaves local data
                            // alone.
                            if (isGroupFlag == 0 && nResult == 4201) {
                                database.deleteBuddy(chatTargetId);
                                ChatDatabase.notifyObservers("dummy_buddy_deleted", null);
                            }
                            LogUtils.logErrorCode(nResult, "createNote error: ", "WeldaBexWebServerIF");
                        }
                    }
                    // Result codes map to handler messages: 0 to 1, 4201 to 6, 500 to 8, and any
                    // other value, including -1, to 3.
                    if (nResult == 0) {
                        handler.sendEmptyMessage(1);
                    } else if (4201 == nResult) {
                        handler.sendEmptyMessage(6);
                    } else if (nResult == 500) {
                        handler.sendEmptyMessage(8);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }
            });
        }
    }

    /**
     * Builds the discard prompt for the write modes; both modes use the same message and confirm
     * through ClickHandler3 with code 15.
     */
    public final void showDiscardDialog() {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);

        if (displayMode == 0) {
            dialogBuilder.setMessage(R.string.chat_room_note_cancel_modify_confirm);
        } else if (displayMode == 1) {
            dialogBuilder.setMessage(R.string.chat_room_note_cancel_modify_confirm);
        }
        dialogBuilder.confirmListener = new ClickHandler3(this, 15);
        dialogBuilder.setCancelable(false);
    }

    public final TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // In edit mode only the creator falls through to mode 0's branch. The clear button is
            // INVISIBLE for an empty title, so it keeps its space, and VISIBLE otherwise.
            switch (displayMode) {
                case 1:
                    if (!accountManager.getUid().equals(note.remark)) {
                        return;
                    }
                case 0:
                    clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The title field swaps its label and hint on focus in modes 0 and 1, except for
            // non-creators in edit mode; the detail field does so in every mode.
            switch (v.getId()) {
                case R.id.note_title_et:
                    switch (displayMode) {
                        case 1:
                            if (!accountManager.getUid().equals(note.remark)) {
                                return;
                            }
                        case 0:
                            // Gaining focus shows the label and the length hint, and puts the
                            // other field's label text back as its hint. Losing focus shows the
                            // label text as the hint and hides the label if the field is empty.
                            if (hasFocus) {
                                titleLabel.setVisibility(View.VISIBLE);
                                titleEdit.setHint(getString(R.string.max_input_length, 25));
                                detailEdit.setHint(detailLabel.getText());
                            } else {
                                titleEdit.setHint(titleLabel.getText());
                                if (titleEdit.getText().toString().isEmpty()) {
                                    titleLabel.setVisibility(View.INVISIBLE);
                                } else {
                                    titleLabel.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                    }
                    break;
                case R.id.note_detail_et:
                    if (hasFocus) {
                        detailLabel.setVisibility(View.VISIBLE);
                        detailEdit.setHint(getString(R.string.max_input_length, 2000));
                        titleEdit.setHint(titleLabel.getText());
                    } else {
                        detailEdit.setHint(detailLabel.getText());
                        if (detailEdit.getText().toString().isEmpty()) {
                            detailLabel.setVisibility(View.INVISIBLE);
                        } else {
                            detailLabel.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    public final ContentObserver serverObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // The cached flag differs from the live preference here, so negating it makes them
            // equal again; code 7 is then sent to handler.
            if (sendToCompanyOn != accountManager.isSendToCompanyOn()) {
                sendToCompanyOn = !sendToCompanyOn;
                handler.sendEmptyMessage(7);
            }
        }
    };

    public final MemberLoadObserver membersObserver = new MemberLoadObserver(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys match those onCreate reads back. Typed text is saved only in the write modes,
        // since read mode shows no edit fields.
        outState.putInt("current_mode", displayMode);
        outState.putParcelable("note", note);
        outState.putBoolean("request_from_list", fromNoteList);
        outState.putBoolean("note_deleted", noteDeleted);
        if (displayMode == 0 || displayMode == 1) {
            outState.putString("title", titleEdit.getText().toString());
            outState.putString("detail", detailEdit.getText().toString());
        }
    }
}

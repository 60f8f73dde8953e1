/*
 * Runs the screen for composing a task: a title, a detail text, an optional deadline, up to nine
 * photos, up to two documents, an assignee, related staff and two permission switches, which it
 * then stores and starts uploading, or hands back for another attempt. The form starts blank, or
 * from saved instance state, from a source task when the intent marks a copy or a failed upload,
 * from shared files or text, or from a chatroom that may name the assignee. Background work and
 * pickers report back as handler messages with codes 1 to 5, which onHandleMessage applies to the
 * views, and through onActivityResult request codes 1 to 5. The Task object doubles as the form's
 * state holder, with several of its fields carrying values unrelated to their names, written by
 * the submit branch of onClick and read back the same way by message 3. Photos and task.files are
 * kept in step by refreshPhotoList, addPhotoToTask and removeFileOfPhoto, which match entries by
 * local path.
 */
package org.garrorio.wowtalkbiz.wow.task;

import unnamed.NetworkUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;
import org.weldabex.MediaPath;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.Task;
import org.weldabex.api.TaskMessage;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.task.adapter.TaskImageAdapter;

import unnamed.ActivityClickRouter;
import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.Logger2;
import unnamed.BitmapUtils;
import unnamed.ActionClickListener7;
import unnamed.ClickActionListener3;
import unnamed.BuddyListLoader;
import unnamed.ClearDateListener;
import unnamed.DeviceUtils;
import unnamed.DeferredAction2;
import unnamed.DispatchTask3;
import unnamed.DrawableResourceIds;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileType;
import unnamed.FileUtils;
import unnamed.ForwardHelper;
import unnamed.GridLinearItemDecoration;
import unnamed.LogHelper;
import unnamed.MessageBox;
import unnamed.MessageTask;
import unnamed.NewTaskPhotoTask;
import unnamed.NoStopDatePickerDialog;
import unnamed.PermissionGrantCallback;
import unnamed.PermissionHelper;
import unnamed.PhotoLimit;
import unnamed.SqlArgs;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TaskDatePickerListener;
import unnamed.TaskDetailWatcher;
import unnamed.TaskFileUploadAdapter;
import unnamed.TaskHelper;
import unnamed.DispatchRunnable16;
import unnamed.TaskPhotoDownloadCallback;
import unnamed.ThreadPools;
import unnamed.ToastUtils;
import unnamed.ViewCallbackAdapter;
import unnamed.ViewTextHelper;

/**
 * Serves as its own click listener, document-list listener and photo-grid listener, so every
 * callback below works on the shared fields of this one instance rather than on state passed in.
 */
public class NewTaskCreateActivity extends BaseActivity implements View.OnClickListener, TaskFileUploadAdapter.FileActionListener, TaskImageAdapter.Listener {

    /**
     * Zero is used in three roles: the default uploadingState, task.level when no deadline is set,
     * and task.startTime when no deadline is set.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * Replaced wholesale by the parcelled copy in onCreate when instance state exists, so
     * references to the old object taken before that point no longer see form changes.
     */
    public Task task = new Task();

    public TextView rightButton;
    public TextView cancelButton;
    public EditText titleEdit;
    public EditText detailEdit;
    /**
     * Null means no deadline, and updateDeadlineText then shows the "none" string; submit and
     * onSaveInstanceState test the label text against that string rather than testing this field,
     * so the two must agree whenever the label changes.
     */
    public Calendar deadline;
    public TextView deadlineText;
    public TextView filesCountText;
    public TextView assigneeText;
    public TextView relatedStaffText;
    public RecyclerView fileRecycler;
    public TaskFileUploadAdapter fileAdapter;
    public ImageView assigneePermissionIcon;
    public ImageView relatedStaffPermissionIcon;
    /**
     * Flag bits passed to setFlagSelected below follow the form state: 16 with a deadline, 32 with
     * photos, 64 with an assignee, 128 with members, 1024 with documents, 2048 and 4096 with the
     * two permission switches.
     */
    public TaskHelper.StatusFlagViews iconHolder;
    public RecyclerView imageRecycler;
    public TaskImageAdapter  imageAdapter;
    public TextView documentCountText;

    public MessageBox loadingHelper;
    public AppPreferences userManager;
    public ChatDatabase buddyManager;
    public TaskHelper taskHelper;
    public MediaInputHelper mediaInputHelper;
    public PermissionHelper permissionHelper;

    /**
     * Flipped by togglePermission, redrawn by refreshPermissionState, saved under
     * "want_set_assignee", and written to task.isDone at submit; message 3 reads task.isDone back
     * into it.
     */
    public boolean wantSetAssignee = false;
    /**
     * Same life cycle as wantSetAssignee, but for the related-staff switch, stored in
     * task.isArchived.
     */
    public boolean wantSetFollower = false;
    /**
     * The list shown by imageAdapter; each entry's localPath must match the localPath of one WFile
     * in task.files, which is how removeFileOfPhoto finds the file that belongs to a photo.
     */
    public ArrayList<WPhoto> photos = new ArrayList<>();
    public boolean uploadFailed;
    public boolean isCopy;
    public boolean shareFile;
    /**
     * Read from "task_uploading" only for failed or copied tasks; a value of 1 disables the submit
     * button in onCreate.
     */
    public int uploadingState;
    /**
     * Stays -1 unless the intent marks an upload failure or a copy, in which case "task_id" is
     * read.
     */
    public long taskId;
    /**
     * Filled on a pool thread from the shared paths, at most nine entries, then consumed on
     * message 4.
     */
    public final ArrayList<WFile> sharedFiles;
    /**
     * Sent to the member picker as "select_group_ids" and replaced by the picker's "groupIds"
     * result, so the previous group selection is offered again next time.
     */
    public ArrayList<String> groupIds;
    /**
     * Set by a file share or by non-empty shared text; after a successful submit it makes the
     * screen open StartActivity with "intent_from_task_share".
     */
    public boolean fromShare;
    public boolean fromChatroom;
    /**
     * Unwrapped from the "base_message" extra when opened from a chatroom, and handed to
     * taskHelper.message on submit.
     */
    public TaskMessage taskMessage;
    /**
     * Guards the submit button against a second run while one is in progress; it is reset only
     * when validation fails.
     */
    public boolean submitting;

    {
        new LinkedList<>();
        // The instance initializer runs before the body of any constructor, so these defaults are
        // in place before onCreate reads the intent and overwrites some of them.
        uploadFailed = false;
        isCopy = false;
        shareFile = false;
        taskId = -1;
        sharedFiles = new ArrayList<>();
        groupIds = new ArrayList<>();
        fromShare = false;
        fromChatroom = false;
        submitting = false;
    }

    public final MessageHandler handler = new MessageHandler(this);

    /**
     * Applies the result of background or picker work to the views. Code 1 shows a new assignee,
     * code 2 the member count, code 3 fills the whole form from a loaded task, code 4 takes in
     * shared files, and code 5 reports a failure.
     */
    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Sets the assignee flag and shows the owner's name in blue, then removes the owner
            // from the member list so the same person is not both assignee and member.
            case 1: // set assignee
                iconHolder.setFlagSelected(64, true);
                assigneeText.setText(task.owner.nickname);
                assigneeText.setTextColor(getResources().getColor(R.color.blue1));
                // The break right after remove is required: continuing a for-each loop after
                // removing from the list would throw ConcurrentModificationException. Example:
                // memberIds [a, b, c] with owner b becomes [a, c], priority becomes 2, and message
                // 2 redraws the count.
                for (String uid : task.memberIds)
                    if (uid.equals(task.owner.userId)) {
                        task.memberIds.remove(uid);
                        task.priority = task.memberIds.size();
                        handler.sendEmptyMessage(2);
                        break;
                    }
                break;
            case 2: // set member(s)
                // The member flag follows whether any member remains, so removing the last member
                // clears it.
                iconHolder.setFlagSelected(128, task.memberIds.size() != 0);
                updateMemberCount(task.memberIds.size());
                break;
            // Fills the form from a task read for a copy or a failed upload. The title comes from
            // task.dueDate and the deadline from task.startTime, but only when task.level is not
            // zero, matching the way submit writes these fields.
            case 3:
                titleEdit.setText(task.dueDate);
                // Places the cursor after the restored title text.
                titleEdit.setSelection(task.dueDate.length());
                detailEdit.setText(task.remark);
                if (task.level != DEFAULT_STATE) {
                    deadline = Calendar.getInstance();
                    deadline.setTimeInMillis(task.startTime);
                    updateDeadlineText();
                }

                // Rebuilds the photo list from the task's files; the file-count label and grid are
                // updated only when at least one photo results.
                photos = TaskHelper.toPhotos(task.files);

                if(!photos.isEmpty()){
                    filesCountText.setText(getString(R.string.task_management_task_files)+
                            " ("+task.files.size()+"/9)");
                    refreshPhotoList();
                }

                if (task.owner != null) {
                    assigneeText.setText(task.owner.nickname);
                    assigneeText.setTextColor(getResources().getColor(R.color.blue1));
                    iconHolder.setFlagSelected(64, true);
                }
                updateMemberCount(task.memberIds.size());
                if (task.memberIds.size() != 0)
                    iconHolder.setFlagSelected(128, true);
                // Documents travel in task.images; each is appended to the adapter's list with an
                // insert notification, then the "(n/2)" label is recomputed.
                if (task.images.size() != 0) {
                    iconHolder.setFlagSelected(1024, true);

                    for (WFile file : task.images) {
                        fileAdapter.files.add(file);
                        fileAdapter.notifyItemInserted(fileAdapter.files.size() - 1);
                    }
                    taskHelper.setDocumentCount(documentCountText, fileAdapter.files.size());
                }
                // task.isDone and task.isArchived hold the two permission switches, written that
                // way at submit; refreshPermissionState redraws the icon and flag from the
                // restored value.
                if (task.isDone) {
                    wantSetAssignee = true;
                    refreshPermissionState(R.id.task_set_assignee_permission);
                }

                if (task.isArchived) {
                    wantSetFollower = true;
                    refreshPermissionState(R.id.task_set_related_staff_permission);
                }
                // The wait dialog is dismissed only if it is still showing, so this case also
                // works when no dialog was opened.
                if (loadingHelper.isWaitDialogShowing())
                    loadingHelper.dismissWaitDialog();
                taskHelper.hideKeyboard(findViewById(R.id.task_image_rv));
                break;
            // Checks each shared file in a fixed order: allowed extension, non-zero size, size at
            // most the upload maximum, then the document-upload switch. Only the first failing
            // check shows a toast, and that file is skipped.
            case 4:
                loadingHelper.dismissWaitDialog();
                for (WFile file : sharedFiles) {
                    // The size travels as text in file.description; a non-numeric value makes
                    // Long.parseLong throw NumberFormatException.
                    final long fileSize = Long.parseLong(file.description);
                    if (!(FileUtils.isOfficeOrPdfExtension(file.extension.toLowerCase())
                            || FileUtils.isImageExtension(file.extension))) {
                        ToastUtils.showToast(this, R.string.timeline_new_file_format_error);
                    } else if (fileSize == 0) {
                        ToastUtils.showToast(this, R.string.msg_transfer_size_zero);
                    } else if (fileSize > AppPreferences.getMaxUploadFileSize()) {
                        ToastUtils.showToast(this, R.string.timeline_new_video_upload_limit_file);
                    } else if (!AppPreferences.prefs.getBoolean("on_off_upload_document", true)) {
                        ToastUtils.showToast(this, R.string.operation_no_permission);
                    } else {
                        // Office and PDF files become documents and set the document flag; image
                        // files become unselected photos and are added to task.files through
                        // refreshPhotoList. The two-document limit is not checked here, only at
                        // submit.
                        if (FileUtils.isOfficeOrPdfExtension(file.extension.toLowerCase())) {
                            task.images.add(file);
                            iconHolder.setFlagSelected(1024, true);
                            fileAdapter.files.add(file);
                            fileAdapter.notifyItemInserted(fileAdapter.files.size() - 1);
                            taskHelper.setDocumentCount(documentCountText, fileAdapter.files.size());
                        } else if (FileUtils.isImageExtension(file.extension)) {
                            final WPhoto photo = new WPhoto();
                            photo.selected = false;
                            photo.localPath = file.localPath;
                            photos.add(photo);
                            refreshPhotoList();
                        }
                    }
                }
                break;
            // Reports a failed task operation; with no network connection the toast is suppressed.
            case 5:
                loadingHelper.dismissWaitDialog();
                if (NetworkUtils.isNetworkConnected(getBaseContext()))//로컬 에러 때문에 작업 안만들어질때는 Toast 출력 안함.
                    ToastUtils.showErrorToast(NewTaskCreateActivity.this, R.string.task_management_dialog_modify_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onComplete2() {
        setAppForeground(false);
    }

    /**
     * Sets up helpers and registers with EventBus, reads the intent flags, starts any shared-file
     * loading, binds the views, then restores saved state or loads a source task, and last picks
     * the initial assignee.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_create);

        loadingHelper = new MessageBox(this);
        userManager = AppPreferences.getInstance(this);
        buddyManager = ChatDatabase.getInstance(this);


        // The return value is not kept; the call is made only for what getInstance itself does.
        WebServerIF.getInstance(this);
        taskHelper = TaskHelper.newInstance(this);
        mediaInputHelper = new MediaInputHelper(FileUtils.CacheType.TASK, this);
        permissionHelper = new PermissionHelper(this);
        // Registration here is paired with unregister in onDestroy; onEvent only receives
        // TaskHolder events while registered.
        EventBus.getDefault().register(this);

        final Intent intent = getIntent();
        uploadFailed = intent.getBooleanExtra("task_upload_failed", false);
        isCopy = intent.getBooleanExtra("task_copy", false);
        shareFile = intent.getBooleanExtra("share_file", false);
        // The task id and uploading state are only meaningful for a failed upload or a copy; every
        // other start uses DEFAULT_STATE.
        if (uploadFailed || isCopy) {
            taskId = intent.getLongExtra("task_id", -1);
            uploadingState = intent.getIntExtra("task_uploading", DEFAULT_STATE);
        } else {
            uploadingState = DEFAULT_STATE;
        }
        // The wait dialog opened here is closed by message 4 once the pool thread has built the
        // shared files.
        if (shareFile) {
            loadingHelper.showWaitDialog();
            final ArrayList<MediaPath> paths = intent.getParcelableArrayListExtra("file_path");
            fromShare = true;
            ThreadPools.highExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    for (MediaPath p : paths) {
                        // Caps the shared files at nine, matching the photo limit. Example: twelve
                        // paths give nine files, one toast, and the loop stops at the tenth path.
                        if (sharedFiles.size() < 9) {
                            sharedFiles.add(TaskHelper.createTaskFile(p));
                        } else {
                            ToastUtils.showToast(NewTaskCreateActivity.this, R.string.task_management_files_over);
                            break;
                        }
                    }
                    handler.sendEmptyMessage(4);
                }
            });
        }

        cancelButton = findViewById(R.id.title_cancel_btn);
        rightButton = findViewById(R.id.title_right_1_btn);
        // A failed upload reuses this screen as an editor, so the button reads OK and the title
        // switches to the edit wording below.
        if (uploadFailed) {
            rightButton.setText(getString(R.string.btn_ok));
        }

        // State 1 disables submitting and changes the button label to the failed-upload text.
        if (uploadingState == 1){
            rightButton.setEnabled(false);
            rightButton.setText(getString(R.string.task_management_create_failed_upload));
        }


        final TextView title = findViewById(R.id.title_tv);
        if (!uploadFailed) {
            title.setText(R.string.task_management_create_task);
        } else {
            title.setText(R.string.task_management_edit_task_title);
        }

        titleEdit = findViewById(R.id.task_title);
        detailEdit = findViewById(R.id.task_detail);

        // The title is capped at 25 characters by an input filter; the detail text is capped only
        // by the 1000 check at submit, while the counter below shows 0 to 1000.
        titleEdit.setFilters(SqlArgs.maxLengthFilter(this, 25));


        final TextView lengthCounterView = (TextView) findViewById(R.id.char_nums_tv);
        ViewTextHelper.setupLengthCounter(detailEdit, this, 0, 1000, lengthCounterView);

        deadlineText = findViewById(R.id.task_deadline_date);
        filesCountText = findViewById(R.id.files_count);
        // Shows task.files.size() out of nine; the same "(n/9)" format is written by message 3 and
        // by the restore branch.
        filesCountText.setText(getString(R.string.task_management_task_files)+" ("+task.files.size()+"/9)");
        assigneeText = findViewById(R.id.task_assignee);
        relatedStaffText = findViewById(R.id.task_retated_staff);
        // task.priority is used as the member count throughout, and submit sets it to
        // memberIds.size().
        updateMemberCount(task.priority);
        fileRecycler =  findViewById(R.id.file_recycler);
        // The adapter is built on task.images; from here on fileAdapter.files is the list counted
        // against the two-document limit and saved as "task_documents".
        fileAdapter = new TaskFileUploadAdapter(this, task.images, false);
        fileRecycler.setLayoutManager(new LinearLayoutManager(this));
        fileRecycler.setAdapter(fileAdapter);

        assigneePermissionIcon = findViewById(R.id.task_set_assignee_permission);
        relatedStaffPermissionIcon = findViewById(R.id.task_set_related_staff_permission);
        documentCountText = findViewById(R.id.document_count);
        // Appends "(n/2)" to the label's existing text instead of replacing it; setDocumentCount
        // handles later updates.
        documentCountText.append("("+fileAdapter.files.size()+"/2)");

        {
            // Icons sit in slots 1 to 7 of a ten-slot array; slots 0, 8 and 9 stay null.
            final TaskHelper.StatusFlagViews flagViews = new TaskHelper.StatusFlagViews();
            final ImageView[] imageViews = new ImageView[10];
            flagViews.icons = imageViews;
            imageViews[1] = findViewById(R.id.icon_date);
            imageViews[2] = findViewById(R.id.icon_photo);
            imageViews[3] = findViewById(R.id.icon_doc);
            imageViews[4] = findViewById(R.id.icon_assignee);
            imageViews[5] = findViewById(R.id.icon_related_staff);
            imageViews[6] = findViewById(R.id.icon_assignee_permission);
            imageViews[7] = findViewById(R.id.icon_related_staff_permission);
            imageViews[8] = null;
            imageViews[9] = null;
            iconHolder = flagViews;
        }

        rightButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deadlineText.setOnClickListener(this);
        findViewById(R.id.task_assignee).setOnClickListener(this);
        findViewById(R.id.task_retated_staff).setOnClickListener(this);
        findViewById(R.id.task_add_doc).setOnClickListener(this);
        assigneePermissionIcon.setOnClickListener(this);
        relatedStaffPermissionIcon.setOnClickListener(this);
        detailEdit.addTextChangedListener(new TaskDetailWatcher(NewTaskCreateActivity.this));
        // The grid holds at most nine photos in four columns; its callbacks come back to this
        // activity as onAddPhotoClick, onPhotoClick and the two empty listener methods.
        imageAdapter = new TaskImageAdapter(this, photos, true, 9, this);
        imageRecycler = findViewById(R.id.task_image_rv);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        int spacing = getResources().getDimensionPixelSize(R.dimen.margin_2);
        imageRecycler.addItemDecoration(
                new GridLinearItemDecoration(spacing, spacing, spacing, true, spacing));
        imageRecycler.setAdapter(imageAdapter);


        // Restores from saved state. The task must be replaced before anything reads task.files or
        // task.owner, because those later reads go to the restored object.
        if (savedInstanceState != null) {
            task = savedInstanceState.getParcelable("task");
            String title1 = savedInstanceState.getString("task_title");
            if (!TextUtils.isEmpty(title1))
                titleEdit.setText(title1);
            String des = savedInstanceState.getString("task_detail");
            if (!TextUtils.isEmpty(des))
                detailEdit.setText(des);

            // The photo list and task.files are restored separately and then reconciled by
            // refreshPhotoList, which replaces the file of each photo.
            photos = savedInstanceState.getParcelableArrayList("list_photo");
            task.files  = savedInstanceState.getParcelableArrayList("list_files");


            refreshPhotoList();
            if(!photos.isEmpty()){
                filesCountText.setText(getString(R.string.task_management_task_files)+
                        " ("+photos.size()+"/9)");
                refreshPhotoList();
            }

            // The deadline flag is taken from task.startTime here, while the label itself is
            // restored from the "deadline" long below.
            iconHolder.setFlagSelected(16, task.startTime > 0);
            task.owner = savedInstanceState.getParcelable("assignee");
            if (task.owner != null) {
                assigneeText.setText(task.owner.nickname);
                assigneeText.setTextColor(getResources().getColor(R.color.blue1));
                iconHolder.setFlagSelected(64, true);
            }
            // Member ids do not travel in the Bundle: onSaveInstanceState moves them into loader
            // slot 103 and clears them, and they are read back from that slot here.
            task.memberIds = BuddyListLoader.getIds(103);
            task.priority = task.memberIds.size();
            updateMemberCount(task.priority);
            if (task.priority != 0)
                iconHolder.setFlagSelected(128, true);
            // A saved value of 0 means no deadline, as written by onSaveInstanceState.
            if (savedInstanceState.getLong("deadline") != 0) {
                deadline = Calendar.getInstance();
                deadline.setTimeInMillis(savedInstanceState.getLong("deadline"));
                updateDeadlineText();
            }
            // The media helper is replaced by the parcelled one, so any state it held before
            // recreation is kept.
            mediaInputHelper = savedInstanceState.getParcelable("media_helper");
            wantSetAssignee = savedInstanceState.getBoolean("want_set_assignee");
            if (wantSetAssignee) {
                assigneePermissionIcon.setSelected(wantSetAssignee);
                iconHolder.setFlagSelected(2048, true);
            }
            wantSetFollower = savedInstanceState.getBoolean("want_set_follower");
            if (wantSetFollower) {
                relatedStaffPermissionIcon.setSelected(wantSetFollower);
                iconHolder.setFlagSelected(4096, true);
            }
            // Restores the document list into the adapter and sets the document flag only when the
            // list is non-empty.
            final ArrayList<WFile> files = savedInstanceState.getParcelableArrayList("task_documents");
            if (files != null && files.size() != 0)
                iconHolder.setFlagSelected(1024, true);
            fileAdapter.files.clear();
            fileAdapter.files.addAll(files);
            fileAdapter.notifyDataSetChanged();
            taskHelper.setDocumentCount(documentCountText, fileAdapter.files.size());
        } else if (uploadFailed || isCopy) {
            loadingHelper.showWaitDialog();
            ThreadPools.highExecutor.execute(new DispatchRunnable16(this, 0));
        }

        // A Handler built without a looper uses the current thread's looper, here the main thread,
        // so this action runs on the main thread 100 ms after onCreate.
        new Handler().postDelayed(new DispatchTask3(this, 10), 100);

        if (shareFile) {
            taskHelper.setDocumentCount(documentCountText, fileAdapter.files.size());
        }

        // get the shared content
        final String sharedText = intent.getStringExtra("share_text");
        // Shared text fills the detail box; the extra is then removed from this intent so it is
        // read only once, and the screen counts as opened from a share.
        if(!TextUtils.isEmpty(sharedText)) {
            detailEdit.setText(sharedText);
            intent.removeExtra("share_text");
            fromShare = true;
        }

        // Watches for changes so the screen can close itself; contactObserver finishes the
        // activity when task management is switched off, and onDestroy unregisters it.
        ChatDatabase.registerObserver("dummy_task_management", null, contactObserver);
        final Intent mIntent = getIntent();
        Bundle extras = mIntent.getExtras();
        // Opened from a chatroom, the assignee comes from the extras if one is given; otherwise
        // the current user becomes the assignee on a fresh start. Message 1 then removes the assignee from the
        // members.
        if(extras != null) {
            // This local variable shadows the field of the same name; the field is set explicitly
            // on the next line.
            boolean fromChatroom = extras.getBoolean("from_chatroom", false);
            if(fromChatroom) {
                this.fromChatroom = true;
                String taskAssignee = extras.getString("task_assignee");
                ThreadPools.highExecutor.execute(new DeferredAction2(this, 2));
                // A chatroom start sets an assignee only when one is named; a fresh start without
                // that flag falls back to the current user. Either way message 1 runs and removes
                // that person from the members.
                if(!TextUtils.isEmpty(taskAssignee)) {
                    Buddy partner   = buddyManager.getBuddy(taskAssignee);
                    task.owner      = partner;
                    handler.sendEmptyMessage(1);
                }
                taskMessage         = Parcels.unwrap(mIntent.getParcelableExtra("base_message"));
            } else if (savedInstanceState == null) {
                Buddy owner = buddyManager.getBuddy(AppPreferences.getMyUid());
                task.owner  = owner;
                handler.sendEmptyMessage(1);
            }
        } else if (savedInstanceState == null) {
            Buddy owner = buddyManager.getBuddy(AppPreferences.getMyUid());
            task.owner  = owner;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * With a photo given, only that photo's file is added; with null, every photo's file is
     * removed and added again. Either way the grid is redrawn from the photos list and the photo
     * flag follows whether the list is empty.
     */
    public static void refreshAfterPhotoChange(NewTaskCreateActivity activity, WPhoto pz){
        if (pz != null) {
            activity.addPhotoToTask(pz);
        } else {
            for (WPhoto p : activity.photos) {
                activity.removeFileOfPhoto(p);
                activity.addPhotoToTask(p);
            }
        }

        activity.imageAdapter.setPhotos(activity.photos);
        activity.imageAdapter.notifyDataSetChanged();
        activity.iconHolder.setFlagSelected(32, activity.photos.size() != 0);
    }

    /**
     * Adds a WFile for a photo, unless the photo is null, has no local path, is already in
     * task.files by local path, or belongs to a copied task whose file is not on disk, which is
     * downloaded first instead.
     */
    public final void addPhotoToTask(WPhoto p) {
        if (p == null) {
            Logger2.logError("TaskCreateActivity", "photo is null");
            return;
        }
        if (p.localPath == null) {
            Logger2.logError("TaskCreateActivity", "photo local path is null,error!");
            return;
        }
        // a copied task's photo that is not cached locally is downloaded first
        if (!FileUtils.isValidPath(p.localPath) && isCopy) {
            final TaskHelper helper = taskHelper;
            final Task tmpTask = task;
            // pendingPaths holds local paths already queued for download, so a photo is queued
            // only once. In either case the photo is not added to task.files on this call.
            if (helper.pendingPaths.contains(p.localPath)) {
                return;
            }
            LogHelper.appendAndLog(new StringBuilder("queue local path = "), p.localPath, "wow_TaskHelper");
            helper.pendingPaths.add(p.localPath);
            if (!FileUtils.isValidPath(p.localPath)) {
                final TaskHelper.TaskHolder holder = helper.new TaskHolder();
                holder.task = tmpTask;
                final Context appContext = S3FileUtils.appContext;
                // Downloads from the "task/" remote folder into the photo's local path; onEvent
                // refreshes the list when a TaskHolder whose task id matches the form's task
                // arrives, and the next refreshPhotoList adds the file once it exists.
                S3FileUtils.downloadFile(p.fileId,
                        "task/", new TaskPhotoDownloadCallback(holder, p), 0, p.localPath, null);
            }
            return;
        }

        boolean exist = false;
        // Duplicates are detected by exact localPath match, so the same image under two different
        // paths counts as two files.
        for (WFile wFile : task.files) {
            if (wFile.localPath.equals(p.localPath)) {
                exist = true;
                break;
            }
        }

        if (exist) {
            Logger2.logDebug("TaskCreateActivity", "duplicate photo add 2 task, omit");
        } else {
            final String oldLocalPath = p.localPath;
            // The file id and the thumbnail id are each the literal "fake" followed by
            // Math.random(), so two WFiles made for the same photo get different ids.
            final WFile file = new WFile(FileUtils.getExtension(oldLocalPath), "fake" + Math.random(), oldLocalPath);
            file.thumbFileId = "fake" + Math.random();
            file.remoteDir = "task/";
            task.files.add(file);
            // The label shows the new count out of nine after each addition.
            filesCountText.setText(getString(R.string.task_management_task_files_with_args, task.files.size(), 9));
            final String destPath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, false, file.fileId, file.extension);
            // Moves the image into the TASK cache under the file id. Both the WFile and the photo
            // take the new path, so later removeFileOfPhoto calls still match them; if the move
            // fails, both keep the old path.
            if (FileUtils.moveFile(file.localPath, destPath)) {
                Logger2.logInfo("TaskCreateActivity", "#addPhoto2Task, moved file " + file.localPath + " => " + destPath);
                file.localPath = destPath;
                p.localPath = destPath;
            }
            if (file.thumbFileId != null) {
                // Decodes a sample of at most 400 by 400 and writes it as the thumbnail at quality
                // 80, in the format MediaInputHelper picks for the extension.
                final Bitmap bmp = BitmapUtils.decodeSampledFile(file.localPath, 400, 400, true);
                final String thumbPath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, true, file.thumbFileId, file.extension);
                file.localThumbnailPath = thumbPath;
                p.localThumbnailPath = thumbPath;
                boolean success = false;
                try (OutputStream os = new FileOutputStream(thumbPath)) {
                    // A null bitmap from the decoder throws here; the catch logs it and success
                    // stays false, so the thumbnail is dropped below.
                    success = bmp.compress(MediaInputHelper.getCompressFormat(file.extension), 80, os);
                } catch (Exception e) {
                    // the thumbnail is dropped below when writing it did not succeed
                    Logger2.logError("TaskCreateActivity", "write thumbnail failed: " + e);
                } finally {
                    if (bmp != null)
                        BitmapUtils.recycleBitmap(bmp);
                }
                // Without a written thumbnail, the WFile carries no thumbnail id or path, but the
                // photo keeps the path it was given above.
                if (!success) {
                    file.localThumbnailPath = null;
                    file.thumbFileId = null;
                }
            }
        }
    }


    /**
     * Deletes the photo's cached image and thumbnail, drops it from the list and its WFile from
     * task.files, then redraws the grid and the photo flag.
     */
    public final void removePhoto(WPhoto wPhoto) {
        final ArrayList<Task> taskList = TaskHelper.tasks;
        if(wPhoto != null) {
            FileUtils.deleteCacheFile(wPhoto.localPath);
            FileUtils.deleteCacheFile(wPhoto.localThumbnailPath);
        }
        photos.remove(wPhoto);
        removeFileOfPhoto(wPhoto);
        imageAdapter.setPhotos(photos);
        imageAdapter.notifyDataSetChanged();
        iconHolder.setFlagSelected(32, !photos.isEmpty());
    }

    /**
     * Unregistering here matches the observer and EventBus registrations in onCreate; the wait
     * dialog is dismissed so it does not outlive the activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        loadingHelper.dismissWaitDialog();
        ChatDatabase.unregisterObserver(contactObserver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it may touch views directly; events
     * for other tasks are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskHelper.TaskHolder holder) {
        if (holder.task.id == task.id) {
            refreshPhotoList();
        }
    }

    /**
     * Reloads member ids from loader slot 103 only when the list is empty, which is the state
     * onSaveInstanceState leaves it in; a non-empty selection is never overwritten.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if(task.memberIds.size() == 0){
            final ArrayList<String> memberIds = BuddyListLoader.getIds(103);
            if (memberIds.size() > 0) {
                task.memberIds = memberIds;
                task.priority  = memberIds.size();
            }
        }
    }

    /**
     * Saves the form into the Bundle. Member ids go into loader slot 103 instead, and
     * task.memberIds is cleared on the live task before the task is parcelled; onResume and the
     * restore branch read them back from that slot.
     */
    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // More than 1000 members are replaced by an empty list before the task is parcelled.
        if(task.members.size() > 1000){
            task.members = new ArrayList<>();
        }
        bundle.putString("task_title", titleEdit.getText().toString());
        bundle.putString("task_detail", detailEdit.getText().toString());
        bundle.putParcelableArrayList("list_photo", photos);
        bundle.putParcelableArrayList("list_files", task.files);
        bundle.putParcelable("assignee", task.owner);
        BuddyListLoader.putIds(103, task.memberIds);
        task.memberIds.clear();
        bundle.putParcelable("task", task);
        // When the label shows a date, deadline must be non-null here, since its millis are saved;
        // 0 stands for no deadline.
        if (!deadlineText.getText().toString().equals(getString(R.string.task_management_due_date_none)))
            bundle.putLong("deadline", deadline.getTimeInMillis());
        else
            bundle.putLong("deadline", 0);
        bundle.putParcelable("media_helper", mediaInputHelper);
        bundle.putBoolean("want_set_assignee", wantSetAssignee);
        bundle.putBoolean("want_set_follower", wantSetFollower);
        bundle.putParcelableArrayList("task_documents", fileAdapter.files);
    }



    /**
     * Handles picker results by request code: 1 camera photo, 2 gallery selection, 3 assignee, 4
     * members, 5 imported URI. Each case ignores results other than RESULT_OK.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public final void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // task add file (FILE_CAMERA)
                if (resultCode == RESULT_OK) {
                    loadingHelper.showWaitDialog();
                    // Processes the camera image on the high-priority pool and appends the photo
                    // to the list there; onPostExecute then closes the wait dialog and adds only
                    // that photo's file.
                    new AsyncTask<Intent, Void, WPhoto>() {
                        @Override
                        public final WPhoto doInBackground(Intent[] params) {
                            final Intent mData = params[0];
                            final WFile file = mediaInputHelper.handleImageResult(NewTaskCreateActivity.this, mData, PhotoLimit.DEFAULT_PHOTO_LIMIT, null);
                            final WPhoto pz = new WPhoto();
                            pz.selected = false;
                            // When handling fails, the photo is still appended with a null
                            // localPath; addPhotoToTask then logs and skips it, but the photo
                            // remains in the grid.
                            if(file != null) {
                                pz.localPath    = file.localPath;
                                LogHelper.appendAndLog(new StringBuilder("handle result ok, path[0]="), file.localPath, "TaskCreateActivity");
                            } else {
                                Logger2.logError("TaskCreateActivity", "handle image error");
                            }
                            photos.add(pz);
                            return pz;
                        }

                        @Override
                        public final void onPostExecute(WPhoto wPhoto) {
                            loadingHelper.dismissWaitDialog();
                            NewTaskCreateActivity.refreshAfterPhotoChange(NewTaskCreateActivity.this, wPhoto);
                        }
                    }.executeOnExecutor(ThreadPools.highExecutor, data);
                }
                break;
            case 2: // task add file
                if (resultCode == RESULT_OK) {
                    final ArrayList<String> resultPaths = (ArrayList<String>) data.getSerializableExtra("result");
                    final ArrayList<String> choosedPaths = new ArrayList<String>(resultPaths);
                    final ArrayList<WPhoto> noMarkPhotos = new ArrayList<WPhoto>();
                    final ArrayList<WPhoto> willDeletePhotos = new ArrayList<WPhoto>();
                    // Partitions the current photos: unselected ones are kept; a selected one is
                    // kept if its caption is still among the returned paths, and that path is
                    // taken off the to-load list; the others are deleted. Example: selected photos
                    // captioned A and B with result [B, C] delete A, keep B and load only C.
                    for (int i = 0; i < photos.size(); i++) {
                        final WPhoto pz = photos.get(i);
                        if (!pz.selected)
                            noMarkPhotos.add(pz);
                        else {
                            if (resultPaths.contains(pz.caption)) {
                                noMarkPhotos.add(pz);
                                choosedPaths.remove(pz.caption);
                            } else {
                                willDeletePhotos.add(pz);
                            }
                        }
                    }
                    for(WPhoto photo : willDeletePhotos)
                        removePhoto((WPhoto) photo.thumbView.getTag());
                    photos = noMarkPhotos;

                    if (!choosedPaths.isEmpty()) {
                        ArrayList<String> selectedPhotoUris = choosedPaths;
                        // At most nine new paths are passed on; extras are cut off with a warning
                        // log.
                        if (selectedPhotoUris.size() > 9) {
                            Logger2.logWarning("TaskCreateActivity", "image list > 9, do slice");
                            selectedPhotoUris = new ArrayList<String>(
                                    selectedPhotoUris.subList(0, 9));
                        }
                        loadingHelper.showWaitDialog();
                        new NewTaskPhotoTask(NewTaskCreateActivity.this).executeOnExecutor(
                                ThreadPools.highExecutor, selectedPhotoUris);
                    }
                }
                break;
            case 3: // set task assignee
                if (resultCode == RESULT_OK) {
                    // The assignee picker's result is read from loader slot 1 and its first entry
                    // is used; message 1 then removes that person from the members.
                    final ArrayList<Buddy> list = BuddyListLoader.getBuddies(1);
                    task.owner = list.get(0);
                    handler.sendEmptyMessage(1);
                }
                break;
            case 4: // task add members
                if (resultCode == RESULT_OK) {
                    // Members come back through loader slot 102, the slot filled before the picker
                    // was started; message 2 redraws the count and the member flag.
                    task.memberIds = BuddyListLoader.getIds(102);
                    groupIds = data.getStringArrayListExtra("groupIds");
                    handler.sendEmptyMessage(2);
                }
                break;
            // The chosen URI is imported into the TASK cache; the wait dialog shown here is left
            // to the callback adapter, which receives the same URI.
            case 5:
                if (resultCode == RESULT_OK) {
                    final Uri selectedImageUrl = data.getData();
                    loadingHelper.showWaitDialog();
                    MediaInputHelper.importUri(this, selectedImageUrl,
                            FileUtils.CacheType.TASK,
                            new ViewCallbackAdapter(this, selectedImageUrl));
                }
                break;
        }
    }

    /**
     * With unsaved changes, builds a non-cancelable confirmation dialog whose clicks go to
     * ActivityClickRouter with code 17; otherwise back works as usual.
     */
    @Override public final void onBackPressed() {
        if (hasUnsavedChanges()) {
            final AlertDialogBuilder dialog = new AlertDialogBuilder(NewTaskCreateActivity.this);
            dialog.setMessage(R.string.task_management_alert_dialog);
            dialog.listener = new ActivityClickRouter(NewTaskCreateActivity.this, 17);
            dialog.setCancelable(false);
        } else
            super.onBackPressed();
    }

    /**
     * Checks in order the title and detail text, the two permission switches, photos, documents,
     * the assignee label and the member label; the first that differs from an empty form decides.
     * Any nickname in the assignee label counts, including one set at start-up by message 1.
     */
    public final boolean hasUnsavedChanges() {
        boolean hasUnsaved = false;
        if (!titleEdit.getText().toString().equals("")
                || !detailEdit.getText().toString().equals(""))
            hasUnsaved = true;
        else if (wantSetAssignee || wantSetFollower)
            hasUnsaved = true;
        else if (photos.size() != 0)
            hasUnsaved = true;
        else if (fileAdapter.files.size()!=0)
            hasUnsaved = true;
        else if (!assigneeText.getText().toString().equals(getString(R.string.task_management_unspecified)))
            hasUnsaved = true;
        else if (!relatedStaffText.getText().toString().startsWith("0"))
            hasUnsaved = true;
        return hasUnsaved;
    }

    /**
     * Replaces each photo's WFile through remove-then-add, so task.files follows the current photo
     * list; copied photos whose files are still downloading get no entry yet.
     */
    public final void refreshPhotoList() {
        for (WPhoto p : photos) {
            removeFileOfPhoto(p);
            addPhotoToTask(p);
        }
        imageAdapter.setPhotos(photos);
        imageAdapter.notifyDataSetChanged();
        iconHolder.setFlagSelected(32, photos.size() != 0);
    }

    /**
     * Removes only the first WFile whose localPath equals the photo's, and updates the "(n/9)"
     * label only when something was removed.
     */
    public final void removeFileOfPhoto(WPhoto p) {
        final Iterator<WFile> it = task.files.iterator();
        while (it.hasNext()) {
            if (it.next().localPath.equals(p.localPath)) {
                it.remove();
                filesCountText.setText(getString(R.string.task_management_task_files_with_args, task.files.size(), 9));
                break;
            }
        }
    }

    /**
     * Flips one permission switch and redraws its icon and flag; ids other than the two permission
     * icons are ignored.
     */
    public final void togglePermission(final int permissionViewId) {
        switch (permissionViewId) {
            case R.id.task_set_assignee_permission:
                wantSetAssignee = !wantSetAssignee;
                assigneePermissionIcon.setSelected(wantSetAssignee);
                iconHolder.setFlagSelected(2048, wantSetAssignee);
                break;
            case R.id.task_set_related_staff_permission:
                wantSetFollower = !wantSetFollower;
                relatedStaffPermissionIcon.setSelected(wantSetFollower);
                iconHolder.setFlagSelected(4096, wantSetFollower);
                break;
        }
    }

    /**
     * A photo with serverId above zero is removed only when the admin setting allows deleting
     * photos; otherwise a toast is shown and nothing changes.
     */
    @Override public final void onPhotoClick(final WPhoto photo) {
        // check permission
        if (photo.serverId > 0 && !AppPreferences.isFileTypeDeletable(FileType.PHOTO)) {
            ToastUtils.showToast(this, R.string.operation_forbidden_by_admin);
            return;
        }
        removePhoto(photo);
    }

    @Override
    public final void onItemStateChanged(int position, boolean isSelected) {

    }

    @Override
    public final void onPhotoRemoved(int position) {

    }

    /**
     * Shows the count in gray for zero or less and in blue for one or more.
     */
    public final void updateMemberCount(final int size) {
        relatedStaffText.setText(getString(R.string.task_management_people, size));
        if (size <= 0) {
            relatedStaffText.setTextColor(getResources().getColor(R.color._2ed_gray));
        } else {
            relatedStaffText.setTextColor(getResources().getColor(R.color.blue1));
        }
    }

    @Override
    public final void onAddPhotoClick() {
        showPhotoPicker();
    }

    /**
     * Hides the keyboard, then offers camera and gallery buttons on a bottom board; each listener
     * receives the board itself.
     */
    public final void showPhotoPicker() {
        taskHelper.hideKeyboard(findViewById(R.id.task_image_rv));
        final BottomButtonBoard board = new BottomButtonBoard(this);
        board.addButton(
                0,
                getString(R.string.menu_photo_from_camera), 0,
                new ActionClickListener7(
                        20, this, board));
        board.addButton(
                0,
                getString(R.string.menu_photo_from_gallery), 0,
                new ClickActionListener3(
                        16, this, board));
        board.show();
    }

    /**
     * A deadline at or before 0 ms is rejected with a toast and the label is left unchanged;
     * otherwise the date is formatted with the year pattern from resources. The label colour and
     * the deadline flag are set separately by refreshPermissionState with the deadline id.
     */
    public final void updateDeadlineText(){
        if (deadline != null) {
            if (deadline.getTimeInMillis() <= 0) {
                ToastUtils.showToast(this, R.string.task_management_deadline_set_error);
                return;
            }
            final Date date = deadline.getTime();
            final DateFormat simpleDayFormat =
                    new SimpleDateFormat(getResources().getString(R.string.task_date_format_with_year));
            deadlineText.setText(simpleDayFormat.format(date));
        } else
            deadlineText.setText(R.string.task_management_due_date_none);

    }

    /**
     * Redraws state without changing it, unlike togglePermission; message 3 uses it after
     * restoring the switches, and only this method handles the deadline label's colour and flag.
     */
    public final void refreshPermissionState(final int viewId) {
        switch (viewId) {
            case R.id.task_set_assignee_permission:
                assigneePermissionIcon.setSelected(wantSetAssignee);
                iconHolder.setFlagSelected(2048, wantSetAssignee);
                break;
            case R.id.task_set_related_staff_permission:
                relatedStaffPermissionIcon.setSelected(wantSetFollower);
                iconHolder.setFlagSelected(4096, wantSetFollower);
                break;
            case R.id.task_deadline_date:
                final boolean setDDay = !deadlineText.getText().equals(getString(R.string.task_management_due_date_none));
                final int color = getResources().getColor(setDDay ? R.color.blue1 : R.color._2ed_gray);
                deadlineText.setTextColor(color);
                iconHolder.setFlagSelected(16, setDDay);
                break;
        }
    }

    /**
     * Deletes the removed document's cached copy, clears the document flag when none remain, and
     * updates the "(n/2)" label.
     */
    @Override
    public final void onFileRemoved(final String path) {
        FileUtils.deleteCacheFile(path);
        if (fileAdapter.files.size() == 0) {
            iconHolder.setFlagSelected(1024, false);
        }
        taskHelper.setDocumentCount(documentCountText, fileAdapter.files.size());
    }

    /**
     * A document with serverId above zero may be removed only if its extension is deletable under
     * the admin setting; returning false keeps it in the list.
     */
    @Override
    public final boolean confirmRemove(final WFile file) {
        if (file.serverId > 0 && !AppPreferences.isExtensionDeletable(file.extension)) {
            ToastUtils.showToast(this, R.string.operation_forbidden_by_admin);
            return false;
        }
        return true;
    }

    /**
     * Every click first briefly disables the clicked view against rapid repeats.
     */
    @Override
    public void onClick(final View v) {
        DeviceUtils.disableClickBriefly(v);

        switch (v.getId()) {
            case R.id.title_right_1_btn:
                // Sets submitting and greys the button; every failure path below falls through to
                // the reset at the end of this case, while a successful submit breaks out early
                // and leaves both set as the activity finishes.
                if (submitting) {
                    return;
                }
                submitting = true;
                rightButton.setTextColor(getResources().getColor(R.color.light_gray_2));
                if (!NetworkUtils.isNetworkConnected(getBaseContext())) {
                    ToastUtils.showToast(NewTaskCreateActivity.this, R.string.task_management_network_error);
                } else if (detailEdit.getText().length() > 1000) {
                    ToastUtils.showToast(NewTaskCreateActivity.this, R.string.task_management_dialog_over);
                } else {
                    // Missing title and missing assignee are reported together in one message;
                    // otherwise each is reported alone. A title made only of spaces counts as
                    // missing.
                    if (titleEdit.getText().toString().trim().isEmpty() && task.owner == null) {
                        String s = getString(R.string.task_management_dialog)+"\n";
                        s+=getString(R.string.task_management_task_title)+"\n";
                        s+=getString(R.string.task_management_task_assignee);
                        ToastUtils.showIconMessage(NewTaskCreateActivity.this, DrawableResourceIds.icon_28_warning, s, false);
                    }else if (titleEdit.getText().toString().trim().isEmpty()) {
                        String s = getString(R.string.task_management_dialog)+"\n";
                        s+=getString(R.string.task_management_task_title);
                        ToastUtils.showIconMessage(NewTaskCreateActivity.this, DrawableResourceIds.icon_28_warning, s, false);
                    } else if (task.owner == null) {
                        String s = getString(R.string.task_management_dialog)+"\n";
                        s+=getString(R.string.task_management_task_assignee);
                        ToastUtils.showIconMessage(NewTaskCreateActivity.this, DrawableResourceIds.icon_28_warning, s, false);
                    } else if (fileAdapter.files.size()>2) {
                        ToastUtils.showToast(NewTaskCreateActivity.this, R.string.task_management_document_over_limit_alert);
                    } else if (photos.size()<=9) {
                        task.content = titleEdit.getText().toString();
                        task.remark = detailEdit.getText().toString();
                        // Both ids are reset so the task is stored as a new local record rather
                        // than updating the source task.
                        task.id = -1L;
                        task.serverId = -1L;
                        // With a date shown, level 1 marks a deadline and startTime holds it;
                        // otherwise both are DEFAULT_STATE, which is how message 3 tells the cases
                        // apart.
                        if (!deadlineText.getText().toString().equals(getString(R.string.task_management_due_date_none))) {
                            task.level = 1;
                            task.startTime = deadline.getTimeInMillis();
                        } else {
                            task.level      = DEFAULT_STATE;
                            task.startTime  = DEFAULT_STATE;
                        }
                        // Task fields carry form state under other names: isDone holds the
                        // assignee permission switch, isArchived the related-staff switch, dueDate
                        // the title too, title the assignee uid, priority the member count and
                        // images the document list. Message 3 reads them back the same way.
                        task.isDone     = wantSetAssignee;
                        task.isArchived = wantSetFollower;
                        task.creatorId  = AppPreferences.getMyUid();
                        task.dueDate    = task.content;
                        task.title      = task.owner.userId;
                        task.priority   = task.memberIds.size();
                        task.type       = 1;
                        task.endTime    = System.currentTimeMillis();
                        task.updateTime = task.endTime;
                        task.images     = fileAdapter.files;

                        task.isDone = wantSetAssignee;
                        task.isArchived = wantSetFollower;

                        // A failed upload is handed back with attempts set to 1 on the media pool,
                        // without storing a new record.
                        if(uploadFailed){
                            task.attempts = 1;
                            ThreadPools.mediaExecutor.execute(new MessageTask(6, NewTaskCreateActivity.this, task));
                        } else {
                            task.serverId   = -1L;
                            task.category   = 1;
                            // storeTask2 returns the local id, which the loop below uses to find
                            // the record after loadTasks refills TaskHelper.tasks.
                            task.id = buddyManager.storeTask2(task);
                            TaskHelper.loadTasks(NewTaskCreateActivity.this);
                            final TaskHelper helper = taskHelper;
                            final Task createdTask = task;
                            // Type 3 asks the task lists to reload (the two-argument form also sets
                            // status 2, which type 3 ignores).
                            final TaskHelper.TaskEvent refreshEvent = new TaskHelper.TaskEvent(3, null);
                            EventBus.getDefault().post(refreshEvent);
                            // start uploading the stored task unless it is already being uploaded
                            for (int i = 0; i < TaskHelper.tasks.size(); i++) {
                                final Task pending = TaskHelper.tasks.get(i);
                                // Finds the stored task by its local id and starts its upload. A
                                // task already in pendingTasks is skipped, so this loop does not
                                // start it a second time.
                                if (createdTask.id == pending.id && !TaskHelper.pendingTasks.contains(pending)) {
                                    // Marks the first attempt, writes the task back into its slot,
                                    // and posts a type-0 TaskEvent carrying it before queuing the
                                    // message task on the high-priority pool.
                                    pending.attempts = 1;
                                    TaskHelper.tasks.set(i, pending);
                                    EventBus.getDefault().post(new TaskHelper.TaskEvent(0, pending));
                                    ThreadPools.highExecutor.execute(new MessageTask(8, helper, pending));
                                }
                            }
                        }

                        // A share start opens StartActivity with a flag extra before this screen
                        // finishes.
                        if(fromShare) {
                            final Intent mIntent = new Intent(NewTaskCreateActivity.this, StartActivity.class);
                            mIntent.putExtra("intent_from_task_share", true);
                            startActivity(mIntent);
                        }

                        final Intent returnIntent = new Intent();
                        if(fromChatroom) {
                            // For a chatroom start, the task is returned as JSON under
                            // "contentJsonStr" when buildTaskJson yields a non-null string; the
                            // result is RESULT_OK either way.
                            final String contentJsonStr = ForwardHelper.buildTaskJson(this, task);
                            if (contentJsonStr != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("contentJsonStr", contentJsonStr);
                                returnIntent.putExtras(bundle);
                            }
                        }
                        setResult(RESULT_OK, returnIntent);

                        // For a chatroom start, the helper is marked busy and keeps the chatroom
                        // message that opened this screen.
                        if(fromChatroom) {
                            taskHelper.busy = true;
                            taskHelper.message = taskMessage;
                        }
                        finish();


                        // The analytics event is logged only after a successful submit.
                        Analytics.getInstance().logEvent(getApplicationContext(), "04_002", null);
                        break;
                    } else {
                        ToastUtils.showToast(NewTaskCreateActivity.this, R.string.task_management_document_over_limit_alert);
                    }
                }
                rightButton.setTextColor(getResources().getColor(R.color.blue));
                submitting = false;
                break;

            case R.id.title_cancel_btn:
                // A failed-upload editor closes at once without asking; a new task asks only when
                // hasUnsavedChanges reports something.
                if (uploadFailed) {
                    finish();
                } else {
                    if(hasUnsavedChanges()){
                        final AlertDialogBuilder dialog = new AlertDialogBuilder(NewTaskCreateActivity.this);
                        dialog.setMessage(R.string.task_management_alert_dialog);
                        dialog.listener = new ActivityClickRouter(NewTaskCreateActivity.this, 17);
                        dialog.setCancelable(false);
                    } else {
                        finish();
                    }

                }
                break;

            case R.id.task_addfiles_layout:
                showPhotoPicker();
                break;

            // The picker opens on the current deadline, or on tomorrow when none is set; the
            // neutral button clears the date through ClearDateListener.
            case R.id.task_deadline_date:
                final TaskDatePickerListener callback = new TaskDatePickerListener(NewTaskCreateActivity.this);
                final Calendar ca = Calendar.getInstance();
                if (deadline == null)
                    ca.add(Calendar.DATE, 1);
                else
                    ca.setTime(deadline.getTime());
                final NoStopDatePickerDialog datePicker = new NoStopDatePickerDialog(NewTaskCreateActivity.this
                        , 0 , callback
                        , ca.get(Calendar.YEAR)
                        , ca.get(Calendar.MONTH)
                        , ca.get(Calendar.DATE));
                datePicker.setButton(DialogInterface.BUTTON_NEUTRAL
                        , getResources().getString(R.string.daily_calendar_clear)
                        , new ClearDateListener(NewTaskCreateActivity.this));

                datePicker.show();
                taskHelper.hideKeyboard(findViewById(R.id.task_image_rv));
                break;

            // Adding a document requires the document-upload switch, mounted external storage and
            // fewer than two documents, checked in that order, before storage permission is
            // requested.
            case R.id.task_add_doc:
                if (!AppPreferences.prefs.getBoolean("on_off_upload_document", true)) {
                    ToastUtils.showToast(NewTaskCreateActivity.this, R.string.operation_no_permission);

                } else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    ToastUtils.showToast(NewTaskCreateActivity.this, R.string.tip_sd_cannot_used);

                }else if(fileAdapter.files.size()<2) {
                    permissionHelper.requestPermissions(
                            PermissionHelper.storagePermissions,
                            new PermissionGrantCallback(NewTaskCreateActivity.this, 2),
                            true);
                } else {
                    ToastUtils.showToast(this, R.string.task_management_document_over_limit_alert);
                }
                break;

            case R.id.task_assignee:
                // Opens the contact picker in mode 1 under request code 3; the choice comes back
                // through loader slot 1.
                final Intent assignIntent = new Intent();
                assignIntent.setClass(NewTaskCreateActivity.this, SelectContactsActivity.class);
                assignIntent.putExtra("contacts_select_mode", 1);
                startActivityForResult(assignIntent, 3);
                taskHelper.hideKeyboard(findViewById(R.id.task_image_rv));
                break;
            case R.id.task_retated_staff:
                final Intent memberIntent = new Intent();
                memberIntent.setClass(NewTaskCreateActivity.this, SelectContactsActivity.class);
                // The current members are placed in loader slot 102 before the picker starts, and
                // the assignee is excluded from selection through "uid_not_selected".
                BuddyListLoader.putIds(102, task.memberIds);
                if (task.owner != null)
                    memberIntent.putExtra("uid_not_selected", task.owner.userId);
                memberIntent.putExtra("contacts_select_mode", 2);
                memberIntent.putExtra("can_cancel_init_members", true);
                memberIntent.putExtra("select_group_ids", groupIds);
                memberIntent.putExtra("with_group_select",   true);
                startActivityForResult(memberIntent, 4);
                taskHelper.hideKeyboard(findViewById(R.id.task_image_rv));
                break;
            case R.id.task_set_assignee_permission:
                togglePermission(R.id.task_set_assignee_permission);
                break;
            case R.id.task_set_related_staff_permission:
                togglePermission(R.id.task_set_related_staff_permission);
                break;
        }
    }

    /**
     * Created with a null Handler, so onChange may run on any thread; it finishes the screen when
     * task management is switched off.
     */
    public final ContentObserver contactObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (AppPreferences.isTaskManagementOff()) {
                finish();
            }
        }
    };

}

/*
 * Shows an editing screen for one stored task, loaded by the id passed in the intent, and lets the
 * user change its title, content, assignee, related members, due date, photos and documents before
 * sending the update. onCreate builds a TaskEditViewModel by hand, fills its view state and
 * LiveData fields from the loaded task, attaches the observers that redraw the screen, and then
 * merges any text or files shared in through the intent. User edits flow back into the view
 * model's task through the text watcher, the results of the picker screens and the adapter
 * callbacks, and after most of them modifiedLive is recomputed from hasUnsavedChanges so the save
 * button follows whether anything differs. Saving runs a chain of checks before handing the work
 * to a background executor, while cancel and back ask for confirmation only when changes remain.
 */
package org.garrorio.wowtalkbiz.wow.task;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.weldabex.MediaPath;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.Task;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.wow.task.adapter.TaskImageAdapter;

import unnamed.ActionClickListener3;
import unnamed.AlertDialogBuilder;
import unnamed.BindingUtils;
import unnamed.ActionClickListener8;
import unnamed.BuddyListLoader;
import unnamed.ColorUtil;
import unnamed.DataBindingBase;
import unnamed.FileType;
import unnamed.FileUtils;
import unnamed.GridLinearItemDecoration;
import unnamed.Logger2;
import unnamed.MediaCallbackDispatcher;
import unnamed.MessageBox;
import unnamed.MultiActionClickListener;
import unnamed.NetworkUtils;
import unnamed.NoStopDatePickerDialog;
import unnamed.PermissionHelper;
import unnamed.DispatchRunnable11;
import unnamed.SqlArgs;
import unnamed.TakePhotoRunnable;
import unnamed.TaskEditToastRunnable;
import unnamed.TaskFileUploadAdapter;
import unnamed.TaskHelper;
import unnamed.TaskRunnable2;
import unnamed.ThreadPools;
import unnamed.ToastUtils;
import unnamed.ViewTextHelper;

/**
 * Serves as the listener for the photo grid adapter, the document list adapter, the title bar
 * buttons and the view model's callback, which is why code in this class can cast vm.callback back
 * to TaskEditActivity and reach its dialogs and helpers.
 */
public class TaskEditActivity extends BaseActivity implements TaskImageAdapter.Listener, TaskFileUploadAdapter.FileActionListener,
        View.OnClickListener, TaskEditViewModel.TaskEditCallback {
    public MediaInputHelper mediaInputHelper;
    public PermissionHelper pickerHelper;
    public DataBindingBase binding;
    public ImageView assigneePermissionIcon, relatedStaffPermissionIcon;
    public AppPreferences apiManager;
    /**
     * isSharedFile comes from the boolean "share_file" extra, while hasSharedText is true whenever
     * a "share_text" extra exists, even if its text is empty.
     */
    public boolean isSharedFile, hasSharedText;
    public RecyclerView imageRecyclerView;
    public TaskImageAdapter imageAdapter;
    public MessageBox progressDialog;
    public BottomButtonBoard bottomBoard;
    public RecyclerView fileRecyclerView;
    public TaskFileUploadAdapter fileAdapter;
    /**
     * Set only after the view model is fully seeded in onCreate; the watcher, observers and click
     * handlers all read it.
     */
    public TaskEditViewModel viewModel;
    /**
     * Taken from the "task_id" extra, falling back to -1 when the extra is absent, and passed to
     * loadTask.
     */
    public long taskId;
    /**
     * Bound to this activity and used here to hide the keyboard; the view model gets its own
     * helper bound to the application context.
     */
    public TaskHelper taskUtils;

    /**
     * Closes the wait dialog that this class opens before photo imports and camera processing.
     */
    @Override
    public final void dismissLoading() {
        progressDialog.dismissWaitDialog();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (DataBindingBase) BindingUtils.bindContentView(this, R.layout.activity_task_edit);
        // Intent: edit a existing task.
        taskId = getIntent().getLongExtra("task_id", -1);

        Application application = getApplication();
        // The view model is wired field by field; context and fileHelper must be set before the
        // view-state lines below, because the status text and the member count text read them.
        final TaskEditViewModel vm = new TaskEditViewModel(application);
        Context applicationContext = application.getApplicationContext();
        vm.context = applicationContext;
        vm.fileHelper = TaskHelper.newInstance(applicationContext);
        vm.taskId = taskId;
        TaskFileManager repository = TaskFileManager.getInstance(applicationContext);
        vm.fileManager = repository;
        vm.callback = this;
        vm.saving = false;
        // editedTask and task are each filled by its own loadTask call, and every edit in this
        // class writes to task only.
        vm.editedTask = repository.loadTask(taskId);
        Task task = vm.task = repository.loadTask(taskId);
        TaskEditViewModel.TaskViewState state = vm.new TaskViewState();
        vm.viewState = state;
        state.titleText = task.title;
        // Each write to a viewState field is followed by notifyPropertyChanged so the bound layout
        // redraws that value.
        state.notifyPropertyChanged(21);
        vm.viewState.contentText = vm.task.content;
        vm.viewState.notifyPropertyChanged(6);
        vm.bindSender(vm.viewState, vm.task.assignee, vm.task.assigneeUid);
        vm.bindDueDate(vm.viewState, vm.task.limitDate);
        // Fills the people string with the member count, so a task with 3 related members shows
        // the string formatted with 3.
        vm.viewState.relatedStaffText = String.format(vm.context.getString(R.string.task_management_people),
                Integer.valueOf(vm.task.relatedMembersCount));
        vm.viewState.notifyPropertyChanged(15);
        // The overflow menu flag is true only when the task's creator is the signed-in user.
        vm.viewState.hasOverflow = vm.task.creatorId.equals(AppPreferences.getCurrentInstance().getCurrentUserId());
        vm.viewState.notifyPropertyChanged(5);
        vm.viewState.statusText = vm.fileHelper.getStatusText(vm.task.state);
        vm.viewState.notifyPropertyChanged(20);
        // The document count comes from task.images, the same list that filesLive holds below.
        vm.viewState.setDocumentCount(vm.task.images.size());
        MutableLiveData<Boolean> starred = vm.starredLive = new MutableLiveData<>();
        Boolean trueValue = Boolean.TRUE;
        // starredLive always starts as TRUE, whatever the task holds.
        starred.setValue(trueValue);
        (vm.markedLive = new MutableLiveData<>()).setValue(vm.task.memberIds.size() > 0);
        (vm.pinnedLive = new MutableLiveData<>()).setValue(vm.task.isDone);
        (vm.completedLive = new MutableLiveData<>()).setValue(vm.task.isArchived);
        (vm.photosLive = new MutableLiveData<>()).setValue(TaskHelper.toPhotos(vm.task.files));
        (vm.filesLive = new MutableLiveData<>()).setValue(vm.task.images);
        (vm.dueChangedLive = new MutableLiveData<>()).setValue(vm.task.hasLimitDate > 0);
        // Left without a value here; it is set to true only after the observers are attached.
        vm.attachChangedLive = new MutableLiveData<>();
        vm.userRole = TaskHelper.getUserRole(AppPreferences.getUid(), vm.task);
        (vm.modifiedLive = new MutableLiveData<>()).setValue(Boolean.FALSE);
        viewModel = vm;
        taskUtils = TaskHelper.newInstance(this);
        // Binding happens after every view-model field is filled, so the layout never reads a
        // half-built state.
        binding.setViewModel(vm);

        mediaInputHelper = new MediaInputHelper(FileUtils.CacheType.TASK, this);
        pickerHelper = new PermissionHelper(this);
        apiManager = AppPreferences.getInstance(this);
        progressDialog = new MessageBox(this);

        isSharedFile = getIntent().getBooleanExtra("share_file", false);
        hasSharedText = getIntent().hasExtra("share_text");
        TextView title = findViewById(R.id.title_tv);
        title.setText(R.string.task_management_edit_task_title);
        findViewById(R.id.title_cancel_btn).setOnClickListener(this);
        findViewById(R.id.title_right_1_btn).setOnClickListener(this);

        // The title field gets the filters from lengthFilters(this, 25), and the content counter
        // allows 0 to 1000 characters, matching the 1000 check made on save.
        binding.titleText.setFilters(SqlArgs.lengthFilters(this, 25));
        ViewTextHelper.setupLengthCounter(binding.contentText, this, 0, 1000, (TextView) findViewById(R.id.char_nums_tv));
        // One watcher serves both fields and copies both texts on each change.
        binding.titleText.addTextChangedListener(textWatcher);
        binding.contentText.addTextChangedListener(textWatcher);
        assigneePermissionIcon = findViewById(R.id.task_set_assignee_permission);
        relatedStaffPermissionIcon = findViewById(R.id.task_set_related_staff_permission);

        ArrayList<WPhoto> attachments = new ArrayList<>();
        // The 9 passed here matches the photo cap checked when merging shared images and when
        // saving.
        imageAdapter = new TaskImageAdapter(this, attachments, true, 9, this);
        imageRecyclerView = findViewById(R.id.task_image_rv);
        // Photos are laid out in a 4-column grid with equal margin_2 spacing.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecyclerView.addItemDecoration(new GridLinearItemDecoration(getResources().getDimensionPixelSize(R.dimen.margin_2), getResources().getDimensionPixelSize(R.dimen.margin_2), getResources().getDimensionPixelSize(R.dimen.margin_2), true, getResources().getDimensionPixelSize(R.dimen.margin_2)));
        imageRecyclerView.setAdapter(imageAdapter);

        fileRecyclerView = findViewById(R.id.file_recycler);
        ArrayList<WFile> files = new ArrayList<>();
        fileAdapter = new TaskFileUploadAdapter(this, files, false);
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        fileRecyclerView.setAdapter(fileAdapter);

        // new Handler() binds to the current thread's looper, so this runnable runs on the main
        // thread about 100 ms after onCreate.
        new Handler().postDelayed(new DispatchRunnable11(this, 28), 100);

        // Observers are attached after seeding, so each LiveData that already holds a value
        // delivers it once the activity becomes active.
        vm.starredLive.observe(this, new StarFlagUpdater(this));
        vm.pinnedLive.observe(this, new MarkFlagUpdater(this));
        vm.completedLive.observe(this, new PinFlagUpdater(this));
        vm.markedLive.observe(this, new ReplyFlagUpdater(this));
        vm.photosLive.observe(this, new AttachmentListUpdater(this));
        vm.filesLive.observe(this, new AttachmentSyncUpdater(this));
        vm.dueChangedLive.observe(this, new ColorStateUpdater(this));

        Logger2.debug("q", "fetchFileThumbnails called");
        // Thumbnail fetching runs on the default executor so onCreate does not block on file work.
        ThreadPools.defaultExecutor.execute(new FileUploadRunnable(vm));
        // Setting true before observing makes refreshObserver fire once when the screen becomes
        // active, refreshing the grid and the save button.
        vm.attachChangedLive.setValue(true);
        vm.attachChangedLive.observe(this, refreshObserver);
        vm.modifiedLive.observe(this, new TaskModifiedObserver());

        // Shared text replaces empty content; otherwise ColorUtil.concat gets the old content, a
        // newline and the shared text. An empty shared text leaves content as it was, though it is
        // still pushed to the view.
        if (hasSharedText) {
            String sharedText = getIntent().getExtras().getString("share_text");
            if (!TextUtils.isEmpty(sharedText)) {
                String content = vm.task.content;
                if (TextUtils.isEmpty(content)) {
                    vm.task.content = sharedText;
                } else {
                    vm.task.content = ColorUtil.concat(content, "\n", sharedText);
                }
            }
            vm.viewState.contentText = vm.task.content;
            vm.viewState.notifyPropertyChanged(6);
            // Removing the extra stops later reads of this intent from seeing the shared text
            // again.
            getIntent().removeExtra("share_text");
        }

        // Each shared path is checked in turn, and a rejected one is skipped without stopping the
        // rest.
        if (isSharedFile) {
            ArrayList<MediaPath> sharedFiles = getIntent().getParcelableArrayListExtra("file_path");
            int overLimitShown = 0;
            for (MediaPath mediaPath : sharedFiles) {
                Logger2.info("q", "#setSharedFile, " + mediaPath);
                // Shared images are skipped once task.files holds 9 or more, and the alert shows
                // only once per batch. Because each accepted image grows task.files, a task with 8
                // photos that receives 3 shared images keeps the first and skips two with a single
                // alert. Skipped copies made for the share are deleted.
                if (FileUtils.isImageExtension(FileUtils.getExtension(mediaPath.path)) && vm.task.files.size() >= 9) {
                    if (overLimitShown == 0) {
                        vm.showMessage(R.string.task_management_files_over);
                        overLimitShown = 1;
                    }
                    if (mediaPath.fromCopy) {
                        FileUtils.deleteFile2(mediaPath.path);
                    }
                    continue;
                }
                WFile file = TaskHelper.createTaskFile(mediaPath);
                // The size comes from getFolderSize on the local path and is compared in bytes
                // below.
                long fileSize = FileUtils.getFolderSize(file.localPath);
                // A shared file is rejected unless it is a document or an image, is non-empty and
                // fits the server's upload limit (both in bytes). Each rejection shows its own alert and moves on
                // to the next file.
                if (!FileUtils.isOfficeOrPdfExtension(file.extension.toLowerCase()) && !FileUtils.isImageExtension(file.extension)) {
                    vm.showMessage(R.string.timeline_new_file_format_error);
                    continue;
                }
                if (fileSize == 0L) {
                    vm.showMessage(R.string.msg_transfer_size_zero);
                    continue;
                }
                if (fileSize > AppPreferences.getCurrentInstance().getMaxUploadFileSize()) {
                    vm.showMessage(R.string.timeline_new_video_upload_limit_file);
                    continue;
                }
                // The new title is made unique against the titles in filesLive, so images are also
                // renamed against document titles.
                List<WFile> currentFiles = vm.filesLive.getValue();
                if (currentFiles != null) {
                    ArrayList<String> names = new ArrayList<>(currentFiles.size());
                    for (WFile existing : currentFiles) {
                        names.add(existing.title);
                    }
                    file.title = FileUtils.uniqueFileName(file.title, names);
                }
                if (FileUtils.isOfficeOrPdfExtension(file.extension.toLowerCase())) {
                    // Documents go into a fresh list that replaces task.images and filesLive
                    // together, and the document count is updated to match.
                    ArrayList<WFile> newFiles = new ArrayList<>();
                    ArrayList<WFile> oldFiles = vm.task.images;
                    if (oldFiles != null && oldFiles.size() > 0) {
                        newFiles.addAll(vm.task.images);
                    }
                    newFiles.add(file);
                    vm.filesLive.setValue(newFiles);
                    vm.task.images = newFiles;
                    vm.viewState.setDocumentCount(newFiles.size());
                    continue;
                }
                if (FileUtils.isImageExtension(file.extension)) {
                    // Images become a WPhoto with fromGallery false, which is why the album result
                    // handling always keeps them.
                    WPhoto photo = new WPhoto();
                    photo.fromGallery = false;
                    photo.localPath = file.localPath;
                    ArrayList<WFile> newPhotos = new ArrayList<>();
                    ArrayList<WFile> oldPhotos = vm.task.files;
                    if (oldPhotos != null && oldPhotos.size() > 0) {
                        newPhotos.addAll(vm.task.files);
                    }
                    newPhotos.add(vm.buildFileFromPhoto(photo));
                    vm.task.files = newPhotos;
                    vm.photosLive.setValue(TaskHelper.toPhotos(newPhotos));
                }
            }
        }
    }

    public static final int PICK_DATE_NONE = 0;

    /**
     * Opens the date dialog on tomorrow when no due date is set, or on the current due date
     * otherwise. A picked day is stored at 23:59:59 local time through setDueDate, and the neutral
     * Clear button calls setDueDate with null.
     */
    public final void showDatePicker(Date newDate) {
        // The keyboard is hidden before the dialog opens and again after a date is set.
        taskUtils.hideKeyboard(binding.titleText);
        DatePickerDialog.OnDateSetListener callBack = (view, year, monthOfYear, dayOfMonth) -> {
            Calendar yesterday = Calendar.getInstance();
            yesterday.set(year, monthOfYear, dayOfMonth);
            yesterday.set(Calendar.HOUR_OF_DAY, 23);
            yesterday.set(Calendar.MINUTE, 59);
            yesterday.set(Calendar.SECOND, 59);
            viewModel.setDueDate(yesterday);
            taskUtils.hideKeyboard(binding.titleText);
        };
        Calendar now = Calendar.getInstance();
        if (newDate == null) {
            now.add(Calendar.DATE, 1);
        } else {
            now.setTime(newDate);
        }

        NoStopDatePickerDialog dpd = new NoStopDatePickerDialog(this, PICK_DATE_NONE, callBack, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.daily_calendar_clear),
                (dialog, id) -> {
                    viewModel.setDueDate(null);
                });
        dpd.show();
    }

    @Override
    public void onClick(View v) {
        // Before comparing, both text fields are copied into the view state and the task so
        // hasUnsavedChanges sees exactly what is on screen.
        if (v.getId() == R.id.title_cancel_btn) {
            // confirm discard
            String title = binding.titleText.getText().toString();
            viewModel.viewState.titleText = title;
            viewModel.viewState.notifyPropertyChanged(21);
            viewModel.task.title = title;
            String content = binding.contentText.getText().toString();
            viewModel.viewState.contentText = content;
            viewModel.viewState.notifyPropertyChanged(6);
            viewModel.task.content = content;

            // A confirmation dialog appears only when changes remain; otherwise the screen closes
            // at once.
            if (viewModel.hasUnsavedChanges()) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setMessage(R.string.task_management_alert_dialog);
                builder.onConfirm = new ActionClickListener3(this, 28);
                builder.show(false);
            } else {
                finish();
            }
        } else if (v.getId() == R.id.title_right_1_btn) {
            // Save writes the title and content into the task, then runs its checks in order, and
            // the first one that fails shows its message and stops: network, content over 1000
            // characters, blank title after trimming, a due date flag with the deadline text still
            // reading none, more than 2 documents, more than 9 photos, and a save already running.
            // For example, 3 documents with a valid title stop at the document alert.
            TaskEditViewModel vm = viewModel;
            String title = binding.titleText.getText().toString();
            String content = binding.contentText.getText().toString();
            Context context = vm.context;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                vm.showMessage(R.string.task_management_network_error);
            } else {
                Task task = vm.task;
                task.title = title;
                task.content = content;
                if (content.length() > 1000) {
                    vm.showMessage(R.string.task_management_dialog_over);
                } else if (vm.task.title.trim().isEmpty()) {
                    String message = context.getString(R.string.task_management_dialog) + "\n"
                            + context.getString(R.string.task_management_task_title);
                    TaskEditActivity activity = (TaskEditActivity) vm.callback;
                    // The blank-title message joins two strings with a newline and is shown
                    // through a runnable posted to the UI thread.
                    activity.runOnUiThread(new TaskEditToastRunnable(activity, message, 1));
                } else if (vm.task.hasLimitDate > 0
                        && vm.viewState.deadlineText.equals(context.getString(R.string.task_management_due_date_none))) {
                    vm.showMessage(R.string.task_management_due_date_dialog);
                } else if (vm.filesLive.getValue() != null && vm.filesLive.getValue().size() > 2) {
                    vm.showMessage(R.string.task_management_document_over_limit_alert);
                } else if (vm.task.files.size() > 9) {
                    vm.showMessage(R.string.task_management_document_over_limit_alert);
                } else if (vm.saving) {
                    Logger2.debug("q", "#updateTask, but the task is creating.");
                } else {
                    // The update itself runs on the high-priority executor.
                    ThreadPools.highExecutor.execute(new TaskRunnable2(vm, 25));
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Unlike the cancel button, back does not re-copy the text fields and relies on the text
        // watcher having kept the task current.
        if (viewModel.hasUnsavedChanges()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(R.string.task_management_alert_dialog);
            builder.onConfirm = new ActionClickListener3(this, 28);
            builder.show(false);
        } else {
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 3 sets the assignee, 4 sets related members, 1 handles a camera photo, 5
        // imports one chosen image, and 2 applies an album multi-pick.
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    // Get the data from intent.
                    ArrayList<Buddy> buddies = BuddyListLoader.getPickedBuddies(1);
                    TaskEditViewModel vm = viewModel;
                    // Only the first picked buddy is used, and both the assignee object and its
                    // user id are replaced together.
                    Buddy buddy = buddies.get(0);
                    Task task = vm.task;
                    task.assignee = buddy;
                    String assigneeId = task.assigneeUid = buddy.userId;
                    // Update related views.
                    vm.bindSender(vm.viewState, buddy, assigneeId);
                    vm.modifiedLive.setValue(vm.hasUnsavedChanges());
                }
                break;

            case 4:
                if (resultCode == RESULT_OK) {
                    // Get the data from intent.
                    ArrayList<String> uids = BuddyListLoader.getPickedUserIds(102);
                    // Member ids and their count are replaced from the picker, the group ids come
                    // from the result intent, and markedLive becomes true when any user was
                    // picked.
                    ArrayList<String> gids = data.getStringArrayListExtra("groupIds");
                    TaskEditViewModel vm = viewModel;
                    Task task = vm.task;
                    task.memberIds = uids;
                    task.relatedMembersCount = uids.size();
                    vm.selectedGroupIds = gids;
                    vm.viewState.relatedStaffText = String.format(vm.context.getString(R.string.task_management_people),
                            Integer.valueOf(vm.task.relatedMembersCount));
                    vm.viewState.notifyPropertyChanged(15);
                    vm.markedLive.setValue(uids.size() > 0);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // The wait dialog is shown before the captured photo is processed off the main
                    // thread, and the start time is passed along with the result data.
                    if (progressDialog != null) {
                        progressDialog.showWaitDialog();
                    }
                    long time = System.currentTimeMillis();
                    Logger2.debug("TaskEditActivity", "take photo start...");
                    ThreadPools.highExecutor.execute(new TakePhotoRunnable(this, data, time));
                }
                break;

            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen image is imported into the task cache, with a wait dialog shown
                    // during the import.
                    Uri imgUri = data.getData();
                    progressDialog.showWaitDialog();
                    MediaInputHelper.importImage(this, imgUri,
                            FileUtils.CacheType.TASK, new MediaCallbackDispatcher(this, 25));
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pickPhotos = (ArrayList<String>) data.getSerializableExtra("result");
                    TaskEditViewModel vm = viewModel;
                    TaskEditActivity activity = (TaskEditActivity) vm.callback;
                    // The wait dialog is posted to the UI thread through the activity held as the
                    // view model's callback.
                    activity.runOnUiThread(() -> activity.progressDialog.showWaitDialog());
                    ArrayList remaining = new ArrayList<>();
                    remaining.addAll(pickPhotos);
                    ArrayList<WPhoto> kept = new ArrayList<>();
                    ArrayList removed = new ArrayList<>();
                    ArrayList current = new ArrayList<>();
                    if (vm.photosLive.getValue() != null) {
                        current.addAll(vm.photosLive.getValue());
                        // Reconciles the current photos with the album picker's result. Camera or
                        // shared photos (fromGallery false) are always kept. Album photos still
                        // picked are kept and struck from the import list. Album photos no longer
                        // picked are dropped. For example, with 2 camera photos plus album A, B
                        // and C, and a pick of A, C and D, the kept list is the 2 camera photos
                        // plus A and C, B is dropped, and only D is imported.
                        for (int index = 0; index < current.size(); index++) {
                            WPhoto photo = (WPhoto) current.get(index);
                            if (!photo.fromGallery) {
                                kept.add(photo);
                            } else if (pickPhotos.contains(photo.galleryPath)) {
                                kept.add(photo);
                                remaining.remove(photo.galleryPath);
                            } else {
                                removed.add(photo);
                            }
                        }
                    }
                    // When every picked path is already present, the kept list replaces the photos
                    // directly and no import starts.
                    if (remaining.isEmpty()) {
                        vm.photosLive.setValue(kept);
                        vm.refreshView();
                    } else {
                        // At most the first 9 new paths are imported, so 12 remaining paths import
                        // only the first 9; the kept list is handed to the import task with them.
                        ArrayList toImport = remaining.size() > 9 ? new ArrayList<>(remaining.subList(0, 9)) : remaining;
                        new PhotoAttachTask(vm, kept).executeOnExecutor(ThreadPools.defaultExecutor, new ArrayList[]{toImport});
                    }
                }
                break;
        }
    }

    /**
     * Only afterTextChanged does work: each change in either field copies both texts into the view
     * state and the task, then recomputes modifiedLive.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String title = binding.titleText.getText().toString();
            viewModel.viewState.titleText = title;
            viewModel.viewState.notifyPropertyChanged(21);
            viewModel.task.title = title;
            String content = binding.contentText.getText().toString();
            viewModel.viewState.contentText = content;
            viewModel.viewState.notifyPropertyChanged(6);
            viewModel.task.content = content;
            viewModel.modifiedLive.setValue(viewModel.hasUnsavedChanges());
        }
    };

    /**
     * Acts only when the emitted value is true, redrawing the photo grid and recomputing
     * modifiedLive.
     */
    public final Observer<Object> refreshObserver = new Observer<Object>() {

        @Override
        public void onChanged(Object o) {
            if ((Boolean) o) {
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                }
                viewModel.modifiedLive.setValue(viewModel.hasUnsavedChanges());
            }
        }
    };

    @Override
    public final void onAddPhotoClick() {
        TaskEditViewModel vm = viewModel;
        ArrayList<WPhoto> photos = vm.photosLive.getValue();
        if (photos == null) {
            photos = new ArrayList<>();
        }
        TaskEditActivity activity = (TaskEditActivity) vm.callback;
        activity.taskUtils.hideKeyboard(activity.binding.titleText);
        BottomButtonBoard board = new BottomButtonBoard(activity);
        board.addButton(0, activity.getString(R.string.menu_photo_from_camera), 0, new ActionClickListener8(activity, board, photos, 7));
        board.addButton(0, activity.getString(R.string.menu_photo_from_gallery), 0, new MultiActionClickListener(activity, board, photos, 5));
        board.show();
    }

    @Override
    public final void onPhotoClick(WPhoto photo) {
        if (photo.lastModified > 0) {
            if (!apiManager.isMediaIpAllowed(FileType.PHOTO)) {
                ToastUtils.showToast(this,
                        R.string.operation_forbidden_by_admin);
                return;
            }
        }
        TaskEditViewModel vm = viewModel;
        // The local file and its thumbnail are deleted before the lists are searched.
        FileUtils.deleteFile2(photo.localPath);
        FileUtils.deleteFile2(photo.localThumbnailPath);
        if (vm.photosLive.getValue() != null) {
            ArrayList<WPhoto> photos = vm.photosLive.getValue();
            Iterator<WPhoto> iterator = photos.iterator();
            do {
                WFile current = iterator.next();
                // The first photo with the same local path is removed from photosLive's list, and
                // the first task file with that path is removed from task.files, so both lists
                // lose the same entry.
                if (current.localPath.equals(photo.localPath)) {
                    Iterator<WFile> taskIterator = vm.task.files.iterator();
                    WFile match;
                    do {
                        if (!taskIterator.hasNext()) {
                            match = null;
                            break;
                        }
                        match = taskIterator.next();
                    } while (!match.localPath.equals(current.localPath));
                    iterator.remove();
                    if (match != null) {
                        vm.task.files.remove(match);
                    }
                    break;
                }
            } while (iterator.hasNext());
            // Setting the same list back notifies observers even though it was changed in place.
            vm.photosLive.setValue(photos);
        }
    }

    @Override
    public final void onPhotoRemoved(int position) {

    }

    @Override
    public final void onItemStateChanged(int localImageId, boolean isSelected) {
    }

    @Override
    public final void onFileRemoved(String localPath) {
        FileUtils.deleteFile2(localPath);
        TaskEditViewModel vm = viewModel;
        if (vm.filesLive.getValue() != null) {
            ArrayList<WFile> files = vm.filesLive.getValue();
            Iterator<WFile> iterator = files.iterator();
            do {
                if (iterator.next().localPath.equals(localPath)) {
                    iterator.remove();
                    break;
                }
            } while (iterator.hasNext());
            vm.filesLive.setValue(files);
            vm.task.images = files;
            vm.viewState.setDocumentCount(files.size());
            return;
        }
        vm.filesLive.setValue(new ArrayList<>());
        vm.task.images = new ArrayList<>();
        vm.viewState.setDocumentCount(0);
    }

    @Override
    public final boolean confirmRemove(WFile file) {
        if (file.lastModified > 0) {
            if (!apiManager.isMediaIpAllowedForExt(file.extension)) {
                ToastUtils.showToast(this,
                        R.string.operation_forbidden_by_admin);
                return false;
            }
        }
        return true;
    }

    /**
     * The save button (title_right_1_btn) is enabled only while the task differs from the stored
     * one; a null value counts as unchanged.
     */
    public class TaskModifiedObserver implements Observer<Boolean> {

        @Override
        public void onChanged(Boolean modified) {
            findViewById(R.id.title_right_1_btn).setEnabled(Boolean.TRUE.equals(modified));
        }
    }

    /**
     * Ignores the value it receives and only recomputes modifiedLive from hasUnsavedChanges.
     */
    public class TaskRefreshObserver<T> implements Observer<T> {

        @Override
        public void onChanged(T t) {
            viewModel.modifiedLive.setValue(viewModel.hasUnsavedChanges());
        }
    }
}

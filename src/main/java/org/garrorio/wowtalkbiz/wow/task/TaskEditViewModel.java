/*
 * Holds the editable state of one task for the edit screen, along with the operations that change
 * it. Edits are written into task and checked against editedTask by hasUnsavedChanges. Display
 * strings live in the inner TaskViewState, which data binding observes through numbered property
 * changes, while lists and flags are published through MutableLiveData fields. Work done off the
 * UI thread reaches the screen through refreshView, showMessage and showError, each of which casts
 * callback to TaskEditActivity and posts to its UI thread. buildFileFromPhoto prepares photo
 * attachments, and the FileTransferCallback methods receive transfer events from TaskFileManager.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;

import androidx.lifecycle.AndroidViewModel;
import unnamed.BitmapUtils;
import unnamed.ChannelRegistry;
import unnamed.DispatchRunnable11;
import unnamed.FileUtils;
import unnamed.Logger2;
import androidx.lifecycle.MutableLiveData;
import unnamed.TaskEditToastRunnable;
import unnamed.TaskHelper;

public final class TaskEditViewModel extends AndroidViewModel implements TaskFileManager.FileTransferCallback {
    /**
     * Display strings for the data-bound layout; bindSender, bindDueDate, setTaskStatus and
     * setDocumentCount write into it.
     */
    public TaskViewState viewState;
    public Context context;
    public long taskId;
    public ArrayList<String> attachmentIds;
    public Task task;
    /**
     * Reference copy: setDueDate and setTaskStatus change task, not this one, and
     * hasUnsavedChanges reports any difference between the two.
     */
    public Task editedTask;
    public TaskFileManager fileManager;
    public TaskHelper fileHelper;
    /**
     * Compared with editedTask.isArchived in hasUnsavedChanges; a null value counts as a change.
     */
    public MutableLiveData<Boolean> completedLive;
    public MutableLiveData<Boolean> modifiedLive;
    /**
     * Compared with editedTask.isDone in hasUnsavedChanges.
     */
    public MutableLiveData<Boolean> pinnedLive;
    public MutableLiveData<ArrayList<WPhoto>> photosLive;
    public MutableLiveData<ArrayList<WFile>> filesLive;
    public MutableLiveData<Boolean> markedLive;
    public MutableLiveData<Boolean> starredLive;
    /**
     * Set to TRUE when setDueDate receives a date and to FALSE when it clears one.
     */
    public MutableLiveData<Boolean> dueChangedLive;
    /**
     * Created lazily in onUploadStarted if it is still null.
     */
    public MutableLiveData<Boolean> attachChangedLive;
    /** Groups picked with the related staff; the staff picker is opened with them checked. */
    public ArrayList<String> selectedGroupIds;
    /** The user's role in the task (TaskHelper.getUserRole: 3 creator, 2 or 1 assignee or archived, 0 other). */
    public int userRole;
    /**
     * Must be a TaskEditActivity, because refreshView, showError, showMessage and TaskSaveRunnable
     * all cast it to that class.
     */
    public TaskEditCallback callback;
    public boolean saving;

    public interface TaskEditCallback {
        void dismissLoading();
    }

    /**
     * Can be called from worker threads, since the update is posted to the activity's UI thread.
     */
    public final void refreshView() {
        TaskEditActivity activity = (TaskEditActivity) callback;
        activity.runOnUiThread(new DispatchRunnable11(activity, 28));
    }

    /**
     * Turns a picked photo into a task WFile. It returns null when the photo or its local path is
     * null, or when task.files already holds a file with the same local path. The photo is moved
     * into the task cache under the new file id, and a thumbnail decoded with a 400 by 400
     * sampling target is written at quality 80. Both the file and the photo take the new paths.
     */
    public final WFile buildFileFromPhoto(WPhoto photo) {
        WFile file = null;

        if (photo == null) {
            Logger2.error("q", "photo is null");
        } else if (photo.localPath != null) {
            // task.files (its photos) must be non-null and every entry must have a local path, or this
            // comparison throws.
            Iterator<WFile> it = this.task.files.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().localPath.equals(photo.localPath)) {
                        Logger2.debug("q", "duplicate photo add 2 task, omit");
                        break;
                    }
                } else {
                    String extension = FileUtils.getExtension(photo.localPath);
                    // Both ids are random strings with a fake prefix, and the extension comes from
                    // the photo's path.
                    file = new WFile(extension, "fake" + Math.random(), photo.localPath);
                    file.thumbFileId = "fake" + Math.random();
                    file.remoteDir = "task/";
                    String path = FileUtils.buildFilePath(FileUtils.CacheType.TASK, false, file.fileId, file.extension);
                    // If the move fails, the file and the photo keep the original path, and the
                    // thumbnail is still made from it.
                    if (FileUtils.moveFile(file.localPath, path)) {
                        Logger2.info("q", "#makeWFileWithFakePath, moved file " + file.localPath + " => " + path);
                        file.localPath = path;
                        photo.localPath = path;
                    }
                    break;
                }
            }
        } else {
            Logger2.error("q", "photo local path is null,error!");
        }
        // thumbFileId is always set when file is non-null, so in practice only null results return
        // here.
        if (file == null || file.thumbFileId == null) {
            return file;
        }
        Bitmap bitmap = BitmapUtils.decodeSampledFile(file.localPath, 400, 400, true);
        file.localThumbnailPath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, true, file.thumbFileId, file.extension);
        if (photo != null) {
            photo.localThumbnailPath = file.localThumbnailPath;
        }
        boolean compressed = false;
        try (OutputStream stream = new FileOutputStream(file.localThumbnailPath)) {
            // A null bitmap throws inside the try; the exception is caught and compressed stays
            // false.
            compressed = bitmap.compress(MediaInputHelper.getCompressFormat(file.extension), 80, stream);
        } catch (Exception e) {
        } finally {
            if (bitmap != null) {
                BitmapUtils.recycleBitmap(bitmap);
            }
        }
        // Without a written thumbnail, the file carries neither a thumbnail path nor a thumbnail
        // id.
        if (!compressed) {
            file.localThumbnailPath = null;
            file.thumbFileId = null;
        }
        return file;
    }

    /**
     * Compares editedTask with task field by field, and any difference yields TRUE. dueDate,
     * remark, title, content and memberIds are dereferenced directly, so they must be non-null on
     * editedTask.
     */
    public final Boolean hasUnsavedChanges() {
        if (this.editedTask.dueDate.equals(this.task.dueDate)) {
            if (this.editedTask.remark.equals(this.task.remark)) {
                if (this.editedTask.title.equals(this.task.title)) {
                    ArrayList<WFile> arrayList = this.editedTask.images;
                    fileHelper.getClass();
                    // Images and files are compared through TaskHelper.sameFileNames.
                    if (TaskHelper.sameFileNames(arrayList, this.task.images)) {
                        if (TaskHelper.sameFileNames(this.task.files, this.editedTask.files)) {
                            if (this.editedTask.content.equals(this.task.content)) {
                                // Equal member counts are required before the member contents are
                                // compared below.
                                if (this.editedTask.memberIds.size() == this.task.memberIds.size()) {
                                    // If pinnedLive is absent this check is skipped; if it is
                                    // present with a null value, that counts as a change.
                                    if (this.pinnedLive == null || (this.pinnedLive.getValue() != null && this.pinnedLive.getValue().booleanValue() == this.editedTask.isDone)) {
                                        if (this.completedLive != null) {
                                            if (this.completedLive.getValue() == null) {
                                                return Boolean.TRUE;
                                            }
                                            if (this.completedLive.getValue().booleanValue() != this.editedTask.isArchived) {
                                                return Boolean.TRUE;
                                            }
                                        }

                                        if (this.editedTask.state == this.task.state && this.editedTask.priority == this.task.priority) {
                                            boolean z = false;
                                            // Holds the edited members left over after each
                                            // original member found among them is removed.
                                            ArrayList arrayList3 = new ArrayList(this.editedTask.memberIds);
                                            boolean z2 = false;
                                            Iterator<String> it = this.task.memberIds.iterator();
                                            while (true) {
                                                if (!it.hasNext()) {
                                                    break;
                                                }
                                                String next = it.next();
                                                // Any original member that is missing from the
                                                // edited list counts as a change.
                                                if (!this.editedTask.memberIds.contains(next)) {
                                                    z2 = true;
                                                    break;
                                                }
                                                arrayList3.remove(next);
                                            }
                                            if (z2) {
                                                return Boolean.TRUE;
                                            }
                                            // With equal counts, leftovers appear only when the
                                            // lists hold repeats. Example: task [a, a] and edited
                                            // [a, b]. Both a entries pass, removing a leaves [b],
                                            // and b is not in task, so the result is TRUE. For
                                            // task [a, b] and edited [b, a], nothing is left over
                                            // and the due dates decide.
                                            if (arrayList3.size() > 0) {
                                                Iterator it2 = arrayList3.iterator();
                                                while (true) {
                                                    if (it2.hasNext()) {
                                                        if (!this.task.memberIds.contains((String) it2.next())) {
                                                            z = true;
                                                            break;
                                                        }
                                                    } else {
                                                        break;
                                                    }
                                                }
                                            } else {
                                                z = z2;
                                            }
                                            if (!z) {
                                                // With everything else equal, only hasLimitDate and
                                                // limitDate decide the result.
                                                return this.editedTask.hasLimitDate != this.task.hasLimitDate || this.editedTask.limitDate != this.task.limitDate;
                                            }
                                            return Boolean.TRUE;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed comparison above falls through to this line.
        return Boolean.TRUE;
    }

    /**
     * A null calendar clears the due date by setting hasLimitDate 0 and limitDate 0, which
     * bindDueDate shows as no due date. Otherwise hasLimitDate is 1 and limitDate is in epoch ms.
     */
    public final void setDueDate(Calendar calendar) {
        if (calendar != null) {
            this.task.hasLimitDate = 1;
            this.task.limitDate = calendar.getTimeInMillis();
            this.dueChangedLive.setValue(Boolean.TRUE);
        } else {
            this.task.hasLimitDate = 0;
            this.task.limitDate = 0;
            this.dueChangedLive.setValue(Boolean.FALSE);
        }
        // Refreshes deadlineText from the value just stored, so a value of 0 shows as no due date.
        bindDueDate(viewState, this.task.limitDate);
    }

    public final class TaskViewState extends androidx.databinding.BaseObservable {
        // Property ids (BR) as TaskEditBinding reads them: titleText 21, contentText 6,
        // assigneeText 2, deadlineText 8, documentCountText 7, highlighted 16,
        // relatedStaffText 15, statusText 20, hasOverflow 5.
        public String titleText;
        public String contentText;
        public String statusText;
        public String deadlineText;
        public String assigneeText;
        public boolean hasOverflow;
        public String relatedStaffText;
        public boolean highlighted;
        public String documentCountText;

        public final void setDocumentCount(int i) {
            // The shown limit is fixed at 2; a count of 3 gives the label followed by (3/2) and
            // turns highlighted on.
            this.documentCountText = TaskEditViewModel.this.context.getString(R.string.task_management_document_count) + String.format("(%d/2)", new Object[]{Integer.valueOf(i)});
            this.highlighted = i > 2;
            notifyPropertyChanged(7);
            notifyPropertyChanged(16);
        }
    }

    /**
     * Resolves the sender name into assigneeText, looking the buddy up by account when none is
     * passed. A missing buddy or an empty display name shows the deleted-sender text, and a buddy
     * not visible to this user shows the invisible-sender text.
     */
    public final void bindSender(TaskViewState TaskViewState, Buddy buddy, String account) {
        Context context2 = this.context;
        if (buddy == null && !TextUtils.isEmpty(account)) {
            buddy = ChatDatabase.getInstance(context2).getBuddy(account);
        }
        if (buddy == null || TextUtils.isEmpty(buddy.getDisplayName())) {
            TaskViewState.notifyPropertyChanged(1);
            TaskViewState.assigneeText = this.context.getString(R.string.message_sender_deleted);
            TaskViewState.notifyPropertyChanged(2);
            return;
        }
        boolean isVisible = buddy.isVisibleTo(context2, false);
        TaskViewState.notifyPropertyChanged(1);
        if (isVisible) {
            TaskViewState.assigneeText = buddy.getDisplayName();
        } else {
            TaskViewState.assigneeText = context2.getString(R.string.message_sender_invisible);
        }
        TaskViewState.notifyPropertyChanged(2);
    }

    /**
     * timestamp is unboxed, so it must be non-null. Zero or a negative value shows the no-due-date
     * text; any other value is formatted with the task_date_format_with_year pattern in the
     * default time zone.
     */
    public final void bindDueDate(TaskViewState TaskViewState, Long timestamp) {
        if (timestamp <= 0) {
            TaskViewState.deadlineText = this.context.getString(R.string.task_management_due_date_none);
            TaskViewState.notifyPropertyChanged(8);
            TaskViewState.notifyPropertyChanged(10);
            return;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestamp);
        Date time = instance.getTime();
        TaskViewState.deadlineText = new SimpleDateFormat(this.context.getString(R.string.task_date_format_with_year)).format(time);
        TaskViewState.notifyPropertyChanged(8);
        TaskViewState.notifyPropertyChanged(10);
    }

    /**
     * modifiedLive is recomputed on every status change, because state is one of the fields
     * hasUnsavedChanges compares.
     */
    public final void setTaskStatus(int i) {
        this.task.state = i;
        TaskViewState TaskViewState = this.viewState;
        // statusText comes from TaskHelper.getStatusText for the new state.
        TaskViewState.statusText = this.fileHelper.getStatusText(i);
        TaskViewState.notifyPropertyChanged(20);
        this.modifiedLive.setValue(hasUnsavedChanges());
    }

    /**
     * Maps a result code to a message: -8, 4000 to 4003 and 500 each have their own text, and any
     * other code is logged and shown as a generic failure. Example: 4002 shows the
     * modify-permission alert.
     */
    public final void showError(int i) {
        if (i != -8) {
            switch (i) {
                case 4000:
                    showMessage(R.string.task_management_dialog_task_deleted);
                    return;
                case 4001:
                    showMessage(R.string.task_management_company_limit_alert);
                    return;
                case 4002:
                    showMessage(R.string.task_management_modify_permission_alert);
                    return;
                case 4003:
                    showMessage(R.string.task_management_status_permission_alert);
                    return;
                default:
                    switch (i) {
                        case 500:
                            showMessage(R.string.operation_no_permission);
                            return;
                        default:
                            ChannelRegistry.logMessage(i, "errno ", "q");
                            String string = this.context.getString(R.string.operation_failed);
                            TaskEditActivity TaskEditActivity = (TaskEditActivity) this.callback;
                            // Passes 0 to the toast runnable where showMessage passes 1.
                            TaskEditActivity.runOnUiThread(new TaskEditToastRunnable(TaskEditActivity, string, 0));
                            return;
                    }
            }
        } else {
            showMessage(R.string.task_management_no_read_permission);
        }
    }

    /**
     * Looks up the string and posts it to the activity's UI thread, so it can be called from a
     * worker thread.
     */
    public final void showMessage(int i) {
        String string = this.context.getString(i);
        TaskEditActivity TaskEditActivity = (TaskEditActivity) this.callback;
        TaskEditActivity.getClass();
        TaskEditActivity.runOnUiThread(new TaskEditToastRunnable(TaskEditActivity, string, 1));
    }

    /**
     * Sets no fields, so context, task, callback, the helpers and the LiveData fields stay null
     * until assigned; only onUploadStarted creates its field when it is missing.
     */
    public TaskEditViewModel(Application application) {
        super(application);

    }

    /**
     * Called by TaskFileManager's download listener; each call sets attachChangedLive to TRUE.
     */
    @Override
    public void onUploadStarted(WFile wFile) {
        if (this.attachChangedLive == null){
            this.attachChangedLive = new MutableLiveData<>();
        }
        this.attachChangedLive.setValue(Boolean.TRUE);
    }

    /**
     * Progress events are ignored here.
     */
    @Override
    public void onUploadProgress(WFile wFile, int i) {

    }

    /**
     * Finish events are ignored here.
     */
    @Override
    public void onUploadFinished(WFile wFile) {

    }

    /**
     * Base for attachment tasks that gather WFile results in files, which PhotoAttachTask fills
     * from progress updates.
     */
    public class AttachmentTaskBase extends TaskHelper.PhotoCompressTask {
        public ArrayList<WFile> files;

        public AttachmentTaskBase() {
        }
    }
}

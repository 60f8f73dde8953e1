/*
 * Backs the task detail screen: it keeps the current task, its comment entries and a reply target,
 * and publishes display data through PendingLiveData streams. ContentObservers registered on
 * ChatDatabase keys reload the task or comments through the repository, or close the screen when
 * the user is outside the task or the security level becomes 3. publishTaskDetail turns a Task
 * into a TaskDetail, and loadComments turns ChatEntry rows into CommentItem texts off the main
 * thread, using describeChanges. The transfer callbacks track per-file progress by localPath, and
 * textWatcher keeps hasContent and the reply mode in step with the input.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.databinding.BaseObservable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.garrorio.wowtalkbiz.R;

import androidx.lifecycle.AndroidViewModel;
import unnamed.ChatEntry;
import unnamed.DateTimeUtils;
import unnamed.DispatchRunnable3;
import unnamed.DrawableResourceIds;
import unnamed.Logger2;
import unnamed.PendingLiveData;
import unnamed.TaskHelper;
import unnamed.ThreadPools;
import unnamed.ToastUtils;

public final class TaskDetailViewModel
        extends AndroidViewModel
        implements TaskFileManager.FileTransferCallback {
    public static final int NONE = 0;

    public final Context           context;
    public final TaskFileManager   repository;
    /**
     * Starts null; every method that casts it to TaskDetailActivity (showWarning,
     * onUploadFinished, the observers) needs it set first.
     */
    public TaskDetailView          view = null;

    /**
     * Key used by repository.loadTask and loadTaskItems in every reload.
     */
    public long taskId;
    /**
     * Replaced on each task or member change and by DeleteTaskTask; the upload callbacks and
     * publishTaskDetail read images, assignee and limitDate from it.
     */
    public Task                    task;
    /**
     * Entry being replied to; textWatcher clears it when the name prefix is broken, and
     * AddCommentTask clears it after a successful post.
     */
    public ChatEntry               replyTarget;

    public final ObservableState state;

    /**
     * Only uploadDone is created in the constructor; the other streams are null here and must be
     * assigned before their getValue or setLatest calls run.
     */
    public PendingLiveData<TaskDetail>              detail;
    public PendingLiveData<ArrayList<CommentItem>>  comments;
    public PendingLiveData<EditedText>              editedText;
    public PendingLiveData<AttachmentState>         attachmentState;
    public PendingLiveData<FileProgress>            fileProgress;
    public PendingLiveData<Boolean>                 uploadDone;

    /**
     * Last loaded comment entries, rewritten by every reload path before loadComments converts
     * them.
     */
    public ArrayList<ChatEntry>    commentList;

    // ============ 实现 FileTransferCallback 接口 =====================
    @Override
    public final void onUploadStarted(WFile file) {
        // Created here when the field is null, so the started flag can always be posted.
        if (uploadDone == null) {
            uploadDone = new PendingLiveData<>();
        }
        uploadDone.setLatest(true);
    }

    @Override
    public final void onUploadProgress(WFile file, int progress) {
        // Reuses the last posted FileProgress, so the old position stays when no image matches.
        FileProgress fileProgress = this.fileProgress.getValue() != null ? this.fileProgress.getValue() : new FileProgress();
        int pos = 0;
        // The position is the index of the image whose localPath equals the file's; e.g. images a,
        // b, c and file b give 1.
        for (WFile f : task.images) {
            if (f.localPath.equals(file.localPath)) {
                fileProgress.position = pos;
            }
            ++pos;
        }
        Logger2.debug("a", String.format("position = %d, progress = %d", fileProgress.position, fileProgress.progress));
        fileProgress.progress = progress;
        this.fileProgress.setLatest(fileProgress);
    }

    @Override
    public final void onUploadFinished(WFile file) {
        // Without an earlier progress value nothing is posted, but the activity is still notified
        // below.
        FileProgress fileProgress = this.fileProgress.getValue() != null ? this.fileProgress.getValue() : null;
        if (fileProgress != null) {
            int pos = 0;
            for (WFile f : task.images) {
                if (f.localPath.equals(file.localPath)) {
                    fileProgress.position = pos;
                }
                ++pos;
            }
            // Finishing always posts 100, whatever progress was last reported.
            fileProgress.progress = 100;
            this.fileProgress.setLatest(fileProgress);
        }

        TaskDetailActivity activity = (TaskDetailActivity)  view;
        // runOnUiThread moves the dispatch to the main thread, since this callback is also reached
        // from background threads such as FileDownloadRunnable's.
        activity.runOnUiThread(new DispatchRunnable3(12, activity, file));
    }
    // ============ 实现 FileTransferCallback 接口 =====================

    public final TextWatcher textWatcher = new TextWatcher() {
        // Snapshot of the text before each change, used to rebuild the input when reply mode ends.
        String curText = "";
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            curText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Changes that leave the text as it was are ignored.
            if (s.toString().equals(curText)) return;
            state.hasContent = !TextUtils.isEmpty(s.toString());
            state.notifyPropertyChanged(18);
            if (replyTarget == null) return;
            // For a stored reply target, text that is only the sender's nickname counts as empty.
            if (replyTarget.rowId != -1L) {
                state.hasContent = !s.toString().trim().equals(replyTarget
                        .sender.nickname);
                state.notifyPropertyChanged(18);
                String senderName = replyTarget
                        .sender.isVisibleTo(context, false) ?
                        replyTarget.sender.nickname :
                        context.getString(R.string.message_sender_invisible);
                String curContent = s.toString();
                // Reply mode lasts only while the input still starts with the displayed sender
                // name.
                if (!curContent.startsWith(senderName)) {
                    replyTarget = null;
                    // Rebuilds the text from the pre-edit snapshot without the name prefix. E.g.
                    // name "Ann", old text "Ann hi": typing "x" at index 0 gives "xAnn hi", with
                    // start 0 and length 7 > 4, so the result is "x" + "hi" = "xhi"; deleting the
                    // second "n" at index 2 gives "An hi", with length 5 > 3, so the result is "
                    // hi".
                    String newText = start == 0 ?
                            curContent.length() > senderName.length() + 1 ?
                                    curContent.substring(0, 1) + curText.substring(senderName.length() + 1) :
                                    curContent.substring(0, 1) :
                            curContent.length() > senderName.length() ?
                                    curText.substring(senderName.length()) :
                                    "";
                    editedText.setLatest(new EditedText(newText, ""));
                }
            } else {
                // A target with rowId -1 is treated like no reply when setting hasContent.
                state.hasContent = !TextUtils.isEmpty(s.toString());
                state.notifyPropertyChanged(18);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Data-binding holder for hasContent; listeners are told through notifyPropertyChanged.
     */
    public final class ObservableState extends BaseObservable {
        public Boolean hasContent;
    }

    /**
     * position is an index into task.images; progress is the value passed to onUploadProgress, set
     * to 100 on finish.
     */
    public final class FileProgress {
        public int position;
        public int progress;
    }

    /**
     * 任务管理权限改变时关闭页面
     */
    public final ContentObserver roleObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Security level 3 is the same value that keeps DeleteTaskTask from deleting the local
            // task on most errors.
            if (AppPreferences.getInstance(context)
                    .getSecurityLevel() == 3) {
                ((TaskDetailActivity) view).finish();
            }
        }
    };

    /**
     * 评论更新时自动更新评论列表
     */
    public final TaskCommentObserver commentObserver = new TaskCommentObserver(this);

    /**
     * 任务内容更新时自动更新
     */
    public final ContentObserver taskObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The task is reloaded from the local database before the membership check, so the
            // check sees the stored creator, assignee and members.
            task = repository.loadTask(taskId);
            // When TaskHelper.isOutsider reports the current uid as outside the task, the local
            // copy is deleted, a warning is shown and the screen closes without republishing.
            if (TaskHelper.newInstance(context)
                    .isOutsider(AppPreferences.getInstance().getUid(), task
                            .creatorId, task.assigneeUid, task.memberIds)) {
                repository.api.deleteTask(task);
                TaskDetailActivity activity = (TaskDetailActivity) view;
                ToastUtils.showIconToast(activity, DrawableResourceIds.icon_28_warning,
                        context.getString(R.string.task_management_dialog_task_deleted), false);
                ((TaskDetailActivity) view).finish();
                return;
            }
            publishTaskDetail(task);
            commentList = repository.loadTaskItems(taskId);
            loadComments(commentList);
            Logger2.debug("a", "Task has been updated in local DB");
        }
    };
    /**
     * Same reload and outsider check as taskObserver, registered for both the member-load and the
     * server on/off notifications.
     */
    public final ContentObserver memberObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            task = repository.loadTask(taskId);
            if (TaskHelper.newInstance(context)
                    .isOutsider(AppPreferences.getInstance().getUid(), task
                            .creatorId, task.assigneeUid, task.memberIds)) {
                repository.api.deleteTask(task);
                TaskDetailActivity activity = (TaskDetailActivity) view;
                ToastUtils.showIconToast(activity, DrawableResourceIds.icon_28_warning,
                        context.getString(R.string.task_management_dialog_task_deleted), false);
                ((TaskDetailActivity) view).finish();
                return;
            }
            publishTaskDetail(task);
            commentList = repository.loadTaskItems(taskId);
            loadComments(commentList);
        }
    };

    /**
     * Each observer registered here is removed in onCleared.
     */
    public TaskDetailViewModel(Application application) {
        super(application);
        // Only the application context is kept, so the view model does not hold the activity
        // through it.
        this.context = application.getApplicationContext();
        this.repository = TaskFileManager.getInstance(context);
        this.uploadDone = new PendingLiveData<>();
        this.state = new ObservableState();
        this.state.hasContent = false;
        // Five registrations cover four observers; memberObserver is registered under two keys.
        ChatDatabase.registerObserver("task_comment", null, commentObserver);
        ChatDatabase.registerObserver("task_info", null, taskObserver);
        ChatDatabase.registerObserver("dummy_task_management", null, roleObserver);
        ChatDatabase.registerObserver("dummy_finish_load_members", null, memberObserver);
        ChatDatabase.registerObserver("dummy_server_on_off", null, memberObserver);
    }

    @Override
    public final void onCleared() {
        ChatDatabase.unregisterObserver(commentObserver);
        ChatDatabase.unregisterObserver(taskObserver);
        ChatDatabase.unregisterObserver(roleObserver);
        ChatDatabase.unregisterObserver(memberObserver);
    }

    /**
     * Marker type for view; callers cast it to TaskDetailActivity.
     */
    public interface TaskDetailView {
    }

    /**
     * Display snapshot of a task, built by publishTaskDetail and posted to detail.
     */
    public final class TaskDetail implements Cloneable {
        public long timestamp;
        public String title;
        /**
         * 任务状态文字
         * @see Task#type
         */
        public String statusText;
        public ArrayList<WPhoto> photos;
        public ArrayList<WFile> files;
        public String detail;
        public boolean canComment;
        public boolean canEdit;
        public boolean hasDueDate;
        public String dueText;
        public boolean senderDeleted;
        public String senderName;
        public Buddy sender;
        public boolean owner;
        public int memberCount;
        public String membersText;
        public boolean completed;

        @Override
        public final Object clone() throws CloneNotSupportedException {
            // Shallow copy whose sender is re-read from ChatDatabase by userId; null is returned
            // if cloning fails.
            TaskDetail clone;
            try {
                clone = (TaskDetail) super.clone();
                clone.sender = ChatDatabase.getInstance(context).getBuddy(sender.userId);
            } catch (CloneNotSupportedException e) {
                clone = null;
            }
            return clone;
        }
    }

    /**
     * One rendered comment row: timestamp holds the entry's rowId and id holds its createTime.
     */
    public final class CommentItem {
        public String text;
        public String content;
        public long timestamp;
        public String timeText;
        public Buddy sender;
        public long id;
    }

    /**
     * Immutable input text pair; an empty pair clears the input after a successful post.
     */
    public final class EditedText {
        public final String text;
        public final String extra;

        public EditedText(String text, String extra) {
            this.text = text;
            this.extra = extra;
        }
    }

    public final class AttachmentState {
         public int index;
         public boolean done;
         public String fileName;
    }

    /**
     * Needs view to be set, since the toast is shown on the activity.
     */
    public final void showWarning(int stringRes) {
        TaskDetailActivity activity = (TaskDetailActivity) this.view;
        ToastUtils.showIconToast(activity, DrawableResourceIds.icon_28_warning, context.getString(stringRes), false);
    }

    /**
     * Converts rows on ThreadPools.highExecutor and publishes in onPostExecute. Concurrent
     * calls may finish out of order, and comments keeps whichever posts last.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadComments(ArrayList<ChatEntry> commentList) {
        new AsyncTask<ArrayList<ChatEntry>, Void, ArrayList<CommentItem>>() {
            @Override
            protected ArrayList<CommentItem> doInBackground(ArrayList<ChatEntry>[] lists) {
                ArrayList<CommentItem> result = new ArrayList<>();
                // Converts only lists[0], the list passed to executeOnExecutor.
                for (ChatEntry chatEntry : lists[0]) {
                    CommentItem item = new CommentItem();
                    item.timestamp = chatEntry.rowId;
                    item.content = chatEntry.content;
                    String receiverName;
                    // Hidden senders are shown with a placeholder string instead of their
                    // nickname.
                    String senderName = chatEntry.sender.isVisibleTo(context, false) ?
                            chatEntry.sender.nickname :
                            context.getString(R.string.message_sender_invisible);
                    // Flags are checked in the order 2, 1, 512, so an entry with both 2 and 1 set
                    // reads as a creation.
                    if (chatEntry.hasFlag(2)) {
                        item.text = context.getString(R.string.task_management_created_this_task, senderName);
                    } else if (chatEntry.hasFlag(1)) {
                        item.text = context.getString(R.string.task_management_add_comment, senderName);
                    } else if (chatEntry.hasFlag(512)) {
                        receiverName = "";
                        if (chatEntry.receiver != null) {
                            // The receiver is named "you" when it is the current user, otherwise
                            // by nickname or the hidden placeholder; with no receiver the name is
                            // empty.
                            receiverName = chatEntry.receiver.userId.equals(AppPreferences.getInstance(context).getUid()) ?
                                    context.getString(R.string.new_task_reply_to_target_you) :
                                    chatEntry.receiver.isVisibleTo(context, false) ?
                                            chatEntry.receiver.nickname :
                                            context.getString(R.string.message_sender_invisible);
                        }
                        item.text = String.format(context
                                .getString(R.string.task_management_comment_reply_to), senderName, receiverName);
                    } else {
                        // Counts the ten edit bits, which are all but 1, 2 and 512; e.g. flags
                        // 4|16|256 = 276 count 3.
                        int flags = chatEntry.flags;
                        int updatedItemsCount = 0;
                        updatedItemsCount += (flags & 4) != 0 ? 1 : 0;
                        updatedItemsCount += (flags & 8) != 0 ? 1 : 0;
                        updatedItemsCount += (flags & 16) != 0 ? 1 : 0;
                        updatedItemsCount += (flags & 32) != 0 ? 1 : 0;
                        updatedItemsCount += (flags & 64) != 0 ? 1 : 0;
                        updatedItemsCount += (flags & 128) != 0 ? 1 : 0;
                        updatedItemsCount += (flags & 256) != 0 ? 1 : 0;
                        updatedItemsCount += (flags & 1024) != 0 ? 1 : 0;
                        updatedItemsCount += (flags & 2048) != 0 ? 1 : 0;
                        updatedItemsCount += (flags & 4096) != 0 ? 1 : 0;
                        // Up to two edited fields are named with no extra text; more add an
                        // "others" part with the remainder, e.g. 3 fields give 1.
                        if (updatedItemsCount <= 2) {
                            item.text = context.getString(R.string.task_management_modified_task, describeChanges(chatEntry, updatedItemsCount), "", senderName);
                        } else {
                            String moreItemsText = context.getString(R.string.task_management_modified_task_others, String.valueOf(updatedItemsCount - 2));
                            item.text = context.getString(R.string.task_management_modified_task, describeChanges(chatEntry, updatedItemsCount), moreItemsText, senderName);
                        }
                    }
                    item.sender = chatEntry.sender;
                    // The time text comes from sequence, which AddCommentTask sets from the
                    // server's create_timestamp.
                    item.timeText = DateTimeUtils.formatChatTime(chatEntry.sequence);
                    item.id = chatEntry.createTime;
                    int taskType = task.type;
                    TextUtils.isEmpty(chatEntry.content);
                    result.add(item);
                }
                return result;
            }

            @Override
            protected void onPostExecute(ArrayList<CommentItem> commentItems) {
                // Runs on the main thread and replaces the whole comments value.
                comments.setLatest(commentItems);
            }
        }.executeOnExecutor(ThreadPools.highExecutor, commentList);
    }

    /**
     * Names at most two edited fields, comma-joined, in the fixed bit order 4, 8, 16, 32, 64, 128,
     * 256, 1024, 2048, 4096. E.g. flags 4|32|128 with n 3: n is capped to 2, bit 4 adds the title
     * label and a comma, and bit 32 adds the files label and returns, so bit 128 is never reached.
     */
    public final String describeChanges(ChatEntry comment, int n) {
        if (n > 2) {
            n = 2;
        }
        String text = "";
        if (comment.hasFlag(4)) {
            --n;
            text += context.getString(R.string.task_management_task_title);
            if (n == 0) {
                return text;
            }
            text += ",";
        }
        if (comment.hasFlag(8)) {
            --n;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(context.getString(R.string.task_management_task_detail));
            text = sb.toString();
            if (n == 0) {
                return text;
            }
            text += ",";
        }
        if (comment.hasFlag(16)) {
            --n;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(context.getString(R.string.task_management_due_date));
            text = sb.toString();
            if (n == 0) {
                return text;
            }
            text += ",";
        }
        if (comment.hasFlag(32)) {
            --n;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(context.getString(R.string.task_management_task_comment_files));
            text = sb.toString();
            if (n == 0) {
                return text;
            }
            text += ",";
        }
        if (comment.hasFlag(64)) {
            --n;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(context.getString(R.string.task_management_task_assignee));
            text = sb.toString();
            if (n == 0) {
                return text;
            }
            text += ",";
        }
        if (comment.hasFlag(128)) {
            --n;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(context.getString(R.string.task_management_task_related_staff));
            text = sb.toString();
            if (n == 0) {
                return text;
            }
            text += ",";
        }
        if (comment.hasFlag(256)) {
            --n;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(context.getString(R.string.task_management_task_status));
            text = sb.toString();
            if (n == 0) {
                return text;
            }
            text += ",";
        }
        if (comment.hasFlag(1024)) {
            --n;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(context.getString(R.string.task_management_task_document));
            text = sb.toString();
            if (n == 0) {
                return text;
            }
            text += ",";
        }
        if (comment.hasFlag(2048)) {
            --n;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(context.getString(R.string.task_management_task_assignee_permission));
            text = sb.toString();
            if (n == 0) {
                return text;
            }
            text += ",";
        }
        if (comment.hasFlag(4096)) {
            --n;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(context.getString(R.string.task_management_task_follower_permission));
            text = sb.toString();
            if (n == 0) {
                return text;
            }
            text += ",";
        }
        return text;
    }

    public final void publishTaskDetail(Task task) {
        TaskDetail detail = new TaskDetail();

        detail.timestamp = task.serverId;
        detail.title = task.title;
        detail.detail = task.content;
        detail.memberCount = task.relatedMembersCount;
        detail.membersText = String.format(context.getString(R.string.task_management_people), task.relatedMembersCount);
        detail.photos = TaskHelper.newInstance(context).toPhotos(task.files);
        detail.files = task.images;
        detail.canEdit = task.isDone;
        detail.canComment = task.isArchived;
        detail.completed = task.state == 5;

        // Assignee and due date are read from the view model's task, which is the task that
        // DeleteTaskTask and the observers pass in.
        Task current = this.task;
        // A missing assignee is looked up by assigneeUid and stored on the task, so later calls skip
        // the lookup.
        if (current.assignee == null && !TextUtils.isEmpty(current.assigneeUid)) {
            current.assignee = ChatDatabase.getInstance(context).getBuddy(current.assigneeUid);
        }
        // sender is read after the lookup above, so it gets the looked-up buddy when task is the
        // view model's task.
        detail.sender = task.assignee;
        // A missing assignee or an empty nickname is shown as deleted.
        if (current.assignee == null || TextUtils.isEmpty(current.assignee.nickname)) {
            detail.senderName = context.getString(R.string.message_sender_deleted);
            detail.senderDeleted = true;
        } else {
            boolean isVisible = current.assignee.isVisibleTo(context, false);
            // Invisible assignees get the placeholder name but are not marked deleted.
            detail.senderName = isVisible ? current.assignee.nickname : context.getString(R.string.message_sender_invisible);
            detail.senderDeleted = false;
        }
        long dueDate = this.task.limitDate;
        // A limitDate of zero or less means no due date.
        if (dueDate <= 0) {
            detail.dueText = context.getString(R.string.task_management_due_date_none);
            detail.hasDueDate = false;
        } else {
            Calendar calendar = Calendar.getInstance();
            // limitDate is treated as epoch milliseconds and formatted with the year pattern from
            // resources.
            calendar.setTimeInMillis(dueDate);
            Date date = calendar.getTime();
            String formatted = new SimpleDateFormat(context.getString(R.string.task_date_format_with_year)).format(date);
            detail.dueText = formatted;
            detail.hasDueDate = true;
        }

        int taskType = this.task.state;
        TaskHelper taskHelper = TaskHelper.newInstance(context);
        // The status text is taken from the numeric state through TaskHelper.
        detail.statusText = taskHelper.getStatusText(taskType);

        String myUid = AppPreferences.getUid(); // 重新判断owner状态
        // owner is recomputed on every publish by comparing creatorId with the current uid.
        detail.owner = task.creatorId.equals(myUid);

        this.detail.setLatest(detail);
    }

    /**
     * Maps result codes to warnings: -3 and -403 share the network message, and unlisted codes
     * such as AddCommentTask's -1 and -6 get the modify-failed message.
     */
    public static void showError(TaskDetailViewModel viewModel, int errorCode) {
        switch (errorCode) {
            case -8:
                viewModel.showWarning(R.string.task_management_no_read_permission);
                break;
            case -3:
            case -403:
                viewModel.showWarning(R.string.task_management_network_error);
                break;
            case 500:
                viewModel.showWarning(R.string.operation_no_permission);
                break;
            case 4000:
                viewModel.showWarning(R.string.task_management_dialog_task_deleted);
                break;
            default:
                viewModel.showWarning(R.string.task_management_dialog_modify_failed);
                break;
        }
    }
}

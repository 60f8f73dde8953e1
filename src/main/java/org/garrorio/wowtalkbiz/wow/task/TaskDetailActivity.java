/*
 * Shows one task's detail screen as a single RecyclerView list: task rows (title, description,
 * assignee, due date, photos, files, related staff, status, and two permission rows for the
 * owner), then comment rows, then a trailing edit row. onCreate reads the task id from the intent,
 * reuses or seeds the TaskDetailViewModel, and subscribes one observer per live value.
 * TaskLoadObserver rebuilds headerItems and CommentsObserver rebuilds contentItems. Each of them
 * merges both lists, header first, into the one adapter, so a comment row's adapter position is
 * offset by the header count. The comment box, the title-bar menu and a tapped comment's bottom
 * sheet hand their work to the view model, whose background tasks on ThreadPools.defaultExecutor
 * report back through those live values.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.ImageViewActivity;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.TaskRelatedStaffActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;
import org.garrorio.wowtalkbiz.wow.task.adapter.TaskImageAdapter;

import unnamed.ActionClickListener3;
import unnamed.AlertDialogBuilder;
import unnamed.ArrowItemBinding;
import unnamed.BindingItem;
import unnamed.BindingUtils;
import unnamed.ChatEntry;
import unnamed.ChatSessionType;
import unnamed.ActionClickListener8;
import unnamed.ClickHandler2;
import unnamed.DateTimeUtils;
import unnamed.FileUtils;
import unnamed.DelegatingCallback;
import unnamed.DispatchRunnable3;
import unnamed.DispatchRunnable16;
import unnamed.DispatchTask2;
import unnamed.ForwardHelper;
import unnamed.GlideImageLoader;
import unnamed.GridLinearItemDecoration;
import com.bumptech.glide.RequestManager;
import unnamed.InputFormBinding;
import unnamed.ItemAdapter;
import unnamed.ItemBinding;
import unnamed.ItemNoticeBinding;
import unnamed.ItemViewHolder;
import unnamed.LoadTaskMembersTask;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.MultiActionClickListener;
import unnamed.MultiActionClickListener3;
import unnamed.PendingLiveData;
import unnamed.PermissionItemBinding;
import unnamed.RunnableDispatcher;
import unnamed.SearchListBinding;
import unnamed.TaskFileUploadAdapter;
import unnamed.TaskHelper;
import unnamed.TaskTitleBinding;
import unnamed.TextBindingBase;
import unnamed.ThreadPools;
import unnamed.ToastUtils;
import unnamed.ValueConsumer;
import unnamed.WowItemBinding;

/**
 * Serves as its own listener for the photo grid, the file list, view clicks and the view model's
 * callbacks, so the adapters and the view model call back into this instance.
 */
public class TaskDetailActivity extends BaseActivity implements TaskImageAdapter.Listener, View.OnClickListener, TaskFileUploadAdapter.FileActionListener, TaskDetailViewModel.TaskDetailView {

    /**
     * Binding for R.layout.activity_task_detail; its resultList, refreshLayout and searchEdit are
     * the views this screen drives.
     */
    public SearchListBinding binding;

    /**
     * Holds the merged rows, headerItems followed by contentItems, which both observers set after
     * every rebuild.
     */
    public ItemAdapter<ItemViewHolder> listAdapter;

    /**
     * Used for role checks, link formatting and hiding the keyboard before sheets or other screens
     * open.
     */
    public TaskHelper helper;
    /**
     * Created by the first PhotoItem and kept for every later rebuild, so a new PhotoItem only
     * hands it fresh photos when bound.
     */
    public TaskImageAdapter photoAdapter;
    /**
     * Created by the first FileItem and shared by later ones; ProgressObserver writes progress
     * into it by file position.
     */
    public TaskFileUploadAdapter fileAdapter;
    public TaskDetailViewModel viewModel;
    public AppPreferences account;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ImageButton moreButton;
    public EditText commentInput;

    public RequestManager glideManager;
    /**
     * Shows the waiting indicator while a new comment is being sent.
     */
    public MessageBox inputHelper;

    /**
     * Task rows rebuilt by TaskLoadObserver; their count is the offset CommentItem.onClick
     * subtracts to turn an adapter position into a comment index.
     */
    public final ArrayList<BindingItem> headerItems = new ArrayList<>();
    /**
     * Comment rows plus the closing LoadMoreItem, rebuilt by CommentsObserver; while it is empty,
     * each task refresh also starts the members load.
     */
    public final ArrayList<BindingItem> contentItems = new ArrayList<>();

    /**
     * Passed to ImageViewActivity.launch as its state argument.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * -1 when the intent carries no "task_id"; the observers drop task details and comments that
     * belong to another id.
     */
    public long taskId;

    /**
     * When true, each rebuild of the list scrolls to its last row 100 ms after the adapter gets
     * the new rows.
     */
    public boolean scrollToEnd = false;

    /**
     * One observer instance per live value, created with the activity and attached in onCreate
     * with this activity as lifecycle owner.
     */
    public final TaskLoadObserver taskObserver = new TaskLoadObserver();
    public final LoadingObserver loadingObserver = new LoadingObserver();
    public final ProgressObserver progressObserver = new ProgressObserver();
    public final CommentsObserver commentsObserver = new CommentsObserver();
    public final DraftObserver draftObserver = new DraftObserver();

    public final ActionObserver actionObserver = new ActionObserver();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates the layout and sets it as content; every findViewById below depends on this
        // running first.
        binding = (SearchListBinding) BindingUtils.bindContentView(this, R.layout.activity_task_detail);

        // Falls back to -1 when the extra is missing, which onActivityResult checks before
        // reloading.
        taskId = getIntent().getLongExtra("task_id", -1L);

        helper = TaskHelper.newInstance(this);

        account = AppPreferences.getInstance(this);

        glideManager = com.bumptech.glide.Glide.with(this);

        inputHelper = new MessageBox(this);

        // ViewModelProvider hands back the same view model across recreation, so a null detail
        // marks the first creation; view is reassigned every time so callbacks reach the live
        // activity.
        viewModel = new ViewModelProvider(this).get(TaskDetailViewModel.class);
        viewModel.view = this;
        boolean firstCreate = viewModel.detail == null;

        // First creation only: the stored copy from the repository is published straight away when
        // present, then LoadTaskTask fetches the task again in the background.
        if (viewModel.detail == null) {
            viewModel.detail = new PendingLiveData<>();
            viewModel.comments = new PendingLiveData<>();
            Task task = viewModel.repository.loadTask(taskId);
            viewModel.task = task;
            if (task != null) {
                viewModel.publishTaskDetail(task);
            }
            // Set before LoadTaskTask starts, because the task reads its id from viewModel.taskId.
            viewModel.taskId = taskId;
            new LoadTaskTask(viewModel).executeOnExecutor(ThreadPools.defaultExecutor, new Long[]{viewModel.taskId});
        }

        // Attached after the live value exists; on recreation the view model's last task detail is
        // reused instead of loading again.
        viewModel.detail.observe(this, taskObserver);

        // Comments come from the repository's cached taskList when it has entries, otherwise from
        // a load by task id; loadComments turns them into the items CommentsObserver shows.
        if (firstCreate) {
            TaskFileManager repository = viewModel.repository;
            ArrayList<ChatEntry> cached = repository.taskList;
            ArrayList<ChatEntry> commentList;
            if (cached != null && cached.size() != 0) {
                commentList = repository.taskList;
            } else {
                commentList = repository.loadTaskItems(taskId);
            }
            viewModel.commentList = commentList;
            viewModel.loadComments(commentList);
        }

        viewModel.comments.observe(this, commentsObserver);

        Logger2.d("a", "fetchFileThumbnails called");
        // Thumbnail download is started on every creation, including recreation, not only the
        // first.
        ThreadPools.defaultExecutor.execute(new AttachmentDownloadRunnable(viewModel));

        // LoadingObserver acts only on true values, redrawing the photo grid when photoAdapter
        // exists.
        viewModel.uploadDone.setLatest(Boolean.TRUE);
        viewModel.uploadDone.observe(this, loadingObserver);

        // Each of these live values is created only if absent, so a recreated activity re-observes
        // the instances the view model kept.
        if (viewModel.fileProgress == null) {
            viewModel.fileProgress = new PendingLiveData<>();
        }

        viewModel.fileProgress.observe(this, progressObserver);

        if (viewModel.editedText == null) {
            viewModel.editedText = new PendingLiveData<>();
        }

        viewModel.editedText.observe(this, draftObserver);

        if (viewModel.attachmentState == null) {
            viewModel.attachmentState = new PendingLiveData<>();
        }

        viewModel.attachmentState.observe(this, actionObserver);

        // Exposes the view model to the layout's data binding.
        binding.setTask(viewModel);
        recyclerView = binding.resultList;
        listAdapter = new ItemAdapter<>();
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(R.string.task_management_detail_task);

        moreButton = (ImageButton) findViewById(R.id.title_right_1_btn);
        moreButton.setImageResource(R.drawable.task_itemmore_p);

        refreshLayout = binding.refreshLayout;
        // Pull-to-refresh is handled by a DelegatingCallback built around this activity;
        // TaskLoadObserver stops the spinner and re-enables moreButton when a task detail arrives.
        refreshLayout.setOnRefreshListener(new DelegatingCallback(this));

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        moreButton.setOnClickListener(this);
        findViewById(R.id.send_comment).setOnClickListener(this);

        commentInput = (EditText) findViewById(R.id.comment_content);
        // The view model's watcher follows every edit of the comment box.
        commentInput.addTextChangedListener(viewModel.textWatcher);
    }

    @Override
    public final void onDestroy() {
        // When the task is known and TaskHelper.isOutsider reports the current user as outside it,
        // judged from creator, assignee and member ids, a DispatchTask2 of kind 4 is queued in the
        // background.
        if (viewModel.task != null) {
            TaskHelper taskHelper = TaskHelper.newInstance(viewModel.context);
            if (taskHelper.isOutsider(AppPreferences.getInstance().getUid(), viewModel.task.creatorId, viewModel.task.assigneeUid, viewModel.task.memberIds)) {
                ThreadPools.defaultExecutor.execute(new DispatchTask2(viewModel, 4));
            }
        }

        // Queued on every destroy, whether or not the task loaded, before the superclass tears the
        // activity down.
        ThreadPools.defaultExecutor.execute(new DispatchRunnable16(viewModel, 4));
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds the title-bar menu: the edit entry only for a user with a nonzero role on the
            // task, copy and share for everyone.
            case R.id.title_right_1_btn: {
                BottomButtonBoard board = new BottomButtonBoard(this);

                if (helper.getUserRole(account.getUid(), viewModel.task) != 0) {
                    board.addButton(0, getString(R.string.task_management_edit_task_title), 0, new MultiActionClickListener3(14, this, board));
                }

                board.addButton(0, getString(R.string.task_management_option_copy), 0, new ClickHandler2(12, this, board));
                // Share forwards the task (onTaskAction 8) after closing the sheet.
                final BottomButtonBoard shareBoard = board;
                board.addButton(0, getString(R.string.action_sheet_task_share), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareBoard.dismiss();
                        onTaskAction(8);
                    }
                });

                // The keyboard is hidden first so the sheet is not shown under it.
                helper.hideKeyboard(commentInput);
                board.show();

            }
            break;
            case R.id.title_back_btn: {
                finish();
            }
            break;
            case R.id.send_comment: {
                // An empty box sends nothing and shows no message.
                String text = commentInput.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    Context context = viewModel.context;
                    // Status 5 marks a closed task, which takes no more comments.
                    if (viewModel.task.state == 5) {
                        TaskDetailActivity activity = (TaskDetailActivity) viewModel.view;
                        Toast.makeText(activity, context.getString(R.string.task_management_closed_comment_hint), Toast.LENGTH_SHORT).show();
                        // Clearing editedText makes DraftObserver empty the comment box.
                        viewModel.editedText.setLatest(viewModel.new EditedText("", ""));
                    } else {
                        ChatEntry comment = new ChatEntry();
                        // A task comment keeps its task id in createTime, its time in sequence,
                        // the replied-to comment's id in updateTime and its author in receiver
                        // (as AddCommentTask and the store read them).
                        comment.createTime = viewModel.taskId;
                        comment.sequence = System.currentTimeMillis();
                        // Its author's uid is extra, which the store keeps and the history's lookup reads.
                        comment.extra = AppPreferences.getUid();
                        // The sender is looked up from the local database by the current uid so
                        // the new comment carries an author.
                        comment.sender = ChatDatabase.getInstance(context).getBuddy(AppPreferences.getUid());
                        ChatEntry replyTarget = viewModel.replyTarget;
                        if (replyTarget != null) {
                            comment.updateTime = replyTarget.serverId;
                            Buddy buddy = comment.receiver = replyTarget.sender;
                            // Flags 512 mark a reply carrying updateTime and receiver; flags 1
                            // below is a plain comment.
                            comment.flags = 512;
                            // The reply text is expected to start with the replied-to nickname,
                            // which is dropped here by length; with a 3-character nickname, "Ann
                            // hi" is stored as " hi". Text shorter than the nickname is kept
                            // whole.
                            comment.content = text.length() >= buddy.nickname.length() ? text.substring(buddy.nickname.length()) : text;
                        } else {
                            comment.flags = 1;
                            comment.content = text;
                        }
                        ((TaskDetailActivity) viewModel.view).inputHelper.showWaiting();
                        new AddCommentTask(viewModel).executeOnExecutor(ThreadPools.defaultExecutor, new ChatEntry[]{comment});
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 6 closes this screen only on RESULT_OK; other results leave it open.
            case 6: {
                if (resultCode == RESULT_OK) {
                    finish();
                }
            }
            break;
            // Result of the editor started by onTaskAction(4). "need_refresh" defaults to true, so
            // an OK result without the extra reloads the task when its id is known; an explicit
            // false closes this screen.
            case 10: {
                if (resultCode == RESULT_OK) {
                    if (data.getBooleanExtra("need_refresh", true)) {
                        if (viewModel.taskId != -1L) {
                            new LoadTaskTask(viewModel).executeOnExecutor(ThreadPools.defaultExecutor, new Long[]{viewModel.taskId});
                        }
                    } else {
                        finish();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public final void onPhotoClick(WPhoto photo) {

    }

    @Override
    public final void onItemStateChanged(int position, boolean disabled) {
        // Positions outside the task's file list are ignored.
        WFile file;
        if (position >= 0 && position < viewModel.task.files.size()) {
            file = viewModel.task.files.get(position);
        } else {
            file = null;
        }

        if (file != null) {
            // The admin setting decides per file extension whether it may be opened at all; a
            // refused file only gets a toast.
            if (account.isMediaIpAllowedForExt(file.extension)) {
                WFile target = viewModel.task.files.get(position);
                if (target != null) {
                    Context context = viewModel.context;
                    // An expiry of zero or less means the file never expires. Otherwise it is
                    // compared with server time: expiry 1000 and server time 1500 give OUT_OF_DATE
                    // and a toast, server time 900 gives AVAILABLE.
                    long expireTime = target.getExpiryTime(context);
                    FileUtils.CacheState status = expireTime <= 0L ? FileUtils.CacheState.ALWAYS
                            : DateTimeUtils.getServerTimeMillis(context) > expireTime ? FileUtils.CacheState.OUT_OF_DATE : FileUtils.CacheState.AVAILABLE;
                    if (status == FileUtils.CacheState.OUT_OF_DATE) {
                        TaskDetailActivity activity = (TaskDetailActivity) viewModel.view;
                        Toast.makeText(activity, context.getString(R.string.task_management_document_expiration_alert), Toast.LENGTH_SHORT).show();
                    } else if (target.sentStatus != 4) {
                        // sentStatus 4 marks a download already in progress.
                        if (!disabled) {
                            // Marking 4 before the download runs keeps a second tap from starting
                            // a second download.
                            target.sentStatus = 4;
                            ThreadPools.defaultExecutor.execute(new FileDownloadRunnable(viewModel, target));
                        } else {
                            TaskDetailActivity activity = (TaskDetailActivity) viewModel.view;
                            // When disabled is true no download is started; DispatchRunnable3 kind
                            // 12 runs with the file on the UI thread instead.
                            activity.runOnUiThread(new DispatchRunnable3(12, activity, target));
                        }
                    }
                }
            } else {
                ToastUtils.showToast(this, R.string.operation_forbidden_by_admin);
            }
        }
    }

    @Override
    public final void onAddPhotoClick() {

    }

    @Override
    public final void onPhotoRemoved(int position) {
        ImageViewActivity.launch(this, position, viewModel.task.files, 3, ChatSessionType.OTHER, DEFAULT_STATE, true);
    }

    @Override
    public final void onFileRemoved(String path) {

    }

    @Override
    public final boolean confirmRemove(WFile file) {
        return true;
    }

    @Override
    public final void onComplete2() {
        setAppForeground(false);
    }

    /**
     * Dispatches menu and row actions by kind: 4 opens the editor for a result under request code
     * 10, which onActivityResult uses to reload or close, and 8 forwards the task. Kinds other
     * than 2, 4 and 8 do nothing.
     */
    public final void onTaskAction(int type) {
        if (type == 2) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(R.string.task_management_copy_task_alert);
            builder.confirmListener = new ActionClickListener3(this, 27);
            builder.setCancelable(false);
        } else if (type == 4) {
            Intent intent = new Intent(this, TaskEditActivity.class);
            intent.putExtra("task_id", taskId);
            startActivityForResult(intent, 10);
            // The keyboard is hidden so it does not stay up over the editor.
            helper.hideKeyboard(commentInput);
        } else if (type == 8) {
            ForwardHelper.forwardTask(this, viewModel.task);
        }
    }

    /**
     * Icon, title and value row with an optional arrow. itemId is both its stable id and its role:
     * 2 assignee, 3 due date, 4 related staff, 9 status. Only id 4 reacts to taps.
     */
    public final class ArrowItem extends BindingItem implements View.OnClickListener {
        public final String title;
        public final String value;
        public final boolean showValue;
        public final boolean selected;
        public final int valueColor;
        public final boolean showArrow;
        public final int iconRes;
        public final long itemId;

        public ArrowItem(long id, int resId, String title, String value, boolean showValue, boolean selected, int valueColor, boolean showArrow) {
            itemId = id;
            iconRes = resId;
            this.title = title;
            this.value = value;
            this.showValue = showValue;
            this.selected = selected;
            this.valueColor = valueColor;
            this.showArrow = showArrow;
        }

        /**
         * Picks the value color resource from the selection: blue when selected, gray otherwise.
         */
        public ArrowItem(long id, int resId, String title, String value, boolean showValue, boolean selected, boolean showArrow) {
            this(id, resId, title, value, showValue, selected, selected ? R.color.blue : R.color.gray, showArrow);
        }

        @Override
        public final void bind(ViewDataBinding binding, int position) {
            ArrowItemBinding typedBinding = (ArrowItemBinding) binding;
            // Only the value text is clickable; taps on the rest of the row do nothing here.
            typedBinding.valueText.setOnClickListener(this);
            typedBinding.iconImage.setImageResource(iconRes);
            typedBinding.titleText.setText(title);
            typedBinding.valueText.setText(value);

            typedBinding.valueContainer.setVisibility(showValue ? View.VISIBLE : View.GONE);
            typedBinding.iconImage.setSelected(selected);

            typedBinding.valueText.setTextColor(valueColor);

            typedBinding.arrowImage.setVisibility(showArrow ? View.VISIBLE : View.GONE);

            // valueColor is a color resource id, resolved here into the actual color.
            typedBinding.valueText.setTextColor(getResources().getColor(valueColor));
        }

        @Override
        public final long getStableId() {
            return itemId;
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.listitem_icon_title_desc_arrow;
        }

        @Override
        public void onClick(View widget) {
            // Only the related-staff row opens a screen; with no members nothing opens, but the
            // keyboard is still hidden.
            if (itemId == 4L) {
                if (!viewModel.task.memberIds.isEmpty()) {
                    Intent intent = new Intent(TaskDetailActivity.this, TaskRelatedStaffActivity.class);
                    // Below 3000 members the id list goes in the intent; with 2999 the list is
                    // sent, with 3000 only the task id is sent.
                    if (viewModel.task.memberIds.size() < 3000) {
                        intent.putExtra("task_related_staff_data", viewModel.task.memberIds);
                    } else {
                        intent.putExtra("task_id", viewModel.task.id);
                    }
                    startActivity(intent);
                }
                helper.hideKeyboard(commentInput);
            }
        }
    }

    /**
     * Task title row with fixed stable id 0; the title cannot take focus and its divider is
     * hidden.
     */
    public final class TitleItem extends BindingItem {
        public String title;

        @Override
        public final void bind(ViewDataBinding binding, int position) {
            TaskTitleBinding typedBinding = (TaskTitleBinding) binding;
            typedBinding.titleText.setText(title);
            typedBinding.titleText.setFocusable(false);
            typedBinding.divider.setVisibility(View.GONE);
        }

        @Override
        public final long getStableId() {
            return 0;
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.listitem_task_title;
        }
    }

    /**
     * Task description row with fixed stable id 1; its label shows the text with links applied and
     * is hidden when the text is empty, while the input parts of the layout stay hidden.
     */
    public final class DescriptionItem extends BindingItem {

        public final String text;

        public DescriptionItem(String desc) {
            text = desc;
        }

        @Override
        public final void bind(ViewDataBinding binding, int position) {
            InputFormBinding typedBinding = (InputFormBinding) binding;
            helper.setLinkText(typedBinding.label, text);
            typedBinding.label.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            typedBinding.inputField.setVisibility(View.GONE);
            typedBinding.container.setVisibility(View.GONE);
        }

        @Override
        public final long getStableId() {
            return 1;
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.listitem_task_detail;
        }
    }

    /**
     * Permission row for the owner. The switch image is hidden and an on/off text stands in for
     * it, blue when enabled and gray otherwise. itemId 7 is the assignee permission and 8 the
     * related-staff permission, which also shows a badge.
     */
    public final class PermissionItem extends BindingItem {

        public final String title;
        public final String detail;
        public final boolean enabled;
        public final boolean showBadge;
        public final int iconRes;
        public final long itemId;

        public PermissionItem(int iconRes, String title, String detail, boolean enabled, boolean showBadge, long itemId) {
            this.iconRes = iconRes;
            this.title = title;
            this.detail = detail;
            this.enabled = enabled;
            this.showBadge = showBadge;
            this.itemId = itemId;
        }

        @Override
        public final void bind(ViewDataBinding binding, int position) {
            PermissionItemBinding typedBinding = (PermissionItemBinding) binding;
            typedBinding.iconImage.setImageResource(iconRes);
            typedBinding.titleText.setText(title);
            typedBinding.detailText.setText(detail);
            typedBinding.switchImage.setVisibility(View.GONE);
            typedBinding.switchImage.setSelected(enabled);
            typedBinding.switchText.setVisibility(View.VISIBLE);
            typedBinding.switchText.setVisibility(View.VISIBLE);
            typedBinding.switchText.setText(enabled ? R.string.switch_on : R.string.switch_off);
            typedBinding.iconImage.setSelected(enabled);
            typedBinding.switchText.setTextColor(getResources().getColor(enabled ? R.color.blue : R.color._2ed_gray));
            typedBinding.badgeView.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }

        @Override
        public final long getStableId() {
            return itemId;
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.listitem_task_permission;
        }
    }

    /**
     * Task photos row with fixed stable id 5, showing a four-column grid through the shared
     * photoAdapter.
     */
    public final class PhotoItem extends BindingItem {

        public final ArrayList<WPhoto> photos;

        public PhotoItem(ArrayList<WPhoto> photos) {
            this.photos = photos;
            // The adapter is built once; later PhotoItems reuse it and only pass their photos in
            // bind.
            if (photoAdapter == null) {
                photoAdapter = new TaskImageAdapter(TaskDetailActivity.this, photos, false, 9, TaskDetailActivity.this);
            }
        }

        @Override
        public final void bind(ViewDataBinding binding, int position) {
            ItemNoticeBinding typedBinding = (ItemNoticeBinding) binding;
            // The count label is set only when photos exist; with none the grid is hidden and the
            // icon unselected.
            if (photos.size() > 0) {
                typedBinding.recyclerView.setVisibility(View.VISIBLE);
                typedBinding.avatarImage.setSelected(true);
                typedBinding.primaryText.setText(getString(R.string.task_management_task_files) + " (" + photos.size() + ")");
            } else {
                typedBinding.recyclerView.setVisibility(View.GONE);
                typedBinding.avatarImage.setSelected(false);
            }
            photoAdapter.setPhotos(photos);
            typedBinding.recyclerView.setLayoutManager(new GridLayoutManager(typedBinding.recyclerView.getContext(), 3 + 1));
            int n = typedBinding.recyclerView.getItemDecorationCount();
            for (int i = 0; i < n; i++) {
                typedBinding.recyclerView.removeItemDecorationAt(i);
            }
            int margin = getResources().getDimensionPixelSize(R.dimen.margin_2);
            typedBinding.recyclerView.addItemDecoration(new GridLinearItemDecoration(margin, margin, margin, true, margin));

            // The adapter is attached only to a RecyclerView that has none yet.
            if (typedBinding.recyclerView.getAdapter() == null) {
                typedBinding.recyclerView.setAdapter(photoAdapter);
            }
            typedBinding.secondaryText.setVisibility(View.GONE);
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.listitem_task_file;
        }

        @Override
        public final long getStableId() {
            return 5;
        }
    }

    /**
     * Task documents row with fixed stable id 6, listing files through the shared fileAdapter.
     */
    public final class FileItem extends BindingItem {

        public final ArrayList<WFile> files;

        public FileItem(ArrayList<WFile> files) {
            this.files = files;
            if (fileAdapter == null) {
                fileAdapter = new TaskFileUploadAdapter(TaskDetailActivity.this, files, true);
            }
        }

        @Override
        public final void bind(ViewDataBinding binding, int position) {
            ItemBinding typedBinding = (ItemBinding) binding;

            // The shared adapter's list is emptied and refilled on each bind, so it always mirrors
            // this row's files.
            ArrayList<WFile> adapterFiles = fileAdapter.files;
            adapterFiles.clear();
            adapterFiles.addAll(files);
            typedBinding.recyclerView.setAdapter(fileAdapter);
            typedBinding.recyclerView.setLayoutManager(new LinearLayoutManager(TaskDetailActivity.this));
            typedBinding.secondaryText.setVisibility(View.GONE);
            // The label shows the count even when it is zero, for example "Documents (0)" with the
            // list hidden.
            typedBinding.primaryText.setText(String.format("%s (%d)", getString(R.string.task_management_document_count), files.size()));

            if (files.size() > 0) {
                typedBinding.recyclerView.setVisibility(View.VISIBLE);
                typedBinding.imageView.setSelected(true);
            } else {
                typedBinding.recyclerView.setVisibility(View.GONE);
                typedBinding.imageView.setSelected(false);
            }
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.listitem_task_document;
        }

        @Override
        public final long getStableId() {
            return 6;
        }
    }

    /**
     * Always the last row, appended by CommentsObserver after the comments; it has fixed stable id
     * 10.
     */
    public final class LoadMoreItem extends BindingItem {

        @Override
        public final void bind(ViewDataBinding binding, int position) {
            TextBindingBase typedBinding = (TextBindingBase) binding;
            typedBinding.titleText.setText(getString(R.string.task_management_update_task));
            // Opens the editor, as the menu's edit entry does (kind 14); kind 15 was the timeline avatar's.
            typedBinding.titleText.setOnClickListener(v -> onTaskAction(4));
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.listitem_task_load_more;
        }

        @Override
        public final long getStableId() {
            return 10;
        }
    }

    /**
     * One comment row. Its stable id is the comment's timestamp, and it remembers its bound
     * position so a tap can find the matching comment.
     */
    public final class CommentItem extends BindingItem implements View.OnClickListener {

        public final String author;
        public final String quote;
        public final String time;
        public final Buddy sender;
        public final long commentId;

        public int position;

        public CommentItem(String author, String quote, String time, Buddy sender, long id) {
            super();
            this.author = author;
            this.quote = quote;
            this.time = time;
            this.sender = sender;
            this.commentId = id;
        }

        @Override
        public final void bind(ViewDataBinding binding, int position) {
            WowItemBinding typedBinding = (WowItemBinding) binding;
            typedBinding.container.setOnClickListener(this);
            // Stored on every bind because recycling can move the row; onClick needs the current
            // position.
            this.position = position;
            typedBinding.countText.setText(author);
            typedBinding.timeText.setText(time);
            // The sender's avatar is loaded only when the sender is visible to this user;
            // otherwise the default avatar is shown.
            if (sender.isVisibleTo(TaskDetailActivity.this, false)) {
                GlideImageLoader.loadBuddyAvatarWithDefault(glideManager, typedBinding.avatarImage, true, sender, R.drawable.default_avatar_80);
            } else {
                GlideImageLoader.loadBuddyAvatarWithDefault(glideManager, typedBinding.avatarImage, true, null, R.drawable.default_avatar_80);
            }

            // The second text line is hidden when empty and shown with links otherwise.
            if (TextUtils.isEmpty(quote)) {
                typedBinding.nameText.setVisibility(View.GONE);
            } else {
                typedBinding.nameText.setVisibility(View.VISIBLE);
                helper.setLinkText(typedBinding.nameText, quote);
            }
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.listitem_task_comment;
        }

        @Override
        public final long getStableId() {
            return commentId;
        }

        @Override
        public void onClick(View widget) {
            // Adapter position minus the header count gives the comment index: with an owner's 10
            // header rows, a tap at position 12 picks commentList entry 2.
            int index = position - headerItems.size();
            if (viewModel.task.state != 5) {
                ChatEntry comment = viewModel.commentList.get(index);
                // The sheet is offered only for a comment of this task while the task is not
                // closed (state 5).
                if (comment != null && comment.createTime == viewModel.taskId) {
                    Task task = viewModel.task;
                    if (task != null && task.state != 5) {
                        TaskDetailViewModel.AttachmentState state = viewModel.new AttachmentState();
                        // done marks a comment with text, which makes ActionObserver add the copy
                        // entry.
                        state.done = !TextUtils.isEmpty(comment.content);
                        state.index = index;
                        state.fileName = comment.content;
                        viewModel.attachmentState.setLatest(state);
                    }
                }
            }
        }
    }

    /**
     * Turns a task detail into header rows and re-merges them with the current comment rows; it
     * also stops the refresh spinner and enables or disables the comment box.
     */
    private final class TaskLoadObserver implements androidx.lifecycle.Observer {
        @Override
        public final void onChanged(Object data) {
            TaskDetailViewModel.TaskDetail detail = (TaskDetailViewModel.TaskDetail) data;
            // A detail whose timestamp is not this screen's taskId builds no rows, but the spinner
            // and comment box below are still updated.
            if (detail.timestamp == taskId) {
                ArrayList<BindingItem> tempItems = new ArrayList<>();

                TitleItem title = new TitleItem();
                title.title = detail.title;
                tempItems.add(title);

                DescriptionItem description = new DescriptionItem(detail.detail);
                tempItems.add(description);

                // The assignee value is red when the assignee's account is deleted, blue
                // otherwise.
                ArrowItem assignee = new ArrowItem(2L, R.drawable.icon_26_assignee_selector, getString(R.string.task_management_task_assignee), detail.senderName, false, true,
                        detail.senderDeleted ? R.color.red : R.color.blue, true);
                tempItems.add(assignee);

                // The due-date icon is selected only when a due date is set.
                ArrowItem deadline = new ArrowItem(3L, R.drawable.icon_26_deadline_selector, getString(R.string.task_management_due_date), detail.dueText, false, detail.hasDueDate,
                        false);
                tempItems.add(deadline);

                PhotoItem photo = new PhotoItem(detail.photos);
                tempItems.add(photo);

                FileItem file = new FileItem(detail.files);
                tempItems.add(file);

                // The related-staff value and selection appear only when there is at least one
                // member.
                ArrowItem related = new ArrowItem(4L, R.drawable.icon_26_associate_selector, getString(R.string.task_management_task_related_staff), detail.membersText,
                        detail.memberCount > 0, detail.memberCount > 0, false);
                tempItems.add(related);

                // The status arrow is shown only to users who do not own the task.
                ArrowItem status = new ArrowItem(9L, R.drawable.icon_26_status_p, getString(R.string.task_management_task_status), detail.statusText, false, true, !detail.owner);
                tempItems.add(status);

                // Owners get the two permission rows, so a header holds 10 rows for an owner and 8
                // for anyone else.
                if (detail.owner) {
                    PermissionItem assigneePermission = new PermissionItem(R.drawable.icon_26_privilege_selector, getString(R.string.task_management_assignee_permission),
                            getString(R.string.task_management_assignee_permission_detail), detail.canEdit, false, 7L);
                    tempItems.add(assigneePermission);

                    PermissionItem relatedPermission = new PermissionItem(R.drawable.icon_26_authority_selector, getString(R.string.task_management_related_staff_permission),
                            getString(R.string.task_management_related_staff_permission_detail), detail.canComment, true, 8L);
                    tempItems.add(relatedPermission);
                }

                headerItems.clear();
                headerItems.addAll(tempItems);

                // With no comment rows yet, the members load is started for this task.
                if (contentItems == null || contentItems.size() == 0) {
                    new LoadTaskMembersTask(viewModel).executeOnExecutor(ThreadPools.defaultExecutor, new Long[]{viewModel.taskId});
                }

                ArrayList<BindingItem> merged = new ArrayList<>();
                merged.addAll(headerItems);
                merged.addAll(contentItems);

                listAdapter.setItems(merged);
                if (scrollToEnd) {
                    int scrollPosition = merged.size() - 1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(scrollPosition);
                        }
                    }, 100);
                }

                // Thumbnails are fetched again whenever the task has photos, and the grid is
                // flagged for a redraw.
                if (detail.photos != null && detail.photos.size() > 0) {
                    Logger2.d("a", "fetchFileThumbnails called");
                    ThreadPools.defaultExecutor.execute(new AttachmentDownloadRunnable(viewModel));
                    viewModel.uploadDone.setLatest(Boolean.TRUE);
                }
            }

            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
                moreButton.setEnabled(true);
            }

            // A completed task disables the search box and swaps its hint to the closed-comment
            // text.
            if (detail.completed) {
                binding.searchEdit.setEnabled(false);
                binding.searchEdit.setHint(R.string.task_management_closed_comment_hint);
            } else {
                binding.searchEdit.setEnabled(true);
                binding.searchEdit.setHint(R.string.task_management_send_comment_hint);
            }
        }
    }

    /**
     * Redraws the photo grid on true values, once the grid adapter exists.
     */
    private final class LoadingObserver implements androidx.lifecycle.Observer {
        @Override
        public final void onChanged(Object data) {
            if ((Boolean) data && photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores one file's progress at its position and redraws the list; it relies on fileAdapter
     * having been created by a FileItem, which the first shown task detail does, and on the
     * position lying within progressValues.
     */
    private final class ProgressObserver implements androidx.lifecycle.Observer {
        @Override
        public final void onChanged(Object data) {
            TaskDetailViewModel.FileProgress progress = (TaskDetailViewModel.FileProgress) data;
            fileAdapter.progressValues[progress.position] = progress.progress;
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the comment rows from the view model's items and re-merges them after the current
     * header rows.
     */
    private final class CommentsObserver implements androidx.lifecycle.Observer {
        @Override
        public final void onChanged(Object data) {
            ArrayList<TaskDetailViewModel.CommentItem> comments = (ArrayList<TaskDetailViewModel.CommentItem>) data;
            ArrayList<BindingItem> tempItems = new ArrayList<>();
            ArrayList<BindingItem> merged = new ArrayList<>();

            for (TaskDetailViewModel.CommentItem comment : comments) {
                // Only comments whose id equals this screen's taskId become rows.
                if (comment.id == taskId) {
                    CommentItem item = new CommentItem(comment.text, comment.content, comment.timeText, comment.sender, comment.timestamp);
                    tempItems.add(item);
                }
            }

            contentItems.clear();
            contentItems.addAll(tempItems);
            // The closing row is added after every rebuild, so even zero comments leave one
            // content row.
            contentItems.add(new LoadMoreItem());

            merged.addAll(headerItems);
            merged.addAll(contentItems);

            listAdapter.setItems(merged);
            if (scrollToEnd) {
                int pos = merged.size() - 1;
                // A RunnableDispatcher of kind 2 is posted 100 ms later with the last row's
                // position.
                new Handler().postDelayed(new RunnableDispatcher(pos, 2, TaskDetailActivity.this), 100);
            }
        }
    }

    /**
     * Puts a draft into the comment box: plain text alone, or a highlighted prefix from extra
     * followed by a space and the text, with focus, keyboard and caret set for typing.
     */
    private final class DraftObserver implements androidx.lifecycle.Observer {
        @Override
        public final void onChanged(Object data) {
            TaskDetailViewModel.EditedText draft = (TaskDetailViewModel.EditedText) data;
            if (TextUtils.isEmpty(draft.extra)) {
                commentInput.setText(draft.text);
            } else {
                // With extra "Ann" and text "hi" the box gets "Ann hi"; the first 3 characters get
                // the background color and the caret goes to position 6.
                SpannableString spannable = new SpannableString(draft.extra + " " + draft.text);
                // 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the
                // highlight does not extend it.
                spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#d3e2f0")), 0, draft.extra.length(), 0x21);
                spannable.setSpan(null, draft.extra.length(), spannable.length(), 0x21);
                commentInput.setText(spannable);
                commentInput.setFocusable(true);
                commentInput.setFocusableInTouchMode(true);
                commentInput.requestFocus();
                Context context = helper.context;
                // The keyboard is requested only when the helper's context is an Activity.
                if (context instanceof Activity) {
                    ((InputMethodManager) ((Activity) context).getApplication().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(commentInput, 0);
                }
                commentInput.setSelection(spannable.length());
            }
        }
    }

    /**
     * Opens the bottom sheet for a tapped comment, carrying the AttachmentState
     * CommentItem.onClick published.
     */
    public final class ActionObserver implements androidx.lifecycle.Observer {
        /** The screen the menu belongs to; the menu's click handlers reach it through here. */
        public final TaskDetailActivity activity = TaskDetailActivity.this;

        @Override
        public final void onChanged(Object data) {
            TaskDetailViewModel.AttachmentState state = (TaskDetailViewModel.AttachmentState) data;
            BottomButtonBoard board = new BottomButtonBoard(TaskDetailActivity.this);
            // The comment entry is always offered; the copy entry only when the comment has text.
            board.addButton(0, getString(R.string.moments_comment), 0, new ActionClickListener8(this, board, state, 6));
            if (state.done) {
                board.addButton(0, getString(R.string.chat_menu_copy), 0, new MultiActionClickListener(board, this, state, 4));
            }
            // The keyboard is hidden so the sheet is not covered.
            helper.hideKeyboard(commentInput);
            board.show();
        }
    }
}

/*
 * Handles a click by running one of nine actions, chosen by the action code fixed at construction:
 * eight numbered cases and a default that catches every other code. Each branch casts target,
 * payload and extra to the types it expects, so the code and the three objects must be built as a
 * matching set; a mismatch fails with ClassCastException when the view is clicked. The branches
 * confirm an album deletion, open or download a favorited file, confirm deleting a favorite, hand
 * a selection on, forward to a room, clear a search scope filter, set up a reply to a task
 * comment, request media permissions, or copy a reply name to the clipboard. Most branches first
 * dismiss the popup or menu that held the clicked button.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.Album;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Review;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.LabelSelectAdapter;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.me.FavMsgListActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity.ActionObserver;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailViewModel;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

/**
 * Holds no state beyond the four final fields, so one instance always runs the same branch with
 * the same objects on every click.
 */
public final class ActionClickListener8 implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value outside 0 to 7 runs the clipboard branch.
     */
    public final int action;

    /**
     * Usually the owning screen or callback, but in case 2 it is the menu and in case 6 an
     * observer; its type is fixed by action.
     */
    public final Object target;
    /**
     * Second object for the branch: a popup, binding, menu, buddy, room or list, depending on
     * action.
     */
    public final Object payload;
    /**
     * Third object for the branch, such as the album, message, favorite item, selection list,
     * adapter or menu.
     */
    public final Object extra;

    public ActionClickListener8(Object target, Object payload, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Reads the three fields into locals once, then runs only the branch for action and returns
     * from it.
     */
    @Override
    public void onClick(View view) {
        // Used only by the default branch.
        Object job;
        // Stays false for group albums and for another user's album; it is passed to the confirm
        // dialog.
        boolean isSelf = false;
        Object extra = this.extra;
        Object payload = this.payload;
        Object target = this.target;
        switch (action) {
            case 0:
                AlbumListActivity.AdapterCallback adapterCallback = (AlbumListActivity.AdapterCallback) target;
                // getClass() throws NullPointerException if the callback is null, before the popup
                // is touched.
                adapterCallback.getClass();
                ((AnchoredPopup) payload).dismiss();
                AlbumListActivity activity = adapterCallback.activity;
                activity.accountManager.getClass();
                // Without photo media permission, only the forbidden toast appears and no dialog
                // opens.
                if (AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
                    if (!activity.isGroup) {
                        String targetUid = activity.targetUid;
                        activity.accountManager.getClass();
                        // isSelf is true only for a one-to-one album whose target uid is the
                        // current user's uid.
                        if (TextUtils.equals(targetUid, AppPreferences.getUid())) {
                            isSelf = true;
                        }
                    }
                    // Deletes the album; the chat hears of it when the permission's bit 1 (as for a deleted
                    // photo) allows.
                    ConfirmDialogHelper.show(activity, isSelf, () -> {
                        // The wait dialog goes up before sendAlbum so it covers the whole request.
                        activity.progress.showWaitDialog();
                        activity.presenter.sendAlbum((Album) extra, activity.isGroup, activity.targetUid, (activity.operatePermission & 1) != 0);
                        // The lambda returns null as its required result value.
                        return null;
                    });
                } else {
                    ToastUtils.showToast(activity, R.string.operation_forbidden_by_admin);
                }
                return;
            case 1:
                int code = FavMsgActivity.DEFAULT_CODE;
                final FavMsgActivity activity1 = (FavMsgActivity) target;
                Intrinsics.checkNotNullParameter(activity1, "this$0");
                FileInfoBinding subBinding = (FileInfoBinding) payload;
                Intrinsics.checkNotNullParameter(subBinding, "$subBinding");

                // Blocks repeat taps on the view for a while before any check or download can
                // start.
                ViewTextHelper.disableClickTemporarily(view);
                final ChatMessage3 message = (ChatMessage3) extra;
                Intrinsics.checkNotNull(message);

                // Fails with UninitializedPropertyAccessException when mPrefUtil has not been set;
                // the checks below still use static preference methods.
                AppPreferences prefUtil = activity1.mPrefUtil;
                if (prefUtil == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                    throw null;
                }
                // Checks run in a fixed order: extension allowed by admin, then file expiry, then
                // the local-save rule; the first to fail shows its toast and ends the click.
                if (!AppPreferences.isMediaIpAllowedForExt(message.getFileExtension())) {
                    ToastUtils.showToast(activity1, R.string.operation_forbidden_by_admin);
                } else if (message.isFileExpired(activity1)) {
                    Toast.makeText(activity1, R.string.msg_transfer_file_outofdate_toast, Toast.LENGTH_SHORT).show();
                } else {
                    AppPreferences prefUtil2 = activity1.mPrefUtil;
                    if (prefUtil2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                        throw null;
                    }
                    // Only media type 9 is stopped by this rule, and only while local saving is
                    // off.
                    if (!AppPreferences.isLocalSaveMediaOn() && 9 == message.getMediaType()) {
                        Toast.makeText(activity1, R.string.msg_transfer_file_zip_not_open, Toast.LENGTH_SHORT).show();
                    } else {
                        resolvePath: {
                            // A non-empty mediaPath skips this block and is used exactly as
                            // stored.
                            if (TextUtils.isEmpty(message.mediaPath)) {
                                if (FileUtils.isCachePath(message.mediaPath)) {
                                    File file = new File(message.mediaPath);
                                    if (!file.exists()) {
                                        File parentFile = file.getParentFile();
                                        if (parentFile != null && !parentFile.exists()) {
                                            parentFile.mkdirs();
                                        }
                                        try {
                                            // A failed create is only logged; the file.exists()
                                            // check below then lets the path be rebuilt.
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // An existing cache file keeps its path
                                    if (file.exists() && file.isFile()) {
                                        break resolvePath;
                                    }
                                }
                                String fileName = message.getFileName();
                                if (!TextUtils.isEmpty(fileName)) {
                                    FileUtils.CacheType cacheType = FileUtils.CacheType.CHATMESSAGE_TRANSFER_FILE;
                                    String nameWithoutExtension = FileUtils.getNameWithoutExtension(fileName);
                                    message.mediaPath = FileUtils.buildFilePath(cacheType, false, nameWithoutExtension, message.getFileExtension());
                                }
                            }
                        }
                        // A missing file or a directory leads to a download; an existing regular
                        // file is opened instead.
                        File file2 = new File(message.mediaPath);
                        if (file2.isDirectory() || !file2.exists()) {
                            // A message with no cloud file id cannot be fetched, so the user only
                            // sees file_not_found.
                            if (!TextUtils.isEmpty(message.getCloudFileId())) {
                                RequestManager requestManager = RequestManager.getInstance(activity1);
                                // Tasks are keyed by the message's uniqueKey, so a running
                                // download for this message makes the tap do nothing.
                                TransferProgressController taskByType = (TransferProgressController) requestManager.getTask(String.valueOf(message.uniqueKey));
                                if (taskByType == null) {
                                    // Makes sure the download target exists on disk; it returns
                                    // without downloading when there is no file name or no path
                                    // can be built.
                                    preparePath: {
                                        if (FileUtils.isCachePath(message.mediaPath)) {
                                            File file3 = new File(message.mediaPath);
                                            if (!file3.exists()) {
                                                File parentFile2 = file3.getParentFile();
                                                if (parentFile2 != null && !parentFile2.exists()) {
                                                    parentFile2.mkdirs();
                                                }
                                                try {
                                                    file3.createNewFile();
                                                } catch (IOException e2) {
                                                    e2.printStackTrace();
                                                }
                                            }
                                            if (file3.exists() && file3.isFile()) {
                                                break preparePath;
                                            }
                                        }
                                        String fileName3 = message.getFileName();
                                        if (TextUtils.isEmpty(fileName3)) {
                                            return;
                                        }
                                        FileUtils.CacheType cacheType3 = FileUtils.CacheType.CHATMESSAGE_TRANSFER_FILE;
                                        String nameWithoutExtension3 = FileUtils.getNameWithoutExtension(fileName3);
                                        String buildFilePath = FileUtils.buildFilePath(cacheType3, false, nameWithoutExtension3, message.getFileExtension());
                                        if (buildFilePath == null) {
                                            return;
                                        }
                                        // Creates the built file empty, with its parent folders,
                                        // before storing its path on the message.
                                        File file4 = new File(buildFilePath);
                                        if (!file4.exists()) {
                                            File parentFile3 = file4.getParentFile();
                                            if (parentFile3 != null && !parentFile3.exists()) {
                                                parentFile3.mkdirs();
                                            }
                                            try {
                                                file4.createNewFile();
                                            } catch (IOException e3) {
                                                e3.printStackTrace();
                                            }
                                        }
                                        message.mediaPath = buildFilePath;
                                    }
                                    activity1.isDownloading = true;
                                    // The listener gets the activity, binding and message so it
                                    // can update this row and the download flag.
                                    FavMsgDownloadListener favMsgDownloadListener = new FavMsgDownloadListener(activity1, subBinding, message);
                                    requestManager.createTask(7, ChatSessionType.FAVORITE, message, favMsgDownloadListener);
                                    // The progress bar is shown only after the task is queued.
                                    subBinding.progressBar.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showToast(activity1, R.string.file_not_found);
                            }
                        } else if (!activity1.isDownloading) {
                            String str = message.mediaPath;
                            Intrinsics.checkNotNullExpressionValue(str, "pathOfMultimedia");
                            activity1.openFile(str);
                        }
                    }
                }
                return;
            case 2:
                int defaultValue = FavMsgListActivity.DEFAULT_VALUE;
                BottomButtonBoard board = (BottomButtonBoard) target;
                FavMsgListActivity activity2 = (FavMsgListActivity) payload;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                FavoriteMsgEntity item = (FavoriteMsgEntity) extra;
                Intrinsics.checkNotNullParameter(item, "$item");
                // The menu closes first; the delete itself runs only if the dialog is confirmed.
                board.dismiss();

                AlertDialogBuilder builder = new AlertDialogBuilder(activity2);
                builder.setMessage(R.string.chat_favorite_delete_confirm);
                builder.confirmTextColor = R.color.red;
                // The confirm handler receives the activity and the favorite item that is to be
                // deleted.
                builder.onConfirmListener = new ClickHandler2(7, activity2, item);
                // The dialog can only be left through its buttons.
                builder.setCancelable(false);
                builder.show(false);
                return;
            case 3:
                OrganizationActivity activity3  = (OrganizationActivity) target;
                // The popup closes before the buddy and list are handed to the select handler.
                activity3.morePopup.dismiss();
                activity3.selectHandler.handleSelect((Buddy) payload, (ArrayList) extra);
                return;
            case 4:
                PickDeptAndGroupActivity activity4 = (PickDeptAndGroupActivity) target;
                // The wait dialog shows until the forward's result reaches the errorLive observer.
                activity4.messageBox.showWaitDialog();
                // Forwards the chosen room together with the items in extra.
                activity4.viewModel.forwardToRoom((GroupChatRoom) payload, (ArrayList) extra);
                return;
            case 5:
                SearchActivity searchActivity = (SearchActivity) target;
                SearchState state = searchActivity.filterParams;
                // Clears the scope ids held in the filter state, then the payload list, so both
                // end up empty.
                state.scopeFilter.scopeIds.clear();
                List list = (List) payload;
                list.clear();


                LabelSelectAdapter adapter = (LabelSelectAdapter) extra;
                // The adapter gets the now empty list, so no label stays selected after the
                // refresh.
                adapter.replaceSelected(list);
                adapter.notifyDataSetChanged();
                // Redraws the scope summary from the cleared filter.
                searchActivity.showScopeFilterSummary(state.scopeFilter, true);
                return;
            case 6:
                ActionObserver observer = (ActionObserver) target;
                // Throws NullPointerException on a null observer before the menu is touched.
                observer.getClass();
                ((BottomButtonBoard) payload).dismiss();
                TaskDetailActivity taskDetailActivity = observer.activity;
                TaskDetailViewModel taskDetailViewModel = taskDetailActivity.viewModel;
                // The attachment state's index picks the comment being replied to.
                int index = ((TaskDetailViewModel.AttachmentState) extra).index;
                String obj = taskDetailActivity.commentInput.getText().toString();
                TaskDetailViewModel.ObservableState observableState = taskDetailViewModel.state;
                ChatEntry commentState = taskDetailViewModel.commentList.get(index);
                // A missing comment, or one with no sender, leaves the input and the reply target
                // unchanged.
                if (commentState != null && commentState.sender != null) {
                    String str2 = null;
                    String str3 = null;
                    // The previous reply target gives str2, the name prefix that may already be in
                    // the input; hidden senders use the invisible-sender text.
                    ChatEntry taskEntry = taskDetailViewModel.replyTarget;
                    Context context = taskDetailViewModel.context;
                    if (taskEntry != null) {
                        Buddy buddy = taskEntry.sender;

                        if (buddy != null && buddy.isVisibleTo(context, false)) {
                            str2 = taskDetailViewModel.replyTarget.sender.getName();
                        } else {
                            str2 = context.getString(R.string.message_sender_invisible);
                        }
                    }
                    // str3 is the name of the new comment's sender, or the invisible-sender text
                    // when that sender is hidden or missing.
                    Buddy buddy2 = commentState.sender;
                    if (buddy2 != null && buddy2.isVisibleTo(context, false)) {
                        str3 = commentState.sender.getName();
                    } else {
                        str3 = context.getString(R.string.message_sender_invisible);
                    }
                    // Strip the previous reply prefix from the typed text
                    if (!TextUtils.isEmpty(str2) && obj.startsWith(str2)) {
                        int length = str2.length();
                        StringBuilder append = new StringBuilder().append(str2);

                        // Also drops one space after the name. With str2 "Ann", input "Ann hello"
                        // loses 4 characters and becomes "hello"; input "Annhello" loses 3 and
                        // also becomes "hello".
                        obj = obj.substring(obj.startsWith(append.append(" ").toString()) ? length + 1 : length);
                    }
                    // The remaining text and the new sender's name are published together as the
                    // latest edited text.
                    TaskDetailViewModel.EditedText editedText = taskDetailViewModel.new EditedText(obj, str3);
                    taskDetailViewModel.editedText.setLatest(editedText);
                    // If only the new name remains after trimming, the input counts as empty and
                    // property 18 is notified.
                    if (obj.trim().equals(str3)) {
                        observableState.hasContent = false;
                        observableState.notifyPropertyChanged(18);
                    }
                    // Stored so that the next reply can strip this comment's sender name from the
                    // input.
                    taskDetailViewModel.replyTarget = commentState;
                }
                return;
            case 7:
                int none = TaskEditActivity.PICK_DATE_NONE;
                TaskEditActivity taskEditActivity = (TaskEditActivity) target;
                // Throws NullPointerException on a null activity before the menu is dismissed.
                taskEditActivity.getClass();
                ((BottomButtonBoard) payload).dismiss();
                ArrayList list1 = (ArrayList) extra;
                // Permissions are requested only while the list holds fewer than 9 entries; with 9
                // or more the click only closes the menu.
                if (list1.size() < 9) {
                    PermissionHelper pickerHelper = taskEditActivity.pickerHelper;
                    // Image and video permissions are merged into one request.
                    String[] permissions = PermissionHelper.mergePermissions(PermissionHelper.mediaImagePermissions, PermissionHelper.mediaVideoPermissions);


                    // The result handler is tied to this activity with code 3.
                    PermissionResultHandler permissionResultHandler = new PermissionResultHandler(taskEditActivity, 3);

                    pickerHelper.requestPermissions(permissions, permissionResultHandler, true);

                }
                return;
            default:
                // Reached for any action other than 0 to 7.
                TimelineDetailActivity timelineDetailActivity = (TimelineDetailActivity) target;
                job = payload;
                Review review = (Review) job;
                Object obj4 = extra;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard) obj4;
                int noId = TimelineDetailActivity.NO_ID;
                // Each of the three objects is checked for null before the clipboard is used.
                Intrinsics.checkNotNullParameter(timelineDetailActivity, "this$0");
                Intrinsics.checkNotNullParameter(review, "$replyTo");


                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$menu");
                Object systemService = timelineDetailActivity.getSystemService("clipboard");
                ClipboardManager clipboardManager = (ClipboardManager) systemService;
                // The name is copied and the menu closed only if the clipboard service was
                // obtained.
                if (clipboardManager != null) {
                    // Copies the name of the reply's target, not the review's own text.
                    clipboardManager.setText(review.replyToName);
                    bottomButtonBoard.dismiss();
                }
                return;
        }
    }
}

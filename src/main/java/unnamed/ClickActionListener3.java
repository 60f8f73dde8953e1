/*
 * Turns one click into one of twenty-five screen actions, chosen by the action code given at
 * construction: cases 0 to 23 each have their own branch and every other code falls to the
 * review-author branch. The untyped target and data fields are cast to whatever the chosen branch
 * expects, so a listener built with a mismatched pair fails with ClassCastException only when
 * clicked. Most branches first dismiss or show a bottom board. They then start an activity,
 * forward a message or call back into the adapter or activity that owns the clicked item.
 */
package unnamed;

import org.weldabex.api.WebServerIF;

import com.google.gson.JsonObject;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;

import java.util.ArrayList;

import org.weldabex.api.Album;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.AreaCode;
import org.weldabex.api.Buddy;
import org.weldabex.api.Daily;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Moment;
import org.weldabex.api.Note;
import org.weldabex.api.Task;
import org.weldabex.api.WPhoto;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.ImageViewActivity;
import org.weldabex.ui.msg.InputBoardManager;
import org.weldabex.ui.msg.InputBoardState;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeContactAdapter;
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTOtherCheckInTask;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTOtherOperationActivity;
import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.me.safetyarea.SelectAreaAdapter;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumAdapter;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotosActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteAdapter;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.MessageReceiptActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineReviewAdapter;

public final class ClickActionListener3 implements View.OnClickListener {

    /**
     * Picks the branch in onClick and stays fixed for the listener's life.
     */
    public final int action;

    /**
     * Cast per branch to the adapter, activity, fragment, board or dialog the action works on.
     */
    public final Object target;

    /**
     * Cast per branch as well; in some branches this is the activity and target is the board.
     */
    public final Object data;

    public ClickActionListener3(final int action, final Object target, final Object data) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(final View view) {
        // Launch mode used by the default branch when the clicked buddy is the current user.
        int i = 1;
        switch (action) {
            case 0: {
                // The adapter's context must be the album list activity; its flags, target id and
                // permission go into the intent with the clicked album's id and name.
                final AlbumAdapter targetA = (AlbumAdapter) this.target;
                final AlbumAdapter.AlbumAdapterCallback targetC = targetA.callback;
                // The result is discarded, so this only throws NullPointerException early when the
                // callback is null.
                targetC.getClass();
                Album dataC = (Album) data;
                AlbumListActivity outer = (AlbumListActivity) targetA.context;
                Intent intent = new Intent(outer, AlbumPhotosActivity.class);
                intent.putExtra("album_enable", outer.canOperate);
                intent.putExtra("is_group", outer.isGroup);
                intent.putExtra("target_id", outer.targetUid);
                intent.putExtra("album_id", dataC.albumId);
                intent.putExtra("album_name", dataC.name);
                intent.putExtra("operate_permission", outer.operatePermission);
                outer.startActivity(intent);
                return;
            } case 1: {
                final BottomButtonBoard targetCI = (BottomButtonBoard) this.target;
                final ChattingActivity activity = (ChattingActivity) this.data;
                targetCI.show();
                // The view model's e-mail addresses are copied and passed as a String array, and
                // the result returns to the activity under request code 7.
                ArrayList list = new ArrayList<>(activity.getChatViewModel().getEmails());
                Intent intent = new Intent(activity, DriveActivity.class);
                intent.putExtra("emails", (String[]) list.toArray(new String[0]));
                activity.startActivityForResult(intent, 7);
                return;
            } case 2: {
                final ChattingActivity targetCI = (ChattingActivity) this.target;
                targetCI.getChatViewModel().sendExpression((WPhoto) this.data);
                return;
            } case 3: {
                final ChattingActivity targetCI = (ChattingActivity) this.target;
                final ChatMessage reply = (ChatMessage) this.data;
                ChattingViewModel viewModel = targetCI.getChatViewModel();
                String content = reply.content;
                // The quick reply is sent from a block launched on the view model's scope, while
                // the input clearing below runs right away on the click.
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, (scope, continuation) -> {
                    viewModel.sendQuickReply("0", content);
                    return Unit.INSTANCE;
                }, 3);
                // Only when the activity asks for it are the text, input state, panel expansion
                // and open panels all reset.
                if (targetCI.clearInputOnReply) {
                    InputBoardManager manager = targetCI.inputManager;
                    manager.getEditText().getText().clear();
                    manager.refreshInputState();
                    InputBoardState state = manager.panelState;
                    if (state != null) {
                        state.expanded = false;
                    }
                    manager.hidePanels();
                }
                // Cleared on every quick reply, whether or not the input was reset.
                targetCI.fastReplyShown = false;
                return;
            } case 4: {
                final CreateTimelineActivity targetCI = (CreateTimelineActivity) this.target;
                targetCI.deletePhoto((View) this.data);
                return;
            } case 5: {
                final CreateTimelineActivity targetCI = (CreateTimelineActivity) this.target;
                targetCI.getClass();
                ((BottomButtonBoard) this.data).dismiss();
                // Passes 9 minus the photos already chosen; with 3 photos in the list the picker
                // gets 6.
                ChoosePicFolderActivity.launch(2, 9 - targetCI.photoList.size(), null, targetCI, false, false, false);
                return;
            } case 6: {
                final DailyMineFragment targetCI = (DailyMineFragment) this.target;
                targetCI.actionBoard.dismiss();
                // JSON payload of a report-share message: the report id as a string, the creator
                // uid and the formatted target date under two keys.
                JsonObject y = new JsonObject();
                Daily dataC = (Daily) this.data;
                y.addProperty("report_id", Integer.toString(dataC.dailyId));
                y.addProperty("creator_uid", dataC.creatorUid);
                y.addProperty("report_date", BuddyProfileLauncher.formatDate(targetCI.getActivity(), dataC.targetDate));
                y.addProperty("f_report_date", BuddyProfileLauncher.formatDate(targetCI.getActivity(), dataC.targetDate));
                y.toString();
                Intent intent = new Intent(targetCI.getActivity(), ForwardMessageActivity.class);
                // A transfer of type "sendreport" with no thumbnail or media, so only the JSON
                // content travels to the forward screen.
                ForwardMessage outer = new ForwardMessage();
                outer.isTransfer = true;
                outer.msgType = "sendreport";
                outer.content = y.toString();
                outer.thumbPath = null;
                outer.mediaPath = null;
                intent.putExtra("forward_message", outer);
                targetCI.startActivity(intent);
                return;
            } case 7: {
                final DailyReceivedFragment targetCI = (DailyReceivedFragment) this.target;
                targetCI.buttonBoard.dismiss();
                Daily dataC = (Daily) this.data;
                Intent intent = new Intent(targetCI.getActivity(), CreateDailyReportActivity.class);
                // The report is wrapped with Parceler so it fits in the intent, and started from
                // the activity, so result code 1 reaches the activity rather than the fragment.
                intent.putExtra("daily", org.parceler.Parcels.wrap(dataC));
                targetCI.getActivity().startActivityForResult(intent, 1);
                return;
            } case 8: {
                final DeptTreeContactAdapter targetC = (DeptTreeContactAdapter) this.target;
                targetC.getClass();
                GroupChatRoom dataC = (GroupChatRoom) this.data;
                // Clicks on this placeholder group id are ignored, as are all clicks when no
                // listener is set.
                if (!"DUMMY_FAVOR_GROUP_0001".equals(dataC.groupID)) {
                    final DeptTreeAdapter.GroupActionListener outer = targetC.listener;
                    if (outer != null) {
                        // In mode 1 the check set is cut down to just this group and redrawn
                        // before anything else happens; other modes report the click straight
                        // away.
                        if (1 == targetC.mode) {
                            targetC.checkedGroupIds.clear();
                            targetC.checkedGroupIds.add(dataC.groupID);
                            targetC.notifyDataSetChanged();
                            // The runnable runs 200 ms later on the looper of the thread that
                            // handled the click.
                            new Handler().postDelayed(new DispatchRunnable13(2, targetC, dataC), 200L);
                        } else {
                            outer.onGroupClick(dataC);
                        }
                    }
                }
                return;
            } case 9: {
                final AlertDialogBuilder targetCI = (AlertDialogBuilder) this.target;
                final SslErrorHandler handler = (SslErrorHandler) this.data;
                targetCI.dismiss();
                // Cancelling the SSL error handler makes the WebView abandon the page load that
                // raised the error.
                handler.cancel();
                return;
            } case 10: {
                final BottomButtonBoard board = (BottomButtonBoard) this.target;
                final FilePreviewChromeClient targetHW = (FilePreviewChromeClient) this.data;
                board.dismiss();
                FilePreviewActivity activity = targetHW.activity;
                // When the callback reports the permission as not granted, the file chooser
                // request in the preview activity is cancelled.
                ChoosePicFolderActivity.launch(1001, 9, granted -> {
                    if (!granted) {
                        activity.viewModel.cancelFileChooser();
                    }
                }, activity, false, false, false);
                return;
            } case 11: {
                final GroupChatInfoActivity targetCI = (GroupChatInfoActivity) this.target;
                targetCI.getClass();
                ((BottomButtonBoard) this.data).dismiss();
                targetCI.openAddMember();
                return;
            } case 12: {
                final ImageViewActivity targetCI = (ImageViewActivity) this.target;
                targetCI.getClass();
                ((BottomButtonBoard) this.data).dismiss();
                // Forwards the photo currently shown in the viewer, by index into its file list.
                WPhoto photo = (WPhoto) targetCI.files.get(targetCI.currentIndex);
                ChatMessage3 qk = new ChatMessage3();
                // The photo content carries the image's size, read from the local file's bounds.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // Only the image bounds are decoded, so no pixel memory is allocated for a size
                // lookup.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photo.localPath, bounds);
                qk.setPhotoContent(bounds.outWidth, bounds.outHeight, photo.fileSize);
                qk.mediaPath = photo.localPath;
                qk.thumbPath = photo.localThumbnailPath;
                qk.setCloudPaths(photo.fileId, photo.thumbFileId);
                Intent intent = new Intent(targetCI, (Class<?>) ForwardMessageActivity.class);
                ForwardMessage outer = new ForwardMessage();
                outer.isTransfer = true;
                // The message text built from size and cloud ids goes out with the local media and
                // thumbnail paths.
                outer.msgType = "c";
                outer.content = qk.getText();
                outer.thumbPath = qk.thumbPath;
                outer.mediaPath = qk.mediaPath;
                intent.putExtra("forward_message", outer);
                targetCI.startActivity(intent);
                return;
            } case 13: {
                final BottomButtonBoard targetCI = (BottomButtonBoard) this.target;
                final InputBoardManager manager = (InputBoardManager) this.data;
                targetCI.dismiss();
                // The board is dismissed before the input action listener is told of the choice.
                manager.inputActionListener.onActionSelected();
                return;
            } case 14: {
                final KOTOtherOperationActivity targetC = (KOTOtherOperationActivity) this.target;
                Integer dataC = (Integer) this.data;
                // The check-in task runs on the shared executor and receives a single null
                // location.
                new KOTOtherCheckInTask(targetC, dataC)
                        .executeOnExecutor(ThreadPools.defaultExecutor, new Location[]{null});
                return;
            } case 15: {
                final MessageDetailAdapter targetCI = (MessageDetailAdapter) this.target;
                ChatMessage3 message = (ChatMessage3) this.data;
                // The view may be null when onClick is called directly, so disabling it is skipped
                // then.
                if (view != null) {
                    ViewTextHelper.disableClickTemporarily(view);
                }
                // Opens the receipt screen with the message's key, contact, group sender and read
                // count.
                MessageReceiptActivity.start(targetCI.context, message.uniqueKey, message.contactId, message.groupSender, message.readCount, true);
                return;
            } case 16: {
                final NewTaskCreateActivity targetCI = (NewTaskCreateActivity) this.target;
                targetCI.getClass();
                ((BottomButtonBoard) this.data).dismiss();
                // Nine photos is the cap: at 9 or more a toast is shown and no permission is
                // asked; the board is already dismissed on both paths.
                if (targetCI.photos.size() >= 9) {
                    ToastUtils.show(targetCI, R.string.task_management_files_over);
                    return;
                } else {
                    // The callback tagged 2 receives the result of the media image permission
                    // request.
                    targetCI.permissionHelper.requestPermissions(PermissionHelper.mediaImagePermissions, new PermissionResultCallback(targetCI, 2), true);
                    return;
                }
            } case 17: {
                // The adapter's context must implement the note action listener, or the cast
                // fails.
                final NoteAdapter targetC = (NoteAdapter) this.target;
                ((NoteAdapter.NoteActionListener) targetC.context).onNoteDelete((Note) this.data);
                return;
            } case 18: {
                // The click handler is unwrapped to its outer organization activity, whose pending
                // forward message goes to the clicked buddy.
                final OrganizationActivity targetC = ((OrganizationActivity.MemberClickHandler) this.target).outer;
                ForwardMessage outer = targetC.forwardMessage;
                String value = ((Buddy) this.data).userId;
                // Same forwarding call as the contact selection branch, with the buddy's user id
                // as the recipient.
                MessageForwarder.forwardWithCheck(1, 0, targetC.dialogListener, targetC, value, outer);
                return;
            } case 19: {
                final PushToTalkActivity targetCI = (PushToTalkActivity) this.target;
                kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> callback1 = (kotlin.jvm.functions.Function1<Boolean, kotlin.Unit>) this.data;
                // Recording is stopped without sending and the flag cleared before the callback
                // hears true.
                targetCI.sendAction("stop_recording_without_sending");
                targetCI.isRecording = false;
                callback1.invoke(Boolean.TRUE);
                return;
            } case 20: {
                final SelectAreaAdapter targetC = (SelectAreaAdapter) this.target;
                AreaCode item = (AreaCode) this.data;
                // The new code is stored before the listener call and the redraw, so rebinding
                // rows sees the new selection.
                targetC.currentCode = item.code;
                targetC.listener.onAreaClicked(item);
                targetC.notifyDataSetChanged();
                return;
            } case 21: {
                final SelectContactsActivity targetC = (SelectContactsActivity) this.target;
                // Sends the activity's pending forward message to the clicked buddy after the
                // forwarder's checks.
                ForwardMessage forwardMessageCopy = targetC.forwardMessage;
                String value = ((Buddy) this.data).userId;
                MessageForwarder.forwardWithCheck(1, 0, targetC.dialogListener, targetC, value, forwardMessageCopy);
                return;
            } case 22: {
                final TaskFragment targetCI = (TaskFragment) this.target;
                // The wait dialog opens on the click thread; the deletion runs on the shared
                // executor, off the main thread.
                targetCI.messageBox.showWaitDialog();
                Task dataC = (Task) this.data;
                ThreadPools.defaultExecutor.execute(() -> {
                    WebServerIF.getInstance2(targetCI.getActivity()).deleteTaskById(dataC);
                    // Message 2 on the fragment's handler signals that the delete call has
                    // returned.
                    targetCI.handler.sendEmptyMessage(2);
                });
                return;
            } case 23: {
                final BottomButtonBoard board = (BottomButtonBoard) this.target;
                final TimelineDetailActivity targetCI = (TimelineDetailActivity) this.data;
                board.show();
                // The moment shown in the detail screen is forwarded through the helper.
                Moment moment = targetCI.getMoment();
                long momentId = moment.localId;
                ForwardHelper.forwardMoment(targetCI, moment);
                return;
            } default: {
                // Any action code above 23 lands here, with the review as target and the adapter
                // as data.
                final ReviewWithBuddy reviewWithBuddy = (ReviewWithBuddy) this.target;
                final TimelineReviewAdapter targetC = (TimelineReviewAdapter) this.data;
                Buddy buddy = reviewWithBuddy.buddy;
                // Needs a non-empty weldabexId and permission to view the profile; otherwise the
                // click does nothing.
                if (!TextUtils.isEmpty(buddy.weldabexId) && buddy.isVisibleToMe(targetC.getContext())) {
                    AppPreferences.getInstance(targetC.getContext()).getClass();
                    String myUid = AppPreferences.getMyUid();
                    // 1001 when the stored uid is empty or differs from the buddy's, else 1; with
                    // uid "u1", buddy "u1" gives 1 and buddy "u2" gives 1001.
                    int mode = TextUtils.isEmpty(myUid) || !Intrinsics.areEqual(myUid, buddy.userId) ? 1001 : i;
                    ContactInfoActivity.launchContactInfo(targetC.getActivity(), buddy.userId, mode);
                }
                return;
            }
        }
    }
}

/*
 * Turns one listener class into many: the constructor fixes an integer action code and two
 * captured objects, and onClick switches on the code, casts target and payload to the types that
 * branch expects and runs one screen's click behaviour. The branches cover account removal, album
 * deletion, opening remote links, deleting a timeline photo, report chat and forwarding, group
 * selection in a contact tree, favourite deletion, file preview, cancelling an SSL error, opening
 * a web page from login, note deletion, a task action, opening a moment's location and passing on
 * a review. A code paired with the wrong object types fails with ClassCastException only when the
 * view is clicked.
 */
package unnamed;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.Toast;

import org.weldabex.api.Account;
import org.weldabex.api.Album;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Daily;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Moment;
import org.weldabex.api.Note;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.AccountsListAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeContactAdapter;
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.me.FavMsgListActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumAdapter;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotoManager;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineAdapter;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineReviewAdapter;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * Picks the branch in onClick; codes 0 to 13 each have their own case, and every other value,
     * negative ones included, runs the review branch under default.
     */
    public final int action;
    /**
     * Which argument holds the screen depends on the code: cases 2, 8 and 10 carry the activity in
     * payload, while most other cases put the activity, fragment or adapter in target.
     */
    public final Object target;
    public final Object payload;

    public ClickHandler2(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }


    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ManageAccountsActivity.RemoveAccountHandler removeHandler = (ManageAccountsActivity.RemoveAccountHandler) ((AccountsListAdapter) this.target).removeAccountListener;
                // Without a removal listener on the adapter the click is ignored; nothing is
                // removed here, because the confirm listener carries the handler and account so
                // removal runs only after the user confirms.
                if (removeHandler != null) {
                    ManageAccountsActivity manageAccountsActivity = removeHandler.owner;
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(manageAccountsActivity);
                    Account account = (Account) this.payload;
                    alertDialogBuilder.title = manageAccountsActivity.getString(R.string.manage_account_delete_confirm_title, account.name);
                    alertDialogBuilder.setMessage(R.string.manage_account_delete_confirm);
                    alertDialogBuilder.confirmColor = R.color.red;
                    alertDialogBuilder.confirmListener = new BoardItemClickListener(9, removeHandler, account);
                    alertDialogBuilder.show(false);
                    return;
                }
                return;
            case 1:
                AlbumListActivity albumListActivity = (AlbumListActivity) ((AlbumAdapter) this.target).context;

                // The permission check comes first, so a user without rights sees only that toast
                // even while an upload is pending.
                if (!albumListActivity.canOperate) {
                    ToastUtils.showToast(albumListActivity, R.string.operation_no_permission);
                    return;
                }

                // An album whose id is still a key in the photo manager's per-album map is refused
                // with a wait toast until it leaves the map.
                if (AlbumPhotoManager.getInstance(albumListActivity).photosByAlbum.containsKey(((Album) this.payload).albumId)) {
                    Toast.makeText(albumListActivity, albumListActivity.getString(R.string.album_uploading_wait), Toast.LENGTH_SHORT).show();
                    return;
                }

                // canDelete holds only for a non-group album screen whose target uid equals the
                // stored uid; for example isGroup false with both uids "42" gives true, while any
                // group album gives false.
                boolean canDelete = !albumListActivity.isGroup && TextUtils.equals(albumListActivity.targetUid, AppPreferences.getUid());
                AlbumConfirmListener confirmListener = new AlbumConfirmListener(albumListActivity, (Album) this.payload);
                ConfirmDialogHelper.show(albumListActivity, canDelete, confirmListener);
                return;
            case 2:
                ChatRemoteFileListActivity chatRemoteFileListActivity = (ChatRemoteFileListActivity) this.payload;
                Intrinsics.checkNotNullParameter(chatRemoteFileListActivity, "this$0");
                String url = (String) this.target;
                Intrinsics.checkNotNull(url);
                // Only strings starting with "http", which also matches "https", are opened; any
                // other value is dropped without feedback.
                if (url.startsWith("http")) {
                    DeviceUtils.openUri(chatRemoteFileListActivity, url);
                    return;
                }
                return;
            case 3:
                int logIndex = CreateTimelineActivity.LOG_INDEX;
                ((CreateTimelineActivity) this.target).deletePhoto((View) this.payload);
                return;
            case 4:
                DailyMineFragment dailyMineFragment = (DailyMineFragment) this.target;
                ChattingActivity.startChat(dailyMineFragment.getActivity(), ((Daily) this.payload).creatorUid);
                // The action board is dismissed after the chat is launched, on the same click.
                dailyMineFragment.actionBoard.dismiss();
                return;
            case 5:
                DailyReceivedFragment dailyReceivedFragment = (DailyReceivedFragment) this.target;
                // The board closes before the forward screen opens; the report goes out as JSON
                // with the id as a decimal string, the creator uid, and the target date formatted
                // by the adapter under both report_date and f_report_date.
                dailyReceivedFragment.buttonBoard.dismiss();
                JsonObject jsonObject = new JsonObject();
                Daily daily = (Daily) this.payload;
                jsonObject.addProperty("report_id", Integer.toString(daily.dailyId.intValue()));
                jsonObject.addProperty("creator_uid", daily.creatorUid);
                jsonObject.addProperty("report_date", dailyReceivedFragment.adapter.formatDate(daily.targetDate));
                jsonObject.addProperty("f_report_date", dailyReceivedFragment.adapter.formatDate(daily.targetDate));
                jsonObject.toString();
                Intent intent = new Intent(dailyReceivedFragment.getActivity(), ForwardMessageActivity.class);
                ForwardMessage forwardMessage = new ForwardMessage();
                // The message is flagged as a transfer of type sendreport with the JSON as content
                // and no thumbnail or media path, then passed whole under the forward_message
                // extra.
                forwardMessage.isTransfer = true;
                forwardMessage.msgType = "sendreport";
                forwardMessage.content = jsonObject.toString();
                forwardMessage.thumbPath = null;
                forwardMessage.mediaPath = null;
                intent.putExtra("forward_message", forwardMessage);
                dailyReceivedFragment.startActivity(intent);
                return;
            case 6:
                DeptTreeContactAdapter deptTreeContactAdapter = (DeptTreeContactAdapter) this.target;
                // With allowDrag the selection is single: the set is cleared so it holds only this
                // group, the list redraws, and if a listener exists a task is posted to run 200 ms
                // later on the current thread's looper.
                if (deptTreeContactAdapter.allowDrag) {
                    deptTreeContactAdapter.checkedGroupIds.clear();
                    deptTreeContactAdapter.checkedGroupIds.add(((GroupChatRoom) this.payload).groupID);
                    deptTreeContactAdapter.notifyDataSetChanged();
                    if (deptTreeContactAdapter.listener != null) {
                        new Handler().postDelayed(new TaskRunnable5(4, deptTreeContactAdapter, (GroupChatRoom) this.payload), 200L);
                        return;
                    }
                    return;
                }
                // Without allowDrag ids accumulate across clicks, and nothing is redrawn or
                // notified here.
                deptTreeContactAdapter.checkedGroupIds.add(((GroupChatRoom) this.payload).groupID);
                return;
            case 7:
                FavMsgListActivity favMsgListActivity = (FavMsgListActivity) this.target;
                Intrinsics.checkNotNullParameter(favMsgListActivity, "this$0");
                FavoriteMsgEntity favoriteMsgEntity = (FavoriteMsgEntity) this.payload;
                Intrinsics.checkNotNullParameter(favoriteMsgEntity, "$item");
                // msgBox and viewModel are late-initialised; reaching this branch before either is
                // set throws UninitializedPropertyAccessException, so the following throw null is
                // never reached.
                MessageBox messageBox = favMsgListActivity.msgBox;
                if (messageBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                // The wait dialog is shown before the delete request is handed to the view model.
                messageBox.showWaitDialog();
                FavoriteMsgViewModel favoriteMsgViewModel = favMsgListActivity.viewModel;
                if (favoriteMsgViewModel != null) {
                    favoriteMsgViewModel.deleteFavorite(favoriteMsgEntity);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
            case 8:
                int previewCode = FilePreviewActivity.defaultCode;
                FilePreviewActivity filePreviewActivity = (FilePreviewActivity) this.payload;
                Intrinsics.checkNotNullParameter(filePreviewActivity, "this$0");
                Intent previewIntent = (Intent) this.target;
                // A null intent still finishes the preview; with an intent, the app-foreground
                // flag is cleared before the other activity starts.
                if (previewIntent != null) {
                    filePreviewActivity.setAppForeground(false);
                    filePreviewActivity.startActivity(previewIntent);
                }
                filePreviewActivity.finish();
                return;
            case 9:
                AlertDialogBuilder sslDialog = (AlertDialogBuilder) this.target;
                Intrinsics.checkNotNullParameter(sslDialog, "$dialog");
                SslErrorHandler sslErrorHandler = (SslErrorHandler) this.payload;
                Intrinsics.checkNotNullParameter(sslErrorHandler, "$handler");
                // The dialog is dismissed first, then cancelling the SslErrorHandler stops the
                // load that hit the certificate error.
                sslDialog.dismiss();
                sslErrorHandler.cancel();
                return;
            case 10:
                AppPreferences preferences = LoginActivity.accountManager;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard) this.target;
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$board");
                LoginActivity loginActivity = (LoginActivity) this.payload;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // The board closes before the browser opens; the address comes from resolveUrl
                // with a null first argument and JsonUtils.DEFAULT_URL.
                bottomButtonBoard.dismiss();
                DeviceUtils.openWebPage(loginActivity, Uri.parse(ColorMath.resolveUrl(null, JsonUtils.DEFAULT_URL)));
                return;
            case 11:
                NoteListActivity noteListActivity = (NoteListActivity) this.target;
                Intrinsics.checkNotNullParameter(noteListActivity, "this$0");
                Note note = (Note) this.payload;
                Intrinsics.checkNotNullParameter(note, "$note");
                NoteListActivity.showDeleteConfirm(noteListActivity, note);
                return;
            case 12:
                TaskDetailActivity taskDetailActivity = (TaskDetailActivity) this.target;
                // getClass() here serves only to throw NullPointerException for a null target,
                // before the board is dismissed and action 2 is sent.
                taskDetailActivity.getClass();
                BottomButtonBoard taskBoard = (BottomButtonBoard) this.payload;
                taskBoard.dismiss();
                taskDetailActivity.onTaskAction(2);
                return;
            case 13:
                TimelineAdapter timelineAdapter = (TimelineAdapter) this.target;
                timelineAdapter.getClass();
                Moment momentToNode = (Moment) this.payload;
                // Coordinates and the cached place name are read out of the moment now, so the
                // permission callback uses the values as they were at click time.
                double latitude = momentToNode.latitude;
                double longitude = momentToNode.longitude;
                String cacheLocation = momentToNode.location;
                Activity activity = timelineAdapter.activity;
                Intrinsics.checkNotNullParameter(activity, "activity");
                // OpenLocationCallback receives the moment's coordinates and cached place name, and
                // runs after the permission request.
                new PermissionHelper(activity).requestPermissions(PermissionHelper.locationPermissions, new OpenLocationCallback(latitude, longitude, cacheLocation, activity, timelineAdapter.timelineListener), true);
                return;
            // Any code not matched above lands here and forwards the wrapped review to the
            // adapter's listener.
            default:
                TimelineReviewAdapter timelineReviewAdapter = (TimelineReviewAdapter) this.target;
                Intrinsics.checkNotNullParameter(timelineReviewAdapter, "this$0");
                ReviewWithBuddy reviewWithBuddy = (ReviewWithBuddy) this.payload;
                Intrinsics.checkNotNullParameter(reviewWithBuddy, "$reviewWithBuddy");
                timelineReviewAdapter.getListener().onReviewReceived(reviewWithBuddy.review);
                return;
        }
    }
}

package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashSet;

import org.weldabex.api.Account;
import org.weldabex.api.Album;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.weldabex.api.GroupMember;
import org.weldabex.api.LatestChatTarget;
import org.weldabex.api.Moment;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.sms.album.AlbumAdapter;
import org.garrorio.wowtalkbiz.sms.album.AlbumCreateActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.ui.BannerInfoActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.SingleTargetTimelineActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineAdapter;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineReviewAdapter;

/** Click listener that runs one of several handlers, chosen by action, on two captured objects. */
public final class MultiActionClickListener3 implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object extra;

    public MultiActionClickListener3(int action, Object target, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        int i = 1;
        switch (this.action) {
            case 0:
                final Album data = (Album) extra;
                final AlbumListActivity albumListActivity = (AlbumListActivity) ((AlbumAdapter) target).context;
                AlbumCreateActivity.start(albumListActivity, false, data.name, null, false, data.albumId);
                break;
            case 1:
                final BaseViewHolder baseViewHolder = (BaseViewHolder) target;
                final BaseQuickAdapter baseQuickAdapter = (BaseQuickAdapter) extra;
                Intrinsics.checkNotNullParameter(baseViewHolder, "$viewHolder");
                Intrinsics.checkNotNullParameter(baseQuickAdapter, "this$0");
                final int bindingAdapterPosition = baseViewHolder.getBindingAdapterPosition();
                if (bindingAdapterPosition != -1) {
                    final int n = bindingAdapterPosition - (baseQuickAdapter.hasHeaderLayout() ? 1 : 0);
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    final ItemChildClickListener itemChildClickListener = baseQuickAdapter.v_2;
                    if (itemChildClickListener != null) {
                        itemChildClickListener.onItemChildClick(baseQuickAdapter, v, n);
                        break;
                    }
                    break;
                }
                break;
            case 2:
                final ChattingActivity.Companion companion = ChattingActivity.Companion;
                final BottomButtonBoard board = (BottomButtonBoard) target;
                Intrinsics.checkNotNullParameter(board, "$board");
                final kotlin.jvm.functions.Function1<Boolean, ?> wpsPermissionCallback = (kotlin.jvm.functions.Function1<Boolean, ?>) extra;
                Intrinsics.checkNotNullParameter(wpsPermissionCallback, "$wpsPermissionCallback");
                board.show();
                wpsPermissionCallback.invoke(Boolean.TRUE);
                break;
            case 3:
                final DailyReceivedFragment dailyReceivedFragment = (DailyReceivedFragment) target;
                dailyReceivedFragment.getClass();
                final Daily daily = (Daily) extra;
                dailyReceivedFragment.toggleConfirm(!daily.isConfirm ? 1 : 0, daily);
                Analytics.getInstance().logEvent(dailyReceivedFragment.getActivity(), "05_003", null);
                dailyReceivedFragment.buttonBoard.dismiss();
                break;
            case 4:
                final DriveActivity driveActivity = (DriveActivity) target;
                driveActivity.getClass();
                ((BottomButtonBoard) extra).show();
                driveActivity.startShare2();
                Analytics.getInstance().logEvent(driveActivity.getApplicationContext(), "07_002", null);
                break;
            case 5:
                final AlertDialogBuilder dialogBuilder = (AlertDialogBuilder) target;
                Intrinsics.checkNotNullParameter(dialogBuilder, "$dialog");
                final SslErrorHandler sslErrorHandler = (SslErrorHandler) extra;
                Intrinsics.checkNotNullParameter(sslErrorHandler, "$handler");
                dialogBuilder.dismiss();
                sslErrorHandler.proceed();
                break;
            case 6:
                final HashSet<String> loadingGroupIds = GroupChatInfoActivity.loadingGroupIds;
                final GroupChatInfoActivity groupChatInfoActivity = (GroupChatInfoActivity) target;
                groupChatInfoActivity.getClass();
                final String userId = ((GroupMember) extra).userId;
                groupChatInfoActivity.loadingDialog.showProgress();
                new GroupMemberTask(groupChatInfoActivity, userId).executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
                break;
            case 7:
                final HashSet<String> loadingGroupIds2 = GroupChatInfoActivity.loadingGroupIds;
                final GroupChatInfoActivity groupChatInfoActivity2 = (GroupChatInfoActivity) target;
                final BottomButtonBoard bottomButtonBoard = (BottomButtonBoard) extra;
                groupChatInfoActivity2.getClass();
                bottomButtonBoard.show();
                groupChatInfoActivity2.openAddMember();
                break;
            case 8:
                final BottomButtonBoard albumBoard = (BottomButtonBoard) target;
                Intrinsics.checkNotNullParameter(albumBoard, "$board");
                final InputBoardManager inputBoardManager = (InputBoardManager) extra;
                Intrinsics.checkNotNullParameter(inputBoardManager, "this$0");
                albumBoard.show();
                final InputBoardHost host = inputBoardManager.host;
                Intrinsics.checkNotNull(host);
                host.openAlbum();
                break;
            case 9:
                final Context context = (LoginActivity) target;
                Intrinsics.checkNotNullParameter(context, "this$0");
                final Intent intent = new Intent(context, BannerInfoActivity.class);
                intent.putExtra("web_address", ((WebPageHolder) extra).url);
                context.startActivity(intent);
                break;
            case 10:
                final ManageAccountsActivity manageAccountsActivity = (ManageAccountsActivity) target;
                final Account account = (Account) extra;
                manageAccountsActivity.userPrefs.getClass();
                if (!AppPreferences.isAccountModifyOn()) {
                    manageAccountsActivity.toastHelper.showToast(R.string.operation_no_permission);
                    break;
                } else if (NetworkUtils.showNetworkExceptionIfNeeded(manageAccountsActivity, false)) {
                    final Account account2 = manageAccountsActivity.accounts.get(0);
                    final BaseActivity.MessageHandler handler = manageAccountsActivity.handler;
                    if (account2 != null && account != null && handler != null) {
                        final int countUnreadChatMessages = ChatDatabase.getInstance(manageAccountsActivity).countUnreadChatMessages(account2.uid);
                        final AppPreferences userPrefs = manageAccountsActivity.userPrefs;
                        final String accountUid = account2.uid;
                        userPrefs.getClass();
                        final SharedPreferences.Editor edit = AppPreferences.rootPrefs.edit();
                        edit.putInt("current_unread_count" + accountUid, countUnreadChatMessages);
                        edit.apply();
                        ThreadPools.highExecutor.execute(new SwitchAccountTask(manageAccountsActivity, handler, manageAccountsActivity, account, account2));
                        break;
                    }
                    break;
                }
                break;
            case 11:
                final NoteActivity noteActivity = (NoteActivity) target;
                noteActivity.getClass();
                ((BottomButtonBoard) extra).show();
                if (!noteActivity.isGroup) {
                    final String targetUid = noteActivity.targetUid;
                    noteActivity.accountManager.getClass();
                    i = (TextUtils.equals(targetUid, AppPreferences.getUid()) ? 1 : 0);
                } else {
                    i = 0;
                }
                ConfirmDialogHelper.show(noteActivity, i != 0, new ActivityAction2(noteActivity, 0));
                break;
            case 12:
                final int default_MODE = NoteListActivity.DEFAULT_MODE;
                final NoteListActivity noteListActivity = (NoteListActivity) target;
                final BottomButtonBoard bottomButtonBoard2 = (BottomButtonBoard) extra;
                Intrinsics.checkNotNullParameter(noteListActivity, "this$0");
                Intrinsics.checkNotNullParameter(bottomButtonBoard2, "$board");
                noteListActivity.toggleSortOrder();
                bottomButtonBoard2.show();
                break;
            case 13:
                final SmsFragment smsFragment = (SmsFragment) target;
                final LatestChatTarget latestChatTarget = (LatestChatTarget) extra;
                Intrinsics.checkNotNullParameter(smsFragment, "this$0");
                Intrinsics.checkNotNullParameter(latestChatTarget, "$chatTarget");
                final AlertDialogBuilder smsFragment2 = new AlertDialogBuilder(smsFragment.getActivity());
                smsFragment2.setMessage(R.string.please_wait_a_moment);
                smsFragment.consultTargetCache = smsFragment2;
                smsFragment2.show();
                latestChatTarget.isRead = false;
                final SmsViewModel smsViewModel = smsFragment.getSmsViewModel();
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(smsViewModel), null, (scope, continuation) -> DeletePinChatRoomCoroutineKt.deletePinChatRoom(smsViewModel, latestChatTarget, continuation), 3);
                break;
            case 14:
                final int default_STATE = TaskDetailActivity.DEFAULT_STATE;
                final TaskDetailActivity taskDetailActivity = (TaskDetailActivity) target;
                taskDetailActivity.getClass();
                ((BottomButtonBoard) extra).dismiss();
                taskDetailActivity.onTaskAction(4);
                break;
            case 15:
                final TimelineAdapter timelineAdapter = (TimelineAdapter) target;
                final boolean showingFooter = timelineAdapter.showingFooter;
                final Moment moment = (Moment) extra;
                final Activity timelineActivity = timelineAdapter.activity;
                if (showingFooter && !moment.author.hidden && moment.author.isVisibleTo(timelineAdapter.appContext, false)) {
                    ContactInfoActivity.launchContactInfo(timelineActivity, moment.author.userId, 2);
                    break;
                } else {
                    SingleTargetTimelineActivity.start(timelineActivity, moment.author.userId, moment.author.nickname);
                    break;
                }
            default:
                final TimelineReviewAdapter reviewAdapter = (TimelineReviewAdapter) extra;
                Intrinsics.checkNotNullParameter(reviewAdapter, "this$0");
                final Buddy buddy = (Buddy) target;
                if (buddy != null && buddy.isVisibleToMe(reviewAdapter.getContext())) {
                    AppPreferences.getInstance(reviewAdapter.getContext()).getClass();
                    final String currentUid = AppPreferences.getUid();
                    // 1001 when the buddy is not the signed-in user
                    final int source = TextUtils.isEmpty(currentUid) || !Intrinsics.areEqual(currentUid, buddy.userId) ? 1001 : i;
                    ContactInfoActivity.launchContactInfo(reviewAdapter.getActivity(), buddy.userId, source);
                }
                break;
        }
    }
}

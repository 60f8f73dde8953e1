/*
 * Handles clicks for many unrelated screens through one View.OnClickListener: the int kind picks a
 * branch, and holder and payload are untyped references that the branch casts to the objects it
 * needs. A caller must pair each kind with objects of the expected types, or the click throws
 * ClassCastException. Branches that close a BottomButtonBoard dismiss it before acting. Longer
 * work is either queued on a ThreadPools executor after a wait dialog is shown, or left to a
 * confirm dialog's positive button. The second constructor fixes the common pairing of activity as
 * payload and board as holder.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import java.util.HashSet;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.Daily;
import org.weldabex.api.DailyReportTemplate;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.GroupVCallMemberAdapter;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity;
import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

/**
 * Click listener shared by several screens; {@code kind} selects the action.
 */
public final class BoardClickListener implements View.OnClickListener {
    /**
     * Branch selector; cases 0 to 15 each have a branch, and any other value falls to the default
     * branch, which expects a BottomButtonBoard holder and a TimelineDetailActivity payload.
     */
    public final int kind;
    /**
     * What holder and payload hold depends on kind; for example kind 3 wants a
     * CreateDailyReportActivity holder and a DailyReportTemplate payload, while kind 7 wants a URL
     * String holder and a FavMsgActivity payload.
     */
    public final Object holder;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ChattingActivity chattingActivity = (ChattingActivity)this.payload;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard)this.holder;
                ChattingActivity.Companion companion = ChattingActivity.Companion;
                // These checks throw NullPointerException on a null board or activity before any
                // action runs.
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$menu");
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                bottomButtonBoard.dismiss();
                // Maps the chat kind to target_type: a buddy chat gives 0, a temporary group chat
                // gives 2, any other chat gives 1; for instance isBuddyChat false and
                // isTempGroupChat true yields 2.
                int targetType = !chattingActivity.getChatViewModel().isBuddyChat()
                        ? chattingActivity.getChatViewModel().isTempGroupChat() ? 2 : 1
                        : 0;
                Intent intent = new Intent(chattingActivity, EventCreateActivity.class);
                intent.putExtra("target_id", chattingActivity.getChatViewModel().chatTargetId);
                intent.putExtra("target_type", targetType);
                // Request code 10 is the code the activity's onActivityResult receives when the
                // event screen returns.
                chattingActivity.startActivityForResult(intent, 10);
                return;
            }
            case 15: {
                TaskFragment taskFragment = (TaskFragment)this.holder;
                Task task = (Task)this.payload;
                // The wait dialog is shown on the click thread before the removal is queued on the
                // default executor, so it is visible while TaskRemoveRunnable runs in the
                // background.
                taskFragment.messageBox.showWaitDialog();
                ThreadPools.defaultExecutor.execute(new TaskRemoveRunnable(taskFragment, task));
                return;
            }
            case 14: {
                int defaultState = TaskDetailActivity.DEFAULT_STATE;
                TaskDetailActivity taskDetailActivity = (TaskDetailActivity)this.holder;
                String string = (String)this.payload;
                // The discarded getClass() call only makes a null activity fail here with
                // NullPointerException; the same idiom recurs in later branches.
                taskDetailActivity.getClass();
                // The prefix test is case-sensitive and also matches https; any other string is
                // ignored without feedback.
                if (string.startsWith("http")) {
                    DeviceUtils.openUri(taskDetailActivity, string);
                }
                return;
            }
            case 13: {
                SearchActivity searchActivity = (SearchActivity)this.holder;
                SearchState searchState = searchActivity.filterParams;
                ImageButton filterButton = (ImageButton)this.payload;
                // This toggles type 1 in the scope filter being edited, and the button's selected
                // state mirrors whether the type is present.
                if (searchState.scopeFilter.scopeIds.contains(1)) {
                    // The value is boxed so that, were scopeIds a List, the element equal to 1 is
                    // removed rather than the element at index 1.
                    searchState.scopeFilter.scopeIds.remove(Integer.valueOf(1));
                    filterButton.setSelected(false);
                } else {
                    searchState.scopeFilter.scopeIds.add(1);
                    filterButton.setSelected(true);
                }
                // The summary is drawn again after every toggle so it matches the button state.
                searchActivity.showScopeFilterSummary(searchState.scopeFilter, true);
                return;
            }
            case 12: {
                int defaultMode = NoteListActivity.DEFAULT_MODE;
                NoteListActivity noteListActivity = (NoteListActivity)this.payload;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard)this.holder;
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$board");
                Intrinsics.checkNotNullParameter(noteListActivity, "this$0");
                // The sort order is switched before the board is dismissed.
                noteListActivity.toggleSortOrder();
                bottomButtonBoard.dismiss();
                return;
            }
            case 11: {
                NewTaskStatusSelectedListActivity newTaskStatusSelectedListActivity = (NewTaskStatusSelectedListActivity)this.holder;
                Task task = (Task)this.payload;
                // Same pattern as the task removal branch, but the work goes to the high executor
                // and is wrapped in DeferredUiAction with code 0.
                newTaskStatusSelectedListActivity.dialogHelper.showWaitDialog();
                ThreadPools.highExecutor.execute(new DeferredUiAction(0, newTaskStatusSelectedListActivity, task));
                return;
            }
            case 10: {
                MessageDetailAdapter messageDetailAdapter = (MessageDetailAdapter)this.holder;
                ChatMessage3 chatMessage3 = (ChatMessage3)this.payload;
                Intrinsics.checkNotNullParameter(messageDetailAdapter, "this$0");
                Intrinsics.checkNotNullParameter(chatMessage3, "$message");
                String string = chatMessage3.getFileExtension();
                messageDetailAdapter.settings.getClass();
                // The decision rests on the file extension alone: an allowed extension opens or
                // downloads the file, any other shows the admin-forbidden toast and leaves the
                // file untouched.
                if (AppPreferences.isMediaIpAllowedForExt(string)) {
                    messageDetailAdapter.openOrDownloadFile(chatMessage3);
                } else {
                    ToastUtils.showToast(messageDetailAdapter.context, R.string.operation_forbidden_by_admin);
                }
                return;
            }
            case 9: {
                GroupVCallMemberAdapter groupVCallMemberAdapter = (GroupVCallMemberAdapter)this.holder;
                AgoraBuddy agoraBuddy = (AgoraBuddy)this.payload;
                Intrinsics.checkNotNullParameter(groupVCallMemberAdapter, "this$0");
                Intrinsics.checkNotNullParameter(agoraBuddy, "$agoraBuddy");
                GroupVCallMemberAdapter.OnMemberOperationListener listener = groupVCallMemberAdapter.getListener();
                // Without a registered listener the click does nothing.
                if (listener != null) {
                    String userId = agoraBuddy.buddy.userId;
                    // The listener gets both the call-side agoraId and the buddy's userId.
                    listener.onRecall(agoraBuddy.agoraId, userId);
                }
                return;
            }
            case 8: {
                GroupChatInfoActivity groupChatInfoActivity = (GroupChatInfoActivity)this.payload;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard)this.holder;
                HashSet<String> hashSet = GroupChatInfoActivity.loadingGroupIds;
                groupChatInfoActivity.getClass();
                // Nothing is changed here; the board is closed and only the confirm dialog's
                // positive button, wired to GroupAdminActionListener with code 11, carries the
                // action on.
                bottomButtonBoard.dismiss();
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(groupChatInfoActivity);
                alertDialogBuilder.setMessage(R.string.group_disband_confirm_content);
                alertDialogBuilder.positiveListener = new GroupAdminActionListener(groupChatInfoActivity, 11);
                alertDialogBuilder.show(false);
                return;
            }
            case 7: {
                FavMsgActivity favMsgActivity = (FavMsgActivity)this.payload;
                Intrinsics.checkNotNullParameter(favMsgActivity, "this$0");
                // Unlike the board branches, this kind stores the URL in holder and the activity
                // in payload; checkNotNull throws if the URL is null.
                String url = (String)this.holder;
                Intrinsics.checkNotNull(url);
                // ignoreCase is false, so this matches the case 14 test exactly.
                if (StringsKt.startsWith(url, "http", false)) {
                    DeviceUtils.openUri(favMsgActivity, url);
                }
                return;
            }
            case 6: {
                FavMsgActivity favMsgActivity = (FavMsgActivity)this.payload;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard)this.holder;
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$this_apply");
                Intrinsics.checkNotNullParameter(favMsgActivity, "this$0");
                bottomButtonBoard.dismiss();
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(favMsgActivity);
                alertDialogBuilder.setMessage(R.string.chat_favorite_delete_confirm);
                // The positive button is tinted red and is the only path onward, through
                // DispatchClickListener with code 11.
                alertDialogBuilder.positiveColor = R.color.red;
                alertDialogBuilder.positiveListener = new DispatchClickListener(favMsgActivity, 11);
                alertDialogBuilder.show(false);
                return;
            }
            case 5: {
                DeptTreeAdapter.GroupActionListener groupActionListener = ((DeptTreeAdapter)this.holder).listener;
                if (groupActionListener != null) {
                    // The payload is cast to GroupChatRoom only inside the check, so with no
                    // listener it is never read.
                    groupActionListener.onGroupClick((GroupChatRoom)this.payload);
                }
                return;
            }
            case 4: {
                CreateTimelineActivity createTimelineActivity = (CreateTimelineActivity)this.payload;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard)this.holder;
                int logIndex = CreateTimelineActivity.LOG_INDEX;
                createTimelineActivity.getClass();
                bottomButtonBoard.dismiss();
                // Picking is not started here; it is left to PermissionGrantCallback with code 0,
                // passed along with the media image permission set.
                createTimelineActivity.permissionHelper.requestPermissions(PermissionHelper.mediaImagePermissions, new PermissionGrantCallback(createTimelineActivity, 0), true);
                return;
            }
            case 3: {
                CreateDailyReportActivity activity = (CreateDailyReportActivity)this.holder;
                Daily report = activity.report;
                // The chained assignment first stores the chosen template on the report, then
                // overwrites report.content with that template's content, so any text already in
                // content is replaced; refreshTemplateRows then rebuilds the rows from the updated
                // report.
                report.content = (report.template = (DailyReportTemplate)this.payload).templateContent;
                CreateDailyReportActivity.refreshTemplateRows(activity);
                return;
            }
            case 2: {
                ContactInfoActivity contactInfoActivity = (ContactInfoActivity)this.payload;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard)this.holder;
                int defaultCode = ContactInfoActivity.DEFAULT_CODE;
                contactInfoActivity.getClass();
                bottomButtonBoard.dismiss();
                contactInfoActivity.accountApi.getClass();
                // The board is already dismissed on both paths; when sending to buddies is off,
                // the only result is a no-permission toast.
                if (!AppPreferences.isSendToBuddyOn()) {
                    ToastUtils.showToast(contactInfoActivity, R.string.operation_no_permission);
                } else {
                    contactInfoActivity.accountApi.getClass();
                    String uid = AppPreferences.getUid();
                    Buddy buddy = contactInfoActivity.buddyDetail;
                    String string = buddy.userId;
                    String string1 = buddy.getDisplayName();
                    String string2 = buddy.deptName;
                    // The call is placed from the current user's uid to the shown buddy, passing
                    // userId, display name and department name.
                    PersonalCallActivity.CallStarter.startCall(contactInfoActivity, uid, string, string1, string2, true);
                    // The flag is set only after a call starts, never on the no-permission path.
                    contactInfoActivity.callRequested = true;
                }
                return;
            }
            case 1: {
                ChoosePicActivity choosePicActivity = (ChoosePicActivity)this.payload;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard)this.holder;
                int defaultState = ChoosePicActivity.DEFAULT_STATE;
                choosePicActivity.getClass();
                bottomButtonBoard.dismiss();
                choosePicActivity.startPicking(true);
                return;
            }
            default: {
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard)this.holder;
                TimelineDetailActivity timelineDetailActivity = (TimelineDetailActivity)this.payload;
                bottomButtonBoard.dismiss();
                timelineDetailActivity.openEditor();
            }
        }
    }

    /**
     * General constructor: holder and payload are stored as given, so their order must match what
     * the chosen kind casts them to.
     */
    public BoardClickListener(int kind, Object holder, Object payload) {
        this.kind = kind;
        this.holder = holder;
        this.payload = payload;
    }

    /**
     * Convenience constructor that stores the activity in payload and the board in holder, the
     * pairing expected by kinds 0, 1, 2, 4, 6, 8, 12 and the default branch.
     */
    public BoardClickListener(BaseActivity activity, BottomButtonBoard board, int kind) {
        this.kind = kind;
        this.payload = activity;
        this.holder = board;
    }
}

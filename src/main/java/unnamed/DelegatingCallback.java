/*
 * One class serves as the callback for four activities, and each interface method casts target to
 * the activity it expects. Creating it with a different activity than the one a method expects
 * makes that method throw ClassCastException. Refresh starts a DeleteTaskTask for the task detail
 * screen, the item-child click drives Google Apps linking, release loads the next timeline or
 * search page, and subscribe decides whether a group video call may start.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Moment;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.ServiceSettingsActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;
import org.garrorio.wowtalkbiz.wow.task.DeleteTaskTask;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailViewModel;
import org.garrorio.wowtalkbiz.wow.timeline.ReviewListAdapter;
import org.garrorio.wowtalkbiz.wow.timeline.SelectTimelineActivity;

public final class DelegatingCallback implements Callable3, Releasable, ItemChildClickListener2, SwipeRefreshLayout.OnRefreshListener, ReviewListAdapter.ReviewListener {
   public final Object target;

    public DelegatingCallback(Object o) {
        this.target = o;
    }

    @Override
    public void onRefresh() {
        final TaskDetailActivity activity = (TaskDetailActivity)this.target;
        // The more button is disabled and the spinner is shown before the task starts, so both
        // stay in that state until other code resets them.
        activity.moreButton.setEnabled(false);
        activity.refreshLayout.setRefreshing(true);
        TaskDetailViewModel viewModel = activity.viewModel;
        // A taskId of -1 means there is no task, so nothing runs and the spinner stays on.
        if (viewModel.taskId != -1L) {
            Long[] taskIdArray = new Long[] {viewModel.taskId};
            (new DeleteTaskTask(viewModel)).executeOnExecutor(ThreadPools.defaultExecutor, taskIdArray) ;
        }
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        int DEFAULT_INDEX = ServiceSettingsActivity.DEFAULT_INDEX;
        final ServiceSettingsActivity activity = (ServiceSettingsActivity)this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // When linking is already on, a bottom board lists the stored account name with a null
        // listener, followed by unlink and cancel buttons.
        if (ServiceFragment.isGoogleAppsEnabled(activity)) {
            final BottomButtonBoard board = new BottomButtonBoard(activity);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            board.addButton(0, sharedPreferences.getString("googleapps_account_name", (String)null), 0, null);
            board.addButton(0, activity.getString(R.string.ga_un_link), 2, new ActionClickListener6(11, board, activity));
            board.addButton(0, activity.getString(R.string.cancel), 2, new ActionClickListener3(board, 23));
            board.show();
        } else {
            // The search runs only if checkPlayServices passes, but event "06_001" is logged
            // whether it passes or not.
            if (activity.checkPlayServices()) {
                activity.runSearch();
            }
            Analytics.getInstance().logEvent(activity.getApplicationContext(), "06_001", null);
        }
    }

    @Override
    public void release() {
        SelectTimelineActivity activity = (SelectTimelineActivity)this.target;
        // Search paging applies only when pageMode is not 1 and the trimmed query is non-blank; a
        // query of only spaces falls through to plain timeline paging.
        if (activity.pageMode != 1 && !TextUtils.isEmpty(activity.searchEditText.getText().toString().trim())) {
            List<Moment> moments = activity.adapter.l_2;
            // With no moments loaded the cursor is 0; otherwise it is the serverId of the moment
            // that getFromEnd(1, moments) returns.
            long lastServerId = moments.isEmpty() ? 0 : ((Moment) ChannelBindingHelpers.getFromEnd(1, moments)).serverId;
            MomentItem presenter = activity.presenter;
            int tagId = activity.selectedTagIndex;
            // The query is sent untrimmed, although only its trimmed form was checked.
            presenter.searchMoments(tagId, lastServerId, activity.searchEditText.getText().toString());
        } else
            activity.presenter.loadTimeline(activity.selectedTagIndex, LoadType.MORE);
    }

    @Override
    public void subscribe(CreateObservable.Emitter callback) {
        SelectMemberOfGroupVCallActivity activity = (SelectMemberOfGroupVCallActivity)this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        boolean allowed = true;
        WebServerIF webServer = WebServerIF.getInstance2(activity);
        String key = activity.getGroupId();
        Pair loadGroupChatRoom = webServer.getGroupInfo(key);
        String deniedStr;
        Integer respCode = (Integer)loadGroupChatRoom.first;
        // Codes 0 and 1000 both count as success; a null or any other code is denied with the
        // init-failure text. For example, 1000 goes on to check the room, while 500 is denied at
        // once.
        if ((respCode == null || respCode.intValue() != 0) && (respCode == null || respCode.intValue() != 1000)) {
            deniedStr = activity.getString(R.string.group_vcall_init_failure);
            allowed = false;
        } else {
            GroupChatRoom room = (GroupChatRoom)loadGroupChatRoom.second;
            AppPreferences preferences = AppPreferences.getInstance(activity);
            String uid = AppPreferences.getUid();
            // A room with no call allows the start. During an audio call the start is denied, and
            // during a video call it is allowed only if the current uid is already a call member.
            if (!room.isInCall()) {
                deniedStr = null;
            } else if (!room.isVideoCall()) {
                deniedStr = activity.getString(R.string.group_vcall_denied_while_others_audio_call);
                allowed = false;
            } else if (!room.isCallMember(uid)) {
                deniedStr = activity.getString(R.string.group_vcall_denied_while_others_vcall);
                allowed = false;
            } else {
                deniedStr = null;
            }
        }

        // The message is null whenever allowed is true; onNext always runs before onComplete.
        callback.onNext(new Pair<>(allowed, deniedStr));
        callback.onComplete();
    }

}

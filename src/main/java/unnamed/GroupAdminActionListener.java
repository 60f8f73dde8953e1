/*
 * The server call runs on the ThreadPools.highExecutor pool, and the result comes back on the UI
 * thread. The loading dialog is shown before the work starts and dismissed on both the success and
 * the error path.
 */
package unnamed;

import android.view.View;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;

/**
 * Positive button of the group admin confirm dialog. Kind 11 disbands the group (disband_group):
 * on success the stored group is marked disbanded and the screen closes; otherwise the error code
 * is shown.
 */
public final class GroupAdminActionListener implements View.OnClickListener {
    public final GroupChatInfoActivity activity;
    public final int kind;

    public GroupAdminActionListener(GroupChatInfoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final GroupChatInfoActivity activity = this.activity;
        final String groupId = activity.groupId;
        activity.loadingDialog.showProgress();
        ThreadPools.highExecutor.execute(() -> {
            // Without auth params or a group id, no request is made and result stays -1, which
            // then goes to handleErrorCode.
            LinkedHashMap authParams = activity.userApi.buildAuthParams();
            int result = -1;
            if (authParams != null && groupId != null) {
                JsonObject response = RetrofitUtil.execute("disband_group",
                        RetrofitUtil.createBizApi(false).disbandGroup(authParams, groupId));
                // An errno of 0 means success; any other value is kept for the error display.
                result = JsonHelper.parseErrNo(response);
                if (result == 0) {
                    // The local row is marked disbanded before notifying group_chatroom, so
                    // anything reacting to the change reads the updated group.
                    ChatDatabase.getInstance(activity).markGroupDisbanded(groupId);
                    ChatDatabase.notifyChange2("group_chatroom", null);
                }
            }
            final int errNo = result;
            // The dialog and finish calls are moved back to the UI thread. errNo is a final copy
            // because the lambda cannot capture the reassigned result.
            activity.runOnUiThread(() -> {
                activity.loadingDialog.dismiss();
                if (errNo == 0) {
                    activity.finish();
                } else {
                    DeviceUtils.handleErrorCode(activity.getApplicationContext(), activity.loadingDialog, errNo);
                }
            });
        });
    }
}

package unnamed;

import android.os.AsyncTask;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;

/**
 * Hands the group over to another member (update_group_owner). On success the stored group gets
 * the new owner and the member list is reloaded; otherwise the error code is shown.
 */
public final class GroupMemberTask extends AsyncTask<Void, Void, Integer> {
    public final GroupChatInfoActivity activity;
    public final String userId;

    public GroupMemberTask(GroupChatInfoActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        String groupId = activity.groupId;
        LinkedHashMap authParams = activity.userApi.buildAuthParams();
        // Missing auth or target yields -1 without calling the server.
        if (authParams == null || groupId == null || userId == null) {
            return -1;
        }
        JsonObject response = RetrofitUtil.execute("update_group_owner",
                RetrofitUtil.createBizApi(false).updateGroupOwner(authParams, groupId, userId));
        int errNo = JsonHelper.parseErrNo(response);
        if (errNo == 0) {
            ChatDatabase.getInstance(activity).updateGroupOwner(groupId, userId);
            ChatDatabase.notifyChange2("group_chatroom", null);
            ChatDatabase.notifyChange2("group_member_relation", null);
        }
        return errNo;
    }

    @Override
    protected void onPostExecute(Integer errNo) {
        activity.loadingDialog.dismiss();
        if (errNo == 0) {
            activity.selectedMember = null;
            activity.setOwnerMode(false);
            activity.loadMembers(false, false);
            activity.membersChanged = true;
        } else {
            DeviceUtils.handleErrorCode(activity.getApplicationContext(), activity.loadingDialog, errNo);
        }
    }
}

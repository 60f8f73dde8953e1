/*
 * Loads a group's members from the local database on a background pool and moves the owner to the
 * front. It also works out whether the current user is the owner and whether canManage applies.
 * onPostExecute then replaces the activity's list, refreshes the adapter and header, and, when
 * asked, starts one server fetch per group. The static loadingGroupIds set blocks a second fetch
 * for a group already listed.
 */
package org.garrorio.wowtalkbiz.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.garrorio.wowtalkbiz.R;

import unnamed.Logger2;
import unnamed.TaskRunnable2;
import unnamed.ThreadPools;

public final class MemberLoadTask extends AsyncTask<Void, Void, ArrayList<GroupMember>> {
    private static final String TAG = "GroupChatInfoActivity";

    public final MemberLoadRunnable runnable;

    public MemberLoadTask(MemberLoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final ArrayList<GroupMember> doInBackground(Void... voids) {
        GroupChatInfoActivity activity = runnable.activity;
        // Passes the show-limited-members preference to the query. memberTotal is the full count,
        // which can be larger than the list returned.
        boolean showLimitGroupMember = AppPreferences.getInstance(activity).isShowLimitGroupMember();
        ArrayList<GroupMember> members = activity.chatApi.getGroupMembers(activity.groupId,
                showLimitGroupMember, true);
        activity.memberTotal = activity.chatApi.getGroupMemberCount(activity.groupId);
        Logger2.debug(TAG, "local members(visible/total): " + "(" + members.size() + "/" + activity.memberTotal);
        GroupMember owner = null;
        String ownerUid = getGroupCreator(activity.chatApi, activity.groupId);
        // The owner is looked up locally first, and the server is asked only when that yields
        // nothing.
        if (TextUtils.isEmpty(ownerUid)) {
            // 本地查不到群主时，从服务器取群信息
            Pair<Integer, GroupChatRoom> pair = activity.userApi.getGroupInfo(activity.groupId);
            // Only a zero status is taken as success. Otherwise the owner stays unknown.
            if (pair.first == 0) {
                ownerUid = pair.second.creatorUID;
            }
        }
        if (!TextUtils.isEmpty(ownerUid)) {
            activity.isOwner = AppPreferences.getInstance(activity).getUid().equals(ownerUid);
            owner = new GroupMember(ownerUid);
            // contains and indexOf compare with a member built from the uid alone. For example,
            // [A, B, C] with owner C becomes [C, A, B].
            if (members.contains(owner)) {
                int idx = members.indexOf(owner);
                GroupMember groupCreator = members.remove(idx);
                members.add(0, groupCreator);
                Buddy buddy = activity.chatApi.getBuddy(ownerUid);
                // A missing or deleted owner record makes canManage true even though the owner is
                // listed.
                if (buddy == null || buddy.hasDeleted) {
                    activity.canManage = true;
                }
            } else if (runnable.creatorCheck) {
                activity.canManage = true;
            }
        } else {
            activity.isOwner = false;
            activity.canManage = true;
        }
        return members;
    }

    /**
     * 从本地数据库读取群主uid，读不到时返回null
     */
    private static String getGroupCreator(ChatDatabase chatApi, String groupId) {
        Logger2.debug("WeldaBex/Database", "#getGroupCreator, group_id: " + groupId);
        Cursor cursor = null;
        String ownerUid = null;
        try {
            if (!chatApi.isDatabaseClosed()) {
                try {
                    cursor = chatApi.database.query("group_chatroom", new String[]{"owner"}, "group_id=?",
                            new String[]{groupId}, null, null, null, "1");
                    if (cursor != null && cursor.moveToFirst()) {
                        ownerUid = cursor.getString(0);
                    }
                } catch (Exception e) {
                    // 查询失败时群主保持未知
                } finally {
                    ChatDatabase.closeCursor(cursor);
                }
            }
        } finally {
            chatApi.releaseDatabase();
        }
        return ownerUid;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        GroupChatInfoActivity activity = runnable.activity;
        if (!activity.isFinishing()) {
            // The wait dialog appears only while the list is still empty, so later reloads do not
            // show it again.
            if (activity.members != null && activity.members.isEmpty() && !activity.loadingDialog.isWaitDialogShowing()) {
                activity.loadingDialog.showWaitDialog();
            }
        }
    }

    @Override
    public final void onPostExecute(ArrayList<GroupMember> newMembers) {
        GroupChatInfoActivity activity = runnable.activity;
        // Runs on the UI thread, where the task's result is swapped into the shared list.
        activity.loadingDialog.dismissWaitDialog();
        activity.members.clear();
        activity.members.addAll(newMembers);
        // Selection state is set before the new list so the adapter renders with the current mode.
        activity.memberAdapter.setSelectionState(activity.selectedIds, activity.isDeleteMode, activity.canManage);
        activity.memberAdapter.setList(activity.members);
        activity.memberAdapter.resetDepartments();
        AppPreferences appPrefs = AppPreferences.getInstance(activity);
        // The same header rule as refreshMemberViews: visible and hidden counts when members are
        // limited, otherwise the plain count with a warning on mismatch.
        if (appPrefs.isStructureLimitOn()
                && !appPrefs.isShowLimitGroupMember()
                && activity.members.size() < activity.memberTotal) {
            activity.memberCountView.setText(activity.getString(R.string.groupchat_members_title_invisible_with_count,
                    activity.members.size(), activity.memberTotal - activity.members.size()));
        } else {
            activity.memberCountView.setText(activity.getString(R.string.groupchat_members_title_with_count,
                    activity.members.size()));
            if (activity.members.size() != activity.memberTotal)
                Logger2.warn(TAG, "#getMembersFromLocal, members size " + activity.members.size() + "/" + activity.memberTotal);
        }
        // The first load for a group adds its id to the static set and starts the server fetch.
        // Later requests for the same id only log while it remains listed.
        if (runnable.fetchFromServer && !GroupChatInfoActivity.loadingGroupIds.contains(activity.groupId)) {
            GroupChatInfoActivity.loadingGroupIds.add(activity.groupId);
            ThreadPools.defaultExecutor.execute(new TaskRunnable2(activity, 9));
        } else if (runnable.fetchFromServer) {
            Logger2.info(TAG, "#getMemberFromServer, is downloading, group_id " + activity.groupId);
        }
    }
}

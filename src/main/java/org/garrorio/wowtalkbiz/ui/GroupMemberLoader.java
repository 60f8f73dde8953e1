/*
 * Loads the member list of the activity's group channel on a background thread and pushes it into
 * the activity's member list and adapter. The runnable only launches an AsyncTask on
 * ThreadPools.highExecutor. onPreExecute shows a wait dialog when the current list is empty,
 * doInBackground turns each channel member into a GroupMember through chatApi.getBuddy, and
 * onPostExecute replaces the activity's members, configures the adapter and clears
 * membersRefreshPending.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.weldabex.api.GroupMember;

import unnamed.ChannelMember;
import unnamed.ThreadPools;

final class GroupMemberLoader implements Runnable {
    private final GroupChatInfoActivity activity;

    GroupMemberLoader(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public final void run() {
        new AsyncTask<Void, Integer, ArrayList<GroupMember>>() {
            @Override
            public final ArrayList<GroupMember> doInBackground(Void... voids) {
                ArrayList<GroupMember> result = new ArrayList<>();

                // 获取频道的所有成员
                ArrayList<ChannelMember> members = activity.userApi.getPttChannelInfo(activity.groupId, activity.isGroupTalk).second;
                // 转换为 GroupMember 对象
                for (ChannelMember u : members) {
                    GroupMember m = new GroupMember(activity.chatApi.getBuddy(u.userId));
                    result.add(m);
                }
                // memberTotal is written from the worker thread, before onPostExecute runs.
                activity.memberTotal = result.size();
                return result;
            }

            @Override
            protected final void onPostExecute(ArrayList<GroupMember> members) {
                // The dismiss call is made every time, though onPreExecute shows the dialog only
                // for an empty list.
                activity.loadingDialog.dismissWaitDialog();
                activity.members.clear();
                activity.members.addAll(members);
                // Selection state and hideInvisible are set before setList, so the new list is
                // bound with them in place.
                activity.memberAdapter.setSelectionState(activity.selectedIds, activity.isDeleteMode, activity.canManage);
                activity.memberAdapter.hideInvisible = activity.isGroupTalk;
                activity.memberAdapter.setList(activity.members);
                activity.memberAdapter.resetDepartments();
                activity.refreshMemberViews();
                activity.membersRefreshPending = false;
            }

            @Override
            protected final void onPreExecute() {
                super.onPreExecute();
                if (!activity.isFinishing()) {
                    // The dialog appears only when nothing is on screen yet; refreshing a
                    // non-empty list runs without it.
                    if (activity.members != null && activity.members.isEmpty()) {
                        if (!activity.loadingDialog.isWaitDialogShowing()) {
                            activity.loadingDialog.showWaitDialog();
                        }
                    }
                }
            }
        }.executeOnExecutor(ThreadPools.highExecutor);
    }
}

/*
 * Turns a query into buddies or group members through activity.accountManager, adds them to the
 * draft, and sends message 143 on the activity's handler when addMembers returns false. It then
 * closes the wait dialog through runOnUiThread, so run can execute off the main thread while the
 * dialog is still touched only on the UI thread.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.text.TextUtils;

import java.util.ArrayList;

import org.weldabex.api.Buddy;
import org.weldabex.api.GroupMember;

public final class MemberLoadTask implements Runnable {

    public final EventCreateActivity activity;
    public final String query;
    public final int searchType;

    public MemberLoadTask(EventCreateActivity activity, String query, int searchType) {
        this.activity = activity;
        this.query = query;
        this.searchType = searchType;
    }

    @Override
    public void run() {
        ArrayList<Buddy> memberToAdd = new ArrayList<>();

        // An empty or null query skips the lookup; addMembers still runs with an empty list and
        // the dialog is still dismissed.
        if (!TextUtils.isEmpty(query)) {

            /* Type 0 adds a single member, the other types add a list of members */
            if (searchType == 0) {
                memberToAdd.add(activity.accountManager.getBuddy(query));
            } else if (searchType == 1) {
                for (GroupMember user : activity.accountManager.getGroupMembers(query))
                    memberToAdd.add(user);
            } else {
                for (GroupMember user : activity.accountManager.getGroupMembers(query, false, false))
                    memberToAdd.add(user);
            }
        }

        if (!activity.draft.addMembers(memberToAdd))
            activity.messageHandler.sendEmptyMessage(143);

        activity.draft.clone();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadingHelper.dismissWaitDialog();
            }
        });
    }
}

/*
 * Runs off the UI thread to create a group chat on the server from the chosen buddies and a name,
 * then reports the outcome to SelectContactsActivity through its mHandler. The server reply map
 * becomes one message: what 5 carries the new group id and name in a bundle, 8 and 6 are failures,
 * and 10 carries the server's total_limit in arg1. onHandleMessage turns each one into the next
 * step or a toast and closes the wait dialog.
 */
package org.garrorio.wowtalkbiz.sms;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

import unnamed.DeptTreeBuilder;
import unnamed.Helpers;

public final class GroupCreateTask implements Runnable {
    public final SelectContactsActivity activity;
    public final Buddy[] buddys;
    public final String groupName;

    public GroupCreateTask(String str, SelectContactsActivity selectContactsActivity, Buddy[] buddyArr) {
        this.activity = selectContactsActivity;
        this.buddys = buddyArr;
        this.groupName = str;
    }

    @Override
    public final void run() {
        SelectContactsActivity selectContactsActivity = this.activity;
        WebServerIF web = WebServerIF.getInstance(selectContactsActivity);
        ChatDatabase db = selectContactsActivity.database;
        // No group id is passed, only the chosen name. The add-member path in
        // commitGroupMemberSelection passes the existing id and no name.
        HashMap map = DeptTreeBuilder.updateGroupOnServer(null, this.buddys, web, db, selectContactsActivity, this.groupName);
        Message obtain = Message.obtain();
        int errno = Helpers.parseIntOr(0, (String) map.get("errno_group"));
        if (errno != 0) {
            if (errno == 500) {
                obtain.what = 8;
            } else if (errno != 1006) {
                obtain.what = 6;
            } else {
                obtain.what = 10;
                obtain.arg1 = Helpers.parseIntOr(0, (String) map.get("total_limit"));
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("group_id", (String) map.get("group_id"));
            bundle.putString("group_name", this.groupName);
            obtain.setData(bundle);
            obtain.what = 5;
        }
        selectContactsActivity.mHandler.sendMessage(obtain);
    }
}

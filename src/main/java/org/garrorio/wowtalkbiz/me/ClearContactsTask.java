/*
 * Calls ManageAccountsActivity.deleteAllLocalData and clearCookies. Then, while holding the
 * ChatDatabase instance's lock, it deletes every row of the buddy, buddy_detail, group_chatroom,
 * group_member_relation, favorite_buddy_dept and stamp_history tables. Finally it resets the
 * contacts display group and two sync flags, and posts what 5, which makes the activity open
 * StartActivity to add an account.
 */
package org.garrorio.wowtalkbiz.me;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;

import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;

import unnamed.BaseModel;

public final class ClearContactsTask implements Runnable {
    public final ClearCacheActivity activity;

    public ClearContactsTask(ClearCacheActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ManageAccountsActivity.deleteAllLocalData(activity, true);
        ManageAccountsActivity.clearCookies(activity);
        ChatDatabase chatDb = ChatDatabase.getInstance(activity);
        // A null where clause deletes all rows. An exception skips the remaining deletes but is
        // swallowed, so the preference resets and message 5 still happen, just as they do when the
        // database is unavailable.
        synchronized (chatDb) {
            if (!chatDb.isDbUnavailable()) {
                try {
                    chatDb.database.delete("buddy", null, null);
                    chatDb.database.delete("buddy_detail", null, null);
                    chatDb.database.delete("group_chatroom", null, null);
                    chatDb.database.delete("group_member_relation", null, null);
                    chatDb.database.delete("favorite_buddy_dept", null, null);
                    chatDb.database.delete("stamp_history", null, null);
                } catch (Exception e) {
                }
            }
        }
        AppPreferences appPref = AppPreferences.getInstance(activity);
        appPref.setContactsDisplayGroupId("");
        BaseModel.putBoolean(AppPreferences.defaultPrefs, "group_members_up_to_date_perfectly", false);
        BaseModel.putBoolean(AppPreferences.defaultPrefs, "latest_chat_target_in_server", true);
        activity.handler.sendEmptyMessage(5);
    }
}

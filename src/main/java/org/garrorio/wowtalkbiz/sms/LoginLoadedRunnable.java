/*
 * Runs on the UI thread once the member load that follows login has finished. Message 0 closes the
 * progress dialog. The activity then picks up the current uid and database instance before
 * loadMembers(false) reloads, so the reload uses the fresh values.
 */
package org.garrorio.wowtalkbiz.sms;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;

import unnamed.Logger2;

public final class LoginLoadedRunnable implements Runnable {
    public final LoginObserver observer;

    public LoginLoadedRunnable(LoginObserver loginObserver) {
        this.observer = loginObserver;
    }

    @Override
    public final void run() {
        Logger2.trace("SelectContactsActivity", "#mLoadMembersAfterLoginObserver, finish loaded...");
        LoginObserver loginObserver = this.observer;
        loginObserver.activity.mHandler.sendEmptyMessage(0);
        SelectContactsActivity activity = loginObserver.activity;
        activity.myUid = AppPreferences.getUid();
        activity.database = ChatDatabase.getInstance(activity);
        activity.loadMembers(false);
    }
}

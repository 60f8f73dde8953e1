/*
 * A content observer built with no handler, so onChange runs on whichever thread sends the change.
 * It moves the work to the UI thread through LoginLoadedRunnable.
 */
package org.garrorio.wowtalkbiz.sms;

import android.database.ContentObserver;

public final class LoginObserver extends ContentObserver {
    public final SelectContactsActivity activity;

    public LoginObserver(SelectContactsActivity selectContactsActivity) {
        super(null);
        this.activity = selectContactsActivity;
    }

    @Override
    public final void onChange(boolean z) {
        LoginLoadedRunnable runnable = new LoginLoadedRunnable(this);
        this.activity.runOnUiThread(runnable);
    }
}

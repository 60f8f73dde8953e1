/*
 * Reacts to changes in the watched setting by posting a ForceStateRefresher to the activity's UI
 * thread; with a null handler, onChange may arrive on another thread.
 */
package org.garrorio.wowtalkbiz.me;

import android.database.ContentObserver;

public final class SettingObserver extends ContentObserver {
    public final PinSettingActivity activity;

    public SettingObserver(PinSettingActivity activity) {
        super(null);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        ForceStateRefresher refresher = new ForceStateRefresher(this);
        activity.runOnUiThread(refresher);
    }
}

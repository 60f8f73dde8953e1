/*
 * Rereads the forced-lock preference into the settings screen's forceSet flag, then redraws that
 * screen's lock controls; SettingObserver posts it to the UI thread on each change.
 */
package org.garrorio.wowtalkbiz.me;

import org.weldabex.api.AppPreferences;

public final class ForceStateRefresher implements Runnable {
    public final SettingObserver observer;

    public ForceStateRefresher(SettingObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        PinSettingActivity activity = observer.activity;
        activity.forceSet = AppPreferences.defaultPrefs.getBoolean("pin_code_force_on_off", false);
        observer.activity.refreshLockState();
    }
}

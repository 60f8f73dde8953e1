package org.garrorio.wowtalkbiz.ui;

import android.database.ContentObserver;

import org.weldabex.api.AppPreferences;

public final class ServerOnOffObserver extends ContentObserver {
    public final CreateTimelineActivity activity;

    public ServerOnOffObserver(CreateTimelineActivity activity) {
        super(null);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.runOnUiThread(() -> {
            if (!AppPreferences.isMomentOn()) {
                activity.finish();
            }
        });
    }
}

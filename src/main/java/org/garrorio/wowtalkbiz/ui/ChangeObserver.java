/*
 * Watches for content changes and refreshes the owning activity's title and tip by handing a
 * TitleUpdater to the activity's UI thread.
 */
package org.garrorio.wowtalkbiz.ui;

import android.database.ContentObserver;

public final class ChangeObserver extends ContentObserver {
    public final CreateTimelineActivity activity;

    public ChangeObserver(CreateTimelineActivity createTimelineActivity) {
        // With no Handler, onChange runs on whichever thread delivers the notification, which is
        // why onChange hops to the UI thread.
        super(null);
        this.activity = createTimelineActivity;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        this.activity.runOnUiThread(new TitleUpdater(this));
    }
}

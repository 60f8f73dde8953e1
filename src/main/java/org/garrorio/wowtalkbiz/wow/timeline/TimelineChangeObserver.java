/*
 * A ContentObserver that answers any change by posting a ResetTimelineTask for its activity with
 * runOnUiThread. It has no Handler, so onChange runs on the notifying thread.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.database.ContentObserver;

public final class TimelineChangeObserver extends ContentObserver {
    public final SingleTargetTimelineActivity activity;

    public TimelineChangeObserver(SingleTargetTimelineActivity activity) {
        super(null /* handler */);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.runOnUiThread(new ResetTimelineTask(this));
    }
}

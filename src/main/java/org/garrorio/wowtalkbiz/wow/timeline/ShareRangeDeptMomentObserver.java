/*
 * Listens for changes to stored moments for the department picker and, on each change, posts a
 * reload of its department list onto the picker's UI thread.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.database.ContentObserver;

public final class ShareRangeDeptMomentObserver extends ContentObserver {
    public final ShareRangeDeptSelectActivity activity;

    @Override
    public final void onChange(boolean selfChange) {
        ShareRangeDeptMomentReloader reloader = new ShareRangeDeptMomentReloader(this);
        activity.runOnUiThread(reloader);
    }

    public ShareRangeDeptMomentObserver(ShareRangeDeptSelectActivity activity) {
        super(null);
        this.activity = activity;
    }
}

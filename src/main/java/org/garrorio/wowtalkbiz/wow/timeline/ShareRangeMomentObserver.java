/*
 * Watches stored moments for the share range screen and, on each change, posts a reload of its
 * department list onto that screen's UI thread.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.database.ContentObserver;

public final class ShareRangeMomentObserver extends ContentObserver {
    public final ShareRangeSelectActivity activity;

    @Override
    public final void onChange(boolean selfChange) {
        ShareRangeMomentReloader reloader = new ShareRangeMomentReloader(this);
        activity.runOnUiThread(reloader);
    }

    public ShareRangeMomentObserver(ShareRangeSelectActivity activity) {
        super(null);
        this.activity = activity;
    }
}

/*
 * ContentObserver with no Handler, so onChange may arrive on any thread; it posts an
 * ObserverRefreshTask to the activity's UI thread.
 */
package org.garrorio.wowtalkbiz.ui;

import android.database.ContentObserver;

public final class DeptChatInfoObserver extends ContentObserver {
    public final DeptChatInfoActivity activity;
    public DeptChatInfoObserver(DeptChatInfoActivity activity) {
        super(null);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        activity.runOnUiThread(new ObserverRefreshTask(this));
    }
}

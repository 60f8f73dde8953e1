/*
 * Listens for content-change notifications and, on each change, posts a ButtonRefreshTask to the
 * activity's UI thread so the call and timeline buttons are rechecked.
 */
package org.garrorio.wowtalkbiz.ui;

import android.database.ContentObserver;

public final class ButtonRefreshObserver
        extends ContentObserver {

    public final ContactInfoActivity activity;


    public ButtonRefreshObserver(ContactInfoActivity target) {
        super(null);
        activity = target;
    }

    @Override
    public final void onChange(boolean selfChange) {
        ButtonRefreshTask task = new ButtonRefreshTask(this);
        activity.runOnUiThread(task);
    }
}

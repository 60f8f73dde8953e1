/*
 * Re-reads the search screen's target person from the local database by buddyUid and pushes it
 * into the adapter, and does nothing when no uid is set.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.text.TextUtils;

public final class ReloadResultRunnable implements Runnable {

    public final SearchResultObserver observer;

    public ReloadResultRunnable(SearchResultObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(observer.activity.buddyUid)) {
            observer.activity.buddy = observer.activity.accountApi.getBuddy(observer.activity.buddyUid);
            observer.activity.adapter.targetBuddy = observer.activity.buddy;
            observer.activity.adapter.targetName = observer.activity.buddyUid;
            observer.activity.adapter.notifyDataSetChanged();
        }
    }
}

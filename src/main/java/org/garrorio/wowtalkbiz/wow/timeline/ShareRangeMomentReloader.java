/*
 * Runs on the UI thread after a moment change. For a real moment id, it reads the moment back and
 * refills the screen's limitedDeps in place with its allowed ids. A missing moment changes
 * nothing, and the id -1 closes the screen.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import org.weldabex.api.Moment;

/**
 * 朋友圈数据变化后重新读取部分可见部门
 */
public final class ShareRangeMomentReloader implements Runnable {
    public final ShareRangeMomentObserver mObserver;

    @Override
    public final void run() {
        ShareRangeMomentObserver observer = this.mObserver;
        ShareRangeSelectActivity activity = observer.activity;
        long momentId = activity.momentId;

        if (-1L != momentId) {
            Moment moment = activity.apiClient.getMomentById(momentId);

            if (moment != null) {
                observer.activity.limitedDeps.clear();
                observer.activity.limitedDeps.addAll(moment.allowedBuddyIds);
            }
        } else {
            activity.finish();
        }
    }

    public ShareRangeMomentReloader(ShareRangeMomentObserver observer) {
        this.mObserver = observer;
    }
}

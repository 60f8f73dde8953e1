/*
 * Runs on the UI thread after a moment change. If the picker holds a real moment id, it reads that
 * moment back and refills limitedDeps in place with the moment's allowed ids. If the moment is
 * missing, the list is left untouched. The id -1 closes the picker instead.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import org.weldabex.api.Moment;

/**
 * 朋友圈数据变化后重新读取部分可见部门
 */
public final class ShareRangeDeptMomentReloader implements Runnable {
    public final ShareRangeDeptMomentObserver mObserver;

    @Override
    public final void run() {
        ShareRangeDeptMomentObserver observer = this.mObserver;
        ShareRangeDeptSelectActivity activity = observer.activity;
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

    public ShareRangeDeptMomentReloader(ShareRangeDeptMomentObserver observer) {
        this.mObserver = observer;
    }
}

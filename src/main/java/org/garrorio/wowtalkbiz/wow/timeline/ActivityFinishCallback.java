/*
 * Review callback that closes the detail activity once a delete succeeds, and tells the caller to
 * keep its error toasts hidden.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

public final class ActivityFinishCallback implements MomentReviewHelper.ReviewCallback {
    public final TimelineDetailActivity activity;

    public ActivityFinishCallback(TimelineDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldShowError() {
        return false;
    }

    @Override
    public final boolean onSucceeded(long l1) {
        this.activity.finish();
        return false;
    }
}

/*
 * Runnable that, when run, posts a DelayedRunnable with the stored index onto the activity's
 * momentScrollView.
 */
package org.garrorio.wowtalkbiz.ui;

import unnamed.DelayedRunnable;

public final class PostTask implements Runnable {
    public final /* synthetic */ CreateTimelineActivity activity;
    public final /* synthetic */ int index;

    public PostTask(CreateTimelineActivity createTimelineActivity, int i) {
        this.activity = createTimelineActivity;
        this.index = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // View.post queues the work on the view's UI message queue, and this task passes itself
        // along with the index and 0.
        this.activity.momentScrollView.post(new DelayedRunnable(this.index, 0, this));
    }
}

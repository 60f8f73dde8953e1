/*
 * Reloads the fragment's timeline with LoadType.REFRESH, for the tag index selected at the moment
 * it runs.
 */
package unnamed;

import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class MomentUiRunnable implements Runnable {
    public final TimelineFragment fragment;
    public final int type;

    public MomentUiRunnable(TimelineFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void run() {
        fragment.presenter.loadTimeline(fragment.selectedTagIdx, LoadType.REFRESH);
    }
}

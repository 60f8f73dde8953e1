/*
 * When run, refreshes a timeline fragment: it updates the title, then reloads the timeline for the
 * selected tag as a refresh.
 */
package unnamed;

import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class GroupRelationRunnable implements Runnable {
    public final TimelineFragment fragment;
    public final int type;

    public GroupRelationRunnable(TimelineFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void run() {
        fragment.updateTitle();
        // selectedTagIdx is read when the runnable runs, not when it was built, so a tag change
        // made in between is picked up.
        fragment.presenter.loadTimeline(fragment.selectedTagIdx, LoadType.REFRESH);
    }
}

/*
 * Wraps a CreateTimelineActivity as a CreateVoteOptionAdapter.OptionCallback; the stored activity
 * is its only state.
 */
package unnamed;

import org.garrorio.wowtalkbiz.adapter.CreateVoteOptionAdapter;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class TimelineActivityHolder implements CreateVoteOptionAdapter.OptionCallback {
    public final CreateTimelineActivity activity;

    public TimelineActivityHolder(CreateTimelineActivity createTimelineActivity) {
        this.activity = createTimelineActivity;
    }
}

/*
 * A timeline adapter empty marker that holds a timeline fragment and a type.
 */
package unnamed;

import org.garrorio.wowtalkbiz.wow.timeline.TimelineAdapter;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class ItemMarkerCallback implements TimelineAdapter.EmptyMarker {
    public final TimelineFragment fragment;
    public final int type;

    public ItemMarkerCallback(TimelineFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }
}

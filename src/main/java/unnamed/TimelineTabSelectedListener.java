/*
 * Tab listener for SingleTargetTimelineActivity that, on selection, resets the adapter and asks
 * the presenter for an INIT load of the timeline for the tab's tag. Unselect and reselect do
 * nothing, so tapping the current tab again does not reload.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.wow.timeline.SingleTargetTimelineActivity;

public final class TimelineTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final SingleTargetTimelineActivity activity;

    public TimelineTabSelectedListener(SingleTargetTimelineActivity singleTargetTimelineActivity) {
        this.activity = singleTargetTimelineActivity;
    }

    // Called when a tab gets selected: resets the list and reloads it for the tab's tag
    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tab) {
        SingleTargetTimelineActivity activity = this.activity;
        activity.adapter.o_2 = false;
        activity.adapter.resumePlayback();
        activity.adapter.onDestroy();
        activity.adapter.h0(null);
        // The tab tag must be an Integer or null, since any other type throws ClassCastException.
        // The stored index is the value that loadTimeline receives.
        activity.selectedTagIndex = (Integer) tab.getTag();
        activity.presenter.loadTimeline(activity.selectedTagIndex, LoadType.INIT);
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}

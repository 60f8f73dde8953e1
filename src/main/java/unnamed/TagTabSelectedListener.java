/*
 * When a tag tab is selected, the activity's adapter is reset and the timeline is reloaded for the
 * tag index stored on the tab.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.wow.timeline.ReadLaterTimelineActivity;

public final class TagTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final ReadLaterTimelineActivity activity;

    public TagTabSelectedListener(ReadLaterTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // All three adapter calls run before the new tag's load is requested.
        activity.adapter.resumePlayback();
        activity.adapter.onDestroy();
        activity.adapter.h0(null);
        // The tab's tag must hold an Integer, or the cast fails.
        activity.selectedTagIndex = (Integer) tab.getTag();
        // The load reads the index just saved on the activity, so the field and the request always
        // agree.
        activity.presenter.loadTimeline(activity.selectedTagIndex, LoadType.INIT);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}

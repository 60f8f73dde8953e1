/*
 * Turns a tab selection into a page change by passing the tab's position to the activity's
 * viewPager. The tab order must therefore match the page order. Unselecting and reselecting are
 * ignored.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.sms.ReactionUserListActivity;

/**
 * Shows the page of the reaction tab chosen in ReactionUserListActivity.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final ReactionUserListActivity activity;

    public TabSelectedListener(ReactionUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}

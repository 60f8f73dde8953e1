/*
 * Passes a tab selection to TaskFragment.selectTab as the tab's position. Unselecting a tab does
 * nothing, and neither does reselecting it, so tapping the current tab again has no effect.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final TaskFragment fragment;

    public TabSelectListener(final TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(final TabLayout.Tab tab) {
        this.fragment.selectTab(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(final TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(final TabLayout.Tab tab) {
    }
}

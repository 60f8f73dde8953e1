/*
 * Watches the server feature switches and checks them against the tabs the owning WowTabFragment
 * shows. It reads the timeline and task flags from AppPreferences, and the tab tags from the
 * fragment's header TabLayout. It posts a TabRefreshRunnable carrying both flags only when they no
 * longer match.
 */
package unnamed;

import android.database.ContentObserver;

import com.google.android.material.tabs.TabLayout;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

public final class ServerStatusObserver extends ContentObserver {
    public final WowTabFragment fragment;

    public ServerStatusObserver(WowTabFragment fragment) {
        super(null);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean flag) {
        WowTabFragment owner = fragment;
        AppPreferences.getInstance(owner.getActivity());
        boolean timelineOn = AppPreferences.isMomentOn();
        boolean taskOn = AppPreferences.isUseTaskOn();
        TabLayout wowTabs = (TabLayout) owner.headerView.findViewById(R.id.wow_type_layout);
        // refresh only when the enabled features no longer match the shown tabs
        if (owner.currentTab == 0) {
            if (!timelineOn && !taskOn) {
                return;
            }
        } else {
            int tabCount = wowTabs.getTabCount();
            boolean hasTimelineTab = false;
            boolean hasTaskTab = false;
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = wowTabs.getTabAt(i);
                // Tags are the tab ids set by setupTabs: 1 for timeline, 2 for task.
                if (((Integer) tab.getTag()).intValue() == 1) {
                    hasTimelineTab = true;
                } else if (((Integer) tab.getTag()).intValue() == 2) {
                    hasTaskTab = true;
                }
            }
            // XOR is true where a tab and its flag disagree; e.g. a timeline tab with timelineOn
            // false gives true ^ false = true, so the method goes on to refresh.
            if (!(hasTimelineTab ^ timelineOn) && !(hasTaskTab ^ taskOn)) {
                return;
            }
        }
        // Tab views must be rebuilt on the UI thread, and onChange is not assumed to run there.
        owner.getActivity().runOnUiThread(new TabRefreshRunnable(this, timelineOn, taskOn));
    }

}

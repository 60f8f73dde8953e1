/*
 * Handles tab taps in DailyReportActivity: it moves the view pager to the tapped tab, shows the
 * unconfirmed section only on the first tab, records whether that tab is active, and resets the
 * filter with that flag.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity;

public final class DailyReportTabListener implements TabLayout.OnTabSelectedListener {
    public final DailyReportActivity activity;

    public DailyReportTabListener(DailyReportActivity dailyReportActivity) {
        this.activity = dailyReportActivity;
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tab) {
        DailyReportActivity dailyReportActivity = this.activity;
        dailyReportActivity.viewPager.setCurrentItem(tab.getPosition());
        // 0 is View.VISIBLE and 8 is View.GONE, so the section is hidden on every tab after
        // position 0.
        dailyReportActivity.unconfirmedSection.setVisibility(tab.getPosition() == 0 ? 0 : 8);
        boolean z = tab.getPosition() == 0;
        dailyReportActivity.isReceivedTab = z;
        // isReceivedTab is stored before resetFilter runs, so the reset sees the new tab state.
        dailyReportActivity.resetFilter(z);
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}

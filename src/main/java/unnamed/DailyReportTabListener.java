package unnamed;

import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity;

public final class DailyReportTabListener implements TabLayout.c {
    public final DailyReportActivity activity;

    public DailyReportTabListener(DailyReportActivity dailyReportActivity) {
        this.activity = dailyReportActivity;
    }

    @Override // com.google.android.material.tabs.TabLayout.c
    public final void a(TabLayout.g tab) {
        DailyReportActivity dailyReportActivity = this.activity;
        dailyReportActivity.viewPager.setCurrentItem(tab.e);
        dailyReportActivity.unconfirmedSection.setVisibility(tab.e == 0 ? 0 : 8);
        boolean z = tab.e == 0;
        dailyReportActivity.isReceivedTab = z;
        dailyReportActivity.onTabSwitched(z);
    }

    @Override // com.google.android.material.tabs.TabLayout.c
    public final void b(TabLayout.g tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.c
    public final void c(TabLayout.g tab) {
    }
}

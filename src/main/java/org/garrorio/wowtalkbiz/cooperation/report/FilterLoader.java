/*
 * Applies a DailyReportEvent's filter to the activity and reloads its list. When date, uid and tab
 * already match, it stops. Otherwise it posts a DeferredAction for the new tab, copies the tab
 * flag and, unless the status is -1, the status, uid and date, then redraws the filter bar.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.os.Handler;

import java.util.Objects;

import unnamed.DeferredAction;
import unnamed.DailyReportEvent;
import unnamed.Logger2;

public final class FilterLoader implements Runnable {
    public final DailyReportActivity activity;
    public final DailyReportEvent event;

    public FilterLoader(DailyReportActivity dailyReportActivity, DailyReportEvent dailyReportEvent) {
        this.activity = dailyReportActivity;
        this.event = dailyReportEvent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        boolean z = this.event.receivedTab;
        DailyReportActivity dailyReportActivity = this.activity;
        int i2 = 0;
        // Returns early when the date, uid and tab already match, with two nulls counting as equal.
        // This happens even if the status differs.
        if (Objects.equals(dailyReportActivity.filterDate, this.event.date) && Objects.equals(dailyReportActivity.filterUid, this.event.uid) && z == dailyReportActivity.isReceivedTab) {
            return;
        }
        int i3 = this.event.status;
        String str = this.event.uid;
        String str2 = this.event.date;
        Logger2.log("DailyReportActivity", "Passing loadFilterData:isReceivedTab" + dailyReportActivity.isReceivedTab);
        // A Handler created with no arguments uses the calling thread's looper, and posting means
        // DeferredAction runs only after this method has stored the new tab and filter.
        new Handler().post(new DeferredAction(dailyReportActivity, z, i2));
        dailyReportActivity.isReceivedTab = z;
        // With status -1 the event's uid and date are ignored as well. Example: the activity has
        // status 2 and uid "a"; an event with status -1, uid "b" and the other tab leaves status 2
        // and uid "a" and changes only the tab.
        if (i3 == -1) {
            i = dailyReportActivity.filterStatus;
        } else {
            i = i3;
        }
        dailyReportActivity.filterStatus = i;
        if (i3 == -1) {
            str = dailyReportActivity.filterUid;
        }
        dailyReportActivity.filterUid = str;
        if (i3 == -1) {
            str2 = dailyReportActivity.filterDate;
        }
        dailyReportActivity.filterDate = str2;
        dailyReportActivity.updateFilterBar();
        dailyReportActivity.dailyAdapter.notifyDataSetChanged();
        dailyReportActivity.dailyAdapter.clearOnUpdate = dailyReportActivity.isReceivedTab;
    }
}

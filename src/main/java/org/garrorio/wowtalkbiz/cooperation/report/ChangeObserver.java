/*
 * Forwards each content change notification to the daily report activity's UI thread as a
 * TaskRunnable2 built with this observer and code 4.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.database.ContentObserver;

import unnamed.TaskRunnable2;

public final class ChangeObserver extends ContentObserver {
    public final DailyReportActivity activity;

    public ChangeObserver(DailyReportActivity dailyReportActivity) {
        // A null handler makes onChange run on whatever thread delivers the notification, hence
        // the hop to the UI thread.
        super(null);
        this.activity = dailyReportActivity;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        super.onChange(z);
        this.activity.runOnUiThread(new TaskRunnable2(this, 4));
    }
}

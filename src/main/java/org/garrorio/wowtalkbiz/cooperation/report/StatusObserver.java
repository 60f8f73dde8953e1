/*
 * Notifies the status screen of content changes: each onChange schedules a ReloadStatusRunnable on
 * the activity's UI thread. The null handler given to super means onChange runs on whichever
 * thread delivers the change, so the adapter work is handed to runOnUiThread.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.database.ContentObserver;

public final class StatusObserver extends ContentObserver {

    public final DailyReportSubmissionStatusActivity activity;

    public StatusObserver(DailyReportSubmissionStatusActivity activity) {
        super(null);

        this.activity = activity;
    }

    @Override
    public void onChange(boolean b) {
        super.onChange(b);

        ReloadStatusRunnable reloadStatusRunnable = new ReloadStatusRunnable(this);
        activity.runOnUiThread(reloadStatusRunnable);
    }

}

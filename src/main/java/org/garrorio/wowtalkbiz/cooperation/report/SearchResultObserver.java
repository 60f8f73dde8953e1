/*
 * Notifies the search screen of content changes: each onChange schedules a ReloadResultRunnable on
 * the activity's UI thread. The null handler given to super means onChange runs on whichever
 * thread delivers the change, so the adapter work is handed to runOnUiThread.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.database.ContentObserver;

public final class SearchResultObserver extends ContentObserver {

    public final DailyReportSearchResultActivity activity;

    public SearchResultObserver(DailyReportSearchResultActivity activity) {
        super(null);

        this.activity = activity;
    }

    @Override
    public void onChange(boolean b) {
        super.onChange(b);

        ReloadResultRunnable reloadResultRunnable = new ReloadResultRunnable(this);
        activity.runOnUiThread(reloadResultRunnable);
    }
}

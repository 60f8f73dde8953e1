/*
 * Receives change notices for the detail screen's watched tables and hands a RefreshDetailRunnable
 * to that screen's UI thread.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.database.ContentObserver;

public final class DetailContentObserver extends ContentObserver {
	public final DailyReportDetailActivity activity;

	public DetailContentObserver(DailyReportDetailActivity activity) {
		super(null);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.runOnUiThread(new RefreshDetailRunnable(this));
	}
}

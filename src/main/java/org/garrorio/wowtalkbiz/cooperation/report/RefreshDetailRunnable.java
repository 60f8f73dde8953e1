/*
 * Redraws the detail screen on its UI thread after a watched table changes. It refreshes the title
 * and list and shows the more button only for the user's own report. It also closes an open board
 * titled board_with_share, whose buttons were built from the old state.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.view.View;

public final class RefreshDetailRunnable implements Runnable {
	public final DetailContentObserver observer;

	public RefreshDetailRunnable(DetailContentObserver observer) {
		this.observer = observer;
	}

	@Override
	public final void run() {
		observer.activity.updateTitle();
		observer.activity.adapter.notifyDataSetChanged();
		if (!observer.activity.daily.isMyDaily(observer.activity)) {
			observer.activity.moreButton.setVisibility(View.GONE);
		} else {
			observer.activity.moreButton.setVisibility(View.VISIBLE);
		}
		if (observer.activity.actionBoard != null
				&& observer.activity.actionBoard.title != null
				&& observer.activity.actionBoard.title.equals("board_with_share")) {
			observer.activity.actionBoard.dismiss();
		}
	}
}

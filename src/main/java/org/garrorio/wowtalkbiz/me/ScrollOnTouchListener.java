/*
 * On every touch, schedules the activity's scrollView to scroll to its bottom 300 ms later. It
 * returns false, so the touched view still handles the event itself.
 */
package org.garrorio.wowtalkbiz.me;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class ScrollOnTouchListener implements View.OnTouchListener
{
	public final InputStatusActivity activity;

	public ScrollOnTouchListener(InputStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				ScrollOnTouchListener.this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
			}
		}, 300L);
		return false;
	}
}

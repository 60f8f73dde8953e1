/*
 * Enlarges the tap area of a DailyReportSubmissionStatusActivity's userSelectArrow. It reads the
 * arrow's hit rectangle, grows it by 100 pixels on each side and installs a TouchDelegate on the
 * given view. Touches inside the larger area are then passed to the arrow.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.report.DailyReportSubmissionStatusActivity;

/**
 * Widens a touch target.
 */
public final class PayloadRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    @Override
    public final void run() {
        Rect rect = new Rect();
        DailyReportSubmissionStatusActivity dailyReportSubmissionStatusActivity = (DailyReportSubmissionStatusActivity) this.owner;
        // getHitRect gives coordinates in the arrow's parent, so the payload view must be that
        // parent for the delegate area to line up.
        dailyReportSubmissionStatusActivity.userSelectArrow.getHitRect(rect);
        // A 40 by 40 rectangle at (10,10)-(50,50) becomes (-90,-90)-(150,150).
        rect.top -= 100;
        rect.left -= 100;
        rect.bottom += 100;
        rect.right += 100;
        TouchDelegate touchDelegate = new TouchDelegate(rect, dailyReportSubmissionStatusActivity.userSelectArrow);
        View view = (View) this.payload;
        view.setTouchDelegate(touchDelegate);
    }

    public PayloadRunnable(DailyReportSubmissionStatusActivity activity, View view) {
        this.kind = 1;
        this.owner = activity;
        this.payload = view;
    }
}

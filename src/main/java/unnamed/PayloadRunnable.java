package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.report.DailyReportSubmissionStatusActivity;

/**
 * kind selects the behaviour and is fixed by the constructor used: 0 dispatches one queued post, 1
 * widens a touch target.
 */
public final class PayloadRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public PayloadRunnable(EventDispatcher eventDispatcher) {
        this.kind = 0;
        this.owner = eventDispatcher;
        this.payload = new PeriodBinding(0);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MessageEnvelope envelope = ((PeriodBinding) this.payload).poll();
                // Each run expects exactly one queued envelope; an empty queue throws rather than
                // doing nothing.
                if (envelope == null) {
                    throw new IllegalStateException("No pending post available");
                }
                ((EventDispatcher) this.owner).dispatch(envelope);
                return;
            default:
                // Widens the touch area of the activity's target view by 100px on every side.
                Rect rect = new Rect();
                DailyReportSubmissionStatusActivity dailyReportSubmissionStatusActivity = (DailyReportSubmissionStatusActivity) this.owner;
                // Reads the view's current bounds, so this must run after layout. For example, a
                // 40x40 rect becomes 240x240.
                dailyReportSubmissionStatusActivity.touchTargetView.getHitRect(rect);
                rect.top -= 100;
                rect.left -= 100;
                rect.bottom += 100;
                rect.right += 100;
                TouchDelegate touchDelegate = new TouchDelegate(rect, dailyReportSubmissionStatusActivity.touchTargetView);
                View view = (View) this.payload;
                // The delegate is set on the payload view, which then routes touches in the
                // enlarged area to the target.
                view.setTouchDelegate(touchDelegate);
                return;
        }
    }

    public PayloadRunnable(DailyReportSubmissionStatusActivity activity, View view) {
        this.kind = 1;
        this.owner = activity;
        this.payload = view;
    }
}

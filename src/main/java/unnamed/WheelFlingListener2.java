/*
 * Turns a fling on the wheel view into a repeated scroll step. Each fling stops any earlier one,
 * then schedules a FlingRunnable built from the vertical velocity. The executor is shared by every
 * instance, and the future is kept on the view so it can be cancelled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.garrorio.wowtalkbiz.widget.wheelview.MyWheelView;

public final class WheelFlingListener2 extends GestureDetector.SimpleOnGestureListener {
    public final MyWheelView wheelView;
    /**
     * A single thread runs every wheel's fling steps, so steps from different wheels never run at
     * the same time.
     */
    private static final ScheduledExecutorService FLING_EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    public WheelFlingListener2(MyWheelView myWheelView) {
        this.wheelView = myWheelView;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        MyWheelView myWheelView = this.wheelView;
        // Stopping first means a new fling replaces the old one instead of running alongside it.
        myWheelView.stopFling();
        // Only the vertical velocity f2 is used; horizontal motion is ignored.
        MyWheelView.FlingRunnable flingRunnable = new MyWheelView.FlingRunnable(myWheelView, f2);
        ScheduledExecutorService newSingleThreadScheduledExecutor = FLING_EXECUTOR;
        // Runs at once, then 5 ms after each run finishes, on a shared single-thread executor.
        myWheelView.flingFuture = newSingleThreadScheduledExecutor.scheduleWithFixedDelay(flingRunnable, 0L, 5L, TimeUnit.MILLISECONDS);
        // Returning true consumes the fling event.
        return true;
    }
}

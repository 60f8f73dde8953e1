/*
 * Gesture listener that turns a fling on the wheel view into a repeating task driven by the
 * fling's vertical velocity.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

import java.util.concurrent.TimeUnit;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
        wheelView.a();
        // The task starts at once and reruns 5 ms after each run ends. The returned future is
        // stored on the view, and returning true consumes the fling.
        wheelView.p = wheelView.o.scheduleWithFixedDelay(new FlingRunnable(wheelView, velocityY), 0, 5, TimeUnit.MILLISECONDS);
        return true;
    }

}

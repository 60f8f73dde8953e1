/*
 * Checks that InterceptLinearLayout withholds a tap from its child while intercepting, and passes
 * it through otherwise. touchesReachingChild builds a 100x100 row with one full-size child that
 * counts its touches, sets the switch, dispatches one ACTION_DOWN at (10,10) and returns the
 * count: 0 with multi-select on, 1 with it off.
 */
package org.garrorio.wowtalkbiz.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.Interceptable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterceptLinearLayoutTest {

    /** A tap on the child while the row is switched the way the message adapter switches it. */
    private static int touchesReachingChild(boolean multiSelect) {
        InterceptLinearLayout row = new InterceptLinearLayout(RuntimeEnvironment.getApplication());
        View child = new View(row.getContext());
        // The count is an array so the lambda can change it; the listener returns true, so each
        // touch it sees is consumed.
        int[] touches = {0};
        child.setOnTouchListener((v, e) -> ++touches[0] > 0);
        row.addView(child, 100, 100);
        // Measuring and laying out give the child bounds under (10,10); without bounds, the down
        // would reach no child.
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 100, 100);
        Object itemView = row;
        // The switch goes through Interceptable, as the adapter's cast does, so the row only takes
        // it if it implements that interface.
        if (itemView instanceof Interceptable) {
            ((Interceptable) itemView).setIntercept(multiSelect);
        }
        MotionEvent down = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
        row.dispatchTouchEvent(down);
        down.recycle();
        return touches[0];
    }

    @Test
    public void multiSelectKeepsTouchesFromTheRowsChildren() {
        assertEquals(0, touchesReachingChild(true));
        assertEquals(1, touchesReachingChild(false));
    }
}

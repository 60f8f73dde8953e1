/*
 * Passes touch events to the gesture detector only while the touched view, cast to Checkable,
 * reports itself checked. Otherwise it returns false, so the view's own touch handling still runs.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

public final class CheckedTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public CheckedTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled;
        if (((Checkable) view).isChecked()) {
            handled = gestureDetector.onTouchEvent(event);
        } else {
            handled = false;
        }

        return handled;
    }
}

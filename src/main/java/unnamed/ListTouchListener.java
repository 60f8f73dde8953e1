/*
 * Hides the soft keyboard of PickDeptAndGroupActivity's search field when a touch starts on the
 * view, without consuming the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;

public final class ListTouchListener implements View.OnTouchListener {
    public final PickDeptAndGroupActivity activity;

    public ListTouchListener(PickDeptAndGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN acts, so one gesture hides the keyboard once rather than on every move
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewTextHelper.hideKeyboardFromView(activity.searchEdit);
        }
        return false;
    }
}

package unnamed;

import android.view.MotionEvent;
import android.view.View;

import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;

public final class OrganizationTouchListener implements View.OnTouchListener {
    public final OrganizationActivity activity;

    public OrganizationTouchListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        OrganizationActivity activity = this.activity;
        // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    activity.lastY = event.getY();
                }
            } else {
                // Only an upward swipe of more than 25 px hides the keyboard.
                float lastY = activity.lastY;
                float downY = activity.downY;
                // Downward swipes are excluded first. For example, downY 300 and lastY 260 give
                // -40, which hides the keyboard. lastY is reset on the down event, so a tap
                // without movement gives 0 and does not hide the keyboard.
                if (!(lastY - downY > 0.0F) || !(Math.abs(lastY - downY) > 25.0F)) {
                    float moveY = activity.lastY;
                    float startY = activity.downY;
                    if (moveY - startY < 0.0F && Math.abs(moveY - startY) > 25.0F) {
                        ViewTextHelper.hideKeyboard(activity, activity.searchBox);
                    }
                }
            }
        } else {
            activity.downY = event.getY();
            activity.lastY = event.getY();
        }
        // Returning false lets the view below still receive and handle the touch.
        return false;
    }
}

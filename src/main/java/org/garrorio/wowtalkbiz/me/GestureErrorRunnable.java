/*
 * Resets the PIN gesture screen after a gesture error. It clears the drawn pattern, accepts input
 * again, and shows the pincode_gesture_error text in red with the count from
 * AppPreferences.getPinCodeTimes() filled in.
 */
package org.garrorio.wowtalkbiz.me;

import android.view.View;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

public final class GestureErrorRunnable implements Runnable {
    public final PinGestureLockActivity activity;

    public GestureErrorRunnable(PinGestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PinGestureLockActivity act = activity;
        act.patternView.clearPattern();
        act.patternView.setInputEnabled(true);
        TextView view = act.checkNoteView;
        String format = act.getResources().getString(R.string.pincode_gesture_error);
        int value = AppPreferences.getPinCodeTimes();
        // The format string must take one integer argument; for example, a stored count of 3
        // appears as 3 in the text.
        view.setText(String.format(format, value));
        act.checkNoteView.setTextColor(act.getResources().getColor(R.color.red));
        act.checkNoteView.setVisibility(View.VISIBLE);
    }
}

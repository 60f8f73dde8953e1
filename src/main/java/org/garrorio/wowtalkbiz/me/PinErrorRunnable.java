/*
 * A Runnable built either for the keyboard lock or for the gesture validation screen. The
 * constructor used sets one field and leaves the other null. run takes the gesture path when
 * validateActivity is set, and the keyboard path otherwise. Both paths show the stored attempt
 * count, which the caller has already decremented.
 */
package org.garrorio.wowtalkbiz.me;

import android.view.View;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

/**
 * Posted after a wrong PIN or gesture. It shows the remaining attempt count in red and clears the
 * typed digits, or the drawn pattern.
 */
public final class PinErrorRunnable implements Runnable {
    public final PinKeyboardListener listener;
    public final PinGestureValidateActivity validateActivity;

    public PinErrorRunnable(PinKeyboardListener listener) {
        this.listener = listener;
        this.validateActivity = null;
    }

    public PinErrorRunnable(PinGestureValidateActivity validateActivity) {
        this.listener = null;
        this.validateActivity = validateActivity;
    }

    @Override
    public final void run() {
        if (validateActivity != null) {
            PinGestureValidateActivity activity = validateActivity;
            // The pattern is cleared and input is turned back on before the note changes, so the
            // user can draw again.
            activity.patternView.clearPattern();
            activity.patternView.setInputEnabled(true);
            TextView noteView = activity.noteView;
            noteView.setText(activity.getString(R.string.pincode_gesture_error, AppPreferences.getPinCodeTimes()));
            noteView.setTextColor(activity.getResources().getColor(R.color.red));
            noteView.setVisibility(View.VISIBLE);
            return;
        }
        PinCodeLockActivity activity = listener.activity;
        activity.noteView.setText(String.format(activity.getResources().getString(
                R.string.pincode_password_error), AppPreferences.getPinCodeTimes()));
        activity.noteView.setTextColor(listener.activity.getResources().getColor(R.color.red));
        activity.noteView.setVisibility(View.VISIBLE);
        // Clearing the keypad text empties the entered PIN, ready for the next attempt.
        activity.keyboardView.setCurText("");
    }
}

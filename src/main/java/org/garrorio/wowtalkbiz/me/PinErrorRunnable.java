package org.garrorio.wowtalkbiz.me;

import android.view.View;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

/**
 * Posted after a wrong PIN. It shows the remaining attempt count in red and clears the typed
 * digits.
 */
public final class PinErrorRunnable implements Runnable {
    public final PinKeyboardListener listener;

    public PinErrorRunnable(PinKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        PinCodeLockActivity activity = listener.activity;
        activity.noteView.setText(String.format(activity.getResources().getString(
                R.string.pincode_password_error), AppPreferences.getPinCodeTimes()));
        activity.noteView.setTextColor(listener.activity.getResources().getColor(R.color.red));
        activity.noteView.setVisibility(View.VISIBLE);
        // Clears the entry so the next attempt starts from zero digits.
        activity.keyboardView.setCurText("");
    }
}

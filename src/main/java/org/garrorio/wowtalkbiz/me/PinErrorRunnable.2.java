package org.garrorio.wowtalkbiz.me;

import android.widget.TextView;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

public final class PinErrorRunnable implements Runnable
{
    public final PinGestureValidateActivity.ValidateHandler handler;

    public PinErrorRunnable(PinGestureValidateActivity.ValidateHandler validateHandler) {
        this.handler = validateHandler;
    }

    @Override
    public final void run() {
        this.handler.activity.patternView.clearPattern();
        PinGestureValidateActivity activity = this.handler.activity;
        activity.patternView.setInputEnabled(true);
        TextView noteView = activity.noteView;
        noteView.setText(activity.getString(R.string.pincode_gesture_error, new Object[] { AppPreferences.getPinCodeTimes() }));
        activity.noteView.setTextColor(activity.getResources().getColor(R.color.red));
        activity.noteView.setVisibility(0);
    }
}

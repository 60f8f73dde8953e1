package org.garrorio.wowtalkbiz.me;

import android.view.View;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

public final class GestureErrorRunnable implements Runnable {
    public final PinGestureLockActivity.PatternListenerImpl listener;

    public GestureErrorRunnable(PinGestureLockActivity.PatternListenerImpl listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        PinGestureLockActivity.PatternListenerImpl patternListener = listener;
        patternListener.activity.patternView.clearPattern();
        PinGestureLockActivity act = patternListener.activity;
        act.patternView.setInputEnabled(true);
        TextView view = act.checkNoteView;
        String format = act.getResources().getString(R.string.pincode_gesture_error);
        int value = AppPreferences.getPinCodeTimes();
        // pincode_gesture_error must take one integer placeholder for the count from
        // getPinCodeTimes.
        view.setText(String.format(format, value));
        act.checkNoteView.setTextColor(act.getResources().getColor(R.color.red));
        act.checkNoteView.setVisibility(View.VISIBLE);
    }
}

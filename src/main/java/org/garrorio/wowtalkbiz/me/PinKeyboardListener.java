/*
 * Checks PIN keypad input for PinCodeLockActivity and keeps the remaining-attempt counter in
 * AppPreferences up to date.
 */
package org.garrorio.wowtalkbiz.me;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

public final class PinKeyboardListener implements PinKeyboardNumberView.KeyboardClickListener {
    public final PinCodeLockActivity activity;

    public PinKeyboardListener(PinCodeLockActivity activity) {
        this.activity = activity;
    }

    /**
     * Called with the whole current text, and the thumb dots show its length. Nothing is checked
     * until exactly 4 digits are entered.
     */
    @Override
    public final void onInput(String text) {
        activity.thumbView.setLength(text.length());
        if (text.length() == 4) {
            if (text.equals(AppPreferences.getInstance(activity.getBaseContext()).getPinCodePassword())) {
                AppPreferences.setPinCodeTimes(3);
                activity.finish();
            } else {
                int picCodeTimes = AppPreferences.getPinCodeTimes();
                // A wrong PIN uses up one attempt. If the count was 3, it becomes 2 and the error
                // shows after a shake. If it was 1, it becomes 0 and the relogin dialog opens with
                // no shake.
                picCodeTimes--;
                AppPreferences.setPinCodeTimes(picCodeTimes);
                if (picCodeTimes <= 0) {
                    activity.showForgotPinDialog();
                } else {
                    Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.pin_password_shake);
                    activity.thumbView.startAnimation(shakeAnimation);
                    // PinErrorRunnable shows the new count and clears the digits 250 ms later.
                    activity.noteView.postDelayed(new PinErrorRunnable(this), 250);
                }
            }
        }
    }
}

/*
 * EditText that catches Back before the input method sees it. When a listener is set, it calls
 * handleBackKey on the CustomReviewBottomPopup reached through the listener's target and consumes
 * the key.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import org.garrorio.wowtalkbiz.widget.popup.CustomReviewBottomPopup;

import unnamed.AppointmentItemClickListener;

public class EditTextWithBackKey extends AppCompatEditText {

    /**
     * While null, Back is not intercepted.
     */
    public BackKeyListener backListener;

    public EditTextWithBackKey(Context context) {
        super(context);
    }

    public EditTextWithBackKey(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextWithBackKey(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The event action is not checked, so handleBackKey runs for both the down and the up of
        // one press.
        if (keyCode == KeyEvent.KEYCODE_BACK && backListener != null) {
            // let the review popup handle the back key
            ((CustomReviewBottomPopup) ((AppointmentItemClickListener) backListener).target).handleBackKey();
            return true;
        }

        // Returning false lets the key go on to the input method and normal dispatch.
        return false;
    }

    /**
     * The listener must be an AppointmentItemClickListener whose target is a
     * CustomReviewBottomPopup, or the cast in onKeyPreIme throws.
     */
    public void setBackListener(BackKeyListener l) {
        this.backListener = l;
    }

    public interface BackKeyListener {
    }
}

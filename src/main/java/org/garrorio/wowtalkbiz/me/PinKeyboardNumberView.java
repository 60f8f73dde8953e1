/*
 * A numeric keypad view whose digit keys append to an internal string and whose delete key
 * shortens it. Each change is pushed whole to the registered KeyboardClickListener, so the owner
 * always receives the full current entry rather than single keystrokes. Owners can overwrite the
 * text with setCurText, and they can block keys with setInputEnabled, for example while showing an
 * error.
 */
package org.garrorio.wowtalkbiz.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.garrorio.wowtalkbiz.R;

import unnamed.DispatchAdapter;

public class PinKeyboardNumberView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the digits entered so far. It starts empty and never holds anything but digit
     * characters appended here or a value given through setCurText.
     */
    public String curText = "";
    public KeyboardClickListener listener;
    /**
     * Checked at the top of onClick; when false, taps change nothing and trigger no callback.
     */
    public boolean inputEnabled;
    public interface KeyboardClickListener {
        /**
         * Receives the whole current string after each change, not just the key pressed.
         */
        public abstract void onInput(String value);
    }

    public PinKeyboardNumberView(Context context) {
        this(context, null);
    }

    public PinKeyboardNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinKeyboardNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this view as the root attaches the keypad layout as its child, so the key
        // views below are found inside it.
        View view = View.inflate(context, R.layout.keyboard_number, this);

        view.findViewById(R.id.id_lay_keyboard_number_0).setOnClickListener(this);
        view.findViewById(R.id.id_lay_keyboard_number_1).setOnClickListener(this);
        view.findViewById(R.id.id_lay_keyboard_number_2).setOnClickListener(this);
        view.findViewById(R.id.id_lay_keyboard_number_3).setOnClickListener(this);
        view.findViewById(R.id.id_lay_keyboard_number_4).setOnClickListener(this);
        view.findViewById(R.id.id_lay_keyboard_number_5).setOnClickListener(this);
        view.findViewById(R.id.id_lay_keyboard_number_6).setOnClickListener(this);
        view.findViewById(R.id.id_lay_keyboard_number_7).setOnClickListener(this);
        view.findViewById(R.id.id_lay_keyboard_number_8).setOnClickListener(this);
        view.findViewById(R.id.id_lay_keyboard_number_9).setOnClickListener(this);
        view.findViewById(R.id.id_lay_keyboard_delete).setOnClickListener(this);
        // Keys are live as soon as the view is built.
        inputEnabled = true;
    }

    private void getCurText() {
        // Changes made before a listener is registered are not replayed later.
        if (null != listener) {
            listener.onInput(curText);
        }
    }

    /**
     * Lets the owner reset or replace the entry, for example clearing it to an empty string after
     * a wrong code, and notifies the listener just like a keypress.
     */
    public void setCurText(String value) {
        this.curText = value;
        getCurText();
    }

    public void setOnKeyboardClick(KeyboardClickListener listener) {
        this.listener = listener;
    }

    public void setInputEnabled(boolean value) {
        this.inputEnabled = value;
    }

    @Override
    public void onClick(View v) {
        // A disabled keypad silently drops the tap.
        if (!inputEnabled) return;
        switch (v.getId()) {
            case R.id.id_lay_keyboard_number_0:
                // Example: with curText "12", tapping 3 makes it "123", and the listener receives
                // "123".
                curText += "0";
                getCurText();
                break;
            case R.id.id_lay_keyboard_number_1:
                curText += "1";
                getCurText();
                break;
            case R.id.id_lay_keyboard_number_2:
                curText += "2";
                getCurText();
                break;
            case R.id.id_lay_keyboard_number_3:
                curText += "3";
                getCurText();
                break;
            case R.id.id_lay_keyboard_number_4:
                curText += "4";
                getCurText();
                break;
            case R.id.id_lay_keyboard_number_5:
                curText += "5";
                getCurText();
                break;
            case R.id.id_lay_keyboard_number_6:
                curText += "6";
                getCurText();
                break;
            case R.id.id_lay_keyboard_number_7:
                curText += "7";
                getCurText();
                break;
            case R.id.id_lay_keyboard_number_8:
                curText += "8";
                getCurText();
                break;
            case R.id.id_lay_keyboard_number_9:
                curText += "9";
                getCurText();
                break;
            case R.id.id_lay_keyboard_delete:
                // Delete on an empty entry does nothing and sends no callback.
                if (!"".equals(curText)) {
                    // The shortened result replaces curText before the listener is told.
                    curText = DispatchAdapter.trimEnd(1, 0, curText);
                    getCurText();
                }
                break;
            default:
                break;
        }
    }
}

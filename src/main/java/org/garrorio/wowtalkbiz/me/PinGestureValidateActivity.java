/*
 * Checks a drawn gesture against the stored lock pattern and routes on success according to the
 * validate_from extra. The attempt counter lives in AppPreferences and is shared with the other
 * lock screens. A correct pattern resets it to 3. Each wrong pattern lowers it by one. Once it
 * reaches zero, a non-cancelable relogin dialog replaces further input, both right away and on
 * every resume.
 */
package org.garrorio.wowtalkbiz.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.ActivityClickRouter;
import unnamed.AlertDialogBuilder;
import unnamed.ClickDispatcher2;

public class PinGestureValidateActivity extends BaseActivity implements View.OnClickListener {

    public PinGesturePatternView patternView;
    public TextView noteView;
    public int validateFrom;
    public AppPreferences pinManager;

    public static final int NO_VALIDATE_FROM = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_gesture_modify);
        // Defaults to -1 when the extra is absent, which matches neither success branch below.
        validateFrom = getIntent().getIntExtra("validate_from", -1);
        pinManager = AppPreferences.getInstance(this);

        TextView titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText(R.string.pincode_gesture_validate);
        TextView rightView = (TextView) findViewById(R.id.title_right_1_btn);
        rightView.setText(R.string.pincode_title_forget);
        rightView.setTextColor(getResources().getColor(R.color.blue));
        patternView = (PinGesturePatternView) findViewById(R.id.check_pattern);
        // The listener is a field initializer, so it already exists by the time onCreate runs.
        patternView.setOnPatternListener(patternListener);
        noteView = (TextView) findViewById(R.id.pin_note);

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        findViewById(R.id.title_right_1_btn).setOnClickListener(this);
    }

    public final PinGesturePatternView.PatternListener patternListener = new PinGesturePatternView.PatternListener() {
        @Override
        public void onPatternDetected(final ArrayList cells) {
            String gesture = PinGesturePatternView.toPatternString(cells);
            AppPreferences pinCodeManager = AppPreferences.getInstance(getBaseContext());
            // The pattern view's cells are serialized and compared to the stored password string;
            // any mismatch counts as a failed attempt.
            if (gesture.equals(pinCodeManager.getStoredPincodePassword())) {
                // Restores the full count so earlier misses don't carry over to the next
                // validation.
                pinManager.setPinCodeTimes(3);
                // Value 1 (modify from PinSettingActivity) goes on to PinSelectActivity. Value 2
                // (turning the lock off) returns RESULT_OK to request 1001 there. Any other value
                // leaves this screen open.
                if (validateFrom == 1) {
                    Intent intent = new Intent();
                    intent.setClass(PinGestureValidateActivity.this, PinSelectActivity.class);
                    startActivity(intent);
                    finish();
                } else if (validateFrom == 2) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                // wrong pattern: count down the remaining attempts
                int times = pinManager.getPinCodeTimes() - 1;
                // Stored before branching, so the reduced count survives leaving the screen.
                // Example: 3 becomes 2, then 1, and the third miss gives 0 and opens the dialog.
                pinManager.setPinCodeTimes(times);
                if (times > 0) {
                    // Input stays disabled until PinErrorRunnable runs 250 ms later.
                    patternView.setInputEnabled(false);
                    Runnable r = new PinErrorRunnable(PinGestureValidateActivity.this);
                    patternView.postDelayed(r, 250L);
                } else {
                    showForgotDialog();
                }
            }
        }
    };

    public final void showForgotDialog() {
        // Disabling input first keeps further patterns from reaching the listener while the dialog
        // is up.
        patternView.setInputEnabled(false);
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.title = "";
        builder.setMessage(R.string.pincode_gesture_forget_note_2);
        builder.setPositiveButton(R.string.pincode_relogin);
        builder.positiveListener = new ActivityClickRouter(this, 21);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_right_1_btn:
                AlertDialogBuilder dlgBuilder = new AlertDialogBuilder(this);
                dlgBuilder.title = "";
                dlgBuilder.setMessage(R.string.pincode_gesture_forget_note_1);
                dlgBuilder.setPositiveButton(R.string.pincode_relogin);
                dlgBuilder.positiveListener = new ClickDispatcher2(this, 25);
                // The forget dialog cannot be dismissed by cancel, so the only way out is the
                // relogin button.
                dlgBuilder.showCancelable(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        int times = pinManager.getPinCodeTimes();
        // Reopening the screen with the counter already at zero shows the relogin dialog again
        // instead of accepting patterns.
        if (times <= 0) {
            showForgotDialog();
        }
    }
}

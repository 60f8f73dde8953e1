/*
 * Unlocks with the 4-digit PIN entered on the number keyboard, with the thumb view mirroring each
 * keystroke. A correct entry resets the remaining tries to 3 and then either opens
 * PinSelectActivity or returns RESULT_OK, depending on the "validate_from" extra. A wrong entry
 * decrements the stored count. While tries remain, it shakes the dots and shows the count. At zero
 * it locks the keyboard behind a re-login dialog. onResume checks the same count again, so the
 * locked state carries over when the screen is reopened.
 */
package org.garrorio.wowtalkbiz.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.ActionClickListener3;
import unnamed.AlertDialogBuilder;
import unnamed.DispatchClickListener;

/**
 * Checks a 4-digit entry against the stored PIN. A persisted count of remaining tries is shared
 * through AppPreferences.
 */
public class PinCodeValidateActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public AppPreferences userManager;

    /**
     * From the "validate_from" extra, default -1; values other than 1 or 2 reset the counter on
     * success but leave this screen open.
     */
    public int validateFrom;

    public PinKeyboardNumberView keyboardView; // 数字键盘view
    public PinCodeThumbView thumbView; // 密码展示view
    public TextView errorNoteView;

    public final PinKeyboardNumberView.KeyboardClickListener keyListener = new PinKeyboardNumberView.KeyboardClickListener() {
        @Override
        public void onInput(String str) {
            // password
            thumbView.setLength(str.length());

            // validate password once all four digits are entered
            if (str.length() == 4) {
                AppPreferences.getInstance(getBaseContext()).getClass();
                // Plain string equality: a null stored PIN never matches, and the entry never
                // equals it.
                String pincodePassword = AppPreferences.getPinCodePassword();
                if (str.equals(pincodePassword)) {
                    userManager.getClass();
                    // Any success restores the full three tries.
                    AppPreferences.setPinRemainingTries(3);
                    if (validateFrom == 1) {
                        Intent intent = new Intent();
                        intent.setClass(PinCodeValidateActivity.this, PinSelectActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (validateFrom == 2) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else {
                    //check the error number of times
                    userManager.getClass();
                    int errorCount = AppPreferences.getPinRemainingTries();
                    // With 3 stored tries, the first miss stores 2 and shows 2 in the error text;
                    // the miss that stores 0 skips the shake and opens the dialog.
                    errorCount = errorCount - 1; // false one time.
                    userManager.getClass();
                    AppPreferences.setPinRemainingTries(errorCount);

                    if (errorCount > 0) {
                        // shake animation
                        Animation shake = AnimationUtils.loadAnimation(PinCodeValidateActivity.this, R.anim.pin_password_shake);
                        thumbView.startAnimation(shake);

                        errorNoteView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The count shown is read again from preferences when the runnable
                                // runs, not taken from errorCount.
                                errorNoteView.setText(String.format(getResources().getString(R.string.pincode_password_error), userManager.getPinRemainingTries()));
                                errorNoteView.setTextColor(getResources().getColor(R.color.red));
                                errorNoteView.setVisibility(View.VISIBLE);
                                //clean password
                                keyboardView.setCurText("");
                            }
                        }, 250);

                    } else {
                        showForgotPasswordDialog();
                    }
                }
            }
        }
    };

    public final void showForgotPasswordDialog() {
        // Stops further entries, so the counter cannot drop again while the dialog is up.
        keyboardView.setInputEnabled(false);

        AlertDialogBuilder alertDialog = new AlertDialogBuilder(PinCodeValidateActivity.this);
        alertDialog.title = "";
        alertDialog.setMessage(R.string.pincode_password_forget_note_1);
        alertDialog.setPositiveButton(R.string.pincode_relogin);
        alertDialog.positiveClickListener = new ActionClickListener3(PinCodeValidateActivity.this, 17);
        alertDialog.show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // reload error number
        userManager.getClass();
        // Covers returning to the screen after tries ran out, including values below zero.
        if(AppPreferences.getPinRemainingTries() <= 0){
            showForgotPasswordDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_password_modify);

        Intent intent = getIntent();
        validateFrom = intent.getIntExtra("validate_from", -1);
        // Assigned here, before onResume and before any key can reach keyListener, both of which
        // use it.
        userManager = AppPreferences.getInstance(this);

        TextView titleView = findViewById(R.id.title_tv);
        titleView.setText(R.string.pincode_password_validate);

        // ActionBar Right 1
        TextView rightButton = findViewById(R.id.title_right_1_btn);
        rightButton.setText(R.string.pincode_title_forget);

        keyboardView = findViewById(R.id.keyboard_number);
        keyboardView.setOnKeyboardClick(keyListener);

        thumbView = findViewById(R.id.pin_thumb);
        errorNoteView = findViewById(R.id.input_note);

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            // The title's right button is the "forgot" entry point; it opens the re-login dialog
            // without changing the counter.
            case R.id.title_right_1_btn: {

                AlertDialogBuilder alertDialog = new AlertDialogBuilder(PinCodeValidateActivity.this);
                alertDialog.title = "";
                alertDialog.setMessage(R.string.pincode_gesture_forget_note_1);
                alertDialog.setPositiveButton(R.string.pincode_relogin);
                alertDialog.positiveClickListener = new DispatchClickListener(PinCodeValidateActivity.this, 19);
                alertDialog.showDialog(false);
                break;
            }
            default:
                break;
        }
    }
}

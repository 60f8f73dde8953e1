/*
 * Lock screen that opens by a gesture pattern or by the biometric prompt. A finished pattern is
 * turned into a string and compared with the same stored PIN value used by PIN entry. It shares
 * the persisted remaining-tries counter: success resets it to 3, a miss decrements it, and
 * reaching zero disables input behind a re-login dialog. onCreate shows and triggers the biometric
 * button only when the device can authenticate and the "biometric_on_off" preference is on;
 * otherwise it hides the button and clears the stored biometric flag. The back key is swallowed,
 * so the lock cannot be dismissed that way.
 */
package org.garrorio.wowtalkbiz.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.AlertDialogBuilder;
import unnamed.BiometricHelper;
import unnamed.ClickDispatcher3;
import unnamed.ClickHandler3;
import unnamed.GlideImageLoader;
import unnamed.PinMessageCallback;

public class PinGestureLockActivity extends BaseActivity implements PinMessageCallback, View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public AppPreferences userManager;

    public PinGesturePatternView patternView;
    public TextView checkNoteView;

    public ImageView contactPhoto;
    public BuddyDetail contactDetail;
    public TextView biometricButton;

    public final PinGesturePatternView.PatternListener patternListener = new PinGesturePatternView.PatternListener() {
        @Override
        public void onPatternDetected(ArrayList pattern) {
            // The pattern is compared as a string with the value from getPinCodePassword, the same
            // value PinCodeValidateActivity checks.
            String gesturePassword = PinGesturePatternView.toPatternString(pattern);
            AppPreferences.getInstance(getBaseContext()).getClass();
            String pincodePassword = AppPreferences.getPinCodePassword();
            if (gesturePassword.equals(pincodePassword)) {
                userManager.getClass();
                // A match restores three tries and closes the lock without setting a result.
                AppPreferences.setPinRemainingTries(3);
                finish();
            } else {
                //check the error number of times
                userManager.getClass();
                int errorCount = AppPreferences.getPinRemainingTries();
                errorCount = errorCount - 1; // false one time.
                userManager.getClass();
                AppPreferences.setPinRemainingTries(errorCount);
                // error password
                if (errorCount > 0) {
                    // Input stays disabled until GestureErrorRunnable runs 250 ms later with this
                    // activity.
                    patternView.setInputEnabled(false);
                    patternView.postDelayed(new GestureErrorRunnable(PinGestureLockActivity.this), 250);
                } else {
                    // This is the miss that brings the stored count to zero or below.
                    showForgotPasswordDialog();
                }
            }
        }
    };

    public final void showForgotPasswordDialog() {
        // Blocks further patterns while the re-login dialog is shown.
        patternView.setInputEnabled(false);

        AlertDialogBuilder alertDialog = new AlertDialogBuilder(PinGestureLockActivity.this);
        alertDialog.title = "";
        alertDialog.setMessage(R.string.pincode_gesture_forget_note_2);
        alertDialog.setPositiveButton(R.string.pincode_relogin);
        alertDialog.positiveClickListener = new ClickHandler3(PinGestureLockActivity.this, 19);
        alertDialog.show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        userManager.getClass();
        // Reopening the screen after tries ran out goes straight to the dialog.
        if(AppPreferences.getPinRemainingTries() <= 0){
            showForgotPasswordDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_gesture_check);
        // Set before the pattern listener or onResume can use it.
        userManager = AppPreferences.getInstance(this);

        TextView titleView = findViewById(R.id.title_tv);
        titleView.setText(R.string.pincode_title_unlock);

        contactPhoto = findViewById(R.id.contact_photo);
        checkNoteView = findViewById(R.id.check_note);
        patternView = findViewById(R.id.check_pattern);
        patternView.setOnPatternListener(patternListener);
        findViewById(R.id.gesture_forget).setOnClickListener(this);

        // photo avatar
        AppPreferences.getInstance(getBaseContext()).getClass();
        String userId = AppPreferences.getUid();
        // The avatar is the buddy record of the current user's uid, loaded with default_avatar_80
        // passed as the default image.
        contactDetail = ChatDatabase.getInstance(getBaseContext()).getBuddyDetail(userId);
        GlideImageLoader.loadBuddyAvatarWithDefault(com.bumptech.glide.Glide.with(this), contactPhoto, true, contactDetail, R.drawable.default_avatar_80);

        biometricButton = findViewById(R.id.buttonBiometricsLogin);
        biometricButton.setOnClickListener(this);
        // INVISIBLE keeps the button's space until the checks below pick VISIBLE or GONE.
        biometricButton.setVisibility(View.INVISIBLE);

        if (androidx.biometric.BiometricManager.from(this).canAuthenticate() == androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS) {
            userManager.getClass();
            // The stored switch is read directly from the preferences under the "biometric_on_off"
            // key, defaulting to false.
            if (AppPreferences.prefs.getBoolean("biometric_on_off",false)) {
                biometricButton.setVisibility(View.VISIBLE);
                // callOnClick runs the buttonBiometricsLogin case of onClick, so the prompt opens
                // as soon as the screen is created.
                biometricButton.callOnClick();
            } else {
                biometricButton.setVisibility(View.GONE);
                userManager.getClass();
                // When the switch is off, the stored biometric flag is still written as false.
                AppPreferences.setBiometricEnabled(false);
            }
        } else {
            biometricButton.setVisibility(View.GONE);
            userManager.getClass();
            // On devices that cannot authenticate, biometrics are turned off in preferences as
            // well as hidden.
            AppPreferences.setBiometricEnabled(false);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key's down event; every other key goes to the default handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onSuccess() {
        // Biometric success calls setPinCodeTimes(3) rather than setPinRemainingTries, then closes
        // the lock.
        AppPreferences.setPinCodeTimes(3);
        finish();
    }

    @Override
    public final void showMessage(String message) {
        // Shows the text passed to showMessage in a short toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesture_forget:{

                AlertDialogBuilder alertDialog = new AlertDialogBuilder(PinGestureLockActivity.this);
                alertDialog.title = "";
                alertDialog.setMessage(R.string.pincode_gesture_forget_note_1);
                alertDialog.setPositiveButton(R.string.pincode_relogin);
                // Unlike the lockout dialog, this one is shown with showDialog(false) and uses
                // ClickDispatcher3 with 23.
                alertDialog.positiveClickListener = new ClickDispatcher3(PinGestureLockActivity.this, 23);
                alertDialog.showDialog(false);
                break;
            }
            case R.id.buttonBiometricsLogin:
                String title = getResources().getString(R.string.biometric_security_popup_title);
                String subtitle = getResources().getString(R.string.biometric_security_popup_subtitle);
                String description = getResources().getString(R.string.biometric_security_popup_description);
                String negativeButton = getResources().getString(R.string.cancel);
                // The activity is passed for both of the last two arguments; it implements
                // PinMessageCallback, whose onSuccess and showMessage are defined above.
                BiometricHelper.showBiometricPrompt(title, subtitle, description, negativeButton, this, this);
                break;
            default:
                break;
        }
    }

}

/*
 * A lock screen that closes only when the user enters the right 4-digit PIN or passes biometric
 * authentication. It shows the user's avatar, looked up in ChatDatabase by the current uid.
 * PinKeyboardListener checks each input and updates the remaining-attempt count kept in
 * AppPreferences. This activity opens the relogin dialog once that count reaches zero, both on
 * resume and after a wrong entry. The Back key is swallowed, so the lock cannot be dismissed that
 * way.
 */
package org.garrorio.wowtalkbiz.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;

import com.bumptech.glide.Glide;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.ActivityClickRouter;
import unnamed.AlertDialogBuilder;
import unnamed.BiometricHelper;
import unnamed.ClickDispatcher2;
import unnamed.GlideImageLoader;
import unnamed.PinMessageCallback;

public class PinCodeLockActivity extends BaseActivity implements PinMessageCallback,
        View.OnClickListener {

    public static final int NO_FLAG = 0;

    public ImageView photoView;
    public TextView noteView;

    public BuddyDetail buddy;
    public AppPreferences account;

    public PinKeyboardNumberView keyboardView;
    public PinCodeThumbView thumbView;
    /**
     * Reads this activity's thumbView, noteView and keyboardView, and calls finish and
     * showForgotPinDialog on it.
     */
    public final PinKeyboardListener keyListener = new PinKeyboardListener(this);
    public TextView biometricButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin_password_lock);

        account = AppPreferences.getInstance(this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.pincode_title_unlock);

        photoView = findViewById(R.id.contact_photo);
        noteView = findViewById(R.id.check_note);

        AppPreferences.getInstance(getBaseContext());
        String myId = AppPreferences.getUid();
        buddy = ChatDatabase.getInstance(getBaseContext()).getBuddyDetail(myId);
        GlideImageLoader.loadBuddyAvatarWithDefault(Glide.with(this), photoView, true, buddy, R.drawable.default_avatar_80);

        keyboardView = findViewById(R.id.keyboard_number);
        keyboardView.setOnKeyboardClick(keyListener);

        thumbView = findViewById(R.id.pin_thumb);
        biometricButton = findViewById(R.id.buttonBiometricsLogin);
        biometricButton.setOnClickListener(this);
        // Starts hidden. updateBiometricState decides whether to show it.
        biometricButton.setVisibility(View.INVISIBLE);

        updateBiometricState();
        findViewById(R.id.pin_forget).setOnClickListener(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down, so the lock cannot be closed without unlocking. Other keys
        // go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSuccess() {
        // A successful unlock resets the attempt count to 3, the same value PinKeyboardListener
        // sets after a correct PIN.
        AppPreferences.setPinCodeTimes(3);
        finish();
    }

    @Override
    public final void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Attempts used up on an earlier visit still force the relogin dialog when the screen
        // comes back.
        if (AppPreferences.getPinCodeTimes() <= 0) {
            showForgotPinDialog();
        }
        updateBiometricState();
    }

    public final void showForgotPinDialog() {
        // Keypad input is turned off before the dialog opens, so no more PIN attempts can be made.
        keyboardView.setInputEnabled(false);
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.title = "";
        dialogBuilder.setMessage(R.string.pincode_password_forget_note_1);
        dialogBuilder.setPositiveButton(R.string.pincode_relogin);
        dialogBuilder.positiveListener = new ClickDispatcher2(this, 24);
        dialogBuilder.show();
    }
    /**
     * canAuthenticate() returning 0 is BiometricManager.BIOMETRIC_SUCCESS. This runs in both
     * onCreate and onResume, so the prompt can open on each resume.
     */
    public final void updateBiometricState() {
        if (BiometricManager.from(this).canAuthenticate() == 0
                && account.isBiometricOn()) {
            biometricButton.setVisibility(View.VISIBLE);
            // Opens the biometric prompt right away instead of waiting for a tap.
            biometricButton.callOnClick();
        }
        else {
            biometricButton.setVisibility(View.GONE);
            // If biometrics are not available, the user's biometric setting is switched off too,
            // so the button stays hidden on later checks.
            account.setBiometricOnOff(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pin_forget:
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                dialogBuilder.title = "";
                dialogBuilder.setMessage(R.string.pincode_gesture_forget_note_1);
                dialogBuilder.setPositiveButton(R.string.pincode_relogin);
                dialogBuilder.positiveListener = new ActivityClickRouter(this, 20);
                dialogBuilder.show(false);
                break;

            case R.id.buttonBiometricsLogin:
                //Call biometric prompt.
                BiometricHelper.showBiometricPrompt(getResources().getString(R.string.biometric_security_popup_title),
                        getResources().getString(R.string.biometric_security_popup_subtitle),
                        getResources().getString(R.string.biometric_security_popup_description),
                        getResources().getString(R.string.cancel), this, this);
                break;
        }
    }
}

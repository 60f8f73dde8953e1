/*
 * Security settings screen that turns the app lock on or off, picks numeric or gesture unlocking,
 * and toggles biometric unlocking. All state lives in AppPreferences: an on flag, the selection (0
 * none, 1 numeric, 2 gesture), the attempt counter and the biometric flag. Clicks launch setting
 * or validation screens. Their results come back through onActivityResult or onNewIntent into
 * savePin or a reset, and refreshLockState then redraws. A forced mode, set from the intent or by
 * SettingObserver, hides the back button and the toggle and swallows the back key until a lock
 * exists.
 */
package org.garrorio.wowtalkbiz.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.DispatchAdapter;
import unnamed.NotificationHelper;

public class PinSettingActivity extends BaseActivity implements View.OnClickListener {

    public View backButton;
    public View toggleLayout;
    public TextView forceSetText;
    public ImageView toggleIcon;
    public TextView pinCodeFlag;
    public TextView gestureFlag;
    public ImageView pinCodeIcon;
    public ImageView gestureIcon;
    public ViewGroup lockWayLayout;
    public ViewGroup modifyLayout;
    public View biometricDivider;
    public RelativeLayout biometricLayout;
    public ImageView biometricSwitch;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; its changes reach this
     * activity through ForceStateRefresher on the UI thread.
     */
    public final SettingObserver settingObserver = new SettingObserver(this);

    /**
     * True while a lock must be set; it is replaced by the intent extra on create or new intent,
     * and by the forced-lock preference whenever the observer fires.
     */
    public boolean forceSet;
    public AppPreferences pinManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_set);
        pinManager = AppPreferences.getInstance(this);
        Intent intent = getIntent();
        forceSet = intent.getBooleanExtra("pincode_force_set", false);
        if (forceSet) {
            NotificationHelper.onPinForceSet(this);
        }
        // An off lock that still has a method selected is cleared to 0, so the on flag set below
        // comes out false.
        if (!pinManager.isPinCodeOn()
                && pinManager.getPinCodeSelect() != 0) {
            pinManager.setPinCodeSelect(0);
        }

        backButton = findViewById(R.id.title_back_btn);
        TextView titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText(R.string.me_security_setting);

        toggleLayout = findViewById(R.id.layout_set_toggle);
        forceSetText = (TextView) findViewById(R.id.force_set_tv);
        toggleIcon = (ImageView) findViewById(R.id.set_toggle_iv);
        pinCodeFlag = (TextView) findViewById(R.id.pin_code_flag);
        gestureFlag = (TextView) findViewById(R.id.pin_gesture_flag);
        pinCodeIcon = (ImageView) findViewById(R.id.pin_code);
        gestureIcon = (ImageView) findViewById(R.id.pin_gesture);
        lockWayLayout = (ViewGroup) findViewById(R.id.lock_way_layout);
        modifyLayout = (ViewGroup) findViewById(R.id.modify_layout);

        biometricDivider = findViewById(R.id.biometric_divider);
        biometricLayout = (RelativeLayout) findViewById(R.id.biometric_layout);
        biometricSwitch = (ImageView) findViewById(R.id.biometric_switch);

        backButton.setOnClickListener(this);
        toggleIcon.setOnClickListener(this);
        pinCodeIcon.setOnClickListener(this);
        gestureIcon.setOnClickListener(this);
        biometricSwitch.setOnClickListener(this);

        findViewById(R.id.modify_password).setOnClickListener(this);
        findViewById(R.id.password_layout).setOnClickListener(this);
        findViewById(R.id.gesture_layout).setOnClickListener(this);
        findViewById(R.id.modify_layout).setOnClickListener(this);
        // After the step above, the on flag ends up true exactly when a method is selected.
        // Examples: on with 0 becomes off; off with 2 becomes 0 and off; on with 1 stays on.
        pinManager.setPinCodeOn(!(pinManager.getPinCodeSelect() == 0));
        refreshLockState();
        // Changes to this key reach settingObserver, which rereads the forced flag and redraws.
        ChatDatabase.registerObserver("dummy_server_on_off", null, settingObserver);
    }

    public final boolean isLockEnabled() {
        boolean isOn = pinManager.isPinCodeOn();
        int type = pinManager.getPinCodeSelect();
        // A lock switched on with no method yet (selection 0) does not count as enabled.
        return isOn && (1 == type || 2 == type);
    }

    public final void refreshLockState() {
        // Zero is BiometricManager.BIOMETRIC_SUCCESS. In any other case the whole biometric row is
        // hidden, and nothing here shows it again.
        boolean status = androidx.biometric.BiometricManager.from(this).canAuthenticate() == 0;
        if (status) {
            biometricSwitch.setSelected(AppPreferences.defaultPrefs.getBoolean("biometric_on_off", false));
        } else {
            biometricSwitch.setVisibility(View.GONE);
            biometricLayout.setVisibility(View.GONE);
            biometricDivider.setVisibility(View.GONE);
        }

        // Forced with no usable lock: the back button and toggle are hidden, a note is shown, and
        // the method list is forced open. Inside this branch isLockEnabled() is false, so the back
        // button is always GONE.
        if (forceSet && !isLockEnabled()) {
            backButton.setVisibility(isLockEnabled() ? View.VISIBLE : View.GONE);
            toggleLayout.setVisibility(View.GONE);
            forceSetText.setVisibility(View.VISIBLE);
            updateLockWay(true);
        } else {
            backButton.setVisibility(View.VISIBLE);
            toggleLayout.setVisibility(View.VISIBLE);
            forceSetText.setVisibility(View.GONE);
            updateLockWay(pinManager.isPinCodeOn());
        }
    }

    /**
     * Both methods are first reset to clickable chevrons with the modify row hidden. Then the
     * selected one, if any, is marked, made unclickable, and the modify row is shown. INVISIBLE
     * keeps layout space, so rows don't shift when the list closes.
     */
    public final void updateLockWay(boolean open) {
        toggleIcon.setSelected(open);
        if (open) {
            lockWayLayout.setVisibility(View.VISIBLE);
        } else {
            lockWayLayout.setVisibility(View.INVISIBLE);
        }
        pinCodeFlag.setVisibility(View.VISIBLE);
        pinCodeIcon.setImageResource(R.drawable.icon_special_chevron);
        pinCodeIcon.setClickable(true);
        gestureFlag.setVisibility(View.VISIBLE);
        gestureIcon.setImageResource(R.drawable.icon_special_chevron);
        gestureIcon.setClickable(true);
        modifyLayout.setVisibility(View.INVISIBLE);
        int type = pinManager.getPinCodeSelect();
        if (type == 1) {
            pinCodeFlag.setVisibility(View.INVISIBLE);
            pinCodeIcon.setImageResource(R.drawable.icon_24_selected);
            pinCodeIcon.setClickable(false);
            modifyLayout.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            gestureFlag.setVisibility(View.INVISIBLE);
            gestureIcon.setImageResource(R.drawable.icon_24_selected);
            gestureIcon.setClickable(false);
            modifyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(settingObserver);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        forceSet = intent.getBooleanExtra("pincode_force_set", false);
        // A forced request only redraws. Any other new intent is treated as a finished setup and
        // saved.
        if (forceSet) {
            NotificationHelper.onPinForceSet(this);
            refreshLockState();
        } else {
            String password = intent.getStringExtra("pincode_password");
            // With no pincode_select extra this saves selection 0 while still switching the lock
            // on.
            int status = intent.getIntExtra("pincode_select", 0);
            savePin(status, password);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 (numeric setup) saves selection 1. Request 1000 (gesture setup) saves 2.
        // Request 1001 (validation before switching off) clears the on flag, the selection and the
        // biometric flag together. Non-OK results change nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1002:
                {
                    String password = data.getStringExtra("pincode_password");
                    savePin(1, password);
                    break;
                }
                case 1000: {
                    String password = data.getStringExtra("pincode_password");
                    savePin(2, password);
                    break;
                }
                case 1001: {
                    pinManager.setPinCodeOn(false);
                    pinManager.setPinCodeSelect(0);
                    pinManager.setBiometricOnOff(false);
                    refreshLockState();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // While a lock is required but not yet set, the back key is ignored.
        if (forceSet && !isLockEnabled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // State is read once up front, so every branch acts on the values from before this click.
        boolean isOn = pinManager.isPinCodeOn();
        int type = pinManager.getPinCodeSelect();
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.set_toggle_iv: {
                // Switching off is refused with a toast while the forced-lock preference is true.
                // Otherwise biometric unlocking is cleared first. With no method the lock just
                // goes off; with a method the user must first pass validation, and result 1001
                // finishes the job.
                if (isOn) {
                    if (AppPreferences.defaultPrefs.getBoolean("pin_code_force_on_off", false)) {
                        Toast.makeText(PinSettingActivity.this,
                                R.string.pincode_force_toast, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        pinManager.setBiometricOnOff(false);
                        if (type == 0) {
                            pinManager.setPinCodeOn(false);
                            refreshLockState();
                        } else if (type == 2) {
                            intent.setClass(PinSettingActivity.this, PinGestureValidateActivity.class);
                            intent.putExtra("validate_from", 2);
                            startActivityForResult(intent, 1001);
                        } else if (type == 1) {
                            intent.setClass(PinSettingActivity.this, PinCodeValidateActivity.class);
                            intent.putExtra("validate_from", 2);
                            startActivityForResult(intent, 1001);
                        }
                    }
                } else {
                    // Switching on leaves the selection at 0, so the lock is not enabled until a
                    // method is set.
                    pinManager.setPinCodeOn(true);
                    pinManager.setPinCodeSelect(0);
                    refreshLockState();
                }
                break;
            }
            case R.id.gesture_layout:
            case R.id.pin_gesture: {
                // Setup runs only while no method is chosen; once one is selected, updateLockWay
                // makes its icon unclickable and this branch ignores the row.
                if (type == 0) {
                    intent.setClass(PinSettingActivity.this, PinGestureSettingActivity.class);
                    intent.putExtra("setting_from", 1);
                    startActivityForResult(intent, 1000);
                }
                break;
            }
            case R.id.modify_layout:
            case R.id.modify_password: {
                // Changing the lock first requires validating the current one; validate_from 1
                // leads on to PinSelectActivity.
                if (type == 2) {
                    intent.setClass(PinSettingActivity.this, PinGestureValidateActivity.class);
                    intent.putExtra("validate_from", 1);
                    startActivity(intent);
                } else if (type == 1) {
                    intent.setClass(PinSettingActivity.this, PinCodeValidateActivity.class);
                    intent.putExtra("validate_from", 1);
                    startActivity(intent);
                }
                break;
            }
            case R.id.password_layout:
            case R.id.pin_code: {
                if (type == 0) {
                    // 设置数字密码
                    intent.setClass(this, PinCodeSettingActivity.class);
                    intent.putExtra("setting_from", 1);
                    startActivityForResult(intent, 1002);
                }
                break;
            }
            case R.id.biometric_switch: {
                // Biometric unlocking can't be toggled without a chosen method. With one and the
                // lock on, the stored flag and the switch are flipped together.
                if (type == 0) {
                    Toast.makeText(PinSettingActivity.this,
                            R.string.pincode_force_toast, Toast.LENGTH_SHORT).show();
                    return;
                } else if (isOn) {
                    boolean status = AppPreferences.defaultPrefs.getBoolean("biometric_on_off", false);
                    biometricSwitch.setSelected(!status);
                    pinManager.setBiometricOnOff(!status);
                }
                break;
            }
            default:
                break;
        }
    }

    public final void savePin(int selection, String password) {
        pinManager.setPinCodeOn(true);
        String value = pinManager.encryptString(password);
        // An empty or null password keeps the previously stored one, while the selection and on
        // flag are still updated.
        if (!TextUtils.isEmpty(password)) {
            DispatchAdapter.putString(AppPreferences.defaultPrefs,
                    "pin_code_password", value);
        }
        pinManager.setPinCodeSelect(selection);
        // Resetting to 3 matches what PinGestureValidateActivity restores after a correct pattern,
        // so a new lock starts with full attempts.
        pinManager.setPinCodeTimes(3);
        ((WeldaBexApplication) getApplication()).pinForceShown = false;
        // The selection is stored before this redraw, so the new method shows as selected.
        refreshLockState();

        // The toast reuses the no-network layout but swaps in the success text and icon.
        View tipView = LayoutInflater.from(this).inflate(R.layout.no_network_toast_layout, null);
        TextView tipText = (TextView) tipView.findViewById(R.id.network_tv);
        ImageView infoImageView = (ImageView) tipView.findViewById(R.id.no_net_iv_ind);
        tipText.setText(R.string.pincode_set_success);
        infoImageView.setImageResource(R.drawable.pincode_success);

        Toast t = new Toast(this);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.setDuration(Toast.LENGTH_SHORT);
        t.setView(tipView);
        t.show();
    }
}

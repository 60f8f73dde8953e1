/*
 * Lets the user set a new password, either by choice or because a policy state forces it; that
 * state arrives as a PasswordPolicyType ordinal in the launching intent's extras. onCreate reads
 * the state, loads the length and pattern rules from AppPreferences and wires the back, save and
 * forgot-password views to onClick. Save checks both new entries against the stored policy or a
 * fixed pattern, then starts ChangePasswordTask on ThreadPools.highExecutor while the MessageBox
 * is shown. In a forced state the back key is blocked, and a receiver registered in onResume can
 * reload the rules or close the screen.
 */
package org.garrorio.wowtalkbiz.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.ChangePasswordTask;
import unnamed.ColorMath;
import unnamed.DeviceUtils;
import unnamed.DrawableResourceIds;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.MessageBox;
import unnamed.SqlArgs;
import unnamed.ThreadPools;
import unnamed.ToastUtils;

public class SettingPasswordActivity extends BaseActivity implements View.OnClickListener {

	public EditText oldPwdEdit, newPwdEdit, newPwdTwiceEdit;
    public TextView passwordTypeTip;
	public ImageButton backButton;
    public MessageBox progressHelper;
    public PwdPolicyReceiver policyReceiver;

    public enum PasswordPolicyType {
        POLICY_NONE,
        PASSWORD_EXPIRED,
        PASSWORD_FORMAT_VIOLATED,
        PASSWORD_INITIAL_VALUE,
        PASSWORD_FIRST_LOGIN
    }

    /**
     * POLICY_NONE means a voluntary change; any other value puts the screen in forced mode, which
     * hides back, shows the forgot link and swallows the back key. It is set in onCreate and
     * replaced by PwdPolicyReceiver.
     */
    public PasswordPolicyType policyType;

    // password format limitation
    public int minPasswordLength;
    /**
     * 0 by default; 1 switches the hint to the custom pattern text, and the value goes to
     * DeviceUtils.isValidPassword on save.
     */
    public int requiredPatternType;
    public String policyHint;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_setting_pwd);
    	getWindow().setFormat(PixelFormat.RGBA_8888);
    	getWindow().setBackgroundDrawable(null);
        policyReceiver = new PwdPolicyReceiver();
    	progressHelper = new MessageBox(this);
        Bundle bdl = getIntent().getExtras();
        int policyTypeVal = 0;
        if (bdl != null)
            policyTypeVal = bdl.getInt("password_policy_type");
        // Missing extras leave the ordinal at 0, which gives POLICY_NONE; an extra of 1 gives
        // PASSWORD_EXPIRED. A value outside 0 to 4 throws ArrayIndexOutOfBoundsException here.
        policyType = PasswordPolicyType.values()[policyTypeVal];
        // Has to run before passwordTypeTip.setText further down, because it is what fills
        // policyHint.
        loadPasswordPolicy();
    	
		backButton = (ImageButton) findViewById(R.id.title_back_btn);
		TextView title = (TextView)findViewById(R.id.title_tv);
		title.setText(R.string.set_password);
		TextView rightButton = (TextView)findViewById(R.id.title_right_1_btn);
		rightButton.setText(R.string.title_save);
		oldPwdEdit = (EditText)findViewById(R.id.old_pwd_et);
		newPwdEdit = (EditText)findViewById(R.id.new_pwd_et);
		newPwdTwiceEdit = (EditText)findViewById(R.id.new_pwd_twice_et);
		passwordTypeTip = (TextView) findViewById(R.id.password_type_tip);
        passwordTypeTip.setText(policyHint);
        TextView forgotPwdTextView = (TextView) findViewById(R.id.policy_forgot_pwd);
        if (policyType != PasswordPolicyType.POLICY_NONE) {
            // force password change activity, hide back button
            backButton.setVisibility(View.GONE);
            forgotPwdTextView.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            forgotPwdTextView.setVisibility(View.GONE);
        }

		// Only the two new-password fields get these filters, built with 32, the same upper bound
		// as the fallback regex in onClick; the old-password field is left unfiltered.
		InputFilter[] filter_10 = SqlArgs.createInputFilters(SettingPasswordActivity.this, 32);
		newPwdEdit.setFilters(filter_10);
		newPwdTwiceEdit.setFilters(filter_10);
		
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
        forgotPwdTextView.setOnClickListener(this);

        // Shows a failure toast for the four forced states; POLICY_NONE shows nothing.
        showPolicyAlert(policyType);

        // change password by Admin
        if(bdl!=null){
        	// In an admin-driven change the old password comes from the extras and its field is
        	// hidden, so the user enters only the new password twice; the forgot link is hidden as
        	// well.
        	boolean changePwdForMdm = bdl.getBoolean("change_for_mdm", false);
        	if(changePwdForMdm){
        		String oldPassword = bdl.getString("old_password");
    			if (oldPassword!=null)
        		oldPwdEdit.setText(oldPassword);
    			oldPwdEdit.setVisibility(View.GONE);
    			TextView forgotPwd = (TextView) findViewById(R.id.policy_forgot_pwd);
                if (forgotPwd != null)
    			forgotPwd.setVisibility(View.GONE);
        	}
        }

    }

    /**
     * Starts from length 6, pattern 0 and the default hint. When "password_policy_flag" is set,
     * both numbers are overwritten from the "password_policy" JSON via JsonUtils.optInt with 0 as
     * its first argument, so the default 6 does not survive that branch.
     */
    public final void loadPasswordPolicy() {
        AppPreferences.getInstance(this);
        minPasswordLength = 6;
        requiredPatternType = 0;
        String patternHint = getString(R.string.password_pattern_default);
        if (AppPreferences.sharedPreferences.getBoolean("password_policy_flag", false)) {
            String policyJsonString = AppPreferences.sharedPreferences.getString("password_policy", null);
            JsonObject policyJson = null;
            if (!TextUtils.isEmpty(policyJsonString)) {
                policyJson = JsonUtils.parseJson(policyJsonString);
            }

            minPasswordLength = JsonUtils.optInt(0,
                    policyJson, "min_password_length");
            requiredPatternType = JsonUtils.optInt(0,
                    policyJson, "required_pattern");
            if (requiredPatternType == 1) {
                patternHint = getString(R.string.password_pattern_custom_01);
            }
        }
        // format settings_account_passwd_format_with_policy with 3 params, first: %d, second: %s, third: %s
        policyHint = getString(R.string.settings_account_passwd_format_with_policy, minPasswordLength, "@#$%^&*()_+-=[]{};:'\"\\|,./<>?", patternHint);
    }

    public final void showPolicyAlert(PasswordPolicyType policyType) {
        String labelText = null;
        // POLICY_NONE matches no case, so labelText stays null and the isEmpty check below skips
        // the toast.
        switch (policyType) {
            case PASSWORD_EXPIRED:labelText = getString(R.string.password_policy_alert_expired);break;
            case PASSWORD_FIRST_LOGIN: labelText = getString(R.string.password_policy_alert_first_login);break;
            case PASSWORD_FORMAT_VIOLATED: labelText = getString(R.string.password_policy_alert_invalid);break;
            case PASSWORD_INITIAL_VALUE: labelText = getString(R.string.password_policy_alert_initial_password);break;
        }
        if (!TextUtils.isEmpty(labelText)) {
            ToastUtils.showIconToast(
                    this,
                    DrawableResourceIds.icon_28_fail,
                    labelText,
                    false);
        }
    }

    @Override
	public void onClick(View view) {
    	int id = view.getId();
    	if(id == R.id.title_back_btn){
    		finish();
    	} else if (id == R.id.title_right_1_btn){
    		String oldPassword = oldPwdEdit.getText().toString();
    		String newPassword = newPwdEdit.getText().toString();
    		String newPasswordAgain = newPwdTwiceEdit.getText().toString();
    		
    		// Only the new entries must be non-empty; an empty old password is passed to the task
    		// unchanged.
    		if(TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordAgain)){
    			ToastUtils.showToast(this, R.string.settings_account_passwd_cannot_be_empty);
                return;
    		}

			if(newPassword.equals(newPasswordAgain)) {
				AppPreferences.getInstance(this);
				boolean validPwd = true;
				// The flag is read again here, not cached. With the flag set, the rules loaded
				// earlier decide. Without it, the regex needs at least one letter and one digit
				// and 6 to 32 characters from word characters and the listed symbols: "abc123"
				// passes, "abcdef" fails for lack of a digit.
				if (AppPreferences.sharedPreferences.getBoolean("password_policy_flag", false))
					validPwd = DeviceUtils.isValidPassword(minPasswordLength, requiredPatternType, newPassword);
				else
					validPwd = DeviceUtils.matchesPattern("(?=.*?[a-zA-Z])(?=.*?[0-9])[\\w@#$%^&*()_+-=\\[\\]{};:'\"\\\\|,./<>?]{6,32}$", newPassword);
				if (!validPwd) {
					ToastUtils.showToast(this, R.string.password_policy_alert_invalid);
				} else {
					// onDestroy dismisses this MessageBox when the screen closes.
					progressHelper.show();
					(new ChangePasswordTask(this, newPassword, oldPassword)).executeOnExecutor(ThreadPools.highExecutor);
				}
			} else {
				ToastUtils.showToast(this, R.string.settings_account_passwd_retypo);
			}
    	} else if (id == R.id.policy_forgot_pwd) {
            // reset password by Web page
            DeviceUtils.openWebPage(this, Uri.parse(
                    ColorMath.resolveUrl(null, JsonUtils.serverUrl)));
        }
    }



    @Override
    public final void onDestroy() {
        super.onDestroy();
        progressHelper.dismiss();

        // Pairs with the registerReceiver call in onResume.
        unregisterReceiver(policyReceiver);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eat = true;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            // In forced mode the key counts as handled (eat stays true), and the screen stays open
            // with only the alert repeated.
            if (policyType != PasswordPolicyType.POLICY_NONE) {
                showPolicyAlert(policyType);
            } else {
                eat = super.onKeyDown(keyCode, event);
            }
            break;
        default:
            eat = super.onKeyDown(keyCode, event);
            break;
        }

        return eat;
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("org.weldabex.intent.pwd_policy_update");
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps are not delivered to this
        // receiver.
        registerReceiver(policyReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    public final class PwdPolicyReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("org.weldabex.intent.pwd_policy_update")) {
                // Policy updates are ignored while the screen is in voluntary mode.
                if (policyType == PasswordPolicyType.POLICY_NONE) {
                    return;
                }

                // password policy was updated: reload the policy and refresh the hint
                Bundle bdl = intent.getExtras();
                // The update intent must carry extras; its ordinal is mapped the same way as in
                // onCreate.
                int policyTypeVal = bdl.getInt("password_policy_type");
                PasswordPolicyType newPolicy = PasswordPolicyType.values()[policyTypeVal];
                // If the update means a change is no longer required, the screen closes. Otherwise
                // the rules are reloaded before the hint is set, so the text shows the new values.
                if (newPolicy == PasswordPolicyType.POLICY_NONE) {
                    finish();
                } else {
                    loadPasswordPolicy();
                    policyType = newPolicy;
                    passwordTypeTip.setText(policyHint);
                }
            }
        }

    }
}

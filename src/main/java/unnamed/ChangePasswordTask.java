/*
 * Changes the account password on a background thread and reports the outcome on the activity.
 * doInBackground sends the old and new password with the session's auth parameters, stores the
 * resulting web password in preferences and updates the matching saved account. It returns the
 * server error number, or -1 when there are no auth parameters. onPostExecute turns that number
 * into a toast, and only on 0 closes the activity with RESULT_OK.
 */
package unnamed;

import com.google.gson.JsonObject;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.SettingPasswordActivity;

public final class ChangePasswordTask extends AsyncTask<Void, Void, Integer> {
    public final SettingPasswordActivity activity;
    public final String newPassword;
    public final String oldPassword;

    public ChangePasswordTask(SettingPasswordActivity activity, String newPassword, String oldPassword) {
        this.activity = activity;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    @Override
    public Integer doInBackground(Void... voids) {
        SettingPasswordActivity activity = this.activity;
        WebServerIF session = WebServerIF.getInstance(activity);
        LinkedHashMap params = session.buildAuthParams();
        // Stays -1 when buildAuthParams returns null. The request is then skipped and
        // onPostExecute shows the generic failure toast.
        int errorCode = -1;
        if (params != null) {
            ApiService api = RetrofitUtil.createBizApi(false);
            String password = this.newPassword;
            JsonObject jsonObject = RetrofitUtil.execute("change_password", api.changePassword(params, password, this.oldPassword));
            errorCode = JsonHelper.parseErrNo(jsonObject);
            if (errorCode == 0) {
                JsonObject bodyObject = JsonHelper.getBodyObject(jsonObject, "change_password");
                if (bodyObject != null) {
                    String webPassword = JsonUtils.getString(bodyObject, "password", (String)null);
                    // When the response carries no password, the stored value is derived locally
                    // by hashing the new password with a fixed suffix appended.
                    if (TextUtils.isEmpty(webPassword)) {
                        webPassword = SqlArgs.hash(password + "SALT_PLACEHOLDER");
                    }

                    DispatchAdapter.putString(AppPreferences.defaultPrefs, "web_password_preference", webPassword);
                }
            }
        }

        // Runs whenever the error number is 0, even if the body object was missing, so the account
        // receives whatever AppPreferences.getWebPassword() returns at that point.
        if (errorCode == 0) {
            AppPreferences preferences = AppPreferences.getInstance(this.activity);
            preferences.getClass();
            AppPreferences.clearPlainPassword();
            ArrayList accounts = AppPreferences.getAccountList();
            Iterator iterator = accounts.iterator();

            // Only the first account whose uid equals the current uid is changed. The whole list
            // is then saved and the loop stops.
            while(iterator.hasNext()) {
                Account account = (Account)iterator.next();
                if (AppPreferences.getUid().equals(account.uid)) {
                    account.password = AppPreferences.getWebPassword();
                    preferences.saveAccountList(accounts);
                    break;
                }
            }
        }

        return errorCode;
    }


    @Override
    public void onPostExecute(Integer errNo) {
        SettingPasswordActivity activity = this.activity;
        activity.progressHelper.dismiss();
        int code = errNo;
        // Code 37 selects settingpassword_old_pwd_error and 500 selects operation_no_permission.
        // Every other nonzero code, including -1, shows settingpassword_failure.
        if (code != 0) {
            if (code != 37) {
                if (code != 500) {
                    ToastUtils.showToast(activity, R.string.settingpassword_failure);
                } else {
                    ToastUtils.showToast(activity, R.string.operation_no_permission);
                }
            } else {
                ToastUtils.showToast(activity, R.string.settingpassword_old_pwd_error);
            }
        } else {
            ToastUtils.showToastSuccess(activity, R.string.set_password_success);
            // RESULT_OK is passed to the caller before finishing.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

package org.garrorio.wowtalkbiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;

import unnamed.Logger2;
import unnamed.ThreadPools;

/**
 * Ends the session when the server refuses it: bad credentials (err_no 2), logged in elsewhere
 * (222), forbidden by EAS (10004), company not active (1999) or an OS outside the limits (1203).
 * Local data and services go, the stored session is cleared and the login screen opens with the
 * reason.
 */
public class AuthFailureReceiver extends BroadcastReceiver {

    public static final String ACTION_AUTH_FAILURE = "org.weldabex.api.auth_failure";
    public static final String ACTION_MULTI_LOGIN = "org.weldabex.api.auth_failure_multi_login";
    public static final String ACTION_FORBIDDEN_BY_EAS = "org.weldabex.api.forbidden_by_eas";
    public static final String ACTION_COMPANY_NOT_ACTIVE = "org.weldabex.api.company_not_active";
    public static final String ACTION_LIMITED_OS = "org.weldabex.api.limited_os";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final Integer messageId = messageFor(action);
        // Unknown actions, and a session that has already ended, are ignored.
        if (messageId == null || !AppPreferences.isLoggedIn()) {
            return;
        }
        Logger2.info("AuthFailureReceiver", "#onReceive, end session for " + action);
        final Context appContext = context.getApplicationContext();
        final PendingResult pending = goAsync();
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    endSession(appContext);
                    LoginActivity.LoginLauncher.start(appContext, appContext.getString(messageId));
                } finally {
                    pending.finish();
                }
            }
        });
    }

    /** The login screen's message for each action, or null for an action this receiver ignores. */
    public static Integer messageFor(String action) {
        if (ACTION_AUTH_FAILURE.equals(action)) {
            return R.string.login_auth_error;
        } else if (ACTION_MULTI_LOGIN.equals(action)) {
            return R.string.login_multi_login;
        } else if (ACTION_FORBIDDEN_BY_EAS.equals(action)) {
            return R.string.login_weldabex_off_by_eas;
        } else if (ACTION_COMPANY_NOT_ACTIVE.equals(action)) {
            return R.string.company_not_active;
        } else if (ACTION_LIMITED_OS.equals(action)) {
            return R.string.login_limited_os;
        }
        return null;
    }

    /** The server no longer accepts the session, so only the local side is torn down. */
    public static void endSession(Context context) {
        ManageAccountsActivity.deleteAllLocalData(context, false);
        ManageAccountsActivity.stopBackgroundServices(context);
        AppPreferences.setLogoutState(true);
        AppPreferences.getInstance(context).clearSession();
    }
}

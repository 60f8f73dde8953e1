/*
 * Signs in an additional account in the background, switches the app to it, and reports the
 * outcome to an AddAccountActivity. doInBackground first checks whether account changes are
 * allowed, and may broadcast an end-call request and wait. It then shuts down push, the chat
 * database and pooled HTTP connections, backs up the current account's preferences, and logs in
 * with the given credentials. On success it logs out the previous account, clears session state
 * and installs the new account's preferences. On failure it restores the old preferences.
 * onPostExecute reads the returned Pair and either restarts StartActivity or shows a message
 * chosen by the result code.
 */
package unnamed;

import kotlin.Triple;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Pair;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.login.AddAccountActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;

public final class LoginTask extends AsyncTask {

    /**
     * callback.value must be the AddAccountActivity that started the task, because onPostExecute
     * casts it without checking.
     */
    public final WebPageHolder callback;
    /**
     * When true, an end-call broadcast is sent and the background thread sleeps five seconds
     * before the old session is torn down.
     */
    public final boolean endCallOnLogout;
    public final String companyId;
    public final String username;
    public final String password;
    public final boolean rememberMe;

    public LoginTask(WebPageHolder webPageHolder, boolean endCallOnLogout, String companyId, String username, String password, boolean rememberMe) {
        this.callback = webPageHolder;
        this.endCallOnLogout = endCallOnLogout;
        this.companyId = companyId;
        this.username = username;
        this.password = password;
        this.rememberMe = rememberMe;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Context context = AppContext.get();
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        // The uid of the account signed in before this task; its preferences are backed up under
        // it and restored on a failed login.
        String uid = AppPreferences.getUid();
        // Loaded before login so the old account can be logged out and passed to saveAccountsList
        // afterwards. It may be null, and then no logout is tried.
        Account previousAccount = Account.load(appPreferences);
        ((MapBase) this.callback.extra).getClass();
        WebServerIF.getInstance2(AppContext.get()).getServerOnOffSet();
        // When account changes are off, the task returns before touching any session state. The
        // FALSE flag makes onPostExecute show the no-permission error, and on that path the Triple
        // (1, MAX_VALUE, 0) is never read.
        if (!AppPreferences.isAccountModifyOn()) {
            return new Pair<>(Boolean.FALSE, new Triple<>(1, Integer.MAX_VALUE, 0));
        }
        if (this.endCallOnLogout) {
            Intent intent = new Intent();
            intent.setAction("org.garrorio.wowtalkbiz.agora_end_call_when_logout");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            try {
                // A fixed 5000 ms pause. An interrupt cuts it short and sets the interrupt flag
                // again, so the thread's interrupted status is not lost.
                Thread.sleep(5000L);
            } catch (InterruptedException unused) {
                Thread.currentThread().interrupt();
            }
        }
        // The old account's push registration, database and connections are released before the
        // login request is sent.
        ManageAccountsActivity.unregisterPush(context);
        ChatDatabase.getInstance(context).close();
        RetrofitUtil.client().connectionPool().evictAll();
        // This snapshot is what restoreAccountPrefs(uid) brings back when the login result is
        // non-zero.
        AppPreferences.backupAccountPrefs(uid);
        String deviceUuid = DeviceUtils.getDeviceUuid(context);
        // Passed into loginWithPassword, and its userId is read afterwards to key the new
        // account's preference backup.
        Buddy buddy = new Buddy();
        ((MapBase) this.callback.extra).getClass();
        Triple loginResult = WebServerIF.getInstance2(AppContext.get()).loginWithPassword(this.companyId, this.username, this.password, deviceUuid, this.rememberMe, buddy);
        // The first element is the result code, with 0 meaning success. onPostExecute reads the
        // second and third elements as maxAttempts and failedAttempts.
        int resultCode = (Integer) loginResult.getFirst();
        Logger2.error("d4", BaseModel.buildLogPrefix(resultCode, "login result code is ", ", account: ") + this.companyId + "/" + this.username);
        if (resultCode != 0) {
            AppPreferences.restoreAccountPrefs(uid);
        } else {
            if (previousAccount != null) {
                int loggedOut = 0;
                // Calls logoutByUid up to three times and stops at the first call that returns 0.
                // For example, results 1 then 0 stop after two calls. Three failures leave
                // loggedOut at 0 and the switch goes on anyway.
                for (int attempt = 0; loggedOut == 0 && attempt < 3; attempt++) {
                    loggedOut = WebServerIF.getInstance2(AppContext.get()).logoutByUid(previousAccount.uid, previousAccount.password) == 0 ? 1 : 0;
                }
            }
            ManageAccountsActivity.deleteFcmToken(context);
            ManageAccountsActivity.clearCookies(context);
            ManageAccountsActivity.stopBackgroundServices(context);
            // apply() updates the in-memory preferences at once and writes them to disk
            // asynchronously.
            SharedPreferences.Editor edit = AppPreferences.defaultPrefs.edit();
            edit.putString("company_id", this.companyId);
            edit.apply();
            Account newAccount = Account.load(appPreferences);
            // previousAccount may be null here if no account could be loaded when the task
            // started.
            appPreferences.saveAccountsList(previousAccount, newAccount);
            appPreferences.addLatestLoginAccount(newAccount);
            AppPreferences.backupAccountPrefs(buddy.userId);
            AppPreferences.restoreAccountPrefs(buddy.userId);
            AppPreferences.setContactsDisplayGroupId("");
            // The password goes through encryptString before it is stored.
            AppPreferences.defaultPrefs.edit().putString("plain_password", AppPreferences.encryptString(this.password)).apply();
            AppPreferences.clearWpsAuth();
            WebServerIF.getInstance2(AppContext.get()).getMyProfile();
            AppPreferences.applyNextAppLocale();
            LocaleHelper2.updateResourcesLocale(context);
            ChatDatabase.clearCache();
            ChatDatabase.notifyChange2("dummy_switch_account", null);
        }
        // TRUE only means the login was attempted. The Triple carries the actual outcome, whether
        // success or failure.
        return new Pair<>(Boolean.TRUE, loginResult);
    }

    @Override
    public final void onPostExecute(Object result) {
        Pair pair = (Pair) result;
        super.onPostExecute(pair);
        WebPageHolder webPageHolder = this.callback;
        // FALSE comes only from the permission check in doInBackground.
        if (!(Boolean) pair.first) {
            AddAccountActivity addAccountActivity = (AddAccountActivity) webPageHolder.value;
            addAccountActivity.setLoading(false);
            ToastUtils.showError(addAccountActivity, R.string.operation_no_permission);
            return;
        }
        Triple triple = (Triple) pair.second;
        if (((Integer) triple.getFirst()).intValue() == 0) {
            AddAccountActivity addAccountActivity = (AddAccountActivity) webPageHolder.value;
            // The flag is set before the launch. NEW_TASK with CLEAR_TASK drops the existing back
            // stack, so StartActivity begins a fresh task.
            StartActivity.accountAdded = true;
            Intent intent = new Intent(addAccountActivity, StartActivity.class);
            intent.putExtra("is_add_account", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            addAccountActivity.startActivity(intent);
            ToastUtils.showShort(addAccountActivity, R.string.login_success);
            addAccountActivity.finish();
            return;
        }
        AddAccountActivity activity = (AddAccountActivity) webPageHolder.value;
        Integer resultCode = (Integer) triple.getFirst();
        Integer maxAttempts = (Integer) triple.getSecond();
        Integer failedAttempts = (Integer) triple.getThird();
        activity.setLoading(false);
        // Every non-zero result queues an AddAccountRunnable with code 0 on the default pool
        // before a message is chosen.
        ThreadPools.defaultExecutor.execute(new AddAccountRunnable(activity, 0));
        switch (resultCode.intValue()) {
            // These codes end without a message. 0 cannot reach this point, because success
            // returned earlier.
            case -401:
            case -3:
            case 0:
                return;
            case 2:
                activity.showMessage(R.string.login_auth_error);
                return;
            case 500:
                activity.showMessage(R.string.operation_no_permission);
                return;
            case 1007:
                activity.showMessage(R.string.login_user_not_exists);
                return;
            case 1012:
                // The isFinishing checks skip the toast when the activity is already closing.
                if (activity.isFinishing()) {
                    return;
                }
                ToastUtils.showWarning(activity, R.string.login_failure_frozen);
                return;
            case 1013:
                // With no positive limit, the generic auth error is shown. Otherwise the text gets
                // the failed count and the remaining tries: a limit of 5 with 2 failures gives 2
                // and 3.
                if (maxAttempts.intValue() <= 0) {
                    activity.showMessage(R.string.login_auth_error);
                    return;
                }
                String string = activity.getString(R.string.login_auth_error_pwd, failedAttempts, Integer.valueOf(maxAttempts.intValue() - failedAttempts.intValue()));
                if (activity.isFinishing()) {
                    return;
                }
                ToastUtils.showIcon(activity, DrawableResourceIds.icon_28_fail, string, true);
                return;
            case 1014:
                activity.showMessage(R.string.login_auth_error_account_not_exist);
                return;
            case 1988:
                activity.showMessage(R.string.company_out_of_date);
                return;
            case 1999:
                activity.showMessage(R.string.company_not_active);
                return;
            case 10004:
                activity.showMessage(R.string.login_weldabex_off_by_eas);
                return;
            default:
                // Codes 1200 to 1203 get their own messages. Any other code is logged with its
                // value and shown as a generic login failure.
                switch (resultCode.intValue()) {
                    case 1200:
                        activity.showMessage(R.string.login_ip_not_match);
                        return;
                    case 1201:
                    case 1202:
                        activity.showMessage(R.string.login_mac_not_match);
                        return;
                    case 1203:
                        activity.showMessage(R.string.login_limited_os);
                        return;
                    default:
                        Logger2.warn("AddAccountActivity", "add account, login failure, errno " + resultCode);
                        activity.showMessage(R.string.login_failure);
                        return;
                }
        }
    }
}

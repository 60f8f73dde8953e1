/*
 * Switches the signed-in account on a worker thread and reports through the handler. what 1
 * carries progress text, 0 means switching is not permitted, 3 carries a (retryable, message) pair
 * on failure and 2 signals success. The old session is torn down first: any call is ended, push is
 * unregistered, requests are cancelled, local data is deleted and the database is closed. Then the
 * old account's preferences are backed up and the new account logs in. If login or the profile
 * fetch fails, the old preferences are restored and the task stops. On success it stores the new
 * account's preferences, resets session settings, logs out the old account, stops background
 * services and notifies observers.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;

public final class SwitchAccountTask implements Runnable{
    public final ManageAccountsActivity activity;
    public final Handler handler;
    public final Context context;
    public final Account newAccount;
    public final Account oldAccount;

    public SwitchAccountTask(ManageAccountsActivity activity, Handler handler, Context context, Account newAccount, Account oldAccount) {
        this.activity = activity;
        this.handler = handler;
        this.context = context;
        this.newAccount = newAccount;
        this.oldAccount = oldAccount;
    }

    @Override
    public final void run() {
        // 接続状況を画面に表示
        Message msg = handler.obtainMessage();
        // The progress text is the switching string formatted with the new account's name.
        msg.what = 1;
        msg.obj = String.format(context.getString(R.string.manage_account_switching_login), newAccount.name);
        handler.sendMessage(msg);

        WebServerIF svrif = WebServerIF.getInstance2(context);
        AppPreferences pref = AppPreferences.getInstance(context);
        Logger2.info("ManageAccountsActivity", "1. #switchAccount, get server on/off");
        svrif.getServerOnOffSet();
        // Checked after the server on/off fetch and before any teardown, so a refusal leaves the
        // current session as it was.
        if (!AppPreferences.isAccountModifyOn()) {
            Logger2.warning("ManageAccountsActivity", "#switchAccount, not permission to switch account");
            handler.sendEmptyMessage(0);
            return;
        }
        // With an active chat target, a local broadcast asks the call to end and the thread waits
        // 5 seconds before teardown. An interrupt keeps its flag set and the switch goes on.
        if (((WeldaBexApplication) activity.getApplication()).hasChatTarget()) {
            Intent intent = new Intent();
            intent.setAction("org.garrorio.wowtalkbiz.agora_end_call_when_logout");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ManageAccountsActivity.unregisterPush(context);

        Logger2.info("ManageAccountsActivity", "2. #switchAccount, cancel api request");
        // Requests are cancelled here and again after the database closes, which also catches any
        // started in between.
        RetrofitUtil.client().dispatcher().cancelAll();
        Logger2.info("ManageAccountsActivity", "3. #switchAccount, close db");
        // Read before local data is deleted; it later decides whether the old account's saved
        // preferences are cleared.
        int oldSecurityLevel = AppPreferences.getSecurityLevel();
        ManageAccountsActivity.deleteAllLocalData(context, false);
        ChatDatabase.clearCache();
        ChatDatabase.getInstance(context).close();

        // 再度キャンセル試す。
        RetrofitUtil.client().dispatcher().cancelAll();

        AppPreferences.setMoreLatestChatTargetInServer(true);

        // エラーになった場合復旧できるように、古いアカウントの設定をバックアップ
        Logger2.info("ManageAccountsActivity", "4. #switchAccount, save old sp");
        AppPreferences.backupAccountPrefs(oldAccount.uid);

        // ログイン
        Logger2.info("ManageAccountsActivity", "5. #switchAccount, login");
        // Zero means success; any other value is an error code mapped below.
        int result = svrif.loginByHashPassword(newAccount.loginName, newAccount.uid,
                newAccount.password, DeviceUtils.getDeviceUuid(context),
                DeviceUtils.isKeyAppInstalled(context), new Buddy());
        if (0 != result) {
            LogUtils.logErrorCode(result, "#switchAccount, login failure, ", "ManageAccountsActivity");
            // ログインに失敗した場合、古いアカウントの設定を復旧
            AppPreferences.restoreAccountPrefs(oldAccount.uid);
            msg = handler.obtainMessage();
            msg.what = 3;
            String errorMessage;
            // only a frozen account is reported with false
            boolean retryable = true;
            // Example mappings: 1201 and 1202 share one message, and an unknown code is logged
            // with its number and gets the generic login failure text.
            switch (result) {
                case 2:
                    errorMessage = context.getString(R.string.login_auth_error);
                    break;
                case 1007:
                    errorMessage = context.getString(R.string.login_user_not_exists);
                    break;
                case 1012:
                    errorMessage = context.getString(R.string.login_failure_frozen);
                    retryable = false;
                    break;
                case 1999:
                    errorMessage = context.getString(R.string.company_not_active);
                    break;
                case 10004:
                    errorMessage = context.getString(R.string.login_weldabex_off_by_eas);
                    break;
                case 1200:
                    errorMessage = context.getString(R.string.login_ip_not_match);
                    break;
                case 1201:
                case 1202:
                    errorMessage = context.getString(R.string.login_mac_not_match);
                    break;
                case 1203:
                    errorMessage = context.getString(R.string.login_limited_os);
                    break;
                default:
                    Logger2.warning("ManageAccountsActivity", "switch account, login failure, errno " + result);
                    errorMessage = context.getString(R.string.login_failure);
                    break;
            }
            // The activity receives the retryable flag first and the message second.
            msg.obj = new Pair3<Boolean, String>(retryable, errorMessage);
            handler.sendMessage(msg);
            return;
        }

        // my profileを取得
        Logger2.info("ManageAccountsActivity", "6. #switchAccount, get my profile");
        result = WebServerIF.getInstance2(context).getMyProfile();
        if (0 != result) {
            LogUtils.logErrorCode(result, "#switchAccount, get_my_profile failure, ", "ManageAccountsActivity");
            // 失敗した場合、古いアカウントの設定を復旧
            AppPreferences.restoreAccountPrefs(oldAccount.uid);
            msg = handler.obtainMessage();
            msg.what = 3;
            // A profile failure is always reported as retryable, with the generic switch-failure
            // text.
            msg.obj = new Pair3<Boolean, String>(Boolean.TRUE,
                    context.getString(R.string.manage_account_switch_failure));
            handler.sendMessage(msg);
            return;
        }

        // security level 3: the old account's saved settings are dropped
        if (3 == oldSecurityLevel) {
            AppPreferences.clearAccountPrefs(oldAccount.uid);
        }

        Logger2.info("ManageAccountsActivity", "7. #switchAccount, set new sp");

        // 対象アカウントの現在の設定をバックアップ
        newAccount.photoUploadTimestamp = AppPreferences.getMyPhotoUploadedTimestamp();
        newAccount.name = AppPreferences.getMyNickname();
        newAccount.companyName = AppPreferences.getCompanyName();
        pref.saveAccountsList(oldAccount, newAccount);
        // Backing up and then restoring the same uid stores the current preferences under the new
        // account and applies that copy back.
        AppPreferences.backupAccountPrefs(newAccount.uid);

        // アカウントの設定を復旧
        AppPreferences.restoreAccountPrefs(newAccount.uid);

        // 値を空にする必要の場合
        AppPreferences.setContactsDisplayGroupId("");
        AppPreferences.clearWpsAuth();
        AppPreferences.applyNextAppLocale();
        AppPreferences.setMoreLatestChatTargetInServer(true);
        AppPreferences.setLatestChatTargetOldestMsgId(0L);
        AppPreferences.setOffWorkTimeTip(0L, true);

        // 設定変更されない設定があるので、対応処理を行う
        AppPreferences.getInstance(activity);
        // The consult flag is read and written back under consult_offline_msg, and
        // get_bot_config_flag is reset to false. Each edit is applied asynchronously by
        // SharedPreferences.apply.
        boolean consultFlag = AppPreferences.isConsultFlag();
        SharedPreferences.Editor editor = AppPreferences.preferences.edit();
        editor.putBoolean("consult_offline_msg", consultFlag);
        editor.apply();
        AppPreferences.getInstance(context);
        SharedPreferences.Editor botConfigEditor = AppPreferences.preferences.edit();
        botConfigEditor.putBoolean("get_bot_config_flag", false);
        botConfigEditor.apply();

        // The resource locale is updated, and notifications, cookies and the latest chat targets
        // are cleared.
        LocaleHelper2.updateResourcesLocale(context);
        NotificationHelper.clearAll(context);
        ManageAccountsActivity.clearCookies(context);
        ChatDatabase db = ChatDatabase.getInstance(context);
        db.clearLatestTargets();

        Logger2.info("ManageAccountsActivity", "8. #switchAccount, logout");
        // Logout of the old account is tried at most three times and stops at the first zero
        // result. For example, fail, fail, succeed ends with tries at 3. The switch continues even
        // when all three fail.
        int tries = 0;
        boolean succ = false;
        while (!succ && tries++ < 3) {
            succ = 0 == svrif.logoutByUid(oldAccount.uid, oldAccount.password);
            Logger2.info("ManageAccountsActivity", "#switchAccount, logout " + tries + " times");
        }

        Logger2.info("ManageAccountsActivity", "9. #switchAccount, delete fcm token");
        ManageAccountsActivity.deleteFcmToken(context);

        ManageAccountsActivity.stopBackgroundServices(context);

        Logger2.info("ManageAccountsActivity", "10. #switchAccount, db switch account");
        // DBでアカウントの切換を通知
        ChatDatabase.notifyChange2("dummy_switch_account", null);

        Logger2.info("ManageAccountsActivity", "11. #switchAccount, get banner");
        BannerCache cache = BannerCache.getInstance(context);
        // Fetches the banner for the company id now stored in preferences.
        cache.downloadBanner(AppPreferences.getInstance(cache.context).getCompanyId());

        Logger2.info("ManageAccountsActivity", "12. #switchAccount, successfully");
        msg = handler.obtainMessage();
        // Success message with no payload.
        msg.what = 2;
        handler.sendMessage(msg);
    }

}

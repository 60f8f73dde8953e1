/*
 * Presenter for MeFragment's account area. It loads the signed-in user's profile, the version
 * label and the unread count, and it switches to another stored account. The switch runs on
 * ThreadPools.highExecutor and reports through handler: code 1 for status text, 2 when the next
 * account signed in and 4 when none could. AccountSwitchHandler turns those codes into UI. The
 * helper, handler and view fields are set from outside and are dereferenced by the callbacks, so
 * they must be assigned before any callback runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Account;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;

public final class AccountSwitchPresenter implements ItemCallback {
    /**
     * Calling getClass() on it throws NullPointerException if it is unset.
     */
    public AccountHelper helper;

    /**
     * Worker threads post to this handler, and its handling touches views, so it must be bound to
     * the main looper.
     */
    @SuppressLint({"HandlerLeak"})
    public AccountSwitchHandler handler;
    /**
     * Every method casts this to MeFragment.
     */
    public ChatListCallbackBase view;

    @Override // unnamed.ItemCallback
    public final void onCancel() {
        this.helper.getClass();
        AppPreferences.getInstance(WeldaBexApplication.instance).getClass();
        String phoneNumber = AppPreferences.getMyPhoneNumber();
        Buddy tmp = new Buddy();
        tmp.userId = AppPreferences.getMyUid();
        tmp.nickname = AppPreferences.getMyNickname();
        tmp.loginId = AppPreferences.getMyLoginId();
        // Same Buddy and phone pair that loadUserInfo's task produces, so both paths feed
        // showUserInfo alike.
        final Pair<Buddy, String> pair = new Pair<>(tmp, phoneNumber);
        Buddy buddy = pair.first;
        final String phone = pair.second;
        ((MeFragment) this.view).showUserInfo(buddy, phone);
    }

    @Override
    public final void onToggled(final boolean finishApp) {
        // Logout, cleanup and re-login include network calls, so all of it runs off the main
        // thread.
        ThreadPools.highExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                Context ctx = AppContext.getContext();
                AppPreferences preferences = AppPreferences.getInstance(ctx);
                WebServerIF server = WebServerIF.getInstance2(ctx);
                // obtainMessage targets this handler, so sendToTarget delivers the status to
                // AccountSwitchHandler as code 1.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                String format = ctx.getString(org.garrorio.wowtalkbiz.R.string.manage_account_switching_logout);
                preferences.getClass();
                // Formats the stored MY_WELDABEX_ID into the logout text, using an empty string
                // when none is stored.
                msg.obj = String.format(format, AppPreferences.sharedPreferences.getString("MY_WELDABEX_ID", ""));
                msg.sendToTarget();
                // When finishApp is set, it broadcasts the end-call action and waits five seconds
                // before logout so receivers can react; an interrupt cuts the wait short.
                if (finishApp) {
                    Intent intent = new Intent();
                    intent.setAction("org.garrorio.wowtalkbiz.agora_end_call_when_logout");
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException interruptedException) {
                        // Restores the interrupt flag that catching the exception cleared.
                        Thread.currentThread().interrupt();
                    }
                }
                // Logout is tried up to three times and stops at the first result of 0; for
                // example, a nonzero result followed by 0 makes two calls. Cleanup below runs even
                // if all three attempts fail.
                boolean loggedOut = false;
                for (int i = 0; !loggedOut && i < 3; i++) {
                    loggedOut = server.logout() == 0;
                }
                // Local teardown: push registration, background services and local data go first,
                // then the chat database cache is cleared and the database closed.
                ManageAccountsActivity.unregisterPush(ctx);
                ManageAccountsActivity.stopBackgroundServices(ctx);
                ManageAccountsActivity.deleteAllLocalData(ctx, false);
                ChatDatabase cdb = ChatDatabase.getInstance(ctx);
                cdb.clearMemoryCache();
                cdb.closeDatabase();

                AppPreferences.setLogoutState(true);
                AppPreferences.setLastSyncTime(0L);
                AppPreferences.setLastUpdateTime(0L, true);
                // The uid and passcode strength are read before clearSession so the ended
                // session's values drive the deletion below.
                String myUid = AppPreferences.getMyUid();
                int passcodeStrength = AppPreferences.getPasscodeStrength();
                preferences.clearSession();
                // Only at passcode strength 3 are this user's database and per-user settings also
                // deleted.
                if (3 == passcodeStrength) {
                    ChatDatabase.deleteUserDatabase(ctx, myUid);
                    AppPreferences.removeUserSettings(myUid);
                }

                NotificationHelper.clearNotifications(ctx);
                // Cancels every queued and running call on the shared OkHttp client so none
                // completes against the cleared session.
                RetrofitUtil.client().dispatcher().cancelAll();
                // Accounts are tried in list order, and each one that fails is removed from
                // preferences and from the list. The loop therefore ends at the first success with
                // code 2, or with an empty list and code 4. With three accounts where the first
                // two fail, two are removed and the third signs in.
                ArrayList<Account> accts = AppPreferences.getAccountList();
                while (!accts.isEmpty()) {
                    Account acc = accts.get(0);
                    Message msg2 = handler.obtainMessage();
                    msg2.what = 1;
                    msg2.obj = String.format(
                            ctx.getString(org.garrorio.wowtalkbiz.R.string.manage_account_switching_login),
                            acc.name);
                    msg2.sendToTarget();
                    Buddy account = new Buddy();
                    // A login result of 0 is success; on success the profile is fetched and
                    // settings and sync state are reloaded for the new uid.
                    if (server.login(acc.companyId, acc.uid, acc.password, DeviceUtils.getDeviceUuid(ctx), Build.MODEL, account) == 0) {
                        AppPreferences.setMyUid(acc.uid);
                        preferences.saveAccount(null, acc);
                        AppPreferences.loadAccountSettings(acc.uid);
                        server.getMyProfile();
                        AppPreferences.setSessionId("");
                        AppPreferences.resetSyncState();
                        AppPreferences.reloadSettings();
                        AppPreferences.setLastUpdateTime(0L, true);
                        LocaleHelper2.updateResourcesLocale(ctx);
                        // Posts a chat update with a marker id so chat observers refresh for the
                        // new account.
                        ChatDatabase.notifyChatUpdated("dummy_switch_account", null);
                        // The return skips the code 4 fallback at the end.
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    preferences.removeAccount(acc.uid);
                    accts.remove(0);
                }
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * With exactly one account the unread count is shown as 0 and no task starts. Otherwise the
     * total is computed on ThreadPools.defaultExecutor and shown on the main thread in
     * onPostExecute.
     */
    @SuppressLint({"StaticFieldLeak"})
    @Override
    public final void onShow() {
        AppPreferences prefs = AppPreferences.getInstance(WeldaBexApplication.instance);
        prefs.getClass();
        if (AppPreferences.getAccountIdList().size() == 1) {
            ((MeFragment) this.view).updateUnreadCount(0);
        } else {
            new AsyncTask() {
                @Override
                protected final Object doInBackground(Object[] params) {
                    helper.getClass();
                    return AccountHelper.getTotalUnreadCount();
                }

                @Override
                public final void onPostExecute(Object obj) {
                    Integer count = (Integer) obj;
                    super.onPostExecute(count);
                    ((MeFragment) view).updateUnreadCount(count);
                    AppPreferences prefs = AppPreferences.getInstance(WeldaBexApplication.instance);
                    prefs.getClass();
                    // The account list can change while the task runs, so its size is checked
                    // again before BackgroundTask2 is started with selector 2.
                    if (AppPreferences.getAccountIdList().size() == 1) {
                        ((MeFragment) view).updateUnreadCount(0);
                    } else {
                        new BackgroundTask2(AccountSwitchPresenter.this, 2).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
                    }
                }
            }.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
        }
    }

    @Override
    public final void onHide() {
        this.helper.getClass();
        String version = "";
        Context ctx = WeldaBexApplication.instance;
        // If the package lookup throws NameNotFoundException, the label is set to an empty string.
        try {
            // 2 is ApplicationInfo.FLAG_DEBUGGABLE
            boolean isDebug = (ctx.getApplicationInfo().flags & 2) != 0;
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            AppPreferences.getInstance(ctx).getClass();
            AppPreferences.getServerType();
            version = "" + pinfo.versionName + "" + (isDebug ? "-[D]" : "") + "";
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((MeFragment) this.view).aboutVersionTv.setText(version);
    }

    @SuppressLint({"StaticFieldLeak"})
    @Override
    public final void loadUserInfo() {
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] params) {
                helper.getClass();
                ChatDatabase database = ChatDatabase.getInstance(WeldaBexApplication.instance);
                AppPreferences.getInstance(WeldaBexApplication.instance).getClass();
                String phoneNumber = AppPreferences.getMyPhoneNumber();
                Buddy buddy = database.getBuddy(AppPreferences.getMyUid());
                // If the user is not in the local database, the Buddy is built from stored
                // preferences, as in onCancel.
                if (buddy == null) {
                    buddy = new Buddy();
                    buddy.userId = AppPreferences.getMyUid();
                    buddy.nickname = AppPreferences.getMyNickname();
                    buddy.loginId = AppPreferences.getMyLoginId();
                }
                return new Pair<>(buddy, phoneNumber);
            }

            @Override
            public final void onPostExecute(Object obj) {
                Pair pair = (Pair) obj;
                super.onPostExecute(pair);
                Buddy buddy = (Buddy) pair.first;
                String phone = (String) pair.second;
                ((MeFragment) view).showUserInfo(buddy, phone);
            }
        }.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
    }
}

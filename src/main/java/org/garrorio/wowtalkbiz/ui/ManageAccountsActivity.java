/*
 * Shows the list of saved accounts and lets an admin switch into an edit mode in which accounts
 * can be removed. It also holds static helpers that wipe an account's local state. onResume
 * reloads the accounts from AppPreferences into the RecyclerView adapter, and a removal comes back
 * through RemoveAccountHandler, which deletes that account's database and settings and then
 * refreshes the list. onHandleMessage reacts to numbered messages by showing or dismissing a
 * progress dialog, showing toasts, refreshing the list or restarting StartActivity to add an
 * account. deleteAllLocalData cancels queued requests, clears tables and sync times, and finishes
 * in deleteImageDiskCache.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.AccountsListAdapter;
import org.garrorio.wowtalkbiz.mps.MPSService;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;

import unnamed.AlbumEvent;
import unnamed.AlertDialogBuilder;
import unnamed.AppointmentItemClickListener;
import unnamed.AsyncTaskBase;
import unnamed.AvatarUpdatedEvent;
import unnamed.DrawableResourceIds;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils;
import unnamed.LogHelper;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.Pair3;
import unnamed.PairAsyncTask;
import unnamed.RequestManager;
import unnamed.S3FileDownloader;
import unnamed.TaggedCallback;
import unnamed.TaskHelper;
import unnamed.TaskRunnable3;
import unnamed.ThreadPools;
import unnamed.ToastUtils;

public class ManageAccountsActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_WHAT = 0;
    /**
     * Handed to the adapter in onCreate, so removals chosen in the list call back into this
     * activity.
     */
    public final AccountsListener adapterListener = new RemoveAccountHandler(this);

    /** Removes an account the user confirmed to remove (ClickHandler2, BoardItemClickListener). */
    public static final class RemoveAccountHandler implements AccountsListener {
        public final ManageAccountsActivity owner;

        public RemoveAccountHandler(ManageAccountsActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onRemoveAccount(Account account) {
            // The account's own database goes first, then every saved entry with the same uid
            // (duplicates included) and its settings. The list is then reread from userPrefs so
            // the adapter shows what was actually stored.
            ChatDatabase.deleteUserDatabase(owner, account.uid);
            ArrayList<Account> saved = AppPreferences.getSavedAccounts();
            saved.removeIf(stored -> account.uid.equals(stored.uid));
            owner.userPrefs.saveAccounts(saved);
            AppPreferences.removeAccountSettings(account.uid);
            owner.accounts = owner.userPrefs.getAccounts();
            owner.accountsAdapter.setAccounts(owner.accounts);
        }
    }


    public final MessageHandler handler = new MessageHandler(this);

    public TextView editButton;
    public ImageButton backButton;
    /**
     * True while the list shows removal controls. The back button is hidden then, and
     * onBackPressed only leaves this mode.
     */
    public boolean editMode;
    /**
     * A new dialog is created for each "what" 1 message. Messages 0, 2 and 3 dismiss the most
     * recent one if any exists.
     */
    public AlertDialogBuilder progressDialog;
    public MessageBox toastHelper;
    /**
     * Shared by onResume, the removal handler and message 5, which all push it into
     * accountsAdapter.
     */
    public ArrayList<Account> accounts;
    public AccountsListAdapter accountsAdapter;

    public AppPreferences userPrefs;
    public WebServerIF userManager;

    /**
     * The database and preference wipe runs only when the flag is set or the security level is 3.
     * Otherwise only deleteImageDiskCache runs. deletedDiskFiles records whether user files were
     * already removed here, so that deleteImageDiskCache does not delete them a second time.
     */
    public static void deleteAllLocalData(Context context, boolean deleteEmoticonAndagreeList) {
        int secuLevel = AppPreferences.getInstance(context).getSecurityLevel();
        LogHelper.logValue(secuLevel, "deleteMessagesAndMoments, the securtity level is ", "ManageAccountsActivity");

        boolean deletedDiskFiles = false;
        if (deleteEmoticonAndagreeList || 3 == secuLevel) {
            // Queued requests are emptied before any table is cleared.
            preDeleteData(context);
            Logger2.info("ManageAccountsActivity", "#deleteDataInDBWithSecurity, delete chat messages and timelines.");

            ChatDatabase cdb = ChatDatabase.getInstance(context);
            cdb.clearAccountData();

            // Security level 3 also wipes the user's files on disk.
            if (3 == secuLevel) {
                FileUtils.deleteUserFiles(context);
                deletedDiskFiles = true;
            }

            cdb.clearGroupData();
            cdb.clearContactData();
            cdb.clearStampData();
            // These direct deletes are skipped when the database is closed, and any exception they
            // raise is swallowed so the rest of the wipe still runs.
            if (!cdb.isDatabaseClosed()) {
                try {
                    cdb.database.delete("stamp_history", null, null);
                } catch (Exception e) {
                } finally {
                }
            }
            AppPreferences.setGroupCategoriesCleared(true);
            // Sync times are reset to 0; the task sync time is set to -1.
            AppPreferences.setChatMessageSyncTime(0L);
            ChatDatabase.clearTable("chatmessage", null);
            ChatDatabase.clearTable("chatmessage_latest_target", null);

            cdb.clearChatData();
            ChatDatabase.clearTable("moment", null);
            ChatDatabase.clearTable("moment_media", null);
            ChatDatabase.clearTable("moment_review", null);
            AppPreferences.setMomentSyncTime(0L);
            AppPreferences.setMomentReviewSyncTime(0L);
            cdb.clearMomentData();
            TaskHelper.tasks.clear();//清空任务列表
            ChatDatabase.clearTable("task_info", null);
            ChatDatabase.clearTable("task_notice", null);
            cdb.setTaskSyncTime(-1);
            AlbumEvent evt = new AlbumEvent();
            evt.type = 6;
            EventBus.getDefault().post(evt);
            if (!cdb.isDatabaseClosed())
            try {
                cdb.database.delete("translate_result", null, null);
            } catch (Exception e) { }
            cdb.clearMiscData();
            AppPreferences.setNgWordSyncTime(0);
            // When the NG-word feature flag is on, the word list is requested again right after
            // its sync time is reset.
            if (AppPreferences.defaultPrefs.getBoolean("use_ngword_flag", false)) {
                WebServerIF.getInstance(context).updateNgWords();
            }

            AvatarUpdatedEvent evt2 = new AvatarUpdatedEvent();
            evt2.type = 110;
            EventBus.getDefault().post(evt2);
        }

        // Runs whether or not the wipe above happened.
        deleteImageDiskCache(context, deletedDiskFiles);
    }

    /**
     * Empties RequestManager.requests while holding the manager's lock. Every entry is removed,
     * null ones included. Only running tasks that have a cancelFlag are actually cancelled;
     * pending and finished ones are only logged and dropped.
     */
    private static void preDeleteData(Context context) {

        RequestManager manager = RequestManager.getInstance(context);
        synchronized (manager) {
            Iterator<String> iter = manager.requests.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                PairAsyncTask task = (PairAsyncTask) manager.requests.get(key);
                if (task != null) {
                    if (AsyncTaskBase.TaskState.RUNNING == task.state) {
                        if (task.resultHolder != null) {
                            task.resultHolder.cancelled = true;
                            task.isCancelled.set(true);
                            task.future.cancel(true);
                        }
                        Logger2.debug("MsgTaskManager", "cancel task(running): " + key);
                    } else if (AsyncTaskBase.TaskState.PENDING == task.state) {
                        Logger2.debug("MsgTaskManager", "cancel task(pending): " + key);
                    } else {
                        Logger2.debug("MsgTaskManager", "cancel task(finished): " + key);
                    }
                }
                iter.remove();
            }
        }
    }

    /**
     * Runs only when Google Play services report SUCCESS. The loop body runs at most three times
     * and stops at the first successful deleteToken task. Each try blocks the calling thread on a
     * one-count latch that is passed to the completion listener. An interrupt ends that wait early
     * and sets the thread's interrupt flag again, and then the task's isSuccessful state at that
     * moment decides whether to retry.
     */
    public static void deleteFcmToken(Context context) {
        String TAG = "ManageAccountsActivity";
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        if (api.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {

            int retry = 0;
            boolean result = false;
            while (retry++ < 3) {
                Logger2.info(TAG, "#deleteFCMToken, " + retry + " times.");

                CountDownLatch lock = new CountDownLatch(1);
                Task t = FirebaseMessaging.getInstance().deleteToken();
                t.addOnCompleteListener(new TaggedCallback(lock, 15));
                try {
                    lock.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                result = t.isSuccessful();
                if (result) break;
                Logger2.warn(TAG, "delete FCM token failure!");
            }
            Logger2.info(TAG, "#deleteFCMToken, result(" + result + "), in " + retry + " times.");

        } else {
            Logger2.info(TAG, "#deleteFCMToken, no need(no google play service).");
        }
    }

    /**
     * The server is told the current login id and uid, and whether the local database still holds
     * an account for that login id. The push-to-talk service is then stopped.
     */
    public static void unregisterPush(Context context) {

        // Unregister account in App Server
        WebServerIF serverIF = WebServerIF.getInstance(context);
        AppPreferences prefs = AppPreferences.getInstance(context);
        ChatDatabase cdb = ChatDatabase.getInstance(context);
        String account = prefs.getLoginId();
        boolean hasAccount = null != cdb.getAccountByLoginId(account);
        serverIF.unregisterDevice(account, prefs.getMyUid(), hasAccount);

        context.stopService(new Intent(context, PushToTalkService.class));
    }

    /**
     * Both removal calls are given no callback, so this method does not wait for them to finish.
     * The "cleared_cookie" flag in the "<package>_root" preferences file is written only when
     * isSync returns false.
     */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.removeSessionCookies(null);
        boolean isSync = AppPreferences.isSync(context);
        if (!isSync) {
            context.getSharedPreferences(context.getPackageName() + "_root",
                    Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("cleared_cookie", true)
                    .apply();
        }
    }

    /**
     * Stops MPSService and cancels every WorkManager job.
     */
    public static void stopBackgroundServices(Context context) {
        context.stopService(new Intent(context, MPSService.class));
        WorkManager.getInstance().cancelAllWork();
    }

    /**
     * Does anything only when the "on_off_media_cache" preference is false. Since it defaults to
     * true, nothing is deleted unless that preference was explicitly turned off. In that case S3
     * downloads are cancelled first, when an S3 client can be built, so that no transfer writes
     * into directories that are being removed.
     */
    private static void deleteImageDiskCache(Context context, boolean deletedDiskFiles) {

        if (!AppPreferences.defaultPrefs.getBoolean("on_off_media_cache", true)) {
            S3FileDownloader s3downloader = new S3FileDownloader(S3FileUtils.appContext);
            AmazonS3Client s3Client = s3downloader.buildS3Client();
            if (null != s3Client) {
                TransferUtility transferUtility =
                        TransferUtility.builder()
                                .s3Client(s3Client)
                                .context(S3FileUtils.appContext.getApplicationContext())
                                .build();
                transferUtility.cancelAllWithType(TransferType.DOWNLOAD);
            }

            if (!deletedDiskFiles) {
                FileUtils.deleteUserFiles(context);
            }

            FileUtils.deleteDirectory(FileUtils.getLogDir());
            FileUtils.deleteDirectory(FileUtils.getShareDir());
            FileUtils.deleteDirectory(FileUtils.getCacheDir());
            FileUtils.deleteDirectory(FileUtils.getUploadDir());
            FileUtils.deleteDirectory(FileUtils.getOriginalImageDir());
            FileUtils.deleteDirectory(FileUtils.getStampDir());

            FileUtils.deleteObsoleteFiles();
        }
    }

    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                StartActivity.loggedIn = true;
                Intent intent =new Intent(ManageAccountsActivity.this, StartActivity.class);
                intent.putExtra("is_add_account", true);//加号里面过来的 就是加账户
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清除任务栈
                startActivity(intent);
                break;
            case 1:
                progressDialog = new AlertDialogBuilder(ManageAccountsActivity.this);
                progressDialog.title = String.valueOf(msg.obj);
                progressDialog.setMessage(R.string.please_wait_a_moment);
                progressDialog.show();
                break;
            case 0:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                toastHelper.showToast(R.string.operation_no_permission);
                break;
            case 3:
                if (progressDialog != null)
                    progressDialog.dismiss();

                Pair3 data = (Pair3) msg.obj;
                // Pair3.first chooses the icon (true gives the fail icon, false the warning icon),
                // and Pair3.second is the toast text.
                if ((Boolean) data.first) {
                    ToastUtils.showIconToast(this, DrawableResourceIds.icon_28_fail, (String) data.second, false);
                } else {
                    ToastUtils.showIconToast(this, DrawableResourceIds.icon_28_warning, (String) data.second, false);
                }
                // no break here!
            case 5:
                accountsAdapter.setAccounts(accounts);
                break;
        }
    }

    /**
     * Flips the mode, swaps the back and OK controls, and redraws every row so the adapter shows
     * or hides removal controls.
     */
    public final void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            backButton.setVisibility(View.INVISIBLE);
            editButton.setText(R.string.btn_ok);
        } else {
            backButton.setVisibility(View.VISIBLE);
            editButton.setText(R.string.manage_account_title_edit);
        }
        accountsAdapter.setEditMode(editMode);
        accountsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        if (editMode) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.title_back_btn) {
            finish();

        } else if (i == R.id.title_right_1_btn) {
            // Only entering edit mode needs admin rights; leaving it is always allowed.
            if (!editMode) {
                if (!userPrefs.isAdmin()) {
                    toastHelper.showToast(R.string.operation_no_permission);
                    return;
                }
            }

            toggleEditMode();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_accounts);

        // The window background is set to null after the layout is in place, so only the layout's
        // own background is drawn.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);

        userManager = WebServerIF.getInstance(this);
        toastHelper = new MessageBox(this);
        userPrefs = AppPreferences.getInstance(this);


        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(R.string.manage_account_title);
        editButton = (TextView) findViewById(R.id.title_right_1_btn);
        editButton.setText(R.string.manage_account_title_edit);

        accountsAdapter = new AccountsListAdapter(this,
                Glide.with(this),
                null,
                adapterListener);
        accountsAdapter.t = new AppointmentItemClickListener(this, 15);

        RecyclerView listView = (RecyclerView) findViewById(R.id.accounts_rv);
        listView.setAdapter(accountsAdapter);

        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        // Marks the app as in the foreground before the base onResume runs.
        setAppForeground(true);

        super.onResume();
        // Rereading on each resume picks up accounts added or removed while this screen was in the
        // background.
        accounts = userPrefs.getAccounts();
        accountsAdapter.setAccounts(accounts);

        ThreadPools.defaultExecutor.execute(new TaskRunnable3(this, 16));
    }

    /**
     * Callback the accounts adapter uses to report an account the user chose to remove.
     */
    public interface AccountsListener {
        void onRemoveAccount(Account account);
    }
}

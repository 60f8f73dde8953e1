/*
 * Shared base for the Google Calendar and Drive screens. onCreate builds an OAuth credential from
 * the saved account and creates Calendar and Drive clients, while subclasses supply runSearch and
 * refreshAdapter. Results of child screens and prompts arrive in onActivityResult, keyed by
 * request code; it saves a chosen account and reruns the search. Sharing goes through the forward
 * screen: its result refills result and attachments, and startPendingAction then starts a file
 * share or a calendar share. A content observer, registered in onCreate and removed in onDestroy,
 * finishes the screen when a change arrives while the Google Apps feature is hidden.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.services.calendar.model.TimePeriod;
import com.google.api.services.drive.Drive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;


import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.api.client.http.javanet.NetHttpTransport;
import unnamed.BoardButtonClickListener2;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import unnamed.ClickActionListener2;
import unnamed.GoogleItemCache;
import unnamed.ShareFileTask;
import unnamed.ItemShareHelper;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.PermissionHelper;
import unnamed.PlayServicesErrorRunnable;
import unnamed.TaskRunnable3;
import unnamed.ThreadPools;
import unnamed.UploadResultCallback;

/**
 * <p/>
 * Base activity for Google Apps
 */
public abstract class GoogleAppsBaseActivity extends BaseActivity {
    /**
     * Applied in onCreate to the Google API client library's logger, so only its WARNING and more
     * severe records are logged.
     */
    public static final Level logLevel = Level.WARNING;

    public PermissionHelper permissionHelper;

    public String buddyId;
    public int buddyType;

    public static final class KeyValueItem {
        public String key;
        public String value;
    }

    /**
     * With no selected account it starts authorization and shares nothing. Otherwise an item of
     * kind 2 is shared by id through an asynchronous ShareFileTask with attachments as the email
     * list. Any other kind is shared through ItemShareHelper only when it has a calendarId;
     * without one nothing happens. result must be set before this runs, as loadShareData and the
     * group branch of onActivityResult do.
     */
    public static void startPendingAction(GoogleAppsBaseActivity serviceActivity) {
        if(serviceActivity.credential.getSelectedAccountName() == null) {
            serviceActivity.authorize();
        } else {
            if (serviceActivity.result.kind == 2) {
                ShareFileTask saveTask = new ShareFileTask(serviceActivity);
                saveTask.itemId = serviceActivity.result.id;
                saveTask.emails = serviceActivity.attachments;
                saveTask.executeOnExecutor(ThreadPools.defaultExecutor);
            } else if (serviceActivity.result.calendarId != null) {
                ItemShareHelper.share(serviceActivity, serviceActivity.result.calendarId, serviceActivity.attachments);
            }
        }
    }

    public String groupId;
    /**
     * Fixed at false, so the request 3 and 8 branch of onActivityResult always hands the JSON back
     * with setResult and never opens the forward screen.
     */
    public final Boolean forwardEnabled = false;
    public Boolean forwardFlag = forwardEnabled;

    /**
     * Raw list of recipient email strings; loadShareData sets it to a list holding the buddy's
     * email, or to an empty list.
     */
    public ArrayList attachments;

    /**
     * The item being shared, parsed from the json_string extra of a forward-screen result.
     */
    public GoogleAppsItem result;

    public boolean skipResumeRefresh = false;

    public GoogleAccountCredential credential;
    public final NetHttpTransport httpTransport = new NetHttpTransport();
    public final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
    public com.google.api.services.calendar.Calendar calendarService;
    public Drive driveService;

    public final GoogleItemCache calendarItems = new GoogleItemCache();
    public final GoogleItemCache driveItems = new GoogleItemCache();

    public final ArrayList<TimePeriod> busyPeriods = new ArrayList<>();
    public String lastQuery = null;

    public Calendar lastSyncTime;

    public int pageIndex;

    public SwipeRefreshLayout swipeRefreshLayout;

    public boolean finishOnResult = false;

    public final ArrayList<KeyValueItem> pendingItems = new ArrayList<>();
    public String accentColor = "#3B90FF";

    /**
     * A user-recoverable status returns false and hands the status to PlayServicesErrorRunnable on
     * the UI thread. Success and errors that are not user-recoverable both return true.
     */
    public boolean checkPlayServices() {
        final int connectionStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatus)) {
            runOnUiThread(new PlayServicesErrorRunnable(connectionStatus, 1, GoogleAppsBaseActivity.this));
            return false;
        }

        return true;
    }

    public void logInfo(String msg) {
        Logger2.info("GoogleAppsBaseActivity", msg);
    }

    public void logResultCode(int resultCode) {
        Logger2.debug("GoogleAppsBaseActivity", Integer.toString(resultCode));
    }

    /**
     * Both clients share one transport, JSON factory and credential. The two scope URLs are joined
     * with a space into one string inside a one-element collection. The saved account name may be
     * null, which later makes runSearch and startPendingAction ask for authorization. A saved
     * google_apps_root_url, when present, overrides the endpoint of both services.
     */
    public void initServices() {
        final String googleAppsScope =
                "https://www.googleapis.com/auth/calendar" + " " +
                "https://www.googleapis.com/auth/drive";
        credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(googleAppsScope));

        String accountName = PreferenceManager.getDefaultSharedPreferences(this).getString("googleapps_account_name", null);

        credential.setSelectedAccountName(accountName);

        String rootUrl = PreferenceManager.getDefaultSharedPreferences(this).getString("google_apps_root_url", null);
        com.google.api.services.calendar.Calendar.Builder calendarBuilder = new com.google.api.services.calendar.Calendar.Builder(
                httpTransport, jsonFactory, credential)
                .setApplicationName(getString(R.string.app_name));
        Drive.Builder driveBuilder = new Drive.Builder(
                httpTransport, jsonFactory, credential)
                .setApplicationName(getString(R.string.app_name));
        if (rootUrl != null) {
            calendarBuilder.setRootUrl(rootUrl);
            driveBuilder.setRootUrl(rootUrl);
        }
        calendarService = calendarBuilder.build();
        driveService = driveBuilder.build();
    }

    public abstract void runSearch();

    public abstract void refreshAdapter();

    /**
     * buddyType defaults to -1, and the "> 0" test also rejects 0. The background task starts only when all three extras are present,
     * and result is replaced before it starts.
     */
    public final void loadShareData(Intent data) {
        buddyId = data.getStringExtra("buddyId");
        buddyType = data.getIntExtra("buddyType", -1);

        String jsonStr = data.getStringExtra("json_string");

        if (buddyId != null && (buddyType > 0) && jsonStr != null) {
            result = new GoogleAppsItem(jsonStr);
            // The buddy lookup runs on the background executor. attachments becomes an empty list
            // when the buddy or its email is missing or blank, and the share then continues on the
            // UI thread.
            ThreadPools.defaultExecutor.execute(() -> {
                ArrayList<String> emails = new ArrayList<>();
                Buddy buddy = ChatDatabase.getInstance(this).getBuddy(buddyId);
                if (buddy != null && buddy.email != null && !buddy.email.isEmpty()) {
                    emails.add(buddy.email);
                }
                attachments = emails;
                runOnUiThread(() -> startPendingAction(this));
            });
        }
    }

    /**
     * The item JSON goes both inside a ForwardMessage and as a plain extra; the answer returns as
     * request 9 in onActivityResult.
     */
    public final void forwardMessage(String jsonStr) {
        Intent intent = new Intent(this, ForwardMessageActivity.class);
        ForwardMessage forward = new ForwardMessage();
        forward.isTransfer = false;
        forward.msgType = "x";
        forward.content = jsonStr;
        forward.ogp = null;
        forward.file = null;
        intent.putExtra("forward_message", forward);
        intent.putExtra("json_string", jsonStr);
        startActivityForResult(intent, 9);
    }

    public void startShare2() {
        Log.e(this.getClass().getSimpleName(), "startShare() not coding!!!");
    }

    /**
     * Requests 0 and 1 rerun the search on RESULT_OK; on failure 0 rechecks Play Services and 1
     * asks for authorization again. Request 2 expects an account name extra. Request 9 is the
     * forward screen: RESULT_OK and 1111 share to a buddy, and 1112 shares to a group. Requests 10
     * and 1010 start a share, and 3 and 8 pass a result of 100 up to this screen's caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Used only by the request 3 and 8 branch.
        Intent intent = new Intent();
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    runSearch();
                } else {
                    checkPlayServices();
                }
                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    runSearch();
                } else {
                    authorize();
                }
                break;

            case 2:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                    // The account is stored where initServices reads it on the next start, the
                    // service is flagged as enabled, and observers of dummy_google_apps are
                    // notified before searching. An OK result with no account name does nothing.
                    if (accountName != null) {
                        credential.setSelectedAccountName(accountName);
                        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        ed.putString("googleapps_account_name", accountName);
                        ed.apply();
                        SharedPreferences.Editor ed2 = getSharedPreferences("servies.plist", Context.MODE_PRIVATE).edit();
                        ed2.putBoolean("service_googleapps", true);
                        ed2.apply();
                        ChatDatabase.notifyChange("dummy_google_apps", null);
                        runSearch();
                    }
                } else {
                    logResultCode(resultCode);
                }
                break;

            default:
                // Codes other than 0, 1 and 2 land here; unmatched codes are ignored.
                switch (requestCode) {
                    case 9:
                        if (resultCode == RESULT_OK) {
                            loadShareData(data);
                        } else if (resultCode == 1111) {
                            loadShareData(data);
                        } else if (resultCode == 1112) {
                            // Unlike the buddy branch, attachments is not rebuilt here; the
                            // background task starts only when both groupId and the JSON are
                            // present.
                            groupId = data.getStringExtra("groupId");
                            String jsonStr = data.getStringExtra("json_string");
                            if (groupId != null && jsonStr != null) {
                                result = new GoogleAppsItem(jsonStr);
                                ThreadPools.defaultExecutor.execute(new TaskRunnable3(this, 14));
                            }
                        }
                        break;

                    case 10:
                        if (resultCode == 100) {
                            startShare2();
                        }
                        break;

                    case 1010:
                        if (resultCode == 0) {
                            startShare2();
                        }
                        break;

                    case 3:
                    case 8:
                        // data is read without a null check, so a 100 result must carry an intent.
                        // The child's json_string is returned to this screen's caller under the
                        // same code, and this screen finishes.
                        if (resultCode == 100) {
                            if (forwardEnabled) {
                                String jsonStr = data.getStringExtra("json_string");
                                forwardMessage(jsonStr);
                            } else {
                                intent.putExtra("json_string",
                                        data.getStringExtra("json_string"));
                                setResult(100, intent);
                                finish();
                            }
                        }
                        break;
                }
        }
    }

    public void onBackClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Id 0 is the Share entry added in onCreateContextMenu.
        if (item.getItemId() == 0) { // Share
            startShare2();
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        Logger.getLogger("com.google.api.client").setLevel(logLevel);

        // GoogleAppsSearchActivity and PreviewActivity replace this layout with their own after
        // super.onCreate.
        setContentView(R.layout.activity_google_apps_result);

        permissionHelper = new PermissionHelper(this);

        // Runs after permissionHelper exists. PreviewActivity overrides it with an empty body, so
        // there the credential and both clients stay null.
        initServices();

        // The observer is a field, created at construction, so it already exists here and is the
        // same object unregistered in onDestroy.
        ChatDatabase.registerObserver("dummy_server_on_off", null, serverStatusObserver);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, 0, 0, R.string.ga_share);
    }

    @Override
    public final void onDestroy() {
        ChatDatabase.unregisterObserver(serverStatusObserver);

        super.onDestroy();
    }

    /**
     * Called when no account is selected or a retry is needed; PermissionHelper asks for the
     * account permissions and UploadResultCallback takes it from there.
     */
    public final void authorize() {
        permissionHelper.requestPermissions(PermissionHelper.accountPermissions, new UploadResultCallback(this, 2), true);
    }

    /**
     * Built with a null handler, so onChange runs on whichever thread delivers the notification.
     */
    public final ContentObserver serverStatusObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (!AppPreferences.getInstance().isGoogleAppsShown()) {
                finish();
            }
        }
    };

    /**
     * With the feature hidden only a toast appears. Otherwise a bottom board offers Share and
     * Cancel, and both listeners receive the board.
     */
    public void onShareClick(View v) {
        if (!AppPreferences.getInstance().isGoogleAppsShown()) {
            MessageBox messageBox = new MessageBox(this);
            messageBox.showShortToast(getString(R.string.operation_no_permission));
            return;
        }

        final BottomButtonBoard board = new BottomButtonBoard(this);
        board.addButton(0, getString(R.string.ga_share),
                2,
                new ClickActionListener2(5, GoogleAppsBaseActivity.this, board));

        board.addButton(0, getString(R.string.cancel),
                2,
                new BoardButtonClickListener2(board, 1));
        board.show();
    }
}

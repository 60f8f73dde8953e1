/*
 * Shows a sectioned menu of collaboration features: buildTabMap turns preference flags, the Google
 * Apps setting, approval counts and installed plugin JSON into a map from section keys to menu
 * rows, which SectionListAdapter renders. The content observers registered in onActivityCreated,
 * the EventBus subscribers and the accounts listener all lead back to reloadItems, mostly by
 * posting a message code to the handler so the rebuild runs on its looper. reloadItems needs the
 * adapter that onViewCreated creates, and buildTabMap needs the preferences object set in
 * onCreate. onDestroy undoes every registration made in onCreate and onActivityCreated.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.drive.Drive;

import io.flutter.embedding.android.FlutterActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.model.json.PendingApprovalsUnreadCount;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.ServiceSettingsActivity;
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;

public class CooperationFragment extends BaseFragment
        implements SectionListAdapter.Listener, View.OnClickListener {
    public ImageButton notificationButton;
    public RecyclerView recyclerView;
    public TextView noticeCountText;
    /**
     * Preferences object set in onCreate. Its flag getters are static, so the many
     * this.account.getClass() calls do nothing except throw a NullPointerException if onCreate has
     * not run yet.
     */
    public AppPreferences account;
    public PluginViewModel viewModel;
    /**
     * Unread approval counts last received by onBusEventUnreadPendingApprovals. buildTabMap copies
     * them into the rows with ids 15 and 17, and both stay 0 until the first event arrives.
     */
    public int pendingCount = 0, ccCount = 0;
    public ImageButton leftButton;
    public GoogleAccountCredential credential;
    public final NetHttpTransport httpTransport = new NetHttpTransport();
    public final GsonFactory jsonFactory = GsonFactory.getDefaultInstance();
    public SectionListAdapter adapter;
    public ImageButton pluginAddButton;
    public FrameLayout progressContainer;
    public ProgressBar progressBar;
    public CompanyStructureViewModel cooperationViewModel;
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the fragment. The observers below are created with a null handler, so they are
     * called on whatever thread sends the change; they post codes here to move their work onto
     * this looper.
     */
    @SuppressLint({"HandlerLeak"})
    public final Handler handler =
            new Handler() {
                @Override // android.os.Handler
                public void dispatchMessage(Message msg) {
                    // Codes 1, 2, 4, 5, 7 and 13 come from the server-switch, Google Apps, notice,
                    // daily-report and apps observers and from onBusEventPlugin, and each ends in
                    // a full menu rebuild. Codes 3 and 9 to 12 are accepted but ignored, like any
                    // unknown code.
                    switch (msg.what) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                        case 7:
                        case 13:
                            CooperationFragment.this.reloadItems();
                            return;
                        case 3:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        default:
                            return;
                        case 6:
                            // Code 6 must carry an Integer in obj. A count of zero or below hides
                            // the badge, the same rule that onBusEventCooperationNotices applies.
                            int noticeCount = ((Integer) msg.obj).intValue();
                            if (noticeCount > 0) {
                                CooperationFragment.this.noticeCountText.setVisibility(View.VISIBLE);
                                CooperationFragment.this.noticeCountText
                                        .setText(String.valueOf(noticeCount));
                                return;
                            } else {
                                CooperationFragment.this.noticeCountText.setVisibility(View.GONE);
                                return;
                            }
                        case 8:
                            CooperationFragment cooperationFragment =
                                    CooperationFragment.this;
                            cooperationFragment.getClass();
                            // Code 8 only reloads thanks notices in the background and does not
                            // rebuild the menu.
                            ThreadPools.defaultExecutor.execute(
                                    new ThanksNoticeLoader(cooperationFragment));
                            return;
                    }
                }
            };
    /**
     * Fires on "dummy_google_apps", which the account-switch observer and the accounts listener
     * notify after changing the Google Apps setting, so their changes reach the menu as code 2.
     */
    public final ContentObserver dataObserver =
            new ContentObserver(null) {
                @Override // android.database.ContentObserver
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    CooperationFragment.this.handler.sendEmptyMessage(2);
                }
            };
    public final ContentObserver noticeKotObserver =
            new ContentObserver(null) {
                @Override // android.database.ContentObserver
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    CooperationFragment.this.handler.sendEmptyMessage(4);
                }
            };
    /**
     * Daily report data changes and daily report notification changes both map to code 5, so
     * either one triggers a rebuild.
     */
    public final ContentObserver dailyReportObserver =
            new ContentObserver(null) {
                @Override // android.database.ContentObserver
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    CooperationFragment.this.handler.sendEmptyMessage(5);
                }
            };
    public final ContentObserver dailyNotificationObserver =
            new ContentObserver(null) {
                @Override // android.database.ContentObserver
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    CooperationFragment.this.handler.sendEmptyMessage(5);
                }
            };
    /**
     * Keeps the Google Apps enabled flag in step with whether an account name is saved: if the
     * flag is on but no name is saved it is switched off, and if it is off but a name is saved it
     * is switched on. Unlike the other observers it does its work directly on the notifying thread
     * and reaches the UI only through the "dummy_google_apps" notification.
     */
    public final ContentObserver accountSwitchObserver =
            new ContentObserver(null) {
                @Override // android.database.ContentObserver
                public void onChange(boolean selfChange) {
                    Context context = CooperationFragment.this.getActivity();
                    SharedPreferences prefs =
                            PreferenceManager.getDefaultSharedPreferences(context);
                    // Example: flag true with an empty saved name switches the flag off and
                    // notifies. Flag true with a saved name matches neither branch, so nothing
                    // happens.
                    if (isGoogleAppsEnabled(context)
                            && TextUtils.isEmpty(
                                    prefs.getString(
                                            "googleapps_account_name", null))) {
                        ServiceSettingsActivity.ServicePrefs.saveServiceEnabled(
                                context, Boolean.FALSE);
                        ChatDatabase.notifyChange("dummy_google_apps", null);
                        return;
                    }
                    if (!isGoogleAppsEnabled(context)
                            && !TextUtils.isEmpty(
                                    prefs.getString(
                                            "googleapps_account_name", null))) {
                        ServiceSettingsActivity.ServicePrefs.saveServiceEnabled(
                                context, Boolean.TRUE);
                        ChatDatabase.notifyChange("dummy_google_apps", null);
                    }
                }
            };
    public final ContentObserver appsNotificationObserver =
            new ContentObserver(null) {
                @Override // android.database.ContentObserver
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    CooperationFragment.this.handler.sendEmptyMessage(7);
                }
            };
    public final ContentObserver thanksNoticeObserver =
            new ContentObserver(null) {
                @Override // android.database.ContentObserver
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    CooperationFragment.this.handler.sendEmptyMessage(8);
                }
            };
    /**
     * Registered in onCreate with a null handler and updateImmediately set, so AccountManager runs
     * it on the main thread right after registration and again on every account change. It turns
     * Google Apps off and forgets the saved name when no name is saved or when the saved name
     * matches none of the device accounts.
     */
    public final OnAccountsUpdateListener accountsListener =
            new OnAccountsUpdateListener() {
                @Override // android.accounts.OnAccountsUpdateListener
                public void onAccountsUpdated(Account[] accounts) {
                    SharedPreferences pref =
                            PreferenceManager.getDefaultSharedPreferences(
                                    CooperationFragment.this.getActivity());
                    String accountName =
                            pref.getString("googleapps_account_name", null);
                    if (TextUtils.isEmpty(accountName)) {
                        CooperationFragment cooperationFragment = CooperationFragment.this;
                        ServiceSettingsActivity.ServicePrefs.saveServiceEnabled(
                                cooperationFragment.getActivity(), Boolean.FALSE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.remove("googleapps_account_name");
                        editor.apply();
                        ChatDatabase.notifyChange("dummy_google_apps", null);
                        return;
                    }
                    // Uses an exact, case-sensitive name match, and a single hit leaves the
                    // settings untouched. Example: saved "x" with accounts ["y", "x"] returns
                    // here.
                    for (Account account : accounts) {
                        if (account.name.equals(accountName)) {
                            return;
                        }
                    }
                    // The saved Google account is no longer on the device
                    CooperationFragment cooperationFragment2 = CooperationFragment.this;
                    ServiceSettingsActivity.ServicePrefs.saveServiceEnabled(
                            cooperationFragment2.getActivity(), Boolean.FALSE);
                    SharedPreferences.Editor editor2 = pref.edit();
                    editor2.remove("googleapps_account_name");
                    editor2.apply();
                    ChatDatabase.notifyChange("dummy_google_apps", null);
                }
            };
    /**
     * A "dummy_server_on_off" change arrives as code 1 and rebuilds the menu in the same way as
     * the other observers.
     */
    public final ContentObserver serverSwitchObserver =
            new ContentObserver(null) {
                @Override // android.database.ContentObserver
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    CooperationFragment.this.handler.sendEmptyMessage(1);
                }
            };

    /**
     * Returns true as soon as any one of six sources is on: the Google Apps, use_kot_flag,
     * daily-report, EAS or thanks flags, or a non-empty installed-apps array. It is static, so it
     * can be called before any fragment exists.
     */
    public static boolean hasAnyFeature(Context context) {
        AppPreferences account = AppPreferences.getInstance(context);
        account.getClass();
        if (AppPreferences.isGoogleAppsShown()
                || AppPreferences.defaultPrefs.getBoolean("use_kot_flag", false)
                || AppPreferences.isDailyReportOn()
                || AppPreferences.isEasFlag()
                || !ChatDatabase.getInstance(context).getApps().isEmpty()
                || AppPreferences.isThanksProfilingFlag()) {
            return true;
        }
        return false;
    }

    /**
     * Reads a separate private preferences file rather than the default one, and returns false
     * when the key was never written. Callers unbox the returned Boolean.
     */
    public static Boolean isGoogleAppsEnabled(Context context) {
        return context
                .getSharedPreferences("servies.plist", Context.MODE_PRIVATE)
                .getBoolean("service_googleapps", false);
    }

    /**
     * Rebuilds the whole menu from scratch on each call. Built-in features use fixed section keys
     * 0 to 7, each present only when its flag is on, followed by one key per installed plugin.
     * Each row pairs a label with an integer id. Nothing is cached, so a flag change shows up on
     * the next reloadItems.
     */
    public final HashMap<Integer, List<MenuItem2>> buildTabMap() {
        HashMap<Integer, List<MenuItem2>> map = new HashMap<>();
        this.account.getClass();
        if (AppPreferences.isDailyReportOn()) {
            List<MenuItem2> list = new ArrayList<>();
            list.add(
                    new MenuItem2(
                            getString(R.string.daily_message_label),
                            0));
            list.add(new MenuItem2(getString(R.string.daily_create_new), 1));
            list.add(
                    new MenuItem2(
                            getString(R.string.thanks_statistics),
                            2));
            map.put(0, list);
        }
        this.account.getClass();
        if (AppPreferences.isThanksProfilingFlag()) {
            List<MenuItem2> list2 = new ArrayList<>();
            list2.add(
                    new MenuItem2(
                            getString(R.string.thanks_letter),
                            9));
            list2.add(
                    new MenuItem2(
                            getString(R.string.thanks_statistics),
                            10));
            list2.add(
                    new MenuItem2(
                            getString(R.string.thanks_about),
                            12));
            this.account.getClass();
            // The points row is appended after the about row, and only when thanks_point_flag is
            // also on.
            if (AppPreferences.defaultPrefs.getBoolean("thanks_point_flag", false)) {
                list2.add(
                        new MenuItem2(
                                getString(R.string.thanks_point),
                                11));
            }
            map.put(1, list2);
        }
        this.account.getClass();
        if (AppPreferences.isEasFlag()) {
            List<MenuItem2> list3 = new ArrayList<>();
            JsonObject info = new JsonObject();
            // The unread counts travel as JSON on the row rather than in the label, so a count of
            // 0 is still stored as "unread_count": 0.
            info.addProperty("unread_count", this.pendingCount);
            JsonObject ccInfo = new JsonObject();
            ccInfo.addProperty("unread_count", this.ccCount);
            list3.add(
                    new MenuItem2(
                            15,
                            info,
                            getString(R.string.eas_send_to_me)));
            list3.add(
                    new MenuItem2(
                            getString(R.string.eas_my_create),
                            16));
            list3.add(
                    new MenuItem2(
                            17,
                            ccInfo,
                            getString(R.string.eas_cc)));
            list3.add(
                    new MenuItem2(getString(R.string.eas_new), 18));
            map.put(2, list3);
        }
        this.account.getClass();
        if (AppPreferences.isGoogleAppsShown()) {
            // The account row is always present when this section is shown. The search, calendar,
            // event and drive rows also need isGoogleAppsEnabled to be true.
            List<MenuItem2> list4 = new ArrayList<>();
            list4.add(new MenuItem2(getString(R.string.google_account), 3));
            if (isGoogleAppsEnabled(getActivity()).booleanValue()) {
                list4.add(new MenuItem2(getString(R.string.google_search), 4));
                list4.add(new MenuItem2(getString(R.string.google_calendar), 5));
                list4.add(new MenuItem2(getString(R.string.google_create_event), 8));
                list4.add(new MenuItem2(getString(R.string.google_drive), 6));
            }
            map.put(3, list4);
        }
        this.account.getClass();
        if (AppPreferences.defaultPrefs.getBoolean("use_kot_flag", false)) {
            List<MenuItem2> list5 = new ArrayList<>();
            list5.add(new MenuItem2(getString(R.string.title_kot_tab), 7));
            map.put(4, list5);
        }
        this.account.getClass();
        if (AppPreferences.isConsultFlag()) {
            List<MenuItem2> list6 = new ArrayList<>();
            list6.add(
                    new MenuItem2(
                            getString(R.string.consult_desk_btn_create),
                            13));
            list6.add(
                    new MenuItem2(
                            getString(R.string.consult_desk_list),
                            14));
            map.put(5, list6);
        }
        this.account.getClass();
        if (AppPreferences.isAiAssistantListOn()) {
            List<MenuItem2> menuList = new ArrayList<>();
            menuList.add(
                    new MenuItem2(
                            getString(R.string.sub_title_ai_assistant_tab),
                            19));
            map.put(6, menuList);
        }
        this.account.getClass();
        if (AppPreferences.defaultPrefs.getBoolean("wps_calendar_enable", false)) {
            List<MenuItem2> cooperationList = new ArrayList<>();
            cooperationList.add(
                    new MenuItem2(
                            getString(R.string.cooperation_wps_calendar),
                            20));
            map.put(7, cooperationList);
        }
        // Each installed plugin gets its own section after the built-in ones
        JsonArray plugins =
                ChatDatabase.getInstance(getActivity())
                        .getApps();
        // Plugin sections take keys from 8 upward in array order, so two plugins get keys 8 and 9.
        // Built-in keys stop at 7, so the two ranges never collide.
        for (int plugin_id = 0; plugin_id < plugins.size(); plugin_id++) {
            JsonObject plugin =
                    JsonUtils.getObject(
                            plugin_id,
                            plugins);
            List<MenuItem2> plugin_menu_items = new ArrayList<>();
            JsonArray items = JsonUtils.getArray(plugin, "items");
            // A plugin without an "items" array still gets a section key, mapped to an empty list.
            if (items != null) {
                for (int j = 0; j < items.size(); j++) {
                    JsonObject item =
                            JsonUtils.getObject(
                                    j,
                                    items);
                    String item_title =
                            JsonUtils.getString(
                                    item, "title", "");
                    // Every plugin row shares id 101 and carries its own item JSON, so the item
                    // JSON, not the id, is what differs between plugin rows. A missing title
                    // becomes an empty label.
                    MenuItem2 menuItem2 =
                            new MenuItem2(
                                    101,
                                    item,
                                    item_title);
                    plugin_menu_items.add(menuItem2);
                }
            }
            map.put(plugin_id + 8, plugin_menu_items);
        }
        return map;
    }

    /**
     * The keys must match the names passed to ChatDatabase.notifyChange, as "dummy_google_apps"
     * does in the account-switch observer and the accounts listener. Each registration here has a
     * matching unregister call in onDestroy.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ChatDatabase.registerObserver(
                "dummy_switch_account", null, this.accountSwitchObserver);
        ChatDatabase.registerObserver("dummy_google_apps", null, this.dataObserver);
        ChatDatabase.registerObserver("dummy_notice_kot", null, this.noticeKotObserver);
        ChatDatabase.registerObserver(
                "dummy_daily_report", null, this.dailyReportObserver);
        ChatDatabase.registerObserver(
                "daily_report_notification", null, this.dailyNotificationObserver);
        ChatDatabase.registerObserver(
                "apps_notification", null, this.appsNotificationObserver);
        ChatDatabase.registerObserver(
                "thanks_notice", null, this.thanksNoticeObserver);
        ChatDatabase.registerObserver("dummy_server_on_off", null, this.serverSwitchObserver);
        // This registration activates the @Subscribe methods below, and ThreadMode.MAIN makes
        // EventBus deliver them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1004 with RESULT_OK is a finished QR scan. The progress overlay is shown while
        // installByQr runs.
        if (1004 == requestCode && Activity.RESULT_OK == resultCode) {
            String qrResult = data.getStringExtra("QR_RESULT");
            this.progressContainer.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.viewModel.installByQr(qrResult);
            return;
        }
        // 102 is the request code used when the left button opens the thanks letter screen, so
        // returning from it refreshes thanks notices. For 12, a toast appears only when the result
        // intent exists and carries err_500_toast set to true.
        if (requestCode == 102) {
            ThreadPools.defaultExecutor.execute(new ThanksNoticeLoader(this));
        } else if (requestCode == 12
                && data != null
                && data.getBooleanExtra("err_500_toast", false)) {
            ToastUtils.show(getContext(), getString(R.string.operation_no_permission));
        }
    }

    /**
     * A second way to set the notice badge besides handler code 6, with the same rule: counts
     * above zero are shown and anything else hides the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventCooperationNotices(IntPair2 sum) {
        int noticeCount = sum.sum;
        if (noticeCount > 0) {
            this.noticeCountText.setVisibility(View.VISIBLE);
            this.noticeCountText.setText(String.valueOf(noticeCount));
        } else {
            this.noticeCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds through the handler with code 13 rather than calling reloadItems directly. When the
     * AI assistant list flag is off, the application is also told to finish its AI chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventPlugin(Counter counter) {
        this.handler.sendEmptyMessage(13);
        this.account.getClass();
        if (!AppPreferences.isAiAssistantListOn()) {
            ((WeldaBexApplication) AppContext.getApp())
                    .showFinishAiChat();
        }
    }

    /**
     * Example: 3 to approve and 1 cc make the rebuilt EAS rows carry unread_count 3 and 1. The
     * fields must be stored before reloadItems, because buildTabMap reads them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventUnreadPendingApprovals(PendingApprovalsUnreadCount count) {
        this.pendingCount = count.getToApproveCount();
        this.ccCount = count.getCcCount();
        reloadItems();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ViewTextHelper.disableClickTemporarily(v);
        switch (v.getId()) {
            case R.id.btn_left:
                this.account.getClass();
                // The left button does nothing unless thanks profiling is on.
                if (AppPreferences.isThanksProfilingFlag()) {
                    String backgroundMode = "opaque";
                    FragmentActivity activity = getActivity();
                    // The intent is first built against FlutterActivity and then redirected with
                    // setClass. The route, background mode and engine extras already put on it are
                    // kept.
                    Intent intent = new Intent(activity, FlutterActivity.class)
                            .putExtra("route", "letter")
                            .putExtra("background_mode", backgroundMode)
                            .putExtra("destroy_engine_with_activity", true);
                    intent.setClass(getActivity(), MyFlutterActivity.class);
                    // Notices are marked read before the screen opens, and request code 102 makes
                    // onActivityResult reload them on return.
                    ChatDatabase.getInstance(getActivity()).markThanksNoticesRead();
                    startActivityForResult(intent, 102);
                    break;
                }
                break;
            case R.id.btn_plugin_add:
                getActivity().findViewById(R.id.layout);
                // Each of the two listeners is given this fragment and the board it sits on.
                final BottomButtonBoard plugin_btn_board = new BottomButtonBoard(getActivity());
                plugin_btn_board.addButton(
                        0,
                        getString(R.string.plugin_install_by_qr),
                        0,
                        new QrScanClickListener(
                                this, plugin_btn_board));
                plugin_btn_board.addButton(
                        0,
                        getString(R.string.plugin_manager),
                        0,
                        new PluginButtonClickListener(this, plugin_btn_board));
                plugin_btn_board.show();
                break;
            case R.id.title_right_1_btn:
                startActivity(
                        new Intent(getActivity(), CooperationNoticeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.account = AppPreferences.getInstance(getActivity());
        // Both view models are scoped to this fragment through ViewModelProvider, so repeated
        // lookups from it return the same instances.
        this.viewModel = new ViewModelProvider(this).get(PluginViewModel.class);
        this.cooperationViewModel = new ViewModelProvider(this).get(CompanyStructureViewModel.class);
        // onDestroy must remove this listener again; see accountsListener for the effect of the
        // null handler and the immediate call.
        AccountManager.get(getActivity())
                .addOnAccountsUpdatedListener(this.accountsListener, null, true);
        // A single string holding two space-separated scopes, so the set has one element that
        // covers both Calendar and Drive.
        Set<String> scopes =
                Collections.singleton(
                        "https://www.googleapis.com/auth/calendar https://www.googleapis.com/auth/drive");
        this.credential = GoogleAccountCredential.usingOAuth2(getActivity(), scopes);
        String account =
                PreferenceManager.getDefaultSharedPreferences(getActivity())
                        .getString("googleapps_account_name", null);
        this.credential.setSelectedAccountName(account);
        Calendar.Builder builder =
                new Calendar.Builder(
                        this.httpTransport,
                        this.jsonFactory,
                        this.credential);
        builder.setApplicationName(getString(R.string.app_name));
        builder.build();
        Drive.Builder builder2 =
                new Drive.Builder(
                        this.httpTransport,
                        this.jsonFactory,
                        this.credential);
        builder2.setApplicationName(getString(R.string.app_name));
        builder2.build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cooperation, null);
        return view;
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations from onCreate and onActivityCreated, one call per observer,
        // then removes the accounts listener and the bus subscription before the superclass runs.
        ChatDatabase.unregisterObserver(this.accountSwitchObserver);
        ChatDatabase.unregisterObserver(this.dataObserver);
        ChatDatabase.unregisterObserver(this.noticeKotObserver);
        ChatDatabase.unregisterObserver(this.dailyReportObserver);
        ChatDatabase.unregisterObserver(this.dailyNotificationObserver);
        ChatDatabase.unregisterObserver(this.appsNotificationObserver);
        ChatDatabase.unregisterObserver(this.thanksNoticeObserver);
        ChatDatabase.unregisterObserver(this.serverSwitchObserver);
        AccountManager.get(getActivity())
                .removeOnAccountsUpdatedListener(this.accountsListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChanged(ScrollToTopEvent switchStamp) {
        // Scrolls the list back to its first row whenever a ScrollToTopEvent arrives on the bus.
        this.recyclerView.smoothScrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWpsAuth(WpsAuthRefreshedEvent authToken) {
        // Only the arrival of the event matters; its content is not read. The rebuild picks up the
        // current wps_calendar_enable flag.
        authToken.getClass();
        reloadItems();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when a transaction shows or hides the fragment, where onResume is not called.
        // onResume covers the other path, so the two repeat the same refresh.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.account.getClass();
            // The plugin install button follows use_plugin_flag each time the fragment becomes
            // visible, so a flag changed elsewhere shows up without recreating the view.
            if (AppPreferences.defaultPrefs.getBoolean("use_plugin_flag", false)) {
                this.pluginAddButton.setVisibility(View.VISIBLE);
            } else {
                this.pluginAddButton.setVisibility(View.GONE);
            }
            this.account.getClass();
            if (AppPreferences.isEasFlag()) {
                CompanyStructureViewModel companyStructureViewModel =
                        this.cooperationViewModel;
                companyStructureViewModel.getClass();
                // When EAS is on, starts ApprovalCountLoader in a coroutine scope taken from the
                // company-structure view model.
                CoroutineLauncher.launch(
                        NetworkUtils.getViewModelCoroutineScope(companyStructureViewModel),
                        null,
                        (kotlin.jvm.functions.Function2) new ApprovalCountLoader(2, null),
                        3);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, because a hidden fragment still gets onResume when its activity
        // resumes. onHiddenChanged does the same work once the fragment is shown.
        if (!isHidden()) {
            this.account.getClass();
            if (AppPreferences.defaultPrefs.getBoolean("use_plugin_flag", false)) {
                this.pluginAddButton.setVisibility(View.VISIBLE);
            } else {
                this.pluginAddButton.setVisibility(View.GONE);
            }
            this.account.getClass();
            if (AppPreferences.isEasFlag()) {
                CompanyStructureViewModel companyStructureViewModel =
                        this.cooperationViewModel;
                companyStructureViewModel.getClass();
                CoroutineLauncher.launch(
                        NetworkUtils.getViewModelCoroutineScope(companyStructureViewModel),
                        null,
                        (kotlin.jvm.functions.Function2) new ApprovalCountLoader(2, null),
                        3);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View fragmentView = getView();
        if (fragmentView != null) {
            ((TextView)
                            fragmentView.findViewById(
                                    R.id
                                            .title_tv))
                    .setText(R.string.tab_cooperation);
            FragmentActivity context = getActivity();
            // The adapter is wired field by field, and refreshSectionKeys runs only after
            // itemsBySection is set. reloadItems repeats the same set-then-refresh order later.
            HashMap<Integer, List<MenuItem2>> tabItemsById = buildTabMap();
            SectionListAdapter sectionListAdapter = new SectionListAdapter();
            sectionListAdapter.activity = context;
            Context context2 = context.getApplicationContext();
            // Glide requests are bound to the application context, so image loads follow the
            // application lifecycle rather than the activity's.
            sectionListAdapter.imageRequests = com.bumptech.glide.Glide.with(context2);
            sectionListAdapter.itemsBySection = tabItemsById;
            sectionListAdapter.mListener = this;
            sectionListAdapter.refreshSectionKeys();
            this.adapter = sectionListAdapter;
            this.recyclerView =
                    (RecyclerView)
                            fragmentView
                                    .findViewById(
                                            R
                                                    .id
                                                    .list_cooperation);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.recyclerView.setAdapter(this.adapter);
            this.noticeCountText =
                    (TextView)
                            fragmentView.findViewById(
                                    R
                                            .id
                                            .notice_count_tv);
            this.notificationButton =
                    (ImageButton)
                            fragmentView.findViewById(
                                    R
                                            .id
                                            .title_right_1_btn);
            // The bell is always shown here. The count badge next to it is driven by handler code
            // 6 and by onBusEventCooperationNotices.
            this.notificationButton.setVisibility(View.VISIBLE);
            this.notificationButton.setImageResource(
                    R.drawable.icon_navbar_notification_selector);
            this.notificationButton.setOnClickListener(this);
            this.pluginAddButton =
                    (ImageButton)
                            fragmentView.findViewById(
                                    R
                                            .id
                                            .btn_plugin_add);
            this.pluginAddButton.setOnClickListener(this);
            this.leftButton =
                    (ImageButton)
                            fragmentView.findViewById(
                                    R
                                            .id
                                            .btn_left);
            this.leftButton.setOnClickListener(this);
            this.progressContainer =
                    (FrameLayout)
                            fragmentView.findViewById(
                                    R
                                            .id
                                            .layout_progressBar);
            this.progressBar =
                    (ProgressBar)
                            fragmentView.findViewById(
                                    R
                                            .id
                                            .progress_bar);
            // Sets the initial plugin button visibility; onResume and onHiddenChanged re-check the
            // same flag later.
            this.account.getClass();
            if (AppPreferences.defaultPrefs.getBoolean("use_plugin_flag", false)) {
                this.pluginAddButton.setVisibility(View.VISIBLE);
            } else {
                this.pluginAddButton.setVisibility(View.GONE);
            }
            // Builds the map a second time and also starts the background notice loads.
            reloadItems();
        }
        // Observed with the view lifecycle owner, so install results stop being delivered once the
        // view is destroyed, even if the fragment itself lives on.
        this.viewModel.installEvent.observe(
                getViewLifecycleOwner(), new CallbackDispatcher3(this, 1));
        // The structure fetch starts on every view creation, regardless of the EAS flag.
        this.cooperationViewModel.fetchStructure();
    }

    /**
     * Runs on the caller's thread, which is the main thread for the bus subscribers, as
     * notifyDataSetChanged requires. It dereferences the adapter, so it depends on onViewCreated
     * having set it.
     */
    public final void reloadItems() {
        SectionListAdapter local_adapter = this.adapter;
        local_adapter.itemsBySection = buildTabMap();
        local_adapter.refreshSectionKeys();
        // After the synchronous rebuild, two background tasks on the shared executor refresh other
        // data. The menu itself does not wait for them.
        this.adapter.notifyDataSetChanged();
        ThreadPoolExecutor threadPoolExecutor = ThreadPools.defaultExecutor;
        threadPoolExecutor.execute(new TaskRunnable3(this, 6));
        threadPoolExecutor.execute(new ThanksNoticeLoader(this));
    }
}

/*
 * Robolectric tests of the cooperation features: the Flutter screens and their method channel,
 * attendance clock-in/out and its log, daily reports, Google Calendar and Drive screens, plugins,
 * consultations and approvals. Each test logs in as alice, creates server data through WebServerIF
 * or session.server, then opens the main screen with openStart so the start-up sync has stored her
 * profile. Google tests call startGoogle first, which serves Calendar and Drive locally and puts a
 * Google account and Play services packages on the device. Before opening a Google screen they
 * either answer its account chooser with chooseGoogleAccount or store the choice in advance with
 * googleAccountChosen. Screens built separately do not hand results to one another, so each result
 * is passed on by hand with receiveResult.
 */
package org.garrorio.wowtalkbiz.cooperation;

import static org.garrorio.wowtalkbiz.TestSession.settle;
import static org.garrorio.wowtalkbiz.TestViews.withinWindow;
import static org.garrorio.wowtalkbiz.TestViews.tapBoardButton;
import static org.garrorio.wowtalkbiz.TestViews.withText;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventPreviewActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.PreviewActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.ResourceListActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.ServiceSettingsActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem;
import org.garrorio.wowtalkbiz.cooperation.consult.ConsultationActivity;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTAttendanceInfoActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTOtherOperationActivity;
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginListActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity;
import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportConfirmationStatusActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportDetailActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportFilterStatusActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportSearchActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportSearchResultActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportSubmissionStatusActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import org.weldabex.api.Daily;
import org.weldabex.api.WebServerIF;
import org.weldabex.server.GoogleApisStandInServer;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import io.flutter.embedding.android.FlutterActivity;
import unnamed.CooperationFragment;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class CooperationJobsTest {
    /**
     * Replaced in every setUp; tests switch its logged-in user with login before opening any
     * screen.
     */
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() throws InterruptedException {
        // The attendance history's load-more starts a new load each time its list is laid out, for as
        // long as the server answers; a failed load leaves the list as it is. So the server stops first,
        // then the screens' loads still running (that history, a list refresh) are handed on.
        session.stop();
        // calm is called only after the server has stopped, as the comment above explains, so
        // loads still running cannot begin new ones.
        TestSession.calm();
    }

    /** Alice's Google account is her company address, as the event screen expects of its organizer. */
    private static final String GOOGLE_ACCOUNT = "alice@demo.example";

    /** The Calendar and Drive stand-in, named by the setting google_apps_root_url; alice's Google account on the device. */
    private GoogleApisStandInServer startGoogle() throws Exception {
        // Play services must be installed before any screen runs its Play services check.
        installPlayServices();
        // The company shows Google Apps (its server setting show_googleapps), as the services tab
        // offers them only then; otherwise a server settings change closes the Google screens.
        org.weldabex.api.AppPreferences.defaultPrefs.edit().putBoolean("show_googleapps", true).commit();
        GoogleApisStandInServer google = GoogleApisStandInServer.start(GOOGLE_ACCOUNT);
        // Google screens send their Calendar and Drive requests to the local server's root URL
        // read from this preference.
        android.preference.PreferenceManager.getDefaultSharedPreferences(session.app).edit()
                .putString("google_apps_root_url", google.rootUrl()).commit();
        // The account is added with the "com.google" type, the type the platform's account list
        // uses for Google accounts.
        Shadows.shadowOf(android.accounts.AccountManager.get(session.app))
                .addAccount(new android.accounts.Account(GOOGLE_ACCOUNT, "com.google"));
        // Reading the device's accounts requires this permission.
        Shadows.shadowOf(session.app).grantPermissions("android.permission.GET_ACCOUNTS");
        return google;
    }

    /**
     * A device with Google Play services and the Play Store, signed with the first certificate the
     * served play-services-basement accepts for them (its table zzm.zza), so the screens' Play services
     * check passes as on a phone.
     */
    private void installPlayServices() throws Exception {
        // Reflection reads the private static array field zza of class zzm and makes it
        // accessible; the code expects its elements to have a method zzf returning bytes.
        java.lang.reflect.Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        known.setAccessible(true);
        java.lang.reflect.Method certBytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        certBytes.setAccessible(true);
        // zzf is called on the first array element, and its bytes become the signature of both
        // installed packages.
        byte[] cert = (byte[]) certBytes.invoke(((Object[]) known.get(null))[0]);
        for (String name : List.of("com.google.android.gms", "com.android.vending")) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = name;
            // The version code is set 1000 above the library's own constant, so a check for at
            // least that version passes.
            info.versionCode = com.google.android.gms.common.GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE + 1000;
            info.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature(cert)};
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            // Both packages are installed as enabled system apps.
            info.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM;
            Shadows.shadowOf(session.app.getPackageManager()).installPackage(info);
        }
    }

    /** The Google account chosen earlier, as the account chooser's answer stores it. */
    private void googleAccountChosen() {
        // Writing the preference takes the place of the chooser step, so the tests that call this
        // never answer a chooser.
        android.preference.PreferenceManager.getDefaultSharedPreferences(session.app).edit()
                .putString("googleapps_account_name", GOOGLE_ACCOUNT).commit();
    }

    /** The account chooser the screen opens answers with alice's Google account. */
    private static void chooseGoogleAccount(GoogleAppsBaseActivity screen) {
        // The looper is run to idle, so the screen has started its chooser before it is looked up.
        // The precondition is that the screen started an activity for a result; if it did not, the
        // next line finds nothing and fails. The result goes back through the same intent,
        // carrying RESULT_OK and the account name under AccountManager's key.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, android.app.Activity.RESULT_OK,
                new Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, GOOGLE_ACCOUNT));
    }

    /**
     * All sections are flattened in order into a single list of titles; empty sections add
     * nothing.
     */
    private static List<String> rowTitles(List<List<GoogleAppsItem>> sections) {
        List<String> titles = new ArrayList<>();
        for (List<GoogleAppsItem> rows : sections) {
            for (GoogleAppsItem row : rows) {
                titles.add(row.title);
            }
        }
        return titles;
    }

    /** Taps the row of the screen that shows this word (the nearest view with a listener), as a user finds it laid out. */
    private static void tapRowOf(android.app.Activity screen, int word) {
        // The window is laid out first, so the visibility and height checks below see real sizes.
        android.view.View row = withText(org.garrorio.wowtalkbiz.TestViews.laidOut(screen.getWindow().getDecorView()), screen.getString(word));
        assertTrue(row.isShown() && row.getHeight() > 0);
        // The walk climbs from the text up to the first ancestor with a click listener. If no
        // ancestor has one, the cast fails once it goes past the top of the view tree.
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        // Work posted by the tap, such as opening a dialog, runs before the method returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private StartActivity openStart() throws InterruptedException {
        StartActivity start = TestSession.openStart();
        // The main screen's start-up sync stores alice's own profile, which the screens read (the event's organizer).
        settle(() -> org.weldabex.api.ChatDatabase.getInstance(start).getBuddy("101") != null);
        return start;
    }

    @Test
    public void theFlutterScreenOpensWithItsMethodChannelJoined() throws Exception {
        StartActivity start = openStart();
        // As the chats tab's assistant entry opens it.
        Intent intent = FlutterActivity.withNewEngine().initialRoute("ai_chat").build(start);
        // The Flutter builder targets FlutterActivity; setClass points the intent at the app's
        // subclass and keeps the extras, so the route stays "ai_chat".
        intent.setClass(start, MyFlutterActivity.class);
        MyFlutterActivity flutter = Robolectric.buildActivity(MyFlutterActivity.class, intent).setup().get();
        assertEquals("ai_chat", flutter.getRouteName());

        // A one-element array lets the anonymous callbacks store the answer, because a lambda or
        // inner class cannot assign a local variable.
        final Object[] answer = new Object[1];
        // The call is dispatched on the "mobile" channel using the activity's method-name field.
        // The check right after it only holds if the reply is set during dispatch itself.
        boolean delivered = flutter.getFlutterEngine().getDartExecutor().dispatch("mobile",
                new MethodCall(flutter.myUidMethod, null), new MethodChannel.Result() {
                    @Override public void success(Object result) { answer[0] = result; }
                    @Override public void error(String code, String message, Object details) { answer[0] = code; }
                    @Override public void notImplemented() { answer[0] = "notImplemented"; }
                });
        assertTrue(delivered);
        // The answer is a JSON string, and it must carry alice's nickname.
        assertTrue(String.valueOf(answer[0]), String.valueOf(answer[0]).contains("\"nickname\":\"Alice Abe\""));
        // The app's language is automatic: the language call answers null.
        answer[0] = "unanswered";
        flutter.getFlutterEngine().getDartExecutor().dispatch("mobile", new MethodCall(flutter.languageMethod, null), new MethodChannel.Result() {
            @Override public void success(Object result) { answer[0] = result; }
            @Override public void error(String code, String message, Object details) { answer[0] = code; }
            @Override public void notImplemented() { answer[0] = "notImplemented"; }
        });
        assertNull(answer[0]);
    }

    @Test
    public void clockingInWithTheLocationRefusedIsLogged() throws Exception {
        StartActivity start = openStart();
        // The attendance screen is built from a plain intent started from the main screen.
        KOTMainActivity kot = Robolectric.buildActivity(KOTMainActivity.class, new Intent(start, KOTMainActivity.class)).setup().get();
        // The screen shows its operation history first.
        settle(() -> kot.operationLogs != null);
        // The clock-in row shows its word in the header's entry area; a tap on the area beside its rows does nothing.
        android.widget.TextView clockIn = kot.headerView.findViewById(R.id.label_start_work);
        assertTrue(clockIn.isShown() && clockIn.getHeight() > 0);
        assertEquals(kot.getString(R.string.kot_attendance), clockIn.getText().toString());
        // The clock-in label's grandparent has to be the kot_entry area, so a tap on that area is
        // a tap beside its rows.
        assertSame(kot.headerView.findViewById(R.id.kot_entry), ((android.view.View) clockIn.getParent()).getParent());
        // The latest dialog is captured before the tap, so the same dialog seen afterwards proves
        // the tap opened nothing new.
        Dialog shown = ShadowDialog.getLatestDialog();
        kot.headerView.findViewById(R.id.kot_entry).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());
        // The tap also must not have started any screen.
        assertNull(Shadows.shadowOf(kot).getNextStartedActivity());
        kot.headerView.findViewById(R.id.kot_attendance).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the clock-in leads to a location permission request, which the looper idle
        // below lets the screen make.
        confirm.findViewById(R.id.alert_positive).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The user refuses the location: the record goes out without one.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(kot).getLastRequestedPermission();
        // Every requested permission is answered denied, with the same request code and names the
        // screen used, just as the system would deliver them.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        kot.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // This waits until the record has been sent and the log reloaded, which must then hold
        // just that one entry.
        settle(() -> !kot.operationLogs.isEmpty());
        assertEquals(1, kot.operationLogs.size());
        assertEquals(1, (int) kot.operationLogs.get(0).actionType);
    }

    @Test
    public void aReportSentToAliceShowsInHerReceivedList() throws Exception {
        // Bob writes a report addressed to uid 101 (alice) through the client's own create call;
        // the first value 0 means success.
        session.login("bob");
        Daily report = new Daily();
        report.content = "Visited the client";
        report.targetDate = "2026-12-16";
        report.toUids = new ArrayList<>(List.of("101"));
        assertEquals(0, (int) WebServerIF.getInstance(session.app).createReport(report, false).first);
        // The user is switched back, so the screens below run as alice.
        session.login("alice");

        StartActivity start = openStart();
        DailyReportActivity reports = Robolectric.buildActivity(DailyReportActivity.class,
                new Intent(start, DailyReportActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DailyReceivedFragment received = null;
        // All fragments are scanned and the last DailyReceivedFragment found is kept.
        for (androidx.fragment.app.Fragment f : reports.getSupportFragmentManager().getFragments()) {
            if (f instanceof DailyReceivedFragment) {
                received = (DailyReceivedFragment) f;
            }
        }
        assertNotNull(received);
        // A copy that never changes is needed, because received is assigned in the loop and so
        // cannot be used inside the lambda.
        DailyReceivedFragment list = received;
        settle(() -> list.dailyList != null && !list.dailyList.isEmpty());
        assertEquals("Visited the client", list.dailyList.get(0).content);
    }

    @Test
    public void aDriveFileIsListedOnceTheGoogleAccountIsChosen() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        // The file is placed in the Drive root as a PDF of 2048 bytes, so it shows in the top
        // folder.
        google.addFile("file1", "Quarterly plan", "application/pdf", "root", 2048);
        StartActivity start = openStart();
        // As the services tab's drive entry opens it.
        DriveActivity drive = Robolectric.buildActivity(DriveActivity.class,
                new Intent(start, DriveActivity.class).putExtra("parent_is_service_list", true)).setup().get();
        chooseGoogleAccount(drive);
        settle(() -> !drive.folderList.isEmpty());
        // The server is stopped once the list has loaded, so the check reads only what has already
        // arrived.
        google.stop();
        assertEquals(List.of("Quarterly plan"), rowTitles(drive.driveAdapter.childItems));
    }

    @Test
    public void aCalendarEventIsListedInItsMonth() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        // The event runs from now for one hour, so it falls in the current month's list.
        google.addEvent(GOOGLE_ACCOUNT, "Client visit", java.time.Instant.now(), java.time.Instant.now().plusSeconds(3600));
        StartActivity start = openStart();
        // As the services tab's calendar entry opens it.
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class,
                new Intent(start, EventsActivity.class).putExtra("parent_is_service_list", true)).setup().get();
        // The title is compared with the literal "Calendar", so the test assumes an English
        // locale.
        assertEquals("Calendar", ((android.widget.TextView) events.findViewById(R.id.title_tv)).getText().toString());
        chooseGoogleAccount(events);
        // The events are grouped off the main thread and reach the list on it.
        settle(() -> !events.eventAdapter.childItems.isEmpty());
        assertEquals(List.of("Client visit"), rowTitles(events.eventAdapter.childItems));
        // The month bar's next month is searched next.
        tapRowOf(events, R.string.ga_month_next);
        google.stop();
        // Tapping the next month must move lastSyncTime one month forward, wrapping at the year's
        // end: for December, MONTH 11 gives (11 + 1) % 12 = 0, January.
        assertEquals((java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1) % 12, events.lastSyncTime.get(java.util.Calendar.MONTH));
    }

    @Test
    public void aCalendarRowReusedForAnEventWithoutColourDropsTheLastEventsColour() {
        List<GoogleAppsItem> rows = new ArrayList<>();
        // Two events, the first with colour id "4" and the second with no colour; each starts and
        // ends at the same instant.
        for (String colorId : new String[] {"4", null}) {
            com.google.api.services.calendar.model.EventDateTime at = new com.google.api.services.calendar.model.EventDateTime()
                    .setDateTime(new com.google.api.client.util.DateTime(System.currentTimeMillis()));
            GoogleAppsItem row = new GoogleAppsItem();
            row.source = new com.google.api.services.calendar.model.Event().setColorId(colorId).setStart(at).setEnd(at);
            rows.add(row);
        }
        org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.EventAdapter adapter =
                new org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.EventAdapter(session.app, List.of("Today"), List.of(rows));
        // One holder is created for position 1's view type and then bound twice, the way a
        // scrolled list reuses a row.
        com.chad.library.adapter.base.viewholder.BaseViewHolder holder =
                adapter.onCreateViewHolder(new android.widget.FrameLayout(session.app), adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        // The same row shown again for the event without a colour, as the list reuses it on scrolling.
        adapter.onBindViewHolder(holder, 2);
        // The colour view's background must be cleared when the event has no colour, rather than
        // keeping colour "4" from the first bind.
        assertNull(holder.getView(R.id.event_color).getBackground());
    }

    @Test
    public void clockingInAndOutSendsTheDevicesLocation() throws Exception {
        // Both location permissions are granted up front, so no permission request interrupts the
        // clock-in.
        Shadows.shadowOf(session.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        StartActivity start = openStart();
        KOTMainActivity kot = Robolectric.buildActivity(KOTMainActivity.class, new Intent(start, KOTMainActivity.class)).setup().get();
        settle(() -> kot.operationLogs != null);
        // Play services' fused location never answers under Robolectric: the device's last known place stands in for it.
        android.location.Location here = new android.location.Location("fused");
        here.setLatitude(35.681);
        here.setLongitude(139.767);
        // A dynamic proxy answers every method of the client with a finished task: getLastLocation
        // gives the fixed place, and every other method gives a null result.
        kot.locationClient = (com.google.android.gms.location.FusedLocationProviderClient) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.google.android.gms.location.FusedLocationProviderClient.class},
                (proxy, method, args) -> com.google.android.gms.tasks.Tasks.forResult(
                        method.getName().equals("getLastLocation") ? here : null));
        kot.headerView.findViewById(R.id.kot_attendance).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        settle(() -> !kot.operationLogs.isEmpty());
        assertEquals(1, kot.operationLogs.size());
        // The server records each sent location as "latitude,longitude", here 35.681 and 139.767
        // joined by a comma.
        assertEquals(List.of("35.681,139.767"), session.server.kotLocationsOf("101"));
        // The new row's load-more reloads the history (again each time the list is laid out), which replaces the log: the
        // test goes on at a moment with no load running.
        settle(TestSession::quiet);
        // Leaving work takes its own button and dialog; the log's newest entry is the clock-out.
        kot.headerView.findViewById(R.id.kot_leave_work).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        settle(() -> kot.operationLogs.size() == 2);
        // The newest entry comes first in the log, so index 0 must be the clock-out, action type
        // 2.
        assertEquals(2, (int) kot.operationLogs.get(0).actionType);
        // Both records carry the same fixed place, because the proxy always returns it.
        assertEquals(List.of("35.681,139.767", "35.681,139.767"), session.server.kotLocationsOf("101"));
    }

    @Test
    public void aBreakStartedOnTheOtherScreenIsLogged() throws Exception {
        StartActivity start = openStart();
        // The controller is kept so the screen can be taken through its lifecycle again later in
        // the test.
        org.robolectric.android.controller.ActivityController<KOTMainActivity> main =
                Robolectric.buildActivity(KOTMainActivity.class, new Intent(start, KOTMainActivity.class)).setup();
        KOTMainActivity kot = main.get();
        settle(() -> kot.operationLogs != null);
        kot.headerView.findViewById(R.id.kot_other_menu).performClick();
        // The other-operations screen is built from the intent the main screen started.
        KOTOtherOperationActivity other = Robolectric.buildActivity(KOTOtherOperationActivity.class,
                Shadows.shadowOf(kot).getNextStartedActivity()).setup().get();
        // The Break start row shows its word, the one the log names the action with; the tap is on that row.
        android.widget.TextView word = other.findViewById(R.id.start_break_label);
        assertTrue(word.isShown() && word.getHeight() > 0);
        assertEquals(other.getString(R.string.kot_rest_start), word.getText().toString());
        ((android.view.View) word.getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The user refuses the location: the break is recorded without one.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(other).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        other.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // The break's success mark appears once the record has been sent without a location.
        settle(() -> other.startBreakOk.isShown());
        // Back on the attendance screen, its reloaded log shows the break start first.
        main.pause().stop().restart().start().resume();
        settle(() -> !kot.operationLogs.isEmpty());
        // The break start must be the newest entry, action type 3.
        assertEquals(3, (int) kot.operationLogs.get(0).actionType);
    }

    /** The cooperation tab, shown while the company's plugin link has turned plugins on (StartActivity's URL scheme action 4). */
    private CooperationFragment openCooperationTab(StartActivity start) {
        // The seed company uses plugins: once the main screen's sync stores its switches, the services tab is the cooperation tab.
        settle(() -> StartActivity.COOPERATION_FRAGMENT.equals(StartActivity.TAB_CLASSES[StartActivity.TAB_SERVICE]));
        return TestSession.openTab(start, StartActivity.TAB_SERVICE);
    }

    /**
     * The plugin board's "install by QR" scans a plugin's code. The device's database outlives a test
     * here, so each test installs a plugin of its own name.
     */
    private void installPluginByQr(StartActivity start, CooperationFragment tab, String app, String item) throws Exception {
        // The camera permission is granted, so the QR option opens the scanner directly without
        // asking.
        Shadows.shadowOf(session.app).grantPermissions("android.permission.CAMERA");
        tab.pluginAddButton.performClick();
        tapBoardButton(start.getString(R.string.plugin_install_by_qr));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The scanner's intent is consumed here, and its answer is returned below as if a code had
        // been scanned.
        Intent scan = Shadows.shadowOf(start).getNextStartedActivityForResult().intent;
        // The QR text is built by joining strings, and app and item go in without escaping, so
        // they must not contain quotes or backslashes. The item's URL points to the session
        // server's plugin path named after the app.
        String code = "{\"app_id\":\"" + app + "\",\"title\":\"" + app + "\",\"items\":[{\"title\":\"" + item
                + "\",\"url\":\"" + session.server.baseUrl() + "plugin/" + app + "\"}]}";
        Shadows.shadowOf(start).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("QR_RESULT", code));
        // This waits until at least one app is stored, then runs posted work for 2 seconds, so the
        // tab has redrawn with the plugin.
        settle(() -> org.weldabex.api.ChatDatabase.getInstance(start).getApps().size() > 0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Taps the row or cell that shows the text, once the list has been laid out (tall enough for all the company's cells). */
    private static void tapText(android.view.View root, String text) {
        // One second of posted work runs before layout, so delayed list updates show.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.view.View view = withText(org.garrorio.wowtalkbiz.TestViews.laidOut(root), text);
        assertNotNull(text, view);
        // The same ancestor walk as tapRowOf; it fails at the top of the view tree if no view has
        // a listener.
        while (!view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void aPluginInstalledByQrIsListedInThePluginManager() throws Exception {
        StartActivity start = openStart();
        CooperationFragment tab = openCooperationTab(start);
        installPluginByQr(start, tab, "Expenses", "New claim");
        tab.pluginAddButton.performClick();
        tapBoardButton(start.getString(R.string.plugin_manager));
        PluginListActivity manager = Robolectric.buildActivity(PluginListActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        List<String> titles = new ArrayList<>();
        // The manager's data items are JSON objects, and each one's title is collected.
        for (Object plugin : manager.adapter.getData()) {
            titles.add(((JsonObject) plugin).get("title").getAsString());
        }
        assertTrue(titles.toString(), titles.contains("Expenses"));
    }

    @Test
    public void aPluginsItemOnTheCooperationTabOpensItsPage() throws Exception {
        StartActivity start = openStart();
        CooperationFragment tab = openCooperationTab(start);
        installPluginByQr(start, tab, "Travel", "Travel claim");
        tapText(tab.getView(), "Travel claim");
        PluginActivity page = Robolectric.buildActivity(PluginActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        // The item's page loads the URL the QR code gave for this app.
        assertEquals(session.server.baseUrl() + "plugin/Travel", Shadows.shadowOf(page.getWebView()).getLastLoadedUrl());
        // The page shows a member's profile: its call as the bridge's script makes it, naming its
        // callback.
        Object bridge = Shadows.shadowOf(page.getWebView()).getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets the test invoke call even if the bridge's class is not public.
        call.setAccessible(true);
        // The payload names member uid 102 under data, and its _dscbstub value "answer" is the
        // name of the callback the page expects to have called back.
        call.invoke(bridge, "showMemberProfile", "{\"data\":{\"uid\":\"102\"},\"_dscbstub\":\"answer\"}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(org.garrorio.wowtalkbiz.ui.ContactInfoActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        String answer = Shadows.shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        // The reply must be JavaScript that calls the stub named in the payload, so it starts with
        // "answer(".
        assertTrue(String.valueOf(answer), answer != null && answer.startsWith("answer("));
    }

    @Test
    public void aPluginPageIsServedMembersThumbnailsButNotTheAppsOtherFiles() throws Exception {
        StartActivity start = openStart();
        PluginActivity page = Robolectric.buildActivity(PluginActivity.class, new Intent(start, PluginActivity.class)
                .putExtra("url", session.server.baseUrl() + "plugin/Travel")).setup().get();
        // One file is written into the profile thumbnail folder and one into the app's files
        // folder; each holds a single byte.
        java.io.File thumb = new java.io.File(unnamed.FileUtils.getProfileThumbDir(), "102.jpg");
        java.io.File notes = new java.io.File(start.getFilesDir(), "notes.txt");
        thumb.getParentFile().mkdirs();
        java.nio.file.Files.write(thumb.toPath(), new byte[] {1});
        java.nio.file.Files.write(notes.toPath(), new byte[] {1});
        android.webkit.WebViewClient client = Shadows.shadowOf(page.getWebView()).getWebViewClient();
        // A non-null answer means the page's client serves the thumbnail file, while a null answer
        // for the other file leaves that request unserved.
        assertNotNull(client.shouldInterceptRequest(page.getWebView(), localRequest(thumb)));
        assertNull(client.shouldInterceptRequest(page.getWebView(), localRequest(notes)));
    }

    /** The page's request for https://localhost/<the file's path>, as buddyToJson names a thumbnail. */
    private static android.webkit.WebResourceRequest localRequest(java.io.File file) {
        return (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(CooperationJobsTest.class.getClassLoader(),
                new Class<?>[] {android.webkit.WebResourceRequest.class},
                (proxy, method, args) -> "getUrl".equals(method.getName()) ? android.net.Uri.parse("https://localhost" + file.getPath()) : null);
    }

    @Test
    public void aConsultationIsSentAfterItsConfirmation() throws Exception {
        StartActivity start = openStart();
        // As the cooperation tab's "new consultation" cell opens it.
        ConsultationActivity desk = Robolectric.buildActivity(ConsultationActivity.class,
                new Intent(start, ConsultationActivity.class)).setup().get();
        ((android.widget.EditText) desk.findViewById(R.id.consult_title_et)).setText("Overtime rules");
        ((android.widget.EditText) desk.findViewById(R.id.consult_detail_et)).setText("How is overtime counted on holidays?");
        desk.findViewById(R.id.consult_create).performClick();
        // The confirmation view, then the send.
        desk.findViewById(R.id.consult_create).performClick();
        // This waits until the screen finishes after the send.
        settle(desk::isFinishing);
        // The main screen opens on the new room's chat.
        Intent chat = Shadows.shadowOf(desk).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), chat.getComponent().getClassName());
        // The main screen is asked to open the new room by the id "consult_1".
        assertEquals("consult_1", chat.getStringExtra("income_msg_notification_para_id"));
        // The main screen is built from that intent, and the chat it starts next is built in turn.
        org.garrorio.wowtalkbiz.sms.ChattingActivity room = open(org.garrorio.wowtalkbiz.sms.ChattingActivity.class,
                Shadows.shadowOf(open(StartActivity.class, chat)).getNextStartedActivity());
        // The room must show the consultation's title once its messages are laid out.
        assertTrue(settle(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(room.getWindow().getDecorView()), "Overtime rules") != null));
        // The consultation list lists it at once.
        tapText(openCooperationTab(start).getView(), start.getString(R.string.consult_desk_list));
        org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity rooms = open(org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity());
        assertTrue(settle(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(rooms.getWindow().getDecorView()), "Overtime rules") != null));
    }

    @Test
    public void aCreatedEventReachesTheCalendar() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        // The account is stored in advance, so the create screen does not open a chooser.
        googleAccountChosen();
        StartActivity start = openStart();
        // As the cooperation tab's "create event" cell opens it.
        EventCreateActivity create = Robolectric.buildActivity(EventCreateActivity.class,
                new Intent(start, EventCreateActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) create.findViewById(R.id.gc_calendar_title)).setText("Design review");
        // The day and the hours picked on the form's rows.
        tapRowOf(create, R.string.daily_filter_date_title);
        android.app.DatePickerDialog day = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so (2030, 4, 14) is 14 May 2030, which the form must
        // show as "2030/05/14".
        day.updateDate(2030, 4, 14);
        day.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The start row and then the end row each open a wheel dialog. Hour index 10 or 11 with
        // minute index 0 must appear as "10:00" and "11:00".
        for (int row : new int[] {R.string.me_label_begin_tv, R.string.me_label_end_tv}) {
            tapRowOf(create, row);
            Dialog hours = ShadowDialog.getLatestDialog();
            ((org.garrorio.wowtalkbiz.widget.wheelview.MyWheelView) hours.findViewById(R.id.hour_wheel_view)).setSelectedIndex(row == R.string.me_label_begin_tv ? 10 : 11);
            ((org.garrorio.wowtalkbiz.widget.wheelview.MyWheelView) hours.findViewById(R.id.minute_wheel_view)).setSelectedIndex(0);
            hours.findViewById(R.id.alert_positive).performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2030/05/14", "10:00", "11:00"), List.of(create.dateView.getText().toString(),
                create.startTimeView.getText().toString(), create.endTimeView.getText().toString()));
        // The title bar's submit, by its word.
        org.garrorio.wowtalkbiz.TestViews.tapWord(create.getWindow().getDecorView(), create.getString(R.string.title_create));
        settle(create::isFinishing);
        google.stop();
        assertEquals(100, Shadows.shadowOf(create).getResultCode());
        // The server must now hold exactly one event, with the typed title as its summary.
        assertEquals(List.of("Design review"), google.eventSummaries(GOOGLE_ACCOUNT));
    }

    /** The Google search screen as the services tab's search entry opens it, once its search for the keyword lists Drive files. */
    private static GoogleAppsSearchActivity googleSearch(StartActivity start, String keyword) {
        // The keyword is typed and the search button pressed; the screen is returned only once the
        // second section, the Drive files, has at least one row.
        GoogleAppsSearchActivity search = Robolectric.buildActivity(GoogleAppsSearchActivity.class,
                new Intent(start, GoogleAppsSearchActivity.class)).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.edt_search)).setText(keyword);
        search.findViewById(R.id.btn_search).performClick();
        settle(() -> !search.adapter.childItems.get(1).isEmpty());
        return search;
    }

    @Test
    public void aDriveSearchFindsTheFileByName() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        google.addFile("file1", "Quarterly plan", "application/pdf", "root", 2048);
        google.addFile("file2", "Team photo", "image/jpeg", "root", 4096);
        googleAccountChosen();
        GoogleAppsSearchActivity search = googleSearch(openStart(), "plan");
        // Only the second section is checked, and the search for "plan" must match only the PDF's
        // name.
        assertEquals(List.of("Quarterly plan"), rowTitles(List.of(search.adapter.childItems.get(1))));
        // A new search lists its own files, not the last one's.
        ((android.widget.EditText) search.findViewById(R.id.edt_search)).setText("photo");
        search.findViewById(R.id.btn_search).performClick();
        // This waits until the previous search's file has left the list, then checks that only the
        // new match is there.
        settle(() -> !rowTitles(List.of(search.adapter.childItems.get(1))).contains("Quarterly plan"));
        google.stop();
        assertEquals(List.of("Team photo"), rowTitles(List.of(search.adapter.childItems.get(1))));
    }

    /** A long press on the search's result: its action sheet, opened from the intent the screen starts. */
    private static org.garrorio.wowtalkbiz.cooperation.googleapps.ActionSheetActivity openActionSheet(GoogleAppsSearchActivity search, String title) {
        // The result's row is found after layout and long-pressed; the sheet is built from the
        // intent that the search screen started for a result.
        org.garrorio.wowtalkbiz.TestViews.row(org.garrorio.wowtalkbiz.TestViews.laidOut((androidx.recyclerview.widget.RecyclerView) search.findViewById(R.id.rv)), title)
                .performLongClick();
        return open(org.garrorio.wowtalkbiz.cooperation.googleapps.ActionSheetActivity.class, Shadows.shadowOf(search).getNextStartedActivityForResult().intent);
    }

    @Test
    public void aSearchResultsActionSheetSharesTheFileOnlyWhenShareIsChosen() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        google.addFile("file1", "Quarterly plan", "application/pdf", "root", 2048);
        googleAccountChosen();
        GoogleAppsSearchActivity search = googleSearch(openStart(), "plan");
        google.stop();
        // Closed without a choice, the sheet shares nothing.
        org.garrorio.wowtalkbiz.cooperation.googleapps.ActionSheetActivity sheet = openActionSheet(search, "Quarterly plan");
        // The sheet is finished with no row tapped, and its result code is given to the search
        // screen with no data.
        sheet.finish();
        Shadows.shadowOf(search).receiveResult(sheet.getIntent(), Shadows.shadowOf(sheet).getResultCode(), null);
        // peek leaves the started intent in place, and the check is that it is not the forward
        // screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = Shadows.shadowOf(search).peekNextStartedActivityForResult();
        assertNotEquals(org.garrorio.wowtalkbiz.ui.ForwardMessageActivity.class.getName(), next.intent.getComponent().getClassName());
        // Its Share row hands the file to the forward screen.
        sheet = openActionSheet(search, "Quarterly plan");
        // Tapping the Share row sets the sheet's result, which is then handed to the search
        // screen.
        org.garrorio.wowtalkbiz.TestViews.tapRow(sheet.findViewById(R.id.rv), "Share");
        Shadows.shadowOf(search).receiveResult(sheet.getIntent(), Shadows.shadowOf(sheet).getResultCode(), null);
        // This time the next screen the search starts must be the forward screen.
        assertEquals(org.garrorio.wowtalkbiz.ui.ForwardMessageActivity.class.getName(),
                Shadows.shadowOf(search).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aDriveFileOpensItsPreviewWhoseShareGoesBackToTheDriveList() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        google.addFile("file1", "Quarterly plan", "application/pdf", "root", 2048);
        googleAccountChosen();
        StartActivity start = openStart();
        DriveActivity drive = Robolectric.buildActivity(DriveActivity.class,
                new Intent(start, DriveActivity.class).putExtra("parent_is_service_list", true)).setup().get();
        settle(() -> !drive.folderList.isEmpty());
        // Tapping the file starts the preview for a result; the preview is built from that intent.
        tapText(drive.findViewById(R.id.rv), "Quarterly plan");
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                Shadows.shadowOf(drive).getNextStartedActivityForResult().intent).setup().get();
        google.stop();
        // The preview's web view loads the local server's view path for the file's id.
        assertEquals(google.rootUrl() + "drive/view/file1",
                Shadows.shadowOf((android.webkit.WebView) preview.findViewById(R.id.webView)).getLastLoadedUrl());
        // The share button's board: cancel closes it, share hands the file back.
        preview.findViewById(R.id.title_right_1_btn).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        // The board's Cancel has to close it without setting a result.
        tapBoardButton(preview.getString(R.string.cancel));
        assertFalse(board.isShowing());
        preview.findViewById(R.id.title_right_1_btn).performClick();
        tapBoardButton(preview.getString(R.string.ga_share));
        // Share ends the preview with result code 100, and its result intent carries the file as
        // JSON under json_string.
        assertEquals(100, Shadows.shadowOf(preview).getResultCode());
        assertTrue(Shadows.shadowOf(preview).getResultIntent().getStringExtra("json_string").contains("Quarterly plan"));
    }

    @Test
    public void aCalendarEventOpensItsPreview() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        google.addEvent(GOOGLE_ACCOUNT, "Client visit", java.time.Instant.now(), java.time.Instant.now().plusSeconds(3600));
        googleAccountChosen();
        StartActivity start = openStart();
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class,
                new Intent(start, EventsActivity.class).putExtra("parent_is_service_list", true)).setup().get();
        // The events are grouped off the main thread and reach the list on it.
        settle(() -> !events.eventAdapter.childItems.isEmpty());
        tapText(events.recyclerView, "Client visit");
        EventPreviewActivity preview = Robolectric.buildActivity(EventPreviewActivity.class,
                Shadows.shadowOf(events).getNextStartedActivity()).setup().get();
        google.stop();
        // The preview's detail list, read as text, must contain the event's title.
        assertTrue(String.valueOf(preview.detailList), preview.detailList.toString().contains("Client visit"));
    }

    @Test
    public void aRecurrencePickedFromItsBoardShowsOnTheEventForm() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        googleAccountChosen();
        StartActivity start = openStart();
        EventCreateActivity create = Robolectric.buildActivity(EventCreateActivity.class,
                new Intent(start, EventCreateActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tapRowOf(create, R.string.ga_event_repeat);
        Dialog board = ShadowDialog.getLatestDialog();
        // Choosing the weekly button closes the board, and the form's repeat row then shows that
        // same word.
        tapBoardButton(create.getString(R.string.gc_create_event_weekly));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        google.stop();
        assertFalse(board.isShowing());
        assertEquals(create.getString(R.string.gc_create_event_weekly), create.recurrenceView.getText().toString());
    }

    @Test
    public void theMonthlySituationCountsADayClockedIn() throws Exception {
        // A clock-in made earlier today.
        assertEquals(0, (int) WebServerIF.getInstance(session.app).createKotTimeRecord(1, -1d, -1d).first);
        StartActivity start = openStart();
        KOTMainActivity kot = Robolectric.buildActivity(KOTMainActivity.class, new Intent(start, KOTMainActivity.class)).setup().get();
        settle(() -> kot.operationLogs != null);
        kot.headerView.findViewById(R.id.kot_attendance_info).performClick();
        KOTAttendanceInfoActivity info = Robolectric.buildActivity(KOTAttendanceInfoActivity.class,
                Shadows.shadowOf(kot).getNextStartedActivity()).setup().get();
        settle(() -> !info.adapter.getData().isEmpty());
        // The third item of the summary is the count of days, which must read the formatted text
        // for 1.
        unnamed.AttendanceInfoItem days = info.adapter.getData().get(2);
        assertEquals(info.getString(R.string.kot_working_info_counts, 1), days.value);
    }

    @Test
    public void linkingTheGoogleAccountInServiceSettingsTurnsGoogleAppsOn() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        StartActivity start = openStart();
        // As the services tab's Google account entry opens it.
        ServiceSettingsActivity settings = Robolectric.buildActivity(ServiceSettingsActivity.class,
                new Intent(start, ServiceSettingsActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The first row of the settings list starts the Google account link.
        settings.mSettingsRV.getChildAt(0).performClick();
        chooseGoogleAccount(settings);
        // Linking is done once the list is enabled again and Google Apps reads as on.
        settle(() -> settings.mSettingsRV.isEnabled() && unnamed.ServiceFragment.isGoogleAppsEnabled(settings));
        google.stop();
        assertEquals(GOOGLE_ACCOUNT, android.preference.PreferenceManager.getDefaultSharedPreferences(settings)
                .getString("googleapps_account_name", null));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The time-based idle lets the list redraw, so its row shows the link word.
        assertNotNull(withText(settings.mSettingsRV, settings.getString(R.string.ga_link)));
    }

    @Test
    public void aRoomPickedFromTheResourcesJoinsTheNewEvent() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        // The calendar is added as a resource with the name shown in the picker; the third
        // argument is false as given.
        google.addCalendar("room1@resource.calendar.google.com", "Room A", false);
        googleAccountChosen();
        StartActivity start = openStart();
        EventCreateActivity create = Robolectric.buildActivity(EventCreateActivity.class,
                new Intent(start, EventCreateActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tapRowOf(create, R.string.gc_create_event_equipment);
        Intent pick = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
        ResourceListActivity resources = Robolectric.buildActivity(ResourceListActivity.class, pick).setup().get();
        settle(() -> !resources.adapter.getData().isEmpty());
        tapText(resources.findViewById(R.id.gc_resource_rv), "Room A");
        // The list's title bar button confirms the pick, and its result goes back to the create
        // screen through the same request intent.
        resources.findViewById(R.id.title_right_1_btn).performClick();
        Shadows.shadowOf(create).receiveResult(pick, Shadows.shadowOf(resources).getResultCode(),
                Shadows.shadowOf(resources).getResultIntent());
        google.stop();
        // The event draft must hold the room's calendar id.
        assertEquals(List.of("room1@resource.calendar.google.com"), create.draft.resourceIds);
    }

    @Test
    public void aMemberPickedAsAttendeeJoinsTheNewEvent() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        googleAccountChosen();
        StartActivity start = openStart();
        EventCreateActivity create = Robolectric.buildActivity(EventCreateActivity.class,
                new Intent(start, EventCreateActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tapRowOf(create, R.string.ga_label_participants);
        Intent pick = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
        org.garrorio.wowtalkbiz.sms.SelectContactsActivity picker = Robolectric.buildActivity(org.garrorio.wowtalkbiz.sms.SelectContactsActivity.class, pick).setup().get();
        // This waits until the contact picker has laid out bob's row before tapping it.
        settle(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(picker.contactsListView), "Bob Baba") != null);
        org.garrorio.wowtalkbiz.TestViews.tapRow(picker.contactsListView, "Bob Baba");
        picker.findViewById(R.id.btn_ok).performClick();
        Shadows.shadowOf(create).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        google.stop();
        // The picker's uid becomes the member's address in the draft, and the form counts one
        // attendee.
        assertEquals(List.of("bob@demo.example"), create.draft.attendeeNames);
        assertEquals(create.getString(R.string.gc_create_event_attendee_count, "1"), create.attendeeCountView.getText().toString());
    }

    @Test
    public void unlinkingTheGoogleAccountTurnsGoogleAppsOff() throws Exception {
        // Linked earlier.
        googleAccountChosen();
        // Google Apps is saved as on, so the unlink below has something to turn off.
        ServiceSettingsActivity.ServicePrefs.saveServiceEnabled(session.app, true);
        StartActivity start = openStart();
        ServiceSettingsActivity settings = Robolectric.buildActivity(ServiceSettingsActivity.class,
                new Intent(start, ServiceSettingsActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settings.mSettingsRV.getChildAt(0).performClick();
        // Unlinking from the first row's board must both turn Google Apps off and remove the
        // stored account name.
        tapBoardButton(settings.getString(R.string.ga_un_link));
        assertFalse(unnamed.ServiceFragment.isGoogleAppsEnabled(settings));
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(settings)
                .getString("googleapps_account_name", null));
    }

    @Test
    public void theRecommendedTimesLeaveOutABusyHour() throws Exception {
        GoogleApisStandInServer google = startGoogle();
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        // Seven days ahead and then the next Monday or the same day, so the day is always 7 to 13
        // days away and never today. For example, a Wednesday the 2nd gives Wednesday the 9th and
        // then Monday the 14th.
        java.time.LocalDate monday = java.time.LocalDate.now().plusDays(7)
                .with(java.time.temporal.TemporalAdjusters.nextOrSame(java.time.DayOfWeek.MONDAY));
        // The free-time search also blocks the half-hour from :30 of the current hour on the picked day
        // (EventCreateActivity's slot rule); the busy hour is put where the hours around it are not the current one.
        int busy = java.util.Set.of(9, 11).contains(java.time.LocalTime.now().getHour()) ? 14 : 10;
        // The event fills the busy hour exactly, from busy:00 to busy+1:00 local time on that
        // Monday.
        google.addEvent(GOOGLE_ACCOUNT, "Client visit", monday.atTime(busy, 0).atZone(zone).toInstant(),
                monday.atTime(busy + 1, 0).atZone(zone).toInstant());
        googleAccountChosen();
        StartActivity start = openStart();
        EventCreateActivity create = Robolectric.buildActivity(EventCreateActivity.class,
                new Intent(start, EventCreateActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The day picked in the date picker.
        create.messageHandler.obtainMessage(1201, java.util.Date.from(monday.atStartOfDay(zone).toInstant())).sendToTarget();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tapRowOf(create, R.string.gc_create_event_propose_description);
        // This waits until the free-time search has produced its proposals and its dialog exists.
        settle(() -> create.proposedCalendars != null && create.timeDialog != null);
        google.stop();
        List<String> starts = new ArrayList<>();
        for (java.util.Calendar proposed : create.proposedCalendars) {
            // Each proposal is formatted as "yyyy-MM-dd HH:mm", matching the strings built below.
            starts.add(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(proposed.getTime()));
        }
        // With busy 10, day is "<monday> 10:"; 09:00 and 11:00 must be proposed, and neither 10:00
        // nor 10:30 may be.
        String day = monday + String.format(" %02d:", busy);
        assertTrue(starts.toString(), starts.contains(monday + String.format(" %02d:00", busy - 1)) && starts.contains(monday + String.format(" %02d:00", busy + 1)));
        assertFalse(starts.toString(), starts.contains(day + "00") || starts.contains(day + "30"));
        // The dialog lists the times; the first one tapped becomes the event's start.
        org.garrorio.wowtalkbiz.TestViews.tapRow(create.recyclerView, create.proposedTimes.get(0));
        // The list shows the times each in a row of its own height, not one time a screen.
        assertTrue(create.recyclerView.getChildCount() > 1);
        // substring(11) drops the date and the space in "yyyy-MM-dd HH:mm": for instance
        // "2030-05-13 09:00" gives "09:00".
        assertEquals(starts.get(0).substring(11), create.startTimeView.getText().toString());
    }

    // ---- The cooperation notices, KOT clock-out and operation history, the AI assistant cell (r5-coop2).

    @Test
    public void anApprovalNoticeIsListedOnTheCooperationNotices() throws Exception {
        // Bob's application waits for alice (the seed company uses approvals).
        session.server.addApprovalNotice("101", 7, "102", "Business trip");
        StartActivity start = openStart();
        CooperationFragment tab = openCooperationTab(start);
        tab.notificationButton.performClick();
        org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity notices = Robolectric.buildActivity(
                org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        // This waits until notices have loaded, then gives the list a second to lay out its rows.
        settle(() -> !notices.adapter.getData().isEmpty());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNotNull(withText(notices.findViewById(R.id.notice_rv),
                notices.getString(R.string.cooperation_notice_approval_to_approve, "Bob Baba", "Business trip")));
    }

    @Test
    public void theOperationHistoryListsTheDaysRecordsNewestFirst() throws Exception {
        // Clocked in and out earlier today.
        assertEquals(0, (int) WebServerIF.getInstance(session.app).createKotTimeRecord(1, -1d, -1d).first);
        assertEquals(0, (int) WebServerIF.getInstance(session.app).createKotTimeRecord(2, -1d, -1d).first);
        StartActivity start = openStart();
        KOTMainActivity kot = Robolectric.buildActivity(KOTMainActivity.class, new Intent(start, KOTMainActivity.class)).setup().get();
        settle(() -> kot.operationLogs != null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        androidx.recyclerview.widget.RecyclerView log = kot.findViewById(R.id.operation_log_rv);
        // The rows below the header, as the user reads them.
        List<String> rows = new ArrayList<>();
        // Only rows with an action label count, so the header above the list is skipped.
        for (int i = 0; i < log.getChildCount(); i++) {
            android.widget.TextView action = log.getChildAt(i).findViewById(R.id.oplog_action);
            if (action != null) {
                rows.add(action.getText().toString());
            }
        }
        // The newest record comes first: leaving work, then the clock-in.
        assertEquals(List.of(kot.getString(R.string.kot_leave_work), kot.getString(R.string.kot_attendance)), rows);
    }

    @Test
    public void theAiAssistantCellOpensTheAssistant() throws Exception {
        // The seed company uses AI and has an assistant in use, which the server lists once the start has stored its switches.
        StartActivity start = openStart();
        CooperationFragment tab = openCooperationTab(start);
        // This waits for the assistant cell to appear, through the delayed posts settleLater runs.
        settleLater(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(tab.getView()), start.getString(R.string.sub_title_ai_assistant_tab)) != null);
        tapText(tab.getView(), start.getString(R.string.sub_title_ai_assistant_tab));
        MyFlutterActivity assistant = Robolectric.buildActivity(MyFlutterActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        // The cell opens the Flutter screen on the "ai_chat" route.
        assertEquals("ai_chat", assistant.getRouteName());
    }

    @Test
    public void approvalsTheCompanyTurnsOffLeaveTheCooperationTab() throws Exception {
        StartActivity start = openStart();
        CooperationFragment tab = openCooperationTab(start);
        String newApplication = start.getString(R.string.eas_new);
        settleLater(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(tab.getView()), newApplication) != null);
        assertNotNull(withText(tab.getView(), newApplication));
        // The administrator turns approvals off; the main screen's next start stores the company's switches again.
        session.server.company().getAsJsonObject("features").addProperty("eas_flag", 0);
        CooperationFragment again = openCooperationTab(openStart());
        String wpsCalendar = start.getString(R.string.cooperation_wps_calendar);
        // The new tab must drop the new-application cell while keeping the calendar page cell,
        // which proves the tab was rebuilt rather than emptied.
        settleLater(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(again.getView()), newApplication) == null
                && withText(again.getView(), wpsCalendar) != null);
        assertNull(withText(again.getView(), newApplication));
        assertNotNull(withText(again.getView(), wpsCalendar));
    }

    /** The screen that the cooperation tab's cell with this label opens, tapped from the start. */
    private <T extends android.app.Activity> T openFromCell(int label, Class<T> screen) throws InterruptedException {
        // Each call opens a new main screen, so the cell's started intent is read from that fresh
        // start.
        StartActivity start = openStart();
        tapText(openCooperationTab(start).getView(), start.getString(label));
        return open(screen, Shadows.shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void theConsultDeskListCellOpensTheConsultationRooms() throws Exception {
        org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity rooms = openFromCell(R.string.consult_desk_list,
                org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity.class);
        // The rooms screen opened from this cell is limited to consultation rooms and is titled
        // with the cell's word.
        assertTrue(rooms.onlyConsult);
        assertEquals(rooms.getString(R.string.consult_desk_list), ((android.widget.TextView) rooms.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void theApprovalsSentToMeCellLoadsItsPage() throws Exception {
        EasWebActivity eas = openFromCell(R.string.eas_send_to_me, EasWebActivity.class);
        settle(() -> Shadows.shadowOf(eas.mBinding.webView).getLastLoadedUrl() != null);
        // The page loads the server's approvals path for items sent to the user, ending in /0.
        assertEquals(session.server.baseUrl() + "eas/sendtome/0", Shadows.shadowOf(eas.mBinding.webView).getLastLoadedUrl());
    }

    @Test
    public void theReportsStatisticsCellShowsTheUsersOwnSubmissionStatus() throws Exception {
        // The company turns daily reports on.
        session.server.company().getAsJsonObject("features").addProperty("use_daily_report_flag", 1);
        StartActivity start = openStart();
        settle(org.weldabex.api.AppPreferences::isDailyReportOn);
        tapText(openCooperationTab(start).getView(), start.getString(R.string.thanks_statistics));
        DailyReportSubmissionStatusActivity status = open(DailyReportSubmissionStatusActivity.class, Shadows.shadowOf(start).getNextStartedActivity());
        // Opened from the tab, the status screen shows the user's own name.
        assertEquals("Alice Abe", status.targetNameView.getText().toString());
        // The month's days, several on the screen, each in a row of its own height.
        settle(() -> status.adapter.getItemCount() > 0);
        org.garrorio.wowtalkbiz.TestViews.laidOut(status.getWindow().getDecorView());
        // More than one laid-out child means the rows fit several to a screen.
        assertTrue(status.recyclerView.getChildCount() > 1);
    }

    @Test
    public void theThanksLetterCellOpensTheLetters() throws Exception {
        // The company turns thanks letters on.
        session.server.company().getAsJsonObject("features").addProperty("use_thanks_profiling_flag", 1);
        StartActivity start = openStart();
        settle(org.weldabex.api.AppPreferences::isThanksProfilingFlag);
        CooperationFragment tab = openCooperationTab(start);
        tapText(tab.getView(), start.getString(R.string.thanks_letter));
        MyFlutterActivity letters = Robolectric.buildActivity(MyFlutterActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals("letter", letters.getRouteName());
    }

    // Daily reports: mine, filter, search, create from a template, detail, confirm and the two statuses.

    private static final String TODAY = java.time.LocalDate.now().toString();

    /** Sends a report as the user logged in now, as the create screen does; gives its id. */
    private int sendReport(String content, String date, String... to) {
        Daily report = new Daily();
        report.content = content;
        report.targetDate = date;
        report.toUids = new ArrayList<>(List.of(to));
        android.util.Pair<Integer, JsonObject> sent = WebServerIF.getInstance(session.app).createReport(report, false);
        assertEquals(0, (int) sent.first);
        return sent.second.get("report_id").getAsInt();
    }

    /** The report confirmed by the user logged in now, as the received list's menu does. */
    private void confirmReport(int reportId) {
        // The call confirms the report as the current user, with 1 as the last argument, and errno
        // 0 means the server accepted it.
        JsonObject answer = unnamed.RetrofitUtil.execute("update_confirm_report", unnamed.RetrofitUtil.createBizApi(false)
                .updateConfirmReport(WebServerIF.getInstance(session.app).buildAuthParams(), reportId, 1));
        assertEquals(0, org.weldabex.api.JsonHelper.parseErrNo(answer));
    }

    /** The daily reports screen as the cooperation tab opens it, once bob's profile is stored too. */
    private DailyReportActivity openReports(StartActivity start) throws InterruptedException {
        // Besides alice's profile, bob's (uid 102) must be stored, because the report rows read
        // recipients from the database.
        settle(() -> org.weldabex.api.ChatDatabase.getInstance(start).getBuddy("102") != null);
        DailyReportActivity reports = Robolectric.buildActivity(DailyReportActivity.class,
                new Intent(start, DailyReportActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return reports;
    }

    private static <T extends androidx.fragment.app.Fragment> T tab(DailyReportActivity reports, Class<T> type) {
        // Idling first lets pending fragment transactions commit. The first fragment of the type
        // is returned, and the method fails the test if there is none.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : reports.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> contents(List<Daily> reports) {
        // Contents are kept in list order, so tests can compare both which reports appear and
        // their order.
        List<String> contents = new ArrayList<>();
        for (Daily report : reports) {
            contents.add(report.content);
        }
        return contents;
    }

    /** Settles the screen's delayed posts (the filter is posted 200 ms after a result), then waits on done. */
    private static void settleLater(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each check advances the main looper 300 ms, past the filter's 200 ms delay, so a single
        // check already lets a posted filter run.
        settle(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            return done.getAsBoolean();
        });
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // The activity is built and taken through setup from the given intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aReportAliceSentShowsInHerOwnListWithItsTime() throws Exception {
        // The time is taken before sending, so the row's minute can be matched even if the minute
        // changes during the test.
        long sent = System.currentTimeMillis();
        sendReport("Wrote the estimate", TODAY, "102");
        DailyReportActivity reports = openReports(openStart());
        ((com.google.android.material.tabs.TabLayout) reports.findViewById(R.id.daily_tabLayout)).getTabAt(1).select();
        DailyMineFragment mine = tab(reports, DailyMineFragment.class);
        settle(() -> mine.dailyList != null && !mine.dailyList.isEmpty());
        assertEquals(List.of("Wrote the estimate"), contents(mine.dailyList));
        // Its row shows the minute it was sent (or the next one, when the minute turned meanwhile).
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Format "M-d HH:mm". For a send at 09:59:59 the row may show "12-16 09:59" or, once the
        // minute has turned, "12-16 10:00", so either match passes.
        java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat("M-d HH:mm");
        assertTrue(withText(mine.getView(), shown.format(sent)) != null
                || withText(mine.getView(), shown.format(System.currentTimeMillis())) != null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theReceivedListFilteredToConfirmedShowsTheConfirmedReportOnly() throws Exception {
        session.login("bob");
        int read = sendReport("Read this one", "2026-12-15", "101");
        sendReport("Not read yet", "2026-12-16", "101");
        session.login("alice");
        // Alice confirms one of bob's two reports before the list loads, so the list opened by
        // default shows only the other one.
        confirmReport(read);
        DailyReportActivity reports = openReports(openStart());
        DailyReceivedFragment received = tab(reports, DailyReceivedFragment.class);
        settle(() -> received.dailyList != null && !received.dailyList.isEmpty());
        assertEquals(List.of("Not read yet"), contents(received.dailyList));
        // The title bar's back and search and the new report button show on screen; the search opens the filter,
        // whose status row picks "confirmed".
        withinWindow(reports.findViewById(R.id.menu_fab));
        withinWindow(reports.findViewById(R.id.title_back_btn));
        withinWindow(reports.findViewById(R.id.title_right_1_btn)).performClick();
        Intent filterIntent = Shadows.shadowOf(reports).getNextStartedActivityForResult().intent;
        DailyReportSearchActivity filter = open(DailyReportSearchActivity.class, filterIntent);
        filter.findViewById(R.id.daily_search_status).performClick();
        Intent statusIntent = Shadows.shadowOf(filter).getNextStartedActivityForResult().intent;
        DailyReportFilterStatusActivity status = open(DailyReportFilterStatusActivity.class, statusIntent);
        status.findViewById(R.id.status_confirmed_btn).performClick();
        status.findViewById(R.id.status_confirm_btn).performClick();
        // The results are handed back innermost first: status to filter, then filter to the
        // reports screen.
        Shadows.shadowOf(filter).receiveResult(statusIntent, Shadows.shadowOf(status).getResultCode(), Shadows.shadowOf(status).getResultIntent());
        filter.findViewById(R.id.daily_filter_confirm).performClick();
        Shadows.shadowOf(reports).receiveResult(filterIntent, Shadows.shadowOf(filter).getResultCode(), Shadows.shadowOf(filter).getResultIntent());
        // The filtered reload is posted later, so this waits through the delay until only the
        // confirmed report remains.
        settleLater(() -> List.of("Read this one").equals(contents(received.dailyList)));
        assertEquals(List.of("Read this one"), contents(received.dailyList));
        // Back closes the screen.
        withinWindow(reports.findViewById(R.id.title_back_btn)).performClick();
        assertTrue(reports.isFinishing());
    }

    @Test
    public void leavingTheReportsScreenReleasesItsListsObservers() throws Exception {
        StartActivity start = openStart();
        settle(() -> org.weldabex.api.ChatDatabase.getInstance(start).getBuddy("102") != null);
        org.robolectric.android.controller.ActivityController<DailyReportActivity> screen = Robolectric.buildActivity(
                DailyReportActivity.class, new Intent(start, DailyReportActivity.class)).setup();
        DailyReportActivity reports = screen.get();
        DailyReceivedFragment received = tab(reports, DailyReceivedFragment.class);
        // Selecting tab 1 creates the own-reports fragment, so both lists have registered their
        // observers.
        withinWindow(((com.google.android.material.tabs.TabLayout) reports.findViewById(R.id.daily_tabLayout)).getTabAt(1).view).performClick();
        DailyMineFragment mine = tab(reports, DailyMineFragment.class);
        // Back closes the screen, and its lists stop watching the company's settings.
        withinWindow(reports.findViewById(R.id.title_back_btn)).performClick();
        // The screen is taken through pause, stop and destroy, so the observers had their chance
        // to unregister.
        screen.pause().stop().destroy();
        // The observers registered on the URI that the lists watch for the company's settings.
        java.util.Collection<android.database.ContentObserver> watching = Shadows.shadowOf(session.app.getContentResolver())
                .getContentObservers(android.net.Uri.parse("content://org.garrorio.weldabex/dummy_server_on_off"));
        assertFalse(watching.contains(received.cacheObserver));
        assertFalse(watching.contains(mine.observer));
    }

    @Test
    public void theReportSearchFindsAMembersReportsOfThePickedDay() throws Exception {
        session.login("bob");
        sendReport("Bob's visit", "2026-12-16", "101");
        session.login("alice");
        sendReport("Estimate", "2026-12-15", "102");
        sendReport("Invoice", "2026-12-16", "102");
        StartActivity start = openStart();
        // As the reports screen opens it: the user's own reports.
        DailyReportSearchResultActivity search = open(DailyReportSearchResultActivity.class,
                new Intent(start, DailyReportSearchResultActivity.class).putExtra("uid", "101"));
        // The screen was opened for uid 101, so bob's report is left out, and alice's two are
        // listed newest date first.
        settle(() -> search.adapter.dailies.size() == 2);
        assertEquals(List.of("Invoice", "Estimate"), contents(search.adapter.dailies));
        // The day picked in the date picker.
        search.handler.obtainMessage(1201, java.sql.Date.valueOf("2026-12-16")).sendToTarget();
        // Only the report dated on the picked day remains.
        settle(() -> List.of("Invoice").equals(contents(search.adapter.dailies)));
        assertEquals(List.of("Invoice"), contents(search.adapter.dailies));
    }

    /** Alice's report to bob sent earlier, whose recipients a new report starts with. */
    private void earlierReportToBob() {
        // The report is sent to bob and saved as the last report, with its recipients, so a new
        // form starts with bob as recipient.
        Daily earlier = new Daily(session.app);
        earlier.dailyId = sendReport("Earlier", "2026-12-14", "102");
        earlier.toUids = new ArrayList<>(List.of("102"));
        org.weldabex.api.ChatDatabase.getInstance(session.app).saveLastDailyReport(earlier);
    }

    /** The create screen as the reports screen's add button opens it. */
    private CreateDailyReportActivity openCreate(DailyReportActivity reports) {
        // The add button starts the create screen for a result, and that screen is built from the
        // intent. It then gets a second of posted work, so its list is laid out.
        withinWindow(reports.findViewById(R.id.menu_fab)).performClick();
        CreateDailyReportActivity create = open(CreateDailyReportActivity.class,
                Shadows.shadowOf(reports).getNextStartedActivityForResult().intent);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return create;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void twoReportsSentFromMyReportsReachTheServerAndAreBothListedThere() throws Exception {
        JsonObject template = new JsonObject();
        // A single template, id 7, whose content is what the new report must end up with.
        template.addProperty("template_id", 7);
        template.addProperty("template_name", "Client visit");
        template.addProperty("content", "Client: Acme / Result: signed");
        template.addProperty("update_timestamp", 1);
        com.google.gson.JsonArray templates = new com.google.gson.JsonArray();
        templates.add(template);
        // The templates are added to the company's server data before openStart, so the sync
        // delivers them.
        session.server.company().add("report_templates", templates);
        earlierReportToBob();
        StartActivity start = openStart();
        DailyReportActivity reports = openReports(start);
        // The lists store the company's templates.
        settle(() -> org.weldabex.api.ChatDatabase.getInstance(start).getDailyReportTemplate(7, true) != null);
        withinWindow(((com.google.android.material.tabs.TabLayout) reports.findViewById(R.id.daily_tabLayout)).getTabAt(1).view).performClick();
        DailyMineFragment mine = tab(reports, DailyMineFragment.class);
        CreateDailyReportActivity create = openCreate(reports);
        // The row of view type 2 in the create list opens the template board, and the board's
        // button is then picked by the template's name.
        withinWindow(create.reportList.findViewHolderForAdapterPosition(create.adapter.findPositionOfType(2)).itemView).performClick();
        tapBoardButton("Client visit");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        withinWindow(create.findViewById(R.id.title_right_1_btn)).performClick();
        settle(create::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(create).getResultCode());
        // The first report the server lists for uid 101 today must be the template's content,
        // addressed to bob from the earlier report.
        Daily sent = WebServerIF.getInstance(session.app).getReportList(session.app, "101", TODAY, null, 0, 0).second.get(0);
        assertEquals("Client: Acme / Result: signed", sent.content);
        assertEquals(List.of("102"), sent.toUids);
        // The create result is handed to the reports screen, so its list refreshes as the app
        // would.
        Shadows.shadowOf(reports).receiveResult(create.getIntent(), Shadows.shadowOf(create).getResultCode(), Shadows.shadowOf(create).getResultIntent());
        // A second one, typed, right after: My reports lists both.
        CreateDailyReportActivity second = openCreate(reports);
        ((android.widget.EditText) second.findViewById(R.id.daily_report_content)).setText("Pallet wrap order placed with Kanto Pack, 30 rolls");
        withinWindow(second.findViewById(R.id.title_right_1_btn)).performClick();
        settle(second::isFinishing);
        Shadows.shadowOf(reports).receiveResult(second.getIntent(), Shadows.shadowOf(second).getResultCode(), Shadows.shadowOf(second).getResultIntent());
        List<String> both = List.of("Pallet wrap order placed with Kanto Pack, 30 rolls", "Client: Acme / Result: signed");
        // Both reports must be in My reports, in any order, after the delayed reload.
        settleLater(() -> contents(mine.dailyList).containsAll(both));
        assertTrue(contents(mine.dailyList).toString(), contents(mine.dailyList).containsAll(both));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aReportWithoutContentIsRefused() throws Exception {
        earlierReportToBob();
        CreateDailyReportActivity create = openCreate(openReports(openStart()));
        // Submitting with no content shows the input-content toast and leaves the screen open.
        create.findViewById(R.id.title_right_1_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(withText(org.robolectric.shadows.ShadowToast.getLatestToast().getView(),
                create.getString(R.string.daily_dialog_input_content)));
        assertFalse(create.isFinishing());
        // The server still holds only the earlier report, so nothing new was sent.
        assertEquals(List.of("Earlier"), contents(WebServerIF.getInstance(session.app).getReportList(session.app, "101", null, null, 0, 0).second));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aNewReportKeepsARecipientWhoseProfileIsNotOnTheDevice() throws Exception {
        Daily earlier = new Daily(session.app);
        // Uid 107 has no stored profile; the saved last report still names it next to 102.
        earlier.dailyId = sendReport("Earlier", "2026-12-14", "102", "107");
        earlier.toUids = new ArrayList<>(List.of("102", "107"));
        org.weldabex.api.ChatDatabase.getInstance(session.app).saveLastDailyReport(earlier);
        CreateDailyReportActivity create = openCreate(openReports(openStart()));
        ((android.widget.EditText) create.findViewById(R.id.daily_report_content)).setText("Packed the samples");
        withinWindow(create.findViewById(R.id.title_right_1_btn)).performClick();
        settle(create::isFinishing);
        // The new report must keep both recipients, including the one without a profile.
        assertEquals(List.of("102", "107"), WebServerIF.getInstance(session.app).getReportList(session.app, "101", TODAY, null, 0, 0).second.get(0).toUids);
    }

    /** Bob's report to alice, opened from her received list. */
    private DailyReportDetailActivity openReceivedReport(String content) throws InterruptedException {
        DailyReportActivity reports = openReports(openStart());
        DailyReceivedFragment received = tab(reports, DailyReceivedFragment.class);
        // This waits for the received list, taps the row with the content and builds the detail
        // from the started intent. It then waits until the detail has stopped loading and has laid
        // out.
        settle(() -> received.dailyList != null && !received.dailyList.isEmpty());
        tapText(received.getView(), content);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DailyReportDetailActivity detail = open(DailyReportDetailActivity.class,
                Shadows.shadowOf(reports).getNextStartedActivityForResult().intent);
        settle(() -> !detail.loading);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return detail;
    }

    @Test
    public void aReceivedReportOpensItsDetailWhoseConfirmReachesTheServer() throws Exception {
        session.login("bob");
        int id = sendReport("Visited the client", TODAY, "101");
        session.login("alice");
        DailyReportDetailActivity detail = openReceivedReport("Visited the client");
        assertNotNull(withText(detail.recyclerView, "Visited the client"));
        assertEquals(detail.getString(R.string.daily_unconfirmed), detail.statusFlag.getText().toString());
        // The detail's confirm button: the screen closes once the server has the confirmation.
        tapText(detail.recyclerView, detail.getString(R.string.daily_button_confirm));
        settle(detail::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
        // The server's report info must show the report as confirmed.
        assertTrue(WebServerIF.getInstance(session.app).getReportInfo(session.app, id).second.isConfirm);
    }

    @Test
    public void aReportConfirmedFromTheReceivedListsMenuIsConfirmedOnTheServer() throws Exception {
        session.login("bob");
        int id = sendReport("Visited the client", TODAY, "101");
        session.login("alice");
        DailyReportActivity reports = openReports(openStart());
        DailyReceivedFragment received = tab(reports, DailyReceivedFragment.class);
        settle(() -> received.dailyList != null && !received.dailyList.isEmpty());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The more word in a row opens its board, and the back-to-confirm button confirms the
        // report.
        org.garrorio.wowtalkbiz.TestViews.tapWord(received.recyclerView, reports.getString(R.string.pie_grid_more));
        tapBoardButton(reports.getString(R.string.daily_button_back_to_confirm));
        // The unconfirmed list reloads without it.
        settle(() -> received.dailyList.isEmpty());
        assertTrue(WebServerIF.getInstance(session.app).getReportInfo(session.app, id).second.isConfirm);
    }

    @Test
    public void theSubmissionStatusMarksTheDayOfTheSentReport() throws Exception {
        session.login("bob");
        sendReport("Visited the client", TODAY, "101");
        session.login("alice");
        DailyReportDetailActivity detail = openReceivedReport("Visited the client");
        detail.moreButton.performClick();
        tapBoardButton(detail.getString(R.string.daily_menu_submission_status));
        DailyReportSubmissionStatusActivity status = open(DailyReportSubmissionStatusActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivityForResult().intent);
        settle(() -> status.adapter.getItemCount() > 0);
        List<String> submitted = new ArrayList<>();
        for (com.google.gson.JsonElement day : status.adapter.data) {
            // Only days with is_submit equal to 1 are collected; only today may be among them.
            if (day.getAsJsonObject().get("is_submit").getAsInt() == 1) {
                submitted.add(day.getAsJsonObject().get("date").getAsString());
            }
        }
        assertEquals(List.of(TODAY), submitted);
    }

    @Test
    public void theConfirmationStatusSplitsTheRecipientsByConfirmation() throws Exception {
        // Alice's report goes to 102 and 103, and only bob (102) confirms it.
        int id = sendReport("Weekly plan", TODAY, "102", "103");
        session.login("bob");
        confirmReport(id);
        session.login("alice");
        StartActivity start = openStart();
        // As alice's own list opens her report.
        Daily mine = WebServerIF.getInstance(session.app).getReportInfo(session.app, id).second;
        // The report is wrapped with Parcels and marked as opened from "mine", so the detail
        // offers the confirmation status.
        DailyReportDetailActivity detail = open(DailyReportDetailActivity.class, new Intent(start, DailyReportDetailActivity.class)
                .putExtra("daily", org.parceler.Parcels.wrap(mine)).putExtra("from", "mine"));
        settle(() -> !detail.loading);
        tapText(detail.recyclerView, detail.getString(R.string.daily_confirmation_status));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DailyReportConfirmationStatusActivity status = open(DailyReportConfirmationStatusActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity());
        settle(() -> !status.confirmedUids.isEmpty());
        // Each recipient lands in exactly one list, by their confirmation.
        assertEquals(List.of("102"), status.confirmedUids);
        assertEquals(List.of("103"), status.unconfirmedUids);
    }

    /** The create screen, left unchanged with Cancel, and bob's report's detail, left with Back: once they are gone their report forms no longer watch the company's settings. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void leavingTheReportFormsReleasesTheirObservers() throws Exception {
        session.login("bob");
        sendReport("Visited the client", TODAY, "101");
        session.login("alice");
        earlierReportToBob();
        DailyReportActivity reports = openReports(openStart());
        withinWindow(reports.findViewById(R.id.menu_fab)).performClick();
        org.robolectric.android.controller.ActivityController<CreateDailyReportActivity> create = Robolectric.buildActivity(
                CreateDailyReportActivity.class, Shadows.shadowOf(reports).getNextStartedActivityForResult().intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Cancel must finish the unchanged form at once, and the controller then destroys it.
        withinWindow(create.get().cancelButton).performClick();
        assertTrue(create.get().isFinishing());
        create.pause().stop().destroy();

        DailyReceivedFragment received = tab(reports, DailyReceivedFragment.class);
        settle(() -> received.dailyList != null && !received.dailyList.isEmpty());
        tapText(received.getView(), "Visited the client");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.android.controller.ActivityController<DailyReportDetailActivity> detail = Robolectric.buildActivity(
                DailyReportDetailActivity.class, Shadows.shadowOf(reports).getNextStartedActivityForResult().intent).setup();
        // The detail is built from the row's intent and left through Back once loaded, then
        // destroyed.
        settle(() -> !detail.get().loading);
        withinWindow(detail.get().findViewById(R.id.title_back_btn)).performClick();
        assertTrue(detail.get().isFinishing());
        detail.pause().stop().destroy();

        for (android.database.ContentObserver watching : Shadows.shadowOf(session.app.getContentResolver())
                .getContentObservers(android.net.Uri.parse("content://org.garrorio.weldabex/dummy_server_on_off"))) {
            // No observer left on the settings URI may be a class nested in DailyReportAdapter3.
            assertNotEquals(unnamed.DailyReportAdapter3.class, watching.getClass().getEnclosingClass());
        }
    }

    // ---- The WPS calendar page (r5-wps).

    @Test
    public void theWpsCalendarCellLoadsTheCalendarPage() throws Exception {
        org.garrorio.wowtalkbiz.ui.WpsCalendarWebActivity page = openFromCell(R.string.cooperation_wps_calendar,
                org.garrorio.wowtalkbiz.ui.WpsCalendarWebActivity.class);
        // The window focus callback is delivered by hand before the test waits for the load.
        page.onWindowFocusChanged(true);
        settle(() -> Shadows.shadowOf(page.webView).getLastLoadedUrl() != null);
        // The page loads the server's calendar path for uid 101.
        assertEquals(session.server.baseUrl() + "wps/calendar/101", Shadows.shadowOf(page.webView).getLastLoadedUrl());
    }
}

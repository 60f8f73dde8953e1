package org.garrorio.wowtalkbiz.cooperation;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity;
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

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class CooperationJobsTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private StartActivity openStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(StartActivity.class, next).setup().get();
    }

    @Test
    public void theFlutterScreenOpensWithItsMethodChannelJoined() {
        StartActivity start = openStart();
        // As the chats tab's assistant entry opens it.
        Intent intent = FlutterActivity.withNewEngine().initialRoute("ai_chat").build(start);
        intent.setClass(start, MyFlutterActivity.class);
        MyFlutterActivity flutter = Robolectric.buildActivity(MyFlutterActivity.class, intent).setup().get();
        assertEquals("ai_chat", flutter.getRouteName());

        final Object[] answer = new Object[1];
        boolean delivered = flutter.getFlutterEngine().getDartExecutor().dispatch("mobile",
                new MethodCall(flutter.myUidMethod, null), new MethodChannel.Result() {
                    @Override public void success(Object result) { answer[0] = result; }
                    @Override public void error(String code, String message, Object details) { answer[0] = code; }
                    @Override public void notImplemented() { answer[0] = "notImplemented"; }
                });
        assertTrue(delivered);
        assertTrue(String.valueOf(answer[0]), String.valueOf(answer[0]).contains("\"nickname\":\"Alice Abe\""));
    }

    @Test
    public void clockingInWithTheLocationRefusedIsLogged() throws Exception {
        StartActivity start = openStart();
        KOTMainActivity kot = Robolectric.buildActivity(KOTMainActivity.class, new Intent(start, KOTMainActivity.class)).setup().get();
        kot.headerView.findViewById(R.id.kot_attendance).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_positive).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The user refuses the location: the record goes out without one.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(kot).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        kot.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        settle(() -> !kot.operationLogs.isEmpty());
        assertEquals(1, kot.operationLogs.size());
        assertEquals(1, (int) kot.operationLogs.get(0).actionType);
    }

    @Test
    public void aReportSentToAliceShowsInHerReceivedList() throws Exception {
        session.login("bob");
        Daily report = new Daily();
        report.content = "Visited the client";
        report.targetDate = "2026-12-16";
        report.toUids = new ArrayList<>(List.of("101"));
        assertEquals(0, (int) WebServerIF.getInstance(session.app).createReport(report, false).first);
        session.login("alice");

        StartActivity start = openStart();
        DailyReportActivity reports = Robolectric.buildActivity(DailyReportActivity.class,
                new Intent(start, DailyReportActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DailyReceivedFragment received = null;
        for (androidx.fragment.app.Fragment f : reports.getSupportFragmentManager().getFragments()) {
            if (f instanceof DailyReceivedFragment) {
                received = (DailyReceivedFragment) f;
            }
        }
        assertNotNull(received);
        DailyReceivedFragment list = received;
        settle(() -> list.dailyList != null && !list.dailyList.isEmpty());
        assertEquals("Visited the client", list.dailyList.get(0).content);
    }
}

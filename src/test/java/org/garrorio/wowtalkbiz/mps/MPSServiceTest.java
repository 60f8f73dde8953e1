/*
 * Runs the push (MPS) service against a local push server while logged in as alice, user 101. The
 * main screen StartActivity must start MPSService, which connects and keeps the server's
 * connection token. It then delivers pushed chat messages, task, moment-review and report notices,
 * card notifications in the background, and heartbeats. With no network, the start instead leaves
 * WorkManager work tagged MPSWork, which starts the service once the network is validated. setUp
 * points the mps_domain and mps_port preferences at the server before any screen opens. Every test
 * goes through startFromTheMainScreen, since tearDown destroys push.
 */
package org.garrorio.wowtalkbiz.mps;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.service.notification.StatusBarNotification;

import androidx.work.WorkManager;

import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.server.MpsStandInServer;

import unnamed.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class MPSServiceTest {
    private TestSession session;
    private MpsStandInServer mps;
    /**
     * Set only by startFromTheMainScreen and destroyed in tearDown.
     */
    private ServiceController<MPSService> push;
    /**
     * Kept so a test can send the main screen to the background, as the card test does.
     */
    private ActivityController<StartActivity> start;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        MpsStandInServer.trustForThisRun();
        mps = MpsStandInServer.start();
        // The session's server gets the push server, and the tests rely on bob's sends reaching
        // alice through it.
        session.server.mps = mps;
        // commit writes the host and the port, which is stored as a string, before the main screen
        // can read them.
        AppPreferences.defaultPrefs.edit().putString("mps_domain", mps.host())
                .putString("mps_port", String.valueOf(mps.port())).commit();
    }

    @After
    public void tearDown() {
        push.destroy();
        mps.stop();
        session.stop();
    }

    /** The main screen starts the push service. */
    private void startFromTheMainScreen() {
        start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent started;
        // StartActivity may start other services first. The loop takes started intents until it
        // reaches MPSService's, and assertNotNull fails the test if the queue runs out first.
        do {
            started = Shadows.shadowOf(session.app).getNextStartedService();
            assertNotNull(started);
        } while (!MPSService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built from the very intent the screen sent, then receives onStartCommand
        // with flags 0 and start id 1.
        push = Robolectric.buildService(MPSService.class, started).create().startCommand(0, 1);
    }

    /** The main screen starts the push service, which connects and keeps the connection token. */
    private void connectFromTheMainScreen() throws Exception {
        startFromTheMainScreen();

        // The report handshake is answered with a connection token, which the app keeps.
        await(() -> mps.isConnected("101") && mps.tokenOf("101") != null);
        // tokenOf is read again inside this wait. The previous wait has already made it non-null,
        // so equals cannot throw.
        await(() -> mps.tokenOf("101").equals(AppPreferences.defaultPrefs.getString("mps_token", "")));
        // A push's fetch is dropped while another fetch runs (WeldaBexApplication.getOfflineMessagesWith):
        // the main screen's own fetch ends before others write.
        await(() -> !WeldaBexApplication.offlineFetchRunning);
    }

    @Test
    public void theMainScreenConnectsThePushAndBobsMessageArrivesInTheDatabase() throws Exception {
        connectFromTheMainScreen();
        // Bob sends to buddy 101, alice. The id in the server's answer is the key the message must
        // be stored under in alice's database.
        long id = new OtherUser(session, "bob").send("send_message_buddy", "buddy_id", "101", "message_type", "0",
                "message_content", "pushed to you").getAsJsonObject("body").getAsJsonObject("send_message_buddy")
                .get("id").getAsLong();
        // Waits until the pushed message has been handled and written before its content is read.
        await(() -> ChatDatabase.getInstance(session.app).getMessageByUniqueKey(id) != null);
        assertEquals("pushed to you", ChatDatabase.getInstance(session.app).getMessageByUniqueKey(id).content);
    }

    @Test
    public void theConnectionSendsHeartbeatsWhileIdle() throws Exception {
        connectFromTheMainScreen();
        // One heartbeat follows the handshake, the next comes when nothing was written for the
        // foreground interval (27 s).
        await(() -> mps.heartbeatsOf("101") >= 1);
        // The loop ends at the second heartbeat or after 400 sleeps of 100 ms, 40 s in all, which
        // is past the 27 s interval. The exact count of 2 then fails both if the wait ran out at
        // one and if more heartbeats had come.
        for (int i = 0; i < 400 && mps.heartbeatsOf("101") < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, mps.heartbeatsOf("101"));
    }

    @Test
    public void bobsTaskReviewAndReportArriveAsTheirNoticesByType() throws Exception {
        connectFromTheMainScreen();
        // The moment's id is taken from the add_moment answer so that bob can review that moment
        // below.
        long moment = new OtherUser(session).send("add_moment", "text", "quarterly numbers", "tag", "0")
                .getAsJsonObject("body").getAsJsonObject("add_moment").get("moment_id").getAsLong();
        OtherUser bob = new OtherUser(session, "bob");
        bob.send("create_task", "task_title", "Call the client", "assigned_uid", "101");
        bob.send("review_moment", "moment_id", String.valueOf(moment), "comment_type", "1", "comment", "nice");
        // The report's id is kept to look up its notice in alice's database.
        int report = bob.send("create_report", "content", "visited two clients", "report_date", "2026-12-16",
                "to_uids[]", "101").getAsJsonObject("body").getAsJsonObject("create_report").get("report_id").getAsInt();

        NotificationManager nm = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Task and moment notices are checked as system notifications by their helper ids. The
        // report is checked in the database instead.
        await(() -> shown(nm, NotificationHelper.ID_TASK) && shown(nm, NotificationHelper.ID_TIMELINE));
        await(() -> ChatDatabase.getInstance(session.app).getDailyReportNotification(report) != null);
        // The report notice records 102, bob's id, as its avatar.
        assertEquals("102", ChatDatabase.getInstance(session.app).getDailyReportNotification(report).avatar);
    }

    @Test
    public void bobsBusinessCardPushedInTheBackgroundIsNotified() throws Exception {
        connectFromTheMainScreen();
        // Pausing and stopping the main screen puts the app in the background before the card
        // arrives.
        start.pause().stop();
        String card = "{\"card_type\":\"0\",\"open_id\":\"103\",\"card_name\":\"Carol Chiba\",\"card_company_or_other\":\"Sales\"}";
        // The card is sent through the server first, so the push built below can carry the
        // server's id and timestamp for it.
        JsonObject sent = new OtherUser(session, "bob").send("send_message_buddy", "buddy_id", "101", "message_type", "card",
                "message_content", card).getAsJsonObject("body").getAsJsonObject("send_message_buddy");

        // The card's push, as the push server sends a card.
        JsonObject body = new JsonObject();
        body.addProperty("id", sent.get("id").getAsLong());
        body.addProperty("msg_type", "card");
        body.addProperty("from_uid", "102");
        body.addProperty("sender", "102");
        body.addProperty("nickname", "Bob Baba");
        body.addProperty("msg", card);
        body.addProperty("timestamp", sent.get("timestamp").getAsLong());
        body.addProperty("is_group", "0");
        body.addProperty("chat_type", "0");
        // The push, built by hand with the card JSON as a string in msg, goes to alice's
        // connection 101.
        mps.push("101", body);

        NotificationManager nm = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> {
            for (StatusBarNotification n : nm.getActiveNotifications()) {
                // The card's notification is found by its tag, 102, which is the sender's id.
                if ("102".equals(n.getTag())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void withoutANetworkMPSWorkWaitsAndStartsThePushWhenTheNetworkIsBack() throws Exception {
        // The app runs in its default process, which a device's application info names (WorkManager
        // runs work in that process only).
        session.app.getApplicationInfo().processName = session.app.getPackageName();
        ConnectivityManager cm = (ConnectivityManager) session.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be made active again once the work is
        // waiting.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network is made active before the main screen starts.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        startFromTheMainScreen();
        // get blocks on the future from getWorkInfosByTag. Its checked exceptions are rethrown
        // unchecked so the lambda can serve as a wait condition.
        await(() -> {
            try {
                return !WorkManager.getInstance(session.app).getWorkInfosByTag("MPSWork").get().isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // What the main screen started is set aside.
        while (Shadows.shadowOf(session.app).getNextStartedService() != null) {
            continue;
        }

        // The network comes back, as the system reports it to those who listen.
        Shadows.shadowOf(cm).setActiveNetworkInfo(connected);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The validated capabilities are attached to the active network, then each registered
        // callback is told of them by hand.
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), validated);
        }
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] started = new Intent[1];
        await(() -> {
            for (Intent i; (i = Shadows.shadowOf(session.app).getNextStartedService()) != null; ) {
                // The service is recognised here by its action, not by its class name as in
                // startFromTheMainScreen.
                if ("org.garrorio.wowtalkbiz.mps.MPS_SERVICE".equals(i.getAction())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
    }

    /**
     * True when any active notification has this id, whatever its tag.
     */
    private static boolean shown(NotificationManager nm, int id) {
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if (n.getId() == id) {
                return true;
            }
        }
        return false;
    }
}

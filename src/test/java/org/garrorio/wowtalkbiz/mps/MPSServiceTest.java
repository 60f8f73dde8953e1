package org.garrorio.wowtalkbiz.mps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.server.MpsStandInServer;

@RunWith(RobolectricTestRunner.class)
public class MPSServiceTest {
    private TestSession session;
    private MpsStandInServer mps;
    private ServiceController<MPSService> push;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        MpsStandInServer.trustForThisRun();
        mps = MpsStandInServer.start();
        session.server.mps = mps;
        AppPreferences.defaultPrefs.edit().putString("mps_domain", mps.host())
                .putString("mps_port", String.valueOf(mps.port())).commit();
    }

    @After
    public void tearDown() {
        push.destroy();
        mps.stop();
        session.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theMainScreenConnectsThePushAndBobsMessageArrivesInTheDatabase() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent started;
        do {
            started = Shadows.shadowOf(session.app).getNextStartedService();
            assertNotNull(started);
        } while (!MPSService.class.getName().equals(started.getComponent().getClassName()));
        push = Robolectric.buildService(MPSService.class, started).create().startCommand(0, 1);

        // The report handshake is answered with a connection token, which the app keeps.
        await(() -> mps.isConnected("u1") && mps.tokenOf("u1") != null);
        await(() -> mps.tokenOf("u1").equals(AppPreferences.defaultPrefs.getString("mps_token", "")));

        long id = new OtherUser(session, "bob").send("send_message_buddy", "buddy_id", "u1", "message_type", "0",
                "message_content", "pushed to you").getAsJsonObject("body").getAsJsonObject("send_message_buddy")
                .get("id").getAsLong();
        await(() -> ChatDatabase.getInstance(session.app).getMessageByUniqueKey(id) != null);
        assertEquals("pushed to you", ChatDatabase.getInstance(session.app).getMessageByUniqueKey(id).content);
    }
}

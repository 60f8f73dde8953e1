package org.garrorio.wowtalkbiz.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.weldabex.api.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AuthFailureReceiverTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice").saveAccount();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aLoginElsewhereEndsTheSessionWithItsMessage() throws Exception {
        // alice logs in on another device: the server keeps that session only.
        HttpURLConnection other = (HttpURLConnection) new URL(session.server.baseUrl() + "biz_login").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("admin_id=demo&user=alice&plain_password=alice-pass".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(StartActivity.class, next).setup();
        Intent login = null;
        for (int i = 0; i < 100 && login == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            Intent started = Shadows.shadowOf(session.app).getNextStartedActivity();
            if (started != null && LoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                login = started;
            }
        }
        assertNotNull(login);
        assertEquals(session.app.getString(R.string.login_multi_login), login.getStringExtra("prompt"));
        assertFalse(AppPreferences.isLoggedIn());
    }
}

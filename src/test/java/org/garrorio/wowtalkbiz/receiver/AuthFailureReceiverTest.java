/*
 * Checks what happens when the server ends alice's session because she logged in on another
 * device. Opening the start screen must then send her to LoginActivity with the multi-login
 * message as its prompt extra and leave the app logged out.
 */
package org.garrorio.wowtalkbiz.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
            // The form is sent as UTF-8. getResponseCode below then reads the server's answer.
            out.write("admin_id=demo&user=alice&plain_password=alice-pass".getBytes(StandardCharsets.UTF_8));
        }
        // A 200 shows that the server took the second login before the app is opened.
        assertEquals(200, other.getResponseCode());

        // Opening the start screen is what makes the app find its session ended.
        TestSession.openStart();
        Intent login = session.started(LoginActivity.class);
        assertNotNull(login);
        assertEquals(session.app.getString(R.string.login_multi_login), login.getStringExtra("prompt"));
        // The logged-in flag is cleared as well, so the old session is not resumed.
        assertFalse(AppPreferences.isLoggedIn());
    }
}

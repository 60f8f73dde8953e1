/*
 * Checks that logging out from the me tab ends the session both on the device and on the server,
 * then that the login screen logs the same account back in. myProfile posts straight to the
 * server's get_my_profile with the stored password and login id, and the err_no in its reply tells
 * whether the server still accepts that session: 0 before the logout, 2 after. The credentials are
 * read once before logging out, so the check afterwards tries exactly the session that was ended.
 */
package org.garrorio.wowtalkbiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.InputStream;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.weldabex.api.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice").saveAccount();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The reply of the stand-in to get_my_profile with the given session. */
    private String myProfile(String password, String lid) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST carrying the form body written below.
        HttpURLConnection c = (HttpURLConnection) new URL(session.server.baseUrl() + "get_my_profile").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // admin_id and uid are fixed to the seed company and to alice's uid 101, which the end
            // of the test also expects.
            out.write(("admin_id=demo&uid=101&password=" + password + "&lid=" + lid).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so both checks need a successful reply
        // that reports the session state in err_no.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void logoutFromTheMeTabEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        String password = AppPreferences.getWebPassword();
        String lid = AppPreferences.defaultPrefs.getString("login_id", "0");
        assertTrue(myProfile(password, lid).contains("\"err_no\":0"));
        StartActivity start = TestSession.openStart();
        TestSession.openTab(start, StartActivity.TAB_ME);
        // Logout asks for confirmation first; the dialog's positive button carries it out.
        start.findViewById(R.id.logout_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();

        Intent login = session.started(LoginActivity.class);
        assertNotNull(login);
        assertFalse(AppPreferences.isLoggedIn());
        assertTrue(myProfile(password, lid).contains("\"err_no\":2"));

        // The login screen then offers the account just left: its password logs in again.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        again.mBinding.pwdEt.setText("alice-pass");
        again.mBinding.loginButton.performClick();
        // Waits for the login screen to finish before checking the stored login.
        TestSession.settle(again::isFinishing);
        assertTrue(AppPreferences.isLoggedIn());
        // uid 101 shows that the same account came back.
        assertEquals("101", AppPreferences.getUid());
    }
}

package org.garrorio.wowtalkbiz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.weldabex.api.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The launcher with no stored account opens the login screen; the form is filled and sent. */
    private LoginActivity logIn(String company, String user, String password) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.mBinding.companyEt.setText(company);
        login.mBinding.accountEt.setText(user);
        login.mBinding.pwdEt.setText(password);
        login.mBinding.loginButton.performClick();
        for (int i = 0; i < 100 && !login.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return login;
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        if (view instanceof ViewGroup) {
            return ((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theRightPasswordOpensTheMainScreen() throws Exception {
        LoginActivity login = logIn("demo", "alice", "alice-pass");
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPreferences.isLoggedIn());
        assertEquals("101", AppPreferences.getUid());
        Robolectric.buildActivity(StartActivity.class, next).setup();
    }

    @Test
    public void anEmptyPasswordKeepsTheLoginButtonOffAndSendsNothing() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        login.mBinding.companyEt.setText("demo");
        login.mBinding.accountEt.setText("alice");
        assertFalse(login.mBinding.loginButton.isEnabled());
        login.doDefaultLogin();
        Thread.sleep(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getLatestToast());
        assertFalse(AppPreferences.isLoggedIn());
    }

    @Test
    public void aWrongPasswordAndAFrozenAccountAreRefused() throws Exception {
        LoginActivity login = logIn("demo", "alice", "wrong");
        assertEquals(login.getString(R.string.login_auth_error), toastText());
        assertFalse(login.isFinishing());
        assertFalse(AppPreferences.isLoggedIn());

        ShadowToast.reset();
        login = logIn("demo", "dave", "dave-pass");
        assertEquals(login.getString(R.string.login_failure_frozen), toastText());
        assertFalse(AppPreferences.isLoggedIn());
    }
}

/*
 * Drives the login flow against the test server held by TestSession. The splash screen, with no
 * account stored, starts LoginActivity, and the test builds that screen from the same intent. It
 * fills the form through the screen's binding and submits it. Each test then reads the outcome
 * from three places: the next started activity, the latest toast, and the login state and uid in
 * AppPreferences. A new TestSession is made before each test and stopped after it. Tests change
 * how logins are answered by editing the company record through session.server.
 */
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

import java.net.HttpURLConnection;
import java.net.URL;

import com.google.gson.JsonArray;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.ADLoginWebActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.weldabex.api.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The server and app state for one test; refusals and sign-in pages are set up by changing its
     * company record.
     */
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
        // The login screen is expected as the splash screen's next activity, which holds only
        // while no account is stored; building it from that intent passes on any extras the splash
        // screen set.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.mBinding.companyEt.setText(company);
        login.mBinding.accountEt.setText(user);
        login.mBinding.pwdEt.setText(password);
        login.mBinding.loginButton.performClick();
        // The condition given to settle turns true on either outcome: success finishes the login
        // screen, and refusal shows a toast. Callers then check which of the two happened.
        TestSession.settle(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    /**
     * Returns the latest toast's text. A toast with a custom layout, whose view is a ViewGroup,
     * carries its message in the child at index 1. A plain toast, or no toast at all, is read
     * through ShadowToast.getTextOfLatestToast instead.
     */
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
        // On success the login screen starts StartActivity and stores the logged-in state with uid
        // "101".
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPreferences.isLoggedIn());
        assertEquals("101", AppPreferences.getUid());
        // Building the main screen from that intent checks that it opens after a login without
        // throwing.
        Robolectric.buildActivity(StartActivity.class, next).setup();
    }

    @Test
    public void anAddedAccountsPasswordIsNotKeptInPlainText() throws Exception {
        logIn("demo", "alice", "alice-pass");
        // The add-account screen is opened from a logged-in state, and its fields are found by
        // view id rather than through a binding.
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.company_et)).setText("demo");
        ((TextView) add.findViewById(R.id.account_et)).setText("bob");
        ((TextView) add.findViewById(R.id.pwd_et)).setText("bob-pass");
        add.findViewById(R.id.login_btn).performClick();
        TestSession.settle(add::isFinishing);
        // The added password is read from the "plain_password" key. The stored value must differ
        // from the typed text and must decrypt back to it; the stored value is also the failure
        // message.
        String stored = AppPreferences.defaultPrefs.getString("plain_password", null);
        assertFalse(stored, "bob-pass".equals(stored));
        assertEquals("bob-pass", AppPreferences.decryptString(stored));
    }

    @Test
    public void anEmptyPasswordKeepsTheLoginButtonOffAndSendsNothing() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Built like logIn's screen but stopped before sending, because the button must stay
        // disabled while the password is empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        login.mBinding.companyEt.setText("demo");
        login.mBinding.accountEt.setText("alice");
        assertFalse(login.mBinding.loginButton.isEnabled());
        // doDefaultLogin is called directly, bypassing the disabled button, to show that the
        // method itself sends nothing without a password.
        login.doDefaultLogin();
        // No finish and no toast is expected here, so there is nothing to wait for. The test gives
        // any started work 500 ms and then runs pending main-thread work before asserting that no
        // toast appeared.
        Thread.sleep(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getLatestToast());
        assertFalse(AppPreferences.isLoggedIn());
    }

    @Test
    public void aWrongPasswordAFrozenAccountAndAClosedCompanyAreRefused() throws Exception {
        // Each refusal leaves the screen open and stores no login; the toast's string resource
        // tells which check refused it.
        LoginActivity login = logIn("demo", "alice", "wrong");
        assertEquals(login.getString(R.string.login_auth_error), toastText());
        assertFalse(login.isFinishing());
        assertFalse(AppPreferences.isLoggedIn());

        // The toast is reset between attempts so toastText reads this attempt's message. It also
        // keeps logIn's settle condition from passing at once on the previous toast.
        ShadowToast.reset();
        // A second account of the same company with its own password, which the server refuses as
        // frozen.
        login = logIn("demo", "dave", "dave-pass");
        assertEquals(login.getString(R.string.login_failure_frozen), toastText());
        assertFalse(AppPreferences.isLoggedIn());

        // The company lets its users in from another address only, then not at all.
        ShadowToast.reset();
        JsonArray allowed = new JsonArray();
        allowed.add("10.0.0.9");
        session.server.company().add("allowed_ips", allowed);
        login = logIn("demo", "alice", "alice-pass");
        assertEquals(login.getString(R.string.login_ip_not_match), toastText());
        ShadowToast.reset();
        // active=false is added while the address list is still set. The expected closed-company
        // toast shows that this check is reported over the address one.
        session.server.company().addProperty("active", false);
        login = logIn("demo", "alice", "alice-pass");
        assertEquals(login.getString(R.string.company_not_active), toastText());
        assertFalse(AppPreferences.isLoggedIn());
    }

    @Test
    public void aCompanyWithItsOwnSignInPageLogsInThroughIt() throws Exception {
        // With sso on the company, the switch button leads to the company's own sign-in web page
        // instead of sending a password.
        session.server.company().addProperty("sso", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        login.mBinding.companyEt.setText("demo");
        login.mBinding.accountEt.setText("alice");
        login.mBinding.switchButton.performClick();
        ShadowActivity.IntentForResult page = null;
        // Each step runs pending main-thread work, waits 100 ms and takes the next
        // started-for-result intent, until one targets ADLoginWebActivity. Intents for other
        // screens are skipped. After 100 steps, about 10 seconds, the loop gives up and
        // page.intent on the next line fails.
        for (int i = 0; i < 100 && (page == null || page.intent.getComponent() == null
                || !ADLoginWebActivity.class.getName().equals(page.intent.getComponent().getClassName())); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            page = Shadows.shadowOf(login).getNextStartedActivityForResult();
        }
        ADLoginWebActivity web = Robolectric.buildActivity(ADLoginWebActivity.class, page.intent).setup().get();

        // The company's page signs alice in and sends the browser on, as the web view follows it.
        HttpURLConnection signIn = (HttpURLConnection) new URL(Shadows.shadowOf(web.webView).getLastLoadedUrl()).openConnection();
        signIn.setInstanceFollowRedirects(false);
        // Handing that target to the web view's client stands in for the web view following the
        // redirect; the screen then finishes with a result.
        web.webView.getWebViewClient().shouldOverrideUrlLoading(web.webView, signIn.getHeaderField("Location"));
        TestSession.settle(web::isFinishing);
        // Results are not delivered between separately built activities, so the web screen's
        // result code and intent are passed to the login screen by hand.
        Shadows.shadowOf(login).receiveResult(page.intent, Shadows.shadowOf(web).getResultCode(), Shadows.shadowOf(web).getResultIntent());
        TestSession.settle(login::isFinishing);
        assertEquals("101", AppPreferences.getUid());
        assertEquals(StartActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDAccountSignInKeepsThePasswordOutOfTheLog() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        login.mBinding.companyEt.setText("demo");
        login.mBinding.extraLinkButton.performClick();
        // The extra link starts the d-account page with a plain startActivity, not for a result.
        Intent page = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(DAccountLoginWebActivity.class.getName(), page.getComponent().getClassName());
        DAccountLoginWebActivity web = Robolectric.buildActivity(DAccountLoginWebActivity.class, page).setup().get();

        // The d-account page signs alice in and sends the web view to the app's callback with her credentials.
        web.mWebView.getWebViewClient().shouldOverrideUrlLoading(web.mWebView, "appscheme://dlogin/demo:alice:alice-pass?code=0");
        // The log is read only after settle, so messages written by work that the callback starts
        // are included.
        TestSession.settle(TestSession::quiet);
        // ShadowLog holds the messages logged through android.util.Log during the test. Any
        // message containing the password fails the test and is shown as the failure text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("alice-pass"));
        }
    }
}

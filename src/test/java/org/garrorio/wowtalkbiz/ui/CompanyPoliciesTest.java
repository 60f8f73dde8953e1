/*
 * Robolectric tests that drive a logged-in session of alice against the session's server: each
 * test edits the server's company record, makes the app fetch it, and checks which screen the app
 * then starts. The address test fetches once with an allowed_ips list and once after removing it,
 * so the lock screen must both appear and later close itself. The password test stores an expired
 * policy before the main screen opens and checks that the password screen is started with the
 * expired type.
 */
package org.garrorio.wowtalkbiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.me.SettingPasswordActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.weldabex.api.WebServerIF;

import unnamed.ThreadPools;

/** What the company's administrator sets reaching a running session: address limits and the password policy. */
@RunWith(RobolectricTestRunner.class)
public class CompanyPoliciesTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        // The account is saved as well as logged in, so that openStart finds a stored account and
        // goes to the main screen.
        session = new TestSession().login("alice").saveAccount();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The main screen as the launcher opens it with the stored account. */
    private void openMainScreen() {
        TestSession.openStart();
    }

    @Test
    public void anAddressOutsideTheCompanysListLocksTheAppUntilItIsAllowedAgain() throws Exception {
        openMainScreen();
        JsonArray allowed = new JsonArray();
        allowed.add("10.0.0.9");
        session.server.company().add("allowed_ips", allowed);
        // The fetch runs on ThreadPools.highExecutor; the company's settings in its reply are what
        // start the lock screen.
        WeldaBexApplication.getOfflineMessagesWith(session.app, ThreadPools.highExecutor);
        Intent lock = session.started(IPMacNotMatchActivity.class);
        assertNotNull(lock);
        // The lock intent is replayed into a fresh activity to check the text the screen shows for
        // an address mismatch.
        IPMacNotMatchActivity screen = Robolectric.buildActivity(IPMacNotMatchActivity.class, lock).setup().get();
        assertEquals(screen.getString(R.string.ipmacnotmatch_ip_not_match), ((TextView) screen.findViewById(R.id.ip_mac_not_match)).getText().toString());
        // Turned while locked, the screen comes back open with its text.
        IPMacNotMatchActivity turned = Robolectric.buildActivity(IPMacNotMatchActivity.class, lock).setup().recreate().get();
        assertTrue(!turned.isFinishing() && turned.getString(R.string.ipmacnotmatch_ip_not_match).equals(turned.errorText.getText().toString()));

        // With the list gone the same fetch starts the lock screen again, this time with an intent
        // that makes it finish as soon as it is set up, as the last assertion checks.
        session.server.company().remove("allowed_ips");
        WeldaBexApplication.getOfflineMessagesWith(session.app, ThreadPools.highExecutor);
        Intent unlock = session.started(IPMacNotMatchActivity.class);
        assertNotNull(unlock);
        assertTrue(Robolectric.buildActivity(IPMacNotMatchActivity.class, unlock).setup().get().isFinishing());
    }

    @Test
    public void anExpiredPasswordOpensThePasswordScreen() throws Exception {
        // The policy is turned on with a 90-day limit counted from create_timestamp 1000000, a
        // time so far back that the limit has long run out.
        session.server.company().getAsJsonObject("features").addProperty("password_policy_flag", 1);
        session.server.company().getAsJsonObject("features")
                .addProperty("password_policy", "{\"limit_days\":90,\"create_timestamp\":1000000}");
        // The switches are fetched before the main screen opens, so the policy is already stored
        // when that screen checks it.
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        openMainScreen();
        Intent next = session.started(SettingPasswordActivity.class);
        assertNotNull(next);
        // The policy type travels as the enum's ordinal; the default -1 makes a missing extra fail
        // the check.
        assertEquals(SettingPasswordActivity.PasswordPolicyType.PASSWORD_EXPIRED.ordinal(),
                next.getIntExtra("password_policy_type", -1));
        // Building the password screen from that intent checks that it opens with it without
        // throwing.
        Robolectric.buildActivity(SettingPasswordActivity.class, next).setup();
    }
}

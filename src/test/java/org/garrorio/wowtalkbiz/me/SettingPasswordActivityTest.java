/*
 * Drives the change-password screen for a session logged in as alice. A wrong old password must
 * keep the screen open and show its error toast. The right one must close the screen and make the
 * new password the one the server accepts at login.
 */
package org.garrorio.wowtalkbiz.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.weldabex.api.Buddy;
import org.weldabex.api.WebServerIF;

@RunWith(RobolectricTestRunner.class)
public class SettingPasswordActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = MeTab.alice();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheRightOneChangesIt() {
        SettingPasswordActivity screen = Robolectric.buildActivity(SettingPasswordActivity.class,
                MeTab.tap(R.id.change_pwd_tv)).setup().get();
        screen.oldPwdEdit.setText("wrong-pass");
        screen.newPwdEdit.setText("newpass123");
        screen.newPwdTwiceEdit.setText("newpass123");
        screen.findViewById(R.id.title_right_1_btn).performClick();
        String refused = screen.getString(R.string.settingpassword_old_pwd_error);
        // The toast is read as text and compared on each poll. String.valueOf turns a missing
        // toast into "null", which never equals the error, so the wait goes on instead of failing
        // on null.
        TestSession.await(() -> refused.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());

        // Only the old password changes here. The new password and its repeat still hold
        // newpass123 from the refused attempt.
        screen.oldPwdEdit.setText("alice-pass");
        screen.findViewById(R.id.title_right_1_btn).performClick();
        TestSession.await(screen::isFinishing);
        // A fresh login with the new password shows that the change reached the server. The first
        // value of the login's result is expected to be 0.
        int errno = WebServerIF.getInstance(session.app)
                .loginWithPassword("demo", "alice", "newpass123", "device-1", true, new Buddy()).getFirst();
        assertEquals(0, errno);
    }
}

/*
 * Tests the numeric PIN lock from the security settings screen. A PIN is set by entering it twice,
 * the app's lock screen is raised by a screen-off broadcast, a wrong PIN is refused with a count
 * of the tries left, a change first checks the old PIN, and the forgot-PIN path logs out. Each
 * screen is built from the intent the previous one started, and results are handed back with
 * receiveResult. The type helper taps digits and then moves the looper clock on, so that delayed
 * notes and finishes have run before each assertion.
 */
package org.garrorio.wowtalkbiz.me;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.weldabex.api.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PinCodeLockActivityTest {
    /**
     * Indexed by digit value, so KEYS[3] is the id of the 3 key.
     */
    private static final int[] KEYS = {R.id.id_lay_keyboard_number_0, R.id.id_lay_keyboard_number_1,
            R.id.id_lay_keyboard_number_2, R.id.id_lay_keyboard_number_3, R.id.id_lay_keyboard_number_4,
            R.id.id_lay_keyboard_number_5, R.id.id_lay_keyboard_number_6, R.id.id_lay_keyboard_number_7,
            R.id.id_lay_keyboard_number_8, R.id.id_lay_keyboard_number_9};
    /**
     * Opened fresh in setUp and stopped in tearDown. Its app receives the screen-off broadcast and
     * starts the lock screen.
     */
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = MeTab.alice();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Taps the digits on the PIN keyboard, then lets the screen's delayed note run. */
    private static void type(PinKeyboardNumberView keyboard, String pin) {
        for (char c : pin.toCharArray()) {
            // c - '0' turns the characters '0' to '9' into the indexes 0 to 9. Any other character
            // would index outside KEYS.
            keyboard.findViewById(KEYS[c - '0']).performClick();
        }
        // Advancing the clock by 300 ms runs the screen's delayed handling of the entry.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aPinSetInSecuritySettingsLocksTheAppAndAWrongPinIsRefused() {
        PinSettingActivity security = Robolectric.buildActivity(PinSettingActivity.class,
                MeTab.tap(R.id.security_setting_tv)).setup().get();
        // With no lock set there is no PIN to change.
        assertFalse(security.findViewById(R.id.modify_password).isShown());
        // The lock is switched on before a lock type is chosen.
        security.toggleIcon.performClick();
        security.findViewById(R.id.password_layout).performClick();
        Intent setup = shadowOf(security).getNextStartedActivity();
        PinCodeSettingActivity pinSetup = Robolectric.buildActivity(PinCodeSettingActivity.class, setup).setup().get();
        // The first entry picks the PIN and the second confirms it. The screen finishes only after
        // a matching confirmation.
        type(pinSetup.keyboardView, "1234");
        type(pinSetup.keyboardView, "1234");
        assertTrue(pinSetup.isFinishing());
        // The setup screen's result is passed back by hand, so the security screen can store the
        // lock.
        shadowOf(security).receiveResult(setup, Activity.RESULT_OK, shadowOf(pinSetup).getResultIntent());
        assertTrue(AppPreferences.isPinCodeOn());
        // Type 1 is the numeric PIN; the gesture tests use 2.
        assertEquals(1, AppPreferences.getPinCodeSelect());
        assertTrue(security.findViewById(R.id.modify_password).isShown());

        // The screen goes off: the app shows its PIN lock.
        session.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        // The lock screen is started from the application context, so its intent is read from the
        // app's shadow.
        Intent lock = shadowOf(session.app).getNextStartedActivity();
        assertEquals(PinCodeLockActivity.class.getName(), lock.getComponent().getClassName());
        PinCodeLockActivity lockScreen = Robolectric.buildActivity(PinCodeLockActivity.class, lock).setup().get();
        type(lockScreen.keyboardView, "1111");
        // After one wrong entry, the note shows 2 tries left.
        assertEquals(lockScreen.getString(R.string.pincode_password_error, 2), lockScreen.noteView.getText().toString());
        assertFalse(lockScreen.isFinishing());
        type(lockScreen.keyboardView, "1234");
        assertTrue(lockScreen.isFinishing());
        // Trying order: 3 tries at the start, 2 after the miss, and a correct PIN puts the count
        // back to 3.
        assertEquals(3, AppPreferences.getPinCodeTimes());
    }

    @Test
    public void aPinChangedInSecuritySettingsReplacesTheOldOne() throws Exception {
        // The screen in the returned controller has started the check of the current PIN, and the
        // test builds that check next.
        ActivityController<PinSettingActivity> security = MeTab.modifyLock(1, "1234");
        PinCodeValidateActivity check = Robolectric.buildActivity(PinCodeValidateActivity.class,
                shadowOf(security.get()).getNextStartedActivity()).setup().get();
        // The current PIN is entered before a new lock type can be picked.
        type(check.keyboardView, "1234");
        PinSelectActivity select = Robolectric.buildActivity(PinSelectActivity.class,
                shadowOf(check).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.password_layout).performClick();
        PinCodeSettingActivity pinSetup = Robolectric.buildActivity(PinCodeSettingActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        type(pinSetup.keyboardView, "5678");
        type(pinSetup.keyboardView, "5678");
        // The lock screen returned here is checked against both PINs: the old one is refused and
        // the new one unlocks.
        PinCodeLockActivity lockScreen = MeTab.savedThenLocked(security, pinSetup, PinCodeLockActivity.class);
        type(lockScreen.keyboardView, "1234");
        assertFalse(lockScreen.isFinishing());
        type(lockScreen.keyboardView, "5678");
        assertTrue(lockScreen.isFinishing());
    }

    @Test
    public void theLocksForgotPinLogsOutToTheLoginScreen() throws Exception {
        MeTab.modifyLock(1, "1234");
        session.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        PinCodeLockActivity lockScreen = Robolectric.buildActivity(PinCodeLockActivity.class,
                session.started(PinCodeLockActivity.class)).setup().get();
        lockScreen.findViewById(R.id.pin_forget).performClick();
        // The forgot-PIN dialog needs confirming before it logs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        assertNotNull(session.started(LoginActivity.class));
        // Logging out also turns the PIN lock off.
        assertFalse(AppPreferences.isPinCodeOn());
    }
}

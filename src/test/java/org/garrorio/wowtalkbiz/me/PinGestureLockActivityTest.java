/*
 * Tests the gesture lock, which follows the same paths as the PIN lock but uses a 3 by 3 pattern
 * view. A pattern is set by drawing it twice and the lock is raised by a screen-off broadcast.
 * Three wrong patterns on the lock screen leave it open with input disabled and a dialog shown. A
 * change first checks the old pattern, and three wrong patterns on that check lead to a logout.
 * The draw helper turns a list of cell numbers into one finger gesture and then moves the looper
 * clock on.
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
import android.os.SystemClock;
import android.view.MotionEvent;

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
public class PinGestureLockActivityTest {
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

    /** Draws through the cells (0 to 8, row by row) with one finger, then lets the screen's delayed note run. */
    private static void draw(PinGesturePatternView view, int... cells) {
        shadowOf(getMainLooper()).idle(); // lays the screen out
        // One time base for the whole gesture. Each event is stamped t + i, so the times keep
        // rising.
        long t = SystemClock.uptimeMillis();
        // The loop runs once more than there are cells. For cells 0, 1, 2, 5: i = 0 is DOWN at 0,
        // i = 1 to 3 are MOVE to 1, 2 and 5, and i = 4 is UP, still at 5 because of Math.min.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // A cell's column is cell % 3 and its row is cell / 3, so cell 5 is in column 2, row
            // 1.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, view.getCellX(cell % 3), view.getCellY(cell / 3), 0));
        }
        // Advancing the clock by 300 ms runs the view's delayed check of the pattern.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aGestureSetInSecuritySettingsLocksTheAppAndThreeWrongPatternsLockItOut() {
        PinSettingActivity security = Robolectric.buildActivity(PinSettingActivity.class,
                MeTab.tap(R.id.security_setting_tv)).setup().get();
        security.toggleIcon.performClick();
        security.findViewById(R.id.gesture_layout).performClick();
        Intent setup = shadowOf(security).getNextStartedActivity();
        PinGestureSettingActivity gestureSetup = Robolectric.buildActivity(PinGestureSettingActivity.class, setup).setup().get();
        // The first drawing picks the pattern and the second confirms it. The screen finishes
        // after the two match.
        draw(gestureSetup.patternView, 0, 1, 2, 5);
        draw(gestureSetup.patternView, 0, 1, 2, 5);
        assertTrue(gestureSetup.isFinishing());
        // The setup screen's result is passed back by hand, so the security screen can store the
        // gesture lock.
        shadowOf(security).receiveResult(setup, Activity.RESULT_OK, shadowOf(gestureSetup).getResultIntent());
        // Type 2 is the gesture lock; the PIN tests use 1.
        assertEquals(2, AppPreferences.getPinCodeSelect());

        session.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        Intent lock = shadowOf(session.app).getNextStartedActivity();
        assertEquals(PinGestureLockActivity.class.getName(), lock.getComponent().getClassName());
        PinGestureLockActivity lockScreen = Robolectric.buildActivity(PinGestureLockActivity.class, lock).setup().get();
        // 0, 3, 6, 7 is a different pattern from the one set, so this try counts as wrong.
        draw(lockScreen.patternView, 0, 3, 6, 7);
        // After one wrong pattern, the note shows 2 tries left.
        assertEquals(lockScreen.getString(R.string.pincode_gesture_error, 2), lockScreen.checkNoteView.getText().toString());
        draw(lockScreen.patternView, 0, 3, 6, 7);
        draw(lockScreen.patternView, 0, 3, 6, 7);
        // After three wrong patterns, the count is 0. The lock screen stays open with input
        // disabled and a dialog showing.
        assertEquals(0, AppPreferences.getPinCodeTimes());
        assertFalse(lockScreen.patternView.inputEnabled);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(lockScreen.isFinishing());
    }

    @Test
    public void aGestureChangedInSecuritySettingsReplacesTheOldOne() throws Exception {
        // The gesture set before: the cells 0, 1, 2, 5 as the pattern view writes them.
        ActivityController<PinSettingActivity> security = MeTab.modifyLock(2, new String(new byte[] {0, 1, 2, 5}));
        PinGestureValidateActivity check = Robolectric.buildActivity(PinGestureValidateActivity.class,
                shadowOf(security.get()).getNextStartedActivity()).setup().get();
        // The current pattern is drawn before a new lock type can be picked.
        draw(check.patternView, 0, 1, 2, 5);
        PinSelectActivity select = Robolectric.buildActivity(PinSelectActivity.class,
                shadowOf(check).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.gesture_layout).performClick();
        PinGestureSettingActivity gestureSetup = Robolectric.buildActivity(PinGestureSettingActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        draw(gestureSetup.patternView, 0, 3, 6, 7);
        draw(gestureSetup.patternView, 0, 3, 6, 7);
        // The lock screen returned here is checked against both patterns: the old one is refused
        // and the new one unlocks.
        PinGestureLockActivity lockScreen = MeTab.savedThenLocked(security, gestureSetup, PinGestureLockActivity.class);
        draw(lockScreen.patternView, 0, 1, 2, 5);
        assertFalse(lockScreen.isFinishing());
        draw(lockScreen.patternView, 0, 3, 6, 7);
        assertTrue(lockScreen.isFinishing());
    }

    @Test
    public void theGestureChecksLogInAgainAfterThreeWrongPatternsLogsOut() throws Exception {
        ActivityController<PinSettingActivity> security = MeTab.modifyLock(2, new String(new byte[] {0, 1, 2, 5}));
        PinGestureValidateActivity check = Robolectric.buildActivity(PinGestureValidateActivity.class,
                shadowOf(security.get()).getNextStartedActivity()).setup().get();
        // Three wrong patterns on the check of the current gesture bring up the dialog that is
        // confirmed next.
        for (int i = 0; i < 3; i++) {
            draw(check.patternView, 0, 3, 6, 7);
        }
        // Confirming the dialog logs out, which opens the login screen and turns the lock off.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        assertNotNull(session.started(LoginActivity.class));
        assertFalse(AppPreferences.isPinCodeOn());
    }
}

package org.garrorio.wowtalkbiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.me.PinCodeLockActivity;
import org.garrorio.wowtalkbiz.me.SettingPasswordActivity;
import org.garrorio.wowtalkbiz.mps.MPSService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.WebServerIF;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import org.garrorio.wowtalkbiz.R;
import unnamed.StampPackDownloadManager;
import unnamed.ThreadPools;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aStoredAccountOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        System.out.println("opens " + next.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        assertNotNull(start);
    }

    @Test
    public void comingBackFromTheBackgroundChecksThePasswordRestartsThePushAndLocksWithThePin() {
        session.saveAccount();
        session.server.company().getAsJsonObject("features").addProperty("password_policy_flag", 1);
        session.server.company().getAsJsonObject("features")
                .addProperty("password_policy", "{\"limit_days\":90,\"create_timestamp\":1000000}");
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class,
                Shadows.shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy();
        assertNotNull(session.started(SettingPasswordActivity.class));
        session.startedService(i -> MPSService.class.getName().equals(i.getComponent().getClassName()));

        // The user leaves the app (its last screen stops) and comes back to it.
        start.pause().stop();
        start.restart().resume();
        session.startedService(i -> MPSService.class.getName().equals(i.getComponent().getClassName()));
        Intent password = session.started(SettingPasswordActivity.class);
        assertNotNull(password);
        assertEquals(SettingPasswordActivity.PasswordPolicyType.PASSWORD_EXPIRED.ordinal(),
                password.getIntExtra("password_policy_type", -1));

        // The main screen's read of the settings ends before the change, so it can't store the older ones after it;
        // so do the stamp packs' downloads that the return started (their steps leave the pool idle in between), so
        // that no report of theirs, made with the old password, reaches the server after the change.
        ThreadPoolExecutor pool = ThreadPools.defaultExecutor;
        StampPackDownloadManager downloads = StampPackDownloadManager.getInstance();
        java.util.Map<?, ?> downloading = ReflectionHelpers.getField(downloads, "tasks");
        TestSession.await(() -> {
            synchronized (downloads) {
                return downloading.isEmpty() && TestSession.idle(pool);
            }
        });
        // The password is changed there; a return reads the company's settings again, with the change.
        ActivityController<SettingPasswordActivity> change = Robolectric.buildActivity(SettingPasswordActivity.class, password).setup();
        change.get().oldPwdEdit.setText("alice-pass");
        change.get().newPwdEdit.setText("newpass123");
        change.get().newPwdTwiceEdit.setText("newpass123");
        change.get().findViewById(R.id.title_right_1_btn).performClick();
        TestSession.await(change.get()::isFinishing);
        change.pause().stop().destroy();
        start.pause().stop();
        start.restart().resume();
        TestSession.await(() -> AppPreferences.preferences.getString("password_policy", "").contains("last_password_update_timestamp"));
        // That return's check, queued after its read, runs on the read's policy: no password screen.
        ThreadPoolExecutor serial = ThreadPools.mediaExecutor;
        TestSession.await(() -> TestSession.idle(pool) && TestSession.idle(serial));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = Shadows.shadowOf(session.app).getNextStartedActivity()) != null; ) {
            assertNotEquals(SettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        }

        // With a PIN set, the next return shows the PIN lock, and no longer the password screen.
        AppPreferences.setPinCodeOn(true);
        AppPreferences.setPinCodeSelect(1);
        start.pause().stop();
        start.restart().resume();
        assertNotNull(session.started(PinCodeLockActivity.class));
        TestSession.await(() -> TestSession.idle(pool));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = Shadows.shadowOf(session.app).getNextStartedActivity()) != null; ) {
            assertNotEquals(SettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}

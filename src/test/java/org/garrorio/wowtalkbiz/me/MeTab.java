package org.garrorio.wowtalkbiz.me;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.weldabex.api.AppPreferences;

/** The me tab as the main screen shows it to a stored account. */
final class MeTab {
    private MeTab() {
    }

    /**
     * Alice logged in on a device whose settings are this test's app's: the settings object is made
     * again, as a new process makes it, not kept from an earlier test in the same JVM.
     */
    static TestSession alice() throws Exception {
        new AppPreferences(RuntimeEnvironment.getApplication());
        return new TestSession().login("alice");
    }

    /**
     * With a lock set earlier on this device (type 1 a PIN, 2 a gesture, stored as the security screen
     * stores it), opens the security screen from the me tab and taps its modify row.
     */
    static ActivityController<PinSettingActivity> modifyLock(int type, String password) {
        AppPreferences.setPinCodeOn(true);
        AppPreferences.setPinCodeSelect(type);
        AppPreferences.defaultPrefs.edit().putString("pin_code_password", AppPreferences.encryptString(password)).commit();
        ActivityController<PinSettingActivity> security = Robolectric.buildActivity(PinSettingActivity.class,
                tap(R.id.security_setting_tv)).setup();
        security.get().findViewById(R.id.modify_layout).performClick();
        return security;
    }

    /**
     * A setup screen's new lock goes to the security screen, which is single in its task: the system
     * hands it to the open one. Then the screen goes off; returns the lock the app shows.
     */
    static <T extends Activity> T savedThenLocked(ActivityController<PinSettingActivity> security, Activity setup,
            Class<T> lock) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent saved = shadowOf(setup).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(saved.getComponent(), 0).launchMode);
        security.newIntent(saved);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        return Robolectric.buildActivity(lock, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Opens the main screen, taps the me tab and then the entry with the given id; returns the screen it starts. */
    static Intent tap(int entryId) {
        StartActivity start = TestSession.synced(Robolectric.buildActivity(StartActivity.class).setup().get());
        Fragment me = TestSession.openTab(start, StartActivity.TAB_ME);
        me.getView().findViewById(entryId).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(start).getNextStartedActivity();
    }
}

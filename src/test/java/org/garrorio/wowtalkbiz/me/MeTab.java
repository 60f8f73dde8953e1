package org.garrorio.wowtalkbiz.me;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /** Opens the main screen, taps the me tab and then the entry with the given id; returns the screen it starts. */
    static Intent tap(int entryId) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Fragment me = TestSession.openTab(start, StartActivity.TAB_ME);
        me.getView().findViewById(entryId).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(start).getNextStartedActivity();
    }
}

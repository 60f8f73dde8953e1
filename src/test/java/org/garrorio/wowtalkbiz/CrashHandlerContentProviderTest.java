/*
 * Checks the crash handler that the crash provider puts in place. With two crash times already
 * stored, 20 and 10 seconds back, one more uncaught exception is expected to add its own time to
 * the stored list and to leave no alarm scheduled.
 */
package org.garrorio.wowtalkbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.weldabex.api.AppPreferences;

import unnamed.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerContentProviderTest {

    @Test
    public void aCrashSoonAfterTheOneBeforeLastIsRecordedAndSchedulesNoRestart() {
        Application app = RuntimeEnvironment.getApplication();
        // The system creates the manifest's provider as the app's process starts.
        Robolectric.setupContentProvider(CrashHandlerContentProvider.class, "org.garrorio.wowtalkbiz.crashhandler");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The provider's setup must have made the crash handler the process default, or the call
        // below would not reach it.
        assertTrue(handler instanceof CrashHandler);
        long now = System.currentTimeMillis();
        AppPreferences.getInstance(app);
        // The times are stored as a JSON array of epoch milliseconds: with now at 100000 the value
        // is [80000,90000].
        AppPreferences.rootPrefs.edit().putString("crash_time", "[" + (now - 20000) + "," + (now - 10000) + "]").commit();

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        assertNull(Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // The two stored times plus this crash's make 3.
        assertEquals(3, JsonParser.parseString(AppPreferences.rootPrefs.getString("crash_time", "")).getAsJsonArray().size());
    }
}

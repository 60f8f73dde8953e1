/*
 * Round-trips NoticeTimeSettings through the "notice_time" string preference. store writes a raw
 * value with commit, and NoticeTimeSettings.load reads it back. The tests cover a saved settings
 * object, a missing value and a malformed value. A missing value gives full defaults, while a
 * malformed one gives null day settings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.weldabex.api.AppPreferences;

import java.util.Arrays;

/** The quiet-hours setting: stored as one JSON object under "notice_time", read back per day kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeTimeSettingsTest {
    /**
     * JUnit creates a new instance for every test, so each test gets this application context
     * fresh.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private void store(String value) {
        // getInstance runs first so that defaultPrefs exists before it is edited. A null value
        // passed to putString removes the key.
        AppPreferences.getInstance(context);
        AppPreferences.defaultPrefs.edit().putString("notice_time", value).commit();
    }

    @Test
    public void storedSettingsComeBackWithBothDayKinds() {
        // The key is cleared first so load starts from defaults whose day settings are non-null
        // and can be edited in place.
        store(null);
        NoticeTimeSettings settings = NoticeTimeSettings.load(context);
        settings.enabled = true;
        settings.weekdayTimeSettings.startHour = 22;
        // Repeats are added unsorted as 5, 1, 3 and come back as 1, 3, 5, so saving or loading
        // puts them in ascending order.
        settings.weekdayTimeSettings.repeats.addAll(Arrays.asList(5, 1, 3));
        settings.weekendTimeSettings.endHour = 7;
        store(settings.toJsonString());

        NoticeTimeSettings loaded = NoticeTimeSettings.load(context);
        assertTrue(loaded.enabled);
        assertEquals(22, loaded.weekdayTimeSettings.startHour);
        assertEquals(Arrays.asList(1, 3, 5), loaded.weekdayTimeSettings.repeats);
        assertEquals(7, loaded.weekendTimeSettings.endHour);
        // The weekend repeats were never touched, so they reload as an empty list rather than
        // null.
        assertTrue(loaded.weekendTimeSettings.repeats.isEmpty());
    }

    @Test
    public void nothingStoredIsOffWithTheWholeDay() {
        store(null);
        NoticeTimeSettings settings = NoticeTimeSettings.load(context);
        // The defaults are off, with a window from weekday start hour 0 to weekend end 23:59,
        // which covers the whole day.
        assertFalse(settings.enabled);
        assertEquals(0, settings.weekdayTimeSettings.startHour);
        assertEquals(23, settings.weekendTimeSettings.endHour);
        assertEquals(59, settings.weekendTimeSettings.endMinute);
    }

    @Test
    public void unreadableValueIsOffWithNoTimes() {
        // Malformed JSON leaves enabled false and both day settings null. Callers must therefore
        // handle null here, unlike in the nothing-stored case.
        store("{not json");
        NoticeTimeSettings settings = NoticeTimeSettings.load(context);
        assertFalse(settings.enabled);
        assertNull(settings.weekdayTimeSettings);
        assertNull(settings.weekendTimeSettings);
    }
}

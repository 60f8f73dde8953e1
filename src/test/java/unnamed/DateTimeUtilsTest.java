/*
 * Checks DateTimeUtils.formatChatTime on times set relative to now. Times from today show the
 * clock, times from yesterday show a word, and older times show a zero-padded year-month-day date.
 * Before each test, setUp points AppContext.applicationRef at the Robolectric application.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.SoftReference;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeUtilsTest {

    @Before
    public void setUp() {
        AppContext.applicationRef = new SoftReference<>(RuntimeEnvironment.getApplication());
    }

    /**
     * Steps back the given years and days from now, then sets hour and minute, with seconds fixed
     * at 30. For example, at(0, 1, 23, 59) is 23:59:30 on the previous day.
     */
    private static long at(int yearsBack, int daysBack, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearsBack);
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 30);
        return c.getTimeInMillis();
    }

    @Test
    public void chatTimeShowsTheClockTodayAWordYesterdayAndTheDateBefore() {
        // Five past midnight today is shown without a leading zero on the hour.
        assertEquals("0:05", DateTimeUtils.formatChatTime(at(0, 0, 0, 5)));
        assertEquals("Yesterday", DateTimeUtils.formatChatTime(at(0, 1, 23, 59)));
        long old = at(2, 0, 12, 0);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(old);
        // The expected date comes from the same Calendar, so it matches in any time zone. Calendar
        // months start at 0, hence the +1.
        String expected = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(expected, DateTimeUtils.formatChatTime(old));
    }
}

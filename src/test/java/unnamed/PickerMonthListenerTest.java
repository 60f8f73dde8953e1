/*
 * Builds a WheelTime from the picker's time layout, with start year, month and day 2024, 1, 15 and
 * end 2025, 12, 31. Its day wheel starts filled with 1 to 31. Each pick sets wheels.currentYear
 * and then calls onIndexChanged on a new ActivityFavoriteVideoPlayBinding acting as the month
 * wheel's listener. The test checks the refilled day wheel's size, its first and last items, and a
 * selection that must be clamped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.contrarywind.view.WheelView;
import com.bigkoo.pickerview.view.WheelTime;

import org.garrorio.wowtalkbiz.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The time picker's month wheel listener refills the day wheel for the picked month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerMonthListenerTest {

    /**
     * Month numbers held as strings. The first list holds the 31-day months and the second the
     * 30-day months, and February is in neither.
     */
    private static final List LONG_MONTHS = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
    private static final List SHORT_MONTHS = Arrays.asList("4", "6", "9", "11");
    private WheelTime wheels;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A parent is passed only to supply layout params; with false, the view is not attached to
        // it.
        View view = LayoutInflater.from(app).inflate(PickerLayoutIds.pickerview_time, new FrameLayout(app), false);
        wheels = new WheelTime();
        wheels.monthWheel = (WheelView) view.findViewById(R.id.month);
        wheels.dayWheel = (WheelView) view.findViewById(R.id.day);
        wheels.startYear = 2024;
        wheels.startMonth = 1;
        wheels.startDay = 15;
        wheels.endYear = 2025;
        wheels.endMonth = 12;
        wheels.endDay = 31;
        // A full 1 to 31 adapter is in place before any pick, so each pick must replace it.
        wheels.dayWheel.setAdapter(new IntRangeList(1, 31));
    }

    private void pickMonth(int year, int index) {
        wheels.currentYear = year;
        new ActivityFavoriteVideoPlayBinding(wheels, LONG_MONTHS, SHORT_MONTHS).onIndexChanged(index);
    }

    @Test
    public void dayWheelFollowsMonthLengthAndRange() {
        // February of a leap year inside the range: 1..29.
        pickMonth(2024, 1);
        // In start year 2024 the months begin at startMonth 1, so index 1 is February, and 2024 is
        // a leap year, giving 29 days.
        assertEquals(29, wheels.dayWheel.getAdapter().size2());
        assertEquals(1, wheels.dayWheel.getAdapter().getItem(0));
        // The range's first month starts at its first day: 15..31.
        pickMonth(2024, 0);
        // Index 0 in 2024 is the range's first month, so the days begin at startDay 15 and end at
        // 31, which is 17 items.
        assertEquals(15, wheels.dayWheel.getAdapter().getItem(0));
        assertEquals(31, wheels.dayWheel.getAdapter().getItem(wheels.dayWheel.getAdapter().size2() - 1));
        // A 30-day month with the selection past its end keeps it on the last day.
        wheels.dayWheel.setCurrentItem(30);
        // In 2025, index 3 is month 4, which has 30 days. The selection 30 exceeds the new last
        // index 29, so it clamps to 29.
        pickMonth(2025, 3);
        assertEquals(30, wheels.dayWheel.getAdapter().size2());
        assertEquals(29, wheels.dayWheel.getCurrentItem());
    }
}

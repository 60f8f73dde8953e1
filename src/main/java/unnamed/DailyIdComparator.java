/*
 * Orders daily reports by report id, smallest first, with both ids unboxed for the comparison.
 */
package unnamed;

import java.util.Comparator;

import org.weldabex.api.Daily;

public final class DailyIdComparator implements Comparator<Daily> {
    @Override
    public final int compare(Daily daily1, Daily daily2) {
        return Integer.compare(daily1.dailyId, daily2.dailyId);
    }
}

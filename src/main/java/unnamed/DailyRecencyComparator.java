/*
 * Orders daily reports by target date, newest first, then by report id, smallest first, then by
 * last update time, newest first. Only reports that tie on all three keys compare as equal.
 */
package unnamed;

import java.util.Comparator;

import org.weldabex.api.Daily;

public final class DailyRecencyComparator implements Comparator<Daily> {
    @Override
    public final int compare(Daily daily1, Daily daily2) {
        int byDate = daily2.targetDate.compareTo(daily1.targetDate);
        if (byDate != 0) {
            return byDate;
        }
        int byId = Integer.compare(daily1.dailyId, daily2.dailyId);
        return byId != 0 ? byId : Long.compare(daily2.lastUpdateTime, daily1.lastUpdateTime);
    }
}

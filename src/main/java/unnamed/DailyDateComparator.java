/*
 * Orders daily reports by target date, newest first, by comparing the second report's date to the
 * first's.
 */
package unnamed;

import java.util.Comparator;

import org.weldabex.api.Daily;

public final class DailyDateComparator implements Comparator<Daily> {
    @Override
    public final int compare(Daily daily1, Daily daily2) {
        return daily2.targetDate.compareTo(daily1.targetDate);
    }
}

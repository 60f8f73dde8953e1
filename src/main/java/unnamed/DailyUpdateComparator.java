/*
 * Orders daily reports by last update time, newest first. The comparison does not depend on the
 * kind field.
 */
package unnamed;

import java.util.Comparator;

import org.weldabex.api.Daily;

public final class DailyUpdateComparator implements Comparator<Daily> {
    public final int kind;

    public DailyUpdateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Daily daily1, Daily daily2) {
        return Long.compare(daily2.lastUpdateTime, daily1.lastUpdateTime);
    }
}

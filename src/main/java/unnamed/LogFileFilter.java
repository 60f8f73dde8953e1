/*
 * Accepts file names starting with "aqs." when filterType is 0 and names starting with "event" for
 * any other value, ignoring the directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileFilter implements FilenameFilter {

    public final int filterType;

    public LogFileFilter(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public final boolean accept(File dir, String name) {
        switch (filterType) {
            case 0:
                return name.startsWith("aqs.");
            default:
                return name.startsWith("event");
        }
    }
}

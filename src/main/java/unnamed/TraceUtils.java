/*
 * Opens Android trace sections under names shortened to fit; close does nothing.
 */
package unnamed;

import android.os.Trace;

public final class TraceUtils implements AutoCloseable {
    public static String truncateSectionName(String sectionName) {
        // Names of 124 or more characters keep their first 124 plus "...", e.g. 130 characters
        // become 127.
        return sectionName.length() >= 124 ? sectionName.substring(0, 124) + "..." : sectionName;
    }

    public static void beginSection(String name) {
        Trace.beginSection(truncateSectionName(name));
    }

    @Override
    public final void close() {
    }
}

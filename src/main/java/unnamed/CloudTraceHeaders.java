/*
 * Holds an unmodifiable one-element list naming the X-Cloud-Trace-Context header; loading the
 * class also builds default header settings.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class CloudTraceHeaders extends TypeTokenBase {
    public static final List<String> CLOUD_TRACE_HEADERS = Collections.singletonList("X-Cloud-Trace-Context");

    static {
        new HeaderOptions.Settings(HeaderOptions.Settings.DEFAULT);
    }
}

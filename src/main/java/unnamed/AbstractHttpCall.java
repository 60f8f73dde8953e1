/*
 * Base for HTTP calls: subclasses turn a method name and URL into a LowLevelRequest, and by
 * default a call is not retryable.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Logger;

public abstract class AbstractHttpCall {
    public static final Logger logger = Logger.getLogger(AbstractHttpCall.class.getName());

    public static final String[] HTTP_METHODS = {
            "DELETE",
            "GET",
            "POST",
            "PUT"
    };

    static{
        // Sort methods in order to do a binary search over it.
        Arrays.sort(HTTP_METHODS);
    }

    public abstract LowLevelRequest execute(String method, String url) throws IOException;

    public boolean isRetryable() {
        return false;
    }

    public boolean isKnownMethod(String method) throws IOException {
        // Needs the table sorted, which the static block does at class load; the match is exact
        // and case-sensitive, so "GET" is known and "get" is not.
        return Arrays.binarySearch(HTTP_METHODS, method) >= 0;
    }
}

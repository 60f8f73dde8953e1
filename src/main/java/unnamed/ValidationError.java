/*
 * An Error with a message; the one-argument constructor null-checks it, while the int overload
 * skips the check and ignores marker.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ValidationError extends Error {
    public ValidationError(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }

    public ValidationError(String message, int marker) {
        super(message);
    }
}

package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Outcome of a computation; a failed outcome is stored as a {@link Failure}.
 *
 * @param <T> type of the value in case of success
 */
public final class Result<T> implements Serializable {

    /** Returns the wrapped exception if {@code value} is a {@link Failure}, or {@code null} otherwise. */
    public static final Throwable getFailureException(Object value) {
        // Success values are stored unwrapped, so any value that is not a Failure, including null,
        // yields null.
        return value instanceof Result.Failure
                ? ((Result.Failure) value).exception
                : null;
    }

    /**
     * Wraps the exception of a failed outcome.
     *
     * @param exception the exception that caused the failure
     */
    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            super();
            this.exception = exception;
        }

        @Override
        public final boolean equals(Object other) {
            // Two failures are equal when Intrinsics.areEqual holds for their exceptions.
            return other instanceof Result.Failure
                    && Intrinsics.areEqual(this.exception, ((Result.Failure) other).exception);
        }

        @Override
        public final int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public final String toString() {
            // The result uses the exception's toString, for example "Failure(java.io.IOException:
            // msg)".
            return "Failure(" + this.exception + ")";
        }
    }
}

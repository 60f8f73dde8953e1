/*
 * Lets null values and exceptions be held as ordinary objects: NULL is a shared object that prints
 * as NULL_VALUE, and ThrowableWrapper holds a Throwable. throwIfThrowable rethrows a wrapped
 * throwable unchanged and does nothing for any other value.
 */
package unnamed;

/**
 * Special class for wrapping exceptions or null values into ordinary objects which can be stored in caches etc.
 *
 */

public final class WrappedValues {
    public static final Object NULL = new Object() {
        @Override
        public String toString() { return "NULL_VALUE"; }
    };

    public static void throwIfThrowable(Object value) {
        if (value instanceof ThrowableWrapper) {
            Throwable throwable = ((ThrowableWrapper) value).throwable;

            // A wrapper built with a null throwable produces an IllegalStateException instead of a
            // rethrow.
            if (throwable == null) {
                throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                        "kotlin/reflect/jvm/internal/impl/utils/WrappedValues$ThrowableWrapper", "getThrowable"
                )
                );
            }

            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets checked exceptions be thrown without being declared; the
     * RuntimeException return type is never produced and only lets callers write throw
     * rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    public static final class ThrowableWrapper {
        public final Throwable throwable;

        public ThrowableWrapper(Throwable throwable) {
            this.throwable = throwable;
        }

        @Override
        public String toString() {
            // Delegates to the throwable, so a wrapper holding null throws NullPointerException
            // here.
            return throwable.toString();
        }
    }
}

/*
 * Base for matchers that hold a value and narrow it with described predicates through filter.
 * MatcherFactory wraps a non-null value and its verification mode, together with hA.b_4, in an
 * i61, and describeValue formats a message with the value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class ValueMatcher<T> {
    public enum VerificationMode {
        STRICT,
        LOG,
        QUIET
    }

    public abstract ValueMatcher<T> filter(String description, iU<? super T, Boolean> predicate);

    public abstract T getValue();

    public static final class MatcherFactory {
        public static i61 assertThat(Object value, VerificationMode verificationMode) {
            hA instance = hA.b_4;
            Intrinsics.checkNotNullParameter(value, "<this>");
            Intrinsics.checkNotNullParameter(verificationMode, "verificationMode");
            return new i61<>(value, verificationMode, instance);
        }
    }

    /**
     * Example: value 5 and message Too large give Too large value: 5; a null argument throws.
     */
    public static String describeValue(Object value, String message) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(message, "message");
        return message + " value: " + value;
    }
}

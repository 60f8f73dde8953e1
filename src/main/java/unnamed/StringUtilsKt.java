/*
 * Returns the first n characters of a string. A negative n throws IllegalArgumentException, and n
 * beyond the length returns the whole string; for example, take(3, "ab") gives "ab".
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public class StringUtilsKt extends StringUtils2 {
    public static String take(int n, String $this$take) {
        Intrinsics.checkNotNullParameter($this$take, "<this>");
        if (n < 0) {
            throw new IllegalArgumentException(Observables.concatInt(n, "Requested character count ", " is less than zero.").toString());
        }
        int end = n > $this$take.length() ? $this$take.length() : n;
        String string = $this$take.substring(0, end);
        Intrinsics.checkNotNullExpressionValue(string, "substring(...)");
        return string;
    }
}

/*
 * Parses a base-10 string into an Integer or Long, returning null for empty input, a lone sign,
 * any non-digit or a value out of range. Both methods build the result as a negative number and
 * negate it at the end for non-negative input. The negative range is one larger, so it can hold
 * MIN_VALUE.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public class StringNumberParsersKt extends ComponentBase {
    public static Integer parseIntOrNull(String str) {
        // Throws on null. parseLongOrNull has no such check, so a null there fails at
        // str.length().
        Intrinsics.checkNotNullParameter(str, "<this>");
        CharJVMKt.checkRadix(10);
        int length = str.length();
        Integer num = null;
        if (length != 0) {
            int result = 0;
            char charAt = str.charAt(0);
            // Only a first char below '0' is treated as a possible sign; anything else is left for
            // the digit loop.
            int compare = Intrinsics.compare((int) charAt, 48);
            // Lowest allowed accumulator: -Integer.MAX_VALUE, unless a minus sign lowers it to
            // Integer.MIN_VALUE.
            int limit = -2147483647;
            int index;
            boolean isNegative;
            if (compare < 0) {
                index = 1;
                if (length == 1) {
                    return null;
                }
                if (charAt == '-') {
                    limit = Integer.MIN_VALUE;
                    isNegative = true;
                } else {
                    if (charAt != '+') {
                        return null;
                    }
                    isNegative = false;
                }
            } else {
                isNegative = false;
                index = 0;
            }
            int limitBeforeMul = -59652323;
            while (index < length) {
                // Character.digit also accepts non-ASCII Unicode decimal digits.
                int digit = Character.digit((int) str.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }
                // The first time result drops below the starting threshold, the threshold is
                // tightened to limit / 10. Dropping below that too means the next multiply would
                // pass limit.
                if (result < limitBeforeMul) {
                    if (limitBeforeMul != -59652323) {
                        return null;
                    }
                    limitBeforeMul = limit / 10;
                    if (result < limitBeforeMul) {
                        return null;
                    }
                }
                int scaled = result * 10;
                // Null when scaled - digit would pass limit. For 2147483648, scaled is -2147483640
                // and limit + 8 is -2147483639, so null. For -2147483648, limit + 8 is -2147483640
                // and the result is Integer.MIN_VALUE.
                if (scaled < limit + digit) {
                    return null;
                }
                result = scaled - digit;
                index++;
            }
            if (isNegative) {
                num = Integer.valueOf(result);
            } else {
                num = Integer.valueOf(-result);
            }
        }
        return num;
    }

    public static Long parseLongOrNull(String str) {
        CharJVMKt.checkRadix(10);
        int length = str.length();
        Long l = null;
        if (length != 0) {
            int index = 0;
            char charAt = str.charAt(0);
            // Lowest allowed accumulator: -Long.MAX_VALUE, unless a minus sign lowers it to
            // Long.MIN_VALUE.
            long limit = -9223372036854775807L;
            boolean isNegative;
            if (Intrinsics.compare((int) charAt, 48) < 0) {
                // Starts by assuming a minus sign; the '+' branch below clears it.
                isNegative = true;
                if (length == 1) {
                    return null;
                }
                if (charAt == '-') {
                    limit = Long.MIN_VALUE;
                    index = 1;
                } else {
                    if (charAt != '+') {
                        return null;
                    }
                    isNegative = false;
                    index = 1;
                }
            } else {
                isNegative = false;
            }
            long result = 0L;
            long limitBeforeMul = -256204778801521550L;
            while (index < length) {
                int digit = Character.digit((int) str.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }
                if (result < limitBeforeMul) {
                    if (limitBeforeMul != -256204778801521550L) {
                        return null;
                    }
                    limitBeforeMul = limit / 10;
                    if (result < limitBeforeMul) {
                        return null;
                    }
                }
                long scaled = result * 10;
                long digitValue = digit;
                // Same overflow test as the int version, done in long arithmetic.
                if (scaled < limit + digitValue) {
                    return null;
                }
                result = scaled - digitValue;
                index++;
            }
            if (isNegative) {
                l = Long.valueOf(result);
            } else {
                l = Long.valueOf(-result);
            }
        }
        return l;
    }
}

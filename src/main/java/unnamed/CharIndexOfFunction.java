/*
 * A two-argument function that searches a CharSequence for the first occurrence of any of its
 * characters, starting at a given index. It returns the hit as an index and length pair, or null
 * when there is no match.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class CharIndexOfFunction extends Lambda implements BiFunction {
    public final char[] chars;
    public final boolean ignoreCase;

    public CharIndexOfFunction(char[] cArr, boolean z) {
        super(2);
        this.chars = cArr;
        this.ignoreCase = z;
    }

    @Override
    public final Object invoke(Object $this$$receiver, Object startIndex) {
        CharSequence charSequence = (CharSequence) $this$$receiver;
        int intValue = ((Number) startIndex).intValue();
        Intrinsics.checkNotNullParameter(charSequence, "$this$$receiver");
        // indexOfAny applies the ignoreCase flag. A negative result means nothing matched at or
        // after the start index.
        int index = StringsKt.indexOfAny(charSequence, this.chars, intValue, this.ignoreCase);
        ValuePair result;
        if (index < 0) {
            result = null;
        } else {
            // matched index paired with the match length of one char
            result = new ValuePair<>(index, 1);
        }
        return result;
    }
}

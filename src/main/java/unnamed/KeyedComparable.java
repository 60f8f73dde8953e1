/*
 * Abstract base that orders subclasses by comparing the values returned from getSortKey.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class KeyedComparable implements Comparable {
    @Override
    public final int compareTo(Object other) {
        // Throws ClassCastException when other is not a KeyedComparable.
        KeyedComparable otherKeyed = (KeyedComparable) other;

        Intrinsics.checkNotNullParameter(otherKeyed, "other");
        return getSortKey().compareTo(otherKeyed.getSortKey());
    }

    public abstract SortKey getSortKey();
}

/*
 * Immutable pair of a lower and an upper value with value-based equals, hashCode and toString;
 * either bound may be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ApproximationBounds<T> {
    public final T lower;
    public final T upper;

    public ApproximationBounds(T t, T t2) {
        this.lower = t;
        this.upper = t2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApproximationBounds)) {
            return false;
        }
        ApproximationBounds approximationBounds = (ApproximationBounds) obj;
        // Two bounds are equal only when both lower and upper match under null-tolerant equality,
        // so two nulls count as equal.
        if (!Intrinsics.areEqual(this.lower, approximationBounds.lower) || !Intrinsics.areEqual(this.upper, approximationBounds.upper)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        T t = this.lower;
        int i = 0;
        // The hash is 31 times the lower hash plus the upper hash, with null counting as 0; a
        // lower hash of 2 and a null upper give 62.
        int hashCode = (t == null ? 0 : t.hashCode()) * 31;
        T t2 = this.upper;
        if (t2 != null) {
            i = t2.hashCode();
        }
        return hashCode + i;
    }

    public final String toString() {
        StringBuilder c = new StringBuilder("ApproximationBounds(lower=");
        c.append(this.lower);
        c.append(", upper=");
        c.append(this.upper);
        c.append(')');
        return c.toString();
    }
}

/*
 * Pair of two nullable values with value-based equality and hashing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair2<A, B> implements Serializable {
    public final A first;
    public final B second;


    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public String toString() {
        // Renders as (first, second), for example (1, null).
        return "(" + first + ", " + second + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof Pair2)) {
            return false;
        }

        Pair2 pair2 = (Pair2) other;

        // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals on this pair's
        // value.
        return Intrinsics.areEqual(first, pair2.first) && Intrinsics.areEqual(second, pair2.second);
    }


    @Override
    public int hashCode() {
        A firstValue = first;
        // A null component hashes to 0. For example, first null and second hashing to 5 gives 0 *
        // 31 + 5 = 5.
        int hashCode = firstValue == null ? 0 : firstValue.hashCode();
        B secondValue = second;

        return ((hashCode * 31) + (secondValue != null ? secondValue.hashCode() : 0));
    }
}

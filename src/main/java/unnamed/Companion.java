/*
 * The undecided state of a comparison chain. Each compare method reduces its comparison to a sign
 * and returns LESS, GREATER, or this shared companion when the values are equal, so the chain goes
 * on.
 */
package unnamed;

import java.util.Comparator;

public final class Companion extends CompareResult {

    public static CompareResult fromSign(int i) {
        // Only the sign matters, so -5 gives LESS, 3 gives GREATER, and 0 keeps the undecided
        // companion.
        return i < 0 ? LESS : i > 0 ? GREATER : companion;
    }

    @Override
    public final CompareResult compareInts(int aInt, int bInt) {
        return fromSign(aInt < bInt ? -1 : aInt > bInt ? 1 : 0);
    }

    @Override
    public final <T> CompareResult compareWith(T aValue, T bValue, Comparator<T> comparator) {
        return fromSign(comparator.compare(aValue, bValue));
    }

    @Override
    public final CompareResult compareBooleans(boolean a, boolean b) {
        return fromSign(a == b ? 0 : a ? 1 : -1);
    }

    @Override
    public final CompareResult compareBooleansReversed(boolean a, boolean b) {
        // Reversed order puts true before false, so (true, false) gives LESS.
        return fromSign(b == a ? 0 : b ? 1 : -1);
    }

    @Override
    public final int getSign() {
        return 0;
    }
}

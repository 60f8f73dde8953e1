/*
 * Chains comparisons that stop at the first difference. A chain starts from the undecided
 * companion, and the first step that finds unequal values returns LESS or GREATER. That result is
 * a Sign that ignores every later step, and getSign reads the outcome as -1, 0 or 1.
 */
package unnamed;

import java.util.Comparator;

public abstract class CompareResult {
    /**
     * The only undecided instance; its getSign is 0.
     */
    public static final Companion companion = new Companion();
    public static final Sign LESS = new Sign(-1);
    public static final Sign GREATER = new Sign(1);

    public abstract CompareResult compareInts(int aInt, int bInt);

    public abstract <T> CompareResult compareWith(T aValue, T bValue, Comparator<T> comparator);

    public abstract CompareResult compareBooleans(boolean a, boolean b);

    public abstract CompareResult compareBooleansReversed(boolean a, boolean b);

    public abstract int getSign();

    // Already decided result: every further comparison is ignored
    public static final class Sign extends CompareResult {
        /**
         * Either -1 or 1 for the two shared instances; getSign returns it as is.
         */
        public final int sign;

        public Sign(int i) {
            this.sign = i;
        }

        @Override
        public final CompareResult compareInts(int aInt, int bInt) {
            // Returning this without comparing keeps the first decided difference.
            return this;
        }

        @Override
        public final <T> CompareResult compareWith(T aValue, T bValue, Comparator<T> comparator) {
            return this;
        }

        @Override
        public final CompareResult compareBooleans(boolean a, boolean b) {
            return this;
        }

        @Override
        public final CompareResult compareBooleansReversed(boolean a, boolean b) {
            return this;
        }

        @Override
        public final int getSign() {
            return this.sign;
        }
    }
}

/*
 * Holds two ints with their sum, computed once at construction and wrapping on overflow.
 */
package unnamed;

public final class IntPair2 {
    public final int left;
    public final int right;
    public final int sum;

    public IntPair2(int left, int right) {
        this.left = left;
        this.right = right;
        sum = left + right;
    }
}

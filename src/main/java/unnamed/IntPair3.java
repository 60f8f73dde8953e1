package unnamed;

/**
 * Holds a mutable pair of ints that the no-argument constructor leaves at zero.
 */
public final class IntPair3 {

    public int first;

    public int second;

    public IntPair3() {
    }

    public IntPair3(int first, int second) {
        this.first = first;
        this.second = second;
    }
}

package unnamed;

/**
 * A mutable pair of ints; both start at 0 and nothing checks what is stored.
 */
public final class IntPair3 {

    public int first;

    public int second;
}

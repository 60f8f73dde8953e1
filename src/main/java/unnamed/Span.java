/*
 * A mutable pair of start and end offsets with no checks on order.
 */
package unnamed;

public final class Span {
    public int start;
    public int end;
}

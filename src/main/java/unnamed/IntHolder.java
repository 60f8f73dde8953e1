/*
 * A mutable box for one int in its public value field, starting at zero.
 */
package unnamed;

public final class IntHolder {
    public int value;
}

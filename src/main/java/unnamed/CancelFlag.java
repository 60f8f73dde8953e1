/*
 * Mutable holder for a cancellation flag, false until code sets it.
 */
package unnamed;

public final class CancelFlag {
    public boolean cancelled = false;
}

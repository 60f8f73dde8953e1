/*
 * A subtype of ResultSupplier that adds no members.
 */
package unnamed;

public interface SuspendingSource<T> extends ResultSupplier<T> {
}

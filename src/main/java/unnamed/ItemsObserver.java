/*
 * An interface with no methods, so implementing it adds no callbacks.
 */
package unnamed;

public interface ItemsObserver {
}

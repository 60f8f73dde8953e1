/*
 * Marker interface with no methods; a type takes part only by implementing it.
 */
package unnamed;

public interface DataCallback {
}

/*
 * An empty Marker subtype that declares no members of its own.
 */
package unnamed;

public interface BaseMarker extends Marker {
}

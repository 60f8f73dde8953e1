/*
 * A Map carrying ReadOnlyMarker that also returns a snapshot() object.
 */
package unnamed;

import java.util.Map;

public interface SnapshotMap<K, V> extends Map<K, V>, ReadOnlyMarker {
    Object snapshot();
}

/*
 * Narrows Parceler's ParcelWrapper to an interface whose getParcel returns the wrapped T.
 */
package unnamed;

import org.parceler.ParcelWrapper;

public interface ParcelProvider<T> extends ParcelWrapper<T> {
    T getParcel();
}

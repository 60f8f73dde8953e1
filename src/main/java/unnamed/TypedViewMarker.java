/*
 * Marker interface with no members, tied to a View subtype.
 */
package unnamed;

import android.view.View;

public interface TypedViewMarker<T extends View> {
}

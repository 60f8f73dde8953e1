/*
 * Marker type that extends Android's Menu and declares no members of its own.
 */
package unnamed;

import android.view.Menu;

public interface AppMenu extends Menu {
}

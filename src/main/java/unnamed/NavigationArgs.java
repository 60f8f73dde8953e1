/*
 * Holds a navigation destination id, optional navigation options and an arguments Bundle that
 * stays null until set.
 */
package unnamed;

import android.os.Bundle;

public final class NavigationArgs {
    public androidx.navigation.j navOptions;
    public final int id;
    public Bundle args = null;

    public NavigationArgs(int i) {
        this.id = i;
    }
}

/*
 * Declares a final FragmentManager subclass that adds no members or behaviour.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public final class AppFragmentManager extends FragmentManager {
}

/*
 * Forwards the fragment and type string unchanged to FragmentBinding2 and adds nothing else.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentDelegate extends FragmentBinding2 {
    public FragmentDelegate(Fragment fragment, String type) {
        super(fragment, type);
    }
}

/*
 * FragmentBinding2 subclass that passes its fragment and scope string straight to the parent
 * constructor.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentSupportHolder extends FragmentBinding2 {

    public FragmentSupportHolder(Fragment fragment, String scope) {
        super(fragment, scope);
    }
}

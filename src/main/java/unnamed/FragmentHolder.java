/*
 * Final subclass handing a fragment and tag straight to BaseFragmentHolder.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentHolder extends BaseFragmentHolder {
    public FragmentHolder(Fragment fragment, String tag) {
        super(fragment, tag);
    }
}

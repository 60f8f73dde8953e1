/*
 * Passes a fragment and its string straight through to FragmentItem, with no added behavior.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentAdapterItem extends FragmentItem {
    public FragmentAdapterItem(Fragment fragment, String str) {
        super(fragment, str);
    }
}

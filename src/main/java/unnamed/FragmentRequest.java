/*
 * Adds nothing to FragmentBinding2; it only forwards the fragment and tag.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentRequest extends FragmentBinding2 {
    public FragmentRequest(Fragment fragment, String tag) {
        super(fragment, tag);
    }
}

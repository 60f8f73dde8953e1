/*
 * Concrete FragmentBinding2 that passes its fragment and key straight to the parent.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentBinding extends FragmentBinding2 {
   public FragmentBinding(Fragment fragment, String key) {
      super(fragment, key);
   }
}

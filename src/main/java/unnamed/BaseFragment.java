package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The fragment the app's tab screens extend; it adds nothing its subclasses call.
 */
public class BaseFragment extends Fragment {
}

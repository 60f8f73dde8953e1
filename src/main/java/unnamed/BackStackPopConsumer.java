/*
 * Accepts a BackStackRequest and, only when the held FragmentManager's K() returns true, calls its
 * m with the request's value and false.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public final class BackStackPopConsumer implements ResultConsumer {
    public final FragmentManager fragmentManager;

    public BackStackPopConsumer(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void accept(Object o) {
        // Any argument of another type fails here with a ClassCastException.
        BackStackRequest request = (BackStackRequest) o;
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager.K()) {
            fragmentManager.m(request.value, false);
        }
    }
}

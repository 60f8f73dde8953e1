/*
 * Click handler for a MeFragment that passes a fixed enabled flag to the fragment's presenter.
 */
package unnamed;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {
    public final MeFragment host;
    public final boolean enabled;

    public HostClickListener(MeFragment meFragment, boolean enabled) {
        this.host = meFragment;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        MeFragment meFragment = this.host;
        // Forwards enabled to the presenter only when the network check returns true.
        if (NetworkUtils.showNetworkExceptionIfNeeded(meFragment.getActivity(), false)) {
            // The flag is fixed at construction, so each listener instance always sends the same
            // value.
            meFragment.presenter.onToggled(enabled);
        }
    }
}

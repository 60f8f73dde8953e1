/*
 * Two static one-line wrappers over platform methods: one sets a JobInfo.Builder's required
 * network, the other clears a BottomAppBar's spot shadow color.
 */
package unnamed;

import android.app.job.JobInfo;
import android.net.NetworkRequest;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class CompatHelpers {

    public static void setNetworkRequest(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static void clearShadowColor(BottomAppBar bottomAppBar) {
        // Color int 0 is fully transparent, so the spot shadow stops showing.
        bottomAppBar.setOutlineSpotShadowColor(0);
    }
}

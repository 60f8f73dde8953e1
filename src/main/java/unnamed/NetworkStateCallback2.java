/*
 * Connectivity callback that logs each capability change or lost network and then pushes a newly
 * derived state to the tracker. Both events compute that state the same way, from
 * NetworkState.getState applied to the tracker's currentState. The network and capabilities
 * arguments therefore serve only the null checks and the log line.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkStateCallback2 extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor tracker;

    public NetworkStateCallback2(NetworkMonitor networkStateTracker) {
        this.tracker = networkStateTracker;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // Kotlin null checks: a null argument throws before anything is logged or updated.
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(networkCapabilities, "capabilities");
        WorkLogger.get().debug(NetworkState.TAG, "Network capabilities changed: " + networkCapabilities);
        this.tracker.updateState(NetworkState.getState(this.tracker.currentState));
    }

    @Override
    public void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        WorkLogger.get().debug(NetworkState.TAG, "Network connection lost");
        this.tracker.updateState(NetworkState.getState(this.tracker.currentState));
    }
}

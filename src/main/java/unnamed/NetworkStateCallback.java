/*
 * Relays system network callbacks to a connectivity receiver. When a network becomes available or
 * its capabilities change, its transport types are listed and a runnable carrying them is posted
 * through the receiver's k. When a network is lost, a different runnable is posted through k with
 * a 500 ms delay instead.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver;

import java.util.ArrayList;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityBroadcastReceiver receiver;

    public NetworkStateCallback(ConnectivityBroadcastReceiver connectivityBroadcastReceiver) {
        this.receiver = connectivityBroadcastReceiver;
    }

    @Override
    public final void onAvailable(Network network) {
        ConnectivityBroadcastReceiver connectivityBroadcastReceiver = this.receiver;
        // onAvailable looks up the capabilities itself through the connectivity manager, while
        // onCapabilitiesChanged uses the capabilities it is given.
        ArrayList listTransportTypes = NetworkTypeDetector.listTransportTypes(connectivityBroadcastReceiver.f.connectivityManager.getNetworkCapabilities(network));
        DispatchRunnable3 dispatchRunnable3 = new DispatchRunnable3(1, connectivityBroadcastReceiver, listTransportTypes);
        connectivityBroadcastReceiver.k.post(dispatchRunnable3);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        ConnectivityBroadcastReceiver connectivityBroadcastReceiver = this.receiver;
        connectivityBroadcastReceiver.f.getClass();
        ArrayList listTransportTypes = NetworkTypeDetector.listTransportTypes(networkCapabilities);
        DispatchRunnable3 dispatchRunnable3 = new DispatchRunnable3(1, connectivityBroadcastReceiver, listTransportTypes);
        connectivityBroadcastReceiver.k.post(dispatchRunnable3);
    }

    @Override
    public final void onLost(Network network) {
        int i = ConnectivityBroadcastReceiver.m;
        ConnectivityBroadcastReceiver connectivityBroadcastReceiver = this.receiver;
        connectivityBroadcastReceiver.getClass();
        DispatchRunnable17 dispatchRunnable17 = new DispatchRunnable17(connectivityBroadcastReceiver, 4);
        // The loss is delivered half a second later rather than at once.
        connectivityBroadcastReceiver.k.postDelayed(dispatchRunnable17, 500L);
    }
}

/*
 * Shows the network error toast through NetworkExceptionReceiver, with the call service as the
 * context, the network exception action, and true as the last argument.
 */
package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.receiver.NetworkExceptionReceiver;

public final class NetworkLostRunnable implements Runnable {
    public final AgoraCallService service;
    public final int mode;

    public NetworkLostRunnable(AgoraCallService service, int mode) {
        this.service = service;
        this.mode = mode;
    }

    @Override
    public void run() {
        NetworkExceptionReceiver.showNetworkToast(service, "org.weldabex.api.network_exception", true);
    }
}

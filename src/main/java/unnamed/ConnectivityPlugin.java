/*
 * Connects a connectivity method channel and a status event channel to handlers built around one
 * NetworkTypeDetector, and later detaches them. unregister creates both channels on the request's
 * messenger, sets the method handler, and sets the broadcast receiver as the stream handler.
 * register undoes all of that. register dereferences all three fields, so unregister must have run
 * first.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver;

public final class ConnectivityPlugin implements ServiceRegistry {
    public MethodCallChannelWrapper methodChannel;
    public EventChannelWrapper statusChannel;
    public ConnectivityBroadcastReceiver connectivityReceiver;

    @Override
    public final void register(ServiceRegistry.RegistrationRequest registrationRequest) {
        this.methodChannel.setMethodCallHandler(null);
        this.statusChannel.setStreamHandler(null);
        this.connectivityReceiver.onCancel();
        this.methodChannel = null;
        this.statusChannel = null;
        this.connectivityReceiver = null;
    }

    @Override
    public final void unregister(ServiceRegistry.RegistrationRequest registrationRequest) {
        BinaryMessenger binaryMessenger = registrationRequest.listener;
        this.methodChannel = new MethodCallChannelWrapper(binaryMessenger, "dev.fluttercommunity.plus/connectivity");
        this.statusChannel = new EventChannelWrapper(binaryMessenger, "dev.fluttercommunity.plus/connectivity_status");
        Context context = registrationRequest.context;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // One detector is shared by the method handler and the receiver, so both read the same
        // ConnectivityManager.
        NetworkTypeDetector networkTypeDetector = new NetworkTypeDetector(connectivityManager);
        ConnectivityMethodHandler connectivityMethodHandler = new ConnectivityMethodHandler(networkTypeDetector);
        this.connectivityReceiver = new ConnectivityBroadcastReceiver(context, networkTypeDetector);
        this.methodChannel.setMethodCallHandler(connectivityMethodHandler);
        this.statusChannel.setStreamHandler(this.connectivityReceiver);
    }
}

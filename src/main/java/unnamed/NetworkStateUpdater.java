/*
 * Main-thread task that records a new network availability value on the owning monitor. It
 * notifies the monitor's listener only on a real change.
 */
package unnamed;

public final class NetworkStateUpdater implements Runnable {
    public final ConnectivityTracker.NetworkMonitor.NetworkStateCallback callback;
    public final boolean available;

    public NetworkStateUpdater(ConnectivityTracker.NetworkMonitor.NetworkStateCallback callback, boolean available) {
        this.callback = callback;
        this.available = available;
    }

    @Override
    public final void run() {
        ConnectivityTracker.NetworkMonitor.NetworkStateCallback networkCallback = this.callback;
        // The monitor's connected flag is read and written without locking, so the call is checked
        // to run on the main thread.
        ThreadChecks.assertMainThread();
        ConnectivityTracker.NetworkMonitor monitor = networkCallback.owner;
        boolean wasConnected = monitor.connected;
        boolean connected = this.available;
        monitor.connected = connected;
        // Notify only when the state actually changed
        if (wasConnected != connected) {
            monitor.listener.onConnectivityChanged(connected);
        }
    }
}

/*
 * Re-checks connectivity on the monitor and stores the new state. When the state differs from the
 * previous one, it logs the change and posts a ConnectivityChangeDispatcher carrying the new state
 * to the main handler.
 */
package unnamed;

import android.util.Log;

public final class ConnectivityChangeNotifier implements Runnable {
    public final ConnectivityReceiver.Monitor monitor;

    public ConnectivityChangeNotifier(ConnectivityReceiver.Monitor monitor2) {
        this.monitor = monitor2;
    }

    @Override
    public final void run() {
        ConnectivityReceiver.Monitor monitor2 = this.monitor;
        // The old value is captured before the refresh, so the comparison below can detect a
        // change.
        boolean wasConnected = monitor2.isConnected;
        monitor2.isConnected = monitor2.checkConnected();
        if (wasConnected != this.monitor.isConnected) {
            if (Log.isLoggable("ConnectivityMonitor", 3)) {
                Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + this.monitor.isConnected);
            }
            boolean isConnected = this.monitor.isConnected;
            ConnectivityChangeDispatcher dispatcher = new ConnectivityChangeDispatcher(this.monitor, isConnected);
            // Listeners are notified through the main handler, whatever thread runs this check.
            UiThreadUtil.getMainHandler().post(dispatcher);
        }
    }
}

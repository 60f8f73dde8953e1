package unnamed;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Source of bandwidth estimates, delivered to listeners that each come with their own Handler.
 */
public interface BandwidthEstimator {

    /**
     * Callback for bandwidth samples.
     */
    public interface EventListener {

        /**
         * bytesTransferred is the latest sample, and totalBytesTransferred the running sum.
         */
        void onBandwidthSample(int bytesTransferred, long totalBytesTransferred, long bitrateEstimate);

        final class ListenerList {

            /**
             * Copy-on-write lets the list be iterated while listeners are added or removed.
             */
            public final CopyOnWriteArrayList<ListenerEntry> listeners;

            public ListenerList() {
                listeners = new CopyOnWriteArrayList();
            }

            /** A listener together with its handler. */
            public static final class ListenerEntry {

                public boolean released;
                public final Handler handler;
                public final EventListener listener;

                /**
                 * Pairs a listener with the Handler given alongside it.
                 */
                public ListenerEntry(Handler handler, EventListener listener) {
                    super();
                    this.handler = handler;
                    this.listener = listener;
                }
            }
        }
    }

    /**
     * Returns the transfer observer of this instance.
     */
    TransferObserver getTransferListener();

    /**
     * Adds a listener together with a handler.
     *
     * @param eventHandler Handler for events.
     * @param eventListener Listener of events.
     */
    void addListener(Handler eventHandler, EventListener eventListener);

    /**
     * Removes a listener.
     *
     * @param eventListener The listener to remove.
     */
    void removeListener(EventListener eventListener);
}

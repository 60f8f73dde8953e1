/*
 * Handler callback that flushes collected events. For each holder that is not released and is
 * flagged, it builds the event, gives the holder a fresh builder, clears the flag and invokes the
 * listener. It always returns true, marking the message handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

public final class PendingMessageCallback implements Handler.Callback {
    public final EventDispatcher2 owner;

    public PendingMessageCallback(EventDispatcher2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        final EventDispatcher2 eventDispatcher = this.owner;
        Iterator it;
        it = eventDispatcher.listeners.iterator();
        while (it.hasNext()) {
            final EventDispatcher2.ListenerHolder oledListenerHolder = (EventDispatcher2.ListenerHolder) it.next();
            if (!oledListenerHolder.released && oledListenerHolder.needsNotify) {
                final androidx.media3.common.g playerMessagesEvent = oledListenerHolder.builder.b();
                // The builder is replaced and the flag cleared before the listener runs, so events
                // added during the callback go into the next batch.
                oledListenerHolder.builder = new androidx.media3.common.g.a();
                oledListenerHolder.needsNotify = false;
                eventDispatcher.listenerInvoker.invoke(oledListenerHolder.listener, playerMessagesEvent);
            }
            // Stop early when a new message is already queued.
            if (eventDispatcher.handler.hasPendingMessages()) {
                break;
            }
        }
        return true;
    }
}

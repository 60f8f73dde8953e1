/*
 * Runnable that defers one of two event dispatches, chosen by kind. It carries untyped first and
 * second arguments plus the callback and error listener to pass along. The constructor checks
 * nothing, and the casts in run() throw ClassCastException if the arguments don't match the kind.
 */
package unnamed;

import android.util.Pair;

public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final CompletionCallback executor;
    public final ErrorListener observer;

    public DispatchTask(Object first, Object second, CompletionCallback executor, ErrorListener observer, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.executor = executor;
        this.observer = observer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kind 0: first holds the index and the request key, and second is the
            // ConnectionManager that dispatches the event.
            case 0:
                ConnectionManager.CallArgs callArgs = (ConnectionManager.CallArgs) this.first;
                int index = callArgs.index;
                RequestFactory.RequestKey requestKey2 = callArgs.requestKey;
                ConnectionManager connectionManager2 = (ConnectionManager) this.second;
                connectionManager2.dispatchEvent(index, requestKey2, this.executor, this.observer);
                return;
            // Every other kind: first is a relay whose outer event handler dispatches, and second
            // is a Pair of an Integer index and a request key.
            default:
                ConcatenatedSourceList.MediaSourceEventRelay mediaSourceEventRelay = (ConcatenatedSourceList.MediaSourceEventRelay) this.first;
                ConnectionManager connectionManager = mediaSourceEventRelay.outer.eventHandler;
                Pair pair = (Pair) this.second;
                Integer num = (Integer) pair.first;
                RequestFactory.RequestKey requestKey = (RequestFactory.RequestKey) pair.second;
                connectionManager.dispatchRelayedEvent(num, requestKey, this.executor, this.observer);
                return;
        }
    }
}

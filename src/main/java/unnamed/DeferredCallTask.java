/*
 * A Runnable that forwards a pending call to ConnectionManager.dispatchCall, using the request id
 * and key from a CallArgs holder plus the stored callback and error listener.
 */
package unnamed;

public final class DeferredCallTask implements Runnable {
    public final ConnectionManager.CallArgs argsHolder;
    public final ConnectionManager owner;
    public final CompletionCallback callback;
    public final ErrorListener listener;

    public DeferredCallTask(ConnectionManager.CallArgs argsHolder, ConnectionManager owner, CompletionCallback callback, ErrorListener listener) {
        this.argsHolder = argsHolder;
        this.owner = owner;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The id and key are read when run() executes, not when the task is built.
        int requestId = this.argsHolder.requestId;
        RequestFactory.RequestKey requestKey = this.argsHolder.requestKey;
        this.owner.dispatchCall(requestId, requestKey, this.callback, this.listener);
    }
}

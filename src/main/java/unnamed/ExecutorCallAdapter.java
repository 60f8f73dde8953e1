/*
 * Adapts a RemoteCall declared with a fixed response type by wrapping it, with the executor given
 * at construction, in a DefaultCallAdapters.CallbackCall.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public final class ExecutorCallAdapter implements CallAdapter<Object, HttpCall2<?>> {
    /**
     * Only returned by getResponseType; adapt never reads it.
     */
    public final Type responseType;
    public final Executor callbackExecutor;

    public ExecutorCallAdapter(Type type, Executor executor) {
        this.responseType = type;
        this.callbackExecutor = executor;
    }

    @Override
    public final Type getResponseType() {
        return this.responseType;
    }

    @Override
    public final Object adapt(RemoteCall call) {
        Executor executor = this.callbackExecutor;
        // without an executor the call is returned unwrapped
        if (executor != null) {
            return new DefaultCallAdapters.CallbackCall<>(executor, call);
        }
        return call;
    }
}

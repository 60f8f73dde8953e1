/*
 * Continuation with try-resume variants for a value, a failure, or a value plus cancellation
 * handler, each returning a CallbackAdapter, and cancellation with a cause.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

public interface ResumableContinuation<T> extends Continuation<T> {
    void completeResume();

    CallbackAdapter tryResumeFailure(Throwable value);

    CallbackAdapter tryResumeValue(Object value);

    boolean cancelWithCause(Throwable cause);

    CallbackAdapter tryResumeWithHandler(Function1 onCancellation, Object value);

    void completeResumeWith(ThreadDispatcher interceptor, T value);
}

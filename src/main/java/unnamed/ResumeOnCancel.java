/*
 * Function called with a throwable that runs onCancel on the stored value while catching what
 * onCancel throws. A caught failure, wrapped by AppContext.callCatchingException, is passed with
 * the continuation to CoroutineHelpers.handleException.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ResumeOnCancel extends Lambda implements Function1 {

    public final Function1<Object, Unit> onCancel;
    public final Object value;
    public final CoroutineContextElement continuation;

    public ResumeOnCancel(Function1<Object, Unit> function1, Object inputValue, CoroutineContextElement continuation) {
        super(1);
        this.onCancel = function1;
        this.value = inputValue;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        WrappedRuntimeException wrappedRuntimeException = AppContext.callCatchingException(onCancel, value, null);
        // Only a non-null wrapped exception is reported; otherwise the call ends with Unit.
        if (wrappedRuntimeException != null) {
            CoroutineHelpers.handleException(continuation, wrappedRuntimeException);
        }
        return Unit.INSTANCE;
    }
}

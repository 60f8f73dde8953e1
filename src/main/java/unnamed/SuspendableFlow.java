/*
 * Makes a ContinuationBase usable as an Awaitable: collect passes the completion continuation to
 * awaitResult and returns whatever that gives back. The constructor hands its context element and
 * flag straight to the base.
 */
package unnamed;

public class SuspendableFlow<T> extends ContinuationBase<T> implements Awaitable<T> {

    public SuspendableFlow(CoroutineContextElement magneticStore, boolean default_enabled) {
        super(magneticStore, default_enabled);
    }

    @Override
    public final Object collect(Continuation2<? super T> completion) {
        Object returnNotPrefix = (Object) awaitResult((Continuation2) completion);
        CoroutineState coroutine_suspended = CoroutineState.COROUTINE_SUSPENDED;
        return returnNotPrefix;
    }
}

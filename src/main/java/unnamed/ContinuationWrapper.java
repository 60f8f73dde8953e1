/*
 * Wraps a Continuation2 with a Cw context and converts each incoming result with
 * EnumEntriesFactory.D before handing it on. Direct resumes go straight to the wrapped
 * continuation, and cancellable resumes go through ContinuationBuilder.y and then hA.y.
 */
package unnamed;

public class ContinuationWrapper<T> extends ContinuationBase<T> implements Copyable {

    public final Continuation2<T> continuation;

    public ContinuationWrapper(Continuation2 continuation, Cw context) {
        // The context and the flag true are handed to ContinuationBase.
        super(context, true);
        this.continuation = continuation;
    }

    @Override
    public final boolean isDispatchNeeded() {
        return true;
    }

    @Override
    public final Copyable copy() {
        Continuation2<T> continuation = this.continuation;
        // Only a Copyable continuation is returned, and it is the wrapped object itself; any other
        // continuation gives null.
        if (continuation instanceof Copyable) {
            return (Copyable) continuation;
        }
        return null;
    }

    @Override
    public void resumeCancellable(Object result2) {
        hA.y(ContinuationBuilder.y(this.continuation), EnumEntriesFactory.D(result2), null);
    }

    @Override
    public void resumeWith2(Object result2) {
        this.continuation.f(EnumEntriesFactory.D(result2));
    }

}

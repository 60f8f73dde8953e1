/*
 * Adapts a failure callback to a continuation: whether it is reached through invoke with a
 * Throwable or through onFailure directly, it resumes the held continuation with the void value
 * and never passes the error on.
 */
package unnamed;

public final class ContinuationFailureHandler extends CompletionNode {

    public final Continuation2<VoidValue> continuation;

    public ContinuationFailureHandler(PendingContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        onFailure (((Throwable) obj));
        return VoidValue.INSTANCE;
    }

    @Override
    public final void onFailure(Throwable th) {
        VoidValue unit = VoidValue.INSTANCE;
        this.continuation.resumeWith(unit);
    }
}

/*
 * Base for a coroutine that is both a job and its own continuation. The constructor links it under
 * the parent job found in the given context and stores that context extended with itself, which
 * both context getters return. resumeWith turns a failed result into a CompletionFailure and
 * completes the job once. It then passes the outcome to afterResume, unless completion is still
 * waiting on children.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public abstract class ContinuationBase<T> extends CoroutineParent implements Continuation2<T>, CoroutineScope {
    public final CoroutineContext context;

    public ContinuationBase(CoroutineContext context, boolean active) {
        super(active);
        initParentJob(context.get(ParentJob.Key.INSTANCE));
        this.context = context.plus(this);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final void handleCompletionException(ConfigurationException exception) {
        hA.t(this.context, exception);
    }

    @Override
    public final void handleFailure(Object state) {
        if (state instanceof CompletionFailure) {
            Throwable th = ((CompletionFailure) state).cause;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable exceptionOrNull = LF0.a(result);
        // A failure is wrapped so the completion machinery sees an exception rather than a plain
        // value; a success result goes through unchanged.
        Object y = makeCompletingOnce(exceptionOrNull != null ? new CompletionFailure(exceptionOrNull, false) : result);
        if (y != ArrayUtils2.COMPLETING_WAITING_CHILDREN) {
            afterResume(y);
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final String describeCancellation() {
        // The message uses the runtime subclass's simple name, e.g. a subclass Foo yields "Foo was
        // cancelled".
        return getClass().getSimpleName().concat(" was cancelled");
    }
}

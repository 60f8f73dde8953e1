/*
 * Completes a job-like parent with either a value or a failure, and lets a caller wait for that
 * result. test and handleError each call tryMakeCompleting on the current state in a loop until it
 * stops asking for a retry. Both return false only when completion was already under way, and true
 * otherwise. receiveSuspend hands the wait to awaitInternal and returns its result unchanged.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class BufferedSendChannel<E> extends CoroutineParent implements ErrorAwareObserver<E> {
    @Override
    public final Object receiveSuspend(Continuation2<? super E> continuation) {
        Object result = awaitInternal((Continuation2) continuation);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    @Override
    public final boolean test(E value) {
        Object result;
        do {
            // COMPLETING_RETRY means the state changed during the attempt, so the state is read
            // again. A result that is waiting for children still counts as accepted.
            result = tryMakeCompleting(getState(), value);
            if (result == EnumEntriesFactory.COMPLETING_ALREADY) {
                return false;
            }
            if (result == EnumEntriesFactory.COMPLETING_WAITING_CHILDREN) {
                return true;
            }
        } while (result == EnumEntriesFactory.COMPLETING_RETRY);
        return true;
    }

    @Override
    public final boolean handleError(Throwable throwable) {
        // Same retry loop as test, but completion uses the throwable wrapped in a
        // CompletionFailure.
        CompletionFailure completionFailure = new CompletionFailure(throwable, false);
        Object result;
        do {
            result = tryMakeCompleting(getState(), completionFailure);
            if (result == EnumEntriesFactory.COMPLETING_ALREADY) {
                return false;
            }
            if (result == EnumEntriesFactory.COMPLETING_WAITING_CHILDREN) {
                return true;
            }
        } while (result == EnumEntriesFactory.COMPLETING_RETRY);
        return true;
    }

    public BufferedSendChannel(boolean active) {
        super(active);
    }
}

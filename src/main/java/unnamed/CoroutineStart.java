package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Start strategy of a new coroutine.
 */
public enum CoroutineStart {

    /**
     * Resumes the intercepted coroutine cancellably.
     */
    DEFAULT,

    /**
     * Does not start the coroutine when invoked.
     */
    LAZY,

    /**
     * Resumes the intercepted coroutine without a cancellation callback.
     */
    ATOMIC,

    /**
     * Runs the coroutine body immediately in the current thread.
     */
    UNDISPATCHED;

    public final boolean isLazy() {
        return this == LAZY;
    }

    /**
     * Starts the given block as a coroutine with this start strategy; {@code LAZY} does nothing.
     *
     * @param block The coroutine code.
     * @param completion The coroutine completion.
     */
    public final <T> void invoke(Function1<? super Continuation2<? super T>, ? extends Object> block, Continuation2<? super T> completion) {
        // values()[ordinal()] is always this constant, so the default branch is reached only by a
        // constant that has no case.
        switch (CoroutineStart.values()[ordinal()]) {
            case DEFAULT:
                try {
                    DispatchedContinuationKt.resumeCancellableWith(
                            CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(block, completion)),
                            Unit.INSTANCE,
                            null);
                    return;
                } catch (Throwable exception) {
                    // The completion is failed first and the exception is still rethrown, so both
                    // the coroutine and the caller see the failure.
                    completion.resumeWith(ResultKt.createFailure(exception));
                    throw exception;
                }
            case ATOMIC:
                // ATOMIC resumes through the interceptor without the cancellable path that DEFAULT
                // uses.
                CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(block, completion))
                        .resumeWith(Unit.INSTANCE);
                return;
            case UNDISPATCHED: {
                Object result;
                try {
                    CoroutineContext context = completion.getContext();
                    // The completion's thread context is installed around the block and restored
                    // in finally, even when the block throws.
                    Object oldState = ThreadContextKt.updateThreadContext(context, null);
                    try {
                        // The block runs on the current thread with completion as its
                        // continuation.
                        result = block.invoke(completion);
                    } finally {
                        ThreadContextKt.restoreThreadContext(context, oldState);
                    }
                } catch (Throwable exception) {
                    // Unlike DEFAULT, an exception from the block goes only to completion and is
                    // not rethrown.
                    completion.resumeWith(ResultKt.createFailure(exception));
                    return;
                }
                // COROUTINE_SUSPENDED means the block will resume completion itself later; any
                // other value is the finished result and is delivered now.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    completion.resumeWith(result);
                }
                return;
            }
            case LAZY:
                // LAZY starts nothing and never touches completion.
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Starts the given block with a receiver as a coroutine with this start strategy; {@code LAZY} does nothing.
     *
     * @param block The coroutine code.
     * @param receiver The receiver of the coroutine.
     * @param completion The coroutine completion.
     */
    public final <R, T> void invoke(Function2<? super R, ? super Continuation2<? super T>, ? extends Object> block,
                                    R receiver,
                                    Continuation2<? super T> completion) {
        switch (CoroutineStart.values()[ordinal()]) {
            case DEFAULT:
                // Here DEFAULT does not catch start failures, so they propagate without completion
                // being failed.
                CoroutineIntrinsics.startCoroutineCancellable(block, receiver, completion);
                return;
            case ATOMIC:
                CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(block, receiver, completion))
                        .resumeWith(Unit.INSTANCE);
                return;
            case UNDISPATCHED: {
                Object result;
                try {
                    CoroutineContext context = completion.getContext();
                    Object oldState = ThreadContextKt.updateThreadContext(context, null);
                    try {
                        result = block.invoke(receiver, completion);
                    } finally {
                        ThreadContextKt.restoreThreadContext(context, oldState);
                    }
                } catch (Throwable exception) {
                    completion.resumeWith(ResultKt.createFailure(exception));
                    return;
                }
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    completion.resumeWith(result);
                }
                return;
            }
            case LAZY:
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}

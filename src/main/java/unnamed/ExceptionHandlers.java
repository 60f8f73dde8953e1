/*
 * Passes an uncaught coroutine exception to a fixed list of handlers, then to the current thread's
 * uncaught-exception handler.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public final class ExceptionHandlers {
    /**
     * Built once at class load from a single AndroidExceptionHandler; a failure while building it
     * surfaces as ServiceConfigurationError.
     */
    public static final List<ExceptionHandler> handlers;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new ExceptionHandler[]{new AndroidExceptionHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        handlers = CollectionsKt.toList(SequenceUtils.asSequence(iterator));
    }

    public static final void handleUncaught(CoroutineContextElement context, Throwable e) {
        for (ExceptionHandler handler : handlers) {
            try {
                handler.handle(context, e);
            } catch (Throwable handlerException) {
                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = thread.getUncaughtExceptionHandler();
                Throwable finalException;
                // A handler that rethrows the exception it received has that exception reported as
                // is. Any other failure is wrapped, with the original added as suppressed.
                if (e == handlerException) {
                    finalException = e;
                } else {
                    finalException = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                    EnumEntriesFactory.addSuppressed(finalException, e);
                }
                uncaughtExceptionHandler.uncaughtException(thread, finalException);
            }
        }
        Thread thread = Thread.currentThread();
        try {
            // Attaches the context as a suppressed RecoveryStackFrame before the final report. A
            // failure while attaching is caught, so the report below still runs.
            EnumEntriesFactory.addSuppressed(e, new RecoveryStackFrame(context));
            Unit unit = Unit.INSTANCE;
        } catch (Throwable recoveryException) {
            ResultKt.createFailure(recoveryException);
        }
        // The thread handler receives the exception even after the handlers have run.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
    }
}

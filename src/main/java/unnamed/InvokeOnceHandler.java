/*
 * Wraps a completion handler so it runs at most once: an atomic compare-and-set on the invoked
 * flag lets only the first call, from any thread, pass the Throwable on.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class InvokeOnceHandler extends JobNode
{

    private volatile int _invoked;
    public final Function1<Throwable, Unit> handler;

    /**
     * Updates _invoked atomically without an extra object per node; the field must stay a volatile
     * int for the updater to accept it.
     */
    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler.class, "_invoked");

    public InvokeOnceHandler(Function1<? super Throwable, Unit> function1)
    {
        this.handler = (Function1<Throwable, Unit>) function1;
        this._invoked = 0;
    }

    @Override // unnamed.Function1
    public final Object invoke(Object obj)
    {
        // Invoking as a function routes through invokeOnce, so repeated calls are ignored in the
        // same way.
        invokeOnce((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override // unnamed.JobNode
    public final void invokeOnce(Throwable th)
    {
        // Only the call that moves the flag from 0 to 1 runs the handler; later or competing calls
        // see 1 and do nothing.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }
}

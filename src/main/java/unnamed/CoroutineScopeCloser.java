/*
 * A closeable coroutine scope over one fixed, non-null context; the constructor throws on null.
 * close hands that context to JobKt.cancel with a null cause, so it can serve where a Closeable is
 * expected.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;

public final class CoroutineScopeCloser implements Closeable, CoroutineScope {
    public final CoroutineContext context;

    public CoroutineScopeCloser(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        this.context = coroutineContext;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final void close() {
        JobKt.cancel(this.context, null);
    }
}

/*
 * Supplies one shared continuation that has an empty context and ignores whatever value or failure
 * it is resumed with.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class NoOpCallback implements Continuation2<Object> {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object obj) {
    }
}

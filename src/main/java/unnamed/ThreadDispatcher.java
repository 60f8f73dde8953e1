/*
 * Base for coroutine dispatchers that sit in a coroutine context under
 * CoroutineHandlerElement.Key.KEY. intercept wraps a continuation in a DispatchedContinuation
 * bound to this dispatcher, subclasses supply dispatch, and handleException releases such a
 * wrapper. get and minusKey follow the same key rule, so an element found by one is the one the
 * other removes.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThreadDispatcher extends AbstractContextElement implements CoroutineHandlerElement {
    public static final DispatcherKey DISPATCHER_KEY = new DispatcherKey(CoroutineHandlerElement.Key.KEY, DispatcherCasts.SAFE_CAST);

    public ThreadDispatcher() {
        super(CoroutineHandlerElement.Key.KEY);
    }

    public abstract void dispatch(CoroutineContextElement context, Runnable runnable);

    @Override
    public final <E extends CoroutineContextElement.Element> E get(CoroutineContextElement.Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        CoroutineContextElement.Element element = null;
        if (key instanceof AbstractContextKey) {
            AbstractContextKey abstractContextKey = (AbstractContextKey) key;
            CoroutineContextElement.Key key2 = this.key;
            Intrinsics.checkNotNullParameter(key2, "key");
            // A polymorphic key matches when it is this element's key or its topmostKey is.
            // safeCast then decides, and a result that is not an Element gives null.
            if (key2 == abstractContextKey || abstractContextKey.topmostKey == key2) {
                CoroutineContextElement.Element e = (CoroutineContextElement.Element) abstractContextKey.safeCast.invoke(this);
                if (e instanceof CoroutineContextElement.Element) {
                    element = e;
                }
            }
        } else if (CoroutineHandlerElement.Key.KEY == key) {
            // A plain key matches only when it is the handler key itself.
            element = this;
        }
        return (E) element;
    }

    @Override
    public final void handleException(Continuation2<?> continuation) {
        ((DispatchedContinuation) continuation).release();
    }

    public boolean isDispatchNeeded() {
        // Only UnconfinedDispatcher instances report that no dispatch is needed; all others return
        // true unless a subclass overrides this.
        return !(this instanceof UnconfinedDispatcher);
    }

    @Override
    public final CoroutineContextElement minusKey(CoroutineContextElement.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        boolean z = key instanceof AbstractContextKey;
        CoroutineContextElement emptyContext = EmptyContext2.instance;
        if (z) {
            AbstractContextKey abstractContextKey = (AbstractContextKey) key;
            CoroutineContextElement.Key key2 = this.key;
            Intrinsics.checkNotNullParameter(key2, "key");
            // Removing a matching key leaves the empty context; any other key leaves this element
            // unchanged.
            if ((key2 == abstractContextKey || abstractContextKey.topmostKey == key2) && abstractContextKey.safeCast.invoke(this) != null) {
                return emptyContext;
            }
        } else if (CoroutineHandlerElement.Key.KEY == key) {
            return emptyContext;
        }
        return this;
    }

    @Override
    public String toString() {
        // Simple class name joined by @ to Preconditions2.hexAddress of this object.
        return getClass().getSimpleName() + '@' + Preconditions2.hexAddress(this);
    }

    @Override
    public final DispatchedContinuation intercept(ContinuationImpl continuationImpl) {
        return new DispatchedContinuation(this, continuationImpl);
    }

    public static final class DispatcherKey extends AbstractContextKey<CoroutineHandlerElement, ThreadDispatcher> {
        public DispatcherKey(CoroutineContextElement.Key baseKey, Function1 safeCast) {
            super(baseKey, safeCast);
        }
    }
}

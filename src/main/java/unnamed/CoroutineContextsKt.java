/*
 * Helpers for coroutine contexts. foldContexts takes the plain plus path when neither context
 * holds a CopyableElement. Otherwise it walks the first context, merging each copyable element
 * with the second's element of the same key and removing that key, then appends what remains of
 * the second. findDetachedFrame is independent: it stores a context and value in the nearest
 * DetachedFrame, but only when the context carries UndispatchedKey.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class CoroutineContextsKt {
    public static final CoroutineContext foldContexts(CoroutineContext coroutineContext, CoroutineContext coroutineContext2, boolean copyElements) {
        CoroutineContext leftover;
        HasCopyableElement hasCopyable = HasCopyableElement.INSTANCE;
        // Both folds start at FALSE and are read as Booleans; either one being true forces the
        // element-by-element merge below.
        boolean leftHasCopyable = ((Boolean) coroutineContext.fold(Boolean.FALSE, hasCopyable)).booleanValue();
        boolean rightHasCopyable = ((Boolean) coroutineContext2.fold(Boolean.FALSE, hasCopyable)).booleanValue();
        if (!leftHasCopyable && !rightHasCopyable) {
            return coroutineContext.plus(coroutineContext2);
        }
        // The holder lets the inner combiner remove consumed keys from the second context as it
        // goes.
        StoreHolder<CoroutineContext> store = new StoreHolder<>();
        store.value = coroutineContext2;
        EmptyCoroutineContext emptyContext = EmptyCoroutineContext.instance;
        // Adds each element of the first context, consuming matching keys from the stored second context
        final class ContextCombiner extends Lambda implements Function2 {
            public ContextCombiner() {
                super(2);
            }

            @Override
            public final Object invoke(Object accumulated, Object item) {
                CoroutineContext result = (CoroutineContext) accumulated;
                CoroutineContext.Element element = (CoroutineContext.Element) item;
                if (!(element instanceof CopyableElement)) {
                    return result.plus(element);
                }
                // Example: the first context has copyable A and the second has B under the same
                // key. The result gets A.merge(B), and the key is removed so B is not added again
                // below. Unmatched copyable elements are copied only when copyElements is true.
                if (store.value.get(element.getKey()) == null) {
                    CopyableElement copyable = (CopyableElement) element;
                    return result.plus(copyElements ? copyable.copy() : copyable);
                } else {
                    CoroutineContext.Element overwriting = store.value.get(element.getKey());
                    store.value = store.value.minusKey(element.getKey());
                    return result.plus(((CopyableElement) element).merge(overwriting));
                }
            }
        }
        CoroutineContext folded = (CoroutineContext) coroutineContext.fold(emptyContext, new ContextCombiner());
        if (rightHasCopyable) {
            // Leftover copyable elements from the second context are copied here regardless of
            // copyElements, but only if the second context held any.
            leftover = (CoroutineContext) store.value.fold(emptyContext, ContextCopyFold.INSTANCE);
        } else {
            leftover = (CoroutineContext) store.value;
        }
        // Leftover goes on the right of plus, so any same-key element in it replaces the one from
        // the folded first context.
        return folded.plus(leftover);
    }

    // Walks up the caller frames to the nearest DetachedFrame and stores the context and value in it
    public static final DetachedFrame<?> findDetachedFrame(Continuation2<?> continuation2, CoroutineContext coroutineContext, Object obj) {
        DetachedFrame<?> detachedFrame = null;
        if (!(continuation2 instanceof Copyable)) {
            return null;
        }
        if (coroutineContext.get(UndispatchedKey.INSTANCE) != null) {
            Copyable frame = (Copyable) continuation2;
            while (true) {
                if (frame instanceof NonProbeFrame) {
                    break;
                }
                frame = frame.copy();
                if (frame == null) {
                    break;
                }
                if (frame instanceof DetachedFrame) {
                    detachedFrame = (DetachedFrame) frame;
                    break;
                }
            }
            if (detachedFrame != null) {
                Pair<CoroutineContext, Object> state = new Pair<>(coroutineContext, obj);
                detachedFrame.threadState.set(state);
            }
        }
        return detachedFrame;
    }
}

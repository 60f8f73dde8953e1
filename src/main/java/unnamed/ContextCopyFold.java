/*
 * Fold step that adds one element to the accumulated coroutine context, adding copy() of each
 * CopyableElement instead of the element itself.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class ContextCopyFold extends Lambda implements Function2 {
    public static final ContextCopyFold INSTANCE = new ContextCopyFold(2);

    public ContextCopyFold(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineContext context = (CoroutineContext) obj;
        CoroutineContext.Element element = (CoroutineContext.Element) obj2;
        if (element instanceof CopyableElement) {
            return context.plus(((CopyableElement) element).copy());
        }
        return context.plus(element);
    }
}

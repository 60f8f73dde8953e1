/*
 * List-node value receiver that returns a shared result token, has no cancellation handler unless
 * overridden, and leaves close handling to subclasses.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public abstract class CancellableContinuationBase<E> extends ListNode implements ValueReceiver<E> {
    @Override
    public final Object resultToken() {
        return EnumEntriesFactory.RESULT_TOKEN;
    }

    public Function1<Throwable, Unit> onCancellation(E e2) {
        return null;
    }

    public abstract void dispatchResume(ClosedSignal<?> closed);
}

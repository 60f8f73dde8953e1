/*
 * Flow collector that stores the emitted value in its holder and then throws FlowAbortedException
 * carrying itself, ending collection after one value.
 */
package unnamed;

import kotlin.Unit;

public final class StateEmitter implements Collector<Object> {

    public final ValueHolder holder;

    public StateEmitter(ValueHolder valueHolder) {
        this.holder = valueHolder;
    }

    @Override
    public final Object emit(Object obj, Continuation2<? super Unit> continuation) {
        this.holder.value = obj;
        throw new FlowAbortedException(this);
    }
}

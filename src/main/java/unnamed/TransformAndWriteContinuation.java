/*
 * Holds the state of a suspended SingleProcessStore.transformAndWrite call: the store, a saved
 * store, two saved objects and a flags word. When the coroutine resumes, invokeSuspend stores the
 * resumed value in result and calls transformAndWrite again with this object.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class TransformAndWriteContinuation extends BaseContinuation {
    public int flags;
    public SingleProcessStore savedStore;
    public Object firstSaved;
    public Object secondSaved;
    public Object result;
    public final SingleProcessStore singleProcessStore;

    public TransformAndWriteContinuation(SingleProcessStore singleProcessStore, Continuation2 continuation) {
        super(continuation);
        this.singleProcessStore = singleProcessStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as resumed before re-entering transformAndWrite
        this.flags |= Integer.MIN_VALUE;
        LinkedHashSet linkedHashSet = SingleProcessStore.activeEntries;
        return this.singleProcessStore.transformAndWrite(this, null, null);
    }
}

/*
 * Continuation for a suspending update call on SingleProcessStore.Api: it holds saved locals in
 * the L$ fields, the latest result, and a step counter in label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "androidx.datastore.core.SingleProcessDataStore$readAndInit$api$1", f = "SingleProcessDataStore.kt", l = {503, 337, 339}, m = "updateData")

public final class UpdateDataContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public HC0 L$3;
    public SingleProcessStore L$4;
    public Object result;
    public int label;
    public final SingleProcessStore.Api this$0;

    public UpdateDataContinuation(SingleProcessStore.Api api, Continuation<? super UpdateDataContinuation> continuation) {
        super(continuation);
        this.this$0 = api;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The resumed value is saved and the sign bit of label is set before update is re-entered
        // with this same object, so update receives the saved state and the new value together.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.update(null, this);
    }
}

/*
 * Holds the saved state for the collect suspend implementation of a SharedFlowImpl while it is
 * suspended. The fields keep the slot, subscription, collector and last result between
 * resumptions, and label records where to continue.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.flow.SharedFlowImpl", f = "SharedFlow.kt", l = {373, 380, 383}, m = "collect$suspendImpl")
public final class SharedFlowCollectContinuation extends ContinuationImpl {
    public SharedFlowImpl flowImpl;
    public FrameSource slot;
    public Subscription subscription;
    public ParentJob collector;
    public Object result;
    public int label;
    public final SharedFlowImpl<Object> sharedFlow;

    public SharedFlowCollectContinuation(SharedFlowImpl<Object> sharedFlow, Continuation2<? super SharedFlowCollectContinuation> completion) {
        super((Continuation2) completion);
        this.sharedFlow = sharedFlow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set on each resume, and this same object is handed back to
        // collectSuspendImpl. The saved label and fields then tell it where to continue.
        this.label |= Integer.MIN_VALUE;
        return SharedFlowImpl.collectSuspendImpl(this.sharedFlow, null, this);
    }
}

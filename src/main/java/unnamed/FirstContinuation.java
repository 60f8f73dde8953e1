/*
 * Continuation for a suspended flow `first` call. On resume it stores the result and sets the top
 * bit of stateBits with Integer.MIN_VALUE. It then re-enters ColorMath.first with itself as the
 * continuation and null as the first argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt", f = "Reduce.kt", l = {183}, m = "first")
public final class FirstContinuation<T> extends ContinuationImpl {
    public ValueHolder collector;

    public FirstCollector flow;
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        Object result2 = ColorMath.first(null, this);
        return result2;

    }

    public FirstContinuation(Continuation completion) {
        super(completion);
    }
}

/*
 * Continuation used by WebServerIF.runCatchingWT2 that holds its resume label, the resumed result
 * and the WebServerIF instance it belongs to.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.weldabex.api.WowServerIF", f = "WowServerIF.kt", l = 170, m = "runCatchingWT2")
public final class ServerCallContinuation extends ContinuationImpl {
    public int    label;
    public Object result;
    public final  WebServerIF                 this$0;

    public ServerCallContinuation(WebServerIF wowServerIF, Continuation<? super ServerCallContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = wowServerIF;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before re-entering runCatchingWT2 with this continuation, so
        // the saved label and result go back into that call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runCatchingWT2(null, this);
    }
}

/*
 * Continuation for the suspending sendTextMsgInternal of ChattingViewModel. It holds one spilled
 * local, the resume result and the state label, and on resume it re-enters that method with itself
 * as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel", f = "ChattingViewModel.kt", l = {2037, 2046}, m = "sendTextMsgInternal")
public final class SendTextMsgContinuation2 extends ContinuationImpl {
    public Object L$0;
    public Object result;
    public int label;
    public final ChattingViewModel this$0;

    public SendTextMsgContinuation2(ChattingViewModel chattingViewModel, Continuation2<? super SendTextMsgContinuation2> continuation2) {
        super((Continuation2) continuation2);
        this.this$0 = chattingViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as coming from a resumption; the other arguments
        // are null or false since the method is handed this object.
        this.label |= Integer.MIN_VALUE;
        return ChattingViewModel.sendTextMsgInternal(null, this, null, null, null, this.this$0, false);
    }
}

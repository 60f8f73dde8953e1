/*
 * Keeps the state of a suspended message send across its suspension point: the sent flag, the
 * message and the step label. invokeSuspend stores the result and calls sendQueuedMessage again
 * with this object, so the send resumes from the saved step rather than restarting.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel", f = "ChattingViewModel.kt", l = {1978}, m = "sendMediaMessage")
public final class SendMediaMessageContinuation extends ContinuationImpl {
    // These two fields are saved across the suspension and restored when the send resumes.
    public boolean sent;
    public ChatMessage3 message;
    public Object result;
    public int label;
    public final ChattingViewModel model;

    public SendMediaMessageContinuation(ChattingViewModel chattingViewModel, Continuation<? super SendMediaMessageContinuation> continuation) {
        super(continuation);
        this.model = chattingViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, which tells the resumed call that this continuation is
        // already in progress.
        this.label |= Integer.MIN_VALUE;
        // The message argument is null because the resumed call carries its state here.
        return this.model.sendQueuedMessage(null, this);
    }
}

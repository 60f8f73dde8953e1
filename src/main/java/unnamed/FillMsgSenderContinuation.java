/*
 * Holds the state of ChattingViewModel.fillMsgSenderInternal between suspensions: the fields keep
 * values the function needs again after resuming, result takes the resumed value, and labelBits is
 * shared with that function to track its progress. invokeSuspend stores the value, marks the
 * resume and calls the function again with this continuation and the owning view model.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel", f = "ChattingViewModel.kt", l = {3536, 3539, 3540, 3546, 3549,
        3550}, m = "fillMsgSenderInternal")
public final class FillMsgSenderContinuation extends ContinuationImpl {
    public Object stateHolder;
    public ChatMessage3 senderList;
    public String senderId;
    public ChatMessage3 senderCache;
    public Object result;
    public int labelBits;
    public final ChattingViewModel owner;

    public FillMsgSenderContinuation(ChattingViewModel viewModel, Continuation2<? super FillMsgSenderContinuation> completion) {
        super((Continuation2) completion);
        owner = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit tells the suspend function that it is being resumed.
        labelBits |= 0x80000000;
        return ChattingViewModel.fillMsgSenderInternal(null, this, owner);
    }
}

/*
 * Holds the suspended state of ChattingViewModel.syncChatHistory so that the call can be resumed
 * after a suspension point.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel", f = "ChattingViewModel.kt", l = {3217}, m = "loadEarlierMsgFromServer")
public final class LoadEarlierMsgContinuation extends ContinuationImpl {
    public ChattingViewModel savedViewModel;
    public WeldaBexApplication savedApplication;
    public Object result;
    public int label;
    public final ChattingViewModel viewModel;

    public LoadEarlierMsgContinuation(ChattingViewModel chattingViewModel, Continuation2<? super LoadEarlierMsgContinuation> continuation2) {
        super((Continuation2) continuation2);
        this.viewModel = chattingViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this continuation as one being resumed, so the
        // called function reuses it and continues from the stored label instead of starting over;
        // 0L and this object are passed back in.
        this.label |= Integer.MIN_VALUE;
        return ChattingViewModel.syncChatHistory(this.viewModel, 0L, this);
    }
}

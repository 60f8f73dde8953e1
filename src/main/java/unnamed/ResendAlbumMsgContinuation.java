/*
 * Saved state for the suspending ChattingViewModel.resendAlbumMsg: viewModel, context and message
 * hold its locals across its four suspension points, label records where to resume, and result
 * receives the value it resumes with. owner is the view model handed back to resendAlbumMsg on
 * each resume.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import android.content.Context;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel", f = "ChattingViewModel.kt", l = {2403, 2404, 2405, 2406}, m = "resendAlbumMsg")
public final class ResendAlbumMsgContinuation extends ContinuationImpl {
    public ChattingViewModel viewModel;
    public Context context;
    public ChatMessage3 message;
    public Object result;
    public int label;
    public final ChattingViewModel owner;

    public ResendAlbumMsgContinuation(final ChattingViewModel chattingViewModel, final Continuation<? super ResendAlbumMsgContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = chattingViewModel;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit of label tells resendAlbumMsg the call is a resumption, so it
        // reuses this object and reads its state from the fields rather than from the null
        // arguments.
        this.label |= Integer.MIN_VALUE;
        return ChattingViewModel.resendAlbumMsg(this.owner, null, null, this);
    }
}

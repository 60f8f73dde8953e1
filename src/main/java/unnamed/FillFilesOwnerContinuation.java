/*
 * Keeps the state of RemoteFileViewModel.fillFilesOwner across its suspension point: the file
 * list, the last result and the step label. On resume, invokeSuspend stores the result and calls
 * fillFilesOwner again with this object, so that it can continue from the saved step.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.util.List;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListViewModel", f = "ChatRemoteFileListViewModel.kt", l = {244}, m = "fillFilesOwner")
public final class FillFilesOwnerContinuation extends ContinuationImpl {
    // Saved across the suspension so the list is still available after resuming.
    public List files;
    public Object result;
    public int label;
    public final RemoteFileViewModel viewModel;

    public FillFilesOwnerContinuation(RemoteFileViewModel viewModel, Continuation<? super FillFilesOwnerContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, which tells the resumed call that this continuation is
        // already in progress rather than a new invocation.
        this.label |= Integer.MIN_VALUE;
        // The list argument is null here because the resumed call carries its state in this
        // continuation.
        return RemoteFileViewModel.fillFilesOwner(this.viewModel, null, this);
    }
}

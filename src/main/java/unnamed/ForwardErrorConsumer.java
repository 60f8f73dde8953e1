package unnamed;

import io.reactivex.functions.Consumer;

import org.garrorio.wowtalkbiz.model.ForwardMessage;

/**
 * A favourite message's check that failed with an exception: logged, and reported to the callback
 * as errno -1 with no message, so nothing is forwarded.
 */
public final class ForwardErrorConsumer implements Consumer<Throwable> {
    public final AlertDialogBuilder.VerifyCallback<ChatMessage3> callback;
    public final ForwardMessage forwardMessage;

    public ForwardErrorConsumer(AlertDialogBuilder.VerifyCallback<ChatMessage3> callback, ForwardMessage forwardMessage) {
        this.callback = callback;
        this.forwardMessage = forwardMessage;
    }

    @Override
    public final void accept(Throwable error) {
        Logger2.w("MessageForwarder", "verify forward favorite message(" + forwardMessage.favoriteId + ") failed", error);
        callback.onVerified(-1, null, forwardMessage.favoriteId);
    }
}

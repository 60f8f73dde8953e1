package unnamed;

import android.app.Activity;

import io.reactivex.functions.Consumer;

import org.garrorio.wowtalkbiz.model.ForwardMessage;

/**
 * Result of checking a favourite message before it is forwarded: (errno, message) goes to the
 * callback, and the message is forwarded when the callback does not finish the screen itself.
 */
public final class ForwardResultConsumer implements Consumer<Pair2<Integer, ChatMessage3>> {
    public final int targetType;
    public final int targetExtScope;
    public final AlertDialogBuilder.VerifyCallback<ChatMessage3> callback;
    public final Activity activity;
    public final String targetId;
    public final ForwardMessage forwardMessage;

    public ForwardResultConsumer(int targetType, int targetExtScope, AlertDialogBuilder.VerifyCallback<ChatMessage3> callback,
                                 Activity activity, String targetId, ForwardMessage forwardMessage) {
        this.targetType = targetType;
        this.targetExtScope = targetExtScope;
        this.callback = callback;
        this.activity = activity;
        this.targetId = targetId;
        this.forwardMessage = forwardMessage;
    }

    @Override
    public final void accept(Pair2<Integer, ChatMessage3> result) {
        if (!callback.onVerified(result.first, result.second, forwardMessage.favoriteId)) {
            MessageForwarder.forward(activity, targetType, targetExtScope, targetId, forwardMessage);
        }
    }
}

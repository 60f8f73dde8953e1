/*
 * A click listener that forwards the held message to a recent chat target. On click it passes the
 * stored usage, a fixed 0, the activity's mForwardDialogCallback, the activity, the target's
 * chatId and the message to MessageForwarder.forwardWithCheck. Nothing is read from the clicked
 * view.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.weldabex.api.LatestChatTarget;

public final class ForwardConfirmListener implements View.OnClickListener {
    public final ForwardMessageActivity activity;
    public final ForwardMessage message;
    public final int usage;
    public final LatestChatTarget target;

    public ForwardConfirmListener(ForwardMessageActivity activity, ForwardMessage message, int usage, LatestChatTarget target) {
        this.activity = activity;
        this.message = message;
        this.usage = usage;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        MessageForwarder.forwardWithCheck(usage, 0, activity.mForwardDialogCallback, activity, target.chatId, message);
    }
}

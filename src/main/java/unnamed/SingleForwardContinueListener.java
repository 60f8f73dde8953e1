/*
 * On a click, asks the forward screen to show its confirm step. The message, usage and target
 * fixed when the listener was made are the ones that get confirmed.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class SingleForwardContinueListener implements View.OnClickListener {
    public final ForwardMessageActivity activity;
    public final ForwardMessage message;
    public final int usage;
    public final LatestChatTarget target;

    public SingleForwardContinueListener(ForwardMessageActivity activity, ForwardMessage message, int usage, LatestChatTarget target) {
        this.activity = activity;
        this.message = message;
        this.usage = usage;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        activity.showForwardConfirm(message, usage, target);
    }
}

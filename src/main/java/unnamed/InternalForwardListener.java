/*
 * Defers a forward within the app: getResult hands the activity, intent, usage and chosen chat
 * target to ForwardMessageActivity.dispatchForward.
 */
package unnamed;

import android.content.Intent;

import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class InternalForwardListener implements ResultSupplier<Object> {
    public final ForwardMessageActivity activity;
    public final Intent intent;
    public final int usage;
    public final LatestChatTarget target;

    public InternalForwardListener(ForwardMessageActivity activity, Intent intent, int usage, LatestChatTarget target) {
        this.activity = activity;
        this.intent = intent;
        this.usage = usage;
        this.target = target;
    }

    @Override
    public Object getResult() {
        ForwardMessageActivity.dispatchForward(activity, intent, usage, target);
        // The work happens inside dispatchForward, so callers of getResult always get null.
        return null;
    }
}

/*
 * Click handler that forwards the held intent to the chosen latest-chat target by handing its four
 * captured values unchanged to ForwardMessageActivity.dispatchForward.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class ExternalForwardListener implements View.OnClickListener {
    public final ForwardMessageActivity activity;
    public final Intent intent;
    public final int usage;
    public final LatestChatTarget target;

    public ExternalForwardListener(ForwardMessageActivity activity, Intent intent, int usage, LatestChatTarget target) {
        this.activity = activity;
        this.intent = intent;
        this.usage = usage;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ForwardMessageActivity.dispatchForward(activity, intent, usage, target);
    }
}

/*
 * Runs once media for a forward has been chosen. It stores the chosen path on the forward message
 * and logs the path and URI. It then starts the prepared intent, sets the activity result from a
 * shared int reference and finishes the activity.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import android.app.Activity;
import android.content.Intent;

import org.weldabex.MediaPath;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.model.ForwardMessage;

public final class ForwardActivityHandler implements MediaInputHelper.OnMediaSelectedListener {
    public final ForwardMessage forwardMessage;
    public final Activity activity;
    public final Intent intent;
    public final Ref.IntRef resultInfo;

    public ForwardActivityHandler(ForwardMessage forwardMessage, Activity activity, Intent intent, Ref.IntRef resultInfo) {
        this.forwardMessage = forwardMessage;
        this.activity = activity;
        this.intent = intent;
        this.resultInfo = resultInfo;
    }

    @Override // org.weldabex.ui.MediaInputHelper.OnMediaSelectedListener
    public final void onMediaSelected(MediaPath path) {
        ForwardMessage forwardMessage = this.forwardMessage;
        Activity activity = this.activity;
        Intent intent = this.intent;
        Ref.IntRef resultInfo = this.resultInfo;
        // A null MediaPath stores a null mediaPath instead of failing, and the forward still goes
        // ahead.
        String mediaPath = path != null ? path.path : null;
        forwardMessage.mediaPath = mediaPath;
        Logger2.info("ForwardMsgProcessor", "#doForward(file), path " + mediaPath + ", uri " + forwardMessage.mediaUri);
        activity.startActivity(intent);
        // The result code is read from the IntRef when the callback runs, so a value set after
        // construction is the one used.
        activity.setResult(resultInfo.element);
        activity.finish();
    }
}

/*
 * Forwards every media button event from the activity's media session to PushToTalkReceiver as an
 * explicit broadcast copy of the intent. Returning true marks each event as handled, so the
 * session's default handling does not run.
 */
package unnamed;

import android.content.Intent;
import android.media.session.MediaSession;

import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;

public final class PttSessionCallback extends MediaSession.Callback {
    public final PushToTalkActivity activity;

    public PttSessionCallback(PushToTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        Intent forward = new Intent(mediaButtonIntent);
        forward.setClass(activity, PushToTalkReceiver.class);
        activity.sendBroadcast(forward);
        return true;
    }
}

/*
 * A Runnable for the forward screen, whose kind picks the action. Kind 0 shows a short
 * forward_video_unsupported toast. Any other kind builds a DispatchRunnable15 with the activity
 * and 17, then runs it at once on the current thread.
 */
package unnamed;

import android.widget.Toast;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class ForwardActivityTask implements Runnable {
    public final ForwardMessageActivity activity;
    public final int kind;

    public ForwardActivityTask(ForwardMessageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            Toast.makeText(activity, R.string.forward_video_unsupported, Toast.LENGTH_SHORT).show();
        } else {
            new DispatchRunnable15(activity, 17).run();
        }
    }
}

/*
 * Runnable that puts a fixed number into the push-to-talk activity's count view as text when it
 * runs, so the view can be updated by posting it.
 */
package unnamed;

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;

public final class CountRunnable implements Runnable {
    public final int count;
    public final int kind;
    public final PushToTalkActivity activity;

    public CountRunnable(int count, int kind, PushToTalkActivity activity) {
        this.count = count;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countView.setText(String.valueOf(count));
    }
}

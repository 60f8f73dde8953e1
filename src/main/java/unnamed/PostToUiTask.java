/*
 * Timer task that, when it fires, wraps its message and flag in a ShowMessageRunnable. It posts
 * that runnable to the chat activity's UI thread, so the runnable runs there rather than on the
 * timer's thread.
 */
package unnamed;

import java.util.TimerTask;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class PostToUiTask extends TimerTask {
    public final ChattingActivity activity;

    public final boolean enable;

    public final String message;

    public PostToUiTask(String message, ChattingActivity chattingActivity, boolean enable) {
        this.activity = chattingActivity;
        this.enable = enable;
        this.message = message;
    }

    @Override
    public final void run() {
        boolean z = this.enable;
        String str = this.message;
        ChattingActivity chattingActivity = this.activity;
        chattingActivity.runOnUiThread(new ShowMessageRunnable(str, chattingActivity, z));
    }
}

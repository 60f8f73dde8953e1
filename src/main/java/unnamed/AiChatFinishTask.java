/*
 * Shows a short toast saying AI chat is unavailable. It is a Runnable so it can be posted to a
 * thread. kind does not change what it does.
 */
package unnamed;

import android.content.Context;

import org.garrorio.wowtalkbiz.R;

public final class AiChatFinishTask implements Runnable {
    public final Context app;
    public final int kind;

    public AiChatFinishTask(Context app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void run() {
        ToastUtils.showShort(app, R.string.ai_chat_unavailable);
    }
}

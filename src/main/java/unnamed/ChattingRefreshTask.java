/*
 * Runnable that, when run, asks a ChattingActivity's chat view model to start loading the chat.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class ChattingRefreshTask implements Runnable {
    public final int kind;
    public final ChattingActivity activity;

    public ChattingRefreshTask(ChattingActivity chattingActivity, int kind) {
        this.kind = kind;
        this.activity = chattingActivity;
    }

    @Override
    public final void run() {
        ChattingActivity chattingActivity = this.activity;
        // kind chooses a branch, but both branches do the same thing: they check that the activity
        // is non-null and call startLoadingChat. Every kind value therefore yields the same
        // reload.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                chattingActivity.getChatViewModel().startLoadingChat();
                return;
            default:
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                ChattingActivity.Launcher defaultLauncher = ChattingActivity.Companion;
                chattingActivity.getChatViewModel().startLoadingChat();
                return;
        }
    }
}

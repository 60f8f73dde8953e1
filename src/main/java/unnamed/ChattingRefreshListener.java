/*
 * Reacts to a change in the chat lists by clearing the activity's pending search target, then
 * refreshing the chat screen on the UI thread.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class ChattingRefreshListener implements ListChangeCallback {
    public final ChattingActivity activity;

    public ChattingRefreshListener(ChattingActivity chattingActivity) {
        this.activity = chattingActivity;
    }

    @Override
    public final void onListsChanged(List list, List list2) {
        ChattingActivity.Launcher launcher = ChattingActivity.Companion;
        ChattingActivity chattingActivity = this.activity;
        Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
        // -1 clears any message id the view model was set to search for.
        chattingActivity.getChatViewModel().searchMessageId = -1L;
        // runOnUiThread runs the refresh at once when already on the main thread, otherwise posts
        // it there.
        chattingActivity.runOnUiThread(new ChattingRunnable(chattingActivity, 0));
    }
}

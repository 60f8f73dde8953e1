/*
 * Wraps a list-change callback so that each change first updates the chat activity (clearing its
 * isPttMode flag and scrolling) and then reaches the wrapped callback with both lists unchanged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class ChattingCallbackWrapper implements ListChangeCallback {
    public final ListChangeCallback callback;
    public final ChattingActivity activity;

    public ChattingCallbackWrapper(ChattingActivity chattingActivity, ListChangeCallback listChangeCallback) {
        super();
        this.activity = chattingActivity;
        this.callback = listChangeCallback;
    }

    @Override
    public final void onListsChanged(List oldList, List newList) {
        ChattingActivity.Companion companion = ChattingActivity.Companion;
        ChattingActivity chattingActivity = this.activity;
        Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
        // The flag is cleared before scrolling, so scrollToMessage(1, -1, true) runs only on the
        // first change after the flag was set.
        if (chattingActivity.isPttMode) {
            chattingActivity.isPttMode = false;
            chattingActivity.scrollToMessage(1, -1, true);
        }
        // A null wrapped callback is allowed and only the activity side runs; otherwise both lists
        // must be non-null or checkNotNull throws.
        if (this.callback != null) {
            Intrinsics.checkNotNull(oldList);
            Intrinsics.checkNotNull(newList);
            this.callback.onListsChanged(oldList, newList);
        }
    }
}

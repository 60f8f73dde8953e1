/*
 * Asks the chat screen to scroll each time a list-change callback fires; the old and new lists
 * passed in are never examined.
 */
package unnamed;

import java.util.List;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class ChattingRefreshListener2 implements ListChangeCallback {
    public final ChattingActivity activity;

    public ChattingRefreshListener2(ChattingActivity chattingActivity) {
        this.activity = chattingActivity;
    }

    @Override
    public final void onListsChanged(List oldList, List newList) {
        this.activity.scrollToMessage(1, -1, true);
    }
}

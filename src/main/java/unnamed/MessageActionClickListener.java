/*
 * Handles taps on two bottom-menu actions for one message shown by MessageDetailAdapter. The
 * constructor that is called picks the action: the two take the same arguments in a different
 * order and set mode to 0 or 1. Mode 0 deletes the message and mode 1 marks it read. Both first
 * dismiss the menu and then work through the adapter's manager and callback.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class MessageActionClickListener implements View.OnClickListener {
    /**
     * Set by the constructor: 0 from the constructor that takes the message second (delete), 1
     * from the one that takes it last (mark read).
     */
    public final int mode;
    public final BottomButtonBoard bottomMenu;
    public final ChatMessage3 message;
    public final MessageDetailAdapter adapter;

    public MessageActionClickListener(BottomButtonBoard bottomButtonBoard, ChatMessage3 message, MessageDetailAdapter adapter) {
        this.mode = 0;
        this.bottomMenu = bottomButtonBoard;
        this.message = message;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                BottomButtonBoard bottomMenu = this.bottomMenu;
                Intrinsics.checkNotNullParameter(bottomMenu, "$bottomMenu");
                ChatMessage3 message = this.message;
                Intrinsics.checkNotNullParameter(message, "$message");
                MessageDetailAdapter adapter = this.adapter;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                bottomMenu.dismiss();
                Logger2.log("MessageDetailAdapter", "delete message, primary key " + message.primaryId);
                // The buddy manager is asked to delete the message before the callback's onDelete
                // is told.
                adapter.buddyManager.deleteMessage(message);
                adapter.adapterCallback.onDelete(message);
                HighlightState highlightState = adapter.viewModel.chatSession;
                // The refresh runs only when a chat session exists and the static enabled flag is
                // set. Both branches return the same way.
                if (highlightState != null && HighlightState.enabled) {
                    highlightState.refresh();
                    return;
                }
                return;
            default:
                BottomButtonBoard bottomMenu2 = this.bottomMenu;
                Intrinsics.checkNotNullParameter(bottomMenu2, "$bottomMenu");
                MessageDetailAdapter adapter2 = this.adapter;
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                ChatMessage3 message2 = this.message;
                Intrinsics.checkNotNullParameter(message2, "$message");
                bottomMenu2.dismiss();
                // The callback learns of the read at once, and MarkReadTask then runs on
                // ThreadPools.highExecutor with an empty Integer argument array.
                adapter2.adapterCallback.markRead(message2.uniqueKey);
                new MarkReadTask(adapter2, message2.uniqueKey).executeOnExecutor(ThreadPools.highExecutor, new Integer[0]);
                // Auto-scroll is switched off once the mark-read action has started.
                adapter2.setAutoScroll(false);
                return;
        }
    }

    /**
     * Passing the adapter before the message is what selects mode 1.
     */
    public MessageActionClickListener(BottomButtonBoard bottomButtonBoard, MessageDetailAdapter adapter, ChatMessage3 message) {
        this.mode = 1;
        this.bottomMenu = bottomButtonBoard;
        this.adapter = adapter;
        this.message = message;
    }
}

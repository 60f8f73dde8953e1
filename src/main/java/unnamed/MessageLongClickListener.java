/*
 * Long-click listener that opens the message menu of a MessageDetailAdapter for one message. Both
 * mode values lead to the same call, and the long click is always reported as consumed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final MessageDetailAdapter adapter;
    public final ChatMessage3 message;

    public MessageLongClickListener(MessageDetailAdapter adapter, ChatMessage3 message, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Mode 0 and every other value run identical steps.
        switch (mode) {
            case 0:
                MessageDetailAdapter adapter = this.adapter;
                ChatMessage3 message = this.message;
                // The checks throw if the adapter or message stored by the constructor is null.
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(message, "$message");
                adapter.showMessageMenu(message);
                // Returning true stops the view from also treating the press as a normal click.
                return true;

            default:
                MessageDetailAdapter adapter2 = this.adapter;
                ChatMessage3 message2 = this.message;
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                Intrinsics.checkNotNullParameter(message2, "$message");
                adapter2.showMessageMenu(message2);
                return true;
        }
    }
}

/*
 * Runs the chosen action for a message from its bottom menu, after closing the menu.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.Pair;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

/**
 * Mode 0 mails a call's feedback; mode 1 asks the room to translate the message.
 */
public final class MessageActionHandler implements View.OnClickListener {
    public final BottomButtonBoard bottomMenu;
    public final MessageDetailAdapter adapter;
    public final ChatMessage3 message;
    public final int mode;

    public MessageActionHandler(BottomButtonBoard bottomMenu, MessageDetailAdapter adapter, ChatMessage3 message, int mode) {
        this.bottomMenu = bottomMenu;
        this.adapter = adapter;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        bottomMenu.dismiss();
        // Mode 0 is handled here; every other mode is passed unchanged, with the message, to the
        // adapter's callback.
        switch (mode) {
            case 0: {
                // The adapter builds the mail's subject (first) and body (second) from the
                // message.
                Pair<String, String> content = adapter.buildFeedbackContent(message);
                // ACTION_SENDTO with a mailto URI offers only apps that handle mail; the recipient
                // is fixed in the URI.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:helpdesk@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, content.getFirst());
                intent.putExtra(Intent.EXTRA_TEXT, content.getSecond());
                // Started from the adapter's activity, so no new-task flag is needed.
                adapter.activity.startActivity(intent);
                return;
            }
            default:
                adapter.adapterCallback.onItemAction(mode, message);
                return;
        }
    }
}

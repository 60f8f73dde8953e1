/*
 * Handles taps on a message's bottom menu in the message detail screen. The mode chosen at
 * construction selects the action: 0 opens the read-receipt screen for the message, and any other
 * value forwards it. Forwarding passes three checks in order, each of which shows a toast and
 * stops: an expired file for type "u", an incoming message with no send in progress, and missing
 * send permission. A message that passes is copied into a ForwardMessage and handed to
 * ForwardMessageActivity in the intent extra "forward_message".
 */
package unnamed;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.MessageReceiptActivity;

public final class MessageMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final BottomButtonBoard bottomMenu;
    public final MessageDetailAdapter adapter;
    public final ChatMessage3 message;

    public MessageMenuClickListener(BottomButtonBoard bottomMenu, MessageDetailAdapter adapter, ChatMessage3 message, int mode) {
        this.mode = mode;
        this.bottomMenu = bottomMenu;
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        BottomButtonBoard bottomButtonBoard = bottomMenu;
        MessageDetailAdapter messageDetailAdapter = adapter;
        ChatMessage3 chatMessage = message;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$bottomMenu");
                Intrinsics.checkNotNullParameter(messageDetailAdapter, "this$0");
                Intrinsics.checkNotNullParameter(chatMessage, "$message");
                // The bottom menu is closed on every path, even when forwarding is refused below.
                bottomButtonBoard.dismiss();
                // The final false argument is passed through to MessageReceiptActivity.start
                // unchanged.
                MessageReceiptActivity.start(messageDetailAdapter.activity, chatMessage.uniqueKey, chatMessage.contactId, chatMessage.groupSender, chatMessage.readCount, false);
                break;
            default:
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$bottomMenu");
                Intrinsics.checkNotNullParameter(messageDetailAdapter, "this$0");
                Intrinsics.checkNotNullParameter(chatMessage, "$message");
                bottomButtonBoard.dismiss();
                // The expiry check applies only to type "u"; messages of other types skip straight
                // to the next check.
                if ("u".equals(chatMessage.messageType) && chatMessage.isFileExpired(messageDetailAdapter.context)) {
                    Toast.makeText(messageDetailAdapter.context, R.string.msg_transfer_file_outofdate_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (chatMessage.isIncoming() && !chatMessage.isSendInProgress()) {
                    Toast.makeText(messageDetailAdapter.context, R.string.msg_forward_only_sent, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!chatMessage.isSendEnabled(messageDetailAdapter.context)) {
                    messageDetailAdapter.loadingHelper.showToast(R.string.operation_no_permission);
                    return;
                }
                // The adapter's callback is told before the new activity starts.
                messageDetailAdapter.adapterCallback.onExternalActivityOpened();
                ForwardMessage forwardMessage = new ForwardMessage();
                forwardMessage.isTransfer = true;
                String str = chatMessage.messageType;
                // Type "ref" is sent as "0", and every other type is kept, so "ref" becomes "0"
                // while "wcf" stays "wcf".
                forwardMessage.msgType = "ref".equals(str) ? "0" : str;
                forwardMessage.ogp = chatMessage.ogpData;
                forwardMessage.content = chatMessage.getText();
                if (Intrinsics.areEqual(forwardMessage.msgType, "wcf")) {
                    // If the text does not parse, jsonParse is null and the content is forwarded
                    // unchanged, without the is_transferred flag.
                    JsonObject jsonParse = JsonUtils.parse(forwardMessage.content);
                    if (jsonParse != null) {
                        jsonParse.addProperty("is_transferred", 1);
                        forwardMessage.content = jsonParse.toString();
                    }
                }
                // Clearing expiry data on the copy keeps the forwarded file from inheriting the
                // source message's expiration.
                forwardMessage.clearFileExpiration();
                forwardMessage.thumbPath = chatMessage.thumbPath;
                forwardMessage.mediaPath = chatMessage.mediaPath;
                // The activity, not the adapter's context, is the Context that launches the
                // screen.
                Context context = messageDetailAdapter.activity;
                Intent intent = new Intent(context, (Class<?>) ForwardMessageActivity.class);
                intent.putExtra("forward_message", forwardMessage);
                context.startActivity(intent);
                break;
        }
    }
}

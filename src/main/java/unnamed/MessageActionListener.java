/*
 * Handles a click on a chat message row, choosing the action by actionType. Type 0 opens the
 * external contact for a card whose card_type is "CCB", type 1 resends the message when the
 * network is up, and any other value opens the read-receipt screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.ui.MessageReceiptActivity;

public final class MessageActionListener implements View.OnClickListener {
    public final int actionType;
    public final ChatMessage3 message;
    public final MessageDetailAdapter adapter;

    public MessageActionListener(ChatMessage3 message, MessageDetailAdapter adapter) {
        this.actionType = 0;
        this.message = message;
        this.adapter = adapter;
    }

    public MessageActionListener(MessageDetailAdapter adapter, ChatMessage3 message, int actionType) {
        this.actionType = actionType;
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                boolean isCard = "card".equals(message.messageType);
                String empty = "";
                // A non-card message, empty content or any other card_type gives a value other
                // than "CCB", which leads to the unsupported-version toast.
                if ("CCB".equals(isCard && !TextUtils.isEmpty(message.content) ? JsonUtils.getString(JsonUtils.parse(message.content), "card_type", "") : "")) {
                    Context context = adapter.activity;
                    Intent intent = new Intent(context, ExternalContactActivity.class);
                    intent.putExtra("external_open_id",
                            "card".equals(message.messageType) && !TextUtils.isEmpty(message.content) ? JsonUtils.getString(JsonUtils.parse(message.content), "open_id", "") : empty);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(adapter.context, R.string.msg_type_upsupport_version);
                }
                return;
            }
            case 1: {
                Context context = adapter.context;
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtils.show(context, R.string.network_no_connect);
                } else {
                    // Finds the row by ChatItem equality and resends the adapter's copy of the
                    // message; if no row matches, nothing happens.
                    int indexOf = adapter.getData().indexOf(new ChatItem(message));
                    if (indexOf != -1) {
                        ChatMessage3 target = adapter.getData().get(indexOf).message;
                        ChattingViewModel viewModel = adapter.viewModel;
                        viewModel.resend(target);
                    }
                }
                return;
            }
            default: {
                ViewTextHelper.disableClickTemporarily(view);
                // The preference defaults to true, so receipts open unless the setting was turned
                // off.
                if (AppPreferences.preferences.getBoolean("on_off_show_receipt", true)) {
                    MessageReceiptActivity.start(adapter.activity, message.uniqueKey, message.contactId, message.groupSender, message.readCount, false);
                }
                return;
            }
        }
    }
}

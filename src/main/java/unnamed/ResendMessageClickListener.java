/*
 * Retries sending a chat message from the detail list once two guards pass, handing the retry flag
 * and id captured at construction to the adapter's callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class ResendMessageClickListener implements View.OnClickListener {
    public final ChatMessage3 message;
    public final MessageDetailAdapter adapter;
    public final boolean retryFlag;
    public final long retryId;

    public ResendMessageClickListener(ChatMessage3 chatMessage3, MessageDetailAdapter messageDetailAdapter, boolean z, long j) {
        this.message = chatMessage3;
        this.adapter = messageDetailAdapter;
        this.retryFlag = z;
        this.retryId = j;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatMessage3 chatMessage3 = this.message;
        Intrinsics.checkNotNullParameter(chatMessage3, "$message");
        MessageDetailAdapter messageDetailAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(messageDetailAdapter, "this$0");
        // Messages of type album_del are never retried, and this check comes before the network
        // test, so they get the note even when offline.
        if (Intrinsics.areEqual(chatMessage3.messageType, "album_del")) {
            messageDetailAdapter.loadingHelper.showMessage(R.string.album_message_delete_note);
            return;
        }
        Context context = messageDetailAdapter.appContext;
        // With no connection a long toast is shown and nothing is retried; the callback runs only
        // when both guards pass.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.network_no_connect, Toast.LENGTH_LONG).show();
            return;
        }
        messageDetailAdapter.adapterCallback.onMessageRetry(chatMessage3, this.retryFlag, this.retryId);
    }
}

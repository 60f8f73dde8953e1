/*
 * Forwards clicks on a message row to the adapter's adapterCallback: type 0 reports a plain
 * message click and any other type reports an action click, both passing the same ChatMessage3.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class MessageClickListener implements View.OnClickListener {
	public final int type;
	public final MessageDetailAdapter adapter;
	public final ChatMessage3 message;

	public MessageClickListener(MessageDetailAdapter facade, ChatMessage3 chatMessage, int i) {
		this.type = i;
		this.adapter = facade;
		this.message = chatMessage;
	}

	@Override
	public final void onClick(View view) {
		switch (this.type) {
			case 0:
				this.adapter.adapterCallback.onMessageClick(this.message);
				return;
			default:
				this.adapter.adapterCallback.onMessageActionClick(this.message);
				return;
		}
	}
}

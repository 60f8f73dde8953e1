/*
 * Closes the bottom menu, then passes its fixed action code and the message to the adapter's
 * callback.
 */
package unnamed;

import android.view.View;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

/**
 * A message menu button that hands its action (4: the emoji reaction) to the room.
 */
public final class ClickActionListener5 implements View.OnClickListener {
    public final BottomButtonBoard bottomMenu;
    public final MessageDetailAdapter adapter;
    public final ChatMessage3 message;
    public final int action;

    public ClickActionListener5(BottomButtonBoard bottomMenu, MessageDetailAdapter adapter, ChatMessage3 message, int action) {
        this.bottomMenu = bottomMenu;
        this.adapter = adapter;
        this.message = message;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The menu is dismissed first, so it does not stay over whatever the action opens.
        bottomMenu.dismiss();
        adapter.adapterCallback.onItemAction(action, message);
    }
}

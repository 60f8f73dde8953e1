package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** The chat room's sender header: the name of the sender whose messages the room shows. */
public final class ChatHeaderBinding implements ViewBinding {
    public final View root;
    public final TextView senderName;

    public ChatHeaderBinding(View root, TextView senderName) {
        this.root = root;
        this.senderName = senderName;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

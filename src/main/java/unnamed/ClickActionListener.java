package unnamed;

import android.app.Dialog;
import android.view.View;

import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;
import org.garrorio.wowtalkbiz.contacts.JumpUtil;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.weldabex.ui.BottomButtonBoard;

public final class ClickActionListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ClickActionListener(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5: {
                ((Dialog) first).dismiss();
                ExternalContactListActivity activity = (ExternalContactListActivity) second;
                activity.startActivity(JumpUtil.INSTANCE.makeLinkDetailIntent(activity, (ExternalChatLink) third, false));
                break;
            }
            case 6: {
                ((BottomButtonBoard) first).dismiss();
                ChatMessage3 message = (ChatMessage3) second;
                MessageDetailAdapter adapter = (MessageDetailAdapter) third;
                adapter.getViewModel().addFavorite(adapter.getContext(), message);
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Handles a click by building a forward dialog and showing it at once. The dialog is built from
 * the captured items and position, plus the target's chat id and last message. It is stored in the
 * activity's mPendingFwdDialog. All four values are fixed at construction, so every click on this
 * listener forwards the same data to the same target.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class ForwardClickListener implements View.OnClickListener {

    public final  ForwardMessageActivity activity;
    public final  ArrayList items;
    public final  int position;
    public final  LatestChatTarget target;

    public ForwardClickListener(ForwardMessageActivity forwardMessageActivity, ArrayList arrayList, int i, LatestChatTarget latestChatTarget) {
        this.activity = forwardMessageActivity;
        this.items = arrayList;
        this.position = i;
        this.target = latestChatTarget;
    }

    @Override 
    public final void onClick(View view) {
        int i = ForwardMessageActivity.DEFAULT_FLAG;
        ForwardMessageActivity forwardMessageActivity = this.activity;
        forwardMessageActivity.getClass();
        LatestChatTarget latestChatTarget = this.target;
        String str = latestChatTarget.chatId;
        String str2 = latestChatTarget.lastMessage;
        // The dialog goes into the activity's field before show(false) runs, so the activity holds
        // a reference to the dialog it displays. The last argument is passed as null.
        forwardMessageActivity.mPendingFwdDialog = ForwardMessageClickListener.createForwardDialog(forwardMessageActivity, this.items, this.position, str, str2, null);
        forwardMessageActivity.mPendingFwdDialog.show(false);
    }
}

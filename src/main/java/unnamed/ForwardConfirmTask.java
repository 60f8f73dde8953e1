/*
 * Runs when the user picks a buddy as the forward target for messages chosen in multi-select. It
 * asks the user to confirm through a dialog. The messages come from the activity's launch intent.
 * Confirming is handled by an ActionClickListener8 given the activity, the buddy and the message
 * list.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;

public final class ForwardConfirmTask implements ResultSupplier {
    public final OrganizationActivity.ForwardHandler owner;
    public final Buddy buddy;

    public ForwardConfirmTask(OrganizationActivity.ForwardHandler handler, Buddy buddy) {
        this.owner = handler;
        this.buddy = buddy;
    }

    @Override
    public final Object getResult() {
        OrganizationActivity organizationActivity = this.owner.activity;
        Intent intent = organizationActivity.getIntent();
        int i = OrganizationActivity.selectionMode;
        ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("forward_inner_multi_select_msg");
        // Without the extra, only an error is logged and no dialog appears.
        if (parcelableArrayListExtra == null) {
            Logger2.error("OrganizationActivity", "#confirmDialog4InnerMultiSelect, msgBundles is null!");
        } else {
            AlertDialogBuilder.ChatMessageType chatMessageType = AlertDialogBuilder.ChatMessageType.TYPE_TEXT;
            Buddy buddy = this.buddy;
            // The title names the buddy, and the message gives the number of selected messages,
            // for example 3 for a three-item list.
            String title = organizationActivity.getString(R.string.forward_message_send_to_sb, buddy.getDisplayName());
            String message = organizationActivity.getString(R.string.msg_forward_multi_select, Integer.valueOf(parcelableArrayListExtra.size()));
            ActionClickListener8 listener = new ActionClickListener8(organizationActivity, buddy, parcelableArrayListExtra, 3);
            AlertDialogBuilder builder = new AlertDialogBuilder();
            builder.gravity = 17;
            builder.titleGravity = 3;
            builder.context = organizationActivity;
            builder.activity = null;
            builder.messageType = chatMessageType;
            builder.title = title;
            builder.message = message;
            builder.messageGravity = 3;
            builder.negativeText = null;
            builder.positiveText = null;
            builder.cancelable = true;
            builder.positiveListener = listener;
            builder.negativeListener = null;
            // The builder is kept in the activity's morePopup field before it is shown.
            organizationActivity.morePopup = builder;
            builder.show(false);
        }
        // The supplied result is always null; the work is done by showing the dialog.
        return null;
    }
}

/*
 * getResult shows a confirmation dialog for forwarding messages and always returns null; type
 * picks the branch. Type 0 handles a buddy picked in FrequentContactsActivity, type 1 a buddy
 * picked in OrganizationActivity, and any other value a group or department picked in
 * PickDeptAndGroupActivity. owner and target are cast to whatever types the branch expects, so a
 * mismatch throws ClassCastException. The messages to forward come from the owning activity's
 * intent extras. In type 0 and in the group branch, the dialog's positive listener is built from
 * the picked target and that message list.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

import org.weldabex.api.Buddy;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.ui.FrequentContactsActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;

public final class ForwardMessageRunner implements ResultSupplier {

    /**
     * Selects the branch in getResult; every value other than 0 and 1 goes to the group branch.
     */
    public final int type;
    /**
     * The screen, or its click listener, that started the pick; which class it is cast to depends
     * on type.
     */
    public final Object owner;
    /**
     * The picked item: a Buddy for types 0 and 1, and a GroupChatRoom otherwise.
     */
    public final Object target;

    public ForwardMessageRunner(int i, Object object, Object object2) {
        this.type = i;
        this.owner = object;
        this.target = object2;
    }

    @Override
    public final Object getResult() {
        Object object = this.target;
        Object object2 = this.owner;
        switch (type) {
            case 0:
                FrequentContactsActivity.ContactItemClickListener contactItemClickListener = (FrequentContactsActivity.ContactItemClickListener) object2;

                FrequentContactsActivity frequentContactsActivity = contactItemClickListener.activity;
                Intent intent = frequentContactsActivity.getIntent();
                // The messages chosen in an inner multi-select forward arrive as a parcelable list
                // under this extra.
                ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("forward_inner_multi_select_msg");
                // A missing list is only logged; no dialog appears and getResult still returns
                // null.
                if (parcelableArrayListExtra == null) {
                    Logger2.error("FrequentContactsActivity", "#confirmDialog4InnerMultiSelect, msgBundles is null!");
                    break;
                } else {
                    AlertDialogBuilder.ChatMessageType chatMessageType = AlertDialogBuilder.ChatMessageType.TYPE_TEXT;
                    Buddy buddy = (Buddy) object;
                    // The title names the receiving buddy, and the message gives the count of
                    // selected messages, e.g. 3 for a three-item list.
                    String string = frequentContactsActivity.getString(R.string.forward_message_send_to_sb, buddy.nickname);
                    String string2 = frequentContactsActivity.getString(R.string.msg_forward_multi_select, Integer.valueOf(parcelableArrayListExtra.size()));
                    // The positive listener receives the activity, the buddy and the same message
                    // list that the dialog counts, so confirming acts on what was described.
                    TaskDetailAction taskDetailAction = new TaskDetailAction(frequentContactsActivity, buddy, parcelableArrayListExtra, 4);
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder();
                    // The builder is set up field by field: cancelable, a text message type, the
                    // title and count message, the negative button shown, both button texts left
                    // null and only a positive listener.
                    alertDialogBuilder.cancelable = true;
                    alertDialogBuilder.titleGravity = 17;
                    alertDialogBuilder.contentGravity = 3;
                    alertDialogBuilder.context = frequentContactsActivity;
                    alertDialogBuilder.customView = null;
                    alertDialogBuilder.messageType = chatMessageType;
                    alertDialogBuilder.title = string;
                    alertDialogBuilder.message = string2;
                    alertDialogBuilder.messageGravity = 3;
                    alertDialogBuilder.negativeText = null;
                    alertDialogBuilder.positiveText = null;
                    alertDialogBuilder.showNegativeButton = true;
                    alertDialogBuilder.positiveListener = taskDetailAction;
                    alertDialogBuilder.negativeListener = null;
                    alertDialogBuilder.show(false);
                    break;
                }
            case 1:
                OrganizationActivity.ForwardHandler buddyClickListener = (OrganizationActivity.ForwardHandler) object2;
                // Type 1 reads the outer multi-message extra instead. It passes that list,
                // together with the buddy's user id and nickname, to the shared
                // createForwardDialog factory rather than building the dialog here.
                ArrayList parcelableArrayListExtra2 = buddyClickListener.activity.getIntent().getParcelableArrayListExtra("forward_outer_multi_message");
                Buddy buddy2 = (Buddy) object;
                AlertDialogBuilder forwardDialogBuilder = ForwardMessageClickListener.createForwardDialog(
                        buddyClickListener.activity, parcelableArrayListExtra2, 1, buddy2.userId, buddy2.nickname, null);
                forwardDialogBuilder.show(false);
                break;
            default:
                PickDeptAndGroupActivity pickDeptAndGroupActivity = (PickDeptAndGroupActivity) object2;
                Intent intent2 = pickDeptAndGroupActivity.getIntent();
                GroupChatRoom groupChatRoom = (GroupChatRoom) object;
                // A department gets only a notice dialog with a message and no title, negative
                // button or listener; no forward dialog is built for it.
                if (groupChatRoom.isDepartment()) {
                    AlertDialogBuilder.ChatMessageType chatMessageType2 = AlertDialogBuilder.ChatMessageType.TYPE_TEXT;
                    String string3 = pickDeptAndGroupActivity.getString(R.string.msg_forward_multi_select_invalid_dept);
                    AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder();
                    alertDialogBuilder2.cancelable = true;
                    alertDialogBuilder2.titleGravity = 17;
                    alertDialogBuilder2.contentGravity = 3;
                    alertDialogBuilder2.context = pickDeptAndGroupActivity;
                    alertDialogBuilder2.customView = null;
                    alertDialogBuilder2.messageType = chatMessageType2;
                    alertDialogBuilder2.title = null;
                    alertDialogBuilder2.message = string3;
                    alertDialogBuilder2.messageGravity = 17;
                    alertDialogBuilder2.negativeText = null;
                    alertDialogBuilder2.positiveText = null;
                    alertDialogBuilder2.showNegativeButton = false;
                    alertDialogBuilder2.positiveListener = null;
                    alertDialogBuilder2.negativeListener = null;
                    alertDialogBuilder2.showNotice();
                    break;
                } else {
                    ArrayList parcelableArrayListExtra3 = intent2.getParcelableArrayListExtra("forward_inner_multi_select_msg");
                    // As in type 0, a missing message list is only logged.
                    if (parcelableArrayListExtra3 == null) {
                        Logger2.error("PickDeptAndGroupActivity ", "#confirmDialog4InnerMultiSelect, msgBundles is null!");
                        break;
                    } else {
                        AlertDialogBuilder.ChatMessageType chatMessageType3 = AlertDialogBuilder.ChatMessageType.TYPE_TEXT;
                        // The title uses the room's group name where type 0 used the buddy's
                        // nickname.
                        String string4 = pickDeptAndGroupActivity.getString(R.string.forward_message_send_to_sb, groupChatRoom.groupName);
                        String string5 = pickDeptAndGroupActivity.getString(R.string.msg_forward_multi_select, Integer.valueOf(parcelableArrayListExtra3.size()));
                        ActionClickListener8 themeCallback = new ActionClickListener8(pickDeptAndGroupActivity, groupChatRoom, parcelableArrayListExtra3, 4);
                        AlertDialogBuilder alertDialogBuilder3 = new AlertDialogBuilder();
                        alertDialogBuilder3.cancelable = true;
                        alertDialogBuilder3.titleGravity = 17;
                        alertDialogBuilder3.contentGravity = 3;
                        alertDialogBuilder3.context = pickDeptAndGroupActivity;
                        alertDialogBuilder3.customView = null;
                        alertDialogBuilder3.messageType = chatMessageType3;
                        alertDialogBuilder3.title = string4;
                        alertDialogBuilder3.message = string5;
                        alertDialogBuilder3.messageGravity = 3;
                        alertDialogBuilder3.negativeText = null;
                        alertDialogBuilder3.positiveText = null;
                        alertDialogBuilder3.showNegativeButton = true;
                        alertDialogBuilder3.positiveListener = themeCallback;
                        alertDialogBuilder3.negativeListener = null;
                        // The threshold is strict: 501 members asks first and 500 shows the
                        // forward dialog at once. The confirmation's positive listener is a
                        // ClickDispatcher that holds the already built forward dialog.
                        if (groupChatRoom.memberCount > 500) {
                            // Large rooms ask for confirmation before the forward dialog is shown
                            boolean isDepartment = groupChatRoom.isDepartment();
                            AlertDialogBuilder confirmBuilder = new AlertDialogBuilder(pickDeptAndGroupActivity);
                            confirmBuilder.setMessage(isDepartment ? R.string.msg_send_text_confirm_dialog_des : R.string.msg_send_more);
                            confirmBuilder.setNegativeText(R.string.multiselect_cancel);
                            confirmBuilder.setPositiveText(R.string.multiselect_continue);
                            confirmBuilder.positiveListener = new ClickDispatcher(alertDialogBuilder3, 1);
                            confirmBuilder.show(false);
                        } else {
                            alertDialogBuilder3.show(false);
                        }
                    }
                    break;
                }
        }
        // Every branch ends here, so the supplier's result is always null.
        return null;
    }
}

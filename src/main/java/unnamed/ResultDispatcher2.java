/*
 * Consumes an asynchronous result and acts on one of three screens, chosen by kind, with target
 * cast to that screen's activity type; kind and target must match or the cast fails. Kind 2 shows
 * a warning toast with the given message. Kind 1 and every other kind take a Triple of status
 * code, contact and message list; on success they open a chat with that contact, pass along any
 * forwarded messages and close the picker screen.
 */
package unnamed;

import kotlin.Triple;

import android.content.Intent;


import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity;
import org.garrorio.wowtalkbiz.ui.FrequentContactsActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;

public final class ResultDispatcher2 implements ValueConsumer {
    public final int kind;
    public final Object target;

    public ResultDispatcher2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        Object obj2 = this.target;
        switch (this.kind) {
            // The consumed value is the toast text itself.
            case 2:
                String message = (String) obj;
                MessageHistoryActivity messageHistoryActivity = (MessageHistoryActivity) obj2;
                messageHistoryActivity.getClass();
                ToastUtils.showIconToast(messageHistoryActivity, DrawableResourceIds.icon_28_warning, message, false);
                return;
            case 1:
                // First is an Integer status, second the IContact to chat with, third the List
                // handed to collectThankMessageIds.
                Triple triple2 = (Triple) obj;
                FrequentContactsActivity frequentContactsActivity = (FrequentContactsActivity) obj2;
                // The presenter is dismissed before every branch, failures included.
                frequentContactsActivity.presenter.dismiss();
                int intValue = ((Integer) triple2.getFirst()).intValue();
                // Only 0 and 2019 go on to the chat. 500 shows the no-permission warning, 1004 the
                // only-yourself toast, and any other code the generic failure toast.
                if (intValue != 0) {
                    if (intValue == 500) {
                        ToastUtils.showWarningToast(frequentContactsActivity, R.string.operation_no_permission);
                        return;
                    } else if (intValue == 1004) {
                        ToastUtils.showToast(frequentContactsActivity, R.string.chat_group_only_contains_yourself);
                        return;
                    } else if (intValue != 2019) {
                        ToastUtils.showToast(frequentContactsActivity, R.string.operation_failed);
                        return;
                    }
                }
                Intent intent = new Intent(frequentContactsActivity, ChattingActivity.class);
                ArrayList forwardMessages = ThankYouReactions.collectThankMessageIds(frequentContactsActivity, (List) triple2.getThird());
                // The forward extra is set only for a non-empty list, so otherwise the chat screen
                // receives no such extra at all.
                if (!forwardMessages.isEmpty()) {
                    intent.putExtra("forward_outer_multi_messages", forwardMessages);
                }
                IContact iContact = (IContact) triple2.getSecond();
                intent.putExtra("target_uid", iContact.getId());
                // target_type is 1 for a non-group contact, 2 for a group that isFriend and 3 for
                // a group that is not.
                intent.putExtra("target_type", iContact.isGroup() ? iContact.isFriend() ? 2 : 3 : 1);
                frequentContactsActivity.startActivity(intent);
                // Calling finish after startActivity drops the picker from the back stack, so
                // going back from the chat does not return to it.
                frequentContactsActivity.finish();
                return;
            // Same flow as kind 1, for the department and group picker, whose message box is
            // dismissed first; edits to one branch belong in both.
            default:
                Triple triple3 = (Triple) obj;
                PickDeptAndGroupActivity pickDeptAndGroupActivity = (PickDeptAndGroupActivity) obj2;
                pickDeptAndGroupActivity.messageBox.dismiss();
                int intValue2 = ((Integer) triple3.getFirst()).intValue();
                if (intValue2 != 0) {
                    if (intValue2 == 500) {
                        ToastUtils.showWarningToast(pickDeptAndGroupActivity, R.string.operation_no_permission);
                        return;
                    } else if (intValue2 == 1004) {
                        ToastUtils.showToast(pickDeptAndGroupActivity, R.string.chat_group_only_contains_yourself);
                        return;
                    } else if (intValue2 != 2019) {
                        ToastUtils.showToast(pickDeptAndGroupActivity, R.string.operation_failed);
                        return;
                    }
                }
                Intent intent2 = new Intent(pickDeptAndGroupActivity, ChattingActivity.class);
                ArrayList forwardMessages2 = ThankYouReactions.collectThankMessageIds(pickDeptAndGroupActivity, (List) triple3.getThird());
                if (!forwardMessages2.isEmpty()) {
                    intent2.putExtra("forward_outer_multi_messages", forwardMessages2);
                }
                IContact iContact2 = (IContact) triple3.getSecond();
                intent2.putExtra("target_uid", iContact2.getId());
                intent2.putExtra("target_type", iContact2.isGroup() ? iContact2.isFriend() ? 2 : 3 : 1);
                pickDeptAndGroupActivity.startActivity(intent2);
                pickDeptAndGroupActivity.finish();
                return;
        }
    }
}

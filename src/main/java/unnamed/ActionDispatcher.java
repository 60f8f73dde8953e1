/*
 * Reacts to observer updates from three screens, each ending in a toast or a navigation. For the
 * forwarding screen it reads a status, a contact and a message list from a Triple and, on success,
 * opens the chat with that contact and closes itself. For the frequent contacts screen it turns a
 * result Pair into warning and failure toasts. For the message history screen it shows a success
 * toast with the given text.
 */
package unnamed;

import kotlin.Triple;

import android.content.Intent;
import android.util.Pair;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.FrequentContactsActivity;

/**
 * One callback class for three call sites; type picks the branch and fixes what data and obj are
 * cast to.
 */
public final class ActionDispatcher implements Observer {
    /**
     * Fixed at construction: 1 for the forwarding screen, 2 for the frequent contacts screen,
     * anything else for message history.
     */
    public final int type;
    public final Object data;

    public ActionDispatcher(Object data, int type) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final void onChanged(Object obj) {
        // Any type other than 1 or 2 falls to the default branch, which expects a
        // MessageHistoryActivity and a String.
        switch (type) {
            case 1:
                Triple triple = (Triple) obj;
                ForwardMessageActivity forwardMessageActivity = (ForwardMessageActivity) data;
                // The wait dialog is closed first, so it goes away on every outcome, success or
                // failure.
                forwardMessageActivity.mWarningDialog.dismissWait();
                int riedOutStatus = (Integer) triple.getFirst();
                boolean z = false;
                // Status 0 and 2019 both continue to navigation; 500 shows the no-permission
                // warning, 1004 shows the only-yourself toast, and any other status shows
                // operation failed and stops.
                if (riedOutStatus != 0) {
                    if (riedOutStatus == 500) {
                        ToastUtils.showWarningToast(forwardMessageActivity, R.string.operation_no_permission);
                        return;
                    } else if (riedOutStatus == 1004) {
                        ToastUtils.showToast(forwardMessageActivity, R.string.chat_group_only_contains_yourself);
                        return;
                    } else if (riedOutStatus != 2019) {
                        ToastUtils.showToast(forwardMessageActivity, R.string.operation_failed);
                        return;
                    }
                }
                IContact targetContact = (IContact) triple.getSecond();
                List messages = (List) triple.getThird();
                Intent intent = new Intent(forwardMessageActivity, ChattingActivity.class);
                // The contact's getStatus() fills target_type and getType() fills
                // target_ext_scope.
                intent.putExtra("target_uid", targetContact.getId());
                intent.putExtra("target_type", targetContact.getStatus());
                intent.putExtra("target_ext_scope", targetContact.getType());
                List list = ThankYouReactions.collectThankMessageIds(forwardMessageActivity, messages);
                // The id list is attached only when it holds at least one id; an empty list leaves
                // the extra absent.
                if (!list.isEmpty()) {
                    z = true;
                }
                if (z) {
                    intent.putExtra("forward_outer_multi_messages", (ArrayList) list);
                }
                // nav_go_back is copied from this activity's own intent, defaulting to true when
                // absent, and the activity finishes right after starting the chat.
                intent.putExtra("nav_go_back", forwardMessageActivity.getIntent().getBooleanExtra("nav_go_back", true));
                forwardMessageActivity.startActivity(intent);
                forwardMessageActivity.finish();
                return;
            case 2:
                kotlin.Pair pair = (kotlin.Pair) obj;
                FrequentContactsActivity frequentContactsActivity = (FrequentContactsActivity) data;
                frequentContactsActivity.presenter.dismiss();
                // A null first element means nothing to report, so no toast appears; otherwise the
                // view model's result can produce a warning toast, a failure toast, or both in
                // that order.
                if (pair.getFirst() != null) {
                    kotlin.Pair resultMessages = frequentContactsActivity.viewModel.toResultMessages(pair);
                    if (resultMessages.getFirst() != null) {
                        ToastUtils.showIconToast(frequentContactsActivity, DrawableResourceIds.icon_28_warning, (String) resultMessages.getFirst(), false);
                    }
                    if (resultMessages.getSecond() != null) {
                        ToastUtils.showIconToast(frequentContactsActivity, DrawableResourceIds.icon_28_fail, (String) resultMessages.getSecond(), false);
                        return;
                    }
                    return;
                }
                return;
            default:
                String tip = (String) obj;
                MessageHistoryActivity messageHistoryActivity = (MessageHistoryActivity) data;
                messageHistoryActivity.getClass();
                ToastUtils.showIconToast(messageHistoryActivity, DrawableResourceIds.icon_28_success, tip, false);
                return;
        }
    }
}

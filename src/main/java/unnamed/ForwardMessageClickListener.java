/*
 * Builds the confirmation dialog for forwarding chat messages and handles its positive button.
 * createForwardDialog chooses the dialog's message type, title and text from the message list,
 * then installs a listener that holds the first message, the target and the builder. On click with
 * no retriever, the listener opens ChattingActivity for the target uid and finishes the current
 * activity, returning extra data to the caller when the builder's type is TYPE_GOOGLE_APPS. With a
 * retriever, it hands the work to the SelectContactsActivity held by that callback.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class ForwardMessageClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int forwardTargetType;
    public final AlertDialogBuilder forwarder;
    /**
     * Sent as the forward_outer_multi_message extra; the retriever branch reads callback.messages
     * instead.
     */
    public final ArrayList outerMessages;
    public final ForwardMessage sourceMessage;
    public final String targetUid;
    public final AlertDialogBuilder.TargetUidRetriever targetUidRetriever;

    public ForwardMessageClickListener(ForwardMessage forwardMessage, ForwardTargetCallback callback, String str, Activity activity, int i, ArrayList arrayList, AlertDialogBuilder alertDialogBuilder) {
        this.sourceMessage = forwardMessage;
        this.targetUidRetriever = callback;
        this.targetUid = str;
        this.activity = activity;
        this.forwardTargetType = i;
        this.outerMessages = arrayList;
        this.forwarder = alertDialogBuilder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ForwardMessage forwardMessage = this.sourceMessage;
        Logger2.debug("Jt", "forward message: " + forwardMessage);
        AlertDialogBuilder.TargetUidRetriever retriever = this.targetUidRetriever;
        // With a retriever, targetUid is ignored; without one, an empty targetUid makes the click
        // do nothing.
        if (retriever == null) {
            String str = this.targetUid;
            if (!TextUtils.isEmpty(str)) {
                Activity activity = this.activity;
                Intent intent = new Intent(activity, (Class<?>) ChattingActivity.class);
                intent.putExtra("target_uid", str);
                int i = this.forwardTargetType;
                intent.putExtra("target_type", i);
                intent.putExtra("forward_outer_multi_message", this.outerMessages);
                // createForwardDialog picks TYPE_GOOGLE_APPS only when the first message is
                // non-null, so the content read below comes from an actual message.
                boolean equals = this.forwarder.messageType.equals(AlertDialogBuilder.ChatMessageType.TYPE_GOOGLE_APPS);
                int i3 = -1;
                if (!equals) {
                    activity.startActivity(intent);
                    activity.setResult(Activity.RESULT_OK);
                } else {
                    Intent intent2 = activity.getIntent();
                    intent2.putExtra("intent", intent);
                    intent2.putExtra("json_string", forwardMessage.content);
                    // For type 1, buddyType is 1 when the target is the uid AppPreferences holds,
                    // and 1001 otherwise or when none is stored; type 2 adds groupId and result
                    // code 1112. Other types keep -1, which equals Activity.RESULT_OK.
                    if (i == 1) {
                        AppPreferences.getInstance(activity).getClass();
                        String str2 = AppPreferences.get_uid();
                        int i4 = TextUtils.isEmpty(str2) || !str2.equals(str) ? 1001 : 1;
                        intent2.putExtra("buddyId", str);
                        intent2.putExtra("buddyType", i4);
                    } else if (i == 2) {
                        intent2.putExtra("groupId", str);
                        i3 = 1112;
                    }
                    activity.startActivity(intent);
                    activity.setResult(i3, intent2);
                }
                // Runs after either branch, so the current activity closes once ChattingActivity
                // has been started.
                activity.finish();
                return;
            }
            return;
        }
        // The retriever must be a ForwardTargetCallback; createForwardDialog already casts it, so
        // any other implementation fails there.
        ForwardTargetCallback callback = (ForwardTargetCallback) retriever;
        SelectContactsActivity selectContactsActivity = callback.host;
        selectContactsActivity.getClass();
        Buddy[] buddyArr = callback.buddies;
        IContact iContact = callback.contact;
        // With buddies, a group named after the contact is created and nothing is forwarded here;
        // otherwise the loading dialog is shown and the send runs on highExecutor.
        if (buddyArr != null) {
            selectContactsActivity.createGroupOnServer(buddyArr, iContact.getName());
            return;
        }
        selectContactsActivity.loadingDialog.show();
        ContactViewModel contactViewModel = selectContactsActivity.viewModel;
        contactViewModel.getClass();
        Intrinsics.checkNotNullParameter(iContact, "target");
        ArrayList arrayList = callback.messages;
        Intrinsics.checkNotNullParameter(arrayList, "outerMsgs");
        ThreadPools.highExecutor.execute(new ForwardSendRunnable(arrayList, contactViewModel, iContact, 1));
    }

    /**
     * The first message, or null for a null or empty list, sets the type ("x" gives
     * TYPE_GOOGLE_APPS). The dialog text shows a count for several messages, forwardText for one,
     * and stays unset for none. The listener keeps the builder so it can read messageType at click
     * time.
     */
    public static AlertDialogBuilder createForwardDialog(Activity activity, ArrayList<ForwardMessage> messages, int targetType,
            String targetUid, String targetName, AlertDialogBuilder.TargetUidRetriever retriever) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        ForwardMessage first = messages == null || messages.isEmpty() ? null : messages.get(0);
        builder.messageType = first != null && "x".equals(first.msgType) ? AlertDialogBuilder.ChatMessageType.TYPE_GOOGLE_APPS : AlertDialogBuilder.ChatMessageType.TYPE_TEXT;
        builder.title = activity.getString(R.string.forward_message_send_to_sb, targetName);
        if (messages != null && messages.size() > 1) {
            builder.message = activity.getString(R.string.msg_forward_multi_select, messages.size());
        } else if (first != null) {
            builder.message = AlertDialogBuilder.forwardText(activity, first);
        }
        builder.positiveListener = new ForwardMessageClickListener(first, (ForwardTargetCallback) retriever, targetUid, activity,
                targetType, messages, builder);
        return builder;
    }
}

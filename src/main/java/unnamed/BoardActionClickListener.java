/*
 * Routes a click to one of several branches chosen by the action code, using three untyped fields
 * whose roles change with that code. Each branch casts host, payload and extra to the types it
 * expects, so a code paired with the wrong objects fails with ClassCastException on click. The
 * branches edit an appointment, forward to an external buddy or by link, report a group video call
 * member, confirm a note or task delete, and, for any other code, submit moment votes.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.Moment;
import org.weldabex.api.Note;
import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.GroupVCallAdapter;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.wow.timeline.MomentReviewHelper;

/**
 * Holds one action code and three objects whose types depend on it; only the constructors fix that
 * pairing.
 */
public final class BoardActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object payload;
    public final Object host;
    public final Object extra;

    /**
     * Fixes code 5, the task delete confirmation: fragment as payload, menu as host, task as
     * extra.
     */
    public BoardActionClickListener(TaskFragment taskFragment, BottomButtonBoard bottomButtonBoard, Task task) {
        this.action = 5;
        this.payload = taskFragment;
        this.host = bottomButtonBoard;
        this.extra = task;
    }

    @Override
    public final void onClick(View view) {
        // isAllowed is read only by case 4, and i only by case 3 as a scan index.
        boolean isAllowed = true;
        int i = 0;
        Object extra = this.extra;
        Object payload = this.payload;
        Object host = this.host;
        switch (this.action) {
            case 0:
                int defaultZero = AppointmentListActivity.DEFAULT_ZERO;
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard) host;
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$bottomMenu");
                AppointmentListActivity appointmentActivity = (AppointmentListActivity) extra;
                Intrinsics.checkNotNullParameter(appointmentActivity, "this$0");
                // The bottom menu closes before either the alert or the editor opens.
                bottomButtonBoard.dismiss();
                Appointment appointment = (Appointment) payload;
                appointment.getClass();
                // editing is only possible for type 1 and more than three minutes before the start
                if (appointment.type != 1 || appointment.startTime - DateTimeUtils.getServerTimeMillis(appointmentActivity) <= 180000L) {
                    // For example, a type-1 appointment starting 200000 ms after server time
                    // passes (200000 > 180000) and opens the editor; at 180000 ms or less this
                    // alert shows instead.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(appointmentActivity);
                    alertDialogBuilder.setMessage(R.string.chat_appointment_edit_no_more_time_left);
                    alertDialogBuilder.showAlert();
                    return;
                }
                Intent intent = new Intent(appointmentActivity, CreateAppointmentActivity.class);
                intent.putExtra("mode", 3);
                intent.putExtra("data", appointment);
                // The editor opens in mode 3 with the appointment under "data"; its result comes
                // back to AppointmentListActivity with request code 1002.
                appointmentActivity.startActivityForResult(intent, 1002);
                return;

            case 1:
                ExternalChatListForwardActivity forwardActivity = (ExternalChatListForwardActivity) host;
                Intrinsics.checkNotNullParameter(forwardActivity, "this$0");
                ExtBuddy extBuddy = (ExtBuddy) payload;
                Intrinsics.checkNotNullParameter(extBuddy, "$extBuddy");
                // mMsgBox is late-initialised; reaching here before it is set throws
                // UninitializedPropertyAccessException.
                MessageBox messageBox = forwardActivity.mMsgBox;
                if (messageBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                messageBox.showWaitDialog();
                // The wait dialog is already showing when the secondary view model gets the buddy
                // and extra, cast to ArrayList.
                forwardActivity.getSecondaryViewModel().forwardToExtBuddy(extBuddy, (ArrayList) extra);
                return;

            case 2:
                ExternalChatListForwardActivity linkForwardActivity = (ExternalChatListForwardActivity) host;
                Intrinsics.checkNotNullParameter(linkForwardActivity, "this$0");
                ForwardMessage forwardMsg = (ForwardMessage) payload;
                Intrinsics.checkNotNullParameter(forwardMsg, "$forwardMsg");
                ExternalChatLink link = (ExternalChatLink) extra;
                Intrinsics.checkNotNullParameter(link, "$link");
                // Only the link's url goes to the forwarder, along with the activity's forward
                // callback and the message.
                String linkUrl = link.url;
                MessageForwarder.forwardWithCheck(5, 1, linkForwardActivity.getForwardCallback(), linkForwardActivity, linkUrl, forwardMsg);
                return;

            case 3:
                GroupVCallAdapter adapter = (GroupVCallAdapter) host;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                AgoraBuddy item = (AgoraBuddy) payload;
                Intrinsics.checkNotNullParameter(item, "$item");
                Buddy buddy = (Buddy) extra;
                GroupVCallAdapter.OnMemberActionListener onMemberActionListener = adapter.getListener();
                if (onMemberActionListener != null) {
                    // The scan stops at the first entry with the item's agoraId or at the end of
                    // the data; either way the listener receives the item's agoraId. A null
                    // listener ends the click with nothing done.
                    int size = adapter.getData().size();
                    while (true) {
                        int itemId = item.agoraId;
                        if (i < size && adapter.getData().get(i).agoraId != itemId) {
                            i++;
                        } else {
                            onMemberActionListener.onMemberAction(itemId);
                            return;
                        }
                    }
                } else {
                    return;
                }

            case 4:
                int defaultMode = NoteListActivity.DEFAULT_MODE;
                NoteListActivity noteActivity = (NoteListActivity) payload;
                Intrinsics.checkNotNullParameter(noteActivity, "this$0");
                Note note = (Note) extra;
                Intrinsics.checkNotNullParameter(note, "$note");
                ((AnchoredPopup) host).dismiss();
                // isAllowed stays true only for a non-group list whose targetUid equals
                // AppPreferences.getUid(); a group list or another user's list sets it false.
                if (noteActivity.isGroup) {
                    isAllowed = false;
                } else {
                    String targetUid = noteActivity.targetUid;
                    if (noteActivity.prefUtil == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                        throw null;
                    }
                    if (!Intrinsics.areEqual(targetUid, AppPreferences.getUid())) {
                        isAllowed = false;
                    }
                }
                // Once confirmed (or at once when the list isn't the user's own), the delete confirmation shows.
                ConfirmDialogHelper.show(noteActivity, isAllowed, () -> {
                    NoteListActivity.showDeleteConfirm(noteActivity, note);
                    return null;
                });
                return;

            case 5:
                TaskFragment taskFragment = (TaskFragment) payload;
                BottomButtonBoard bottomButtonBoard2 = (BottomButtonBoard) host;
                Task task = (Task) extra;
                // The task is deleted only from the dialog's positive button, handled by
                // ClickActionListener3 with code 22, the fragment and the task; that button is
                // coloured red.
                bottomButtonBoard2.dismiss();
                AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(taskFragment.activity);
                alertDialogBuilder2.setTitle(R.string.task_management_dialog_delete);
                alertDialogBuilder2.positiveTextColor = R.color.red;
                alertDialogBuilder2.positiveListener = new ClickActionListener3(22, taskFragment, task);
                alertDialogBuilder2.showConfirm(false);
                return;

            default:
                // Reached for any code other than 0 to 5: host is the vote list, payload the
                // activity, extra the moment. An empty vote list returns without starting the
                // task.
                ArrayList votes = (ArrayList) host;
                if (!votes.isEmpty()) {
                    ArrayList deletingReviewIds = MomentReviewHelper.deletingReviewIds;
                    // The task runs on the ThreadPools.highExecutor executor, not on the UI
                    // thread.
                    new VoteMomentSurveyTask((Activity) payload, (Moment) extra, votes).executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
                    return;
                }
                return;
        }
    }

    /**
     * General constructor for every code; its argument order is host, payload, extra, action.
     */
    public BoardActionClickListener(Object host, Object payload, Object extra, int action) {
        this.action = action;
        this.host = host;
        this.payload = payload;
        this.extra = extra;
    }
}

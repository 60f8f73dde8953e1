/*
 * Dispatches a view click to one of nine actions, chosen by an integer mode fixed at construction.
 * Each action reads the three stored objects under its own casts. Most actions dismiss a
 * BottomButtonBoard menu, then start an activity, show a dialog, copy to the clipboard, request
 * media permissions or forward a message. Which object sits in which field depends on the mode and
 * on the constructor used. The two constructors that take a typed menu argument put that menu in
 * primary.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.weldabex.api.Buddy;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.ItemKey;
import org.weldabex.api.LatestChatTarget;
import org.weldabex.api.Review;
import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentDetailActivity;
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailViewModel;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. Values 0 to 7 have their own cases, and any other value falls to
     * the default tag-based timeline case.
     */
    public final int mode;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Stores the arguments in order: the first into primary, the second into secondary and the
     * third into tertiary.
     */
    public MultiActionClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The fields are copied into locals once, and each case then casts them to the types it
        // expects. A listener built with objects that do not fit its mode fails with
        // ClassCastException at click time.
        Object obj = this.tertiary;
        Object obj2 = this.primary;
        Object obj3 = this.secondary;
        switch (this.mode) {
            case 0:
                BottomButtonBoard bottomMenu = (BottomButtonBoard) obj2;
                AppointmentDetailActivity appointmentDetailActivity = (AppointmentDetailActivity) obj;
                Appointment appointment = (Appointment) obj3;
                int i = AppointmentDetailActivity.NO_FLAG;
                // These checks throw if the menu or the activity is null, before anything is
                // dismissed.
                Intrinsics.checkNotNullParameter(bottomMenu, "$bottomMenu");
                Intrinsics.checkNotNullParameter(appointmentDetailActivity, "this$0");
                bottomMenu.dismiss();
                // getClass() here only forces a NullPointerException for a null appointment before
                // its fields are read.
                appointment.getClass();
                // Editing is allowed only for type 1 appointments that start more than 180000 ms
                // after server time. A start 300000 ms ahead opens the editor. A start 180000 ms
                // ahead or less, or any other type, shows the no-time-left message instead.
                if (appointment.type == 1 && appointment.startTime - DateTimeUtils.getServerTimeMillis(appointmentDetailActivity) > 180000) {
                    Intent intent = new Intent(appointmentDetailActivity, CreateAppointmentActivity.class);
                    intent.putExtra("mode", 3);
                    intent.putExtra("data", appointment);
                    // The editor's result comes back to this activity's onActivityResult under
                    // request code 1001.
                    appointmentDetailActivity.startActivityForResult(intent, 1001);
                    return;
                }
                AlertDialogBuilder dialog = new AlertDialogBuilder(appointmentDetailActivity);
                dialog.setMessage(R.string.chat_appointment_edit_no_more_time_left);
                dialog.show();
                return;
            case 1:
                ContactInfoActivity contactInfoActivity = (ContactInfoActivity) obj3;
                int i2 = ContactInfoActivity.DEFAULT_CODE;
                // Dials the phone string held in tertiary first, then dismisses the menu held in
                // primary.
                contactInfoActivity.dialPhone((String) obj);
                ((BottomButtonBoard) obj2).dismiss();
                return;
            case 2:
                ForwardMessageActivity forwardMessageActivity = (ForwardMessageActivity) obj2;
                // This mode has no menu. The activity's waiting dialog is closed before the
                // forward begins.
                forwardMessageActivity.mWarningDialog.dismissWait();
                LatestChatTarget latestChatTarget = (LatestChatTarget) obj3;
                IContact contact;
                // pinned is tested before isActive, so a target that is both becomes a
                // GroupChatRoom. Only chatId is carried over, plus status as linkType for an
                // ExtBuddy.
                if (latestChatTarget.pinned) {
                    GroupChatRoom groupChatRoom = new GroupChatRoom();
                    contact = groupChatRoom;
                    groupChatRoom.groupID = latestChatTarget.chatId;
                } else if (latestChatTarget.isActive()) {
                    ExtBuddy extBuddy = new ExtBuddy();
                    contact = extBuddy;
                    extBuddy.chatId = latestChatTarget.chatId;
                    extBuddy.linkType = latestChatTarget.status;
                } else {
                    contact = new Buddy(latestChatTarget.chatId);
                }
                // The ArrayList held in tertiary is passed as is, together with the contact built
                // above.
                forwardMessageActivity.mContactVM.forwardToRoom(contact, (ArrayList) obj);
                return;
            case 3:
                TextView refContentTV = (TextView) obj2;
                MessageDetailAdapter messageDetailAdapter = (MessageDetailAdapter) obj3;
                String localUniqueKey = (String) obj;
                Intrinsics.checkNotNullParameter(refContentTV, "$refContentTV");
                Intrinsics.checkNotNullParameter(messageDetailAdapter, "this$0");
                Intrinsics.checkNotNullParameter(localUniqueKey, "$localUniqueKey");
                // Exactly one line expands to unlimited lines and records the key. Any other
                // max-lines value collapses the view to one line and drops the key, so
                // expandedRefKeys follows what is shown.
                if (refContentTV.getMaxLines() == 1) {
                    refContentTV.setMaxLines(Integer.MAX_VALUE);
                    messageDetailAdapter.expandedRefKeys.add(localUniqueKey);
                    return;
                }
                refContentTV.setMaxLines(1);
                messageDetailAdapter.expandedRefKeys.remove(localUniqueKey);
                return;
            case 4:
                TaskDetailActivity taskDetailActivity = ((TaskDetailActivity.ActionObserver) obj3).activity;
                TaskDetailViewModel.AttachmentState file = (TaskDetailViewModel.AttachmentState) obj;
                ClipboardManager clipboardManager = (ClipboardManager) taskDetailActivity.getSystemService("clipboard");
                // The copy is skipped when the clipboard service is unavailable, but the menu is
                // dismissed either way.
                if (clipboardManager != null) {
                    ClipData newPlainText = ClipData.newPlainText("", file.fileName);
                    clipboardManager.setPrimaryClip(newPlainText);
                }
                ((BottomButtonBoard) obj2).dismiss();
                return;
            case 5:
                TaskEditActivity taskEditActivity = (TaskEditActivity) obj3;
                Object obj4 = obj;
                int i4 = TaskEditActivity.PICK_DATE_NONE;
                taskEditActivity.getClass();
                ((BottomButtonBoard) obj2).dismiss();
                ArrayList arrayList = (ArrayList) obj4;
                // The permission request runs only with fewer than nine items. Eight items
                // proceed, while nine or more just close the menu.
                if (arrayList.size() < 9) {
                    // Image and video permissions are merged into a single request. Its handler
                    // receives the activity and the same list.
                    taskEditActivity.pickerHelper.requestPermissions(PermissionHelper.mergePermissions(PermissionHelper.mediaImagePermissions, PermissionHelper.mediaVideoPermissions), new PermissionResultHandler3(2, taskEditActivity, arrayList), true);
                    return;
                } else {
                    return;
                }
            case 6:
                TaskFragment taskFragment = (TaskFragment) obj3;
                taskFragment.getClass();
                ((BottomButtonBoard) obj2).dismiss();
                // Started from the fragment, so the result is delivered to the fragment under
                // request code 9. The intent carries the task's serverId and edit_mode set to
                // true.
                Intent intent2 = new Intent(taskFragment.activity, TaskEditActivity.class);
                intent2.putExtra("task_id", ((Task) obj).serverId);
                intent2.putExtra("edit_mode", true);
                taskFragment.startActivityForResult(intent2, 9);
                return;
            case 7:
                BottomButtonBoard menu = (BottomButtonBoard) obj2;
                TimelineDetailActivity timelineDetailActivity = (TimelineDetailActivity) obj3;
                Review replyTo = (Review) obj;
                int i5 = TimelineDetailActivity.NO_ID;
                Intrinsics.checkNotNullParameter(menu, "$menu");
                Intrinsics.checkNotNullParameter(timelineDetailActivity, "this$0");
                Intrinsics.checkNotNullParameter(replyTo, "$replyTo");
                menu.dismiss();
                // Nothing is deleted here. The dialog only asks for confirmation, with a red
                // positive button whose listener is given the activity and the comment.
                AlertDialogBuilder dialog2 = new AlertDialogBuilder(timelineDetailActivity);
                dialog2.setMessage(R.string.delete_moment_comment);
                dialog2.positiveColor = R.color.red;
                dialog2.positiveListener = new ClickActionListener2(12, timelineDetailActivity, replyTo);
                dialog2.showConfirm(false);
                return;
            default:
                WowTabFragment wowTabFragment = (WowTabFragment) obj3;
                wowTabFragment.getClass();
                ((BottomButtonBoard) obj2).dismiss();
                ItemKey itemKey = (ItemKey) obj;
                int tagId = itemKey.code;
                String str = itemKey.tertiary;
                // Tag codes 0 to 4 open the composer with just the tag id. Any other code also
                // passes itemKey.tertiary as moment_tag_prompt, so code 7 sends a prompt while
                // code 3 does not. Both paths use request code 124 and intent_source 2.
                if (tagId == 0 || tagId == 1 || tagId == 2 || tagId == 3 || tagId == 4) {
                    Intent intent3 = new Intent(wowTabFragment.getActivity(), CreateTimelineActivity.class);
                    intent3.putExtra("moment_tag_id", tagId);
                    intent3.putExtra("intent_source", 2);
                    wowTabFragment.startActivityForResult(intent3, 124);
                    return;
                }
                Intent intent4 = new Intent(wowTabFragment.getActivity(), CreateTimelineActivity.class);
                intent4.putExtra("moment_tag_id", tagId);
                intent4.putExtra("moment_tag_prompt", str);
                intent4.putExtra("intent_source", 2);
                wowTabFragment.startActivityForResult(intent4, 124);
                return;
        }
    }

    /**
     * Puts the menu into primary and the other two objects into secondary, then tertiary.
     */
    public MultiActionClickListener(Object obj, Object obj2, BottomButtonBoard bottomButtonBoard, int i) {
        this.mode = i;
        this.secondary = obj;
        this.tertiary = obj2;
        this.primary = bottomButtonBoard;
    }

    /**
     * Uses the same field mapping as the other typed constructor, but the menu is the second
     * argument instead of the third.
     */
    public MultiActionClickListener(Object obj, BottomButtonBoard bottomButtonBoard, Object obj2, int i) {
        this.mode = i;
        this.secondary = obj;
        this.primary = bottomButtonBoard;
        this.tertiary = obj2;
    }
}

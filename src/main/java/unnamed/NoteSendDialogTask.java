/*
 * Before a note is sent, asks for confirmation when the group has more than 500 members. Otherwise
 * it saves the note at once. For example, 501 members shows the dialog, while 500 saves directly.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;

public final class NoteSendDialogTask implements ResultSupplier {
    public final NoteActivity activity;

    public NoteSendDialogTask(NoteActivity noteActivity) {
        this.activity = noteActivity;
    }

    @Override
    public final Object getResult() {
        NoteActivity noteActivity = this.activity;
        if (noteActivity.groupMemberCount > 500) {
            // The dialog text depends on whether all members are targeted.
            int i = noteActivity.isAllMembers ? R.string.msg_send_text_confirm_dialog_des : R.string.msg_send_more;
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(noteActivity);
            alertDialogBuilder.setMessage(i);
            alertDialogBuilder.setNegativeText(R.string.multiselect_cancel);
            alertDialogBuilder.setPositiveText(R.string.multiselect_continue);
            // Continuing is handed to ClickDispatcher2 with code 20; cancelling just closes the
            // dialog.
            alertDialogBuilder.positiveListener = new ClickDispatcher2(noteActivity, 20);
            alertDialogBuilder.show(false);
        } else {
            noteActivity.saveNote();
        }
        return null;
    }
}

/*
 * Runs one of two fixed actions on the stored activity when getResult is called, chosen by the
 * kind code, and always returns null. Kind 0 treats the activity as a NoteActivity and opens a
 * confirmation dialog. Any other kind treats it as a SelectContactsActivity and starts with its
 * first selected buddy. The constructor pairs kind and activity without checking them, so a
 * mismatched pair fails at the cast.
 */
package unnamed;

import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

public final class ActivityAction2 implements ResultSupplier {
    public final int kind;
    public final BaseActivity activity;

    public ActivityAction2(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override
    public final Object getResult() {
        switch (this.kind) {
            case 0:
                {
                    NoteActivity noteActivity = (NoteActivity) this.activity;
                    // Above 500 group members, a send confirmation is shown whose message depends
                    // on isAllMembers. At 500 or fewer, a dialog titled with the note-delete
                    // confirm string is shown instead, with a red positive button.
                    if (noteActivity.groupMemberCount > 500) {
                        boolean textOnly = noteActivity.isAllMembers;
                        AlertDialogBuilder dialog = new AlertDialogBuilder(noteActivity);
                        dialog.setMessage(textOnly ? org.garrorio.wowtalkbiz.R.string.msg_send_text_confirm_dialog_des
                                : org.garrorio.wowtalkbiz.R.string.msg_send_more);
                        dialog.setNegativeText(org.garrorio.wowtalkbiz.R.string.multiselect_cancel);
                        dialog.setPositiveText(org.garrorio.wowtalkbiz.R.string.multiselect_continue);
                        dialog.listener = new ClickDispatcher2(noteActivity, 20);
                        dialog.show(false);
                    } else {
                        AlertDialogBuilder dialog = new AlertDialogBuilder(noteActivity);
                        dialog.setTitle(org.garrorio.wowtalkbiz.R.string.chat_room_note_delete_confirm);
                        dialog.listener = new DispatchClickListener(noteActivity, 17);
                        dialog.positiveColor = org.garrorio.wowtalkbiz.R.color.red;
                        dialog.show(false);
                    }
                    return null;
                }
            default:
                {
                    SelectContactsActivity selectActivity = (SelectContactsActivity) this.activity;
                    // Uses the first selected buddy, so the selection must hold at least one
                    // entry.
                    selectActivity.startWithContact(selectActivity.selectedBuddies.get(0), null, selectActivity.getIntent());
                    return null;
                }
        }
    }
}

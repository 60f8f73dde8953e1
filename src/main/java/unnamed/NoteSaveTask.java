/*
 * Runnable that asks the activity's session to delete a note for the activity's targetUid and
 * isGroup flag. It then posts one empty message to the activity's handler: 2 for result 0, 6 for
 * 4201, 8 for 500, and 3 for any other result.
 */
package unnamed;

import org.garrorio.wowtalkbiz.sms.note.NoteActivity;

public final class NoteSaveTask implements Runnable {
    public final NoteActivity activity;
    public final long noteId;

    public NoteSaveTask(NoteActivity activity, long noteId) {
        this.activity = activity;
        this.noteId = noteId;
    }

    @Override
    public final void run() {
        int result = this.activity.session.deleteNote(this.noteId, this.activity.targetUid, this.activity.isGroup);
        if (result == 0) {
            this.activity.handler.sendEmptyMessage(2);
        } else if (result == 4201) {
            this.activity.handler.sendEmptyMessage(6);
        } else if (result == 500) {
            this.activity.handler.sendEmptyMessage(8);
        } else {
            this.activity.handler.sendEmptyMessage(3);
        }
    }
}

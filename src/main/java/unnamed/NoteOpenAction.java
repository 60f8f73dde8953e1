/*
 * Opens the note editor from the note list. It builds an Intent for NoteActivity with display mode
 * 0, notes enabled, and the list's target uid and group flag, then starts it for a result with
 * request code 1001. The member count, direct and all extras are added only when isGroup is true,
 * so a one-to-one chat never carries them. It returns Unit so it can serve as a Kotlin no-argument
 * function.
 */
package unnamed;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.garrorio.wowtalkbiz.sms.note.NoteActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;

public final class NoteOpenAction extends Lambda implements Function0 {
    public final NoteListActivity activity;

    public NoteOpenAction(NoteListActivity noteListActivity) {
        super(0);
        this.activity = noteListActivity;
    }

    @Override
    public final Object invoke() {
        NoteListActivity noteListActivity = this.activity;
        Intent intent = new Intent(noteListActivity, NoteActivity.class);
        intent.putExtra("display_mode", 0);
        intent.putExtra("note_enable", true);
        intent.putExtra("target_uid", noteListActivity.targetUid);
        intent.putExtra("is_group", noteListActivity.isGroup);
        if (noteListActivity.isGroup) {
            intent.putExtra("group_member_count", noteListActivity.groupMemberCount);
            intent.putExtra("is_group_direct", noteListActivity.isGroupDirect);
            intent.putExtra("is_all", noteListActivity.isAll);
        }
        noteListActivity.startActivityForResult(intent, 1001);
        return Unit.INSTANCE;
    }
}

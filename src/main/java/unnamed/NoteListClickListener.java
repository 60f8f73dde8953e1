/*
 * Handles clicks on the note list's title bar. The back button closes the activity, and the first
 * right button starts a new note. A new note needs the activity's canSendMsg flag to be true; if
 * it is false, a cannot-send dialog appears and nothing else happens. Otherwise
 * ConfirmDialogHelper.show receives the activity, a flag, and a NoteOpenAction for the same
 * activity. The flag is true only in a one-to-one chat whose targetUid equals
 * AppPreferences.getUid().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;

public final class NoteListClickListener implements View.OnClickListener {
    public final NoteListActivity noteListActivity;

    public NoteListClickListener(NoteListActivity noteListActivity) {
        this.noteListActivity = noteListActivity;
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which matches neither branch, so the click is ignored.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        NoteListActivity noteListActivity = this.noteListActivity;
        if (viewId != null && viewId.intValue() == R.id.title_back_btn) {
            noteListActivity.finish();
        } else if (viewId != null && viewId.intValue() == R.id.title_right_1_btn) {
            if (!noteListActivity.canSendMsg) {
                DialogUtils.showCannotSendMessage(noteListActivity);
                return;
            }
            boolean isSelf = false;
            if (noteListActivity.isGroup) {
                ConfirmDialogHelper.show(noteListActivity, isSelf, new NoteOpenAction(noteListActivity)::invoke);
            } else {
                String targetUid = noteListActivity.targetUid;
                // prefUtil is only checked here, but it must be set or the click throws; the uid
                // itself comes from AppPreferences.
                if (noteListActivity.prefUtil != null) {
                    if (Intrinsics.areEqual(targetUid, AppPreferences.getUid())) {
                        isSelf = true;
                    }
                    ConfirmDialogHelper.show(noteListActivity, isSelf, new NoteOpenAction(noteListActivity)::invoke);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                    throw null;
                }
            }
        }
    }
}

/*
 * Sends edits to a note from NoteActivity to the server and reports the outcome to the activity.
 * Only a changed title or body is sent, in a JSON body with the note id, the chat target and a 1/0
 * group flag. The returned error number is mapped to a handler message or, on success, to the
 * activity's update path.
 */
package unnamed;

import android.app.Activity;

import org.weldabex.api.WebServerIF;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;

public final class NoteUpdateTask implements Runnable {

    public final NoteActivity activity;
    public final long noteId;

    public NoteUpdateTask(NoteActivity noteactivity, long noteId) {
        this.activity = noteactivity;
        this.noteId = noteId;
    }

    @Override
    public final void run() {
        NoteActivity activity = this.activity;
        WebServerIF session = activity.session;

        // null marks a field as unchanged; for example, an edited body with the same title sends
        // only detail.
        String title = activity.note.title.equals(activity.titleEdit.getText().toString())
                ? null : activity.titleEdit.getText().toString();
        String content = activity.note.content.equals(activity.detailEdit.getText().toString())
                ? null : activity.detailEdit.getText().toString();
        String targetUid = activity.targetUid;
        boolean isGroup = activity.isGroup;

        // -1 remains when there are no auth params or nothing changed, and it ends in handler
        // message 3.
        int errCode = -1;
        LinkedHashMap authParams = session.buildAuthParams();
        if (authParams != null && (title != null || content != null)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("note_id", String.valueOf(this.noteId));
            params.put("chat_target_id", targetUid);
            params.put("is_group", String.valueOf(isGroup ? 1 : 0));
            if (title != null) {
                params.put("title", title);
            }
            if (content != null) {
                params.put("detail", content);
            }
            String bodyJson = new Gson().toJson(params);
            errCode = JsonHelper.parseErrNo(
                    RetrofitUtil.execute("update_note", RetrofitUtil.createBizApi(false).updateNote(authParams, bodyJson)));
            if (4200 == errCode) {
                Logger2.debug("WeldaBexWebServerIF", "updateNote: Note has been deleted");
            } else if (errCode != 0) {
                // Only a one-to-one chat marks the buddy deleted and posts the change
                // notification; a group chat's 4201 is just logged, though both still send message
                // 6 below.
                if (!isGroup && errCode == 4201) {
                    session.accountManager.markBuddyDeleted(targetUid);
                    ChatDatabase.notifyChange2("dummy_buddy_deleted", null);
                }
                LogHelper.logError(errCode, "updateNote error: ", "WeldaBexWebServerIF");
            }
        }

        // On success, a note opened from the note list only signals the handler. Otherwise the
        // activity sets displayMode to 2, sets RESULT_OK and passes the note id to the presenter.
        if (errCode == 0) {
            if (activity.fromNoteList) {
                activity.handler.sendEmptyMessage(4);
            } else {
                activity.displayMode = 2;
                activity.setResult(Activity.RESULT_OK);
                activity.notePresenter.onNoteUpdated(this.noteId);
            }
        } else if (errCode == 4200) {
            activity.handler.sendEmptyMessage(5);
        } else if (errCode == 4201) {
            activity.handler.sendEmptyMessage(6);
        } else if (errCode == 500) {
            activity.handler.sendEmptyMessage(8);
        } else {
            activity.handler.sendEmptyMessage(3);
        }
    }
}

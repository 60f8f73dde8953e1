/*
 * Loads one note's details from the server off the main thread and hands the outcome to a
 * NoteActivity through its Handler. loadNoteInfo runs an AsyncTask on a shared executor: the
 * background step requests get_note_info, builds a Note with its history logs, resolves user ids
 * to Buddy objects and returns an (error number, note) pair; onPostExecute then either stores the
 * note or sends a message code chosen from the error number. onNoteUpdated reruns the load for the
 * given id.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Note;
import org.weldabex.api.NoteLog;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;

public final class NoteInfoLoader implements PluginItem {
    /**
     * Receiver of results; onPostExecute casts it to NoteActivity, so any other implementation
     * fails with ClassCastException.
     */
    public ProgressListener2 view;
    public WebServerIF repository;

    @Override
    @SuppressLint({"StaticFieldLeak"})
    public final void loadNoteInfo(final long j) {
        new AsyncTask<Void, Integer, Pair<Integer, Note>>() {
            @Override // android.os.AsyncTask
            public final Pair<Integer, Note> doInBackground(Void[] voidArr) {
                Pair<Integer, Note> pair;
                // Only dereferences the field, throwing NullPointerException when it is unset; the
                // request itself uses the instance fetched next.
                NoteInfoLoader.this.repository.getClass();
                WebServerIF instance2 = WebServerIF.getInstance2(AppContext.getContext());
                LinkedHashMap buildAuthParams = instance2.buildAuthParams();
                // Without auth parameters no request is made and -1 is returned, which
                // onPostExecute maps to message 3.
                if (buildAuthParams == null) {
                    return new Pair<>(-1, null);
                }
                HashMap hashMap = new HashMap();
                hashMap.put("note_id", String.valueOf(j));
                JsonObject response = RetrofitUtil.execute("get_note_info", RetrofitUtil.createBizApi(false).getNoteInfo(buildAuthParams, instance2.toJson(hashMap)));
                int errNo = JsonHelper.parseErrNo(response);
                if (errNo == 0) {
                    JsonObject bodyObject = JsonHelper.getBodyObject(response, "get_note_info");
                    Note note = new Note();
                    note.id = j;
                    note.title = JsonUtils.getString(bodyObject, "title", null);
                    note.content = JsonUtils.getString(bodyObject, "detail", null);
                    note.createTime = JsonUtils.getLong(bodyObject, "timestamp", 0L);
                    // remark keeps the creator's uid, later used as the key for finding the owner
                    // Buddy.
                    note.remark = JsonUtils.getString(bodyObject, "creator_uid", null);
                    note.updateTime = JsonUtils.getLong(bodyObject, "last_update_timestamp", 0L);
                    JsonArray histories = JsonUtils.getArray(bodyObject, "note_histories");
                    ArrayList<String> arrayList2 = new ArrayList<>();
                    // Walks the history array from last to first, so logs and the distinct uid
                    // list follow reverse array order. Example: entries with timestamps 100 then
                    // 250 and createTime 100 give logs [250 with action 2, 100 with action 1].
                    for (int size = histories.size() - 1; size >= 0; size--) {
                        JsonObject history = JsonUtils.getObject(size, histories);
                        String uid = JsonUtils.getString(history, "uid", null);
                        if (!arrayList2.contains(uid)) {
                            arrayList2.add(uid);
                        }
                        NoteLog noteLog = new NoteLog();
                        long time = JsonUtils.getLong(history, "timestamp", 0L);
                        noteLog.time = time;
                        // An entry whose timestamp equals the note's creation time counts as
                        // action 1, any other as action 2.
                        noteLog.action = time == note.createTime ? 1 : 2;
                        // This placeholder holds only the uid. Below it is replaced by the
                        // looked-up Buddy, and kept when the lookup has no entry.
                        noteLog.operator = new Buddy(uid);
                        note.logs.add(noteLog);
                    }

                    ChatDatabase accountManager = instance2.accountManager;
                    accountManager.getClass();
                    // One batched lookup covers all distinct operator uids; the HashSet removes
                    // duplicates again.
                    HashMap<String, Buddy> buddies = accountManager.getBuddiesByIds(new HashSet<>(arrayList2), false);
                    // owner stays null when the creator uid has no entry in the returned map.
                    note.owner = buddies.get(note.remark);
                    for (NoteLog noteLog : note.logs) {
                        Buddy operator = buddies.get(noteLog.operator.userId);
                        if (operator != null) {
                            noteLog.operator = operator;
                        }
                    }
                    pair = new Pair<>(Integer.valueOf(errNo), note);
                } else if (4200 == errNo) {
                    Logger2.debug("WeldaBexWebServerIF", "getNoteInfo: Note has been deleted");
                    pair = new Pair<>(Integer.valueOf(errNo), null);
                } else {
                    Logger2.error("WeldaBexWebServerIF", "getNoteInfo error: " + errNo);
                    pair = new Pair<>(Integer.valueOf(errNo), null);
                }
                return pair;
            }

            @Override // android.os.AsyncTask
            public final void onPostExecute(Pair<Integer, Note> pair) {
                Pair<Integer, Note> pair2 = pair;
                super.onPostExecute(pair2);
                // Runs on the main thread; error 0 stores the note on the activity and sends
                // message 0.
                if (pair2.first.intValue() == 0) {
                    ProgressListener2 segmentIndex = NoteInfoLoader.this.view;
                    Note note = pair2.second;
                    NoteActivity noteActivity = (NoteActivity) segmentIndex;
                    noteActivity.note = note;
                    noteActivity.handler.sendEmptyMessage(0);
                    return;
                }
                ProgressListener2 segmentIndex2 = NoteInfoLoader.this.view;
                int intValue = pair2.first.intValue();
                Handler handler = ((NoteActivity) segmentIndex2).handler;
                // Other results map to messages: 4200 to 5, 500 to 8, and every other value, the
                // -1 for missing auth included, to 3.
                if (4200 == intValue) {
                    handler.sendEmptyMessage(5);
                } else if (500 == intValue) {
                    handler.sendEmptyMessage(8);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
    }

    @Override
    public final void onNoteUpdated(long noteId) {
        loadNoteInfo(noteId);
    }
}

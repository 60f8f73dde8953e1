/*
 * Coroutine body that fetches one page of notes for a chat target and turns the JSON reply into
 * Note objects with logs and owners. It builds auth params, sends a JSON request through
 * RetrofitUtil and checks the error number. It then parses each note, collecting every uid it
 * meets, and loads buddies for all those uids in one database call to swap them in. The result is
 * a Pair of error code and list: (-1, null) without auth params, (code, null) on a server error
 * and (0, list) on success.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.google.gson.JsonArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.weldabex.api.JsonHelper;
import org.weldabex.api.Buddy;
import org.weldabex.api.Note;
import org.weldabex.api.NoteLog;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.note.NoteListModel$getNotes$2", f = "NoteListModel.kt", l = {}, m = "invokeSuspend")
public final class NoteListFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String chatTargetId;
    public final boolean isGroup;
    public final int limit;
    public final long timestamp;
    public final boolean useUpdateTimestamp;

    public NoteListFetcher(int i, long j, Continuation continuation2, String str, boolean z, boolean z2) {
        super(2, continuation2);
        this.chatTargetId = str;
        this.useUpdateTimestamp = z;
        this.timestamp = j;
        this.limit = i;
        this.isGroup = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((NoteListFetcher) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new NoteListFetcher(this.limit, this.timestamp, continuation2, this.chatTargetId, this.useUpdateTimestamp, this.isGroup);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        WebServerIF server = WebServerIF.getInstance(AppContext.getContext());
        LinkedHashMap authParams = server.buildAuthParams();
        Pair pair;
        // Without auth params no request is sent and the code is -1.
        if (authParams == null) {
            pair = new Pair<>(-1, null);
        } else {
            HashMap params = new HashMap<>();
            params.put("chat_target_id", this.chatTargetId);
            boolean useUpdateTimestamp = this.useUpdateTimestamp;
            long timestamp = this.timestamp;
            // Exactly one timestamp key is sent, chosen by the flag; for example, true with 500
            // sends update_timestamp=500.
            if (useUpdateTimestamp) {
                params.put("update_timestamp", String.valueOf(timestamp));
            } else {
                params.put("timestamp", String.valueOf(timestamp));
            }
            params.put("limit", String.valueOf(this.limit));
            // The boolean goes out as "1" or "0".
            params.put("is_group", String.valueOf(this.isGroup ? 1 : 0));
            String requestBody = server.toJson(params);
            JsonObject response = RetrofitUtil.execute("get_notes", RetrofitUtil.createBizApi(false).getNotes(authParams, requestBody));
            int errorCode = JsonHelper.parseErrNo(response);
            // Only error number 0 counts as success.
            if (errorCode == 0) {
                JsonObject body = JsonUtils.getObject(response, "body");
                ArrayList<Note> notes = new ArrayList<>();
                HashSet<String> uids = new HashSet<>();
                JsonArray notesArray = JsonUtils.getArray(body, "get_notes");
                // A missing get_notes array still counts as success and yields an empty list, not
                // null.
                if (notesArray == null) {
                    pair = new Pair<>(errorCode, notes);
                } else {
                    for (int i = 0; i != notesArray.size(); i++) {
                        JsonObject noteJson = JsonUtils.getObjectAt(i, notesArray);
                        Note note = new Note();
                        // Missing fields fall back to -1 for the id, 0 for timestamps and null for
                        // strings; the creator uid is kept in remark.
                        note.id = JsonUtils.getLong(noteJson, "note_id", -1L);
                        note.title = JsonUtils.getString(noteJson, "title", null);
                        note.content = JsonUtils.getString(noteJson, "detail", null);
                        note.remark = JsonUtils.getString(noteJson, "creator_uid", null);
                        note.createTime = JsonUtils.getLong(noteJson, "create_timestamp", 0L);
                        String lastUpdateUid = JsonUtils.getString(noteJson, "last_update_uid", null);
                        note.updateTime = JsonUtils.getLong(noteJson, "last_update_timestamp", 0L);
                        JsonArray historiesArray = JsonUtils.getArray(noteJson, "note_histories");
                        List<JsonElement> histories;
                        // Short-circuit evaluation means asList is called only on a non-null
                        // array.
                        if (historiesArray != null && !(histories = historiesArray.asList()).isEmpty()) {
                            // At most the first two history entries are kept
                            for (int j = 0; j < histories.size() && j < 2; j++) {
                                JsonObject historyJson = JsonUtils.getObjectAt(j, historiesArray);
                                NoteLog log = new NoteLog();
                                log.time = JsonUtils.getLong(historyJson, "timestamp", 0L);
                                String uid = JsonUtils.getString(historyJson, "uid", null);
                                // A null uid is also added, since HashSet accepts null.
                                uids.add(uid);
                                log.operator = new Buddy(uid);
                                // A history timestamp equal to the creation time counts as a
                                // creation (1), and any other as an update (2); with creation 100,
                                // entry 100 gives 1 and entry 250 gives 2.
                                log.action = log.time == note.createTime ? 1 : 2;
                                note.logs.add(log);
                            }
                        } else {
                            // Without histories, build them from the creation and last update data
                            NoteLog log = new NoteLog();
                            log.action = 1;
                            log.time = note.createTime;
                            log.operator = new Buddy(note.remark);
                            note.logs.add(log);
                            // An update log is made only if the note changed after creation, and
                            // index 0 puts it first: creation 100 and update 300 give [update at
                            // 300, create at 100].
                            if (note.updateTime > note.createTime) {
                                NoteLog updateLog = new NoteLog();
                                updateLog.action = 2;
                                updateLog.time = note.updateTime;
                                updateLog.operator = new Buddy(lastUpdateUid);
                                note.logs.add(0, updateLog);
                                uids.add(lastUpdateUid);
                            }
                        }
                        // The creator uid is collected for every note, whichever branch built the
                        // logs.
                        uids.add(note.remark);
                        notes.add(note);
                    }
                    // Replace the placeholder buddies with the loaded ones
                    HashMap<String, Buddy> buddies = server.database.getBuddiesByUids(uids, false);
                    for (Note note : notes) {
                        note.owner = buddies.get(note.remark);
                        for (NoteLog log : note.logs) {
                            // Uids absent from the loaded map keep the placeholder buddy. The
                            // creator above is left null.
                            Buddy operator = buddies.get(log.operator.userId);
                            if (operator != null) {
                                log.operator = operator;
                            }
                        }
                    }
                    pair = new Pair<>(errorCode, notes);
                }
            } else {
                Logger2.e("WeldaBexWebServerIF", "getNotes error: " + errorCode);
                // Unlike the empty-array case, a server error yields a null list.
                pair = new Pair<>(errorCode, null);
            }
        }
        return pair;
    }
}

/*
 * Coroutine body that fetches one page of chat history limited to a single filter uid. It returns
 * the error number and the parsed messages as a Pair2. It builds the auth and query parameters,
 * runs get_chat_history through RetrofitUtil, and parses each chat_record into a ChatMessage3.
 * Records that fail to parse, and "i" records while those are hidden, are dropped. The result is
 * returned directly from invokeSuspend, never COROUTINE_SUSPENDED, so the whole request runs
 * within this call.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.google.gson.JsonObject;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

public final class FilteredEarlierMsgLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Sent as end_index; the records come back in ascending order because asc is fixed at 1.
     */
    public final long endIndex;
    public final int limit;
    public final String chatTarget;
    public final String filterUid;

    public FilteredEarlierMsgLoader(long j, Continuation continuation2, String str, String str2) {
        super(2, continuation2);
        this.endIndex = j;
        // The limit is fixed at 20 for every instance, so the limit > 0 check below always adds
        // it.
        this.limit = 20;
        this.chatTarget = str;
        this.filterUid = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        String str = this.filterUid;
        return new FilteredEarlierMsgLoader(this.endIndex, continuation2, this.chatTarget, str);
    }

    @Override // unnamed.BiFunction
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each call creates a new copy and runs it straight away with Unit as the resumed value.
        return ((FilteredEarlierMsgLoader) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Pair pair;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        WebServerIF serverApi = WebServerIF.getInstance3();
        LinkedHashMap authParams = serverApi.buildAuthParams();
        // Missing auth params or an empty filterUid skip the request and give (-1, null). Callers
        // then see a null list here, not an empty one.
        if (authParams == null || TextUtils.isEmpty(this.filterUid)) {
            pair = new Pair(-1, null);
        } else {
            HashMap<String, String> map = new HashMap<>();
            if (this.limit > 0) {
                map.put("limit", String.valueOf(this.limit));
            }
            map.put("end_index", String.valueOf(this.endIndex));
            map.put("asc", "1");
            // chat_target is sent only when it is non-empty, while filter_uid is always present
            // past the check above.
            if (!TextUtils.isEmpty(this.chatTarget)) {
                map.put("chat_target", this.chatTarget);
            }
            map.put("filter_uid", this.filterUid);
            JsonObject response = RetrofitUtil.execute("get_chat_history", RetrofitUtil.createBizApi(false).getChatHistory(authParams, map));
            ArrayList arrayList = new ArrayList();
            int errNo = JsonHelper.parseErrNo(response);
            // The list stays empty unless the response is non-null and errNo is 0, so a server
            // error returns (errNo, empty list).
            if (response != null && errNo == 0) {
                JsonArray records = JsonUtils.getArray(JsonHelper.getBodyObject(response, "get_chat_history"), "chat_record");
                if (records != null) {
                    java.util.List<JsonElement> arrayList2 = records.asList();
                    if (arrayList2.size() > 0) {
                        int i = 0;
                        while (i < arrayList2.size()) {
                            JsonObject objectAt = JsonUtils.getObjectAt(i, records);
                            ChatMessage3 chatMessage3 = new ChatMessage3();
                            // The uid from the auth params is passed to parseMessageRecord for
                            // every record.
                            String str = (String) authParams.get("uid");
                            chatMessage3.checked = true;
                            // "i" messages are kept only while quit-temp-group messages are not hidden
                            if (JsonHelper.parseMessageRecord(serverApi.context, objectAt, chatMessage3, str, true, null) && (!"i".equals(chatMessage3.messageType) || ("i".equals(chatMessage3.messageType) && !AppPreferences.isHideQuitTempGroupMsg()))) {
                                arrayList.add(chatMessage3);
                            }
                            i++;
                        }
                        // The log runs only when the record array is non-empty, and it reports the
                        // kept count after filtering.
                        Logger2.log("WeldaBexWebServerIF", "#getFilteredEarlierMessage, message's size " + arrayList.size());
                    }
                }
            }
            pair = new Pair(Integer.valueOf(errNo), arrayList);
        }
        // Converts the platform Pair into Pair2, so both branches reach the caller in the same
        // type.
        return new Pair2<>(pair.first, pair.second);
    }
}

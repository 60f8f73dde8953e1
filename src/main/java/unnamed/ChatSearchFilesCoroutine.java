/*
 * Kotlin coroutine body that sends one file-search request for a chat and turns the JSON reply
 * into a list of WRemoteFile objects. A caller starts it through invoke, which calls create to
 * build a fresh instance with the captured chatId, keyword and folder, then runs invokeSuspend.
 * invokeSuspend never suspends: it returns the list directly, or null when no auth parameters are
 * available or the reply carries a nonzero error number, which is logged.
 */
package unnamed;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.JsonHelper;
import org.weldabex.api.WRemoteFile;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListModel$searchFiles$2", f = "ChatRemoteFileListModel.kt", l = {}, m = "invokeSuspend")
public final class ChatSearchFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String keyword;
    public final long chatId;
    // Fixed page size sent with every request; create does not pass it on, so each new instance
    // takes this initializer value again.
    public final int pageSize = 20;
    public final String folder;

    public ChatSearchFilesCoroutine(long j, Continuation hv, String str, String str2) {
        super(2, hv);
        this.keyword = str;
        this.chatId = j;
        this.folder = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatSearchFilesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation hv) {
        return new ChatSearchFilesCoroutine(this.chatId, hv, this.keyword, this.folder);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ArrayList arrayList;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any request is made.
        ResultKt.throwOnFailure(obj);
        LinkedHashMap commonParams = WebServerIF.getInstance3().buildAuthParams();
        // A null map means no request is sent and null is returned, which callers can tell apart
        // from an empty list meaning a successful search with no matches.
        if (commonParams != null) {
            JsonObject execute = RetrofitUtil.execute("search_files", RetrofitUtil.createBizApi(false).searchFiles(commonParams, this.keyword, this.chatId, this.pageSize, this.folder));
            arrayList = new ArrayList();
            int parseErrNo = JsonHelper.parseErrNo(execute);
            // Only error number 0 counts as success; every other value takes the logging branch
            // and yields null.
            if (parseErrNo == 0) {
                JsonArray bodyArray = JsonHelper.getBodyArray(execute, "search_files");
                int i = 0;
                // Walks the body array by index, so an empty array gives an empty list rather than
                // null.
                while (i != bodyArray.size()) {
                    WRemoteFile wRemoteFile = new WRemoteFile();
                    JsonObject jsonObjectAt = JsonUtils.getJsonObjectAt(i, bodyArray);
                    wRemoteFile.flagged = false;
                    wRemoteFile.mode = "";
                    wRemoteFile.setExtension(JsonUtils.getString(jsonObjectAt, "", ""));
                    wRemoteFile.folderId = JsonUtils.getLong(jsonObjectAt, "mid", -1L);
                    wRemoteFile.ownerId = JsonUtils.getLong(jsonObjectAt, "", -1L);
                    wRemoteFile.sharedUrl = JsonUtils.getString(jsonObjectAt, "from_uid", null);
                    // True only when file_create_timestamp is present and positive; a missing key
                    // reads as 0 and gives false.
                    wRemoteFile.useStoredSize = JsonUtils.getLong(jsonObjectAt, "file_create_timestamp", 0L) > 0L;
                    wRemoteFile.savedAt = JsonUtils.getLong(jsonObjectAt, "timestamp", 0L);
                    // A missing update_timestamp reads as -1, unlike timestamp and
                    // file_expiration_timestamp, which default to 0.
                    wRemoteFile.updateTime = JsonUtils.getLong(jsonObjectAt, "update_timestamp", -1L);
                    wRemoteFile.fileId = JsonUtils.getString(jsonObjectAt, "file_path", null);
                    wRemoteFile.sharedName = JsonUtils.getString(jsonObjectAt, "file_name", null);
                    wRemoteFile.sharedId = JsonUtils.getLong(jsonObjectAt, "file_size", 0L);
                    wRemoteFile.expireTime = JsonUtils.getLong(jsonObjectAt, "file_expiration_timestamp", 0L);
                    arrayList.add(wRemoteFile);
                    i++;
                }
            } else {
                Logger2.error("WeldaBexWebServerIF", "searchFiles error: " + parseErrNo);
                arrayList = null;
            }
            return arrayList;
        }
        arrayList = null;
        return arrayList;
    }
}

package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.JsonHelper;
import org.weldabex.api.WRemoteFile;
import org.weldabex.api.WebServerIF;

@qB(c = "org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListModel$searchFiles$2", f = "ChatRemoteFileListModel.kt", l = {}, m = "invokeSuspend")
public final class ChatSearchFilesCoroutine extends CV0 implements wU {
    public final String keyword;
    public final long chatId;
    public final int pageSize = 20;
    public final String folder;

    public ChatSearchFilesCoroutine(long j, Hv hv, String str, String str2) {
        super(2, hv);
        this.keyword = str;
        this.chatId = j;
        this.folder = str2;
    }

    @Override
    public final Object r(Object obj, Object obj2) {
        return ((ChatSearchFilesCoroutine) s((Hv) obj2, (Lw) obj)).u(g41.a);
    }

    @Override
    public final Hv s(Hv hv, Object obj) {
        return new ChatSearchFilesCoroutine(this.chatId, hv, this.keyword, this.folder);
    }

    @Override
    public final Object u(Object obj) {
        ArrayList arrayList;
        Mw coroutineSingletons = Mw.COROUTINE_SUSPENDED;
        NF0.b(obj);
        LinkedHashMap commonParams = WebServerIF.getInstance3().buildAuthParams();
        if (commonParams != null) {
            String str = this.keyword;
            long j = this.chatId;
            JsonObject execute = RetrofitUtil.execute("search_files", RetrofitUtil.createBizApi(false).searchFiles(commonParams, str, j, this.pageSize, this.folder));
            arrayList = new ArrayList();
            int parseErrNo = JsonHelper.parseErrNo(execute);
            if (parseErrNo == 0) {
                JsonArray bodyArray = JsonHelper.getBodyArray(execute, "search_files");
                int i = 0;
                while (i != bodyArray.size()) {
                    WRemoteFile wRemoteFile = new WRemoteFile();
                    JsonObject jsonObjectAt = JsonUtils.getJsonObjectAt(i, bodyArray);
                    wRemoteFile.flagged = false;
                    wRemoteFile.mode = "";
                    wRemoteFile.setExtension(JsonUtils.getString(jsonObjectAt, "", ""));
                    wRemoteFile.folderId = JsonUtils.getLong(jsonObjectAt, "mid", -1L);
                    wRemoteFile.ownerId = JsonUtils.getLong(jsonObjectAt, "", -1L);
                    wRemoteFile.sharedUrl = JsonUtils.getString(jsonObjectAt, "from_uid", null);
                    wRemoteFile.useStoredSize = JsonUtils.getLong(jsonObjectAt, "file_create_timestamp", 0L) > 0L;
                    wRemoteFile.savedAt = JsonUtils.getLong(jsonObjectAt, "timestamp", 0L);
                    wRemoteFile.updateTime = JsonUtils.getLong(jsonObjectAt, "update_timestamp", -1L);
                    wRemoteFile.fileId = JsonUtils.getString(jsonObjectAt, "file_path", null);
                    wRemoteFile.sharedName = JsonUtils.getString(jsonObjectAt, "file_name", null);
                    wRemoteFile.sharedId = JsonUtils.getLong(jsonObjectAt, "file_size", 0L);
                    wRemoteFile.expireTime = JsonUtils.getLong(jsonObjectAt, "file_expiration_timestamp", 0L);
                    arrayList.add(wRemoteFile);
                    i++;
                }
            } else {
                Observables.logError(parseErrNo, "searchFiles error: ", "WeldaBexWebServerIF");
                arrayList = null;
            }
            return arrayList;
        }
        arrayList = null;
        return arrayList;
    }
}

/*
 * Coroutine body that fetches one page of cloud files for a user and turns the JSON response into
 * WRemoteFile objects. invoke builds a fresh copy through create and runs invokeSuspend. That
 * method builds auth params, calls get_cloud_file_list with the stored MESSAGE, sort flag,
 * sinceTime and page size, and parses the body array. The result is null when no auth params are
 * available or the server returns a nonzero error number. Otherwise it is a list, which is empty
 * when the array is.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.JsonHelper;
import org.weldabex.api.WRemoteFile;
import org.weldabex.api.WebServerIF;

@DebugMetadata(
   c = "org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListModel$getWpsFiles$2",
   f = "ChatRemoteFileListModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class GetWpsFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String MESSAGE;
   public final boolean sortDesc;
   public final long sinceTime;
   public final int pageSize;
   public final String userId_1;

   public GetWpsFilesCoroutine(String message, boolean sortDesc, long sinceTime, String userId, Continuation completion) {
      super(2, completion);
      this.MESSAGE = message;
      this.sortDesc = sortDesc;
      this.sinceTime = sinceTime;
      // The constructor fixes pageSize at 20, so copies made by create keep it without passing it
      // along.
      this.pageSize = 20;
      this.userId_1 = userId;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      // Each invoke runs on a new instance from create, so the stored arguments are reused but
      // never changed.
      return ((GetWpsFilesCoroutine) this.create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      boolean sortDesc = this.sortDesc;
      long sinceTime = this.sinceTime;
      return new GetWpsFilesCoroutine(this.MESSAGE, sortDesc, sinceTime, this.userId_1, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      LinkedHashMap params = WebServerIF.getInstance().buildAuthParams();
      ArrayList files = null;
      if (params != null) {
         int index = 0;
         ApiService api = RetrofitUtil.createBizApi(false);
         long sinceTime = this.sinceTime;
         int pageSize = this.pageSize;
         // sortDesc goes to the server as 1 for true and 0 for false.
         JsonObject response = RetrofitUtil.execute("get_cloud_file_list", api.getCloudFileList(params, this.userId_1, this.sortDesc ? 1 : 0, this.MESSAGE, sinceTime, pageSize));
         int errNo = JsonHelper.parseErrNo(response);
         ArrayList parsed = new ArrayList<>();
         // Only an error number of 0 is parsed; any other value is logged and leaves files null.
         if (errNo == 0) {
            JsonArray array = JsonHelper.getBodyArray(response, "get_cloud_file_list");
            // Each array element becomes a WRemoteFile with flagged set and mode "wcf", and its
            // other fields are copied from the item by key name.
            for (; index != array.size(); index++) {
               WRemoteFile file = new WRemoteFile();
               JsonObject item = JsonUtils.getObjectAt(index, array);
               file.flagged = true;
               file.mode = "wcf";
               file.setExtension(JsonUtils.getString(item, "file_extension", ""));
               file.folderId = JsonUtils.getLong(item, "mid", -1L);
               file.sharedUrl = JsonUtils.getString(item, "from_uid", null);
               // The server's create_timestamp is multiplied by 1000 before it is stored, e.g.
               // 1700 becomes 1700000, while a value of 0 stays 0.
               file.savedAt = JsonUtils.getLong(item, "create_timestamp", 0L) * 1000L;
               file.version = JsonUtils.getLong(item, "cloud_file_id", 0L);
               file.fileId = JsonUtils.getString(item, "file_id", null);
               file.sharedName = JsonUtils.getString(item, "file_name", null);
               file.checksum = JsonUtils.getString(item, "file_origin_name", null);
               file.sharedId = JsonUtils.getLong(item, "file_size", 0L);
               file.updateTime = JsonUtils.getLong(item, "update_timestamp", -1L);
               parsed.add(file);
            }
            files = parsed;
         } else {
            Logger2.error("WeldaBexWebServerIF", "getWpsFiles error: " + errNo);
         }
      }
      return files;
   }
}

/*
 * Data access for remote cloud files and their buddies, with each call running on the IO
 * dispatcher. searchWpsFiles asks the server for at most 20 files of a chat after a cloud file id
 * and maps each JSON item to a WRemoteFile. fetchBuddiesByUid reads buddies from the local
 * database.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.JsonHelper
import org.weldabex.api.WRemoteFile
import org.weldabex.api.WebServerIF

class RemoteFileRepository {

    suspend fun fetchBuddiesByUid(uids: HashSet<String?>): HashMap<String, Buddy> = withContext(Dispatchers.IO) {
        // Null uids are dropped before the lookup.
        ChatDatabase.getInstance(AppContext.getContext()).fetchBuddies(HashSet(uids.filterNotNull()), false)
    }

    suspend fun searchWpsFiles(targetId: String, isGroup: Boolean, sinceFileId: Long, keywords: String): ArrayList<WRemoteFile>? = withContext(Dispatchers.IO) {
        // Without auth params no request is sent and null is returned, the same as for a server
        // error.
        val params = WebServerIF.getInstance().buildAuthParams() ?: return@withContext null
        val response = RetrofitUtil.execute(
            "get_cloud_file_list",
            RetrofitUtil.createBizApi(false).getCloudFileList(params, keywords, if (isGroup) 1 else 0, targetId, sinceFileId, 20)
        )
        val errNo = JsonHelper.parseErrNo(response)
        // Any nonzero errNo is logged and gives null, which RefreshFilesTask turns into error -1.
        if (errNo != 0) {
            Logger2.error("WeldaBexWebServerIF", "getWpsFiles error: $errNo")
            return@withContext null
        }
        val files = ArrayList<WRemoteFile>()
        val array = JsonHelper.getBodyArray(response, "get_cloud_file_list")
        for (index in 0 until array.size()) {
            val item = JsonUtils.getObjectAt(index, array)
            val file = WRemoteFile()
            file.flagged = true
            file.mode = "wcf"
            file.setExtension(JsonUtils.getString(item, "file_extension", ""))
            file.folderId = JsonUtils.getLong(item, "mid", -1L)
            file.sharedUrl = JsonUtils.getString(item, "from_uid", null)
            // The server time is in seconds, so multiplying by 1000 gives milliseconds.
            file.savedAt = JsonUtils.getLong(item, "create_timestamp", 0L) * 1000L
            // version holds cloud_file_id, the cursor RefreshFilesTask sends back as sinceFileId
            // for the next page.
            file.version = JsonUtils.getLong(item, "cloud_file_id", 0L)
            file.fileId = JsonUtils.getString(item, "file_id", null)
            file.sharedName = JsonUtils.getString(item, "file_name", null)
            file.checksum = JsonUtils.getString(item, "file_origin_name", null)
            file.sharedId = JsonUtils.getLong(item, "file_size", 0L)
            file.updateTime = JsonUtils.getLong(item, "update_timestamp", -1L)
            files.add(file)
        }
        files
    }
}

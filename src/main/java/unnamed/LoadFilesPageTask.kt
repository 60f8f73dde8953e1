/*
 * Loads one page of the remote file history and posts it, with a has-more flag, to the view model.
 * run chooses between a first load and a continuation, fetchPage makes the request on the IO
 * dispatcher and turns the response into WRemoteFile objects, and run appends them to what is
 * already shown.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.JsonHelper
import org.weldabex.api.WRemoteFile
import org.weldabex.api.WebServerIF

class LoadFilesPageTask(
    private val loadMore: Boolean,
    private val viewModel: RemoteFileViewModel,
    private val filter: Int
) {
    suspend fun run() {
        // A continuation builds on the list already posted, with nulls dropped; a first load
        // starts empty and so replaces it.
        val shown = if (loadMore) viewModel.filesLive.value?.first.orEmpty().filterNotNull() else emptyList()
        if (!loadMore) {
            viewModel.loadingLive.postValue(true)
        }
        // The last shown file's savedAt is the cursor; 0 asks for the first page.
        val before = if (shown.isEmpty()) 0L else shown.last().savedAt
        val page = withContext(Dispatchers.IO) { fetchPage(before) }
        if (page == null) {
            viewModel.errorLive.postValue(-1)
            return
        }
        viewModel.attachBuddies(page)
        // A full page of 20 means more may follow: 20 rows give true, 7 give false and end the
        // paging.
        viewModel.filesLive.postValue(Pair(shown + page, page.size >= 20))
    }

    private fun fetchPage(before: Long): List<WRemoteFile>? {
        // Without auth params no request is made, and run reports an error.
        val params = WebServerIF.getInstance().buildAuthParams() ?: return null
        val response = RetrofitUtil.execute(
            "get_files_history",
            RetrofitUtil.createBizApi(false).getFilesHistory(
                params, viewModel.currentDirectory.orEmpty(), before, 20, filter.toString(), "desc"
            )
        )
        val errNo = JsonHelper.parseErrNo(response)
        if (errNo != 0) {
            Logger2.error("WeldaBexWebServerIF", "getFilesHistory error: $errNo")
            return null
        }
        val files = ArrayList<WRemoteFile>()
        val array = JsonHelper.getBodyArray(response, "get_files_history")
        for (index in 0 until array.size()) {
            val item = JsonUtils.getJsonObjectAt(index, array)
            val file = WRemoteFile()
            file.flagged = false
            file.mode = ""
            file.folderId = JsonUtils.getLong(item, "mid", -1L)
            file.sharedUrl = JsonUtils.getString(item, "from_uid", null)
            file.savedAt = JsonUtils.getLong(item, "timestamp", 0L)
            file.updateTime = JsonUtils.getLong(item, "update_timestamp", -1L)
            file.fileId = JsonUtils.getString(item, "file_path", null)
            file.sharedName = JsonUtils.getString(item, "file_name", null)
            file.setExtension(FileUtils.getExtension(file.sharedName.orEmpty()))
            file.sharedId = JsonUtils.getLong(item, "file_size", 0L)
            file.expireTime = JsonUtils.getLong(item, "file_expiration_timestamp", 0L)
            files.add(file)
        }
        return files
    }
}

/*
 * Downloads a requested file in the background to its cache path, then clears the adapter's
 * in-progress mark and hands the path to the callback.
 */
package org.garrorio.wowtalkbiz.sms

import org.weldabex.api.S3FileUtils
import unnamed.AsyncTaskBase
import unnamed.FileUtils
import unnamed.ImageLoadRequest
import unnamed.LogHelper

internal class DownloadFileTask(private val request: ImageLoadRequest, private val adapter: MessageDetailAdapter, private val callback: ImageLoadRequest.Transformer?) : AsyncTaskBase<Void, Void, Void>() {

    private val filePath = FileUtils.buildFilePath(request.cacheType, true, request.fileId, request.fileSuffix)

    /**
     * Timeline cache files come from "momentfile/"; every other cache type uses "task/".
     */
    private val remoteDir: String =
        if (FileUtils.CacheType.TIMELINE == request.cacheType)
            "momentfile/"
        else
            "task/"

    override fun doInBackground(vararg params: Void): Void? {
        LogHelper.appendAndLog(StringBuilder("down file path:"), filePath, "MessageDetailAdapter")
        S3FileUtils.downloadFile(request.fileId, remoteDir,
            MediaDownloadListener(this), 0, filePath, null)
        return null
    }

    /**
     * Starts false; onDownloaded runs only if it is true when the task finishes.
     */
    @JvmField var success = false

    override fun onPostExecute(result: Void?) {
        // Removed whatever the outcome, so the id is not left marked as downloading.
        adapter.downloadingFileIds.remove(request.fileId)
        if (success && null != callback) {
            callback.onDownloaded(filePath)
        }
    }

}

/*
 * Downloads one timeline or task image from S3 into the local cache on a background thread. Then,
 * on the main thread, it frees its slot in the adapter's download queue, shows the image rounded
 * if a chunk arrived, and starts the adapter's next download.
 */
package unnamed

import org.weldabex.api.FileTransferListener
import org.weldabex.api.S3FileUtils
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.wow.WowNoticesAdapter

class FileDownloadTask(val request: ImageLoadRequest, val adapter: WowNoticesAdapter) : AsyncTaskBase<Void, Void, Void>(), FileTransferListener {
    val filePath: String = FileUtils.buildFilePath(request.cacheType, true, request.fileId, request.fileSuffix)
    var success = false

    override fun doInBackground(vararg params: Void): Void? {
        // Every cache type other than TIMELINE downloads from the task folder.
        val remoteDir = if (FileUtils.CacheType.TIMELINE == request.cacheType) "momentfile/" else "task/"
        S3FileUtils.downloadFile(request.fileId, remoteDir, this, 0, filePath, null)
        return null
    }

    override fun onProgress(requestCode: Int, strErrorCode: Int, progress: Double) {
    }

    override fun onData(requestCode: Int, data: ByteArray?) {
        // success ends true only if the last callback was a chunk; an onData call after chunks
        // turns it back to false.
        success = false
    }

    override fun onChunk(requestCode: Int, data: ByteArray?, progress: Double) {
        success = true
    }

    override fun onPostExecute(result: Void?) {
        // The slot is freed whether or not the download worked, so a failure never stalls the
        // queue.
        adapter.activeDownloads--
        adapter.runningDownloads.remove(request)
        if (success) {
            GlideImageLoader.loadRoundedImage(request.context, request.glideRequests, request.imageView, filePath, R.drawable.icon_40_image_placeholder)
        }
        adapter.startNextDownload()
    }
}

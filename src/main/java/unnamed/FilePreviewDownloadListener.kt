/*
 * When the preview web view starts a download, hands it to the system DownloadManager to save it
 * in the public Downloads folder. The file name is guessed from the URL, content disposition and
 * MIME type, and the returned id is recorded on the activity.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.DownloadListener
import android.webkit.URLUtil
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity

class FilePreviewDownloadListener(private val activity: FilePreviewActivity) : DownloadListener {
    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType(mimetype)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns at once; DownloadManager queries and completion broadcasts identify the
        // download by this id.
        activity.downloadId = manager.enqueue(request)
        Logger2.info("FilePreviewActivity", "wps file download, #onDownloadStart, downloadId ${activity.downloadId}")
    }
}

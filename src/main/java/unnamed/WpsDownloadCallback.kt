/*
 * Starts a file download through the system DownloadManager when the permission check reports a
 * grant, and does nothing when it is denied. It first finds a file name not yet taken in the
 * download folder. It then builds a request that allows mobile or Wi-Fi, shows a completion
 * notification and permits media scanning. Finally it enqueues the request and stores the returned
 * id on the activity.
 */
package unnamed

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import java.io.File
import java.net.URLEncoder
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity

class WpsDownloadCallback(
    private val activity: FilePreviewActivity,
    private val fileName: String,
    private val url: String,
    private val mimeType: String
) : PermissionHelper.PermissionCallback {
    override fun onResult(hasPermission: Boolean) {
        if (hasPermission) {
            val viewModel = activity.viewModel
            val baseName = FileUtils.getNameWithoutExtension(fileName)
            val extension = FileUtils.getExtension(fileName)
            val downloadDir = File(Environment.getExternalStorageDirectory(), FileUtils.WELDABEX_DOWNLOAD_DIR)
            // Appends "-1", "-2", ... until the name is not taken yet
            var name = fileName
            // Existence is checked on the URL-encoded name, the same encoding used for the
            // destination path below.
            if (File(downloadDir, URLEncoder.encode(name, "UTF-8")).exists()) {
                var index = 1
                do {
                    // Example: with report.pdf and report-1.pdf both present, the loop tries
                    // report-1.pdf first and then settles on report-2.pdf.
                    name = "$baseName-$index.$extension"
                    index++
                } while (File(downloadDir, URLEncoder.encode(name, "UTF-8")).exists())
            }
            Logger2.i(ChatFileViewModel.TAG, "#generateWpsDownloadFileName, $name")
            val request = DownloadManager.Request(Uri.parse(url))
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            request.setAllowedOverRoaming(true)
            request.setMimeType(mimeType)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setTitle(name)
            request.setVisibleInDownloadsUi(true)
            request.allowScanningByMediaScanner()
            // The name is URL-encoded, so "my file.pdf" is saved as "my+file.pdf" under
            // Downloads/WeldaBex.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "WeldaBex/" + URLEncoder.encode(name, "UTF-8")
            )
            // This string literal is the value of Context.DOWNLOAD_SERVICE.
            val downloadManager = viewModel.getApplication<android.app.Application>().getSystemService("download") as DownloadManager
            // enqueue returns an id at once while the system service carries out the transfer.
            val downloadId = downloadManager.enqueue(request)
            Logger2.i(
                ChatFileViewModel.TAG,
                "#downloadWpsCloudFile, via system download manager, downloadId $downloadId"
            )
            activity.downloadId = downloadId
        }
    }
}

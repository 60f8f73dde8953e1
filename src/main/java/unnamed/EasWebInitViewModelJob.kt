/*
 * Collects the view model's download events and opens each downloaded file through an app chooser.
 */
package unnamed

import android.content.Intent
import android.webkit.MimeTypeMap
import java.io.File
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity

suspend fun openDownloadedFiles(activity: EasWebActivity) {
    activity.mViewModel.events.collect { (_, key, path) ->
        activity.pendingItems.remove(key)
        if (path == null) {
            ToastUtils.showFailureToast(activity, R.string.eas_url_get_failure)
            return@collect
        }
        val file = File(path)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(FileUtils.getFileUri(activity, file), type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, file.name))
    }
}

/*
 * Builds ACTION_VIEW intents that open local files in other apps, typing each by its file name's
 * extension and granting read access to its URI. getWpsOpenIntent pins that intent to one fixed
 * viewer activity. isNotBlocked rejects only the package name "android".
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

object FileOpenIntents {
    private const val WPS_PACKAGE = "jp.kingsoft.officeview"
    private const val WPS_ACTIVITY = "cn.wps.moffice.documentmanager.PreStartActivity2"

    // The app's own lookup: its table, then the library's (a video gets video/...); a name without an extension any type.
    private fun mimeTypeOf(name: String?): String = FileUtils.getMimetype2(name ?: "").ifEmpty { "*/*" }

    @JvmStatic
    fun buildViewIntent(uri: Uri, fileName: String?): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, mimeTypeOf(fileName))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    @JvmStatic
    fun getOpenFileIntent(context: Context, path: String): Intent {
        val file = File(path)
        // FileUtils.getFileUri turns the path into the intent's URI, while the type comes from the
        // file's name alone.
        return buildViewIntent(FileUtils.getFileUri(context, file), file.name)
    }

    @JvmStatic
    fun getWpsOpenIntent(context: Context, path: String): Intent {
        val intent = getOpenFileIntent(context, path)
        // setClassName makes the intent explicit, so startActivity throws
        // ActivityNotFoundException when that app is not installed.
        intent.setClassName(WPS_PACKAGE, WPS_ACTIVITY)
        return intent
    }

    @JvmStatic
    fun isNotBlocked(packageName: String?): Boolean = packageName != "android"
}

/*
 * Gets a URL for an EAS item from the server and downloads a URL into the transfer cache
 * directory.
 */
package unnamed

import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.weldabex.api.WebServerIF

class EasRepository {

    suspend fun fetchEasUrl(easId: Long, easType: String): Pair<Int, String?> {
        // Missing auth parameters give (-1, null) without a request; url is null when the body
        // lacks get_eas_url.
        val params = WebServerIF.getInstance().buildAuthParams() ?: return Pair(-1, null)
        val result = RetrofitUtil.createBizApi(true).getEasUrl(params, easType, easId)
        return Pair(result.errno, result.getBodyItem("get_eas_url")?.url)
    }

    fun download(url: String, fileName: String): String? {
        val file = File(FileUtils.getTransferFileCacheDir(), fileName)
        file.parentFile?.mkdirs()
        // This is a blocking call, so run it off the main thread; a failed or bodiless response
        // returns null, while network errors are thrown.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) {
                return null
            }
            file.outputStream().use { body.byteStream().copyTo(it) }
        }
        return file.absolutePath
    }
}

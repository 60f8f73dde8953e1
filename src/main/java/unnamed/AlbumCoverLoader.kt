/*
 * Background loader for an album's cover in the message list. It fetches the album info, builds a
 * WFile from the first photo, and posts it to the main thread, where the adapter updates the file
 * for that album. Without auth params it does nothing. A server error only logs a warning with the
 * album id and requestTime, and nothing is updated.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import org.weldabex.api.JsonHelper
import org.weldabex.api.WFile
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter

class AlbumCoverLoader(
    private val adapter: MessageDetailAdapter,
    private val albumId: Long,
    private val coverView: ImageView,
    private val requestTime: Long
) : Runnable {

    override fun run() {
        val params = WebServerIF.getInstance(AppContext.getContext()).buildAuthParams() ?: return
        val response = RetrofitUtil.execute("get_album_info", RetrofitUtil.createBizApi(false).getAlbumInfo(params, albumId))
        if (JsonHelper.parseErrNo(response) != 0) {
            Logger2.warn("AlbumCoverLoader", "#run, album $albumId at $requestTime not loaded")
            return
        }
        val body = JsonHelper.getBodyObject(response, "get_album_info")
        val photos = JsonUtils.getArray(body, "photo")
        var cover: WFile? = null
        // With no photos the cover stays null, and null is still passed to updateFile.
        if (photos != null && !photos.isEmpty) {
            val photo = JsonUtils.getObject(0, photos)
            cover = WFile().apply {
                fileId = JsonUtils.getString(photo, "s3_photo_name", null)
                thumbFileId = JsonUtils.getString(photo, "s3_thumbnail_name", null)
                title = JsonUtils.getString(photo, "original_photo_name", null)
                // A missing photo_ext becomes an empty extension.
                setExtension(JsonUtils.getString(photo, "photo_ext", ""))
            }
        }
        // The adapter is touched only on the main looper, because run executes off it.
        Handler(Looper.getMainLooper()).post {
            // Results arriving after the screen started finishing are dropped instead of updating
            // a closing activity.
            if (!adapter.activity.isFinishing) {
                adapter.updateFile(albumId, cover)
            }
        }
    }
}

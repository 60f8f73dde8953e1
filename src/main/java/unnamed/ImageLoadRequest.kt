/*
 * Carries what one image load needs: the Glide manager, cache type, file id, suffix and target
 * view.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.RequestManager

class ImageLoadRequest(
    val context: Context,
    val glideRequests: RequestManager,
    val cacheType: FileUtils.CacheType,
    val fileId: String,
    val fileSuffix: String,
    val imageView: ImageView
) {
    /**
     * Receives the local path of the downloaded file.
     */
    interface Transformer {
        fun onDownloaded(path: String)
    }
}

/*
 * Tells the server a group's new photo after its files are uploaded, then reports the outcome to
 * the callback. The update_group_photo request is executed directly on the calling thread.
 */
package unnamed

import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF

class GroupAvatarSuccessTask(
    private val groupId: String,
    private val thumbPath: String,
    private val filePath: String,
    private val fileKey: String?,
    private val thumbKey: String?,
    private val callback: UploadResultCallback2
) : Runnable {
    override fun run() {
        val headers = WebServerIF.getInstance3().buildAuthParams()
        // Without auth params no request is made, and -1 counts as failure.
        val errno = if (headers == null) {
            -1
        } else {
            JsonHelper.parseErrNo(
                RetrofitUtil.execute(
                    "update_group_photo",
                    RetrofitUtil.createBizApi(false).updateGroupPhoto(
                        headers, groupId, fileKey.orEmpty(), thumbKey.orEmpty(), FileUtils.getExtension(filePath)
                    )
                )
            )
        }
        // Exactly one of onFinished or onFailed is called per run. Failures are logged with their
        // errno first.
        if (errno == 0) {
            callback.onFinished()
        } else {
            Logger2.error("ChattingViewModel", "#updateGroupAvatar, update_group_photo errno $errno")
            callback.onFailed()
        }
    }
}

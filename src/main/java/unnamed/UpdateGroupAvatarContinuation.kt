/*
 * Starts a group-avatar upload after two gates: a network check and the isTempGroupSettings flag.
 * A failed gate deletes both cached files, calls onFailed, clears the loading flag and posts a
 * toast. Otherwise both files are uploaded under the same prefix, and AvatarUploadCallback handles
 * the result.
 */
package unnamed

import org.weldabex.api.S3FileUtils
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun ChattingViewModel.updateGroupAvatar(
    thumbPath: String,
    filePath: String,
    callback: UploadResultCallback2
) {
    val context = applicationContext
    if (!NetworkUtils.isNetworkConnected(context)) {
        FileUtils.deleteCacheFile(thumbPath)
        FileUtils.deleteCacheFile(filePath)
        callback.onFailed()
        loadingState.value = false
        toastMessage.value = context.getString(R.string.network_no_connect)
        return
    }
    // groupChatRoom must be set here, or the !! throws.
    val groupId = groupChatRoom!!.groupID
    ChattingModel.getServerOnOffSet()
    val tempGroupSettings = isTempGroupSettings
    if (!tempGroupSettings) {
        FileUtils.deleteCacheFile(thumbPath)
        FileUtils.deleteCacheFile(filePath)
        callback.onFailed()
        loadingState.value = false
        toastMessage.value = context.getString(R.string.operation_no_permission)
    } else {
        S3FileUtils.uploadThumbAndFile(
            "multimedia/", filePath, true, "multimedia/", thumbPath,
            AvatarUploadCallback(groupId, thumbPath, filePath, callback)
        )
    }
}

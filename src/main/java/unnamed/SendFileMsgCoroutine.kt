/*
 * Checks whether a picked file may be sent and, if so, sends it as a chat message; each rejection
 * posts a toast and returns. Permission is checked first, then that a path is present, that the
 * file exists and that its size is not zero. Copied cache files are deleted when rejected for
 * permission or emptiness.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import java.io.File
import org.weldabex.MediaPath
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun sendFileMsg(viewModel: ChattingViewModel, path: MediaPath?, uri: String) {
    val context: Context = viewModel.applicationContext
    if (viewModel.isBlockedByPrivacy() || !AppPreferences.isSendFileOn()) {
        viewModel.toastMessage.postValue(context.getString(R.string.operation_no_permission))
        // A copied file is deleted on rejection so it doesn't stay in the cache.
        if (path != null && path.fromCopy && !TextUtils.isEmpty(path.path)) {
            FileUtils.deleteCacheFile(path.path)
            Logger2.info("ChattingViewModel", "#sendFileMsg, no permission, delete the copied file")
        }
        return
    }
    if (path != null && !TextUtils.isEmpty(path.path)) {
        Logger2.debug("ChattingViewModel", "#sendFileMsg, filePath is " + path)
        val file: File = File(path.path)
        if (!file.exists()) {
            viewModel.toastMessage.postValue(context.getString(R.string.msg_transfer_file_not_exist))
            Logger2.warn("ChattingViewModel", "file is not exists, the path is " + path + ", uri " + uri)
            return
        }
        // A zero-length file is rejected, and unlike the missing-file case a copied one is also
        // deleted.
        if (file.length() == 0L) {
            viewModel.toastMessage.postValue(context.getString(R.string.msg_transfer_size_zero))
            if (path.fromCopy) {
                FileUtils.deleteCacheFile(path.path)
                Logger2.info("ChattingViewModel", "#sendFileMsg, empty file, delete the copied file")
            }
            return
        }
        // The flag passed is the inverse of isBuddyChat.
        Analytics.getInstance().trackEvent(context, "01_003", !viewModel.isBuddyChat)
        viewModel.sendNewMessageDefaults("u", path.path, path.path, 0)
        return
    }
    // Reached when path is null or its path string is empty.
    viewModel.toastMessage.postValue(context.getString(R.string.msg_transfer_file_not_exist))
    Logger2.warn("ChattingViewModel", "file path is empty, uri " + uri)
}

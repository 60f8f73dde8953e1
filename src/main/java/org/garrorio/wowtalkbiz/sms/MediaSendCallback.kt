/*
 * Called with a Boolean once it is known; builds an upload coroutine for the stored media path and
 * file name with that flag and launches it in the chat ViewModel's scope.
 */
package org.garrorio.wowtalkbiz.sms

import org.weldabex.MediaPath
import unnamed.CoroutineLauncher
import kotlin.jvm.internal.Lambda
import unnamed.NetworkUtils
import unnamed.UploadWpsCloudFileCoroutine

class MediaSendCallback(
    val activity: ChattingActivity,
    val path: MediaPath,
    val fileName: String,
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        activity.chatViewModel.let { it1 ->
            val uploadWai = UploadWpsCloudFileCoroutine(it1, path, fileName, value, null)
            CoroutineLauncher.launch(NetworkUtils.getViewModelScope(it1), null, uploadWai, 3)
        }
    }
}

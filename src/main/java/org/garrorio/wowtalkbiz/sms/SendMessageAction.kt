/*
 * Receives a Boolean flag and starts a WpsCloudDriveUploader for the stored message with that
 * flag, running its load in the chat ViewModel's scope, so the work is cancelled when that
 * ViewModel is cleared.
 */
package org.garrorio.wowtalkbiz.sms

import unnamed.ChatMessage3
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.CoroutineLauncher
import kotlin.jvm.internal.Lambda
import unnamed.NetworkUtils
import unnamed.WpsCloudDriveUploader

class SendMessageAction(
    val activity: ChattingActivity,
    val msg: ChatMessage3,
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        activity.chatViewModel.let { it1 ->
            val uploadWai = WpsCloudDriveUploader(it1, msg, value)
            it1.viewModelScope.launch { uploadWai.load() }
        }
    }
}

/*
 * Re-sends messages carried as Intent extras into the current chat, inside a coroutine in
 * viewModelScope. A single ForwardMessage under forward_message passes send-permission checks and
 * is then routed by msgType, either as a transfer or as a fresh send. A list under
 * forward_outer_multi_message is filtered down to image items, and each is sent in its own child
 * coroutine. A permission failure posts a toast string to toastMessage and stops. A null intent,
 * or one with neither extra, is ignored.
 */
package unnamed

import android.app.Application
import android.content.Intent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.ForwardMessage
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/**
 * 转发消息到当前聊天会话。
 * @param intent 当该Intent携带有"forward_message"/"forward_outer_multi_message"时表示需要转发消息，否则忽略。
 */
fun ChattingViewModel.forwardMsg(intent: Intent?) {
    viewModelScope.launch {
        // If both extras are present, only forward_message is handled, because the branches below
        // are if/else if.
        if (null == intent || (!intent.hasExtra("forward_message") && !intent.hasExtra("forward_outer_multi_message"))) {
            return@launch
        }

        val context = getApplication<Application>()

        if (intent.hasExtra("forward_message")) {
            val bean = intent.getParcelableExtra<ForwardMessage>("forward_message")
            // A missing bean makes let skip the whole block without any message.
            bean?.let {
                // 权限常规逻辑
                val isImage = "c" == it.msgType
                // 发送媒体消息权限
                if (isImage) {
                    if (!AppPreferences.isSendPhotoOn()) {
                        toastMessage.postValue(context.getString(R.string.operation_no_permission))
                        return@launch
                    }
                }
                // 发送文件消息权限
                if ("u" == it.msgType) {
                    if (!AppPreferences.isSendFileOn()) {
                        toastMessage.postValue(context.getString(R.string.operation_no_permission))
                        return@launch
                    }
                }

                // Transfer items send text with the ogp data and a true flag, and send every other
                // type through sendForwardMediaMsg with the content and both paths. Non-transfer
                // items are dispatched per type below.
                if (it.isTransfer) {
                    when (it.msgType) {
                        "0" -> {
                            sendTextMessage(it.content, true, it.ogp, null, null)
                        }
                        else -> {
                            sendForwardMediaMsg(it.msgType, it.content, it.mediaPath, it.thumbPath)
                        }
                    }
                } else {
                    val remoteUri = it.mediaUri
                    val localPath = it.mediaPath
                    val thumbnailPath = it.thumbPath
                    Logger2.debug(
                        "ChattingViewModel",
                        "#forwardMsg, uri $remoteUri, path $localPath, thumb-path $thumbnailPath"
                    )
                    when (it.msgType) {
                        "0" -> {
                            sendTextMessage(it.content, false, null, null, null)
                        }

                        "c" -> {
                            sendNewMessageDefaults("c", localPath, thumbnailPath)
                        }

                        "u" -> {
                            // File items are not sent here. Their path and original file name are
                            // posted on sessionNameEvent, and nothing happens if the local path is
                            // null.
                            localPath?.let { path ->
                                sessionNameEvent.postValue(Pair(path, it.originalFileName))
                            }
                        }

                        "x" -> {
                            sendGoogleAppsMsg(it.content)
                        }
                        else -> Logger2.warn(
                            "ChattingViewModel", "#forwardMsg, but msgType(${it.msgType})" +
                                    " is invalid to froward!" +
                                    ""
                        )
                    }
                }
            }
        } else if (intent.hasExtra("forward_outer_multi_message")) {
            // 发送媒体消息权限
            if (!AppPreferences.isSendPhotoOn()) {
                toastMessage.postValue(context.getString(R.string.operation_no_permission))
                return@launch
            }

            // The photo permission has already been checked once for the whole batch. A null list
            // ends the coroutine quietly.
            val beanList: List<ForwardMessage> =
                intent.getParcelableArrayListExtra("forward_outer_multi_message")
                    ?: return@launch
            // Entries that are not type "c" are dropped. For example, a list typed [c, u, c] sends
            // two photos.
            val imageBeanList: MutableList<ForwardMessage> = mutableListOf()
            for (bean in beanList) {
                if ("c" == bean.msgType) {
                    imageBeanList.add(bean)
                }
            }
            for (bean in imageBeanList) {
                val remoteUri = bean.mediaUri
                Logger2.debug(
                    "ChattingViewModel",
                    "#forwardMsg(multi-photo), uri $remoteUri, path ${bean.mediaPath}, thumb-path ${bean.thumbPath}"
                )

                // Each photo goes into its own child launch of the outer coroutine. The sends are
                // not awaited one by one, so they do not wait for one another.
                launch {
                    sendNewMessageDefaults(
                        "c",
                        bean.mediaPath,
                        bean.thumbPath
                    )
                }
            }
        }
    }
}

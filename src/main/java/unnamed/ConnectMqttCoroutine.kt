/*
 * Subscribes the chat view model to an MQTT topic for one agent and turns the streamed bot reply
 * into chat bubbles. It builds a client id and a per-agent topic from stored preferences, opens
 * the connection on the IO dispatcher and stores the result in mqttClient. Each incoming chunk is
 * classed by its markers: a leading "/" opens a reply, a trailing backslash closes it, and
 * anything else continues it. lastDraft carries the current reply's key from one chunk to the
 * next. Text is URL-decoded and appended to a cached message, which is queued once in
 * pendingSendList.
 */
package unnamed

import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun connectMqtt(
    chatViewModel: ChattingViewModel,
    agentInfo: String
) {
    // isPaused serves as the already-connecting guard. It is set before the IO switch, so a second
    // call made while the first is still connecting also returns here.
    if (chatViewModel.isPaused) {
        Logger2.info("ChattingViewModel", "#connectMQTT, but it has connected!")
        return
    }

    chatViewModel.isPaused = true
    Logger2.info("ChattingViewModel", "#connectMQTT...")
    // For example, uid "7" and login id "u2" give the client id "7-u2".
    val clientId = "${AppPreferences.getUid()}-${AppPreferences.getLoginId()}"

    // A missing id falls back to "", which gives a topic such as "messages/_u2_" plus the hash.
    val myWeldaBexId = AppPreferences.prefs.getString("MY_WELDABEX_ID", "")
    val loginId = AppPreferences.getLoginId()
    val agentIdMd5 = CryptoUtils.md5(agentInfo)
    // Each agent gets its own topic, e.g. "messages/w1_u2_" plus the lowercase MD5 hex of
    // agentInfo, for weldaBexId "w1" and loginId "u2".
    val topic = StringBuilder("messages/")
        .append(myWeldaBexId)
        .append("_")
        .append(loginId)
        .append("_")
        .append(agentIdMd5.lowercase()).toString()
    Logger2.info("ChattingViewModel", "#connectMQTT, topic $topic, agentName $agentInfo")
    // 开始连接 MQTT
    chatViewModel.mqttClient =
        withContext(Dispatchers.IO) {
            // The first lambda handles a lost connection and the second handles each arriving
            // message.
            MqttConnectTask(
                clientId, topic,
                { cause ->
                    Logger2.info("ChattingViewModel", "#connectMQTT, #connectionLost, cause $cause")
                    // The lost-connection handling is posted to uiHandler, so it runs on that
                    // handler's thread and not on the MQTT callback thread.
                    chatViewModel.uiHandler.post(DispatchRunnable11(chatViewModel, 2))
                },
                { topic, receivedMessage ->
                    if (receivedMessage != null) {
                        // A null or blank payload is dropped without changing lastDraft.
                        receivedMessage.toString().takeIf { !it.isBlank() }
                            ?.let { content ->
                                // 判断消息阶段
                                val isStartMessage = content.startsWith("/")
                                // "\\" is a single backslash, which marks the last chunk of a
                                // reply.
                                val isEndMessage = content.endsWith("\\")
                                val messageKey: String
                                val messageContent: String?
                                if (isStartMessage) {
                                    Logger2.info(
                                        "ChattingViewModel",
                                        "#connectMQTT, #messageArrived, start..."
                                    )
                                    // The new key is kept in lastDraft so later chunks append to
                                    // the same bubble, unless this chunk also ends the stream.
                                    messageKey = ColorUtil.prefixWith("AIBot-", SqlArgs.newId())
                                    chatViewModel.lastDraft = if (isEndMessage) null else messageKey
                                    // A bare "/" carries no text and only opens the reply.
                                    messageContent = if (content.length == 1) {
                                        null
                                    } else if (isEndMessage) {
                                        // A reply sent in one chunk, such as "/Hi\", keeps the
                                        // text between the leading slash and the index that
                                        // findTrailingEnd returns. An empty result becomes null.
                                        content.substring(1, StringUtils2.findTrailingEnd(content))
                                            .takeIf { it.isNotEmpty() }
                                            ?.let { URLDecoder.decode(it, "UTF-8") }
                                    } else {
                                        // URLDecoder also turns "+" into a space, so
                                        // "/Hello+there" yields "Hello there".
                                        URLDecoder.decode(content.substring(1), "UTF-8")
                                    }
                                } else if (isEndMessage) {
                                    Logger2.info(
                                        "ChattingViewModel",
                                        "#connectMQTT, #messageArrived, over..."
                                    )
                                    // An end chunk with no recorded start still gets a key. The
                                    // "AIBot_prev-" prefix marks that the header was never seen.
                                    messageKey =
                                        chatViewModel.lastDraft ?: ColorUtil.prefixWith(
                                            "AIBot_prev-",
                                            SqlArgs.newId()
                                        )
                                    // Clearing lastDraft closes the reply, so the next unmarked
                                    // chunk starts a new key.
                                    chatViewModel.lastDraft = null
                                    messageContent = if (content.length == 1) {
                                        null
                                    } else {
                                        URLDecoder.decode(
                                            content.substring(
                                                0, StringUtils2.findTrailingEnd(content)
                                            ), "UTF-8"
                                        )
                                    }
                                } else {
                                    // A middle chunk continues the open reply. Without one, it
                                    // opens a headerless key that later chunks will reuse.
                                    messageKey = chatViewModel.lastDraft
                                        ?: ColorUtil.prefixWith("AIBot_prev-", SqlArgs.newId())
                                    chatViewModel.lastDraft = messageKey
                                    messageContent = URLDecoder.decode(content, "UTF-8")
                                }

                                // Headerless keys never reach the append branch below, so this
                                // chunk's text is not added to any bubble.
                                if (messageKey.startsWith("AIBot_prev-")) {
                                    Logger2.warn(
                                        "ChattingViewModel",
                                        "#connectMQTT, #messageArrived, but we didn't receive the header."
                                    )
                                    // A null lastDraft means a headerless end chunk arrived.
                                    // Otherwise a headerless middle chunk arrived, and every
                                    // further one lands here again and pushes the timer back.
                                    if (chatViewModel.lastDraft == null) {
                                        chatViewModel.stopCooldownInternal()
                                    } else {
                                        chatViewModel.botReplyState.postValue(false)
                                        chatViewModel.awaitingStreamEnd = true
                                        chatViewModel.lastStreamMessageTime = System.currentTimeMillis()
                                        val handler = chatViewModel.uiHandler
                                        // Removing the pending 1001 first leaves only one timeout
                                        // queued, now 60 seconds after the latest chunk.
                                        handler.removeMessages(1001)
                                        // 重新安排 60 秒后的 1001 消息
                                        handler.sendEmptyMessageDelayed(1001, 60000L)
                                    }
                                } else if (messageContent == null) {
                                    Logger2.info(
                                        "ChattingViewModel",
                                        "#connectMQTT, #messageArrived, just start/end barrier!"
                                    )
                                    // Only a chunk that ends the stream without text reaches this
                                    // call, because a bare "/" has just set lastDraft.
                                    if (chatViewModel.lastDraft == null) {
                                        ChattingViewModel.updateTypingIndicator(
                                            chatViewModel,
                                            true,
                                            messageKey,
                                            null
                                        )
                                    }
                                } else {
                                    // The cache is keyed by the stream key, so every chunk of one
                                    // reply goes to the same message object. Only the first chunk
                                    // creates the message.
                                    val targetMessage = chatViewModel.messageReactionCache.get(messageKey) ?: ChattingViewModel.createMessageWithDefaults(
                                        chatViewModel,
                                        "0",
                                        "",
                                        null,
                                        null,
                                        60
                                    ).also {
                                        it.localUniqueKey = messageKey
                                        it.ioType = 1
                                    }

                                    // The decoded text is appended to what earlier chunks of the
                                    // same reply have built up.
                                    targetMessage.content = ColorUtil.concat(targetMessage.content, messageContent)
                                    chatViewModel.messageReactionCache.let {
                                        // The containsKey check ensures a bubble enters
                                        // pendingSendList once, on its first chunk. Later chunks
                                        // only change the cached message's content.
                                        if (!it.containsKey(messageKey)) {
                                            it[messageKey] = targetMessage
                                            chatViewModel.pendingSendList.add(
                                                ChatItem(targetMessage)
                                            )                  // 只添加新生成的气泡
                                        }
                                    }


                                    // The second argument is true when this chunk closed the
                                    // reply, that is, when lastDraft has just been cleared.
                                    ChattingViewModel.updateTypingIndicator(
                                        chatViewModel,
                                        chatViewModel.lastDraft == null,
                                        messageKey,
                                        targetMessage
                                    )
                                }
                            }
                    }
                })
        }
}

/*
 * Loads an earlier page of chat messages into the view model. The local store is read first,
 * skipped when hasSenderExt() is true. When the page holds unsupported messages, their details are
 * requested and the page is read again. An empty page falls back to a server fetch, or to a
 * filtered load in filter mode. Messages go into statusServerIds or statusLocalIds for status
 * sync, then are inserted and posted as ChatItems through messageFlag; hasLoadError decides which
 * message an empty result shows.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.R
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/**
 * 加载更早的消息：先读本地数据，本地没有时再从服务器拉取
 */
suspend fun ChattingViewModel.loadEarlierDataInternal(firstId: Long, latestId: Long) {
    // Reset per call, so the empty-result branch shows its "loaded" toast only when this call hit
    // no error.
    hasLoadError = false

    val time1 = System.currentTimeMillis()
    if (messageList == null) {
        messageList = ArrayList()
    }
    if (messageItems == null) {
        messageItems = ArrayList()
    }

    // Starts empty rather than null, so in filter mode the local read is skipped and control
    // reaches the network branches.
    var list: List<ChatMessage3>? = ArrayList()
    var isServerData = false

    if (!hasSenderExt()) {
        // A firstId of 0 or less means the first page (latest messages); otherwise it is the
        // anchor for older ones.
        list = if (firstId <= 0L) {
            chatRepository.getMessages(chatTargetId).first
        } else {
            withContext(Dispatchers.IO) {
                chatRepository.getEarlierMessages(chatTargetId, firstId)
            }
        }
    }

    // 有需要更新状态的消息时，先更新状态再重新读取本地数据
    val pendingIds = list?.filter { it.isUnsupportedMessage }?.map { it.uniqueKey.toString() }
    if (pendingIds != null && pendingIds.isNotEmpty()) {
        // Only the messages needing an update are passed; afterwards the same range is read again
        // so the page reflects them.
        chatRepository.getNonsupportMsgs(pendingIds, false)

        var modifiedLatestId = firstId
        if (modifiedLatestId > 0L) {
            if (hasSenderExt()) {
                modifiedLatestId = messageList!![0].time
            }
            list = withContext(Dispatchers.IO) {
                chatRepository.getEarlierMessages(chatTargetId, modifiedLatestId)
            }
        } else {
            list = chatRepository.getMessages(chatTargetId).first
        }
    }

    // False only when there is no data and no network, so the offline error appears without the
    // padding wait.
    val shouldDelay: Boolean
    if (list != null && list.isNotEmpty()) {
        shouldDelay = true
    } else if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
        hasLoadError = true
        errorMessage.postValue(applicationContext.getString(R.string.network_no_connect))
        shouldDelay = false
    } else if (!hasSenderExt()) {
        shouldDelay = true
        // 服务器拉取成功后重新读取本地数据
        if (fetchEarlierFromServer(latestId)) {
            list = if (firstId > 0L) {
                withContext(Dispatchers.IO) {
                    chatRepository.getEarlierMessages(chatTargetId, firstId)
                }
            } else {
                chatRepository.getMessages(chatTargetId).first
            }
        }
    } else {
        shouldDelay = true
        val mms = withContext(Dispatchers.IO) {
            chatRepository.loadFilteredMessages(latestId, chatTargetId, senderFilter)
        }
        // A first component of 0 means success and marks the page as server data; 500 and 2016
        // pick a toast, and other codes only set the error flag.
        if (mms.first.toInt() == 0) {
            list = mms.second.toList()
            isServerData = true
        } else {
            hasLoadError = true
            val code = mms.first
            if (500 == code.toInt()) {
                ToastUtils.show(applicationContext, R.string.operation_no_permission)
            } else if (2016 == code.toInt()) {
                ToastUtils.show(applicationContext, R.string.chat_history_maintenance_server)
            }
        }
    }

    // 加载耗时不足1500ms时补足等待
    if (shouldDelay) {
        // For example, a 400 ms load waits another 1100 ms, and a 1600 ms load does not wait.
        val diffTime = System.currentTimeMillis() - time1
        if (diffTime < 1500L) {
            xD_delay(1500 - diffTime)
        }
    }

    val serverIds = ArrayList<Long>()
    val localIds = ArrayList<Long>()
    if (list != null) {
        for (newm in list) {
            val serverId = newm.messageId
            // A positive messageId is a server id; otherwise the local uniqueKey identifies the
            // message.
            if (serverId > 0L) {
                serverIds.add(serverId)
            } else {
                localIds.add(newm.uniqueKey)
            }
        }
    }
    // The shared sets are appended to, so ids from earlier pages stay queued.
    statusServerIds.addAll(serverIds)
    statusLocalIds.addAll(localIds)

    if (AppPreferences.isReactionFlag() && (statusServerIds.size > 0 || statusLocalIds.size > 0)) {
        // Launched without waiting, so posting the page is not held up by the sync.
        viewModelScope.launch {
            syncMessageStatus(0L)
        }
    }

    // In filter mode an empty result shows the filter-limit text instead of the all-loaded text.
    if (list == null || list.isEmpty()) {
        isLoadingMore.postValue(false)
        if (!hasLoadError) {
            val appContext = applicationContext
            toastMessage.postValue(if (!hasSenderExt()) {
                appContext.getString(R.string.messagecomposer_msg_all_loaded)
            } else {
                appContext.getString(R.string.msg_load_filter_data_limit)
            })
        }
        return
    }

    // Stored before posting, so the posted items match stored rows.
    insertDbData(list)

    val tempList = ArrayList<ChatItem>()
    for (mm in list) {
        tempList.add(ChatItem(mm))
    }
    messageFlag.postValue(Pair(isServerData, tempList))
}

private suspend fun xD_delay(timeMillis: Long) = delay(timeMillis)

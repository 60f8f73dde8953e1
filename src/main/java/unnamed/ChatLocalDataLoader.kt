/*
 * Loads a chat's stored messages from the local database, picking the query by first-load state or
 * a page of pending items, and publishes them with scroll and unread hints as a list-and-Bundle
 * pair. load() bumps the view model's lastReadTime as a token, runs its queries on Dispatchers.IO,
 * then updates the id lists, read state and reaction syncing on the view model. When the newest
 * message needs it, a background Runnable reports the chat as read to the server. The token check
 * at the end drops results from a load that a newer one has overtaken.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import java.util.concurrent.atomic.AtomicBoolean

internal class ChatLocalDataLoader(
    private val viewModel: ChattingViewModel,
    private val pendingItems: List<ChatItem>,
    private val noNeedScroll: Boolean,
) {
    suspend fun load() {
        val vm = viewModel
        val repo = vm.chatRepository
        // Each call takes a new token. If load A holds 5 and a later load B takes 6, A finds 6 at
        // the end and does not publish.
        val token = ++vm.lastReadTime
        val db = ChatDatabase.getInstance(vm.getApplication<Application>())

        val bs: Pair<ArrayList<ChatMessage3>?, IntArray> = when {
            vm.isFirstLoad -> {
                // Falls back to lastMessageTime only when lastUpdateTime is -1. With -1 and 500,
                // key becomes 500; if both are -1, a plain getMessages query runs instead.
                var key = vm.lastUpdateTime
                if (key == -1L) {
                    val c = vm.lastMessageTime
                    if (c != -1L) key = c
                }
                if (-1L != key) {
                    val qk = withContext(Dispatchers.IO) { repo.getMessageByPrimaryKey(key) }
                    if (qk == null) {
                        // A key whose row no longer exists yields no messages, unread indexes of
                        // -1 and no at-all flag.
                        Pair(null, intArrayOf(-1, -1, 0))
                    } else {
                        withContext(Dispatchers.IO) { loadMessagesAround(qk.sentDate, vm.chatTargetId) }
                    }
                } else {
                    repo.getMessages(vm.chatTargetId)
                }
            }
            // With 20 or more pending items, the page is anchored on the first pending item's time
            // instead of the latest messages.
            pendingItems.size >= 20 -> {
                val c = pendingItems[0].time
                withContext(Dispatchers.IO) { loadMessagesAround(c, vm.chatTargetId) }
            }
            else -> repo.getMessages(vm.chatTargetId)
        }

        vm.isFirstLoad = false
        var msgs: ArrayList<ChatMessage3> = bs.first ?: ArrayList()
        // A load already in progress wins: its pending messages replace the query result and are
        // consumed here, so pendingMessages must be non-null whenever isLoading is set.
        if (vm.isLoading) {
            msgs = vm.pendingMessages!!
            vm.pendingMessages = null
            vm.isLoading = false
        }
        val f = bs.second
        val r = f[0]
        val s = f[1]
        // Only the exact value 1 in the third slot sets the at-all flag; any other value counts as
        // false.
        val t = if (f[2] == 1) 1 else 0

        var lastMsgId = -1L
        var lastUnread = false
        var lastIncoming = false

        if (msgs.isNotEmpty()) {
            val last = msgs.last()
            lastMsgId = last.primaryId
            lastUnread = last.isSent
            lastIncoming = "nw_album_d" == last.messageType || (last.isOutgoing && last.isSystemNotice)

            val selectedIds = ArrayList<Long>()
            val forwardIds = ArrayList<Long>()
            val unsupportedKeys = ArrayList<String>()
            for (qk in msgs) {
                if (qk.isUnsupportedMessage) unsupportedKeys.add(qk.uniqueKey.toString())
                val i = qk.messageId
                // Messages with a positive messageId are tracked by that id, and the rest by their
                // uniqueKey.
                if (i > 0L) selectedIds.add(i) else forwardIds.add(qk.uniqueKey)
            }
            vm.selectedIds = selectedIds
            vm.forwardIds = forwardIds
            if (unsupportedKeys.isNotEmpty()) repo.getNonsupportMsgs(unsupportedKeys, true)
            ChattingViewModel.markMessagesRead(vm, msgs)
        }

        // Uses the lists stored on the view model, so a call with no messages still checks the
        // lists left by an earlier load.
        if (AppPreferences.isReactionFlag() && (vm.selectedIds.size > 0 || vm.forwardIds.size > 0)) {
            NetworkUtils.getViewModelCoroutineScope(vm).launch { FetchEmojiReactionsLocal(vm)() }
            val l2 = db.getLastGetReactionsTimestamp(vm.chatTargetId)
            NetworkUtils.getViewModelCoroutineScope(vm).launch { syncEmojiReactions(vm, l2) }
        }

        if (msgs.isNotEmpty()) {
            for (qk in msgs) {
                // Messages with ioType 2 are switched to 1. Highlight processing runs only when
                // the last message is sent, a session exists with HighlightState.enabled, and the
                // app is in the foreground.
                if (qk.ioType == 2) {
                    qk.ioType = 1
                    if (lastUnread) {
                        val b1 = if (vm.chatSession != null) HighlightState.enabled else null
                        if (b1 == true && (vm.applicationContext as WeldaBexApplication).isForeground) {
                            if ("0" == qk.messageType) vm.chatSession!!.process(qk, qk.content)
                            else if ("ref" == qk.messageType) vm.chatSession!!.process(qk, qk.text)
                        }
                    }
                }
            }
            vm.viewModelScope.launch { repo.readAllUnreadMsg(vm.chatTargetId) }
            val executor = ThreadPools.highExecutor
            val list = ArrayList<ChatItem>()
            val qk = ChannelBindingHelpers.getFromEnd(1, msgs) as ChatMessage3
            val ab = AtomicBoolean(false)
            // Only a non-recalled message with ioType 1 triggers the server read report.
            if (1 == qk.ioType && !qk.isRecalled) {
                executor.execute(sendUnreadRunnable(list, qk, msgs, ab, vm))
            }
        }

        val bundle = Bundle().apply {
            putInt("unread_index", r)
            putInt("unread_at_msg_index", s)
            putLong("last_msg_primary_key", lastMsgId)
            putBoolean("is_at_all_msg", t != 0)
            putBoolean("is_last_msg_unread", lastUnread)
            putBoolean("is_last_msg_incoming_prompt", lastIncoming)
            putBoolean("no_need_scroll", noNeedScroll)
        }
        // Publish only if no newer load has started meanwhile
        if (token == vm.lastReadTime) {
            val list = ArrayList<ChatItem>(msgs.size)
            for (qk in msgs) list.add(ChatItem(qk))
            vm.messagesWithState.setValue(Pair(list, bundle))
        }
    }

    /**
     * Casts the database page into the same pair shape as the other query paths, passing 20 with
     * the anchor date.
     */
    private fun loadMessagesAround(sentDate: Long, chatTarget: String?): Pair<ArrayList<ChatMessage3>?, IntArray> {
        val page = ChatDatabase.getInstance(viewModel.getApplication<Application>()).fetchChatMessagesWithUser(20, sentDate, chatTarget)
        @Suppress("UNCHECKED_CAST")
        return Pair(page.first as ArrayList<ChatMessage3>?, page.second as IntArray)
    }
}

/**
 * Returns without a request if there is no chat target or no auth params. The flag is set true
 * only when the server replies with errno 0.
 */
internal fun sendUnreadRunnable(items: ArrayList<ChatItem>, last: ChatMessage3, messages: List<ChatMessage3>, sent: AtomicBoolean, viewModel: ChattingViewModel) = Runnable {
    val target = viewModel.chatTargetId ?: return@Runnable
    val params = WebServerIF.getInstance(viewModel.applicationContext).buildAuthParams() ?: return@Runnable
    val errNo = JsonHelper.parseErrNo(RetrofitUtil.execute("set_message_all_read", RetrofitUtil.createBizApi(false).setMessageAllRead(params, target, last.uniqueKey)))
    sent.set(errNo == 0)
}

/**
 * Passes the since-timestamp and both id lists from the view model to syncMessageStatus.
 */
internal suspend fun syncEmojiReactions(vm: ChattingViewModel, sinceTime: Long) {
    vm.syncMessageStatus(sinceTime, vm.selectedIds, vm.forwardIds)
}

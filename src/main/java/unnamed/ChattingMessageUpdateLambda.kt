/*
 * Runs one of five callbacks for ChattingActivity, chosen by caseIndex. Case 0 merges a freshly
 * loaded message list with the view model's pending-send cache, decides on a bottom-tip summary,
 * syncs linked-sender messages into the view model and submits the result. Case 1 checks
 * permission before offering a file upload. Case 2 sets the chat panel text, case 3 shows a
 * success toast, and any other index refreshes the input board. Each case casts value to the shape
 * it expects, so the payload must match the index or a ClassCastException follows.
 */
package unnamed

import android.os.Bundle
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.SmsAdapter

/**
 * caseIndex is fixed at construction and picks the branch taken on every invoke; activity is used
 * by every branch.
 */
class ChattingMessageUpdateLambda(
    val activity: ChattingActivity,
    val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Case 0 expects a Pair of the loaded ChatItem list and a Bundle of list-state
                // values.
                val pair = value as Pair<*, *>
                val dataList = pair.first as List<*>
                val messageState = pair.second as Bundle
                // Copied into a new ArrayList so cached pending items can be inserted without
                // changing the list that was passed in.
                val newDataList = ArrayList(dataList as List<ChatItem>)
                val chatViewModel2 = activity.chatViewModel
                val pendingSendList = chatViewModel2.pendingSendList
                // containsAll relies on ChatItem equality, so an empty pending cache always takes
                // this branch and is simply cleared.
                if (newDataList.containsAll(pendingSendList)) {
                    Logger2.d("ChattingViewModel", "diff data: contains all, clear cached.")
                    pendingSendList.clear()
                    // The cooldown is stopped only when the stored GPT bot uid has no disable time
                    // left (a value of 0 or less).
                    if (AppPreferences.getGptBotChatDisableTime(AppPreferences.sharedPreferences.getString("gpt_bot_uid", null)) <= 0L) {
                        chatViewModel2.stopCooldown()
                    }
                } else {
                    // Otherwise each cached item is handled in turn; one already present in the
                    // loaded list is dropped from the cache and not reinserted.
                    val it = pendingSendList.iterator()
                    outer@ while (it.hasNext()) {
                        val next = it.next()
                        if (newDataList.contains(next)) {
                            it.remove()
                            continue
                        }
                        // Only outgoing text messages (type "0") whose key starts with AIBot- get
                        // the prefix match; every other unmatched item goes straight to date-based
                        // insertion.
                        val isOutgoing = next.message.isOutgoing()
                        val message2 = next.message
                        if (isOutgoing && message2.messageType == "0") {
                            val localUniqueKey = message2.localUniqueKey
                            if (localUniqueKey != null && localUniqueKey.startsWith("AIBot-")) {
                                // Match the cached AI bot message against the latest outgoing text messages by content prefix
                                val reversedIterator = newDataList.asReversed().iterator()
                                // index counts every visited item, including placeholders and
                                // incoming ones. The search stops after five visited items,
                                // whatever their kind.
                                var index = 0
                                while (index < 5 && reversedIterator.hasNext()) {
                                    val nextIndex = index + 1
                                    val candidate = reversedIterator.next() as ChatItem
                                    if (!candidate.isPlaceholder()) {
                                        val candidateMessage = candidate.message
                                        if (!candidateMessage.isIncoming()) {
                                            if (index == 5) {
                                                break
                                            }
                                            if (candidateMessage.messageType == "0") {
                                                // Both contents are cut to at most 1980 characters
                                                // before comparing, so cached "Hello" matches a
                                                // loaded "Hello world".
                                                val substring = candidateMessage.content.substring(0, Math.min(1980, candidateMessage.content.length))
                                                val substring2 = message2.content.substring(0, Math.min(1980, message2.content.length))
                                                if (substring.startsWith(substring2)) {
                                                    // On a match, the loaded message takes over the
                                                    // cached localUniqueKey. The cached item leaves
                                                    // pendingSendList and is not inserted, and the outer
                                                    // loop moves on.
                                                    candidateMessage.localUniqueKey = message2.localUniqueKey
                                                    it.remove()
                                                    chatViewModel2.stopCooldown()
                                                    continue@outer
                                                }
                                            }
                                        }
                                    }
                                    index = nextIndex
                                }
                            }
                        }
                        // Scans from the end for the last message sent strictly before the cached
                        // one and inserts right after it. For example, with sentDates [10, 20, 30]
                        // and a cached 25, index 2 fails, index 1 passes, and the item goes in at
                        // 2.
                        var lastIndex = newDataList.size - 1
                        if (lastIndex >= 0) {
                            while (true) {
                                val lastIndexFinal = lastIndex - 1
                                val messageFinal22 = newDataList[lastIndex].message
                                if (message2.sentDate > messageFinal22.sentDate) {
                                    val insertIndex = lastIndex + 1
                                    newDataList.add(insertIndex, next)
                                    Logger2.d("ChattingViewModel", "diff data: insert cached at $insertIndex")
                                    continue@outer
                                }
                                if (lastIndexFinal < 0) {
                                    break
                                }
                                lastIndex = lastIndexFinal
                            }
                        }
                        // Reached when the list is empty or no loaded message is older than the
                        // cached one (equal dates do not count), so the item goes first.
                        newDataList.add(0, next)
                        Logger2.d("ChattingViewModel", "diff data: insert cached at 0")
                    }
                }
                // These values are stored on the activity before the bottom-tip logic below reads
                // lastMessageDate and isLastMsgUnread. Missing keys fall back to -1 or false.
                activity.lastMessageDate = messageState.getLong("last_msg_primary_key", -1L)
                activity.isLastMsgUnread = messageState.getBoolean("is_last_msg_unread", false)
                activity.isGroupChat = messageState.getBoolean("is_last_msg_incoming_prompt", false)
                val unreadIndex = messageState.getInt("unread_index", -1)
                val unreadAtMsgIndex = messageState.getInt("unread_at_msg_index", -1)
                // Boxed in a Ref so the same flag object can be handed to MessagesLoadedCallback.
                val noNeedScroll = Ref.BooleanRef()
                noNeedScroll.element = messageState.getBoolean("no_need_scroll", false)
                // size comes from mAdapter.l_2 before the new list is submitted. It decides both
                // isAtBottom and wasEmpty.
                val size = activity.mAdapter.l_2.size
                val isAtBottom: Boolean
                val wasEmpty: Boolean
                if (size != 0) {
                    val layoutManager = activity.messageRecyclerView.layoutManager
                    // True when the last visible row is the final adapter item. The cast requires
                    // the RecyclerView to use a LinearLayoutManager.
                    isAtBottom = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == activity.mAdapter.l_2.size - 1
                    wasEmpty = false
                } else {
                    isAtBottom = false
                    wasEmpty = true
                }
                var showBottomTip: Boolean
                // A tip is considered only when the adapter had items, lastScrollPosition is not
                // the final row, and the merged list is non-empty; otherwise showBottomTip is
                // false.
                if (size != 0 && activity.lastScrollPosition != size - 1 && !newDataList.isEmpty()) {
                    val lastMessage = newDataList.last().message
                    // The sender is contactId in buddy chats and groupSender in groups. When
                    // hasSenderExt is true, only a last message from linkedText can produce a tip.
                    val sender = if (activity.chatViewModel.isBuddyChat) lastMessage.contactId else lastMessage.groupSender
                    if (!activity.chatViewModel.hasSenderExt() || activity.chatViewModel.linkedText == sender) {
                        val id = activity.lastMessageId
                        val messageId = lastMessage.primaryId
                        // If the last message was already tipped (same primaryId) and has since
                        // been recalled (recallDate above 0), the panel shows a recall notice
                        // instead, prefixed by the sender in group chats.
                        if (id == messageId && lastMessage.recallDate > 0L) {
                            val local = StringBuilder("")
                            if (!activity.chatViewModel.isBuddyChat) {
                                val buddy = activity.chatApi.getBuddy(lastMessage.groupSender)
                                if (buddy != null) {
                                    // An invisible sender gets a fixed label instead of a
                                    // nickname. A visible sender with an empty nickname gets no
                                    // prefix at all.
                                    if (!buddy.isVisibleTo(activity, false)) {
                                        local.append(activity.getString(R.string.message_sender_invisible))
                                        local.append("//:")
                                    } else if (!TextUtils.isEmpty(buddy.nickname)) {
                                        local.append(buddy.nickname)
                                        local.append("//:")
                                    }
                                }
                            }
                            val recallText = local.append(activity.getString(R.string.message_recall_sms)).toString()
                            activity.setChatPanelText(recallText)
                            showBottomTip = true
                        } else if (!activity.isLastMsgUnread && !activity.isGroupChat ||
                            messageId != activity.lastMessageDate ||
                            messageId == id
                        ) {
                            // No tip in three cases: neither isLastMsgUnread nor isGroupChat is
                            // set; the message is not the one named by last_msg_primary_key; or it
                            // was already tipped.
                            showBottomTip = false
                        } else {
                            // Storing primaryId here lets a later update skip the same message or
                            // switch it to the recall notice.
                            activity.lastMessageId = messageId
                            Logger2.d("ChattingActivity", "bottom tip, msg primary key $messageId")
                            val b = activity.chatViewModel
                            val local2 = StringBuilder("")
                            if (!b.isBuddyChat) {
                                // The sender is looked up through ChatDatabase here, while the
                                // recall branch uses activity.chatApi.
                                val local3 = ChatDatabase.getInstance(activity).getBuddy(lastMessage.groupSender)
                                if (local3 != null) {
                                    if (!local3.isVisibleTo(activity, false)) {
                                        local2.append(activity.getString(R.string.message_sender_invisible))
                                        local2.append("//:")
                                    } else if (!TextUtils.isEmpty(local3.nickname)) {
                                        local2.append(local3.nickname)
                                        local2.append("//:")
                                    }
                                }
                            }
                            val b2 = lastMessage.messageType
                            // A null or empty messageType leaves only the sender prefix in the
                            // summary.
                            if (b2 != null && b2.length != 0) {
                                when (b2) {
                                    "wps_update" -> local2.append(
                                        activity.getString(
                                            R.string.msg_file_online_updated_bottom_tip,
                                            ColorUtil.combine(activity.getString(R.string.apns_file), lastMessage.fileName)
                                        )
                                    )
                                    "button" -> local2.append(lastMessage.text)
                                    "note_c" -> local2.append(activity.getString(R.string.chat_room_note_latest_target))
                                    "note_d" -> local2.append(activity.getString(R.string.chat_room_note_latest_target))
                                    "re_owner" -> {
                                        // System-style types ("re_owner", "g", "h", "i") clear the
                                        // sender prefix first, so the summary holds only the
                                        // system text.
                                        local2.setLength(0)
                                        local2.append(SmsAdapter.SystemMessageFormatter.getReOwnerContent(activity, lastMessage))
                                    }
                                    "0" -> local2.append(lastMessage.text)
                                    "3" -> {}
                                    "a" -> local2.append(activity.getString(R.string.apns_loc))
                                    "b" -> local2.append(activity.getString(R.string.apns_stamp))
                                    "c" -> local2.append(activity.getString(R.string.apns_photo))
                                    "d" -> local2.append(activity.getString(R.string.apns_voice))
                                    "e" -> local2.append(activity.getString(R.string.apns_video))
                                    "g" -> {
                                        local2.setLength(0)
                                        local2.append(activity.getString(R.string.msg_someone_request_group))
                                    }
                                    "h" -> {
                                        local2.setLength(0)
                                        local2.append(SmsAdapter.SystemMessageFormatter.getGroupJoinContent(activity, lastMessage))
                                    }
                                    "i" -> {
                                        local2.setLength(0)
                                        local2.append(SmsAdapter.SystemMessageFormatter.getGroupQuitContent(activity, lastMessage))
                                    }
                                    "u" -> local2.append(activity.getString(R.string.apns_file)).append(lastMessage.fileName)
                                    "x" -> local2.append(activity.getString(R.string.apns_google_apps))
                                    "ref" -> local2.append(lastMessage.text)
                                    "wcf" -> local2.append(activity.getString(R.string.apns_file)).append(lastMessage.fileName)
                                    "send_task" -> local2.append(activity.getString(R.string.task_sms_content))
                                    "album_add", "album_del", "album_new", "album_rm" -> local2.append(activity.getString(R.string.album_sms_content))
                                    "nw_album_d" -> {
                                        // The album title is read from the JSON in the message
                                        // text and is an empty string when the key is absent.
                                        val title = JsonUtils.optString(JsonUtils.parseJson(lastMessage.text), "title", "")
                                        local2.append(activity.getString(R.string.sms_del_album_by_admin, title))
                                    }
                                    "eas_share" -> local2.append(activity.getString(R.string.apns_eas_share)).append(lastMessage.shareTitle)
                                    "sendmoment" -> local2.append(activity.getString(R.string.moment_sms_content))
                                    "sendreport" -> local2.append(activity.getString(R.string.report_sms_content))
                                    "secure_btn" -> local2.append(lastMessage.text)
                                    "j", "call_video", "call_voice" -> {
                                        // Shows the send time as month/day hour:minute in the
                                        // device locale and time zone. The text then depends on
                                        // the call: answered; cancelled if unanswered and
                                        // incoming; missed if unanswered and not incoming. Each
                                        // comes in a video or a voice form.
                                        val date: DateFormat = SimpleDateFormat("MM/dd HH:mm", Locale.getDefault())
                                        date.timeZone = TimeZone.getDefault()
                                        val formatted = date.format(Date(lastMessage.sentDate))
                                        val string2 = if (lastMessage.isCallAnswered()) {
                                            if (lastMessage.isVideoCall()) {
                                                activity.getString(R.string.sms_message_video_call, formatted)
                                            } else {
                                                activity.getString(R.string.sms_message_call, formatted)
                                            }
                                        } else if (lastMessage.isIncoming()) {
                                            if (lastMessage.isVideoCall()) {
                                                activity.getString(R.string.sms_message_cancelled_video_call, formatted)
                                            } else {
                                                activity.getString(R.string.sms_message_cancelled_call, formatted)
                                            }
                                        } else if (lastMessage.isVideoCall()) {
                                            activity.getString(R.string.sms_message_missed_video_call, formatted)
                                        } else {
                                            activity.getString(R.string.sms_message_missed_call, formatted)
                                        }
                                        local2.append(string2)
                                    }
                                    else -> local2.append(activity.getString(R.string.msg_type_upsupport_version))
                                }
                            }
                            val summaryText = local2.toString()
                            activity.setChatPanelText(summaryText)
                            if ("nw_album_d" == lastMessage.messageType) {
                                // For an admin album deletion, album_id from the same JSON (0 if
                                // absent) is passed to mAdapter.markDone after the panel text is
                                // set.
                                val albumId = JsonUtils.optLong(JsonUtils.parseJson(lastMessage.text), "album_id", 0L)
                                activity.mAdapter.markDone(albumId)
                            }
                            showBottomTip = true
                        }
                    } else {
                        showBottomTip = false
                    }
                } else {
                    showBottomTip = false
                }
                // An empty list hides the tip view and overrides any earlier tip decision.
                if (newDataList.isEmpty()) {
                    activity.bottomTipView.setVisibility(View.GONE)
                    showBottomTip = false
                }
                // The anchor is set only on the first load. unreadIndex must be a valid index into
                // newDataList or the get throws.
                if (unreadIndex != -1 && activity.isFirstLoad) {
                    activity.mAdapter.anchorId = newDataList[unreadIndex].message.localUniqueKey
                }
                // isFirstLoad stays true until a non-empty list arrives, so empty loads do not use
                // up the first-load anchor.
                if (!newDataList.isEmpty()) {
                    activity.isFirstLoad = false
                }
                activity.messageItems = newDataList
                val chatViewModel3 = activity.chatViewModel
                if (chatViewModel3.hasSenderExt()) {
                    // Collect the new messages of the last 14 days that belong to the linked sender
                    val arrayList = ArrayList<ChatItem>()
                    for (next3 in newDataList) {
                        // Only messages whose uniqueKey is greater than the view model's
                        // lastMessageId are considered.
                        if (next3.message.uniqueKey > chatViewModel3.lastMessageId) {
                            // If the linked sender is the current user, non-placeholder messages
                            // with ioType 0, 4 or 5 qualify. Otherwise, a group message must have
                            // groupSender equal to linkedText, and a buddy message must have
                            // contactId equal to linkedText and ioType 1 or 2.
                            val isSelf = chatViewModel3.linkedText == AppPreferences.getUid()
                            val messageFinal7 = next3.message
                            if (isSelf) {
                                if (next3.isPlaceholder()) {
                                    continue
                                }
                                val ioType = messageFinal7.ioType
                                if (ioType != 0 && ioType != 4 && ioType != 5) {
                                    continue
                                }
                                // 1209600000 ms is 14 × 24 × 3600 × 1000.
                                if (System.currentTimeMillis() - messageFinal7.sentDate > 1209600000L) {
                                    continue
                                }
                            } else {
                                if (next3.isPlaceholder()) {
                                    continue
                                }
                                if (chatViewModel3.isBuddyChat || messageFinal7.groupSender != chatViewModel3.linkedText) {
                                    if (!chatViewModel3.isBuddyChat || messageFinal7.contactId != chatViewModel3.linkedText) {
                                        continue
                                    }
                                    val ioType = messageFinal7.ioType
                                    if (ioType != 1 && ioType != 2) {
                                        continue
                                    }
                                }
                                if (System.currentTimeMillis() - messageFinal7.sentDate > 1209600000L) {
                                    continue
                                }
                            }
                            arrayList.add(next3)
                        }
                    }
                    for (item2 in arrayList) {
                        // A new item is appended to messageList. An existing one is replaced only
                        // when its content or recallDate differs. indexOf uses ChatItem equality,
                        // and messageList must be non-null here.
                        val indexOf = chatViewModel3.messageList!!.indexOf(item2)
                        if (indexOf < 0) {
                            chatViewModel3.messageList!!.add(item2)
                            continue
                        }
                        val messageAdapter2 = chatViewModel3.messageList!![indexOf].message
                        if (messageAdapter2.content == item2.message.content && messageAdapter2.recallDate == item2.message.recallDate) {
                            continue
                        }
                        chatViewModel3.messageList!![indexOf] = item2
                    }
                }
                // The merged list, unread indexes, Bundle, scroll flags and tip decision are all
                // handed to MessagesLoadedCallback with the submit call.
                activity.submitMessages(
                    true,
                    MessagesLoadedCallback(activity, unreadAtMsgIndex, newDataList, messageState, unreadIndex, noNeedScroll, wasEmpty, isAtBottom, showBottomTip)
                )
                return Unit
            }
            1 -> {
                // Case 1 expects a Pair of two strings; the first is the path passed to
                // FileUtils.deleteCacheFile.
                val pair = value as Pair<*, *>
                val string = pair.first as String
                val string2 = pair.second as String
                // The upload chooser opens only when the chat is not blocked by privacy and file
                // sending is on. Its Runnable deletes the cached file when run.
                if (!activity.chatViewModel.isBlockedByPrivacy()) {
                    if (AppPreferences.isSendFileOn()) {
                        activity.chooseFileUploadWay(Runnable { FileUtils.deleteCacheFile(string) }, ChatFileUploadAction(string, string2, activity))
                        return Unit
                    }
                }
                // Both failed checks end here: a no-permission toast, then the file is deleted
                // unless the path is empty.
                ToastUtils.showToast(activity, R.string.operation_no_permission)
                if (!TextUtils.isEmpty(string)) {
                    Logger2.w("ChattingActivity", "#chooseFileUploadWay4OuterShare, no permission, delete the file")
                    FileUtils.deleteCacheFile(string)
                }
                return Unit
            }
            2 -> {
                // Case 2 expects a String and puts it in the chat panel.
                activity.setChatPanelText(value as String)
                return Unit
            }
            3 -> {
                // Case 3 shows a success-icon toast; the cast allows a null message.
                ToastUtils.showIconToast(
                    activity,
                    DrawableResourceIds.icon_28_success,
                    value as String?,
                    false
                )
                return Unit
            }
            else -> {
                // Any caseIndex other than 0 to 3 refreshes the input board and ignores value.
                ChattingActivity.refreshInputBoard(activity)
                return Unit
            }
        }
    }
}

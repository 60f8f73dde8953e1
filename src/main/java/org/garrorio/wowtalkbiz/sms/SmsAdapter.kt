package org.garrorio.wowtalkbiz.sms

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import org.weldabex.api.ChatDatabase
import org.weldabex.api.LatestChatTarget
import unnamed.ChatMessage3
import unnamed.ChatMessageHandler
import unnamed.DateTimeUtils
import unnamed.JsonUtils
import unnamed.SqlArgs
import unnamed.ThreadPools

/**
 * The rows of the chats tab (SmsFragment): one latest chat target a row with its name, last
 * message, unread count and the call going on, and a load-more row for the targets still on the server.
 */
class SmsAdapter : BaseQuickAdapter<LatestChatTarget, BaseViewHolder>(R.layout.listitem_sms), LoadMoreModule {

    /** Shows these targets in place of the current ones. */
    fun setTargets(list: List<LatestChatTarget>?) {
        setList(list)
    }

    /** The groups whose room this list has asked the server for. */
    private val requestedGroupIds = HashSet<String>()

    override fun convert(holder: BaseViewHolder, item: LatestChatTarget) {
        // A group's row (pinned is the target's group flag) is named by the group, not by its last sender.
        holder.setText(R.id.name_tv, item.groupChatRoom?.groupName ?: item.buddy?.takeIf { !item.pinned }?.getDisplayName() ?: item.displayName ?: item.chatId)
        holder.setText(R.id.msg_tv, item.chatMessage?.let { preview(context, it) } ?: item.lastMessage ?: "")
        if (item.pinned && item.groupChatRoom == null && requestedGroupIds.add(item.chatId)) {
            // A group this device has not stored (a temporary group another member made): its room and members are downloaded, then the list reloads.
            ThreadPools.defaultExecutor.execute {
                ChatMessageHandler.ContactManager(context).process(item.chatId, true)
                ChatDatabase.notifyChange2("chatmessage_latest_target", null)
            }
        }
        holder.setText(R.id.unread_text, SqlArgs.formatCount(item.unreadCount))
        holder.getView<View>(R.id.unread_text).visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        // A call going on with the target (its calling type: 1 a voice call, 2 a video call).
        val calling = item.chatMessage?.callingType ?: 0
        holder.setImageResource(R.id.calling_iv, if (calling == 2) R.drawable.icon_16_video_call else R.drawable.icon_16_freecall)
        holder.getView<View>(R.id.calling_iv).visibility = if (calling != 0) View.VISIBLE else View.GONE
    }

    companion object {
        /** What a row tells of its last message, and a forward's confirm of what it forwards: a text as it reads, a file, picture, album message or call by its kind. */
        @JvmStatic
        fun preview(context: Context, message: ChatMessage3): String = when (message.messageType) {
            "a" -> context.getString(R.string.apns_loc)
            "b" -> context.getString(R.string.apns_stamp)
            "c" -> context.getString(R.string.apns_photo)
            "d" -> context.getString(R.string.apns_voice)
            "e" -> context.getString(R.string.apns_video)
            "u", "wcf" -> context.getString(R.string.apns_file) + message.fileName
            "album_add", "album_del", "album_new", "album_rm" -> context.getString(R.string.album_sms_content)
            // A Google service item, a moment link, a report link, a task link and a shared approval read by their kinds, as in the room's bottom tip.
            "x" -> context.getString(R.string.apns_google_apps)
            "sendmoment" -> context.getString(R.string.moment_sms_content)
            "sendreport" -> context.getString(R.string.report_sms_content)
            "send_task" -> context.getString(R.string.task_sms_content)
            "eas_share" -> context.getString(R.string.apns_eas_share) + message.shareTitle
            // A note's message reads by its kind and the note's title, as in the room.
            "note_c", "note_d" -> context.getString(R.string.chat_room_note_latest_target) + " " +
                JsonUtils.getString(JsonUtils.parseObject(message.content), "title", "")
            // A call record reads as in the room: how long the call took, or that it was cancelled.
            "j", "call_voice", "call_video" -> if (message.hasCallDuration())
                context.getString(if (message.isVideoCall) R.string.chat_video_call_duration else R.string.chat_audio_call_duration,
                    DateTimeUtils.formatDuration(message.callDuration))
            else context.getString(if (message.isVideoCall) R.string.chat_video_call_cancel else R.string.chat_audio_call_cancel)
            else -> message.text ?: ""
        }
    }

    object SystemMessageFormatter {
        @JvmStatic
        fun getGroupJoinContent(context: Context, message: ChatMessage3): String =
            context.getString(R.string.chat_group_join_content, memberNames(context, message))

        @JvmStatic
        fun getGroupQuitContent(context: Context, message: ChatMessage3): String =
            context.getString(R.string.chat_group_quit_content, memberNames(context, message))

        @JvmStatic
        fun getReOwnerContent(context: Context, message: ChatMessage3): String =
            context.getString(R.string.chat_group_reowner_content, memberNames(context, message))

        private fun memberNames(context: Context, message: ChatMessage3): String {
            val outer = JsonUtils.parseObject(message.content)
            val inner = JsonUtils.parseObject(JsonUtils.getString(outer, "message_content", null))
            val ids = JsonUtils.getString(inner ?: outer, "buddy_id", null) ?: message.groupSender ?: ""
            val database = ChatDatabase.getInstance(context)
            return ids.split(",").filter { it.isNotBlank() }.joinToString(", ") { id ->
                database.getBuddy(id.trim())?.nickname ?: id.trim()
            }
        }
    }
}

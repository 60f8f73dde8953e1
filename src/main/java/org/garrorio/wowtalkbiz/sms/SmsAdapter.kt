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
import unnamed.JsonUtils
import unnamed.SqlArgs

/**
 * The rows of the chats tab (SmsFragment): one latest chat target a row with its name, last
 * message, unread count and the call going on, and a load-more row for the targets still on the server.
 */
class SmsAdapter : BaseQuickAdapter<LatestChatTarget, BaseViewHolder>(R.layout.listitem_sms), LoadMoreModule {

    /** Shows these targets in place of the current ones. */
    fun setTargets(list: List<LatestChatTarget>?) {
        setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: LatestChatTarget) {
        holder.setText(R.id.name_tv, item.buddy?.getDisplayName() ?: item.groupChatRoom?.groupName ?: item.displayName ?: item.chatId)
        holder.setText(R.id.msg_tv, item.chatMessage?.content ?: item.lastMessage ?: "")
        holder.setText(R.id.unread_text, SqlArgs.formatCount(item.unreadCount))
        holder.getView<View>(R.id.unread_text).visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        // A call going on with the target (its calling type: 1 a voice call, 2 a video call).
        val calling = item.chatMessage?.callingType ?: 0
        holder.setImageResource(R.id.calling_iv, if (calling == 2) R.drawable.icon_16_video_call else R.drawable.icon_16_freecall)
        holder.getView<View>(R.id.calling_iv).visibility = if (calling != 0) View.VISIBLE else View.GONE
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

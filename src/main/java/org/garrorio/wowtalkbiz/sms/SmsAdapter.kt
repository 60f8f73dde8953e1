package org.garrorio.wowtalkbiz.sms

import android.content.Context
import org.garrorio.wowtalkbiz.R
import org.weldabex.api.ChatDatabase
import unnamed.ChatMessage3
import unnamed.JsonUtils

class SmsAdapter {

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

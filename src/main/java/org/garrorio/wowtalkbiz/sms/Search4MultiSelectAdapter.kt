/*
 * Renders each search result row: sender avatar, name, time and message text, with the search
 * keyword passed to the text helper. Type "0" shows its content and "u" shows its file name; any
 * other type shows an unsupported-version string and is logged.
 */
package org.garrorio.wowtalkbiz.sms

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.ChannelRegistry
import unnamed.ChatMessage3
import unnamed.DateTimeUtils
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.ItemFactory
import unnamed.Logger2
import unnamed.MessageDisplayHelper
import unnamed.StringListHandler
import unnamed.ViewTextHelper

class Search4MultiSelectAdapter(val glideRequests: RequestManager) : BaseQuickAdapter<ChatMessage3, BaseViewHolder>(R.layout.listitem_search_multi_select), ItemFactory {
    var keyword: String? = null

    override fun convert(holder: BaseViewHolder, item: ChatMessage3) {
        val avatarIV = holder.getView<ImageView>(R.id.avatar_iv)
        // Reset to the default first so a reused row does not keep the previous item's avatar
        // while the new one loads.
        avatarIV.setImageResource(R.drawable.icon_48_default)
        item.buddyDetail?.run { needsAvatarReload = true }
        context
        GlideImageLoader.loadBuddyAvatar(glideRequests, avatarIV, item.buddyDetail)
        holder.setText(R.id.name_tv, MessageDisplayHelper.getSenderName(context, item))
        holder.setText(R.id.date_tv, DateTimeUtils.formatChatTime(item.sentDate))
        val preRecallTV = holder.getView<TextView>(R.id.pre_recall_tv)
        val preFileTV = holder.getView<TextView>(R.id.pre_file_tv)
        val contentTV = holder.getView<TextView>(R.id.content_tv)
        var content: String
        // A positive recallDate shows the recall state: incoming "0" or "u" messages keep their
        // content behind the recall label, and anything else shows only the recall text and
        // returns early.
        if (item.recallDate > 0) {
            if (item.isIncoming() && ("0" == item.messageType || "u" == item.messageType)) {
                preRecallTV.visibility = View.VISIBLE
            } else {
                preRecallTV.visibility = View.GONE
                preFileTV.visibility = View.GONE
                contentTV.text = context.getString(R.string.message_recall_sms)
                // Returning here skips the content-type handling, so contentTV's visibility is
                // left as it was.
                return
            }
        } else {
            preRecallTV.visibility = View.GONE
        }
        // Hidden by default; only the "u" branch shows it again.
        preFileTV.visibility = View.GONE
        if ("0" == item.messageType) {
            content = item.content
        } else if ("u" == item.messageType) {
            content = item.fileName
            preFileTV.visibility = View.VISIBLE
        } else {
            val exception = "#setContent, exception msg is searched, msgType is " + item.messageType
            Logger2.warn(TAG, exception)
            content = context.getString(R.string.msg_type_upsupport_version)
        }
        contentTV.visibility = View.VISIBLE

        // Cleared before the helper call so the row never keeps a previous item's text.
        contentTV.text = ""
        ViewTextHelper.ellipsizeOnAttach(contentTV, content, keyword, StringListHandler(this, 18))

    }
    /**
     * Builds this adapter's load-more module through ChannelRegistry.wrapAdapter.
     */
    override fun create(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return ChannelRegistry.wrapAdapter(adapter)
    }
    companion object {
        val TAG = Search4MultiSelectAdapter::class.simpleName
    }
}

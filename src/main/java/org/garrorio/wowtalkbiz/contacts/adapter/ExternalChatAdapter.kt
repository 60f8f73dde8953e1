/*
 * Binds external chat entries into rows that show the external buddy's avatar, a name highlighted
 * against the search keyword, and the link's expiration date colored by whether the link is still
 * usable. Load-more paging comes from LoadMoreModule. updateExpirationByRoomId patches one entry's
 * expiry in place and redraws only that row.
 */
package org.garrorio.wowtalkbiz.contacts.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.DateTimeUtils
import unnamed.ExternalChatContext
import unnamed.ExternalChatViewModel
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.SearchHighlighter

class ExternalChatAdapter(viewModel: ExternalChatViewModel, val glide: RequestManager) :
    BaseQuickAdapter<ExternalChatContext, BaseViewHolder>(
        R.layout.listitem_external_chat
    ), LoadMoreModule {

    /**
     * Set by the caller before rows are rebound; null or blank shows names without highlighting.
     */
    var keyword: String? = null

    override fun convert(holder: BaseViewHolder, item: ExternalChatContext) {
        val link = item.link
        val buddy = item.extBuddy
        GlideImageLoader.loadExternalContactAvatar(glide, holder.getView(R.id.avatarIV), buddy)

        val name = item.extBuddy.name
        val nameTV = holder.getView<TextView>(R.id.nameTV)
        if (!keyword.isNullOrBlank()) {
            nameTV.text = SearchHighlighter.buildHighlightedText(keyword, name)
        } else {
            nameTV.text = name
        }

        val expirationTime =
            DateTimeUtils.formatTimestamp(link.expireTime, DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_TXT)
        holder.setText(
            R.id.expirationTV,
            context.getString(R.string.external_contact_link_info_expiration, expirationTime)
        )
        // Red when the link is deleted or its expireTime is at or before now; for example, an
        // expireTime equal to System.currentTimeMillis() already counts as expired. Otherwise
        // gray.
        val expirationTextColor = if (link.deleted || link.expireTime <= System.currentTimeMillis()) {
            context.resources.getColor(R.color.red)
        } else {
            context.resources.getColor(R.color._2ed_gray)
        }
        holder.setTextColor(R.id.expirationTV, expirationTextColor)
    }

    fun updateExpirationByRoomId(openId: String?, expireTime: Long) {
        // Matches the first entry whose link title equals openId; with no match, data and view
        // stay untouched.
        val index = data.indexOfFirst { it.link.title == openId }
        if (index != -1) {
            data[index].link.expireTime = expireTime
            // Shifts the data index by the header count to get the adapter position; for example,
            // index 2 with one header notifies position 3.
            notifyItemChanged(index + headerLayoutCount)
        }
    }
}

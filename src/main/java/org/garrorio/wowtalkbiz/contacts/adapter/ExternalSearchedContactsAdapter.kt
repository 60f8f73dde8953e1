/*
 * Binds search results for external contacts, highlighting each word of the keyword in the name
 * and secondary text. Unlike the full contact list, it fetches nothing and draws only the detail
 * already on each ExtCard. The chat link icon rules match the full list, and the favorite icon is
 * always hidden.
 */
package org.garrorio.wowtalkbiz.contacts.adapter

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.ExtCard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import unnamed.ExternalContactViewModel
import com.bumptech.glide.RequestManager
import unnamed.ItemFactory
import unnamed.Logger2
import unnamed.SearchHighlighter

class ExternalSearchedContactsAdapter(
    viewModel: ExternalContactViewModel,
    glide: RequestManager,
    val prefUtil: AppPreferences
) : BaseQuickAdapter<ExtCard, BaseViewHolder>(R.layout.listitem_external_contact), ItemFactory {

    var chatLinks: LinkedHashMap<String, ExternalChatLink>? = null
    /**
     * Search text; each space-separated word is highlighted, and it is also passed to
     * findBestMatch to choose the secondary line.
     */
    var keyword: String? = null
    /**
     * Fixed at true and only logged.
     */
    val idle: Boolean = true

    override fun convert(holder: BaseViewHolder, item: ExtCard) {
        Logger2.log("ExternalSearchedContactsAdapter", "#convert, vcf $item, idle $idle")

        // Without a name, nameTV is only made invisible (not gone) while the chat link icon is shown
        val chatLink: ExternalChatLink? = chatLinks?.get(item.fileName)

        if (item.cardDetail?.name.isNullOrBlank()) {
            if (chatLink != null && chatLink.hasUnread()) {
                holder.setVisible(R.id.nameTV, false)
                holder.setText(R.id.nameTV, "")
            } else {
                holder.setGone(R.id.nameTV, true)
            }
        } else {
            holder.setVisible(R.id.nameTV, true)
            val textView = holder.getView(R.id.nameTV) as TextView
            setHighlightedText(textView, item.cardDetail?.name)
        }

        if (chatLink == null || !chatLink.hasUnread()) {
            holder.setGone(R.id.chatLinkIV, true)
        } else {
            (holder.getView(R.id.chatLinkIV) as ImageView).apply {
                visibility = View.VISIBLE
                val unreadCount = chatLink.unreadCount
                if (unreadCount > 0 && !chatLink.deleted && chatLink.expireTime > System.currentTimeMillis()) {
                    if (AppPreferences.hasExtLinkLimit()) {
                        setImageResource(R.drawable.icon_16_session_valid)
                    } else {
                        setImageResource(R.drawable.icon_16_session_expiration)
                    }
                } else {
                    setImageResource(R.drawable.icon_16_session_expiration)
                }
            }
        }

        // Unlike the name, the secondary line is hidden only when empty or null; a blank string is
        // still shown.
        val other: String? = item.cardDetail?.findBestMatch(keyword)
        if (other == null || other.isEmpty()) {
            holder.setGone(R.id.companyOrOtherTV, true)
        } else {
            holder.setVisible(R.id.companyOrOtherTV, true)
            val textView = holder.getView(R.id.companyOrOtherTV) as TextView
            setHighlightedText(textView, other)
        }
        // Favorites are not offered in search results.
        holder.setGone(R.id.favIV, true)
    }

    /**
     * Leaves the view visible with empty text when either the text or the keyword is null.
     */
    fun setHighlightedText(tv: TextView, sourceText: String?) {
        tv.visibility = View.VISIBLE
        tv.text = ""

        if (sourceText == null || keyword == null) {
            return
        }

        val builder = SpannableStringBuilder(sourceText)
        // Splitting on single spaces and dropping empties means "ab  cd" highlights "ab" and "cd"
        // in blue.
        keyword!!.split(" ").filter { it.isNotEmpty() }.forEach {
            SearchHighlighter.highlightMatches(it, builder, true, R.color.blue, true)
        }
        // Applies the highlighted text once the view is attached
        tv.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.post {
                    tv.text = builder
                }
                // The listener removes itself, so each call sets the text at most once, on the
                // next attach.
                v.removeOnAttachStateChangeListener(this)
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }
}

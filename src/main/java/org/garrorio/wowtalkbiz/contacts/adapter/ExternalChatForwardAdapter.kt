/*
 * Binds external chats as rows for a forwarding list, showing only the external buddy's avatar and
 * name, with the name highlighted when a non-blank search keyword is set. It uses the same name
 * binding as ExternalChatAdapter but leaves out expiration details, and supports load-more paging
 * through LoadMoreModule.
 */
package org.garrorio.wowtalkbiz.contacts.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ExternalChatContext
import unnamed.ExternalChatViewModel
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.SearchHighlighter

class ExternalChatForwardAdapter(viewModel: ExternalChatViewModel, val glide: RequestManager) :
    BaseQuickAdapter<ExternalChatContext, BaseViewHolder>(
        R.layout.listitem_external_chat_forward
    ), LoadMoreModule {

    var keyword: String? = null

    override fun convert(holder: BaseViewHolder, item: ExternalChatContext) {
        GlideImageLoader.loadExternalContactAvatar(glide, holder.getView(R.id.avatarIV), item.extBuddy)
        val name = item.extBuddy.name
        val nameTV = holder.getView<TextView>(R.id.nameTV)
        // Blank keywords, such as only spaces, fall back to the plain name.
        if (!keyword.isNullOrBlank()) {
            nameTV.text = SearchHighlighter.buildHighlightedText(keyword, name)
        } else {
            nameTV.text = name
        }
    }
}

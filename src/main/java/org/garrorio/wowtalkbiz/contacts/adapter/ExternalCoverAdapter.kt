/*
 * Shows each string item as a cover image loaded by Glide into coverIV, center-cropped, with the
 * external card icon as placeholder while loading.
 */
package org.garrorio.wowtalkbiz.contacts.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import com.bumptech.glide.RequestManager

class ExternalCoverAdapter(
    val glide: RequestManager
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.listitem_external_contact_cover) {

    override fun convert(holder: BaseViewHolder, item: String) {
        glide.load(item)
            .placeholder(R.drawable.icon_external_card)
            .centerCrop()
            .into(holder.getView<ImageView>(R.id.coverIV))
    }
}

/*
 * Binds each ChatNoticeSound to a list row. The row shows the sound's name, and the selected mark
 * appears only when the sound's type equals mSelectedSoundType. Changing that field affects a row
 * only when the row is bound again.
 */
package org.garrorio.wowtalkbiz.sms

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.garrorio.wowtalkbiz.R

import unnamed.ChatNoticeSound

class ChatNoticeSoundAdapter(data: MutableList<ChatNoticeSound>, var mSelectedSoundType: NoticeType) :
    BaseQuickAdapter<ChatNoticeSound, BaseViewHolder>(R.layout.listitem_chat_notice_sound, data) {

    companion object { private val TAG = ChatNoticeSoundAdapter::class.simpleName }

    override fun convert(helper: BaseViewHolder, item: ChatNoticeSound) {
        helper.setVisible(
            R.id.selectedIV,
            mSelectedSoundType == item.type
        )

        helper.setText(R.id.noticeSoundTV, item.name)
    }

}

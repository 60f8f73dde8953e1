/*
 * Binds cooperation notice rows in a quick adapter: each item is an ApprovalNotice or a
 * BuddyRecord, and convert fills the content, time and avatar views of listitem_wow_notice for
 * either kind. The sender's Buddy is looked up from ChatDatabase once and stored on the item.
 * getSenderName turns that Buddy into the displayed name, and the name's leading characters are
 * colored dark blue. Avatars load through a Glide RequestManager created in init, and create gives
 * the adapter a load-more module.
 */
package org.garrorio.wowtalkbiz.cooperation.notice

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.model.json.ApprovalNotice
import org.garrorio.wowtalkbiz.R
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.BuddyProfileLauncher
import unnamed.BuddyRecord
import unnamed.DateTimeUtils
import unnamed.GlideImageLoader
import unnamed.Helpers
import com.bumptech.glide.RequestManager
import unnamed.ItemFactory
import unnamed.ListItem

class CooperationNoticeAdapter(val mContext: Context) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.listitem_wow_notice, null), ItemFactory {
    val accountManager: AppPreferences
    val glideManager: RequestManager
    /**
     * Returns a new BaseLoadMoreModule bound to the given adapter, which gives this list its
     * load-more support.
     */
    override fun create(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(adapter)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // An item that is not a ListItem fails this cast with ClassCastException; ListItems of any
        // type other than the two handled below leave the holder unchanged.
        val itemData = item as ListItem
        val isApprovalNotice = item is ApprovalNotice
        val manager = glideManager
        val ctx = mContext
        if (isApprovalNotice) {
            val approvalNotice = itemData as ApprovalNotice
            // The media image is hidden for both kinds of notice.
            holder.setGone(R.id.media_iv, true)
            // The lookup runs only when no Buddy is cached and a uid is present; storing the
            // result on the notice lets later rebinds of the same row skip the database.
            if (approvalNotice.fromBuddy == null && !TextUtils.isEmpty(approvalNotice.fromUid)) {
                approvalNotice.fromBuddy = ChatDatabase.getInstance(ctx).getBuddy(approvalNotice.fromUid)
            }
            val fromBuddy = approvalNotice.fromBuddy
            val senderName = getSenderName(fromBuddy, approvalNotice.ownerName)
            // isCc selects the copy wording or the to-approve wording; both strings take the
            // sender name and the approval title.
            val contentString: String = if (approvalNotice.isCc()) mContext.resources.getString(R.string.cooperation_notice_approval_cc, senderName, approvalNotice.approvalTitle) else mContext.resources.getString(R.string.cooperation_notice_approval_to_approve, senderName, approvalNotice.approvalTitle)
            val spannableString = SpannableStringBuilder(contentString)
            val span = ForegroundColorSpan(mContext.resources.getColor(R.color.dark_blue))
            // The span covers the first senderName.length characters, so it marks the name only
            // when the chosen string begins with it.
            spannableString.setSpan(span, 0, senderName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.content_tv, spannableString)
            // The seconds string is parsed with 0 as the fallback and scaled to milliseconds, e.g.
            // "1700000000" becomes 1700000000000; an unparseable value formats as time 0.
            holder.setText(R.id.time_tv, DateTimeUtils.formatChatTime(Helpers.parseLongOr(0, approvalNotice.timestampInSeconds) * 1000))
            val ivAvatar = holder.getView<ImageView>(R.id.avatar_iv)
            // A missing buddy still goes through the loader with the default drawable, while a
            // buddy not visible to this user always gets the placeholder set directly, so their
            // photo is not loaded.
            if (fromBuddy == null || fromBuddy.isVisibleTo(ctx, false)) {
                GlideImageLoader.loadBuddyAvatarWithDefault(manager, ivAvatar, true, fromBuddy, R.drawable.icon_40_avatar2)
            } else {
                ivAvatar.setImageResource(R.drawable.icon_40_avatar2)
            }
        } else if (itemData is BuddyRecord) {
            val buddyRecord = itemData
            holder.setGone(R.id.media_iv, true)
            // The record's avatar value serves as the key for the buddy lookup, and the result is
            // cached on the record in the same way as for notices.
            if (buddyRecord.buddy == null && !TextUtils.isEmpty(buddyRecord.avatar)) {
                buddyRecord.buddy = ChatDatabase.getInstance(ctx).getBuddy(buddyRecord.avatar)
            }
            val buddy = buddyRecord.buddy
            val senderName: String = getSenderName(buddy, buddyRecord.phone)
            // The remark is passed through formatDate before it is inserted into the notice text.
            val buddyRemark: String = BuddyProfileLauncher.formatDate(mContext, buddyRecord.remark)
            val contentString: String = String.format(mContext.getResources().getString(R.string.daily_report_create_notice), senderName, buddyRemark)
            val spannableString = SpannableStringBuilder(contentString)
            val span = ForegroundColorSpan(mContext.getResources().getColor(R.color.dark_blue))
            spannableString.setSpan(span, 0, senderName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.content_tv, spannableString)
            // The record's timestamp is passed on unchanged, unlike the notice branch, which
            // converts seconds to milliseconds.
            holder.setText(R.id.time_tv, DateTimeUtils.formatChatTime(buddyRecord.timestamp))
            val ivAvatar = holder.getView<ImageView>(R.id.avatar_iv)
            if (buddy == null || buddy!!.isVisibleTo(mContext, false)) {
                GlideImageLoader.loadBuddyAvatarWithDefault(manager, ivAvatar, true, buddy, R.drawable.icon_40_avatar2)
            } else {
                ivAvatar.setImageResource(R.drawable.icon_40_avatar2)
            }
        }
    }

    /**
     * Falls back to phone when there is no buddy or the nickname is empty, and to a fixed string
     * when phone is also null. A visible buddy shows its nickname, and a hidden one shows the
     * invisible-sender string. For example, a null buddy with phone "090" yields "090".
     */
    fun getSenderName(buddy: Buddy?, phone: String?): String {
        val senderName: String
        senderName = if (buddy == null || buddy.nickname == null || buddy.nickname.length <= 0) {
            // With no phone, the invisible-sender text is used while the structure limit is on,
            // and the deleted-member text otherwise.
            phone ?: if (AppPreferences.isStructureLimitOn()) {
                mContext.getString(R.string.message_sender_invisible)
            } else {
                mContext.getString(R.string.name_deleted_member)
            }
        } else {
            val visible = buddy.isVisibleTo(mContext, false)
            if (visible) {
                buddy.nickname
            } else {
                mContext.getString(R.string.message_sender_invisible)
            }
        }
        return senderName
    }

    init {
        // The RequestManager is tied to mContext and reused for every row's avatar load.
        glideManager = Glide.with(mContext)
        accountManager = AppPreferences.getInstance(mContext)
    }
}

package org.garrorio.wowtalkbiz.sms

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Calendar
import java.util.Date
import org.weldabex.api.ChatDatabase
import org.weldabex.api.EmojiReactionList
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper
import unnamed.ActivityClickRouter
import unnamed.AppContext
import unnamed.ChatItem
import unnamed.ChatSessionType
import unnamed.DateTimeUtils
import unnamed.ItemFactory
import unnamed.JsonUtils
import unnamed.Logger2
import unnamed.ViewClickRouter

/**
 * Binds chat rows by view type. Types 11 to 34 use the bindOwn* binders, and types 111 to 134 pair
 * with them at an offset of 100, using bindSentStatus, bindRecallDate and refreshThanksEffect
 * instead. Type 1 is a date header, 0 is a system notice and 99 is a recall hint.
 */
class MessageDetailAdapter(
    val mContext: Context,
    val chatViewModel: ChatViewModel,
    val buddyManager: ChatDatabase,
    val audioPlayerState: MediaPlayerWrapper
) : ItemFactory, BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder>() {
    var isEditing = false
    var bottomButtonBoard: BottomButtonBoard? = null
    val itemStates = HashMap<Any?, Any?>()
    var emojiReactions: Map<Long, ArrayList<EmojiReactionList>>? = null

    // view holders of the bound messages, keyed by message
    val viewHolders = HashMap<Any?, Any?>()
    /**
     * Must be assigned before any type 25 row is bound, because that branch reads it and a
     * lateinit read before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var sessionType: ChatSessionType

    /**
     * convert casts every holder to this class, so holders for this adapter must be created as
     * ViewHolder.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        var contentView: View? = null
        var statusView: View? = null
    }

    override fun convert(holder: BaseViewHolder, item: ChatItem) {
        // Throws ClassCastException if the holder was created as a plain BaseViewHolder.
        val viewHolder = holder as ViewHolder
        val chatItem = item
        Logger2.log("MessageDetailAdapter", "#convert, without payloads")
        val message = chatItem.message
        // Only non-message items are recorded, keyed by their text. Two items with the same text
        // share one key, so the holder bound last replaces the earlier one.
        if (!chatItem.isMessageItem) {
            viewHolders[getMessageText(message)] = viewHolder
        }
        val context = mContext
        // Padding is set again on every bind because holders are recycled between rows. Top and
        // bottom both use margin_7, so the vertical padding is symmetric.
        val leftPadding =
            context.resources.getDimension(R.dimen.margin_14).toInt()
        val rightPadding =
            context.resources.getDimension(R.dimen.margin_16).toInt()
        val topPadding = context.resources.getDimension(R.dimen.margin_7).toInt()
        viewHolder.itemView.setPadding(leftPadding, topPadding, rightPadding, topPadding)
        // The when has no else branch, so a type not listed here (for example 125 or 128) gets
        // only the padding above.
        val itemType = getMessageViewType(chatItem)
        when (itemType) {
            11 -> {
                bindUnreadLine(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                // Types 11 and 111 show the unsupported-version text instead of content, and
                // neither binds a long-click listener.
                viewHolder.setText(R.id.message_detail_tv, R.string.msg_type_upsupport_version)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            12 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindTranslation(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                // The thanks animation is bound after the reactions in types 12 and 29.
                bindOwnThanksAnimation(viewHolder, message)
            }

            13 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindLocationItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            14 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindStampMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            15 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindImageView(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            16 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                // bindPhotoMessage takes only the message, unlike the other content binders, which
                // also take the holder.
                bindPhotoMessage(message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            // Type 17 skips bindOwnMessageDate, and type 117 likewise skips bindRecallDate. Call
            // rows carry no date in this adapter.
            17 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCallItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            // Types 18 and 19 share the same binding, as do 118 and 119.
            18, 19 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCloudFileItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            20 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindFileMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            21 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindNoteItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            22 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindAlbumMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            23 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindMomentMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            24 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindTaskMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            25 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindTranslation(viewHolder, message)
                // Type 25 adds two reply buttons below the text.
                val tvMsg =
                    viewHolder.getView<TextView>(R.id.message_detail_tv)
                val replyBtnsLayout =
                    viewHolder.getView<LinearLayout>(R.id.reply_btns_layout)
                val replyBtn1 = viewHolder.getView<Button>(R.id.reply_btn_1)
                val replyBtn2 = viewHolder.getView<Button>(R.id.reply_btn_2)
                replyBtnsLayout.visibility = View.VISIBLE
                // no longer centered vertically once the reply buttons show
                val params = tvMsg.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.CENTER_VERTICAL)
                tvMsg.layoutParams = params
                // In history sessions the buttons stay visible but are disabled. Otherwise both
                // buttons route to handler 16, one through ActivityClickRouter and one through
                // ViewClickRouter.
                if (sessionType.isHistory()) {
                    replyBtn1.isEnabled = false
                    replyBtn2.isEnabled = false
                } else {
                    replyBtn1.setOnClickListener(ActivityClickRouter(this, 16))
                    replyBtn2.setOnClickListener(ViewClickRouter(this, 16))
                }
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            26 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindOgpView(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            27 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindDailyReport(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            28 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindTranslation(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindOwnOnlyContent(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            29 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindTranslation(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                // bindRefView runs after the reactions in types 29, 30, 129 and 130.
                bindRefView(viewHolder, message)
                bindOwnThanksAnimation(viewHolder, message)
            }

            30 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindOgpView(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                bindRefView(viewHolder, message)
            }

            31 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                // Type 31 binds no multi-select state, and type 131 does the same.
                bindFileView(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            32 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindWpsFileMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            33 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCardItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            34 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                // Types 34 and 134 bind no emoji reactions.
                bindEasItem(viewHolder, message)
            }

            111 -> {
                bindSentStatus(viewHolder, message)
                viewHolder.setText(R.id.message_detail_tv, R.string.msg_type_upsupport_version)
                bindRecallDate(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                // In the 111 to 134 range refreshThanksEffect runs on every listed type except
                // 134. Where bindThanksAnimation also runs (112, 114, 129), refreshThanksEffect
                // comes first.
                refreshThanksEffect(viewHolder, message)
            }

            112 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindTranslation(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
                bindThanksAnimation(viewHolder, message)
            }

            113 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindLocationItem(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            114 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindStampMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
                bindThanksAnimation(viewHolder, message)
            }

            115 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindImageView(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            116 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindPhotoMessage(message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            117 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCallItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            119, 118 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCloudFileItem(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            120 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindFileMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            // Types 121 and 122 skip bindRecallDate, unlike most of the 111 to 134 range.
            121 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindNoteItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            122 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindAlbumMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            123 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindMomentMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            124 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindTaskMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            126 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindOgpView(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            127 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindDailyReport(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            129 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindTranslation(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                bindRefView(viewHolder, message)
                refreshThanksEffect(viewHolder, message)
                bindThanksAnimation(viewHolder, message)

            }

            130 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindOgpView(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                bindRefView(viewHolder, message)
                refreshThanksEffect(viewHolder, message)
            }

            131 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindFileView(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            132 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindWpsFileMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            133 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCardItem(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            134 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEasItem(viewHolder, message)
                bindRecallDate(viewHolder, message)
            }

            // Picks the header label by comparing against local midnight. A message after today's
            // 00:00 shows "today". One after yesterday's 00:00 shows "yesterday". One after 1
            // January of this year shows the weekday and the date without the year. Anything older
            // shows the weekday and the date with the year.
            1 -> {
                val ts = chatItem.getTimestamp()
                val calDate = Calendar.getInstance()
                calDate.time = Date(ts)
                val calToday = Calendar.getInstance() // now
                calToday[Calendar.HOUR_OF_DAY] = 0
                calToday[Calendar.MINUTE] = 0
                calToday[Calendar.SECOND] = 0
                calToday[Calendar.MILLISECOND] = 0 // zero for hour...millisecond
                var date: String
                // after() is strict, so a timestamp of exactly 00:00:00.000 today falls through to
                // the yesterday check.
                if (calDate.after(calToday)) {
                    date = context.getString(R.string.date_today)
                } else {
                    val calYesterday = Calendar.getInstance()
                    // Copies today's midnight before stepping back. Calendar.add rolls over month
                    // and year boundaries, so on 1 March this gives the last day of February.
                    calYesterday.time = calToday.time
                    calYesterday.add(Calendar.DATE, -1)
                    if (calDate.after(calYesterday)) {
                        date =
                            AppContext.getContext()
                                .getString(R.string.date_yesterday)
                    } else {
                        val locale = context.resources.configuration.locale
                        // For language codes ending in "ja" or "zh" the date comes before the
                        // weekday. For all other languages the weekday comes first, as in
                        // "Tuesday" followed by the date.
                        val isChinese =
                            locale.language.endsWith("ja")
                                    || locale.language.endsWith("zh")
                        val calThisYear = Calendar.getInstance()
                        // 1 January of the current year at 00:00, built from today's midnight so
                        // the year matches the local calendar.
                        calThisYear.time = calToday.time
                        calThisYear[Calendar.MONTH] = Calendar.JANUARY
                        calThisYear[Calendar.DAY_OF_MONTH] = 1
                        if (calDate.after(calThisYear)) {
                            val dateStr = DateUtils.formatDateTime(
                                AppContext.getContext(),
                                calDate.timeInMillis, DateUtils.FORMAT_SHOW_DATE
                            )
                            val weekdayStr = DateUtils.formatDateTime(
                                AppContext.getContext(),
                                calDate.timeInMillis,
                                DateUtils.FORMAT_SHOW_WEEKDAY
                            )
                            date =
                                if (isChinese) dateStr + " " + weekdayStr else weekdayStr + " " + dateStr
                        } else {
                            // FORMAT_SHOW_YEAR is used only here, so the year appears only for
                            // messages from before this calendar year.
                            val dateStr = DateUtils.formatDateTime(
                                AppContext.getContext(),
                                calDate.timeInMillis, DateUtils.FORMAT_SHOW_YEAR
                            )
                            val weekdayStr = DateUtils.formatDateTime(
                                AppContext.getContext(),
                                calDate.timeInMillis,
                                DateUtils.FORMAT_SHOW_WEEKDAY
                            )
                            date =
                                if (isChinese) dateStr + " " + weekdayStr else weekdayStr + " " + dateStr
                        }
                    }
                }
                viewHolder.setText(R.id.msg_date_tv, date)
                // Date headers do not react to taps.
                viewHolder.itemView.isClickable = false
            }

            0 -> {
                bindUnreadLine(viewHolder, message)
                val tvMsg =
                    viewHolder.getView<TextView>(R.id.message_detail_tv)
                when (message.messageType) {
                    "ext_login" -> tvMsg.text = context.getString(
                        R.string.external_chat_link_login,
                        message.extLoginName
                    )

                    "ext_del" -> tvMsg.text = context.getString(
                        R.string.external_chat_link_deleted
                    )

                    "h" -> {
                        tvMsg.text = SmsAdapter.SystemMessageFormatter.getGroupJoinContent(
                            context, message
                        )
                    }

                    "i" -> {
                        tvMsg.text = SmsAdapter.SystemMessageFormatter.getGroupQuitContent(
                            context, message
                        )
                    }

                    "re_owner" -> {
                        tvMsg.text = SmsAdapter.SystemMessageFormatter.getReOwnerContent(
                            context, message
                        )
                    }

                    "nw_album_d" -> {
                        val json = JsonUtils.parseObject(message.getText())
                        // If the text does not parse, albumId is 0. If it parses but has no
                        // album_id, albumId is -1. Otherwise it is the stored value. That value is
                        // then passed to markDone.
                        val albumId =
                            json?.let { JsonUtils.getLongValue(it, "album_id", -1L) }
                                ?: 0L
                        tvMsg.text = context.getString(
                            R.string.sms_del_album_by_admin,
                            json?.let {
                                // The title is null when the JSON is missing or has no "title"
                                // key.
                                JsonUtils.getStringValue(
                                    it,
                                    "title",
                                    null
                                )
                            }
                        )
                        markDone(albumId)
                    }

                    "call_video" -> {
                        // Only group calls set text here.
                        if (message.isGroupChat) {
                            tvMsg.text = context.getString(
                                R.string.group_vcall_of_others_over,
                                getSenderName(
                                    buddyManager.getBuddy(message.groupSender)
                                )
                            )
                        }
                    }
                }
                // System notices do not react to taps.
                viewHolder.itemView.isClickable = false
            }

            // Builds "<sender> recalled at <time>", with the time formatted to the minute.
            99 -> {
                val tvHint =
                    viewHolder.getView<TextView>(R.id.message_detail_tv)
                // In a group chat the sender is groupSender. In a one-to-one chat it is contactId.
                val senderId =
                    if (message.isGroupChat) message.groupSender else message.contactId
                var senderName: String? = null
                // Scoped messages look up an external buddy. Other messages look up an internal
                // buddy. In both cases the object already attached to the message is preferred
                // over a database lookup.
                if (message.hasScope()) {
                    var buddy = message.extBuddy
                    if (buddy == null) {
                        buddy = buddyManager.getExtBuddy(senderId)
                    }
                    if (buddy != null) senderName = buddy.name
                } else {
                    var buddy = message.buddyDetail
                    if (buddy == null) {
                        buddy = buddyManager.getBuddy(senderId)
                    }
                    // A buddy that is not visible to this user is shown with the invisible-sender
                    // label rather than their name.
                    if (buddy != null && !buddy.isVisibleTo(context, false)) {
                        senderName = context.getString(R.string.message_sender_invisible)
                    } else if (buddy != null) {
                        senderName = buddy.displayName
                    }
                }
                // Falls back to the invisible-sender label when no buddy was found or the name is
                // empty, so the hint never shows a blank sender.
                if (TextUtils.isEmpty(senderName)) {
                    senderName = context.getString(R.string.message_sender_invisible)
                }
                tvHint.text = context.getString(
                    R.string.message_recall_time_other, senderName,
                    DateTimeUtils.formatTimestamp(
                        message.recallDate, DateTimeUtils.TimeFormat.MIN
                    )
                )
                // stop any media
                val mediaPath = message.mediaPath
                // Resets the shared player only when it is on this message's media. Audio from
                // other messages keeps its state.
                if (mediaPath != null && mediaPath == audioPlayerState.path) {
                    audioPlayerState.reset()
                }
                // board opened for this message
                val board = bottomButtonBoard
                if (board != null) {
                    val tag = board.tag
                    // The bottom board is shown again only when its tag matches this message's
                    // uniqueKey.
                    if (tag.toLong() == message.uniqueKey) {
                        board.show()
                    }
                }
                // stop audio playing for this message
                val ses = chatViewModel.chatSession
                // targetId is a string, so messageId is converted before comparing. The session
                // player stops only when it targets this recalled message.
                if (ses != null && ses.targetId == message.messageId.toString()) {
                    ses.player.stop()
                }
            }
        }
    }
}

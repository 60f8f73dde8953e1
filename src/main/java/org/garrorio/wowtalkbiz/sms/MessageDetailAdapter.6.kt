package org.garrorio.wowtalkbiz.sms

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Collections
import java.util.Date
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.EmojiReaction
import org.weldabex.api.EmojiReactionList
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.CalendarEventUtils
import unnamed.ChannelRegistry
import unnamed.ChatMessage3
import unnamed.ClickHandler
import unnamed.DateTimeUtils
import unnamed.EmojiReactionComparator
import unnamed.ItemFactory
import unnamed.ItemLongClickListener
import unnamed.JsonUtils
import unnamed.MessageActionListener
import unnamed.MessageClickListener
import unnamed.MessageItemClickListener
import unnamed.MessageLocationClickListener
import unnamed.MessageLongClickListener
import unnamed.MessageLongClickListener2
import unnamed.NoteClickListener
import unnamed.SearchHighlighter
import unnamed.SetOperations
import unnamed.TaskDetailAction
import unnamed.ThankYouReactions
import unnamed.ThanksEffectTask
import unnamed.UploadClickListener

class MessageDetailAdapter(
        val activity: AppCompatActivity,
        val mContext: Context,
        val _vm: MessageDetailViewModel,
        val preferences: AppPreferences,
        val buddyManager: ChatDatabase,
        val dataMonitor: EmojiReactionComparator
) : BaseMultiItemQuickAdapter<Any, MessageDetailAdapter.ViewHolder>(), ItemFactory {

    interface Callback {
        fun onMessageChecked(message: ChatMessage3, checked: Boolean, id: Long)

        fun onOpenMessage(message: ChatMessage3)

        fun onForwardMessage(message: ChatMessage3)

        fun onSelectionModeChanged(enabled: Boolean)

        fun onScrollToMessage(messageId: Long)

        fun onLoadMore()

        fun onToolbarStateChanged(visible: Boolean, animate: Boolean)

        fun onRefresh()

        fun onResendMessage(message: ChatMessage3)

        fun onReplyMessage(message: ChatMessage3)

        fun onKeyboardStateChanged(shown: Boolean)

        fun onItemClick(position: Int, id: Long)

        fun onOpenLink(url: String)

        fun onDeleteMessage(message: ChatMessage3)

        fun onStartActivity(message: ChatMessage3, intent: Intent)

        fun onMenuItemClick(position: Int, message: ChatMessage3)

        fun onShowProfile(userId: Long)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        var footerView: View? = null
        var contentView: View? = null
    }


    var autoScroll: Boolean = false
    

    /**
     * A null or empty value means no anchor, so reactions are never treated as older than it.
     */
    var anchorId: String? = null


    /*
     * Call
     */

    fun bindCallItem(vh: ViewHolder, msg: ChatMessage3) {
        val layout = vh.getView<View>(R.id.layout_call)
        val textView = vh.getView<TextView>(R.id.duration_tv)

        layout.setOnClickListener(MessageItemClickListener(this@MessageDetailAdapter, msg, 0))
        layout.setOnLongClickListener(MessageLongClickListener2(this@MessageDetailAdapter, msg, 0))

        val iv = layout.findViewById<ImageView>(R.id.img_call)

        // Incoming and outgoing calls differ only in their icons; the duration and cancel texts
        // are the same.
        if (msg.isIncoming()) {
            iv.setImageResource(
                    if (msg.isVideoCall) R.drawable.icon_24_video_blue
                    else R.drawable.icon_24_call_white)

            // A call without a duration is shown with the cancelled text for its kind.
            if (msg.hasCallDuration()) {
                val time = DateTimeUtils.formatDuration(msg.callDuration)
                val text = if (msg.isVideoCall)
                    mContext.getString(R.string.chat_video_call_duration, time)
                else mContext.getString(R.string.chat_audio_call_duration, time)
                textView.text = text
            } else {
                textView.setText(
                        if (msg.isVideoCall) R.string.chat_video_call_cancel
                        else R.string.chat_audio_call_cancel)
            }
        } else {
            iv.setImageResource(
                    if (msg.isVideoCall) R.drawable.icon_24_video
                    else R.drawable.icon_24_call)

            if (msg.hasCallDuration()) {
                val time = DateTimeUtils.formatDuration(msg.callDuration)
                val text = if (msg.isVideoCall)
                    mContext.getString(R.string.chat_video_call_duration, time)
                else mContext.getString(R.string.chat_audio_call_duration, time)
                textView.text = text
            } else {
                textView.setText(
                        if (msg.isVideoCall) R.string.chat_video_call_cancel
                        else R.string.chat_audio_call_cancel)
            }
        }
    }

    /*
    * business card
    */

    fun bindCardItem(vh: ViewHolder, msg: ChatMessage3) {
        val layout = vh.getView<ViewGroup>(R.id.balloon_layout)
        // Both card fields are blank unless the type is "card" and the content is non-empty; the
        // content is parsed once per field.
        vh.setText(R.id.cardNameTV,
                if ("card" == msg.messageType && !TextUtils.isEmpty(msg.content))
                    JsonUtils.getString(JsonUtils.parseObject(msg.content), "card_name", "")
                else "")
        vh.setText(R.id.cardCompanyOrOtherTV,
                if ("card" == msg.messageType && !TextUtils.isEmpty(msg.content))
                    JsonUtils.getString(JsonUtils.parseObject(msg.content), "card_company_or_other", "")
                else "")
        layout.setOnClickListener(MessageActionListener(msg, this@MessageDetailAdapter))
    }

    /*
    * EAS
    */

    fun bindEasItem(vh: ViewHolder, msg: ChatMessage3) {
        vh.setText(R.id.eas_content_tv, msg.shareTitle)
        // The text and the balloon share one listener, so both open the same detail.
        val listener = UploadClickListener(6, this, msg)
        vh.getView<View>(R.id.eas_show_detail_tv).setOnClickListener(listener)
        vh.getView<ViewGroup>(R.id.balloon_layout).setOnClickListener(listener)
    }

    /*
    * emoji reaction
    */

    fun bindEmojiReactions(
            vh: ViewHolder, item: ChatMessage3,
            reactions: Map<Long, ArrayList<EmojiReactionList>>?
    ) {
        val emojiLayout = vh.getView<LinearLayout>(R.id.emoji_list)

        // Reactions are hidden, and no thanks effect runs, when the feature flag is off or the
        // message was recalled.
        if (!AppPreferences.isReactionFlag() || item.isRecalled) {
            emojiLayout.visibility = View.GONE
            return
        }

        // `reactions` must not be null once the reaction flag is on and the message is not
        // recalled; otherwise this throws.
        if (reactions!!.isEmpty() || item.isOlderThanWeek) {
            emojiLayout.visibility = View.GONE
        } else {
            // A message with no entry gets an empty list, which hides the row below.
            val em = reactions[item.messageId] ?: ArrayList<EmojiReactionList>()
            // This sorts in place, so the list stored in `reactions` is reordered too.
            Collections.sort(em, dataMonitor)

            if (em.size == 0) {
                emojiLayout.visibility = View.GONE
            } else {
                emojiLayout.visibility = View.VISIBLE
                val btnEmojiMore = emojiLayout.findViewById<ImageButton>(R.id.btn_emoji_more)
                val gridEmojiLayout = emojiLayout.findViewById<GridLayout>(R.id.grid_emoji_layout)
                gridEmojiLayout.removeAllViews()
                val myUID = AppPreferences.getUid()

                for (emojiReactionList in em) {
                    val emojiButtonView = LayoutInflater.from(activity).inflate(
                            R.layout.btn_item_emoji, emojiLayout.parent as ViewGroup, false)
                    val btnEmoji = emojiButtonView.findViewById<TextView>(R.id.btn_emoji)

                    val shownReactionUserCount = emojiReactionList.reactionTypes.size
                    // The count is capped for display: 99 shows "99", 150 shows "99+".
                    val showCount = if (shownReactionUserCount > 99) "99+" else
                        emojiReactionList.reactionTypes.size.toString()
                    btnEmoji.text = String.format(
                            "%s %s", EmojiReaction.emojiForType(emojiReactionList.messageId), showCount)

                    btnEmoji.setOnClickListener(ClickHandler(
                            this@MessageDetailAdapter,
                            item, emojiReactionList, 2))
                    // The button is shown selected when the current user's id is among this
                    // reaction's entries.
                    btnEmoji.isSelected = emojiReactionList.reactionTypes.contains(myUID)
                    gridEmojiLayout.addView(emojiButtonView)
                }

                // Only incoming messages offer the "more" button for adding a reaction.
                if (item.isIncoming()) {
                    btnEmojiMore.visibility = View.VISIBLE
                    btnEmojiMore.setOnClickListener(
                            MessageClickListener(
                                    this@MessageDetailAdapter, item, 0))
                } else {
                    btnEmojiMore.visibility = View.GONE
                }
            }

            if (AppPreferences.canUseAutoTranslation()) {
                if (!_vm.isSelfChat && !_vm.hasDisplayTitle() && !_vm.isBuddyActive) {
                    val uniqueKey = item.messageId.toString()
                    buddyManager.getLastReactionsTimestamp(uniqueKey)

                    // A stored reaction that is not shown yet is the newest one
                    val dataReaction = buddyManager.getReactionsByKey(item.messageId)
                    // When more reactions are stored than are shown, the stored key missing from
                    // the shown list is taken as the newest; for example, stored {a, b, c} and
                    // shown {a, b} give c. Otherwise this is null.
                    var lastEmojiReaction = if (dataReaction.size > em.size) {
                        val dataCompare = ArrayList<String>(10)
                        dataCompare.addAll(em.map { it.messageId })
                        val setCompare = dataCompare.toSet()
                        SetOperations.minusSet(dataReaction.keys.toSet(), setCompare).toList().last()
                    }
                    else null

                    val isThankYouReactionTag = ThankYouReactions.isReactionTag(lastEmojiReaction)
                    val isContainsAutoTranslationUniqueKeys = _vm.typedNames.contains(item.messageId.toString())

                    if (isThankYouReactionTag || isContainsAutoTranslationUniqueKeys) {
                        val emojiReaction = vh.getView<LinearLayout>(R.id.emoji_list)
                                .findViewById<GridLayout>(R.id.grid_emoji_layout)
                        val thankView = activity.layoutInflater.inflate(R.layout.thanks_effect, null)
                        val thankAnimation = thankView.findViewById<LottieAnimationView>(R.id.animation_view)

                        // The size and margin are in pixels; the negative top margin lifts the
                        // animation 20 px above its slot.
                        val layoutParams = LinearLayout.LayoutParams(120, 120)
                        layoutParams.setMargins(0, -20, 0, 0)
                        layoutParams.gravity = Gravity.CENTER
                        thankAnimation.layoutParams = layoutParams

                        // The effect is attached 500 ms after this bind returns, on the main
                        // thread, not during the bind itself.
                        Handler(Looper.getMainLooper()).postDelayed(ThanksEffectTask(
                                emojiReaction, thankView,
                                this, thankAnimation, 1), 500L)
                    }

                    // The typed keys are cleared on every bind that reaches here, matched or not,
                    // so one key can start the effect at most once.
                    _vm.typedNames.clear()
                }
            }
        }
    }

    fun refreshThanksEffect(vh: ViewHolder, item: ChatMessage3) {
        // A message without a target id cannot be looked up for reaction notifications.
        if (item.targetId.isEmpty()) return

        val aid = anchorId
        var anchorIsNewer: Boolean
        val anchorMessage: ChatMessage3?
        if (aid != null) {
            // If an anchor id is set but no message has that key, any non-empty id counts as a
            // newer anchor.
            anchorIsNewer = aid.isNotEmpty()
            anchorMessage = buddyManager.getMessageByLocalUniqueKey(aid)
        } else {
            anchorMessage = null
            anchorIsNewer = false
        }
        val emojiReactNotification = buddyManager.findLatestEmojiReactNotification(item.targetId, item.chatType)
        val incomingEmojiReaction = emojiReactNotification.direction == 2
        val emojiReaction = buddyManager.getEmojiReaction(emojiReactNotification.reactionId)

        // Highlight only when the reaction is not older than the anchor message
        if (anchorMessage != null) {
            val notificationDate = Date(emojiReactNotification.timestamp)
            anchorIsNewer = Date(anchorMessage.timestamp).compareTo(notificationDate) > 0
        }

        // These checks run in order and the first match wins. For the current primary id, a reload
        // happens even when the reaction is not incoming.
        if (item.primaryId == _vm.primaryId) {
            if (incomingEmojiReaction && !anchorIsNewer) highlightMessage(vh)
            else reloadDetails()
            return
        }

        // This matches when the notification points at this message's local unique key.
        if (incomingEmojiReaction && emojiReactNotification.messageId == item.uniqueKey) {
            if (!anchorIsNewer) highlightMessage(vh)
            else reloadDetails()
            return
        }

        // This matches when the reaction record belongs to this message; if nothing matches, the
        // view is left unchanged.
        if (incomingEmojiReaction && emojiReaction.messageId == item.messageId) {
            if (!anchorIsNewer) highlightMessage(vh)
            else reloadDetails()
        }
    }
    

    /**
     * Each quick adapter passed in is wrapped through the channel registry.
     */
    override fun create(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return ChannelRegistry.wrapAdapter(adapter)
    }

    fun bindCloudFileItem(vh: ViewHolder, item: ChatMessage3) {
        val textView = vh.getViewOrNull<TextView>(R.id.message_detail_tv)
        val textTitle = vh.getView<TextView>(R.id.textTitle)
        val textPreview = vh.getView<Button>(R.id.btn_preview)
        val ivIcon = vh.getView<ImageView>(R.id.imageViewIcon)

        val googleAppsItem = GoogleAppsItem(item.content)
        textTitle.text = googleAppsItem.title
        textPreview.setOnClickListener(TaskDetailAction(
                this@MessageDetailAdapter, googleAppsItem, item, 5))
        textPreview.setOnLongClickListener(
                MessageLongClickListener(this@MessageDetailAdapter, item, 0))

        // Kind 2 shows an icon and a size; every other kind shows a time range and a location
        // instead.
        if (googleAppsItem.kind == 2) {
            val textSize = vh.getView<TextView>(R.id.textSize)
            ivIcon.setImageResource(GoogleAppsItem.iconResFor(googleAppsItem.fileType))
            when (googleAppsItem.fileType) {
                // Folders drop the size line entirely, while an "Unknown" size keeps its space but
                // shows nothing.
                GoogleAppsItem.FileType.Folder -> textSize.visibility = View.GONE
                else -> {
                    when (googleAppsItem.sizeText) {
                        "Unknown" -> textSize.visibility = View.INVISIBLE
                        else -> {
                            textSize.visibility = View.VISIBLE
                            textSize.text = googleAppsItem.sizeText
                        }
                    }
                }
            }
        } else {
            val textTime = vh.getView<TextView>(R.id.textTime)
            val textLocation = vh.getView<TextView>(R.id.textLocation)

            // This replaces the title set above only when it is null; an empty title is kept.
            if (googleAppsItem.title == null)
                textTitle.text = mContext.getString(R.string.ga_no_title)
            textTime.text = CalendarEventUtils.formatTimeRange(
                    mContext, googleAppsItem.startTime,
                    googleAppsItem.endTime, googleAppsItem.allDay, true)
            when {
                TextUtils.isEmpty(googleAppsItem.location) -> textLocation.visibility = View.GONE
                else -> {
                    textLocation.visibility = View.VISIBLE
                    textLocation.text = mContext.getString(R.string.ga_location) + ": " +
                            googleAppsItem.location
                }
            }
        }
    }

    fun bindLocationItem(vh: ViewHolder, msg: ChatMessage3) {
        val tvMsg = vh.getView<TextView>(R.id.message_detail_tv)

        var address: String? = null
        // If the content is empty or does not parse, the click listener still gets 0.0, 0.0 and a
        // null address.
        var longitude = 0.0
        var latitude = 0.0

        val json = if (TextUtils.isEmpty(msg.content)) null else JsonUtils.parseObject(msg.content)
        if (json != null) {
            address = JsonUtils.getString(json, "address", null)
            longitude = JsonUtils.getDouble(json, "longitude")
            latitude = JsonUtils.getDouble(json, "latitude")
        }

        if (TextUtils.isEmpty(address))
            // This placeholder is shown whenever no address is available, including when the
            // content is missing.
            tvMsg.text = "......"
        else
            tvMsg.text = address

        tvMsg.setOnClickListener(MessageLocationClickListener(
                this@MessageDetailAdapter,
                latitude, longitude, address))
        tvMsg.setOnLongClickListener(ItemLongClickListener(1, this@MessageDetailAdapter, msg))
    }

    fun bindNoteItem(vh: ViewHolder, msg: ChatMessage3) {
        val layout = vh.getViewOrNull<ViewGroup>(R.id.balloon_layout)
        val tvMsg = vh.getView<TextView>(R.id.message_detail_tv)

        // Content that does not parse clears the text and the click, so a recycled view keeps no
        // stale note.
        val json = JsonUtils.parseObject(msg.content) ?: run {
            tvMsg.text = ""
            layout?.setOnClickListener(null)
            return
        }
        val title = JsonUtils.getString(json, "title", null)
        val prefix = if ("note_d" == msg.messageType)
            mContext.getString(R.string.chat_note_delete)
        else mContext.getString(R.string.chat_note)
        tvMsg.text = SearchHighlighter.buildLabelChip(mContext, prefix,
                if ("note_d" == msg.messageType) R.color.red
                else R.color.light_blue,
                "note_d" == msg.messageType,
                title)

        // Without a note_id the balloon stays visible but does nothing on click.
        if (!json.has("note_id")) {
            layout!!.setOnClickListener(null)
            return
        }
        // The value -1 is used only if note_id is present but cannot be read as a long.
        val noteId = JsonUtils.getLong(json, "note_id", -1L)
        // Only "note_c" opens with action 0; "note_d" and any other type use 2.
        val action = if ("note_c" == msg.messageType) 0 else 2
        layout?.setOnClickListener(
                NoteClickListener(this@MessageDetailAdapter, noteId, action))
    }

}

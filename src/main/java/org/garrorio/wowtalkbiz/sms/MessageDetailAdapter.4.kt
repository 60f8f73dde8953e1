package org.garrorio.wowtalkbiz.sms

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.EmojiReactionList
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper
import unnamed.ActionClickListener6
import unnamed.ChatItem
import unnamed.ChatMessage3
import unnamed.ClickActionListener3
import unnamed.DataCallback
import unnamed.DateTimeUtils
import unnamed.Interceptable
import unnamed.ItemFactory
import unnamed.ItemLongClickListener
import unnamed.ListChangeCallback
import unnamed.Logger2
import unnamed.MessageActionListener
import unnamed.MessageLongClickListener
import unnamed.SearchState
import unnamed.SenderClickListener
import unnamed.TransferProgressController
import unnamed.TransferTaskManager

class MessageDetailAdapter : BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder>,
    ItemFactory {

    companion object {
        private const val TAG = "MessageDetailAdapter"
    }

    var activity: AppCompatActivity? = null
    lateinit var activityContext: Context
    lateinit var viewModel: ChattingViewModel
    lateinit var settings: AppPreferences
    lateinit var buddyManager: ChatDatabase
    var anchorId: String? = null
    var autoScroll = false
    var multiSelectMode = false
    var hasPendingRefresh = false

    /**
     * Shared across binds by bindSentStatus and updated as bound messages report higher read
     * counts.
     */
    var referenceMessage: ChatMessage3? = null
    var emojiReactions: Map<Long, ArrayList<EmojiReactionList>>? =
        null

    val cachedKeys = HashSet<Any>()
    val cachedItems = ArrayList<Any>()
    val extraItems = ArrayList<Any>()
    /**
     * Holds the uniqueKey of each message selected in multi-select mode. Insertion order is kept.
     */
    val expandedMessageKeys = LinkedHashSet<Any>()
    /**
     * Keyed by getMessageText(message). The audio methods find their row here.
     */
    val viewHolders = HashMap<String, ViewHolder>()
    lateinit var uiHandler: UiHandler
    lateinit var audioPlayerState: MediaPlayerWrapper
    lateinit var searchState: SearchState
    lateinit var dataCallback: DataCallback

    /**
     * Replaces every registered diff callback with diffCb. Throws when no differ is configured. A
     * null diffCb keeps the existing callbacks.
     */
    fun submitMessages(messages: List<ChatItem>, diffCb: ListChangeCallback<ChatItem>?) {
        val sortedList = buildDisplayList(messages)
        if (diffCb != null) {
            val differ = p
                ?: throw IllegalStateException("Please use setDiffCallback() or setDiffConfig() first!")
            differ.diffCallbacks.let {
                it.clear()
                it.add(diffCb)
            }
        }
        d0(sortedList, null)
        // Set only after the new list is handed over.
        autoScroll = true
    }

    internal constructor() : super(mutableListOf()) {}

    override fun convert(holder: BaseViewHolder, item: ChatItem, payloads: List<Any>) {
        val h = holder as ViewHolder
        val ci = item
        // Partial rebind: the first payload must be a Bundle of diff flags, or the cast throws.
        // Each key is checked on its own, so one payload can trigger several of the binds below.
        val bundle = payloads[0] as Bundle
        val message = ci.message

        if (bundle.containsKey("diff_unread_line")) {
            bindUnreadLine(h, message)
        }
        // read-receipt ui will be changed when message's sent status changed,
        // also changed when message delivered/read by others
        if (bundle.containsKey("diff_sent_status") || bundle.containsKey(
                "diff_sent_time"
            ) || bundle.containsKey(
                "diff_read_count"
            ) || bundle.containsKey("diff_loc_update")
        ) {
            // Only outgoing messages of a view type other than 0 show a sent status. For incoming
            // ones, only the sent time text is refreshed.
            if (message.isOutgoing() && getMessageViewType(ci) != 0) {
                bindSentStatus(h, message)
                if (bundle.getBoolean("diff_ogp", false)) {
                    Logger2.debug(TAG, "#onBindViewHolder, payloads, update ogp")
                    bindOgpView(h, message)
                }

                // Only view types 115, 116 and 120 carry the circular progress bar, so only they
                // refresh it when the status changes.
                if (bundle.containsKey("diff_sent_status") && (getMessageViewType(
                        ci
                    ) == 115
                            || getMessageViewType(ci) == 116
                            || getMessageViewType(ci) == 120)
                ) {
                    bindSendProgress(h, message)
                }
                if (bundle.containsKey("diff_loc_update")) {
                    bindLocationItem(h, message)
                }
            } else if (message.isIncoming() && bundle.containsKey("diff_sent_time")) {
                setSentTimeText(h, message)
            }
        }

        if (bundle.containsKey("diff_recall_date")) {
            bindRecallDate(h, message);
            bindEmojiReactions(h, message, null)
            val isNote = "u" == message.messageType
            if (isNote) {
                val noteLayout =
                    h.getView<ViewGroup>(R.id.uploadCloudDriveLayout)
                noteLayout.visibility = View.GONE
            }
        }
        if (bundle.containsKey("diff_content")) {
            if (!ci.isIntegrityMsg) {
                if (message.messageType == "0") {
                    bindTranslation(h, message)
                }
            }
        }
        if (bundle.containsKey("diff_file_exp") || bundle.containsKey(
                "diff_file_online_operation"
            )
        ) {
            bindFileMessage(h, message)
        }
        if (bundle.containsKey("diff_timeline_update")) {
            bindMomentMessage(h, message)
        }

        if (bundle.containsKey("diff_cancel_highlight")) {
            when (getMessageViewType(ci)) {
                12,
                112 -> bindTranslation(h, message)

                20,
                120 -> bindFileMessage(h, message)

                26,
                126 -> bindLinkMessage(h, message)

                32,
                132 -> bindWpsFileMessage(h, message)
            }
        }

        if (bundle.containsKey("diff_emoji_reaction")) {
            // This return leaves convert entirely, so for view type 99 every later key
            // (translation, buttons, ref recall, multi-select, thanks animation) is also skipped.
            if (getMessageViewType(ci) == 99) {
                return
            }
            bindEmojiReactions(h, message, emojiReactions)
            // The scroll runs 500 ms later on uiHandler, after the reaction views above are bound.
            // Every reaction payload posts its own scroll.
            uiHandler.postDelayed(Runnable() {
                run {
                    scrollToBottom(0)
                }
            }, 500)
        }

        if (bundle.containsKey("diff_translation")) {
            when (getMessageViewType(ci)) {
                // As with reactions, type 99 exits convert here and skips all the remaining keys.
                99 -> {
                    return
                }

                26,
                30,
                126,
                130 -> bindOgpView(h, message)

                28 -> {
                    bindTranslation(h, message)
                    bindButtons(h, message)
                }

                else -> bindTranslation(h, message)
            }
        }
        if (bundle.containsKey("diff_buttons")) {
            bindButtons(h, message)
        }

        if (bundle.containsKey("diff_ref_recall")) {
            bindRefView(h, message)
        }

        if (bundle.containsKey("diff_multi_select")) {
            bindMultiSelect(h, message)
        }

        if (bundle.containsKey("diff_sent_status") ) {
            val newStatus =
                bundle.getInt("diff_sent_status", -1)
            val isThanksTarget =
                "0" == message.messageType || "b" == message.messageType || "ref" == message.messageType
            // Runs only when the stored status is 4 and the type is "0", "b" or "ref" with
            // content. If the key holds a non-int value, it reads as -1 and nothing runs.
            if (newStatus == 4 && isThanksTarget && message.content != null) {
                bindThanksAnimation(h, message);
            }
        }
    }

    fun updateAudioDuration(message: ChatMessage3) {
        val err = getMessageText(message)
        // Holders are looked up by getMessageText(message). If none is registered, nothing is
        // updated.
        val viewHolder = viewHolders[err] ?: return
        val timerView = viewHolder.getView<TextView>(R.id.message_detail_tv)
        val thumb = viewHolder.getView<ImageView>(R.id.photo_thumb_iv)
        if (message.isOutgoing()) {
            thumb.setImageResource(R.drawable.icon_24_audio_play_white)
        } else {
            thumb.setImageResource(R.drawable.icon_24_audio_play)
        }
        thumb.setBackgroundResource(0)

        val seconds = message.getDuration()
        // Formats as mm:ss with no hour field. 125 s gives "02:05", and 3725 s gives "62:05".
        timerView.setText(java.lang.String.format("%02d:%02d", seconds / 60, seconds % 60))

        timerView.setVisibility(View.VISIBLE)
    }

    fun startAudioAnimation(message: ChatMessage3) {
        val err = getMessageText(message)
        val viewHolder = viewHolders[err] ?: return
        val timerView = viewHolder.getViewOrNull<TextView>(R.id.message_detail_tv)
        val thumb = viewHolder.getView<ImageView>(R.id.photo_thumb_iv)
        if (message.isOutgoing()) {
            thumb.setImageResource(R.drawable.talk_playing_right_animation)
        } else {
            thumb.setImageResource(R.drawable.talk_playing_left_animation)
        }
        val drawable = thumb.drawable
        (drawable as AnimationDrawable).start()
        // timerView may be null when the layout lacks the view. The player receives it as is.
        audioPlayerState.timerView = timerView
        audioPlayerState.showTotalDuration = false
    }

    fun bindLongClickListener(h: ViewHolder, m: ChatMessage3) {
        val longClickTarget = h.getViewOrNull<ViewGroup>(R.id.balloon_layout)
        if (longClickTarget != null) {
            longClickTarget.setOnLongClickListener(
                MessageLongClickListener(m, this)
            )
        }
    }

    /**
     * The view type is derived per item from its message rather than stored.
     */
    override fun getDefItemViewType(position: Int): Int {
        val ci = data[position]
        val itemType = getMessageViewType(ci)
        Logger2.verbose(TAG, "#getDefItemViewType, position " + position + ", itemType " + itemType)
        return itemType
    }

    fun bindReadReceipt(h: ViewHolder, message: ChatMessage3) {
        val tvMessageReadDetail = h.getView<TextView>(R.id.message_read_detail_tv)

        // chat history don't need display read receipt ui
        if (searchState.isHistory || searchState.isRemoteSearch || hasPendingRefresh || multiSelectMode || message.isContactHidden(
                activityContext
            )
        ) {
            tvMessageReadDetail.visibility = View.GONE
            return
        }
        // The read-receipt line is hidden for messages sent more than 20 days before the server
        // time.
        val date = Date(message.sentDate)
        val beforetwentyday = Calendar.getInstance()
        beforetwentyday.timeInMillis = DateTimeUtils.getServerTimeMillis(activityContext)
        beforetwentyday.add(Calendar.DATE, -20)
        if (date.time < beforetwentyday.time.time) {
            tvMessageReadDetail.visibility = View.GONE
        } else {
            // Only group chats show the line, and only while the "on_off_show_receipt" preference
            // is on. It defaults to true.
            tvMessageReadDetail.visibility =
                if (message.isGroupChat && AppPreferences.defaultPrefs
                        .getBoolean("on_off_show_receipt", true)
                ) View.VISIBLE else View.GONE
            tvMessageReadDetail.setOnClickListener(
                MessageActionListener(
                    this, message, 2
                )
            )
        }
    }

    fun bindMultiSelect(holder: ViewHolder, message: ChatMessage3) {
        val itemView = holder.itemView
        // Child touches are intercepted exactly while multi-select is on, so taps reach the row
        // listener.
        if (itemView is Interceptable) {
            itemView.setIntercept(multiSelectMode)
        }
        holder.itemView.setOnClickListener(
            ActionClickListener6(
                7,
                this,
                holder
            )
        )
        holder.itemView.isClickable = true

        val cb = holder.getView<ImageView>(R.id.multi_select_iv)
        if (!multiSelectMode) {
            cb.visibility = View.GONE
        } else {
            cb.visibility = View.VISIBLE
            // Messages that cannot be forwarded show a disabled checkbox. Selection state comes
            // from expandedMessageKeys by uniqueKey.
            cb.isEnabled = message.canForward(activityContext)
            cb.isSelected = expandedMessageKeys.contains(message.uniqueKey)
        }
    }

    fun bindSentStatus(holder: ViewHolder, message: ChatMessage3) {

        val tvSentTime = holder.getView<TextView>(R.id.message_sent_time_tv)
        var tvSentStatus = holder.getViewOrNull<TextView>(R.id.txt_sentstatus)
        var imgMarkFailed = holder.getViewOrNull<ImageView>(R.id.imgMarkFailed)

        // Status 0 hides the time and shows the failure mark, except in history. Tapping the mark
        // triggers action 1.
        if (message.sentStatus == 0) {
            tvSentTime.visibility = View.GONE

            if (tvSentStatus != null) {
                tvSentStatus!!.visibility = View.GONE
            }
            if (imgMarkFailed != null) {
                if (searchState.isHistory) {
                    imgMarkFailed!!.visibility = View.GONE
                } else {
                    imgMarkFailed!!.visibility = View.VISIBLE
                }
            }

            imgMarkFailed?.setOnClickListener(
                MessageActionListener(
                    this, message, 1
                )
            )
        } else {
            // referenceMessage is adapter-wide. It starts as the first message bound here with a
            // non-zero status, and is replaced by any group message with a higher readCount.
            if (referenceMessage == null) {
                referenceMessage = message
            }
            var date = Date(referenceMessage!!.sentDate)
            if (referenceMessage!!.readCount < message.readCount && message.isGroupChat) {
                referenceMessage = message
                date = Date(referenceMessage!!.sentDate)
            }
            val sentDate = Date(message.sentDate)
            // compareTo < 1 means sent at or before the reference. Such a group message inherits
            // the reference's higher readCount, and the message object itself is changed. Example:
            // the reference is sent at 10:05 with readCount 3, and a message sent at 10:00 has
            // readCount 1. That message becomes readCount 3.
            if (sentDate.compareTo(date) < 1 && referenceMessage!!.readCount > message.readCount && message.isGroupChat) {
                message.readCount = referenceMessage!!.readCount
            }

            tvSentTime.visibility = View.VISIBLE
            tvSentTime.text = DateTimeUtils.formatDate(sentDate, DateTimeUtils.TimeFormat.HOUR_MIN)
            val hideReadStatus =
                hasPendingRefresh || multiSelectMode || searchState.isHistory || searchState.isRemoteSearch
            if (tvSentStatus != null) {
                tvSentStatus!!.visibility = if (hideReadStatus) View.GONE else View.VISIBLE
            }
            if (imgMarkFailed != null) {
                imgMarkFailed!!.visibility = View.GONE
            }

            if (!hideReadStatus) {
                // While sending (4 or -1), the time is hidden and the status text shows instead.
                if (message.sentStatus == 4 || message.sentStatus == -1) {
                    tvSentTime.visibility = View.GONE
                }

                // a delivered message in a chat with oneself counts as read
                if (!message.isGroupChat && 1 == message.sentStatus) {
                    if (AppPreferences.getUid() == message.contactId) {
                        message.sentStatus = 3
                    }
                }

                // A group message that anyone has read is promoted to status 3. This mutates the
                // message, so later binds see 3.
                if (message.isGroupChat && message.readCount > 0 && message.sentStatus != 3) {
                    message.sentStatus = 3;
                }

                if (tvSentStatus != null) {
                    // Both -1 and 4 show "sending", 1 and 2 show "sent", and any other status
                    // leaves the text empty.
                    val statusStr: String = when (message.sentStatus) {
                        -1 -> activityContext.getString(R.string.msg_sending)

                        1, 2 -> activityContext.getString(
                            R.string.msg_sent
                        )

                        3 ->
                            if (message.isGroupChat && !message.isContactHidden(activityContext) && message.readCount > 0) {
                                activityContext.getString(
                                    R.string.msg_read_with_count,
                                    message.readCount
                                )
                            } else {
                                activityContext.getString(R.string.msg_read)
                            }

                        4 -> activityContext.getString(R.string.msg_sending)
                        else -> ""
                    }
                    tvSentStatus!!.text = statusStr

                    // set click listener according to read status.
                    if (message.isGroupChat && !message.isContactHidden(K()) && message.readCount > 0 && AppPreferences.defaultPrefs
                            .getBoolean("on_off_show_receipt", true)
                    ) {
                        tvSentStatus.setTextColor(activityContext.resources.getColor(R.color.blue))
                        tvSentStatus!!.isEnabled = true
                        tvSentStatus!!.isClickable = true
                        tvSentStatus!!.setOnClickListener(
                            ClickActionListener3(
                                15, this, message
                            )
                        )
                    } else {
                        tvSentStatus.setTextColor(activityContext.resources.getColor(R.color._2ed_gray))
                        tvSentStatus!!.isEnabled = false
                        tvSentStatus!!.isClickable = false
                        tvSentStatus!!.setOnClickListener(null)
                    }

                    // old messages can't be read, by noway
                    val d1month = Calendar.getInstance()
                    d1month.timeInMillis =
                        DateTimeUtils.getServerTimeMillis(WeldaBexApplication.instance)
                    d1month.add(Calendar.MONTH, -1)
                    // This is a calendar month before server time, not the 20 days used for the
                    // read-receipt line.
                    val olderThanOneMonth = sentDate.time < d1month.time.time
                    if (olderThanOneMonth) {
                        tvSentStatus!!.visibility = View.GONE
                    }

                    // these message types keep the sent status hidden while they are still being sent
                    val isHighlightMessage =
                        ("c" == message.messageType || "d" == message.messageType
                                || "e" == message.messageType || "u" == message.messageType)
                    if (message.isOutgoing() && 4 == message.sentStatus && isHighlightMessage) {
                        tvSentStatus!!.visibility = View.GONE
                    }
                }
            }
        }

        // A recalled message hides the status and failure mark whatever the branches above set.
        // Keep this step last.
        if (message.isRecalled) {
            if (tvSentStatus != null) {
                tvSentStatus!!.visibility = View.GONE
            }
            if (imgMarkFailed != null) {
                imgMarkFailed!!.visibility = View.GONE
            }
        }
    }

    fun bindSendProgress(h: ViewHolder, m: ChatMessage3) {
        val pb = h.getView<CircleProgressBar>(R.id.progressBar1)
        pb.max = 100

        // Throws if activity is unset. Tasks and the bar tag are both keyed by getMessageText(m).
        val job = TransferTaskManager.getInstance(activity!!.application)
            .getTask(getMessageText(m)) as TransferProgressController?

        pb.setTag(R.id.progressBar1, getMessageText(m))

        // the running task keeps a weak reference to the bar to report its progress
        val progress = if (job != null) {
            job.progressBarRef = WeakReference(pb)
            job.progress
        } else {
            0
        }
        if (m.isOutgoing()) {
            // An outgoing message still marked sending, with no live task and no cloud file id,
            // has its status reset in the database. Both change notifications fire only when the
            // reset updated something. The bar's visibility is left unchanged in this case.
            if (m.sentStatus == 4) {
                if (job != null) {
                    pb.visibility = View.VISIBLE
                    pb.progress = progress
                } else {
                    if (TextUtils.isEmpty(m.getCloudFileId())) {
                        val updated: Boolean = buddyManager.resetSentStatus(m)
                        if (updated) {
                            ChatDatabase.notifyChange2("chatmessage", m.contactId)
                            ChatDatabase.notifyChange2(
                                "chatmessage_latest_target",
                                null
                            )
                        }
                    }
                }
            } else {
                if (job != null) {
                    pb.visibility = View.VISIBLE
                    pb.progress = progress
                } else {
                    pb.visibility = View.GONE
                }
            }
        } else {
            if (job != null) {
                pb.visibility = View.VISIBLE
                pb.progress = progress
            } else {
                pb.visibility = View.GONE
            }
        }

        val imgMarkFailed = h.getViewOrNull<ImageView>(R.id.imgMarkFailed)
        // The failure mark takes priority over the bar, so this must run after the bar's
        // visibility is decided above.
        if (imgMarkFailed != null && imgMarkFailed.visibility == View.VISIBLE && pb.visibility == View.VISIBLE) {
            pb.visibility = View.GONE
        }
    }

    fun bindRecallDate(h: ViewHolder, m: ChatMessage3) {
        val tvRecallDate = h.getView<TextView>(R.id.msg_recall_date)
        val tvSentStatus = h.getView<TextView>(R.id.txt_sentstatus)

        if (m.isRecalled) {
            tvRecallDate.text = activityContext.getString(
                R.string.message_recall_time_self,
                DateTimeUtils.formatTimestamp(m.recallDate, DateTimeUtils.TimeFormat.MIN)
            )
            tvRecallDate.visibility = View.VISIBLE
            tvSentStatus.visibility = View.GONE
        } else {
            tvRecallDate.visibility = View.GONE
        }
    }

    fun bindSenderAvatar(h: ViewHolder, m: ChatMessage3) {

        val imgSender = h.getView<ImageView>(R.id.sender_avatar_iv)
        val senderNV = h.getView<ViewStub>(R.id.senderNameVS)

        var contactIdToGetNickname = ""
        var hasNickname = false
        // In group chats the sender is the group member, otherwise the chat contact. This id goes
        // to the avatar click listener.
        contactIdToGetNickname = if (m.isGroupChat) m.groupSender else m.contactId
        val title = buddyManager.getConsultChatroomTitle(m.contactId)

        imgSender.setOnClickListener(SenderClickListener(m, this, contactIdToGetNickname, 5))
        imgSender.setOnLongClickListener(ItemLongClickListener(1, this, m))

        // show nick name of contact
        if (null != m.buddyDetail) {
            var showName = false
            // show the sender name in group chats, consult chats or for assistant accounts

                showName =
                    m.isGroupChat || title.length > 0 || m.buddyDetail!!.isAssistant()

            if (showName) {
                // A ViewStub can inflate only once, so the inflated view is cached in footerView
                // and reused on rebind.
                if (h.footerView == null) {
                    h.footerView = senderNV.inflate()
                }
                if (h.footerView != null) {
                    // INVISIBLE keeps the name's space in the layout, unlike GONE.
                    h.footerView!!.visibility = View.INVISIBLE
                    hasNickname = true
                }
            }
        }
        if (!hasNickname && h.footerView != null) {
            h.footerView!!.visibility = View.GONE
        }

        // The scope decides which field must be present: extBuddy with a scope, buddyDetail
        // without. If it is missing, the sender is fetched in viewModelScope and BindItemAction
        // receives the result.
        if (m.hasScope() && null != m.extBuddy || !m.hasScope() && null != m.buddyDetail) {
            bindSender(h, m)
        } else {
            Logger2.debug(
                TAG,
                "#setCommonView4SenderNameThumb, to download buddy(" + m.contactScope + ", " + m.contactId + ")"
            )
            val cb = BindItemAction(m, h, this)
            viewModel.viewModelScope.launch {
                viewModel.fillMsgSender(m, cb)
            }
        }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        var contentView: View? = null
        var footerView: View? = null
    }

    fun bindUnreadLine(h: ViewHolder, m: ChatMessage3) {
        val ul = h.getView<ViewStub>(R.id.unread_viewstub)
        val showUnreadLine =
            !m.localUniqueKey.isNullOrEmpty() && m.localUniqueKey == anchorId
        if (showUnreadLine) {
            // The stub is inflated once on first need. Afterwards the cached view is only shown
            // again.
            if (h.contentView == null) {
                h.contentView = ul.inflate()
            } else {
                h.contentView!!.visibility = View.VISIBLE
            }
        } else {
            // if we don't explicitly hide the unread layout, it might remain visible although
            // already marked read.
            if (h.contentView != null) {
                h.contentView!!.visibility = View.GONE
            }
        }
    }
}

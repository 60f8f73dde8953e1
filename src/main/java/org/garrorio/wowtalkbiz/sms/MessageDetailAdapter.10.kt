package org.garrorio.wowtalkbiz.sms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import org.weldabex.api.Buddy
import org.weldabex.api.EmojiReactionList
import org.weldabex.api.ExtBuddy
import org.weldabex.api.AppPreferences
import org.weldabex.api.WebServerIF
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper
import unnamed.ChatItem
import unnamed.ClickActionListener
import unnamed.ClickActionListener2
import unnamed.ClickActionListener5
import unnamed.ClickHandler
import unnamed.CopyFeedbackClickListener
import unnamed.BoardItemClickListener
import unnamed.DateTimeUtils
import unnamed.DispatchRunnable11
import unnamed.ChatMessage3
import unnamed.ItemFactory
import unnamed.ChatSessionType
import unnamed.PanelUtil
import unnamed.MessageMenuClickListener
import unnamed.MessageActionClickListener
import unnamed.MessageActionHandler
import unnamed.NoteMenuClickListener
import unnamed.SearchHighlighter
import unnamed.TaskDetailAction
import unnamed.TranslationItem
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.Callable

class MessageDetailAdapter : BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder>(),
    ItemFactory {
    lateinit var activity: AppCompatActivity
    lateinit var mContext: Context
    lateinit var appContext: Context
    lateinit var settings: AppPreferences
    lateinit var audioPlayerState: MediaPlayerWrapper
    lateinit var footerItems: List<TranslationItem>
    val albumLoadedTimes = LongSparseArray<Long>()
    var bottomButtonBoard: BottomButtonBoard? = null
    var searchState: ChatSessionType? = null
    lateinit var viewHolders: HashMap<String, ViewHolder>
    var emojiReactions: Map<Long, ArrayList<EmojiReactionList>>? =
        null
    val cache = HashMap<Any, Any>()
    val lock2 = Any()
    val pendingMessages = ArrayList<Any>()
    var multiSelectMode = false
    var hasPendingRefresh = false
    lateinit var chattingViewModel: ChattingViewModel
    fun showMessageMenu(message: ChatMessage3) {
        if (multiSelectMode) return
        // The message must already be in data as an equal ChatItem; otherwise indexOf returns -1
        // and the lookup throws IndexOutOfBoundsException.
        val post = data[data.indexOf(ChatItem(message))].message
        releaseResources()
        // Outgoing posts without a primary id get no menu at all, so the flags below never see
        // them.
        if (post.isOutgoing && !post.hasPrimaryId()) // for outgoing waiting~
            return
        var shouldShowCopy =
            "0" == post.messageType || "ref" == post.messageType
        val isCallPost =
            ("j" == post.messageType || "call_voice" == post.messageType || "call_video" == post.messageType) && post.getCallDuration() > 0
        // Call posts with a positive duration reuse the copy button; CopyFeedbackClickListener
        // receives isCallPost to tell the two cases apart.
        shouldShowCopy = shouldShowCopy || isCallPost // combine them, for simplify
        // searchState must be set before this method runs; every !! below throws
        // NullPointerException otherwise.
        val shouldShowRef =
            if (chattingViewModel.canShowAttachments() && (searchState!!.isNormalChat || searchState!!.isLocalSearchOnly
                        || searchState!!.isOther)
                && ("0" == post.messageType || "ref" == post.messageType) && !post.isContactHidden(
                    context
                ) && post.hasPrimaryId() && !post.isRecalled
            ) true else false
        // check if this message can use translation
        val flagNormal = searchState!!.isNormalChat || searchState!!.isLocalSearch || searchState!!.isRemoteSearch || searchState!!.isOther
        // Translation is offered only for outgoing text, ref and button posts, and text posts are
        // excluded when their text matches their own OGP link data.
        val shouldShowTranslation =
            if ((flagNormal) && post.isOutgoing) {
                AppPreferences.canUseTranslation() && (("0" == post.messageType &&
                        (post.ogpData == null || !PanelUtil.matchesOGPUrl(
                            post.getText(),
                            PanelUtil.getOGPData(post)
                        )))
                        || ("ref" == post.messageType && (post.ogpData == null ||
                        !PanelUtil.matchesOGPUrl(
                            post.getText(),
                            PanelUtil.getOGPData(post)
                        )))
                        || "secure_btn" == post.messageType || "button" == post.messageType)
            } else false
        val shouldShowForwardOrDelete: Boolean =
            post.isSupportedType() && !post.isContactHidden(context)
        val shouldShowDetail =
            if (post.isGroupChat && !post.isRecalled && !post.isContactHidden(mContext) && "call_voice" != post.messageType && "call_video" != post.messageType && "wcf" != post.messageType && "eas_share" != post.messageType
                && (post.isOutgoing || post.isIncoming && post.isSendInProgress) && !searchState!!.isHistory
            ) {
                // Receipts are only offered when the on_off_show_receipt setting is on, which is
                // the default.
                if (AppPreferences.defaultPrefs.getBoolean("on_off_show_receipt", true)) {
                    val room = post.groupChatRoom
                    // Remote search never shows receipts; other search states need a room that is
                    // neither frozen nor disbanded.
                    val flag = !searchState!!.isRemoteSearch &&
                            (searchState!!.isOther || room != null && !room.isFrozen && !room.isDisbanded)
                    val cal = Calendar.getInstance()
                    // Server time is used here, so a skewed device clock does not move the cutoff.
                    cal.timeInMillis = DateTimeUtils.getServerTimeMillis(
                        WeldaBexApplication.instance
                    )
                    cal.add(Calendar.MONTH, -1)
                    // Posts sent more than one calendar month before the server's current time get
                    // no receipt button, even when flag is true.
                    if (Date(post.sentDate).before(cal.time)) false else flag
                } else false
            } else false
        // Show Multi Select in normal chat
        val shouldShowMultiselect = if (searchState!!.isNormalChat &&
            !post.hasScope() && !post.isContactHidden(context) && post.canForward(mContext)
        ) {
            true
        } else {
            false
        }
        val shouldShowDelete =
            if (searchState!!.isNormalChat || searchState!!.isLocalSearch) true else false
        val shouldShowRecall = if (chattingViewModel.isInputAllowed &&
            (searchState!!.isNormalChat || searchState!!.isLocalSearch)
        ) {
            post.isIncoming && !post.isContactHidden(context) &&
                    (post.sentStatus == 1 || post.sentStatus == 3) &&
                    !post.isRecalled &&
                    AppPreferences.defaultPrefs.getBoolean("on_off_message_recall", false) &&
                    (("0" == post.messageType || "ref" == post.messageType || "c" == post.messageType ||
                            "u" == post.messageType || "b" == post.messageType || "d" == post.messageType ||
                            "e" == post.messageType || "a" == post.messageType || "x" == post.messageType ||
                            "sendmoment" == post.messageType || "send_task" == post.messageType ||
                            "sendreport" == post.messageType || "wps_update" == post.messageType
                            ) || "wcf" == post.messageType || "eas_share" == post.messageType)
        } else {
            false
        }

        // Reaction
        val isReactionAllowed =
            (searchState!!.isNormalChat || searchState!!.isLocalSearch || searchState!!.isOther) &&
                    post.isOutgoing && !post.hasScope() && !post.isContactHidden(context) &&
                    !("5" == post.messageType || "3" == post.messageType ||
                            "j" == post.messageType || "call_voice" == post.messageType || "call_video" == post.messageType
                            || "wps_update" == post.messageType || "wcf" == post.messageType || "eas_share" == post.messageType) &&
                    chattingViewModel.isInputAllowed &&
                    (System.currentTimeMillis() - post.sentDate <= 604800000L &&
                            AppPreferences.isReactionFlag())
        val isFavoriteAllowed =
            !searchState!!.isHistory && post.hasPrimaryId() && !post.isRecalled && !post.hasScope() && !post.isContactHidden(context) && ("0" == post.messageType ||
                    "ref" == post.messageType || "d" ==
                    post.messageType || "c" == post.messageType || "e" == post.messageType || "a" == post.messageType
                    || "u" == post.messageType)
        var isSaveToNoteAllowed =
            !searchState!!.isHistory && post.hasPrimaryId() && !post.isRecalled && !post.hasScope() && !post.isContactHidden(
                context
            ) &&
                    AppPreferences.defaultPrefs.getBoolean("on_off_use_note", true) &&
                    chattingViewModel.isInputAllowed &&
                    ("0" == post.messageType || "ref" == post.messageType)


        // Do not save note on a frozen and disbanded or a read-only chat room
        val room = post.groupChatRoom
        // && binds tighter than ||, so a read-only room alone blocks notes, but a frozen room
        // blocks them only when it is also disbanded.
        if (room != null && (room.isFrozen && room.isDisbanded || room.isReadOnly)) {
            isSaveToNoteAllowed = false
        }
        // Only these flags decide whether the board appears. Note and translation buttons are
        // added only when at least one of them is true. shouldShowDelete is true in normal chat
        // and local search, so this return is only reached in other states.
        if (!(shouldShowCopy || shouldShowRef || shouldShowForwardOrDelete || shouldShowDelete || shouldShowRecall || isReactionAllowed
                    || isCallPost || isFavoriteAllowed || shouldShowMultiselect || shouldShowDetail)
        ) {
            return
        }
        // At most one board is open at a time; the new one replaces the old one in
        // bottomButtonBoard below.
        if (bottomButtonBoard != null) {
            bottomButtonBoard!!.dismiss()
        }
        val dialog = BottomButtonBoard(activity)
        // The board title is the post's uniqueKey as text.
        dialog.title = post.uniqueKey.toString()
        if ("e" == post.messageType) {
            dialog.addButton(
                0,
                mContext.getString(R.string.video_save),
                0, NoteMenuClickListener(dialog, this, post, 0)
            )
        }
        val appCtx = appContext
        if (shouldShowCopy) dialog.addButton(
            0,
            appCtx.resources.getString(R.string.message_menu_copy),
            0, CopyFeedbackClickListener(
                dialog, isCallPost,
                this, post
            )
        )
        if (shouldShowRef) dialog.addButton(
            0,
            appCtx.resources.getString(R.string.message_menu_ref),
            0,
            ClickHandler(this, post, dialog, 3)
        )
        if (isSaveToNoteAllowed) dialog.addButton(
            0,
            mContext.resources.getString(R.string.message_menu_save_as_note),
            0, NoteMenuClickListener(dialog, this, post, 1)
        )
        // Error records for this post are skipped. An in-progress record stops the search;
        // otherwise the last non-error record wins. For example, records [DEFAULT, IN_PROGRESS]
        // give "in progress", and [IN_PROGRESS, DEFAULT] also give "in progress" because the loop
        // stops early.
        if (shouldShowTranslation) {
            var item: TranslationItem? = null
            var status = TranslationItem.Status.STATUS_ERROR
            for (i in footerItems) {
                if (i.targetUniqueKey != post.uniqueKey) continue
                val currentStatus = i.status
                if (currentStatus == TranslationItem.Status.STATUS_ERROR) continue
                item = i
                status = currentStatus
                if (currentStatus == TranslationItem.Status.STATUS_IN_PROGRESS) break
            }
            if (item == null) {
                // no record
                dialog.addButton(
                    0,
                    mContext.getString(R.string.translation),
                    0,
                    MessageActionHandler(dialog, this, post, 1)
                )
            } else if (status == TranslationItem.Status.STATUS_IN_PROGRESS) {
                // in progress
                dialog.addButton(
                    0,
                    mContext.getString(R.string.translation),
                    0,
                    BoardItemClickListener(10, dialog, this)
                )
            } else if (item.status == TranslationItem.Status.STATUS_DEFAULT) {
                dialog.addButton(
                    0,
                    mContext.getString(R.string.translation_hide),
                    0, ClickActionListener2(dialog, item, 7)
                )
            }
        }
        if (shouldShowForwardOrDelete) {
            dialog.addButton(
                0,
                mContext.resources.getString(R.string.message_menu_forward),
                0,
                MessageMenuClickListener(dialog, this, post, 1)
            )
        }
        if (shouldShowRecall) {
            dialog.addButton(
                0,
                mContext.resources.getString(R.string.message_menu_recall),
                0, MessageActionClickListener(dialog, this, post)
            )
        }
        if (isReactionAllowed) {
            dialog.addButton(
                0,
                mContext.getString(R.string.emoji_reaction_title),
                0, ClickActionListener5(dialog, this, post, 4)
            )
        }
        if (isCallPost) dialog.addButton(
            0,
            mContext.getString(R.string.message_menu_call_feedback),
            0, MessageActionHandler(dialog, this, post, 0)
        )
        if (isFavoriteAllowed) {
            dialog.addButton(
                0,
                mContext.getString(R.string.message_menu_favorite),
                0, ClickActionListener(dialog, post, this, 6)
            )
        }
        if (shouldShowMultiselect) {
            dialog.addButton(
                0,
                mContext.getString(R.string.message_menu_multi_select),
                0, TaskDetailAction(dialog, this, post, 6)
            )
        }
        if (shouldShowDetail) dialog.addButton(
            0,
            mContext.resources.getString(R.string.message_menu_show_receipt),
            0, MessageMenuClickListener(dialog, this, post, 0)
        )
        // Delete is added last and is the only button passed 1 instead of 0 as its third argument.
        if (shouldShowDelete) dialog.addButton(
            0,
            mContext.resources.getString(R.string.message_menu_delete),
            1, MessageActionClickListener(dialog, post, this)
        )
        bottomButtonBoard = dialog
        dialog.show()
    }

    fun getProgressBar(i: ChatMessage3): CircleProgressBar? {
        // The holder is looked up by the same key getMessageText builds. The result is null when
        // no holder is registered or the layout has no progressBar1.
        val untypedHolder = viewHolders[this.getMessageText(i)]
        val holder = untypedHolder as BaseViewHolder?
        return holder?.getViewOrNull(R.id.progressBar1)
    }

    fun loadDetailText(message: ChatMessage3) {
        // Posts without a media path, and posts whose row holder is not registered, are ignored.
        if (TextUtils.isEmpty(message.mediaPath)) return
        val untypedHolder = viewHolders[this.getMessageText(message)]
        val holder = untypedHolder as BaseViewHolder?
        if (null == holder) return
        val textView =
            holder.getView<TextView>(R.id.message_detail_tv)
        // A new path resets the player and rebinds its timer and listener to this row. The same
        // path calls play again without a reset, so the timer keeps its current view.
        if (message.mediaPath != audioPlayerState.path) {
            audioPlayerState.reset()
            audioPlayerState.timerView = textView
            audioPlayerState.showTotalDuration = false
            audioPlayerState.listener = DownloadCallback(message, this)
            audioPlayerState.play(message.getDuration(), message.mediaPath)
        } else {
            audioPlayerState.play(message.getDuration(), message.mediaPath)
        }
    }
    fun buildSenderName(
        isBuddy: Boolean,
        isGroupChat: Boolean,
        buddy: Buddy?,
        extBuddy: ExtBuddy?,
        visible: Boolean?,
        bDisableInvisible: Boolean
    ): SpannableString {
        var name = ""
        var senderNameText: SpannableString = SpannableString(name)
        // In a group chat, a buddy post shows the ExtBuddy name, and buddy is ignored.
        if (isBuddy && isGroupChat) {
            if (extBuddy != null) {
                senderNameText = SpannableString(extBuddy.name)
            }
        } else {
            if (buddy != null) {
                // A deleted buddy shows its name followed by the deleted postfix, with only the
                // postfix colored red. For example, an empty display name yields just the red
                // postfix.
                name = if (null == buddy.displayName) "" else buddy.displayName
                if (buddy.hasDeleted) {
                    val postFix =
                        mContext.getString(R.string.messagecomposer_title_postfix_deleted)
                    val changedString = name + postFix
                    senderNameText = SearchHighlighter.colorSubstring(
                        mContext.resources.getColor(R.color.red),
                        changedString, postFix
                    )
                } else {
                    // An explicit visible value overrides the buddy's own visibility check.
                    val isVisible = visible ?: buddy.isVisibleTo(mContext, !bDisableInvisible)
                    if (isVisible) {
                        senderNameText = SpannableString(name)
                    } else {
                        senderNameText = SpannableString(
                            mContext.getString(R.string.message_sender_invisible)
                        )
                    }
                }
            }
        }
        // An empty result is never returned. Null buddy, null extBuddy or an empty name all yield
        // "(null)".
        return if (TextUtils.isEmpty(senderNameText)) SpannableString("(null)") else senderNameText
    }

    /**
     * Highlights the item's background; the delayed task runs after two seconds.
     * @param holder
     */
    fun highlightMessage(holder: ViewHolder) {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread.
        val handler = Handler()
        reloadDetails();
        holder.itemView.setBackgroundColor(mContext.resources.getColor(R.color.message_highlight_yellow))
        // The delayed runnable runs two seconds later on the same holder, even if the holder has
        // been rebound to another item by then.
        handler.postDelayed(
            DispatchRunnable11(holder, 16),
            2000L
        )
    }

    /**
     * viewHolders의 키 값을 반환한다.
     */
    fun getMessageText(message: ChatMessage3): String = when (searchState!!)
        {
            ChatSessionType.HISTORY, ChatSessionType.CHAT_REMOTE_SEARCH -> message.uniqueKey.toString()
            else -> if (!TextUtils.isEmpty(message.localUniqueKey)) message.localUniqueKey else message.primaryId.toString()
        }

    /**
     * chatId and activity must be set before call(); an unset activity throws
     * UninitializedPropertyAccessException.
     */
    class MessageLoadTask : Callable<Any?> {
        var chatId: Long = 0
        lateinit var activity: Activity
        override fun call(): Any? {
            return WebServerIF.getInstance(activity).getSingleMoment(chatId, true, false)
        }
    }

    interface ActionListener {
        fun onDelete(message: ChatMessage3?)
        fun onSelectionModeChanged(multiSelectMode: Boolean)
        fun onItemAction(action: Int, message: ChatMessage3?)
        fun onMessageSelected(post: ChatMessage3?)

        /**
         * Update the activity when attachment opened
         */
        fun onAttachmentOpened(post: ChatMessage3, launchIn: Intent?)
        fun onScrollToBottom()
        fun onListLoaded()
        fun onBottomBarVisibilityChanged(isVisible: Boolean, isMake: Boolean)

        /**
         * Report that user has opened the specified chat
         * @param chatId
         */
        fun onChatOpened(chatId: Long)

        /**
         * Report that user has deleted the specified chat
         * @param chatId
         */
        fun onChatDeleted(chatId: Long)
        fun onMessageCopied(post: ChatMessage3?)
        fun onMessageRetry(post: ChatMessage3?, resend: Boolean, msgId: Long)

        /**
         * Update the activity when the data is forwarded
         * @param post message
         */
        fun onForward(post: ChatMessage3?)
        fun onLinkClicked(url: String?)
        fun onEmojiClicked(type: Int, postId: Long)
        fun onLoadingChanged(finished: Boolean)
        fun onCopy(post: ChatMessage3?)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        lateinit var mContentView: View
        lateinit var mFooterView: View
    }
}

package org.garrorio.wowtalkbiz.sms

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import java.lang.ref.WeakReference
import java.util.Date
import java.util.regex.Pattern

import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.model.OGPData
import org.garrorio.wowtalkbiz.utils.MyUrlSpan
import org.garrorio.wowtalkbiz.R
import unnamed.AutoSizeTextView
import unnamed.BitmapImageTarget
import unnamed.Callbacks
import unnamed.ChatItem
import unnamed.ChatMessage
import unnamed.ColorUtils
import unnamed.ContactUtils
import unnamed.DataMonitor
import unnamed.DateTimeUtils
import unnamed.DialogState
import unnamed.Durations
import unnamed.ChatMessage3
import unnamed.FileDownloader
import com.bumptech.glide.RequestManager
import unnamed.ImageTransform
import unnamed.ItemFactory
import unnamed.JsonUtils
import unnamed.MessageClickListener
import unnamed.PanelUtil
import unnamed.MessageLongClickListener
import unnamed.ChatSessionType
import unnamed.ReportClickListener
import unnamed.ReportLongClickListener
import unnamed.SearchHighlighter
import unnamed.StampRequest
import unnamed.TaskClickListener
import unnamed.TaskLongClickListener
import unnamed.ThreadPools
import unnamed.TranslationTask
import unnamed.TranslationTouchListener

class MessageDetailAdapter
    : BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder>(), ItemFactory {

    lateinit var context: Context
    lateinit var activity: AppCompatActivity
    lateinit var footerItems: List<TranslationTask>

    lateinit var buddyManager: ChatDatabase

    lateinit var anchorId: String

    lateinit var dataMonitor: DataMonitor

    // Link preview data, keyed by message localUniqueKey.
    val cache = HashMap<String, OGPData>()

    lateinit var chatViewModel: ChattingViewModel

    lateinit var settings: AppPreferences

    lateinit var imageLoader: RequestManager
    lateinit var downloadListener: TaskListener

    var isLoaded = false

    // key -> albumId value -> 最新时间戳
    val albumLastTimes = LongSparseArray<Long>()

    var autoScroll = false

    lateinit var searchState: ChatSessionType
    // A value of -1 means there is no search target to highlight.
    var lastMessageId = -1L
    var searchKeyword: String? = null

    var isEditing = false

    class ViewHolder(view: View) : BaseViewHolder(view) {
        var contentView: View? = null
        var footerView: View? = null
    }

    fun bindDailyReport(holder: ViewHolder, item: ChatMessage3) {
        val container = holder.getView<ViewGroup>(R.id.balloon_layout)
        val header = holder.getView<TextView>(R.id.message_detail_tv)
        val dateText = holder.getView<TextView>(R.id.report_date)
        val deleteLabel = holder.getView<TextView>(R.id.delete_label)

        val message = item
        val extra = JsonUtils.parse(message.content)

        // When the content does not parse, the listeners are cleared so that a recycled view does
        // not keep the previous item's click handlers.
        if (extra == null) {
            header.text = context.getString(R.string.daily_title_another_report_edit, "")
            dateText.visibility = View.GONE
            deleteLabel.visibility = View.GONE
            container.setOnClickListener(null)
            container.setOnLongClickListener(null)
            return
        }

        val reportId = JsonUtils.getInt(-1, extra, "report_id")
        val uid = JsonUtils.getString(extra, "creator_uid", null)
        val owner: Buddy? = ChatDatabase.getInstance(context).getBuddy(uid)

        deleteLabel.visibility = View.GONE
        val titleName = when {
            // For a missing or hidden owner: when the structure limit is on and limited members
            // are hidden, the sender is shown as invisible. Otherwise the sender is marked as
            // deleted.
            owner == null || owner.hidden -> {
                val appPreferences = AppPreferences.getInstance(context)
                if (AppPreferences.isStructureLimitOn() && !AppPreferences.isShowLimitGroupMember()) {
                    context.getString(R.string.message_sender_invisible)
                } else {
                    deleteLabel.visibility = View.VISIBLE
                    // With a null owner the name is empty, so this takes the bracketed deleted
                    // label and an empty title name.
                    if (!TextUtils.isEmpty(owner?.name)) {
                        deleteLabel.text = context.getString(R.string.prefix_deleted)
                        owner?.name ?: ""
                    } else {
                        deleteLabel.text = "[" + context.getString(R.string.message_sender_deleted) + "]"
                        ""
                    }
                }
            }

            else -> {
                if (owner.isVisibleTo(context, false)) {
                    owner.name
                } else {
                    context.resources.getString(R.string.message_sender_invisible)
                }
            }
        }

        header.text = context.getString(R.string.daily_title_another_report_edit, titleName)

        // f_report_date takes precedence over report_date when both are present.
        when {
            extra.has("f_report_date") -> {
                val formatText = ColorUtils.withSeparator(":", DialogState.formatDate(activity, JsonUtils.getString(extra, "f_report_date", null)))
                dateText.text = context.getString(R.string.daily_submit_date, formatText)
                // The arguments are min 9, max 13, step 1, in unit 2 (sp). Below O_MR1, only an
                // AutoSizeTextView is autosized.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    dateText.setAutoSizeTextTypeUniformWithConfiguration(9, 13, 1, 2)
                } else if (dateText is AutoSizeTextView) {
                    (dateText as AutoSizeTextView).setAutoSizeTextTypeUniformWithConfiguration(9, 13, 1, 2)
                }
            }
            extra.has("report_date") -> {
                val formatText = ColorUtils.withSeparator(":", DialogState.formatDate(activity, JsonUtils.getString(extra, "report_date", null)))
                dateText.text = context.getString(R.string.daily_submit_date, formatText)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    dateText.setAutoSizeTextTypeUniformWithConfiguration(9, 13, 1, 2)
                } else if (dateText is AutoSizeTextView) {
                    (dateText as AutoSizeTextView).setAutoSizeTextTypeUniformWithConfiguration(9, 13, 1, 2)
                }
            }
            else -> {
                dateText.visibility = View.GONE
            }
        }

        container.setOnClickListener(ReportClickListener(this, reportId, uid))
        container.setOnLongClickListener(ReportLongClickListener(this, message, 2))
    }

    // This inserts a date separator item, a ChatItem with a null message, before the first message
    // of each new day. lastDate starts at -1 so the first message is compared against no previous
    // day. A null list yields an empty result.
    fun buildDisplayList(messages: List<ChatItem>?): ArrayList<ChatItem> {
        val items = ArrayList<ChatItem>()
        messages ?: return items
        var lastDate = -1L
        for (item in messages) {
            val message = item.message
            if (!DateTimeUtils.isSameDay(lastDate, message.sentDate)) {
                // date separator entry
                val dateItem = ChatItem(null)
                dateItem.date = message.sentDate
                items.add(dateItem)
            }
            items.add(item)
            recordAlbumTime(item)
            lastDate = message.sentDate
        }

        // In autoScroll mode, read counts are propagated from newest to oldest. oldData tracks the
        // highest-read message seen so far. An older group message sent at or before it that shows
        // fewer reads is raised to that count. For example, if the newest message has readCount 3
        // and an older one has 1, the older one becomes 3. Recalled messages are forced to 0 and
        // never act as the source.
        if (autoScroll) {
            var oldData: ChatMessage3? = null
            for (item in items.reversed()) {
                if (oldData == null) {
                    oldData = item.message
                }
                if (oldData.isRecalled()) {
                    oldData.readCount = 0
                }
                if (item.message.isRecalled()) {
                    item.message.readCount = 0
                }
                var date = Date(oldData.sentDate)
                if (oldData.readCount < item.message.readCount) {
                    date = Date(item.message.sentDate)
                    oldData = item.message
                }
                // compareTo(date) < 1 means the message was sent at or before the reference
                // message. Items share their message objects with the input list, so readCount is
                // changed in place.
                if (Date(item.message.sentDate).compareTo(date) < 1 && oldData.readCount > item.message.readCount
                    && item.message.isGroupChat && !oldData.isRecalled()) {
                    item.message.readCount = oldData.readCount
                }
            }
        }

        // Cached link preview data is copied only to outgoing messages that lack ogpData and have
        // a preview source. It is matched by localUniqueKey.
        if (cache.isNotEmpty()) {
            for (chatItem in items) {
                val item = chatItem.message
                if (item.isOutgoing && item.ogpData == null) {
                    if (PanelUtil.getOGPData(item) != null) {
                        if (cache.containsKey(item.localUniqueKey)) {
                            item.ogpData = cache[item.localUniqueKey]
                        }
                    }
                }
            }
        }
        return items
    }

    fun bindStampMessage(holder: ViewHolder, message: ChatMessage3) {
        val imageView = holder.getView<ImageView>(R.id.photo_thumb_iv)
        val extra = JsonUtils.parse(message.content)
        val chatStamp = extra?.let {
            val packstr = JsonUtils.getString(it, "packid", null)
            val stampid = JsonUtils.getString(it, "stampid", null)
            ChatMessage().apply {
                packageId = Durations.parseOrDefault(0, packstr)
                stampId = stampid
            }
        }
        // The glide tag is set only when the content parsed into a stamp.
        chatStamp?.let { imageView.setTag(R.id.glide_tag, it.thumbnailFilePath(false)) }

        val request = imageLoader.asBitmap()
            .load(chatStamp?.let { StampRequest().apply { stamp = it; hasTransition = false } })
            .placeholder(R.drawable.default_stamp)
            .transform(ImageTransform())
        request.into(BitmapImageTarget(imageView), request)

        imageView.setOnLongClickListener(MessageLongClickListener(this, message, 1))
        imageView.setOnClickListener(MessageClickListener(this, message, 1))
    }

    // This keeps the latest sentDate per album id across album create, add, remove and delete
    // events. Content that does not parse, or lacks album_id, is ignored.
    fun recordAlbumTime(item: ChatItem) {
        val msg = item.message
        if (msg.messageType in listOf(
                "album_new",
                "album_add",
                "album_rm",
                "album_del")) {
            val extra = JsonUtils.parse(msg.content) ?: return
            if (!extra.has("album_id")) return
            val albumId = JsonUtils.getLong(extra, "album_id", -1L)
            if (albumLastTimes.indexOfKey(albumId) >= 0) {
                // The indexOfKey check means an entry exists, and only non-null times are ever
                // stored.
                if (albumLastTimes.get(albumId)!! < msg.sentDate) {
                    albumLastTimes.put(albumId, msg.sentDate)
                }
            } else {
                albumLastTimes.put(albumId, msg.sentDate)
            }
        }
    }

    fun bindTaskMessage(holder: ViewHolder, message: ChatMessage3) {
        val container = holder.getView<ViewGroup>(R.id.balloon_layout)
        val header = holder.getView<TextView>(R.id.message_detail_tv)
        val assignee = holder.getView<TextView>(R.id.task_assignee)
        val expiration = holder.getView<TextView>(R.id.task_expiration_date)

        val extra = JsonUtils.parse(message.content)

        // When the content does not parse, the text, color and listeners are reset so that a
        // recycled view shows nothing from the previous item.
        if (extra == null) {
            header.text = ""
            assignee.text = context.getString(R.string.task_management_task_assignee) + " : "
            expiration.setText(R.string.task_no_timelimit)
            expiration.setTextColor(context.resources.getColor(R.color._2ed_gray))
            container.setOnClickListener(null)
            container.setOnLongClickListener(null)
            return
        }

        val resTaskId = JsonUtils.getLong(extra, "task_id", -1L)
        val resTitle = JsonUtils.getString(extra, "title", null)
        val resAssignedUid = JsonUtils.getString(extra, "assigned_uid", null)

        header.text = SearchHighlighter.buildLabelChip(context, context.getString(R.string.task), R.color.light_blue, false, resTitle)

        val assignName = getSenderName(ChatDatabase.getInstance(context).getBuddy(resAssignedUid))

        // A deleted assignee is detected by comparing the display name with the deleted-member
        // string. In that case the name is drawn in red.
        if (assignName != context.getString(R.string.name_deleted_member)) {
            assignee.text = context.getString(R.string.task_management_task_assignee) + " : " + assignName
        } else {
            val assigneeBuilder = SpannableStringBuilder()
            assigneeBuilder.append(context.getString(R.string.task_management_task_assignee) + " : ")
            val start = assigneeBuilder.length
            assigneeBuilder.append(assignName)
            assigneeBuilder.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.red)), start, assigneeBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            assignee.text = assigneeBuilder
        }

        val isTaskExpired: Boolean
        if (extra.has("expiration_timestamp")) {
            // expiration_timestamp is in seconds; multiplying by 1000 gives milliseconds, so 86400
            // becomes 86,400,000. If the key is present but unreadable, the value is -1000, which
            // is in the past, so the task shows as expired.
            val resExpirationTimestamp = JsonUtils.getLong(extra, "expiration_timestamp", -1L) * 1000
            isTaskExpired = System.currentTimeMillis() > resExpirationTimestamp
            expiration.text = context.getString(R.string.task_management_due_date) + " : " + DateTimeUtils.format(resExpirationTimestamp, DateTimeUtils.Format.YEAR_MONTH_DAY)
        } else {
            isTaskExpired = false
            expiration.setText(R.string.task_no_timelimit)
        }

        expiration.setTextColor(context.resources.getColor(if (isTaskExpired) R.color.red else R.color._2ed_gray))
        container.setOnClickListener(TaskClickListener(this, resTaskId))
        container.setOnLongClickListener(TaskLongClickListener(1, this, message))
    }

    val downloadingFileIds = ArrayList<String>()
    val fileLock = Object()

    // The fileId check and the add happen in one synchronized block. This stops two callers from
    // both starting a download for the same file; a repeat call returns without starting a task.
    @SuppressLint("StaticFieldLeak")
    fun downloadFile(data: Callbacks, callback: Callbacks.Transformer) {
        synchronized(fileLock) {
            if (downloadingFileIds.contains(data.fileId)) {
                return
            }
            downloadingFileIds.add(data.fileId)
        }
        DownloadFileTask(data, this@MessageDetailAdapter, callback).executeOnExecutor(ThreadPools.defaultExecutor)
    }

    // This returns early when the message has no thumbnail cloud id, or when the downloader
    // already holds a task under this message's key. Otherwise a thumbPath is generated before the
    // task is added if the message lacks one.
    fun startPreviewTask(message: ChatMessage3) {
        val cloudFileID = message.getThumbnailCloudId()

        if (TextUtils.isEmpty(cloudFileID)) return

        val downloader = FileDownloader.getInstance(activity.application)
        val runningTask = downloader.getTask(getMessageText(message))

        if (runningTask != null) return
        if (TextUtils.isEmpty(message.thumbPath)) message.generateThumbPath()

        val newTask = downloader.addNewTask(4, searchState, message, downloadListener)

        getProgressBar(message)?.let { progressBar ->
            with(progressBar) {
                setProgress(0)
                visibility = View.VISIBLE
            }
            // The task keeps only a weak reference, so a running download does not hold the
            // progress bar view.
            newTask.progressBarRef = WeakReference<CircleProgressBar>(progressBar)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindTranslation(holder: ViewHolder, message: ChatMessage3) {
        val header = holder.getView<TextView>(R.id.message_detail_tv)
        val translationLayout = holder.getViewOrNull<LinearLayout>(R.id.translation_layout)
        val progressBar = holder.getViewOrNull<ProgressBar>(R.id.progress_bar)
        val originText = holder.getViewOrNull<TextView>(R.id.translation_origin_text)
        val translationText = holder.getViewOrNull<TextView>(R.id.translation_result_text)
        val translationIcon = holder.getViewOrNull<ImageView>(R.id.translate_icon_iv)
        val translationBottomLine = holder.getViewOrNull<View>(R.id.translation_divider)

        val builder = MyUrlSpan.linkify(message.text)

        var translationTask: TranslationTask? = null

        // This takes the first translation entry for this message whose error text is empty. An
        // entry can still have STATUS_ERROR with empty error text; that case is shown in red
        // below.
        for (item in footerItems) {
            if (item.sourceKey == message.uniqueKey) {
                if (TextUtils.isEmpty(item.error)) {
                    translationTask = item
                    break
                }
            }
        }
        // Only the message matching lastMessageId is highlighted. Local search compares it with
        // primaryId and highlights keyword matches. Remote search compares it with uniqueKey and
        // highlights em tags. A lastMessageId of -1 disables highlighting.
        if (!TextUtils.isEmpty(searchKeyword) && lastMessageId != -1L) {
            var matchId = false
            if (searchState.isLocalSearch()) {
                if (lastMessageId == message.primaryId) {
                    matchId = true
                }
            } else if (searchState.isRemoteSearch()) {
                if (lastMessageId == message.uniqueKey) {
                    matchId = true
                }
            }

            if (matchId) {
                val color = if (message.isOutgoing) R.color.blue else R.color.dark_blue
                if (searchState.isLocalSearch()) {
                    SearchHighlighter.highlightMatches(searchKeyword!!, builder, false, color, true)
                } else {
                    SearchHighlighter.highlightEmTags(searchKeyword!!, builder, false, color)
                }
            }
        }
        val touchListener = TranslationTouchListener(this, message, context)
        // A translation still in progress is treated like no translation: the plain text is shown
        // instead.
        if (translationTask != null && translationTask.status != TranslationTask.Status.STATUS_IN_PROGRESS) { // show translation layout
            header.visibility = View.GONE
            translationLayout?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
            translationText?.visibility = View.VISIBLE

            // The original text keeps any search highlight applied above.
            originText?.text = builder
            translationText?.text = translationTask.text
            translationText?.let { ColorUtils.setTextColor(context, R.color.translation_result_blue, it) }
            translationIcon?.visibility = View.VISIBLE
            translationBottomLine?.visibility = View.VISIBLE
            if (translationTask.status == TranslationTask.Status.STATUS_ERROR) {
                translationText?.let { ColorUtils.setTextColor(context, R.color.red, it) }
                translationIcon?.visibility = View.GONE
            }
            originText?.setOnTouchListener(touchListener)
            translationText?.setOnTouchListener(touchListener)
        } else {
            // With empty content the header stays hidden.
            if (!TextUtils.isEmpty(message.content)) {
                header.visibility = View.VISIBLE
                header.text = builder
                header.setOnTouchListener(touchListener)
            } else {
                header.visibility = View.GONE
            }
            translationLayout?.visibility = View.GONE
            translationText?.visibility = View.GONE
            translationBottomLine?.visibility = View.GONE
            translationIcon?.visibility = View.GONE

            // The progress bar is only updated for ioType 1. For any other ioType its visibility
            // is left as the recycled view had it.
            if (message.ioType == 1) {
                if (translationTask != null && translationTask.status == TranslationTask.Status.STATUS_IN_PROGRESS) {
                    progressBar?.visibility = View.VISIBLE
                } else {
                    progressBar?.visibility = View.GONE
                }
            }
        }
    }

    // The thanks animation plays at most once per message. A message qualifies when its
    // localUniqueKey is found and removed from chatViewModel.contactIds, or its uniqueKey is found
    // and removed from the stored offline id list. An incoming message that matches neither and
    // has a sentStatus other than 4 gets the animation hidden.
    fun bindThanksAnimation(holder: ViewHolder, message: ChatMessage3) {
        if (message.content == null) {
            return
        }
        val animationView = holder.getViewOrNull<LottieAnimationView>(R.id.animation_view)

        if (!AppPreferences.isThanksEffectShown()) {
            return
        }

        // There is no animation in a self chat, when a display title is set, when the buddy is
        // active, or in a group chat that has no contactId or one member at most.
        chatViewModel.let {
            when {
                it.isSelfChat -> return
                it.hasDisplayTitle -> return
                it.isBuddyActive -> return
                message.isGroupChat -> {
                    message.contactId?.let { groupId ->
                        if (buddyManager.getGroupMemberCount(groupId) <= 1) return
                    } ?: return
                }
            }

            var match = false
            val iterator = it.contactIds.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item == message.localUniqueKey) {
                    match = true
                    iterator.remove()
                    it.contactIds.remove(item)
                    break
                }
            }
            // The preference holds uniqueKeys separated by commas. Only trailing empty parts are
            // dropped, so "12,34," yields ["12", "34"]. An empty preference leaves the list empty.
            val offlineMessagesIdsStr = AppPreferences.defaultPrefs.getString("thanks_offline_msg_id_array", "")!!
            var ids = ArrayList<String>()
            if (offlineMessagesIdsStr.isNotEmpty()) {
                ids = ArrayList(offlineMessagesIdsStr.split(",").dropLastWhile { part -> part.isEmpty() })
            }

            val iterator2 = ids.iterator()
            while (iterator2.hasNext()) {
                val item = iterator2.next()
                if (item.toLong() == message.uniqueKey) {
                    match = true
                    iterator2.remove()
                    //update SharedPreferences
                    val offlineMessagesIdsStr = AppPreferences.defaultPrefs.getString("thanks_offline_msg_id_array", "")!!
                    // The preference is read again and written back without the matched id, so the
                    // animation does not replay for this offline message on a later bind.
                    if (offlineMessagesIdsStr.isNotEmpty()) {
                        val offlineMessagesIds: ArrayList<String> = ArrayList(offlineMessagesIdsStr.split(",").dropLastWhile { part -> part.isEmpty() })
                        offlineMessagesIds.remove(item)
                        val editor = AppPreferences.defaultPrefs.edit()
                        editor.putString("thanks_offline_msg_id_array", TextUtils.join(",", offlineMessagesIds))
                        editor.apply()
                    }
                    break
                }
            }

            if (message.sentStatus != 4 && message.isIncoming && !match) {
                if (animationView?.visibility != View.GONE)
                    animationView?.visibility = View.GONE
                return
            }

            var matchThanksWords = false
            val content = message.content
            val isReactionContent = ContactUtils.thankWords.any { word -> content.contains(word) }
            // The pattern captures the digits of packid and stampid, and packid must come before
            // stampid in the content. For example, "packid":"5" … "stampid":"12" gives packId "5"
            // and stampsId 12.
            val pattern = Pattern.compile("\"packid\"\\s*:\\s*\"(\\d+)\".*\"stampid\"\\s*:\\s*\"(\\d+)\"")
            val matcher = pattern.matcher(content)
            var packId: String? = null
            var stampsId: Int? = null
            if (matcher.find()) {
                packId = matcher.group(1)
                stampsId = matcher.group(2).toInt()
            }
            if (packId != null && ContactUtils.reactionTagMap.containsKey(packId)) {
                val stampIds = ContactUtils.reactionTagMap[packId] as IntArray
                // packId is only non-null when the matcher found both groups, so stampsId is set
                // whenever this line runs.
                if (stampsId!! in stampIds) {
                    matchThanksWords = true
                }
            }

            if (isReactionContent || matchThanksWords) {
                showThanksAnimation(animationView)
            }
        }
    }
}

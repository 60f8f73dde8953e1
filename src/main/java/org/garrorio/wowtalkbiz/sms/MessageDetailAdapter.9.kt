package org.garrorio.wowtalkbiz.sms

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.WFile
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper
import unnamed.ColorUtil
import unnamed.ThreadPools
import unnamed.JsonUtils
import com.google.gson.JsonObject
import unnamed.FileUtils
import unnamed.DispatchAdapter
import unnamed.ChatItem
import unnamed.MediaKind
import unnamed.ChatSessionType
import unnamed.DateTimeUtils
import unnamed.ChatMessage3
import unnamed.DrawableIds
import unnamed.FileType
import com.bumptech.glide.RequestManager
import unnamed.ItemFactory
import unnamed.Pair2
import unnamed.ActionClickListener
import unnamed.AdapterCallback
import unnamed.AdapterRefreshCallback
import unnamed.BoardClickListener
import unnamed.MessageDetailClickListener2
import unnamed.GlideImageLoader
import unnamed.LabelTextUtils
import unnamed.MomentFetchTask
import unnamed.ImageLoadRequest
import unnamed.ItemChildClickListener2
import unnamed.LongClickListener
import unnamed.UploadClickListener

/**
 * Adapter for the message detail list. File, WPS file and moment bubbles are bound here, and
 * search and jump-to highlights are applied to them. Views are recycled, so every bind path must
 * set or clear each view it touches, or the last item's state stays visible.
 */
class MessageDetailAdapter internal constructor(
    val mContext: Context,
    val viewModel: MessageDetailViewModel,
    val imageLoader: RequestManager,
    val settings: AppPreferences,
    val viewHolders: HashMap<String, MessageDetailAdapter.ViewHolder>,
    val buttonClickListener: ActionClickListener
) : BaseMultiItemQuickAdapter<ChatItem, MessageDetailAdapter.ViewHolder>(),
    ItemFactory<ChatItem, MessageDetailAdapter.ViewHolder> {
    var isEditing = false
    /**
     * -1 turns off search-result highlighting in the file binders. The value is compared with
     * primaryId in local search and with uniqueKey in remote search.
     */
    var lastMessageId: Long = 0L
    var searchKeyword: String? = null

    var anchorId: String? = null

    // Guards pendingMessages
    val lock = Any()
    /**
     * Post ids whose moment fetch has been started. Access it only while holding lock.
     */
    val pendingMessages = ArrayList<Long>()
    lateinit var searchState: ChatSessionType

    class ViewHolder(view: View) : BaseViewHolder(view) {
        var contentView: View? = null
        var footerView: View? = null
    }

    /**
     * Null and deleted buddies share one branch. When the structure limit is off they always read
     * as deleted. When it is on, they read as deleted only if limited group members may be shown,
     * and otherwise as invisible.
     */
    fun getSenderName(buddy: Buddy?): String {
        return if (buddy == null || buddy.hasDeleted) {
            if (!AppPreferences.isStructureLimitOn()) return mContext.getString(R.string.name_deleted_member)
            if (AppPreferences.isShowLimitGroupMember()) mContext.getString(R.string.name_deleted_member) else mContext.getString(
                R.string.message_sender_invisible
            )
        } else if (buddy.isVisibleTo(mContext, false)) {
            // Falls back to an empty string when a visible buddy has no display name.
            buddy.displayName ?: ""
        } else {
            mContext.getString(R.string.message_sender_invisible)
        }
    }

    fun bindMomentMessage(holder: ViewHolder, qk: ChatMessage3) {
        val bubble = holder.getView<ViewGroup>(R.id.balloon_layout)
        val momentContentTv = holder.getView<TextView>(R.id.message_detail_tv)
        val creatorTv = holder.getView<TextView>(R.id.moment_creator)
        val photoVideoLayout = holder.getView<ViewGroup>(R.id.photo_video_layout)
        val mediaLayout = holder.getView<ViewGroup>(R.id.media_layout)
        val msg = JsonUtils.parse(qk.content)
        // Unparseable content clears the text, creator and listeners before returning. Otherwise a
        // recycled bubble would keep the previous moment's text and open it on tap.
        if (msg == null) {
            momentContentTv.text = ""
            creatorTv.text = mContext.getString(R.string.moment_multilink_creator, "")
            bubble.setOnClickListener(null)
            bubble.setOnLongClickListener(null)
            return
        }
        // Defaults to -1 when the key is absent. That -1 is still used as the fetch key and as the
        // click target below.
        val postId = JsonUtils.getLong(msg, "moment_id", -1L)
        val postContentStr = JsonUtils.getString(msg, "content", null)
        SpannableString(postContentStr)
        // Strip the rich-text markup tags from the moment text
        val content: String = SpanHelper.stripTags(
            "(.c\\s(#D75140|#4E86F5|#F5BF3E|#58A65B|#EC762F)]((.|\\\\s|\\n)+?)..c])",
            SpanHelper.stripTags(
                "(.u]((.|\\\\s|\\n)+?)..u])",
                SpanHelper.stripTags(
                    "(.b]((.|\\\\s|\\n)+?)..b])",
                    SpanHelper.stripTags(
                        "(.fm((.|\\\\s|\\n)+?)..fm])",
                        SpanHelper.stripTags(
                            "(.fs((.|\\\\s|\\n)+?)..fs])",
                            SpanHelper.stripTags("(.fl]((.|\\\\s|\\n)+?)..fl])", postContentStr)
                        )
                    )
                )
            )
        )
        val postCreatorUid = JsonUtils.getString(msg, "creator_uid", null)
        momentContentTv.text = LabelTextUtils.buildLabeledText(
            mContext,
            mContext.getString(R.string.timeline),
            R.color.light_blue,
            false,
            content
        )
        val moment = qk.moment
        if (moment != null) {
            val layout = holder.getView<ViewGroup>(R.id.photo_video_layout)
            val iv = holder.getView<ImageView>(R.id.photo_thumb_iv)
            val ivPlay = holder.getView<ImageView>(R.id.video_play_iv)
            val mediaLayout = holder.getView<ViewGroup>(R.id.media_layout)
            val mediaIcon = holder.getView<ImageView>(R.id.media_icon_iv)
            val mediaName = holder.getView<TextView>(R.id.media_name_tv)
            val result = MediaKind.classify(moment)
            val type = result.first
            when (type) {
                MediaKind.Type.PHOTO -> {
                    val attach = result.second as WFile
                    layout.visibility = View.VISIBLE
                    iv.visibility = View.VISIBLE
                    ivPlay.visibility = View.GONE
                    mediaLayout.visibility = View.GONE
                    // localPath is always replaced with the TIMELINE cache path, whatever the
                    // server gave. The exists check below therefore only tests the local cache.
                    attach.localPath =
                        FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, true, attach.fileId, attach.extension)
                    val tk: FileType = FileType.PHOTO
                    // The placeholder differs when this media type is not allowed. In that case
                    // nothing is downloaded and the placeholder stays.
                    val default =
                        if (AppPreferences.isMediaIpAllowed(tk)) R.drawable.icon_40_image_placeholder else R.drawable.icon_40_image_placeholder_forbidden
                    if (TextUtils.isEmpty(attach.localPath) || !DispatchAdapter.fileExists(attach.localPath)) {
                        GlideImageLoader.loadImage(mContext, imageLoader, iv, null, default)
                        if (AppPreferences.isMediaIpAllowed(tk)) {
                            downloadFile(
                                ImageLoadRequest(
                                    mContext, imageLoader,
                                    FileUtils.CacheType.TIMELINE, attach.fileId, attach.extension, iv
                                ), AdapterCallback(this, 24)
                            )
                        }
                    } else {
                        GlideImageLoader.loadImage(mContext, imageLoader, iv, attach.localPath, default)
                    }
                }

                MediaKind.Type.VIDEO -> {
                    val attach = result.second as WFile
                    layout.visibility = View.VISIBLE
                    iv.visibility = View.VISIBLE
                    ivPlay.visibility = View.VISIBLE
                    val type: FileType = FileType.VIDEO
                    if (AppPreferences.isMediaIpAllowed(type)) ivPlay.setImageResource(R.drawable.icon_40_video_play) else ivPlay.setImageResource(
                        R.drawable.icon_40_video_play_forbidden
                    )
                    mediaLayout.visibility = View.GONE
                    // The thumbnail is cached and requested as "jpg" under the video's fileId, not
                    // with the video's own extension.
                    val path: String =
                        FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, true, attach.fileId, "jpg")
                    if (TextUtils.isEmpty(path) || !DispatchAdapter.fileExists(path)) {
                        GlideImageLoader.loadVideoThumb(mContext, imageLoader, iv, null)
                        if (AppPreferences.isMediaIpAllowed(type)) {
                            downloadFile(
                                ImageLoadRequest(
                                    mContext, imageLoader,
                                    FileUtils.CacheType.TIMELINE, attach.fileId, "jpg", iv
                                ), AdapterRefreshCallback(this, 16)
                            )
                        }
                    } else {
                        GlideImageLoader.loadVideoThumb(mContext, imageLoader, iv, path)
                    }
                }

                MediaKind.Type.FILE -> {
                    val wFile = result.second as WFile
                    layout.visibility = View.GONE
                    mediaLayout.visibility = View.VISIBLE
                    GlideImageLoader.loadIcon(
                        mContext, imageLoader,
                        mediaIcon, null, FileUtils.getFileIconRes(
                            20, FileUtils.getDocTypeIndex(
                                wFile.extension
                            )
                        )
                    )
                    mediaName.text = wFile.title
                }

                MediaKind.Type.VOICE -> {
                    val accessory = result.second as WFile
                    layout.visibility = View.GONE
                    mediaLayout.visibility = View.VISIBLE
                    GlideImageLoader.loadIcon(
                        mContext, imageLoader, mediaIcon,
                        null, R.drawable.icon_48_audio
                    )
                    // Duration is split into minutes and seconds, for example 125 gives "02:05".
                    // Values of 6000 or more print three minute digits.
                    mediaName.text = String.format(
                        Locale.getDefault(), "%02d:%02d",
                        accessory.duration / 60, accessory.duration % 60
                    )
                }

                MediaKind.Type.LOCATION -> {
                    layout.visibility = View.GONE
                    mediaLayout.visibility = View.VISIBLE
                    GlideImageLoader.loadIcon(
                        mContext, imageLoader, mediaIcon, null,
                        R.drawable.icon_48_location
                    )
                    mediaName.text = moment.location
                }

                MediaKind.Type.TEXT -> {
                    layout.visibility = View.GONE
                    mediaLayout.visibility = View.GONE
                }

                else -> {
                    layout.visibility = View.GONE
                    mediaLayout.visibility = View.GONE
                }
            }
        } else {
            photoVideoLayout.visibility = View.GONE
            mediaLayout.visibility = View.GONE
            // When the message carries this flag, no fetch is started. Without the moment the
            // bubble shows only the text and the creator line.
            if (!msg.has("local_flag_timeline_not_exits")) {
                val localId = qk.primaryId
                // A moment that is already being fetched is not requested again
                var alreadyPending = false
                // Check and add happen in one synchronized block, so two binds racing on the same
                // postId cannot both start a MomentFetchTask. Entries are only added here, so a
                // postId fetched once is not requested again by this adapter.
                synchronized(lock) {
                    if (pendingMessages.contains(postId)) {
                        alreadyPending = true
                    } else {
                        pendingMessages.add(postId)
                    }
                }
                if (!alreadyPending) {
                    MomentFetchTask(this, postId, localId).executeOnExecutor(
                        ThreadPools.defaultExecutor,
                        *arrayOfNulls(0)
                    )
                }
            }
        }
        val wo = WebServerIF.getInstance(mContext)
        val remoteBuddyId = postCreatorUid
        val creator: Buddy? = wo.database.getBuddy(remoteBuddyId)
        val creatorName = getSenderName(creator)
        creatorTv.text = mContext.getString(
            R.string.moment_multilink_creator,
            creatorName
        )
        bubble.setOnClickListener(MessageDetailClickListener2(this, postId))
        bubble.setOnLongClickListener(LongClickListener(1, this, qk))
    }

    /**
     * 构建反馈邮件的主题与正文
     */
    fun buildFeedbackContent(qk: ChatMessage3): Pair2<String, String> {
        val res = mContext.resources

        // The subject carries the date the feedback is built, not the call date. The call date
        // goes in the body.
        val feedbackSubject = res.getString(
            R.string.chat_call_feedback_subject,
            DateTimeUtils.format(Date(), DateTimeUtils.Pattern.YEAR_MONTH_DAY_DASH)
        )

        val prefs = AppPreferences.getInstance()
        val compId = AppPreferences.getCompanyId().lowercase(Locale.getDefault())
        var userId = AppPreferences.getMyLoginId().lowercase(Locale.getDefault())
        // Both ids are lowercased first, so the prefix test ignores case. For example, company
        // "abc" and id "ABC_u1" give "u1". The prefix is removed only when followed by "_".
        if (userId.startsWith("${compId}_", false)) {
            userId = userId.substring(compId.length + 1)
        }

        // Stays null when the package lookup fails, and the null is passed to the format string as
        // is.
        var appVersion: String? = null
        try {
            val appContext = WeldaBexApplication.getContext()
            val packageInfo: PackageInfo = appContext.packageManager.getPackageInfo(
                appContext.packageName, 0
            )
            appVersion = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val compIdStr = res.getString(
            R.string.chat_call_feedback_company_id, compId
        )
        val userIdStr = res.getString(R.string.chat_call_feedback_user_id, userId)
        val osVersionStr = res.getString(
            R.string.chat_call_feedback_os_version, Build.VERSION.RELEASE
        )
        val appVersionStr = res.getString(
            R.string.chat_call_feedback_app_version, appVersion
        )
        val msgIdStr = res.getString(
            R.string.chat_call_feedback_msg_id, qk.uniqueKey
        )
        val dateStr = res.getString(
            R.string.chat_call_feedback_date,
            DateTimeUtils.formatTime(qk.sentDate, DateTimeUtils.Pattern.SECOND)
        )

        // The channel id is null when the content is empty, cannot be parsed, or has no
        // "channel_id".
        val channelId = if (TextUtils.isEmpty(qk.content)) {
            null
        } else {
            val o: JsonObject? = JsonUtils.parse(qk.content)
            JsonUtils.getString(o, "channel_id", null)
        }
        val callId = res.getString(R.string.chat_call_feedback_call_id, channelId)

        val durationStr = res.getString(
            R.string.chat_call_feedback_duration, qk.getCallDuration()
        )

        val additionalInfo = res.getString(R.string.chat_call_feedback_additional_info)

        // One field per line. trimIndent removes the shared leading indentation of the literal.
        val content = """
            $compIdStr
            $userIdStr
            $osVersionStr
            $appVersionStr
            $msgIdStr
            $dateStr
            $callId
            $durationStr
            $additionalInfo
        """.trimIndent()
        return Pair2(feedbackSubject, content)
    }

    fun bindFileMessage(holder: ViewHolder, qk: ChatMessage3) {
        val body = holder.getView<ViewGroup>(R.id.balloon_layout)
        val fileIcon = holder.getView<ImageView>(R.id.file_type_icon)
        val fileName = holder.getView<TextView>(R.id.file_name)
        val fileSize = holder.getView<TextView>(R.id.file_size)
        val expDate = holder.getView<TextView>(R.id.file_expiration)
        val uploadCloudDriveLayout: ViewGroup =
            holder.getView<ViewGroup>(R.id.uploadCloudDriveLayout)
        val uploadCloudDriveIV = holder.getView<ImageView>(R.id.uploadCloudDriveIV)
        val uploadCloudDriveTV = holder.getView<TextView>(R.id.uploadCloudDriveTV)
        val resId = FileUtils.getFileIconRes(48, qk.getMediaType())
        fileIcon.setImageResource(resId)
        // Highlighting needs both a target id and a non-empty keyword. The whole file name gets
        // the span, not just the matched keyword.
        if (lastMessageId != -1L && !TextUtils.isEmpty(searchKeyword)) {
            if (searchState.isLocalSearch() && lastMessageId == qk.primaryId ||
                searchState.isRemoteSearch() && lastMessageId == qk.uniqueKey
            ) {
                val colorSpan =
                    BackgroundColorSpan(mContext.resources.getColor(R.color.blue))
                val ssb = SpannableStringBuilder(qk.getFileName())
                ssb.setSpan(colorSpan, 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                fileName.text = ssb
            } else {
                fileName.text = qk.getFileName()
            }
        } else {
            fileName.text = qk.getFileName()
        }
        // The stored size is scaled by 1024 before formatting, so 3 becomes 3072.
        fileSize.text =
            FileUtils.formatSize(qk.getFileSize() * 1024L, FileUtils.SizeUnit.KB)
        val cache = qk.getDocFileExpiration(mContext)
        val res = mContext.resources
        var expStr: String?
        when (cache) {
            FileUtils.CacheState.ALWAYS -> expDate.visibility = View.GONE
            FileUtils.CacheState.OUT_OF_DATE -> {
                expDate.visibility = View.VISIBLE
                expDate.setTextColor(res.getColor(R.color.red))
                expDate.setText(R.string.msg_transfer_file_outofdate)
            }

            FileUtils.CacheState.AVAILABLE -> {
                expDate.visibility = View.VISIBLE
                // Text is orange when the expiry is near and gray otherwise.
                if (DateTimeUtils.isExpiringSoon(mContext, qk.getExpireTime())) {
                    ColorUtil.setTextColor(mContext, R.color.orange, expDate)
                } else {
                    ColorUtil.setTextColor(mContext, R.color._2ed_gray, expDate)
                }
                expStr = qk.getExpireDateText()
                expDate.text = mContext.getString(
                    R.string.msg_transfer_file_expiration,
                    expStr
                )
            }

            else -> {}
        }
        // The upload-to-cloud-drive row appears only when every condition holds, and also needs
        // the WPS checks below. Expired files, recalled or scoped messages and messages without a
        // unique key never get it.
        if ((searchState.isNormalChat() || searchState.isLocalSearch() || searchState.isRemoteSearch()) &&
            !qk.isRecalled() &&
            !qk.hasScope() &&
            viewModel.isCloudDriveEnabled() &&
            FileUtils.CacheState.OUT_OF_DATE != cache &&
            qk.hasUniqueKey() &&
            FileUtils.isOfficeDocExtension(qk.getFileExtension())
        ) {
            if (AppPreferences.isWpsCooperationActive() &&
                AppPreferences.isWpsAuthBound() &&
                !qk.contactHidden(K())
            ) {
                uploadCloudDriveLayout.visibility = View.VISIBLE
                // A message that already has a WPS file shows the uploaded text without the upload
                // icon. The click listener is set in both cases.
                if (qk.hasWpsFile()) {
                    uploadCloudDriveIV.visibility = View.GONE
                    uploadCloudDriveTV.text =
                        mContext.getString(R.string.msg_file_uploaded_cloud_drive)
                } else {
                    uploadCloudDriveIV.visibility = View.VISIBLE
                    uploadCloudDriveTV.text =
                        mContext.getString(R.string.msg_file_upload_cloud_drive)
                }
                uploadCloudDriveLayout.setOnClickListener(UploadClickListener(5, this, holder))
            } else {
                uploadCloudDriveLayout.visibility = View.GONE
            }
        } else {
            uploadCloudDriveLayout.visibility = View.GONE
        }
        body.setOnClickListener(BoardClickListener(10, this, qk))
    }

    /**
     * Builds a new list on each access with hidden items left out. Changes to it do not reach the
     * adapter's data.
     */
    val visibleMessages: ArrayList<ChatItem>
        get() {
            val items = data
            val visibles = ArrayList<ChatItem>()
            for (ii in items) {
                if (!ii.isHidden()) {
                    visibles.add(ii)
                }
            }
            return ArrayList(visibles)
        }

    /**
     * Hidden items are skipped, and the first visible item with this messageId is used. Its holder
     * is looked up by message text, so nothing is updated unless a holder was stored under that
     * key.
     */
    fun refreshItemById(uniqueId: Long) {
        var holder: ViewHolder? = null
        for (ii in data) {
            val qk = ii.message
            if (ii.isHidden()) continue
            if (qk.messageId == uniqueId) {
                holder = viewHolders[getMessageText(qk)]
                break
            }
        }
        var message: ChatMessage3? = null
        for (ii in data) {
            val qk = ii.message
            if (ii.isHidden()) continue
            if (qk.messageId == uniqueId) {
                message = qk
                break
            }
        }
        if (holder != null && message != null) {
            updateHighlight(holder, message)
        }
    }

    fun updateHighlight(holder: ViewHolder, qk: ChatMessage3) {
        // With no highlight state the background is left untouched, so a previous highlight
        // remains.
        val highlightState = viewModel.highlightState ?: return
        val messageId = qk.messageId
        // The target id is a string and is matched against the decimal text of messageId.
        if (highlightState.targetId == messageId.toString()) {
            holder.itemView.setBackgroundColor(
                mContext.resources.getColor(R.color.message_highlight_yellow)
            )
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun getMessageViewType(ii: ChatItem): Int {
        // The item type depends on whether the session is a history view, so the same item can
        // inflate a different layout there.
        return ii.resolveItemType(!searchState.isHistory())
    }

    fun bindWpsFileMessage(holder: ViewHolder, qk: ChatMessage3) {
        val body = holder.getView<ViewGroup>(R.id.balloon_layout)
        val fileIcon = holder.getView<ImageView>(R.id.file_type_icon)
        val fileName = holder.getView<TextView>(R.id.file_name)
        val fileSize = holder.getView<TextView>(R.id.file_size)
        val expDate = holder.getView<ImageView>(R.id.wpsCloudOperationIV)
        val uploadCloudDriveTV = holder.getView<TextView>(R.id.wpsCloudOperationTV)
        var iconRes = DrawableIds.icon_50_other
        // Media types not listed here keep the generic icon.
        when (qk.getMediaType()) {
            0 -> iconRes = DrawableIds.icon_50_wps_text
            1, 5 -> iconRes = DrawableIds.icon_50_wps_word
            2, 8, 6 -> iconRes = DrawableIds.icon_50_wps_xls
            3, 7 -> iconRes = DrawableIds.icon_50_wps_ppt
            4 -> iconRes = DrawableIds.icon_50_wps_pdf
        }
        fileIcon.setImageResource(iconRes)
        if (lastMessageId != -1L && !TextUtils.isEmpty(searchKeyword)) {
            if (searchState.isLocalSearch() && lastMessageId == qk.primaryId ||
                searchState.isRemoteSearch() && lastMessageId == qk.uniqueKey
            ) {
                val colorSpan =
                    BackgroundColorSpan(mContext.resources.getColor(R.color.blue))
                val ssb = SpannableStringBuilder(qk.getFileName())
                ssb.setSpan(colorSpan, 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                fileName.text = ssb
            } else {
                fileName.text = qk.getFileName()
            }
        } else {
            fileName.text = qk.getFileName()
        }
        fileSize.text =
            FileUtils.formatSize(qk.getFileSize() * 1024L, FileUtils.SizeUnit.KB)
        body.setOnClickListener(ItemChildClickListener2(11, this, qk))
    }

}

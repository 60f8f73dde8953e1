/*
 * Binds rows of a notice list in which every item is cast to ChatMessage and drawn in one of two
 * ways: TimelineNotice rows show likes and other timeline activity, and StatusMessage rows show
 * task create, edit, delete, comment, reply and expiry events. For both kinds, convert picks a
 * display name from the buddy's deleted and visibility flags and builds the text through the
 * item's own formatting method. It then colors that name with SearchHighlighter and loads an
 * avatar plus a thumbnail or file-type icon through GlideImageLoader. A thumbnail not yet in the
 * cache goes to enqueueFileDownload, which drops empty and duplicate requests and queues the rest.
 * startNextDownload moves the oldest queued request into the running list and hands it, with this
 * adapter, to a FileDownloadTask on a shared executor; the two lists and the counter are state
 * shared by every bound row.
 */
package org.garrorio.wowtalkbiz.wow

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.TimelineNotice
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper
import unnamed.ChatMessage
import unnamed.DateTimeUtils
import unnamed.FileDownloadTask
import unnamed.FileUtils
import unnamed.DispatchAdapter
import unnamed.FileType
import unnamed.GlideImageLoader
import unnamed.ImageLoadRequest
import com.bumptech.glide.RequestManager
import unnamed.ItemFactory
import unnamed.Logger2
import unnamed.SearchHighlighter
import unnamed.StatusMessage
import unnamed.ThreadPools

/**
 * Uses the listitem_wow_notice layout and starts with no data. glideRequests is passed to every
 * image load. clickListener may be null and is called during binding for people not found in the
 * local database.
 */
class WowNoticesAdapter(
    val glideRequests: RequestManager,
    val clickListener: OnUserClickListener?
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.listitem_wow_notice, null),
    ItemFactory {
    val accountManager: AppPreferences = AppPreferences.getInstance()

    /**
     * 使用队列进行下载
     */
    val pendingDownloads = mutableListOf<ImageLoadRequest>() // 待下载任务
    /**
     * startNextDownload adds a request here as it hands it to a FileDownloadTask.
     * enqueueFileDownload searches this list so a file that is already being fetched is not queued
     * again.
     */
    val runningDownloads = mutableListOf<ImageLoadRequest>() // 正在下载
    /**
     * startNextDownload raises this by one for each task it starts and compares it against 5 to
     * cap how many tasks run at once.
     */
    var activeDownloads = 0 // 当前正在下载的数量

    /**
     * Supplies the load-more module for the adapter passed in, wrapping it in a plain
     * BaseLoadMoreModule.
     */
    override fun create(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(adapter)
    }

    /**
     * Runs for each bound row. The cast throws ClassCastException for an item that is not a
     * ChatMessage, and a ChatMessage that is neither TimelineNotice nor StatusMessage leaves the
     * holder's views as they were.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        when (val notice = item as ChatMessage) {
            is TimelineNotice -> {
                val avatarView = holder.getView<ImageView>(R.id.avatar_iv)
                val mediaIv = holder.getView<ImageView>(R.id.media_iv)
                var existBuddy: Buddy? = null
                // A missing buddy, or one marked notInLocalDb, reports notice.title to the
                // listener and keeps existBuddy null, so the avatar loader gets only the default
                // drawable. Only a buddy visible to this user is passed to the loader and flagged
                // as displayed.
                if (notice.buddy == null || notice.buddy.notInLocalDb) {
                    clickListener?.onUserClick(notice.title)
                } else if (notice.buddy.isVisibleTo(context, false)) {
                    existBuddy = notice.buddy
                    if (existBuddy != null) {
                        existBuddy!!.displayed = true
                    }
                }
                GlideImageLoader.loadBuddyAvatarWithDefault(
                    glideRequests,
                    avatarView,
                    true,
                    existBuddy,
                    R.drawable.icon_40_avatar2
                )
                val isLikeNotice = notice.noticeType.isLike()
                // Multi-like needs a like notice with at least two likers; a like with one liker
                // takes the single-sender path below.
                val isMultiLike = isLikeNotice && notice.likers.size > 1
                val text = notice.content2
                // Removes the fl, fs, fm, b, u and c markup tags from content2 in a fixed chain,
                // each pattern running on the previous result, and writes the result back onto the
                // item so later reads of content2 see it untagged. The color tag matches only the
                // five listed hex colors, so any other color tag stays in the text.
                if (text != null) {
                    val contentSpan = SpannableString(text)
                    val listenStr = SpanHelper.stripTags("(.fl]((.|\\\\s|\\n)+?)..fl])", text)
                    val largeStr = SpanHelper.stripTags("(.fs((.|\\\\s|\\n)+?)..fs])", listenStr)
                    val middleStr = SpanHelper.stripTags("(.fm((.|\\\\s|\\n)+?)..fm])", largeStr)
                    val boldStr = SpanHelper.stripTags("(.b]((.|\\\\s|\\n)+?)..b])", middleStr)
                    val underlineStr = SpanHelper.stripTags("(.u]((.|\\\\s|\\n)+?)..u])", boldStr)
                    notice.content2 = SpanHelper.stripTags("(.c\\s(#D75140|#4E86F5|#F5BF3E|#58A65B|#EC762F)]((.|\\\\s|\\n)+?)..c])", underlineStr)
                }
                // 0 draws the name in dark blue. 1 is set only for a deleted buddy and switches
                // the name to red with the last highlight flag on.
                var userStatus = 0
                // Trace: no buddy gives the invisible-sender text, and a hidden buddy marked
                // notInLocalDb gives an empty name. A visible, non-deleted buddy gives its
                // nickname, falling back to notice.content and then to an empty string. Any
                // deleted buddy gives the deleted-user text whatever its visibility.
                val senderName = when {
                    (notice.buddy == null || !notice.buddy.hasDeleted) -> {
                        if (notice.buddy == null || !notice.buddy.isVisibleTo(context, false)) {
                            if (notice.buddy == null || !notice.buddy.notInLocalDb) context.getString(R.string.message_sender_invisible) else ""
                        } else {
                            notice.buddy?.nickname ?: notice.content ?: ""
                        }
                    }
                    else -> {
                        userStatus = 1
                        context.getString(R.string.new_task_deleted_user)
                    }
                }
                // With several likers the text is built with an empty sender name and only the
                // first two likers are colored. A liker not in the local database is reported to
                // the listener by userId and not colored, and a deleted liker is drawn in red.
                val contentTv = if (isLikeNotice && isMultiLike) {
                    val sb = SpannableStringBuilder(notice.buildContent(context, ""))
                    notice.likers.take(2).forEach { buddy ->
                        if (buddy.notInLocalDb) {
                            clickListener?.onUserClick(buddy.userId)
                        } else {
                            val name = buddy.nickname
                            if (!buddy.hasDeleted) {
                                SearchHighlighter.highlightMatches(name, sb, true, R.color.dark_blue, false)
                            } else {
                                SearchHighlighter.highlightMatches(name, sb, true, R.color.red, true)
                            }
                        }
                    }
                    sb
                } else {
                    // Single sender: buildContent places senderName in the text, and the same
                    // string is then searched for and colored, red when userStatus marks a deleted
                    // buddy.
                    val sb = SpannableStringBuilder(notice.buildContent(context, senderName))
                    if (userStatus == 0) {
                        SearchHighlighter.highlightMatches(senderName, sb, true, R.color.dark_blue, false)
                    } else {
                        SearchHighlighter.highlightMatches(senderName, sb, true, R.color.red, true)
                    }
                    sb
                }
                holder.setText(R.id.content_tv, contentTv)
                holder.setText(R.id.time_tv, DateTimeUtils.formatChatTime(notice.readAt))
                val attachment = notice.attachment
                val subject = notice.subject
                // With no attachment, a non-blank subject shows the location icon; otherwise the
                // media view is set to GONE and takes no space.
                if (attachment == null) {
                    // noAttachment
                    if (subject != null && !subject.isBlank()) {
                        mediaIv.visibility = View.VISIBLE
                        GlideImageLoader.loadRoundedImage(
                            context,
                            glideRequests,
                            mediaIv,
                            null,
                            R.drawable.icon_48_location
                        )
                    } else {
                        mediaIv.visibility = View.GONE
                    }
                } else {
                    mediaIv.visibility = View.VISIBLE
                    // Image thumbnails are cached in the TIMELINE area under thumbFileId with the
                    // file's own extension, and the built path is also saved on the attachment.
                    if (FileUtils.isImageExtension(attachment.extension)) {
                        val filePath = FileUtils.buildFilePath(
                            FileUtils.CacheType.TIMELINE,
                            true,
                            attachment.thumbFileId,
                            attachment.extension
                        )
                        attachment.localThumbnailPath = filePath
                        // Checks run in order: the media policy comes first, so a forbidden photo
                        // never queues a download. A missing or empty path then shows the
                        // placeholder and queues a download, and only an existing file is loaded
                        // from disk.
                        if (!AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
                            GlideImageLoader.loadRoundedImage(
                                context,
                                glideRequests,
                                mediaIv,
                                null,
                                R.drawable.icon_40_image_placeholder_forbidden
                            )
                        } else if (TextUtils.isEmpty(filePath) || !DispatchAdapter.fileExists(filePath)) {
                            GlideImageLoader.loadRoundedImage(
                                context,
                                glideRequests,
                                mediaIv,
                                null,
                                R.drawable.icon_40_image_placeholder
                            )
                            // Rebinding the same row asks for the same fileId and extension again,
                            // and enqueueFileDownload drops that repeat while the first request is
                            // pending or running.
                            enqueueFileDownload(
                                context,
                                glideRequests,
                                FileUtils.CacheType.TIMELINE,
                                attachment.thumbFileId,
                                attachment.extension,
                                mediaIv
                            )
                        } else {
                            GlideImageLoader.loadRoundedImage(
                                context,
                                glideRequests,
                                mediaIv,
                                filePath,
                                R.drawable.icon_40_image_placeholder
                            )
                        }
                    } else if (attachment.isVideo) {
                        // Video thumbnails are fetched and cached as jpg under thumbFileId
                        // whatever the video's own extension, and unlike image paths this one is
                        // not saved on the attachment.
                        val filePath = FileUtils.buildFilePath(
                            FileUtils.CacheType.TIMELINE,
                            true,
                            attachment.thumbFileId,
                            "jpg"
                        )
                        val isIpAllowed = AppPreferences.isMediaIpAllowed(FileType.VIDEO)
                        if (!isIpAllowed) {
                            GlideImageLoader.loadRoundedImage(
                                context,
                                glideRequests,
                                mediaIv,
                                null,
                                R.drawable.icon_40_video_placeholder_forbidden
                            )
                        } else {
                            if (isIpAllowed && (TextUtils.isEmpty(filePath) || !DispatchAdapter.fileExists(
                                    filePath
                                ))
                            ) {
                                GlideImageLoader.loadRoundedImage(
                                    context,
                                    glideRequests,
                                    mediaIv,
                                    null,
                                    R.drawable.icon_40_video
                                )
                                enqueueFileDownload(
                                    context,
                                    glideRequests,
                                    FileUtils.CacheType.TIMELINE,
                                    attachment.thumbFileId,
                                    "jpg",
                                    mediaIv
                                )
                            } else {
                                GlideImageLoader.loadRoundedImage(
                                    context,
                                    glideRequests,
                                    mediaIv,
                                    filePath,
                                    R.drawable.icon_40_video
                                )
                            }

                        }
                    } else if (attachment.isAudio) {
                        // Audio shows a fixed icon and never downloads anything.
                        GlideImageLoader.loadRoundedImage(
                            context,
                            glideRequests,
                            mediaIv,
                            null,
                            R.drawable.icon_48_audio
                        )
                    } else if (FileUtils.isOfficeOrPdfExtension(attachment.extension)) {
                        // Office and PDF files show a document icon looked up at size 48 by the
                        // type index of the extension, with no download.
                        GlideImageLoader.loadRoundedImage(
                            context,
                            glideRequests,
                            mediaIv,
                            null,
                            FileUtils.getFileIconRes(
                                48,
                                FileUtils.getDocTypeIndex(attachment.extension)
                            )
                        )
                    } else {
                        // Any other attachment type hides the media view.
                        mediaIv.visibility = View.GONE
                    }
                }
            }
            is StatusMessage -> {
                val data = notice
                val avatarView = holder.getView<ImageView>(R.id.avatar_iv)
                val mediaIv = holder.getView<ImageView>(R.id.media_iv)

                var userStatus = 0
                var senderName = ""
                // Task status rows use a different name rule from timeline rows. A deleted buddy
                // shows the deleted-user text in red only while still visible, and a
                // deleted-and-hidden or missing buddy shows the invisible-sender text.
                when {
                    (data.buddy == null || !data.buddy.hasDeleted) -> {
                        senderName = if (data.buddy == null || !data.buddy.isVisibleTo(context, false)) {
                            context.getString(R.string.message_sender_invisible)
                        } else {
                            data.buddy?.nickname ?: ""
                        }
                    }
                    (data.buddy != null && data.buddy.isVisibleTo(context, false)) -> {
                        userStatus = 1
                        senderName = context.getString(R.string.new_task_deleted_user)
                    }
                    else -> {
                        senderName = context.getString(R.string.message_sender_invisible)
                    }
                }
                // The text template is chosen by state. Create, edit and delete pass title2 and
                // the sender with two empty trailing arguments, expiry passes empty strings only,
                // and any other state leaves contentText null.
                val contentText = when {
                    (data.state.isCreate()) -> {
                        val format = data.formatStatusText(
                            context,
                            R.string.task_management_notification_create,
                            data.title2,
                            senderName, "", ""
                        )
                        SpannableStringBuilder(format)
                    }
                    (data.state.isUpdate()) -> {
                        val format = data.formatStatusText(
                            context,
                            R.string.task_management_notification_edit,
                            data.title2,
                            senderName, "", ""
                        )
                        SpannableStringBuilder(format)
                    }
                    (data.state.isDelete()) -> {
                        val format = data.formatStatusText(
                            context,
                            R.string.task_management_notification_delete,
                            data.title2,
                            senderName, "", ""
                        )
                        SpannableStringBuilder(format)
                    }
                    (data.state.isReview()) -> {
                        val markName: String
                        val msgRes: Int
                        // status of the replied-to member, kept apart from the sender's
                        var markStatus = 0
                        // A blank extra makes a plain comment with no reply text and no mark name.
                        // Otherwise a reply over 25 characters keeps its first 24 and gains "...",
                        // so 30 characters become 27, and one of exactly 25 is kept whole.
                        var replyMsg = data.extra
                        if (replyMsg == null || replyMsg.isEmpty()) {
                            replyMsg = ""
                            markName = ""
                            msgRes = R.string.task_management_notification_comment
                        } else {
                            if (replyMsg.length > 25) {
                                val substring = replyMsg.substring(0, 24)
                                replyMsg = "$substring..."
                            }
                            // data.text is used as the user id of the member being replied to and
                            // is looked up in ChatDatabase.
                            markName = if (TextUtils.isEmpty(data.text)) {
                                ""
                            } else {
                                val buddy =
                                    ChatDatabase.getInstance(context).getBuddy(data.text)
                                // Missing or deleted member: a visible deleted member gets the
                                // deleted-member name in red. Otherwise, including a null lookup,
                                // the name is deleted-member when the structure limit is off, or
                                // when it is on and isShowLimitGroupMember is true. With the limit
                                // on and that flag off, the name is the invisible-sender text.
                                if (buddy == null || buddy.hasDeleted) {
                                    if (buddy != null && buddy.isVisibleTo(context, false)) {
                                        markStatus = 1
                                        context.getString(R.string.name_deleted_member)
                                    } else {
                                        if (AppPreferences
                                                .isStructureLimitOn()
                                        ) {
                                            if (AppPreferences
                                                    .isShowLimitGroupMember()
                                            ) {
                                                markStatus = 1
                                                context.getString(R.string.name_deleted_member)
                                            } else {
                                                context.resources.getString(R.string.message_sender_invisible)
                                            }
                                        } else {
                                            markStatus = 1
                                            context.getString(R.string.name_deleted_member)
                                        }
                                    }
                                } else {
                                    // A live member shows its nickname when visible, else the
                                    // invisible-sender text, and is not colored.
                                    if (buddy.isVisibleTo(context, false)) {
                                        buddy.nickname
                                            ?: ""
                                    } else {
                                        context.resources.getString(R.string.message_sender_invisible)
                                    }
                                }
                            }
                            // The reply template is used only when a member id is present; an
                            // empty text uses the comment template even though extra carries reply
                            // text.
                            msgRes = if (TextUtils.isEmpty(data.text)) {
                                R.string.task_management_notification_comment
                            } else {
                                R.string.task_management_notification_reply
                            }
                        }
                        val msg = data.formatStatusText(
                            context,
                            msgRes,
                            data.title2,
                            senderName,
                            replyMsg,
                            markName
                        )
                        val sb = SpannableStringBuilder(msg)
                        // The mark name is colored here, and the sender name is colored afterwards
                        // in the same builder, so both can be highlighted in one message.
                        if (markStatus != 0) {
                            SearchHighlighter.highlightMatches(markName, sb, true, R.color.red, true)
                        }
                        sb
                    }
                    (data.state.isExpire()) -> {
                        val format = data.formatStatusText(
                            context,
                            R.string.task_management_notification_expire,
                            "", "", "", ""
                        )
                        SpannableStringBuilder(format)
                    }
                    else -> null
                }
                // Colors senderName in whatever contentText was built; for a state matched by no
                // branch, contentText is null.
                if (userStatus == 0) {
                    SearchHighlighter.highlightMatches(senderName, contentText, true, R.color.dark_blue, false)
                } else {
                    SearchHighlighter.highlightMatches(senderName, contentText, true, R.color.red, true)
                }
                holder.setText(R.id.content_tv, contentText)
                holder.setText(R.id.time_tv, DateTimeUtils.formatChatTime(data.readAt))
                // Expiry rows show the notice icon and no media. Other rows show the buddy avatar
                // only when the buddy is visible, flagging it as displayed.
                if (data.state.isExpire()) {
                    GlideImageLoader.loadBuddyAvatarWithDefault(glideRequests, avatarView, true, null, R.drawable.icon_40_notice)
                    mediaIv.visibility = View.GONE
                } else {
                    if (data.buddy != null && data.buddy.isVisibleTo(context, false)) {
                        if (data.buddy != null) {
                            data.buddy.displayed = true
                        }
                        GlideImageLoader.loadBuddyAvatarWithDefault(glideRequests, avatarView, true, data.buddy, R.drawable.icon_40_avatar2)
                    } else {
                        GlideImageLoader.loadBuddyAvatarWithDefault(glideRequests, avatarView, true, null, R.drawable.icon_40_avatar2)
                    }
                    // Task files cache under TASK. Only images and office or PDF files get a
                    // picture here, so a video or audio task file hides the media view.
                    val attachment = data.file
                    if (attachment == null) {
                        mediaIv.visibility = View.GONE
                    } else {
                        mediaIv.visibility = View.VISIBLE
                        if (FileUtils.isImageExtension(attachment.extension)) {
                            val filePath = FileUtils.buildFilePath(
                                FileUtils.CacheType.TASK,
                                true,
                                attachment.thumbFileId,
                                attachment.extension
                            )
                            attachment.localThumbnailPath = filePath
                            if (!AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
                                GlideImageLoader.loadRoundedImage(
                                    context,
                                    glideRequests,
                                    mediaIv,
                                    null,
                                    R.drawable.icon_40_image_placeholder_forbidden
                                )
                            } else if (TextUtils.isEmpty(filePath) || !DispatchAdapter.fileExists(filePath)) {
                                GlideImageLoader.loadRoundedImage(
                                    context,
                                    glideRequests,
                                    mediaIv,
                                    null,
                                    R.drawable.icon_40_image_placeholder
                                )
                                enqueueFileDownload(
                                    context,
                                    glideRequests,
                                    FileUtils.CacheType.TASK,
                                    attachment.thumbFileId,
                                    attachment.extension,
                                    mediaIv
                                )
                            } else {
                                GlideImageLoader.loadRoundedImage(
                                    context,
                                    glideRequests,
                                    mediaIv,
                                    filePath,
                                    R.drawable.icon_40_image_placeholder
                                )
                            }
                        } else if (FileUtils.isOfficeOrPdfExtension(attachment.extension)) {
                            GlideImageLoader.loadRoundedImage(
                                context,
                                glideRequests,
                                mediaIv,
                                null,
                                FileUtils.getFileIconRes(
                                    48,
                                    FileUtils.getDocTypeIndex(attachment.extension)
                                )
                            )
                        } else {
                            mediaIv.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues one thumbnail download for imgView. An empty fileId is logged and ignored, and a
     * request matching both fileId and extension in the pending or running list is ignored. The
     * same id with another suffix, such as a jpg video thumbnail beside an image of that id, is
     * still queued.
     */
    fun enqueueFileDownload(
        context: Context,
        glideRequests: RequestManager,
        cacheType: FileUtils.CacheType,
        fileId: String,
        extension: String,
        imgView: ImageView
    ) {
        if (TextUtils.isEmpty(fileId)) {
            Logger2.error("WowNoticesAdapter", "#downloadS3FileRequest, fileId is null...")
            return
        }
        /**
         * 防止重复进入队列
         */
        for (request in pendingDownloads) {
            if (request.fileId == fileId && request.fileSuffix == extension) {
                Logger2.debug("WowNoticesAdapter", "duplicate file require download,omit it")
                return
            }
        }
        for (request in runningDownloads) {
            if (request.fileId == fileId && request.fileSuffix == extension) {
                Logger2.debug("WowNoticesAdapter", "duplicate file require download loading,omit it")
                return
            }
        }
        // Every argument, including the target view and cache type, travels with the request to
        // the FileDownloadTask.
        val request = ImageLoadRequest(
            context, glideRequests, cacheType, fileId, extension, imgView
        )
        pendingDownloads.add(request)
        // Each enqueue tries to start one download at once; when the cap is reached the request
        // waits in pendingDownloads.
        startNextDownload()
    }

    /**
     * Starts at most one download per call, oldest request first. The check lets a start happen
     * while activeDownloads is 0 to 5, so up to six can run at once: at 5 it starts a sixth and
     * moves to 6, and at 6 it returns.
     */
    fun startNextDownload() {
        if (activeDownloads > 5 || pendingDownloads.isEmpty()) return
        activeDownloads++
        val nextDownload = pendingDownloads.removeAt(0)
        runningDownloads.add(nextDownload)
        // The task receives this adapter along with the request and runs on the shared
        // ThreadPools.defaultExecutor.
        FileDownloadTask(nextDownload, this).executeOnExecutor(ThreadPools.defaultExecutor)
    }

    /**
     * Called for people missing from the local database. The argument is notice.title for a
     * timeline sender and userId for a liker, and it may be null.
     */
    interface OnUserClickListener {
        fun onUserClick(userId: String?)
    }
}

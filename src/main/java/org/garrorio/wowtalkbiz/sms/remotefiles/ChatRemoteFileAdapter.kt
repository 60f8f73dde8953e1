/*
 * Binds remote file records to list rows and picks one of two binding paths per file from its
 * flagged property. Both paths fill the name, date and owner views, show or hide the owner and
 * option button according to isChatMedia, and attach an option-button click listener that carries
 * the file. Flagged files get an icon chosen from the document type index. Other files either load
 * a thumbnail through Glide when they are collections, starting a file request if no local
 * thumbnail exists, or show a type icon and an expiry line. Set isSearchView and keyWord before
 * rows are bound, because they change how names are rendered.
 */
package org.garrorio.wowtalkbiz.sms.remotefiles

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.weldabex.api.AppPreferences
import org.weldabex.api.WRemoteFile
import org.garrorio.wowtalkbiz.R

import unnamed.FileType
import unnamed.ColorUtil
import unnamed.ActionClickListener6
import unnamed.ActionClickListener7
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.DateTimeUtils
import unnamed.DrawableIds
import unnamed.ChannelRegistry
import unnamed.FileUtils
import org.weldabex.api.ServerOnOffSet
import unnamed.GetAllHandler
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.ItemFactory
import unnamed.RemoteFileWrapper
import unnamed.StringListHandler
import unnamed.ViewTextHelper

/**
 * Wraps an optional list of file wrappers. The Glide RequestManager is used only for collection
 * thumbnails. The context must be an Activity whenever a thumbnail request is started, because
 * convert casts it to reach the application.
 */
class ChatRemoteFileAdapter(
    mContext: Context,
    mGlideRequests: RequestManager,
    cloudFiles: List<RemoteFileWrapper>?,
) : BaseMultiItemQuickAdapter<RemoteFileWrapper, BaseViewHolder>(cloudFiles),
    ItemFactory {

    private val context: Context = mContext
    private val glideRequests: RequestManager = mGlideRequests
    private val apiClient: AppPreferences = AppPreferences.getInstance(mContext)
    /**
     * Resolved once at construction, so every collection row reuses the same label string.
     */
    private val imageLabel = mContext.getString(R.string.cloud_file_management_image_name)

    /**
     * These flags are read only while a row is bound, so rows that are already on screen keep
     * their old rendering until they are rebound.
     */
    var isSearchView = false
    var keyWord: String? = null
    var isChatMedia = false

    /**
     * Maps item type 0 to the cloud file layout and item type 1 to the other layout. convert
     * branches on the file's flagged property rather than on this type, so whichever layout a row
     * gets must contain every view id its branch looks up.
     */
    init {
        addItemType(0, R.layout.listitem_cloud_file)
        addItemType(1, R.layout.listitem_wps_file)
    }

    /**
     * Runs on every bind of a recycled row, so each view property set here can still hold a value
     * from the previous file unless this bind sets it again.
     */
    override fun convert(helper: BaseViewHolder, item: RemoteFileWrapper) {
        val remoteFile = item.file
        when {
            remoteFile.flagged -> {
                /*
                 * WPS文件
                 */
                val icon = helper.getView<ImageView>(R.id.cloud_file_icon)
                val name = helper.getView<TextView>(R.id.cloud_file_name)
                val size = helper.getView<TextView>(R.id.cloud_file_size)
                val date = helper.getView<TextView>(R.id.cloud_file_date_tv)
                val userName = helper.getView<TextView>(R.id.cloud_file_author_tv)
                val textFrom = helper.getView<TextView>(R.id.file_from_tv)

                // Defaults to the owner's nickname. It is replaced by the invisible-sender string
                // when the owner is not visible to this context.
                var strUserName = remoteFile.owner.nickname
                // Maps the type index to an icon. For example, index 4 gives the pdf icon, 3 or 7
                // give the ppt icon, and any index outside 0 to 8 falls back to the generic icon.
                val drawableRes =
                    when (FileUtils.getDocTypeIndex(remoteFile.extension)) {
                        0 -> DrawableIds.icon_50_wps_text
                        3, 7 -> DrawableIds.icon_50_wps_ppt
                        1, 5 -> DrawableIds.icon_50_wps_word
                        2, 6, 8 -> DrawableIds.icon_50_wps_xls
                        4 -> DrawableIds.icon_50_wps_pdf
                        else -> DrawableIds.icon_50_other

                    }
                icon.setImageResource(drawableRes)
                // In search mode the name is end-ellipsized and set through ViewTextHelper
                // together with keyWord. Otherwise the full name is shown with middle ellipsis, so
                // both its start and its end stay visible.
                if (isSearchView) {
                    name.ellipsize = TextUtils.TruncateAt.END
                    ViewTextHelper
                        .ellipsizeOnAttach(name, remoteFile.sharedName, keyWord, StringListHandler(this, 2))
                } else {
                    name.ellipsize = TextUtils.TruncateAt.MIDDLE
                    name.text = remoteFile.sharedName
                }
                size.text =
                    FileUtils.formatSize(remoteFile.sharedId.toLong() * 1024, FileUtils.SizeUnit.KB)
                val savedAt = DateTimeUtils.formatTimestamp(remoteFile.savedAt, DateTimeUtils.TimeFormat.YEAR_MONTH_DAY)
                date.text = savedAt
                if (!remoteFile.owner.isVisibleTo(context, false)) {
                    strUserName = context.getString(R.string.message_sender_invisible)
                }
                // A non-empty author shows both the author and the from-label. An empty one hides
                // them only in chat-media mode; otherwise their visibility is left as it was.
                if (strUserName.isNotEmpty()) {
                    userName.text = strUserName
                    textFrom.visibility = View.VISIBLE
                    userName.visibility = View.VISIBLE
                } else {
                    if (isChatMedia) {
                        textFrom.visibility = View.GONE
                        userName.visibility = View.GONE
                    }
                }
                // The listener is replaced on every bind, so a recycled button always refers to
                // the current file, even while hidden.
                helper.getView<ImageView>(R.id.cloud_file_option).setOnClickListener(ActionClickListener7(2, this, remoteFile))
                if (isChatMedia) {
                    helper.getView<ImageView>(R.id.cloud_file_option).visibility = View.GONE
                } else {
                    helper.getView<ImageView>(R.id.cloud_file_option).visibility = View.VISIBLE
                }
            }

            else -> {

                // Non-flagged files: this branch uses the deadline and file_from views, which the
                // flagged branch never touches.
                val avatar = helper.getView<ImageView>(R.id.cloud_file_icon)
                val fileName = helper.getView<TextView>(R.id.cloud_file_name)
                val fileDeadLine = helper.getView<TextView>(R.id.cloud_file_deadline)
                val userName = helper.getView<TextView>(R.id.cloud_file_author_tv)
                val fileFrom = helper.getView<TextView>(R.id.file_from)
                var strUserName = remoteFile.owner.nickname

                if (isChatMedia) {
                    helper.getView<ImageView>(R.id.cloud_file_option).visibility = View.GONE
                } else {
                    helper.getView<ImageView>(R.id.cloud_file_option).visibility = View.VISIBLE
                }

                helper.getView<ImageView>(R.id.cloud_file_option).setOnClickListener(ActionClickListener6(1, this, remoteFile))
                val savedAt = DateTimeUtils.formatTimestamp(remoteFile.savedAt, DateTimeUtils.TimeFormat.YEAR_MONTH_DAY)
                helper.setText(R.id.cloud_file_date_tv, savedAt)
                if (!remoteFile.owner.isVisibleTo(context, false)) {
                    strUserName = context.getString(R.string.message_sender_invisible)
                }

                if (strUserName.isNotEmpty()) {
                    userName.text = strUserName
                    fileFrom.visibility = View.VISIBLE
                    userName.visibility = View.VISIBLE
                } else {
                    if (isChatMedia) {
                        fileFrom.visibility = View.GONE
                        userName.visibility = View.GONE
                    }
                }
                // For collections, the placeholder depends on whether photo media is allowed. When
                // it is forbidden, the forbidden placeholder is used and no thumbnail is loaded or
                // requested.
                if (remoteFile.isCollection()) {
                    var placeholderDrawableId = R.drawable.icon_40_image_placeholder
                    val isChatMediaIp = AppPreferences.isMediaIpAllowed(FileType.PHOTO)
                    if (!isChatMediaIp) {
                        placeholderDrawableId = R.drawable.icon_40_image_placeholder_forbidden
                    }
                    // Allowed but with no valid local thumbnail: the row shows the placeholder
                    // now. A file request starts only if no task exists under the folderId string,
                    // so rebinding the same row does not queue duplicates.
                    if (isChatMediaIp && !FileUtils.isValidPath(remoteFile.localThumbnailPath)) {
                        GlideImageLoader.loadTaggedImage(glideRequests, avatar, null, placeholderDrawableId)
                        val service = unnamed.RequestManager.getInstance((context as Activity).application)
                        if (service.getTask(remoteFile.folderId.toString()) == null) {
                            service.startFileRequest(4, remoteFile, GetAllHandler(this, 2))
                        }
                    } else {
                        // Reached when photos are forbidden, which passes a null path so only the
                        // placeholder shows, or when a valid local thumbnail exists, which is then
                        // loaded.
                        GlideImageLoader.loadTaggedImage(
                            glideRequests,
                            avatar,
                            if (isChatMediaIp) remoteFile.localThumbnailPath else null,
                            placeholderDrawableId
                        )
                    }
                    // Collections display the image label in place of the file name.
                    fileName.text = imageLabel
                    fileDeadLine.visibility = View.GONE
                } else {
                    // Non-collection files get a size-50 icon for their document type index.
                    avatar.setImageResource(FileUtils.getFileIconRes(50, FileUtils.getDocTypeIndex(remoteFile.extension)))
                    if (isSearchView) {
                        fileName.ellipsize = TextUtils.TruncateAt.END
                        ViewTextHelper
                            .ellipsizeOnAttach(fileName, remoteFile.sharedName, keyWord, StringListHandler(this, 6))
                    } else {
                        fileName.ellipsize = TextUtils.TruncateAt.MIDDLE
                        fileName.text = remoteFile.sharedName
                    }

                    // An expiry of 0 or less means there is no deadline, and the line is hidden.
                    // Otherwise an expired file shows red out-of-date text. A file expiring within
                    // the next day shows orange, and any other file shows gray. Both of these show
                    // the formatted expiry date.
                    val expiryTime = remoteFile.getExpiryTime(context)
                    when {
                        expiryTime <= 0 -> {
                            fileDeadLine.visibility = View.GONE
                        }
                        else -> {
                            fileDeadLine.visibility = View.VISIBLE
                            when {
                                remoteFile.isExpired(context) -> {
                                    fileDeadLine.setTextColor(context.resources.getColor(R.color.red))
                                    fileDeadLine.setText(R.string.msg_transfer_file_outofdate)
                                }
                                else -> {
                                    if (DateTimeUtils.isWithinNextDay(context, remoteFile.getExpiryTime(context))) {
                                        ColorUtil.setTextColor(context, R.color.orange, fileDeadLine)
                                    } else {
                                        ColorUtil.setTextColor(context, R.color._2ed_gray, fileDeadLine)
                                    }
                                    val timeStr = DateTimeUtils.formatTimestamp(expiryTime, DateTimeUtils.TimeFormat.YEAR_MONTH_DAY)
                                    fileDeadLine.text = context.getString(R.string.msg_transfer_file_expiration, timeStr)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies the load-more module for this adapter through ChannelRegistry.
     */
    override fun create(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return ChannelRegistry.wrapAdapter(adapter)
    }

    /**
     * The id is the row position, so it identifies a slot in the list rather than a particular
     * file.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Callbacks for option-button and row taps. Each receives the file of the tapped row.
     */
    interface ChatRemoteFileActionListener {
        fun onFileOptionClick(remoteFile: WRemoteFile)

        fun onFileItemClick(remoteFile: WRemoteFile)
    }
}

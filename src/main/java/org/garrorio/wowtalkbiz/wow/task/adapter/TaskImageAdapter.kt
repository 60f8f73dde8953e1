/*
 * Shows a task's photos as thumbnails and, in edit mode, a trailing add tile. setPhotos copies the
 * given list and appends a null slot for the add tile while there is still room. convert draws
 * that slot as the add button and every other slot as a thumbnail. A thumbnail gets a preview
 * click, or a delete button in edit mode. The init block sets isEditMode and maxCount before it
 * calls setPhotos, because setPhotos reads both.
 */
package org.garrorio.wowtalkbiz.wow.task.adapter

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.AppPreferences
import org.weldabex.api.WPhoto
import org.garrorio.wowtalkbiz.R
import unnamed.ViewClickHandler
import unnamed.FileType
import unnamed.FileUtils
import unnamed.GlideImageLoader
import unnamed.PhotoClickListener
import unnamed.UploadClickListener

/**
 * The superclass starts with no data; the init block fills it through setPhotos.
 */
internal class TaskImageAdapter(
    mContext: Context,
    photos: ArrayList<WPhoto?>?,
    mIsEditMode: Boolean,
    mMaxCount: Int,
    mListener: Listener
) : BaseQuickAdapter<WPhoto?, TaskImageAdapter.ViewHolder>(
    R.layout.listitem_task_image, null
) {
    val adapterContext: Context // 接收上下文描述对象
    private val prefs: AppPreferences
    val isEditMode // 是否编辑模式
            : Boolean

    /**
     * 图片最大上传数量
     */
    private val maxCount: Int
    /**
     * True when the last slot is the null placeholder for the add tile; convert uses it to tell
     * that slot apart from a null photo in the list.
     */
    private var showAddButton = false

    // 添加监听
    val listener: Listener
    fun setPhotos(photos: ArrayList<WPhoto?>?) {
        val newList: MutableList<WPhoto?> = ArrayList()
        if (photos != null) {
            newList.addAll(photos)
        }
        // The add slot is added only in edit mode with fewer photos than maxCount, and a null list
        // counts as 0. For example, maxCount 9 with 3 photos gives 4 items, while 9 photos gives 9
        // items and no add tile.
        if (isEditMode && (if (photos != null) photos.size else 0) < maxCount) {
            newList.add(null)
            showAddButton = true
        } else {
            showAddButton = false
        }
        this.h0(newList)
    }

    override fun convert(holder: ViewHolder, item: WPhoto?) {
        val photo = item
        val deleteButton = holder.deleteButton
        val photoView = holder.photoView
        // Only the last position can be the add tile, and only when setPhotos appended one.
        if (showAddButton && holder.layoutPosition == data.size - 1) {
            // 最后一项是添加按钮
            deleteButton.visibility = View.GONE
            photoView.setTag(R.id.glide_tag, "iv_add")
            photoView.scaleType = ImageView.ScaleType.CENTER_CROP
            photoView.setImageResource(R.drawable.icon_64_addpic_p)
            photoView.setOnClickListener(ViewClickHandler(this, 28))
            return
        }
        photo?.thumbView = holder.itemView
        var url: String? = photo?.localThumbnailPath
        // Falls back from the thumbnail path to the full local path when the thumbnail path is
        // null or empty.
        if (url.isNullOrEmpty() && photo != null) {
            if (!photo.localPath.isNullOrEmpty()) {
                url = photo.localPath
            }
        }
        var canLoadImage = true
        var defaultImage: Int
        var loadUrl: String? = url
        // When media IP access for photos is not allowed, a null photo or one with a nonzero
        // lastModified gets the forbidden placeholder and nothing is loaded. A photo with
        // lastModified 0 still loads.
        if ((photo == null || photo.lastModified != 0L) && !AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
            // Media IP 无效
            defaultImage = R.drawable.icon_40_image_placeholder_forbidden
            loadUrl = null
            canLoadImage = false
        } else {
            defaultImage = R.drawable.icon_40_image_placeholder
        }
        GlideImageLoader.loadImageOrPlaceholder(
            adapterContext, com.bumptech.glide.Glide.with(adapterContext), canLoadImage,
            holder.photoView, loadUrl, defaultImage
        )
        // 预览图事件
        val canPreview: Boolean = FileUtils.isValidPath(url)
        if (canPreview) {
            // At exactly 3 retries the local file at url is deleted and no preview click is
            // attached.
            if (photo != null && photo.retryCount == 3) {
                // 多次下载失败，删除图片
                FileUtils.deleteFile2(url)
            } else {
                photoView.setOnClickListener(PhotoClickListener(canLoadImage, this, photo, holder))
            }
        }

        //只能在编辑下可以删除
        if (isEditMode) {
            // This runs after the preview setup, so in edit mode it clears the preview listener
            // and only deletion is offered.
            photoView.setOnClickListener(null)
            deleteButton.visibility = View.VISIBLE
            deleteButton.setOnClickListener(UploadClickListener(8, this, photo))
        } else {
            photoView.setEnabled(true)
            deleteButton.visibility = View.GONE
        }
    }

    interface Listener {
        fun onAddPhotoClick()
        fun onPhotoRemoved(index: Int)

        /**
         * 浏览图片
         */
        fun onPhotoClick(photo: WPhoto?)
    }

    /**
     * Looks up the photo and delete views once per holder so convert can reuse them on every bind.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val photoView: ImageView
        val deleteButton: ImageButton

        init {
            photoView = view.findViewById<View?>(R.id.photo_iv) as ImageView
            deleteButton = view.findViewById<View?>(R.id.delete_btn) as ImageButton
        }
    }

    init {
        adapterContext = mContext
        isEditMode = mIsEditMode
        maxCount = mMaxCount
        listener = mListener
        prefs = AppPreferences.getInstance(mContext)
        setPhotos(photos)
    }
}

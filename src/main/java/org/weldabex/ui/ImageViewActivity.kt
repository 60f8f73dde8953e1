/*
 * Shows a list of photos full screen in a ViewPager, with a counter of the current page over the
 * total. The list comes either from PhotoHolder, filled by launch, or, for an avatar, from a
 * single profile photo built from the Buddy in the intent. Each page loads the full local file or
 * else its thumbnail, and starts a download when the full file is missing; onPhotoDownloaded then
 * rebuilds every page so it picks up the new file.
 */
package org.weldabex.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import java.io.File
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.weldabex.api.Buddy
import org.weldabex.api.WFile
import unnamed.ChatSessionType
import unnamed.FileUtils
import unnamed.MessageBox
import unnamed.PhotoDownloadTask
import unnamed.ThreadPools

class ImageViewActivity : BaseActivity() {
    @JvmField var files: ArrayList<WFile> = ArrayList()
    @JvmField var currentIndex = 0
    @JvmField var mediaType = 0
    @JvmField var isReadOnly = true
    /**
     * Positions whose download was started; showPhoto does not start another one for a position
     * listed here.
     */
    @JvmField val downloadingIndexes = ArrayList<Int>()
    @JvmField val pendingDownloads = SparseArray<PhotoDownloadTask>()
    lateinit var viewPager: ViewPager
    lateinit var countText: TextView
    lateinit var progressBar: ProgressBar
    @JvmField var photos: ArrayList<WFile> = ArrayList()
    @JvmField val allPhotos = ArrayList<WFile>()
    lateinit var dialogHelper: MessageBox
    lateinit var pagerAdapter: PhotoPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_view)
        // An avatar preview (MyInfoActivity, ContactInfoActivity) names the user in photo_uid.
        val avatarOf = intent.getParcelableExtra<Buddy>("photo_uid")
        // A Buddy in photo_uid wins over PhotoHolder; with neither, the list is empty and the
        // screen closes.
        files = if (avatarOf != null) arrayListOf(profilePhoto(avatarOf)) else PhotoHolder.files ?: ArrayList()
        if (files.isEmpty()) {
            finish()
            // Returning here leaves the lateinit views unset, so nothing below may run.
            return
        }
        // photos refers to the same list object as files, while allPhotos gets its own copy of the
        // items.
        photos = files
        allPhotos.addAll(files)
        dialogHelper = MessageBox(this)
        mediaType = intent.getIntExtra("photo_type", 0)
        isReadOnly = intent.getBooleanExtra("read_only", true)
        // Clamped to a valid page: img_position 7 with 3 photos opens page 2.
        currentIndex = intent.getIntExtra("img_position", 0).coerceIn(0, files.size - 1)
        viewPager = findViewById(R.id.photo_pager)
        countText = findViewById(R.id.photo_count)
        progressBar = findViewById(R.id.photo_progress)
        pagerAdapter = PhotoPagerAdapter()
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentIndex = position
                updateCount()
            }
        })
        // Setting the page fires onPageSelected only when it changes, so updateCount is also
        // called directly for page 0.
        viewPager.currentItem = currentIndex
        updateCount()
    }

    fun updateCount() {
        // Shown 1-based: index 0 of 3 photos reads as 1 and 3.
        countText.text = getString(R.string.photos_preview_count, currentIndex + 1, files.size)
    }

    fun showPhoto(imageView: ImageView, position: Int) {
        val file = files[position]
        // Prefers the full file, then the thumbnail; a path counts only if it is non-empty and
        // present on disk.
        val shown = listOf(file.localPath, file.localThumbnailPath).firstOrNull { !it.isNullOrEmpty() && File(it).exists() }
        if (shown != null) {
            Glide.with(this).load(File(shown)).into(imageView)
        }
        // A download starts when nothing or only the thumbnail could be shown, for example when
        // the thumbnail is on disk but the full file is not.
        if ((shown == null || shown != file.localPath) && !downloadingIndexes.contains(position)) {
            downloadingIndexes.add(position)
            val task = PhotoDownloadTask(this, position)
            pendingDownloads.put(position, task)
            task.executeOnExecutor(ThreadPools.defaultExecutor)
        }
    }

    /** A user's profile photo, kept in S3 under the uid (userprofile/photo/, userprofile/thumbnail/). */
    fun profilePhoto(buddy: Buddy): WFile = WFile().apply {
        fileId = buddy.userId
        thumbFileId = buddy.userId
        localPath = FileUtils.buildProfilePhotoPath(buddy.version, buddy.userId, false)
        localThumbnailPath = FileUtils.buildProfilePhotoPath(buddy.version, buddy.userId, true)
    }

    fun onPhotoDownloaded() {
        // getItemPosition returns POSITION_NONE, so every live page is destroyed and re-created,
        // running showPhoto again.
        viewPager.adapter?.notifyDataSetChanged()
    }

    inner class PhotoPagerAdapter : PagerAdapter() {
        @JvmField val views = HashMap<Int, ImageView>()
        @JvmField val recycledViews = ArrayDeque<ImageView>()

        override fun getCount(): Int = files.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Reuses an ImageView from recycledViews when one is there, otherwise makes a new one.
            val imageView = recycledViews.removeLastOrNull() ?: ImageView(container.context)
            showPhoto(imageView, position)
            container.addView(imageView)
            views[position] = imageView
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
            views.remove(position)
        }

        override fun getItemPosition(item: Any): Int = POSITION_NONE

        fun refresh() {
            notifyDataSetChanged()
        }
    }

    /**
     * Carries the list from launch to onCreate within the same process, so it need not fit in the
     * intent.
     */
    object PhotoHolder {
        @JvmField var files: ArrayList<WFile>? = null
    }

    companion object {
        const val REQUEST_CODE = 1001

        @JvmStatic
        fun launch(activity: Activity, position: Int, files: ArrayList<WFile>, mediaType: Int,
                   sessionType: ChatSessionType, role: Int, readOnly: Boolean) {
            // A copy, so later changes to the caller's list do not reach the viewer.
            PhotoHolder.files = ArrayList(files)
            activity.startActivityForResult(Intent(activity, ImageViewActivity::class.java).apply {
                putExtra("img_position", position)
                putExtra("photo_type", mediaType)
                putExtra("read_only", readOnly)
            }, REQUEST_CODE)
        }
    }
}

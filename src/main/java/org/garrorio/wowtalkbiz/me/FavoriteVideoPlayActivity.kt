/*
 * Shows a favorited chat message's video in a player screen and closes it when that message is
 * withdrawn. onCreate inflates and binds the layout, rebuilds the message from the intent's
 * "message" bundle, and gives MomentVideoManager a holder with the container and player. The
 * manager binds the file only when the message has a cloud file id. The EventBus registration made
 * in onCreate is undone in onDestroy, which also releases every Jzvd player.
 */
package org.garrorio.wowtalkbiz.me

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import cn.jzvd.Jzvd

import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.WFile
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.garrorio.wowtalkbiz.widget.video_player.JzvdStdCustomFullScreen
import org.garrorio.wowtalkbiz.wow.timeline.MomentVideoManager

import unnamed.ActivityFavoriteVideoPlayBinding
import unnamed.ChatMessage3
import unnamed.FavoriteEvent
import unnamed.FavoriteVideoCloseListener
import unnamed.FileType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import unnamed.TaskRunnable2
import unnamed.ToastUtils
import androidx.viewbinding.ViewBindings

class FavoriteVideoPlayActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set from the intent's "message" bundle in onCreate; its uniqueKey is what onEventFavorite
     * compares against.
     */
    lateinit var message: ChatMessage3
    lateinit var videoLayoutWrapper: MomentVideoManager.VideoViewHolder
    lateinit var videoPresent: MomentVideoManager
    lateinit var mBinding: ActivityFavoriteVideoPlayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the inflated layout's views by hand, failing if one is missing
        val view: View = layoutInflater.inflate(R.layout.activity_favorite_message_video_play, null, false)
        // findChildViewById searches only below the inflated root, and a missing id fails fast
        // with an NPE naming the resource.
        val jzvdVideoView = ViewBindings.findChildViewById(view, R.id.jzvdVideoView) as JzvdStdCustomFullScreen?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.jzvdVideoView))
        val videoViewLayout = ViewBindings.findChildViewById(view, R.id.videoViewLayout) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.videoViewLayout))
        // The layout's root must itself be a ConstraintLayout, or this cast throws
        // ClassCastException.
        val root = view as ConstraintLayout
        mBinding = ActivityFavoriteVideoPlayBinding(root, jzvdVideoView, videoViewLayout)
        setContentView(root)
        EventBus.getDefault().register(this)

        message = ChatMessage3(intent.getBundleExtra("message"))

        videoPresent = MomentVideoManager.getInstance(this)
        videoPresent.callback = FavoriteVideoCloseListener(this)
        videoLayoutWrapper = MomentVideoManager.VideoViewHolder().apply {
            container = mBinding.videoViewLayout as ConstraintLayout
            videoPlayer = mBinding.jzvdVideoView as JzvdStdCustomFullScreen
        }

        // TextUtils.isEmpty treats null and "" alike, so a message without a cloud file id leaves
        // the player unbound.
        if (!TextUtils.isEmpty(message.cloudFileId)) {
            videoPresent.bindFileVideo(
                videoLayoutWrapper,
                MomentVideoManager.FileSourceType.CHAT_MESSAGE,
                WFile().apply {
                    thumbFileId = message.thumbnailCloudId
                    fileId = message.cloudFileId
                    extension = message.fileExtension
                },
                AppPreferences.isMediaIpAllowed(FileType.VIDEO),
                com.bumptech.glide.Glide.with(this)
            )
        }
        // A no-argument Handler posts on this thread's looper, so the task runs on the main thread
        // 300 ms after onCreate.
        Handler().postDelayed(TaskRunnable2(this,7), 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        Jzvd.releaseAllVideos()
        // Resets the player's view_video_path tag to an empty string so it no longer holds this
        // message's path.
        videoLayoutWrapper.videoPlayer.setTag(R.id.view_video_path, "")
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFavorite(event: FavoriteEvent) {
        // Only type 3 events are handled, and only for this message's uniqueKey. Events for other
        // messages or of other types are ignored.
        if (3 == event.type) {
             if (message.uniqueKey == event.uniqueKey) {
                ToastUtils.showToast(this, R.string.chat_favorite_forward_recalled)
                finish()
            }

        }
    }

}

/*
 * Shows the detail screen for one favorited chat message, which arrives as a parcelable under
 * "fav_item" in the launching intent. onCreate binds the header (target name, avatar, sent date)
 * and inflates one view stub chosen by the entity's kind. It then asks FavoriteMsgViewModel, on a
 * background executor, to check the source message. The result observer and the FavoriteCallback
 * overrides close the screen with a toast when that message is recalled or deleted, and post a
 * FavoriteEvent for other subscribers. The title-bar button opens a bottom menu whose entries
 * depend on kind. A ContentObserver and the EventBus subscription are registered in onCreate and
 * released in onDestroy.
 */
package org.garrorio.wowtalkbiz.me

import android.content.Intent
import android.database.ContentObserver
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import java.io.File
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.BuddyDetail
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.OGPData
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper
import unnamed.ActionClickListener6
import unnamed.AlertDialogBuilder
import unnamed.BaseLayoutBinding
import unnamed.BindingUtils
import unnamed.BoardClickListener
import unnamed.BoardItemClickListener
import unnamed.CharCountBinding
import unnamed.ChatMessage3
import unnamed.ClickActionListener2
import unnamed.ConfigureBinding
import unnamed.DateTimeUtils
import unnamed.DrawableResourceIds
import org.greenrobot.eventbus.EventBus
import unnamed.FavMsgDeletedInflateListener
import unnamed.FavMsgFileViewInflater
import unnamed.FavMsgImageInflateListener
import unnamed.FavMsgInflateListener
import unnamed.FavMsgInflateListener2
import unnamed.FavMsgItemBinding
import unnamed.FavMsgOgpInflateListener
import unnamed.FavMsgUnsupportedInflateListener
import unnamed.FavoriteEvent
import unnamed.FileInfoBinding
import unnamed.FileType
import unnamed.FileUtils
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.LinkClickListener
import unnamed.LogUtils
import unnamed.MessageBox
import unnamed.PanelUtil
import unnamed.OpenFileAction
import unnamed.OpenFileCallback
import unnamed.Pair2
import unnamed.PermissionHelper
import unnamed.ActivityPermissionCallback
import unnamed.ControlViewHolder
import org.greenrobot.eventbus.Subscribe
import unnamed.TaskRunnable3
import unnamed.TaskRunnable9
import unnamed.ThreadPools
import unnamed.ToastUtils
import unnamed.UploadClickListener
import unnamed.DeviceUtils

/**
 * Receives view-model results through the FavoriteCallback overrides below, and title-bar clicks
 * through onClick.
 */
class FavMsgActivity : BaseActivity(), View.OnClickListener, FavoriteMsgViewModel.FavoriteCallback {

    /**
     * Clears the foreground flag that onResume sets before calling super.onResume.
     */
    override fun onComplete2() {
        this.setAppForeground(false)
    }

    companion object {
        const val DEFAULT_CODE = 0
        /**
         * Resets an audio row to its idle state: the audio icon plus the length as minutes and
         * seconds. For example, a duration of 125 gives "02:05". Minutes are not wrapped, so 3725
         * gives "62:05". It is called from the playback listener's stop and error callbacks and
         * from onPause.
         */
        fun showAudioDuration(y: ControlViewHolder, qk: ChatMessage3) {
            (y.icon as ImageView).setImageResource(R.drawable.icon_50_audio)
            val voiceDuration = qk.duration
            val duration = String.format("%02d:%02d", voiceDuration / 60, voiceDuration % 60)
            (y.label as TextView).text = duration
        }
    }

    lateinit var mFavoriteMsgEntity: FavoriteMsgEntity
    lateinit var mBinding: BaseLayoutBinding
    /**
     * Read by inflateImageView when it re-binds an already inflated image stub; that step is
     * skipped while this is null.
     */
    var charCountBinding: CharCountBinding? = null
    /**
     * Read by inflateVideoView to refresh the thumbnail and play icon; skipped while null.
     */
    var configureBinding: ConfigureBinding? = null
    /**
     * Audio row that onPause resets to the idle duration for kind 6; skipped while null.
     */
    var subBinding: ControlViewHolder? = null
    /**
     * Holds the expiration label for the file layout; updateExpirationText does nothing while this
     * is null.
     */
    var fileInfoBinding: FileInfoBinding? = null
    @JvmField var isDownloading = false
    var isFlagSet = false

    lateinit var mMsgBox: MessageBox
    lateinit var mGlide: RequestManager
    lateinit var mPermissionUtil: PermissionHelper
    lateinit var mPrefUtil: AppPreferences
    /**
     * The observer is built with a null handler, so onChange is not tied to the main thread. It
     * therefore posts its work through runOnUiThread before touching the screen.
     */
    val serverStatusObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            runOnUiThread(TaskRunnable3(this@FavMsgActivity, 12))
        }
    }

    lateinit var mediaPlayerWrapper: MediaPlayerWrapper

    lateinit var mViewModel: FavoriteMsgViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.RGBA_8888)
        window.setBackgroundDrawable(null)
        mBinding = BindingUtils.bindContentView<BaseLayoutBinding>(this, R.layout.activity_favorite_msg)

        // Without extras the screen closes before any other lateinit field is assigned.
        val bundle = intent.extras
        if (bundle == null) {
            finish()
            return
        }
        // The !! means an intent that has extras but lacks "fav_item" throws here instead of
        // showing an empty screen.
        mFavoriteMsgEntity = bundle.getParcelable("fav_item")!!

        mMsgBox = MessageBox(this)
        mPrefUtil = AppPreferences.getInstance(this)
        mGlide = com.bumptech.glide.Glide.with(this)
        mPermissionUtil = PermissionHelper(this)
        mediaPlayerWrapper = MediaPlayerWrapper(this)

        // The view model is scoped to this activity, and its callback is pointed back here, so
        // load, delete and save results come in through onRefresh, onItemUpdated, onError,
        // onSaveResult and onFileChecked.
        mViewModel = ViewModelProvider(this).get(FavoriteMsgViewModel::class.java).apply {
            this.callback = this@FavMsgActivity
        }

            (findViewById<TextView>(R.id.title_tv)).setText(R.string.title_detail)

        (findViewById<ImageButton>(R.id.title_right_1_btn)).setImageResource(R.drawable.icon_16_more_p)
        bindTargetInfo()
        // The header date comes from the original message's sent date, not from the time it was
        // favorited.
        val dateText = getString(R.string.chat_favorite_detail_date, DateTimeUtils.formatChatTime(mFavoriteMsgEntity.message.sentDate))
        mBinding.label.text = dateText

        // Each kind picks its own stub and inflate listener. Kinds -1, 0, 1 and any unknown value
        // share centerButton with different listeners, so only one of those layouts can appear.
        // Kind 3 inflates nothing, and kind 6 uses the audio stub with mode 0, while video uses
        // mode 1. The isInflated guard inflates each stub at most once.
        when (mFavoriteMsgEntity.kind) {
            -1 -> mBinding.centerButton.run {
                setOnInflateListener(FavMsgDeletedInflateListener(this@FavMsgActivity))
                if (!isInflated) {
                    viewStub?.inflate()
                }
            }

            0 -> inflateUnsupportedView()

            1 -> mBinding.centerButton.run {
                setOnInflateListener(FavMsgInflateListener2(this@FavMsgActivity))
                if (!isInflated) {
                    viewStub?.inflate()
                }
            }

            2 -> mBinding.leftButton.run {
                setOnInflateListener(FavMsgOgpInflateListener(this@FavMsgActivity))
                if (!isInflated) {
                    viewStub?.inflate()
                }
            }

            3 -> Unit
            4 -> inflateImageView()
            5 -> inflateVideoView()
            6 -> mBinding.audioStub.run {
                setOnInflateListener(FavMsgInflateListener(this@FavMsgActivity, 0))
                if (!isInflated) {
                    viewStub?.inflate()
                }
            }

            7 -> inflateFileView()

            else -> inflateUnsupportedView()
        }

        this.findViewById<View>(R.id.title_back_btn).setOnClickListener(this)
        this.findViewById<View>(R.id.title_right_1_btn).setOnClickListener(this)

        val primaryId = mFavoriteMsgEntity.message.primaryId
        val handler = mViewModel.favoriteResult
        // The source-message check runs on the default executor with the message's primary id. Its
        // outcome arrives through favoriteResult, which is observed with this activity as
        // lifecycle owner and handled by handleFavoriteResult.
        ThreadPools.defaultExecutor.execute(TaskRunnable9(primaryId, 0, mViewModel))
        handler.observe(this) { result -> handleFavoriteResult(result) }

        // Re-runs TaskRunnable3 whenever the "dummy_server_on_off" entry changes. It is
        // unregistered in onDestroy so the observer cannot outlive the screen.
        ChatDatabase.registerObserver("dummy_server_on_off", null, serverStatusObserver)
        EventBus.getDefault().register(this)
    }

    /**
     * Returns true only when it has closed the screen. Code 0 closes the screen only if the
     * returned message is recalled. In that case it posts FavoriteEvent(1) carrying the favorite
     * id and the recall date. Code 7004 posts FavoriteEvent(2) with the favorite id. Any other
     * code, or code 0 with a message that is not recalled, returns false so that onError can
     * choose its own toast. The !! requires a message to be present whenever the code is 0.
     */
    fun handleFavoriteResult(bs: Pair2<Int, ChatMessage3>): Boolean {
        when (bs.first) {
            0 -> {
                val cp = bs.second!!
                if (cp.isRecalled) {
                    ToastUtils.showToast(this, R.string.chat_favorite_forward_recalled)
                    EventBus.getDefault()
                        .post(
                            FavoriteEvent(1).apply {
                                this.favoriteId = mFavoriteMsgEntity.message.favId
                                this.recallDate = cp.recallDate
                            }
                        )
                    finish()
                    return true
                }
            }

            7004 -> {
                ToastUtils.showToast(this, R.string.chat_favorite_forward_deleted)
                EventBus.getDefault()
                    .post(FavoriteEvent(2).apply { this.favoriteId = mFavoriteMsgEntity.message.favId })
                finish()
                return true
            }
        }

        return false
    }

    /**
     * On the first call the stub is inflated and FavMsgFileViewInflater does the binding. On later
     * calls only the expiration label is refreshed.
     */
    fun inflateFileView() {
        val chatMessage = mFavoriteMsgEntity.message
        mBinding.toolbar.run {
            setOnInflateListener(FavMsgFileViewInflater(this@FavMsgActivity, chatMessage))
            if (!isInflated) {
                viewStub?.inflate()
            } else {
                updateExpirationText(chatMessage)
            }
        }
    }

    // Shows how long the file of the message stays downloadable
    fun updateExpirationText(message: ChatMessage3) {
        fileInfoBinding?.let {
            val expirationView = it.expirationText as TextView
            // The INVISIBLE states keep the label's space in the layout. In the AVAILABLE state
            // the label turns orange when expireTime falls within the next day, and gray
            // otherwise.
            when (message.getFileAvailability(this)) {
                FileUtils.CacheState.ALWAYS -> expirationView.visibility = View.INVISIBLE
                FileUtils.CacheState.AVAILABLE -> {
                    expirationView.visibility = View.VISIBLE
                    if (DateTimeUtils.isWithinNextDay(this, message.expireTime)) {
                        expirationView.setTextColor(resources.getColor(R.color.orange))
                    } else {
                        expirationView.setTextColor(resources.getColor(R.color._2ed_gray))
                    }
                    expirationView.text = getString(R.string.msg_transfer_file_expiration, message.expireDateText)
                }

                FileUtils.CacheState.OUT_OF_DATE -> {
                    expirationView.visibility = View.VISIBLE
                    expirationView.setTextColor(resources.getColor(R.color.red))
                    expirationView.setText(R.string.msg_transfer_file_outofdate)
                }

                else -> expirationView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * When PanelUtil.matchesOGPUrl reports a match for the text and the link data, the plain
     * message text is hidden, leaving only the preview card. When the preview has no title, the
     * URL is shown as the title instead.
     */
    fun showOgpData(binding: FavMsgItemBinding, text: String, data: OGPData) {
        val urlOnly = PanelUtil.matchesOGPUrl(text, data)
        val messageText = binding.messageText
        if (urlOnly) {
            messageText.visibility = View.GONE
        } else {
            messageText.visibility = View.VISIBLE
        }
        val ogpLayout = binding.ogpLayout
        ogpLayout.visibility = View.VISIBLE
        ogpLayout.setOnClickListener(LinkClickListener(8, data, this))
        binding.ogpTitle.text = if (TextUtils.isEmpty(data.title)) data.url else data.title
        binding.ogpDescription.text = data.description
        GlideImageLoader.loadLinkIcon(com.bumptech.glide.Glide.with(this), binding.ogpImage, data.image)
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatDatabase.unregisterObserver(serverStatusObserver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows the chat target in the subtitle and avatar. When the group room or buddy object is
     * missing, it shows the stored targetName and asks the view model to load the target once. The
     * load callback stores the result in the field that matches isGroupChat and calls back with
     * loaded set to true. That second call never starts another load, so a target that still
     * cannot be found cannot cause a loop.
     */
    fun bindTargetInfo(loaded: Boolean = false) {

        val chatMessage = mFavoriteMsgEntity.message
        if (chatMessage.isGroupChat) {
            if (chatMessage.groupChatRoom == null) {
                mBinding.subtitle.text = chatMessage.targetName
                if (!loaded) { // if already loaded and not found anymore, just leave the not-found name there
                    mViewModel.loadTargetInfo(chatMessage) {
                        mFavoriteMsgEntity.message.let { msg ->
                            if (msg.isGroupChat) {
                                msg.groupChatRoom = it as GroupChatRoom
                            } else {
                                msg.buddyDetail = it as BuddyDetail
                            }
                            bindTargetInfo(true)
                        }
                    }
                }
            } else {
                showColoredTitle()
            }
            // The avatar is loaded on both branches, including while groupChatRoom is still null
            // before the load finishes.
            GlideImageLoader.loadGroupAvatar(mGlide, mBinding.avatar, mFavoriteMsgEntity.message.groupChatRoom)

        } else {
            if (chatMessage.buddyDetail == null) {
                mBinding.subtitle.text = chatMessage.targetName
                if (!loaded) { // if already loaded and not found anymore, just leave the not-found name there
                    mViewModel.loadTargetInfo(chatMessage) {
                        mFavoriteMsgEntity.message.let { msg ->
                            if (msg.isGroupChat) {
                                msg.groupChatRoom = it as GroupChatRoom
                            } else {
                                msg.buddyDetail = it as BuddyDetail
                            }
                            bindTargetInfo(true)
                        }
                    }
                }
            } else {
                showColoredTitle()
            }
            // The last two arguments let the loader fall back to icon_48_default while buddyDetail
            // is null.
            GlideImageLoader.loadBuddyAvatarWithDefault(mGlide, mBinding.avatar, true, mFavoriteMsgEntity.message.buddyDetail, R.drawable.icon_48_default)
        }
    }

    fun showColoredTitle() {
        mBinding.subtitle.text = mViewModel.colorTitle(mFavoriteMsgEntity.message)
    }

    /**
     * The video stub uses the same inflate listener class as audio, with mode 1. On later calls it
     * reloads the thumbnail and swaps the play icon to the forbidden variant when
     * AppPreferences.isMediaIpAllowed rejects video.
     */
    fun inflateVideoView() {
        mBinding.footerButton.run {
            setOnInflateListener(FavMsgInflateListener(this@FavMsgActivity, 1))
            if (!isInflated) {
                viewStub?.inflate()
            } else {
                configureBinding?.let {
                    GlideImageLoader.loadMessageImage(
                        com.bumptech.glide.Glide.with(this@FavMsgActivity),
                        it.thumbnail as ImageView, false,
                        mFavoriteMsgEntity.message
                    )
                    if (AppPreferences.isMediaIpAllowed(FileType.VIDEO)) {
                        (it.playIcon as ImageView).setImageResource(R.drawable.icon_28_playvideo)
                    } else {
                        (it.playIcon as ImageView).setImageResource(R.drawable.icon_28_playvideo_forbidden)
                    }
                }

            }
        }
    }

    /**
     * Same pattern as the video stub: inflate once, and afterwards only reload the message image
     * into charCountBinding's view.
     */
    fun inflateImageView() {
        mBinding.rightButton.run {
            setOnInflateListener(FavMsgImageInflateListener(this@FavMsgActivity))
            if (!isInflated) {
                viewStub?.inflate()
            } else {
                charCountBinding?.let {

                    GlideImageLoader.loadMessageImage(
                        com.bumptech.glide.Glide.with(this@FavMsgActivity),
                        it.helper as ImageView,
                        false,
                        mFavoriteMsgEntity.message
                    )
                }
            }
        }
    }

    fun inflateUnsupportedView() {
        mBinding.centerButton.run {
            setOnInflateListener(FavMsgUnsupportedInflateListener(this@FavMsgActivity))
            if (!isInflated) {
                viewStub?.inflate()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_back_btn -> finish()
            R.id.title_right_1_btn -> {
                // Image (4) and video (5) favorites request storage permission through
                // ActivityPermissionCallback before any menu appears. Every other kind opens the
                // menu directly, with showSave left false.
                if (4 == mFavoriteMsgEntity.kind
                    || 5 == mFavoriteMsgEntity.kind
                ) {
                    mPermissionUtil.requestPermissions(
                        PermissionHelper.storagePermissions, ActivityPermissionCallback(
                            this@FavMsgActivity, 1
                        ), true
                    )
                } else {
                    showOptionsMenu(false)
                }
            }
        }
    }

    /**
     * Builds the bottom menu in a fixed order. Copy appears for kinds 1 and 2. Save appears for
     * kind 4 or 5, but only when showSave is true. Forward appears when isDisplayable() holds.
     * Delete always comes last and is the only entry with flag 0b1. For example, kind 4 with
     * showSave true and a displayable entity gives: save image, forward, delete.
     */
    fun showOptionsMenu(showSave: Boolean = false) {
        val menus = BottomButtonBoard(this@FavMsgActivity)

        val kind = mFavoriteMsgEntity.kind
        if (1 == kind
            || 2 == kind
        ) {
            menus.addButton(
                0, getString(R.string.message_menu_copy),
                0b0,
                BoardItemClickListener(5, menus, this)
            )
        }

        if (4 == mFavoriteMsgEntity.kind) {
            if (showSave) {
                menus.addButton(
                    0, getString(R.string.image_save),
                    0b0,
                    ClickActionListener2(menus, this, 4)
                )
            }
        }

        if (5 == mFavoriteMsgEntity.kind
            && showSave
        ) {
            menus.addButton(
                0,
                getString(R.string.video_save), 0b0,
                ActionClickListener6(5, menus, this)
            )
        }



        if (mFavoriteMsgEntity.isDisplayable()) {
            menus.addButton(
                0, getString(R.string.message_menu_forward),
                0b0,
                UploadClickListener(4, menus, this)
            )
        }

        menus.addButton(
            0,
            getString(R.string.menu_delete), 0b1,
            BoardClickListener(6, menus, this)
        )
        menus.show()
    }

    /**
     * Kinds 1 and 2 match on the favorite id, while kind 3 matches on uniqueKey. The toast is shown only
     * when resumed, so a screen in the background closes silently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFavorite(event: FavoriteEvent) {
        when (event.type) {
            1 -> if (mFavoriteMsgEntity.message.favId == event.favoriteId) {
                if (isResumed) {
                    ToastUtils.showToast(this, R.string.chat_favorite_forward_recalled)
                }
                finish()
            }
            2 -> if (mFavoriteMsgEntity.message.favId == event.favoriteId) {
                if (isResumed) {
                    ToastUtils.showToast(this, R.string.chat_favorite_forward_deleted)
                }
                finish()
            }
            // Kind 3 shows the same recalled toast as kind 1, but it matches on uniqueKey because
            // the event may not carry a favorite id.
            3 -> if (mFavoriteMsgEntity.message.uniqueKey == event.uniqueKey) {
                if (isResumed) {
                    ToastUtils.showToast(this, R.string.chat_favorite_forward_recalled)
                }
                finish()
            }
        }
    }

    /**
     * Reports the image-save outcome, naming the pictures directory on success. Unlike
     * onSaveResult, it does not dismiss the wait dialog.
     */
    override fun onFileChecked(saved: Boolean) {
        if (saved) {
            val dir = getString(R.string.image_saved_q, FileUtils.WELDABEX_PICTURES_DIR)
            ToastUtils.showIconToast(this, DrawableResourceIds.icon_28_success, dir, false)
        } else {
            ToastUtils.showErrorToast(this, R.string.operation_failed)
        }
    }

    /**
     * Closes the wait dialog opened by onRefresh before reporting the video-save outcome.
     */
    override fun onSaveResult(success: Boolean) {
        mMsgBox.dismissWaitDialog()
        if (success) {
            val toast = getString(R.string.video_saved_q, FileUtils.WELDABEX_VIDEO_DIR)

            ToastUtils.showIconToast(this, DrawableResourceIds.icon_28_success, toast, false)
        } else {
            ToastUtils.showErrorToast(this, R.string.operation_failed)
        }
    }

    /**
     * A message with an empty mediaPath is ignored. When the path differs from the one the wrapper
     * holds, the wrapper is reset and its timer label and listener are rebound to this row. The
     * listener then switches the icon to pause on start and restores the idle duration on stop or
     * error. When the path is the same, play is called again with the existing listener.
     */
    fun playAudio(binding: ControlViewHolder, message: ChatMessage3) {
        if (TextUtils.isEmpty(message.mediaPath)) {
            return
        }

        if (message.mediaPath != mediaPlayerWrapper.path) {
            mediaPlayerWrapper.reset()
            mediaPlayerWrapper.timerView = binding.label as TextView
            mediaPlayerWrapper.showTotalDuration = false
            mediaPlayerWrapper.listener = object : MediaPlayerWrapper.PlaybackListener {
                override fun onStart(path: String) {
                    (binding.icon as ImageView).setImageResource(R.drawable.icon_50_pause)
                    mediaPlayerWrapper.timerView = binding.label
                    mediaPlayerWrapper.showTotalDuration = false
                }

                override fun onError(path: String) {
                    showAudioDuration(binding, message)
                }

                override fun onStop() {
                    showAudioDuration(binding, message)
                }
            }
            mediaPlayerWrapper.play(message.duration.toLong(), message.mediaPath)
        } else {
            mediaPlayerWrapper.play(message.duration.toLong(), message.mediaPath)
        }
    }

    /**
     * Result of a change to this favorite. Code -3 means no connection. Codes 0 and 7004 both
     * return RESULT_OK with a one-element "deleted_fav_id_array" holding the id, then close the
     * screen; 7004 also tells the user the item was already deleted. Any other code shows a
     * generic failure.
     */
    override fun onItemUpdated(kind: Int, id: Long) {
        mMsgBox.dismissWaitDialog()
        when (kind) {
            -3 -> ToastUtils.showToast(this, R.string.network_no_connect)
            0, 7004 -> {
                if (7004 == kind) {
                    ToastUtils.showToast(this, R.string.chat_favorite_forward_deleted)
                }
                setResult(
                    RESULT_OK,
                    Intent().apply { putExtra("deleted_fav_id_array", longArrayOf(id)) })
                finish()
            }

            else -> ToastUtils.showErrorToast(this, R.string.operation_failed)
        }
    }

    override fun onError(errorCode: Int, message: ChatMessage3) {
        mMsgBox.dismissWaitDialog()
        // A code that handleFavoriteResult handles has already closed the screen, so nothing more
        // is shown. A code 0 whose message is not recalled falls through to the generic failure
        // toast.
        if (handleFavoriteResult(Pair2(errorCode, message))) {
        } else if (-3 == errorCode) {
            ToastUtils.showToast(this, R.string.network_no_connect)
        } else {
            ToastUtils.showErrorToast(this, R.string.operation_failed)
        }
    }

    override fun onRefresh() {
        // The dialog is dismissed in onItemUpdated, onError and onSaveResult.
        mMsgBox.showWaitDialog()
    }

    override fun onResume() {
        // The flag is set before super.onResume, so it is already true when the resumed callbacks
        // run.
        setAppForeground(true)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Only audio favorites hold playback, so leaving the screen stops the player and restores
        // the duration label.
        if (mFavoriteMsgEntity.kind == 6) {
            mediaPlayerWrapper.reset()
            subBinding?.let {
                showAudioDuration(it, mFavoriteMsgEntity.message)
            }
        }
    }

    /**
     * The path taken depends on AppPreferences.isLocalSaveMediaOn. When it is on, an existing
     * non-directory file goes through a storage permission request with OpenFileCallback. When it
     * is off, getWpsDownloadInfo returns a pair: whether the app is available, and a download
     * link. If the app is available, the same file checks lead to OpenFileAction instead. If not,
     * a non-cancelable alert is built whose positive button is wired to that link. In both paths,
     * an empty or missing path is only reported through LogUtils.
     */
    fun openFile(path: String?) {
        if (AppPreferences.isLocalSaveMediaOn()) {
            if (path.isNullOrEmpty()) {
                LogUtils.reportEvent("#openFile, path is ", path, "FavMsgActivity")
            } else {
                val file = File(path)
                if (file.exists() && !file.isDirectory) {
                    mPermissionUtil.requestPermissions(
                        PermissionHelper.storagePermissions,
                        OpenFileCallback(this, path),
                        true
                    )
                } else {
                    LogUtils.reportEvent("#openFile, file is invalid: ", path, "FavMsgActivity")
                }
            }
        } else {
            val availableApps = DeviceUtils.getWpsDownloadInfo(this)
            val hasWPS = availableApps.first
            val WPSLink = availableApps.second
            if (hasWPS) {
                if (TextUtils.isEmpty(path)) {
                    LogUtils.reportEvent("#openFile, path is ", path, "FavMsgActivity")
                } else {
                    val file = File(path!!)
                    if (file.exists() && !file.isDirectory) {
                        mPermissionUtil.requestPermissions(
                            PermissionHelper.storagePermissions,
                            OpenFileAction(0, this, path),
                            true
                        )
                    } else {
                        LogUtils.reportEvent("#openFile, file is invalid: ", path, "FavMsgActivity")
                    }
                }
            } else {
                val builder = AlertDialogBuilder(this)
                builder.setTitle(R.string.wps_download)
                builder.setPositiveButton(R.string.progress_btn_init)
                builder.listener = BoardClickListener(7, WPSLink, this)
                builder.setCancelable(false)
            }
        }
    }

}

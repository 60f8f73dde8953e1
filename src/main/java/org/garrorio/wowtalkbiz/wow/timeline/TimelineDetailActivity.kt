/*
 * Shows one timeline post in full (author, text, location, voice, photos, video, files, vote,
 * upload status, likes and written comments) and handles liking, commenting, replying, editing,
 * deleting, retrying and sharing it. onCreate reads a local and a remote id from the launching
 * intent and loads the local Moment from ChatDatabase. It then asks TimelineDetailViewModel to
 * load the post by id and attaches the header view to TimelineReviewAdapter, after which
 * bindMoment fills the header from the moment field. Updates come back through view model live
 * data, ContentObservers on database tables and EventBus TimelineStateEvents, all handled on the
 * UI thread. The comment box is gated by the on_off_moment_comment preference, capped at 260
 * characters and sent through MomentReviewHelper, with replyTarget deciding whether the text
 * replies to a review. finishWithResult hands the post's server id and read-later flag back to the
 * caller.
 */
package org.garrorio.wowtalkbiz.wow.timeline

import android.annotation.SuppressLint
import android.content.Intent
import android.database.ContentObserver
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.Moment
import org.weldabex.api.AppPreferences
import org.weldabex.api.Review
import org.weldabex.api.WebServerIF
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import org.garrorio.wowtalkbiz.ui.LinearLayoutAsListView
import org.garrorio.wowtalkbiz.ui.SpannedTextView
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper
import org.garrorio.wowtalkbiz.widget.video_player.JzvdStdCustom
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper
import unnamed.AppExecutors
import unnamed.Logger2
import unnamed.GlideImageLoader
import unnamed.CommentInputTouchListener
import unnamed.ContentClickListener
import unnamed.ContentLongClickListener
import unnamed.CopyMenuAction
import unnamed.DeleteMenuAction
import unnamed.EditMenuAction
import unnamed.EventLiveDataHandler
import unnamed.FileType
import unnamed.BackgroundTask3
import unnamed.SqlArgs
import unnamed.LikeListClickListener
import unnamed.LikerClickListener
import unnamed.OpenLocationCallback
import unnamed.MessageBox
import unnamed.DispatchRunnable14
import unnamed.MultiActionCallback
import unnamed.TimelineStatusController
import unnamed.ForwardHelper
import unnamed.MomentTagUtil
import unnamed.PermissionHelper
import unnamed.ReadLaterClickListener
import unnamed.ReviewWithBuddy
import unnamed.ReviewItemActions
import unnamed.ReviewsLiveDataHandler
import unnamed.DispatchRunnable
import unnamed.ShowKeyboardTask
import unnamed.ActionClickListener7
import unnamed.TabletVideoLayoutTask
import unnamed.LinkTouchHelper
import unnamed.RichTextConverter
import unnamed.DateTimeUtils
import unnamed.TimelineDetailViewModel
import unnamed.TimelineStateEvent
import unnamed.ToastUtils
import unnamed.DispatchClickListener

/**
 * Activity for one post that is also its own click listener; onClick picks the action from the
 * clicked view's id for the title bar, header buttons, send button, location row and avatar.
 */
class TimelineDetailActivity : BaseActivity(), View.OnClickListener {
    val viewModel by viewModels<TimelineDetailViewModel>()

    /**
     * Server id from the "remote_timeline_id" extra; a value above zero makes onCreate load by
     * this id instead of by the local moment's serverId.
     */
    var remoteTimelineId: Long = 0

    lateinit var prefUtil: AppPreferences
    lateinit var dbHelper: ChatDatabase
    lateinit var msgBox: MessageBox
    /**
     * Managers that bind the voice, photo, video and file parts of the header; the first three
     * come from getInstance calls, the file binder is created per activity.
     */
    lateinit var momentVoicePresent: VoicePlayerManager
    lateinit var momentImagePresent: TimelinePhotoManager
    lateinit var momentVideoPresent: MomentVideoManager
    lateinit var momentFilePresent: TimelineMediaBinder

    /**
     * bindMoment returns early while this is null, but most click handlers and the event handler
     * dereference it with !!, so they expect a loaded post.
     */
    var moment: Moment? = null //默认初始化为null
    /**
     * Uid of the signed-in user, used as the key for every TimelineStatusController.getInstance
     * call here.
     */
    var currentUserId: String? = null
    lateinit var spanHelper: SpanHelper
    lateinit var txtDecoHelper: RichTextConverter
    lateinit var glideRequest: RequestManager
    lateinit var adapter: TimelineReviewAdapter
    /**
     * Review the next comment replies to; null means a top-level comment. showReplyInput sets it
     * and a send clears it.
     */
    var replyTarget: Review? = null

    lateinit var headerView: View
    lateinit var titleMenuIv: ImageView
    lateinit var avatarIv: ImageView
    lateinit var nameTv: TextView
    lateinit var timeTv: TextView
    lateinit var contentTv: TextView
    lateinit var likesDivider: View
    lateinit var likesTv: SpannedTextView
    lateinit var reviewDivider: View

    lateinit var lastUpdateTimeTv: TextView

    /**
     * Holders for the header's media sections, filled with header views in onCreate and handed to
     * the managers in bindMoment.
     */
    lateinit var voiceLayout: VoicePlayerManager.AudioViewHolder
    lateinit var voteLayout: MomentVoteBinder.VoteViewHolder
    lateinit var videoLayout: MomentVideoManager.VideoViewHolder
    lateinit var docFileLayout: TimelineMediaBinder.MediaViewHolder
    lateinit var photoLayout: TimelinePhotoManager.PhotoViewHolder
    lateinit var locationTv: TextView

    /**
     * Status and action views of the header, passed to
     * TimelineStatusController.bindOperationButtons on each bind, retry and state event.
     */
    lateinit var operationViews: TimelineStatusController.ViewHolder
    lateinit var reviewsRv: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Passed to MomentVoteBinder.bindVoteView in bindMoment.
     */
    val likedUserIds = ArrayList<Long>()
    /**
     * Likes as last rendered by renderLikes: type-0 reviews with duplicate non-empty authorIds
     * removed, rebuilt from scratch on each call.
     */
    val likeReviews = ArrayList<Review>()

    lateinit var commentInputEt: EditText
    lateinit var commentSendBtn: Button
    lateinit var commentLengthTv: TextView

    companion object {
        /**
         * Default for missing id extras; a local id equal to it skips the deleted-post check in
         * onCreate.
         */
        const val NO_ID = 0
    }

    /**
     * Keeps the send button and the length counter in step with the comment box as the user types.
     */
    val commentTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // The button is enabled only when the text is non-blank after trimming, so a box holding
        // only spaces cannot be sent.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // 改变Button是否可用
            commentSendBtn.isEnabled = !s.toString().trim().isBlank()
        }

        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable) {
            // The counter appears only once the box has filled its maximum line count, e.g. 120
            // characters show as "120 / 260", matching the 260 length filter set in onCreate.
            if (commentInputEt.lineCount >= commentInputEt.maxLines) {
                commentLengthTv.visibility = View.VISIBLE
                commentLengthTv.text = s.length.toString() + " / 260"
            } else {
                commentLengthTv.visibility = View.GONE
            }
        }
    }
    /**
     * Passed to MomentReviewHelper.reviewMoment when a comment is sent from the send button.
     */
    val sendCallback: MomentReviewHelper.ReviewCallback = object : MomentReviewHelper.ReviewCallback {
        override fun shouldShowError(): Boolean {
            return true
        }

        // On success the new review's server id is stored as "review_id" on this activity's own
        // intent, and the box is emptied with the plain comment hint restored, replacing any reply
        // hint.
        override fun onSucceeded(remoteId: Long): Boolean {
            val intent = intent
            intent.putExtra("review_id", remoteId)

            commentInputEt.setText("")
            commentInputEt.setHint(R.string.moments_comment_hint)

            return true
        }
    }

    /**
     * Marks the app as no longer in the foreground, the counterpart of setAppForeground(true) in
     * onResume.
     */
    override fun onComplete2() {
        setAppForeground(false)
    }

    /**
     * 隐藏软键盘。
     */
    fun hideKeyboard() {
        // The keyboard is closed against the focused view's window token; with nothing focused the
        // call is skipped.
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Offers a single Copy button for the given text on a bottom board, closing the keyboard
     * first.
     */
    fun showCopyMenu(content: String?) {
        hideKeyboard()
        val menu = BottomButtonBoard(this)
        menu.addButton(0, getString(R.string.chat_menu_copy), 0, CopyMenuAction(this, content, menu))
        menu.show()
    }

    /**
     * Prepares the box for a top-level comment (target null) or a reply to target. When the
     * on_off_moment_comment preference (default true) is off, it disables the box, shows a toast
     * and returns false without focusing.
     */
    fun showReplyInput(target: Review?): Boolean {
        /* 判断是否有权限评论朋友圈 */
        if (!AppPreferences.prefs.getBoolean("on_off_moment_comment", true)) {
            setCommentInputEnabled(false)
            msgBox.showToast(R.string.operation_no_permission)
            return false
        }
        setCommentInputEnabled(true)

        // Text is cleared when either the new or the previous target is a reply, so a draft does
        // not carry over into or out of a reply; two top-level comments in a row keep the draft.
        if (target != null || replyTarget != null) {
            commentInputEt.setText("")
        }

        replyTarget = target
        var hint: String
        if (target != null) {
            var canReplyComment = true
            var item: ReviewWithBuddy
            // Finds the first listed review by the same authorId; that row's buddy decides whether
            // the name may be shown. With no match the name stays visible.
            val iterator: Iterator<*> = adapter.data.iterator()
            while (iterator.hasNext()) {
                item = iterator.next() as ReviewWithBuddy
                if (item.review.authorId == target.authorId) {
                    canReplyComment = item.buddy.isVisibleTo(applicationContext, false)
                    break
                }
            }
            hint = if (canReplyComment) {
                // The hint fills in target.authorId as the name, or the invisible-sender label
                // when that buddy is hidden from this user.
                resources.getString(R.string.moments_reply_hint, target.authorId)
            } else {
                resources.getString(R.string.moments_reply_hint, resources.getString(R.string.message_sender_invisible))
            }
        } else {
            hint = getString(R.string.moments_comment_hint)
        }
        commentInputEt.hint = hint

        // Focus is taken at once; the keyboard task is posted on the input view with a 100 ms
        // delay.
        commentInputEt.requestFocus()

        // show the soft keyboard after a short delay
        val imm = getSystemService(INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            commentInputEt.postDelayed(ShowKeyboardTask(6, imm, this), 100)
        }
        return true
    }

    /**
     * Enable/disable the key elements to comment.
     * @param isEnable
     */
    fun setCommentInputEnabled(isEnable: Boolean) {
        // Disabling also closes the keyboard, empties the box, resets the hint and drops focus;
        // replyTarget itself is left as it is.
        if (!isEnable) {
            hideKeyboard()

            // Hide input panel.
            commentInputEt.setText("")
            commentInputEt.setHint(R.string.moments_comment_hint)
            commentInputEt.clearFocus()
        }

        // To compose a comment
        commentInputEt.isEnabled = isEnable

        // To send a comment
        commentSendBtn.isEnabled = !TextUtils.isEmpty(commentInputEt.text)
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * View layout.
     *
     *
     * Here are view creation and layout operations.
     * ---------------------------------------------------------------------------------------------
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here: helpers and the view model load come first, then views are looked up
        // in the inflated header, then listeners and observers are set, and bindMoment runs only
        // after every header view it touches has been assigned.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_detail)
        window.setFormat(PixelFormat.RGBA_8888)
        txtDecoHelper = RichTextConverter()

        // init services and controllers.
        val voicePlayer = MediaPlayerWrapper(this)
        // The shared voice manager gets a player created for this activity; onPause resets that
        // player.
        momentVoicePresent = VoicePlayerManager.getInstance(this)
        momentVoicePresent.player = voicePlayer
        momentImagePresent = TimelinePhotoManager.getInstance(applicationContext)
        momentVideoPresent = MomentVideoManager.getInstance(applicationContext)
        momentFilePresent = TimelineMediaBinder(this)
        msgBox = MessageBox(this)

        dbHelper = ChatDatabase.getInstance(this)
        prefUtil = AppPreferences.getInstance(this)
        WebServerIF.getInstance(this)
        glideRequest = Glide.with(this)
        currentUserId = AppPreferences.getUid()

        // 获取传来的朋友圈id
        val localMomentId = intent.getLongExtra("local_timeline_id", NO_ID.toLong())
        remoteTimelineId = intent.getLongExtra("remote_timeline_id", NO_ID.toLong())

        // A nonzero local id with no database row means the post was deleted, so the screen shows
        // a notice and closes before any view setup.
        moment = dbHelper.getMomentById(localMomentId)
        if (localMomentId != NO_ID.toLong() && moment == null) {
            ToastUtils.show(this, R.string.moment_notice_moment_has_deleted)
            finish()
            return
        }

        val vm = viewModel

        // A positive remote id takes precedence; otherwise the local moment's serverId is used, so
        // without a remote id the local moment must have been found.
        if (remoteTimelineId > 0) {
            vm.loadTimelineById(remoteTimelineId)
        } else {
            vm.loadMomentById(moment!!.serverId)
        }

        (findViewById<View>(R.id.title_tv) as TextView).setText(R.string.title_detail)

        titleMenuIv = findViewById<View>(R.id.title_right_1_btn) as ImageView
        titleMenuIv.setImageResource(R.drawable.icon_16_more_p)
        // Hidden until bindMoment shows it for the signed-in user's own post.
        titleMenuIv.visibility = View.INVISIBLE

        //
        // init sub view holders.
        //
        voiceLayout = VoicePlayerManager.AudioViewHolder()
        voteLayout = MomentVoteBinder.VoteViewHolder()
        docFileLayout = TimelineMediaBinder.MediaViewHolder()
        videoLayout = MomentVideoManager.VideoViewHolder()
        photoLayout = TimelinePhotoManager.PhotoViewHolder()

        // The post header is added as the adapter's header view, above the review rows shown in
        // reviews_rv.
        adapter = TimelineReviewAdapter(this, glideRequest, ReviewItemActions(this, 17))
        headerView = View.inflate(this, R.layout.sub_timeline_detail_header, null)
        adapter.addHeaderView(headerView, -1, LinearLayout.VERTICAL)
        reviewsRv = findViewById<View>(R.id.reviews_rv) as RecyclerView
        layoutManager = LinearLayoutManager(this)
        reviewsRv.setLayoutManager(layoutManager)
        reviewsRv.setAdapter(adapter)
        commentInputEt = findViewById<View>(R.id.comment_input_et) as EditText
        commentLengthTv = findViewById<View>(R.id.comment_length_tv) as TextView
        commentSendBtn = findViewById<View>(R.id.comment_send_btn) as Button
        // Starts disabled because the box starts empty; the text watcher takes over from here.
        commentSendBtn.isEnabled = false
        commentInputEt.addTextChangedListener(commentTextWatcher)
        // Input is capped at 260 characters, the same limit the send handler checks and the
        // counter displays.
        commentInputEt.setFilters(SqlArgs.createLengthFilters(this, 260))
        commentInputEt.setOnTouchListener(CommentInputTouchListener(this, 2))
        likesDivider = headerView.findViewById<View>(R.id.liked_divider)!!
        likesTv = headerView.findViewById<View>(R.id.liked_tv) as SpannedTextView
        reviewDivider = headerView.findViewById<View>(R.id.review_divider)!!
        avatarIv = headerView.findViewById<View>(R.id.avatar_iv) as ImageView
        timeTv = headerView.findViewById<View>(R.id.time_tv) as TextView
        contentTv = headerView.findViewById<View>(R.id.content_tv) as TextView
        nameTv = headerView.findViewById<View>(R.id.name_tv) as TextView
        voiceLayout.container = headerView.findViewById<View>(R.id.voice_layout) as LinearLayout
        voiceLayout.playIcon = headerView.findViewById<View>(R.id.voice_play_btn) as ImageView
        voiceLayout.progressBar = headerView.findViewById<View>(R.id.voice_progress) as ProgressBar
        voiceLayout.durationText = headerView.findViewById<View>(R.id.voice_time_tv) as TextView
        locationTv = headerView.findViewById<View>(R.id.location_tv) as TextView
        operationViews = TimelineStatusController.ViewHolder()
        operationViews.footerLayout = headerView.findViewById<View>(R.id.progress_failure_layout) as ViewGroup
        operationViews.uploadingLayout = headerView.findViewById<View>(R.id.progress_layout) as ViewGroup
        operationViews.uploadProgress = headerView.findViewById<View>(R.id.sent_progress_bar) as ProgressBar
        operationViews.failedLayout = headerView.findViewById<View>(R.id.retry_delete_layout) as ViewGroup
        operationViews.retryButton = headerView.findViewById<View>(R.id.fail_retry_layout) as ViewGroup
        operationViews.copyButton = headerView.findViewById<View>(R.id.fail_edit_layout) as ViewGroup
        operationViews.deleteButton = headerView.findViewById<View>(R.id.fail_delete_layout) as ViewGroup
        operationViews.actionsContainer = headerView.findViewById(R.id.cover_view)
        operationViews.shareRangeText = headerView.findViewById<View>(R.id.share_range_tv) as TextView
        // The menu_more_btn view is kept as operationViews.thumbnail and starts hidden; bindMoment
        // hides it again for posts by others.
        operationViews.thumbnail = headerView.findViewById<View>(R.id.menu_more_btn) as ImageView
        operationViews.thumbnail.setVisibility(View.GONE)
        operationViews.divider = headerView.findViewById(R.id.operation_layout)
        // read_later_btn is stored as likeIcon and like_btn as favoriteIcon; bindMoment wires
        // likeIcon to the read-later listener, while onClick's like_btn branch animates
        // favoriteIcon.
        operationViews.likeIcon = headerView.findViewById<View>(R.id.read_later_btn) as ImageView
        operationViews.favoriteIcon = headerView.findViewById<View>(R.id.like_btn) as ImageView
        operationViews.commentButton = headerView.findViewById<View>(R.id.comment_btn) as ImageView
        operationViews.shareButton = headerView.findViewById<View>(R.id.share_btn) as ImageView
        photoLayout.pager = headerView.findViewById<View>(R.id.photo_vp) as ViewPager
        photoLayout.dotContainer = headerView.findViewById<View>(R.id.photo_vp_num_layout) as LinearLayout
        voteLayout.root = headerView.findViewById<View>(R.id.vote_layout) as LinearLayout
        voteLayout.typeLabel = headerView.findViewById<View>(R.id.vote_single_multi_tv) as TextView
        voteLayout.statusLabel = headerView.findViewById<View>(R.id.vote_deadline_voted_tv) as TextView
        voteLayout.optionList = headerView.findViewById<View>(R.id.vote_options_lv) as LinearLayoutAsListView
        voteLayout.voteButton = headerView.findViewById<View>(R.id.vote_btn) as Button
        voteLayout.root.setOnClickListener(DispatchClickListener(this, 26))
        videoLayout.container = headerView.findViewById<View>(R.id.video_view_layout) as ViewGroup
        videoLayout.videoPlayer = headerView.findViewById<View>(R.id.timeline_video_view) as JzvdStdCustom
        // On tablets the video layout task is posted to the player view, so it runs after the view
        // is attached and laid out.
        if (resources.getBoolean(R.bool.isTablet)) {
            videoLayout.videoPlayer.post(TabletVideoLayoutTask(this, 1))
        }
        docFileLayout.mediaList = headerView.findViewById<View>(R.id.file_rv) as RecyclerView
        lastUpdateTimeTv = headerView.findViewById<View>(R.id.last_update_time_tv) as TextView

        //
        // set listeners.
        //
        findViewById<View>(R.id.title_back_btn)!!.setOnClickListener(this)
        titleMenuIv.setOnClickListener(this)
        operationViews.thumbnail.setOnClickListener(this)
        commentSendBtn.setOnClickListener(this)
        avatarIv.setOnClickListener(this)

        // Each live data stream gets a handler object holding this activity; observing with the
        // activity as lifecycle owner ends delivery when it is destroyed.
        val momentHandler = MultiActionCallback(this, 14)
        viewModel.momentLiveData.observe(this) { momentHandler.invoke(it) }
        val reviewsHandler = ReviewsLiveDataHandler(this, 15)
        viewModel.reviewsLiveData.observe(this) { reviewsHandler.invoke(it) }
        val eventHandler = EventLiveDataHandler(this, 10)
        viewModel.eventLiveData.observe(this) { eventHandler.invoke(it) }
        // The first bind uses the locally loaded moment and returns early when only a remote id
        // was given.
        bindMoment()
        spanHelper = SpanHelper()

        //
        // monitor data change.
        //
        EventBus.getDefault().register(this)

        // The moment, moment_review and dummy_structure_update tables share momentObserver, while
        // server switch and file-keep-days changes have their own observers; onDestroy unregisters
        // each of the three observer objects.
        ChatDatabase.registerObserver("moment", null, momentObserver)
        ChatDatabase.registerObserver("dummy_server_on_off", null, serverStateObserver)
        ChatDatabase.registerObserver("moment_review", null, momentObserver)
        ChatDatabase.registerObserver("dummy_structure_update", null, momentObserver)
        ChatDatabase.registerObserver("dummy_server_on_off_file_save_days", null, fileSaveDaysObserver)
    }

    /**
     * Does nothing while moment is null; otherwise rewrites every header part from it, so it can
     * run again after the moment changes. It also starts the view model's review load from
     * moment.likes.
     */
    fun bindMoment() {
        if (moment == null) {
            return
        }
        moment!!.author?.displayed = true
        // The more menu appears only when the author's userId is the signed-in user's uid.
        titleMenuIv.setVisibility(if (moment!!.author?.userId == AppPreferences.getUid()) View.VISIBLE else View.INVISIBLE)
        val author: Buddy? = moment!!.author
        // An author that is missing, flagged deleted or has an empty nickname is shown as a
        // deleted member, with the default avatar and the name in red.
        if (author != null && !author.hasDeleted && "" != author.nickname) {
            GlideImageLoader.loadBuddyAvatarWithDefault(glideRequest, avatarIv, true, moment!!.author, R.drawable.icon_48_default)
            nameTv.setText(moment!!.author.nickname)
            nameTv.setTextColor(resources.getColor(R.color.color_on_surface))
        } else {
            GlideImageLoader.loadBuddyAvatarWithDefault(glideRequest, avatarIv, true, null, R.drawable.icon_48_default)
            nameTv.setText(R.string.moments_member_delete)
            nameTv.setTextColor(resources.getColor(R.color.red))
        }
        updateTagLabel()
        // createTime is multiplied by 1000 before formatting.
        timeTv.setText(DateTimeUtils.formatChatTime(moment!!.createTime * 1000))

        val shareRangeTv = headerView.findViewById<TextView>(R.id.share_range_tv)!!
        val perm: String? = moment!!.permission
        // Null, empty, "0" and "2" count as public; any other value, e.g. "1", shows the private
        // label.
        if (!TextUtils.isEmpty(perm) && perm != "0" && perm != "2") {
            shareRangeTv.setText(R.string.share_range_private)
        } else {
            shareRangeTv.setText(R.string.share_range_public_short)
        }

        if (!(moment!!.author != null && AppPreferences.getUid() == moment!!.author.userId)) {
            operationViews.thumbnail.setVisibility(View.GONE)
        }
        // Non-empty text is converted to spans by RichTextConverter; a long press goes to
        // ContentLongClickListener and link gestures go through LinkTouchHelper to
        // ContentClickListener.
        if (TextUtils.isEmpty(moment!!.text)) {
            contentTv.visibility = View.GONE
        } else {
            contentTv.visibility = View.VISIBLE
            contentTv.text = txtDecoHelper.toSpannable(moment!!.text)
            contentTv.setOnLongClickListener(ContentLongClickListener(2, moment!!, this))
            LinkTouchHelper(contentTv).gestureListener = ContentClickListener(moment!!, this)
        }
        // A null or blank location hides the row and drops its click listener, so only a shown
        // location reaches onClick.
        if (moment!!.location == null || moment!!.location.isBlank()) {
            locationTv.visibility = View.GONE
            locationTv.setOnClickListener(null)
        } else {
            locationTv.visibility = View.VISIBLE
            locationTv.text = moment!!.location
            locationTv.setOnClickListener(this)
        }
        // The edit timestamp line appears only when updateTime is positive.
        if (moment!!.updateTime > 0) {
            lastUpdateTimeTv.visibility = LinearLayout.VISIBLE
            lastUpdateTimeTv.text = getString(R.string.timeline_update_last_timestamp, DateTimeUtils.formatChatTime(moment!!.updateTime))
        } else {
            lastUpdateTimeTv.visibility = LinearLayout.GONE
        }
        // Each media manager binds its own section of the header from the full moment.
        momentVoicePresent.bindVoice(voiceLayout, moment!!)
        momentImagePresent.bindPhotos(moment, photoLayout)
        // Video binding is also told whether video media is allowed, through
        // AppPreferences.isMediaIpAllowed(FileType.VIDEO).
        momentVideoPresent.bindMomentVideo(videoLayout, moment, AppPreferences.isMediaIpAllowed(FileType.VIDEO), glideRequest)
        momentFilePresent.bindMedia(docFileLayout, moment)
        TimelineStatusController.getInstance(currentUserId).bindOperationButtons(moment, operationViews, this, false)
        // Likes come from moment.comments, while the review list is fed from the written comments
        // (type 1), which Moment.addReview files in moment.likes, through the view model.
        renderLikes(moment!!.comments)
        viewModel.loadCommentReviews(moment!!.likes)
        MomentVoteBinder.bindVoteView(this, moment!!, true, false, likedUserIds, voteLayout, false, null)
        operationViews.likeIcon.setOnClickListener(ReadLaterClickListener(17, this, moment!!))
        operationViews.likeIcon.setSelected(moment!!.isEdited)
        // The read-later button is selected when isEdited is set, the same flag finishWithResult
        // returns as timeline_read_later, and it is shown only when kind is 0.
        operationViews.likeIcon.setVisibility(if (moment!!.kind.toInt() == 0) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * Stops media on leaving the screen: the voice icon returns to its idle image, callbacks are
     * cleared, the player is reset and every Jzvd player is released.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
        voiceLayout.playIcon.setImageResource(R.drawable.icon_50_audio)
        momentVoicePresent.clearCallbacks()
        val player = momentVoicePresent.player
        if (player != null) {
            player.reset()
            // After the reset, currentPath is cleared so no loaded clip is recorded any more.
            momentVoicePresent.currentPath = null
        }
        Jzvd.releaseAllVideos()
    }

    override fun onResume() {
        super.onResume()
        setAppForeground(true)
        // Photos are rebound each time the screen returns to the foreground.
        momentImagePresent.bindPhotos(moment, photoLayout)
    }

    /**
     * super.onBackPressed is not called; finishWithResult sets the result and finishes the
     * activity itself.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Jzvd.backPress returns true when a video player consumed the back press, such as leaving
        // full screen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return
        }
        finishWithResult()
    }

    /**
     * The result carries the read-later flag and server id when a moment is loaded; with none it
     * is RESULT_OK with an empty intent.
     */
    fun finishWithResult() {
        val intent = Intent()
        moment?.let {
            intent.putExtra("timeline_read_later", it.isEdited)
            intent.putExtra("remote_timeline_id", it.serverId)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model receives the current moment, which may be null, before the observers and
        // EventBus registration are dropped.
        viewModel.deleteMomentIfRemoved(moment)
        ChatDatabase.unregisterObserver(momentObserver)
        ChatDatabase.unregisterObserver(serverStateObserver)
        ChatDatabase.unregisterObserver(fileSaveDaysObserver)

        EventBus.getDefault().unregister(this)
    }

    /**
     * ContentObserver(null) has no handler, so onChange may arrive on any thread; each observer
     * here hands its work to the UI thread with runOnUiThread.
     */
    val serverStateObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            runOnUiThread(DispatchRunnable(this@TimelineDetailActivity, 19))
        }
    }

    /**
     * new a observer to change states when local timeline state modified.
     */
    val momentObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            runOnUiThread(DispatchRunnable14(this@TimelineDetailActivity, 27))
        }
    }

    val fileSaveDaysObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            runOnUiThread(BackgroundTask3(this@TimelineDetailActivity, 0))
        }
    }

    /**
     * Handles upload-state events on the main thread for this post only, matched on localId.
     * States 1, 2 and 3 each take the event's files as the photos and rebind the status buttons;
     * state 2 also restarts the upload and state 3 sets kind to 2. Other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun timelineStateChanged(evt: TimelineStateEvent) {
        if (moment == null || evt.localId != moment!!.localId) {
            return
        }
        if (evt.state == 1) {
            moment!!.photos = evt.files
            TimelineStatusController.getInstance(currentUserId).bindOperationButtons(moment, operationViews, this, false)
        } else if (evt.state == 2) {
            moment!!.photos = evt.files
            TimelineStatusController.getInstance(currentUserId).bindOperationButtons(moment, operationViews, this, false)
            TimelineStatusController.getInstance(currentUserId).retryUpload(moment)
        } else if (evt.state == 3) {
            moment!!.photos = evt.files
            moment!!.kind = 2
            TimelineStatusController.getInstance(currentUserId).bindOperationButtons(moment, operationViews, this, false)
        }
    }

    /**
     * Rebuilds the likes line from type-0 reviews and returns how many likers were rendered.
     * Reviews sharing a non-empty authorId count once, while every review with an empty authorId
     * is kept: likes by A, A, "" and "" give 3.
     */
    @SuppressLint("StaticFieldLeak")
    /** A like's reviewer: its uid is the review's text, its name the authorId (JsonHelper.parseReview). */
    fun renderLikes(likes: ArrayList<Review>?): Int {
        likeReviews.clear()
        likesTv.reset()
        // A null or empty list hides the divider and the text and returns 0 before any filtering.
        if (likes == null || likes.isEmpty()) {
            likesDivider.setVisibility(View.GONE)
            likesTv.setVisibility(View.GONE)
            return 0
        }
        for (r in likes) {
            if (r.type != 0) {
                continue
            }
            var skip = false
            for (lr in likeReviews) {
                if (!TextUtils.isEmpty(lr.authorId) && !TextUtils.isEmpty(r.authorId) && lr.authorId == r.authorId) {
                    skip = true
                    break
                }
            }
            if (skip) {
                continue
            }
            likeReviews.add(r)
        }
        // Filtering can leave nothing, e.g. a list of only type-1 reviews, which gives the same
        // hidden state as an empty list.
        if (likeReviews.isEmpty()) {
            likesDivider.setVisibility(View.GONE)
            likesTv.setVisibility(View.GONE)
        } else if (likeReviews.size == 1) {
            likesDivider.setVisibility(View.VISIBLE)
            likesTv.setVisibility(View.VISIBLE)
            // One liker: the bold count prefix, then the liker's name, with the buddy looked up by
            // the uid held in like.text.
            likesTv.appendSpan(getString(R.string.moments_like_count_pre, 1), Typeface.DEFAULT_BOLD, resources.getColor(R.color.color_on_surface), null)
            val like: Review = likeReviews[0]
            val buddy: Buddy? = dbHelper.getBuddy(like.text)
            if (buddy != null) {
                if (buddy.isVisibleTo(this, false)) {
                    val empty = TextUtils.isEmpty(like.authorId)
                    // For a visible buddy, an empty authorId shows the deleted-sender label in
                    // red, otherwise the name in dark blue; both get a LikerClickListener.
                    likesTv.appendSpan((if (empty) getString(R.string.message_sender_deleted) else like.authorId), null, (if (!empty) resources.getColor(R.color.dark_blue) else resources.getColor(R.color.red)), LikerClickListener(empty, buddy, this))
                } else {
                    likesTv.appendSpan(getString(R.string.message_sender_invisible), null, resources.getColor(R.color.dark_blue), null)
                }
            } else {
                // With no buddy row, the name is still shown, or "(null)" when it is empty, and
                // the buddy is fetched from the server on the background executor.
                if (!TextUtils.isEmpty(like.authorId)) {
                    likesTv.appendSpan(like.authorId, null, resources.getColor(R.color.dark_blue), null)
                } else {
                    likesTv.appendSpan("(null)", null, resources.getColor(R.color.dark_blue), null)
                }
                object : AsyncTask<Void, Void, Int>() {
                    override fun doInBackground(vararg params: Void?): Int {
                        return WebServerIF.getInstance(this@TimelineDetailActivity).fetchBuddy(like.text, true)
                    }

                    override fun onPostExecute(result: Int) {
                        super.onPostExecute(result)
                        // A result of 0 re-renders from moment.comments, which repeats the buddy
                        // lookup.
                        if (result == 0) {
                            renderLikes(moment!!.comments)
                        }
                    }
                }.executeOnExecutor(AppExecutors.background)
            }
            val opt: AppCompatTextView = likesTv
            // The single-liker layout clears the text view's compound drawables and its background
            // click listener.
            opt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            likesTv.setBgClicked(0, null)
        } else {
            likesDivider.setVisibility(View.VISIBLE)
            likesTv.setVisibility(View.VISIBLE)
            // Several likers: the prefix gets the full count, while names are listed for indices 0
            // through 30, so 40 likes print a count of 40 followed by 31 names.
            likesTv.appendSpan(getString(R.string.moments_like_count_pre, likeReviews.size), Typeface.DEFAULT_BOLD, resources.getColor(R.color.color_on_surface), null)

            // list the likers up to index 30
            val size = likeReviews.size
            for (i in 0 until size) {
                if (i > 30) {
                    break
                }
                val r: Review = likeReviews[i]
                if (i != 0) {
                    likesTv.appendSpan(", ", null, resources.getColor(R.color.dark_blue), null)
                }
                if (TextUtils.isEmpty(r.authorId)) {
                    likesTv.appendSpan(getString(R.string.message_sender_deleted), null, resources.getColor(R.color.red), null)
                } else {
                    // Here visibility comes from r.author rather than a database lookup; a null
                    // author shows the invisible-sender label.
                    val str = if (r.author != null && r.author.isVisibleTo(this, false)) {
                        r.authorId
                    } else {
                        getString(R.string.message_sender_invisible)
                    }
                    likesTv.appendSpan(str, null, resources.getColor(R.color.dark_blue), null)
                }
            }
            // The whole line gets LikeListClickListener as its background click handler.
            likesTv.setBgClicked(0, LikeListClickListener(this, 1))
        }
        return likeReviews.size
    }

    /**
     * Picks the action from the view id; most branches dereference moment with !!, so they expect
     * a loaded post.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Retry is refused with a toast unless moment.canView passes. Otherwise local state is
            // reset before retryUpload: every photo with sentStatus 2 goes back to 1, e.g. with
            // photos at 2, 2 and 0 the first two are requeued and the third is left.
            R.id.fail_retry_layout -> if (!moment!!.canView(this)) {
                MessageBox(this).showToast(R.string.operation_no_permission)
            } else {
                val dbHelper: ChatDatabase = ChatDatabase.getInstance(this)
                dbHelper.markMomentPending(moment!!.localId)
                moment!!.kind = 1
                for (f in moment!!.photos) {
                    if (f.sentStatus.toInt() == 2) {
                        f.sentStatus = 1
                    }
                }
                TimelineStatusController.getInstance(currentUserId).bindOperationButtons(moment, operationViews, this, false)
                TimelineStatusController.getInstance(currentUserId).retryUpload(moment)
            }
            R.id.fail_edit_layout -> openEditor()
            // Deletion goes through MomentReviewHelper with both the local and the server id and
            // an ActivityFinishCallback.
            R.id.fail_delete_layout -> MomentReviewHelper.deleteMomentDelayed(this, moment!!.localId, moment!!.serverId, ActivityFinishCallback(this))
            R.id.comment_btn -> showReplyInput(null)
            R.id.share_btn -> ForwardHelper.forwardMoment(this, moment)
            // The animation starts before the like toggle; setFillAfter(false) means the icon does
            // not keep the animated transform once it ends.
            R.id.like_btn -> {
                var anim: Animation = AnimationUtils.loadAnimation(this, R.anim.anim_timeline_like)
                anim.setFillAfter(false)
                operationViews.favoriteIcon.startAnimation(anim)
                MomentReviewHelper.toggleLike(this, moment)
            }
            R.id.share_range_tv -> ShareRangeSelectActivity.launch(this, moment, false)
            R.id.title_right_1_btn -> {
                val menu = BottomButtonBoard(this)
                // Edit is offered for scopes 0, 1, 2 and anything above 4, so scopes 3 and 4 get
                // no edit button; the survey check entry appears only for the user's own survey,
                // and delete is added last in every case.
                if (moment!!.scope == 0 || moment!!.scope == 2 || moment!!.scope == 1 || moment!!.scope > 4) {
                    menu.addButton(0, getString(R.string.timeline_more_menu_edit), 0, EditMenuAction(16, menu, this))
                }
                if (moment!!.isSurvey()) {
                    if (moment!!.isMine(this)) {
                        menu.addButton(0, getString(R.string.moment_mine_operation_menu_check), 0, ActionClickListener7(24, menu, this))
                    }
                }
                menu.addButton(0, getString(R.string.timeline_more_menu_delete), 1, DeleteMenuAction(23, menu, this))
                menu.show()
            }
            R.id.title_back_btn -> finishWithResult()
            R.id.comment_send_btn -> {
                val content = commentInputEt.getText().toString().trim()
                // The comment permission is checked again at send time, so turning it off after
                // the box opened still blocks sending and disables the box.
                if (!AppPreferences.prefs.getBoolean("on_off_moment_comment", true)) {
                    setCommentInputEnabled(false)
                    msgBox.showToast(R.string.operation_no_permission)
                } else if (TextUtils.isEmpty(content)) {
                    msgBox.showToast(R.string.comment_content_cannot_empty)
                } else if ((content.length) > 260) {
                    msgBox.showToast(R.string.moments_comment_oom)
                } else {
                    val localTimelineId = moment!!.localId
                    val remoteTimelineId = moment!!.serverId
                    // A top-level comment sends -1 here, a reply sends the target review's
                    // reviewId.
                    val remoteReviewId: Long = if (replyTarget == null) -1 else replyTarget!!.reviewId
                    val r = Review()
                    // The Review fields are filled as this code uses them: local id in replyToId,
                    // server id in momentId, type 1 for a written comment, the trimmed text in
                    // replyToName and the replied review id in time.
                    r.replyToId = localTimelineId
                    r.momentId = remoteTimelineId
                    r.type = 1
                    r.isVisible = true
                    r.replyToName = content
                    r.time = remoteReviewId
                    MomentReviewHelper.reviewMoment(this, r, sendCallback)
                    // replyTarget is cleared right after the hand-off, before the send callback
                    // reports back.
                    replyTarget = null
                }
            }
            R.id.location_tv -> {
                // Location permissions are requested first; OpenLocationCallback receives the
                // coordinates and the place text.
                PermissionHelper(this).requestPermissions(PermissionHelper.locationPermissions, OpenLocationCallback(moment!!.latitude, moment!!.longitude, moment!!.location, this, this), true)
            }
            // Opens the author's contact info, so moment.author must be non-null here.
            R.id.avatar_iv -> ContactInfoActivity.launchContactInfo(this, moment!!.author.userId, 2)
            else -> {
                Logger2.log("TimelineDetailActivity", "Unknown button has clicked, please check code")
            }
        }
    }

    /**
     * Opens CreateTimelineActivity in edit mode with request code 126. It passes the moment as
     * both the current and the old detail and its scope as the tag id; scopes above 4 also pass
     * the tag's prompt from MomentTagUtil.
     */
    fun openEditor() {
        val i = Intent(this, CreateTimelineActivity::class.java)
        i.putExtra("moment_tag_id", moment!!.scope)
        if (moment!!.scope > 4) {
            i.putExtra("moment_tag_prompt", MomentTagUtil.getTagValue(this, moment!!.scope, "prompt"))
        }
        i.putExtra("intent_source", 2)
        i.putExtra("moment_edit", true)
        i.putExtra("moment_detail", moment)
        i.putExtra("moment_old_detail", moment)
        startActivityForResult(i, 126)
    }

    /**
     * Shows the name of the moment's scope tag in tag_tv; called from bindMoment after its null
     * check, so moment is set.
     */
    fun updateTagLabel() {
        val tv = headerView.findViewById<View>(R.id.tag_tv) as TextView
        tv.setText(MomentTagUtil.getTagName(this, moment!!.scope))
    }
}

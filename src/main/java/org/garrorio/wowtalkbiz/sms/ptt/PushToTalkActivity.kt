/*
 * Runs the push-to-talk screen for one channel, either a group or a one-to-one pair. The channel
 * comes from the launching intent, and every recording or session command is sent to
 * PushToTalkService as an Intent action. State arrives through a BroadcastReceiver object,
 * EventBus subscribers on the main thread, and five view model LiveData streams observed in
 * onCreate. These paths and the helper objects built with this activity read and write shared
 * flags such as isRecording, sameChannel and hasChannel, and refreshUi redraws the screen from
 * them. Permissions are requested before each service command except leave_session.
 */
package org.garrorio.wowtalkbiz.sms.ptt

import unnamed.NetworkUtils

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.session.MediaSession
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.makeramen.roundedimageview.RoundedImageView
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService.PttUtils
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService.PttUtils.PttErrorType
import org.garrorio.wowtalkbiz.sms.ptt.helper.RipplePulseLayout
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity
import unnamed.ActionClickListener3
import unnamed.AlertDialogBuilder
import unnamed.ClickActionListener3
import unnamed.CountRunnable
import unnamed.DelayedRunnable
import unnamed.DispatchRunnable10
import unnamed.DispatchRunnable11
import unnamed.DispatchRunnable14
import unnamed.DispatchRunnable17
import unnamed.ViewStateHandler
import org.greenrobot.eventbus.EventBus
import unnamed.DispatchAdapter
import unnamed.FloatingChangeCallback
import unnamed.UiCallback
import unnamed.PermissionHelper
import unnamed.PttEvent
import org.garrorio.wowtalkbiz.databinding.PushToTalkBinding
import unnamed.ResultDispatcher
import org.greenrobot.eventbus.Subscribe
import unnamed.TaskRunnable2
import unnamed.ThreadPools
import org.garrorio.wowtalkbiz.databinding.TitleBarBinding
import unnamed.ToastUtils
import unnamed.TouchHandler2
import unnamed.ActionHandler
import unnamed.UploadClickListener
import unnamed.ViewClickHandler
import unnamed.PttViewModel
import unnamed.PttSessionCallback

@Suppress("NAME_SHADOWING", "DEPRECATION", "PropertyName")
class PushToTalkActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set from the "from_fab" extra; when true, onCreate reads no target or channel id from the
     * intent and the title comes from titleText.
     */
    private var fromFab = false
    private var timestamp: Long = 0

    /**  UI views */
    lateinit var binding: PushToTalkBinding
    private lateinit var titleBarBinding: TitleBarBinding
    lateinit var joinButton: Button
    lateinit var micView: RoundedImageView
    lateinit var ripple: RipplePulseLayout
    lateinit var countView: TextView
    lateinit var announcement: TextView


    /**
     * Resolves the group names and buddy nicknames shown as the title and as channelName.
     */
    private lateinit var chatDb: ChatDatabase
    /**
     * Written by the hold_on and resume broadcasts, and reloaded from the application object on
     * every resume.
     */
    @JvmField var isChatActive = false
    /**
     * True when the channel stored in preferences equals this screen's channelId; the session
     * button then offers leaving instead of joining or changing.
     */
    @JvmField var sameChannel = false
    private var isGroup = false
    private var isDisabled = false
    /**
     * True when any push-to-talk channel is stored; it picks the "change channel" wording over
     * "join channel" in the join dialog.
     */
    @JvmField var hasChannel = false
    @JvmField var channelName = ""
    /**
     * The channel actually joined, as stored in preferences; it can differ from channelId and is
     * the id sent with leave_session.
     */
    private var currentChannelId = ""
    /**
     * This screen's channel: the group id itself for groups, or a key built from the own uid and
     * the target for one-to-one talk.
     */
    var channelId = ""
    private var targetId = ""
    private lateinit var context: Context
    /**  handler / runnable */
    private var isToggleMode: Boolean = false
    lateinit var mainHandler: Handler
    lateinit var refreshRunnable: TaskRunnable2
    @JvmField var isSending = false
    @JvmField var isRecording = false
    /**
     * While true, mic clicks are ignored in onClick.
     */
    @JvmField var isBusy = false
    @JvmField var pttOn = false
    @JvmField var pttEnabled = false
    @JvmField var wasCanceled = false
    @JvmField var isPressed = false
    @JvmField var isStarted = false
    @JvmField var requestFailed = false
    @JvmField var lastRequestFailed = false
    @JvmField var released = false
    @JvmField var pendingTalk = false
    private var titleText = ""
    /**
     * Sent as the "re_join" extra on every intent built by startPttService.
     */
    var reJoin = false


    /**
     * Ids of users currently in this channel; while it is null, pttUpdate changes nothing.
     */
    var speakingUsers: MutableSet<String>? = null

    private lateinit var prefUtil: AppPreferences
    /** Created in onCreate and released in onDestroy. */
    private lateinit var mediaSession: MediaSession

    /**
     * Attached to the mic view together with the click listener, so the mic receives both touch
     * and click events.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener : View.OnTouchListener = TouchHandler2(this, 2)

    /**  helpers */
    private lateinit var permissionHelper: PermissionHelper
    /**
     * Scoped to this activity by viewModels(), so its LiveData survives configuration changes.
     */
    private val viewModel : PttViewModel by viewModels()


    /**
     * Shows a toast and returns false when offline; callers return at once, so no permission
     * prompt or dialog appears without a network.
     */
    private fun checkNetwork(): Boolean {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(context, context.getString(R.string.network_error_pls_check))
            return false
        }
        return true
    }


    /**
     * Merges the permission groups into one request and hands the grant result straight to
     * callback.
     */
    private fun requestPermissionsThen(callback: (Boolean) -> Unit) {
        // From API level 34, the foreground service permissions are requested on top of the two permissions every version
        // needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val perms = PermissionHelper.mergePermissions(
                PermissionHelper.foregroundServicePermissions,
                PermissionHelper.audioPermissions,
                PermissionHelper.bluetoothPermissions
            )
            permissionHelper.requestPermissions(perms, { callback(it) }, true)
        } else {
            val perms = PermissionHelper.mergePermissions(
                PermissionHelper.audioPermissions,
                PermissionHelper.bluetoothPermissions
            )
            permissionHelper.requestPermissions(perms, { callback(it) }, true)
        }
    }

    /**
     * Clears every record of an active channel: both preference flags, the stored channel and,
     * when the database is usable, all rows of ptt_active_channel_ids. It then asks the receiver
     * to stop a running service and redraws. An exception from the delete is caught, so the stop
     * broadcast and redraw still happen.
     */
    private fun onNoPermission() {
        hasChannel = false
        DispatchAdapter.putBoolean(AppPreferences.defaultPrefs,"ptt_flag", false)
        DispatchAdapter.putBoolean(AppPreferences.defaultPrefs,"ptt_floating_btn_flag", false)
        AppPreferences.clearPttChannel()
        val db = ChatDatabase.getInstance(context)
        if (!db.isDbUnavailable) {
            try { db.database.delete("ptt_active_channel_ids", null, null) } catch (e: Exception) { }
        }
        sendStopBroadcast(this)
        runOnUiThread   { refreshUi() }
    }

    /**
     * Checks the network first and permissions second, then chooses the action from isRecording at
     * grant time. sendAction requests the permissions a second time before starting the service.
     */
    private fun startOrStopRecording() {
        if (!checkNetwork()) return
        requestPermissionsThen { granted ->
            if (granted) {
                if (isRecording)
                    sendAction("stop_recording")
                else
                    sendAction("start_recording")
            }
        }
    }
    /**
     * When recording, callback runs only after the user confirms stopping in the dialog; otherwise
     * it runs at once.
     */
    private fun confirmStopThen(callback: () -> Unit) {
        if (isRecording) {
            showStopRecordingDialog { stopped ->
                if (stopped) { refreshUi(); callback() }
            }
        } else {
            callback()
        }
    }

    /**
     * leave_session skips the permission request, so a user with revoked permissions can still
     * leave; every other action needs a grant, or a toast is shown.
     */
    fun sendAction(action: String) {
        if (action == "leave_session") {
            startPttService(action)
            refreshUi()
            return
        }
        requestPermissionsThen { granted ->
            if (granted) { startPttService(action); refreshUi() }
            else Toast.makeText(this, "Permission Error", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The user's choice reaches callback through the two listener objects given the same callback.
     */
    private fun showStopRecordingDialog(callback: (Boolean) -> Unit) {
        AlertDialogBuilder(this).apply {
            title = getString(R.string.ptt_stop_recording_dialog_title)
            message = getString(R.string.ptt_stop_recording_dialog_body)
            positiveListener =  ClickActionListener3(19, this@PushToTalkActivity, callback)
            negativeListener =  UploadClickListener(7, this, callback)
            show(false)
        }
    }
    /**
     * Only four error types have a message; any other type returns without showing anything. The
     * message runnable is posted to the UI thread.
     */
    private fun showPttError(error: PttErrorType) {
        val resId: Int = when (error) {
            PttErrorType.ERROR_DOWNLOAD_FAILED -> R.string.ptt_error_download_failed
            PttErrorType.ERROR_UPLOAD_FAILED -> R.string.ptt_error_upload_failed
            PttErrorType.MSG_TOO_SHORT -> R.string.ptt_error_msg_duration_too_short_to_send
            PttErrorType.MSG_TOO_SHORT_TO_PLAY -> R.string.ptt_error_play_duration_short
            else -> return
        }

        runOnUiThread(DelayedRunnable(resId, 2, this))
    }
    /**
     * Broadcasts the start action to the receiver only when the push-to-talk flag is on and the
     * service is not already running.
     */
    private fun startServiceIfNeeded() {
        val receiver = Intent(applicationContext, PushToTalkReceiver::class.java)
        val running = PttUtils.isServiceRunning(this)
        if (AppPreferences.isPttFlag() && !running) {
            receiver.action = "org.wowtalkbiz.intent.ptt.start"
            sendBroadcast(receiver)
        }
    }

    /**
     * Example: stored id "g7" and channelId "g7" give sameChannel and hasChannel both true, with
     * channelName the name of room g7. When no room matches the stored id, channelName becomes
     * empty.
     */
    fun refreshChannelState() {
        currentChannelId = AppPreferences.getPttChannelId()
        sameChannel = currentChannelId == channelId
        hasChannel = currentChannelId.isNotEmpty()
        channelName = chatDb.getGroupChatRoom(currentChannelId)?.groupName ?: ""
    }

    /**
     * Every intent carries target, group and re-join extras. Only join and leave add channel_id:
     * join sends this screen's channel, and leave sends the stored one, so leaving always targets
     * the channel actually joined.
     */
    private fun startPttService(action: String) {
        val intent = Intent(context, PushToTalkService::class.java)
        intent.action = action
        intent.putExtra("target_uid", targetId)
        intent.putExtra("is_group", isGroup)
        intent.putExtra("from_activity", true)
        intent.putExtra("re_join", reJoin)
        if (action == "join_session" || action == "leave_session") {
            if (action == "join_session") {
                intent.putExtra("channel_id", channelId)
            } else {
                intent.putExtra("channel_id", currentChannelId)
            }
        }
        context.startService(intent)
    }

    fun startTalking() {
        sendAction("start_recording")
    }

    /**
     * Sends nothing when not recording, so a repeated release does not send a second stop.
     */
    fun stopTalking() {
        if (isRecording) sendAction("stop_recording")
    }

    /** The channel lookup answered 500: no permission for this channel, so the screen closes. */
    fun handleChannelError() {
        runOnUiThread(DispatchRunnable11(this, 20))
    }

    /**
     * Can be called from background callbacks because the redraw is posted with runOnUiThread.
     */
    fun refreshUi() {
        runOnUiThread(DispatchRunnable14(this, 20))
    }
    override fun onClick(view: View?) {
        when {
            view?.id == R.id.title_back_btn -> {
                if (isRecording) {
                    showStopRecordingDialog { stopped -> if (stopped) finish() }
                } else {
                    finish()
                }
            }

            view?.id == R.id.iv_mic -> {
                // In toggle mode, or while busy, a click must not start or stop recording.
                if (isToggleMode || isBusy) return
                startOrStopRecording()
            }

            view?.id == R.id.btn_session -> {
                if (!checkNetwork()) return
                // In the joined channel the button asks to leave; elsewhere it asks for
                // permissions first and only then offers to join or change channel.
                if (sameChannel) {
                    AlertDialogBuilder(this).apply {
                        title = getString(R.string.ptt_alert_title_leave_channel)
                        if (isRecording) setMessage(R.string.ptt_stop_recording_dialog_body)
                        positiveListener = ViewClickHandler(this@PushToTalkActivity, 20)
                        show(false)
                    }
                } else {
                    requestPermissionsThen { granted ->
                        if (granted) {
                            val msg = if (hasChannel) getString(R.string.ptt_alert_title_change_channel)
                            else getString(R.string.ptt_alert_msg_join_channel)
                            AlertDialogBuilder(this).apply {
                                title = msg
                                positiveListener = ActionClickListener3(this@PushToTalkActivity, 18)
                                show(false)
                            }
                        }
                    }
                }
            }

            // History, members and settings each wait for a confirmed stop when recording, so
            // recording is never left running behind another screen.
            view?.id == R.id.layout_history -> confirmStopThen {
                val intent = Intent(context, PushToTalkHistoryActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("channel_id", channelId)
                intent.putExtra("is_group", isGroup)
                context.startActivity(intent)
            }

            view?.id == R.id.layout_members -> confirmStopThen {
                val channelIdExtra = "ppt_channel"
                val groupTalkExtra = "group_talk"
                val intent = Intent(this, GroupChatInfoActivity::class.java).apply {
                    putExtra("group_id", channelId)
                    putExtra(channelIdExtra, true)
                    putExtra(groupTalkExtra, isGroup)
                }
                startActivity(intent)
            }

            (view?.id == R.id.title_right_button || view?.id == R.id.title_right_button_icon) -> confirmStopThen {
                startActivity(Intent(this, PushToTalkSettingActivity::class.java))
            }
        }
    }

    companion object {
        /**
         * Sends the stop action with error type NONE, and only when the service is running;
         * otherwise nothing is broadcast.
         */
        private fun sendStopBroadcast(activity: PushToTalkActivity) {
            val intent = Intent(activity.applicationContext, PushToTalkReceiver::class.java)
            if (PttUtils.isServiceRunning(activity)) {
                intent.action = "org.wowtalkbiz.intent.ptt.stop"
                intent.putExtra("error_msg", PttErrorType.NONE)
                activity.sendBroadcast(intent)
            }
        }
    }

    /**
     * Ignores every broadcast unless the current activity is a PushToTalkActivity. Once past that
     * check, it calls refreshUi even for an action it does not handle.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!WeldaBexApplication.hasCurrentActivity() || WeldaBexApplication.currentActivity !is PushToTalkActivity) return
            when (intent.action) {
                "stop_recording_without_sending" -> isRecording = false
                "org.wowtalkbiz.intent.ptt.hold_on" -> isChatActive = true
                "org.wowtalkbiz.intent.ptt.resume" -> isChatActive = false
            }
            refreshUi()
        }
    }

    /**
     * Inflates the layout by hand and looks up each required view, failing at once with the view's
     * resource name when one is missing. The intent must be read before the title is set, because
     * the title depends on fromFab, isGroup and targetId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityPushToTalkInflater = layoutInflater.inflate(org.garrorio.wowtalkbiz.R.layout.activity_push_to_talk, null, false)
        val announcement = activityPushToTalkInflater.findViewById<TextView?>(org.garrorio.wowtalkbiz.R.id.announcement) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.announcement)
        val btnSession = activityPushToTalkInflater.findViewById<Button?>(org.garrorio.wowtalkbiz.R.id.btn_session) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.btn_session)
        activityPushToTalkInflater.findViewById<TextView?>(org.garrorio.wowtalkbiz.R.id.call_ringtone_tv2) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.call_ringtone_tv2)
        val ivMic = activityPushToTalkInflater.findViewById<RoundedImageView?>(org.garrorio.wowtalkbiz.R.id.iv_mic) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.iv_mic)
        activityPushToTalkInflater.findViewById<LinearLayout?>(org.garrorio.wowtalkbiz.R.id.layout_content) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.layout_content)
        activityPushToTalkInflater.findViewById<LinearLayout?>(org.garrorio.wowtalkbiz.R.id.layout_history) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.layout_history)
        activityPushToTalkInflater.findViewById<LinearLayout?>(org.garrorio.wowtalkbiz.R.id.layout_members) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.layout_members)
        val pttTvCount = activityPushToTalkInflater.findViewById<TextView?>(org.garrorio.wowtalkbiz.R.id.ptt_tv_count) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.ptt_tv_count)
        val ripple = activityPushToTalkInflater.findViewById<RipplePulseLayout?>(org.garrorio.wowtalkbiz.R.id.ripple) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.ripple)
        val titleBarView = activityPushToTalkInflater.findViewById<View?>(org.garrorio.wowtalkbiz.R.id.title_bar_layout) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.title_bar_layout)
        titleBarView.findViewById<ImageButton?>(org.garrorio.wowtalkbiz.R.id.title_back_btn) ?: missingView(titleBarView, org.garrorio.wowtalkbiz.R.id.title_back_btn)
        val titleBarBinding_rightButton = titleBarView.findViewById<LinearLayout?>(org.garrorio.wowtalkbiz.R.id.title_right_button) ?: missingView(titleBarView, org.garrorio.wowtalkbiz.R.id.title_right_button)
        val titleBarBinding_rightIcon = titleBarView.findViewById<ImageButton?>(org.garrorio.wowtalkbiz.R.id.title_right_button_icon) ?: missingView(titleBarView, org.garrorio.wowtalkbiz.R.id.title_right_button_icon)
        val titleBarBinding_titleText = titleBarView.findViewById<TextView?>(org.garrorio.wowtalkbiz.R.id.title_tv) ?: missingView(titleBarView, org.garrorio.wowtalkbiz.R.id.title_tv)
        val titleBindingLayout = TitleBarBinding(
            titleBarView as RelativeLayout,
            titleBarBinding_rightButton,
            titleBarBinding_rightIcon,
            titleBarBinding_titleText
        )
        activityPushToTalkInflater.findViewById<TextView?>(org.garrorio.wowtalkbiz.R.id.tv_ptt_setting_title) ?: missingView(activityPushToTalkInflater, org.garrorio.wowtalkbiz.R.id.tv_ptt_setting_title)

        val constraintActivityPushToTalkLayout = activityPushToTalkInflater as androidx.constraintlayout.widget.ConstraintLayout
        this.binding = PushToTalkBinding(
            constraintActivityPushToTalkLayout,
            announcement,
            btnSession,
            ivMic,
            pttTvCount,
            ripple,
            titleBindingLayout
        )
        setContentView(constraintActivityPushToTalkLayout)
        context = baseContext
        permissionHelper = PermissionHelper(this)
        prefUtil = AppPreferences.getInstance()
        chatDb = ChatDatabase.getInstance(this)

        val intent: Intent = getIntent()
        fromFab = intent.getBooleanExtra("from_fab", false)
        // Outside the floating-button path, target_id is required, and the title lookup later
        // expects a matching room or buddy.
        if (!fromFab) {
            targetId = intent.getStringExtra("target_id")!!
            isGroup = intent.getBooleanExtra("is_group", false)
            // Example: a group with target "g7" uses "g7" as channelId, while a one-to-one target
            // combines the own uid with the target through buildChannelKey.
            channelId = if (isGroup) targetId else PttUtils.buildChannelKey(AppPreferences.getUid(), targetId)
        }
        ThreadPools.defaultExecutor.execute(DispatchRunnable10(this, 13))

        joinButton = binding.btnSession
        micView = binding.ivMic
        titleBarBinding = binding.titleBarLayout
        this.announcement = binding.announcement
        this.ripple = binding.ripple
        countView = binding.pttTvCount

        if (fromFab) {
            titleBarBinding.titleText.text = titleText
        } else if (isGroup) {
            titleBarBinding.titleText.text = chatDb.getGroupChatRoom(targetId).groupName
        } else {
            titleBarBinding.titleText.text = chatDb.getBuddy(targetId)!!.nickname
        }

        findViewById<View>(R.id.title_back_btn).setOnClickListener(this)
        findViewById<View>(R.id.iv_mic).setOnTouchListener(touchListener)
        findViewById<View>(R.id.iv_mic).setOnClickListener(this)
        findViewById<View>(R.id.layout_history).setOnClickListener(this)
        findViewById<View>(R.id.layout_members).setOnClickListener(this)
        joinButton.setOnClickListener(this)
        titleBarBinding.rightButton.setOnClickListener(this)
        titleBarBinding.rightIcon.setOnClickListener(this)

        mainHandler = Handler(Looper.getMainLooper())
        refreshRunnable = TaskRunnable2(this, 22)
        ThreadPools.defaultExecutor.execute(DispatchRunnable17(this,14))

        // The session is made active, so media button presses are delivered to PttSessionCallback.
        mediaSession = MediaSession(applicationContext, packageName).apply {
            isActive = true
            setCallback(PttSessionCallback(this@PushToTalkActivity))
        }
        val mediaReceiver = Intent(Intent.ACTION_MEDIA_BUTTON).apply {
            setClass(this@PushToTalkActivity, PushToTalkReceiver::class.java)
        }
        // From API 31, a PendingIntent must declare its mutability; FLAG_MUTABLE is used there,
        // and older versions pass 0.
        mediaSession.setMediaButtonReceiver(
            PendingIntent.getBroadcast(
                this,
                0,
                mediaReceiver,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )
        )

        // Start, stop and release a stereo AudioTrack once
        val sampleRate = 48000
        val channelConfig = AudioFormat.CHANNEL_OUT_STEREO
        val minBufferSize =
            AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT)

        // getMinBufferSize returns a negative error code when the format is unsupported, so a
        // track is built only for a positive size.
        if (minBufferSize > 0) {
            val audioTrack = AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize,
                AudioTrack.MODE_STREAM
            )
            if (audioTrack.state == AudioTrack.STATE_INITIALIZED) {
                audioTrack.play()
                audioTrack.stop()
                audioTrack.release()
            } else {
                Log.e("AudioTrack", "Initialization failed.")
            }
        } else {
            Log.e("AudioTrack", "Invalid buffer size: $minBufferSize")
        }
        // Registration lets pttStatus and pttUpdate receive events; onDestroy unregisters the
        // activity.
        EventBus.getDefault().register(this)
        val statusCallback = ResultDispatcher(this, 13)
        viewModel.statusLive.observe(this) { statusCallback(it) }
        val errorCallback = ViewStateHandler(this, 10)
        viewModel.errorLive.observe(this) { errorCallback(it) }
        val updateCallback = ActionHandler(this, 6)
        viewModel.updateLive.observe(this) { updateCallback(it) }

        val permissionCallback = UiCallback(this, 10)
        viewModel.permissionLive.observe(this) { permissionCallback(it) }

        val floatingCallback = FloatingChangeCallback(this, 9)
        viewModel.floatingLive.observe(this) { floatingCallback(it) }

    }

    /**
     * The Nothing return type lets each elvis fallback in onCreate produce a non-null view type.
     */
    private fun missingView(root: View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the media session created in onCreate, ending its media button routing.
        mediaSession.release()
    }

    /**
     * Only the local flag and the redraw change here; no intent is sent to the service.
     */
    override fun onPause() {
        super.onPause()
        if (isRecording) {
            isRecording = false
            refreshUi()
        }
    }

    /**
     * Reloads everything that settings or other screens may have changed: the speaker data, chat
     * state, stored channel and recording method.
     */
    override fun onResume() {
        super.onResume()
        ThreadPools.defaultExecutor.execute(DispatchRunnable17(this,14))
        isChatActive = (getApplication() as WeldaBexApplication).chatTargetActive
        refreshChannelState()
        refreshUi()
        isToggleMode = AppPreferences.defaultPrefs.getInt("ptt_record_method_setting",0)==1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pttStatus(event: PttErrorType) {
        when (event) {
            PttErrorType.ERROR_DOWNLOAD_FAILED -> showPttError(PttErrorType.ERROR_DOWNLOAD_FAILED)
            PttErrorType.ERROR_UPLOAD_FAILED   -> { isSending=false; isRecording=false; showPttError(PttErrorType.ERROR_UPLOAD_FAILED) }
            PttErrorType.MSG_TOO_SHORT         -> showPttError(PttErrorType.MSG_TOO_SHORT)
            PttErrorType.MSG_TOO_SHORT_TO_PLAY -> showPttError(PttErrorType.MSG_TOO_SHORT_TO_PLAY)
            PttErrorType.ERROR_NO_PERMISSION   -> onNoPermission()
            PttErrorType.ERROR_NO_NETWORK      -> sendStopBroadcast(this)
            PttErrorType.MEDIA_SYSTEM_ERROR -> {
                isSending = false
                isRecording = false
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pttUpdate(event: PttEvent) {
        val eventChannelId = event.channelId
        if (eventChannelId != channelId) return
        speakingUsers?.apply {
            val changedUserId = event.userId
            if (event.type == PttEvent.Type.JOIN) add(changedUserId) else remove(changedUserId)
            runOnUiThread(CountRunnable(size, 2, this@PushToTalkActivity))
        }
    }

}

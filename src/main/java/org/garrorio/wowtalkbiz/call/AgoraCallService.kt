/*
 * Runs one voice or video call as an Android service, from engine setup through ringing, joining,
 * timers and teardown. onCreate creates and configures the RtcEngine and registers receivers.
 * onStartCommand reads the call's extras, decides whether this device is caller or callee, then
 * starts the call, rings with a timeout and status polling, or records an already active target,
 * and finally puts the service in the foreground under notification id 1239. Engine events arrive
 * through RtcCallback off the main thread and update joinedUids, uidStates and the overtime maps,
 * mostly under lock, then post work to listeners through mMainHandler. Screens drive the call
 * through CallBinder, and endings go through finishCall or finishFailureCall, which stop timers
 * and tones, leave the channel, release the engine and stop the service.
 */
package org.garrorio.wowtalkbiz.call

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import android.app.ActivityManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.SurfaceView
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.internal.RtcEngineImpl
import io.agora.rtc2.video.CameraCapturerConfiguration
import io.agora.rtc2.video.SegmentationProperty
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import io.agora.rtc2.video.VirtualBackgroundSource
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.weldabex.api.AppPreferences
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService
import unnamed.AgoraCallbackTask
import unnamed.AgoraCompletionListener
import unnamed.RtcEventForwarder
import unnamed.AppContext
import unnamed.Logger2
import unnamed.AvatarUpdatedEvent
import unnamed.BusyStateNotifier
import unnamed.CallTimeOverRunnable
import unnamed.CallerAbsentRunnable
import unnamed.DateTimeUtils
import unnamed.DispatchRunnable
import unnamed.endGroupCall
import unnamed.EndPersonCallCoroutine
import io.reactivex.internal.functions.Functions
import org.greenrobot.eventbus.EventBus
import unnamed.ForegroundServiceCompat
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.LogWriter
import unnamed.MemberJoinedRunnable
import unnamed.MemberOfflineRunnable
import unnamed.MultiTaskRunnable
import unnamed.NetworkUtils
import unnamed.NotificationHelper
import unnamed.Helpers
import unnamed.PersonalOfflineRunnable
import unnamed.PreDownloadBatchResult
import unnamed.preJoinGroupCall
import unnamed.PreJoinPersonalCallCoroutine
import unnamed.RingTimerTask
import unnamed.RingtoneRunnable
import unnamed.RtcCallback
import unnamed.ServiceRunnable
import unnamed.SpeakerChangedRunnable
import unnamed.StartGroupCallCoroutine
import unnamed.startPersonalCall
import unnamed.StartupTask
import unnamed.ThreadPools
import unnamed.ToastUtils
import unnamed.VideoSizeRunnable

/**
 * 负责 Agora 实时通讯引擎的初始化、销毁以及通话业务的全生命周期管理（拨打、接听、挂断）。
 */
class AgoraCallService : Service(), RtcCallback {
    companion object {
        private const val TAG = "AgoraCallService"
    }

    /**
     * Returned by onBind. Every method acts on the enclosing service, so a screen must be bound
     * before it can answer, mute or switch media.
     */
    inner class CallBinder : Binder() {
        fun getService(): AgoraCallService = this@AgoraCallService

        /**
         * Called once a client is connected. It sends the hold_on action to PushToTalkReceiver,
         * and sendPttBroadcast sends nothing when the push-to-talk service is not running.
         */
        fun notifyServiceConnected() {
            Logger2.debug(TAG, "MyCallServiceBinder: agora service connected!")
            sendPttBroadcast("org.wowtalkbiz.intent.ptt.hold_on")
        }

        /**
         * Sets isAnswered first because the status-polling task checks it before posting finish
         * work. It then cancels the 60-second no-answer timer, the polling, the ringtone and the
         * ringback, and routes audio to the earpiece. Last, it launches the group or the personal
         * pre-join coroutine on mainScope. setSpeakerphone returns false and changes nothing if
         * the call is already over.
         */
        fun answer() {
            Logger2.info(TAG, "#answer")
            this@AgoraCallService.isAnswered = true
            stopCallTimersAndRingback()
            this@AgoraCallService.setSpeakerphone(false)
            if (this@AgoraCallService.isGroupCall) {
                this@AgoraCallService.mainScope.launch { this@AgoraCallService.preJoinGroupCall() }
            } else {
                this@AgoraCallService.mainScope.launch { PreJoinPersonalCallCoroutine(this@AgoraCallService) }
            }
        }

        /**
         * Lets push-to-talk resume, then ends the call with the current group and caller flags. It
         * requests no server notice and does not wait for the hangup tone.
         */
        fun hangup() {
            with(this@AgoraCallService) {
                sendPttBroadcast("org.wowtalkbiz.intent.ptt.resume")
                Logger2.info(TAG, "#hangup...")
                finishCall(isGroupCall, isCaller, false, false)
            }
        }

        /**
         * Returns true only when muteLocalAudioStream returns 0, and isMuted is updated only in
         * that case. A successful mute also clears isLocalSpeaking and tells each
         * CallEventListener. Unmuting notifies no listener here. Once the call is over or the
         * engine is released, it returns false without touching the engine.
         */
        fun setMute(mute: Boolean): Boolean {
            val isCallOver = this@AgoraCallService.isCallOver
            return if (!isCallOver && this@AgoraCallService.rtcEngine != null) {
                Logger2.info(TAG, "#setMute($mute")
                val errno = this@AgoraCallService.rtcEngine?.muteLocalAudioStream(mute)
                if (errno == 0) {
                    this@AgoraCallService.isMuted = mute
                    if (mute) {
                        this@AgoraCallService.isLocalSpeaking = false
                        for (callback in this@AgoraCallService.callbacks) {
                            callback.onMuteChanged(null, true, false)
                        }
                    }
                }
                errno == 0
            } else {
                Logger2.warn(TAG, "#setMute($mute), is_call_over($isCallOver), rtcEngine ${this@AgoraCallService.rtcEngine}")
                false
            }
        }

        /**
         * Switches media through setVideoEnabled and then records the mode in isVideoMode. The
         * given view is bound as the local canvas only when switching to video. A null localView
         * is passed straight to VideoCanvas.
         */
        fun changeCallType(video: Boolean, localView: SurfaceView?) {
            Logger2.info(TAG, "#changeCallType to video($video), surfaceView $localView")
            if (this@AgoraCallService.rtcEngine == null) {
                Logger2.warn(TAG, "#changeCallType to video($video), rtcEngine has be destroyed.")
            } else {
                this@AgoraCallService.setVideoEnabled(video)
                this@AgoraCallService.isVideoMode = video
                if (video) {
                    val local = VideoCanvas(localView)
                    this@AgoraCallService.rtcEngine?.setupLocalVideo(local)
                }
            }
        }

        /**
         * Flips between cameras only while the call is live and the engine exists. Otherwise it
         * only logs.
         */
        fun switchCamera() {
            val isCallOver = this@AgoraCallService.isCallOver
            if (!isCallOver && this@AgoraCallService.rtcEngine != null) {
                Logger2.info(TAG, "#switchCamera")
                this@AgoraCallService.rtcEngine?.switchCamera()
            } else {
                Logger2.warn(TAG, "#switchCamera, is_call_over($isCallOver), rtcEngine ${this@AgoraCallService.rtcEngine}")
            }
        }

        /**
         * Inverts virtualBackgroundEnabled. setVirtualBackground stores the new flag before it
         * calls the engine, so the flag flips whatever result the engine returns.
         */
        fun switchVirtualBackground() {
            val isCallOver = this@AgoraCallService.isCallOver
            if (!isCallOver && this@AgoraCallService.rtcEngine != null) {
                Logger2.info(TAG, "#switchVirtualBackground")
                this@AgoraCallService.rtcEngine?.let {
                    this@AgoraCallService.setVirtualBackground(it, !this@AgoraCallService.virtualBackgroundEnabled)
                }
            } else {
                Logger2.warn(TAG, "#switchVirtualBackground, is_call_over($isCallOver), rtcEngine ${this@AgoraCallService.rtcEngine}")
            }
        }
    }

    /**
     * Each timer is created lazily under lock and set to null when cancelled, so null means no
     * pending task. durationTimer counts seconds in the call. initOverTimer ends the call after 60
     * s. getCallStatusTimer polls the server every 2 s. calleeLeftOverTimer ends a group video
     * call 60 s after the caller is left alone.
     */
    var durationTimer: Timer? = null
    var initOverTimer: Timer? = null
    var getCallStatusTimer: Timer? = null
    var calleeLeftOverTimer: Timer? = null
    lateinit var mApp: WeldaBexApplication
    lateinit var mMainHandler: Handler
    lateinit var mWebIF: WebServerIF
    val repository = AgoraCallModel()
    lateinit var mLocalBroadcastManager: LocalBroadcastManager
    /**
     * Decoded from preferences in onCreate. It is the app id given to RtcEngine.create and also
     * the first (token) argument of joinChannel. When it is empty, no engine is created.
     */
    var vendorKey: String? = null
    /**
     * Non-null only between a successful setup in onCreate and releaseRtcEngine. Most binder and
     * media methods check it together with isCallOver and only log when it is null.
     */
    var rtcEngine: RtcEngine? = null
    /**
     * Receives engine events and forwards them to this service as its RtcCallback.
     * releaseRtcEngine sets its listener to null.
     */
    lateinit var mRtcEventHandler: RtcEventForwarder
    /**
     * Set once startForeground has run. After that, notification changes go through
     * NotificationManager.notify under id 1239 instead of starting the foreground again.
     */
    var foregroundStarted = false
    var isGroupCall = false
    var groupChannelId: String? = null
    var hangupPlayed = false
    var isCaller = false
    var isManualCall = false
    var targetUid: String? = null
    var channelId: String? = null
    var callerUid: String? = null
    /**
     * callerAgoraId and myCallId are callerUid and myUid converted with JsonUtils.toInt. Engine
     * callbacks report int uids, so every join and offline comparison uses these two fields, not
     * the strings.
     */
    var callerAgoraId = 0
    var myUid: String? = null
    var myCallId = 0
    /**
     * isVideoCall is fixed by the start intent. isVideoMode starts equal to it and follows
     * changeCallType. Only isVideoMode decides whether the answer and hangup tones play.
     */
    var isVideoCall = false
    var isVideoMode = false
    /**
     * Set true in onCreate. When it is false, finishCall skips the server end-call request.
     */
    var callStatusValid = false
    /**
     * Filled in onStartCommand from the video_call_members extra, or an empty list when the extra
     * is absent. initVideoMemberOvertime and updateVideoMembers read it, so they must not run
     * before onStartCommand.
     */
    lateinit var mVideoMemberIds: ArrayList<String>
    var isMuted = false
    var virtualBackgroundEnabled = false
    /**
     * onStartCommand resets it to false, and finishCall and finishFailureCall set it true first
     * thing. While it is true, binder media calls are refused, and onUserOffline and
     * handleCallAnsweredElsewhere return at once.
     */
    var isCallOver = false
    var isAnswered = false
    var networkOvertimeTimer: Timer? = null
    var networkOvertimeTask: TimerTask? = null
    var isLocalSpeaking = false
    /**
     * durationTimer increments it once a second, and only the caller-absent path resets it to 0.
     * updateNotification reads 0 as not yet connected and shows the calling or incoming text
     * instead of elapsed time.
     */
    var callDurationSeconds = 0
    var notificationManager: NotificationManager? = null
    var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * The ringtone and ringback players are built on demand while ringing and released when
     * ringing stops. The answer and hangup players are prepared once in onCreate and released only
     * in onDestroy.
     */
    var ringtonePlayer: MediaPlayer? = null
    var ringbackPlayer: MediaPlayer? = null
    var answerPlayer: MediaPlayer? = null
    var hangupPlayer: MediaPlayer? = null
    var ringTimer: Timer? = null
    /**
     * mainScope and ioScope share job, so cancelling it in onDestroy cancels their coroutines.
     * appScope is GlobalScope, so the end-call requests finishCall launches there are not
     * cancelled with the service.
     */
    val job = SupervisorJob()
    val mainScope = CoroutineScope(Dispatchers.Main + job)
    val appScope: CoroutineScope = GlobalScope
    val ioScope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Guards creation and cancellation of the timers, and the joinedUids and uidStates writes made
     * on join and leave.
     */
    val lock = Any()
    /**
     * Holds a state code for each uid. Members listed in video_call_members start at 1 unless they
     * already have an entry, and any join sets 3. In onUserOffline a uid at 3 moves to 4 and any
     * other uid moves to 2. A uid already at 2 or 4 is ignored, so a second offline report for the
     * same uid does nothing further.
     */
    val uidStates = SparseIntArray()
    /**
     * Holds the uids now in the channel, including myCallId once this device has joined.
     * onUserOffline checks whether it is empty, or holds only myCallId, to detect a caller left
     * alone.
     */
    val joinedUids = HashSet<Int>()
    /**
     * Holds the last reported set of remote speakers. onAudioVolumeIndication compares each report
     * against it to drop unchanged reports.
     */
    val speakingUids = ArrayList<Int>()
    /**
     * Two views of the same deadlines: uidOvertime maps a uid to its deadline, and overtimeGroups
     * maps a deadline to the uids that share it. resetOvertime keeps the two in step. Example: a
     * uid at deadline 60 reset to 120 is removed from the set for 60 and added to the set for 120.
     */
    val overtimeGroups = SparseArray<MutableSet<Int>>()
    val uidOvertime = SparseIntArray()
    /**
     * Stays at -100 until onStartCommand reads message_id, which defaults to -1. Only values above
     * 0 count as a real message: they decide the caller role, allow the personal end-call request
     * and are copied to the app's chatMessageId.
     */
    @JvmField var messageId = -100L
    /**
     * Has a count of one and lasts as long as the service. Both waits on it time out after three
     * seconds, so a thread blocks on it for at most that long.
     */
    val finishLatch = CountDownLatch(1)
    /**
     * Both listener collections are HashSets, so registering the same listener twice keeps one
     * entry and the order of notification is not defined.
     */
    val callbacks = HashSet<CallEventListener>()
    val groupCallbacks = HashSet<GroupCallEventListener>()
    @JvmField val callStateListeners = ArrayList<CallStateListener>()
    /**
     * callReceiver is registered with LocalBroadcastManager and the other two with the system, all
     * only after engine setup succeeds in onCreate.
     */
    val callReceiver = AgoraCallServiceReceiver()
    val networkReceiver = NetworkChangeReceiver()
    val screenReceiver = SystemDialogReceiver()

    /**
     * A repeat call finds null and only logs. The polling task calls this on its own timer, and
     * Timer.cancel stops future runs without interrupting the run in progress.
     */
    fun cancelGetCallStatusTimer() {
        // 加锁，防止其他线程同时修改定时器引用
        synchronized(lock = lock) {
            getCallStatusTimer?.cancel()
            getCallStatusTimer = null
            Logger2.debug(TAG, "#cancelGetCallStatusTimer")
        }
    }

    /**
     * Sends the action to PushToTalkReceiver only when PushToTalkService appears among the running
     * services, and stops at the first match. When that service is not running, nothing is sent.
     * Asking for Int.MAX_VALUE entries keeps the scan from being cut short.
     */
    fun sendPttBroadcast(action: String) {
        val systemService = getSystemService(Context.ACTIVITY_SERVICE)
        val manager = systemService as ActivityManager
        for (runningServices in manager.getRunningServices(Int.MAX_VALUE)) {
            if (PushToTalkService::class.java.name == runningServices.service.className) {
                val intent = Intent(applicationContext, PushToTalkReceiver::class.java)
                intent.action = action
                AppContext.getContext().sendBroadcast(intent)
                break
            }
        }
    }

    /**
     * Like the other engine callbacks, this runs off the main thread, so it only posts
     * DispatchRunnable to mMainHandler.
     */
    override fun onFirstLocalVideoFrame() {
        Logger2.debug(TAG, "#onFirstLocalVideoFrame")
        mMainHandler.post(DispatchRunnable(this@AgoraCallService, 0))
    }

    override fun onNetworkQualityChanged(uid: Int, size: Int) {
        mMainHandler.post(VideoSizeRunnable(this@AgoraCallService, uid, size))
    }

    @Synchronized
    override fun onRemoteVideoDecoding(uid: Int, elapsed: Int) {
        Logger2.debug(TAG, "#onRemoteVideoStateChanged: uid: $uid, elapsed $elapsed")
        Handler(mainLooper).post(AgoraCallbackTask(this@AgoraCallService, uid, 1))
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats) {}

    /**
     * Each bind gets a new CallBinder, and every one of them points at this service.
     */
    override fun onBind(intent: Intent): IBinder {
        Logger2.debug(TAG, "#onBind...")
        return CallBinder()
    }

    /**
     * Stops everything tied to the ringing phase: initOverTimer under lock, the status polling,
     * the callee ringtone and vibration, and the caller ringback. Repeat calls find null fields
     * and do nothing more. Exceptions from the ringback player are printed and swallowed.
     */
    fun stopCallTimersAndRingback() {
        synchronized(lock = lock) {
            initOverTimer?.cancel()
            initOverTimer = null
            Logger2.debug(TAG, "#cancelInitOverTimer")
        }
        cancelGetCallStatusTimer()
        stopRingtone()
        try {
            ringbackPlayer?.stop()
            ringbackPlayer?.release()
            ringbackPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on an engine thread, or on a new thread for callee_left broadcasts. For a personal call
     * it may block for up to three seconds on finishLatch.
     */
    override fun onUserOffline(uid: Int) {
        Logger2.info(TAG, "#onUserOffline: uid: $uid")
        if (isCallOver) {
            return
        }
        synchronized(lock = lock) {
            joinedUids.remove(uid)
            resetOvertime(uid, 0)
            // A group video caller left with no uids, or only myCallId, starts the 60-second
            // callee-left timer. onUserJoined cancels it if anyone joins.
            if (isGroupCall && isVideoCall && isCaller && (joinedUids.isEmpty() || joinedUids.size == 1 && joinedUids.contains(myCallId))) {
                startCalleeLeftOverTimer()
            }
        }
        // Uids with no entry read as 1. Example: a uid at 3 becomes 4 and out.flag stays false,
        // while a uid at 1 becomes 2 with out.flag true. A second report for either uid returns
        // here.
        val state = uidStates.get(uid, 1)
        if (state == 2 || state == 4) {
            return
        }
        val out = PreDownloadBatchResult()
        if (state == 3) {
            uidStates.put(uid, 4)
        } else {
            out.flag = true
            uidStates.put(uid, 2)
        }
        LogHelper.logValue(joinedUids.size, "users' count =>", TAG)
        // In a group call, a departing caller gets no member-offline post, but every departure
        // posts BusyStateNotifier, and a departing caller ends the whole call for this device.
        if (isGroupCall && callerAgoraId != uid) {
            mMainHandler.post(MemberOfflineRunnable(uid, 0, out, this@AgoraCallService))
        }
        // Passing a null view for this uid unbinds its remote video.
        val errno = rtcEngine?.setupRemoteVideo(VideoCanvas(null, 1, uid))
        Logger2.debug(TAG, "#onUserOffline, release remote video view, code $errno")
        if (isGroupCall) {
            mMainHandler.post(BusyStateNotifier(this@AgoraCallService, uid, out))
            if (callerAgoraId == uid) {
                finishCall(true, true, false, false)
            }
            return
        }
        // Personal call, first report only: stops the duration timer, plays the hangup tone in
        // voice mode and waits up to three seconds on finishLatch. hangupPlayed also keeps the
        // agora_end_call receiver from repeating this.
        if (!hangupPlayed) {
            cancelDurationTimer()
            hangupPlayed = true
            if (!isVideoMode) {
                hangupPlayer?.setOnCompletionListener(AgoraCompletionListener(this@AgoraCallService))
                hangupPlayer?.start()
            }
            finishLatch.await(3L, TimeUnit.SECONDS)
        }
        mMainHandler.post(PersonalOfflineRunnable(uid, 0, this@AgoraCallService, out))
        // endGroupCall is false here. For a personal call, finishCall sends only the personal end
        // request, and only when messageId is positive.
        finishCall(false, false, false, false)
    }

    /**
     * Joins channelId as myCallId. It always publishes the microphone, publishes the camera only
     * for a video call, and subscribes to all remote audio and video. A non-zero result is
     * reported as onError(104) and returns false. On success, myCallId is recorded as joined with
     * state 3 and group listeners are told. The later onJoinChannelSuccess repeats the same
     * writes, which the HashSet and map absorb.
     */
    fun callerJoinChannel(): Boolean {
        val isCallOver = isCallOver
        val engine = rtcEngine
        if (isCallOver || engine == null) {
            Logger2.warn(TAG, "#callerJoinChannel, is_call_over($isCallOver), rtcEngine $rtcEngine")
            return false
        }
        val options = ChannelMediaOptions()
        options.publishCameraTrack = isVideoCall
        options.publishMicrophoneTrack = true
        options.autoSubscribeAudio = true
        options.autoSubscribeVideo = true
        val code = engine.joinChannel(vendorKey, channelId, myCallId, options)
        if (code != 0) {
            Logger2.error(TAG, "I(caller) join channel failure, status $code")
            onError(104)
            return false
        }
        Logger2.info(TAG, "I join channel success! call_id $myCallId")
        synchronized(lock = lock) {
            joinedUids.add(myCallId)
            uidStates.put(myCallId, 3)
        }
        for (callback in groupCallbacks) {
            callback.onGroupChannelJoined(myCallId)
        }
        return true
    }

    /**
     * Starts only once; while durationTimer exists, later calls do nothing. The first tick comes
     * after one second and then one every second. Each tick increments callDurationSeconds on the
     * timer thread and posts ServiceRunnable to the main thread.
     */
    fun startDurationTimer() {
        synchronized(lock = lock) {
            if (durationTimer == null) {
                durationTimer = Timer()
                durationTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        callDurationSeconds++
                        mMainHandler.post(ServiceRunnable(this@AgoraCallService, 1))
                    }
                }, 1000L, 1000L)
            }
        }
    }

    /**
     * A caller in a personal call hears ringback.mp3 looping on the voice-call stream, and a group
     * caller hears nothing. A callee rings only when sys_notice_telephone is on, which it is by
     * default. The ringtone plays only while the phone is idle. Vibration runs through
     * RingTimerTask, first after 0.5 s and then every 2 s, whenever vibration is enabled.
     */
    fun playRingtone() {
        if (isCaller) {
            if (!isGroupCall) {
                try {
                    if (ringbackPlayer == null) {
                        val player = MediaPlayer()
                        val assetFileDescriptor = assets.openFd("ringback.mp3")
                        try {
                            player.setDataSource(
                                assetFileDescriptor.fileDescriptor,
                                assetFileDescriptor.startOffset,
                                assetFileDescriptor.length
                            )
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        assetFileDescriptor.close()
                        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                        player.prepare()
                        player.isLooping = true
                        ringbackPlayer = player
                    }
                    ringbackPlayer?.start()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        } else {
            val preferences = AppPreferences.getInstance(this)
            val phoneCall = AppPreferences.prefs.getBoolean("sys_notice_telephone", true)
            if (phoneCall) {
                if (RingtoneRunnable.isPhoneIdle(this)) {
                    try {
                        if (ringtonePlayer == null) {
                            val player = MediaPlayer()
                            val tonestr = AppPreferences.prefs.getString("sys_notice_define_call_ringtone", null)
                            // A stored custom ringtone URI wins. Otherwise the system's default
                            // ringtone is used.
                            val ringtone: Uri? = if (TextUtils.isEmpty(tonestr)) {
                                RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE)
                            } else {
                                Uri.parse(tonestr)
                            }
                            // With no URI available, the unused player is released and no sound
                            // plays, but the vibration below can still run.
                            if (ringtone != null) {
                                player.setAudioStreamType(AudioManager.STREAM_RING)
                                player.setDataSource(this, ringtone)
                                player.prepare()
                                player.isLooping = true
                                ringtonePlayer = player
                            } else {
                                player.release()
                                ringtonePlayer = null
                            }
                        }
                        ringtonePlayer?.start()
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                }
                if (RingtoneRunnable.isVibrateOn(this)) {
                    if (ringTimer == null) {
                        ringTimer = Timer()
                    }
                    ringTimer?.schedule(RingTimerTask(this), 500L, 2000L)
                }
            }
        }
    }

    /**
     * Stops only the callee ringtone and vibration; ringback is stopped in
     * stopCallTimersAndRingback. SystemDialogReceiver also calls this.
     */
    fun stopRingtone() {
        try {
            ringtonePlayer?.stop()
            ringtonePlayer?.release()
            ringtonePlayer = null
            ringTimer?.cancel()
            ringTimer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records the requested state before asking the engine and only logs the engine's result, so
     * virtualBackgroundEnabled reflects the request, not the outcome. The same source settings and
     * a default SegmentationProperty are used to enable and to disable.
     */
    fun setVirtualBackground(eng: RtcEngine, enable: Boolean) {
        virtualBackgroundEnabled = enable
        val source = VirtualBackgroundSource()
        source.backgroundSourceType = 3
        LogHelper.logValue(
            eng.enableVirtualBackground(enable, source, SegmentationProperty()),
            "#setVirtualBackground, result ",
            TAG
        )
    }

    /**
     * One-shot, after 60 s. Unless stopCallTimersAndRingback cancels it first (on answer, join or
     * finish), it posts CallTimeOverRunnable and ends the call from the timer thread. A server
     * notice is requested only when this side is the callee.
     */
    fun startInitOverTimer() {
        synchronized(lock = lock) {
            if (initOverTimer == null) {
                initOverTimer = Timer()
                initOverTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        Logger2.debug(TAG, "call time over")
                        mMainHandler.post(CallTimeOverRunnable(this@AgoraCallService, 0))
                        finishCall(isGroupCall, isCaller, !isCaller, false)
                    }
                }, 60000L)
            }
        }
    }

    /**
     * If the vendor key is missing, or create returns null or throws, control falls through to the
     * failure tail: event 1101, a toast and stopSelf. rtcEngine then stays null and no receivers
     * are registered. A missing key also runs StartupTask on the default executor.
     */
    override fun onCreate() {
        super.onCreate()
        Logger2.info(TAG, "#onCreate, Agora call service ${this@AgoraCallService}")
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        callStatusValid = true
        mMainHandler = Handler(mainLooper)
        mWebIF = WebServerIF.getInstance(this)
        mApp = application as WeldaBexApplication
        mRtcEventHandler = RtcEventForwarder()
        val preferences = AppPreferences.getInstance(this)
        vendorKey = preferences.decodeKey(AppPreferences.prefs.getString("on_off_def_agora_call_vendor_key", ""))
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this)
        Logger2.info(TAG, "agora sdk version: ${RtcEngine.getSdkVersion()}")
        if (TextUtils.isEmpty(vendorKey)) {
            Logger2.error(TAG, "init rtcEngine error, vendorKey is null")
            ThreadPools.defaultExecutor.execute(StartupTask(mApp, 0))
        } else {
            // The native libraries are loaded and the forwarder's listener is set before create,
            // because the handler is passed to create and may deliver events from then on.
            RtcEngineImpl.initializeNativeLibs()
            mRtcEventHandler.listener = this@AgoraCallService
            var setupSucceeded = false
            try {
                val eng = RtcEngine.create(applicationContext, vendorKey, mRtcEventHandler)
                if (eng != null) {
                    rtcEngine = eng
                    Logger2.info(TAG, "#setupRtcEngine successfully!")
                    eng.setChannelProfile(0)
                    // Volume reports every 800 ms, smoothed over 3, feed onAudioVolumeIndication.
                    Logger2.info(TAG, "enableAudioVolumeIndication ${eng.enableAudioVolumeIndication(800, 3, false)}")
                    eng.enableVideo()
                    setVirtualBackground(eng, false)
                    // Camera capture and encoder both use 640x360, captured at 15 fps. The virtual
                    // background starts off.
                    val captureFormat = CameraCapturerConfiguration.CaptureFormat()
                    captureFormat.width = 640
                    captureFormat.height = 360
                    captureFormat.fps = 15

                    eng.setCameraCapturerConfiguration(CameraCapturerConfiguration(captureFormat))
                    val config = VideoEncoderConfiguration()
                    config.dimensions = VideoEncoderConfiguration.VD_640x360
                    eng.setVideoEncoderConfiguration(config)
                    eng.setAudioProfile(1)
                    eng.setAudioScenario(8)
                    eng.setDefaultAudioRoutetoSpeakerphone(false)
                    // The engine gets the stored setting plus 50, so the default of 50 becomes 100
                    // and a stored 0 becomes 50.
                    eng.adjustRecordingSignalVolume(AppPreferences.prefs.getInt("recording_volume_settings", 50) + 50)
                    setupSucceeded = true
                }
            } catch (e: Exception) {
                LogWriter.log(5, TAG, "#setupRtcEngine error, ", e)
            }
            if (setupSucceeded) {
                try {
                    // Both tone players are non-looping and use the voice-call stream. If
                    // preparing one fails, its field stays null and later ?.start() calls play no
                    // tone.
                    if (answerPlayer == null) {
                        val player = MediaPlayer()
                        val descriptor1 = assets.openFd("call_answer.mp3")
                        try {
                            player.setDataSource(
                                descriptor1.fileDescriptor,
                                descriptor1.startOffset,
                                descriptor1.length
                            )
                        } catch (e2: IOException) {
                            e2.printStackTrace()
                        }
                        descriptor1.close()
                        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                        player.prepare()
                        player.isLooping = false
                        answerPlayer = player
                    }
                } catch (e3: Exception) {
                    e3.printStackTrace()
                }
                try {
                    if (hangupPlayer == null) {
                        val player = MediaPlayer()
                        val descriptor2 = assets.openFd("call_hangup.mp3")
                        try {
                            player.setDataSource(
                                descriptor2.fileDescriptor,
                                descriptor2.startOffset,
                                descriptor2.length
                            )
                        } catch (e4: IOException) {
                            e4.printStackTrace()
                        }
                        descriptor2.close()
                        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                        player.prepare()
                        player.isLooping = false
                        hangupPlayer = player
                    }
                } catch (e5: Exception) {
                    e5.printStackTrace()
                }
                // These local actions cover end call, end on logout, answered on another client,
                // member change and callee left. All are handled by AgoraCallServiceReceiver.
                val targetIntentFilter = IntentFilter()
                targetIntentFilter.addAction("org.garrorio.wowtalkbiz.agora_member_changed")
                targetIntentFilter.addAction("org.garrorio.wowtalkbiz.agora_end_call")
                targetIntentFilter.addAction("org.garrorio.wowtalkbiz.agora_end_call_when_logout")
                targetIntentFilter.addAction("org.garrorio.wowtalkbiz.agora_other_client_call_on")
                targetIntentFilter.addAction("org.garrorio.wowtalkbiz.callee_left")
                mLocalBroadcastManager.registerReceiver(callReceiver, targetIntentFilter)
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                registerReceiver(networkReceiver, filter)
                val intentFilter = IntentFilter()
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
                // On Android 14 and later the screen-off receiver is registered as not exported.
                // Older versions use the two-argument form.
                val receiverFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) Context.RECEIVER_NOT_EXPORTED else 0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    registerReceiver(screenReceiver, intentFilter, receiverFlags)
                } else {
                    registerReceiver(screenReceiver, intentFilter)
                }
                // Returning here keeps a successful setup out of the failure tail below.
                return
            }
            Logger2.error(TAG, "#setupRtcEngine failure!")
        }
        // Event 1101 goes out on the default EventBus, then a toast is shown and the service stops
        // itself.
        val frEvent = AvatarUpdatedEvent()
        frEvent.type = 1101
        EventBus.getDefault().post(frEvent)
        ToastUtils.show(this@AgoraCallService, R.string.call_agora_init_error)
        stopSelf()
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        Logger2.info(TAG, "#onConnectionStateChanged: channel $channelId, state $state, reason $reason")
    }

    /**
     * Releases the prebuilt tone players, cancels the network timer and cancels job, which ends
     * mainScope and ioScope coroutines. The engine is not released here; finishCall and
     * finishFailureCall do that.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger2.debug(TAG, "#onDestroy...")
        mLocalBroadcastManager.unregisterReceiver(callReceiver)
        answerPlayer?.stop()
        answerPlayer?.release()
        hangupPlayer?.stop()
        hangupPlayer?.release()
        // 引擎初始化失败时接收器未注册
        try {
            unregisterReceiver(networkReceiver)
            unregisterReceiver(screenReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        networkOvertimeTimer?.cancel()
        networkOvertimeTimer = null
        Logger2.debug(TAG, "#onDestroy, msgId $messageId")
        job.cancel(null)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.info(TAG, "#onStartCommand, Agora call service ${this@AgoraCallService}")
        // With no intent there is no call to set up, but the service is still put in the
        // foreground, with a blank notification under id 1239. It returns 0, which is
        // START_STICKY_COMPATIBILITY.
        if (intent == null) {
            Logger2.warn(TAG, "#onStartCommand, intent is null!")
            val n = NotificationCompat.Builder(this, NotificationHelper.getChannelId(this))
            n.setSmallIcon(R.drawable.ic_stat)
            n.setContentTitle("")
            n.setContentText("")

            startForeground(
                1239,
                n.build()
            )
            foregroundStarted = true
            return 0
        }
        // Engine setup failed in onCreate. Listeners hear onEngineInitFailed and the service stops
        // before any call state is read.
        if (rtcEngine == null) {
            for (callback in callbacks) {
                callback.onEngineInitFailed()
            }
            ToastUtils.show(this, R.string.call_agora_init_error)
            stopSelf()
            return 0
        }
        messageId = intent.getLongExtra("message_id", -1L)
        Logger2.debug(TAG, "#onStartCommand, msgId $messageId")
        isGroupCall = intent.getBooleanExtra("is_group", false)
        isVideoCall = intent.getBooleanExtra("is_video_call", false)
        isVideoMode = isVideoCall
        // Each listed member is seeded into uidStates at 1 unless it already has an entry, so a
        // repeated start keeps a member's current state.
        val members = intent.getStringArrayListExtra("video_call_members") ?: ArrayList()
        mVideoMemberIds = members
        for (stringExtra in members) {
            val uid2 = JsonUtils.toInt(stringExtra)
            if (uidStates.indexOfKey(uid2) < 0) {
                uidStates.put(uid2, 1)
            }
        }
        channelId = intent.getStringExtra("channel_id")
        callerUid = intent.getStringExtra("caller_uid")
        isManualCall = intent.getBooleanExtra("is_manual_call", false)
        // Example: message_id 42 with caller_uid "1001" makes this device the caller only if its
        // own uid is "1001". A message_id of 0 or below always makes it the caller.
        isCaller = if (messageId > 0L) {
            AppPreferences.getMyUid() == callerUid
        } else {
            true
        }
        if (isCaller) {
            Logger2.info(TAG, "I'm caller")
        } else {
            Logger2.info(TAG, "I'm callee")
        }
        callerAgoraId = JsonUtils.toInt(callerUid)
        // A group call uses channelId as groupChannelId; a personal call reads target_uid instead.
        if (isGroupCall) {
            groupChannelId = channelId
        } else {
            targetUid = intent.getStringExtra("target_uid")
        }
        myUid = AppPreferences.getMyUid()
        myCallId = JsonUtils.toInt(myUid)
        isCallOver = false
        val extras2 = intent.extras
        // Built once per service instance, carrying the first start's extras and a content intent
        // to the matching call screen. Later starts reuse it, and updateNotification refreshes its
        // text.
        if (notificationBuilder == null) {
            val n2 = NotificationCompat.Builder(this, NotificationHelper.getChannelId(this))
            n2.setSmallIcon(R.drawable.ic_stat)
            n2.setContentTitle(getString(R.string.app_name))
            n2.setExtras(extras2)
            n2.setContentIntent(buildContentIntent(extras2))
            n2.setWhen(System.currentTimeMillis())
            n2.setPriority(0)
            n2.setAutoCancel(true)
            n2.setOngoing(true)
            n2.setOnlyAlertOnce(true)
            notificationBuilder = n2
        }
        // Three paths. If the app already has a chat target, this device records the message id
        // and counts itself as joined. A caller disables video and launches the group or personal
        // start coroutine. A callee records the message id, stops push-to-talk recording without
        // sending, rings, and starts the no-answer timer, status polling and member deadlines.
        if (mApp.hasChatTarget()) {
            setMessageId(messageId)
            synchronized(lock = lock) {
                joinedUids.add(myCallId)
                uidStates.put(myCallId, 3)
            }
            for (callback2 in groupCallbacks) {
                callback2.onGroupChannelJoined(myCallId)
            }
        } else if (isCaller) {
            setVideoEnabled(false)
            if (isGroupCall) {
                mainScope.launch { StartGroupCallCoroutine(this@AgoraCallService).startGroupCall() }
            } else {
                mainScope.launch { startPersonalCall() }
            }
        } else {
            setMessageId(messageId)
            sendPttBroadcast("stop_recording_without_sending")
            playRingtone()
            startInitOverTimer()
            startGetCallStatusTimer()
            initVideoMemberOvertime()
        }
        // The fields are copied into locals before they are published to the app. The channel id
        // is copied when present, the message id only when positive, and chatTargetActive is set
        // only for a group caller.
        val application = mApp
        val channelId = channelId
        val messageId = messageId
        val isCaller = isCaller
        if (channelId != null) {
            application.chatTargetId = channelId
        }
        if (messageId > 0L) {
            application.chatMessageId = messageId
        }
        if (isGroupCall && isCaller) {
            application.chatTargetActive = true
        }
        // updateNotification returns at once unless the app has a chat target, so the block below
        // is what guarantees the first startForeground.
        updateNotification()
        if (!foregroundStarted) {
            val builder = notificationBuilder
            if (builder != null) {
                // On Android 14 and later the foreground start goes through
                // ForegroundServiceCompat, which is given no notification id here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ForegroundServiceCompat.startForeground(
                        this,
                        builder.build()
                    )
                } else {
                    startForeground(
                        1239,
                        builder.build()
                    )
                }
                foregroundStarted = true
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    fun startGetCallStatusTimer() {
        // 主叫或手动呼叫时不轮询通话状态
        if (isManualCall || isCaller) {
            return
        }
        // 加锁创建每 2 秒查询一次通话状态的定时器
        synchronized(lock = lock) {
            if (getCallStatusTimer == null) {
                getCallStatusTimer = Timer()
                getCallStatusTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // Runs on the timer thread. The result is a pair: first an errno, then a
                        // status used only when errno is 0.
                        val keyPair = mWebIF.getCallStatus(
                            messageId,
                            groupChannelId
                        )
                        Logger2.debug(
                            TAG,
                            "#startGetCallStatusTimer, errno ${keyPair.first}, call_status ${keyPair.second}"
                        )
                        // 仅在接口返回 0 时解析通话状态
                        if (keyPair.first == 0) {
                            // A non-zero errno is ignored and polling continues. A status whose
                            // isToFinishMyCalling is true stops polling. The finish work is posted
                            // only if the user has not answered, so answering takes precedence
                            // over that status.
                            val status = (keyPair.second as Number).toInt()
                            val callStatus = CallStatus.valueOf(status)
                            if (callStatus.isToFinishMyCalling()) {
                                cancelGetCallStatusTimer()
                                if (!isAnswered) {
                                    mMainHandler.post(
                                        MultiTaskRunnable(
                                            0,
                                            this@AgoraCallService,
                                            callStatus
                                        )
                                    )
                                }
                            }
                        }
                    }

                }, 2000L, 2000L)
            }
        }
    }

    /**
     * args must not be null, since !! throws. message_id and is_video_call are written into the
     * passed bundle itself. The target is GroupVCallActivity for group video, GroupCallActivity
     * for group voice and PersonalCallActivity otherwise. Request code 0 with FLAG_UPDATE_CURRENT
     * means every call replaces the extras of the same pending intent.
     */
    fun buildContentIntent(args: Bundle?): PendingIntent {
        val bundle = args!!
        bundle.putLong("message_id", messageId)
        bundle.putBoolean("is_video_call", false)
        val intent =
            Intent(
                this@AgoraCallService,
                if (isGroupCall) (if (isVideoCall) GroupVCallActivity::class.java else GroupCallActivity::class.java) else PersonalCallActivity::class.java
            )
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtras(bundle)
        return PendingIntent.getActivity(
            this@AgoraCallService,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )!!
    }

    /**
     * Removing the task only cancels notification 1239. This method does not end the call or
     * release the engine.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        Logger2.debug(TAG, "#onTaskRemoved...")
        NotificationHelper.cancel(this, 1239)
    }

    override fun onUnbind(intent: Intent): Boolean {
        Logger2.debug(TAG, "#onUnbind...")
        return super.onUnbind(intent)
    }

    /**
     * One-shot after 60 s, created only if none is pending. When it fires it ends the call with
     * isCallerLeft false, and asks for a notice only when this side is the callee. onUserJoined
     * and finishCall cancel it.
     */
    fun startCalleeLeftOverTimer() {
        synchronized(lock = lock) {
            if (calleeLeftOverTimer == null) {
                calleeLeftOverTimer = Timer()
                calleeLeftOverTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        Logger2.debug(TAG, "callee left timer over")
                        finishCall(isGroupCall, false, !isCaller, false)
                    }
                }, 60000L)
                Logger2.debug(TAG, "#startCalleeLeftOverTimer")
            }
        }
    }

    override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats) {
    }

    fun updateNotification() {
        if (!mApp.hasChatTarget()) {
            return
        }
        if (notificationBuilder == null) {
            return
        }

        // Example: a voice caller at 0 s sees the calling text, and after 75 s sees the in-call
        // text with DateTimeUtils.formatDuration(75). Video calls use their own strings in both
        // cases.
        val seconds = callDurationSeconds
        val body: String = if (seconds == 0) {
            if (isVideoCall) {
                getString(
                    if (isCaller) {
                        R.string.call_notification_calling_vcall
                    } else {
                        R.string.call_notification_incoming_vcall
                    }
                )
            } else {
                getString(
                    if (isCaller) {
                        R.string.call_notification_calling
                    } else {
                        R.string.call_notification_incoming
                    }
                )
            }
        } else {
            if (isVideoCall) {
                getString(
                    R.string.call_notification_incall_vcall,
                    DateTimeUtils.formatDuration(seconds)
                )
            } else {
                getString(
                    R.string.call_notification_incall,
                    DateTimeUtils.formatDuration(seconds)
                )
            }
        }

        val builder = notificationBuilder!!
        builder.setContentText(body)
        // The content intent is rebuilt from the builder's own extras, so the current messageId is
        // written into them each time.
        builder.setContentIntent(buildContentIntent(builder.extras))

        if (foregroundStarted) {
            notificationManager!!.notify(1239, builder.build())
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ForegroundServiceCompat.startForeground(
                    this,
                    builder.build()
                )
            } else {
                startForeground(
                    1239,
                    builder.build()
                )
            }
            foregroundStarted = true
        }
    }

    /**
     * Applies only to group video calls and runs on the callee path. Every listed member gets
     * deadline 60 in uidOvertime, and the whole set is stored under 60 in overtimeGroups,
     * replacing any earlier set for 60. Deadlines use the callDurationSeconds scale that
     * updateVideoMembers also uses.
     */
    fun initVideoMemberOvertime() {
        if (isGroupCall && isVideoCall) {
            val members = HashSet<Int>()
            for (id in mVideoMemberIds) {
                val uid = JsonUtils.toInt(id)
                members.add(uid)
                uidOvertime.put(uid, 60)
            }
            overtimeGroups.put(60, members)
        }
    }

    @Synchronized
    override fun onError(errorCode: Int) {
        Logger2.error(TAG, "onError error code :$errorCode")
        if (101 == errorCode) {
            Logger2.error(TAG, "invalid agora vendor key")
        } else if (110 == errorCode) {
            Logger2.error(TAG, "invalid agora token")
        }
    }

    override fun onUserJoined(uid: Int) {
        // 以无符号数输出 uid
        Logger2.info(TAG, "#onUserJoined: uid: ${uid.toLong() and 0xffffffffL}")
        // Every join marks the app's chat target active, records the uid as joined with state 3,
        // clears its overtime deadline and cancels the callee-left timer.
        mApp.chatTargetActive = true
        synchronized(lock = lock) {
            this@AgoraCallService.joinedUids.add(uid)
            uidStates.put(uid, 3)
            resetOvertime(uid, 0)
            cancelCalleeLeftOverTimer()
        }
        // Personal call: the duration timer starts on the first join, and later joins do nothing
        // to it. The answer tone plays only in voice mode. Ringing and the no-answer timer stop
        // for every kind of call.
        if (!isGroupCall) {
            startDurationTimer()
            if (!isVideoMode) {
                answerPlayer?.start()
            }
        }
        stopCallTimersAndRingback()
        mMainHandler.post(MemberJoinedRunnable(uid, 0, this))
        // The remote-video task is posted only for uids other than myCallId.
        if (uid != myCallId) {
            mMainHandler.post(AgoraCallbackTask(this, uid, 0))
        }
    }

    /**
     * A report containing uid 0 is the local one. It is forwarded only when the answer to "does
     * any entry have volume above 0" changes isLocalSpeaking. Otherwise the remote uids with
     * volume above 0 are compared as sets with speakingUids and forwarded only on a difference.
     * Example: speakingUids [5, 9], then a report with 5 at 0 and 9 at 12, gives [9], which
     * replaces the list and is posted.
     */
    override fun onAudioVolumeIndication(peopleStatus: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) {
        if (peopleStatus == null) {
            Logger2.warn(TAG, "#onAudioVolumeIndication, speakers is null!")
            return
        }
        val emitted = PreDownloadBatchResult()
        val spokeUids = ArrayList<Int>()
        for (speaker in peopleStatus) {
            val uid = speaker.uid
            if (uid == 0) {
                emitted.flag = true
            }
            if (speaker.volume > 0) {
                spokeUids.add(uid)
            }
        }
        if (emitted.flag) {
            val speaking = spokeUids.isNotEmpty()
            if (speaking == isLocalSpeaking) {
                return
            }
            isLocalSpeaking = speaking
        } else {
            val targetUids = this@AgoraCallService.speakingUids
            if (targetUids.containsAll(spokeUids) && spokeUids.containsAll(targetUids)) {
                return
            }
            targetUids.clear()
            targetUids.addAll(spokeUids)
        }
        mMainHandler.post(SpeakerChangedRunnable(this, emitted, spokeUids, 0))
    }

    /**
     * Listeners stay registered until removeCallback. The service never clears either set itself.
     */
    fun addCallback(callback: CallEventListener) {
        callbacks.add(callback)
        LogHelper.logValue(callbacks.size, "#addCallback, size ", TAG)
    }

    fun addGroupCallback(callback: GroupCallEventListener) {
        groupCallbacks.add(callback)
        LogHelper.logValue(groupCallbacks.size, "#addCallback4GroupVCall, size ", TAG)
    }

    fun cancelCalleeLeftOverTimer() {
        synchronized(lock = lock) {
            calleeLeftOverTimer?.cancel()
            calleeLeftOverTimer = null
            Logger2.debug(TAG, "#cancelCalleeLeftOverTimer")
        }
    }

    /**
     * callDurationSeconds is left unchanged, so a restarted timer would continue from it.
     */
    fun cancelDurationTimer() {
        synchronized(lock = lock) {
            durationTimer?.cancel()
            durationTimer = null
        }
    }

    /**
     * Common teardown, reachable from timer threads, receivers, binder calls and engine callbacks.
     * endGroupCall decides whether the group end request is sent. isCallerLeft and needNotice are
     * passed to that request, and needNotice also goes to the personal one.
     * awaitCallFinishPlayback makes a thread other than the main thread wait up to three seconds
     * before the notification is removed.
     */
    fun finishCall(endGroupCall: Boolean, isCallerLeft: Boolean, needNotice: Boolean, awaitCallFinishPlayback: Boolean) {
        Logger2.debug(
            TAG,
            "#finishCall, endGroupCall $endGroupCall, isCallerLeft $isCallerLeft, needNotice $needNotice, awaitCallFinishPlayback $awaitCallFinishPlayback"
        )
        this@AgoraCallService.isCallOver = true
        stopCallTimersAndRingback()
        cancelCalleeLeftOverTimer()
        cancelDurationTimer()
        // The personal end request needs both a valid call status and a positive messageId. Group
        // calls are ended only by the request below.
        if (!callStatusValid) {
            Logger2.info(
                TAG,
                "#finishCall, call status is error, no need to invoke end_call(api), message_id $messageId"
            )
        } else if (messageId > 0L) {
            if (!isGroupCall) {
                appScope.launch { EndPersonCallCoroutine(this@AgoraCallService, needNotice).invoke() }
            }
        } else {
            Logger2.warn(
                TAG,
                "#finishCall, no need to invoke end_call(api), message_id $messageId"
            )
        }
        if (isGroupCall && endGroupCall) {
            // Launched on GlobalScope, so the request keeps running after stopSelf and after job
            // is cancelled in onDestroy.
            appScope.launch { endGroupCall(isCallerLeft, needNotice) }
        }

        mApp.resetChatTarget()
        // Speakerphone, video, channel and preview are torn down only when the engine reports a
        // callId.
        if (rtcEngine?.callId != null) {
            rtcEngine?.setEnableSpeakerphone(false)
            rtcEngine?.disableVideo()
            rtcEngine?.leaveChannel()
            rtcEngine?.stopPreview()
        }
        releaseRtcEngine()
        if (awaitCallFinishPlayback && Looper.myLooper() != Looper.getMainLooper()) {
            finishLatch.await(3L, TimeUnit.SECONDS)
        }
        // Only group listeners hear onCallEnded here; CallEventListener instances get no end call
        // from this method.
        NotificationHelper.cancel(this, 1239)
        for (callback in groupCallbacks) {
            callback.onCallEnded()
        }
        stopSelf()
    }

    /**
     * Teardown for a call that ended without success on this device. It sends no end-call request
     * from here; a personal call runs ServiceRunnable on the default pool instead. It never waits
     * for tones, and it resets the chat target after leaving the channel rather than before.
     */
    fun finishFailureCall() {
        Logger2.debug(TAG, "#finishFailureCall")
        isCallOver = true
        stopCallTimersAndRingback()
        cancelCalleeLeftOverTimer()
        cancelDurationTimer()
        if (!isGroupCall) {
            ThreadPools.defaultExecutor.execute(ServiceRunnable(this@AgoraCallService, 0))
        }
        if (rtcEngine?.callId != null) {
            rtcEngine?.setEnableSpeakerphone(false)
            rtcEngine?.disableVideo()
            rtcEngine?.leaveChannel()
            rtcEngine?.stopPreview()
        }

        mApp.resetChatTarget()
        releaseRtcEngine()
        NotificationHelper.cancel(this, 1239)
        for (callback in groupCallbacks) {
            callback.onCallEnded()
        }
        stopSelf()
    }

    /**
     * Ends this device's part only when the event names our channel and, for a personal call, also
     * our messageId; a group call needs only the channel. Every CallEventListener then hears
     * onCallHandledElsewhere, whether or not the event matched. The receiver path always passes
     * CALL_STATUS_JOINED.
     */
    fun handleCallAnsweredElsewhere(
        key: Long,
        channelId: String?,
        groupCall: Boolean,
        status: CallStatus
    ) {
        if (isCallOver) {
            return
        }
        Logger2.info(
            TAG,
            "#answerOnOtherClient, channelId $channelId, messageKey $key, is_group $groupCall, myCallingStatus ${status.value}"
        )
        if (channelId == this@AgoraCallService.channelId && (groupCall || messageId == key)) {
            if (status == CallStatus.CALL_STATUS_JOINED) {
                ToastUtils.show(mApp, R.string.call_status_other_accept)
            } else if (status == CallStatus.CALL_STATUS_CALLEE_REJECT) {
                ToastUtils.show(mApp, R.string.call_status_other_reject)
            }
            finishFailureCall()
        }
        for (callback in this@AgoraCallService.callbacks) {
            callback.onCallHandledElsewhere()
        }
    }

    /**
     * Detaches the forwarder and drops the reference at once, then destroys the engine on the
     * default pool. The static destroy runs even when rtcEngine was already null, and its errors
     * go to RxJava's default error consumer.
     */
    fun releaseRtcEngine() {
        if (rtcEngine != null) {
            mRtcEventHandler.listener = null
            rtcEngine = null
        }
        Observable.fromCallable { RtcEngine.destroy() }
            .subscribeOn(Schedulers.from(ThreadPools.defaultExecutor))
            .subscribe(
                Functions.emptyConsumer<Any>(),
                Functions.ERROR_CONSUMER
            )
    }

    fun removeCallback(callback: CallEventListener) {
        callbacks.remove(callback)
        LogHelper.logValue(callbacks.size, "#removeCallback, size ", TAG)
    }

    fun removeGroupCallback(callback: GroupCallEventListener) {
        groupCallbacks.remove(callback)
        LogHelper.logValue(groupCallbacks.size, "#removeCallback4GroupVCall, size ", TAG)
    }

    /**
     * A positive overtime moves the uid into that deadline's set. Zero or less removes the uid
     * from both maps and deletes its set once empty. Example: with uid 7 at 60 and the set for 60
     * holding {7, 8}, resetOvertime(7, 0) leaves {8}, and a later resetOvertime(8, 0) deletes the
     * entry for 60.
     */
    fun resetOvertime(uid: Int, overtime: Int) {
        Logger2.debug(TAG, "#resetOvertime, agoraId $uid, overtime $overtime")
        val groups = overtimeGroups
        val overtimes = uidOvertime
        if (overtime > 0) {
            val index = overtimes.indexOfKey(uid)
            if (index >= 0) {
                groups.get(overtimes.valueAt(index))?.remove(uid)
            }
            overtimes.put(uid, overtime)
            val newSet = groups.get(overtime)
            if (newSet == null) {
                val created = HashSet<Int>()
                created.add(uid)
                groups.put(overtime, created)
            } else {
                newSet.add(uid)
            }
        } else {
            val index = overtimes.indexOfKey(uid)
            if (index >= 0) {
                val originOvertime = overtimes.valueAt(index)
                val originSet = groups.get(originOvertime)
                if (originSet != null) {
                    originSet.remove(uid)
                    if (originSet.isEmpty()) {
                        groups.delete(originOvertime)
                    }
                }
                overtimes.removeAt(index)
            }
        }
    }

    /**
     * Each CallEventListener gets the new id plus a copy of joinedUids. The app's chat target id
     * and positive message id are then updated the same way onStartCommand does it.
     */
    @JvmName("updateMessageId")
    fun setMessageId(id: Long) {
        messageId = id
        Logger2.debug(TAG, "#setMessageId, msgId $id")
        for (callback in this@AgoraCallService.callbacks) {
            callback.onMessageIdChanged(id, ArrayList(joinedUids))
        }
        val app = this@AgoraCallService.mApp
        val channelId = this@AgoraCallService.channelId
        val messageId = this@AgoraCallService.messageId
        channelId?.let { app.chatTargetId = it }
        if (messageId > 0L) {
            app.chatMessageId = messageId
        }
    }

    /**
     * On success it also points the current activity's volume keys at STREAM_MUSIC for the
     * speaker, or STREAM_VOICE_CALL for the earpiece. Once the call is over or the engine is gone,
     * it returns false without calling the engine.
     */
    fun setSpeakerphone(speakerOn: Boolean): Boolean {
        val isCallOver = isCallOver
        if (isCallOver || rtcEngine == null) {
            Logger2.warn(
                TAG,
                "#setSpeaker($speakerOn), is_call_over($isCallOver), rtcEngine $rtcEngine"
            )
            return false
        }
        Logger2.info(TAG, "#setSpeaker($speakerOn")
        val result = rtcEngine?.setEnableSpeakerphone(speakerOn)
        if (result == 0) {
            WeldaBexApplication.currentActivity
                .volumeControlStream =
                if (speakerOn) AudioManager.STREAM_MUSIC else AudioManager.STREAM_VOICE_CALL
        }
        return result == 0
    }

    /**
     * Enabling publishes the camera, enables video, reapplies the stored virtual background, and
     * enables and unmutes local and all remote video. Disabling reverses each step, including
     * muting remote video, so this side neither sends nor shows video.
     */
    fun setVideoEnabled(enabled: Boolean) {
        val isCallOver = this@AgoraCallService.isCallOver
        val engine = this@AgoraCallService.rtcEngine
        if (isCallOver || engine == null) {
            Logger2.warn(
                TAG,
                "#enableVideo($enabled), is_call_over($isCallOver), rtcEngine ${this@AgoraCallService.rtcEngine}"
            )
            return
        }
        if (enabled) {
            val options = ChannelMediaOptions()
            options.publishCameraTrack = true
            engine.updateChannelMediaOptions(options)
            engine.enableVideo()
            this@AgoraCallService.setVirtualBackground(engine, this@AgoraCallService.virtualBackgroundEnabled)
            engine.enableLocalVideo(true)
            engine.muteLocalVideoStream(false)
            engine.muteAllRemoteVideoStreams(false)
        } else {
            val options = ChannelMediaOptions()
            options.publishCameraTrack = false
            engine.updateChannelMediaOptions(options)
            engine.disableVideo()
            engine.enableLocalVideo(false)
            engine.muteLocalVideoStream(true)
            engine.muteAllRemoteVideoStreams(true)
        }
    }

    /**
     * The stored member list is replaced. Only members with neither a state nor a deadline get
     * deadline callDurationSeconds + 60. Example: at 30 s, members ["3", "4"] where 3 already has
     * a state give uidOvertime 4 → 90, and 4 is added to the set for 90. Group listeners receive
     * the full new list.
     */
    fun updateVideoMembers(crewNumbers: ArrayList<String>) {
        mVideoMemberIds.clear()
        mVideoMemberIds.addAll(crewNumbers)
        val deadLine = callDurationSeconds + 60
        val newMembers = HashSet<Int>()
        for (cNumber in crewNumbers) {
            val agoraId = JsonUtils.toInt(cNumber)
            if (uidStates.indexOfKey(agoraId) < 0 && uidOvertime.indexOfKey(agoraId) < 0) {
                uidOvertime.put(agoraId, deadLine)
                newMembers.add(agoraId)
            }
        }
        if (newMembers.isNotEmpty()) {
            // Merges into an existing set for that deadline, or stores newMembers itself.
            overtimeGroups.get(deadLine)?.addAll(newMembers) ?: overtimeGroups.put(deadLine, newMembers)
        }
        for (callback in groupCallbacks) {
            callback.onVideoMembersChanged(crewNumbers)
        }
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        Logger2.info(TAG, "#onJoinChannelSuccess: channel $channel, uid $uid, elapsed $elapsed")
        synchronized(lock = lock) {
            joinedUids.add(uid)
            uidStates.put(uid, 3)
        }
        val callId = myCallId
        // The engine's uid is expected to equal myCallId; a mismatch is only logged.
        if (uid != callId) {
            Logger2.error(TAG, "#onJoinChannelSuccess, my call id calculate error: $uid=>$callId")
        }
        if (!isCaller) {
            // 被叫加入频道 3 秒后主叫仍不在频道内则结束通话
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    // Checked once, on the new Timer's thread. If the caller is still absent, the
                    // duration is reset, CallerAbsentRunnable is posted and the call ends with
                    // endGroupCall and isCallerLeft both true.
                    if (!joinedUids.contains(callerAgoraId)) {
                        val builder = StringBuilder("[")
                        for (joined in joinedUids) {
                            builder.append(joined.toString())
                            builder.append(", ")
                        }
                        val joinedText = builder.append("]").toString()
                        Logger2.error(
                            TAG,
                            "I'm callee, but caller is not online, message_id $messageId, caller $callerAgoraId, my_call_id $myCallId, joined call_id: $joinedText"
                        )
                        cancelDurationTimer()
                        callDurationSeconds = 0
                        mMainHandler.post(CallerAbsentRunnable(this@AgoraCallService, 1))
                        finishCall(true, true, false, false)
                    }
                }
            }, 3000L)
        }
        // A video call switches to the speakerphone on join, and listeners hear onChannelJoined
        // only when that switch succeeds.
        if (isVideoCall && setSpeakerphone(true)) {
            // The engine reports on its own thread; the screens hear it on the main thread.
            mMainHandler.post {
                for (callback in callbacks) {
                    callback.onChannelJoined()
                }
            }
        }
    }

    /**
     * Handles the local broadcasts registered in onCreate. Events that carry a channel are ignored
     * unless it equals channelId; personal events must also match messageId. The logout action
     * ends the call with no check.
     */
    inner class AgoraCallServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("org.garrorio.wowtalkbiz.agora_end_call" == action) {
                val key = intent.getLongExtra("message_id", 0L)
                val channelId = intent.getStringExtra("channel_id")
                val groupCall = intent.getBooleanExtra("is_group", false)
                Logger2.info(
                    TAG,
                    "end call, channelId $channelId, messageKey $key, is_group $groupCall"
                )
                // A group call ends at once with a notice, and so does a personal callee whose
                // chat target is not active. Otherwise the first end event stops the duration
                // timer, plays the hangup tone in voice mode and ends the call on a new thread
                // through FinishCallTask. Later events, with hangupPlayed already set, do nothing.
                if (channelId == this@AgoraCallService.channelId && (groupCall || this@AgoraCallService.messageId == key)) {
                    if (groupCall) {
                        this@AgoraCallService.finishCall(groupCall, true, true, false)
                    } else if (!this@AgoraCallService.mApp.chatTargetActive && !this@AgoraCallService.isCaller) {
                        this@AgoraCallService.finishCall(groupCall, true, true, false)
                    } else if (!hangupPlayed) {
                        cancelDurationTimer()
                        hangupPlayed = true
                        if (!this@AgoraCallService.isVideoMode) {
                            hangupPlayer?.setOnCompletionListener(
                                AgoraCompletionListener(
                                    this@AgoraCallService
                                )
                            )
                            hangupPlayer?.start()
                        }
                        thread(
                            block = FinishCallTask(
                                this@AgoraCallService,
                                groupCall
                            )
                        )
                    }
                }
            } else if ("org.garrorio.wowtalkbiz.agora_end_call_when_logout" == action) {
                Logger2.info(
                    TAG,
                    "end call when logout, channelId ${this@AgoraCallService.channelId}, messageKey ${this@AgoraCallService.messageId}, is_group ${this@AgoraCallService.isGroupCall}"
                )
                this@AgoraCallService.finishCall(
                    this@AgoraCallService.isGroupCall,
                    this@AgoraCallService.isCaller,
                    false,
                    false
                )
            } else if ("org.garrorio.wowtalkbiz.agora_other_client_call_on" == action) {
                val key2 = intent.getLongExtra("message_id", 0L)
                val channelId2 = intent.getStringExtra("channel_id")
                val groupCall2 = intent.getBooleanExtra("is_group", false)
                val callFromClient = CallStatus.CALL_STATUS_JOINED
                this@AgoraCallService.handleCallAnsweredElsewhere(
                    key2,
                    channelId2,
                    groupCall2,
                    callFromClient
                )
            } else if ("org.garrorio.wowtalkbiz.agora_member_changed" == action) {
                // Here message_id arrives as a string and falls back to 0 when it cannot be
                // parsed, unlike the long extras the other actions read.
                val uniqueId = Helpers.parseLongOr(0L, intent.getStringExtra("message_id"))
                val channelId3 = intent.getStringExtra("channel_id")
                val groupCall3 = intent.getBooleanExtra("is_group", false)
                Logger2.info(
                    TAG,
                    "vcall member changed, channelId $channelId3, messageKey $uniqueId, is_group $groupCall3"
                )
                if (channelId3 != this@AgoraCallService.channelId) {
                    return
                }
                if (!groupCall3 && this@AgoraCallService.messageId != uniqueId) {
                    return
                }
                val members = intent.getStringArrayListExtra("video_call_members")
                // If the new list still contains this user, the list is applied. Otherwise,
                // including when the list is missing, the call ends for this device and group
                // listeners are told.
                if (members != null && members.contains(AppPreferences.getMyUid())) {
                    this@AgoraCallService.updateVideoMembers(members)
                    return
                }
                this@AgoraCallService.finishCall(true, false, false, false)
                for (callback in this@AgoraCallService.groupCallbacks) {
                    callback.onCallEnded()
                }
            } else if ("org.garrorio.wowtalkbiz.callee_left" == action) {
                // Matched on channel only. The departure is replayed through onUserOffline on a
                // new thread because that method can block.
                val calleeDone = intent.getStringExtra("left_callee")
                val channelDone = intent.getStringExtra("channel_id")
                if (!TextUtils.isEmpty(this@AgoraCallService.channelId) && this@AgoraCallService.channelId == channelDone) {
                    thread { this@AgoraCallService.onUserOffline(JsonUtils.toInt(calleeDone)) }
                }
            }
        }
    }

    /**
     * Silences the incoming ringtone when the screen goes off, or when system dialogs close for
     * assist, lock, recents or the home key. Other reasons and actions are ignored.
     */
    inner class SystemDialogReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            LogHelper.log("home/screen action ", action, TAG)
            if (action == null) {
                return
            }
            if (action == "android.intent.action.CLOSE_SYSTEM_DIALOGS") {
                val reason = intent.getStringExtra("reason")
                LogHelper.log("close_system_dialogs, reason ", reason, TAG)
                if (reason != null) {
                    when (reason) {
                        "assist", "lock", "recentapps", "homekey" -> stopRingtone()
                        else -> {}
                    }
                }
                return
            }
            // 息屏时停止来电铃声
            if (action == "android.intent.action.SCREEN_OFF") {
                stopRingtone()
            }
        }
    }

    /**
     * Losing connectivity arms a single 10-second OfflineCallEndTask, and regaining it cancels the
     * timer. Repeated loss broadcasts while it is armed do not restart the countdown.
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!NetworkUtils.isConnected(context)) {
                if (networkOvertimeTimer == null) {
                    networkOvertimeTimer = Timer()
                    // 断网持续 10 秒后执行 OfflineCallEndTask
                    networkOvertimeTask = OfflineCallEndTask(this@AgoraCallService)
                    networkOvertimeTimer?.schedule(
                        networkOvertimeTask,
                        10000L
                    )
                }
            } else {
                networkOvertimeTimer?.cancel()
                networkOvertimeTimer = null
            }
        }
    }

    /** Told, in list order, that the call state has changed. */
    interface CallStateListener {
        fun onCallStateChanged()
    }

    /**
     * Screen-side listener for one call. Methods with empty default bodies are optional for
     * implementers.
     */
    interface CallEventListener {
        fun onVideoStarted()

        fun onUserVideoChanged(uid: Int, enableVideo: Boolean)

        fun onCallHandledElsewhere()

        fun onUserVideoSize(uid: Int, size: Int)

        fun onMuteChanged(uids: ArrayList<Int>?, muted: Boolean, isLocal: Boolean)

        fun onCallAnswered()

        fun onUserJoined(uid: Int)

        fun onChannelJoined()

        fun onUserStateChanged(state: Int)

        fun onUserLeft(uid: Int)

        fun onRemoteVideoReady(uid: Int, surfaceView: SurfaceView)

        fun onEngineInitFailed() {}

        fun onCallStarted() {}

        fun onMessageIdChanged(msgId: Long, uids: ArrayList<Int>) {}

        fun onCallCancelled() {}

        fun onCallConnected() {}

        /** Starting or joining a group call failed with this errno (500 no permission, 2005 too many members). */
        fun onGroupCallFailed(errno: Int) {}
    }

    /**
     * Registered through addGroupCallback. onCallEnded comes from finishCall, finishFailureCall
     * and the member-change receiver. onGroupChannelJoined comes whenever this device counts
     * itself as joined.
     */
    interface GroupCallEventListener {
        fun onCallEnded()

        fun onGroupChannelJoined(agoraId: Int)

        fun onMemberNetWorkChanged(agoraId: Int, level: Int)

        fun onMemberAdded(agoraId: Int)

        fun onMemberRemoved(agoraId: Int)

        fun onMemberSpeakerChanged(agoraId: Int)

        fun onMemberOnline(agoraId: Int, elapsed: Int)

        fun onMemberOffline(agoraId: Int)

        fun onVideoMembersChanged(memberIds: ArrayList<String>)

        fun onMemberStatesChanged(states: SparseIntArray)

        fun onMemberOnline(agoraId: Int)

        fun onMemberTimeoutChanged(agoraId: Int, errno: Int)

        fun onMemberLeft(agoraId: Int)

        fun onMemberStatus(agoraId: Int, status: Int)
    }
}

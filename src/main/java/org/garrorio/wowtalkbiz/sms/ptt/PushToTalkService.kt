/*
 * Runs a push-to-talk session as an Android service: it takes commands through onStartCommand
 * intents (media buttons, notification buttons, join and leave requests), records and uploads
 * voice clips, and downloads and plays incoming clips. The recorder reports back through the
 * StateChangeListener callbacks: onClose when recording starts, onPause when it stops, onError and
 * onUpdate. These set the recording and hold flags that PttStateHolder publishes, and they rebuild
 * the notification. showNotification and updateFloatingWindowContent read shared fields such as
 * recording, inCall, currentBuddy, currentGroup, senderUid and senderName, so those fields must be
 * set before a redraw. onCreate must run before any command, because it sets up the lateinit
 * recorder, notification manager and wake lock; onDestroy releases them.
 */
package org.garrorio.wowtalkbiz.sms.ptt

import com.google.gson.JsonParser
import unnamed.NetworkUtils

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import androidx.core.app.NotificationCompat
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.FileTransferListener
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.S3FileUtils
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.call.GroupCallActivity
import org.garrorio.wowtalkbiz.call.GroupVCallActivity
import org.garrorio.wowtalkbiz.call.PersonalCallActivity
import org.garrorio.wowtalkbiz.receiver.BluetoothStateReceiver
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver
import org.garrorio.wowtalkbiz.sms.ptt.helper.BluetoothManagerService
import org.garrorio.wowtalkbiz.sms.ptt.helper.ProfileServiceListener
import org.garrorio.wowtalkbiz.sms.ptt.helper.PttOverlayService
import org.garrorio.wowtalkbiz.sms.ptt.helper.ScoStateChangeReceiver
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity
import org.garrorio.wowtalkbiz.ui.StartActivity
import unnamed.ActionHandler
import unnamed.ActionRunnable
import unnamed.AppContext
import unnamed.AvatarUpdatedEvent
import unnamed.BackgroundTask4
import unnamed.BitmapHelper
import unnamed.BluetoothServiceController
import unnamed.CallbackDispatcher2
import unnamed.CancelFlag
import unnamed.PttStorage
import unnamed.DispatchRunnable10
import unnamed.DispatchRunnable14
import unnamed.DispatchRunnable15
import org.greenrobot.eventbus.EventBus
import unnamed.FileUtils
import unnamed.ForegroundServiceCompat
import unnamed.JoinPttChannelTask
import unnamed.JsonUtils
import unnamed.Logger2
import unnamed.MultiTaskRunnable
import unnamed.NotificationHelper2
import unnamed.PermissionHelper
import unnamed.PermissionResultCallback
import unnamed.PttAudioError
import unnamed.PttAudioRecorder
import unnamed.PttEvent
import unnamed.PttFloatingWindow
import unnamed.PttNotificationPanelManager
import unnamed.PttStateHolder
import unnamed.PushToTalkTimer
import unnamed.PushToTalkToggleAction
import unnamed.SampleOfRunnable
import unnamed.ScoState
import unnamed.StateChangeListener
import org.greenrobot.eventbus.Subscribe
import unnamed.ThreadPools

/**
 * Acts as its own recorder listener: PttAudioRecorder is created with this service, so recorder
 * state changes come back into the overridden callbacks below.
 */
class PushToTalkService : Service(), StateChangeListener {

    lateinit var app: WeldaBexApplication
    lateinit var bluetoothStateReceiver: BluetoothStateReceiver
    lateinit var bluetoothStateListener: BluetoothServiceController

    var stopRequested = false
    /**
     * Set from stopRecording's argument. onPause uploads the clip only while this is true, and
     * onError clears it so a failed stop is never uploaded.
     */
    var recordingCancelled = false
    lateinit var audioManager: PttAudioRecorder
    lateinit var pttNotificationPanelManager: PttNotificationPanelManager
    /**
     * True from the start of a recording until it stops. The media-button path sets it directly
     * before calling the recorder; the other paths set it through setRecordingState.
     */
    var recording = false
    /**
     * A null account makes resolveTarget return at once, so no target is resolved until
     * preferences are loaded in onCreate.
     */
    var account: AppPreferences? = null
    var api: ChatDatabase? = null
    lateinit var wakeLock: PowerManager.WakeLock
    var inGroupChat: Boolean = false
    var currentGroup: GroupChatRoom? = null
    var currentBuddy: Buddy? = null
    /**
     * Created only in debuggable builds, and created again when the previous thread has finished.
     */
    var workerThread: Thread? = null
    /**
     * One timeout timer per recording, built with recordingTimeoutMillis. cancelTimer stops it and
     * sets this back to null.
     */
    var timer: PushToTalkTimer? = null
    /**
     * Recomputed from PttUtils.isCallScreenActive on every command. The hold_on command forces it
     * to true.
     */
    var inCall = false
    var started = false
    @JvmField var focused = false
    /**
     * Read by leaveChannel as the channel_id key of the ptt_active_channel_ids row it deletes.
     */
    var channelId = ""
    var floatingWindow: PttFloatingWindow? = null
    /**
     * Filled from a push payload whose notice_type is "0". While a clip plays,
     * updateFloatingWindowContent uses it to look up the speaker.
     */
    var senderUid = ""
    var senderName = ""
    /**
     * Used with lastMediaAction to drop repeated media-button intents that arrive within 200 ms of
     * each other.
     */
    var lastMediaButtonTime: Long = 0
    var lastMediaAction = ""
    /**
     * Timeout for one clip in milliseconds (30000 ms = 30 s), passed to every PushToTalkTimer.
     */
    val recordingTimeoutMillis = 30000
    /**
     * Holds the path ids of downloads in progress. Every read and write is made under synchronized
     * on this set, so one path id is never fetched twice at once.
     */
    val downloadingFiles = LinkedHashSet<String>()

    /**
     * Updates the notification.
     */
    override fun onStart() {
        // Goes through refreshNotification, so the notification is rebuilt with isAddCallNotice
        // set to true.
        refreshNotification()
    }

    /**
     * Handles specific audio playback errors by posting the corresponding UI status.
     */
    override fun onUpdate(errCode: PttAudioError) {
        // The two too-short codes become error types posted on EventBus. AUDIO_PLAY_ERROR only
        // redraws the notification, and any other code is ignored.
        when (errCode) {
            PttAudioError.MESSAGE_TOO_SHORT -> postStatus(PttUtils.PttErrorType.MSG_TOO_SHORT)
            PttAudioError.MESSAGE_TOO_SHORT_TO_PLAY -> postStatus(PttUtils.PttErrorType.MSG_TOO_SHORT_TO_PLAY)
            PttAudioError.AUDIO_PLAY_ERROR -> refreshNotification()
            else -> {
            }
        }
    }

    /**
     * Called when the recorder has stopped.
     * 1. Cancels the active timer.
     * 2. Sets the hold state to true.
     * 3. If the recording is to be sent, calculates the audio duration.
     * 4. If duration >= 0.5s, uploads the recorded file.
     * 5. Resets the hold state and recording state.
     */
    override fun onPause() {
        // The timer is cancelled first, so the 30 s timeout cannot fire after the recorder has
        // already stopped.
        cancelTimer()
        // The hold state is raised while the clip is examined and lowered again at the end; each
        // change rebuilds the notification.
        setHoldState(true)
        if (recordingCancelled) {
            // getAudioDuration returns milliseconds, and dividing by 1000.0 gives seconds. For
            // example, 420 ms gives 0.42 s, which is below the 0.5 s limit, so nothing is
            // uploaded. Without an output file the call receives an empty path.
            val duration = CreateTimelineActivity.getAudioDuration(audioManager.outputFile?.absolutePath ?: "") / 1000.0
            val file = if (duration < 0.5) null else audioManager.outputFile
            if (file != null) {
                // The upload folder comes from the channel id stored in preferences, not from the
                // channelId field.
                val channelId = PttStorage.folderFor(AppPreferences.getPttChannelId())
                Log.e("PTT", "Upload Started..." + channelId)
                val fileName = file.path
                // The upload result is delivered to a CallbackDispatcher2 that holds this service.
                S3FileUtils.uploadFile(true, fileName,
                        channelId, CallbackDispatcher2(this, 10), 0)
            }
        }
        setHoldState(false)
        // setRecordingState(false) also clears the recording field and rebuilds the notification
        // once more.
        setRecordingState(false)
    }

    /**
     * Updates the foreground notification.
     */
    override fun onResume() {
        refreshNotification()
    }

    /**
     * Called when recording has started.
     * 1. Cancels any existing timer.
     * 2. Sets up and starts a new timeout timer.
     * 3. Updates recording state.
     * 4. Shows the notification.
     */
    override fun onClose() {
        // Any earlier timer is cancelled before a new one replaces it, so only one 30 s timeout is
        // running at a time.
        timer?.cancel()
        timer = PushToTalkTimer(this, recordingTimeoutMillis.toLong())
        timer!!.start()
        setRecordingState(true)
        showNotification(app.applicationContext, false, isAddCallNotice = true)
    }

    /**
     * Handles system media errors during recording.
     * 1. Cancels the current recording timer.
     * 2. Starts a fail-safe timer.
     * 3. Posts an error status to the UI.
     * 4. Resets the recording and hold states.
     */
    override fun onError() {
        // Like onClose, this cancels the old timer and starts a fresh 30 s timer.
        timer?.cancel()
        timer = PushToTalkTimer(this, recordingTimeoutMillis.toLong())
        timer!!.start()
        // In stopRecording(true), a stop that throws calls onError before the finally block calls
        // onPause. Clearing the flag here makes onPause skip the upload of the broken clip.
        recordingCancelled = false
        postStatus(PttUtils.PttErrorType.MEDIA_SYSTEM_ERROR)
        setRecordingState(false)
        setHoldState(false)
    }

    /**
     * Validates if the app can start recording push-to-talk audio.
     * Requires mic permission, network connection, and not active in a call.
     */
    fun canStartRecording(intent: Intent): Boolean {
        // All three conditions must hold: the RECORD_AUDIO permission is granted, a network is
        // connected, and no call screen is active.
        val isReady = PttUtils.hasMicPermission(this) &&
                NetworkUtils.isNetworkConnected(this) &&
                !inCall

        if (!isReady) {
            // Redraws the notification with the triggering intent, so the record button shows its
            // disabled gray state and any push payload in the intent is still handled.
            showNotification(app.applicationContext, false, intent)
        }
        return isReady
    }

    /**
     * Executes the logic to leave an active PTT channel.
     */
    fun leaveChannel(channelId: String, isGroup: Boolean) {
        // The leave tone plays first, before any state is torn down.
        audioManager.playJoinLeaveTone(false)

        if (recording) {
            // A failure while clearing the recording state is only printed, so leaving the channel
            // goes on.
            try { setRecordingState(false) } catch (e: Exception) { e.printStackTrace() }
            cancelTimer()
        }

        // The LEAVE event carries the last sender's uid together with the channelId parameter.
        EventBus.getDefault().post(PttEvent(PttEvent.Type.LEAVE, senderUid, channelId, isGroup))

        if (isGroup) {
            val db = ChatDatabase.getInstance(this)
            // The row is deleted by the service's channelId field, not by the method parameter.
            val activeChannelId = this.channelId
            // The delete is skipped when the database is closed, and any error from it is
            // swallowed.
            if (!db.isDatabaseClosed()) {
                try {
                    db.database.delete("ptt_active_channel_ids", "channel_id=?", arrayOf(activeChannelId))
                } catch (e: Exception) { }
            }
        }

        if (audioManager.isRecording) {
            // When the recorder's isRecording flag is set, its player is stopped, reset and
            // released, and the player and flag are cleared.
            audioManager.player?.also { player ->
                player.stop()
                player.reset()
                player.release()
                audioManager.player = null
                audioManager.isRecording = false
            }
        }

        AppPreferences.getInstance()
        // Clearing the stored channel makes later resolveTarget calls and the hold_on check see no
        // active channel.
        AppPreferences.clearPttChannel()
        // postValue is used here; unlike the value setter used elsewhere, it may be called from
        // any thread.
        PttStateHolder.connectedState.postValue(false)
        // setTalking(true) passes true as isStop to showNotification, which cancels the
        // notifications, leaves the foreground and stops the service.
        setTalking(true)
        showNotification(this, true)
        floatingWindow?.hideFloatingWindow()
        stopSelf()
    }

    /**
     * Downloads a PTT audio file and plays it.
     * 1. Creates a local file destination and checks if it already exists.
     * 2. If already downloading, returns immediately.
     * 3. Initiates the download.
     * 4. Plays the audio upon completion if the call screen is not active and it is long enough.
     * 5. Handles download failures by displaying an error to the user.
     */
    fun downloadAndPlay(channelId: String, pathId: String) {
        // The remote folder is derived from the channel id, in the same way onPause derives it for
        // uploads.
        val encodedChannelId = PttStorage.folderFor(channelId)
        // The local target is a .m4a file in the PTT cache, named by the path id.
        val destFile = FileUtils.createFileForType(FileUtils.CacheType.PTT, false, 5, pathId, ".m4a")

        // Check and insert happen under one lock. A file that already exists is neither downloaded
        // nor replayed, and a second push for a path id that is still downloading is dropped.
        synchronized(downloadingFiles) {
            if (destFile.exists()) return
            if (downloadingFiles.contains(pathId)) {
                Logger2.log("PTT", "File is currently being downloaded.")
                return
            }
            downloadingFiles.add(pathId)
        }

        S3FileUtils.downloadFile(
            pathId,
            encodedChannelId,
            object : FileTransferListener {
                // In this listener, onChunk acts as the completion callback and onData as the
                // failure callback, as their log lines state.
                override fun onChunk(index: Int, chunk: ByteArray, progress: Double) {
                    Logger2.log("PTT", "ptt file download success.")
                    audioManager.run {
                        // While a call screen is active, the downloaded file is kept but not
                        // played.
                        if (!PttUtils.isCallScreenActive()) {
                            val duration = CreateTimelineActivity.getAudioDuration(destFile.absolutePath) / 1000.0
                            if (duration < 0.5) {
                                // Clips shorter than 0.5 s are reported to the recorder's listener
                                // instead of being played.
                                listener?.onUpdate(PttAudioError.MESSAGE_TOO_SHORT)
                            } else {
                                try {
                                    // Playback is handed to the main thread. The catch clears the
                                    // recorder's isRecording flag and reports AUDIO_PLAY_ERROR to
                                    // the listener.
                                    Handler(Looper.getMainLooper()).post(MultiTaskRunnable(11, this, destFile))
                                } catch (e: Exception) {
                                    Log.e("TAG", "prepare() failed: " + e.message, e)
                                    isRecording = false
                                    listener?.onUpdate(PttAudioError.AUDIO_PLAY_ERROR)
                                }
                            }
                        }
                    }
                    // The id is removed on both success and failure, so a later push for the same
                    // id can retry whenever the file is still missing.
                    synchronized(downloadingFiles) {
                        downloadingFiles.remove(pathId)
                    }
                }

                override fun onData(index: Int, data: ByteArray) {
                    Logger2.log("PTT", "ptt file download failed.")
                    postStatus(PttUtils.PttErrorType.ERROR_DOWNLOAD_FAILED)
                    synchronized(downloadingFiles) {
                        downloadingFiles.remove(pathId)
                    }
                }

                override fun onProgress(index: Int, total: Int, percentage: Double) {}
            },
            0, destFile.path, CancelFlag()
        )
    }

    /**
     * Manages the UI and state flow when the app lacks microphone permission.
     */
    fun handleNoPermission() {
        // The error is posted first. Then any recording is stopped without sending, the timer is
        // cancelled and the service stops itself.
        postStatus(PttUtils.PttErrorType.ERROR_NO_PERMISSION)
        if (recording) stopRecording(false)
        cancelTimer()
        stopSelf()
    }

    /**
     * Resolves the current target (Buddy or Group) for PTT operations.
     * 1. Extracts target ID from app preferences.
     * 2. Checks from the channel ID whether the target is a group chat or an individual buddy.
     * 3. Fetches target details from the local database.
     * 4. If the target is missing locally, fetches it in the background.
     */
    fun resolveTarget(callback: (Boolean) -> Unit) {
        // The target id is read only once account is loaded. A null or empty id returns without
        // invoking the callback, so callers' callbacks then never run.
        val targetId = if (account != null)
            AppPreferences.prefs.getString("ptt_target_id", "") else null

        if (targetId.isNullOrEmpty()) return

        val channelId = if (account != null) AppPreferences.getPttChannelId() else null

        // One-to-one channel keys come from buildChannelKey, which joins two ids with "_". A key
        // containing "_" is therefore treated as a buddy, and any other key as a group.
        if (channelId!!.contains("_", false)) {
            // currentBuddy is set even when the lookup returns null, which clears any earlier
            // buddy.
            val buddy = api!!.getBuddy(targetId)
            currentBuddy = buddy
            inGroupChat = false
            if (buddy == null) {
                // A buddy missing from the local database is fetched on the shared background
                // executor, which is given the callback.
                ThreadPools.defaultExecutor.execute(SampleOfRunnable(targetId, this, callback, 4))
            } else {
                callback(true)
            }
        } else {
            val chatRoom = api!!.getGroupChatRoom(targetId)
            // currentGroup is set even when the lookup returns null.
            currentGroup = chatRoom
            if (chatRoom == null) {
                ThreadPools.defaultExecutor.execute(BackgroundTask4(targetId, this, callback))
            } else {
                // inGroupChat is set to true here and reset to false in the one-to-one branch.
                inGroupChat = true
                callback(true)
            }
        }
    }

    /**
     * Returns true when recording may start now and false when the caller should skip this press
     * while Bluetooth SCO audio settles.
     */
    fun isBluetoothScoReady(): Boolean {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = bluetoothManager.adapter
        // With no adapter, or with Bluetooth off, recording goes ahead without SCO.
        if (adapter == null || !adapter.isEnabled) return true

        // A missing SCO tracker, a missing audio manager or SCO being unavailable also lets
        // recording go ahead.
        val tracker = BluetoothManagerService.scoStateChangeReceiver ?: return true
        val audioManager = tracker.audioManagerLazy.value ?: return true

        if (!ScoStateChangeReceiver.isBluetoothScoAvailable(this)) return true

        when (tracker.scoState) {
            ScoState.CONNECTED -> return true
            ScoState.CONNECTING -> return false
            else -> {
                // The link is idle when the tracker's own started flag matches the system's SCO
                // flag and the tracker holds no error. For example, scoStarted true with SCO off
                // is a mismatch.
                val idle = tracker.scoStarted == audioManager.isBluetoothScoOn &&
                    tracker.scoState != ScoState.ERROR

                if (!idle) {
                    // On a mismatch, SCO is stopped and restarted and a retry is marked, and this
                    // press is refused.
                    tracker.stopSco(this)
                    tracker.scoStarted = true
                    tracker.restartSco()
                    tracker.retryPending = true
                    return false
                } else {
                    if (tracker.scoStarted && audioManager.isBluetoothScoOn) {
                        // Both flags are on, so the tracker's listener is told the link is
                        // connected.
                        tracker.stateListener(ScoState.CONNECTED)
                    } else {
                        tracker.scoStarted = true
                        // Both flags are off, so SCO is started.
                        tracker.restartSco()
                    }
                }
                val state = tracker.scoState
                // The result reflects the state right after these calls. CONNECTED or
                // NOT_SUPPORTED allows recording; any other state makes the caller skip the press.
                return state == ScoState.CONNECTED || state == ScoState.NOT_SUPPORTED
            }
        }
    }

    fun setupBluetoothProxy() {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = bluetoothManager.adapter
        if (adapter?.isEnabled == true) {
            // Starts the Bluetooth manager service while a device is connected, stops it otherwise.
            val callback: (String?) -> Unit = { state ->
                if (!state.isNullOrEmpty()) {
                    if (!BluetoothManagerService.BluetoothUtils.isServiceRunning(this)) {
                        startService(Intent(this, BluetoothManagerService::class.java))
                    }
                } else if (BluetoothManagerService.BluetoothUtils.isServiceRunning(this)) {
                    stopService(Intent(this, BluetoothManagerService::class.java))
                }
            }
            // When the default adapter is null, the callback gets null, which stops
            // BluetoothManagerService if it is running.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter == null) {
                callback(null)
            } else {
                // ProfileServiceListener receives the callback above together with the adapter
                // used for the profile query.
                bluetoothAdapter.getProfileProxy(this, ProfileServiceListener(this, callback, bluetoothAdapter), 1)
            }
        }
    }

    fun refreshPlaybackState() {
        // A missing window view means the window was never attached or has been torn down, so a
        // fresh one is created before any update; the old one stops following configuration changes.
        if (floatingWindow?.isFloatingWindowAttached() != true) {
            floatingWindow?.apply {
                if (isReceiverRegistered) {
                    context.unregisterReceiver(configurationChangeReceiver)
                    isReceiverRegistered = false
                }
            }
            // The replacement window is created before any update below uses it.
            floatingWindow = PttFloatingWindow(this, true)
        }

        if (WeldaBexApplication.hasCurrentActivity()) {
            app.applicationContext as WeldaBexApplication
            val currentActivity = WeldaBexApplication.currentActivity
            // On the push-to-talk screens, including a group info screen of a PTT channel, the
            // window is not filled with target content. DispatchRunnable14 is posted instead, the
            // same action as in the in-call branch.
            if (currentActivity is PushToTalkActivity ||
                currentActivity is PushToTalkHistoryActivity ||
                currentActivity is GroupChatInfoActivity && currentActivity.isPttChannel) {
                floatingWindow?.run { Handler(Looper.getMainLooper()).post(DispatchRunnable14(this, 10)) }
                return
            }
        }

        if (!inCall) {
            // Outside a call, content is filled in only after the target resolves. The window is
            // shown only while the recorder has active listeners; otherwise DispatchRunnable14 is
            // posted.
            resolveTarget { result ->
                if (result) {
                    updateFloatingWindowContent(this)
                    if (audioManager.listeners.isNotEmpty()) {
                        floatingWindow?.run {
                            showFloatingWindow(true, true)
                            Handler(Looper.getMainLooper()).post(DispatchRunnable15(this, 15))
                        }
                    } else {
                        floatingWindow?.run { Handler(Looper.getMainLooper()).post(DispatchRunnable14(this, 10)) }
                    }
                }
            }
        } else {
            floatingWindow?.run { Handler(Looper.getMainLooper()).post(DispatchRunnable14(this, 10)) }
        }
    }

    /**
     * Handles events related to activity changes.
     * 1. Listens for specific UI events using EventBus.
     * 2. If the event code indicates a change requiring a UI refresh, it triggers a playback state update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityChanged(avatarUpdatedEvent: AvatarUpdatedEvent) {
        // Events of any other type are ignored.
        if (5003 == avatarUpdatedEvent.type)
            refreshPlaybackState()
    }

    override fun onCreate() {
        super.onCreate()

        // Application, preferences and database are set before EventBus registration, because the
        // subscriber methods use them.
        app = application as WeldaBexApplication
        WebServerIF.getInstance(this)
        account = AppPreferences.getInstance(this)
        api = ChatDatabase.getInstance(this)
        EventBus.getDefault().register(this)

        val powerMgr = getSystemService(POWER_SERVICE) as PowerManager
        // A partial wake lock is acquired without a timeout; onDestroy releases it only while it
        // is held.
        wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "org.garrorio.weldabex::pushToTalkService")
        wakeLock.acquire()

        bluetoothStateListener = BluetoothServiceController(this)
        // The receiver wraps the controller; onDestroy unregisters it through the application
        // instance.
        bluetoothStateReceiver = BluetoothStateReceiver(bluetoothStateListener)
        setupBluetoothProxy()

        floatingWindow = PttFloatingWindow(this, true)

        startService(Intent(this, PttOverlayService::class.java))
        // The recorder receives this service for both constructor arguments, which routes its
        // callbacks to the overrides above.
        audioManager = PttAudioRecorder(this, this)
        pttNotificationPanelManager = PttNotificationPanelManager(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The helper services started by this service are stopped together with it.
        this.stopService(Intent(this, BluetoothManagerService::class.java))
        this.stopService(Intent(this, PttOverlayService::class.java))

        // Unregistering first stops EventBus callbacks from reaching a service that is being torn
        // down.
        EventBus.getDefault().unregister(this)
        cancelTimer()
        // The recorder, the player and every listener are released and their references cleared,
        // so no media resource outlives the service.
        audioManager.recorder?.release()
        audioManager.recorder = null
        audioManager.player?.release()
        audioManager.player = null
        audioManager.listeners.forEach { it.release() }
        audioManager.listeners.clear()
        // Runs the same toggle action as the float_window command with its flag set to true, as if
        // the remove extra were true.
        resolveTarget(PushToTalkToggleAction(true, this))

        this.stopForeground(true)
        stopSelf()

        // WakeLock.release throws when the lock is not held, hence the check.
        if (wakeLock.isHeld) {
            wakeLock.release()
        }

        // The window view is removed only if it is attached, and its configuration receiver is
        // unregistered only if it is registered.
        floatingWindow?.apply {
            if (isFloatingWindowAttached()) {
                windowManager.removeView(floatingWindowView)
                isViewAdded = false
            }
            if (isReceiverRegistered) {
                context.unregisterReceiver(configurationChangeReceiver)
                isReceiverRegistered = false
            }
        }
        WeldaBexApplication.instance.unregisterReceiver(bluetoothStateReceiver)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPttEventChanged(pushToTalkEvent: PttEvent) {
        // An ON_STOP event stops the service.
        if (PttEvent.Type.ON_STOP == pushToTalkEvent.type) stopSelf()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushToTalkEvent(pushToTalkEvent: PttEvent) {
        if (pushToTalkEvent.type == PttEvent.Type.ON_RESUME) {
            val appCtx = AppContext.getAppContext()
            val permissionCallback = PermissionResultCallback(this, 13)
            // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S). Below that the
            // check counts as passed, and from S on the permission must be granted.
            val bluetoothServiceRunning = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                    arrayOf(Manifest.permission.BLUETOOTH_CONNECT).all {
                        ContextCompat.checkSelfPermission(appCtx, it) == PackageManager.PERMISSION_GRANTED
                    }
            permissionCallback.onResult(bluetoothServiceRunning)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The worker thread exists only in debuggable builds.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            if (workerThread == null || !workerThread!!.isAlive) {
                workerThread = Thread(DispatchRunnable15(this, 21))
                workerThread!!.start()
            }
        }
        if (!started) {
            started = true
        }

        if (intent != null) {
            // Intents marked event_from_blt skip the debounce below.
            val overridePttStateFlag = intent.getBooleanExtra("event_from_blt", false)
            if (Intent.ACTION_MEDIA_BUTTON == intent.action && !overridePttStateFlag) {
                // A media-button intent within 200 ms of the previous one is dropped. For example,
                // presses at 1000 ms and 1150 ms keep only the first, while a press at 1250 ms is
                // accepted.
                if (SystemClock.elapsedRealtime() - lastMediaButtonTime < 200 && intent.action == lastMediaAction) {
                    return 1
                } else {
                    lastMediaButtonTime = SystemClock.elapsedRealtime()
                    lastMediaAction = intent.action ?: ""
                }
            }
            // inCall is refreshed before any branch, so each command sees the current call state.
            inCall = PttUtils.isCallScreenActive()
            when (intent.action) {
                Intent.ACTION_MEDIA_BUTTON -> {
                    val extra = intent.getBooleanExtra("onButtonUp", false)
                    val extra2 = intent.getBooleanExtra("onLongTap", false)
                    // Drops a long tap that arrives during recording and a button release that
                    // arrives while idle.
                    if ((recording && extra2) || (!recording && extra)) {
                        return 1
                    }
                    if (this.inCall) return 1
                    if (!this.canStartRecording(intent)) return 1
                    Log.e("PTT", "HeadSet Media Button Event 3")
                    // The media button toggles. While recording it stops and sends, because
                    // stopRecording(true) lets onPause upload; while idle it starts only if the
                    // SCO check passes.
                    if (recording) {
                        stopRecording(true)
                        cancelTimer()
                    } else if (isBluetoothScoReady()) {
                        // The recording flag is set before the recorder starts.
                        recording = true
                        audioManager.startRecording()
                    }
                }
                "org.wowtalkbiz.intent.ptt.start" -> {
                    ThreadPools.defaultExecutor.execute(DispatchRunnable10(this, 15))
                }
                "org.wowtalkbiz.intent.ptt.stop" -> {
                    stopForeground(true)
                    this.stopSelf()
                }
                "org.wowtalkbiz.intent.ptt.resume" -> {
                    return 1
                }
                "org.wowtalkbiz.intent.ptt.hold_on" -> {
                    // Holding for a call ends any recording without sending and marks the service
                    // as in a call. The notification is redrawn only while push-to-talk is flagged
                    // and a channel id is stored.
                    if (recording) {
                        cancelTimer()
                        stopRecording(false)
                    }
                    inCall = true
                    if (AppPreferences.isPttFlag()
                        && AppPreferences.getPttChannelId().isNotEmpty()
                    ) showNotification(app.applicationContext, false, intent, true)
                }
                "org.wowtalkbiz.intent.ptt.float_window" -> {
                    val removeWindow = intent.getBooleanExtra("remove", false)
                    // The remove extra decides whether the toggle action removes the window; it
                    // defaults to false.
                    resolveTarget(PushToTalkToggleAction(removeWindow, this))
                }
                "org.wowtalkbiz.intent.ptt.incoming" -> {
                    // The intent's push_json payload is handled by showNotification, which starts
                    // the download and records the sender.
                    showNotification(app.applicationContext, false, intent)
                }
                "start_recording" -> {
                    if (!this.canStartRecording(intent)) return 1
                    // Here the recording field is not set directly; onClose sets it through
                    // setRecordingState(true).
                    if (isBluetoothScoReady()) audioManager.startRecording()
                }
                "stop_recording" -> {
                    cancelTimer()
                    // Stops and sends: passing true lets onPause upload the clip.
                    stopRecording(true)
                }
                "stop_recording_without_sending" -> {
                    val bltFailure = intent.getBooleanExtra("blt_failure", false)
                    val fromBlt = intent.getBooleanExtra("event_from_blt", false)
                    // A Bluetooth failure report is ignored unless the intent came from the
                    // Bluetooth path.
                    if (bltFailure && !fromBlt) return 1
                    cancelTimer()
                    stopRecording(false)
                    showNotification(app.applicationContext, false, intent)
                }
                "stop_play_over_call" -> {
                    // A recording in progress is discarded without sending before the notification
                    // is redrawn.
                    if (recording) {
                        cancelTimer()
                        stopRecording(false)
                    }
                    showNotification(app.applicationContext, false, intent)
                }
                "join_session" -> {
                    // The joining state is published and shown before the join runs on the
                    // background executor.
                    PttStateHolder.joiningState.value = true
                    refreshNotification()
                    val isGroup = intent.getBooleanExtra("is_group", false)
                    // Groups are joined by target_uid and one-to-one channels by channel_id.
                    // toString() turns a missing extra into the text "null".
                    val targetId = if (isGroup)
                        intent.getStringExtra("target_uid").toString()
                    else
                        intent.getStringExtra("channel_id").toString()
                    val createdBy = AppPreferences.getUid()
                    ThreadPools.defaultExecutor.execute(
                        JoinPttChannelTask(targetId, createdBy, isGroup, this)
                    )
                }
                "leave_session" -> {
                    val isGroup = intent.getBooleanExtra("is_group", false)
                    val uid = AppPreferences.getUid()
                    AppPreferences.getInstance()
                    val channelId = AppPreferences.getPttChannelId()!!
                    // With no stored channel while the service is running, the channel is left
                    // locally with an empty id and isGroup set to false. Otherwise the leave runs
                    // on the background executor.
                    if (channelId.isEmpty() && PttUtils.isServiceRunning(this)) {
                        leaveChannel(channelId, false)
                    } else {
                        ThreadPools.defaultExecutor.execute(
                            ActionRunnable(channelId, uid, isGroup, this, 2)
                        )
                    }
                }
            }
            if (inCall) {
                // During a call, every active player is stopped, released and removed, so incoming
                // clips do not play over the call.
                if (audioManager.listeners.isNotEmpty()) {
                    val iterator = audioManager.listeners.iterator()
                    while (iterator.hasNext()) {
                        val player = iterator.next()
                        player.stop()
                        player.release()
                    }
                    audioManager.listeners.clear()
                }
            }
        }
        // Every path, including the early exits, returns the same value 1.
        return 1
    }

    /**
     * Updates or removes the status bar notification.
     * 1. Handles an incoming push payload (downloads the audio, remembers the sender).
     * 2. Constructs PendingIntents for Leave and Record actions.
     * 3. Configures expanded and collapsed RemoteViews with appropriate states.
     * 4. Uses the buddy's nickname as the notification subText.
     * 5. Builds the notification, assigns it to a notification channel (Oreo+), and starts the foreground service.
     * When [isStop] is set, cancels the notifications and stops the service instead.
     */
    fun showNotification(context: Context, isStop: Boolean,
                         intent: Intent = Intent(), isAddCallNotice: Boolean = false) {

        pttNotificationPanelManager.run {
            // The panel manager's lock serializes rebuilds, because the builder, views and
            // notification fields belong to that shared manager.
            synchronized(lock) {
                val applicationContext = context.applicationContext
                notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
                if (!isStop) {
                    val pushJsonStr = intent.getStringExtra("push_json")
                    // A push payload triggers a download when it has both channel_id and path_id.
                    // The sender is recorded only when notice_type is "0".
                    if (!pushJsonStr.isNullOrEmpty()) {
                        val jsonObj = JsonParser.parseString(pushJsonStr).asJsonObject
                        val pathId = JsonUtils.getJsonString(jsonObj, "path_id", null)
                        val channelId = JsonUtils.getJsonString(jsonObj, "channel_id", null)
                        if (channelId != null && pathId != null) {
                            service.downloadAndPlay(channelId, pathId)
                        }
                        if (JsonUtils.getJsonString(jsonObj, "notice_type", null) == "0") {
                            val fromUid = JsonUtils.getJsonString(jsonObj, "from_uid", null)
                            if (fromUid != null) {
                                service.senderUid = fromUid
                            }
                            val senderName = intent.getStringExtra("display_name") ?: ""
                            // The sender name is reset to empty when the display_name extra is
                            // missing.
                            service.senderName = senderName
                        }
                    }
                    val stopIntent = Intent(context, PushToTalkReceiver::class.java)
                    stopIntent.action = "leave_session"
                    stopIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // The request codes 0 and 1 keep the leave and record PendingIntents separate.
                    val stopPendingIntent = PendingIntent.getBroadcast(
                        applicationContext,
                        0,
                        stopIntent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            PendingIntent.FLAG_MUTABLE
                        else
                            PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    val recordStateIntent = Intent(context, PushToTalkReceiver::class.java)
                    val remoteViews = RemoteViews(context.packageName, R.layout.ptt_notification_expanded_view)
                    expandedView = remoteViews
                    remoteViews.setImageViewResource(R.id.image, R.drawable.icon_logo_white)
                    // The record button has three states: green with a stop action while
                    // recording; gray with no action during a call, without mic permission or
                    // offline; otherwise blue with a start action.
                    if (service.recording) {
                        recordStateIntent.action = "stop_recording"
                        remoteViews.setInt(R.id.record, "setBackgroundResource", R.drawable.shape_oval_btn_green)
                        remoteViews.setViewVisibility(R.id.mic_permission, View.GONE)
                    } else if (PttUtils.isCallScreenActive() ||
                        !PttUtils.hasMicPermission(context) ||
                        !NetworkUtils.isNetworkConnected(context)) {
                        remoteViews.setInt(R.id.record, "setBackgroundResource", R.drawable.shape_oval_btn_gray)
                    } else {
                        recordStateIntent.action = "start_recording"
                        remoteViews.setInt(R.id.record, "setBackgroundResource", R.drawable.shape_oval_btn_blue)
                    }
                    // This call decides the mic-permission hint in all three states: GONE hides it
                    // and VISIBLE shows it.
                    remoteViews.setViewVisibility(
                        R.id.mic_permission,
                        if (PttUtils.hasMicPermission(context)) View.GONE else View.VISIBLE
                    )
                    val recordPendingIntent = PendingIntent.getBroadcast(
                        applicationContext,
                        1,
                        recordStateIntent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            PendingIntent.FLAG_MUTABLE
                        else
                            PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    expandedView?.setOnClickPendingIntent(R.id.record, recordPendingIntent)
                    expandedView?.setOnClickPendingIntent(R.id.leave, stopPendingIntent)
                    val collapsedViews = RemoteViews(context.packageName, R.layout.ptt_notification_collapsed_view)
                    // Tapping the collapsed view opens StartActivity.
                    collapsedViews.setOnClickPendingIntent(
                        R.id.main,
                        PendingIntent.getActivity(
                            context,
                            0,
                            Intent(context, StartActivity::class.java),
                            BitmapHelper.pendingIntentFlags()
                        )
                    )
                    // While the recorder has active listeners, the collapsed view switches to its
                    // layout with a "playing" subtitle.
                    if (audioManager.listeners.isNotEmpty()) {
                        collapsedViews.setViewVisibility(R.id.view_with_sub_title, View.VISIBLE)
                        collapsedViews.setViewVisibility(R.id.view_without_sub_title, View.GONE)
                        collapsedViews.setTextViewText(R.id.sub_title, context.getString(R.string.ptt_playing_message))
                    } else {
                        collapsedViews.setViewVisibility(R.id.view_with_sub_title, View.GONE)
                        collapsedViews.setViewVisibility(R.id.view_without_sub_title, View.VISIBLE)
                    }

                    this.collapsedView = collapsedViews
                    // When the target is found locally, resolveTarget sets currentBuddy before
                    // returning, and the subtitle below reads that value.
                    service.resolveTarget { ActionHandler(this, 7).invoke(it) }

                    val title = context.getString(R.string.ptt_notification_service_running)
                    // Falls back to the "service running" text when no buddy is set or its
                    // nickname is empty.
                    val subtitle = service.currentBuddy?.nickname?.takeIf { it.isNotEmpty() }
                        ?: context.getString(R.string.ptt_notification_service_running)

                    notificationBuilder?.run {
                        setSmallIcon(R.drawable.ic_stat)
                        setAutoCancel(false)
                        setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        setContentTitle(title)
                        setCustomBigContentView(expandedView)
                        setCustomContentView(collapsedView)
                        setSubText(subtitle)
                        setOngoing(true)
                        // This second setAutoCancel call overrides the false set above, so
                        // isAddCallNotice decides auto-cancel.
                        setAutoCancel(isAddCallNotice)
                        setOnlyAlertOnce(true)
                        setPriority(if (isAddCallNotice) 1 else 4)
                    }
                    // Notification channels exist only from Android 8 (O), so the channel is
                    // created and assigned only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val notificationChannel = NotificationHelper2.createChannel(
                            if (isAddCallNotice) 1 else 4,
                            channelId,
                            context.getString(R.string.ptt_notification_title)
                        )
                        NotificationHelper2.disableBadge(notificationChannel)
                        notificationManager.createNotificationChannel(notificationChannel)
                        notificationBuilder?.setChannelId(channelId)
                    }
                    val activeNotifications = notificationManager.activeNotifications
                    val length = activeNotifications.size
                    var i3 = 0
                    // If this notification id is already showing and overlays may be drawn,
                    // auto-cancel is forced on.
                    while (i3 < length) {
                        if (activeNotifications[i3].id != notificationId) {
                            i3++
                            continue
                        }
                        if (Settings.canDrawOverlays(this.context)) {
                            notificationBuilder?.setAutoCancel(true)
                        }
                        break
                    }
                    notification = notificationBuilder?.build()?.apply {
                        // NO_CLEAR and ONGOING_EVENT are added to the built notification, so it
                        // cannot be swiped away.
                        flags = flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT
                    }
                    notificationManager.notify(notificationId, notification)
                    val srv = service
                    val notifId = notificationId
                    val notif2 = notification!!

                    // Below Android 14 (UPSIDE_DOWN_CAKE), startForeground is called without these
                    // checks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // Only promoted to the foreground when the microphone permissions are granted.
                        val micPerms = PermissionHelper.mergePermissions(
                            arrayOf(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
                        )
                        if (ContextCompat.checkSelfPermission(srv, micPerms[0]) == PackageManager.PERMISSION_GRANTED &&
                            PttUtils.hasMicPermission(srv)) {
                            ForegroundServiceCompat.startPttForeground(srv, notifId, notif2)
                        }
                    } else {
                        srv.startForeground(notifId, notif2)
                    }

                    // Every successful rebuild also refreshes the floating window; during a call
                    // screen the window is then hidden.
                    service.refreshPlaybackState()
                    if (PttUtils.isCallScreenActive()) {
                        service.floatingWindow?.hideFloatingWindow()
                        return
                    }
                    return
                }
                // The isStop path cancels both the temporary and the main notification, leaves the
                // foreground and stops the service.
                cancelNotification(tempNotificationId, "org.wowtalkbiz.intent.ptt")
                cancelNotification(notificationId, null)
                val srv = service
                srv.stopForeground(true)
                srv.stopSelf()
            }
        }
    }

    /**
     * Stops actions and maintain state.
     * 1. Checks if recording is active; if not, ignores.
     * 2. Fetches audio listener and recorder instances.
     * 3. Calls native stop and reset on MediaRecorder.
     * 4. Handles stop failure (discards the audio file).
     * 5. Posts the onPause state update and checks the recorded duration.
     */
    fun stopRecording(isCancelled: Boolean) {
        // Does nothing unless recording is true.
        if (!recording) {
            return
        }

        // Stored before stopping, because onPause, which runs in the finally block, reads it.
        recordingCancelled = isCancelled
        audioManager.apply {
            // The listener is captured before the recorder reference is cleared.
            val l = listener
            val rec = recorder
            if (rec != null) {
                try {
                    try {
                        rec.stop()
                        rec.reset()
                        playStartStopTone(false)
                        Log.d("PTT", "stopRecording")
                    } catch (e: Exception) {
                        // If stop or reset throws, the partial file is deleted and onError runs,
                        // which clears the send flag.
                        Log.d("PTT", "stop failed: " + e.message, e)
                        outputFile?.delete()
                        outputFile = null
                        l?.onError()
                    }
                } finally {
                    // The finally block clears the recorder and calls onPause on both success and
                    // failure, so the listener always sees the stop.
                    recorder = null
                    l?.onPause()
                }
                // Uses the same 0.5 s limit as onPause. For example, a 300 ms clip gives 0.3 s,
                // which reports MESSAGE_TOO_SHORT and deletes the file.
                val duration = CreateTimelineActivity.getAudioDuration(outputFile?.absolutePath ?: "") / 1000.0
                if (duration < 0.5) {
                    l?.onUpdate(PttAudioError.MESSAGE_TOO_SHORT)
                    outputFile?.delete()
                    outputFile = null
                }
            } else {
                return
            }
        }
    }

    /**
     * Cancels currently active timer.
     */
    fun cancelTimer() {
        // Safe to call with no timer. The timer is cancelled and then forgotten, so the next
        // recording creates a fresh one.
        timer?.also {
            it.cancel()
            timer = null
        }
    }

    /**
     * The flag doubles as isStop for showNotification: true cancels the notification and stops the
     * service, false rebuilds it.
     */
    fun setTalking(flag: Boolean) {
        PttStateHolder.talkingState.value = flag
        showNotification(app.applicationContext, flag, isAddCallNotice = true)
    }

    fun refreshNotification() {
        showNotification(app.applicationContext, false, isAddCallNotice = true)
    }

    /** Focus came back: the notification and the floating window are drawn again for the current state. */
    fun onFocusGained() {
        refreshNotification()
    }

    /**
     * Updates the field and the published state together, then redraws the notification.
     */
    fun setRecordingState(flag: Boolean) {
        recording = flag
        PttStateHolder.recordingState.value = flag
        refreshNotification()
    }

    fun setHoldState(flag: Boolean) {
        PttStateHolder.holdState.value = flag
        refreshNotification()
    }

    /**
     * Returning null means clients cannot bind; the service is driven only by start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Contains utility methods and enums for PTT operations.
     */
    object PttUtils {
        /**
         * Sorts the two ids, nulls first, and joins them with "_", so both sides get the same key.
         * For example, ("u9", "u2") gives "u2_u9", and a null first id gives "null_u2".
         */
        fun buildChannelKey(channel1: String?, channel2: String): String {
            val channels = arrayListOf(channel1, channel2)
            val sortedChannels = channels.sortedWith(nullsFirst(naturalOrder()))
            return "${sortedChannels[0]}_${sortedChannels[1]}"
        }

        /** Checks if the user is currently engaged in an audio or video call. */
        fun isCallScreenActive(): Boolean {
            // If either application flag is set, the result is true. Otherwise the result is true
            // only when the current activity is one of the three call screens.
            val overlayPermissionActive = WeldaBexApplication.instance.chatTargetActive
            val isLaunchedFlag = WeldaBexApplication.instance.launchedFlag
            if (!overlayPermissionActive && !isLaunchedFlag) {
                val activity = WeldaBexApplication.currentActivity
                if (activity != null && (activity is PersonalCallActivity
                                || activity is GroupCallActivity || activity is GroupVCallActivity)) {
                    return true
                }
            } else {
                return true
            }
            return false
        }

        fun hasMicPermission(context: Context): Boolean {
            // Only the first entry returned by mergePermissions is checked.
            val micPerms = PermissionHelper.mergePermissions(arrayOf(Manifest.permission.RECORD_AUDIO))
            return ContextCompat.checkSelfPermission(context, micPerms[0]) == PackageManager.PERMISSION_GRANTED
        }

        fun isServiceRunning(context: Context): Boolean {
            // Since Android 8, getRunningServices lists only the caller's own services, which is
            // enough to find this service.
            for (serviceMap in (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .getRunningServices(Int.MAX_VALUE)) {
                if (PushToTalkService::class.java.name == serviceMap.service.className) {
                    return true
                }
            }
            return false
        }

        /**
         * Values are posted on EventBus through postStatus, for screens that subscribe to them.
         */
        enum class PttErrorType {
            ERROR_UPLOAD_FAILED,
            ERROR_DOWNLOAD_FAILED,
            ERROR_NO_NETWORK,
            ERROR_NO_PERMISSION,
            ERROR_LEAVE_FAILED,
            MEDIA_SYSTEM_ERROR,
            MSG_TOO_SHORT,
            MSG_TOO_SHORT_TO_PLAY,
            NONE
        }
    }

    companion object {
        const val DEFAULT_INT = 0

        /**
         * Performs the same running-service lookup as PttUtils.isServiceRunning.
         */
        fun canResume(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            return manager.getRunningServices(Integer.MAX_VALUE).any { PushToTalkService::class.java.name == it.service.className }
        }

        /**
         * Updates the floating window content with the current active target (Group or User)
         * and recording/playback states.
         */
        fun updateFloatingWindowContent(pushToTalkService: PushToTalkService) {
            // Group channels label the window with the group name. One-to-one channels show the
            // buddy's display name and label the window with the nickname.
            if (pushToTalkService.inGroupChat) {
                val group = pushToTalkService.currentGroup
                if (group != null) {
                    pushToTalkService.floatingWindow?.postUpdate(
                        group.groupID, pushToTalkService.inGroupChat, group
                    )
                }
                // toString() turns a null group or group name into the text "null".
                pushToTalkService.floatingWindow?.setChannelName(
                    pushToTalkService.currentGroup?.groupName.toString()
                )
            } else {
                val buddy = pushToTalkService.currentBuddy
                if (buddy != null) {
                    pushToTalkService.floatingWindow?.postUpdate(
                        buddy.displayName, pushToTalkService.inGroupChat,
                        isCreatorNameVisible = buddy.isVisibleTo(pushToTalkService, false)
                    )
                }
                pushToTalkService.currentBuddy?.let {
                    pushToTalkService.floatingWindow?.setChannelName(it.nickname.toString())
                }
            }

            // Recording takes precedence over a call, and a call takes precedence over idle or
            // playing.
            if (pushToTalkService.recording) {
                pushToTalkService.floatingWindow?.updateTalkState(true, false)
                pushToTalkService.floatingWindow?.setCreatorName(
                    pushToTalkService.getString(R.string.ptt_message_recording)
                )
                pushToTalkService.floatingWindow?.setSpeakerNameVisible(true)
            } else if (pushToTalkService.inCall) {
                pushToTalkService.floatingWindow?.updateTalkState(false, true)
                pushToTalkService.floatingWindow?.setSpeakerNameVisible(false)
            } else {
                pushToTalkService.floatingWindow?.updateTalkState(false, false)
                if (pushToTalkService.audioManager.listeners.isNotEmpty()) {
                    pushToTalkService.floatingWindow?.setSpeakerNameVisible(true)
                    pushToTalkService.floatingWindow?.setCreatorName(
                        pushToTalkService.getString(R.string.ptt_playing_message)
                    )
                    // With a known sender name, the speaker is looked up by senderUid and shown
                    // only if visible; otherwise a hidden-sender text is used. Without a sender
                    // name, the group name is shown.
                    if (pushToTalkService.senderName.isNotEmpty()) {
                        val buddy = pushToTalkService.api!!.getBuddy(pushToTalkService.senderUid)
                        val name = if (buddy != null && buddy.isVisibleTo(pushToTalkService, false))
                            buddy.nickname
                        else
                            pushToTalkService.getString(R.string.message_sender_invisible)
                        pushToTalkService.floatingWindow?.setChannelName(name.toString())
                    } else {
                        pushToTalkService.floatingWindow?.setChannelName(
                            pushToTalkService.currentGroup?.groupName.toString()
                        )
                    }
                } else {
                    // When nothing is playing, the creator line is cleared.
                    pushToTalkService.floatingWindow?.setCreatorName("")
                }
            }
        }

        fun postStatus(error: PttUtils.PttErrorType) {
            // Posts the error value itself on the default EventBus.
            EventBus.getDefault().post(error)
        }
    }
}

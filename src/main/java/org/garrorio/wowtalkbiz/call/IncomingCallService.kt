/*
 * Runs an incoming call as a foreground service: onStartCommand reads the call extras, posts a
 * full-screen call notification that opens the matching call activity, starts ringing and
 * vibration, and schedules a 60-second InitOverTask plus a two-second status poll. The call ends
 * when the poll sees a finishing status and calls finishCall, or when a matching local broadcast
 * arrives and the receiver stops the service. onDestroy then releases the ringing, both timers,
 * the application's chat-target flags and the push-to-talk pause. The shared lock guards the two
 * timer fields, which are touched from both the main thread and the poll's Timer thread.
 */
package org.garrorio.wowtalkbiz.call

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask
import org.weldabex.api.AppPreferences
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.model.IContact
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService
import unnamed.AppContext
import unnamed.InitOverTask
import unnamed.Logger2
import unnamed.NotificationHelper
import unnamed.RingTimerTask
import unnamed.RingtoneRunnable
import unnamed.endGroupCall

class IncomingCallService : Service() {
    /**
     * Created on the first start command and reused by later ones; stopRinging releases it and
     * sets it back to null.
     */
    private var ringtonePlayer: MediaPlayer? = null
    private var vibrateTimer: Timer? = null
    private lateinit var webInterface: WebServerIF
    private var channelId: String? = null
    /**
     * Zero means no message id was delivered; finishCall and the chat-target update below only act
     * when it is above zero.
     */
    var messageId: Long = 0
    var callerUid: String? = null
    /**
     * Decides which activity opens, whether the status poll sends the target id, and which
     * end-call request finishCall makes.
     */
    private var isGroupCall: Boolean = false
    var targetId: String? = null
    /**
     * Both timers are read and replaced only inside synchronized(lock), because the poll task
     * cancels its own timer from the Timer thread.
     */
    private var initOverTimer: Timer? = null
    private var callStatusTimer: Timer? = null
    private var app: WeldaBexApplication? = null
    val coroutineScope = CoroutineScope(Dispatchers.IO)
    val lock = Object()

    override fun onCreate() {
        super.onCreate()
        Logger2.i(TAG, "#onCreate, incoming-call service $this")
        app = application as WeldaBexApplication
        webInterface = WebServerIF.getInstance(this)
        val filter = IntentFilter()
        filter.addAction(ACTION_AGORA_INCOMING_OTHER_CLIENT_ACCEPTED_CALL_ON)
        // Registered here and unregistered in onDestroy, so the accept broadcast is only heard
        // while the service is alive.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(callReceiver, filter)
    }

    @SuppressLint("MissingPermission", "UnspecifiedImmutableFlag")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.i(TAG, "#onStartCommand, incoming-call service $this")
        // A start command without extras carries no call data, so nothing is set up and the
        // compatibility sticky result is returned.
        if (intent?.extras == null) {
            return START_STICKY_COMPATIBILITY
        }
        intent!!.extras!!.let {
            val incomingIntent = Intent()
            val isVideo = it.getBoolean(EXTRA_IS_VIDEO_CALL)
            isGroupCall = it.getBoolean(EXTRA_IS_GROUP_CALL)
            channelId = it.getString(EXTRA_CHANNEL_ID)
            messageId = it.getLong(EXTRA_MESSAGE_ID)
            callerUid = it.getString(EXTRA_CALLER_UID)
            // The target is required; a missing parcelable throws here, before any notification is
            // posted.
            val targetBuddy = it.getParcelable<IContact>(EXTRA_TARGET)!!
            targetId = targetBuddy.id

            val callTarget =
                if (isGroupCall) {
                    // For group calls the target must be a GroupChatRoom, and a root department
                    // shows the all-members label instead of its group name.
                    val groupChatRoom = targetBuddy as GroupChatRoom
                    if (groupChatRoom.isRootDept()) getString(R.string.root_dept_name_all_members) else groupChatRoom.groupName
                } else {
                    targetBuddy.name
                }.let {
                    var target = it
                    // A null or empty name falls back to the default single or group chat title
                    // before the length is adjusted.
                    if (TextUtils.isEmpty(target)) {
                        val defaultTarget =
                            if (isGroupCall) {
                                R.string.group_chat_title_default
                            } else {
                                R.string.single_chat_title_default
                            }
                        target = getString(defaultTarget)
                    }
                    NotificationHelper.fixTargetLength(target)
                }
            if (isGroupCall) {
                if (isVideo) {
                    incomingIntent.setClass(this, GroupVCallActivity::class.java)
                } else {
                    incomingIntent.setClass(this, GroupCallActivity::class.java)
                }
            } else {
                incomingIntent.setClass(this, PersonalCallActivity::class.java)
            }
            // All incoming extras are forwarded, so the call activity reads the same keys this
            // service read.
            incomingIntent.putExtras(it)

            val sdkVersion = Build.VERSION.SDK_INT
            // Request code 0 with FLAG_UPDATE_CURRENT means a later start command replaces the
            // extras held by the pending intent from an earlier one.
            val contentIntent =
                PendingIntent.getActivity(
                    this, 0,
                    incomingIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            val builder = NotificationCompat.Builder(this, "$packageName.incoming-call")
            builder.setContentTitle(callTarget)
                .setContentText(
                    getString(
                        if (isVideo) {
                            R.string.call_invite_video
                        } else {
                            R.string.call_invite_audio
                        }
                    )
                )
                .setShowWhen(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setFullScreenIntent(contentIntent, true)
                .setOngoing(true)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setDefaults(-0x1)
            val icon = if (isVideo) R.drawable.icon_16_video_call else R.drawable.icon_16_freecall
            builder.setSmallIcon(icon)

            // On Android 14 and later startForeground needs a foreground service type; this passes
            // media playback.
            if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val notification = builder.build()
                startForeground(
                    FOREGROUND_NOTIFICATION_ID,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            } else {
                startForeground(FOREGROUND_NOTIFICATION_ID, builder.build())
            }

            val prefs = AppPreferences.getInstance(this)
            // The telephone notice setting defaults to true, so ringing and vibration run unless
            // it was switched off.
            if (AppPreferences.prefs.getBoolean("sys_notice_telephone", true)) {
                // The ringtone plays only when RingtoneRunnable reports the phone idle; vibration
                // below is checked separately.
                if (RingtoneRunnable.isPhoneIdle(this)) {
                    try {
                        // A player left from an earlier start command is reused rather than
                        // prepared again.
                        if (ringtonePlayer == null) {
                            ringtonePlayer = MediaPlayer()
                            val callRingtone =
                                AppPreferences.prefs.getString("sys_notice_define_call_ringtone", null)
                            // An empty custom ringtone uses the system default; if that is also
                            // missing, the player is released and nothing rings.
                            val ringtoneUri = if (TextUtils.isEmpty(callRingtone)) {
                                RingtoneManager.getActualDefaultRingtoneUri(
                                    this,
                                    RingtoneManager.TYPE_RINGTONE
                                )
                            } else {
                                Uri.parse(callRingtone)
                            }
                            if (ringtoneUri != null) {
                                // The stream type is set before setDataSource and prepare so the
                                // ringtone follows the ring volume.
                                ringtonePlayer!!.setAudioStreamType(AudioManager.STREAM_RING)
                                ringtonePlayer!!.setDataSource(this, ringtoneUri)
                                ringtonePlayer!!.prepare()
                                ringtonePlayer!!.isLooping = true
                            } else {
                                ringtonePlayer!!.release()
                                ringtonePlayer = null
                            }
                        }
                        ringtonePlayer?.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (RingtoneRunnable.isVibrateOn(this)) {
                    if (vibrateTimer == null) {
                        vibrateTimer = Timer()
                        // First vibration pulse after 500 ms, then every 2000 ms, until
                        // stopRinging cancels the timer.
                        vibrateTimer!!.schedule(RingTimerTask(this), 500, 2000)
                    }
                }
            }
            synchronized(lock) {
                // The null check keeps a repeated start command from restarting the one-shot
                // 60-second InitOverTask.
                if (initOverTimer == null) {
                    initOverTimer = Timer()
                    initOverTimer!!.schedule(InitOverTask(this), 60000)
                }
            }
            startCallStatusTimer()
            Logger2.d(TAG, "set incoming-call state, channel_id $channelId, message_id $messageId")
            // These application fields are cleared again by finishCall, the accept receiver and
            // onDestroy.
            app!!.launchedFlag = true
            (if (channelId != null) channelId else null)?.let {
                app!!.chatTargetId = it
            }
            (if (messageId > 0) messageId else null)?.let {
                app!!.chatMessageId = it
            }
            // Tells a running push-to-talk service to stop playback during the call; onDestroy
            // sends the resume action.
            sendPttBroadcast(ACTION_STOP_PLAY_OVER_CALL)
        }
        // Returns the default Service result, unlike the early return above.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.d(TAG, "#onDestroy...")
        // stopSelf from finishCall or the receiver leads here, so ringing, both timers and the
        // receiver are released in this one place.
        app!!.launchedFlag = false
        app!!.resetChatTarget()
        sendPttBroadcast(ACTION_RESUME_PTT)
        stopRinging()
        cancelInitOverTimer()
        cancelCallStatusTimer()
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(
            INCOMING_CALL_NOTIFICATION_ID
        )
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        Logger2.d(TAG, "#onTaskRemoved...")
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Only the notification is cancelled here; ringing and timers are left to the other end
        // paths.
        manager.cancel(INCOMING_CALL_NOTIFICATION_ID)
    }

    override fun onBind(intent: Intent): IBinder? {
        // The service is used only through start commands; binding returns no interface.
        return null
    }

    // Stops ringing, ends the call on the server and closes this service
    fun finishCall() {
        Logger2.d(TAG, "#finishCall, endGroupCall $isGroupCall")
        stopRinging()
        // Without a message id there is no server call to end, so only the local cleanup runs.
        if (messageId > 0) {
            if (isGroupCall) {
                // GlobalScope lets the request keep running after stopSelf below destroys the
                // service.
                GlobalScope.launch { endGroupCall() }
            } else {
                GlobalScope.launch { webInterface.endSinglePersonCall(messageId, false, false, callerUid, 0) }
            }
        } else {
            Logger2.w(
                TAG,
                "#finishCall, no need to invoke end_call(api), message_id $messageId"
            )
        }
        app!!.launchedFlag = false
        app!!.resetChatTarget()
        NotificationHelper.cancel(
            this,
            INCOMING_CALL_NOTIFICATION_ID
        )
        // onDestroy then cancels both timers and unregisters the receiver.
        stopSelf()
    }

    private fun stopRinging() {
        try {
            // Fields are nulled after release, so a second call, as finishCall followed by
            // onDestroy makes, finds nothing to stop.
            ringtonePlayer?.stop()
            ringtonePlayer?.release()
            ringtonePlayer = null
            vibrateTimer?.cancel()
            vibrateTimer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingPermission")
    private fun sendPttBroadcast(action: String) {
        val activityManager =
            getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Broadcasts only when PushToTalkService is among the running services; otherwise there is
        // no playback to pause or resume.
        for (info in activityManager.getRunningServices(Int.MAX_VALUE)) {
            if (PushToTalkService::class.java.name == info.service.className) {
                val intent = Intent(applicationContext, PushToTalkReceiver::class.java)
                intent.action = action
                // Sent once as an explicit intent to PushToTalkReceiver through
                // AppContext.context.
                AppContext.context.sendBroadcast(intent)
                break
            }
        }
    }


    /**
     * Stops this service when a local broadcast reports the same call accepted on another client.
     */
    private val callReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Logger2.d(TAG, "#onReceive, action $action")
            if (ACTION_AGORA_INCOMING_OTHER_CLIENT_ACCEPTED_CALL_ON == action) {
                val messageKey = intent.getLongExtra(EXTRA_MESSAGE_ID, 0L)
                val ccId = intent.getStringExtra(EXTRA_CHANNEL_ID)
                // This is the broadcast's group flag, which shadows the service field of the same
                // name.
                val isGroupCall = intent.getBooleanExtra(EXTRA_IS_GROUP_CALL, false)
                Logger2.i(
                    TAG, "call on, channelId $ccId, messageKey $messageKey,"
                            + " is_group $isGroupCall"
                )
                // Group calls match on channel alone; single calls also need the message id. For
                // example channel A with message 5 matches a single call on A only when messageId
                // is 5.
                if (ccId == channelId && (isGroupCall || messageId == messageKey)) {
                    Toast.makeText(
                        app, R.string.call_status_other_accept, Toast.LENGTH_SHORT
                    ).show()
                    app!!.launchedFlag = false
                    app!!.resetChatTarget()
                    sendPttBroadcast(ACTION_RESUME_PTT)
                    // Ringing and timers stop in the onDestroy that follows, not here.
                    stopSelf()
                }
            }
        }
    }

    private fun cancelInitOverTimer() {
        synchronized(lock) {
            initOverTimer?.cancel()
            initOverTimer = null
            Logger2.d(TAG, "#cancelInitOverTimer")
        }
    }

    private fun cancelCallStatusTimer() {
        synchronized(lock) {
            callStatusTimer?.cancel()
            callStatusTimer = null
            Logger2.d(TAG, "#cancelGetCallStatusTimer")
        }
    }

    // Polls the call status every 2 seconds and finishes once the call is over
    private fun startCallStatusTimer() {
        synchronized(lock) {
            if (callStatusTimer == null) {
                callStatusTimer = Timer()
                callStatusTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // Runs on the Timer thread, so the blocking network call never holds the
                        // main thread; group calls send the target id, single calls send null.
                        val response = webInterface.getCallStatus(
                            messageId, if (isGroupCall) targetId else null
                        )
                        Logger2.d(
                            TAG, "#startGetCallStatusTimer, errno " + response.first
                                    + ", call_status " + response.second
                        )
                        // Only errno 0 has its status parsed; any other result leaves polling
                        // running.
                        if (response.first != null && response.first == 0) {
                            val callStatus = CallStatus.valueOf(response.second)
                            if (callStatus.isToFinishMyCalling) {
                                // Cancelling inside its own task stops further runs, and
                                // finishCall is posted so it runs on the main thread.
                                cancelCallStatusTimer()
                                Handler(Looper.getMainLooper()).post { finishCall() }
                            }
                        }
                    }
                }, 2000, 2000)
            }
        }
    }

    companion object {
        private const val TAG = "IncomingCallService"
        private const val ACTION_AGORA_INCOMING_OTHER_CLIENT_ACCEPTED_CALL_ON =
            "org.garrorio.wowtalkbiz.agora_incoming_other_client_call_on"
        private const val ACTION_RESUME_PTT = "org.wowtalkbiz.intent.ptt.resume"
        private const val ACTION_STOP_PLAY_OVER_CALL = "stop_play_over_call"
        private const val EXTRA_IS_VIDEO_CALL = "is_video_call"
        private const val EXTRA_IS_GROUP_CALL = "is_group"
        private const val EXTRA_CHANNEL_ID = "channel_id"
        private const val EXTRA_MESSAGE_ID = "message_id"
        private const val EXTRA_CALLER_UID = "caller_uid"
        private const val EXTRA_TARGET = "target_buddy_group"
        /**
         * Two separate ids: one for the startForeground notification, the other cancelled in
         * onDestroy, onTaskRemoved and finishCall.
         */
        private const val FOREGROUND_NOTIFICATION_ID = 1239
        private const val INCOMING_CALL_NOTIFICATION_ID = 1242
    }
}

/*
 * Runs the screen for a one-to-one voice or video call and hands the call work to
 * AgoraCallService. onCreate reads the call parameters from the launching intent, wires the
 * buttons and view holders, and fills serviceIntent for the service. Until agoraConnection
 * receives a binder, agoraCallBinder and agoraCallService are null, so every button action goes
 * through safe calls and quietly does nothing. After that, button presses go to the binder, and
 * service events come back through agoraCallListener, which either updates views or closes the
 * screen. An end-call local broadcast closes the screen only when its message id and channel
 * match. CallStarter builds the channel id and launches the screen.
 */
package org.garrorio.wowtalkbiz.call

import unnamed.NetworkUtils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import java.io.File
import java.util.Locale

import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.receiver.NetworkExceptionReceiver

import unnamed.ActivityBoolCallback
import unnamed.ActivityResultCallback
import unnamed.AvatarUpdatedEvent
import unnamed.BitmapProcessor
import unnamed.EnumEntriesFactory
import org.greenrobot.eventbus.EventBus
import unnamed.GlideImageLoader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.Logger2
import unnamed.PermissionHelper
import unnamed.PersonalCallBinding
import unnamed.SortComparator2
import org.greenrobot.eventbus.Subscribe
import unnamed.TaskRunnable2
import unnamed.TaskRunnable3
import unnamed.ToastUtils
import unnamed.ViewTextHelper

/**
 * One instance serves as both the click listener and the checked-change listener for every call
 * button, and it dispatches on the view id. Many service events simply call finish(), so this
 * screen mostly covers ringing, connecting and switching modes.
 */
class PersonalCallActivity : BaseCallActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Looks up the floating avatar views and the session-stats views once. It also records their
     * on-screen rectangles when it is built. If that happens before layout, both rectangles are
     * still all zero.
     */
    class CallStatusViewHolder internal constructor(activity: Activity) {
        val floatingAvatarContainer: FrameLayout
        val leftTopAvatarLayout: LinearLayout
        @JvmField val sessionStats: RelativeLayout
        @JvmField val photoThumbView: ImageView
        val statTimeView: TextView

        /**
         * These hold global screen coordinates. They stay 0,0,0,0 when measured before the views
         * are laid out, and refreshRects checks for exactly that value.
         */
        @JvmField val containerRect = Rect()
        @JvmField val avatarRect: Rect = Rect()

        init {
            floatingAvatarContainer = activity.findViewById(R.id.floating_avatar_container)!!
            leftTopAvatarLayout = activity.findViewById(R.id.left_top_avatar_layout)!!
            sessionStats = activity.findViewById(R.id.wrapper_session_stats)!!
            photoThumbView = floatingAvatarContainer.findViewById(R.id.photo_thumb_iv)!!
            statTimeView = sessionStats.findViewById(R.id.stat_time)!!

            // 최초 1회만 좌표를 가져옴 (렌더링 후에 보정)
            floatingAvatarContainer.getGlobalVisibleRect(containerRect)
            leftTopAvatarLayout.getGlobalVisibleRect(avatarRect)
        }

        /**
         * Re-measures only a rectangle whose four edges are all still zero. A rectangle that
         * already holds coordinates keeps them, even if its view moves later.
         */
        fun refreshRects() {
            // 0일 때만 다시 측정
            if (containerRect.left == 0 && containerRect.top == 0 && containerRect.right == 0 && containerRect.bottom == 0) {
                floatingAvatarContainer.getGlobalVisibleRect(containerRect)
            }
            if (avatarRect.left == 0 && avatarRect.top == 0 && avatarRect.right == 0 && avatarRect.bottom == 0) {
                leftTopAvatarLayout.getGlobalVisibleRect(avatarRect)
            }
        }
    }

    /**
     * Each IntArray is a pair: index 0 is the selected look and index 1 is the unselected look. An
     * array with fewer than two entries throws when this is constructed. The four findViewById
     * results are forced non-null, so a missing id also throws here.
     */
    class CallingViewHolder(
        activity: Activity,
        containerId: Int,
        bgResArray: IntArray,
        labelId: Int,
        textColorArray: IntArray,
        iconId: Int,
        iconResArray: IntArray
    ) {
        val container: LinearLayout = activity.findViewById(containerId)!!
        private val selectedBgResId: Int = bgResArray[0]
        private val unselectedBgResId: Int = bgResArray[1]
        val labelView: TextView = activity.findViewById(labelId)!!
        private val selectedTextColor: Int = textColorArray[0]
        private val unselectedTextColor: Int = textColorArray[1]
        val iconView: ImageView = activity.findViewById(iconId)!!
        private val selectedIconResId: Int = iconResArray[0]
        private val unselectedIconResId: Int = iconResArray[1]

        /**
         * The icon is applied as a background resource, not as the image source. The text colours
         * are already resolved colour ints, not resource ids.
         */
        fun applyStyle(isSelected: Boolean) {
            if (isSelected) {
                container.setBackgroundResource(selectedBgResId)
                labelView.setTextColor(selectedTextColor)
                iconView.setBackgroundResource(selectedIconResId)
            } else {
                container.setBackgroundResource(unselectedBgResId)
                labelView.setTextColor(unselectedTextColor)
                iconView.setBackgroundResource(unselectedIconResId)
            }
        }
    }

    /**
     * Only binding is assigned before the network check in onCreate. The other lateinit fields are
     * assigned only when that check passes, so code reaching them after an offline start would
     * throw.
     */
    lateinit var binding: PersonalCallBinding
    lateinit var videoCallingViewHolder: CallingViewHolder
    lateinit var voiceCallingViewHolder: CallingViewHolder
    lateinit var videoCallingStatusViewHolder: CallStatusViewHolder
    @JvmField
    var mSurfaceView: SurfaceView? = null
    @JvmField
    var isStarted = false
    /**
     * Created together with the activity. It is registered in onCreate and unregistered in
     * onDestroy only if the broadcast manager was initialised.
     */
    private val callReceiver = PersonalCallReceiver()
    private lateinit var localBroadcastManager: LocalBroadcastManager
    private lateinit var dbHelper: ChatDatabase
    private lateinit var permissionUtil: PermissionHelper
    @JvmField
    var isVideoCall: Boolean = false

    /**
     * Message id of the call.
     * Negative (-1) when this device started the call.
     */
    private var messageId: Long = 0
    /**
     * Together with messageId, this must equal the values in an end-call broadcast, or
     * PersonalCallReceiver ignores the broadcast.
     */
    private var channelId: String? = null
    private var targetUid: String? = null
    private var targetName: String? = null
    private var deptName: String? = null
    @JvmField var isMuted: Boolean = false

    /**
     * onStop unbinds only when this is true, and then clears it, so unbindService is not called
     * twice for one binding.
     */
    @JvmField var isServiceBound: Boolean = false
    /**
     * When set, onResume skips the permission request, and the next onServiceConnected hangs up
     * and closes the screen.
     */
    @JvmField var isCallEnded: Boolean = false
    /**
     * Makes answerCall act only once per activity instance. The end-call receiver also reads it to
     * choose between showing the rejected status and finishing at once.
     */
    private var isAnswering: Boolean = false
    /**
     * Holds the SystemClock.elapsedRealtime milliseconds of the last network-quality update that
     * was accepted. It is used to drop updates that arrive less than 2000 ms apart.
     */
    private var lastNetworkUpdateTime: Long = 0

    /**
     * Network quality warnings are shown only while this is set.
     */
    @JvmField
    var isCallReady: Boolean = false
    /**
     * Stops the binder setup in onServiceConnected from running again until onServiceDisconnected
     * or onStop clears this flag.
     */
    private var isServiceConnected: Boolean = false
    @JvmField
    var agoraCallService: AgoraCallService? = null
    @JvmField
    var agoraCallBinder: AgoraCallService.CallBinder? = null
    @JvmField var serviceIntent: Intent? = null

    public override fun getCallView(): RelativeLayout {
        return binding.root
    }

    public override fun onCallTimeout() {
        finish()
    }

    /**
     * Hangs up through the binder before finishing. If the binder is null, the screen just closes.
     */
    public override fun onPhoneCallStarted() {
        agoraCallBinder?.hangup()
        finish()
    }

    /**
     * Only the first call sets the flag and posts TaskRunnable3 with code 19 to the UI thread;
     * later calls return at once. This matters because the answer button, onUserJoined and the
     * chat-target check in onCreate can each call it.
     */
    private fun answerCall() {
        if (isAnswering) return
        isAnswering = true
        runOnUiThread(TaskRunnable3(this, 19))
    }

    /**
     * Handles the two directions differently. Switching to video here only requests the camera
     * permissions with ActivityResultCallback code 2, and it changes no view or flag itself.
     * Switching to voice restyles the two segment buttons, hides the camera controls, tells the
     * binder, and, if the call was video, animates the stats panel back.
     */
    fun switchCallMode(isVideo: Boolean) {
        if (isVideo) {
            permissionUtil.requestPermissions(
                PermissionHelper.cameraPermissions,
                ActivityResultCallback(this, 2),
                true
            )
        } else {
            // onCreate sets this from isVideoCall, so clearing it here keeps it matched to the
            // voice mode.
            isCallActive = false

            // status (voice)
            voiceCallingViewHolder.applyStyle(true)
            videoCallingViewHolder.applyStyle(false)

            binding.actionCameraSwitcherWrapper.visibility = View.GONE
            binding.actionVirtualBackgroundLayout.visibility = View.GONE
            binding.userLocalVoiceBg.visibility = View.VISIBLE
            binding.userLocalVoiceBgMask.visibility = View.VISIBLE

            agoraCallBinder?.changeCallType(/* isVideoCall = */false, null)

            // This is read before isVideoCall is cleared at the end of this branch, so it still
            // reports the mode being left. The animation therefore runs only when leaving video.
            if (isVideoCall) {
                val callStatus = videoCallingStatusViewHolder

                // 좌표가 아직 없으면 다시 측정
                callStatus.refreshRects()

                // 애니메이션 중 클릭 방지
                binding.wrapperActionVideoCalling.isClickable = false
                binding.wrapperActionVoiceCalling.isClickable = false

                // 우선 썸네일 보여주고, 좌상단 아바타 숨김
                callStatus.photoThumbView.visibility = View.VISIBLE
                binding.leftTopAvatarLayout.visibility = View.INVISIBLE

                // translationX / translationY 를 동시에 0 으로 이동
                val animatorSet = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            callStatus.sessionStats,
                            "translationX",
                            0f
                        ),
                        ObjectAnimator.ofFloat(
                            callStatus.sessionStats,
                            "translationY",
                            0f
                        )
                    )
                    duration = 350L
                    addListener(ClickableRestoreListener(this@PersonalCallActivity))
                }
                animatorSet.start()
            }

            isVideoCall = false
        }
    }

    /**
     * Headset plugged in or not.
     *
     * @return true: headset or bluetooth connected, false: not.
     */
    fun isHeadsetConnected(): Boolean {
        // Returns false when the audio service is not available as an AudioManager. Otherwise it
        // returns true as soon as any output device is a wired headset, wired headphones,
        // Bluetooth SCO, Bluetooth A2DP or a USB headset. For example, a phone with only its
        // built-in speaker and earpiece gives false.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false

        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

        for (device in devices) {
            if ((
                        device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                                || device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                                || device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                                || device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                                || device.type == AudioDeviceInfo.TYPE_USB_HEADSET
                    )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Disable speaker checkbox to prevent change.
     * @param enabled
     */
    private fun setSpeakerEnabled(enabled: Boolean) {
        // Changes only the button's look, its enabled state and its clickability. It does not
        // change whether the speaker box is checked, and it does not route any audio.
        if (!enabled) {
            binding.actionSpeaker.apply {
                setBackgroundResource(R.drawable.icon_50_speaker_disabled);
                isEnabled = false
                isClickable = false
            }
            binding.actionSpeakerText.setTextColor(resources.getColor(R.color.gray5));
        } else {
            binding.actionSpeaker.apply {
                setBackgroundResource(R.drawable.action_speaker);
                isEnabled = true
                isClickable = true
            }
            binding.actionSpeakerText.setTextColor(resources.getColor(R.color.white));
        }
    }

    /**
     * Enables or disables the call control buttons.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        // Also covers hang-up and answer. While disabled, a caller cannot end the call from this
        // screen until onMessageIdChanged, or a connected service reporting a positive message id,
        // enables the controls again.
        binding.actionMuter.isEnabled = enabled
        binding.actionSpeaker.isEnabled = enabled
        binding.actionCameraSwitcher.isEnabled = enabled
        binding.actionHangup.isEnabled = enabled
        binding.actionAnswerCall.isEnabled = enabled
    }

    /**
     * Only event type 1101 closes the screen; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEventAgoraInitError(event: AvatarUpdatedEvent) {
        when (event.type) {
            1101 -> {
                finish()
            }
        }
    }

    /**
     * setChecked calls made in code, for example from onServiceConnected or onChannelJoined,
     * arrive here without a press. The isPressed test filters them out, so those calls do not send
     * mute or speaker commands back to the service.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) {
            Logger2.i(TAG, "#onCheckedChanged, not pressed!")
            return
        }
        when (buttonView.getId()) {
            R.id.action_muter -> {
                Logger2.i(TAG, "#muter => $isChecked")
                val success = agoraCallBinder?.setMute(isChecked)
                // A null result, meaning no binder yet, counts as failure just like false, so the
                // box flips back to its previous state.
                if (success != true) {
                    binding.actionMuter.setChecked(!isChecked)
                }
            }

            R.id.action_speaker -> {
                Logger2.i(TAG, "#speaker => $isChecked")
                // With a headset connected, the button is greyed out and the method returns
                // without reverting the checked state and without calling setSpeakerphone.
                if (isHeadsetConnected()) {
                    setSpeakerEnabled(false)
                    return
                }
                val success = agoraCallBinder?.getService()?.setSpeakerphone(isChecked)
                if (success != true) {
                    binding.actionSpeaker.setChecked(!isChecked)
                }
            }

            else -> {}
        }
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.action_answer_call -> {
                // Answering offline only shows the network toast; no binder call is made.
                if (!NetworkUtils.isNetworkConnected(applicationContext)) {
                    NetworkExceptionReceiver.showNetworkToast(
                        applicationContext,
                        "org.weldabex.api.network_exception", false
                    )
                    return
                }
                Logger2.d(TAG, "start answer call...$messageId")
                // The steps run in this order: the binder answers, then answerCall guards against
                // repeats, then the music is muted. restoreMusicVolume in onDestroy undoes the
                // muting.
                agoraCallBinder?.answer()
                answerCall()
                muteMusicForCall()
            }

            R.id.action_hangup -> {
                // Note: We have to hangup the call before we finish the activity!
                agoraCallBinder?.hangup()
                finish()
            }

            // After the toggle, the button's selected state is copied from the service's flag, and
            // it falls back to false when there is no service.
            R.id.action_virtual_background_btn -> {
                ViewTextHelper.disableClickTemporarily(v)
                agoraCallBinder?.switchVirtualBackground()
                binding.actionVirtualBackgroundBtn.isSelected = agoraCallService?.virtualBackgroundEnabled ?: false
            }

            R.id.action_camera_switcher -> {
                ViewTextHelper.disableClickTemporarily(v)
                agoraCallBinder?.switchCamera()
            }

            // Acts only when the call is in the other mode, so tapping the segment that is already
            // active does nothing.
            R.id.wrapper_action_voice_calling -> {
                if (isVideoCall) {
                    switchCallMode(false)
                }
            }

            R.id.wrapper_action_video_calling -> {
                if (!isVideoCall) {
                    switchCallMode(true)
                }
            }
            else -> {}
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PersonalCallBinding.inflate(getLayoutInflater())
        setContentView(binding.root)

        // Without a network the screen stays up with the inflated layout, but no listener,
        // receiver, EventBus subscription or view holder is set up.
        if (!NetworkUtils.isNetworkConnected(this)) {
            return
        }

        EventBus.getDefault().register(this)

        dbHelper = ChatDatabase.getInstance(this)
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        permissionUtil = PermissionHelper(this)

        /**
         * Get values from intent.
         */
        val intent = getIntent()
        isVideoCall = intent.getBooleanExtra("is_video_call", false)
        targetUid = intent.getStringExtra("target_uid")
        targetName = intent.getStringExtra("target_name")
        deptName = intent.getStringExtra("dept_name")
        // The default of -1 marks the caller. CallStarter puts no message_id extra, so a call
        // started there always reads -1 and isInForeground becomes true.
        messageId = intent.getLongExtra("message_id", -1L)
        channelId = intent.getStringExtra("channel_id")

        /**
         * Find out if I am caller or callee.
         */
        isInForeground = (messageId < 0) // true when I am the caller.
        isServiceBound = false
        isCallEnded = false

        Logger2.d(
            TAG,
            "#onCreate, isCaller(" + isInForeground + "), message_id " + messageId
        )
        sensorRegistered = true
        // Video mode starts as the active mode exactly when the intent asked for a video call.
        isCallActive = isVideoCall

        // On an incoming call the hang-up button is labelled as a decline.
        if (!isInForeground) {
            binding.actionHangupText.setText(R.string.call_decline)
        }

        // remove the default button drawables.
        binding.actionMuter.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.actionSpeaker.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.actionMuter.setOnCheckedChangeListener(this@PersonalCallActivity)
        binding.actionSpeaker.setOnCheckedChangeListener(this@PersonalCallActivity)
        binding.actionCameraSwitcher.setOnClickListener(this@PersonalCallActivity)

        binding.wrapperActionVideoCalling.setOnClickListener(this@PersonalCallActivity)
        binding.wrapperActionVoiceCalling.setOnClickListener(this@PersonalCallActivity)
        binding.actionVirtualBackgroundBtn.setOnClickListener(this@PersonalCallActivity)
        binding.actionHangup.setOnClickListener(this@PersonalCallActivity)

        binding.callTargetNameText.setText(targetName)
        binding.callTargetDepartmentName.setSelected(true)
        binding.callTargetDepartmentName.setText(deptName)

        binding.actionAnswerCall.setOnClickListener(this@PersonalCallActivity)

        // Only the callee sees the answer button. The status text picks one of four strings from
        // caller versus callee and video versus voice.
        if (isInForeground) {
            // for caller
            binding.actionAnswerCallWrapper.visibility = View.GONE
            binding.callConnectingTV.setText(if (isVideoCall) R.string.call_calling_video else R.string.call_calling)
        } else {
            binding.actionAnswerCallWrapper.visibility = View.VISIBLE
            binding.callConnectingTV.setText(if (isVideoCall) R.string.call_imcoming_video else R.string.call_incoming)
        }

        // The video control is the left segment and the voice control is the right one. Each pair
        // is ordered selected, then unselected.
        videoCallingViewHolder = CallingViewHolder(
            this,
            R.id.wrapper_action_video_calling,
            intArrayOf(R.drawable.segment_left_selected, R.drawable.segment_left_unselect),
            R.id.action_video_calling_text,
            intArrayOf(resources.getColor(R.color.black), resources.getColor(R.color.white)),
            R.id.action_video_calling_image,
            intArrayOf(R.drawable.call_new_video_call_a, R.drawable.call_new_video_call)
        )

        voiceCallingViewHolder = CallingViewHolder(
            this,
            R.id.wrapper_action_voice_calling,
            intArrayOf(R.drawable.segment_right_selected, R.drawable.segment_right_unselect),
            R.id.action_voice_calling_text,
            intArrayOf(resources.getColor(R.color.black), resources.getColor(R.color.white)),
            R.id.action_voice_calling_image,
            intArrayOf(R.drawable.call_new_voice_call_a, R.drawable.call_new_voice_call)
        )

        // Built in onCreate, probably before the first layout pass, which is why switchCallMode
        // calls refreshRects before animating.
        videoCallingStatusViewHolder = CallStatusViewHolder(this)

        // A caller's controls, including hang-up, start disabled and are turned on once a positive
        // message id is known.
        if (isInForeground) {
            setControlsEnabled(false)
        }

        // getBuddy may give null. The avatar loader then gets a null buddy, and the blurred voice
        // background is skipped because path is null.
        val buddy = dbHelper.getBuddy(targetUid)
        GlideImageLoader.loadBuddyAvatarWithDefault(
            Glide.with(this), binding.photoThumbIv,
            true, buddy, R.drawable.default_avatar_80
        )

        val path: String? = buddy?.avatarFile
        if (path != null) {
            val file = File(path)
            if (file.exists()) {
                // ファイルが存在する場合の処理
                val processor = BitmapProcessor.getInstance()
                val bitmap = BitmapFactory.decodeFile(path)

                // ぼかし効果を適用
                val blurredBackgroundImage = BitmapProcessor.blur(bitmap, 5f)

                // ぼかし効果を適用した画像をビューに設定
                if (blurredBackgroundImage != null) {
                    binding.userLocalVoiceBg.setImageBitmap(blurredBackgroundImage)
                }
            }
        }

        // Intent for the call service.
        serviceIntent = Intent(this, AgoraCallService::class.java)
        // The caller uid is this user's own uid when calling out. On an incoming call it is the
        // remote uid, because the remote side placed the call.
        val callerUid = if (isInForeground) {
            AppPreferences.getInstance(this)
            AppPreferences.getUid()
        } else {
            targetUid
        }
        serviceIntent!!.putExtra("caller_uid", callerUid)
        serviceIntent!!.putExtra("message_id", messageId)
        serviceIntent!!.putExtra("target_uid", targetUid)
        serviceIntent!!.putExtra("channel_id", channelId)
        serviceIntent!!.putExtra("is_video_call", isVideoCall)
        // Personal calls always send is_group false. The end-call receiver ignores broadcasts
        // marked as group.
        serviceIntent!!.putExtra("is_group", false)

        val app = this.getApplication() as WeldaBexApplication
        // When the application reports a chat target that is active, answerCall runs at once,
        // before any service binder exists.
        if (app.hasChatTarget() && app.chatTargetActive) {
            answerCall()
        }

        // end-call broadcast receiver.
        val callFilter = IntentFilter("org.garrorio.wowtalkbiz.agora_end_call")
        localBroadcastManager.registerReceiver(callReceiver, callFilter)

        /**
         * Disable the speaker button while a headset is connected.
         */
        if (isHeadsetConnected()) {
            setSpeakerEnabled(false)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // onCreate returns early without network, before the manager is set.
        if (::localBroadcastManager.isInitialized) {
            localBroadcastManager.unregisterReceiver(callReceiver)
        }

        // Pairs with muteMusicForCall in the answer path and runs on every destroy, whether or not
        // the call was answered.
        restoreMusicVolume()
        EventBus.getDefault().unregister(this)
    }

    public override fun onResume() {
        super.onResume()

        if (isCallEnded) {
            return
        }

        // Camera permissions are requested only for video, and Bluetooth permissions only while a
        // headset is connected. For example, a voice call with wired headphones asks for audio,
        // phone-state, notification and Bluetooth permissions.
        val permissions: Array<String>
        if (isVideoCall) {
            permissions = PermissionHelper.mergePermissions(
                PermissionHelper.audioPermissions,
                PermissionHelper.phoneStatePermissions,
                PermissionHelper.notificationPermissions,
                PermissionHelper.cameraPermissions,
                if (isHeadsetConnected()) PermissionHelper.bluetoothPermissions else arrayOf<String>()
            )
        } else {
            // no camera permission.
            permissions = PermissionHelper.mergePermissions(
                PermissionHelper.audioPermissions,
                PermissionHelper.phoneStatePermissions,
                PermissionHelper.notificationPermissions,
                if (isHeadsetConnected()) PermissionHelper.bluetoothPermissions else arrayOf<String>()
            )
        }
        // A new PermissionHelper is built on each resume instead of reusing permissionUtil. The
        // result goes to ActivityBoolCallback with code 2.
        val permissionHelper = PermissionHelper(this)
        permissionHelper.requestPermissions(
            permissions,
            ActivityBoolCallback(this, 2),
            true
        )
    }

    override fun onStop() {
        super.onStop()

        // The notification is updated while the binder is still held. The listener is then removed
        // before unbinding, so service events stop reaching this screen while it is stopped.
        agoraCallBinder?.getService()?.updateNotification()
        if (isServiceBound) {
            agoraCallService?.removeCallback(agoraCallListener)
            isServiceConnected = false
            unbindService(agoraConnection)
            isServiceBound = false
        }
    }

    /**
     * Reacts only to the end-call action. It compares the broadcast's message id, channel and
     * group flag with this screen's fields before acting.
     */
    private inner class PersonalCallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("org.garrorio.wowtalkbiz.agora_end_call" == intent.action) {
                // A missing extra reads as 0. For example, a caller still at -1 ignores a
                // broadcast for message 123 until onMessageIdChanged or onServiceConnected stores
                // 123.
                val messageId = intent.getLongExtra("message_id", 0)
                val channelId = intent.getStringExtra("channel_id")
                val isGroup = intent.getBooleanExtra("is_group", false)
                Logger2.d(
                    TAG,
                    "#mCallReceiver, message_id " + messageId
                        + ", channel_id " + channelId
                        + ", isGroup " + isGroup
                )

                if (isGroup || this@PersonalCallActivity.messageId != messageId || channelId != this@PersonalCallActivity.channelId) {
                    Logger2.w(
                        TAG,
                        "#mCallReceiver, mMessageId "
                            + this@PersonalCallActivity.messageId
                            + ", mChannelId " + this@PersonalCallActivity.channelId
                    )
                    return
                }

                // For a caller on a voice call that has not reached answerCall, the screen shows
                // the rejected status and posts TaskRunnable2 with code 19 after 2000 ms. In every
                // other case the screen closes at once.
                if (!isAnswering && isInForeground && !isVideoCall) {
                    binding.callConnectingTV.setVisibility(View.GONE)
                    binding.callStatusTV.setVisibility(View.VISIBLE)
                    binding.callStatusTV.setText(R.string.call_status_rejected)
                    val runnable = TaskRunnable2(
                        this@PersonalCallActivity,
                        19
                    )
                    binding.rootLayout.postDelayed(runnable, 2000)
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Most events simply call finish(). The rest update the speaker state, the controls, the timer
     * text, the network-quality text and the remote video view.
     */
    private val agoraCallListener = object : AgoraCallService.CallEventListener {
        override fun onVideoStarted() {
            // no more action! just close this activity.
            finish()
        }

        override fun onUserVideoChanged(uid: Int, enableVideo: Boolean) {
            // close this activity.
            finish()
        }

        override fun onCallHandledElsewhere() {
            finish()
        }

        // Nothing happens until isCallReady is set. After that, at most one update per 2000 ms is
        // accepted; for example, updates at 0, 1500 and 2100 ms keep the first and the last. A
        // value of 3 or more shows a poor-network text, and a uid of 0 selects the local-network
        // wording.
        override fun onUserVideoSize(uid: Int, size: Int) {
            if (!isCallReady) {
                return
            }

            val now = SystemClock.elapsedRealtime()
            if (now - lastNetworkUpdateTime < 2000) {
                // drop it.
                return
            }

            // The timestamp moves forward even for a value below 3, so a good reading also starts
            // a new 2000 ms window.
            lastNetworkUpdateTime = now
            if (size >= 3) {
                // 0: local user, otherwise: remote user
                binding.callStatusTV.visibility = View.VISIBLE
                binding.callStatusTV.setText(
                    if (uid == 0) R.string.call_status_my_network_poor
                    else R.string.call_status_other_network_poor
                )
            } else {
                binding.callStatusTV.visibility = View.GONE
            }
        }

        override fun onMuteChanged(uids: ArrayList<Int>?, muted: Boolean, isLocal: Boolean) {
        }

        override fun onCallAnswered() {
            binding.actionCameraSwitcher.isClickable = true
        }

        override fun onUserJoined(uid: Int) {
            answerCall()
        }

        // setChecked here is not a press, so onCheckedChanged ignores it. The box only shows the
        // speaker as on, and no setSpeakerphone call is sent from this screen.
        override fun onChannelJoined() {
            // enable speaker immediately.
            if (!isHeadsetConnected()) {
                binding.actionSpeaker.setChecked(true)
            }

            if (!isHeadsetConnected()) {
                setSpeakerEnabled(true)
            } else {
                setSpeakerEnabled(false)
            }
        }

        // Treats state as elapsed seconds. For example, 3725 becomes "1:02:05" and 125 becomes
        // "02:05". Below 3600 the hour part is left out and minutes are zero-padded.
        override fun onUserStateChanged(state: Int) {
            val s: String
            if (state >= 3600) {
                s = String.format(
                    Locale.getDefault(),
                    "%d:%02d:%02d",
                    state / 3600,
                    (state % 3600) / 60,
                    (state % 60)
                )
            } else {
                s = String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    (state % 3600) / 60,
                    (state % 60)
                )
            }

            // The same text goes to both the floating stats view and the video timer view, so they
            // always show the same time.
            videoCallingStatusViewHolder.statTimeView.setText(s)
            binding.videoStatTimeTv.setText(s)
        }

        override fun onUserLeft(uid: Int) {
        }

        // A View can have only one parent, so the surface is detached from any previous parent
        // before it is added. Otherwise addView throws IllegalStateException.
        override fun onRemoteVideoReady(uid: Int, surfaceView: SurfaceView) {
            // render remote video.
            binding.userLocalView.removeAllViews()
            if (surfaceView.parent != null) {
                val parent = surfaceView.parent as ViewGroup
                parent.removeView(surfaceView)
            }
            binding.userLocalView.addView(
                surfaceView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            binding.userLocalVoiceBg.visibility = View.GONE
            binding.userLocalVoiceBgMask.visibility = View.GONE

            // Removing the avatar layout and adding it back with the same params makes it the root
            // layout's last child, so it draws above the newly added video.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val params = binding.leftTopAvatarLayout.layoutParams
                binding.rootLayout.removeView(binding.leftTopAvatarLayout)
                binding.rootLayout.addView(binding.leftTopAvatarLayout, params)
            }
        }

        override fun onCallConnected() {
            finish()
        }

        override fun onCallStarted() {
            // no action at the moment.
        }

        override fun onEngineInitFailed() {
            finish()
        }

        // Storing the new id lets later end-call broadcasts for this call match. The recipients
        // list is not used.
        override fun onMessageIdChanged(messageId: Long, recipients: ArrayList<Int>) {
            this@PersonalCallActivity.messageId = messageId

            // check headset connected, if not use speaker by default.
            if (!isHeadsetConnected()) {
                setSpeakerEnabled(true)
            } else {
                setSpeakerEnabled(false)
            }
            setControlsEnabled(true)
        }

        override fun onCallCancelled() {
            finish()
        }
    }

    /**
     * Also supplies the binder and service fields that every button action relies on.
     */
    @JvmField val agoraConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, serviceBinder: IBinder) {
            Logger2.d(
                TAG,
                "mAgoraConnection is connected."
            )

            // Binder setup runs once per connection. The message-id check further down still runs
            // on every call.
            if (!isServiceConnected) {
                // The cast assumes the bound service returns AgoraCallService.CallBinder; any
                // other binder type throws ClassCastException here.
                val binder = serviceBinder as AgoraCallService.CallBinder
                agoraCallBinder = binder
                agoraCallService = binder.getService()
                agoraCallService?.addCallback(agoraCallListener)

                agoraCallBinder?.notifyServiceConnected()

                val isMuted = agoraCallService?.isMuted ?: false
                // setChecked is not a press, so syncing the mute box from the service does not
                // send a mute command back.
                binding.actionMuter.setChecked(isMuted)

                // The speaker box mirrors the engine only when no headset is connected; otherwise
                // it keeps its current state.
                if (!isHeadsetConnected()) {
                    val isSpeakerphoneEnabled =
                        agoraCallService?.rtcEngine?.isSpeakerphoneEnabled ?: false
                    binding.actionSpeaker.setChecked(isSpeakerphoneEnabled)
                }

                // If the call ended before the binder arrived, the call is hung up as soon as the
                // binder exists, and then the screen closes.
                if (isCallEnded) {
                    // end the call.
                    agoraCallBinder?.hangup()

                    // close this activity.
                    finish()
                }
            }

            // A positive id from the service is adopted in the same way as in onMessageIdChanged.
            // An id of 0, a negative id, or a null service (read as -1) leaves the controls
            // unchanged.
            val messageId = agoraCallService?.messageId ?: -1L
            if (messageId > 0) {
                this@PersonalCallActivity.messageId = messageId

                // check headset connected, if not use speaker by default.
                if (!isHeadsetConnected()) {
                    setSpeakerEnabled(true)
                } else {
                    setSpeakerEnabled(false)
                }
                setControlsEnabled(true)
            }

            isServiceConnected = true
        }

        // Only the listener is removed. agoraCallBinder and agoraCallService keep their references
        // after the disconnect.
        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.d(
                TAG,
                "mAgoraConnection is disconnected."
            )

            isServiceConnected = false
            // stop receiving call events.
            agoraCallService?.removeCallback(agoraCallListener)
        }
    }

    /**
     * Checks the network, derives a channel id shared by both uids, and opens the call screen
     * unless the application reports another call in focus.
     */
    object CallStarter {
        @JvmStatic
        fun startCall(
            context: Context,
            myUid: String,
            othersUid: String,
            othersName: String,
            othersDept: String?,
            isVideoCall: Boolean
        ) {
            // A false result is handled as no connection: the code logs a warning, shows a toast
            // and starts no call.
            if (!NetworkUtils.showNetworkExceptionIfNeeded(context, false)) {
                Logger2.w(
                    TAG,
                    "#startNewPersonalCall, network(error)"
                )
                ToastUtils.showToast(context, R.string.network_no_connect)
                return
            }

            val app =
                context.applicationContext as WeldaBexApplication

            // channel id from the sorted uids of both users.
            val uids = arrayListOf(myUid, othersUid)
            if (uids.size > 1) {
                uids.sortWith(SortComparator2(2))
            }
            val channelId = EnumEntriesFactory.hashKey(uids.joinToString(","))

            // check is call exist
            if (app.isNotFocusedOn(-1L, channelId)) {
                val callIntent = Intent(context, PersonalCallActivity::class.java)
                // With FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of the task
                // receives the intent instead of a new one being created.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

                callIntent.putExtra("is_video_call", isVideoCall)
                callIntent.putExtra("channel_id", channelId)
                callIntent.putExtra("target_uid", othersUid)
                callIntent.putExtra("target_name", othersName)
                callIntent.putExtra("dept_name", othersDept)

                context.startActivity(callIntent)
            } else {
                // another call is running now.
                ToastUtils.showToast(context, R.string.call_start_another_exist)
                return
            }
        }
    }

    companion object {
        private const val TAG = "PersonalCallActivity"
    }
}

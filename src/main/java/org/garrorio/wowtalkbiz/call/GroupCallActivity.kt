/*
 * Runs the screen for a group voice call. GroupCallLauncher passes the group id, caller uid,
 * message id and manual flag as extras, and onCreate reads them, builds the member grid, disables
 * the controls and queues work on ThreadPools.highExecutor. The Handler turns what 1, 2 and 3
 * messages into dialogs or permission requests, caller details and group details on the main
 * thread. Once onResume binds the call service, the ServiceConnection registers agoraListener,
 * whose callbacks update the grid and controls or close the screen. The buttons forward answer,
 * hangup, mute and speaker actions to the binder, and a local broadcast, an EventBus event or a
 * service callback can finish the activity.
 */
package org.garrorio.wowtalkbiz.call

import unnamed.NetworkUtils

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.databinding.ActivityAgoraGroupCallBinding
import org.garrorio.wowtalkbiz.receiver.NetworkExceptionReceiver

import unnamed.ActionClickListener3
import unnamed.AlertDialogBuilder
import unnamed.AvatarUpdatedEvent
import unnamed.BitmapProcessor
import unnamed.DelayedRunnable
import unnamed.DispatchRunnable6
import unnamed.GlideImageLoader
import unnamed.GroupCallAnimationListener
import unnamed.SystemBarStyler
import unnamed.JsonUtils
import unnamed.Logger2
import unnamed.NotificationHelper
import unnamed.PermissionGrantCallback
import unnamed.PermissionHelper
import unnamed.ThreadPools
import unnamed.ToastRunnable
import unnamed.ToastUtils
import unnamed.ViewClickHandler
import unnamed.AgoraBuddy

/**
 * Acts as its own click and checked-change listener, so the answer and hangup buttons go through
 * onClick and the speaker and mute toggles go through onCheckedChanged.
 */
class GroupCallActivity : BaseCallActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Taken from the IBinder in onServiceConnected and null until then; every use goes through ?.
     * and is skipped before binding.
     */
    var agoraBinder: AgoraCallService.CallBinder? = null

    var agoraService: AgoraCallService? = null

    /**
     * Starts as the message_id extra, or -1 when it is absent. It is replaced by the service's id
     * when that id is positive on connect, or when onMessageIdChanged fires, and both paths enable
     * the controls.
     */
    @JvmField
    var messageId = 0L

    lateinit var mBinding: ActivityAgoraGroupCallBinding

    lateinit var mApplication: WeldaBexApplication
    lateinit var mLocalBroadcastManager: LocalBroadcastManager
    lateinit var apiClient: ChatDatabase
    lateinit var storageManager: WebServerIF
    lateinit var mGlide: RequestManager
    @JvmField
    var callerInfo: AgoraBuddy? = null
    @JvmField
    var channelId: String? = null
    /**
     * Integer form of callerUid from JsonUtils.toInt, used as the adapter's selected buddy id.
     */
    var callerUserId = 0
    @JvmField
    var callerUid: String? = null
    /**
     * Compared with the uids the service reports, so the local user's own join or leave never
     * refreshes a member tile.
     */
    @JvmField
    var localUserId = 0 //整数的自己的uid，只服务于UI显示逻辑
    @JvmField
    var isManualCall = false

    @JvmField
    var groupChatRoom: GroupChatRoom? = null

    lateinit var mAdapter: GroupCallAdapter

    /**
     * Guards onServiceConnected so the listener is added and the grid is seeded once per
     * connection, until onServiceDisconnected clears the flag.
     */
    var serviceConnected = false

    @JvmField
    var serviceIntent: Intent? = null

    /**
     * Pairs bindService in onResume with unbindService in onStop, so unbind only runs after a
     * bind.
     */
    @JvmField
    var isServiceBound = false

    /**
     * Backing list handed to GroupCallAdapter in onCreate; the adapter and this activity hold the
     * same instance.
     */
    val members = arrayListOf<AgoraBuddy>()

    val receiver = GroupCallReceiver()

    /**
     * Call service callbacks: added in onServiceConnected and removed on disconnect and in
     * onDestroy. Tile refreshes are posted through runOnUiThread rather than run in place.
     */
    val agoraListener = object : AgoraCallService.CallEventListener {

        override fun onChannelJoined() {

        }

        override fun onUserVideoChanged(uid: Int, isStarted: Boolean) {
            // A video change by the caller's agora id closes this voice screen with force, so
            // endCall posts its event even on the receiving side. Any other uid only refreshes
            // that member's tile.
            if (uid == callerInfo!!.agoraId) {
                endCall(true)
            } else runOnUiThread(DelayedRunnable(uid, 1, this@GroupCallActivity))
        }

        override fun onUserVideoSize(uid: Int, size: Int) {

        }

        override fun onMuteChanged(uids: ArrayList<Int>?, isMuted: Boolean, isVideo: Boolean) {

        }

        override fun onUserStateChanged(uid: Int) {
            mBinding.callStatusText.setTime(uid)
        }

        override fun onUserLeft(uid: Int) {
            // updateSpeakerButton(true) runs for every departure, the local user's included, and
            // re-checks the attached headsets each time.
            if (uid != localUserId) runOnUiThread(DelayedRunnable(uid, 1, this@GroupCallActivity))
            updateSpeakerButton(true)
        }

        override fun onEngineInitFailed() {
            finish()
        }

        // Video starting in the call leaves this screen with force set.
        override fun onVideoStarted() {
            endCall(true)
        }

        // A member joined: the member tiles follow the joined uids, as when one leaves.
        override fun onUserJoined(uid: Int) {
            if (uid != localUserId) runOnUiThread(DelayedRunnable(uid, 1, this@GroupCallActivity))
        }

        // 500 means no permission, 2005 means too many members, and anything else is a generic
        // failure. Every path closes the screen.
        override fun onGroupCallFailed(errno: Int) {
            when (errno) {
                500 -> ToastUtils.showToast(this@GroupCallActivity, R.string.operation_no_permission)
                2005 -> ToastUtils.showToastError(this@GroupCallActivity, R.string.group_call_member_count_over)
                else -> ToastUtils.showToastError(this@GroupCallActivity, R.string.operation_failed)
            }
            finish()
        }

        // The call is live: the controls are enabled and the caller's tile is marked as selected.
        override fun onCallStarted() {
            setControlsEnabled(true)
            mAdapter.selectedBuddyId = callerUserId
            mAdapter.notifyDataSetChanged()

            // Only the receiving side (local uid differs from the caller uid) fades the invitation
            // panel out over 350 ms and swaps the answer button for the mute and speaker controls.
            // The calling side already got this layout in onCreate.
            if (!isInForeground) {
                val animator = ObjectAnimator.ofFloat(mBinding.inviteBgWrapper, "alpha", 1f, 0f)
                animator.duration = 350
                animator.addListener(GroupCallAnimationListener(this@GroupCallActivity))
                animator.start()

                mBinding.actionMuterWrapper.visibility = View.VISIBLE
                mBinding.actionSpeakerWrapper.visibility = View.VISIBLE
                mBinding.actionAnswerCallWrapper.visibility = View.GONE
                mBinding.actionHangupText.setText(R.string.call_end)
                mBinding.callStatusText.visibility = View.VISIBLE

            }

            updateSpeakerButton(true)
        }

        override fun onCallAnswered() {
        }

        override fun onRemoteVideoReady(uid: Int, remoteView: SurfaceView) {
        }

        override fun onCallHandledElsewhere() {
            finish()
        }

        // The service has assigned a message id. It is stored for logging and answering, the
        // caller and joined uids are marked in the grid, the local tile is selected and the
        // controls are enabled.
        override fun onMessageIdChanged(msgId: Long, uids: ArrayList<Int>) {
            this@GroupCallActivity.messageId = msgId
            mAdapter.selectedBuddyId = callerUserId
            mAdapter.setSelectedMembers(uids)
            mAdapter.notifyDataSetChanged()
            mAdapter.selectMember(localUserId)
            setControlsEnabled(true)
        }

        // A cancelled call and a connected call both just close this screen.
        override fun onCallCancelled() {
            finish()
        }

        override fun onCallConnected() {
            finish()
        }

    }

    @JvmField
    val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.i("GroupCallActivity","mAgoraConnection connected.")
            if (!serviceConnected) {
                agoraBinder = service as AgoraCallService.CallBinder
                agoraService = agoraBinder?.getService()
                agoraService?.addCallback(agoraListener)
                agoraBinder?.notifyServiceConnected()
                // joinedUids is copied into a new ArrayList before the adapter gets it, so the
                // adapter holds its own list rather than the service's.
                val uids = ArrayList(agoraService!!.joinedUids)
                mAdapter.selectedBuddyId = agoraService!!.callerAgoraId
                mAdapter.setSelectedMembers(uids)
                mAdapter.notifyDataSetChanged()
                // A missing service yields -1. Only a positive id enables the controls: 0 or -1
                // leaves the progress overlay up until onMessageIdChanged arrives.
                val messageId = agoraService?.messageId ?: -1
                if (messageId > 0) {
                    this@GroupCallActivity.messageId = messageId
                    setControlsEnabled(true)
                }
            }
            // Set after the guarded block, so a repeated onServiceConnected without a disconnect
            // in between does not add the listener twice.
            serviceConnected = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.i("GroupCallActivity","mAgoraConnection disconnected.")
            serviceConnected = false
            agoraService?.removeCallback(agoraListener)
        }
    }

    /**
     * Main-thread dispatcher. For what 1, arg1 carries a result code; what 2 fills in the caller's
     * name, avatar and blurred background; what 3 fills in the group title and avatar.
     */
    @SuppressLint("HandlerLeak")
    @JvmField
    val handler : Handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    when (msg.arg1) {
                        // Result 2 shows the denial toast and closes the screen without a dialog.
                        2 -> {
                            ToastUtils.showToast(this@GroupCallActivity, R.string.group_vcall_denied_while_others_vcall)
                            finish()
                        }
                        // Codes 1, 3 and 4 and any unlisted code show the same message: join-fail
                        // on the receiving side and start-fail for the caller. They differ only in
                        // the click handler, ActionClickListener3 with 10 here and
                        // ViewClickHandler with 13 in the else branch.
                        1, 3, 4 -> {
                            Logger2.w("GroupCallActivity","checkData result, init error(${msg.arg1}")
                            val alert = AlertDialogBuilder(this@GroupCallActivity)
                            alert.setMessage(if (!isInForeground) R.string.group_call_join_fail else R.string.group_call_start_fail)
                            alert.onClickListener = ActionClickListener3(this@GroupCallActivity, 10)
                            alert.show()
                        }
                        0 -> {
                            Logger2.i("GroupCallActivity","checkData result, init_ok! start call...")
                            // Result 0 requests audio, camera and phone-state permissions as one
                            // merged request, adding the Bluetooth set only when hasHeadset finds
                            // a headset output. The outcome goes to PermissionGrantCallback with
                            // 1.
                            val p = PermissionHelper(this@GroupCallActivity)
                            p.requestPermissions(
                                PermissionHelper.mergePermissions(
                                    PermissionHelper.audioPermissions,
                                    PermissionHelper.cameraPermissions,
                                    PermissionHelper.phoneStatePermissions,
                                    if (hasHeadset()) PermissionHelper.bluetoothPermissions else emptyArray()
                                ),
                                PermissionGrantCallback(this@GroupCallActivity, 1),
                                true
                            )
                        }
                        else -> {
                            Logger2.w("GroupCallActivity","checkData result, init error(${msg.arg1}")
                            val alert = AlertDialogBuilder(this@GroupCallActivity)
                            alert.setMessage(if (!isInForeground) R.string.group_call_join_fail else R.string.group_call_start_fail)
                            alert.onClickListener = ViewClickHandler(this@GroupCallActivity, 13)
                            alert.show()
                        }
                    }
                }
                2 -> {
                    val callerBuddy = callerInfo?.buddy
                    val buddy: Buddy?
                    val name: String
                    // There are three cases. A visible caller shows its display name (empty when
                    // null) and its avatar. A hidden caller shows the invisible-sender text and
                    // passes a null buddy. No caller gives an empty name and a null buddy, with
                    // default_avatar_80 as the fallback resource.
                    if (callerBuddy != null) {
                        if (callerBuddy.isVisibleTo(this@GroupCallActivity, false)) {
                            name = if (callerBuddy.displayName == null) "" else callerBuddy.displayName
                            buddy = callerBuddy
                        } else {
                            name = getString(R.string.message_sender_invisible)
                            buddy = null
                        }
                    } else {
                        name = ""
                        buddy = null
                    }
                    mBinding.callerNameText.text = name
                    GlideImageLoader.loadBuddyAvatarWithDefault(
                        mGlide, mBinding.callerThumbnail,
                        true, buddy, R.drawable.default_avatar_80
                    )
                    // 設定顔の背景(ぼかし)
                    if (callerBuddy != null && File(callerBuddy.avatarFile ?: "").exists()) {
                        val userProcessor = BitmapProcessor.getInstance()
                        val userBitmap = BitmapProcessor.blur(
                            BitmapFactory.decodeFile(callerBuddy.avatarFile), 5f
                        )
                        // decodeFile may fail on an unreadable file; the background image is only
                        // replaced when blur returns a bitmap.
                        if (userBitmap != null)
                            mBinding.userLocalVoiceBg.setImageBitmap(userBitmap)
                    }
                }
                3 -> {
                    // Needs groupChatRoom and its name to be non-null. Names over 20 characters
                    // become the generic group chat label, then the member count is appended:
                    // "Sales" with 6 members becomes "Sales(6)".
                    var groupName = groupChatRoom!!.groupName!!
                    if (groupName.length > 20) groupName = resources.getString(R.string.group_chat)
                    groupName += "(" + groupChatRoom!!.memberCount + ")"
                    mBinding.titleText.text = groupName
                    mBinding.groupNameText.text = groupName
                    GlideImageLoader.loadGroupAvatar(
                        mGlide, mBinding.groupThumbnail,
                        groupChatRoom
                    )
                }
            }
        }
    }

    object GroupCallLauncher {

        /**
         * 新しいグループ通話を開く。
         * 開始できない場合は「開始できません」の提示が表示されます。
         *
         * @param context            Context
         * @param callerUid          呼び出し元のUID
         * @param groupId            グループのID
         * @param messageId          呼び出しメッセージのID
         * @param isManualCall       ユーザーが手動でかけた通話かどうかの指定
         */
        fun start(
            context: Context,
            callerUid: String,
            groupId: String,
            messageId: Long,
            isManualCall: Boolean
        ) {
            // A false result from showNetworkExceptionIfNeeded is treated as no connection: the
            // attempt is logged, a long toast is shown and no screen opens.
            if (!NetworkUtils.showNetworkExceptionIfNeeded(context, false)) {
                Logger2.i("GroupCallActivity","#startNewGroupCall, network(error)")
                Toast.makeText(context, R.string.network_no_connect, Toast.LENGTH_LONG).show()
                return
            }
            Logger2.d("GroupCallActivity","#startNewGroupCall, msgId($messageId), callerUid($callerUid), groupId($groupId)")
            // The screen opens only when the application's isNotFocusedOn check passes for this
            // message and group; otherwise the toast about an existing call is shown.
            if ((context.applicationContext as WeldaBexApplication).isNotFocusedOn(
                    messageId,
                    groupId
                )
            ) {
                val intent = Intent(context, GroupCallActivity::class.java)
                // flags is assigned first, so addFlags keeps SINGLE_TOP and adds NEW_TASK, which
                // lets a non-activity context start it. The extra keys must match the ones
                // onCreate reads.
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("channel_id", groupId)
                intent.putExtra("caller_uid", callerUid)
                intent.putExtra("message_id", messageId)
                intent.putExtra("is_manual_call", isManualCall)
                context.startActivity(intent)
            } else ToastUtils.showToast(context, R.string.call_start_another_exist)
        }
    }

    val mDelayFinishRunnable = Runnable { mBinding.inviteBgWrapper.visibility = View.GONE }

    /**
     * Draws the content under the system bars, with light status bar icons, dark navigation bar
     * icons and a 0.2 content alpha.
     */
    override fun initViews() {
        val styler = SystemBarStyler.with(this)
        styler.params.fitsWindow = false
        styler.params.navigationBarLight = false
        styler.params.statusBarLight = true
        styler.params.contentAlpha = 0.2f
        styler.apply()
    }
    override fun getCallView(): RelativeLayout {
        return mBinding.root
    }

    /**
     * A timeout ends the call without force, so only the calling side posts the event.
     */
    override fun onCallTimeout() {
        endCall(false)
    }

    /**
     * An incoming phone call ends the screen and also hangs up through the binder, so the service
     * leaves the group call too.
     */
    override fun onPhoneCallStarted() {
        endCall(false)
        agoraBinder?.hangup()
        finish()
    }

    /**
     * Posts an AvatarUpdatedEvent with type 1102 and value 1 when this side placed the call or
     * force is set, then always finishes. A receiver declining with force false posts nothing.
     */
    fun endCall(force: Boolean) {
        if (isInForeground || force) {
            val event = AvatarUpdatedEvent()
            event.type = 1102
            event.value = 1
            EventBus.getDefault().post(event)
        }
        finish()
    }

    /**
     * Wired headsets and headphones, Bluetooth A2DP or SCO, and USB headsets count as headsets. A
     * missing audio service returns false, and devices are queried again on every call.
     */
    fun hasHeadset(): Boolean {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        for (device in devices)
            if (device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                device.type == AudioDeviceInfo.TYPE_USB_HEADSET)
                return true
        return false
    }

    /**
     * With any headset attached, the speaker toggle is greyed out and disabled whatever enabled
     * says; otherwise enabled decides. For example, updateSpeakerButton(true) with Bluetooth
     * headphones still leaves it disabled.
     */
    fun updateSpeakerButton(enabled: Boolean) {
        if (hasHeadset()) {
            mBinding.actionSpeaker.setBackgroundResource(R.drawable.icon_50_speaker_disabled)
            mBinding.actionSpeaker.isEnabled = false
            mBinding.actionSpeaker.isClickable = false
            mBinding.actionSpeakerText.setTextColor(resources.getColor(R.color.gray5))
        } else {
            mBinding.actionSpeaker.setBackgroundResource(R.drawable.action_speaker)
            mBinding.actionSpeaker.isEnabled = enabled
            mBinding.actionSpeaker.isClickable = enabled
            mBinding.actionSpeakerText.setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * The progress overlay shows exactly when the controls are disabled. The speaker follows
     * updateSpeakerButton, so it stays disabled with a headset even when enabled is true.
     */
    fun setControlsEnabled(enabled: Boolean) {
        mBinding.progressBarLayout.visibility = if (enabled) View.GONE else View.VISIBLE
        mBinding.actionMuter.isEnabled = enabled
        mBinding.actionHangup.isEnabled = enabled
        mBinding.actionAnswerCall.isEnabled = enabled
        updateSpeakerButton(enabled)
    }

    /**
     * Runs on the main thread. Only type 1101 closes the screen, so the 1102 event that endCall
     * posts does not reach this path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEventAgoraInitError(event: AvatarUpdatedEvent) {
        if (event.type == 1101)
            finish()
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Ignores changes not made by a press, such as the rollback assignments below, which would
        // otherwise be sent back to the service.
        if (!buttonView.isPressed) {
            Logger2.d("GroupCallActivity","#onCheckedChanged, not pressed!")
            return
        }
        when (buttonView.id) {
            R.id.action_speaker -> {
                Logger2.d("GroupCallActivity","#speaker => $isChecked")
                // When there is no service, or the call does not return true, the toggle is set
                // back to its previous value.
                if (agoraBinder?.getService()?.setSpeakerphone(isChecked) != true)
                    mBinding.actionSpeaker.isChecked = !isChecked
            }
            R.id.action_muter -> {
                Logger2.d("GroupCallActivity","#muter => $isChecked")
                if (agoraBinder?.setMute(isChecked) != true)
                    mBinding.actionMuter.isChecked = !isChecked
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            // Needs groupChatRoom for the log line and a network. With no network a toast shows
            // and the controls stay enabled. Otherwise they are disabled until the service reports
            // a message id or starts the call.
            R.id.action_answer_call -> {
                muteMusicForCall()
                Logger2.d("GroupCallActivity","join group call: " + groupChatRoom!!.groupID + "," + messageId)
                if (!NetworkUtils.isNetworkConnected(applicationContext)) {
                    NetworkExceptionReceiver.showNetworkToast(applicationContext, "org.weldabex.api.network_exception", false)
                    return
                }
                Logger2.i("GroupCallActivity","start answer call...$messageId")
                setControlsEnabled(false)
                agoraBinder?.answer()
            }
            // endCall runs first and finishes the activity, then the binder hangs up the call in
            // the service.
            R.id.action_hangup -> { // 終話
                endCall(false)
                agoraBinder?.hangup()
                finish()
            }
        }
    }

    /**
     * With no network, a toast is shown and onCreate returns early, leaving the lateinit fields
     * unset. onDestroy checks mLocalBroadcastManager because of this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAgoraGroupCallBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        if (!NetworkUtils.isNetworkConnected(this)) {
            Logger2.e("GroupCallActivity","onError error code :104")
            if (!isFinishing)
                runOnUiThread(ToastRunnable(R.string.network_no_connect, Toast.LENGTH_LONG, this))
            return
        }

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this)

        mApplication = application as WeldaBexApplication
        apiClient = ChatDatabase.getInstance(this)
        storageManager = WebServerIF.getInstance(this)
        localUserId = JsonUtils.toInt(AppPreferences.getUid())

        mGlide = Glide.with(this)

        mLocalBroadcastManager.registerReceiver(receiver, IntentFilter("org.garrorio.wowtalkbiz.agora_end_call"))
        sensorRegistered = true
        isCallActive = false

        EventBus.getDefault().register(this@GroupCallActivity)

        val intent = intent
        messageId = intent.getLongExtra("message_id", -1)

        channelId = intent.getStringExtra("channel_id")
        callerUid = intent.getStringExtra("caller_uid")
        isManualCall = intent.getBooleanExtra("is_manual_call", false)
        // isInForeground is true only when this device placed the call. A missing caller_uid
        // compares as not-caller before it falls back to the local uid, so such a screen behaves
        // as the receiving side.
        isInForeground = (AppPreferences.getUid() == callerUid)
        if (TextUtils.isEmpty(callerUid)) {
            callerUid = AppPreferences.getUid()
        }
        callerUserId = JsonUtils.toInt(callerUid)

        // A transparent drawable hides the stock check mark, so only the background set in
        // updateSpeakerButton is visible.
        mBinding.actionSpeaker.buttonDrawable = ColorDrawable(0)
        mBinding.actionMuter.buttonDrawable = ColorDrawable(0)

        mBinding.actionSpeaker.setOnCheckedChangeListener(this)
        mBinding.actionMuter.setOnCheckedChangeListener(this)
        mBinding.actionAnswerCall.setOnClickListener(this)
        mBinding.actionHangup.setOnClickListener(this)

        mAdapter = GroupCallAdapter(this, mGlide, members)
        val gridLayoutManager = GridLayoutManager(this, 4)
        mBinding.recyclerMembers.layoutManager = gridLayoutManager
        mBinding.recyclerMembers.itemAnimator = DefaultItemAnimator()
        mBinding.recyclerMembers.adapter = mAdapter

        // 着信側では最初に呼び出しパネルを表示する
        if (!isInForeground && !mApplication.chatTargetActive) {
            mBinding.actionHangupText.setText(R.string.call_decline)
            mBinding.inviteBgWrapper.visibility = View.VISIBLE
        } else {
            // The caller, or a receiver whose chat target is already active, skips the invitation
            // and sees the in-call layout with a waiting message.
            mBinding.inviteBgWrapper.visibility = View.GONE
            mBinding.actionHangupText.setText(R.string.call_end)
            mBinding.actionAnswerCallWrapper.visibility = View.GONE
            mBinding.actionSpeakerWrapper.visibility = View.VISIBLE
            mBinding.actionMuterWrapper.visibility = View.VISIBLE
            mBinding.callStatusText.visibility = View.VISIBLE
            val protocol = resources.getString(R.string.plz_wait)
            mBinding.callStatusText.text = protocol
            mBinding.actionHangup.isClickable = true
        }

        updateSpeakerButton(true)
        // This disables what updateSpeakerButton(true) just enabled, and keeps the controls off
        // until the service reports a message id.
        setControlsEnabled(false)
        ThreadPools.highExecutor.execute(DispatchRunnable6(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Registration happens after the network check in onCreate, so the receiver is
        // unregistered only when the manager was initialized.
        if (::mLocalBroadcastManager.isInitialized) mLocalBroadcastManager.unregisterReceiver(receiver)
        releaseCallResources()
        EventBus.getDefault().unregister(this)
    }

    private fun releaseCallResources() {
        agoraService?.removeCallback(agoraListener)
    }

    override fun onResume() {
        super.onResume()

        // Binds only when serviceIntent is set; BIND_AUTO_CREATE creates the service if it is not
        // running.
        serviceIntent?.let {
            bindService(it, serviceConnection, Context.BIND_AUTO_CREATE)
            isServiceBound = true
        }
        NotificationHelper.cancelNotification(this, 1239)
    }

    override fun onStop() {
        super.onStop()
        // The service refreshes its notification before the activity unbinds, and unbinding
        // happens only if onResume bound it.
        agoraBinder?.getService()?.updateNotification()

        if (isServiceBound) {
            unbindService(serviceConnection)
            isServiceBound = false
        }
    }

    /**
     * Back does nothing, so the screen closes only through hangup, a call event, the broadcast or
     * the EventBus event.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {

    }

    inner class GroupCallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("org.garrorio.wowtalkbiz.agora_end_call" == intent.action) {
                val msgId = intent.getLongExtra("message_id", 0)
                val channelId = intent.getStringExtra("channel_id")
                val isGroup = intent.getBooleanExtra("is_group", false)
                Logger2.i("GroupCallActivity","#mCallReceiver, message_id $msgId, channel_id $channelId, isGroup $isGroup")
                // Closes only for a group call on this screen's channel. The same channel with
                // is_group false, or any other channel, is only logged.
                if (isGroup && channelId == this@GroupCallActivity.channelId) finish() else {
                    // 違うパネルの通話が終わっている
                    Logger2.w("GroupCallActivity","#mCallReceiver, mMessageId ${this@GroupCallActivity.messageId}, mChannelId ${this@GroupCallActivity.channelId}")
                }
            }
        }
    }
}

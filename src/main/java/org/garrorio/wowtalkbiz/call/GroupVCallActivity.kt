/*
 * Runs the group video call screen: onCreate reads the call's extras, builds the member grid and
 * the invite strip, picks the first layout and starts a background check whose result comes back
 * to messageHandler as MSG_CHECK_DATA. While the activity is resumed and serviceIntent is set, it
 * binds to AgoraCallService, registers two listener objects and copies the service's mute,
 * speaker, member and call-state values into the views. Most service events only update state held
 * in memberAdapter (surfaceViews, callStates, networkLevels, bigMode, speakerAgoraId) and then
 * notify rows, so memberAdapter must exist before any event arrives. switchLayout moves between
 * the unanswered invite page, the two-column grid and the single big view. onStop drops the
 * listeners and unbinds, and onResume binds again.
 */
package org.garrorio.wowtalkbiz.call

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.drawable.ColorDrawable
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.receiver.NetworkExceptionReceiver
import org.garrorio.wowtalkbiz.databinding.ActivityAgoraGroupVcallBinding
import unnamed.JsonUtils
import org.greenrobot.eventbus.EventBus
import unnamed.AppExecutors
import unnamed.Logger2
import unnamed.GlideImageLoader
import org.greenrobot.eventbus.Subscribe
import unnamed.DispatchRunnable17
import unnamed.AvatarUpdatedEvent
import unnamed.DispatchClickListener
import unnamed.ClickHandler5
import unnamed.AgoraBuddy
import unnamed.DeviceUtils
import androidx.core.content.ContextCompat
import unnamed.ToastRunnable
import unnamed.GridSpacingItemDecoration
import unnamed.GroupVCallViewModel
import unnamed.InviteLayoutFadeListener
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.MemberJoinedRunnable
import unnamed.MemberOfflineRunnable
import unnamed.MembersUpdater
import unnamed.AlertDialogBuilder
import unnamed.NetworkUtils
import unnamed.NotificationHelper
import unnamed.PermissionHelper
import unnamed.PermissionResultHandler
import unnamed.GridLinearItemDecoration
import unnamed.SystemBarStyler
import org.garrorio.wowtalkbiz.databinding.TitleBarBinding
import unnamed.ToastUtils

/**
 * Serves as its own click, checked-change and member-tap listener, and onCreate attaches it to the
 * buttons and passes it to GroupVCallAdapter.
 */
class GroupVCallActivity : BaseCallActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, GroupVCallAdapter.OnMemberActionListener {

    lateinit var binding: ActivityAgoraGroupVcallBinding
    lateinit var titleBarBinding: TitleBarBinding
    lateinit var weldaBexApplication: WeldaBexApplication
    lateinit var localBroadcastManager: LocalBroadcastManager
    lateinit var account: ChatDatabase
    lateinit var dataManager: WebServerIF
    lateinit var glideRequests: RequestManager
    /**
     * Its members LiveData is observed in onCreate; loadMembers is called at start-up for
     * unanswered incoming calls, on service connect and when the service reports a new video
     * member list.
     */
    val viewModel: GroupVCallViewModel by viewModels()
    @JvmField
    var buddy: Buddy? = null
    @JvmField
    var isManualCall = false
    /**
     * Starts as the intent's member list (or an empty list). onServiceConnected replaces its
     * contents with the service's list when that list is non-empty.
     */
    lateinit var memberIds: ArrayList<String>
    /**
     * Parsed from the stored uid with JsonUtils.toInt. The adapter treats it as the local row, and
     * its surface entry holds localSurfaceView.
     */
    @JvmField
    var localAgoraId = 0
    /**
     * Taken from the intent with -1 as the default. It is later overwritten by onMessageIdChanged,
     * or by the service's value on connect when that value is positive.
     */
    @JvmField
    var messageId: Long = 0
    /**
     * Parsed from callerUid after the fallback to the local uid. A video-changed event for this id
     * ends the whole screen.
     */
    var callerAgoraId = 0
    @JvmField
    var channelId: String? = null
    @JvmField
    var callerUid: String? = null
    @JvmField
    var inviterUid: String? = null
    @JvmField
    var groupChatRoom: GroupChatRoom? = null
    @JvmField
    val memberItems = ArrayList<AgoraBuddy>()
    /**
     * Id of the member shown in bigSurfaceLayout while memberAdapter.bigMode is true. It starts as
     * localAgoraId and changes only in onMemberAction.
     */
    var bigAgoraId = 0
    /**
     * Last elapsed time pushed by the service. switchLayout uses it to restore the timer text, and
     * a value of 0 means the wait prompt is shown instead.
     */
    var callTimeSeconds = 0
    /**
     * True only for an incoming call opened without a chat target. onChannelJoined clears it.
     */
    @JvmField
    var needMemberRefresh = false
    lateinit var memberAdapter: GroupVCallAdapter
    lateinit var inviteMemberAdapter: GroupVCallInviteMemberAdapter
    /**
     * Registered with the local broadcast manager in onCreate and unregistered in onDestroy.
     */
    val endCallReceiver = GroupVCallReceiver()
    @JvmField
    var serviceIntent: Intent? = null
    /**
     * Set in onServiceConnected and cleared in onStop. All later reads go through safe calls,
     * except those inside onServiceConnected itself.
     */
    @JvmField
    var callService: AgoraCallService? = null
    var serviceBinder: AgoraCallService.CallBinder? = null
    /**
     * Created in onCreate and stored in the adapter under localAgoraId. Each bind passes it to
     * changeCallType so the service can render the local camera into it.
     */
    var localSurfaceView: SurfaceView? = null
    /**
     * Stops onResume from binding twice and tells onStop whether an unbind is needed.
     */
    @JvmField
    var serviceBound = false
    /**
     * Set once the start check succeeds. While it is true and callStopped is false, every onResume
     * posts MSG_CHECK_DATA with arg1 0 again, which repeats the permission request.
     */
    var callAnswered = false
    @JvmField
    var callStopped = false

    @SuppressLint("HandlerLeak")
    @JvmField
    val messageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_CHECK_DATA -> {
                    // arg1 0 means the check passed. Any other value shows a failure dialog whose
                    // text depends on whether the local user started the call.
                    val result = msg.arg1
                    if (result != 0) {
                        Logger2.w(TAG, "checkData result, init error($result")
                        val dialog = AlertDialogBuilder(this@GroupVCallActivity)
                        dialog.setMessage(if (isInForeground) R.string.group_call_start_fail else R.string.group_call_join_fail)
                        // The results 1, 2 and 3 share one confirm handler, and any other non-zero
                        // result gets a different one.
                        if (result != 1 && result != 2 && result != 3) {
                            dialog.onConfirmListener = DispatchClickListener(this@GroupVCallActivity, 13)
                        } else {
                            dialog.onConfirmListener = ClickHandler5(this@GroupVCallActivity, 14)
                        }
                        dialog.show()
                    } else {
                        Logger2.i(TAG, "checkData result, init_ok! start call...")
                        // Camera, audio, phone-state and bluetooth permission sets are merged so
                        // that a single request covers everything the call needs before it starts.
                        val permissions = PermissionHelper.mergePermissions(
                            PermissionHelper.cameraPermissions,
                            PermissionHelper.audioPermissions,
                            PermissionHelper.phoneStatePermissions,
                            PermissionHelper.bluetoothPermissions
                        )
                        PermissionHelper(this@GroupVCallActivity).requestPermissions(permissions, PermissionResultHandler(this@GroupVCallActivity, 1), true)
                        callAnswered = true
                    }
                }
                MSG_GET_BUDDY -> {
                    // set buddy name and portrait
                    var shownBuddy = buddy
                    val name: String
                    if (shownBuddy != null) {
                        if (shownBuddy.isVisibleTo(this@GroupVCallActivity, false)) {
                            name = shownBuddy.nickname
                        } else {
                            name = getString(R.string.message_sender_invisible)
                            shownBuddy = null
                        }
                    } else {
                        name = ""
                        shownBuddy = null
                    }
                    binding.callerNameText.text = name
                    GlideImageLoader.loadBuddyAvatarWithDefault(
                        glideRequests,
                        binding.callerThumbnail,
                        true,
                        shownBuddy,
                        R.drawable.default_avatar_80
                    )
                }
                MSG_SET_TITLE -> {
                    // Group names longer than 20 characters are replaced by the generic group chat
                    // label. For example, a 25-character name shows the label, and a 20-character
                    // name is shown as is.
                    var title = groupChatRoom!!.groupName
                    if (title!!.length > 20) {
                        title = resources.getString(R.string.group_chat)
                    }
                    titleBarBinding.titleText.text = title
                }
            }
        }
    }

    /**
     * Receives call events once it is registered in onServiceConnected. It is removed in
     * onServiceDisconnected and in onStop.
     */
    val agoraCallListener = object : AgoraCallService.CallEventListener {
        // Keeps adapter.networkLevels holding only members whose quality is 3 or more. Suppose uid
        // 7 is stored at 3: a report of 4 stores 4 and notifies, a second 4 changes nothing, and a
        // report of 1 removes the entry and notifies the row with 1. The row is partly rebound
        // through the is_network_poor payload.
        override fun onUserVideoSize(agoraId: Int, quality: Int) {
            val adapter = memberAdapter
            var uid = agoraId
            // An id of 0 is treated as the local user and mapped to the adapter's local id.
            if (uid == 0) {
                uid = adapter.localAgoraId
            }
            var changed = true
            val isPoor = quality >= 3
            val qualities = adapter.networkLevels
            if (isPoor) {
                val index = qualities.indexOfKey(uid)
                if (index >= 0 && qualities.valueAt(index) == quality) {
                    changed = false
                }
                if (changed) {
                    qualities.put(uid, quality)
                }
            } else {
                val index = qualities.indexOfKey(uid)
                if (index >= 0) {
                    qualities.removeAt(index)
                } else {
                    changed = false
                }
            }
            // Only the first row with a matching id is rebound, and the method then returns.
            if (changed) {
                val size = adapter.data.size
                var i = 0
                while (i < size) {
                    if (adapter.data[i].agoraId == uid) {
                        val payload = Bundle()
                        payload.putInt("is_network_poor", quality)
                        adapter.notifyItemChanged(i, payload)
                        return
                    }
                    i++
                }
            }
        }

        // When the caller's id is reported, the screen closes and the 1102 event is posted
        // whatever isInForeground holds. Any other member's change is handled on the UI thread.
        override fun onUserVideoChanged(agoraId: Int, isReceiverCall: Boolean) {
            if (agoraId == callerAgoraId) {
                finishCall(true)
            } else {
                runOnUiThread(MemberOfflineRunnable(this@GroupVCallActivity, agoraId, isReceiverCall))
            }
        }

        // Stores the member's decoded surface and marks the member connected. If big mode is
        // showing this member, the surface is moved straight into the big container.
        override fun onRemoteVideoReady(agoraId: Int, surfaceView: SurfaceView) {
            val adapter = memberAdapter
            adapter.surfaceViews.put(agoraId, surfaceView)
            adapter.setMemberConnected(agoraId)
            if (memberAdapter.bigMode && memberAdapter.speakerAgoraId == agoraId) {
                binding.bigSurfaceLayout.removeAllViews()
                val parent = surfaceView!!.parent
                if (parent is ViewGroup) {
                    //小窗口View容器不为空，在添加到新容器前，需要先从父容器移除
                    parent.removeView(surfaceView)
                }
                binding.bigSurfaceLayout.addView(surfaceView)
            }
            memberAdapter.notifyDataSetChanged()
        }

        // Switches to the grid and enables the controls. For a local user who is not the caller,
        // the invite page fades out over 350 ms and the in-call buttons replace the answer button.
        override fun onChannelJoined() {
            needMemberRefresh = false
            this@GroupVCallActivity.switchLayout(TYPE_SMALL_SCREEN)
            setControlsEnabled(true)
            memberAdapter.selfAgoraId = callerAgoraId
            memberAdapter.notifyDataSetChanged()
            if (!isInForeground) {
                // fade out the incoming call view
                val anim = ObjectAnimator.ofFloat(binding.inviteLayout, "alpha", 1f, 0f)
                anim.duration = 350
                anim.addListener(InviteLayoutFadeListener(this@GroupVCallActivity))
                anim.start()
                binding.actionMuterWrapper.visibility = View.VISIBLE
                binding.actionSpeakerWrapper.visibility = View.VISIBLE
                binding.actionCameraSwitchLayout.visibility = View.VISIBLE
                binding.actionVirtualBackgroundLayout.visibility = View.VISIBLE
                binding.actionAnswerCallWrapper.visibility = View.GONE
                binding.actionHangupText.setText(R.string.call_end)
                binding.callStatusText.visibility = View.VISIBLE
            }
        }

        // For the local user, the speaking indicator is forced off while the service reports mute,
        // and only the local row is rebound. For the others, the new id list is compared with
        // adapter.poorNetworkIds, which holds the previous speaking set. Only rows whose state
        // flips are notified, and the set is then replaced. For example, going from [5] to [5, 9]
        // rebinds only the row for 9, with true.
        override fun onMuteChanged(ids: ArrayList<Int>?, isSelf: Boolean, speaker: Boolean) {
            var spark = speaker
            if (isSelf && speaker) {
                callService?.let {
                    if (it.isMuted) {
                        spark = false
                    }
                }
            }

            val adapter = memberAdapter
            if (isSelf) {
                adapter.localSpeakerOn = spark
                val data = adapter.data
                var i = 0
                while (i < data.size) {
                    if (data[i].agoraId == adapter.localAgoraId) {
                        val payload = Bundle()
                        payload.putBoolean("speaker_agora_on", adapter.localSpeakerOn)
                        adapter.notifyItemChanged(i, payload)
                        break
                    }
                    i++
                }
                return
            }
            var speakerIds = ids
            // A null list counts as nobody speaking, so every row that was flagged before is
            // turned off.
            if (speakerIds == null) {
                speakerIds = ArrayList()
            }

            val newIds = speakerIds
            val data = adapter.data
            val speakerAgoraIds = adapter.poorNetworkIds

            var i = 0
            while (i < data.size) {
                val item = data[i]
                // The local row is skipped here because its speaking state only changes through
                // the isSelf path.
                if (item.agoraId != adapter.localAgoraId) {
                    val useSpark = newIds.contains(item.agoraId)
                    if (useSpark != speakerAgoraIds.contains(item.agoraId)) {
                        val payload = Bundle()
                        payload.putBoolean("speaker_agora_on", useSpark)
                        adapter.notifyItemChanged(i, payload)
                    }
                }
                i++
            }

            speakerAgoraIds.clear()
            speakerAgoraIds.addAll(newIds)
        }

        // Stored so that a later switch to the grid can show the running time instead of the wait
        // prompt.
        override fun onUserStateChanged(seconds: Int) {
            callTimeSeconds = seconds
            binding.callStatusText.setTime(seconds)
        }

        // Makes camera switching clickable and re-checks the speaker button against the connected
        // outputs.
        override fun onCallAnswered() {
            binding.actionCameraSwitchBtn.isClickable = true
            updateSpeakerButton(true)
        }

        fun onSpeakerEnabled() {
            binding.actionSpeaker.isChecked = true
            updateSpeakerButton(true)
        }

        // Closes the screen, posting the 1102 event whatever isInForeground holds.
        override fun onVideoStarted() {
            finishCall(true)
        }

        // The local id is ignored. Other members are added through a UI-thread runnable, and the
        // speaker button is re-checked each time.
        override fun onUserJoined(agoraId: Int) {
            if (agoraId != localAgoraId) {
                runOnUiThread(MemberJoinedRunnable(agoraId, 1, this@GroupVCallActivity))
            }
            updateSpeakerButton(true)
        }

        override fun onUserLeft(uid: Int) {}

        // This handler and the next two close the screen without posting the 1102 event.
        override fun onCallHandledElsewhere() {
            finish()
        }

        // Records the message id from the service, moves the local row to the front and hides the
        // progress overlay by enabling the controls.
        override fun onMessageIdChanged(messageId: Long, ids: ArrayList<Int>) {
            this@GroupVCallActivity.messageId = messageId
            memberAdapter.selfAgoraId = callerAgoraId
            memberAdapter.bringToFront(localAgoraId)
            setControlsEnabled(true)
        }

        override fun onCallConnected() {
            finish()
        }

        override fun onCallCancelled() {
            finish()
        }

        // Code 500 shows the no-permission alert, code 2013 the member-limit toast, and any other
        // code a generic failure toast. The screen then closes in every case.
        fun onCallError(code: Int) {
            if (code == 500) {
                ToastUtils.showAlert(this@GroupVCallActivity, R.string.operation_no_permission)
            } else if (code == 2013) {
                ToastUtils.show(this@GroupVCallActivity, R.string.group_call_member_count_over)
            } else {
                ToastUtils.show(this@GroupVCallActivity, R.string.operation_failed)
            }
            finish()
        }
    }

    /**
     * Writes per-member call states into memberAdapter.callStates: 3 for joined, 4 for offline, 1
     * for left and 2 for added. onMemberAction acts only on state 3, and a missing entry reads as
     * 1.
     */
    val agoraCallStateListener = object : AgoraCallService.GroupCallEventListener {
        override fun onCallEnded() {
            finish()
        }

        override fun onGroupChannelJoined(agoraId: Int) {
            val tmp = SparseIntArray()
            tmp.put(agoraId, 3)
            memberAdapter.updateCallStates(tmp)
            memberAdapter.notifyDataSetChanged()
        }

        override fun onMemberStatus(agoraId: Int, status: Int) {}

        override fun onMemberOffline(agoraId: Int) {
            val tmp = SparseIntArray()
            tmp.put(agoraId, 4)
            memberAdapter.updateCallStates(tmp)
            memberAdapter.notifyDataSetChanged()
        }

        // Records state 1 for the member and rebinds only the row found by the linear search.
        override fun onMemberLeft(agoraId: Int) {
            val data = memberAdapter.data
            var pos = -1
            for (i in data.indices) {
                val item = data[i]
                if (agoraId == item.agoraId) {
                    pos = i
                    break
                }
            }
            val tmp = SparseIntArray()
            tmp.put(agoraId, 1)
            memberAdapter.updateCallStates(tmp)
            memberAdapter.notifyItemChanged(pos) //only update UI for the agoraId item
        }

        // The member list is reloaded through the view model, whose observer refreshes the rows.
        override fun onVideoMembersChanged(ids: ArrayList<String>) {
            viewModel.loadMembers(ids)
        }

        override fun onMemberAdded(agoraId: Int) {
            val tmp = SparseIntArray()
            tmp.put(agoraId, 2)
            memberAdapter.updateCallStates(tmp)
            memberAdapter.notifyDataSetChanged()
        }

        // Ids with no row are ignored. Otherwise the row and its call state are removed together,
        // so callStates keeps no entry for a member that is gone.
        override fun onMemberRemoved(agoraId: Int) {
            val data = memberAdapter.data
            var pos = -1
            for (i in data.indices) {
                val item = data[i]
                if (agoraId == item.agoraId) {
                    pos = i
                    break
                }
            }
            if (pos < 0) return
            data.removeAt(pos)
            memberAdapter.callStates.delete(agoraId)
            memberAdapter.notifyItemRemoved(pos)
        }

        // Applies a batch of states in one call and then redraws every row.
        override fun onMemberStatesChanged(tmp: SparseIntArray) {
            memberAdapter.updateCallStates(tmp)
            memberAdapter.notifyDataSetChanged()
        }

        override fun onMemberSpeakerChanged(agoraId: Int) {}

        override fun onMemberNetWorkChanged(agoraId: Int, level: Int) {}

        override fun onMemberOnline(agoraId: Int, elapsed: Int) {}

        override fun onMemberOnline(agoraId: Int) {}

        override fun onMemberTimeoutChanged(agoraId: Int, errno: Int) {}
    }

    @JvmField
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.i(TAG, "mAgoraConnection connected.")
            val binder = service as AgoraCallService.CallBinder
            serviceBinder = binder
            callService = binder.getService()
            callService?.addCallback(agoraCallListener)
            callService?.addGroupCallback(agoraCallStateListener)
            serviceBinder?.notifyServiceConnected()
            serviceBinder?.changeCallType(true, localSurfaceView)
            memberAdapter.selfAgoraId = callService!!.callerAgoraId
            val videoMemberIds = callService!!.mVideoMemberIds
            // The service's list is used only when it is non-empty, so a fresh service keeps the
            // list that came with the intent.
            if (!videoMemberIds.isEmpty()) {
                memberIds.clear()
                memberIds.addAll(videoMemberIds)
            }
            viewModel.loadMembers(memberIds)
            // These setChecked calls happen without a press, so onCheckedChanged ignores them and
            // does not send them back to the service.
            binding.actionMuter.isChecked = callService!!.isMuted
            val engine = callService!!.rtcEngine
            // Checked only when an engine exists and the speakerphone is on.
            binding.actionSpeaker.isChecked = engine != null && engine.isSpeakerphoneEnabled
            binding.actionVirtualBackgroundBtn.isSelected = callService!!.virtualBackgroundEnabled
            val callStates = callService!!.uidStates
            // Each row takes the service's state for its id, or 1 when the service has none.
            for (item in memberAdapter.data) {
                item.callState = callStates.get(item.agoraId, 1)
            }
            memberAdapter.notifyDataSetChanged()
            // This is -1 when the service is gone, and only a positive id counts as an established
            // call.
            val serviceMessageId = callService?.messageId ?: -1L
            if (serviceMessageId > 0L) {
                messageId = serviceMessageId
                setControlsEnabled(true)
            }
        }

        // Removes the listeners but keeps callService and serviceBound as they are; onStop clears
        // those.
        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.i(TAG, "mAgoraConnection disconnected.")
            callService?.removeCallback(agoraCallListener)
            callService?.removeGroupCallback(agoraCallStateListener)
        }
    }

    /**
     * Styles the system bars: the window fits the content, fitsType becomes 4 only when it is
     * still 0, and the bars are black with light icons and content alpha 0.2. apply() must run
     * last for the settings to take effect.
     */
    override fun initViews() {
        val b = SystemBarStyler.with(this)
        b.params.fitsWindow = true
        if (b.fitsType == 0) b.fitsType = 4
        val color = ContextCompat.getColor(b.activity, R.color.black)
        val params = b.params
        params.statusBarColor = color
        params.statusBarLight = true
        params.navigationBarLight = true
        params.contentAlpha = 0.2f
        b.apply()
    }

    /**
     * pos holds a member's agoraId, not a list position, and every lookup below is keyed by that
     * id. A tap does nothing unless the member has state 3, is not already the big view, and has a
     * decoded surface.
     */
    override fun onMemberAction(pos: Int) {
        val adapter = memberAdapter
        val callState = adapter.callStates[pos, 1]
        if (3 != callState) {
            Logger2.d(TAG, "#onItemClick, call state is error, call state $callState, agoraId $pos")
            return
        }

        //如果点击的是大窗口是不进行处理
        if (memberAdapter.bigMode && bigAgoraId == pos) {
            Logger2.d(TAG, "#onItemClick, bigSurface, agoraId $pos")
            return
        }
        val surface = memberAdapter.surfaceViews[pos, null]
        if (surface == null) {
            Logger2.d(TAG, "#onItemClick, remote surface hasn't decoded yet!")
            return
        }
        // Records the tapped member as the big one before either branch runs, because switchLayout
        // reads bigAgoraId for its surface.
        bigAgoraId = pos
        if (memberAdapter.bigMode) {
            binding.bigSurfaceLayout.removeAllViews()
            val parent = surface.parent
            if (parent is ViewGroup) {
                //小窗口View容器不为空，在添加到新容器前，需要先从父容器移除
                parent.removeView(surface)
            }
            binding.bigSurfaceLayout.addView(surface)
            memberAdapter.speakerAgoraId = bigAgoraId
            memberAdapter.notifyDataSetChanged()
        } else {
            switchLayout(TYPE_BIG_SCREEN)
        }
    }

    override fun getCallView(): RelativeLayout {
        return binding.root
    }

    override fun onCallTimeout() {
        finishCall(false)
    }

    /**
     * Posts the end event only when the local user is the caller, asks the service to hang up, and
     * closes the screen.
     */
    override fun onPhoneCallStarted() {
        finishCall(false)
        serviceBinder?.hangup()
        finish()
    }

    /**
     * When force is true or the local user started the call, posts an AvatarUpdatedEvent of type
     * 1102 with value 1 on the default EventBus. The screen closes in every case.
     */
    fun finishCall(force: Boolean) {
        if (isInForeground || force) {
            val event = AvatarUpdatedEvent()
            event.type = 1102
            event.value = 1
            EventBus.getDefault().post(event)
        }
        finish()
    }

    /**
     * Any connected wired headset or headphones, bluetooth A2DP or SCO output, or USB headset
     * disables the speaker toggle whatever enable says. For example, setControlsEnabled(true) with
     * a bluetooth headset connected still leaves the toggle greyed out.
     */
    fun updateSpeakerButton(enable: Boolean) {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        for (deviceInfo in devices) {
            val type = deviceInfo.type
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                // an external output device is connected, the speaker cannot be switched
                binding.actionSpeaker.setBackgroundResource(R.drawable.icon_50_speaker_disabled)
                binding.actionSpeaker.isEnabled = false
                binding.actionSpeaker.isClickable = false
                val textColor = resources.getColor(R.color.gray5)
                binding.actionSpeakerText.setTextColor(textColor)
                return
            }
        }
        binding.actionSpeaker.setBackgroundResource(R.drawable.action_speaker)
        binding.actionSpeaker.isEnabled = enable
        binding.actionSpeaker.isClickable = enable
        val textColor = resources.getColor(R.color.white)
        binding.actionSpeakerText.setTextColor(textColor)
    }

    /**
     * Closes the screen only for a group end-call broadcast whose channel_id equals this call's
     * channelId. message_id is read for logging only.
     */
    inner class GroupVCallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("org.garrorio.wowtalkbiz.agora_end_call" == action) {
                val messageId = intent.getLongExtra("message_id", 0)
                val channelId = intent.getStringExtra("channel_id")
                val isGroup = intent.getBooleanExtra("is_group", false)
                Logger2.i(
                    TAG,
                    "#mCallReceiver, message_id " + messageId + ", channel_id " + channelId + ", isGroup " + isGroup
                )
                if (isGroup && channelId == this@GroupVCallActivity.channelId) {
                    finish()
                } else {
                    Logger2.w(
                        TAG,
                        "#mCallReceiver, mMessageId " + this@GroupVCallActivity.messageId + ", mChannelId " + this@GroupVCallActivity.channelId
                    )
                }
            }
        }
    }

    /**
     * Shows the progress overlay while the controls are disabled, so the overlay and the enabled
     * buttons always change together. The speaker toggle goes through updateSpeakerButton, so a
     * connected external output still keeps it disabled.
     */
    fun setControlsEnabled(enable: Boolean) {
        binding.progressBarLayout.visibility = if (enable) View.GONE else View.VISIBLE
        titleBarBinding.titleBackBtn.isEnabled = enable
        titleBarBinding.titleRight1Btn.isEnabled = enable
        binding.actionMuter.isEnabled = enable
        binding.actionCameraSwitchBtn.isEnabled = enable
        binding.actionHangup.isEnabled = enable
        binding.actionAnswerCall.isEnabled = enable
        updateSpeakerButton(enable)
    }

    /**
     * TYPE_CALL_SETTING shows only the invite page with a decline button. TYPE_SMALL_SCREEN shows
     * the two-column grid and leaves big mode. TYPE_BIG_SCREEN puts bigAgoraId's surface above a
     * horizontal strip of the other members.
     */
    fun switchLayout(type: Int) {
        if (type == TYPE_CALL_SETTING) {
            this.binding.inviteLayout.visibility = View.VISIBLE
            this.binding.bigViewLayout.visibility = View.GONE
            this.binding.normalMembersRv.visibility = View.GONE
            this.titleBarBinding.titleBackBtn.visibility = View.GONE
            this.titleBarBinding.titleText.visibility = View.VISIBLE
            this.titleBarBinding.titleRight1Btn.visibility = View.GONE
            this.binding.actionHangupText.setText(R.string.call_decline)
        } else if (type == TYPE_SMALL_SCREEN) {
            this.binding.inviteLayout.visibility = View.GONE
            this.binding.actionLayout.setBackgroundResource(R.color.black)
            this.binding.bigViewLayout.visibility = View.GONE
            // Empties the big container before the grid takes the surfaces back, because a surface
            // cannot sit in two parents.
            if (this.binding.bigSurfaceLayout.childCount != 0) this.binding.bigSurfaceLayout.removeAllViews()
            this.binding.normalMembersRv.visibility = View.VISIBLE
            val layoutManager = GridLayoutManager(this, 2)
            this.binding.normalMembersRv.layoutManager = layoutManager
            if (memberAdapter.bigMode) {
                memberAdapter.bigMode = false
                memberAdapter.notifyDataSetChanged()
            }
            this.titleBarBinding.titleBackBtn.visibility = View.VISIBLE
            this.titleBarBinding.titleText.visibility = View.INVISIBLE
            this.titleBarBinding.titleRight1Btn.visibility = View.VISIBLE
            this.binding.actionHangupText.setText(R.string.call_end)
            this.binding.actionAnswerCallWrapper.visibility = View.GONE
            this.binding.actionSpeakerWrapper.visibility = View.VISIBLE
            this.binding.actionCameraSwitchLayout.visibility = View.VISIBLE
            this.binding.actionVirtualBackgroundLayout.visibility = View.VISIBLE
            this.binding.actionMuterWrapper.visibility = View.VISIBLE
            this.binding.callStatusText.visibility = View.VISIBLE
            if (callTimeSeconds != 0) {
                this.binding.callStatusText.setTime(callTimeSeconds)
            } else {
                val plzWaitPromt = resources.getString(R.string.plz_wait)
                this.binding.callStatusText.text = plzWaitPromt
            }
            this.binding.actionHangup.isClickable = true
        } else if (type == TYPE_BIG_SCREEN) {
            this.binding.inviteLayout.visibility = View.GONE
            this.binding.actionLayout.setBackgroundResource(R.color.black)
            this.binding.bigViewLayout.visibility = View.VISIBLE
            // Uses the screen width as the height so the big view is square; on a 1080-pixel-wide
            // screen it is 1080 pixels tall.
            val height = resources.displayMetrics.widthPixels
            this.binding.bigViewLayout.layoutParams.height = height
            this.binding.bigViewLayout.invalidate()
            this.binding.normalMembersRv.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            this.binding.normalMembersRv.layoutManager = layoutManager
            this.titleBarBinding.titleBackBtn.visibility = View.VISIBLE
            this.titleBarBinding.titleText.visibility = View.INVISIBLE
            this.titleBarBinding.titleRight1Btn.visibility = View.VISIBLE
            this.binding.bigSurfaceLayout.removeAllViews()
            val surfaceView =
                memberAdapter.surfaceViews[bigAgoraId, null]
            // A View can have only one parent, and addView throws if the child is still attached,
            // so the surface is first detached from its grid cell.
            surfaceView!!.parent?.let { (it as ViewGroup).removeView(surfaceView) }
            this.binding.bigSurfaceLayout.addView(surfaceView)
            memberAdapter.bigMode = true
            memberAdapter.speakerAgoraId = bigAgoraId
            memberAdapter.notifyDataSetChanged()
        }
    }

    /**
     * When the members screen returns RESULT_CANCELED with finish_over_call set to true, this call
     * screen closes as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_MEMBER && resultCode == RESULT_CANCELED && data != null && data.getBooleanExtra(
                "finish_over_call",
                false
            )
        ) {
            finish()
        }
    }

    /**
     * Delivered on the main thread through EventBus. Only type 1101 closes the screen; the 1102
     * events posted by finishCall do not match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEventAgoraInitError(event: AvatarUpdatedEvent) {
        if (event.type == 1101) {
            finish()
        }
    }

    /**
     * Changes that did not come from a press, such as syncing on connect or the reverts below, are
     * ignored. If the service call returns anything but true, the toggle is flipped back, and this
     * also happens when no binder is present.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) {
            Logger2.d(TAG, "#onCheckedChanged, not pressed!")
            return
        }
        when (buttonView.id) {
            R.id.action_muter -> {
                Logger2.d(TAG, "#muter => $isChecked")
                if (serviceBinder?.setMute(isChecked) != true) {
                    binding.actionMuter.isChecked = !isChecked
                }
            }
            R.id.action_speaker -> {
                Logger2.d(TAG, "#speaker => $isChecked")
                if (serviceBinder?.getService()?.setSpeakerphone(isChecked) != true) {
                    binding.actionSpeaker.isChecked = !isChecked
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Checks connectivity before answering. On success the controls stay disabled until
            // the service reports the join or a message id.
            R.id.action_answer_call -> {
                muteMusicForCall()
                Logger2.d(
                    TAG, "join group call: " + groupChatRoom!!.groupID
                            + "," + messageId
                )
                if (!NetworkUtils.isConnected(applicationContext)) {
                    NetworkExceptionReceiver.showNetworkToast(
                        applicationContext,
                        "org.weldabex.api.network_exception",
                        false
                    )
                    return
                }
                Logger2.i(TAG, "start answer call..." + messageId)
                setControlsEnabled(false)
                serviceBinder?.answer()
            }
            R.id.action_camera_switch_btn -> {
                // The button is disabled for a short time so that repeated taps cannot queue
                // several camera switches.
                DeviceUtils.disableClickBriefly(v)
                serviceBinder?.switchCamera()
            }
            R.id.action_hangup -> {
                // Posts the end event only when the local user is the caller, then hangs up
                // through the binder.
                finishCall(false)
                serviceBinder?.hangup()
                finish()
            }
            R.id.action_virtual_background_btn -> {
                DeviceUtils.disableClickBriefly(v)
                serviceBinder?.switchVirtualBackground()
                // Reads the state back right after the switch, so the button shows what the
                // service reports and not simply the opposite of its last state.
                val isSelect = if (callService != null) callService!!.virtualBackgroundEnabled else false
                binding.actionVirtualBackgroundBtn.isSelected = isSelect
            }
            R.id.title_back_btn -> finish()
            R.id.title_right_1_btn -> {
                // Prefers the service's current member list and falls back to the list from the
                // intent.
                var memberIds: ArrayList<String>? = if (callService != null) callService!!.mVideoMemberIds else null
                if (memberIds == null || memberIds.isEmpty()) {
                    memberIds = this@GroupVCallActivity.memberIds
                }
                val intent = Intent(this@GroupVCallActivity, GroupVCallMembersActivity::class.java)
                intent.putStringArrayListExtra("video_call_members", memberIds)
                intent.putExtra("group_id", channelId)
                intent.putExtra("message_id", messageId)
                startActivityForResult(intent, REQUEST_MEMBER)
            }
            R.id.zoom_iv -> switchLayout(TYPE_SMALL_SCREEN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityAgoraGroupVcallBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        this.titleBarBinding = binding.titleBarLayout
        // Returning early leaves the lateinit fields unset, which is why onDestroy checks
        // localBroadcastManager before unregistering.
        if (!NetworkUtils.isConnected(this)) {
            Logger2.e(TAG, "onError error code :104")
            if (!this.isFinishing) {
                this.runOnUiThread(ToastRunnable(R.string.network_no_connect, Toast.LENGTH_LONG, this))
            }
            return
        }
        EventBus.getDefault().register(this)
        this.glideRequests = Glide.with(this)
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this)
        this.weldaBexApplication = this.getApplication() as WeldaBexApplication
        this.account = ChatDatabase.getInstance(this)
        this.dataManager = WebServerIF.getInstance(this)
        this.localAgoraId = JsonUtils.toInt(AppPreferences.getUid())

        // Set up broadcast receiver
        val filter = IntentFilter("org.garrorio.wowtalkbiz.agora_end_call")
        localBroadcastManager.registerReceiver(endCallReceiver, filter)
        isCallActive = true
        messageId = intent.getLongExtra("message_id", -1L)
        channelId = intent.getStringExtra("channel_id")
        callerUid = intent.getStringExtra("caller_uid")
        inviterUid = intent.getStringExtra("inviter_uid")
        memberIds = intent.getStringArrayListExtra("video_call_members") ?: ArrayList()
        isManualCall = intent.getBooleanExtra("is_manual_call", false)
        // Compared with the raw extra before the fallback below, so a missing caller_uid does not
        // make the local user the caller here even though callerUid then takes the local uid.
        isInForeground = AppPreferences.getUid() == callerUid
        if (TextUtils.isEmpty(callerUid)) {
            callerUid = AppPreferences.getUid()
        }
        if (TextUtils.isEmpty(inviterUid)) {
            // The inviter defaults to the caller, and the caller defaults to the local user.
            inviterUid = callerUid
        }
        callerAgoraId = JsonUtils.toInt(callerUid)
        bigAgoraId = localAgoraId
        viewModel.members.observe(this, Observer(MembersUpdater(this, 6)))

        titleBarBinding.titleBar.setBackgroundColor(resources.getColor(R.color.black))
        titleBarBinding.titleBackBtn.setImageResource(R.drawable.icon_28_take_up)
        titleBarBinding.titleText.setTextColor(resources.getColor(R.color.white))
        titleBarBinding.titleRight1Btn.setImageResource(R.drawable.icon_28_invite_white)
        // A transparent ColorDrawable replaces the default check mark, so only each button's
        // background shows its state.
        binding.actionMuter.setButtonDrawable(ColorDrawable(0))
        binding.actionSpeaker.setButtonDrawable(ColorDrawable(0))
        binding.actionMuter.setOnCheckedChangeListener(this)
        binding.actionSpeaker.setOnCheckedChangeListener(this)
        binding.actionCameraSwitchBtn.setOnClickListener(this)
        binding.actionVirtualBackgroundBtn.setOnClickListener(this)
        titleBarBinding.titleBackBtn.setOnClickListener(this)
        titleBarBinding.titleRight1Btn.setOnClickListener(this)
        binding.actionAnswerCall.setOnClickListener(this)
        binding.actionHangup.setOnClickListener(this)
        this.localSurfaceView = SurfaceView(applicationContext)

        inviteMemberAdapter = GroupVCallInviteMemberAdapter(this, glideRequests)
        val inviteLayoutManager = LinearLayoutManager(this)
        inviteLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val inviteList = binding.inviteMemberRv
        inviteList.layoutManager = inviteLayoutManager
        val spacing = inviteList.resources.getDimension(R.dimen.margin_12).toInt()
        inviteList.addItemDecoration(GridLinearItemDecoration(spacing, spacing, spacing, true, spacing))
        inviteList.adapter = inviteMemberAdapter

        val itemSpacing = resources.getDimension(R.dimen.margin_3)
        // The local row is given its surface and marked connected before any member data arrives.
        val adapter = GroupVCallAdapter(this@GroupVCallActivity, glideRequests, memberItems, false, itemSpacing.toInt(), this@GroupVCallActivity)
        adapter.localAgoraId = localAgoraId
        adapter.surfaceViews.put(localAgoraId, localSurfaceView)
        adapter.setMemberConnected(localAgoraId)
        this.memberAdapter = adapter
        val memberList = binding.normalMembersRv
        memberList.layoutManager = GridLayoutManager(this, 2)
        memberList.itemAnimator = DefaultItemAnimator()
        memberList.addItemDecoration(GridSpacingItemDecoration(2, itemSpacing, false))
        memberList.adapter = memberAdapter
        binding.zoomIv.setOnClickListener(this)

        // an incoming call that is not answered yet shows the call setting page
        var layoutType = TYPE_SMALL_SCREEN
        if (!isInForeground && !weldaBexApplication.hasChatTarget()) {
            layoutType = TYPE_CALL_SETTING
        }
        switchLayout(layoutType)
        updateSpeakerButton(true)
        // Uses the same condition as the call-setting page, so only an unanswered incoming call
        // loads members from the intent at once.
        needMemberRefresh = !isInForeground && !weldaBexApplication.hasChatTarget()
        if (needMemberRefresh) {
            viewModel.loadMembers(memberIds)
        }
        // Controls stay disabled until the service reports a message id or a channel join.
        setControlsEnabled(false)
        AppExecutors.background.execute(DispatchRunnable17(this, 10))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::localBroadcastManager.isInitialized) {
            localBroadcastManager.unregisterReceiver(endCallReceiver)
        }
        // Restores the music volume lowered by muteMusicForCall when the call was answered.
        restoreMusicVolume()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Binds only when serviceIntent is set and no binding is active.
        if (!serviceBound) {
            val intent = serviceIntent
            if (intent != null) {
                bindService(intent, serviceConnection, BIND_AUTO_CREATE)
                serviceBound = true
            }
        }
        // Clears the notification with id 1239 whenever the screen comes back.
        NotificationHelper.cancel(this, 1239)
        // Re-posts a passed check so the permission request runs again after returning to the
        // screen.
        if (callAnswered && !callStopped) {
            val message = Message.obtain()
            message.what = MSG_CHECK_DATA
            message.arg1 = 0
            messageHandler.sendMessage(message)
        }
    }

    override fun onStop() {
        super.onStop()
        // Asks the service to refresh its notification before the screen goes out of view.
        serviceBinder?.getService()?.updateNotification()
        // Unbinds while stopped so service events stop reaching this activity; onResume binds
        // again.
        if (serviceBound) {
            callService?.removeCallback(agoraCallListener)
            callService?.removeGroupCallback(agoraCallStateListener)
            unbindService(serviceConnection)
            callService = null
            serviceBound = false
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {}

    companion object {
        private const val TAG = "GroupVCallActivity"

        private const val MSG_CHECK_DATA = 1
        private const val MSG_GET_BUDDY = 2
        private const val MSG_SET_TITLE = 3

        /**
         * Layout kinds accepted by switchLayout.
         */
        private const val TYPE_CALL_SETTING = 1
        private const val TYPE_SMALL_SCREEN = 2
        private const val TYPE_BIG_SCREEN = 3

        /**
         * Request code for the members screen, checked in onActivityResult.
         */
        private const val REQUEST_MEMBER = 1001

        /**
         * Fails with a toast when there is no network. Otherwise it opens the screen only when the
         * application reports it is not focused on this message and group, and shows the
         * another-call-exists toast if it is.
         */
        fun startNewGroupCall(
            context: Context,
            inviterUid: String?,
            callerUid: String,
            groupId: String,
            messageId: Long,
            memberIds: ArrayList<String>,
            isManualCall: Boolean
        ) {
            if (!NetworkUtils.checkNetwork(context, false)) {
                Logger2.i(TAG, "#startNewGroupCall, network(error)")
                Toast.makeText(context, R.string.network_no_connect, Toast.LENGTH_LONG).show()
                return
            }
            Logger2.d(
                TAG,
                "#startNewGroupCall, msgId($messageId), callerUid($callerUid), groupId($groupId), members $memberIds, isManualCall $isManualCall"
            )
            val app = context.applicationContext as WeldaBexApplication
            if (app.isNotFocusedOn(messageId, groupId)) {
                val intent = Intent(context, GroupVCallActivity::class.java)
                // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
                // SINGLE_TOP reuses an instance already on top instead of stacking a second one.
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("channel_id", groupId)
                intent.putExtra("inviter_uid", inviterUid)
                intent.putExtra("caller_uid", callerUid)
                intent.putExtra("message_id", messageId)
                intent.putExtra("video_call_members", memberIds)
                intent.putExtra("is_manual_call", isManualCall)
                context.startActivity(intent)
            } else {
                Toast.makeText(context, R.string.call_start_another_exist, Toast.LENGTH_LONG).show()
            }
        }
    }
}

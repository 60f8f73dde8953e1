/*
 * Base for screens that follow a group video call. It binds AgoraCallService on create and, once
 * connected, registers a listener that turns service events into calls on overridable hooks. The
 * current states are pushed through onCallStatesChanged right after connecting. Joined, added and
 * offline events reach the same hook as single-entry arrays with codes 3, 2 and 4. On destroy it
 * unbinds and unregisters the listener.
 */
package org.garrorio.wowtalkbiz.call

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.SparseIntArray
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.Logger2

abstract class GroupVCallMemberBaseActivity : BaseActivity() {

    companion object {
        /**
         * Returned along with a "finish_over_call" extra when the call ends while this screen is
         * open.
         */
        const val NO_RESULT = Activity.RESULT_CANCELED
        private const val TAG = "GroupVCallMemberBaseActivity"
    }

    var callService: AgoraCallService? = null
    private var autoBind: Boolean = true
    var isServiceBound = false
    /**
     * Guards against registering the listener twice if onServiceConnected is delivered again
     * before a disconnect.
     */
    private var isServiceConnected = false

    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.info(TAG, "mAgoraConnection connected.")

            if (!isServiceConnected) {
                callService = (service as AgoraCallService.CallBinder).getService().also {
                    it.addGroupCallback(callListener)
                }
                // This seeds subclasses with the states already known to the service, since events
                // only report later changes.
                onCallStatesChanged(callService!!.uidStates)
                isServiceConnected = true
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.info(TAG, "mAgoraConnection disconnected.")
            // The service reference is kept after a disconnect, so onDestroy can still try to
            // unregister the listener.
            isServiceConnected = false
            callService?.removeGroupCallback(callListener)
        }
    }

    private val callListener = object : AgoraCallService.GroupCallEventListener {
        override fun onCallEnded() {
            // The screen closes itself when the call ends, so subclasses need not handle this
            // event.
            setResult(NO_RESULT, Intent().putExtra("finish_over_call", true))
            finish()
        }

        override fun onGroupChannelJoined(agoraId: Int) {
            onCallStatesChanged(SparseIntArray().also { it.put(agoraId, 3) })
        }

        override fun onMemberNetWorkChanged(agoraId: Int, level: Int) {
            onMemberNetworkChanged(agoraId)
        }

        override fun onMemberAdded(agoraId: Int) {
            onCallStatesChanged(SparseIntArray().also { it.put(agoraId, 2) })
        }

        override fun onMemberRemoved(agoraId: Int) {
            this@GroupVCallMemberBaseActivity.onMemberRemoved(agoraId)
        }

        override fun onMemberSpeakerChanged(agoraId: Int) {
            onMemberSpeakingChanged(agoraId)
        }

        override fun onMemberOnline(agoraId: Int, elapsed: Int) {
            onCallUpdated()
        }

        override fun onMemberOffline(agoraId: Int) {
            onCallStatesChanged(SparseIntArray().also { it.put(agoraId, 4) })
        }

        override fun onVideoMembersChanged(memberIds: ArrayList<String>) {
            onMembersAdded(memberIds)
        }

        override fun onMemberStatesChanged(states: SparseIntArray) {
            onCallStatesChanged(states)
        }

        // This overload without an elapsed value is treated as a successful recall, while the
        // two-argument onMemberOnline only triggers onCallUpdated.
        override fun onMemberOnline(agoraId: Int) {
            onMemberRecalled(agoraId)
        }

        override fun onMemberTimeoutChanged(agoraId: Int, errno: Int) {
            onMemberRecallFailed(agoraId)
        }

        override fun onMemberLeft(agoraId: Int) {
            this@GroupVCallMemberBaseActivity.onMemberRemoved(agoraId)
        }

        // Any status event is routed to onMemberRemoveFailed, whatever status value it carries.
        override fun onMemberStatus(agoraId: Int, status: Int) {
            onMemberRemoveFailed()
        }
    }

    open fun onMemberNetworkChanged(agoraId: Int) {}

    open fun onCallUpdated() {}

    abstract fun onCallStatesChanged(states: SparseIntArray)

    abstract fun onMembersAdded(uidList: ArrayList<String>)

    abstract fun onMemberRemoved(agoraId: Int)

    open fun onMemberSpeakingChanged(agoraId: Int) {}

    open fun onMemberRecalled(memberId: Int) {}

    open fun onMemberRecallFailed(memberId: Int) {}

    open fun onMemberRemoveFailed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // isServiceBound is set right after requesting the bind, before the connection arrives, so
        // onDestroy unbinds even if the service never connected.
        if (autoBind && !isServiceBound) {
            bindService(Intent(this, AgoraCallService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
            isServiceBound = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isServiceBound) {
            // The listener is removed here as well as on disconnect, because unbinding does not
            // call onServiceDisconnected.
            unbindService(serviceConnection)
            callService?.removeGroupCallback(callListener)
            callService = null
            isServiceBound = false
        }
    }
}

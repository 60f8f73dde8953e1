/*
 * Lists the members of a group video call and lets the user add, recall or remove them. onCreate
 * reads the group id, message id and member id list from the intent, builds the adapter and asks
 * the view model to load the members. The loaded members reach onCallMembersChanged, which
 * replaces the adapter list. The call-service callbacks find a row by agora id and then update its
 * call state or remove it. mMemberIds is kept in step with the intent, with the selection screen's
 * result and with each removal.
 */
package org.garrorio.wowtalkbiz.call

import io.reactivex.internal.functions.Functions

import io.reactivex.android.schedulers.AndroidSchedulers

import android.content.Intent
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import unnamed.AgoraBuddy
import unnamed.ClickHandler4
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import unnamed.AlertDialogBuilder
import unnamed.GroupVCallViewModel
import unnamed.JsonUtils
import unnamed.MessageBox
import unnamed.ThreadPools
import unnamed.ToastUtils
import unnamed.LogHelper
import unnamed.MemberItem
import unnamed.RecallTask

class GroupVCallMembersActivity: GroupVCallMemberBaseActivity(), View.OnClickListener {
    /**
     * Loads members through loadMembers and delivers them via its members LiveData, which onCreate
     * observes.
     */
    val viewModel : GroupVCallViewModel by viewModels<GroupVCallViewModel>()
    lateinit var mMsgBox : MessageBox
    var groupId: String? = null
    var messageId: Long = 0
    /**
     * Holds string member ids. It is filled in onCreate, so every callback below assumes onCreate
     * has run. Its first entry decides the adapter's isOwnerOnWatch flag.
     */
    lateinit var mMemberIds: ArrayList<String>
    lateinit var mAdapter : GroupVCallMemberAdapter

    companion object {
        const val REQEST_CODE = 1001
        /**
         * A result extra from the selection screen. When it is true on a cancel, this screen also
         * cancels and finishes, passing the same data up.
         */
        const val FINISH_OVER_CALL_LIMIT = "finish_over_call"
    }

    /**
     * Replaces the local ids before reloading, so later size checks and removals see the new list.
     */
    override fun onMembersAdded(memberIds: ArrayList<String>) {
        mMemberIds.clear()
        mMemberIds.addAll(memberIds)
        viewModel.loadMembers(memberIds)
    }

    fun onCallMembersChanged(members: ArrayList<AgoraBuddy>) {
        // Replaces the whole list, wrapping each buddy with a false flag. Call states live
        // separately in the adapter's callStates.
        mAdapter.setList(members.map { MemberItem(it, false) })
    }

    override fun onCallStatesChanged(callState: SparseIntArray) {
        mAdapter.updateCallStates(callState)
        // Refreshes every row, because the incoming states may touch any member.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Finds the row by a linear search on agora id. If no row matches, it only logs, so the wait
     * dialog is still dismissed.
     */
    override fun onMemberRecallFailed(memberId: Int) {
        mMsgBox.dismissWaitDialog()
        val items = mAdapter.data
        var pos = -1
        for(i in items.indices) {
            if(memberId  == items[i].member.agoraId) {
                pos = i
                break
            }
        }

        if(pos == -1) {
            LogHelper.logValue(memberId, "#notifyUserRecallFailure, not found the agora_buddy ",  GroupVCallMembersActivity::class.java.simpleName)
            return
        }

        // mark only this member's call state as recall failed
        val states = SparseIntArray()
        // This class writes 2 for a failed recall and 1 for a successful one. A single-entry array
        // limits the update to this member.
        states.put(memberId, 2)
        mAdapter.updateCallStates(states)
        mAdapter.notifyItemChanged(pos)
        ToastUtils.show(this, R.string.group_vcall_recall_member_falire)
    }

    override fun onMemberRecalled(memberId: Int) {
        mMsgBox.dismissWaitDialog()
        val items = mAdapter.data
        var pos = -1
        for(i in items.indices) {
            if(memberId  == items[i].member.agoraId) {
                pos = i
                break
            }
        }

        if(pos == -1) {
            LogHelper.logValue(memberId, "#notifyUserRecalled, not found the agora_buddy ",  GroupVCallMembersActivity::class.java.simpleName)
            return
        }

        // mark only this member's call state as recalled
        val states = SparseIntArray()
        states.put(memberId, 1)
        mAdapter.updateCallStates(states)
        mAdapter.notifyItemChanged(pos)
    }

    /**
     * No member id is given, so only the dialog and a toast are handled and no row changes.
     */
    override fun onMemberRemoveFailed() {
        mMsgBox.dismissWaitDialog()
        ToastUtils.show(this, R.string.group_vcall_remove_member_falire)
    }

    /**
     * Removes the member from three places: the adapter row, the string id in mMemberIds and the
     * call state. For example, with ids ["12","34"] and memberId 34, only "34" is dropped.
     */
    override fun onMemberRemoved(memberId: Int) {
        mMsgBox.dismissWaitDialog()
        val items = mAdapter.data
        var pos = -1
        for(i in items.indices) {
            if(memberId  == items[i].member.agoraId) {
                pos = i
                break
            }
        }

        if(pos == -1) {
            LogHelper.logValue(memberId, "#notifyUserRemoved, not found the agora_buddy ",  GroupVCallMembersActivity::class.java.simpleName)
            return
        }

        // The backing list is changed before notifyItemRemoved, so the notification matches the
        // new data at the same position.
        items.removeAt(pos)
        val iter = this.mMemberIds.iterator()
        while(iter.hasNext()) {
            val mid = JsonUtils.parseInt(iter.next())
            if(mid == memberId) {
                iter.remove()
                break
            }
        }

        // Drops the stale state so that a member added again does not show the old state.
        mAdapter.callStates.delete(memberId)
        mAdapter.notifyItemRemoved(pos)
    }

    override fun onActivityResult(requestCode: Int,  resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQEST_CODE) {
            if(RESULT_OK == resultCode) {
                if(null != data) {
                    val contacts = data.getStringArrayListExtra("video_call_members")
                    if(null != contacts) {
                        mMemberIds.clear()
                        mMemberIds.addAll(contacts)
                        // With no call service bound, only the local list and the view model are
                        // updated.
                        callService?.updateVideoMembers(contacts)
                        viewModel.loadMembers(contacts)
                    }
                }
            } else if(RESULT_CANCELED == resultCode) {
                if(null != data &&  data.getBooleanExtra(FINISH_OVER_CALL_LIMIT, false)) {
                    setResult(RESULT_CANCELED, data)
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.title_back_btn -> finish()

            R.id.add_member_layout -> {
                // Prefers the service's id list when a service is bound, falling back to the local
                // copy.
                var currentIds = mMemberIds
                if(null != callService) {
                    currentIds = callService!!.mVideoMemberIds
                }

                // The limit is read from preferences, with 5 as the default. With 5 current ids
                // and the default, the alert is shown instead of the selection screen.
                val maxMembers = AppPreferences.defaultPrefs.getInt("on_off_group_vcall_member_limit", 5)
                if(currentIds.size >= maxMembers) {
                    AlertDialogBuilder(this).apply {
                        messageText = this@GroupVCallMembersActivity.getString(R.string.group_vcall_over_max,  maxMembers)
                        setPositiveButton(R.string.ok)
                        show()
                    }
                } else {
                    val intent = Intent(this, SelectMemberOfGroupVCallActivity::class.java).apply {
                        putExtra("group_id", groupId)
                        // Passes the current ids so the selection screen starts from them. Its
                        // result comes back through onActivityResult under REQEST_CODE.
                        putStringArrayListExtra("init_contact_ids", currentIds)
                        putExtra("is_add_call_member", true)
                        putExtra("message_id", messageId)
                    }
                    startActivityForResult(intent, REQEST_CODE)
                }
            }
        }
    }

    val memberActionListener = object:  GroupVCallMemberAdapter.OnMemberOperationListener{
        // Shows the wait dialog, which onMemberRecalled and onMemberRecallFailed dismiss. The task
        // is subscribed on the main thread, and its results are observed on the default executor
        // pool.
        override fun onRecall(position: Int, uid: String) {
            mMsgBox.showWaitDialog()
            callService?.let {service ->
                Observable.create(RecallTask(0, service, uid))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.from(ThreadPools.defaultExecutor))
                    .subscribe(RecallCallback<Int>(service,  position), Functions.ON_ERROR_MISSING)
            }
        }

        // Asks for confirmation first. A positive click is handled by ClickHandler4 with the uid
        // and the row position.
        override fun onRemove(position: Int, uid: String) {
            AlertDialogBuilder(this@GroupVCallMembersActivity).apply {
                setTitle(R.string.group_vcall_remove_member_confirm_title)
                setMessage(R.string.group_vcall_remove_member_confirm_content)
                positiveListener = ClickHandler4(this@GroupVCallMembersActivity, uid, position)
            }.showConfirm(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_vcall_members)
        mMsgBox = MessageBox(this)
        groupId = intent.getStringExtra("group_id")
        messageId = intent.getLongExtra("message_id", 0L)
        // A missing extra becomes an empty list, which keeps the lateinit list initialized.
        mMemberIds = intent.getStringArrayListExtra("video_call_members")?: ArrayList()

        viewModel.members.observe(this, ::onCallMembersChanged)

        findViewById<TextView>(R.id.title_tv).setText(R.string.group_vcall_select)
        findViewById<View>(R.id.title_back_btn).setOnClickListener(this)
        findViewById<View>(R.id.add_member_layout).setOnClickListener(this)

        val  rv = findViewById<RecyclerView>(R.id.call_members_rv)
        val manager =  LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = manager

        // the first member in the list is compared against the current user
        val myUid = AppPreferences.getUid()
        // This is true only when the list is non-empty and its first id equals the current uid.
        val isOwnerOnWatch = if(mMemberIds.isNotEmpty()) {
            myUid == mMemberIds[0]
        } else {
            false
        }
        mAdapter = GroupVCallMemberAdapter(this, isOwnerOnWatch, Glide.with(this), memberActionListener)
        rv.adapter = mAdapter
        // The load starts after the adapter is assigned, because onCallMembersChanged writes into
        // mAdapter.
        viewModel.loadMembers(mMemberIds)
    }
}

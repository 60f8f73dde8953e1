/*
 * Shows the staff linked to a task and keeps that list current. onCreate takes the member uids
 * from the intent, either as a ready list or by looking up a positive task id in ChatDatabase. It
 * then submits a load to ThreadPools.highExecutor and registers content observers. A message with
 * what == 1 is the load result: it closes the wait dialog, sets the title and passes the Buddy
 * list to the adapter. The observers either reload the list or close the screen when the security
 * level is highest, and onDestroy unregisters both. memberUids survives recreation through saved
 * state under "list_uids".
 */
package org.garrorio.wowtalkbiz.ui

import android.database.ContentObserver
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.adapter.BaseContactRecyclerAdapter

import unnamed.AppContext
import unnamed.DispatchRunnable10
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.MessageBox
import unnamed.ThreadPools
import unnamed.ViewClickHandler

class TaskRelatedStaffActivity : BaseActivity() {
    companion object {
        /**
         * Zero starting value shared by both counters below.
         */
        const val NONE = 0
    }
    lateinit var titleTv: TextView
    lateinit var adapter: RelatedStaffAdapter
    lateinit var messageBox: MessageBox
    /** 成员总数 */
    var totalCount: Int = NONE
    /** 选中成员总数 */
    var selectedCount: Int = NONE
    /**
     * Stays null when the intent has neither a uid list nor a positive task id, and the title then
     * shows 0.
     */
    var memberUids: ArrayList<String>? = null

    /**
     * Registered for "dummy_task_management" only; it closes the screen once AppPreferences
     * reports the highest security level.
     */
    val exitObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            AppPreferences.getInstance(this@TaskRelatedStaffActivity)
            if (AppPreferences.isSecurityLevelHighest())
                finish()
        }
    }
    /**
     * One observer instance is registered under three names, so any of those notifications reloads
     * the list, and a single unregister call in onDestroy removes all three registrations.
     */
    val refreshObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            loadMembers()
        }
    }

    override fun onHandleMessage(msg: Message) {
        // A message with what == 1 carries the loaded Buddy list in obj. When nothing is selected,
        // the title falls back to the uid count, and a null memberUids counts as zero.
        if (msg.what == 1) {
            // The dialog is shown only when loadMembers ran on the main thread, so it is checked
            // before dismissing.
            if (messageBox.isWaitDialogShowing) {
                messageBox.dismissWaitDialog()
            }
            // Example: with totalCount 5 and selectedCount 2, title_2 is formatted with (5, 2);
            // with selectedCount 0, title_1 gets the uid count instead.
            if (selectedCount != 0) {
                titleTv.text =
                    getString(R.string.task_management_task_related_title_2, totalCount, selectedCount)
            } else {
                titleTv.text = getString(R.string.task_management_task_related_title_1, memberUids?.size ?: 0)
            }
            // The unchecked cast expects obj to be an ArrayList of Buddy; any other type throws
            // here.
            adapter.h0(msg.obj as ArrayList<Buddy>)
        }
    }

    val messageHandler = MessageHandler(this)

    /**
     * Observers can call this off the main thread, so the wait dialog is shown only from the main
     * looper, because dialogs must be shown on the UI thread.
     */
    fun loadMembers() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            messageBox.showWaitDialog()
        }
        ThreadPools.highExecutor.execute(DispatchRunnable10(this, 23))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_related_staff)

        // Must come before loadMembers at the end of onCreate, which uses this lateinit field.
        messageBox = MessageBox(this)

        // A uid list passed in the intent takes precedence; the task id defaults to -1, and only
        // positive ids are looked up.
        val defaultData = intent.getStringArrayListExtra("task_related_staff_data")
        if (defaultData == null) {
            val taskId = intent.getLongExtra("task_id", -1)
            if (taskId > 0) {
                memberUids = ChatDatabase.getInstance(this).getTaskMemberUids(taskId)
            }
        } else {
            memberUids = defaultData
        }

        titleTv = findViewById(R.id.title_tv)

        findViewById<View>(R.id.title_back_btn).setOnClickListener(ViewClickHandler(this, 29))

        val memberRv: RecyclerView = findViewById(R.id.member_rv)
        // The adapter is assigned before the first load so that a result message never finds it
        // uninitialised.
        adapter = RelatedStaffAdapter(
            Glide.with(this)
        )
        memberRv.adapter = adapter

        loadMembers()

        ChatDatabase.registerObserver("dummy_task_management", null, exitObserver)
        ChatDatabase.registerObserver("dummy_finish_load_members", null, refreshObserver)

        ChatDatabase.registerObserver("buddy", null, refreshObserver)
        ChatDatabase.registerObserver("dummy_buddy_deleted", null, refreshObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatDatabase.unregisterObserver(exitObserver)
        ChatDatabase.unregisterObserver(refreshObserver)
    }

    /**
     * Runs after onCreate, so the first load in onCreate uses the intent-derived uids; this
     * restored list applies only to later reloads.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        memberUids = savedInstanceState.getStringArrayList("list_uids")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList("list_uids", memberUids)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.avatar_iv)
        val nameTv: TextView = view.findViewById(R.id.review_name_tv)
        val statusTv: TextView = view.findViewById(R.id.status_tv)
        val deptTv: TextView = view.findViewById(R.id.review_dept_tv)
        val onlineIv: ImageView = view.findViewById(R.id.online_iv)
    }

    class RelatedStaffAdapter(
        val glideRequests: RequestManager
    ) : BaseContactRecyclerAdapter<Any, ViewHolder>(R.layout.listitem_task_related_staff, null) {
        override fun convert(holder: ViewHolder, item: Any) {
            // The cast assumes the adapter's items are Buddy
            // objects; anything else throws.
            val h = holder
            val buddy = item as Buddy
            // Flags the buddy as shown each time its row is bound.
            buddy.displayed = true
            val avatarView = h.avatarView
            // Icon precedence is notice account, then bot, then the buddy avatar with
            // default_avatar_80 as fallback.
            if (buddy.isNoticeMan()) {
                avatarView.setImageResource(R.drawable.icon_48_notice)
            } else {
                AppContext.getInstance()
                if (buddy.isBot()) {
                    avatarView.setImageResource(R.drawable.icon_48_bot)
                } else {
                    context
                    GlideImageLoader.loadBuddyAvatarWithDefault(
                        glideRequests, avatarView, true,
                        buddy, R.drawable.default_avatar_80
                    )
                }
            }
            // Each bind of a row whose buddy is still flagged notInLocalDb calls downloadMember
            // again and shows the placeholder name.
            if (buddy.notInLocalDb) {
                h.nameTv.text = "loading"
                downloadMember(buddy.userId, 0, null)
            } else {
                // A null or empty nickname is shown as "(null)".
                h.nameTv.text = if (!buddy.nickname.isNullOrEmpty()) buddy.nickname else "(null)"
            }
            // Status text and online icon are hidden in every row.
            h.statusTv.visibility = View.GONE
            h.deptTv.text = if (!buddy.deptName.isNullOrEmpty()) {
                buddy.deptName
            } else {
                ""
            }
            h.onlineIv.visibility = View.GONE
        }
    }

}

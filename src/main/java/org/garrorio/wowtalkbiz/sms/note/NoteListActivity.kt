/*
 * Shows the notes of one chat (a buddy or a group) in a paged RecyclerView and routes taps on them
 * to NoteActivity, menus and a sort sheet. onCreate reads the chat identity and flags from the
 * launching Intent, works out whether notes are enabled, wires the view model's LiveData to the
 * screen and either restores the saved list or asks the view model for the first page. Notes come
 * back through those observers, through EventBus note events and through reloads after
 * NoteActivity returns RESULT_OK. The sort order and the persisted "view_by" flag are kept in
 * fields and passed into each reload or adapter refresh.
 */
package org.garrorio.wowtalkbiz.sms.note

import unnamed.NetworkUtils

import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.Note
import org.weldabex.api.NoteLog
import org.weldabex.api.WebServerIF
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.remotefiles.ObserverWrapper
import org.garrorio.wowtalkbiz.ui.BaseActivity

import unnamed.ActivityCallback
import unnamed.ActivityCallbackHandler
import unnamed.MultiActionCallback
import unnamed.ActivityEventHandler
import unnamed.ActivityNoteListBinding
import unnamed.AlertDialogBuilder
import unnamed.AnchoredPopup
import unnamed.BoardActionClickListener
import unnamed.BoardClickListener
import unnamed.CallbackDispatcher6
import unnamed.ClickActionListener2
import unnamed.ClickDispatcher3
import unnamed.ClickHandler3
import unnamed.DialogUtils
import unnamed.DispatchAdapter
import unnamed.DispatchRunnable14
import unnamed.DrawableResourceIds
import unnamed.Logger2
import unnamed.MessageBox
import unnamed.MultiActionClickListener3
import unnamed.NoteEntry
import unnamed.NoteListClickListener
import unnamed.NoteViewModel
import unnamed.TaggedCallback
import unnamed.TaskRunnable2
import unnamed.TaskRunnable3
import unnamed.ThreadPools
import unnamed.ToastUtils
import unnamed.ToolbarBinding

class NoteListActivity : BaseActivity(), NoteAdapter.NoteActionListener {
    val viewModel: NoteViewModel by viewModels()
    lateinit var binding: ActivityNoteListBinding
    lateinit var titleBarBinding: ToolbarBinding
    lateinit var apiClient: ChatDatabase
    lateinit var prefUtil: AppPreferences
    lateinit var msgBox: MessageBox
    /**
     * Set by onDataLoaded once a load finishes or fails.
     */
    @JvmField var dataLoaded = false
    @JvmField var isGroup = false
    @JvmField var isAll = false
    @JvmField var isGroupDirect = false
    var isNormalBuddy = false
    @JvmField var canSendMsg = false
    /**
     * Stays -1 unless this is a group chat and the Intent carries "group_member_count".
     */
    @JvmField var groupMemberCount = -1
    /**
     * Recomputed by updatePermissionState in onCreate; the default true only holds before that
     * call.
     */
    @JvmField var noteEnabled = true
    var sortByEditDate = true
    var viewBy = true
    @JvmField var targetUid: String? = null
    lateinit var adapter: NoteAdapter

    @JvmField val messageHandler = BaseActivity.MessageHandler(this)

    /**
     * Registered in onCreate and unregistered in onDestroy; it passes null as its Handler, so
     * onChange posts its work onto the UI thread.
     */
    val serverOnOffObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            runOnUiThread(DispatchRunnable14(this@NoteListActivity, 18))
        }
    }

    /**
     * Same registration lifecycle as serverOnOffObserver, but its work goes to the shared
     * background executor rather than the UI thread.
     */
    val membersLoadedObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            ThreadPools.defaultExecutor.execute(TaskRunnable3(this@NoteListActivity, 18))
        }
    }

    /**
     * Only events with index 1 are applied, and only to a note already in the adapter; other
     * events and unknown note ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateNoteEvent(noteEvent: NoteEntry) {
        if (noteEvent.index == 1) {
            // The probe carries only the id, so indexOf finds the row only if Note equality
            // matches on id.
            val note = Note()
            note.id = noteEvent.note.id
            val datas: List<Note> = adapter.data
            val position: Int = datas.indexOf(note)
            if (position != -1) {
                val noteUpdate: Note = datas[position]
                noteUpdate.content = noteEvent.note.content
                datas[position].title = noteEvent.note.title
                // For example, an event note with 5 logs leaves the row with logs 0 and 1, while
                // one with 2 logs is assigned as is.
                if (noteEvent.note.logs.size <= 2) {
                    datas[position].logs = noteEvent.note.logs
                } else {
                    // Keep only the first two log entries
                    val logs = ArrayList<NoteLog>()
                    logs.add(noteEvent.note.logs[0])
                    logs.add(noteEvent.note.logs[1])
                    datas[position].logs = logs
                }
                // Rebinds just this row; onCreate turns off change animations, so the row updates
                // without a crossfade.
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Group chats flagged is_all follow the company send setting, while other group chats are
     * always enabled. Normal buddies follow the buddy send setting and every other one-to-one chat
     * is enabled. It must run after the Intent flags are read.
     */
    fun updatePermissionState() {
        noteEnabled = if (isGroup) {
            if (isAll) AppPreferences.isSendToCompanyOn() else true
        } else if (isNormalBuddy) {
            AppPreferences.isSendToBuddyOn()
        } else {
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order below matters: the Intent flags are read before updatePermissionState, and
        // noteEnabled is known before the add button is shown or hidden.
        binding = ActivityNoteListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        titleBarBinding = binding.titleBarLayout
        EventBus.getDefault().register(this)
        WebServerIF.getInstance(this)
        apiClient = ChatDatabase.getInstance(this)
        prefUtil = AppPreferences.getInstance(this)
        msgBox = MessageBox(this)
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val it: Intent = getIntent()
        targetUid = it.getStringExtra("target_uid")
        isGroup = it.getBooleanExtra("is_group", false)
        canSendMsg = it.getBooleanExtra("can_send_msg", true)
        if (isGroup) {
            groupMemberCount = it.getIntExtra("group_member_count", -1)
            isGroupDirect = it.getBooleanExtra("is_group_direct", false)
            isAll = it.getBooleanExtra("is_all", false)
        } else {
            // Defaults to true, so a one-to-one chat launched without this extra follows the buddy
            // send setting.
            isNormalBuddy = it.getBooleanExtra("is_normal_buddy", true)
        }
        updatePermissionState()
        viewModel.isGroupChat = isGroup
        viewModel.searchKeyword = targetUid
        Logger2.log("NoteListActivity", "target id: $targetUid, is group: $isGroup")
        viewModel.notesResult.observe(this, ObserverWrapper(ActivityEventHandler(this, 8)))
        viewModel.noteList.observe(this, ObserverWrapper(MultiActionCallback(this, 9)))
        viewModel.deleteResult.observe(this, ObserverWrapper(ActivityCallbackHandler(this, 11)))
        viewModel.noteUpdate.observe(this, ObserverWrapper(ActivityCallback(this, 9)))
        titleBarBinding.textView.setText(R.string.chat_note)
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.swipe_blue)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.setClickHandler(NoteListClickListener(this))
        adapter = NoteAdapter(this, Glide.with(this), null)
        adapter.loadMoreModule.setEnableLoadMore(true)
        adapter.loadMoreModule.setOnLoadMoreListener(TaggedCallback(this, 19))
        val emptyView: View = LayoutInflater.from(this)
            .inflate(R.layout.empty_view_of_listview, null)
        val emptyViewText: TextView = emptyView.findViewById<TextView>(R.id.empty_tv)
        emptyViewText.setText(R.string.chat_room_note_list_no_note)
        adapter.setEmptyView(emptyView)
        // Keeps the "no notes" view hidden while the first load is still running.
        adapter.isUseEmpty = false
        binding.recyclerView.setAdapter(adapter)
        val button = titleBarBinding.thirdButton
        if (noteEnabled) {
            button.setVisibility(View.VISIBLE)
            button.setImageResource(R.drawable.icon_navbar_add_selector)
        } else {
            button.setVisibility(View.GONE)
        }
        titleBarBinding.fourthButton.setVisibility(View.GONE)
        binding.swipeRefreshLayout.setOnRefreshListener(CallbackDispatcher6(this, 21))
        // After recreation the saved list is shown directly and no fresh load is requested.
        if (savedInstanceState != null) {
            val notes: List<Note>? = savedInstanceState.getParcelableArrayList<Note>("notes")
            adapter.setList(notes)
        }
        binding.swipeRefreshLayout.post(TaskRunnable2(this, 17))
        viewBy = AppPreferences.prefs.getBoolean("view_by", false)
        if (savedInstanceState == null) {
            // First launch only: asks for the first 20 notes, starting from 0L, in the current
            // sort order.
            viewModel.loadNotes(20, sortByEditDate, 0L, true)
        }

        // Observe server on / off
        ChatDatabase.registerObserver("dummy_server_on_off", null, serverOnOffObserver)

        // Observe when loading of members has finished
        ChatDatabase.registerObserver("dummy_finish_load_members", null, membersLoadedObserver)
    }

    /**
     * Undoes every registration made in onCreate, so no events or observer callbacks reach a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ChatDatabase.unregisterObserver(serverOnOffObserver)
        ChatDatabase.unregisterObserver(membersLoadedObserver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The cast needs the adapter's backing list to be an ArrayList of Parcelable notes;
        // onCreate reads it back under the same "notes" key.
        outState.putParcelableArrayList("notes", adapter.data as ArrayList<out Parcelable?>)
    }

    /**
     * Offline it only shows a warning toast and leaves the sort order and list unchanged.
     */
    fun toggleSortOrder() {
        val context = baseContext
        if (!NetworkUtils.isNetworkConnected(context)) {
            val content: String = getString(R.string.task_management_network_error)
            ToastUtils.showIconToast(this, DrawableResourceIds.icon_28_warning, content, false)
            return
        }

        // Switch between sorting by edit date and by creation date
        sortByEditDate = !sortByEditDate
        adapter.isUseEmpty = false
        // Clears the rows before the reload, so notes in the old order never mix with the new
        // page.
        adapter.setList(null)
        binding.swipeRefreshLayout.setRefreshing(true)
        viewModel.loadNotes(20, sortByEditDate, 0L, true)
        adapter.sortByEditDate = sortByEditDate
    }

    /**
     * Also stops the pull-to-refresh spinner if a refresh or sort change started it.
     */
    fun onDataLoaded() {
        dataLoaded = true
        if (binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.setRefreshing(false)
        }
    }

    /**
     * Only what values 1 and 3 are handled, and both end the loading state before showing their
     * toast; any other message is ignored.
     */
    override fun onHandleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                onDataLoaded()
                msgBox.dismissWaitDialog()
                ToastUtils.showToast(this, R.string.chat_room_note_api_error)
            }
            3 -> {
                onDataLoaded()
                msgBox.dismissWaitDialog()
                ToastUtils.showToast(this, R.string.operation_no_permission)
            }
        }
    }

    /**
     * When delete is true the popup is never shown: the delete row's click handler runs at once,
     * as if the user had tapped it.
     */
    override fun onMenuClick(menuBtn: ImageView, note: Note, delete: Boolean) {
        // The same permission and send checks as onNoteView, in the same order.
        if (!noteEnabled) {
            ToastUtils.showToast(this, R.string.operation_no_permission)
            return
        }
        if (!canSendMsg) {
            DialogUtils.showCannotSendMessage(this)
            return
        }
        val builder = AnchoredPopup.Builder(this, R.layout.sub_menu_delete_popupwindow)
        builder.dimAmount = 0.5f
        builder.animationStyle = R.style.anim_popup_window
        builder.arrowTopId = R.id.triangle_iv
        builder.arrowBottomId = R.id.triangle_reverse_iv
        val popupWindow: AnchoredPopup = builder.build()
        val contentView: View = popupWindow.contentView
        val deleteTV: TextView = contentView.findViewById(R.id.menu_delete_tv)
        deleteTV.setText(R.string.menu_delete)
        val deleteLayout: View = contentView.findViewById(R.id.menu_delete_layout)
        deleteLayout.setOnClickListener(BoardActionClickListener(popupWindow, this, note, 4))
        if (delete) {
            deleteLayout.callOnClick()
        } else {
            popupWindow.showAboveOrBelow(menuBtn)
        }
    }

    /**
     * Opens NoteActivity in display mode 1 for this note. note_enable can be sent as a literal
     * true because both checks above have already passed.
     */
    override fun onNoteView(note: Note) {
        if (!noteEnabled) {
            ToastUtils.showToast(this, R.string.operation_no_permission)
            return
        }
        if (!canSendMsg) {
            DialogUtils.showCannotSendMessage(this)
            return
        }
        val intent = Intent(this, NoteActivity::class.java)
        intent.putExtra("note_enable", true)
        intent.putExtra("display_mode", 1)
        intent.putExtra("target_uid", targetUid)
        intent.putExtra("is_group", isGroup)
        intent.putExtra("note_id", note.id)
        intent.putExtra("note_title", note.title)
        intent.putExtra("note_detail", note.content)
        intent.putExtra("note_creator", note.owner)
        intent.putExtra("req_from_note_list", true)
        // Shares request code 1002 with onNoteDelete, so both reload the visible rows on RESULT_OK.
        startActivityForResult(intent, 1002)
    }

    /**
     * Opens NoteActivity in display mode 2 with the chat flags; the group extras are added only
     * for group chats, which matches how onCreate reads them.
     */
    override fun onNoteDelete(note: Note) {
        val intent = Intent(this, NoteActivity::class.java)
        intent.putExtra("note_id", note.id)
        intent.putExtra("note_enable", noteEnabled)
        intent.putExtra("display_mode", 2)
        intent.putExtra("target_uid", targetUid)
        intent.putExtra("is_group", isGroup)
        intent.putExtra("can_send_msg", canSendMsg)
        if (isGroup) {
            intent.putExtra("group_member_count", groupMemberCount)
            intent.putExtra("is_all", isAll)
        }
        startActivityForResult(intent, 1002)
    }

    /**
     * Flips the persisted "view_by" flag and clears any expanded row. It then resubmits the same
     * data, so every row is rebound without a reload.
     */
    override fun onAddNote() {
        viewBy = !viewBy
        DispatchAdapter.putBoolean(AppPreferences.prefs, "view_by", viewBy)
        adapter.isUseEmpty = false
        adapter.expandedNoteId = -1L
        adapter.expandedHolder = null
        adapter.setList(adapter.data)
    }

    /**
     * Builds a two-entry sheet in which the current order gets the blue icon and the value 3 and
     * the other order the gray icon and 0. For example, with sortByEditDate true, the edit-date
     * entry is blue.
     */
    override fun onSortChanged() {
        val board = BottomButtonBoard(this)
        val currentHighlight = ResourcesCompat.getDrawable(
            resources,
            R.drawable.icon_16_sort_gray,
            null
        )!!
        DrawableCompat.setTint(
            currentHighlight,
            ContextCompat.getColor(this, R.color.color_surface)
        )
        when (sortByEditDate) {
            false -> {
                board.addButton(
                    R.drawable.icon_16_sort_gray,
                    getString(R.string.chat_room_note_sort_edit_date),
                    0,
                    BoardClickListener(this, board, 12)
                )
                board.addButton(
                    R.drawable.icon_16_sort_blue,
                    getString(R.string.chat_room_note_sort_create_date),
                    3,
                    ClickDispatcher3(board, 19)
                )
            }
            else -> {
                board.addButton(
                    R.drawable.icon_16_sort_blue,
                    getString(R.string.chat_room_note_sort_edit_date),
                    3,
                    ClickHandler3(board, 16)
                )
                board.addButton(
                    R.drawable.icon_16_sort_gray,
                    getString(R.string.chat_room_note_sort_create_date),
                    0,
                    MultiActionClickListener3(12, this, board)
                )
            }
        }
        board.show()
    }

    /**
     * Scrolls so that a note that has just expanded comes into view.
     */
    override fun onExpandAnimationEnd(expandedIndex: Int) {
        adapter.recyclerView.smoothScrollToPosition(expandedIndex)
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled NoteActivity leaves the list as it
     * is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                1001 -> {
                    msgBox.showWaitDialog()
                    // Fetches the first 20 notes again, starting from 0L.
                    viewModel.loadNotes(20, sortByEditDate, 0L, true)
                }
                1002 -> {
                    msgBox.showWaitDialog()
                    // Reload as many notes as are currently shown
                    viewModel.loadNotes(adapter.itemCount, sortByEditDate, 0L, sortByEditDate)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Shows a confirm dialog titled with the note's title, with a red confirm button; the
         * confirm action gets both the activity and the note.
         */
        @JvmStatic
        fun showDeleteConfirm(activity: NoteListActivity, note: Note) {
            val b: AlertDialogBuilder = AlertDialogBuilder(activity)
            b.title = note.title
            b.setMessage(R.string.chat_room_note_delete_confirm)
            b.onConfirm = ClickActionListener2(9, activity, note)
            b.confirmColor = R.color.red
            b.show(false)
        }
    }
}

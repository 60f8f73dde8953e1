/*
 * Lets the user pick members of a group for a group video call, either to start a new call or,
 * when the intent's is_add_call_member flag is set, to add people to a running one. onCreate binds
 * the views by hand, reads the intent extras, marks the initial member ids as already selected and
 * starts LoadMembersTask. That task reads the group and its members from ChatDatabase, falling
 * back to WebServerIF, and orders them. It posts the list as message 1003, and onHandleMessage
 * feeds it into the contact adapter and the horizontal selected-members adapter. Taps go through
 * ContactClickListener, which keeps mSelectedMemberIds and mSelectedMembers in step and calls
 * refreshSelected. setSearchState drives the search bar, and a ChatDatabase observer reloads
 * members until onDestroy cancels the task and unregisters it.
 */
package org.garrorio.wowtalkbiz.call

import io.reactivex.internal.functions.Functions

import io.reactivex.android.schedulers.AndroidSchedulers

import android.annotation.SuppressLint
import android.database.ContentObserver
import android.graphics.PixelFormat
import android.os.AsyncTask
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.SparseIntArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.weldabex.api.Buddy
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.AppPreferences
import org.weldabex.api.WebServerIF
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.adapter.ContactListRecyclerAdapter
import org.garrorio.wowtalkbiz.sms.SelectedIContactRVAdapter
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.garrorio.wowtalkbiz.ui.StartActivity
import unnamed.ThreadPools
import io.reactivex.schedulers.Schedulers
import unnamed.ToastUtils
import unnamed.Logger2
import unnamed.AlertDialogBuilder
import org.garrorio.wowtalkbiz.databinding.ViewContext
import unnamed.ActivityTouchListener
import unnamed.MessageBox
import unnamed.AppointmentItemClickListener
import androidx.viewbinding.ViewBindings
import unnamed.BuddyBots
import com.bumptech.glide.RequestManager
import unnamed.BindingUtils
import org.garrorio.wowtalkbiz.databinding.TitleBarBinding
import io.reactivex.internal.observers.ConsumerSingleObserver
import unnamed.DelegatingCallback
import unnamed.TouchHandler
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.EditorActionListener
import unnamed.GlobalLayoutListener
import unnamed.MemberFilterListener
import unnamed.CreateObservable
import unnamed.CallbackDispatcher6
import unnamed.ActivityBindingBase2
import unnamed.AddMemberResultHandler
import unnamed.ViewClickHandler

class SelectMemberOfGroupVCallActivity : GroupVCallMemberBaseActivity(), View.OnClickListener {

    /**
     * Background loading posts its results here as message 1003; codes 1001 and 1002 close the
     * wait dialog.
     */
    @JvmField
    val mHandler = BaseActivity.MessageHandler(this)

    lateinit var mMsgBox: MessageBox
    @JvmField
    var mChatDatabase: ChatDatabase? = null
    var mAppPrefs: AppPreferences? = null
    var mImageRequestManager: RequestManager? = null

    /**
     * Search bar states used by setSearchState. searchState is 0 until onCreate sets EDIT_STATE.
     */
    companion object {
        private const val EDIT_STATE = 1
        private const val SEARCH_STATE = 2
        private const val DONE_SEARCH_STATE = 3
    }

    var mDownX = 0f
    @JvmField
    var mDownY = 0f
    @JvmField
    var currentEventY = 0f


    /**
     * Holds only the most recent load; loadMembers replaces it on every call.
     */
    var loadTask : LoadMembersTask? = null

    /**
     * Read from the intent's message_id extra, 0 when absent.
     */
    var messageId = 0L

    lateinit var mBinding: ViewContext
    lateinit var mTitleBarBinding: TitleBarBinding
    lateinit var mSearchBinding: ActivityBindingBase2

    lateinit var mContactsAdapter: ContactListRecyclerAdapter
    lateinit var mSelectedIContactAdapter: SelectedIContactRVAdapter

    /**
     * Chooses the cancel-dialog text and which callback the OK button uses. onCreate also copies
     * it into isServiceBound.
     */
    var isAddCallMember = false
    @JvmField
    var searchState: Int = 0
    var groupId: String? = null
    /**
     * Kept in step with mSelectedMemberIds by ContactClickListener. The ids hold the initial
     * members from onCreate on, but the Buddy objects for them arrive only after the first load.
     * The list is nullable because onRestoreInstanceState assigns whatever the bundle returns.
     */
    var mSelectedMembers: ArrayList<Buddy>? = ArrayList()
    var mSelectedMemberIds = ArrayList<String>()
    /**
     * Members given by init_contact_ids. They show as selected but cannot be toggled, and the OK
     * button stays disabled while only they are selected.
     */
    val mInitMemberIds = ArrayList<String>()

    override fun onHandleMessage(msg: Message) {
        when (msg.what) {
            1001 -> mMsgBox.dismissWait()
            1002 -> {
                mMsgBox.dismissWait()
                ToastUtils.showToast(this, R.string.operation_no_permission)
            }
            // 成员列表加载完成
            1003 -> {
                // Unchecked cast of the list that LoadMembersTask puts in obj. Both id lists are
                // re-applied before setBuddies so that the new rows are drawn with the current
                // selection.
                val users = msg.obj as ArrayList<Buddy>
                this@SelectMemberOfGroupVCallActivity.let {
                    it.mContactsAdapter.setSelectionMode(true, it.mInitMemberIds, it.mSelectedMemberIds)
                    it.mContactsAdapter.setBuddies(users)
                    it.mContactsAdapter.resetList()
                    it.mSelectedIContactAdapter.h0(it.mSelectedMembers)
                    it.scrollSelectedToEnd()
                }
            }
        }


    }

    override fun onMemberNetworkChanged(accountId: Int) { }

    override fun onMembersAdded(memberIds: ArrayList<String>) { }

    override fun onMemberSpeakingChanged(accountId: Int) { }

    override fun onCallUpdated() { }

    override fun onMemberRemoved(accountId: Int) { }

    override fun onCallStatesChanged(callState: SparseIntArray) { }


    /**
     * Switches the title bar, search action button and magnifier icon. For example, SEARCH_STATE
     * hides the title bar and shows the icon, while DONE_SEARCH_STATE hides both the title bar and
     * the icon.
     */
    fun setSearchState(state: Int) {
        when (state) {
            EDIT_STATE -> {
                // This setText can fire searchTextWatcher, whose empty-text branch calls
                // setSearchState(SEARCH_STATE) first. The lines below and the final assignment
                // then put the views and searchState back to EDIT_STATE.
                mSearchBinding.inputText.setText("")
                (mTitleBarBinding.rootView as RelativeLayout).visibility = View.VISIBLE
                (mTitleBarBinding.titleBackBtn as ImageButton).visibility = View.VISIBLE
                mSearchBinding.actionButton.visibility = View.GONE
                (mBinding.searchGlassImg as ImageView).visibility = View.GONE
                mSearchBinding.inputText.clearFocus()
            }
            SEARCH_STATE -> {
                (mTitleBarBinding.rootView as RelativeLayout).visibility = View.GONE
                mSearchBinding.actionButton.visibility = View.VISIBLE
                (mBinding.searchGlassImg as ImageView).visibility = View.VISIBLE
            }
            DONE_SEARCH_STATE -> {
                (mTitleBarBinding.rootView as RelativeLayout).visibility = View.GONE
                mSearchBinding.actionButton.visibility = View.VISIBLE
                (mBinding.searchGlassImg as ImageView).visibility = View.GONE
            }
        }
        // Set last, so a nested call from the text watcher cannot leave a different value behind.
        searchState = state
    }

    /**
     * 处理返回键
     */
    fun handleBackNavigation() {
        // Only EDIT_STATE gets the staged handling; in either search state a back press finishes
        // the activity at once.
        when (searchState) {
            EDIT_STATE -> {
                if (mSearchBinding.inputText.text.isNotEmpty()) {
                    // Clearing the text goes through searchTextWatcher's empty branch, which moves
                    // to SEARCH_STATE, so the next back press finishes.
                    mSearchBinding.inputText.setText("")
                } else {
                    // Leaves without asking when nothing beyond the initial members was picked.
                    if (isOnlyInitPerson()) {
                        finish()
                    } else {
                        val dialog = AlertDialogBuilder(this)
                        dialog.setTitle(R.string.group_vcall_select_cancel_title)
                        dialog.setMessage(if (isAddCallMember) R.string.group_vcall_select_cancel_content_add_member else R.string.group_vcall_select_cancel_content_start_new)
                        dialog.confirmListener = ViewClickHandler(this, 26)
                        dialog.showConfirm(false)
                    }
                }
            }
            else -> finish()
        }
    }

    /**
     * True when every selected member is an initial member, and also when the list is empty. For
     * example, init [a, b] with selected [a, b] gives true, while selected [a, b, c] stops at c
     * and gives false. It throws if mSelectedMembers is null.
     */
    fun isOnlyInitPerson() : Boolean {
        var result = true

        for (i in mSelectedMembers!!) {
            if (!mInitMemberIds.contains(i.userId)) {
                result = false;
                break;
            }
        }

        Logger2.info("SelectMemberOfGroupVCallActivity", "selectedMembers is ${mSelectedMembers!!.size}, mInitMemberIds is ${mInitMemberIds.size}, isOnlyInitPerson is $result")

        return result
    }

    /**
     * Re-applies both id lists to the contact adapter, redraws it, hands the selected Buddy list
     * to the bottom adapter, and enables OK only when someone beyond the initial members is
     * chosen.
     */
    fun refreshSelected(isScrollToEnd: Boolean) {
        // 更新列表
        mContactsAdapter.setSelectionMode(true, mInitMemberIds, mSelectedMemberIds)
        mContactsAdapter.notifyDataSetChanged()
        mSelectedIContactAdapter.h0(mSelectedMembers)
        if (isScrollToEnd) {
            scrollSelectedToEnd()
        }
        // 更新确认按钮状态
        (mBinding.btnOk as Button).isEnabled = !isOnlyInitPerson()
    }


    /**
     * 滚动到最右侧查看刚选中的条目
     */
    fun scrollSelectedToEnd() {
        (mBinding.selectedRV as RecyclerView).scrollToPosition(mSelectedIContactAdapter.data.size)
    }



    @SuppressLint("StaticFieldLeak")
    fun loadMembers(isFirstLocalLoad: Boolean) {
        // Only a running task that is not yet cancelled is interrupted; a pending or finished task
        // is left alone, and the field is simply replaced.
        if (loadTask?.isCancelled == false && AsyncTask.Status.RUNNING == loadTask?.status) {
            loadTask?.cancel(true)
            loadTask = null
        }

        loadTask = LoadMembersTask(isFirstLocalLoad)

        // The first load runs on the high-priority pool and later reloads on the default pool. The
        // empty Void array fills AsyncTask's varargs.
        loadTask?.executeOnExecutor(
            if (isFirstLocalLoad) ThreadPools.highExecutor
            else ThreadPools.defaultExecutor
            , *arrayOfNulls<Void>(0)
        )
    }

    val searchTextWatcher =
        object : TextWatcher {
            // Non-empty text shows the clear button and filters with a result listener. Empty text
            // hides the button, moves to SEARCH_STATE and runs the filter with an empty string and
            // no listener.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    mSearchBinding.closeButton.visibility = View.VISIBLE
                    // 开始搜索
                    mContactsAdapter.getFilter().filter(s.toString(), MemberFilterListener(this@SelectMemberOfGroupVCallActivity))
                } else {
                    mSearchBinding.closeButton.visibility = View.GONE
                    // 进入搜索状态

                    setSearchState(SEARCH_STATE)
                    mContactsAdapter.getFilter().filter(s.toString(), null)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        }
    val editorActionListener = EditorActionListener(this)

    val touchListener = ActivityTouchListener(this, 1)

    /**
     * super is not called, so back never closes the screen directly; handleBackNavigation decides.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        handleBackNavigation()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ok -> {
                mAppPrefs!!
                // The member limit comes from preferences, with 5 as the default. It is compared
                // with mSelectedMembers, which includes the initial members: with the limit at 5
                // and 6 selected, the dialog is shown and nothing is sent.
                val maxCount = AppPreferences.prefs.getInt("on_off_group_vcall_member_limit", 5)
                val outMax = mSelectedMembers!!.size > maxCount
                if (outMax) {
                    val msg = AlertDialogBuilder(this@SelectMemberOfGroupVCallActivity)
                    msg.message = getString(R.string.group_vcall_over_max, maxCount)
                    msg.setPositiveText(R.string.ok)
                    msg.show()
                    return
                }

                // When adding to a running call, CallbackDispatcher6 code 29 is used with
                // AddMemberResultHandler. Otherwise DelegatingCallback is used with
                // AddMemberResultHandler kind 1.
                // Both do their work on the high-priority pool and deliver the result on the main
                // thread.
                if (isAddCallMember) {
                    mMsgBox.showWait()

                    CallbackDispatcher6(this, 29).let {
                        CreateObservable(it).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.from(ThreadPools.highExecutor))
                        .subscribe(AddMemberResultHandler(this), Functions.ON_ERROR_MISSING)
                    }
                } else {
                    mMsgBox.showWait()

                    DelegatingCallback(this).let {
                        CreateObservable(it).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.from(ThreadPools.highExecutor))
                        .subscribe(AddMemberResultHandler(this, 1), Functions.ON_ERROR_MISSING)
                    }
                }
            }
            // Hides the keyboard, clears any query and returns the bar to EDIT_STATE.
            R.id.cancel_btn, R.id.search_glass_img -> {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mSearchBinding.inputText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // 清除文本
                if (mSearchBinding.inputText.length() != 0) {
                    mSearchBinding.inputText.setText("")
                }
                setSearchState(EDIT_STATE)
            }
            R.id.field_clear_btn -> {
                // Clearing the text already triggers the watcher's SEARCH_STATE branch; the
                // explicit call keeps the bar open either way.
                mSearchBinding.inputText.setText("")
                setSearchState(SEARCH_STATE)
            }
            R.id.title_back_btn -> handleBackNavigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFormat(PixelFormat.RGBA_8888)
        window.setBackgroundDrawable(null)

        // Inflated without a parent and bound by hand below. Each required child is looked up, and
        // a missing one raises NullPointerException naming its resource.
        val view = layoutInflater.inflate(R.layout.activity_select_group_call_member, null, false)

        // 绑定布局中的子视图, 缺失时报告其资源名
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnOk = ViewBindings.findChildViewById(view, R.id.btn_ok) as Button? ?: missingView(R.id.btn_ok)
        val contactsListView = ViewBindings.findChildViewById(view, R.id.contacts_list_view) as RecyclerView?
            ?: missingView(R.id.contacts_list_view)
        // divider and layout_bottom are only checked for presence; no reference to them is kept.
        if ((ViewBindings.findChildViewById(view, R.id.divider) as View?) == null) {
            missingView(R.id.divider)
        }
        if ((ViewBindings.findChildViewById(view, R.id.layout_bottom) as ConstraintLayout?) == null) {
            missingView(R.id.layout_bottom)
        }
        val searchGlassImg = ViewBindings.findChildViewById(view, R.id.search_glass_img) as ImageView?
            ?: missingView(R.id.search_glass_img)
        val searchLayoutView = ViewBindings.findChildViewById(view, R.id.search_layout) as View?
            ?: missingView(R.id.search_layout)
        val searchLayout = BindingUtils.binderMapper.getDataBinder(null, searchLayoutView, R.layout.layout_search_bar) as ActivityBindingBase2?
        val selectedRV = ViewBindings.findChildViewById(view, R.id.selectedRV) as RecyclerView?
            ?: missingView(R.id.selectedRV)
        val titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar_layout) as View?
            ?: missingView(R.id.title_bar_layout)
        val titleBar = TitleBarBinding.bind(titleBarView)

        mBinding = ViewContext(view as RelativeLayout, btnOk, contactsListView, searchGlassImg, searchLayout, selectedRV, titleBar)
        mTitleBarBinding = mBinding.titleBarLayout
        mSearchBinding = mBinding.searchLayout

        setContentView(mBinding.rootView as RelativeLayout)

        val intent = intent
        // init_contact_ids is required; the !! throws if the extra is missing.
        groupId = intent.getStringExtra("group_id")
        messageId = intent.getLongExtra("message_id", 0)

        val stringArrayListExtra = intent.getStringArrayListExtra("init_contact_ids")
        mInitMemberIds.addAll(stringArrayListExtra!!)
        isAddCallMember = intent.getBooleanExtra("is_add_call_member", false)

        // Initial members count as selected from the start, so their rows show as checked.
        mSelectedMemberIds.addAll(mInitMemberIds)

        isServiceBound = isAddCallMember

        mMsgBox = MessageBox(this)
        mChatDatabase = ChatDatabase.getInstance(this)
        mAppPrefs = AppPreferences.getInstance(this)
        mImageRequestManager = com.bumptech.glide.Glide.with(this)

        (mTitleBarBinding.titleText as TextView).setText(R.string.group_vcall_select)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (mBinding.contactsListView as RecyclerView).layoutManager = layoutManager

        // The adapter gets the initial and selected id lists before any data arrives, so the first
        // rows drawn already show the selection.
        mContactsAdapter = ContactListRecyclerAdapter(this, mImageRequestManager, null, layoutManager).apply {
            showFirstCharHeader = false
            showDept = false
            selectMode = true
            showStatus = false
            // 初始化已选中的列表
            setSelectionMode(true, mInitMemberIds, mSelectedMemberIds)
            // 条目单击
            t = ContactClickListener(this)
        }
        (mBinding.contactsListView as RecyclerView).adapter = mContactsAdapter
        (mBinding.contactsListView as RecyclerView).setOnTouchListener(TouchHandler(this, 3))

        // 选中Item的适配器
        mSelectedIContactAdapter = SelectedIContactRVAdapter(this.mImageRequestManager!!, ArrayList())
        (mBinding.selectedRV as RecyclerView).apply {
            this.layoutManager = LinearLayoutManager(this@SelectMemberOfGroupVCallActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mSelectedIContactAdapter

            viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this@SelectMemberOfGroupVCallActivity))
        }
        mSelectedIContactAdapter.t = AppointmentItemClickListener(this, 21)
        (mBinding.btnOk as Button).isEnabled = false

        (mBinding.searchGlassImg as ImageView).setOnClickListener(this)
        (mBinding.btnOk as Button).setOnClickListener(this)
        (mTitleBarBinding.titleBackBtn as ImageButton).setOnClickListener(this)
        mSearchBinding.closeButton.setOnClickListener(this)
        mSearchBinding.actionButton.setOnClickListener(this)
        mSearchBinding.inputText.let {
            it.addTextChangedListener(searchTextWatcher)
            it.setOnEditorActionListener(editorActionListener)
            it.setOnTouchListener(touchListener)
        }

        // Called after the text watcher is attached, so the nested SEARCH_STATE call described in
        // setSearchState applies here too.
        setSearchState(EDIT_STATE)

        // A wait dialog is shown while StartActivity reports an initial sync.
        if (StartActivity.isInitialSyncing) {
            mMsgBox.showWait()
        }
        // The first load uses the high-priority pool and also fills mSelectedMembers with the
        // initial buddies.
        loadMembers(true)

        // Registered after the first load has started; each change notified on this key triggers a
        // non-first reload.
        ChatDatabase.registerObserver("dummy_finish_load_members", null, mChatContentObserver)
    }

    /**
     * Built with a null Handler, so onChange runs on whichever thread notifies. runOnUiThread
     * moves loadMembers to the main thread, where AsyncTask must be executed and where loadTask is
     * otherwise touched.
     */
    val mChatContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            runOnUiThread {
                loadMembers(false)
            }
        }
    }


    /**
     * Cancels a running load and stops database changes from starting new ones once the screen is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadTask != null
            && loadTask?.isCancelled == false
            && AsyncTask.Status.RUNNING == loadTask?.status) {
            loadTask?.cancel(true)
            loadTask = null
        }

        ChatDatabase.unregisterObserver(mChatContentObserver)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing id list becomes empty. The Buddy list is taken as returned, so it can be null.
        mSelectedMemberIds = if (null == savedInstanceState.getStringArrayList("mSelectedMemberIds"))
            ArrayList()
        else
            savedInstanceState.getStringArrayList("mSelectedMemberIds")!!
        mSelectedMembers = savedInstanceState.getParcelableArrayList("mSelectedPersons")

        // Redraws with the restored selection without scrolling the selected strip.
        refreshSelected(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same keys that onRestoreInstanceState reads back.
        outState.putStringArrayList("mSelectedMemberIds", mSelectedMemberIds)
        outState.putParcelableArrayList("mSelectedPersons", mSelectedMembers)
    }



    /**
     * Toggles a contact's selection on tap, keeping the id list and the Buddy list matched.
     */
    inner class ContactClickListener(private val mAdapter: ContactListRecyclerAdapter)
        : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // position indexes displayBuddies, the list as currently filtered by search, so taps
            // on search results resolve to the shown buddy.
            mAdapter.displayBuddies?.get(position)?.let { buddy ->
                if (this@SelectMemberOfGroupVCallActivity.mInitMemberIds.contains(buddy.userId)) return

                // 判断选择还是取消选择
                when {
                    mSelectedMemberIds.contains(buddy.userId) -> {
                        mSelectedMemberIds.remove(buddy.userId)

                        // Removes only the first Buddy with a matching userId, mirroring the
                        // single id removed above.
                        val iterator = mSelectedMembers!!.iterator()
                        while (iterator.hasNext()) {
                            if (buddy.userId == iterator.next().userId) {
                                iterator.remove()
                                break
                            }
                        }
                    }
                    else -> {
                        mSelectedMemberIds.add(buddy.userId)
                        mSelectedMembers!!.add(buddy)
                    }
                }
                // 刷新UI
                refreshSelected(true)
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class LoadMembersTask(private val isFirstLocalLoad: Boolean) : AsyncTask<Void, Void, Void?>() {

        /**
         * Runs on the chosen pool. It checks isCancelled between stages so that a replaced load
         * stops before posting stale results.
         */
        override fun doInBackground(vararg params: Void): Void? {
            if (isCancelled) return null

            var group: GroupChatRoom? = mChatDatabase!!.getGroupChatRoom(groupId)
            if (group == null) {
                // Asks the server for the group only when the local database has none; the second
                // element of the returned pair is used.
                val pair = WebServerIF.getInstance(this@SelectMemberOfGroupVCallActivity).getGroupInfo(groupId)
                group = pair.second
            }
            if (group == null) {
                Logger2.warn("SelectMemberOfGroupVCallActivity", "#getContactsListFromLocal, group is null, group_id $groupId")
                return null
            }

            val members = when {
                group!!.isTempGroup -> {
                    mAppPrefs!!
                    val tmp = mChatDatabase!!.fetchTempGroupMembers(groupId, false, false)
                    // For a temp group with no local members, the members are synced from the
                    // server, and the database is read again only when the sync returns 0.
                    if (tmp.isNullOrEmpty() && WebServerIF.getInstance(this@SelectMemberOfGroupVCallActivity).syncGroupMembers(groupId) == 0) {
                        mAppPrefs!!
                        mChatDatabase!!.fetchTempGroupMembers(groupId, false, false)
                    } else {
                        tmp
                    }
                }
                else -> mChatDatabase!!.getGroupMembers(groupId)
            }

            if (members == null) {
                Logger2.warn("SelectMemberOfGroupVCallActivity", "#getContactsListFromLocal, members is null, group_id $groupId")
                return null
            }

            if (isCancelled) return null

            val localAllContacts = ArrayList<Buddy>()
            val localRobots = ArrayList<Buddy>()

            val localAllRobots = ArrayList<Buddy>()
            val robotMap = HashMap<String, Buddy>()

            BuddyBots.getBuddyList(this@SelectMemberOfGroupVCallActivity, false, false).let { outWtProxyGroups ->
                BuddyBots.getBuddyList(this@SelectMemberOfGroupVCallActivity, true, false).let { robots ->
                    val robotsEp = ArrayList<Buddy>()
                    // Sorts by the two BuddyBots lists, matched through Buddy's equality. Members
                    // in the first list are kept only if they are also in the second: initial ones
                    // go to robotMap, the rest to robotsEp. Members outside the first list go to
                    // robotMap if initial, otherwise to localAllContacts.
                    for (member in members) {
                        when {
                            outWtProxyGroups.contains(member) -> {
                                if (robots.contains(member)) {
                                    if (mInitMemberIds.contains(member.userId)) {
                                        robotMap[member.userId] = member
                                    } else {
                                        robotsEp.add(member)
                                    }
                                }
                            }
                            mInitMemberIds.contains(member.userId) -> {
                                robotMap[member.userId] = member
                            }
                            else -> {
                                localAllContacts.add(member)
                            }
                        }
                    }

                    localAllRobots.addAll(robotsEp)
                }
            }

            // Rebuilds the initial members in init_contact_ids order, skipping empty ids.
            if (robotMap.isNotEmpty()) {
                for (id in mInitMemberIds) {
                    if (!TextUtils.isEmpty(id)) {
                        if(robotMap.containsKey(id))
                            localRobots.add(robotMap[id]!!)
                    }
                }
            }

            // Final order: initial members first, then robotsEp, then everyone else. For example,
            // init [a] and members [x, r, a], with r in both lists and x in neither, gives [a, r,
            // x].
            if (localAllRobots.isNotEmpty()) {
                localAllContacts.addAll(0, localAllRobots)
            }

            if (localRobots.isNotEmpty()) {
                localAllContacts.addAll(0, localRobots)
            }

            if (isCancelled) return null

            if (isFirstLocalLoad) {
                // Initial ids with no stored buddy get a bare Buddy(id), so every initial id still
                // appears in the selected strip.
                val buddyMap = mChatDatabase!!.getBuddiesByIds(HashSet(mInitMemberIds), false)
                val initBuddies = ArrayList<Buddy>()
                for (id in mInitMemberIds) {
                    val buddy = buddyMap[id] ?: Buddy(id).apply {
                        Logger2.warn("SelectMemberOfGroupVCallActivity", "get selected buddy, buddy is null")
                    }
                    initBuddies.add(buddy)
                }
                // mSelectedMembers is changed only on the main thread, skipping userIds already
                // present. This runnable is posted before the 1003 message below, so when both run
                // on the main looper the selected list is filled first.
                runOnUiThread {
                    for (b in initBuddies) {
                        if (mSelectedMembers!!.none { it.userId == b.userId }) {
                            mSelectedMembers!!.add(b)
                        }
                    }
                }
            }

            if (isCancelled) return null

            // Sends the ordered list as 1003, with arg1 set to 1 for the first load and 0 for
            // reloads.
            mHandler.obtainMessage().also {
                it.obj = localAllContacts
                it.what = 1003
                it.arg1 = if (isFirstLocalLoad) 1 else 0
            }.let(mHandler::sendMessage)

            return null
        }


    }
}

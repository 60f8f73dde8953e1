/*
 * Runs a cloud message search and shows the matching conversations, then lets the user narrow the
 * search with a popup filter of senders, conversations and a date range. Two SearchState objects
 * work together: mFilter is what every search uses, while filterHolder is edited by the popup, the
 * date pickers and the picker screens (request codes 1 and 2 in onActivityResult), and is copied
 * into mFilter only when the popup's search_tv is tapped. A search runs on start from the intent
 * keyword, on IME done, on a sort toggle, on a database change notification and on applying the
 * filter. Results come back through the view model's LiveData into SearchResultAdapter, and
 * tapping a result opens either the chat at the matching message or a per-conversation result
 * list.
 */
package org.garrorio.wowtalkbiz.common.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

import java.util.ArrayList
import java.util.Calendar

import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.ExtBuddy
import org.weldabex.api.GroupChatRoom
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.IContact
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity
import org.garrorio.wowtalkbiz.sms.SelectRecentTalkActivity
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.garrorio.wowtalkbiz.widget.popup.CustomSearchFilterPartShadowPopupView

import unnamed.ActivitySearchCloudBinding
import unnamed.ChatFilter
import unnamed.ChatSession
import unnamed.ClearDateListener
import unnamed.ColorUtil
import unnamed.DatePickerListener
import unnamed.DateTimeUtils
import unnamed.GlideImageLoader
import unnamed.ItemChildClickListener2
import unnamed.Logger2
import unnamed.MessageBox
import unnamed.NoStopDatePickerDialog
import unnamed.SearchHighlighter
import unnamed.SearchInCloudViewModel
import unnamed.SearchState
import unnamed.SearchTextWatcher
import unnamed.SearchViewListener
import unnamed.ViewTextHelper

class SearchInCloudActivity : BaseActivity(), ItemChildClickListener2 {

    var loading = false

    /**
     * Read from the intent in onCreate and passed unchanged to every mViewModel.search call.
     */
    private var isConsultTab = false

    lateinit var mBinding: ActivitySearchCloudBinding

    private lateinit var mAdapter: SearchResultAdapter

    /**
     * Owns the search work; results and the footer's visibility come back through resultLiveData
     * and stateLiveData.
     */
    private lateinit var mViewModel: SearchInCloudViewModel

    // 当前生效的过滤条件
    private lateinit var mFilter: SearchState
    // 临时过滤条件，点击搜索后才生效，不影响当前生效的过滤条件
    val filterHolder = SearchState()
    // 默认使用权重排序
    private var orderByWeight = true
    // 云端搜索天数提示
    private lateinit var mFooterView: View
    // 消息过滤弹窗
    private var filterPopup: CustomSearchFilterPartShadowPopupView? = null

    lateinit var searchHelper: MessageBox
    /**
     * Handed to the layout through mBinding.callback, so the search bar's views call these methods
     * rather than this class calling them directly.
     */
    private val callback = object : SearchViewListener {
        // Clears the list with the empty view switched off, so the empty placeholder does not show
        // while nothing has been searched, then empties the box and reopens the keyboard for a new
        // query.
        override fun resetSearch() {
            mFooterView.visibility = View.GONE
            mAdapter.apply {
                isUseEmpty = false
                setNewData(null)
            }
            mBinding.searchBar.searchEdit.apply {
                setText("")
                requestFocus()
                ViewTextHelper.showKeyboard(this)
            }
        }

        // Always true, whatever the state of the screen.
        override fun isSelectionMode(): Boolean = true

        // The keyboard is hidden before finish() so it does not stay up over the previous screen.
        override fun exitSearchMode() {
            ViewTextHelper.hideKeyboardFromView(mBinding.searchBar.searchEdit)
            finish()
        }

    }

    /** Leaving search mode (false) closes the screen, as the search bar's exit does. */
    fun setSearchMode(searchMode: Boolean) {
        if (!searchMode) {
            callback.exitSearchMode()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mFilter must exist before it is bound at the next block, and the binding must exist
        // before setContentView.
        mBinding = ActivitySearchCloudBinding.inflate(
            layoutInflater
        )
        setContentView(mBinding.root)

        searchHelper = MessageBox(this)
        mFilter = SearchState()
        mViewModel = ViewModelProvider(this)[SearchInCloudViewModel::class.java]

        mBinding.apply {
            filter = this@SearchInCloudActivity.mFilter
            callback = this@SearchInCloudActivity.callback
        }

        // LiveData delivers only once the activity is at least started, so these lambdas can use
        // mAdapter and mFooterView, which are assigned later in onCreate.
        mViewModel.apply {
            resultLiveData.observe(this@SearchInCloudActivity) {
                ViewTextHelper.hideKeyboardFromView(mBinding.searchBar.searchEdit)
                // The empty view is switched on only here, once real results arrive, so an empty
                // result list shows the placeholder but a cleared list waiting for results does
                // not.
                mAdapter.isUseEmpty = true
                mAdapter.setNewData(it)
            }
            stateLiveData.observe(this@SearchInCloudActivity) {
                mFooterView.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        mBinding.titleBar.apply {
            titleText.text = getString(R.string.search_cloud_title)
            backButton.setOnClickListener {
                onBackPressed()
            }
            refreshButton.apply {
                // INVISIBLE keeps the button's space in the title bar while hiding it; the click
                // handler below stays attached.
                visibility = View.INVISIBLE
                setImageResource(R.drawable.icon_navbar_order1_selector)
                setOnClickListener {
                    // Flips the ordering, clears the current list and searches again with the same
                    // applied filter, so only the ordering changes.
                    orderByWeight = !orderByWeight
                    mAdapter.apply {
                        isUseEmpty = false
                        setNewData(null)
                    }
                    mViewModel.search(mFilter, orderByWeight, isConsultTab)
                }
            }
        }

        mBinding.searchBar.searchEdit.apply {
            isFocusableInTouchMode = true
            // Input longer than 20 characters is cut off by the filter before it reaches the edit
            // text.
            filters = arrayOf(InputFilter.LengthFilter(20))
            addTextChangedListener(SearchTextWatcher(this@SearchInCloudActivity, 2))
            // Only IME_ACTION_DONE is handled; other actions return false so the default handling
            // still runs.
            setOnEditorActionListener { _, actionId, _ ->
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    val enteredText = text.toString()
                    // A blank entry or text equal to the search bar tip string starts no search.
                    // The search passes mFilter, and enteredText is used only for this check.
                    if (enteredText.trim().isNotEmpty() && enteredText != getString(R.string.search_bar_tip)) {
                        mBinding.resultList.visibility = View.VISIBLE
                        mViewModel.search(mFilter, orderByWeight, isConsultTab)
                        ViewTextHelper.hideKeyboardFromView(this)
                    }
                    // The done action is reported as consumed even when the check above fails, so
                    // nothing else reacts to it.
                    return@setOnEditorActionListener true
                }
                false
            }
        }

        mBinding.searchBar.filterLabel.setOnClickListener {
            showFilterMenu()
        }

        mAdapter = SearchResultAdapter(Glide.with(this), null)
        mBinding.resultList.apply {
            layoutManager = LinearLayoutManager(
                this@SearchInCloudActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = this@SearchInCloudActivity.mAdapter
        }
        // Shown by the adapter only while isUseEmpty is true, which the result observer sets.
        val emptyView =
            LayoutInflater.from(this).inflate(R.layout.empty_view_of_search_result_listview, null)
        mAdapter.setEmptyView(emptyView)

        //添加云端搜索天数提示
        mFooterView = LayoutInflater.from(this)
            .inflate(R.layout.sub_search_cloud_history_tip_footer_view, null)

        // The tip names a day count only when search_message_flag is true and search_message_days
        // is above zero; for example flag true and 30 days gives the tip text formatted with 30,
        // while flag true and 0 days, or flag false, gives an empty tip.
        val days =
            if (
                AppPreferences.defaultPrefs
                    .getBoolean("search_message_flag", false) &&
                AppPreferences.defaultPrefs
                    .getInt("search_message_days", 0) > 0
            ) getString(
                R.string.search_cloud_latest_days_tip,
                AppPreferences.defaultPrefs
                    .getInt("search_message_days", 0)
            )
            else {
                ""
            }

        mFooterView.findViewById<TextView>(R.id.moreInCloudTV).text = days
        // The footer stays attached to the adapter for good; its visibility is toggled by
        // stateLiveData and hidden before each new search.
        mAdapter.addFooterView(mFooterView, -1, LinearLayout.VERTICAL)

        mAdapter.apply {
            isAnimationFirstOnly = false
            isAnimationEnable = false
            // The activity is the adapter's click listener; taps are handled in onItemChildClick2.
            setOnItemClickListener(this@SearchInCloudActivity)
        }
        // The keyword from the caller becomes the applied filter's message before the first
        // search.
        val keyword = intent.getStringExtra("keyword")
        mFilter.apply {
            message = keyword
        }
        // Must be read before the first search below, which passes it on.
        isConsultTab = intent.getBooleanExtra("isConsultTab",false)
        mAdapter.apply {
            isUseEmpty = false
            mFooterView.visibility = View.GONE
            setNewData(null)
        }
        // The first search runs with the intent keyword and default weight ordering, after
        // clearing the list and hiding the footer.
        mViewModel.search(mFilter, orderByWeight, isConsultTab)
        // 数据变化时重新查询
        ChatDatabase.registerObserver(
            "dummy_server_on_off_show_dept_chat",
            null,
            contentObserver
        )
    }

    /**
     * Initialized when the activity is constructed, so it already exists when onCreate registers
     * it. Handler() takes the looper of the constructing thread, so onChange runs there and may
     * touch views.
     */
    private val contentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            // With no keyword in the applied filter a change does not trigger a search, so a
            // cleared screen stays empty.
            if (mFilter.message.trim().toString().isEmpty()) return
            mAdapter.apply {
                isUseEmpty = false
                mFooterView.visibility = View.GONE
                setNewData(null)
            }
            mViewModel.search(mFilter, orderByWeight, isConsultTab)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so change notifications stop reaching this
        // activity once it is destroyed.
        ChatDatabase.unregisterObserver(contentObserver)
    }

    // 显示过滤条件菜单
    fun showFilterMenu() {
        filterHolder.loadFilterData(mFilter) // 将过滤条件复制到临时变量中
        // A new popup is built on every call. showStartTime, showEndTime and both avatar loaders
        // read filterPopup with !!, so they must only run after this assignment.
        filterPopup = CustomSearchFilterPartShadowPopupView(this)
        filterPopup!!.apply {
            show()
            // 发送时间范围
            findViewById<View>(R.id.start_time_part).setOnClickListener {
                showDatePicker(true)
            }
            findViewById<View>(R.id.end_time_part).setOnClickListener {
                showDatePicker(false)
            }
            showStartTime(filterHolder.chatFilter)
            showEndTime(filterHolder.chatFilter)
            // 更新联系人头像
            loadSenderAvatars(filterHolder.chatFilter)
            // 更新群聊头像
            loadConversationAvatars(filterHolder.chatFilter)
            // 添加联系人监听
            findViewById<TextView>(R.id.contact_edit_tv).setOnClickListener {
                val intent = Intent()
                intent.setClass(
                    this@SearchInCloudActivity,
                    SelectContactsActivity::class.java
                )
                intent.putExtra(
                    "max_contacts",
                    SearchState.MAX_SEARCH_FILTER_COUNT
                )
                // Request code 1 brings the chosen buddies back to onActivityResult; the current
                // buddies and their ids are sent so the picker starts from the present selection.
                intent.putExtra("contacts_select_mode", 4)
                intent.putExtra("can_cancel_init_members", true)
                intent.putExtra("init_contact_ids", filterHolder.chatFilter.buddies.map { it.userId }.toTypedArray())
                intent.putParcelableArrayListExtra(
                    "select_contacts",
                    filterHolder.chatFilter.buddies
                )
                this@SearchInCloudActivity.startActivityForResult(intent, 1)
            }
            findViewById<TextView>(R.id.group_edit_tv).setOnClickListener {
                val intent = Intent()
                intent.setClass(
                    this@SearchInCloudActivity,
                    SelectRecentTalkActivity::class.java
                )
                intent.putExtra(
                    "max_contacts",
                    SearchState.MAX_SEARCH_FILTER_COUNT
                )
                // Request code 2 brings the chosen conversations back to onActivityResult, with
                // the current conversations and their ids as the starting selection.
                intent.putExtra("contacts_select_mode", 0)
                intent.putParcelableArrayListExtra(
                    "select_contacts",
                    filterHolder.chatFilter.contacts
                )
                intent.putStringArrayListExtra("select_contact_ids", ArrayList(filterHolder.chatFilter.contacts.map { it.id }))
                this@SearchInCloudActivity.startActivityForResult(intent, 2)
            }
            // 清除按钮监听
            findViewById<TextView>(R.id.clean_sender_tv).setOnClickListener {
                // 只清空临时过滤条件中的联系人，保持过滤条件中其他信息不变
                filterHolder.chatFilter.setBuddies(ArrayList())
                // Dates are kept; only senders and conversations are emptied, and the popup
                // avatars and the filter label are refreshed to match.
                filterHolder.chatFilter.setContacts(ArrayList())
                this@SearchInCloudActivity.loadSenderAvatars(filterHolder.chatFilter)
                this@SearchInCloudActivity.loadConversationAvatars(filterHolder.chatFilter)
                this@SearchInCloudActivity.updateFilterText(filterHolder.chatFilter, true)
            }
        }
        // The cloud searches with search_tv: the layout's Clear and Search buttons (the message search's) do not show.
        this.filterPopup!!.findViewById<View>(R.id.search_reset_btn).visibility = View.GONE
        this.filterPopup!!.findViewById<View>(R.id.search_ok_btn).visibility = View.GONE
        // 搜索按钮监听
        this.filterPopup!!.findViewById<TextView>(R.id.search_tv)
            ?.setOnClickListener {
                // Only here do the popup edits become the applied filter; closing the popup any
                // other way leaves mFilter and the shown results unchanged.
                mFilter.loadFilterData(
                    filterHolder
                )
                mAdapter.apply {
                    isUseEmpty = false
                    mFooterView.visibility = View.GONE
                    setNewData(null)
                }
                mViewModel.search(mFilter, orderByWeight, isConsultTab)
                // false is passed because the filter is now applied; for an empty filter this
                // shows the plain filter label instead of the filter-by-all text.
                updateFilterText(mFilter.chatFilter, false)
                this@SearchInCloudActivity.filterPopup!!.dismiss()
            }
    }

    //显示选择开始时间
    fun showStartTime(filter: ChatFilter) {
        val startTimeTv =
            filterPopup!!.findViewById<TextView>(R.id.start_time_tv)
        // A start time of zero or below means no start bound, shown as blank text.
        if (filter.startTime > 0) {
            val startTime = DateTimeUtils.formatTimestamp(
                filter.startTime,
                DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH
            )
            startTimeTv.text = getString(R.string.search_filter_message_time_from, startTime)
        } else {
            startTimeTv.text = ""
        }
    }

    //显示选择结束时间
    fun showEndTime(filter: ChatFilter) {
        val endTimeTv = filterPopup!!.findViewById<TextView>(R.id.end_time_tv)
        // An end time of zero or below means no end bound, shown as blank text.
        if (filter.endTime > 0) {
            val startTime = DateTimeUtils.formatTimestamp(
                filter.endTime,
                DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH
            )
            endTimeTv.text = getString(R.string.search_filter_message_time_to, startTime)
        } else {
            endTimeTv.text = ""
        }
    }

    //显示日期选择窗口
    fun showDatePicker(isStartTime: Boolean) {
        // The listener and the Clear button both get isStartTime so they update the matching bound
        // in filterHolder.
        val listener = DatePickerListener(isStartTime, this)
        // Starts at the current date; it moves to the saved bound only when one is set.
        val calendar = Calendar.getInstance()
        val holder = filterHolder

        if (isStartTime) {
            if (holder.chatFilter.startTime > 0) {
                calendar.setTimeInMillis(holder.chatFilter.startTime)
            }
        } else {
            if (holder.chatFilter.endTime > 0) {
                calendar.timeInMillis = holder.chatFilter.endTime
            }
        }

        // Calendar.MONTH is zero-based, which is the month form DatePickerDialog expects.
        val datePickerDialog = NoStopDatePickerDialog(
            this,
            0,
            listener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The neutral button offers Clear for this bound.
        datePickerDialog.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            resources.getString(R.string.calendar_clear),
            ClearDateListener(isStartTime, this)
        )

        val datePicker = datePickerDialog.datePicker
        // The latest pickable date is today at 23:59:59.999, so today stays selectable but no
        // future day can be picked; for example on a day's morning the limit is that same day's
        // last millisecond.
        val calendar2 = Calendar.getInstance()
        calendar2.set(Calendar.HOUR_OF_DAY, 23)
        calendar2.set(Calendar.MINUTE, 59)
        calendar2.set(Calendar.SECOND, 59)
        calendar2.set(Calendar.MILLISECOND, 999) //毫秒
        datePicker.maxDate = calendar2.getTimeInMillis()
        datePickerDialog.show()
    }

    //加载发送人头像
    fun loadSenderAvatars(
        filter: ChatFilter
    ) {
        val sender1Iv =
            filterPopup!!.findViewById<ImageView>(R.id.sender_1_iv)
        val sender2Iv =
            filterPopup!!.findViewById<ImageView>(R.id.sender_2_iv)
        val sender3Iv =
            filterPopup!!.findViewById<ImageView>(R.id.sender_3_iv)

        // All three views are hidden first so a shorter list after a change leaves no stale
        // avatars.
        sender1Iv.visibility = View.GONE
        sender2Iv.visibility = View.GONE
        sender3Iv.visibility = View.GONE

        val buddies = filter.buddies
        for (i in buddies.indices) {
            val buddy = buddies[i]
            // Index 0 goes to the first view, 1 to the second, and every index from 2 upward to
            // the third.
            val v: ImageView =
                if (i == 0) sender1Iv
                else if (i == 1) sender2Iv
                else sender3Iv
            v.visibility = View.VISIBLE
            val requestManager = Glide.with(this)
            GlideImageLoader.loadBuddyAvatarWithDefault(
                requestManager,
                v,
                true,
                buddy,
                R.drawable.icon_24_avatar
            )
        }
    }

    //加载群聊头像
    fun loadConversationAvatars(
        filter: ChatFilter
    ) {
        val conversion1Iv =
            filterPopup!!.findViewById<ImageView>(R.id.conversation_1_iv)
        val conversion2Iv =
            filterPopup!!.findViewById<ImageView>(R.id.conversation_2_iv)
        val conversion3Iv =
            filterPopup!!.findViewById<ImageView>(R.id.conversation_3_iv)

        // All three views are hidden first so removed conversations leave no avatar behind.
        conversion1Iv.visibility = View.GONE
        conversion2Iv.visibility = View.GONE
        conversion3Iv.visibility = View.GONE

        val chatRooms = filter.contacts
        for (i in chatRooms.indices) {
            val contact = chatRooms[i]
            val v: ImageView =
                if (i == 0) conversion1Iv else if (i == 1) conversion2Iv else conversion3Iv
            v.visibility = View.VISIBLE
            val requestManager = Glide.with(this)
            // Groups get the employee services icon by group id when isEmployeeServices is true,
            // otherwise the group avatar; ExtBuddy gets the external contact avatar; any other
            // contact is cast to Buddy and gets the employee services icon by user id if it is an
            // official account, else its avatar with the default icon.
            if (contact is GroupChatRoom) {
                if (contact.isEmployeeServices(this.applicationContext)) {
                    GlideImageLoader.loadEmployeeServicesIcon(
                        requestManager,
                        v,
                        contact.groupID
                    )
                } else {
                    GlideImageLoader.loadGroupAvatar(
                        requestManager,
                        v,
                        contact
                    )
                }
            } else if (contact is ExtBuddy) {
                GlideImageLoader.loadExternalContactAvatar(requestManager, v, contact)
            } else {
                if ((contact as Buddy).isOfficialAccount()) {
                    GlideImageLoader.loadEmployeeServicesIcon(
                        requestManager,
                        v,
                        contact.userId
                    )
                } else {
                    GlideImageLoader.loadBuddyAvatarWithDefault(
                        requestManager,
                        v,
                        true,
                        contact,
                        R.drawable.icon_24_avatar
                    )
                }
            }
        }
    }


    override fun onItemChildClick2(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Briefly blocks further clicks on the tapped view so a quick double tap does not open two
        // screens.
        ViewTextHelper.disableClickTemporarily(view)
        val item = adapter.getItem(position) as SearchResultAdapter.ResultItem
        val result = item.result
        val chatSession = result.data as ChatSession
        val chatRoom = chatSession.target
        // A result with no target opens nothing; the message's contact id, when a message exists,
        // is logged to help trace it.
        if (chatRoom == null) {
            var uid: String? = null
            if (chatSession.message != null) {
                uid = chatSession.message.contactId
            }
            val info = ColorUtil.concat("target is null, uid/gid ", uid)
            Logger2.info(TAG, info)
            Logger2.warn(TAG, "target is null.")
            return
        }
        // One match opens the conversation itself, positioned at the matching message by timestamp
        // and unique key. More matches open the per-conversation result list instead.
        if (chatSession.matchCount == 1) {
            if (chatSession.isGroupChat) {
                ChattingActivity.startGroupChat(
                    this,
                    chatRoom.getId(),
                    null,
                    2,
                    chatSession.sentDate,
                    chatSession.message.uniqueKey
                )
            } else if (chatSession.isExternal()) {
                ChattingActivity.startExternalChat(
                    this,
                    chatSession.extScope,
                    chatRoom.getId(),
                    2,
                    chatSession.sentDate,
                    chatSession.message.uniqueKey
                )
            } else {
                ChattingActivity.startSingleChat(
                    this,
                    chatRoom.getId(),
                    2,
                    chatSession.sentDate,
                    chatSession.message.uniqueKey
                )
            }
        } else {
            // Several matches open SearchResultMessageActivity for this one conversation. The
            // label shown before the name is chosen below: a disbanded temporary group gets the
            // disbanded prefix, a disbanded regular group the deleted prefix, a temporary group
            // that was quit or a regular group with isMember false the quit prefix, and a deleted
            // buddy the deleted prefix; external contacts and all other cases leave it null.
            val groupName = chatRoom.getName()
            var label: String? = null
            //群组名称标签
            if (chatSession.isGroupChat) {
                val gcr = chatRoom as GroupChatRoom
                if (gcr.isDisbanded) {
                    //群组已解散
                    label =
                        if (gcr.isTempGroup) getString(R.string.messagecomposer_title_prefix_disbanden)
                        else getString(R.string.messagecomposer_title_prefix_deleted)
                } else if (gcr.isTempGroup) {
                    //临时群组
                    if (gcr.hasQuit()) label =
                        getString(R.string.messagecomposer_title_prefix_quit)
                } else {
                    //普通群组
                    if (!gcr.isMember) label = getString(R.string.messagecomposer_title_prefix_quit)
                }
            } else if (!chatSession.isExternal()) {
                //正常好友
                if ((chatRoom as Buddy).hasDeleted) label =
                    getString(R.string.messagecomposer_title_prefix_deleted) //好友已删除(是否是好友)
            } else {
                //外部联系人
            }
            // The next screen gets the applied mFilter's senders and dates, not filterHolder's
            // pending edits, plus the result's keyword, the target and the current ordering, so
            // its list matches this one.
            val intent = Intent(this, SearchResultMessageActivity::class.java)
            intent.putExtra("search_type", 2)
            intent.putExtra("keyword", result.keyword)
            intent.putExtra("filter_senders", mFilter.chatFilter.buddies)
            intent
                .putExtra("start_time", mFilter.chatFilter.startTime)
            intent
                .putExtra("end_time", mFilter.chatFilter.endTime)
            intent.putExtra("target_id", chatRoom.getId())
            intent
                .putExtra("ext_scope", chatSession.extScope)
            intent.putExtra("is_group", chatSession.isGroupChat)

            intent.putExtra("target_name", groupName)
            intent.putExtra("target_name_prefix", label)
            intent.putExtra("order_by_weight", orderByWeight)
            this.startActivity(intent)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers leave filterHolder as it was.
        if (Activity.RESULT_OK != resultCode) return
        val holder = filterHolder
        when (requestCode) {
            1 -> {
                // A missing list is stored as empty. Only filterHolder changes, so the applied
                // filter and the shown results stay as they are until search_tv is tapped.
                val selected = data!!.getParcelableArrayListExtra<Buddy>("select_contacts")
                holder.chatFilter.setBuddies(selected ?: ArrayList())
                loadSenderAvatars(
                    holder.chatFilter
                )
                updateFilterText(holder.chatFilter, true)
            }

            2 -> {
                // Same handling as request code 1, but for conversations, refreshing the
                // conversation avatars instead of the sender ones.
                val selected = data!!.getParcelableArrayListExtra<IContact>("select_contacts")
                holder.chatFilter.setContacts(selected ?: ArrayList())
                loadConversationAvatars(holder.chatFilter)
                updateFilterText(holder.chatFilter, true)
            }

            else -> {}
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateFilterText(filter: ChatFilter, flagTextChange: Boolean) {
        //检查filter是否是空
        if (filter.isEmpty) {
            // flagTextChange is true while editing in the popup, giving the filter-by text with
            // the all value; false gives the plain filter label.
            mBinding.searchBar.filterLabel.text = if (flagTextChange) {
                getString(
                    R.string.search_filter_by,
                    getString(R.string.search_filter_all)
                )
            } else {
                getString(R.string.search_filter)
            }
            return
        }

        // Starts from the filter-by text with an empty argument, and the conditions are appended
        // after it.
        val sb =
            SpannableStringBuilder(getString(R.string.search_filter_by, ""))

        // 过滤条件，格式：[?个联系人] / [?个群聊] / [开始日期] / [结束日期]
        val condition =
            StringBuilder()
        // Parts are joined with " / " only between present items; for example two senders, no
        // conversations and a start time give the contacts count text, then " / ", then the start
        // date.
        val senders = filter.buddies
        if (!senders.isEmpty()) {
            condition
                .append(getString(R.string.search_filter_message_contacts_count, senders.size))
        }

        val groups = filter.contacts
        if (!groups.isEmpty()) {
            if (condition.length > 0) {
                condition.append(" / ")
            }
            condition
                .append(getString(R.string.search_filter_message_conversation_count, groups.size))
        }

        if (filter.startTime > 0) {
            if (condition.length > 0) {
                condition.append(" / ")
            }
            val startTimeStr = DateTimeUtils.formatTimestamp(
                filter.startTime,
                DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH
            )
            condition.append(startTimeStr)
        }
        if (filter.endTime > 0) {
            if (condition.length > 0) {
                condition.append(" / ")
            }
            val endTimeStr = DateTimeUtils.formatTimestamp(
                filter.endTime,
                DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH
            )
            condition.append(endTimeStr)
        }
        // The whole joined condition is appended to sb as one piece through appendBlueText.
        SearchHighlighter.appendBlueText(
            sb, condition.toString()
        )
        mBinding.searchBar.filterLabel.text = sb
    }

    companion object {
        /**
         * Used as the tag for the Logger2 calls made when a result has no target.
         */
        val TAG: String? = SearchInCloudActivity::class.simpleName
    }
}

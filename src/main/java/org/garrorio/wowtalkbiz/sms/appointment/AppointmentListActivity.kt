package org.garrorio.wowtalkbiz.sms.appointment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.ChatDatabase
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.Appointment
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView

import unnamed.ActivityAppointmentListBinding
import unnamed.ActivityClickListener
import unnamed.AppointmentDetailPresenter
import unnamed.AppointmentEvent
import unnamed.AppointmentItemClickListener
import unnamed.AppointmentListView
import unnamed.AppointmentPresenter
import unnamed.AppointmentScrollListener
import unnamed.AppointmentSearchClickListener
import unnamed.AppointmentTabListener
import unnamed.BusEvent
import org.greenrobot.eventbus.Subscribe
import unnamed.ClickDispatcher2
import unnamed.ClickHandler5
import unnamed.AppointmentEmptyViewBinding
import org.greenrobot.eventbus.EventBus
import unnamed.FilterBinding
import unnamed.KeywordHistoryAdapter
import unnamed.KeywordSearchEmptyBinding
import unnamed.ListDividerDecoration
import unnamed.LoadMoreRequester
import unnamed.Logger2
import unnamed.MultiplexListener
import unnamed.CallbackDispatcher5
import unnamed.SearchBarBinding2
import unnamed.SearchEditorActionListener
import unnamed.SearchHighlighter
import unnamed.SearchViewListener
import unnamed.SendStateTabBinding
import unnamed.CallbackDispatcher6
import unnamed.TaskRunnable2
import unnamed.TitleBarBinding3
import unnamed.ToastUtils
import unnamed.ViewTextHelper

class AppointmentListActivity : BaseActivity(), AppointmentListView {

    companion object {
        const val DEFAULT_ZERO = 0
        const val DEFAULT_CODE = 0
    }

    @JvmField var pendingFlag = false

    lateinit var mBinding: ActivityAppointmentListBinding
    lateinit var mTitleBarBinding: TitleBarBinding3
    lateinit var mSearchBinding: SearchBarBinding2
    lateinit var mEmptyBinding: AppointmentEmptyViewBinding
    lateinit var mSearchEmptyBinding: KeywordSearchEmptyBinding
    lateinit var mFilterBinding: FilterBinding

    lateinit var mAdapter: AppointmentAdapter
    lateinit var mGlideRequests: RequestManager

    // 0: 列表模式，1: 搜索模式
    @JvmField var searchMode: Int = 0

    // 0: 发送中，1: 已发送
    @JvmField var tabPosition: Int = 0

    var isScrolling = false

    lateinit var mPresenter: AppointmentPresenter

    @JvmField var filter = AppointmentFilter.FILTER_NONE

    @JvmField var popupView: CustomPartShadowPopupView? = null

    /**
     * mark at message tab icon
     */
    lateinit var mUnreadView: ImageView

    // 记录搜索历史
    val keywordHistory = ArrayList<String>()
    var tagAdapter: KeywordHistoryAdapter? = null

    @JvmField var unreadCount: Int = 0

    /**
     * 自动下拉到列表顶部
     */
    @JvmField var autoScrollToTop = true

    /**
     * 进入Activity时，已存在的"红未读"的[Appointment.id]
     */
    val initialUnreadIds = LinkedHashSet<Long>()

    /**
     * 待标记已读的[Appointment.id]
     */
    val pendingReadIds = LinkedHashSet<Long>()

    /**
     * 已设置为已读的[Appointment.id]
     */
    val readIds = LinkedHashSet<Long>()

    override fun setPresenter(presenter: AppointmentPresenter) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAppointmentListBinding.inflate(layoutInflater)
        mTitleBarBinding = mBinding.titleBarLayout
        mSearchBinding = mBinding.includeSearchLayout
        val emptyLayoutBinding = AppointmentEmptyViewBinding.inflate(layoutInflater)
        mEmptyBinding = emptyLayoutBinding
        mSearchEmptyBinding = emptyLayoutBinding.searchKeywordOrEmptyLayout

        setContentView(mBinding.root)

        mBinding.listener = searchViewListener

        WebServerIF.getInstance(this)

        mGlideRequests = Glide.with(this)

        // init presenter
        AppointmentDetailPresenter(this, this)

        // titleBar
        mTitleBarBinding.backButton.setOnClickListener(ClickHandler5(this, 0))
        mTitleBarBinding.titleText.text = getString(R.string.chat_appointment_title)
        val actionText = getString(R.string.title_create)

        mTitleBarBinding.actionText.run {
            text = actionText
            setOnClickListener(ActivityClickListener(this@AppointmentListActivity, 1))
        }

        // RecyclerView
        mBinding.swipeRefresh.run {
            setColorSchemeResources(R.color.swipe_blue)
            isEnabled = true
            setOnRefreshListener(CallbackDispatcher5(this@AppointmentListActivity, 4))
        }

        mBinding.dataRV.layoutManager = LinearLayoutManager(this)

        mAdapter = AppointmentAdapter(
            glideRequests = mGlideRequests, data = null
        )

        mBinding.dataRV.adapter = mAdapter

        // 条目按钮事件
        mAdapter.run {
            setOnItemClickListener(MultiplexListener(this@AppointmentListActivity, 0))
            addChildClickViewIds(R.id.moreIV)

            setOnItemChildClickListener(AppointmentItemClickListener(this@AppointmentListActivity, 1))

            // empty view
            mEmptyBinding.content.emptyText.setText(R.string.chat_appointment_empty)

            setEmptyView(mEmptyBinding.root)

            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener(LoadMoreRequester(0, this, this@AppointmentListActivity))
        }

        // item divider
        val dividerDecoration =
            ListDividerDecoration(context = this)

        mBinding.dataRV.addItemDecoration(dividerDecoration)

        mBinding.dataRV.addOnScrollListener(AppointmentScrollListener(this))

        // tabs
        mBinding.tabs.addOnTabSelectedListener(AppointmentTabListener(this))

        mBinding.tabs.newTab().apply {
            tag = 0
            setCustomView(R.layout.sub_appointment_send_state_tab)
            val tabBinding = SendStateTabBinding.bind(customView!!)
            tabBinding.itemTv.text = getString(R.string.chat_appointment_sending)
            tabBinding.lockIV.visibility = View.GONE
            mBinding.tabs.addTab(this)
        }

        mBinding.tabs.newTab().apply {
            tag = 1
            setCustomView(R.layout.sub_appointment_send_state_tab)
            val tabBinding = SendStateTabBinding.bind(customView!!)
            tabBinding.itemTv.text = getString(R.string.chat_appointment_sent)
            // Tab 1's lockIV is reused as the unread marker. It stays hidden until setUnreadCount
            // sees a count above 0.
            val lockView = tabBinding.lockIV
            lockView.visibility = View.GONE
            mUnreadView = lockView
            mBinding.tabs.addTab(this)
        }

        // search bar
        // 搜索文本改变监听
        mSearchBinding.searchEdit.addTextChangedListener(searchTextWatcher)
        // Input is capped at 20 characters.
        mSearchBinding.searchEdit.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(20)
        )

        mSearchBinding.searchEdit.setOnEditorActionListener(searchEditorListener)

        mSearchBinding.searchEdit.setOnClickListener(
            AppointmentSearchClickListener(this, 1)
        )

        val keywordAdapter = KeywordHistoryAdapter(this, keywordHistory)
        tagAdapter = keywordAdapter

        mSearchEmptyBinding.second.run {
            setAdapter(keywordAdapter)
            setOnTagClickListener(CallbackDispatcher6(this@AppointmentListActivity, 0))
        }

        mSearchEmptyBinding.first.setOnClickListener(ActivityClickListener(this, 0))

        // filter
        mSearchBinding.filterLabel.setOnClickListener(ClickDispatcher2(this, 2))

        // presenter
        mPresenter.start()

        // observe data（给数据库添加观察者）
        ChatDatabase.registerObserver("dummy_finish_load_members", null, finishDownloadObserver)

        // bus event
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is paired with the registerObserver and register calls in onCreate. Without it the
        // observer and the bus keep this activity reachable after it is destroyed.
        ChatDatabase.unregisterObserver(finishDownloadObserver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * With a null handler, onChange can run off the main thread, so UI work is posted with
     * runOnUiThread.
     */
    val finishDownloadObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            Logger2.debug("AppointmentListActivity", "#mFinishDownloadMembersObserver, finish loaded...")

            runOnUiThread(TaskRunnable2(this@AppointmentListActivity, 1))
        }
    }

    val searchViewListener: SearchViewListener = object : SearchViewListener {
        override fun exitSearchMode() {
            ViewTextHelper.hideKeyboardFromView(mSearchBinding.searchEdit)
            mSearchBinding.cancelView.visibility = View.GONE
            mSearchBinding.searchIcon.visibility = View.GONE
            mSearchBinding.searchEdit.run {
                isFocusableInTouchMode = false
                clearFocus()
                setText("")
            }
            this@AppointmentListActivity.searchMode = 0
            updateEmptyState()
            // isUseEmpty is false while the list is cleared, so the empty view does not flash
            // before the reload answers. onDataLoaded turns it back on.
            mAdapter.isUseEmpty = false
            mAdapter.setList(null)
            mBinding.swipeRefresh.isEnabled = true
            mBinding.swipeRefresh.isRefreshing = true
            // 重新获取数据（刷新）
            mPresenter.loadAppointments(
                isOutAppointment = tabPosition == 1,
                isLoadingMore = false,
                startTime = 0L, endTime = 0L,
                searchedWords = null,
                filter = filter
            )
        }

        // This always returns false, so this listener never lets the search bar collapse by
        // itself.
        override fun isSelectionMode(): Boolean {
            return false
        }

        override fun resetSearch() {
            mSearchBinding.searchEdit.setText("")
        }
    }

    val searchTextWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The clear button follows the raw text, but the reset below runs whenever the trimmed
            // text is empty. Text made only of spaces shows the clear button and still resets the
            // search.
            mSearchBinding.clearView.visibility =
                if (s.isEmpty()) View.GONE else View.VISIBLE
            if (s.toString().trim().isEmpty()) {
                mPresenter.resetSearch()
                mAdapter.isUseEmpty = true
                mAdapter.setList(null)    // 需要清除数据
                updateEmptyState()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Nothing changes until the adapter has an empty layout. Search mode swaps the plain empty
     * view for the keyword panel.
     */
    fun updateEmptyState() {
        if (null != mAdapter.emptyLayout) {
            if (searchMode == 1) {
                mEmptyBinding.content.root.visibility = View.GONE
                mSearchEmptyBinding.root.visibility = View.VISIBLE
            } else {
                mEmptyBinding.content.root.visibility = View.VISIBLE
                mSearchEmptyBinding.root.visibility = View.GONE
            }
            if (mSearchBinding.searchEdit.text.toString().isEmpty()) {
                // With an empty search box, the history row shows only when history exists. Once
                // text is typed, the history row is hidden and the extra layout is shown.
                mSearchEmptyBinding.third.visibility =
                    if (keywordHistory.isEmpty()) View.GONE else View.VISIBLE
                mSearchEmptyBinding.extra.rootLayout.visibility = View.GONE

            } else {
                mSearchEmptyBinding.third.visibility = View.GONE
                mSearchEmptyBinding.extra.rootLayout.visibility = View.VISIBLE
            }
        }
    }

    val searchEditorListener = SearchEditorActionListener(this, 3)

    override fun onKeywordsChanged(keywords: MutableList<String>) {
        // The list is cleared and refilled rather than replaced, so it stays the same object that
        // was given to KeywordHistoryAdapter in onCreate.
        keywordHistory.clear()
        keywordHistory.addAll(keywords)
        tagAdapter?.notifyDataChanged()
        updateEmptyState()
    }

    override fun onDataLoaded(
        errno: Int,
        isLoadingMore: Boolean,
        isSendAppointment: Boolean,
        searchedWords: String?,
        data: ArrayList<Appointment>
    ) {
        if (mBinding.swipeRefresh.isRefreshing) {
            mBinding.swipeRefresh.isRefreshing = false
        }

        // Pull-to-refresh is turned off for search results. onSearchCollapsed turns it back on.
        if (searchMode == 1) {
            mBinding.swipeRefresh.isEnabled = false
        }

        // A response for the other tab is dropped here, after the refresh spinner has already been
        // stopped, so a late reply from a tab the user has left still ends the refresh but never
        // replaces the list.
        if (isSendAppointment != (tabPosition == 1)) {
            return
        }
        when (errno) {
            0 -> {
                val unreadSet = initialUnreadIds
                if (isLoadingMore) {
                    // An empty load-more page ends paging. A non-empty page is appended.
                    if (data.isEmpty()) {
                        mAdapter.loadMoreModule.loadMoreEnd(false)
                    } else {
                        mAdapter.updateData(searchedWords, data)
                        mAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    autoScrollToTop = true
                    // initialUnreadIds is cleared only on a fresh load; load-more pages add to it,
                    // so it covers every page loaded since the last refresh.
                    unreadSet.clear()
                    mAdapter.isUseEmpty = true
                    mAdapter.setData(searchedWords, data, isSendAppointment)
                    // Load-more must not start on its own when the first page does not fill the
                    // screen. This repeats the setting from onCreate after each reset.
                    mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                }
                // 记录未读的失败预约
                for (appointment in data) {
                    // Only unread entries in state 3 or 2 are tracked; markVisibleAsRead does
                    // nothing while this set is empty.
                    if (!appointment.notified) {
                        when (appointment.type) {
                            3, 2 -> {
                                unreadSet.add(appointment.appointmentId)
                            }
                        }
                    }
                }
                Logger2.debug("AppointmentListActivity", "#showDataList, new_date'size " + data.size + ", unread_failure'size " + unreadSet.size)
            }

            -403, -3 -> {
                ToastUtils.showWarning(this@AppointmentListActivity, R.string.net_invalid_try_again)
            }

            else -> {
                ToastUtils.showToast(this@AppointmentListActivity, R.string.operation_failed)
            }
        }
    }

    override fun onIdsMarkedRead(idList: Set<Long>) {
        // Ids move from pending to read. The count drops by the size of the set, so it can fall
        // below zero; any value of 0 or less hides the marker.
        pendingReadIds.removeAll(idList)
        readIds.addAll(idList)
        unreadCount -= idList.size
        mUnreadView.visibility =
            if (unreadCount > 0) View.VISIBLE else View.GONE
    }

    override fun onDeleteResult(errno: Int, appointment: Appointment) {
        when (errno) {
            0 -> {
                // The entry is located with equals. If it is already gone, nothing is removed.
                val index = mAdapter.data.indexOf(appointment)
                if (index != -1) {
                    mAdapter.data.removeAt(index)
                    mAdapter.notifyItemRemoved(index)
                }
            }

            // 6005 has its own message. Any other non-zero code falls to the generic toast.
            6005 -> {
                ToastUtils.showToast(
                    this@AppointmentListActivity,
                    R.string.chat_appointment_delete_no_more_time_left
                )
            }

            -403, -3 -> {
                ToastUtils.showWarning(this@AppointmentListActivity, R.string.net_invalid_try_again)
            }

            else -> {
                Logger2.warn("AppointmentListActivity", "#updateDeleteResult, errno is $errno")
                ToastUtils.showToast(this@AppointmentListActivity, R.string.operation_failed)
            }
        }
    }

    override fun setUnreadCount(count: Int) {
        unreadCount = count
        mUnreadView.visibility =
            if (unreadCount > 0) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Cancelled or failed child screens never change the list.
        if (RESULT_OK != resultCode) {
            return
        }

        when (requestCode) {
            1001, 1003 -> {
                // On tab 1 the only action is to switch to tab 0.
                if (tabPosition == 0) {
                    mAdapter.isUseEmpty = false
                    mAdapter.setList(null)    // 需要清除数据

                    val key = mSearchBinding.searchEdit.text.toString()
                    mPresenter.loadAppointments(
                        isOutAppointment = tabPosition == 1,
                        isLoadingMore = false,
                        startTime = 0, endTime = 0,
                        searchedWords = key,
                        filter = filter
                    )

                } else {
                    mBinding.tabs.getTabAt(0)?.select()
                }
            }

            1002 -> {
                if (tabPosition == 0) {
                    // The entry is removed and then appended, which moves it to the end. equals
                    // decides what is removed. A missing "data" extra throws at the !! below.
                    val appointment = intent?.getParcelableExtra<Appointment>("data")

                    val array = ArrayList<Appointment>()
                    array.addAll(mAdapter.data as Collection<Appointment>)
                    array.remove(appointment)
                    array.add(appointment!!)

                    val key = mSearchBinding.searchEdit.text.toString()
                    mAdapter.isUseEmpty = true
                    mAdapter.setData(key, array, false)
                    mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                }
            }

            1004 -> {

                // Throws when the result has no intent. A missing operate_type is treated as 1.
                when (intent!!.getIntExtra("operate_type", 1)) {
                    1 -> {
                        if (tabPosition == 0) {
                            val appointment = intent.getParcelableExtra<Appointment>("data")
                            val pos = mAdapter.data.indexOf(appointment)
                            if (pos != -1) {
                                mAdapter.data.removeAt(pos)
                                mAdapter.data.add(pos, appointment!!)
                                mAdapter.notifyItemChanged(pos)
                            }
                        }
                    }

                    2 -> {
                        if (tabPosition == 0) {
                            mAdapter.isUseEmpty = false
                            mAdapter.setList(null)

                            val text = mSearchBinding.searchEdit.text.toString()
                            mPresenter.loadAppointments(
                                isOutAppointment = tabPosition == 1,
                                isLoadingMore = false,
                                startTime = 0L, endTime = 0L,
                                searchedWords = text,
                                filter = filter
                            )

                        }
                    }

                    3 -> {
                        // 删除命令处理
                        val appointmentId = intent.getLongExtra("id", 0)
                        // The entry is found only if Appointment.equals matches this instance
                        // built from the id alone. A missing "id" extra gives 0.
                        val appointment = Appointment(appointmentId)
                        val i = mAdapter.data.indexOf(appointment)
                        if (i != -1) {
                            mAdapter.data.removeAt(i)
                            mAdapter.notifyItemRemoved(i)
                        }
                    }
                }
            }

            1005 -> {
                // A missing "filter" extra falls back to FILTER_ALL. A null intent throws at the
                // !!.
                filter = AppointmentFilter.getItem(
                    intent?.getIntExtra(
                        "filter",
                        AppointmentFilter.FILTER_ALL.value
                    )!!
                )

                updateFilterLabel(true, mFilterBinding.filterLabel)
            }
        }
    }

    /**
     * hasHigh matters only for FILTER_NONE. Other filters append the highlighted filter name after
     * the "filter by" text built with an empty argument.
     */
    fun updateFilterLabel(hasHigh: Boolean, filterLabel: TextView?) {
        when (filter) {
            AppointmentFilter.FILTER_NONE -> {

                val label =
                    if (hasHigh) getString(
                        R.string.search_filter_by, getString(R.string.search_filter_all)
                    ) else getString(R.string.search_filter)

                mSearchBinding.filterLabel.text = label

                filterLabel?.text = ""
            }

            AppointmentFilter.FILTER_SENT_FAILURE -> {

                val builder = SpannableStringBuilder(getString(R.string.search_filter_by, ""))

                val filterLabelExtra = getString(R.string.chat_appointment_filter_sent_failure)

                SearchHighlighter.appendBlueText(builder, filterLabelExtra)

                mSearchBinding.filterLabel.text = builder

                filterLabel?.text =
                    getString(R.string.chat_appointment_filter_sent_failure)
            }

            AppointmentFilter.FILTER_SENT_SUCCESS -> {

                val builder = SpannableStringBuilder(getString(R.string.search_filter_by, ""))

                val filterLabelExtra = getString(R.string.chat_appointment_filter_sent_success)

                SearchHighlighter.appendBlueText(builder, filterLabelExtra)

                mSearchBinding.filterLabel.text = builder

                filterLabel?.text =
                    getString(R.string.chat_appointment_filter_sent_success)
            }

            AppointmentFilter.FILTER_ALL -> {

                val builder = SpannableStringBuilder(getString(R.string.search_filter_by, ""))

                val filterLabelExtra = getString(R.string.chat_appointment_filter_all)

                SearchHighlighter.appendBlueText(builder, filterLabelExtra)

                mSearchBinding.filterLabel.text = builder

                filterLabel?.text =
                    getString(R.string.chat_appointment_filter_all)
            }

            else -> {}
        }
    }

    /**
     * super is never called. In search mode, back closes the popup and triggers the cancel button
     * instead of leaving. Otherwise the current unread count is returned with RESULT_OK.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (1 == searchMode) {
            popupView?.dismiss()
            mSearchBinding.cancelView.performClick()
        } else {
            val intent = Intent()
            intent.putExtra("unread_count", unreadCount)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEventAppointment(event: AppointmentEvent) {
        // Only type 1 events are handled. A negative count leaves the unread count as it was.
        if (1 == event.type) {
            val eventElement = event.appointment
            val count = event.unreadCount
            if (count >= 0) {
                setUnreadCount(count)
            }
            Logger2.debug("AppointmentListActivity", "#onBusEventAppointment...")
            val data = mAdapter.data
            // On tab 0 the event's appointment is removed from the list. On tab 1 it is added only
            // outside search mode, so search results are never changed by events.
            if (0 == tabPosition) {
                if (data.contains(eventElement)) {
                    val pos = data.indexOf(eventElement)
                    data.removeAt(pos)
                    //更新数据集合
                    mAdapter.notifyItemRemoved(pos)
                } else {
                    Logger2.debug(
                        "AppointmentListActivity",
                        "#onBusEventAppointment, sending, not contains appointment(has dealt)"
                    )
                }
            } else if (0 == searchMode) {

                if (data.contains(eventElement)) {
                    Logger2.debug(
                        "AppointmentListActivity",
                        "#onBusEventAppointment, sent, contains appointment(has dealt)"
                    )
                } else {
                    // The new id is recorded as unread first, or markVisibleAsRead below would
                    // return at once.
                    initialUnreadIds.add(eventElement.appointmentId)
                    mAdapter.updateData("", listOf(eventElement))
                    mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

                    val layoutManager: LinearLayoutManager =
                        mBinding.dataRV.layoutManager as LinearLayoutManager
                    val firstPos = layoutManager.findFirstVisibleItemPosition()
                    val lastPos = layoutManager.findLastVisibleItemPosition()
                    // The first item is compared only when firstPos is 0 and the list is not
                    // empty, which guards the data[firstPos] read.
                    if (firstPos == 0
                        && firstPos < mAdapter.data.size
                    ) {
                        val firstItem = mAdapter.data[firstPos]

                        // The list jumps to the top only if the new entry is not older than the
                        // first item in both time and id.
                        if (eventElement.startTime >= firstItem.startTime
                            && eventElement.appointmentId >= firstItem.appointmentId
                        ) {
                            //新数据在第一条数据之后
                            autoScrollToTop = true
                            mBinding.dataRV.smoothScrollToPosition(0)//滚动到第一条
                        }

                        val size = mAdapter.data.size - 1

                        // size is the last index; marking runs only when lastPos reaches it.
                        if (lastPos == size) {
                            markVisibleAsRead(mBinding.dataRV)
                        }
                    }
                }
            }
        }
    }

    fun markVisibleAsRead(view: RecyclerView) {
        if (initialUnreadIds.isEmpty()) {
            Logger2.debug("AppointmentListActivity", "#postUnread, init_unread_set is empty")
            return
        }
        if (mAdapter.data.isEmpty()) {
            Logger2.debug("AppointmentListActivity", "#postUnread, mAdapter.data is empty")
            return
        }
        val layoutManager = view.layoutManager as LinearLayoutManager
        //获取可视的第一个view
        val firstPos = layoutManager.findFirstVisibleItemPosition()
        val lastPos = layoutManager.findLastVisibleItemPosition()
        Logger2.debug("AppointmentListActivity", "#postUnread, [$firstPos, $lastPos], to set read")

        val set = pendingReadIds

        // Ids go into pendingReadIds and stay there until onIdsMarkedRead removes them, so
        // scrolling again before the reply sends the same ids again.
        if (firstPos <= lastPos) {
            for (i in firstPos..lastPos) {
                // A position at or past data.size is the load-more footer row, not an appointment,
                // and is skipped.
                if (i < mAdapter.data.size) {
                    val appointment = mAdapter.data[i] as Appointment
                    // readIds stops an entry from being requested again when its isRead flag on
                    // the loaded object is still false.
                    if (!appointment.notified && !readIds.contains(appointment.appointmentId)) {
                        set.add(appointment.appointmentId)
                    }
                } else {
                    Logger2.debug(
                        "AppointmentListActivity",
                        "the index($i) is 'loadMore' item, while data's size(${mAdapter.data.size})"
                    )
                }
            }
        }

        if (!set.isEmpty()) {
            // The presenter gets a copy, so pendingReadIds can keep changing while the request is
            // in flight.
            val buf: MutableSet<Long> = HashSet()
            buf.addAll(set)
            mPresenter.markAsRead(buf)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEventCanShowLimit(event: BusEvent) {
        if (3 == event.type) {
            // A type 3 event rebinds every row.
            mAdapter.notifyDataSetChanged()
        }
    }

}

/*
 * Runs a search screen over favorite messages: a search bar, a keyword-history panel and a paged
 * result list, all fed by FavoriteMsgViewModel through two LiveData observers set up in onCreate.
 * Search results arrive as load results tagged INIT or MORE, which either replace the list or
 * append to it and drive the load-more footer. Deletions can come from the view model callback,
 * from a child activity's result or from EventBus favorite events. Deletions from the first two
 * are collected in deletedFavIds and returned to the caller when the screen closes. onCreate must
 * finish its binding and view lookups before updateEmptyViews runs, and it registers the EventBus
 * subscriber and the database observer that onDestroy unregisters.
 */
package org.garrorio.wowtalkbiz.me

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.database.ContentObserver
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.adapter.FavoriteMsgAdapter
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActionClickListener2
import unnamed.ActivityBindingBase2
import unnamed.BindingUtils
import unnamed.CallbackDispatcher4
import unnamed.CallbackDispatcher5
import unnamed.CallbackDispatcher6
import unnamed.ChatMessage3
import unnamed.DeleteHistoryClickListener
import unnamed.DispatchRunnable11
import org.greenrobot.eventbus.EventBus
import unnamed.FavoriteEvent
import unnamed.FavoriteSearchBinding
import unnamed.FetchDirection
import unnamed.KeywordHistoryAdapter
import unnamed.LogUtils
import unnamed.Logger2
import unnamed.MessageBox
import unnamed.MultiplexListener
import unnamed.ReportInvalidPayloadsTask
import unnamed.SearchEditorActionListener
import unnamed.SearchTextWatcher2
import unnamed.SpacingItemDecoration
import org.greenrobot.eventbus.Subscribe
import unnamed.TaggedCallback
import unnamed.TaskRunnable2
import unnamed.ThreadPools
import unnamed.ToastUtils
import androidx.viewbinding.ViewBindings

/**
 * Activity to search favorite messages.
 */
class FavMsgOfSearchActivity : BaseActivity(), View.OnClickListener, FavoriteMsgViewModel.FavoriteCallback {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Backing list handed to KeywordHistoryAdapter; the pathList observer refills this same
     * instance in place, so the adapter never needs a new list.
     */
    private val keywordHistory = ArrayList<String>()
    /**
     * A set, so an id reported twice (for example by both a child result and a callback) is
     * returned only once.
     */
    private val deletedFavIds = mutableSetOf<Long>()
    private lateinit var binding: FavoriteSearchBinding
    lateinit var searchBinding: ActivityBindingBase2
    private lateinit var keywordHistoryEmptyView: ViewGroup
    private lateinit var noResultEmptyView: ViewGroup
    lateinit var msgBox: MessageBox
    lateinit var adapter: FavoriteMsgAdapter
    lateinit var viewModel: FavoriteMsgViewModel
    lateinit var keywordAdapter: KeywordHistoryAdapter
    /**
     * Read from the "is_to_share" extra; it selects which child views the adapter listens to and,
     * in recall events, forces matching rows to be removed.
     */
    @JvmField var isToShare = false


    /**
     * Only acts when the result is OK, the request code is 1001 and data exists; each id in the
     * array is replayed as a result-0 deletion, so an array of [5, 9] removes both rows and adds
     * both ids to deletedFavIds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode && 1001 == requestCode && data != null) {
            data.getLongArrayExtra("deleted_fav_id_array")?.forEach {
                onFavoriteDeleted(0, it)
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Same result as the cancel button: RESULT_OK is always set, so with nothing deleted the
        // caller gets an empty array.
        val intent = Intent()
        intent.putExtra("deleted_fav_id_array", deletedFavIds.toLongArray())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onClick(v: View) {
        // Only the title cancel button is handled; any other view id falls through.
        when (v.id) {
            R.id.titleCancelBtn -> {
                val intent = Intent()
                intent.putExtra("deleted_fav_id_array", deletedFavIds.toLongArray())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else -> {
                //ignore
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.RGBA_8888)

        // Inflated without a parent; each required child is looked up by id and a missing one
        // throws NullPointerException naming the resource.
        val rootView = layoutInflater.inflate(R.layout.activity_favorite_msg_list_of_search, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
        val dataRV = ViewBindings.findChildViewById<View>(rootView, R.id.dataRV) as RecyclerView? ?: throw missingView(R.id.dataRV)
        // These lookups only check that the view exists; their results are discarded.
        ViewBindings.findChildViewById<View>(rootView, R.id.searchDivider) as View? ?: throw missingView(R.id.searchDivider)
        val searchLayout = ViewBindings.findChildViewById<View>(rootView, R.id.searchLayout) as View? ?: throw missingView(R.id.searchLayout)
        // The search bar binding comes from the data-binder mapper rather than the lookup; it is
        // then cast to a non-null type at the searchRoot assignment.
        val searchBar = BindingUtils.binderMapper.getDataBinder(null, searchLayout, R.layout.layout_search_bar) as ActivityBindingBase2?
        ViewBindings.findChildViewById<View>(rootView, R.id.titleBarLayout) as ConstraintLayout? ?: throw missingView(R.id.titleBarLayout)
        ViewBindings.findChildViewById<View>(rootView, R.id.titleCancelBtn) as TextView? ?: throw missingView(R.id.titleCancelBtn)
        binding = FavoriteSearchBinding(rootView as ConstraintLayout, dataRV, searchBar)
        val searchRoot = searchBar as ActivityBindingBase2

        searchBinding = searchRoot
        setContentView(binding.root)
        // Registration lets onEventFavorite receive events on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)
        // changeObserver is declared further down, but property initializers run at construction,
        // before onCreate, so it is already set here.
        ChatDatabase.registerObserver("dummy_server_on_off", null, changeObserver)
        msgBox = MessageBox(this)
        viewModel = ViewModelProvider(this)[FavoriteMsgViewModel::class.java]

        // Routes the view model's FavoriteCallback calls, such as onItemUpdated, back to this
        // activity.
        viewModel.callback = this
        isToShare = intent.getBooleanExtra("is_to_share", false)
        val searchText = searchRoot.inputText!!
        searchText.addTextChangedListener(SearchTextWatcher2(this, searchText))
        searchText.setOnEditorActionListener(SearchEditorActionListener(this, 2))
        searchRoot.closeButton.setOnClickListener(ActionClickListener2(this, 12))
        val lm = LinearLayoutManager(this)
        binding.dataRV.layoutManager = lm
        // The dimension is truncated to whole pixels for the spacing decoration.
        val margin10 = resources.getDimension(R.dimen.margin_10).toInt()
        binding.dataRV.addItemDecoration(SpacingItemDecoration(margin10, false))
        adapter = FavoriteMsgAdapter(Glide.with(this), viewModel, null, isToShare)

        // One inflated layout holds both the keyword-history panel and the no-result panel; it is
        // passed to the adapter through f0 below.
        val headLayout = LayoutInflater.from(this).inflate(R.layout.sub_search_empty, null)
        keywordHistoryEmptyView = headLayout.findViewById(R.id.keyword_history_layout)
        noResultEmptyView = headLayout.findViewById(R.id.search_no_result_layout)
        keywordHistoryEmptyView.findViewById<View>(R.id.delete_keyword_history_btn).setOnClickListener(DeleteHistoryClickListener(this, 1))
        keywordHistoryEmptyView.findViewById<TagFlowLayout>(R.id.keyword_history_fl).apply {
            keywordAdapter = KeywordHistoryAdapter(this@FavMsgOfSearchActivity, keywordHistory)
            // Inside apply the TagFlowLayout is the nearest receiver, so this sets the flow
            // layout's adapter, not the activity's adapter field.
            adapter = keywordAdapter
            setOnTagClickListener(MultiplexListener(this@FavMsgOfSearchActivity, 13))
        }

        // Called before any data arrives; with an empty input and no history yet, both panels stay
        // hidden.
        updateEmptyViews()

        adapter.f0(headLayout)
        // Item callbacks are only attached when not sharing.
        if (!isToShare) {
            adapter.t = TaggedCallback(this, 12)
            adapter.u = CallbackDispatcher6(this, 14)
        }

        adapter.apply {
            // Share mode listens only to the share area; otherwise location and OGP areas get both
            // click and long-click handling.
            if (isToShare) {
                addChildClickViewIds(R.id.shareLayout)
            } else {
                addChildClickViewIds(R.id.locationLayout)
                addChildLongClickViewIds(R.id.locationLayout)
                addChildClickViewIds(R.id.ogpLayout)
                addChildLongClickViewIds(R.id.ogpLayout)
            }
            // Inside adapter.apply, this is the adapter, so ReportInvalidPayloadsTask receives the
            // adapter as its third argument.
            v_2 = CallbackDispatcher4(this@FavMsgOfSearchActivity, 18)
            w = ReportInvalidPayloadsTask(2, this@FavMsgOfSearchActivity, this)
        }

        adapter.loadMoreModule.apply {
            setOnLoadMoreListener(CallbackDispatcher5(this@FavMsgOfSearchActivity, 13))
            // With this false, load-more is not triggered while the first page does not fill the
            // list.
            isEnableLoadMoreIfNotFullPage = false
        }

        binding.dataRV.adapter = adapter

        findViewById<View>(R.id.titleCancelBtn).setOnClickListener(this)

        viewModel.run {
            ThreadPools.defaultExecutor.execute(TaskRunnable2(this, 6))
            // A null list leaves the history empty; after refilling, the tag adapter is notified
            // and the panels are re-evaluated.
            pathList.observe(this@FavMsgOfSearchActivity) { newList ->
                keywordHistory.run {
                    clear()
                    newList?.also {
                        addAll(it)
                    }
                }
                keywordAdapter.notifyDataChanged()
                updateEmptyViews()
            }

            favoriteList.observe(this@FavMsgOfSearchActivity) { loadResult ->
                val result = loadResult!!
                if (0 == result.errno) {
                    // 加载/搜索成功
                    when (result.direction) {
                        // A fresh search replaces the whole list and records the keyword on the
                        // adapter, then the panels are re-evaluated.
                        FetchDirection.INIT -> {
                            @Suppress("UNCHECKED_CAST") val newList = result.data as List<FavoriteMsgEntity>
                            adapter.apply {
                                isUseEmpty = true
                                searchKeyword = result.keyword
                                h0(newList)
                            }

                            updateEmptyViews()
                        }
                        // A page is appended; hasMore decides whether the footer allows further
                        // loads or shows the end state.
                        FetchDirection.MORE -> {
                            @Suppress("UNCHECKED_CAST") val newList = result.data as List<FavoriteMsgEntity>
                            adapter.apply {
                                z(newList)
                                if (result.hasMore) {
                                    loadMoreModule.loadMoreComplete()
                                } else {
                                    loadMoreModule.loadMoreEnd(false)
                                }
                            }
                        }
                        else -> {
                            // ignore in this way
                        }
                    }
                } else {
                    // 加载/搜索发生错误
                    LogUtils.logCode(result.errno, "#loadedData, errno ", "FavMsgOfSearchActivity")
                    // A failed page keeps the existing rows and marks the footer failed so loading
                    // can be retried; a failed first load clears the list and keyword instead. For
                    // example, errno -3 on INIT empties the list and shows the no-connection
                    // toast, while any other errno shows the generic failure toast.
                    if (FetchDirection.MORE == result.direction) {
                        adapter.loadMoreModule.loadMoreFail()
                        if (-3 == result.errno) {
                            ToastUtils.show(this@FavMsgOfSearchActivity, R.string.network_no_connect)
                        }
                    } else {
                        adapter.isUseEmpty = true
                        adapter.searchKeyword = null
                        adapter.h0(null)
                        updateEmptyViews()
                        if (-3 == result.errno) {
                            ToastUtils.show(this@FavMsgOfSearchActivity, R.string.network_no_connect)
                        } else {
                            ToastUtils.show(this@FavMsgOfSearchActivity, R.string.operation_failed)
                        }
                    }
                }
            }
        }

    }

    /**
     * The input is trimmed, so whitespace-only text counts as empty. Visibility depends only on
     * the input and the history size, not on how many results were found.
     */
    private fun updateEmptyViews() {
        val keyword = searchBinding.inputText.text.toString().trim()
        if (keyword.isEmpty()) {
            keywordHistoryEmptyView.visibility = if (keywordHistory.isEmpty()) View.GONE else View.VISIBLE
            noResultEmptyView.visibility = View.GONE
        } else {
            keywordHistoryEmptyView.visibility = View.GONE
            noResultEmptyView.visibility = View.VISIBLE
        }
    }

    /**
     * The wait dialog is dismissed for every outcome. Results 0 and 7004 record the id and remove
     * the matching row found by a linear favId search; an id not shown is still recorded. 7004
     * also shows a toast. For -3 the id is not recorded. Any other result is logged and reported
     * as a failure.
     */
    private fun onFavoriteDeleted(result: Int, favoriteId: Long) {
        msgBox.dismissWaitDialog()
        when (result) {
            0, 7004 -> {
                if (7004 == result) {
                    ToastUtils.show(this, R.string.chat_favorite_forward_deleted)
                }
                deletedFavIds.add(favoriteId)

                val position = adapter.l_2.withIndex().firstOrNull {
                    favoriteId == it.value.message.favId
                }?.index ?: -1
                if (-1 != position) {
                    adapter.a0(position)
                }
            }
            -3 -> {
                ToastUtils.show(this, R.string.network_no_connect)
            }
            else -> {
                Logger2.error("FavMsgOfSearchActivity", "delete favorite item failure, fav_id = $favoriteId")
                ToastUtils.showError(this, R.string.chat_favorite_delete_failure)
            }
        }
    }



    override fun onSaveResult(isSuccess: Boolean) {

    }

    override fun onError(reason: Int, info: ChatMessage3) {

    }

    override fun onRefresh() {

    }

    override fun onFileChecked(isExisted: Boolean) {

    }

    override fun onHandleMessage(msg: Message) {

    }

    /**
     * Built with a null Handler, so onChange is not delivered on the main thread; the work is
     * posted to the UI thread instead.
     */
    private val changeObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            runOnUiThread(DispatchRunnable11(this@FavMsgOfSearchActivity, 10))
        }
    }

    /**
     * Unregisters both listeners registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ChatDatabase.unregisterObserver(changeObserver)
    }

    /**
     * View-model results go through the same path as child-activity deletions.
     */
    override fun onItemUpdated(result: Int, favoriteId: Long) {
        onFavoriteDeleted(result, favoriteId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFavorite(event: FavoriteEvent) {
        when (event.type) {
            // Types 1 and 2 remove the row whose favId matches, without recording the id in
            // deletedFavIds.
            1, 2 -> {
                val position = adapter.l_2.indexOfFirst { it.message.favId == event.favoriteId }
                if (position != -1) {
                    adapter.a0(position)
                }
            }
            3 -> {
                // Type 3 matches by uniqueKey rather than favId.
                val position = adapter.l_2.indexOfFirst { entity ->
                    entity.message.uniqueKey == event.uniqueKey
                }
                var adapterRefresh = -1
                var removePosition = -1
                if (position != -1) {
                    val item = adapter.l_2[position]
                    // An empty display name is resolved first so the account check below has
                    // something to compare.
                    if (item.message.displayName.isEmpty()) {
                        viewModel.resolveDisplayName(item.message)
                    }
                    // The row is kept and given the event's recallDate only when not sharing, an
                    // account is set and the display name contains the account id, ignoring case.
                    // For example, account "abc" and name "Team ABC" keep the row; otherwise it is
                    // removed.
                    if (!isToShare && viewModel.isAccountSet() &&
                        item.message.displayName.contains(viewModel.accountId!!, true)
                    ) {
                        item.message.recallDate = event.recallDate
                        adapterRefresh = position
                    } else {
                        removePosition = position
                    }
                }
                // At most one of the two positions is ever set, so a row is either refreshed or
                // removed, never both.
                if (adapterRefresh != -1) {
                    adapter.i(adapterRefresh)
                } else if (removePosition != -1) {
                    adapter.a0(removePosition)
                }
            }
        }
    }

    override fun onResume() {
        // Foreground is flagged before super.onResume runs.
        setAppForeground(true)
        super.onResume()
    }

    override fun onComplete2() {
        // Clears the foreground flag that onResume sets.
        setAppForeground(false)
    }
}

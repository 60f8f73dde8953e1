/*
 * Shows a paged list of external chats backed by ExternalChatViewModel, with a search bar, an
 * empty view and a refresh button. onCreate wires the bindings, adapter and search input, then
 * observes the view model: a refresh result replaces the list and keyword, a page result appends
 * rows and either continues or ends load-more, and errors show a toast or mark load-more as
 * failed. The activity is registered with EventBus from onCreate until onDestroy and applies link
 * expiration updates to matching rows. Back cancels search mode before it closes the screen.
 */
package org.garrorio.wowtalkbiz.contacts

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalChatAdapter
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActivityTouchListener
import unnamed.CallbackDispatcher6
import unnamed.ChatSearchListener
import unnamed.MultiplexListener
import unnamed.EmptyViewBinding
import unnamed.EventMessage2
import unnamed.ExternalChatViewModel
import unnamed.FilterBinding
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import unnamed.InputState
import unnamed.RecyclerLayoutBinding
import unnamed.ToastUtils
import unnamed.LayoutSearchBarBinding
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

class ExternalChatListActivity : BaseActivity(){
    lateinit var mBinding: RecyclerLayoutBinding
    lateinit var mTitleBarBinding: FilterBinding
    lateinit var mSearchBinding: LayoutSearchBarBinding
    lateinit var mEmptyBinding: EmptyViewBinding
    lateinit var mAdapter: ExternalChatAdapter
    /**
     * Read only by onBackPressed, where it decides whether back cancels search or finishes the
     * activity.
     */
    @JvmField var isSearchMode = false
    @JvmField var hasPendingLoad = false

    companion object {
        const val DEFAULT_VALUE = 0
    }
    val viewModel: ExternalChatViewModel by viewModels()
    lateinit var mActivityResult4LinkDetail: ActivityResultLauncher<Intent>
    /**
     * Lazy holders let onCreate hand one InputState and one search listener instance to the
     * layout's binding variables.
     */
    val listStateLazy= lazy { InputState() }
    private val presenterLazy = lazy { ExternalChatListSearchListener(this) }
    /**
     * Toggles between the empty view and the list inside mEmptyBinding, so mEmptyBinding must be
     * inflated before the first call.
     */
    fun setEmptyViewVisible(empty: Boolean) {
        if (empty) {
            mEmptyBinding.emptyView.visibility = View.VISIBLE
            mEmptyBinding.listView.visibility = View.GONE
        } else {
            mEmptyBinding.emptyView.visibility = View.GONE
            mEmptyBinding.listView.visibility = View.VISIBLE
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // In search mode, back runs the cancel button's click handler, so leaving search takes the
        // same path as tapping cancel.
        if (isSearchMode){
            mSearchBinding.searchCancel.performClick()
        }else{
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = RecyclerLayoutBinding.inflate(layoutInflater).apply {
            mTitleBarBinding = titleBarLayout
            mSearchBinding = searchLayout
            // creates the view model before the binding variables are set
            this@ExternalChatListActivity.viewModel
            state = listStateLazy.value
            presenter = presenterLazy.value
        }
        setContentView(mBinding.root)
        (mTitleBarBinding.titleText as TextView).text=getString(R.string.external_chat_list_title)
        (mTitleBarBinding.backButton as ImageButton).setOnClickListener { finish() }
        with( mTitleBarBinding.refreshButton as ImageButton){
            visibility= View.VISIBLE
            setImageResource(R.drawable.icon_navbar_refresh_selector)
            // Refresh reloads the whole list, and its result arrives through
            // refreshResultLiveData.
            setOnClickListener { viewModel.load() }
        }
        mAdapter = ExternalChatAdapter(viewModel, Glide.with(this)).apply {
            // Inflated before setEmptyViewVisible(true) runs below, because that method
            // dereferences this binding.
            mEmptyBinding = EmptyViewBinding.inflate(layoutInflater).apply {
                showEmpty = false
                emptyText.text = getString(R.string.external_chat_empty)
            }
            setEmptyViewVisible(true)
            setEmptyView(mEmptyBinding.root)
            // Starts false and is set to true by the first refresh result.
            o_2 = false
            loadMoreModule.apply {
                // Further pages come back through pageResultLiveData.
                setOnLoadMoreListener { viewModel.loadMore() }
                isEnableLoadMoreIfNotFullPage = false
            }
            addChildClickViewIds(R.id.linkIV)
            // Taps on a row's linkIV view are forwarded to CallbackDispatcher6 with code 0.
            setOnItemChildClickListener(CallbackDispatcher6(this@ExternalChatListActivity, 0))
        }
        mBinding.recyclerView.layoutManager =
            LinearLayoutManager(
                this
            )
        mBinding.recyclerView.adapter=mAdapter

        mSearchBinding.apply{
            // Search text is capped at 20 characters, and the clear button is shown only while the
            // input is non-empty.
            val maxLenFilter = InputFilter.LengthFilter(20)
            searchInput.filters= arrayOf(maxLenFilter)
            searchInput.doAfterTextChanged { clearButton.isVisible = !it.isNullOrEmpty() }
            searchInput.setOnEditorActionListener(
                ChatSearchListener(
                    searchInput,
                    this@ExternalChatListActivity
                )
            )
            searchInput.setOnTouchListener(
                ActivityTouchListener(
                    this@ExternalChatListActivity,
                    DEFAULT_VALUE
                )
            )
        }

        // The pair carries the keyword first and the rows second. The rows replace the adapter
        // data, and an empty result shows the empty view.
        viewModel.refreshResultLiveData.observe(this) { result ->
            mAdapter.keyword = result.first
            mAdapter.o_2 = true
            mAdapter.setList(result.second)
            setEmptyViewVisible(result.second.isEmpty())
        }
        viewModel.pageResultLiveData.observe(this) { result ->
            mAdapter.addData(result.first)
            // A true flag completes this page and keeps load-more open; false ends paging via
            // loadMoreEnd(false).
            if (result.second) mAdapter.loadMoreModule.loadMoreComplete() else mAdapter.loadMoreModule.loadMoreEnd(false)
        }
        // A failed refresh only shows a toast, so rows already in the list stay as they are.
        viewModel.refreshErrorLiveData.observe(this) { ToastUtils.showToast(this, R.string.operation_failed) }
        viewModel.loadMoreErrorLiveData.observe(this) { mAdapter.loadMoreModule.loadMoreFail() }
        // The Activity Result API requires registration during onCreate, before the activity is
        // started.
        mActivityResult4LinkDetail =
            registerForActivityResult(StartActivityForResult(), MultiplexListener(this, 2))
        // This registration is paired with the unregister in onDestroy and is needed for the
        // @Subscribe method below to receive events.
        EventBus.getDefault().register(this)
        // The initial load runs after the observers and adapter are in place, so its result has a
        // list to fill.
        viewModel.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusExtLinkExpirationUpdate(event: EventMessage2) {
        // Only events of type 2 update a row's expiration by room id, and all other types are
        // ignored. MAIN mode delivers the event on the main thread, where the adapter is touched.
        if (event.type == 2) {
            mAdapter.updateExpirationByRoomId(event.openId, event.expireTime)
        }
    }

}

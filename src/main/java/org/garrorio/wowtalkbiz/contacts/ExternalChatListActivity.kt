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
import unnamed.ChatSearchListener
import unnamed.EmptyState
import unnamed.EmptyViewBinding
import unnamed.EventMessage2
import unnamed.ExternalChatViewModel
import unnamed.FilterBinding
import com.bumptech.glide.RequestManager
import unnamed.InputState
import unnamed.RecyclerLayoutBinding
import unnamed.SearchTextWatcher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

class ExternalChatListActivity : BaseActivity(){
    lateinit var mBinding: RecyclerLayoutBinding
    private lateinit var mTitleBarBinding: FilterBinding
    private lateinit var mSearchBinding: EmptyState
    private lateinit var mEmptyBinding: EmptyViewBinding
    lateinit var mAdapter: ExternalChatAdapter
    private var isSearchMode = false
    var hasPendingLoad = false

    companion object {
        const val DEFAULT_VALUE = 0
    }
    private val viewModel: ExternalChatViewModel by viewModels()
    private lateinit var activityResultLauncher: RequestManager<Intent>
    private val listStateLazy= lazy { InputState() }
    private val presenterLazy = lazy { ExternalChatListSearchListener(this) }
    /**
     * Exactly one of the empty view and the list is visible at any time.
     */
    private fun setEmptyViewVisible(empty: Boolean) {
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
        // While searching, back cancels the search through the cancel button's own click handler
        // instead of closing the screen; super is never called, so finish() is the only exit path.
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
            // Refresh reuses the same load call as the initial load in onCreate.
            setOnClickListener { viewModel.load(3) }
        }
        mAdapter = ExternalChatAdapter(viewModel, Glide.with(this)).apply {
            mEmptyBinding = EmptyViewBinding.inflate(layoutInflater).apply {
                showEmpty = false
                emptyText.text = getString(R.string.external_chat_empty)
            }
            // Must follow the inflation of mEmptyBinding above, since the lateinit field would
            // otherwise throw.
            setEmptyViewVisible(true)
            setEmptyView(mEmptyBinding.root)
            isUseEmpty = false
            loadMoreModule.apply {
                setOnLoadMoreListener { viewModel.loadMore() }
                isEnableLoadMoreIfNotFullPage = false
            }
            requestDisallowInterceptTouchEventView(R.id.linkIV)
            setOnExpandListener {
                    position, holder, _ -> viewModel.loadExternalChatLinkInfo(position,holder)
            }
            // Loading is only prepared when the toggled item is not already expanded.
            onExpandToggled =
                    { _, holder -> if (!holder.isExpandChild) viewModel.prepareLoading() }
        }
        mBinding.recyclerView.layoutManager =
            LinearLayoutManager(
                this
            )
        mBinding.recyclerView.adapter=mAdapter

        mSearchBinding.apply{
            // Search text is capped at 20 characters.
            val maxLenFilter = InputFilter.LengthFilter(20)
            searchInput.filters= arrayOf(maxLenFilter)
            searchInput.addTextChangedListener(SearchTextWatcher(this@ExternalChatListActivity,DEFAULT_VALUE))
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

        viewModel.ExternalLinkFileRequirePermission.observe(this) { permissions: Array<String> -> reqPermission(permissions) }
        viewModel.filePreview.observe(this) { filePreview: Triple<String, String, Intent?> -> startFileActivity(filePreview) }
        viewModel.abort.observe(this) { finish() }
        viewModel.openExternalLinkFileByIntent.observe(this) { fi: Triple<String, String, Intent?>? ->
            val (first, second, third) = fi?: return@observe
            openFileByIntent(second, first, third)
        }
        activityResultLauncher=
            registerForActivityResult(StartActivityForResult()) { }
        // Paired with unregister in onDestroy, so a destroyed activity stops receiving events.
        EventBus.getDefault().register(this)
        viewModel.load(3)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Runs on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusExtLinkExpirationUpdate(event: EventMessage2) {
        // Only type 2 events carry an expiration update; every other type is ignored.
        if (event.type == 2) {
            mAdapter.updateExpirationByRoomId(event.openId, event.expiration)
        }
    }

}

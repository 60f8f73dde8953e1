/*
 * Displays external contacts in one of two modes chosen by intent extras: the favorites list or
 * the full paged list, which also gets a search bar with its own adapter. onCreate builds the
 * title bar and the list adapter, creates the search adapter in full-list mode, then subscribes
 * listener objects to the view model's LiveData streams before starting the first load. As a
 * result, the data arrives through those observers. Leaving through the back key or the title back
 * button always ends in returnFavorIds, which hands the favorite IDs back to the caller.
 * Link-expiration events from EventBus patch single rows in place, and every onResume refreshes
 * link and setting data.
 */
package org.garrorio.wowtalkbiz.contacts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactsAdapter
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalSearchedContactsAdapter
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActivityCallback
import unnamed.ActivityCallbackHandler
import unnamed.AlertDialogBuilder
import unnamed.CallbackRouter2
import unnamed.ClickActionListener
import unnamed.ComplexListHandler
import unnamed.ContactCardsObserver
import unnamed.TaggedCallback
import unnamed.CallbackDispatcher6
import unnamed.ContactListLoadObserver
import unnamed.ContactListScrollListener
import unnamed.CallbackDispatcher4
import unnamed.DispatchListener
import unnamed.DialogClickListener
import unnamed.EmptyViewBinding
import unnamed.EmptyLoadingBinding
import unnamed.EventMessage2
import unnamed.ExternalContactCallbacks
import unnamed.ExternalContactSearchListener
import unnamed.ExternalContactViewModel
import unnamed.GridLinearItemDecoration
import unnamed.InputState
import unnamed.ListItemBinding
import unnamed.MultiActionCallback
import unnamed.OpenIdListObserver
import unnamed.PhoneClickListener
import unnamed.LayoutSearchBarBinding
import unnamed.MultiplexListener
import unnamed.ReportInvalidPayloadsTask
import unnamed.SearchLongClickListener
import unnamed.LoadStatus
import unnamed.ToolbarBinding
import unnamed.TouchDispatchListener
import unnamed.TouchHandler
import unnamed.ViewClickHandler
import unnamed.ViewTextHelper

class ExternalContactListActivity : BaseActivity(), View.OnClickListener {
    /**
     * Both launchers are assigned in onCreate, because registerForActivityResult must run before
     * the activity reaches STARTED.
     */
    @JvmField var pickLauncher: ActivityResultLauncher<Intent>? = null
    @JvmField var chatLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Read from "extra_share_contact"; when true, long-click handlers are not installed and the
     * fourth title button is hidden.
     */
    @JvmField var shareContact = false
    /**
     * Read from "extra_is_favorite"; it chooses between the favorites load and the paged load and
     * controls most of the UI differences.
     */
    @JvmField var isFavorite = false
    @JvmField var isLoading = false

    lateinit var mBinding: ListItemBinding
    lateinit var mTitleBarBinding: ToolbarBinding // 标题栏
    lateinit var mSearchBinding: LayoutSearchBarBinding
    @JvmField var favHeaderView: View? = null //收藏列表header
    @JvmField var emptyViewBinding: EmptyViewBinding? = null //无数据空View
    @JvmField var searchEmptyBinding: EmptyLoadingBinding? = null  //搜索无数据view

    val viewModel by viewModels<ExternalContactViewModel>()

    lateinit var mPref: AppPreferences

    lateinit var mAdapter: ExternalContactsAdapter
    /**
     * Lazy, so the input state and the search listener are only built in non-favorite mode, where
     * onCreate reads them.
     */
    @JvmField val lazyStateHolderFactory = lazy { InputState() }
    @JvmField val lazyListenerFactory = lazy { ExternalContactListSearchListener(this) }

    @JvmField var searchAdapter: ExternalSearchedContactsAdapter? = null
    /**
     * onBackPressed reads this to decide whether back cancels the search or leaves the screen.
     */
    @JvmField var isSearching = false

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (isSearching) {
            mSearchBinding.searchCancel.performClick()
        } else {
            returnFavorIds()
        }
    }

    override fun onClick(v: View?) {
        v?.let { ViewTextHelper.disableClickTemporarily(it) }
        when (v?.id) {
            R.id.title_back_btn -> {
                returnFavorIds()
            }
            // The refresh is only started from the dialog's positive button, so a single tap
            // cannot reload the list.
            R.id.title_right_1_btn -> {
                AlertDialogBuilder(this).apply {
                    setMessage(R.string.external_contact_confirm_refresh)
                    positiveButtonHandler = DialogClickListener(this@ExternalContactListActivity, 11)
                }.show(false)
            }
            R.id.title_right_2_btn -> {
                startActivity(Intent(this, ExternalChatListActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPref = AppPreferences.getInstance(this)
        isFavorite = intent.getBooleanExtra("extra_is_favorite", false)
        shareContact = intent.getBooleanExtra("extra_share_contact", false)

        // UI setup
        val binding = ListItemBinding.inflate(layoutInflater)
        // A lifecycle owner is needed for the layout's bound LiveData expressions to update; it is
        // set before the view model is attached.
        binding.lifecycleOwner = this
        binding.titleBarLayout.setClickListener(this)
        this.mBinding = binding

        // 标题
        this.mTitleBarBinding = binding.titleBarLayout
        // 搜索bar
        this.mSearchBinding = mBinding.searchLayout

        mBinding.viewModel = viewModel
        mBinding.isFavorite = isFavorite
        // In favorite mode item and clickListener stay unset, so the lazy search holders are never
        // created.
        if (!isFavorite) {
            mBinding.item = lazyStateHolderFactory.value
            mBinding.clickListener = lazyListenerFactory.value
        }
        setContentView(mBinding.root)

        //设置标题
        mTitleBarBinding.apply {
            textView.text = getString(
                    if (isFavorite) R.string.contact_external else R.string.contact_external_list)
            thirdButton.also { iv ->
                if (isFavorite) {
                    iv.visibility = View.GONE
                } else {
                    iv.visibility = View.VISIBLE
                    iv.setImageResource(R.drawable.icon_navbar_refresh_selector)
                }
            }
            // Passes true only in the plain full list (not favorite, not sharing) and only when
            // AppPreferences.hasExtLinkLimit() is true.
            setSelected(!isFavorite && !shareContact && AppPreferences.hasExtLinkLimit())
            fourthButton.also { iv ->
                if (!shareContact) {
                    if (AppPreferences.hasExtLinkLimit()) {
                        iv.visibility = View.VISIBLE
                        iv.setImageResource(R.drawable.icon_navbar_chat_selector)
                    } else {
                        // INVISIBLE keeps the button's space in favorite mode, while GONE gives up
                        // the space in the full list.
                        iv.visibility = if (isFavorite) View.INVISIBLE else View.GONE
                    }
                } else {
                    iv.visibility = if (isFavorite) View.INVISIBLE else View.GONE
                }
            }

        }

        // setup list
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val margin = resources.getDimensionPixelSize(R.dimen.margin_10)
            val padding = resources.getDimensionPixelSize(R.dimen.margin_10)
            // The margin and the padding both come from margin_10.
            addItemDecoration(GridLinearItemDecoration(0, 0, margin,
                    true, padding ))
            addOnScrollListener(ContactListScrollListener(this@ExternalContactListActivity))
        }

        val adapter = ExternalContactsAdapter(
                viewModel,
                Glide.with(this),
                mPref
        ).apply {
            emptyViewBinding = EmptyViewBinding.inflate(layoutInflater)
            emptyViewBinding!!.emptyText.text = getString(if (isFavorite) R.string.external_contact_fav_empty else R.string.external_contact_empty)
            // Called on the empty state before the empty view is attached to the adapter.
            setEmptyViewVisible(true)
            setEmptyView(emptyViewBinding!!.root)
            if (isFavorite) {
                favHeaderView =
                        layoutInflater.inflate(R.layout.sub_header_external_fav, null)
                favHeaderView?.findViewById<TextView>(R.id.ext_contacts_list_tv)?.setOnClickListener(unnamed.ClickDispatcher3(this@ExternalContactListActivity, 15))
                addHeaderView(favHeaderView!!, -1, LinearLayout.VERTICAL)
                // Keeps the favorites header on screen even when the adapter is showing its empty
                // view.
                headerWithEmptyEnable = true
            }
            addChildClickViewIds(R.id.favIV)
            if (!isFavorite) {
                // Paging only applies to the full list; the favorites list loads in one call and
                // has no load-more listener.
                loadMoreModule.isAutoLoadMore = true
                loadMoreModule.setOnLoadMoreListener(DispatchListener(this@ExternalContactListActivity, 8))
            }
            setOnItemChildClickListener(TaggedCallback(this@ExternalContactListActivity, 11))
            setOnItemClickListener(CallbackDispatcher6(this@ExternalContactListActivity, 13))
            if (!shareContact) {
                setOnItemLongClickListener(CallbackDispatcher4(this@ExternalContactListActivity, 16))
            }
        }
        mAdapter = adapter
        mBinding.recyclerView.adapter = adapter

        if (!isFavorite) {
            //搜索列表的初始化
            ExternalSearchedContactsAdapter(
                    viewModel,
                    Glide.with(this),
                    mPref
            ).apply {
                // Assigned before updateSearchState runs, because that method does nothing while
                // searchEmptyBinding is null.
                searchEmptyBinding =
                        EmptyLoadingBinding.bind(layoutInflater.inflate(R.layout.empty_view_of_search_result_listview, null, false))
                // The search empty view starts in the loading state, so the spinner shows rather
                // than a "no result" message.
                updateSearchState(LoadStatus.LOADING)
                setEmptyView(searchEmptyBinding!!.root)
                loadMoreModule.setOnLoadMoreListener(ReportInvalidPayloadsTask(1, this@ExternalContactListActivity, this))
                addChildClickViewIds(R.id.favIV)
                setOnItemChildClickListener(ExternalContactCallbacks(this@ExternalContactListActivity))
                setOnItemClickListener(MultiplexListener(this@ExternalContactListActivity, 12))
                if (!shareContact) {
                    setOnItemLongClickListener(SearchLongClickListener(this@ExternalContactListActivity, 11))
                }
                searchAdapter = this
                mSearchBinding.searchInput.apply {
                    // Search input is capped at 20 characters.
                    filters = arrayOf(InputFilter.LengthFilter(20))
                    setOnEditorActionListener(ExternalContactSearchListener(this@ExternalContactListActivity, this))
                    setOnTouchListener(TouchHandler(this@ExternalContactListActivity, 0))
                }
            }
        }

        // All observers are registered before the load call below, so they receive the first
        // results.
        viewModel.favorIdList.observe(this, Observer(MultiActionCallback(this, 4)::invoke))
        viewModel.cards.observe(this, Observer(ContactCardsObserver(this)::invoke))
        viewModel.count.observe(this, Observer(ContactListLoadObserver(this)::invoke))
        viewModel.externalLinks.observe(this, Observer(ActivityCallbackHandler(this, 5)::invoke))
        viewModel.pageCountLive.observe(this, Observer(OpenIdListObserver(this)))
        viewModel.fetchResult.observe(this, Observer(ComplexListHandler(this)))
        viewModel.favorChangeLive.observe(this, Observer(ActivityCallback(this, 5)::invoke))

        pickLauncher = registerForActivityResult(StartActivityForResult(), CallbackRouter2(this, 8)::onActivityResult)
        chatLauncher = registerForActivityResult(StartActivityForResult(), ExternalContactCallbacks(this))

        // Favorite mode fetches favorites; otherwise the paged contact load starts.
        if (isFavorite) {
            viewModel.getFavExternalContacts()
        } else {
            viewModel.loadContacts()
        }


        // Registered last and unregistered in onDestroy, which keeps the subscription tied to the
        // activity's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Result is always RESULT_OK. The extra "extra_favor_ids" is added only when
     * viewModel.favorIds is non-null; otherwise the caller gets an intent with no IDs.
     */
    fun returnFavorIds() {
        val data = Intent()
        viewModel.favorIds?.let { favorIds ->
            val sp = ArrayList<String>()
            sp.addAll(favorIds)
            data.putStringArrayListExtra("extra_favor_ids", sp)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * NONE hides both layouts, LOADING shows only the loading layout, and LOAD_RESULT shows only
     * the empty-result layout. In favorite mode searchEmptyBinding is never created, so every call
     * is a no-op.
     */
    fun updateSearchState(kc: LoadStatus) {
        searchEmptyBinding?.let { searchEmpty ->
            val layoutLoading: LinearLayout = searchEmpty.loadingLayout as LinearLayout
            val layoutEmpty: RelativeLayout = searchEmpty.emptyLayout as RelativeLayout
            when (kc) {
                LoadStatus.NONE -> {
                    layoutLoading.visibility = View.GONE
                    layoutEmpty.visibility = View.GONE
                }
                LoadStatus.LOADING -> {
                    layoutLoading.visibility = View.VISIBLE
                    layoutEmpty.visibility = View.GONE
                }
                LoadStatus.LOAD_RESULT -> {
                    layoutLoading.visibility = View.GONE
                    layoutEmpty.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * true hides emptyView and shows listView; false does the reverse. Nothing happens while
     * emptyViewBinding is null.
     */
    fun setEmptyViewVisible(visible: Boolean) {
        emptyViewBinding?.run {
            if (visible) {
                emptyView.visibility = View.GONE
                listView.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.VISIBLE
                listView.visibility = View.GONE
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showExtChatDialog(name: String, company: String, phones: ArrayList<String?>,
                          link: ExternalChatLink?) {
        // Nothing is shown when there is neither a phone number nor a link with unread content,
        // because the dialog would have no entries.
        if (phones.isEmpty() && (link == null || !link.hasUnread())) {
            return
        }

        val dlg = AlertDialog.Builder(this, R.style.ConfirmDialog).setCancelable(true).create()
        // The dialog is shown before its window is configured and its content is set.
        dlg.show()
        dlg.window?.let { window ->
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            val height = ViewTextHelper.getScreenHeight(this)
            // Falls back to MATCH_PARENT when the helper reports a height of 0.
            lp.height = if (height != 0) height else WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.35f)
            window.decorView.setOnTouchListener(TouchDispatchListener(dlg, 0))
        }
        val dv = LayoutInflater.from(this).inflate(R.layout.confirm_dialog_ext_contact_chat, null)
        dv.findViewById<TextView>(R.id.nameTV).text = name
        dv.findViewById<TextView>(R.id.companyOrOtherTV).text = company
        val infoLayout = dv.findViewById<ViewGroup>(R.id.infoLayout)
        // Clearing the click listener on infoLayout leaves the info area with no tap action of its
        // own.
        infoLayout.setOnClickListener(null)
        val tvPhone = dv.findViewById<TextView>(R.id.phoneTV)
        var hasPhone = false
        if (phones.isEmpty()) {
            tvPhone.visibility = View.GONE
        } else {
            // hasPhone becomes true only in this branch, which the chat branch below needs for the
            // divider decision.
            tvPhone.setOnClickListener(PhoneClickListener(dlg, this, phones, tvPhone).also { hasPhone = true })
        }
        // The divider is only needed when both entries are shown
        var showSep = false
        val tvChat = dv.findViewById<TextView>(R.id.extChatTV)
        if (link != null && link.hasUnread()) {
            // showSep copies hasPhone. For example, with phones ["123"] and an unread link, the
            // divider stays; with no phones and an unread link, it is hidden.
            tvChat.setOnClickListener(ClickActionListener(dlg, this, link, 5).also { showSep = hasPhone })
        } else {
            tvChat.visibility = View.GONE
        }
        if (!showSep) {
            dv.findViewById<View>(R.id.divider).visibility = View.GONE
        }
        // The inflated view replaces the window's whole content rather than being set through the
        // builder.
        dlg.window?.setContentView(dv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusExtLinkExpirationUpdate(event: EventMessage2) {
        // Only events of type 2 are handled; all others return at once.
        if (event.type != 2) {
            // not interested
            return
        }
        val adapter = mAdapter
        val targetOpenId = event.openId
        val expire = event.expireTime
        // Rows are matched by comparing each item's fileName with the event's openId; only the
        // first match is updated.
        val index = adapter.data.indexOfFirst { targetOpenId == it.fileName }
        if (index != -1) {
            // The expiration is written into the adapter's chatLinks map entry, and only that row
            // is redrawn, not the whole list.
            val link = adapter.chatLinks?.get(targetOpenId)
            link?.expireTime = expire
            // Offset by the header when the adapter has one.
            val position = index + if (adapter.hasHeaderLayout()) 1 else 0
            // Example: a match at data index 3 with a header present refreshes adapter position 4.
            adapter.notifyItemChanged(position)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so link and setting data changed elsewhere are
        // reloaded.
        viewModel.refreshExtLinks()
        viewModel.refreshExtContactSettings()
    }
}

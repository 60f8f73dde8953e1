/*
 * Shows a room's remote files in a RecyclerView. Its header holds a main tab row and a file-type
 * sub-tab row, and the screen also has a search field with keyword history. onCreate hands the
 * intent's room id and group flag to the view model and wires observers, views and listeners. It
 * then requests the first page, or reuses the cached list after recreation. selectMainTab,
 * selectSubTab and setSearchMode share selectedMainTab, selectedSubTab and isSearchMode, and ask
 * the view model to load or search for the current tab; these and oldKeyword survive recreation
 * via onSaveInstanceState. openRemoteFile checks policy and expiry, picks a local cache path, then
 * opens the file or starts a download.
 */
package org.garrorio.wowtalkbiz.sms.remotefiles

import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.zhy.view.flowlayout.TagFlowLayout
import java.io.File
import java.io.IOException
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.WRemoteFile
import org.weldabex.api.WebServerIF
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActivityCallback
import unnamed.ActivityCallbackHandler
import unnamed.AlertDialogBuilder
import unnamed.Logger2
import unnamed.BackClickListener
import unnamed.CallbackDispatcher
import unnamed.ChatFileListClickListener
import unnamed.DeviceUtils
import unnamed.DispatchAdapter
import unnamed.DispatchClickListener
import unnamed.DispatchRunnable
import unnamed.DownloadPromptAction
import unnamed.DrawableResourceIds
import unnamed.ClickHandler3
import unnamed.ClickHandler5
import unnamed.FileOpenIntents
import unnamed.RequestManager
import unnamed.FileUtils
import unnamed.ActionClickListener4
import unnamed.KeywordHistoryAdapter2
import unnamed.MessageBox
import unnamed.MultiActionCallback
import unnamed.Observables
import unnamed.RefreshRunnable
import unnamed.TaggedCallback
import unnamed.RemoteFileTabListener
import unnamed.RemoteFileTask
import unnamed.RemoteFileToolbarClickListener
import unnamed.RemoteFileViewModel
import unnamed.RemoteFileWrapper
import unnamed.ResultHandler
import unnamed.SearchEditorActionListener
import unnamed.SearchFieldClickListener
import unnamed.SearchFocusListener
import unnamed.SearchHistoryCallback
import unnamed.TabItem
import unnamed.TaskDetailAction
import unnamed.ToastUtils
import unnamed.ViewStateHandler
import unnamed.WpsAuthRefreshedEvent
import unnamed.WpsTabSelectionListener

/**
 * Lists a room's remote files under WeldaBex and WPS main tabs, with file-type sub-tabs, keyword
 * search and search history. The WPS tab is offered only when getWpsTabVisibility allows it.
 */
class ChatRemoteFileListActivity : BaseActivity(), ChatRemoteFileAdapter.ChatRemoteFileActionListener {

    /**
     * Built lazily from the activity's own ViewModelStore, default factory and creation extras,
     * each fetched through a provider class. The same view model and its LiveData therefore
     * outlive a configuration change, and onCreate relies on that to redisplay filesLive without
     * reloading.
     */
    val viewModel: RemoteFileViewModel by ViewModelLazy(
        RemoteFileViewModel::class,
        { ViewModelStoreProvider(this).getResult() as ViewModelStore },
        { DefaultFactoryProvider(this).getResult() as ViewModelProvider.Factory },
        { CreationExtrasProvider(this).getResult() as CreationExtras }
    )

    // UI Components
    lateinit var mTitleBarLayout: View
    lateinit var mSearchLayout: View
    lateinit var mSearchET: EditText
    lateinit var mSearchClearBtn: ImageButton
    lateinit var mFilesRV: RecyclerView
    lateinit var mHeaderViewDivider: View
    lateinit var mTabLayout: TabLayout // WeldaBex / WPS tabs
    lateinit var mSubTabLayout: TabLayout // file type tabs
    lateinit var mEmptyView: View
    /**
     * Nullable only until setupEmptyViews inflates it. setSearchMode unwraps it with !!, so that
     * setup must run before search mode is entered.
     */
    var emptySearchResultView: View? = null
    lateinit var mSearchHistoryLayout: LinearLayout
    lateinit var mKeywordTitleLayout: RelativeLayout
    lateinit var mKeywordTagLayout: TagFlowLayout

    // Adapters and State
    lateinit var mAdapter: ChatRemoteFileAdapter
    lateinit var mKeywordAdapter: KeywordHistoryAdapter2
    lateinit var mMsgBox: MessageBox
    lateinit var mPrefUtil: AppPreferences


    /**
     * Main tab 0 is WeldaBex and 1 is WPS. Sub-tab 0 is all files, 1 images and 2 documents,
     * matching the tag values set in setupListAdapter.
     */
    var selectedMainTab = DEFAULT_ZERO
    var selectedSubTab = DEFAULT_ZERO
    var isSearchMode = false
    /**
     * Set to true in openRemoteFile when a download starts. While it is true, openRemoteFile does
     * not open a local file that already exists, because openRemoteFile itself creates the target
     * file before starting the request.
     */
    var isDownloadPending = false
    /**
     * Read from the "is_consult" extra. When true, getWpsTabVisibility always returns GONE, and
     * handleInstanceState copies the value to the adapter's isChatMedia.
     */
    var isConsult = false

    /**
     * The same list instance is passed to mKeywordAdapter, so loadKeywordHistory refills it in
     * place and then calls notifyDataChanged instead of replacing it.
     */
    val keywordHistory = LinkedList<String>()

    companion object {
        const val DEFAULT_ZERO = 0
    }

    /**
     * Returns VISIBLE only when WPS is enabled and supported, the stored "wps_auth_state"
     * preference equals 2 (0 when absent), and the screen is not in consult mode; any other
     * combination gives GONE. It is re-read on every call, so setSearchMode and onEventWpsAuth
     * pick up changes.
     */
    fun getWpsTabVisibility(): Int {
        return if (AppPreferences.isWpsEnabled() && AppPreferences.isWpsSupported()
            && (AppPreferences.defaultPrefs.getInt("wps_auth_state", 0) == 2)
            && !isConsult)
            View.VISIBLE
        else
            View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_file_list)

        // Both getInstance calls are made for their side effect; the returned instances are not
        // kept here.
        WebServerIF.getInstance(this)
        ChatDatabase.getInstance(this)

        mPrefUtil = AppPreferences.getInstance(this)
        mMsgBox = MessageBox(this)

        val roomID = intent.getStringExtra("target_uid")
        intent.getIntExtra("target_type", 0)
        intent.getIntExtra("target_ext_scope", 0)
        val isGroupScope = intent.getBooleanExtra("is_group", false)

        // The room id and the is_group flag are stored on the view model before setupObservers and
        // the first loadFilesPage call.
        viewModel.currentDirectory = roomID
        viewModel.isLoading = isGroupScope
        // Must be set before setupListAdapter, which calls getWpsTabVisibility, and before
        // handleInstanceState, which copies it to the adapter.
        isConsult = intent.getBooleanExtra("is_consult", false)

        // Order matters. setupSearchView creates mSearchET before setupHistorySearch attaches its
        // listeners. setupListAdapter creates the tab rows and adapter that handleInstanceState
        // selects into. setupEmptyViews must run before the restore path calls setSearchMode with
        // true.
        setupObservers()
        setupToolBar()
        setupSearchView()
        setupListAdapter()
        setupEmptyViews()
        setupHistorySearch()
        handleInstanceState(savedInstanceState)

        // Initial data load
        if (savedInstanceState == null) viewModel.loadFilesPage(selectedSubTab, false) else {
            // On recreation the first load is skipped. The list cached in filesLive's first
            // element (empty if none) is wrapped in RemoteFileWrapper and given to the adapter.
            // This runs after handleInstanceState, so it follows any h0(null) made by a restored
            // tab selection.
            val files = viewModel.filesLive.value?.first ?: arrayListOf()
            mAdapter.h0(files.map { RemoteFileWrapper(it) })
        }

        // Register for events
        ChatDatabase.registerObserver("dummy_finish_load_members", null, membersLoadedObserver)
        // Both observers are property initializers, so they already exist here even though they
        // are declared further down; onDestroy unregisters them.
        ChatDatabase.registerObserver("dummy_server_on_off", null, serverStateObserver)
        // Subscribes onEventWpsAuth; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun setupObservers() {
        // Each handler is wrapped in ObserverWrapper and bound to this activity's lifecycle.
        // LiveData therefore delivers only while the activity is started and drops the observer on
        // destroy.
        viewModel.loadingState.observe(this, ObserverWrapper(ViewStateHandler(this@ChatRemoteFileListActivity, 1)))
        viewModel.loadingStateLive.observe(this, ObserverWrapper(ViewStateHandler(this@ChatRemoteFileListActivity, 1)))
        viewModel.filesStateLive.observe(this, ObserverWrapper(MultiActionCallback(this, 1)))
        viewModel.countStateLive.observe(this, ObserverWrapper(ActivityCallbackHandler(this, 0)))
        viewModel.searchResultStateLive.observe(this, ObserverWrapper(ActivityCallback(this, 0)))
        viewModel.errorStateLive.observe(this, ObserverWrapper(ResultHandler(this, 1)))
    }

    private fun setupToolBar() {
        val titleBarView = findViewById<View>(R.id.title_bar_layout)
        mTitleBarLayout = titleBarView

        // setupHistorySearch later sets a BackClickListener on this same button. A view holds one
        // click listener, so that later one is the one in effect.
        findViewById<View>(R.id.title_back_btn).setOnClickListener(ClickHandler3(this, 4))
        val titleTextView = findViewById<TextView>(R.id.title_tv)
        titleTextView.setText(R.string.cloud_file_management_title)

        val searchButton = findViewById<ImageButton>(R.id.title_right_1_btn)
        searchButton.setImageResource(R.drawable.icon_navbar_search_selector)
        searchButton.visibility = View.VISIBLE
        searchButton.setOnClickListener(RemoteFileToolbarClickListener(this, 0))
    }

    /** The title bar's back button, shown outside search mode, closes the screen. */
    fun onBackButtonClick() {
        finish()
    }

    private fun setupSearchView() {
        mSearchLayout = findViewById(R.id.search_layout)
        mSearchET = findViewById<EditText>(R.id.search_et).apply {
            // The hint and the LengthFilter both use 20, so typed or pasted text beyond 20
            // characters is cut off.
            hint = getString(R.string.max_input_length, 20)
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            onFocusChangeListener = SearchFocusListener(this@ChatRemoteFileListActivity)
        }

        mSearchClearBtn = findViewById<ImageButton>(R.id.field_clear_btn).apply {
            setOnClickListener(ClickHandler5(this@ChatRemoteFileListActivity, 2))
        }

        findViewById<Button>(R.id.cancel_btn).apply {
            visibility = View.VISIBLE
            setOnClickListener(DispatchClickListener(this@ChatRemoteFileListActivity, 3))
        }
    }

    private fun setupListAdapter() {
        mFilesRV = findViewById(R.id.files_rv)
        mFilesRV.layoutManager = LinearLayoutManager(this)
        mAdapter = ChatRemoteFileAdapter(
            this@ChatRemoteFileListActivity,
            Glide.with(this@ChatRemoteFileListActivity),
            ArrayList()
        )

        // Setup list header
        val headerView = layoutInflater.inflate(R.layout.sub_cloud_file_header, this@ChatRemoteFileListActivity.window.decorView as ViewGroup, false)

        // Inside with(headerView), the unqualified findViewById calls resolve on the header view,
        // not the activity, because the innermost receiver is used. Inside each apply, newTab,
        // addTab and getTabAt act on that TabLayout.
        with(headerView) {
            // Setup main tabs (WeldaBex / WPS)
            mTabLayout = findViewById<TabLayout>(R.id.tab_weldabex_wps_layout).apply {
                // Set once here; setSearchMode and onEventWpsAuth recompute it later.
                visibility = getWpsTabVisibility()

                val mainTabs = arrayListOf(
                    TabItem(getString(R.string.cloud_file_management_tab_weldabex), 0),
                    TabItem(getString(R.string.cloud_file_management_tab_wps), 1)
                )

                for (tab in mainTabs) {
                    val newTab = newTab()
                    newTab.setCustomView(R.layout.listitem_tablayout_tab)
                    newTab.customView?.findViewById<TextView>(R.id.tab_tv)?.text = tab.title
                    // The tag holds the TabItem value, 0 for WeldaBex and 1 for WPS, matching the
                    // numbering of selectedMainTab.
                    newTab.tag = tab.value
                    addTab(newTab)
                }

                // Select default tab
                if (mainTabs.isNotEmpty()) {
                    // TabLayout already selects the first tab it is given, so select here changes
                    // nothing. Only the first tab's text is colored blue.
                    val firstTab = getTabAt(0)
                    firstTab?.customView?.findViewById<TextView>(R.id.tab_tv)?.setTextColor(this@ChatRemoteFileListActivity.resources.getColor(R.color.blue))
                    firstTab?.select()
                }

                // Added after the default selection, so setting up the tabs does not reach
                // WpsTabSelectionListener.
                addOnTabSelectedListener(WpsTabSelectionListener(this@ChatRemoteFileListActivity))
            }

            // Setup file type tabs
            mSubTabLayout = findViewById<TabLayout>(R.id.tab_weldabex_layout).apply {
                val subTabs = arrayListOf(
                    TabItem(getString(R.string.cloud_file_management_tab_all), 0),
                    TabItem(getString(R.string.cloud_file_management_tab_image), 1),
                    TabItem(getString(R.string.cloud_file_management_tab_document), 2)
                )

                for (tab in subTabs) {
                    val newTab = newTab()
                    newTab.setCustomView(R.layout.listitem_tablayout_remote_file)
                    newTab.customView!!.findViewById<TextView>(R.id.tab_tv).apply {
                        text = tab.title
                    }
                    // Tags 0, 1 and 2 match the sub-tab indices that selectSubTab passes to
                    // loadFilesPage.
                    newTab.tag = tab.value
                    addTab(newTab)
                }

                // Select default tab
                if (subTabs.isNotEmpty()) {
                    val firstTab = getTabAt(0)!!
                    val tb = firstTab.customView!!.findViewById<TextView>(R.id.tab_tv)
                    tb.setTextColor(tb.resources.getColor(R.color.blue))
                    // The same blue text and gray rounded background that selectSubTab applies to
                    // a newly selected sub-tab.
                    tb.setBackgroundResource(R.drawable.shape_rect_round_custom_gray2)

                    firstTab.select()
                }

                // As with the main row, the listener is attached only after the default selection.
                addOnTabSelectedListener(RemoteFileTabListener(this@ChatRemoteFileListActivity))
            }

            mHeaderViewDivider = headerView.findViewById(R.id.tab_divider)
        }

        // Add headerView to the adapter
        mAdapter.addHeaderView(headerView, -1, 1)
        // itemClickListener is declared near the end of the class. Property initializers run
        // during construction, before onCreate, so it is non-null when assigned to mAdapter.t
        // here.
        mAdapter.t = itemClickListener

        // Setup empty view
        val emptyListView = LayoutInflater.from(this).inflate(R.layout.empty_view_of_listview, null)
        // Kept so setSearchMode can compare emptyLayout against it and restore it when search mode
        // ends.
        mEmptyView = emptyListView
        mEmptyView.findViewById<TextView>(R.id.empty_tv).setText(R.string.cloud_file_management_no_file)
        mAdapter.f0(mEmptyView)
        mAdapter.o_2 = false
        mAdapter.headerWithEmptyEnable = true
        mAdapter.loadMoreModule.setOnLoadMoreListener(SearchHistoryCallback(this@ChatRemoteFileListActivity))
        // The adapter is attached only after the header, empty view and listeners are configured.
        mFilesRV.adapter = mAdapter
    }

    private fun setupEmptyViews() {
        // Inflated with the decor view as parent only for its layout params. It is not attached
        // until setSearchMode passes it to mAdapter.f0.
        emptySearchResultView = LayoutInflater.from(this@ChatRemoteFileListActivity).inflate(R.layout.empty_view_search_result_cloud_file_list, this@ChatRemoteFileListActivity.window.decorView as ViewGroup, false)
    }

    private fun setupHistorySearch() {
        mSearchHistoryLayout = findViewById(R.id.layout_search_history)
        mSearchHistoryLayout.setOnClickListener(ChatFileListClickListener(this@ChatRemoteFileListActivity, 1))

        mKeywordTitleLayout = findViewById(R.id.keyword_title_layout)
        mKeywordTagLayout = findViewById(R.id.history_keywords)
        mKeywordAdapter = KeywordHistoryAdapter2(this@ChatRemoteFileListActivity, keywordHistory)
        mKeywordTagLayout.setAdapter(mKeywordAdapter)
        mKeywordTagLayout.setOnTagClickListener(SearchHistoryCallback(this@ChatRemoteFileListActivity))

        // Setup back button
        findViewById<View>(R.id.title_back_btn).setOnClickListener(BackClickListener(
            this@ChatRemoteFileListActivity,
            3
        ))

        // Setup search field
        mSearchET.addTextChangedListener(searchTextWatcher)

        mSearchET.setOnClickListener(SearchFieldClickListener(this@ChatRemoteFileListActivity, 4))
        mSearchET.setOnEditorActionListener(searchEditorActionListener)

        // Setup clear history button
        findViewById<View>(R.id.clear_history).setOnClickListener(RemoteFileToolbarClickListener(this@ChatRemoteFileListActivity, 1))
    }

    private fun handleInstanceState(savedInstanceState: Bundle?) {
        // Restores the values written in onSaveInstanceState under the same keys. Without a
        // bundle, only sub-tab 0 is requested.
        if (savedInstanceState != null) {
            mSearchET.setText(savedInstanceState.getString("search_keyword"))
            val selectedTab = savedInstanceState.getInt("selected_tab")
            val mainTab = savedInstanceState.getInt("selected_main_tab")
            isSearchMode = savedInstanceState.getBoolean("is_search_mode")
            oldKeyword = savedInstanceState.getString("old_keyword")

            // The main tab goes first because selectSubTab loads only when selectedMainTab is 0,
            // so a restored WPS tab must already be in place. Both calls return at once when the
            // restored value equals the default 0.
            selectMainTab(mainTab)
            selectSubTab(selectedTab)

            if (isSearchMode) {
                // setSearchMode does not show mSearchLayout itself, so it is made visible here
                // before search mode is re-entered with the restored keyword.
                mSearchLayout.visibility = View.VISIBLE
                val searchResult = viewModel.searchResultLive.value?.second ?: ArrayList<WRemoteFile>()
                showSearchResults(oldKeyword)
                setSearchMode(oldKeyword, true)
            }
        } else {
            // selectedSubTab already starts at 0, so this returns at its first check; the first
            // page comes from onCreate's loadFilesPage call instead.
            selectSubTab(0)
        }
        mAdapter.isChatMedia = isConsult
    }

    override fun onComplete2() {
        setAppForeground(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys must match those read in handleInstanceState; selected_tab holds the sub-tab index.
        super.onSaveInstanceState(outState)
        outState.run {
            putString("search_keyword", mSearchET.text.toString())
            putInt("selected_tab", selectedSubTab)
            putInt("selected_main_tab", selectedMainTab)
            putBoolean("is_search_mode", isSearchMode)
            putString("old_keyword", oldKeyword)
        }
    }

    /**
     * Entering search mode hides both tab rows and the divider, swaps in the search empty view,
     * stores the keyword on the adapter and shows the history panel; it leaves the title bar and
     * mSearchLayout alone. Leaving restores the rows (sub-tabs only under main tab 0), the normal
     * empty view and the list. It also hides the search panels and reloads the current main tab.
     * Either way, the soft keyboard is closed.
     */
    fun setSearchMode(keyword: String?, isSearch: Boolean) {
        isSearchMode = isSearch

        if (isSearch) {
            // Hide main UI elements
            mTabLayout.visibility = View.GONE
            mSubTabLayout.visibility = View.GONE
            mHeaderViewDivider.visibility = View.GONE
            if (mAdapter.emptyLayout !== emptySearchResultView) {
                mAdapter.f0(emptySearchResultView!!)
            }
            mAdapter.isSearchView = true
            mAdapter.keyWord = keyword
            mAdapter.h0(null)
            mSearchHistoryLayout.visibility = View.VISIBLE
        } else {
            // Show main UI elements
            mTabLayout.visibility = getWpsTabVisibility()
            // Sub-tabs belong to the WeldaBex tab only.
            mSubTabLayout.visibility = if (selectedMainTab == 0) View.VISIBLE else View.GONE
            mHeaderViewDivider.visibility = View.VISIBLE
            if (mAdapter.emptyLayout !== mEmptyView) {
                mAdapter.f0(mEmptyView)
            }
            mAdapter.isSearchView = false
            mAdapter.keyWord = keyword
            mAdapter.o_2 = false
            mAdapter.h0(null)
            // Reset search UI
            mTitleBarLayout.visibility = View.VISIBLE
            mSearchLayout.visibility = View.GONE
            mSearchHistoryLayout.visibility = View.GONE
            mFilesRV.visibility = View.VISIBLE

            // Reload current list instead of searching
            if (selectedMainTab == 0) {
                viewModel.loadFilesPage(selectedSubTab, false)
            } else {
                viewModel.refresh(false)
            }
        }

        // Hide keyboard
        val currentFocusView = currentFocus
        if (currentFocusView != null) {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(currentFocusView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Guards run in order, and each shows a toast and returns: extension not allowed by policy,
     * file expired, or doc type index 9 while canOpenByOtherApps is false. A local cache path is
     * then chosen. The file is opened if it already exists there; otherwise it is downloaded there
     * through RequestManager, unless a task for its folderId is already registered.
     */
    fun openRemoteFile(file: WRemoteFile) {
        // check file extension
        if (!AppPreferences.isFileTypeAllowed(file.extension)) {
            ToastUtils.showToast(this, R.string.operation_forbidden_by_admin)
            return
        }

        // check expired
        if (file.isExpired(this@ChatRemoteFileListActivity)) {
            Toast.makeText(this@ChatRemoteFileListActivity, R.string.msg_transfer_file_outofdate_toast, Toast.LENGTH_SHORT).show()
            return
        }

        if (!AppPreferences.canOpenByOtherApps() && 9 == FileUtils.getDocTypeIndex(file.extension)) {
            Toast.makeText(this@ChatRemoteFileListActivity, R.string.msg_transfer_file_zip_not_open, Toast.LENGTH_SHORT).show()
            return
        }

        // generate local path
        val sharedName = file.sharedName
        // When sharedName is set, any localPath already on the file is replaced by the cache path
        // built here.
        if (!TextUtils.isEmpty(sharedName)) {
            // The local name is the converted shared name plus "_" plus updateTime. For example, a
            // name converting to "report" with updateTime 1700 gives "report_1700".
            val fileName = FileUtils.getNameWithoutExtension(sharedName) + "_" + file.updateTime
            file.localPath = FileUtils.buildFilePath(FileUtils.CacheType.CHATMESSAGE_TRANSFER_FILE, false, fileName, file.extension)
            Observables.log("#clickDocFile, generate local path: ", file.localPath, "ChatRemoteFileListActivity")
        }
        // local file exist? open it : download, then open it
        var f: File? = if (!TextUtils.isEmpty(file.localPath)) File(file.localPath) else null
        // A missing path, a directory or an absent file all lead to the download branch.
        if (f == null || f.isDirectory || !f.exists()) {
            val rm = RequestManager.getInstance(this@ChatRemoteFileListActivity.getApplication())
            // Tasks are looked up by folderId as a string. If one exists, nothing happens here: no
            // dialog, no second request and no open.
            val task = rm.getTask(file.folderId.toString()) as RemoteFileTask?
            if (null == task) {
                var needMkFile = true
                // First try to create an empty file at the chosen path so the download has a
                // target. needMkFile stays true if the path is invalid or creation failed.
                if (FileUtils.isValidPath(file.localPath)) {
                    f = File(file.localPath)
                    if (!f.exists()) {
                        val parentFile = f.getParentFile()
                        if (!parentFile.exists()) {
                            parentFile.mkdirs()
                        }
                        try {
                            f.createNewFile()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    if (f.exists() && f.isFile) {
                        needMkFile = false
                    }
                }
                // An empty sharedName ends the method without a download. Otherwise the fallback
                // probes name, name(1), name(2) and so on until a path does not exist. For
                // example, if the path for report_1700 exists, the one for report_1700(1) is tried
                // next and used if free.
                if (needMkFile) {
                    val sharedName = file.sharedName
                    if (TextUtils.isEmpty(sharedName)) return

                    val fileName = FileUtils.getNameWithoutExtension(sharedName) + "_" + file.updateTime
                    // find a path that does not exist yet
                    var index = 0
                    var ext = ""
                    while (true) {
                        ext = FileUtils.buildFilePath(
                            FileUtils.CacheType.CHATMESSAGE_TRANSFER_FILE, false,
                            if (index == 0) fileName else String.format("%s(%d)", fileName, index),
                            file.extension
                        )
                        val tmpF = File(ext)
                        if (!tmpF.exists()) {
                            f = tmpF
                            break
                        }
                        index++
                    }
                    val parentFile = f!!.getParentFile()
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    try {
                        f.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // show different local path by index
                    file.localPath = ext
                }
                Observables.log("#clickDocFile, set download path: ", file.localPath, "ChatRemoteFileListActivity")
                // The pending flag and the wait dialog are set before the request starts;
                // CallbackDispatcher is given this activity and the file.
                isDownloadPending = true
                mMsgBox.showWait()
                rm.startFileRequest(7, file, CallbackDispatcher(1, this, file))
            }
        } else {
            // local file exists, open it unless a download is pending
            if (!isDownloadPending) {
                openFile(file.localPath)
            }
        }
    }

    /**
     * Takes the WPS route when canOpenByOtherApps is false, and the generic open intent otherwise.
     * Empty or missing paths, and directories, are only reported through DispatchAdapter. Each
     * launch is preceded by setAppForeground(false), which onResume sets back to true.
     */
    fun openFile(path: String) {
        // check user preference
        val preferWps = !AppPreferences.canOpenByOtherApps()
        // Nothing is launched once the activity is finishing.
        if (isFinishing) return

        // if user prefer wps
        if (preferWps) {
            // WPS check
            val wpsDownloadInfo = DeviceUtils.getWpsDownloadInfo(this)
            // first tells whether WPS is installed; second is handed to DownloadPromptAction.
            val wpsInstalled = wpsDownloadInfo.first
            val wpsInfo = wpsDownloadInfo.second
            if (!wpsInstalled) {
                val dlg = AlertDialogBuilder(this)
                dlg.setTitle(R.string.wps_download)
                dlg.setPositiveButton(R.string.progress_btn_init)
                dlg.onConfirm = DownloadPromptAction(2, wpsInfo, this)
                dlg.setCancelable(false)
            } else {
                // WPS is installed, try to open file
                setAppForeground(false)
                if (TextUtils.isEmpty(path)) {
                    DispatchAdapter.reportEvent("#openFile, path is ", path, "ChatRemoteFileListActivity")
                } else {
                    val f = File(path)
                    if (!f.exists() || f.isDirectory) {
                        DispatchAdapter.reportEvent("#openFile, file is invalid: ", path, "ChatRemoteFileListActivity")
                    } else {
                        // open with wps
                        val intent = FileOpenIntents.getWpsOpenIntent(this@ChatRemoteFileListActivity, path)
                        startActivity(intent)
                    }
                }
            }
        } else {
            // user does not prefer wps, use normal open file intent
            // open by 3rd-party apps
            if (TextUtils.isEmpty(path)) {
                DispatchAdapter.reportEvent("#openFile, path is ", path, "ChatRemoteFileListActivity")
            } else {
                val f = File(path)
                if (!f.exists() || f.isDirectory) {
                    DispatchAdapter.reportEvent("#openFile, file is invalid: ", path, "ChatRemoteFileListActivity")
                } else {
                    val intent = FileOpenIntents.getOpenFileIntent(this@ChatRemoteFileListActivity, path)
                    // check whether can handle the intent
                    val resInfo = this.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    val resolveInfo = intent.resolveActivity(this.packageManager)
                    val packageName = resolveInfo?.packageName
                    if (resInfo.isNotEmpty() && FileOpenIntents.isNotBlocked(packageName)) {
                        setAppForeground(false)
                        startActivity(intent)
                    } else {
                        Logger2.error("ChatRemoteFileListActivity", "go to download wps...")
                        // no app can open the file, go to wps in google play
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cn.wps.moffice_eng"))
                        // The store link is started only if some installed app can handle a market
                        // URI; otherwise a toast is the only feedback.
                        val googleplaysList = this.packageManager.queryIntentActivities(i, PackageManager.GET_INTENT_FILTERS)
                        if (googleplaysList.isNotEmpty()) {
                            setAppForeground(false)
                            startActivity(i)
                        } else {
                            // no app can handle the store link, show toast
                            Toast.makeText(this@ChatRemoteFileListActivity, "please download wps to open file", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same path checks and resolvability test as openFile's generic branch, but has no
     * store fallback: an unhandled intent ends with a warning toast.
     */
    fun openPhoto(path: String) {
        if (TextUtils.isEmpty(path)) {
            DispatchAdapter.reportEvent("#openPhoto, path is ", path, "ChatRemoteFileListActivity")
            return
        }
        val f = File(path)
        if (!f.exists() || f.isDirectory) {
            DispatchAdapter.reportEvent("#openPhoto, file is invalid: ", path, "ChatRemoteFileListActivity")
            return
        }

        // use normal open file intent
        // open by 3rd-party apps
        val intent = FileOpenIntents.getOpenFileIntent(this@ChatRemoteFileListActivity, path)
        // check whether can handle the intent
        val resInfo = this.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val resolveInfo = intent.resolveActivity(this.packageManager)
        val packageName = resolveInfo?.packageName
        if (resInfo.isNotEmpty() && FileOpenIntents.isNotBlocked(packageName)) {
            setAppForeground(false)
            startActivity(intent)
        } else {
            ToastUtils.showIconToast(this, DrawableResourceIds.icon_28_warning, "please download photo app to open it", false)
        }
    }

    fun selectSubTab(index: Int) {
        // Returns early for the current index, so calling it with the selected index never
        // reloads. On a fresh start selectedSubTab is 0, so selectSubTab(0) does nothing.
        if (index == selectedSubTab) return

        // selectedSubTab is updated before tab.select(), so a tab listener that calls back with
        // the same index stops at the first check.
        selectedSubTab = index
        val tab = mSubTabLayout.getTabAt(selectedSubTab)
        if (tab != null) {
            if (!tab.isSelected) tab.select()

            val tabTextView = tab.customView?.findViewById<TextView>(R.id.tab_tv)
            if (tabTextView != null) {
                tabTextView.setTextColor(resources.getColor(R.color.blue))
                tabTextView.setBackgroundResource(R.drawable.shape_rect_round_custom_gray2)
            }
        }

        // Only indices 0 to 2 clear the list and load, and only on main tab 0 (a restored sub-tab
        // under main tab 1 must not replace its list). Otherwise it just updates selection state.
        when (index) {
            0, 1, 2 -> if (selectedMainTab == 0) {
                mAdapter.o_2 = false
                mAdapter.h0(null)
                viewModel.loadFilesPage(index, false)
            }
        }
    }

    fun selectMainTab(position: Int) {
        // Same early return as selectSubTab. A position other than 0 or 1 updates selection state
        // but loads nothing.
        if (position == selectedMainTab) return

        selectedMainTab = position
        val tab = mTabLayout.getTabAt(selectedMainTab)
        if (tab != null) {
            if (!tab.isSelected) tab.select()

            val tabTextView = tab.customView?.findViewById<TextView>(R.id.tab_tv)
            if (tabTextView != null) {
                tabTextView.setTextColor(resources.getColor(R.color.blue))
            }
        }

        // In search mode the current field text, trimmed, is searched in the chosen source instead
        // of loading a page; for example, "  plan " is sent as "plan".
        if (position == 0) {
            mSubTabLayout.visibility = if (!isSearchMode) View.VISIBLE else View.GONE
            mAdapter.o_2 = false
            mAdapter.h0(null)
            if (isSearchMode) {
                val keyword = mSearchET.text.toString().trim().toString()
                viewModel.searchWeldaBexFiles(keyword, false)
            } else {
                viewModel.loadFilesPage(selectedSubTab, false)
            }
        } else if (position == 1) {
            mAdapter.o_2 = false
            mAdapter.h0(null)
            // Sub-tabs do not apply to WPS, so they are always hidden here.
            mSubTabLayout.visibility = View.GONE
            if (isSearchMode) {
                val keyword = mSearchET.text.toString().trim().toString()
                viewModel.searchFiles(keyword, false)
            } else {
                viewModel.refresh(false)
            }
        }
    }

    /**
     * Remembers the keyword for state saving. A null or empty keyword hides the list. Any non-null
     * keyword, even an empty one, hides the history title and tags.
     */
    fun showSearchResults(keyword: String?) {
        oldKeyword = keyword
        mFilesRV.visibility = if (TextUtils.isEmpty(keyword)) View.GONE else View.VISIBLE

        if (keyword != null) {
            this@ChatRemoteFileListActivity.mKeywordTitleLayout.visibility = View.GONE
            mKeywordTagLayout.visibility = View.GONE
        }
    }

    fun showSearchHistory() {
        // History is shown only while the field is empty.
        if (!TextUtils.isEmpty(mSearchET.text.toString())) return

        mSearchHistoryLayout.visibility = View.VISIBLE
        loadKeywordHistory()
        // loadKeywordHistory only ever shows these views, so they are hidden here when no keyword
        // was stored.
        if (keywordHistory.isEmpty()) {
            mKeywordTitleLayout.visibility = View.GONE
            mKeywordTagLayout.visibility = View.GONE
        }
    }

    fun loadKeywordHistory() {
        // Parses the newline-joined preference. Each keyword ends at a '\n', so text after the
        // last newline is dropped. For example, "a\nb\nc" gives [a, b], and "a\n\nb\n" gives [a,
        // "", b].
        keywordHistory.clear()
        val history = LinkedList<String>()

        // Load from SharedPreferences, one keyword per line
        val keywords = AppPreferences.defaultPrefs.getString("cloud_file_search_keywords", null)
        if (keywords != null) {
            var keyword = ""
            var index = 0
            while (index != keywords.length) {
                val ch = keywords[index]
                if (ch != '\n') {
                    keyword += ch
                } else {
                    history.addLast(keyword)
                    keyword = ""
                }
                index++
            }
        }

        // When more than 30 entries were read, only the last one is removed; for example, 31
        // entries become 30.
        if (history.size > 30) history.removeLast()
        keywordHistory.addAll(history)

        // With an empty list the views keep their current visibility; showSearchHistory hides
        // them.
        if (!keywordHistory.isEmpty()) {
            mKeywordAdapter.notifyDataChanged()
            mKeywordTagLayout.visibility = View.VISIBLE
            mKeywordTitleLayout.visibility = View.VISIBLE
        }
    }

    // EventBus handlers
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventWpsAuth(event: WpsAuthRefreshedEvent) {
        // Delivered on the main thread via ThreadMode.MAIN, so the tab row can be changed
        // directly.
        val newVisibility = getWpsTabVisibility()
        mTabLayout.visibility = newVisibility

        // If the WPS tab disappears while selected, fall back to the WeldaBex tab.
        if (newVisibility == View.GONE && selectedMainTab == 1) {
            selectMainTab(0)
        }
    }

    /**
     * Built without a Handler, so the work is posted with runOnUiThread rather than touching views
     * from onChange.
     */
    val membersLoadedObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            this@ChatRemoteFileListActivity.runOnUiThread(RefreshRunnable(
                this@ChatRemoteFileListActivity,
                2
            )
            )
        }
    }

    val serverStateObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            this@ChatRemoteFileListActivity.runOnUiThread(DispatchRunnable(this@ChatRemoteFileListActivity, 3))
        }
    }

    override fun onResume() {
        super.onResume()

        // Pairs with the setAppForeground(false) calls made before launching other apps.
        setAppForeground(true)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Undoes the registrations made at the end of onCreate.
        ChatDatabase.unregisterObserver(membersLoadedObserver)
        ChatDatabase.unregisterObserver(serverStateObserver)
        EventBus.getDefault().unregister(this)
    }

    override fun onFileItemClick(file: WRemoteFile) {
        val board = BottomButtonBoard(this@ChatRemoteFileListActivity)
        // An expired file in mode "u" gets a toast and no menu. Other files get the forward and
        // open-with-other-app buttons.
        if ("u" == file.mode && file.isExpired(this@ChatRemoteFileListActivity)) {
            Toast.makeText(this@ChatRemoteFileListActivity, R.string.msg_transfer_file_outofdate_toast, Toast.LENGTH_SHORT).show()
            return
        }

        board.addButton(0, resources.getString(R.string.message_menu_forward), 0, ActionClickListener4(board, this@ChatRemoteFileListActivity, file))
        board.addButton(0, this@ChatRemoteFileListActivity.resources.getString(R.string.msg_file_view_via_other_app), 0, TaskDetailAction(board, file, this@ChatRemoteFileListActivity, 2))
        board.show()
    }

    override fun onFileOptionClick(file: WRemoteFile) {
        // Option clicks offer only the forward button, with no expiry check.
        val board = BottomButtonBoard(this@ChatRemoteFileListActivity)
        board.addButton(0, resources.getString(R.string.message_menu_forward), 0, ActionClickListener4(board, this@ChatRemoteFileListActivity, file))
        board.show()
    }

    // Item click listener of the file list
    val itemClickListener = TaggedCallback(this, 0)

    // Search text watcher
    val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // No action needed
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // No action needed
        }

        // Runs on every edit, including handleInstanceState's setText, because the watcher is
        // added first. An empty field hides the clear button (INVISIBLE keeps its space), shows
        // the history panel and hides the list. Any text only shows the clear button.
        override fun afterTextChanged(s: Editable) {
            if (s.length == 0) {
                mSearchClearBtn.visibility = View.INVISIBLE
                showSearchHistory()
                mFilesRV.visibility = View.GONE
            } else {
                mSearchClearBtn.visibility = View.VISIBLE
            }
        }
    }

    // Search editor action listener
    val searchEditorActionListener = SearchEditorActionListener(this, 0)

    /**
     * The last keyword given to showSearchResults. It is saved and restored so handleInstanceState
     * can re-enter search mode with it, and a restored value may be null.
     */
    var oldKeyword: String? = ""
}

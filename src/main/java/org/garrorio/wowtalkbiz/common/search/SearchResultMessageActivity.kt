/*
 * Shows message search results for a single chat target: onCreate reads the search parameters from
 * the launching intent, builds the search bar and result list, then has SearchInCloudViewModel
 * load the target contact and run the first search. After that, LiveData streams from the view
 * model drive the screen. They switch title-bar stubs with the connection state, show dialogs,
 * start activities or close the screen, and pass results, loading and errors to handler objects
 * built with this activity and an integer. Both the search field's watcher and the clear button
 * reset the keyword. A ContentObserver is registered in onCreate and unregistered in onDestroy.
 */
package org.garrorio.wowtalkbiz.common.search

import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

import kotlinx.coroutines.launch

import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.IContact
import org.garrorio.wowtalkbiz.ui.BaseActivity

import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.ActionHandler
import unnamed.EditorActionHandler
import unnamed.MessageBox
import unnamed.MultiplexListener
import unnamed.ResultDispatcher
import androidx.collection.LongSparseArray
import unnamed.SearchInCloudViewModel
import unnamed.UiCallback
import unnamed.ViewStateHandler
import unnamed.loadSearchTargetContact
import unnamed.ViewTextHelper

class SearchResultMessageActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in onCreate after the text watcher is attached; that is safe because the watcher
     * only fires on later user edits.
     */
    lateinit var adapter: SearchResultMessageAdapter

    var isGroup = false

    /**
     * A value of 2 selects the cloud-search title bar, and values 1 or 3 pass true as the
     * adapter's fourth constructor argument.
     */
    var searchType = 0
    /**
     * Must be non-null by the time onCreate calls setSelection(keyword!!.length); a launching
     * intent without a "keyword" extra throws there.
     */
    @JvmField var keyword: String? = null
    var filterSenders: ArrayList<Buddy>? = null
    var startTime: Long = 0
    var endTime: Long = 0
    var targetId: String? = null
    var orderByWeight = true
    private var needCount = false

    @JvmField var extScope = 0

    /**
     * The part of the target label coloured red; see the span set up in onCreate.
     */
    private var targetNamePrefix = ""
    private var targetName = ""

    @JvmField var target: IContact? = null

    var searchEditText: EditText? = null
    private var clearSearchButton: ImageButton? = null
    @JvmField var targetImage: ImageView? = null
    private var resultList: RecyclerView? = null

    @JvmField var glideManager: RequestManager? = null
    @JvmField val pendingKeys = LongSparseArray<String>()
    /**
     * Set to true on the first clear, and nothing in this class sets it back, so sender and time
     * filters are dropped at most once per activity instance.
     */
    var resetPending: Boolean = false

    lateinit var helper: MessageBox

    val viewModel: SearchInCloudViewModel by viewModels()

    private val searchWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Empty text hides the button, but whitespace-only text still shows it while the blank
            // check below resets the keyword; for example, "  " leaves the button visible and
            // keyword "".
            clearSearchButton!!.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            if (s.toString().isBlank()) {
                keyword = ""
                adapter.o_2 = false
                adapter.h0(null)
            }
        }
    }

    /**
     * setText("") already fires the watcher, which blanks the keyword and calls the adapter; the
     * same steps are repeated here so the reset also happens when the field was already empty.
     */
    private fun onClearFieldClicked() {
        searchEditText!!.setText("")
        searchEditText!!.requestFocus()
        ViewTextHelper.showKeyboard(searchEditText)
        this.keyword = ""
        if (!resetPending) {
            resetPending = true
            this.filterSenders = null
            this.startTime = 0
            this.endTime = 0
        }
        adapter.o_2 = false
        adapter.h0(null)
    }

    private val editorActionListener: OnEditorActionListener? = EditorActionHandler(this, 1)

    /**
     * Handler() binds to the looper of the thread constructing the activity, which is the main
     * thread, so onChange runs on the UI thread.
     */
    private val contentObserver: ContentObserver = object : ContentObserver(Handler()) {
        // Leave a department group when department chats are no longer shown
        override fun onChange(selfChange: Boolean) {
            // Closes the screen only for a non-temporary group target once the department-chat
            // preference is off; when isGroup is true, the cast assumes target is a GroupChatRoom.
            if (isGroup && !AppPreferences.isShowDeptChat()
                && target != null && !(target as GroupChatRoom).isTempGroup
            ) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result_messages)

        glideManager = Glide.with(this)
        helper = MessageBox(this)

        // Missing extras fall back to defaults: 0 for numbers and times, false for is_group and
        // need_count, true for order_by_weight, and "" for both name parts.
        val intent = intent
        this.searchType = intent.getIntExtra("search_type", 0)
        this.keyword = intent.getStringExtra("keyword")
        this.filterSenders = intent.getParcelableArrayListExtra<Buddy>("filter_senders")
        this.startTime = intent.getLongExtra("start_time", 0)
        this.endTime = intent.getLongExtra("end_time", 0)
        this.targetId = intent.getStringExtra("target_id")
        this.extScope = intent.getIntExtra("ext_scope", 0)
        val title = intent.getStringExtra("target_name")
        this.targetName = title ?: ""
        val titlePrefix = intent.getStringExtra("target_name_prefix")
        this.targetNamePrefix = titlePrefix ?: ""
        this.isGroup = intent.getBooleanExtra("is_group", false)
        this.orderByWeight = intent.getBooleanExtra("order_by_weight", true)
        this.needCount = intent.getBooleanExtra("need_count", false)

        // Each branch picks the stub id with the same searchType == 2 test used when inflating the
        // bar below. LiveData only delivers once the activity is started, so the bar already
        // exists by then.
        viewModel.connectionState.observe(this) { connectionState ->
            when (connectionState) {
                ConnectionState.ENABLED -> {
                    // ENABLED also calls disableStub with the no-network stub and layout ids,
                    // unlike the two other states.
                    ViewStubUtils.showStub(-0x1, null, 0, if (this.searchType == 2) R.id.title_bar_layout_of_cloud_search else R.id.title_bar_layout, this)
                    ViewStubUtils.disableStub(
                        "32E420EEBBE12417C165758480B986E5",
                        this,
                        16,
                        R.id.no_network_stub,
                        R.id.ll_no_network
                    )
                }
                ConnectionState.CONNECTING -> {
                    // make it not ready to search by disable the entry
                    ViewStubUtils.showStub(R.string.state_connecting, null, 0, if (this.searchType == 2) R.id.title_bar_layout_of_cloud_search else R.id.title_bar_layout, this)
                }
                ConnectionState.DISABLED -> {
                    // make it not ready to search by disable the entry
                    ViewStubUtils.showStub(R.string.app_network_error, null, 0, if (this.searchType == 2) R.id.title_bar_layout_of_cloud_search else R.id.title_bar_layout, this)
                }
            }
        }

        viewModel.dialogMessage.observe(this) { message ->
            if (message != null) {
                helper.showMessageDialog(message)
            }
        }

        viewModel.actionEvent.observe(this) { actionEvent ->
            val action = actionEvent.nanoId
            // Events without a nanoId are ignored.
            if (action == null) return@observe
            when (action) {
                ActionEvent.ACTION_START_ACTIVITY -> startActivity(actionEvent.intent)
                ActionEvent.ACTION_SHOW_NETWORK_ERROR -> ActivityUtils.isBackgroundAllowed(
                    R.string.app_network_error, this.helper)
                // Only a Buddy contact closes this screen; other contact types leave it open.
                ActionEvent.ACTION_START_CHAT -> {
                    if (actionEvent.contact is Buddy) {
                        finish()
                    }
                }
                ActionEvent.ACTION_DISMISS_DIALOG -> AppUtils.close(actionEvent.dialog)
            }
        }

        // Only these two string states are handled; any other value is ignored.
        viewModel.viewState.observe(this) { viewState ->
            if (viewState == "LOADING_CLOUD_SEARCH") {
                MessageBox(this).showWaitDialog(getString(
                    R.string.loading_cloud_search_target), false)
            } else if (viewState == "FALLBACK_LOCAL_SEARCH") {
                adapter.showFallbackMessage(getString(
                    R.string.search_result_message_placeholder_cloud_search_fallback))
            }
        }

        viewModel.targetContact.observe(this) { UiCallback(this, 11).invoke(it) }
        viewModel.loading.observe(this) { ResultDispatcher(this, 15).invoke(it) }
        viewModel.errorLiveData.observe(this) { ActionHandler(this, 8).invoke(it) }
        viewModel.results.observe(this) { ViewStateHandler(this, 13).invoke(it) }

        // The stub is inflated exactly once; a ViewStub cannot be inflated twice, so this block
        // must run only in onCreate.
        val searchBar: View
        if (searchType == 2) {
            searchBar = findViewById<ViewStub>(R.id.title_bar_layout_of_cloud_search).inflate()
            val titleText = searchBar.findViewById<View>(R.id.title_tv) as TextView
            titleText.setText(R.string.search_cloud_title)
        } else {
            searchBar = findViewById<ViewStub>(R.id.title_bar_layout).inflate()
        }

        val searchField = searchBar.findViewById<EditText>(R.id.search_et)
        searchField.setText(keyword)
        searchField.setSelection(keyword!!.length)
        searchField.clearFocus()
        // The 20-character filter is set after setText, so a longer keyword from the intent is not
        // shortened by it; only later edits are capped.
        searchField.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(20)))
        searchField.addTextChangedListener(searchWatcher)
        searchField.setOnEditorActionListener(editorActionListener)
        this.searchEditText = searchField

        val clearButton = searchBar.findViewById<ImageButton>(R.id.field_clear_btn)
        clearButton.visibility = if (TextUtils.isEmpty(keyword)) View.GONE else View.VISIBLE
        this.clearSearchButton = clearButton

        // Despite its name, this view is wired in onClick to hide the keyboard and finish, the
        // same as the back button.
        val searchButton = searchBar.findViewById<View>(R.id.cancel_btn)
        searchButton.visibility = View.VISIBLE

        resultList = findViewById<RecyclerView>(R.id.messages_rv)
        resultList!!.setLayoutManager(LinearLayoutManager(this))

        adapter = SearchResultMessageAdapter(
            this, glideManager!!, isGroup,
            searchType == 1 || searchType == 3,
            null, pendingKeys
        )

        adapter.f0(
            LayoutInflater.from(this).inflate(R.layout.empty_view_of_search_result_listview, null)
        )
        adapter.o_2 = false
        adapter.loadMoreModule.setOnLoadMoreListener(MultiplexListener(this, 20))
        // An empty listener, so tapping a result does nothing here.
        adapter.t = OnItemClickListener { _, _, _ -> }
        resultList!!.setAdapter(adapter)

        targetImage = findViewById<ImageView?>(R.id.search_target_iv)
        val targetTv = findViewById<TextView>(R.id.search_target_tv)

        val text: SpannableStringBuilder = SpannableStringBuilder()
        val targetTpl = getString(R.string.search_result_message_target)
        // The colour span starts where "%s" sits in the unformatted template. Example: if "%s" is
        // at index 3 and the prefix is 4 chars long, characters 3 to 7 of the formatted text turn
        // red. This lines up only when nothing before "%s" changes length during formatting.
        val startPosition = targetTpl.indexOf("%s")
        val target = getString(R.string.search_result_message_target, targetNamePrefix + targetName)
        text.append(target)
        val span = ForegroundColorSpan(resources.getColor(R.color.red))
        text.setSpan(span, startPosition, startPosition + targetNamePrefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        targetTv.setText(text)

        findViewById<View>(R.id.title_back_btn).setOnClickListener(this)
        searchButton.setOnClickListener(this)
        clearSearchButton!!.setOnClickListener(this)

        // Paired with unregisterObserver in onDestroy so the observer does not outlive the
        // activity.
        ChatDatabase.registerObserver(
            "dummy_server_on_off_show_dept_chat",
            null,
            contentObserver
        )

        // The fields are copied into locals before launching, so the coroutine uses the values as
        // they are at this point.
        val scope = extScope
        val group = isGroup
        val id = targetId
        // Runs in viewModelScope, which is cancelled only when the view model is cleared, not when
        // this activity is destroyed. The search below starts without waiting for it.
        viewModel.viewModelScope.launch {
            viewModel.loadSearchTargetContact(scope, group, id)
        }

        viewModel.search(
            searchType, keyword, isGroup, targetId, filterSenders,
            startTime, endTime, orderByWeight, 1
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatDatabase.unregisterObserver(contentObserver)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.title_back_btn, R.id.cancel_btn -> {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                ViewTextHelper.hideKeyboardFromView(searchEditText)
                finish()
            }
            // Any other clicked view is ignored.
            R.id.field_clear_btn -> onClearFieldClicked()
            else ->
                return
        }
    }
}

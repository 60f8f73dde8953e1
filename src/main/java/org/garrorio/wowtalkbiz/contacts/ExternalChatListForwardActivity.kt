/*
 * Shows a list of external chats as forward targets for a message passed in the intent, with
 * keyword search, refresh and paged loading. onCreate wires everything in order: bindings and
 * state objects, then adapter and search input, then LiveData observers on both view models, then
 * EventBus registration, and finally the first load. Page results and errors flow from
 * forwardViewModel through small handler objects built with this activity and an integer.
 * isSearching is shared between the search field's touch listener and back handling. An EventBus
 * subscriber patches link expiry times in the adapter's items.
 */
package org.garrorio.wowtalkbiz.contacts

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.ThreadMode
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalChatForwardAdapter
import org.garrorio.wowtalkbiz.model.ForwardMessage
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActionHandler
import unnamed.ActivityCallback
import unnamed.ActivityExternalChatListForwardBinding
import unnamed.AlertDialogBuilder
import unnamed.ChatMessage3
import unnamed.ClickDispatcher3
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.ContactViewModel
import unnamed.DispatchListener
import unnamed.LayoutSearchBarBinding
import unnamed.EmptyViewOfNormalAndSearchListviewBinding
import unnamed.EventMessage2
import unnamed.ExternalChatViewModel
import unnamed.FavoriteEvent
import unnamed.FilterBinding
import unnamed.InputState
import org.greenrobot.eventbus.Subscribe
import unnamed.Logger2
import unnamed.MessageBox
import unnamed.ResultDispatcher
import unnamed.ResultDispatcher3
import unnamed.ResultHandler
import org.greenrobot.eventbus.EventBus
import unnamed.ViewTextHelper
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import unnamed.ToastUtils
import unnamed.UiCallback
import unnamed.ViewClickHandler
import unnamed.ViewStateHandler

class ExternalChatListForwardActivity : BaseActivity() {

    companion object {
        private const val TAG = "ExternalChatListForwardActivity"
    }

    /**
     * Set to true on the first touch of the search field; while true, back presses go to the clear
     * button instead of closing the screen.
     */
    var isSearching = false
    @JvmField var isRefreshing = false

    lateinit var mBinding: ActivityExternalChatListForwardBinding
    lateinit var mTitleBarBinding: FilterBinding
    lateinit var mSearchBinding: LayoutSearchBarBinding
    lateinit var mEmptyBinding: EmptyViewOfNormalAndSearchListviewBinding
    lateinit var mAdapter: ExternalChatForwardAdapter
    /**
     * Read from the "forward_message" intent extra in onCreate; stays null if the extra is
     * missing.
     */
    @JvmField var forwardMessage: ForwardMessage? = null
    val forwardViewModel: ExternalChatViewModel by viewModels()
    val secondaryViewModel: ContactViewModel by viewModels()
    /**
     * Returns whether the verification result was handled here. Code 0 with a recalled message
     * posts FavoriteEvent(1), sets RESULT_OK and finishes; code 0 otherwise returns false and does
     * nothing more. 7004 posts FavoriteEvent(2) and finishes. -3 only shows a toast. Any other
     * code logs, shows an error toast and finishes with RESULT_OK but posts no event.
     */
    val forwardCallback = object : AlertDialogBuilder.VerifyCallback<ChatMessage3> {
        override fun onVerified(code: Int, extraData: ChatMessage3?, seqId: Long): Boolean {
            // Runs first for every code, closing the wait dialog opened in onStart even when the
            // screen stays open.
            mMsgBox.dismissWaitDialog()
            var finished = false
            var shouldFinish = true
            var eventMessage: FavoriteEvent? = null
            when (code) {
                0 -> {
                    if (extraData != null && extraData.isRecalled) {
                        finished = true
                        eventMessage = FavoriteEvent(1).also {
                            it.favoriteId = seqId
                        }
                        ToastUtils.showToast(this@ExternalChatListForwardActivity,  R.string.chat_favorite_forward_recalled)
                    }
                }
                7004 -> {
                    finished = true
                    eventMessage = FavoriteEvent(2).also {
                        it.favoriteId = seqId
                    }
                    ToastUtils.showToast(this@ExternalChatListForwardActivity, R.string.chat_favorite_forward_deleted)
                }
                -3 -> {
                    // no connection: the screen stays open
                    finished = true
                    shouldFinish = false
                    ToastUtils.showToast(this@ExternalChatListForwardActivity, R.string.network_no_connect)
                }
                else -> {
                    Logger2.w(TAG, "verify forward favorite message($seqId), errno $code")
                    ToastUtils.showErrorToast(this@ExternalChatListForwardActivity, R.string.operation_failed)
                    finished = true
                }
            }
            // Only the recalled (0) and 7004 branches build an event, so -3 and other codes pass
            // nothing to EventBus.getDefault().f.
            if (finished) {
                eventMessage?.let { EventBus.getDefault().post(it) }
                if (shouldFinish) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
            return finished
        }

        override fun onStart() {
            // Needs mMsgBox, which onCreate assigns, so verification must not start before
            // onCreate has run.
            mMsgBox.showWaitDialog()
        }
    }
    /**
     * The InputState is created on first access and passed to the binding via setState in
     * onCreate.
     */
    val contentStateLazy = lazy { InputState() }

    /**
     * Lazy, so the listener is built from a fully constructed activity when onCreate reads it for
     * mBinding.model.
     */
    private val listStateLazy =
        lazy {
             ExternalChatListForwardSearchListener(
                this
            )
        }
    lateinit var mMsgBox: MessageBox

    /**
     * Keeps exactly one of the empty icon and the list view inside the empty view shown.
     */
    fun setEmptyViewVisible(isVisible: Boolean) {
        if (isVisible) {
            mEmptyBinding.emptyIcon.visibility = View.VISIBLE
            mEmptyBinding.listView.visibility = View.GONE
        } else {
            mEmptyBinding.emptyIcon.visibility = View.GONE
            mEmptyBinding.listView.visibility = View.VISIBLE
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Leaving search mode goes through the clear button's own click listener, so back behaves
        // exactly like tapping clear.
        if (isSearching) {
            mSearchBinding.clearButton.performClick()
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityExternalChatListForwardBinding.inflate(layoutInflater)
        mTitleBarBinding = mBinding.titleBarLayout
        mSearchBinding = mBinding.searchLayout
        // creates the view model before the bindings are set up
        forwardViewModel
        // State and model are set on the binding before setContentView, so the first layout pass
        // already has them.
        mBinding.setState(contentStateLazy.value)
        mBinding.model = listStateLazy.value
        setContentView(mBinding.root)
        // Must be assigned before forwardCallback can run, because both of its methods use it.
        mMsgBox = MessageBox(this)
        forwardMessage = intent.getParcelableExtra("forward_message")

        (mTitleBarBinding.titleText as TextView).text = getString(R.string.external_chat_list_title)

        (mTitleBarBinding.backButton as ImageButton).setOnClickListener(ViewClickHandler(this, 9))

        val refreshButton = mTitleBarBinding.refreshButton as ImageButton
        refreshButton.visibility = View.VISIBLE
        refreshButton.setImageResource(R.drawable.icon_navbar_refresh_selector)
        refreshButton.setOnClickListener(ClickDispatcher3(this, 13))

        mAdapter = ExternalChatForwardAdapter(forwardViewModel,
            Glide.with(this))

        // The empty view starts with its icon shown and loading off, before the first load result
        // arrives.
        mEmptyBinding = EmptyViewOfNormalAndSearchListviewBinding.inflate(layoutInflater)
        mEmptyBinding.emptyText.text = getString(R.string.external_chat_empty)
        setEmptyViewVisible(true)
        mEmptyBinding.loading = false
        mAdapter.f0(mEmptyBinding.root)

        mAdapter.o_2 = false

        mAdapter.loadMoreModule.also {
            it.setOnLoadMoreListener { forwardViewModel.loadMore() }
            // Load-more fires forwardViewModel.loadMore() only once the list fills the screen, so
            // a short first page does not trigger another request.
            it.isEnableLoadMoreIfNotFullPage = false
        }
        mAdapter.t = OnItemClickListener { adapter, view, position -> DispatchListener(this, 7).onItemChildClick2(adapter, view, position) }

        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = mAdapter

        // Caps input at 20 characters. The clear button is visible only while the field has text.
        mSearchBinding.searchInput.filters = arrayOf(InputFilter.LengthFilter(20))
        mSearchBinding.searchInput.doAfterTextChanged { mSearchBinding.clearButton.isVisible = !it.isNullOrEmpty() }
        // The search action with a blank keyword returns true, so it is consumed without a search;
        // for example "  " trims to empty. Other actions return false. A real search hides the
        // keyboard, empties the list and calls load(keyword, true).
        mSearchBinding.searchInput.setOnEditorActionListener { view, actionId, _ ->
            val keyword = view.text.toString().trim()
            if (actionId != EditorInfo.IME_ACTION_SEARCH || keyword.isEmpty()) {
                actionId == EditorInfo.IME_ACTION_SEARCH
            } else {
                ViewTextHelper.hideKeyboardFromView(view)
                mAdapter.setList(null)
                forwardViewModel.load(keyword, true)
                true
            }
        }
        // Only the first touch enters search mode: it hides the title bar, focuses the field,
        // shows the keyboard and clears the list, and it consumes the event. Later touches return
        // false, so the EditText handles them normally.
        mSearchBinding.searchInput.setOnTouchListener { view, _ ->
            if (isSearching) {
                false
            } else {
                mTitleBarBinding.titleLayout.visibility = View.GONE
                mSearchBinding.searchInput.requestFocus()
                ViewTextHelper.showKeyboard(view)
                isSearching = true
                mAdapter.o_2 = false
                mAdapter.setList(null)
                true
            }
        }

        // Each observer hands its value to a helper built with this activity and an integer; these
        // helpers carry the screen's reactions to results and errors.
        forwardViewModel.refreshResultLiveData.observe(this) { ActivityCallback(this, 4).invoke(it) }
        forwardViewModel.refreshErrorLiveData.observe(this) { ResultHandler(this, 5).invoke(it) }
        forwardViewModel.pageResultLiveData.observe(this) { ResultDispatcher(this, 8).invoke(it) }
        forwardViewModel.loadMoreErrorLiveData.observe(this) { UiCallback(this, 4).invoke(it) }

        secondaryViewModel.contactsLive.observe(this) { ResultDispatcher3(this, 1).accept(it) }
        secondaryViewModel.errorLive.observe(this) { ActionHandler(this, 3).invoke(it) }
        secondaryViewModel.refreshLive.observe(this) { ViewStateHandler(this, 5).invoke(it) }

        // Registration here is undone by EventBus.getDefault().unregister(this) in onDestroy; the two calls must stay
        // paired.
        EventBus.getDefault().register(this)
        // The first load starts only after all observers are attached and the bus is registered.
        forwardViewModel.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusExtLinkExpirationUpdate(event: EventMessage2) {
        when (event.type) {
            2 -> {
                val id = event.openId
                val exp = event.expireTime
                for (data in mAdapter.l_2) {
                    if (data.link.title == id) {
                        data.link.expireTime = exp
                        break
                    }
                }

                val position = mAdapter.l_2
                    .indexOfFirst { it.link.title == id }
                if (position != -1) {
                    mAdapter.notifyItemChanged(position)
                }
            }
            else -> Unit
        }
    }
}

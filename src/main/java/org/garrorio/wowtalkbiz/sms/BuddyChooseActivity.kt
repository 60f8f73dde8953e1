/*
 * Shows a list of group members that can be picked, with a search box above it. Three view modes
 * decide which of the title bar, member list, search results, cancel button and search glass are
 * visible. Typing goes through TouchAndTextWatcher, which filters mSearchedMemberAdapter, or falls
 * back to the no-edit search mode when the box is emptied. The member list is loaded on a
 * background executor at creation and loaded again whenever an EventBus BuddyIdsEvent names a
 * loaded member. A ContentObserver posts a refresh to the UI thread. Both registrations are made
 * in onCreate and removed in onDestroy.
 */
package org.garrorio.wowtalkbiz.sms

import android.database.ContentObserver
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.ThreadMode
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity

import unnamed.BuddyIdsEvent
import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.Glide
import unnamed.MemberItemClickListener
import unnamed.RefreshRunnable
import unnamed.SearchGlassTouchListener
import unnamed.SearchedItemClickListener
import org.greenrobot.eventbus.Subscribe

class BuddyChooseActivity : BaseActivity() {

    // layout
    lateinit var mTitleBar: View
    lateinit var mMemberRV: RecyclerView
    lateinit var mTvDone: TextView
    lateinit var mSearchEt: EditText
    lateinit var mSearchRV: RecyclerView
    lateinit var mCancelBtn: Button
    lateinit var mSearchGrass: View
    lateinit var mClearSearchBtn: ImageButton

    var buddies: java.util.ArrayList<org.weldabex.api.Buddy>? = null
    /**
     * Loaded member list. onCreate never assigns it, so every reader must check
     * ::mData.isInitialized first, as the event handler does.
     */
    lateinit var mData: java.util.ArrayList<org.weldabex.api.GroupMember>
    lateinit var mMemberAdapter: org.garrorio.wowtalkbiz.ui.MemberAdapter
    lateinit var mSearchedMemberAdapter: org.garrorio.wowtalkbiz.contacts.adapter.ContactListRecyclerAdapter
    lateinit var mLayoutManger: LinearLayoutManager
    /**
     * apiClient and userManager come from the same ChatDatabase.getInstance call with the same
     * context.
     */
    lateinit var apiClient: org.weldabex.api.ChatDatabase
    var searchText: String? = null
    lateinit var userManager: org.weldabex.api.ChatDatabase
    val touchAndTextWatcher = TouchAndTextWatcher()
    /**
     * Current view mode, one of the companion constants. It starts as MODE_MEMBER, but onCreate
     * never calls setViewMode, so the first visibility comes from the layout.
     */
    var mode = MODE_MEMBER
    /**
     * Returning true marks the editor action as handled once the keyboard is hidden, so the action
     * goes no further.
     */
    val editorActionListener = TextView.OnEditorActionListener { view, _, _ ->
        unnamed.ViewTextHelper.hideKeyboardFromView(view)
        true
    }
    val actionHandler = unnamed.ActionHandler(this, 0)

    /**
     * One instance is both the search box's touch listener and its text watcher. It reads
     * mClearSearchBtn and mSearchedMemberAdapter, so it must only be attached after those are
     * assigned.
     */
    inner class TouchAndTextWatcher : View.OnTouchListener, TextWatcher {
        override fun afterTextChanged(editable: Editable?) {}
        override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // Clearing the box hides the clear button and returns to the no-edit search mode. Any
            // other text, for example "ab", shows the clear button and starts an asynchronous
            // filter whose result goes to SearchFilterListener; the mode is not changed here for
            // non-empty text.
            if (sequence != null && sequence.isEmpty()) {
                mClearSearchBtn.visibility = View.GONE
                setViewMode(MODE_SEARCH_NO_EDIT)
            } else {
                mClearSearchBtn.visibility = View.VISIBLE
                mSearchedMemberAdapter.filter.filter(sequence.toString(), unnamed.SearchFilterListener(this@BuddyChooseActivity))
            }
        }

        // Never consumes the touch, so the EditText still handles focus and the cursor. The only
        // side effect is leaving MODE_MEMBER on the first ACTION_DOWN in the search box.
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            if (view == null || motionEvent == null)
                return false

            // Already in a search mode, so there is nothing to switch.
            when (mode) {
                MODE_SEARCH_NO_EDIT -> return false
                MODE_SEARCH_EDIT -> return false
            }

            if (view.id == R.id.search_et) {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    setViewMode(MODE_SEARCH_NO_EDIT)
                    return false
                }
            }

            return false
        }
    }

    /**
     * Only changes visibility, so all five views must already be assigned by onCreate. An unknown
     * viewMode leaves every visibility as it is but is still stored in mode.
     */
    fun setViewMode(viewMode: Int) {
        when (viewMode) {
            MODE_MEMBER -> {
                mTitleBar.visibility = View.VISIBLE
                mMemberRV.visibility = View.VISIBLE
                mCancelBtn.visibility = View.GONE
                mSearchGrass.visibility = View.GONE
                mSearchRV.visibility = View.GONE
            }
            MODE_SEARCH_EDIT -> {
                mTitleBar.visibility = View.GONE
                mMemberRV.visibility = View.GONE
                mCancelBtn.visibility = View.VISIBLE
                mSearchGrass.visibility = View.GONE
                mSearchRV.visibility = View.VISIBLE
            }
            MODE_SEARCH_NO_EDIT -> {
                mTitleBar.visibility = View.GONE
                mMemberRV.visibility = View.VISIBLE
                mCancelBtn.visibility = View.VISIBLE
                mSearchGrass.visibility = View.VISIBLE
                mSearchRV.visibility = View.VISIBLE
            }
        }

        // Stored after the views change, so mode always names the last requested layout.
        mode = viewMode
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuddyUpdateEventHandle(event: BuddyIdsEvent) {
        // An event that arrives before mData is assigned is dropped.
        if (!::mData.isInitialized) return
        for (mem in mData) {
            // One matching member is enough to reload the whole list, so the loop breaks after
            // scheduling a single load per event, even when several ids match.
            if (event.buddyIds.contains(mem.userId)) {
                unnamed.AppExecutors.background.execute(unnamed.LoadMembersRunnable(this, 1))
                break
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_buddy_picker)
        apiClient = org.weldabex.api.ChatDatabase.getInstance(this@BuddyChooseActivity)
        userManager = org.weldabex.api.ChatDatabase.getInstance(this@BuddyChooseActivity)

        // Registered before the first member load is started, so updates during loading reach the
        // handler, which ignores them until mData exists.
        EventBus.getDefault().register(this)

        mTitleBar = findViewById(R.id.title_bar)

        // setup title bar
        findViewById<TextView>(R.id.title_tv).setText(getString(R.string.chat_filter))
        findViewById<ImageButton>(R.id.title_back_btn).setOnClickListener(unnamed.BackClickListener(this, 5))

        // Setup the done button of the title bar
        mTvDone = findViewById(R.id.title_right_1_btn)
        mTvDone.setText(R.string.filter_member_confirm)
        mTvDone.setOnClickListener(unnamed.DoneClickListener(this, 4))

        // Init buddy list view
        val chatSetting = Glide.with(this)
        mMemberAdapter = org.garrorio.wowtalkbiz.ui.MemberAdapter(this, chatSetting)
        mMemberRV = findViewById(R.id.buddy_pick_rv)
        mMemberRV.adapter = mMemberAdapter
        mMemberAdapter.setSelectionState(java.util.ArrayList(), true, false)
        mMemberAdapter.setOnItemClickListener(MemberItemClickListener(this, 2))

        // Search view
        mLayoutManger = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val chatSetting2 = Glide.with(this)
        mSearchedMemberAdapter = org.garrorio.wowtalkbiz.contacts.adapter.ContactListRecyclerAdapter(this, chatSetting2, java.util.ArrayList(), mLayoutManger)
        mSearchedMemberAdapter.selectMode = false
        mSearchedMemberAdapter.setSelectionMode(true, null, java.util.ArrayList())
        mSearchRV = findViewById(R.id.searched_contacts_list_view)
        mSearchRV.adapter = mSearchedMemberAdapter
        mSearchRV.layoutManager = mLayoutManger
        mSearchedMemberAdapter.setOnItemClickListener(SearchedItemClickListener(this, 0))

        // search edit box
        mSearchEt = findViewById(R.id.search_et)
        mClearSearchBtn = findViewById(R.id.field_clear_btn)
        mSearchGrass = findViewById(R.id.search_glass_img)
        mSearchGrass.setOnTouchListener(SearchGlassTouchListener(this))
        mCancelBtn = findViewById(R.id.cancel_btn)
        mSearchEt.setOnTouchListener(touchAndTextWatcher)
        mSearchEt.addTextChangedListener(touchAndTextWatcher)
        mSearchEt.setOnEditorActionListener(editorActionListener)
        mCancelBtn.setOnClickListener(unnamed.CancelClickListener(this, 3))
        mClearSearchBtn.setOnClickListener(unnamed.ClearSearchClickListener(this, 2))

        unnamed.AppExecutors.background.execute(unnamed.LoadMembersRunnable(this, 1))
        // buddyObserver is declared below, but property initializers run when the activity is
        // constructed, so it already exists here.
        org.weldabex.api.ChatDatabase.registerContentObserver("dummy_server_on_off", null, buddyObserver)
    }

    val buddyObserver = BuddyObserver(this)

    /**
     * Built with a null Handler, so onChange can run on any thread; it hops to the UI thread
     * before the refresh runs.
     */
    class BuddyObserver(private val activity: BuddyChooseActivity) : ContentObserver(null) {

        override fun onChange(selfChange: Boolean) {
            activity.runOnUiThread(RefreshRunnable(activity, 2))
        }
    }

    /**
     * Both registrations are removed before super.onDestroy, so no bus event or change
     * notification reaches the destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        org.weldabex.api.ChatDatabase.unregisterContentObserver(buddyObserver)
        super.onDestroy()
    }

    companion object {
        // member list shown, no search
        private const val MODE_MEMBER = 1
        // search box active, nothing typed yet
        private const val MODE_SEARCH_NO_EDIT = 2
        // search results shown
        private const val MODE_SEARCH_EDIT = 3
    }
}

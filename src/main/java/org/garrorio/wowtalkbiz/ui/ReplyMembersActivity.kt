/*
 * Lets the user pick reply recipients from a group's members, offering a plain member list, a
 * filtered search list and a department tree under two tabs. onCreate reads the group id,
 * department flag and preselected uid list from the intent, wires the views and adapters, shows a
 * quiet wait dialog and launches loadReplyMembers on the view model's scope, with observers on
 * membersLiveData and deptLiveData registered beforehand. The search box drives setSearchState,
 * which swaps the RecyclerView between contactAdapter and searchAdapter and toggles the cancel and
 * glass controls. Two nested Component classes supply the views for a Guide overlay.
 */
package org.garrorio.wowtalkbiz.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.binioter.guideview.Component
import com.binioter.guideview.Guide
import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

import org.weldabex.api.GroupChatRoom
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.adapter.ContactListRecyclerAdapter
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter

import unnamed.ClickHandler3
import unnamed.ClickHandler5
import unnamed.CallbackDispatcher6
import unnamed.DeptTreeListener
import unnamed.MembersCallback
import unnamed.MessageBox
import unnamed.MultiActionCallback
import unnamed.ReplyMembersBinding
import unnamed.ReplyMembersTabListener
import unnamed.SubAtDeptTabBinding
import unnamed.ReplyMembersViewModel
import unnamed.SearchEditorActionListener
import unnamed.SpacingItemDecoration
import unnamed.TouchDispatchListener
import unnamed.loadReplyMembers

/**
 * 메시지 답신에 지정할 수 있는 그룹원 중에서 사용자가 선택
 */
class ReplyMembersActivity : BaseActivity(), View.OnClickListener {
    @JvmField
    var guideView: Guide? = null
    /**
     * Read from the "is_dept" extra, defaulting to false, and passed to loadReplyMembers.
     */
    @JvmField
    var isDept = false
    lateinit var groupId: String
    /**
     * Stays null when the "uid_list" extra is absent or empty, so loadReplyMembers receives null
     * rather than an empty set.
     */
    @JvmField
    var uidSet: HashSet<String>? = null
    /**
     * Full member list; searchAdapter below holds the filtered results, and both are built with
     * the same layout manager.
     */
    var contactAdapter: ContactListRecyclerAdapter? = null
    var searchAdapter: ContactListRecyclerAdapter? = null
    lateinit var deptTreeAdapter: DeptTreeAdapter
    @JvmField
    var presenter: MessageBox? = null
    lateinit var binding: ReplyMembersBinding
    private lateinit var titleBarBinding: ReplyMembersBinding.TitleBar
    lateinit var searchEditText: EditText
    private lateinit var clearBtn: ImageButton
    lateinit var cancelSearchBtn: Button
    lateinit var recyclerView: RecyclerView
    private lateinit var searchGlassImageView: ImageView

    /**
     * Holds one of the SEARCH_STATE_* values; it starts at 0 (STATE_IDLE), which matches no search
     * state until onCreate calls setSearchState(SEARCH_STATE_IDLE).
     */
    @JvmField
    var searchState = 0
    companion object {
        const val STATE_IDLE = 0

        // 검색 상태
        private const val SEARCH_STATE_IDLE = 1
        private const val SEARCH_STATE_BLANK = 2
        private const val SEARCH_STATE_RESULT = 3
    }

    val viewModel: ReplyMembersViewModel by viewModels()

    @SuppressLint("ClickableViewAccessibility")
    val onTouchListener = TouchDispatchListener(this, 1)

    private val onEditorActionListener = SearchEditorActionListener(this, 1)

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // Typing "ab" into an empty box: "a" moves the state from BLANK to RESULT and swaps in
        // searchAdapter, then "b" keeps RESULT and only refilters; deleting back to "" returns to
        // BLANK and the full list.
        override fun afterTextChanged(s: Editable) {
            if (s.isEmpty()) {
                clearBtn.visibility = View.GONE
                setSearchState(SEARCH_STATE_BLANK)
            } else {
                if (SEARCH_STATE_RESULT != searchState) setSearchState(SEARCH_STATE_RESULT)
                clearBtn.visibility = View.VISIBLE
                // The non-null assertion relies on onCreate creating searchAdapter before this
                // watcher is attached.
                searchAdapter!!.getFilter().filter(s.toString(), null)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSearchState(state: Int) {
        searchState = state
        when (state) {
            SEARCH_STATE_IDLE -> {
                cancelSearchBtn.visibility = View.GONE
                // Idle also drops focus from the search box, unlike the blank state, which keeps
                // the user in search mode.
                searchEditText.clearFocus()
                searchGlassImageView.visibility = View.GONE
                if (recyclerView.adapter !=contactAdapter)
                    recyclerView.adapter = contactAdapter
            }
            SEARCH_STATE_BLANK -> {
                cancelSearchBtn.visibility = View.VISIBLE
                searchGlassImageView.visibility = View.VISIBLE
                if (recyclerView.adapter != contactAdapter)
                    recyclerView.adapter = contactAdapter
            }
            SEARCH_STATE_RESULT -> {
                cancelSearchBtn.visibility = View.VISIBLE
                searchGlassImageView.visibility = View.GONE
                if (recyclerView.adapter != searchAdapter)
                    recyclerView.adapter = searchAdapter
            }
        }
    }

    private val itemClickListener = CallbackDispatcher6(target = this, kind = 24)

    /**
     * The clear button only empties the text and stays in search mode with the keyboard open; the
     * glass and cancel buttons hide the keyboard and leave search entirely.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.field_clear_btn -> {
                searchEditText.setText("")
                setSearchState(SEARCH_STATE_BLANK)
            }
            R.id.search_glass_img, R.id.cancel_btn -> {
                // clear search text and close keyboard
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    searchEditText.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                // setText("") fires the watcher, which switches to BLANK, so the IDLE call must
                // come after it to be the final state.
                searchEditText.setText("")
                setSearchState(SEARCH_STATE_IDLE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReplyMembersBinding.inflate(layoutInflater)
        titleBarBinding = binding.titleBarLayout
        setContentView(binding.root)

        // 입력 인자: 부서 여부, 그룹 ID, 사용자 ID 목록
        val intent = intent
        isDept = intent.getBooleanExtra("is_dept", false)
        val gid = intent.getStringExtra("group_id")
        // A missing or empty group id ends the activity before any wiring; the return is needed
        // because groupId would otherwise remain uninitialised.
        if (gid.isNullOrEmpty()) {
            finish()
            return
        }
        groupId = gid
        intent.getStringArrayListExtra("uid_list")?.let {
            // Copying into a HashSet drops duplicate ids.
            if (it.isNotEmpty()) uidSet = HashSet(it)
        }

        // 비동기작업 결과를 받아보는 옵저버 등록
        presenter = MessageBox(this)
        // Observers are registered before the load is launched, so results posted by it reach
        // these callbacks.
        viewModel.membersLiveData.observe(this, Observer(MembersCallback(this, 10)))
        viewModel.deptLiveData.observe(this, Observer<List<GroupChatRoom>>(MultiActionCallback(this, 11)::invoke))

        // 타이틀 바
        titleBarBinding.title.text = getString(R.string.chat_reply_title)

        // 탭: 그룹원 목록 / 부서별
        // 그룹원 목록 탭
        binding.tabLayout.run {
            // The first tab's label is coloured blue, while the second tab's label keeps the
            // layout's default colour.
            newTab().run {
                setCustomView(R.layout.sub_at_dept_tab)
                SubAtDeptTabBinding.bindTabView(customView!!).payload.let {
                    it as TextView
                    it.text = getString(R.string.chat_reply_members)
                    it.setTextColor(this@ReplyMembersActivity.resources.getColor(R.color.blue))
                }
                addTab(this)
            }
        }
        // 부서별 탭
        binding.tabLayout.run {
            newTab().run {
                setCustomView(R.layout.sub_at_dept_tab)
                customView!!.let {
                    SubAtDeptTabBinding.bindTabView(it).payload.run {
                        this as TextView
                        this.text = getString(R.string.chat_reply_dept_members)
                    }
                    addTab(this)
                }
            }
        }
        binding.tabLayout.addOnTabSelectedListener(ReplyMembersTabListener(this))

        // 주소록 목록
        searchEditText = findViewById<EditText>(R.id.search_et)
        clearBtn = findViewById<ImageButton>(R.id.field_clear_btn)
        cancelSearchBtn = findViewById<Button>(R.id.cancel_btn)
        searchGlassImageView = findViewById<ImageView>(R.id.search_glass_img)
        recyclerView = findViewById<RecyclerView>(R.id.replay_members_lv)

        // This single layout manager is given to both contact adapters and to recyclerView; the
        // department list gets its own.
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        contactAdapter = ContactListRecyclerAdapter(
            this,
            Glide.with(this),
            null,
            mLayoutManager
        )
        searchAdapter = ContactListRecyclerAdapter(
            this,
            Glide.with(this),
            null,
            mLayoutManager
        )
        recyclerView.adapter = contactAdapter
        recyclerView.layoutManager = mLayoutManager
        // Both adapters share one click dispatcher, so picking a member behaves the same from the
        // full list and from search results.
        contactAdapter!!.t = itemClickListener
        searchAdapter!!.t = itemClickListener

        // 타이틀 바
        titleBarBinding.pending.setOnClickListener(ClickHandler3(this, 22))

        // 검색 입력창
        searchEditText.addTextChangedListener(this.textWatcher)
        searchEditText.setOnEditorActionListener(this.onEditorActionListener)
        searchEditText.setOnTouchListener(this.onTouchListener)
        clearBtn.setOnClickListener(this)
        cancelSearchBtn.setOnClickListener(this)
        searchGlassImageView.setOnClickListener(this)

        // 부서 탭의 그룹 목록
        deptTreeAdapter = DeptTreeAdapter(this, ArrayList<GroupChatRoom>(), DeptTreeListener(this)).also { it.hideActions = true }
        LinearLayoutManager(this, RecyclerView.VERTICAL, false).let { layoutManager ->
            binding.deptRV.run {
                this.layoutManager = layoutManager
                // The margin_2 dimension is truncated to whole pixels for the spacing decoration.
                val spacing = this.resources.getDimension(R.dimen.margin_2).toInt()
                addItemDecoration(SpacingItemDecoration(spacing, true))
                adapter = deptTreeAdapter
            }
        }

        // Must follow the findViewById calls, since setSearchState touches the lateinit views;
        // this hides the cancel and glass controls initially.
        setSearchState(SEARCH_STATE_IDLE)

        // The wait dialog is shown just before the asynchronous load begins.
        presenter!!.showQuietWaitDialog()
        // The load runs on the view model's coroutine scope, with the department flag, group id
        // and preselected uids read above.
        viewModel.viewModelScope.launch {
            loadReplyMembers(viewModel, isDept, groupId, uidSet)
        }
    }

    /**
     * Supplies the department guide's view for the Guide overlay, hooking its OK button to the
     * given handler and offsetting it vertically by the item_height_24 dimension in pixels.
     */
    class GuideAtDeptProvider(private val context: Context,
                              private val okClickListener: ClickHandler5) : Component {
        override fun getView(inflater: LayoutInflater): View {
            // With a null root, the attachToRoot flag is ignored and the inflated layout itself is
            // returned.
            val layout = inflater.inflate(R.layout.sub_guide_at_dept, null, true)
            layout.findViewById<View>(R.id.okBtn).setOnClickListener(okClickListener)
            return layout
        }

        override fun getYOffset(): Int {
            return context.resources.getDimensionPixelSize(R.dimen.item_height_24)
        }
    }

    /**
     * Supplies the triangle pointer view for the guide overlay with no vertical offset.
     */
    class GuideTriangleProvider : Component {
        override fun getView(inflater: LayoutInflater): View {
            return inflater.inflate(R.layout.sub_guide_triangle, null)
        }

        override fun getYOffset(): Int {
            return 0
        }
    }
}

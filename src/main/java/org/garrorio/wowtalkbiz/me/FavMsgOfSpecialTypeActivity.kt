/*
 * Shows the user's favorite messages limited to one FavoriteType taken from the intent, either as
 * a normal browsing list or, when "is_to_share" is set, as a share picker. onCreate builds the
 * views by hand, links the ViewModel callback, EventBus and a database observer, then starts the
 * first load on a background executor. Results come back through viewModel.favoriteList and either
 * fill the adapter or append to it. FavoriteEvents and delete results then update single rows.
 * Every removed favorite id is collected and returned to the caller when the screen closes; the
 * EventBus and observer registrations made in onCreate are undone in onDestroy.
 */
package org.garrorio.wowtalkbiz.me

import android.annotation.SuppressLint
import android.content.Intent
import android.database.ContentObserver
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.adapter.FavoriteMsgAdapter
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ThreadPools
import unnamed.ClickDispatcher2
import unnamed.ChatMessage3
import unnamed.ToastUtils
import unnamed.Logger2
import unnamed.FavoriteType
import org.greenrobot.eventbus.Subscribe
import unnamed.MessageBox
import org.greenrobot.eventbus.EventBus
import androidx.viewbinding.ViewBindings
import unnamed.ViewCallbackAdapter
import unnamed.ActionClickListener2
import unnamed.BindingUtils
import unnamed.Column
import unnamed.EmptyLoadingBinding
import unnamed.TitleBarBinding
import unnamed.WebPageHolder
import unnamed.SpacingItemDecoration
import unnamed.CallbackRouter2
import unnamed.CallbackDispatcher4
import unnamed.TouchHandler
import unnamed.MultiplexListener
import unnamed.ActionRunnable
import unnamed.CallbackDispatcher6
import unnamed.FavoriteEvent
import unnamed.ActivityBindingBase2
import unnamed.DispatchRunnable14
import unnamed.FavSearchEditorListener
import unnamed.FetchDirection
import unnamed.LogHelper
import unnamed.SearchTextWatcher

class FavMsgOfSpecialTypeActivity : BaseActivity(), View.OnClickListener,
    FavoriteMsgViewModel.FavoriteCallback {

    private lateinit var binding: Column
    lateinit var searchBinding: ActivityBindingBase2
    private lateinit var emptyBinding: WebPageHolder
    lateinit var msgBox: MessageBox

    lateinit var viewModel: FavoriteMsgViewModel
    lateinit var adapter: FavoriteMsgAdapter
    /**
     * Set once from the intent; it decides which child views are clickable, whether the extra
     * adapter callbacks are set, and how FavoriteEvents are applied.
     */
    var isToShare = false
    lateinit var favoriteType: FavoriteType
    /**
     * Ids of favorites removed while this screen is open; being a set, a repeated delete result
     * for the same id is stored once. It is sent back as a long array under
     * "deleted_fav_id_array".
     */
    val deletedFavIds = mutableSetOf<Long>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.RGBA_8888)

        // The layout is inflated with no parent, and each required child is checked by id; a
        // missing one throws NullPointerException naming the resource, so a broken layout fails at
        // startup and not later.
        val rootView = layoutInflater.inflate(R.layout.activity_favorite_msg_list_of_special_type, null, false)
        ViewBindings.findChildViewById<View>(rootView, R.id.dataRV)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.dataRV))
        val searchDivider = ViewBindings.findChildViewById<View>(rootView, R.id.searchDivider)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.searchDivider))
        val searchLayout = ViewBindings.findChildViewById<View>(rootView, R.id.searchLayout)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.searchLayout))
        // The search bar binding is looked up as nullable here but force-cast below, so a null
        // binder fails at that cast.
        val search = BindingUtils.binderMapper.getDataBinder(null, searchLayout, R.layout.layout_search_bar) as ActivityBindingBase2?
        val titleBar = ViewBindings.findChildViewById<View>(rootView, R.id.titleBarLayout)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.titleBarLayout))
        TitleBarBinding.bind(titleBar)
        binding = Column(rootView as ConstraintLayout, searchDivider, search, 0)

        searchBinding = search as ActivityBindingBase2
        setContentView(binding.rootLayout as ConstraintLayout)
        msgBox = MessageBox(this)
        // The provider returns the same ViewModel across configuration changes. Setting the
        // callback routes its results to this activity's FavoriteCallback overrides, such as
        // onItemUpdated.
        viewModel = ViewModelProvider(this)[FavoriteMsgViewModel::class.java]
        viewModel.callback = this
        EventBus.getDefault().register(this)

        // Paired with unregisterObserver in onDestroy; changes under this key reach dataObserver
        // below.
        ChatDatabase.registerObserver("dummy_server_on_off", null, dataObserver)

        isToShare = intent.getBooleanExtra("is_to_share", false)
        // The extra is required: !! throws if it is absent, and valueOf throws
        // IllegalArgumentException for a name that is not a FavoriteType constant.
        favoriteType = FavoriteType.valueOf(intent.getStringExtra("favorite_type")!!)
        // Types without their own title string fall back to the general favorites title.
        val title = when (favoriteType) {
            FavoriteType.AUDIO -> getString(R.string.chat_favorite_type_audio)
            FavoriteType.PHOTO -> getString(R.string.chat_favorite_type_photo)
            FavoriteType.VIDEO -> getString(R.string.chat_favorite_type_video)
            FavoriteType.FILE -> getString(R.string.chat_favorite_type_file)
            FavoriteType.LOCATION -> getString(R.string.chat_favorite_type_location)
            else -> getString(R.string.me_favorites)
        }

        findViewById<TextView>(R.id.title_tv).text = title
        // Only FILE lists get the search bar and divider. Other types hide both with GONE, so they
        // take no layout space.
        if (FavoriteType.FILE == favoriteType) {
            searchBinding.root.visibility = View.VISIBLE
            (binding.divider as View).visibility = View.VISIBLE
            searchBinding.inputText.addTextChangedListener(SearchTextWatcher(this, 1))

            searchBinding.inputText.setOnEditorActionListener(
                FavSearchEditorListener(this, searchBinding.inputText)
            )

            searchBinding.inputText.setOnTouchListener(TouchHandler(this, 1))

            searchBinding.closeButton.setOnClickListener(
                ActionClickListener2(this, 13)
            )
            searchBinding.actionButton.setOnClickListener(
                ClickDispatcher2(this, 18)
            )
        } else {
            searchBinding.root.visibility = View.GONE
            (binding.divider as View).visibility = View.GONE
        }

        val recyclerView = findViewById<RecyclerView>(R.id.dataRV)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The dimension is converted to pixels and truncated by toInt, e.g. 27.5px becomes 27.
        val padding = this.resources.getDimension(R.dimen.margin_10).toInt()
        recyclerView.addItemDecoration(SpacingItemDecoration(padding, false))

        adapter =
            FavoriteMsgAdapter(Glide.with(this), viewModel, null, isToShare)

        recyclerView.adapter = adapter
        val emptyView = layoutInflater.inflate(R.layout.sub_fav_msg_special_type_empty, null, false)
        ViewBindings.findChildViewById<View>(emptyView, R.id.emptyLayout)
            ?: throw NullPointerException("Missing required view with ID: " + emptyView.resources.getResourceName(R.id.emptyLayout))
        val emptyRoot = emptyView as RelativeLayout
        val noResultView = ViewBindings.findChildViewById<View>(emptyView, R.id.searchNoResultLayout)
            ?: throw NullPointerException("Missing required view with ID: " + emptyView.resources.getResourceName(R.id.searchNoResultLayout))
        this.emptyBinding = WebPageHolder(
            emptyRoot,
            EmptyLoadingBinding.bind(noResultView)
        )

        adapter.f0(emptyRoot)
        adapter.o_2 = false

        // These two adapter callbacks are set only in normal mode; in share mode they stay unset.
        if (!isToShare) {
            adapter.t = CallbackDispatcher6(this, 15)

            adapter.u = CallbackDispatcher4(this, 19)
        }

        // Share mode makes only shareLayout a clickable child. Normal mode registers
        // locationLayout and ogpLayout for both click and long click.
        if (isToShare) {
            adapter.addChildClickViewIds(R.id.shareLayout)
        } else {
            adapter.addChildClickViewIds(R.id.locationLayout)
            adapter.addChildLongClickViewIds(R.id.locationLayout)

            adapter.addChildClickViewIds(R.id.ogpLayout)
            adapter.addChildLongClickViewIds(R.id.ogpLayout)
        }

        adapter.v_2 = CallbackRouter2(this, 10)

        adapter.w = ViewCallbackAdapter(this, adapter)

        val loadMoreModel = adapter.loadMoreModule
        loadMoreModel.setOnLoadMoreListener(MultiplexListener(this, 14))
        // With this false, a first page too short to fill the screen does not itself start a
        // load-more.
        loadMoreModel.isEnableLoadMoreIfNotFullPage = false
        findViewById<View>(R.id.title_back_btn).setOnClickListener(this)

        val loadedResult = viewModel.favoriteList
        // The first load runs off the main thread; its result, like every later one, comes back
        // through the favoriteList observer below.
        ThreadPools.defaultExecutor.execute(ActionRunnable(viewModel, favoriteType, isToShare, null))
        loadedResult.observe(this) { ho ->
            if (ho.errno != 0) {
                LogHelper.logError(ho.errno, "#loadedData, errno ", "FavMsgOfSpecialTypeActivity")
                if (FetchDirection.MORE == ho.direction) {
                    this.adapter.loadMoreModule.loadMoreFail()
                    if (-3 == ho.errno) {
                        ToastUtils.showToast(this, R.string.network_no_connect)
                    }
                } else {
                    this.adapter.o_2 = true
                    this.adapter.h0(null)
                    this.refreshEmptyState()
                    if (-3 == ho.errno) {
                        ToastUtils.showToast(this, R.string.network_no_connect)
                    } else {
                        ToastUtils.showToast(this, R.string.operation_failed)
                    }
                }
            } else {
                val data = ho.data
                // Branches on the enum position, not the constant, so reordering FetchDirection
                // would silently swap these cases. Position 0 stores the keyword, passes the list
                // to h0 and refreshes the empty state. Position 1 passes the page to z and closes
                // the footer: loadMoreComplete when hasMore, else loadMoreEnd(false). Any other
                // position is ignored.
                when (ho.direction.ordinal) {
                    0 -> {
                        adapter.o_2 = true
                        adapter.searchKeyword = ho.keyword
                        adapter.h0(data as List<FavoriteMsgEntity>)
                        refreshEmptyState()
                    }
                    1 -> {
                        adapter.z(data as Collection<FavoriteMsgEntity>)
                        if (ho.hasMore) {
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd(false)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Does nothing when the adapter has no empty layout. When an account is set, the empty view is
     * hidden and the no-result layout shown; otherwise the reverse.
     */
    private fun refreshEmptyState() {
        adapter.emptyLayout?.let { emptyView ->
            if (viewModel.isAccountSet) {
                emptyView.visibility = View.GONE
                ((emptyBinding.extra as EmptyLoadingBinding).rootLayout as RelativeLayout).visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.VISIBLE
                ((emptyBinding.extra as EmptyLoadingBinding).rootLayout as RelativeLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Built with a null handler, so onChange may arrive on a background thread; the work is
     * therefore posted to the UI thread.
     */
    private val dataObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            runOnUiThread(DispatchRunnable14(this@FavMsgOfSpecialTypeActivity, 8))
        }
    }

    /**
     * Both registrations from onCreate are removed here; leaving them would keep delivering events
     * to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ChatDatabase.unregisterObserver(this.dataObserver)
    }

    /**
     * MAIN thread mode ensures the adapter is only touched on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFavorite(event: FavoriteEvent) {
        when (event.type) {
            // Only the first row whose favId matches gets the new content. That row then goes to i
            // when no account is set and not in share mode, otherwise to a0. No match means no
            // change.
            1 -> {
                val idx =
                    adapter.l_2.indexOfFirst { it.message.favId == event.favoriteId }
                        .apply { if (this != -1) adapter.l_2[this].message.content = event.content }
                if (idx != -1) {
                    if (!viewModel.isAccountSet && !isToShare) adapter.i(idx) else adapter.a0(
                        idx
                    )
                }
            }
            2 -> {
                val idx =
                    adapter.l_2.indexOfFirst { it.message.favId == event.favoriteId }
                if (idx != -1) {
                    adapter.a0(idx)
                }
            }
            // In share mode the first matching row goes straight to a0 with its content untouched.
            // Otherwise a blank displayName is resolved first, and the row goes to i if no account
            // is set or its displayName contains accountId ignoring case. Example: displayName
            // "Team Alpha", accountId "alpha" leads to i. accountId!! throws if it is null while
            // isAccountSet is true.
            3 -> {
                // only the first item of the target is handled: refreshed while it still matches, else removed
                var toDel = -1
                var toDel2 = -1
                for ((index, entity) in adapter.l_2.withIndex()) {
                    val message = entity.message
                    if (message.uniqueKey != event.uniqueKey) {
                        continue
                    }
                    if (!isToShare) {
                        message.content = event.content
                        if (message.displayName.isEmpty()) {
                            viewModel.resolveDisplayName(message)
                        }
                        if (!viewModel.isAccountSet ||
                            message.displayName.contains(viewModel.accountId!!, true)
                        ) {
                            toDel = index
                            break
                        }
                    }
                    toDel2 = index
                    break
                }
                if (toDel != -1) {
                    adapter.i(toDel)
                } else if (toDel2 != -1) {
                    adapter.a0(toDel2)
                }
            }
        }
    }

    /**
     * These overrides have empty bodies, so those notifications have no effect on this screen.
     */
    override fun onHandleMessage(msg: Message) {
    }

    override fun onRefresh() {}

    override fun onFileChecked(alive: Boolean) {}

    /**
     * Dismisses the message box first, whatever the result. Codes 0 and 7004 both count as
     * deleted, with 7004 adding a notice toast. The id is recorded even when no row matches. Only
     * the first matching row is passed to a0, and the return leaves the whole method. Any other
     * non -3 code is logged with the id and shows an error toast.
     */
    fun onDeleteResult(resultCode: Int, id: Long) {
        msgBox.dismiss()
        when (resultCode) {
            -3 -> ToastUtils.showToast(this, R.string.network_no_connect)
            0, 7004 -> {
                if (7004 == resultCode) {
                    ToastUtils.showToast(this, R.string.chat_favorite_forward_deleted)
                }

                deletedFavIds.add(id)
                adapter.l_2.withIndex().forEach {
                    if (
                        id == it.value.message.favId
                    ) {
                        adapter.a0(it.index)
                        return
                    }
                }
            }
            else -> {
                Logger2.error(
                    "FavMsgOfSpecialTypeActivity",
                    "delete favorite item failure, fav_id = $id"
                )
                ToastUtils.showErrorToast(this, R.string.chat_favorite_delete_failure)
            }
        }
    }

    override fun onSaveResult(alive: Boolean) {}
    override fun onError(alive: Int, alive2: ChatMessage3?) {}

    /**
     * Forwards the result unchanged, so it follows the same rules as onDeleteResult.
     */
    override fun onItemUpdated(resultCode: Int, id: Long) {
        onDeleteResult(resultCode, id)
    }

    override fun onResume() {
        // Marked foreground before super.onResume; onComplete2 below sets it back to false.
        setAppForeground(true)
        super.onResume()
    }

    override fun onComplete2() {
        setAppForeground(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Returns the collected deleted ids with RESULT_OK before closing, the same as
            // onBackPressed.
            R.id.title_back_btn -> {
                val data = Intent().apply {
                    putExtra("deleted_fav_id_array", deletedFavIds.toLongArray())
                }
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only RESULT_OK for request 1001 is handled. Each returned id is replayed as a
            // successful delete, so removals made in the child screen also update this list and
            // deletedFavIds. Each replay also dismisses the message box again.
            RESULT_OK == resultCode && 1001 == requestCode -> {
                data?.apply {
                    getLongArrayExtra("deleted_fav_id_array")?.forEach {
                        onDeleteResult(0, it)
                    }
                }
            }
        }
    }

    /**
     * super is not called; the method sets the result and finishes by itself, so the deleted ids
     * always reach the caller.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        val data = Intent().apply {
            putExtra("deleted_fav_id_array", deletedFavIds.toLongArray())
        }
        setResult(RESULT_OK, data)
        finish()
    }
}

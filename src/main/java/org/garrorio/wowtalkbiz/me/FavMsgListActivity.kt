/*
 * Shows the user's favorite messages as a vertical list, with shortcut icons and labels that open
 * filtered lists of one favorite type and a title-bar button that opens a search screen. onCreate
 * binds the views by hand, builds the adapter, registers a database observer and an EventBus
 * subscriber, then starts the first load on a background executor. Results come back through
 * viewModel.favoriteList and are applied as either the initial page or an appended page. Rows are
 * removed or changed from three paths: the view model callback onItemUpdated, results from child
 * screens in onActivityResult, and posted FavoriteEvent objects. onDestroy undoes the two
 * registrations made in onCreate.
 */
package org.garrorio.wowtalkbiz.me

import android.app.Activity
import android.content.Intent
import android.database.ContentObserver
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.adapter.FavoriteMsgAdapter
import org.garrorio.wowtalkbiz.ui.BaseActivity

import unnamed.ActionRunnable
import unnamed.ReportInvalidPayloadsTask
import unnamed.CallbackDispatcher4
import unnamed.CallbackDispatcher5
import unnamed.CallbackRouter2
import unnamed.LogHelper
import unnamed.ChatMessage3
import unnamed.ConfigureBinding
import unnamed.FavoriteEvent
import unnamed.FavoriteType
import unnamed.FetchDirection
import unnamed.FooterBar
import unnamed.ItemViewBinding
import unnamed.Logger2
import unnamed.MessageBox
import unnamed.SpacingItemDecoration
import unnamed.ThreadPools
import unnamed.ToastUtils
import androidx.viewbinding.ViewBindings

class FavMsgListActivity : BaseActivity(), View.OnClickListener, FavoriteMsgViewModel.FavoriteCallback {

    companion object {
        /**
         * The errno that the favoriteList observer treats as success; any other errno takes the
         * error branch.
         */
        const val DEFAULT_VALUE = 0
    }

    private lateinit var binding: ConfigureBinding
    private lateinit var titleBarBinding: FooterBar
    private lateinit var favTypesBinding: ItemViewBinding
    lateinit var msgBox: MessageBox
    lateinit var adapter: FavoriteMsgAdapter
    lateinit var viewModel: FavoriteMsgViewModel
    /**
     * Read from the launching intent in onCreate before the adapter is built, then forwarded to
     * every child screen and to each load request.
     */
    private var isToShare = false
    /**
     * Fixed at ALL, so the initial load and every load-more request ask for the same type.
     */
    private val favoriteType: FavoriteType = FavoriteType.ALL

    /**
     * Built with a null handler, so onChange may arrive off the main thread; runOnUiThread moves
     * the refresh there. It redraws existing rows without reloading data. It is registered only
     * after adapter is assigned in onCreate, so the lateinit adapter is set before any change can
     * arrive.
     */
    private val contentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            runOnUiThread { adapter.notifyDataSetChanged() }
        }
    }

    /**
     * Marks the app as not in the foreground; onResume sets it back to true.
     */
    override fun onComplete2() = setAppForeground(false)

    /**
     * These view model callbacks are accepted but do nothing on this screen.
     */
    override fun onRefresh() = Unit

    override fun onError(type: Int, fo: ChatMessage3) = Unit

    override fun onFileChecked(success: Boolean) = Unit

    override fun onSaveResult(success: Boolean) = Unit

    /**
     * Results of item updates from the view model go through the same handling as deletions
     * returned by child screens.
     */
    override fun onItemUpdated(type: Int, id: Long) = handleDeleteResult(type, id)

    /**
     * Dismisses the wait dialog first, whatever the outcome. Types 0 and 7004 both remove the row
     * whose favId matches; 7004 also shows a toast. -3 shows a no-network toast, and any other
     * type is logged and shown as a delete failure. Example: type 7004 and id 42, with favId 42 at
     * index 3, shows the toast and then calls a0(3). If no row matches, nothing is removed.
     */
    fun handleDeleteResult(type: Int, id: Long) {
        msgBox.dismissWaitDialog()
        when (type) {
            0, 7004 -> {
                if (type == 7004) {
                    ToastUtils.showToast(this, R.string.chat_favorite_forward_deleted)
                }
                // Only the first row with this favId is found, so a duplicate favId further down
                // stays in the list.
                val index = adapter.l_2.indexOfFirst { it.message.favId == id }
                if (index != -1) {
                    adapter.a0(index)
                }
            }

            else -> if (-3 == type) {
                ToastUtils.showToast(this, R.string.network_no_connect)
            } else {
                Logger2.error("FavMsgListActivity", "delete favorite item failure, fav_id = $id")
                ToastUtils.showErrorToast(this, R.string.chat_favorite_delete_failure)
            }
        }
    }

    /**
     * Handles only request code 1001, which every child screen started from onClick uses. A
     * returned fav_item bundle is passed on to this screen's own caller, and this screen finishes.
     * Otherwise each id in deleted_fav_id_array is removed in turn. For example, [5, 9] leads to
     * handleDeleteResult(0, 5) and then handleDeleteResult(0, 9).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && 1001 == requestCode && null != data) {
            val ff = data.getBundleExtra("fav_item")
            if (null != ff) {
                val mIntent = Intent()
                mIntent.putExtra("fav_item", ff)
                setResult(Activity.RESULT_OK, mIntent)
                finish()
            } else {
                data.getLongArrayExtra("deleted_fav_id_array")?.forEach {
                    handleDeleteResult(0, it)
                }
            }
        }
    }

    /**
     * Each type shortcut reacts to both its icon and its label and sends a different favorite_type
     * string. All screens started here use request code 1001, so onActivityResult handles their
     * results the same way.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_back_btn -> finish()

            R.id.title_right_1_btn -> {
                val mIntent = Intent(this, FavMsgOfSearchActivity::class.java)
                mIntent.putExtra("is_to_share", isToShare)
                startActivityForResult(mIntent, 1001)
            }

            R.id.fileTypeTV, R.id.fileTypeIV -> {
                val mIntent = Intent(this, FavMsgOfSpecialTypeActivity::class.java)
                mIntent.putExtra("favorite_type", "FILE")
                mIntent.putExtra("is_to_share", isToShare)
                startActivityForResult(mIntent, 1001)
            }

            R.id.locationTypeTV, R.id.locationTypeIV -> {
                val mIntent = Intent(this, FavMsgOfSpecialTypeActivity::class.java)
                mIntent.putExtra("favorite_type", "LOCATION")
                mIntent.putExtra("is_to_share", isToShare)
                startActivityForResult(mIntent, 1001)
            }

            R.id.photoTypeTV, R.id.photoTypeIV -> {
                val mIntent = Intent(this, FavMsgOfSpecialTypeActivity::class.java)
                mIntent.putExtra("favorite_type", "PHOTO")
                mIntent.putExtra("is_to_share", isToShare)
                startActivityForResult(mIntent, 1001)
            }

            R.id.videoTypeTV, R.id.videoTypeIV -> {
                val mIntent = Intent(this, FavMsgOfSpecialTypeActivity::class.java)
                mIntent.putExtra("favorite_type", "VIDEO")
                mIntent.putExtra("is_to_share", isToShare)
                startActivityForResult(mIntent, 1001)
            }

            R.id.audioTypeTV, R.id.audioTypeIV -> {
                val mIntent = Intent(this, FavMsgOfSpecialTypeActivity::class.java)
                mIntent.putExtra("favorite_type", "AUDIO")
                mIntent.putExtra("is_to_share", isToShare)
                startActivityForResult(mIntent, 1001)
            }
        }
    }

    /**
     * The order of steps matters: isToShare must be read before the listeners and the adapter are
     * set up, and the adapter must exist before the observer, the EventBus registration and the
     * first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.RGBA_8888)
        window.setBackgroundDrawable(null)
        // Bind the layout by hand; a missing view fails with its resource name
        val view = layoutInflater.inflate(R.layout.activity_favorite_msg_list, null, false)
        val appBarLayout = ViewBindings.findChildViewById(view, R.id.appBarLayout) as AppBarLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.appBarLayout))
        val dataRV = ViewBindings.findChildViewById(view, R.id.dataRV) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.dataRV))
        val favTypesLayout = ViewBindings.findChildViewById<View>(view, R.id.favoriteTypesLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.favoriteTypesLayout))
        val audioTypeIV = ViewBindings.findChildViewById(favTypesLayout, R.id.audioTypeIV) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + favTypesLayout.resources.getResourceName(R.id.audioTypeIV))
        val audioTypeTV = ViewBindings.findChildViewById(favTypesLayout, R.id.audioTypeTV) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + favTypesLayout.resources.getResourceName(R.id.audioTypeTV))
        val fileTypeIV = ViewBindings.findChildViewById(favTypesLayout, R.id.fileTypeIV) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + favTypesLayout.resources.getResourceName(R.id.fileTypeIV))
        val fileTypeTV = ViewBindings.findChildViewById(favTypesLayout, R.id.fileTypeTV) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + favTypesLayout.resources.getResourceName(R.id.fileTypeTV))
        val locationTypeIV = ViewBindings.findChildViewById(favTypesLayout, R.id.locationTypeIV) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + favTypesLayout.resources.getResourceName(R.id.locationTypeIV))
        val locationTypeTV = ViewBindings.findChildViewById(favTypesLayout, R.id.locationTypeTV) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + favTypesLayout.resources.getResourceName(R.id.locationTypeTV))
        val photoTypeIV = ViewBindings.findChildViewById(favTypesLayout, R.id.photoTypeIV) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + favTypesLayout.resources.getResourceName(R.id.photoTypeIV))
        val photoTypeTV = ViewBindings.findChildViewById(favTypesLayout, R.id.photoTypeTV) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + favTypesLayout.resources.getResourceName(R.id.photoTypeTV))
        val videoTypeIV = ViewBindings.findChildViewById(favTypesLayout, R.id.videoTypeIV) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + favTypesLayout.resources.getResourceName(R.id.videoTypeIV))
        val videoTypeTV = ViewBindings.findChildViewById(favTypesLayout, R.id.videoTypeTV) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + favTypesLayout.resources.getResourceName(R.id.videoTypeTV))
        // The position of each argument decides which views the first to fifth fields of
        // ItemViewBinding refer to, and so which pair the share-mode check below hides.
        val favTypes = ItemViewBinding(
            favTypesLayout as ConstraintLayout, audioTypeIV, audioTypeTV, fileTypeIV, fileTypeTV,
            locationTypeIV, locationTypeTV, photoTypeIV, photoTypeTV, videoTypeIV, videoTypeTV
        )
        val titleBarLayout = ViewBindings.findChildViewById<View>(view, R.id.titleBarLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.titleBarLayout))
        val titleBar = FooterBar.bind(titleBarLayout)
        binding = ConfigureBinding(view as ConstraintLayout, appBarLayout, dataRV, favTypes, titleBar)
        titleBarBinding = titleBar
        favTypesBinding = favTypes
        setContentView(binding.root)
        msgBox = MessageBox(this)
        // The view model is scoped to this activity. Its callback is set to this instance on every
        // onCreate, so onItemUpdated and onComplete2 reach the current screen.
        viewModel = ViewModelProvider(this)[FavoriteMsgViewModel::class.java]
        viewModel.callback = this
        isToShare = intent.getBooleanExtra("is_to_share", false)
        titleBarBinding.titleText.setText(R.string.me_favorites)
        titleBarBinding.searchButton.setImageResource(R.drawable.icon_navbar_search)
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.dataRV.apply {
            layoutManager = mLayoutManager
            val spaceHeight = resources.getDimension(R.dimen.margin_10).toInt()
            addItemDecoration(SpacingItemDecoration(spaceHeight, true))
        }

        favTypesBinding.apply {
            firstIcon.setOnClickListener(this@FavMsgListActivity)
            firstLabel.setOnClickListener(this@FavMsgListActivity)
            fourthIcon.setOnClickListener(this@FavMsgListActivity)
            fourthLabel.setOnClickListener(this@FavMsgListActivity)
            fifthIcon.setOnClickListener(this@FavMsgListActivity)
            fifthLabel.setOnClickListener(this@FavMsgListActivity)
            secondIcon.setOnClickListener(this@FavMsgListActivity)
            secondLabel.setOnClickListener(this@FavMsgListActivity)
            thirdIcon.setOnClickListener(this@FavMsgListActivity)
            thirdLabel.setOnClickListener(this@FavMsgListActivity)
            // In share mode one shortcut pair is hidden; its click listeners were already set but
            // cannot be reached while it is gone.
            if (isToShare) {
                thirdIcon.visibility = View.GONE
                thirdLabel.visibility = View.GONE
            }
        }
        // Stays hidden until an initial load returns non-empty data.
        binding.appBarLayout.visibility = View.GONE
        adapter = FavoriteMsgAdapter(Glide.with(this), viewModel, null, isToShare)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_of_listview, null)
        emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.chat_favorite_no_data)
        // The inflated view carries the no-data text and is handed to the adapter through f0.
        adapter.f0(emptyView)
        // Starts false; the favoriteList observer sets it to true once an initial result or an
        // initial error arrives.
        adapter.o_2 = false
        // Callbacks t and u are set only outside share mode; in share mode they keep whatever the
        // adapter holds by default.
        if (!isToShare) adapter.t = CallbackDispatcher4(this, 17)
        if (!isToShare) adapter.u = CallbackRouter2(this, 9)
        // In share mode only shareLayout reports child clicks. Otherwise the location and
        // link-preview layouts report both clicks and long clicks.
        if (isToShare) adapter.addChildClickViewIds(R.id.shareLayout) else {
            adapter.addChildClickViewIds(R.id.locationLayout)
            adapter.addChildLongClickViewIds(R.id.locationLayout)
            adapter.addChildClickViewIds(R.id.ogpLayout)
            adapter.addChildLongClickViewIds(R.id.ogpLayout)
        }
        // Assigned in both modes, unlike t and u above.
        adapter.v_2 = CallbackDispatcher5(this, 12)
        adapter.w = ReportInvalidPayloadsTask(5, this, adapter)
        // Paging reuses the favoriteType and isToShare of the first load, so further pages match
        // the first one.
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadMoreFavorites(favoriteType, isToShare) }
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        binding.dataRV.adapter = adapter
        findViewById<View>(R.id.title_back_btn).setOnClickListener(this)
        findViewById<View>(R.id.title_right_1_btn).setOnClickListener(this)

        // Registered after the adapter is assigned, because the observer's onChange uses it;
        // unregistered in onDestroy.
        ChatDatabase.registerObserver ("dummy_server_on_off", null, contentObserver)
        // Needed for onEventFavorite to receive posts; onDestroy unregisters it to match.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        // The first load runs on a background pool rather than on the main thread; its result
        // comes back through favoriteList as an INIT or error emission.
        ThreadPools.highExecutor.execute(ActionRunnable(viewModel, favoriteType, isToShare, null))
        viewModel.favoriteList.observe(this) {
            // Reset on each emission, so the check compares against DEFAULT_VALUE (0). Example:
            // errno -3 with direction MORE fails the load-more and shows the no-network toast.
            // Errno -3 with any other direction clears the list with h0(null) and shows the same
            // toast. Any other nonzero errno with direction MORE fails silently.
            var errno = DEFAULT_VALUE
            if (it.errno != errno) {
                LogHelper.logError(it.errno, "#loadedData, errno ", "FavMsgListActivity")
                errno = it.errno
                if (FetchDirection.MORE == it.direction) {
                    adapter.loadMoreModule.loadMoreFail()
                    if (-3 == errno) ToastUtils.showToast(this, R.string.network_no_connect)
                } else {
                    adapter.o_2 = true
                    adapter.h0(null)
                    if (-3 == errno) ToastUtils.showToast(this, R.string.network_no_connect)
                    else ToastUtils.showToast(this, R.string.operation_failed)
                }
            } else when (it.direction) {
                // A successful first page replaces the list, and the app bar shows only when that
                // page has data.
                FetchDirection.INIT -> {
                    adapter.o_2 = true
                    binding.appBarLayout.visibility = if (it.data.isEmpty()) View.GONE else View.VISIBLE
                    adapter.h0(it.data)
                }

                // A following page is passed to z. hasMore decides whether paging stays open
                // (loadMoreComplete) or is closed with loadMoreEnd(false).
                FetchDirection.MORE -> {
                    adapter.z(it.data)
                    if (it.hasMore) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(false)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Undoes both registrations made in onCreate so neither keeps delivering to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        ChatDatabase.unregisterObserver(contentObserver)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * Sets the foreground flag before super.onResume runs, the reverse of onComplete2.
     */
    override fun onResume() {
        setAppForeground(true)
        super.onResume()
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly. The matching content
     * is written into the message while the search runs, so only the first matching row is
     * updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFavorite(event: FavoriteEvent) {
        // Type 1 and type 3 both copy the event content into a message. Type 1 matches on favId,
        // type 3 on uniqueKey. Type 2 matches on favId and goes through a0. Other types are ignored.
        when (event.type) {
            1 -> {
                val index = adapter.l_2.indexOfFirst {
                    val fo = it.message
                    if (fo.favId == event.favoriteId) {
                        fo.content = event.content
                        return@indexOfFirst true
                    } else return@indexOfFirst false
                }
                if (index != -1) {
                    // In share mode an updated row is removed with a0 instead of being passed to
                    // i.
                    if (isToShare) adapter.a0(index) else adapter.i(index)
                }
            }

            2 -> {
                // Type 2 removes the matching row in both modes.
                val index = adapter.l_2.indexOfFirst { it.message.favId == event.favoriteId }
                if (index != -1) adapter.a0(index)
            }

            3 -> {
                val index = adapter.l_2.indexOfFirst {
                    val fo = it.message
                    if (fo.uniqueKey == event.uniqueKey) {
                        fo.content = event.content
                        return@indexOfFirst true
                    } else return@indexOfFirst false
                }
                if (index != -1) {
                    if (isToShare) adapter.a0(index)
                    else adapter.i(index)
                }
            }
        }
    }
}

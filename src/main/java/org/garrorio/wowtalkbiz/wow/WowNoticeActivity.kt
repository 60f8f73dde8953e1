/*
 * Shows notices in a pull-to-refresh RecyclerView backed by a MomentViewModel. onCreate inflates
 * the binding, registers LiveData observers that forward each value to dispatch handlers, sets up
 * the title bar and adapter, shows a wait dialog and starts the notice load. A user click reported
 * by the adapter calls clearNotice. onResume cancels pending system notifications, and onDestroy
 * asks the view model to update the unread count.
 */
package org.garrorio.wowtalkbiz.wow

import android.app.NotificationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity

import unnamed.ActionHandler
import unnamed.ActivityWowNoticeBinding
import unnamed.AppointmentItemClickListener
import unnamed.DispatchClickListener
import unnamed.MessageBox
import unnamed.MomentViewModel
import unnamed.MultiActionClickListener2
import unnamed.MultiActionCallback
import unnamed.MultiplexListener
import unnamed.NoticeClickHandler
import unnamed.PermissionStateHandler
import unnamed.TitleBarBinding3
import unnamed.UiCallback
import unnamed.ViewStateHandler

class WowNoticeActivity : BaseActivity() {
    /**
     * Resolves the view model from this activity's ViewModelStore on first access, so one instance
     * serves the activity's lifetime and survives configuration changes.
     */
    private val viewModelLazy = ViewModelLazy(
        MomentViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    val viewModel:MomentViewModel
    get() = viewModelLazy.value

    /**
     * Assigned in onCreate; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityWowNoticeBinding
    lateinit var msgBox: MessageBox
    lateinit var adapter: WowNoticesAdapter
    lateinit var titleBarBinding: TitleBarBinding3
    private var firstLaunch = false

    companion object {
        const val DEFAULT_PAGE = 0
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWowNoticeBinding.inflate(layoutInflater)
        titleBarBinding = binding.titleBarLayout

        setContentView(binding.root)
        firstLaunch  = true
        msgBox = MessageBox(this)

        // These observers follow the activity lifecycle and stop receiving updates after it is
        // destroyed.
        // The handlers are the shared dispatch callbacks; each observer hands its value on.
        val departmentHandler = UiCallback(this, 15)
        val momentHandler = ActionHandler(this, 11)
        val taskHandler = ViewStateHandler(this, 15)
        val buddyHandler = MultiActionCallback(this, 15)
        viewModel.departmentLiveDataView.observe(this, Observer<Any?> { departmentHandler.invoke(it) })
        viewModel.momentLiveDataView.observe(this, Observer<Any?> { momentHandler.invoke(it) })
        viewModel.taskLiveDataView.observe(this, Observer<Any?> { taskHandler.invoke(it) })
        // PermissionStateHandler goes straight into the Observer SAM constructor, so it is invoked
        // with each value like the lambdas around it.
        viewModel.permissionLiveDataView.observe(this, Observer(PermissionStateHandler(this, 12)))
        viewModel.buddyLiveDataView.observe(this, Observer<Any?> { buddyHandler.invoke(it) })

        titleBarBinding.backButton.setOnClickListener(DispatchClickListener(this, 28))
        titleBarBinding.titleText.setText(R.string.moment_notice_title)
        titleBarBinding.clearView.let {
            it.setText(R.string.clear)
            it.setTextColor(it.resources.getColor(R.color.red))
            // INVISIBLE keeps the clear button's space in the title bar, so the layout does not
            // shift when it is shown.
            it.setVisibility(View.INVISIBLE)
            it.setOnClickListener(MultiActionClickListener2(this,2))
        }
        val swipeRefreshLayout:SwipeRefreshLayout = binding.refreshLayout
        swipeRefreshLayout.setOnRefreshListener (MultiplexListener(this, 27))
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_blue)


        // 创建 RecyclerView 的适配器
        adapter = WowNoticesAdapter(Glide.with(this), adapterListener)

        // 设置空视图
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_of_listview, null)
        // The !! throws NullPointerException if the inflated empty layout has no empty_tv.
        emptyView.findViewById<TextView>(R.id.empty_tv)!!.setText(R.string.wow_notice_empty)
        adapter.f0(emptyView)
        adapter.o_2 = false

        // Registered on the adapter's load-more module, which calls it when the list asks for the
        // next page.
        adapter.loadMoreModule.setOnLoadMoreListener(AppointmentItemClickListener(this, 29))
        adapter.t = NoticeClickHandler(this)

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val recyclerView:RecyclerView = binding.recyclerView
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter


        // firstLaunch was set to true just above, so the wait dialog appears on each onCreate,
        // including after recreation.
        if(firstLaunch){
            msgBox.showQuietWaitDialog()
            firstLaunch = false
        }

        // Called on every onCreate, so a recreated activity starts a new load even though the view
        // model instance is retained.
        viewModel.loadNoticesTask()


    }

    override fun onDestroy() {
        // Runs before super.onDestroy on every destroy, configuration changes included.
        viewModel.updateWowNoticesUnreadCount()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Remove this screen's pending notifications
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(1238)
        notificationManager?.cancel(1240)
    }

    /**
     * Property initializers run at construction, so this listener exists before onCreate gives it
     * to the adapter, and it touches viewModel only when a click arrives.
     */
    private val adapterListener: WowNoticesAdapter.OnUserClickListener = object : WowNoticesAdapter.OnUserClickListener {
        override fun onUserClick(momentNotice: String?) {
            // A null notice is ignored, and only a non-null value reaches clearNotice.
            momentNotice?.let { viewModel.clearNotice(it) }
        }
    }

}

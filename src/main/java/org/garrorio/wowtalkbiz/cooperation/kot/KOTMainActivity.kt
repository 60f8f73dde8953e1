/*
 * Main attendance screen: a header with start-work, end-work, menu and attendance-info buttons
 * sits above a list of operation logs. onCreate connects each header button to a listener built
 * with this activity and an integer code, then loads history through OperationHistoryTask;
 * onRestart clears sessionKey and loads it again. Results arrive on messageHandler. Codes 101 and
 * 102 refresh the logs, show a success state and schedule a Timer task that returns the view to
 * default after 2 seconds; code 103 shows a toast. locationCallback keeps a reference to this
 * activity and is unregistered in onDestroy. operationLogs and the two pending flags are plain
 * fields shared with those other classes.
 */
package org.garrorio.wowtalkbiz.cooperation.kot

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.adapter.KOTMainOperationLogAdapter
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActionClickListener3
import unnamed.ActivityClickRouter
import unnamed.AlertDialogBuilder
import unnamed.Analytics
import unnamed.ClickDispatcher2
import unnamed.ClickHandler5
import unnamed.DispatchClickListener
import unnamed.DispatchListener
import unnamed.ListDividerDecoration
import unnamed.OperationHistoryTask
import unnamed.MessageBox
import unnamed.PermissionHelper
import unnamed.PermissionRequestClickListener
import unnamed.ThreadPools
import unnamed.ViewClickHandler

class KOTMainActivity : BaseActivity() {

    /**
     * The argument picks the prompt: 1 asks about attendance, 2 about leaving, and any other value
     * gives an empty message. The same value goes to PermissionRequestClickListener, so the OK
     * handler knows which action was confirmed.
     */
    fun showConfirmDialog(i: Int) {
        val title = when (i) {
            1 -> getString(R.string.kot_alert_attendance)
            2 -> getString(R.string.kot_alert_leave)
            else -> ""
        }
        val builder = AlertDialogBuilder(this)
        builder.message = title
        builder.setCancelText(R.string.cancel)
        builder.setOkText(R.string.ok)
        builder.listener = PermissionRequestClickListener(this, i)
        builder.show(false)
    }

    lateinit var logHeaderLayout: ViewGroup
    lateinit var headerView: View
    lateinit var logAdapter: KOTMainOperationLogAdapter
    var sessionKey: String? = null
    lateinit var apiClient: WebServerIF
    /**
     * ClearOkStatusTask resets this to false 2 seconds after a start-work success;
     * endStatusPending is reset the same way by ClearEndStatusTask. Neither flag is set to true in
     * this file.
     */
    @JvmField var okStatusPending = false
    @JvmField var endStatusPending = false

    /**
     * STATUS_DEFAULT is idle, STATUS_IN_PROGRESS shows a spinner, and STATUS_OK shows the success
     * label with the "on" icon and a grey label.
     */
    enum class Status {
        STATUS_DEFAULT, STATUS_IN_PROGRESS, STATUS_OK
    }

    /**
     * attempt is read by LocationUpdateCallback and passed to KOTMainCheckInTask with each
     * location result.
     */
    open class RetryingLocationCallback : LocationCallback() {
        var attempt = 0
    }

    /**
     * One Timer is created in onCreate. Its tasks run on the Timer's own thread, which is why the
     * clear tasks post their view changes with runOnUiThread.
     */
    lateinit var timer: Timer

    @SuppressLint("HandlerLeak")
    @JvmField val messageHandler: Handler = object : Handler() {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            // 101: start of work recorded, 102: end of work recorded, 103: operation failed
            when (msg.what) {
                101 -> {
                    // The log-section header is hidden while the list is empty. The !! means
                    // operationLogs must already be assigned before a 101 or 102 message is sent.
                    logHeaderLayout.visibility = if (operationLogs!!.isEmpty()) View.GONE else View.VISIBLE
                    updateStartWorkView(Status.STATUS_OK)
                    logAdapter.h0(operationLogs)
                    // After 2000 ms, ClearOkStatusTask clears okStatusPending and puts the start
                    // button back to STATUS_DEFAULT.
                    timer.schedule(ClearOkStatusTask(this@KOTMainActivity), 2000L)
                    Analytics.getInstance().logEvent(applicationContext, "08_002", null)
                }
                102 -> {
                    logHeaderLayout.visibility = if (operationLogs!!.isEmpty()) View.GONE else View.VISIBLE
                    updateEndWorkView(Status.STATUS_OK)
                    logAdapter.h0(operationLogs)
                    timer.schedule(ClearEndStatusTask(this@KOTMainActivity), 2000L)
                    Analytics.getInstance().logEvent(applicationContext, "08_003", null)
                }
                103 -> Toast.makeText(this@KOTMainActivity, R.string.operation_failed, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The flag is written on the Timer thread, while the view change is posted to the UI thread,
     * because Android views may only be touched there.
     */
    class ClearOkStatusTask(private val activity: KOTMainActivity) : TimerTask() {
        override fun run() {
            activity.okStatusPending = false
            activity.runOnUiThread(Runnable { activity.updateStartWorkView(Status.STATUS_DEFAULT) })
        }
    }

    class ClearEndStatusTask(private val activity: KOTMainActivity) : TimerTask() {
        override fun run() {
            activity.endStatusPending = false
            activity.runOnUiThread(Runnable { activity.updateEndWorkView(Status.STATUS_DEFAULT) })
        }
    }

    @JvmField val locationCallback = LocationUpdateCallback(this)
    lateinit var msgBox: MessageBox
    lateinit var locationClient: FusedLocationProviderClient
    @JvmField var operationLogs: ArrayList<KOTMainOperationLogAdapter.OperationLog>? = null
    lateinit var attendanceHelper: PermissionHelper

    /**
     * The four views are looked up in headerView on every call. Each branch sets all four, so any
     * earlier state is fully overwritten; updateEndWorkView does the same for the end-work views.
     */
    fun updateStartWorkView(status: Status) {
        val layout = headerView
        val iconView: ImageView = layout.findViewById<ImageView>(R.id.start_work)!!
        val labelView: TextView = layout.findViewById<TextView>(R.id.label_start_work)!!
        val resultView: TextView = layout.findViewById<TextView>(R.id.attendance_success)!!
        val progressBar: ProgressBar = layout.findViewById<ProgressBar>(R.id.attendance_progress)!!
        when (status) {
            Status.STATUS_OK -> {
                iconView.setImageResource(R.drawable.work_on)
                labelView.setTextColor(Color.GRAY)
                resultView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            Status.STATUS_DEFAULT -> {
                iconView.setImageResource(R.drawable.work)
                labelView.setTextColor(resources.getColor(R.color.color_on_surface))
                resultView.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
            Status.STATUS_IN_PROGRESS -> {
                iconView.setImageResource(R.drawable.work)
                labelView.setTextColor(resources.getColor(R.color.color_on_surface))
                resultView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    fun updateEndWorkView(status: Status) {
        val layout = headerView
        val iconView: ImageView = layout.findViewById<ImageView>(R.id.end_work)!!
        val labelView: TextView = layout.findViewById<TextView>(R.id.label_end_work)!!
        val resultView: TextView = layout.findViewById<TextView>(R.id.leave_success)!!
        val progressBar: ProgressBar = layout.findViewById<ProgressBar>(R.id.leave_progress)!!
        when (status) {
            Status.STATUS_OK -> {
                iconView.setImageResource(R.drawable.workout_on)
                labelView.setTextColor(Color.GRAY)
                resultView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            Status.STATUS_DEFAULT -> {
                iconView.setImageResource(R.drawable.workout)
                labelView.setTextColor(resources.getColor(R.color.color_on_surface))
                resultView.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
            Status.STATUS_IN_PROGRESS -> {
                iconView.setImageResource(R.drawable.workout)
                labelView.setTextColor(resources.getColor(R.color.color_on_surface))
                resultView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kot_main)

        apiClient = WebServerIF.getInstance(this)
        timer = Timer()
        msgBox = MessageBox(this)
        locationClient = LocationServices.getFusedLocationProviderClient(this)
        attendanceHelper = PermissionHelper(this)

        val titleText = findViewById<TextView>(R.id.title_tv)!!
        titleText.text = getString(R.string.title_kot_main)

        // Inflated with no parent and added as the adapter's header, so the buttons scroll
        // together with the log rows.
        headerView = layoutInflater.inflate(R.layout.sub_header_kot_main_operation, null)
        headerView.findViewById<ViewGroup>(R.id.kot_entry)!!.setOnClickListener(ActivityClickRouter(this, 15))
        headerView.findViewById<ViewGroup>(R.id.kot_attendance)!!.setOnClickListener(ClickHandler5(this, 15))
        headerView.findViewById<ViewGroup>(R.id.kot_leave_work)!!.setOnClickListener(DispatchClickListener(this, 14))
        headerView.findViewById<ViewGroup>(R.id.kot_other_menu)!!.setOnClickListener(ActionClickListener3(this, 13))
        headerView.findViewById<ViewGroup>(R.id.kot_attendance_info)!!.setOnClickListener(ViewClickHandler(this, 16))
        logHeaderLayout = headerView.findViewById(R.id.kot_operation_log_header)!!

        logAdapter = KOTMainOperationLogAdapter()
        // When the log list asks for more items, the request goes to DispatchListener with code
        // 13.
        logAdapter.loadMoreModule.setOnLoadMoreListener(DispatchListener(this, 13))
        logAdapter.addHeaderView(headerView, -1, 1)
        // Stays hidden until messageHandler finds a non-empty operationLogs.
        logHeaderLayout.visibility = View.GONE

        // Both buttons start idle: no spinner and no success label.
        updateStartWorkView(Status.STATUS_DEFAULT)
        updateEndWorkView(Status.STATUS_DEFAULT)

        val rv = findViewById<RecyclerView>(R.id.operation_log_rv)!!
        rv.addItemDecoration(ListDividerDecoration(this@KOTMainActivity))
        rv.adapter = logAdapter

        findViewById<View>(R.id.title_back_btn)!!.setOnClickListener(ClickDispatcher2(this, 19))

        // Loads the first page of history on ThreadPools.defaultExecutor; onRestart repeats this.
        OperationHistoryTask(this).executeOnExecutor(ThreadPools.defaultExecutor)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops any more results reaching locationCallback,
        // which holds a reference to this activity.
        locationClient.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Reset before the reload; this file never reads sessionKey.
        sessionKey = null
        OperationHistoryTask(this).executeOnExecutor(ThreadPools.defaultExecutor)
    }

    companion object {
        const val UNSET_CODE = 0
    }
}

/*
 * Shows web and PC devices after a QR login, in two RecyclerViews that each have their own
 * QRDeviceAdapter. onCreateView builds the views, adapters and receiver. onActivityCreated starts
 * a DataLoadTask once, and the receiver starts another on every qrlogin_update broadcast. The
 * receiver is registered in onResume and unregistered in onPause, so updates are handled only
 * while the fragment is resumed. The quit button runs a task, broadcasts a logout action and goes
 * back, while the cancel button only goes back.
 */
package org.garrorio.wowtalkbiz.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.adapter.QRDeviceAdapter

import unnamed.BaseFragment
import unnamed.DataLoadTask
import unnamed.DispatchTask3
import unnamed.MessageBox
import unnamed.ThreadPools

class QRSuccess4LoginFragment : BaseFragment(), View.OnClickListener {

    /**
     * The lateinit fields are assigned in onCreateView. Reading them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webDeviceAdapter: QRDeviceAdapter
    lateinit var pcDeviceAdapter: QRDeviceAdapter
    lateinit var mWebRV: RecyclerView
    lateinit var mPcRV: RecyclerView
    private lateinit var mQRreceiver: QRStatusBroadCast
    lateinit var loadingHelper: MessageBox
    var quitView: View? = null
    var cancelView: View? = null
    var loginToken: String? = null

    /**
     * Declared inner so that each DataLoadTask it starts can receive the enclosing fragment.
     */
    inner class QRStatusBroadCast : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Checks the action again even though the filter already limits it, so any other
            // intent is ignored.
            if (intent.action == "org.weldabex.intent.qrlogin_update") {
                DataLoadTask(
                    this@QRSuccess4LoginFragment, 2).executeOnExecutor(
                    ThreadPools.defaultExecutor,
                    *arrayOfNulls(0)
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        // Loads the device lists once the activity exists. The receiver only triggers later
        // reloads.
        DataLoadTask(this, 2).executeOnExecutor(
            ThreadPools.defaultExecutor,
            *arrayOfNulls(0)
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.qr_quit_btn -> {
                // Queues the task first, then broadcasts logout, then navigates back. The fragment
                // may be leaving the screen by the time the task runs.
                ThreadPools.highExecutor.execute(
                    DispatchTask3(this, 14)
                )
                val intent = Intent("org.weldabex.intent.qrlogin_logout")
                activity?.sendBroadcast(intent)
                activity?.onBackPressed()
            }
            R.id.title_cancel_btn -> activity?.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        mQRreceiver =
            QRStatusBroadCast()
        loadingHelper = MessageBox(activity)
        val view: View = inflater.inflate(R.layout.fragment_qr_login_success, container, false)
        mWebRV = view.findViewById(R.id.device_web_rv)
        mPcRV = view.findViewById(R.id.device_pc_rv)
        webDeviceAdapter = QRDeviceAdapter()
        mWebRV.adapter = webDeviceAdapter
        pcDeviceAdapter = QRDeviceAdapter()
        mPcRV.adapter = pcDeviceAdapter
        view.findViewById<View>(R.id.title_cancel_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.qr_quit_btn).setOnClickListener(this)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Must match the registration in onResume. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        activity?.unregisterReceiver(mQRreceiver)
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("org.weldabex.intent.qrlogin_update")
        // Registered as not exported, so broadcasts from other apps are not delivered to this
        // receiver.
        activity?.let { activity ->
            activity.registerReceiver(mQRreceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        }

    }
}

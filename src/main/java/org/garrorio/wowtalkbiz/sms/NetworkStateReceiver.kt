/*
 * On each connectivity broadcast that finds the device online, it shows the activity's more button
 * and WebView and calls processMessage with the current message and mode. Offline broadcasts do
 * nothing.
 */
package org.garrorio.wowtalkbiz.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View

import unnamed.NetworkUtils

class NetworkStateReceiver(private val activity:FilePreviewActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (NetworkUtils.isNetworkConnected(context)) {
            activity.binding.toolbar.moreButton.visibility = View.VISIBLE
            activity.binding.webView.visibility = View.VISIBLE
            activity.viewModel.processMessage(activity.message, activity.previewMode)
        }
    }

}

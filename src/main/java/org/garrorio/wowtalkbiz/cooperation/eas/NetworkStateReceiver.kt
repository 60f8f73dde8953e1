package org.garrorio.wowtalkbiz.cooperation.eas

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered by EasWebActivity only when it starts offline, and unregistered in its onDestroy.
 */
class NetworkStateReceiver : BroadcastReceiver() {
    // Connectivity changes are received but not acted upon.
    override fun onReceive(context: Context, intent: Intent) {
    }

}

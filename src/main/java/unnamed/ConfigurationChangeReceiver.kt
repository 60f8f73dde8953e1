/*
 * Runs the callback only for configuration-changed broadcasts; null or other intents are ignored.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ConfigurationChangeReceiver(
    private val callback: () -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != Intent.ACTION_CONFIGURATION_CHANGED) return
        callback()
    }
}

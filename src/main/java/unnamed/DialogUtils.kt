/*
 * Shows an alert on the given activity saying the message cannot be sent.
 */
package unnamed

import android.app.Activity
import org.garrorio.wowtalkbiz.R

object DialogUtils {
    @JvmStatic
    fun showCannotSendMessage(activity: Activity) {
        AlertDialogBuilder(activity).setMessage(R.string.chat_screens_cannot_send_message).showAlert()
    }
}

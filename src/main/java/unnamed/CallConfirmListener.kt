/*
 * A click starts a personal call from fromUser to toUserId, voice or video as isVideo says.
 */
package unnamed

import android.app.Activity
import android.view.View
import org.garrorio.wowtalkbiz.call.PersonalCallActivity

class CallConfirmListener(
    private val activity: Activity,
    private val fromUser: String?,
    private val toUserId: String?,
    private val fromName: String?,
    private val toName: String?,
    private val isVideo: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each null id or name is passed on as an empty string.
        PersonalCallActivity.CallStarter.startCall(activity, fromUser ?: "", toUserId ?: "", fromName ?: "", toName ?: "", isVideo)
    }
}

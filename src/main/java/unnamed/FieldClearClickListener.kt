/*
 * Click handler that empties the remote file list's search field; type is kept but does not change
 * what a click does.
 */
package unnamed

import android.view.View

import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity

class FieldClearClickListener(val activity: ChatRemoteFileListActivity, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.mSearchET.setText("")
    }
}

/*
 * Shows the remote file search history when the search field is clicked.
 */
package unnamed

import android.view.View
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity

class SearchFieldClickListener(private val activity: ChatRemoteFileListActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showSearchHistory()
    }
}

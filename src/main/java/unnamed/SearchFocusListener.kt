/*
 * Opens the remote file search history whenever the search field gains focus; losing focus does
 * nothing.
 */
package unnamed

import android.view.View
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity

class SearchFocusListener(private val activity: ChatRemoteFileListActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            activity.showSearchHistory()
        }
    }
}

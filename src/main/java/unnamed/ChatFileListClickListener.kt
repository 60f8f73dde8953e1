/*
 * Click handler for the remote chat file list, switched by kind: 0 clears the saved search keyword
 * history, and any other value hides the soft keyboard.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity

class ChatFileListClickListener(private val activity: ChatRemoteFileListActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            // Removes the stored keywords, empties the in-memory list and refreshes the adapter,
            // so saved and shown history stay in step; both keyword sections are then hidden as
            // nothing is left to show.
            AppPreferences.defaultPrefs.edit().remove("cloud_file_search_keywords").apply()
            activity.keywordHistory.clear()
            activity.mKeywordAdapter.notifyDataChanged()
            activity.mKeywordTitleLayout.visibility = View.GONE
            activity.mKeywordTagLayout.visibility = View.GONE
        } else {
            // With no focused view there is no window token to hide the keyboard from, so the
            // click does nothing.
            val focused = activity.currentFocus ?: return
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(focused.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}

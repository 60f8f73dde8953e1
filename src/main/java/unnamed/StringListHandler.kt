/*
 * After a TextView's text has been cut short, sets the shortened text back with the adapter's
 * search keyword highlighted in blue, so the highlight matches what is shown.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.widget.TextView
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.Search4MultiSelectAdapter
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileAdapter

class StringListHandler(private val adapter: Any, private val kind: Int) : ViewTextHelper.EllipsizeCallback {
    override fun onTextEllipsized(view: TextView, ellipsized: String) {
        // Only these two adapter types carry a keyword; any other adapter gives null.
        val keyword = when (adapter) {
            is ChatRemoteFileAdapter -> adapter.keyWord
            is Search4MultiSelectAdapter -> adapter.keyword
            else -> null
        }
        val text = SpannableStringBuilder(ellipsized)
        SearchHighlighter.highlightLocal(keyword, text, true, R.color.blue, true)
        view.text = text
    }
}

package unnamed

import android.text.SpannableStringBuilder
import android.widget.TextView
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileAdapter

class StringListHandler(private val adapter: ChatRemoteFileAdapter, private val kind: Int) : ViewTextHelper.EllipsizeCallback {
    override fun onTextEllipsized(view: TextView, ellipsized: String) {
        val text = SpannableStringBuilder(ellipsized)
        SearchHighlighter.highlightLocal(adapter.keyWord, text, true, R.color.blue, true)
        view.text = text
    }
}

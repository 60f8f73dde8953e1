/*
 * Closes the bottom board, copies the text to the clipboard as plain text with no label, then
 * shows a copied toast.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class CopyMenuAction(val activity: TimelineDetailActivity, val content: String?, val menu: BottomButtonBoard) : View.OnClickListener {
    override fun onClick(v: View) {
        menu.dismiss()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Null content becomes an empty string, so a clip is set in that case too.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content ?: ""))
        ToastUtils.show(activity, R.string.copy_successfully)
    }
}

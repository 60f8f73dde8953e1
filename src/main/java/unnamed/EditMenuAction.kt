/*
 * On click, closes the bottom menu first and then opens the timeline detail editor.
 */
package unnamed

import android.view.View
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class EditMenuAction(val type: Int, val menu: BottomButtonBoard, val activity: TimelineDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        menu.dismiss()
        activity.openEditor()
    }
}

/*
 * Dismisses the bottom board first, then asks MomentReviewHelper to delete the detail activity's
 * moment by its local and server ids, finishing through an ActivityFinishCallback; when the
 * activity holds no moment, only the dismiss happens.
 */
package unnamed

import android.view.View
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.wow.timeline.ActivityFinishCallback
import org.garrorio.wowtalkbiz.wow.timeline.MomentReviewHelper
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class DeleteMenuAction(val type: Int, val menu: BottomButtonBoard, val activity: TimelineDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        menu.dismiss()
        val moment = activity.moment ?: return
        MomentReviewHelper.deleteMomentDelayed(activity, moment.localId, moment.serverId, ActivityFinishCallback(activity))
    }
}

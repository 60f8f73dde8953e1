package unnamed

import android.view.View
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.wow.timeline.TimelineVoteInfoActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class SurveyCheckMenuAction(val type: Int, val menu: BottomButtonBoard, val activity: TimelineDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        menu.dismiss()
        val moment = activity.moment ?: return
        TimelineVoteInfoActivity.launchVoteInfo(activity, moment.serverId)
    }
}

package unnamed

import android.view.View
import org.garrorio.wowtalkbiz.wow.timeline.TimelineVoteInfoActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class VoteLayoutClickListener(val activity: TimelineDetailActivity, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val moment = activity.moment ?: return
        if (moment.isSurvey() && moment.isMine(activity)) {
            TimelineVoteInfoActivity.launchVoteInfo(activity, moment.serverId)
        }
    }
}

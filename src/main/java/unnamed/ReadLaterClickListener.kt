/*
 * Toggles a timeline moment's read-later state on the server from a background thread; the
 * moment's isEdited flag holds that state here. Only errNo 0 flips the flag and the view's
 * selected state. Any other value shows operation_failed and leaves both unchanged.
 */
package unnamed

import android.view.View
import org.weldabex.api.Moment
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class ReadLaterClickListener(val type: Int, val activity: TimelineDetailActivity, val moment: Moment) : View.OnClickListener {
    override fun onClick(v: View) {
        val readLater = !moment.isEdited
        AppExecutors.background.execute {
            val errNo = WebServerIF.getInstance(activity).setTimelineReadLater(listOf(moment.serverId), readLater)
            activity.runOnUiThread {
                if (errNo == 0) {
                    moment.isEdited = readLater
                    v.isSelected = readLater
                } else {
                    ToastUtils.show(activity, R.string.operation_failed)
                }
            }
        }
    }
}

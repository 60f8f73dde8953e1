package unnamed

import android.content.DialogInterface
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity

class ClearDateListener(private val isStartTime: Boolean, private val activity: SearchInCloudActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val filter = activity.filterHolder.chatFilter
        if (isStartTime) {
            filter.startTime = 0
            activity.showStartTime(filter)
        } else {
            filter.endTime = 0
            activity.showEndTime(filter)
        }
        activity.updateFilterText(filter, true)
    }
}

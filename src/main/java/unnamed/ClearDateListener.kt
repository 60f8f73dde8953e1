/*
 * Dialog button handler that clears a date, in one of two modes set by the constructor. For the
 * cloud search screen it resets the chat filter's start or end time to 0 and redraws that time.
 * For task creation it clears the deadline and redraws its text.
 */
package unnamed

import android.content.DialogInterface
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity

class ClearDateListener private constructor(
    private val kind: Int,
    private val isStartTime: Boolean,
    private val target: Any
) : DialogInterface.OnClickListener {

    /**
     * Kind 0 and the isStartTime flag pick the cloud search mode and which bound it clears.
     */
    constructor(isStartTime: Boolean, activity: SearchInCloudActivity) : this(0, isStartTime, activity)

    constructor(activity: NewTaskCreateActivity) : this(1, false, activity)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 1) {
            val activity = target as NewTaskCreateActivity
            activity.deadline = null
            activity.updateDeadlineText()
            return
        }
        val activity = target as SearchInCloudActivity
        val filter = activity.filterHolder.chatFilter
        if (isStartTime) {
            filter.startTime = 0
            activity.showStartTime(filter)
        } else {
            filter.endTime = 0
            activity.showEndTime(filter)
        }
        // Runs after either bound is cleared, so the filter summary shows the cleared bound.
        activity.updateFilterText(filter, true)
    }
}

/*
 * Handles the start or end date picked for a cloud search filter. A start date is set to
 * 00:00:00.000 of the picked day and an end date to 23:59:59.999, so the range covers whole days.
 * If DateTimeUtils.isBeforeOrUnset rejects the pair, a toast shows and the filter stays unchanged.
 * Otherwise the filter is updated, the matching time is shown and the filter text is refreshed.
 */
package unnamed

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.Toast
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity
import java.util.Calendar

class DatePickerListener(private val isStartTime: Boolean, private val activity: SearchInCloudActivity) :
    DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val filter = activity.filterHolder.chatFilter
        val picked = Calendar.getInstance()
        picked.set(year, month, dayOfMonth)
        if (isStartTime) {
            picked.set(Calendar.HOUR_OF_DAY, 0)
            picked.set(Calendar.MINUTE, 0)
            picked.set(Calendar.SECOND, 0)
            picked.set(Calendar.MILLISECOND, 0)
            // The new start is checked against the current end time; the end branch checks the
            // current start against the new end.
            if (!DateTimeUtils.isBeforeOrUnset(picked.timeInMillis, filter.endTime)) {
                Toast.makeText(activity, R.string.search_filter_message_time_invalid, Toast.LENGTH_SHORT).show()
                return
            }
            filter.startTime = picked.timeInMillis
            activity.showStartTime(filter)
        } else {
            picked.set(Calendar.HOUR_OF_DAY, 23)
            picked.set(Calendar.MINUTE, 59)
            picked.set(Calendar.SECOND, 59)
            picked.set(Calendar.MILLISECOND, 999)
            if (!DateTimeUtils.isBeforeOrUnset(filter.startTime, picked.timeInMillis)) {
                Toast.makeText(activity, R.string.search_filter_message_time_invalid, Toast.LENGTH_SHORT).show()
                return
            }
            filter.endTime = picked.timeInMillis
            activity.showEndTime(filter)
        }
        activity.updateFilterText(filter, true)
    }
}

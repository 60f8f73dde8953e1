/*
 * Lets the user pick an appointment date and then a time, chaining a date dialog into a 24-hour
 * time dialog. Both work on a copy of the activity's mDate. Only a completed time pick writes the
 * copy back to mDate and shows it in timeView. Cancelling either dialog runs onCancel.
 */
package org.garrorio.wowtalkbiz.sms.appointment

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.TextView
import java.util.Calendar
import unnamed.DateTimeUtils

class DatePickerActivity {
    companion object {
        @JvmStatic
        fun startActivity(anchor: TextView, timeView: TextView, onCancel: () -> Unit, activity: CreateAppointmentActivity) {
            // The clone keeps mDate unchanged if the time dialog is cancelled after a date was
            // set.
            val picked = activity.mDate.clone() as Calendar
            val dateDialog = DatePickerDialog(anchor.context, { _, year, month, day ->
                picked.set(year, month, day)
                // The time dialog opens only after a date is chosen, and it starts from the picked
                // day's current hour and minute.
                val timeDialog = TimePickerDialog(anchor.context, { _, hour, minute ->
                    picked.set(Calendar.HOUR_OF_DAY, hour)
                    picked.set(Calendar.MINUTE, minute)
                    activity.mDate = picked
                    timeView.text = DateTimeUtils.formatDate(picked.time, DateTimeUtils.TimeFormat.MIN_DASH)
                }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true)
                timeDialog.setOnCancelListener { onCancel() }
                timeDialog.show()
            }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH))
            dateDialog.setOnCancelListener { onCancel() }
            dateDialog.show()
        }
    }
}

/*
 * Turns an appointment's repeat rule into localized text.
 */
package unnamed

import android.content.Context
import java.text.DateFormatSymbols
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.AppointmentPeriod

object PeriodFormatter {
    @JvmStatic
    fun format(period: AppointmentPeriod, context: Context): String {
        // The weekdays array is indexed 1 to 7, with an empty entry at 0, so dayOfWeek 1 gives the
        // first weekday name, and an index out of range gives an empty string.
        val weekday = DateFormatSymbols.getInstance().weekdays.getOrNull(period.dayOfWeek) ?: ""
        // The when covers every RepeatType, so adding a constant without a branch stops
        // compilation.
        return when (period.repeatType) {
            AppointmentPeriod.RepeatType.NO -> context.getString(R.string.appointment_repeat_no)
            AppointmentPeriod.RepeatType.EVERY_DAY -> context.getString(R.string.appointment_repeat_every_day)
            AppointmentPeriod.RepeatType.EVERY_WORKING_DAY -> context.getString(R.string.appointment_repeat_every_working_day)
            AppointmentPeriod.RepeatType.ONCE_WEEK -> context.getString(R.string.appointment_repeat_once_week, weekday)
            // Takes the week number, then the weekday name.
            AppointmentPeriod.RepeatType.ONCE_MONTH_TH_WEEK -> context.getString(R.string.appointment_repeat_month_th_week, period.weekInMonth, weekday)
            AppointmentPeriod.RepeatType.ONCE_MONTH_LAST_WEEK -> context.getString(R.string.appointment_repeat_month_last_week, weekday)
            // Takes the day of the month.
            AppointmentPeriod.RepeatType.ONCE_MONTH_DAY -> context.getString(R.string.appointment_repeat_month_day, period.dayOfMonth)
        }
    }
}

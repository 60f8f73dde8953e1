/*
 * Binds attendance info rows as title and value pairs, and formats a minute count as hours and
 * minutes through a string resource. It also declares the kinds of attendance info.
 */
package org.garrorio.wowtalkbiz.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.garrorio.wowtalkbiz.R

import unnamed.AttendanceInfoItem

class KOTAttendanceInfoAdapter : BaseQuickAdapter<AttendanceInfoItem, BaseViewHolder>(R.layout.listitem_kot_attendance_info){

    override fun convert(holder: BaseViewHolder, item: AttendanceInfoItem) {
        holder.setText(R.id.attend_info_title, item.title)
        holder.setText(R.id.attend_info_value, item.value)
    }

    /**
     * Splits the count with integer division and remainder, so 135 gives 2 and 15. Negative input
     * gives negative parts, so -75 gives -1 and -15.
     */
    fun formatWorkingMinutes(workingMinutes: Int): String {
        val hour = workingMinutes / 60
        val min = workingMinutes % 60

        return String.format(context.getString(R.string.kot_working_info_minutes), hour, min)
    }

    enum class AttendanceInfoType {
        START_DATE,
        END_DATE,
        WORKING_DAY_COUNT ,
        ASSIGNED,
        OVERTIME,
        NIGHT,
        NIGHT_OVER_TIME,
        LATE,
        HOLIDAY_WORK,
        IS_CLOSE,
        HOLIDAY_REMIND
    }
}

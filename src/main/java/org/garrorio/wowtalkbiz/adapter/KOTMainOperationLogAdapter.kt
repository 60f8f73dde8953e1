/*
 * Binds attendance operation log rows, each showing a date, a time and an action label. As an
 * ItemFactory, it also supplies the load-more module used for paging.
 */
package org.garrorio.wowtalkbiz.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.text.SimpleDateFormat
import java.util.Date

import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R

import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.DateTimeUtils
import unnamed.ItemFactory

class KOTMainOperationLogAdapter : BaseQuickAdapter<KOTMainOperationLogAdapter.OperationLog, BaseViewHolder>(R.layout.listitem_kot_main_operation), ItemFactory {

    override fun convert(holder: BaseViewHolder, item: OperationLog) {
        // timestamp is in seconds. The app's time offset is added before converting to
        // milliseconds, so 100 plus an offset of 3600 gives Date(3700000).
        holder.setText(R.id.oplog_date, DateTimeUtils.formatDate(Date((item.timestamp + AppPreferences.getTimeOffset()) * 1000L), DateTimeUtils.TimeFormat.YEAR_MONTH_DAY))
        // Uses the same shifted instant, formatted as hours and minutes in the device's default
        // time zone.
        holder.setText(R.id.oplog_time, SimpleDateFormat("HH:mm").format(Date((item.timestamp + AppPreferences.getTimeOffset()) * 1000L)))
        // Codes 1 to 4, 7 and 8 map to labels; a null or any other code shows empty text.
        holder.setText(R.id.oplog_action, when(item.actionType){
            1 -> context.getString(R.string.kot_attendance)
            2 -> context.getString(R.string.kot_leave_work)
            3 -> context.getString(R.string.kot_rest_start)
            4 -> context.getString(R.string.kot_rest_end)
            7 -> context.getString(R.string.kot_is_outside)
            8 -> context.getString(R.string.kot_back_from_outside)
            else -> ""
        })
    }

    override fun create(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(adapter)
    }

    class OperationLog(){
        @JvmField var timestamp: Long = 0L
        @JvmField var actionType: Int? = null
    }
}

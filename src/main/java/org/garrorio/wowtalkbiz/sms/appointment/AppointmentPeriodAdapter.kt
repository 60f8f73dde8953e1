/*
 * Shows each AppointmentPeriod as a row whose text comes from PeriodFormatter. The check icon is
 * visible only on the item equal to mSelectedPeriod.
 */
package org.garrorio.wowtalkbiz.sms.appointment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.AppointmentPeriod

import unnamed.PeriodFormatter

class AppointmentPeriodAdapter(
    data: MutableList<AppointmentPeriod>
) : BaseQuickAdapter<AppointmentPeriod, BaseViewHolder>(R.layout.listitem_appointment_period, data) {

    /**
     * Must be set before the first bind, or convert throws.
     */
    lateinit var mSelectedPeriod: AppointmentPeriod

    override fun convert(holder: BaseViewHolder, item: AppointmentPeriod) {

        holder.setVisible(R.id.checkIV, mSelectedPeriod == item)
        holder.setText(R.id.periodTV, PeriodFormatter.format(item, context))
    }
}

/*
 * The presenter half of the appointment list: it loads a page of sent or received appointments for
 * a time range, search words and a filter, and handles reload, search, keyword history, read marks
 * and deletion.
 */
package unnamed

import org.garrorio.wowtalkbiz.model.Appointment
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter

interface AppointmentPresenter {
    fun start()

    fun loadAppointments(
        isOutAppointment: Boolean,
        isLoadingMore: Boolean,
        startTime: Long,
        endTime: Long,
        searchedWords: String?,
        filter: AppointmentFilter
    )

    fun reload()

    fun startSearch()

    fun resetSearch()

    fun clearKeywordHistory()

    fun markAsRead(idList: MutableSet<Long>)

    fun deleteAppointment(appointment: Appointment)
}

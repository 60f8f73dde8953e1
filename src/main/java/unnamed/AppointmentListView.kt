/*
 * The view half of the appointment list: the presenter gives it loaded pages, search keywords, ids
 * marked read, delete results and the unread count.
 */
package unnamed

import org.garrorio.wowtalkbiz.model.Appointment

interface AppointmentListView {
    fun setPresenter(presenter: AppointmentPresenter)

    fun onKeywordsChanged(keywords: MutableList<String>)

    fun onDataLoaded(
        errno: Int,
        isLoadingMore: Boolean,
        isSendAppointment: Boolean,
        searchedWords: String?,
        data: ArrayList<Appointment>
    )

    fun onIdsMarkedRead(idList: Set<Long>)

    fun onDeleteResult(errno: Int, appointment: Appointment)

    fun setUnreadCount(count: Int)
}

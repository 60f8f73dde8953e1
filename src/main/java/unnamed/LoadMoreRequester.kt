package unnamed

import org.garrorio.wowtalkbiz.sms.appointment.AppointmentAdapter
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity

class LoadMoreRequester(val kind: Int, val source: Any, val target: Any) : Releasable {
    override fun release() {
        when (kind) {
            0 -> {
                val adapter = source as AppointmentAdapter
                val activity = target as AppointmentListActivity
                val last = adapter.data.lastOrNull()
                activity.mPresenter.loadAppointments(
                    activity.tabPosition == 1,
                    true,
                    last?.appointmentId ?: 0L,
                    last?.startTime ?: 0L,
                    activity.mSearchBinding.searchEdit.text.toString(),
                    activity.filter
                )
            }
        }
    }
}

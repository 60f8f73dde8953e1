/*
 * One click listener class for two actions of the appointment list. Kind 0 clears the keyword
 * history through the presenter. Any other kind opens the appointment creator with this screen's
 * extras, and its answer comes back as request 1001.
 */
package unnamed

import android.content.Intent
import android.view.View
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity

class ActivityClickListener(val activity: AppointmentListActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.mPresenter.clearKeywordHistory()
            else -> activity.startActivityForResult(Intent(activity, CreateAppointmentActivity::class.java).putExtras(activity.intent), 1001)
        }
    }
}

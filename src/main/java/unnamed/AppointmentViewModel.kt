/*
 * Builds an appointment's place text with its @-mention spans attached and posts it to
 * contentLiveData.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.garrorio.wowtalkbiz.model.Appointment

class AppointmentViewModel : ViewModel() {

    val contentLiveData = MutableLiveData<CharSequence>()

    /**
     * The work runs on the caller's thread; postValue lets that be any thread, and observers get
     * the text on the main thread.
     */
    fun asyncGetAppointmentContent(appointment: Appointment) {
        // A null place gives empty text, which no span can match.
        val content = SpannableStringBuilder(appointment.place ?: "")
        for (span in appointment.atReplySpans ?: emptyList()) {
            // Each span goes on the first match of its text, so two spans with the same text both
            // land there.
            val index = content.indexOf(span.content)
            if (span.content.isNotEmpty() && index >= 0) {
                content.setSpan(span, index, index + span.content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        contentLiveData.postValue(content)
    }
}

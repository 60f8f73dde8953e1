/*
 * Builds the appointment's content as a SpannableStringBuilder and attaches the appointment's
 * at-reply spans to each matching mention, then publishes it to viewModel.atSpansText. Span names
 * are filled in before matching.
 */
package unnamed

import android.app.Application
import android.text.SpannableStringBuilder
import android.text.Spanned
import org.garrorio.wowtalkbiz.model.Appointment
import java.util.regex.Pattern

class AtSpanInitializer(
    private val viewModel: AppointmentViewModel,
    private val appointment: org.garrorio.wowtalkbiz.model.Appointment
) {
    suspend fun load() {
        val application = viewModel.getApplication<Application>()
        val appointmentSpanData = appointment.atReplySpans
        // Awaited before the map below is built, since that map is keyed on each span's userName.
        viewModel.repository.fillAtReplySpansNameCoroutine(application, appointmentSpanData)
        val content = appointment.content
        viewModel.atSpansText.value = SpannableStringBuilder().apply {
            append(content ?: "")
            if (!appointmentSpanData.isNullOrEmpty() && content != null && !content.isNullOrEmpty()) {
                // Spans with no userName are dropped; if two spans share a name, toMap keeps the
                // later one.
                val atSpanDataMap = appointmentSpanData.mapNotNull { span -> if (span.userName == null) null else span.userName to span }.toMap()
                // A mention is @ or ＠, then the shortest run without spaces or at-signs, ending at
                // a space, ideographic space or end of text.
                val atMatcher = Pattern.compile("([@＠])[^ 　@＠]+?( |　|$)").matcher(content)
                while (atMatcher.find()) {
                    val tmpString = atMatcher.group()
                    // Strips the at-sign and any trailing space: "@bob " gives "bob", and "@bob"
                    // at the end of the text also gives "bob".
                    val atNick = tmpString.substring(1, if (tmpString.endsWith(" ") || tmpString.endsWith("　")) tmpString.length - 1 else tmpString.length)
                    val atReplySpan = atSpanDataMap[atNick]
                    if (atReplySpan != null) {
                        atReplySpan.setMatchedText(tmpString)
                        // The span covers the whole match, including its trailing space.
                        setSpan(atReplySpan, atMatcher.start(), atMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
    }
}

/*
 * Sends a new or edited appointment to the business API and reports the outcome. Both public entry
 * points run send, with an appointment id of 0 meaning create. send turns the editor text and its
 * mention spans into request fields and chooses the recipients from the target. It returns the
 * error number and a maximum count together with the text and spans it read.
 */
package org.garrorio.wowtalkbiz.sms.appointment

import android.text.Editable
import java.util.TimeZone
import org.garrorio.wowtalkbiz.model.Appointment
import org.garrorio.wowtalkbiz.model.AppointmentPeriod
import org.garrorio.wowtalkbiz.model.AtReplySpan
import org.garrorio.wowtalkbiz.model.IContact
import org.weldabex.api.Buddy
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF
import unnamed.JsonUtils
import unnamed.RetrofitUtil

object AppointmentModel {

    @JvmStatic
    fun sendCreateAppointment(
        editText: Editable?, sendTime: Long, period: AppointmentPeriod, target: IContact?, memberIds: ArrayList<String>
    ): Triple<Pair<Int, Int>, String?, List<AtReplySpan>?> {
        // Passing 0 as the id is what makes send choose createAppointment.
        return send("create_appointment", 0L, editText, sendTime, period, target, memberIds)
    }

    @JvmStatic
    fun sendEditAppointment(
        editText: Editable?, appointment: Appointment, sendTime: Long, period: AppointmentPeriod, target: IContact?,
        memberIds: ArrayList<String>
    ): Triple<Pair<Int, Int>, String?, List<AtReplySpan>?> {
        return send("update_appointment", appointment.appointmentId, editText, sendTime, period, target, memberIds)
    }

    private fun send(
        action: String, appointmentId: Long, editText: Editable?, sendTime: Long, period: AppointmentPeriod,
        target: IContact?, memberIds: ArrayList<String>
    ): Triple<Pair<Int, Int>, String?, List<AtReplySpan>?> {
        // A null editor gives empty content and no spans, and the request is still sent.
        val content = editText?.toString() ?: ""
        val atSpans = editText?.getSpans(0, editText.length, AtReplySpan::class.java)?.toList() ?: emptyList()
        val params = WebServerIF.getInstance().buildAuthParams()
            ?: return Triple(Pair(-1, 0), content, atSpans)
        val group = target as? GroupChatRoom
        val buddyIds = ArrayList<String>()
        // A single buddy target contributes its own user id. A temporary group sends the chosen
        // memberIds. A regular group sends an empty buddy list and is named by its group fields.
        if (group == null) {
            (target as? Buddy)?.userId?.let { buddyIds.add(it) }
        } else if (group.isTempGroup) {
            buddyIds.addAll(memberIds)
        }
        // Spans marked isSelf go out as group ids and the rest as user ids. Spans with a null
        // userId are dropped.
        val atUids = atSpans.filter { !it.isSelf }.mapNotNull { it.userId }
        val atGids = atSpans.filter { it.isSelf }.mapNotNull { it.userId }
        val api = RetrofitUtil.createBizApi(false)
        // The offset is in milliseconds at sendTime, so daylight saving is included; UTC+9 gives
        // 32400000.
        val timezoneOffset = TimeZone.getDefault().getOffset(sendTime)
        val call = if (appointmentId == 0L) {
            api.createAppointment(
                params, sendTime, period.repeatType.value, timezoneOffset, content, if (group != null) 1 else 0,
                group?.groupName ?: "", if (group?.groupNameChangedType == 1) 1 else 0, group?.groupID ?: "",
                buddyIds, atUids, atGids, "0"
            )
        } else {
            api.updateAppointment(
                params, appointmentId, sendTime, period.repeatType.value, timezoneOffset, content,
                if (group != null) 1 else 0, group?.groupName ?: "", if (group?.groupNameChangedType == 1) 1 else 0,
                group?.groupID ?: "", buddyIds, atUids, atGids, "0"
            )
        }
        val response = RetrofitUtil.execute(action, call)
        val errno = JsonHelper.parseErrNo(response)
        // max_count is read from the body only on failure. On success maxCount stays 0.
        val maxCount = if (errno == 0) 0 else JsonUtils.getInt(0, JsonHelper.getBodyObject(response, action), "max_count")
        return Triple(Pair(errno, maxCount), content, atSpans)
    }
}

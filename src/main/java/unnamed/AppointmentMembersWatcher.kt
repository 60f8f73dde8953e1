/*
 * When an at-sign is typed in the appointment's text field and the target is a group chat room, it
 * hides the keyboard and opens the member picker with the room id, whether it is a department
 * room, and the current member names. Mentions are enabled only for group rooms.
 */
package unnamed

import android.content.Intent
import android.widget.EditText
import org.weldabex.api.Buddy
import org.weldabex.api.GroupChatRoom
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity

class AppointmentMembersWatcher(
    private val activity: CreateAppointmentActivity,
    textView: EditText?
) : AtReplyTextWatcher(textView!!) {
    override fun isMentionEnabled(): Boolean {
        return activity.target is GroupChatRoom
    }

    override fun onAtTyped() {
        val target = activity.target
        if (target is Buddy) return
        if (target != null) {
            ViewTextHelper.hideKeyboardFromView(activity.mBinding.titleBarLayout.root)
            val intent = Intent(activity, ReplyMembersActivity::class.java)
            val room = activity.target as GroupChatRoom
            intent.putExtra("is_dept", !room.isTempGroup)
            intent.putExtra("group_id", activity.target?.id)
            intent.putExtra("uid_list", activity.memberNames)
            // Picked members come back through onActivityResult under request code 1002.
            activity.startActivityForResult(intent, 1002)
        }
    }

    override fun onMentionTextChanged(sequence: CharSequence) {
    }
}

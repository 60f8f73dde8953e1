/*
 * Handles a click on a copy entry in a bottom menu. It closes the menu, builds text from a chat
 * message and puts that text on the system clipboard as plain text.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter

class CopyFeedbackClickListener(
    val bottomMenu: BottomButtonBoard,
    val withReceiver: Boolean,
    val adapter: MessageDetailAdapter,
    val message: ChatMessage3
) : View.OnClickListener {
    override fun onClick(view: View) {
        bottomMenu.dismiss()
        val context = adapter.context
        // With withReceiver, three lines are copied: a title from a string resource, then both
        // parts from buildFeedbackContent. Otherwise only the message text is copied.
        val content = if (withReceiver) {
            val (myInfo, recvInfo) = adapter.buildFeedbackContent(message)
            val supportTitle =
                context.getString(R.string.chat_call_feedback_receiver, "helpdesk@mail.example")
            "$supportTitle\n$myInfo\n$recvInfo"
        } else {
            // Throws if the message has no text.
            message.text!!
        }
        (context
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(null, content))
    }
}

/*
 * Opens a note from a chat message. It passes the note id, the display mode, the chat's target,
 * whether the chat is group-like, and whether messages can be sent.
 */
package unnamed

import android.content.Intent
import android.view.View
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import org.garrorio.wowtalkbiz.sms.note.NoteActivity

class NoteClickListener(
    private val adapter: MessageDetailAdapter,
    private val noteId: Long,
    private val displayMode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Taps are ignored while the list is in multi-select mode, so selecting items does not
        // open notes.
        if (adapter.multiSelectMode) return
        val intent = Intent(adapter.activity, NoteActivity::class.java)
        intent.putExtra("note_id", noteId)
        intent.putExtra("display_mode", displayMode)
        intent.putExtra("target_uid", adapter.viewModel.chatTargetId)
        intent.putExtra("is_group", adapter.viewModel.isGroupLike)
        intent.putExtra("can_send_msg", adapter.viewModel.canSendMessage())
        adapter.activity.startActivity(intent)
    }
}

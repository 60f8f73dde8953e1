package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.Note
import org.weldabex.api.WebServerIF

class NoteDeleteSuspendLambda(
    val viewModel: NoteViewModel,
    val isGroup: Boolean,
    val targetUid: String?,
    val note: Note
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Sends the note's own id with the chat it belongs to.
        val errno = withContext(Dispatchers.IO) {
            WebServerIF.getInstance().deleteNote(note.id, targetUid, isGroup)
        }
        // The server's err_no is posted together with the deleted note.
        viewModel.mutableNoteUpdate.setLatest(Pair2(errno, note))
    }
}

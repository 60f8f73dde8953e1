/*
 * Requests one page of notes and publishes the outcome to one of three view-model values. invoke
 * only runs load and returns null.
 */
package unnamed

import android.util.Pair
import kotlinx.coroutines.CoroutineScope
import org.weldabex.api.Note

class NoteListLoader(
    private val viewModel: NoteViewModel,
    private val page: Int,
    private val isRefresh: Boolean,
    private val conversationId: Long,
    private val hasMore: Boolean
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        load()
        return null
    }

    suspend fun load() {
        // Only the Pair type is checked at runtime; the element types are trusted as cast.
        @Suppress("UNCHECKED_CAST")
        val result = viewModel.noteRepository.request(
            parentId = page,
            lastNoteId = conversationId,
            topic = viewModel.searchKeyword,
            single = viewModel.isGroupChat,
            reset = isRefresh
        ) as Pair<Int, List<Note>?>

        when {
            // A non-zero status goes to mutableDeleteResult, paired with whether conversationId is
            // positive. For example, status 3 with conversationId 5 gives (true, 3).
            result.first != 0 -> {
                viewModel.mutableDeleteResult.value = Pair2(conversationId > 0L, result.first)
            }

            // On success, a conversationId of 0 or less publishes the notes with hasMore; a
            // positive one publishes only the list.
            conversationId <= 0L -> {
                viewModel.mutableNotesResult.value = Pair2(result.second, hasMore)
            }

            else -> {
                viewModel.mutableNoteList.value = result.second
            }
        }
    }
}

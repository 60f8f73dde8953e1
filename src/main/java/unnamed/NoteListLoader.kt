package unnamed

class NoteListLoader(
    private val viewModel: NoteViewModel,
    private val page: Int,
    private val isRefresh: Boolean,
    private val conversationId: Long,
    private val hasMore: Boolean
) {
    suspend fun load() {
        val result = viewModel.noteRepository.request(
            page = page,
            conversationId = conversationId,
            keyword = viewModel.searchKeyword,
            isGroupChat = viewModel.isGroupChat,
            isRefresh = isRefresh
        )

        when {
            // A nonzero status is published instead of any notes, paired with whether the
            // conversation id is positive.
            result.first != 0 -> {
                viewModel.mutableDeleteResult.value = conversationId > 0L to result.first
            }

            // Non-positive conversation id: notes carry hasMore; positive: a plain list.
            conversationId <= 0L -> {
                viewModel.mutableNotesResult.value = result.second to hasMore
            }

            else -> {
                viewModel.mutableNoteList.value = result.second
            }
        }
    }
}

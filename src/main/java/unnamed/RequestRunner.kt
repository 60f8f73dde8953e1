/*
 * Runs a NoteListFetcher for a parent id, last note id and topic on the IO dispatcher and returns
 * whatever it produces.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RequestRunner() {
    suspend fun request(
        parentId: Int,
        lastNoteId: Long,
        topic: String?,
        single: Boolean,
        reset: Boolean
    ): Any? {
        return withContext(Dispatchers.IO, NoteListFetcher(
                parentId,
                lastNoteId, null, topic, reset, single
            ) as suspend CoroutineScope.() -> Any?)
    }
}

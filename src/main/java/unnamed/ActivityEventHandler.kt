/*
 * Handles a note list load result. It marks the data as loaded, stops the refresh spinner and lets
 * the adapter show its empty view. It then fills the list, and scrolls to the top when the pair's
 * second value is true.
 */
package unnamed

import org.weldabex.api.Note
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity

class ActivityEventHandler(private val activity: NoteListActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val result = value as Pair2<List<Note>?, Boolean>
        activity.dataLoaded = true
        activity.binding.swipeRefreshLayout.isRefreshing = false
        activity.adapter.isUseEmpty = true
        activity.adapter.setList(result.first)
        if (result.second) {
            activity.binding.recyclerView.scrollToPosition(0)
        }
    }
}

/*
 * Checks notice permission on the IO dispatcher, clears notices only when that check returns 0,
 * and posts an update event when the clear succeeds. The outcome is reported through the
 * repository's permissionLiveData, which is set directly, so run has to be called on the main
 * thread.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearNoticeAction(private val repository: MomentViewModel) {
    suspend fun run() {
        val permissionRes = withContext(Dispatchers.IO) {
            CheckNoticePermissionCoroutine(2)
        }

        // Any nonzero check result counts as denied, and the clear is then skipped.
        if (permissionRes != 0) {
            repository.permissionLiveData.value = false
            return
        }

        val pair = withContext(Dispatchers.IO) {
            ClearNoticeCoroutine(2)
        }
        val errno = pair.first
        val data = pair.second

        // Only errno 0 posts the type 2001 event; any other result goes straight to the final
        // update.
        if (errno == 0) {
            val event = AvatarUpdatedEvent().apply {
                type = 2001
            }
            EventBus.getDefault().post(event)
        }

        // reported as done whatever the clear result was
        repository.permissionLiveData.value = true
    }
}

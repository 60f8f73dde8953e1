/*
 * Copies the start view model's repository database for debugging, on the IO dispatcher so the
 * caller's thread is not blocked.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DebugDbCopier(private val viewModel: StartViewModel) {
    suspend fun run() {
        val repository = viewModel.repository
        withContext(Dispatchers.IO) {
            copyDbForDebug(repository)
        }
    }
}

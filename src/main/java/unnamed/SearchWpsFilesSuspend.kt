/*
 * Searches remote files for a query and posts a Triple of query, result list and has-more flag to
 * searchResultLive.
 */
package unnamed

import kotlin.Triple

import org.weldabex.api.WRemoteFile

suspend fun searchWpsFilesSuspend(
    refresh: Boolean,
    viewModel: RemoteFileViewModel,
    query: String
) {
    // On refresh, the version of the last file already posted is sent; otherwise 0.
    var version = 0L
    if (refresh) {
        val currentResult =
            viewModel.searchResultLive.value as Triple<*, *, *>?
        val currentFiles =
            currentResult?.second as List<WRemoteFile>?
        if (currentFiles != null && currentFiles.isNotEmpty()) {
            version = currentFiles.last().version
        }
    }

    val result: List<WRemoteFile> =
        viewModel.repository
            .searchWpsFiles(
                viewModel.currentDirectory!!,
                viewModel.isLoading,
                version,
                query
            ) ?: ArrayList()

    viewModel.attachBuddies(result)
    viewModel.searchResultLive.postValue(
        Triple(query, result, result.size >= 20)
    )
}

/*
 * Loads one page of remote files into filesLive. A refresh starts from an empty list and shows
 * loading; load-more appends to the files already shown.
 */
package unnamed

class RefreshFilesTask(
    private val loadMore: Boolean,
    private val viewModel: RemoteFileViewModel
) {
    suspend fun run() {
        val shown = if (loadMore) viewModel.filesLive.value?.first.orEmpty().filterNotNull() else emptyList()
        if (!loadMore) {
            viewModel.loadingLive.postValue(true)
        }
        // The last shown file's version is the cursor, and 0 asks for the first page.
        val since = if (shown.isEmpty()) 0L else shown.last().version
        val page = viewModel.repository.searchWpsFiles(viewModel.currentDirectory.orEmpty(), viewModel.isLoading, since, "")
        if (page == null) {
            viewModel.errorLive.postValue(-1)
            return
        }
        viewModel.attachBuddies(page)
        // A page of 20 or more files means more may follow.
        viewModel.filesLive.postValue(Pair(shown + page, page.size >= 20))
    }
}

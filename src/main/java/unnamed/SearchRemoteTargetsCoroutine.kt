/*
 * Runs a remote group and contact search on the IO dispatcher and posts its result, raising the
 * loading flag before the search and clearing it after.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SearchRemoteTargetsCoroutine(
    viewModel: SearchInCloudViewModel,
    searchRequest: SearchState,
    searchTypeGroup: Boolean,
    searchTypeContact: Boolean
) {
    viewModel.loading.value = true
    viewModel.resultLiveData.value = withContext(Dispatchers.IO) {
        viewModel.repository.searchRemoteTargets(searchRequest, searchTypeGroup, searchTypeContact)
    }
    viewModel.loading.value = false
}

/*
 * Runs one search at a time for a SearchState. The result type picks a repository search, and its
 * counts and results are posted together with the state, between two loading flags. The keyword is
 * then saved and the list from getKeywords(1, 30) is read on the IO dispatcher and posted as
 * search terms.
 */
package unnamed

import kotlin.Triple
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase

class SearchViewModel : ViewModel() {
    @JvmField val repository = SearchModel()

    @JvmField var isCancelled = false

    /**
     * The last trimmed query, set even when it is blank and the search is skipped.
     */
    @JvmField var keyword: String? = null

    @JvmField val loadingStatus = MutableLiveData<Boolean>()

    @JvmField val searchTerms = PendingLiveData<List<String>>()

    @JvmField val searchResult = MutableLiveData<Triple<SearchState, ContactResults, List<SearchResult>>>()

    /** The running search: a new search replaces it, or its older result would land last. */
    var searchJob: Job? = null

    fun search(state: SearchState) {
        val query = state.keyword.trim()
        keyword = query
        // A blank query returns before cancelling, so a search that is already running still
        // delivers.
        if (query.isEmpty()) return
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // LiveData.value is set directly here, since viewModelScope runs on the main thread by
            // default.
            loadingStatus.value = true
            val (counts, results) = when (state.resultType) {
                SearchResultType.CONTACT -> repository.searchContact(query, state.contactFilter)
                SearchResultType.MESSAGE -> repository.searchMessage(query, state.chatFilter)
                SearchResultType.TIMELINE -> repository.searchTimeline(query, state.scopeFilter)
                SearchResultType.TASK -> repository.searchTask(query, state.taskFilter)
                SearchResultType.CLOSED_TASK -> repository.searchClosedTask(query, state.taskFilter)
                SearchResultType.EXPIRED_TASK -> repository.searchExpiredTask(query, state.taskFilter)
                // CONSULT searches all local data with a fresh ContactResults. ALL and FAVORITE
                // fall through to searchAll with the source type.
                SearchResultType.CONSULT -> repository.searchFromLocalAll(query, ContactResults())
                else -> repository.searchAll(state.sourceType, query, state)
            }
            // The state travels with the results, so observers know which query and tab they
            // belong to.
            searchResult.value = Triple(state, counts, results)
            loadingStatus.value = false
            // Saving the keyword and rereading the list run off the main thread, and only after
            // the results are shown.
            searchTerms.value = withContext(Dispatchers.IO) {
                ChatDatabase.getInstance(AppContext.get()).saveSearchKeyword(1, query)
                repository.getKeywords(1, 30)
            }
        }
    }
}

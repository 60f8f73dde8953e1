/*
 * Runs one cloud message search for a non-blank keyword and publishes the outcome to
 * SearchInCloudViewModel. invoke raises the loading flag and runs searchMessages on the IO
 * dispatcher. That search drives SearchMessageTask directly and collects highlight text into a
 * LongSparseArray. invoke then posts the results or the error code back on the caller's context
 * and clears loading. A null or blank keyword leaves the view model untouched.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.Buddy
import androidx.collection.LongSparseArray

class SearchInCloudMessagesCoroutine(
        private val keyword: String?,
        private val viewModel: SearchInCloudViewModel,
        private val chatType: Int,
        private val hasAttachment: Boolean,
        private val senderName: String?,
        private val buddies: ArrayList<Buddy>?,
        private val startTime: Long,
        private val endTime: Long,
        private val isDescending: Boolean,
        private val searchMode: Int
) {

    /**
     * A result whose size equals this count is read as a full page, meaning more results may
     * follow.
     */
    private val pageSize = 20

    suspend operator fun invoke() {
        if (keyword != null && !keyword.isBlank()) {
            viewModel.loading.value = true
            val listBeforeHintIdLiveData = LongSparseArray<String>()
                val result = withContext(Dispatchers.IO) {
                    searchMessages(
                            keyword = keyword,
                            chatType = chatType,
                            hasAttachment = hasAttachment,
                            senderName = senderName,
                            buddies = buddies,
                            searchStartTime = startTime,
                            searchEndTime = endTime,
                            isDescending = isDescending,
                            searchMode = searchMode,
                            listBeforeHintIdLiveData = listBeforeHintIdLiveData
                    )
                }
                val errno = result.first
                val messages = result.second
                // Chat type 1 never reports more pages. Otherwise exactly 20 messages sets
                // hasMore, while 19 messages or a null list does not.
                val hasMore: Boolean = if (chatType == 1) {
                    false
                } else {
                    messages?.size == pageSize
                }
                if (errno == 0) {
                    // The first pair holds whether searchMode is not 1, plus hasMore. The second
                    // holds the messages (an empty list when null) and the highlight map filled
                    // during the search.
                    viewModel.results.value = Pair2(Pair2(searchMode != 1, hasMore), Pair2(messages
                            ?: ArrayList(), listBeforeHintIdLiveData))
                } else {
                    BaseModel.postErrno(errno, viewModel.errorLiveData)
                }

            // Reached after both the result branch and the error branch, so loading is cleared
            // either way.
            viewModel.loading.value = false
        }
    }

    private fun searchMessages(
        keyword: String, chatType: Int, hasAttachment: Boolean, senderName: String?, buddies: ArrayList<Buddy>?,
        searchStartTime: Long, searchEndTime: Long, isDescending: Boolean, searchMode: Int,
        listBeforeHintIdLiveData: LongSparseArray<String>
    ): Pair<Int, List<ChatMessage3>?> {
        // Each highlight callback stores its text under the message's unique key, filling the map
        // that invoke later posts with the results.
        val highlights = HighlightCallback<String> { uniqueKey, text -> listBeforeHintIdLiveData.put(uniqueKey, text) }
        // invokeSuspend is driven directly with a null completion, and its return value is taken
        // as the (errno, messages) pair.
        @Suppress("UNCHECKED_CAST")
        return SearchMessageTask(
            keyword, chatType, hasAttachment, senderName, buddies, searchStartTime, searchEndTime,
            isDescending, searchMode, highlights, null
        ).invokeSuspend(Unit) as Pair<Int, List<ChatMessage3>?>
    }
}

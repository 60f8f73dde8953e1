package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.Buddy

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

    private val pageSize = 20

    suspend operator fun invoke() {
        // A null or blank keyword does nothing: no search runs, and the loading flag and results
        // are left untouched.
        if (keyword != null && !keyword.isBlank()) {
            viewModel.loading.value = true
            val listBeforeHintIdLiveData = PendingLiveData<Int?>()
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
                // Chat type 1 never pages. Otherwise a full page means more may follow: 20 results
                // give hasMore true, 19 give false.
                val hasMore: Boolean = if (chatType == 1) {
                    false
                } else {
                    messages?.size == pageSize
                }
                if (errno == 0) {
                    // The first flag is false only in search mode 1. A null message list is posted
                    // as an empty list.
                    viewModel.results.value = Pair2(Pair2(searchMode != 1, hasMore), Pair2(messages
                            ?: ArrayList(), listBeforeHintIdLiveData))
                } else {
                    BaseModel.postErrno(errno, viewModel.errorLiveData)
                }

            // Cleared after both the success and the error branch.
            viewModel.loading.value = false
        }
    }
}

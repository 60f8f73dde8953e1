/*
 * Loads chat search matches for a multi-select view and posts them together with the requested
 * message id. Messages in the range are fetched only when the first item's sent date is later than
 * the previous end time. Otherwise, including when the list is empty, null is posted.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class MultiSelectSearchedLoader(
    private val chatItems: List<ChatItem>,
    private val prevFetchReturnedEndTime: Long,
    private val viewModel: ChattingViewModel,
    private val keyword: String,
    private val msgIdRequested: Long,
) {
    suspend fun load() {
        if (chatItems.isNotEmpty()) {
            // The first item's sent date becomes the upper bound of the range to fetch.
            val newEndTime = chatItems[0].message.sentDate
            if (prevFetchReturnedEndTime < newEndTime) {
                viewModel.messagesWithId.postValue(
                    Pair2(
                        viewModel.chatRepository.getMessagesInRange(
                            keyword,
                            prevFetchReturnedEndTime,
                            newEndTime
                        ).map { ChatItem(it) },
                        msgIdRequested
                    )
                )
            } else {
                viewModel.messagesWithId.postValue(Pair2(null, msgIdRequested))
            }
        } else {
            viewModel.messagesWithId.postValue(Pair2(null, msgIdRequested))
        }
    }
}

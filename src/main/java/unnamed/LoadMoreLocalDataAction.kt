/*
 * Asks the chat repository for messages of the current chat target within rangeStart..rangeEnd,
 * passing 20. It then replaces the view model's searchResults with those messages wrapped as
 * ChatItem.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class LoadMoreLocalDataAction {

    private val viewModel: ChattingViewModel
    private val rangeStart: Long
    private val rangeEnd: Long


    constructor(
        viewModel: ChattingViewModel,
        rangeStart: Long,
        rangeEnd: Long
    ) {
        this.viewModel = viewModel
        this.rangeStart = rangeStart
        this.rangeEnd = rangeEnd
    }


    /**
     * chatTargetId must be set before run is called; a null target throws at the !! check.
     */
    suspend fun run() {
        val result = viewModel.chatRepository.getMoreMessages(
            viewModel.chatTargetId!!, rangeStart, rangeEnd, 20
        )
        viewModel.searchResults.value = result.map { ChatItem(it) }
    }

}

/*
 * Publishes the next page of SMS messages to dataLive. When getMoreLatestChatTarget returns
 * nonzero, it posts null and stops; otherwise it loads the latest local messages and launches
 * ReportDeletedReceiptsSuspend in the view model's scope without waiting for it.
 */
package unnamed

import kotlinx.coroutines.launch

suspend fun loadMoreSmsData(viewModel: SmsViewModel) {
    Logger2.info("CP0", "#loadMoreData")
    val smsRepository = viewModel.smsModel

    if (smsRepository.getMoreLatestChatTarget() != 0) {
        viewModel.dataLive.value = null
        return
    }

    val isConsultant = viewModel.userRole == UserRole.Consultant
    val messages = viewModel.smsModel.getLatestMessageLocal(isConsultant)
    val coroutineScopeObj = NetworkUtils.getViewModelCoroutineScope(viewModel)
    coroutineScopeObj.launch {
        unnamed.ReportDeletedReceiptsSuspend()
    }

    Logger2.log("CP0", "#loadMoreData, all_data_size " + messages.size)
    viewModel.dataLive.value = messages
}

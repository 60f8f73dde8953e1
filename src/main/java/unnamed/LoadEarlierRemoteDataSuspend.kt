package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/** Loads earlier messages from the server and posts either the page or the error code. */
suspend fun ChattingViewModel.loadEarlierRemoteDataSuspend(oldestMsgId: Long) {
    val (resultCode, messages) = chatRepository.loadEarlierRemoteData(oldestMsgId, chatTargetId, !isBuddyChat)
    // A null message list becomes an empty page.
    val list = messages?.map { ChatItem(it) } ?: ArrayList()
    if (resultCode == 0) {
        resultAction.postValue(MessagePage(-1L, list))
    } else {
        scrollPosition.postValue(1 to resultCode)
    }
}

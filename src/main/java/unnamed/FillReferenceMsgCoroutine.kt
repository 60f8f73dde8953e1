package unnamed

import android.text.SpannableString
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun fillReferenceMsg(message: ChatMessage3, viewModel: ChattingViewModel) {
    // The loading flag stays raised only while missing sender details are fetched. The span is
    // built afterwards in either case.
    if (message.isBuddyMissing()) {
        viewModel.loadingState.postValue(true)
        ChattingViewModel.loadSenderDetails(message, viewModel)
        viewModel.loadingState.postValue(false)
    }
    val referenceSpan: SpannableString = viewModel.buildReferenceSpan(message)
    viewModel.messageSpan.postValue(Pair2(message, referenceSpan))
}

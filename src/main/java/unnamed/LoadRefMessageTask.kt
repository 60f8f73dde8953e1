/*
 * Loads the message a chat message quotes and shows it in the row's quote area. loadRefMessage
 * looks in the local database on the IO dispatcher, asks the server when the message is absent and
 * reads the database again, then hands the result, possibly null, to RefMessageCallback on the
 * calling context.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter

suspend fun loadRefMessage(message: ChatMessage3, viewModel: ChattingViewModel, callback: RefMessageCallback) {
    val refId = message.refId
    val refMessage = withContext(Dispatchers.IO) {
        val database = ChatDatabase.getInstance(viewModel.getApplication())
        database.getMessageByUniqueKey(refId) ?: run {
            WebServerIF.getInstance(viewModel.getApplication()).loadMessageInfo(arrayListOf(refId.toString()), null, true)
            database.getMessageByUniqueKey(refId)
        }
    }
    // A found message whose sender is not known yet gets its sender details loaded first.
    if (refMessage != null && refMessage.isBuddyMissing) {
        ChattingViewModel.loadSenderDetails(refMessage, viewModel)
    }
    callback.onLoaded(refMessage)
}

class RefMessageCallback(
    private val message: ChatMessage3,
    private val refChildLayout: ViewGroup,
    private val adapter: MessageDetailAdapter,
    private val refSenderLayout: ViewGroup,
    private val refSenderTv: TextView,
    private val refContentTv: TextView,
    private val loadingBar: ProgressBar
) {
    fun onLoaded(refMessage: ChatMessage3?) {
        // Rows are recycled: if the layout's tag no longer holds this refId, the row now shows
        // another message and the result is dropped.
        if (refChildLayout.getTag(R.id.view_tag) != message.refId) {
            return
        }
        if (refMessage == null) {
            refChildLayout.visibility = View.GONE
            loadingBar.visibility = View.GONE
            return
        }
        message.referredMessage = refMessage
        adapter.showRefMessage(message.localUniqueKey, refMessage, refChildLayout, refSenderLayout, refSenderTv, refContentTv, loadingBar)
    }
}

/*
 * Saves or clears the chat input as a draft. Blank input with no quote only calls deleteDraft, and
 * only in encrypted chats. Otherwise a ChatMessage3 is built from the text or the quote and
 * handed, with the mention spans, to saveDraft. Both storage calls run on Dispatchers.IO, while
 * the message itself is built on the caller's dispatcher.
 */
package unnamed

import android.app.Application
import android.text.Editable
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.model.AtReplySpan
import org.garrorio.wowtalkbiz.model.AtReplySpanOfDraft
import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import org.weldabex.api.AppPreferences

suspend fun dealDraft(viewModel: ChattingViewModel, editable: Editable, quoteCmd: ChatMessage3?) {
    val targetId = viewModel.chatTargetId ?: return
    val text = editable.toString()
    // Trimming drops every character up to and including space, so input like "  \n" counts as
    // empty.
    if (TextUtils.isEmpty(text.trim { it <= ' ' }) && quoteCmd == null) {
        if (viewModel.isEncrypted) {
            val groupChat = !viewModel.isBuddyChat
            val context = viewModel.getApplication<Application>()
            val category = viewModel.chatCategory
            withContext(Dispatchers.IO) {
                deleteDraft(context, category, targetId, groupChat)
            }
        }
        return
    }
    val groupChat = !viewModel.isBuddyChat
    val cmd = ChatMessage3().apply {
        contactId = targetId
        contactScope = viewModel.chatCategory
        isGroupChat = groupChat
        if (groupChat) {
            groupSender = AppPreferences.getUid()
        }
        sentDate = DateTimeUtils.getServerTimeMillis(viewModel.getApplication<Application>())
        // A quote makes a "ref" message whose content comes from setReferenceContent, given the
        // quote's uniqueKey and the typed text.
        if (quoteCmd != null) {
            messageType = "ref"
            setReferenceContent(quoteCmd.uniqueKey, editable.toString())
            referredMessage = quoteCmd
        } else {
            messageType = "0"
            content = editable.toString()
        }
        // 4: 임시저장 메시지
        ioType = 4
        sentStatus = 0
    }
    // Span offsets are kept so the mentions can be rebuilt; "@Kim hi" with a mention on "@Kim"
    // stores start 0 and end 4.
    val atReplies = editable.getSpans(0, editable.length, AtReplySpan::class.java)
    val array = ArrayList<AtReplySpanOfDraft>(atReplies.size)
    for (atReplyItem in atReplies) {
        array.add(
            AtReplySpanOfDraft(
                atReplyItem.isSelf,
                atReplyItem.userId,
                atReplyItem.content,
                editable.getSpanStart(atReplyItem),
                editable.getSpanEnd(atReplyItem)
            )
        )
    }
    val repository = viewModel.chatRepository
    withContext(Dispatchers.IO) {
        saveDraft(repository, cmd, array)
    }
}

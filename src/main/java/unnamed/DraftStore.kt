/*
 * Stores chat drafts in the local chat database: saveDraft replaces the target's draft rows and
 * their at-reply spans, and loadReferenceDraft attaches the message a draft refers to, with its
 * sender details.
 */
package unnamed

import android.content.Context
import org.weldabex.api.ChatDatabase
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.model.AtReplySpanOfDraft

fun deleteDraft(context: Context, category: Int, targetId: String, groupChat: Boolean) {
    val database = ChatDatabase.getInstance(context).database ?: return
    // The at-reply rows go first because their subquery finds them through the iotype 4 rows in
    // chatmessage; deleting those rows first would leave the spans behind.
    database.delete("chatmessage_at", "msg_id in (select id from chatmessage where chattarget=? and iotype=4)", arrayOf(targetId))
    database.delete("chatmessage", "chattarget=? and iotype=4", arrayOf(targetId))
}

fun saveDraft(repository: ChattingModel, draft: ChatMessage3, atReplies: ArrayList<AtReplySpanOfDraft>) {
    // Old draft rows are cleared before the save, so a repeated save replaces rather than adds.
    deleteDraft(repository.appContext, draft.contactScope, draft.contactId, draft.isGroupChat)
    val database = ChatDatabase.getInstance(repository.appContext)
    // Spans are written only when the save succeeds, keyed by the draft's primaryId.
    if (database.saveMessage(draft)) {
        database.insertAtReplySpans(draft.primaryId, atReplies)
    }
}

fun loadReferenceDraft(draft: ChatMessage3, groupChat: Boolean, targetId: String, replyFlag: Boolean) {
    // A reference that is already attached is kept, and nothing is fetched.
    if (draft.referredMessage != null) {
        return
    }
    val refId = draft.refId
    // Asks the server for the referred message's info, by its id as a string, before the local
    // lookup below.
    WebServerIF.getInstance(AppContext.getContext()).loadMessageInfo(arrayListOf(refId.toString()), null, true)
    val database = ChatDatabase.getInstance(AppContext.getContext())
    // If no local message has that key, referredMessage ends up null; otherwise the sender detail
    // comes from groupSender in group chats and from contactId otherwise.
    draft.referredMessage = database.getMessageByUniqueKey(refId)?.also {
        it.buddyDetail = database.getBuddyDetail2(if (it.isGroupChat) it.groupSender else it.contactId)
    }
}

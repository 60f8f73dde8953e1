/*
 * Loads a chat target's draft, which is the chatmessage row with iotype 4, plus its mention spans
 * from chatmessage_at. It returns a Pair2 of the message or null and the span list. Query errors
 * are swallowed, so a failure returns whatever was read, and the cursors and the database are
 * released on every path. A quoted draft also gets its referenced message and that sender's buddy
 * detail, and then loadReferenceDraft runs on Dispatchers.IO.
 */
package unnamed

import android.database.Cursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.model.AtReplySpanOfDraft

suspend fun getDraft(
    targetId: String,
    groupChat: Boolean,
    replyFlag: Boolean,
    repository: ChattingModel
): Pair2<ChatMessage3?, ArrayList<AtReplySpanOfDraft>> {
    var cmd: ChatMessage3? = null
    val replys = ArrayList<AtReplySpanOfDraft>()
    val db = ChatDatabase.getInstance(AppContext.getContext())
    // An unavailable database yields null and an empty list.
    if (db.isDbUnavailableForQuery) {
        db.releasePtr()
    } else {
        var cursor: Cursor? = null
        var c: Cursor? = null
        try {
            cursor = db.database.query(
                "chatmessage",
                arrayOf(
                    "id", "unique_key", "local_unique_key", "message_id",
                    "chattarget", "msgtype", "sentdate", "iotype",
                    "is_group_chat", "group_chat_sender_id", "msgcontent"
                ),
                "chattarget=? and iotype=4", arrayOf(targetId), null, null, null, null
            )
            // Only the first row the cursor returns is used.
            if (cursor != null && cursor.moveToFirst()) {
                // 필드 설정 중 예외가 나도 이미 만든 메시지는 반환된다
                cmd = ChatMessage3()
                cmd.apply {
                    primaryId = cursor.getLong(0)
                    uniqueKey = cursor.getLong(1)
                    localUniqueKey = cursor.getString(2)
                    messageId = cursor.getLong(3)
                    contactId = cursor.getString(4)
                    messageType = cursor.getString(5)
                    sentDate = cursor.getLong(6)
                    ioType = cursor.getInt(7)
                    isGroupChat = cursor.getInt(8) == 1
                    groupSender = cursor.getString(9)
                    content = cursor.getString(10)
                    if ("ref" == messageType) {
                        referredMessage = db.getMessageByUniqueKey(getRefId())
                        referredMessage?.let {
                            // Group messages look up the buddy by groupSender, and one-to-one
                            // messages look it up by contactId.
                            if (it.isGroupChat) it.buddyDetail = db.getBuddyDetail2(it.groupSender)
                            else it.buddyDetail = db.getBuddyDetail2(it.contactId)
                        }
                    }
                }
                // Mentions are keyed by the draft's primary id as text, so primaryId 42 matches
                // msg_id "42".
                c = db.database.query(
                    "chatmessage_at",
                    arrayOf("target_id", "is_group", "content", "start", "end"),
                    "msg_id=?",
                    arrayOf(cmd?.primaryId.toString()),
                    null, null, null
                )
                if (c != null && c.moveToFirst()) {
                    do {
                        // Columns are reordered for the constructor: is_group becomes the first
                        // flag and target_id becomes the user id.
                        replys.add(
                            AtReplySpanOfDraft(
                                c.getInt(1) == 1, c.getString(0),
                                c.getString(2), c.getInt(3), c.getInt(4)
                            )
                        )
                    } while (c.moveToNext())
                }
            }
        } catch (_: Exception) {
        } finally {
            ChannelBindingHelpers.closeCursorsAndNotify(cursor, c, db)
        }
    }
    // This check runs after the database is released, so a null or non-ref draft skips it.
    if ("ref" == cmd?.messageType) {
        val thisChat = cmd
        withContext(Dispatchers.IO) {
            loadReferenceDraft(thisChat, groupChat, targetId, replyFlag)
        }
    }
    return Pair2(cmd, replys)
}

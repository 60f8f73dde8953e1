/*
 * Searches one chat's local messages for a keyword on the IO dispatcher and returns the matches
 * newest first as ChatMessage3 objects with display names and buddy details attached. A raw SQL
 * query selects text and file rows by chat target, escaped LIKE pattern, optional date bound and
 * io-type and recall rules. Each row is then mapped, and file rows are checked again against their
 * file name and expiry. The group room and the one-to-one buddy details are fetched at most once
 * per call. The cursor and database pointer are released in finally, and an exception returns
 * whatever was gathered so far.
 */
package unnamed

import android.database.Cursor
import android.text.TextUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.BuddyDetail
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom

internal class MultiSelectSearch {
    suspend fun search(
        keyword: String,
        chatTarget: String,
        beforeDate: Long,
        limit: Int
    ): MutableList<ChatMessage3> {
        // All cursor and database work runs on Dispatchers.IO, so callers may invoke this from the
        // main thread.
        return withContext(Dispatchers.IO) {
            val db: ChatDatabase? = ChatDatabase.getInstance(AppContext.get())
            @Suppress("UNCHECKED_CAST")
            val messages = ChannelRegistry.newEmptyList(db) as MutableList<ChatMessage3>
            // An empty keyword returns the empty list at once, before any query is built.
            if (TextUtils.isEmpty(keyword)) {
                return@withContext messages
            }
            var cursor: Cursor? = null
            var group: GroupChatRoom? = null
            try {
                // When the database is unavailable for queries, the try body is skipped and the
                // empty list is returned after cleanup.
                if (!db!!.isDbUnavailableForQuery) {
                    // Text and file messages whose content contains the keyword; file messages are checked again below.
                    val where = StringBuilder()
                    where.append("select id,chattarget,msgtype,sentdate,at_somebody,")
                        .append("       iotype,sentstatus,recalldate,is_group_chat,")
                        .append("       group_chat_sender_id,read_count,path_thumbnail,")
                        .append("       path_multimedia,msgcontent,unique_key,local_unique_key")
                        .append(" from chatmessage where ")
                        .append("chatmessage.chattarget=?")
                        .append("    and (msgtype='0' or msgtype='u')")
                        .append("   and msgcontent like ? ESCAPE '/'")
                    val paramList = ArrayList<String>()
                    paramList.add(chatTarget)
                    // The slash is escaped first so the slashes added for % and _ are not doubled;
                    // for example 50%_a/b becomes 50/%/_a//b and is then wrapped as %50/%/_a//b%.
                    val keyword2 = keyword.replace("/", "//").replace("%", "/%").replace("_", "/_")

                    paramList.add("%" + keyword2 + "%")
                    // A beforeDate of zero or less puts no bound on sentdate; a positive value
                    // keeps only strictly earlier messages.
                    if (beforeDate > 0L) {
                        where.append("   AND sentdate<?")
                        paramList.add(beforeDate.toString())
                    }
                    where
                        .append(" and (((iotype=? or iotype=?) and recalldate<=0)")
                        .append(" or (iotype=? or iotype=?)) order by sentdate desc")
                    // These four values bind in order to the io-type placeholders: types 1 and 2
                    // match only while recalldate is zero or less, and types 0 and 5 match
                    // whatever their recall date.
                    paramList.add(1.toString())
                    paramList.add(2.toString())
                    paramList.add(0.toString())
                    paramList.add(5.toString())

                    cursor = db.database.rawQuery(
                        where.toString(),
                        paramList.toTypedArray())
                    var sender: BuddyDetail? = null
                    var me: BuddyDetail? = null
                    // A null or empty cursor leaves the list empty.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            val m = ChatMessage3()
                            m.primaryId = cursor.getLong(0)
                            m.contactId = cursor.getString(1)
                            m.messageType = cursor.getString(2)
                            m.sentDate = cursor.getLong(3)
                            m.atSomebody = cursor.getInt(4)
                            m.ioType = cursor.getInt(5)
                            m.sentStatus = cursor.getInt(6)
                            m.recallDate = cursor.getLong(7)
                            m.isGroupChat = cursor.getInt(8) == 1
                            m.groupSender = cursor.getString(9)
                            m.readCount = cursor.getInt(10)
                            m.thumbPath = cursor.getString(11)
                            m.mediaPath = cursor.getString(12)
                            m.content = cursor.getString(13)
                            m.uniqueKey = cursor.getLong(14)
                            m.localUniqueKey = cursor.getString(15)
                            // File messages must match by file name and must not be expired.
                            val isFile = TextUtils.equals(m.messageType, "u")
                            // Text rows were already matched by the SQL LIKE on msgcontent; file
                            // rows must also contain the keyword in their file name, compared in
                            // lower case with the default locale.
                            if (!isFile
                                ||
                                (m.fileName.lowercase(Locale.getDefault()).contains(
                                    keyword.lowercase(Locale.getDefault()))
                                    && !m.isFileExpired(ChatDatabase.appContext))) {
                                if (m.isGroupChat) {
                                    // The query fixes a single chattarget, so every group row
                                    // shares one contactId and the room is fetched once and
                                    // reused.
                                    if (group == null) {
                                        group = db.getGroupChatRoom(m.contactId)
                                    }
                                    m.groupChatRoom = (group)
                                    // Unlike the room, the group sender's detail is looked up
                                    // again for every message.
                                    m.buddyDetail = db.getBuddyDetail2(m.groupSender)
                                    m.displayName = if (m.groupChatRoom != null) m.groupChatRoom!!.groupName else ""
                                } else {
                                    // Outgoing rows take the detail for contactId and the other
                                    // rows take the one for the stored uid; each is fetched once
                                    // and then reused.
                                    if (m.isOutgoing) {
                                        if (sender == null) {
                                            sender =
                                                db
                                                    .getBuddyDetail2(m.contactId)
                                        }
                                        m.buddyDetail = sender
                                    } else {
                                        if (me == null) {
                                            me = db
                                                .getBuddyDetail2(AppPreferences.getUid())
                                        }
                                        m.buddyDetail = me
                                    }
                                    m.displayName = if (m.buddyDetail != null) m.buddyDetail!!.displayName else ""
                                }
                                messages.add(m)
                            }
                            // Leaving at the end of the cursor returns all matches when fewer than
                            // limit exist.
                            if (!cursor!!.moveToNext()) {
                                break
                            }
                        } while (messages.size < limit)
                    }
                }
            } catch (e: Exception) {
                // On failure, return what was collected so far.
            } finally {
                // This runs on success, on a caught exception and when the database is
                // unavailable, so the cursor is closed and releasePtr is called once per search.
                ChatDatabase.closeCursor(cursor)
                db!!.releasePtr()
            }
            messages
        }
    }
}

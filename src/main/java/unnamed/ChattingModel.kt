/*
 * ChattingModel runs the chat screen's data work as suspend functions, moving database and server
 * calls onto Dispatchers.IO. Local reads run raw SQL on chatmessage LEFT JOINed with ogp, turn
 * each row into a ChatMessage3, add moment, referred-message and at-reply data, then fill buddy
 * info for the whole list. Local writes go through ChatDatabase and end with a table-change
 * notification. Server calls go through WebServerIF or the Retrofit biz API and return an error
 * number, with -1 when buildAuthParams yields null. Many instance methods hand a prebuilt
 * coroutine body to onIo; instance methods use appContext, while companion methods use the
 * application instance or a passed context.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import android.util.Pair
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.model.OGPData
import org.weldabex.api.AppPreferences
import org.weldabex.api.BuddyDetail
import org.weldabex.api.ChatDatabase
import org.weldabex.api.EmojiReaction
import org.weldabex.api.ExtBuddy
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF

class ChattingModel(context: Context) {

    /**
     * The context given to the constructor; instance methods pass it to ChatDatabase.getInstance
     * and WebServerIF.getInstance.
     */
    @JvmField val appContext: Context = context

    companion object {

        @JvmField
        val TAG: String? = ChattingModel::class.simpleName

        /**
         * Fetches buddy s from the server on IO and pairs fetchBuddy's Int result with a
         * one-element list holding s; model and offset do not enter the result.
         */
        suspend fun queueMessage(model: ChattingModel, s: String, offset: Int = 0): Pair<Int, ArrayList<String>>? {
            return withContext(Dispatchers.IO) {
                val serverIF = WebServerIF.getInstance()
                Pair(serverIF.fetchBuddy(s, true), arrayListOf(s))
            }
        }

        /**
         * Reads the local messages for key through the database obtained from the application
         * instance.
         */
        suspend fun fetchByKey(key: String): ArrayList<ChatMessage3> {
            return withContext(Dispatchers.IO) {
                ChatDatabase.getInstance(WeldaBexApplication.instance).fetchChatMessagesWithUser(key)
            }
        }

        suspend fun saveMessages(list: ArrayList<ChatMessage3>, value: Boolean) {
            withContext(Dispatchers.IO) {
                // Each message contributes its uniqueKey as a string, so the server call gets one
                // key per message in list order, with value passed through as the last argument.
                WebServerIF.getInstance(WeldaBexApplication.instance).loadMessageInfo(list.mapTo(ArrayList()) { it.uniqueKey.toString() }, null, value)
            }
        }

        suspend fun getServerOnOffSet(): Int? {
            return withContext(Dispatchers.IO) {
                val serverIF = WebServerIF.getInstance()
                serverIF.getServerOnOffSet()
            }
        }

        /**
         * Order matters: the display name is refreshed first, old rows are removed before the
         * write when deleteExisting is set, and the table notification comes only after every
         * write.
         */
        suspend fun saveMessageBeforeSending(context: Context, message: ChatMessage3, isUpdate: Boolean, deleteExisting: Boolean) {
            withContext(Dispatchers.IO) {
                val db = ChatDatabase.getInstance(context)
                message.refreshDisplayName(context)

                if (deleteExisting) {
                    // Deletes by contact scope, contact id and group flag, so every stored message
                    // for that contact goes, not just this one.
                    db.deleteChatMessage(message.contactScope, message.contactId, message.isGroupChat)
                }
                // An update always writes; the attachment check below only decides whether a new
                // message is inserted.
                if (isUpdate) {
                    db.updateMessage(message)
                } else {
                    // not saved when the first attachment has type 1
                    if (message.attachments == null || message.attachments.size <= 0 || message.attachments[0].buttonType != 1) {
                        db.saveMessage(message)
                    }
                }
                // OGP data and at-reply spans are written on both branches, even when the insert
                // was skipped; spans are keyed by primaryId and OGP by localUniqueKey and
                // contactId.
                db.saveOgp(message.localUniqueKey, message.contactId, message.ogpData)
                db.insertAtReplySpans(message.primaryId, message.atReplySpans)
                ChatDatabase.notifyTableChanged("chatmessage_latest_target", null)
            }
        }

        suspend fun sendMessage(message: ChatMessage3): Int {
            return withContext(Dispatchers.IO) {
                // Returns sendChatMessage's Int result, with null for both extra arguments.
                WebServerIF.getInstance().sendChatMessage(message, null, null)
            }
        }
    }

    /* ==========================
     * Favorites
     * ========================== */

    /**
     * Add message to favorites (coroutine version).
     * @param messageId long
     * @return errorno, or -1 when there are no request params
     */
    suspend fun addFavoriteMsg(messageId: Long): Int? {
        return withContext(Dispatchers.IO) {
            // Without auth params no request is made and -1 is returned at once.
            val token = WebServerIF.getInstance(WeldaBexApplication.instance).buildAuthParams() ?: return@withContext -1
            val api = RetrofitUtil.createBizApi(false)
            // addFav takes a list of ids, so the single id is wrapped in a one-element list.
            val params = ArrayList<Long>(1)
            params.add(messageId)
            val call = api.addFav(token, params)
            // The "add_fav" label is passed to RetrofitUtil.execute, and parseErrNo reads the
            // error number from the response.
            val response = RetrofitUtil.execute("add_fav", call)
            return@withContext JsonHelper.parseErrNo(response)
        }
    }

    // -------- PTT --------

    suspend fun getAccountPttInfo(): Pair<Int, ChannelInfo> {
        return withContext(Dispatchers.IO) {
            WebServerIF.getInstance(appContext).getAccountPttInfo()
        }
    }

    suspend fun isPttActiveChannel(channelIds: ArrayList<String>): Pair<Int, ArrayList<String>> {
        return withContext(Dispatchers.IO) {
            // Returns the Int result and channel list exactly as getPttActiveChannels produces
            // them for the given ids.
            WebServerIF.getInstance(appContext).getPttActiveChannels(channelIds)
        }
    }

    /* ==========================
     * getMessagesInRange
     * ========================== */
    suspend fun getMessagesInRange(chatTarget: String?, startTime: Long, endTime: Long): ArrayList<ChatMessage3> {
        return withContext(Dispatchers.IO) {
            val db = ChatDatabase.getInstance(appContext)
            // The last argument 0 is passed unchanged to the database query.
            db.getMessagesInRange(chatTarget, startTime, endTime, 0)
        }
    }

    /* ==========================
     * getMoreMessages
     * ========================== */
    suspend fun getMoreMessages(chatTarget: String, sentDate: Long, lastId: Long, limit: Int): List<ChatMessage3> {
        return withContext(Dispatchers.IO) {
            val db = ChatDatabase.getInstance(appContext)
            // This one list is returned on every path: unavailable database, empty result,
            // exception or success.
            val messages = ChannelRegistry.newEmptyList(db) as ArrayList<ChatMessage3>
            var cursor: Cursor? = null
            try {
                // Returning here still runs the finally block, so releasePtr is called even when
                // nothing was queried.
                if (db.isDbUnavailableForQuery()) {
                    return@withContext messages
                }
                // Keyset paging after (sentDate, lastId): with sentDate=1000 and lastId=7 it
                // returns rows at sentdate 1000 with id 8 or more, then all later rows, ascending,
                // at most limit rows, skipping iotype 4.
                cursor = db.database.rawQuery(
                    "SELECT c.id,c.unique_key,c.local_unique_key,c.chattarget,c.ext_scope,   " +
                            "c.message_id,msgtype,sentdate,iotype,sentstatus,is_group_chat,   " +
                            "group_chat_sender_id,read_count,path_thumbnail,path_multimedia,   " +
                            "msgcontent,at_somebody,is_history,recalldate,   " +
                            "ogp_wrapped_url,ogp_content_url,ogp_url,ogp_title,ogp_desc,   " +
                            "ogp_image FROM chatmessage as c LEFT JOIN ogp as o ON c.local_unique_key=o.local_unique_key " +
                            "WHERE c.chattarget=? and c.iotype!=4 and (c.sentdate>? or (c.sentdate=? and c.id>?))  ORDER BY c.sentdate " +
                            "ASC, c.id ASC LIMIT ?",
                    arrayOf<String>(
                        chatTarget,
                        java.lang.Long.toString(sentDate),
                        java.lang.Long.toString(sentDate),
                        java.lang.Long.toString(lastId),
                        java.lang.Integer.toString(limit)
                    )
                )
                // An empty result skips both the loop and fillMessageBuddyInfo, giving an empty
                // list.
                if (cursor != null && cursor.moveToFirst()) {
                    val myNickname = AppPreferences.getMyNickname()
                    val count = cursor.getCount()
                    do {
                        val m = ChatMessage3()
                        // Column indices 0 to 24 follow the SELECT list order, so editing the
                        // query means renumbering these reads.
                        m.primaryId = cursor.getLong(0)
                        m.uniqueKey = cursor.getLong(1)
                        m.localUniqueKey = cursor.getString(2)
                        m.contactId = cursor.getString(3)
                        m.contactScope = cursor.getInt(4)
                        m.messageId = cursor.getLong(5)
                        m.messageType = cursor.getString(6)
                        m.sentDate = cursor.getLong(7)
                        m.ioType = cursor.getInt(8)
                        m.sentStatus = cursor.getInt(9)
                        m.isGroupChat = cursor.getInt(10) == 1
                        m.groupSender = cursor.getString(11)
                        m.readCount = cursor.getInt(12)
                        m.thumbPath = cursor.getString(13)
                        m.mediaPath = cursor.getString(14)
                        m.content = cursor.getString(15)
                        m.atSomebody = cursor.getInt(16)
                        // The is_history column is stored in checked.
                        m.checked = cursor.getInt(17) == 1
                        m.recallDate = cursor.getLong(18)
                        val wrap = cursor.getString(19)
                        // The LEFT JOIN gives null OGP columns when no ogp row exists, so OGP data
                        // is attached only when the wrapped URL is non-empty.
                        if (!TextUtils.isEmpty(wrap)) {
                            val ogpData = OGPData()
                            ogpData.wrappedUrl = wrap
                            ogpData.contentUrl = cursor.getString(20)
                            ogpData.url = cursor.getString(21)
                            ogpData.title = cursor.getString(22)
                            ogpData.description = cursor.getString(23)
                            ogpData.image = cursor.getString(24)
                            m.ogpData = ogpData
                        }
                        if ("sendmoment" == m.messageType) {
                            // A moment message's content is parsed as JSON; a missing moment_id is
                            // looked up as 0, and unparsable content leaves moment unset.
                            val json = JsonUtils.parseJson(m.content)
                            if (json != null) {
                                m.moment = db.getMomentByUniqueKey(JsonUtils.optLong(json, "moment_id", 0L))
                            }
                        }
                        if ("ref" == m.messageType) {
                            m.referredMessage = db.getMessageByUniqueKey(m.refId)
                        }
                        // At-reply spans are loaded only when ioType is 0, sentStatus is 0 and the
                        // type is "0".
                        if (m.ioType == 0) {
                            if (m.sentStatus == 0) {
                                if ("0" == m.messageType) {
                                    m.atReplySpans = db.getAtReplySpans(m.primaryId)
                                }
                            }
                        }
                        messages.add(m)
                    } while (cursor.moveToNext())

                    // Buddy info is filled once for the whole list, after every row is read.
                    db.fillMessageBuddyInfo(messages)
                }
            } catch (e: java.lang.Exception) {
            } finally {
                ChatDatabase.closeCursor(cursor)
                db.releasePtr()
            }
            return@withContext messages
        }
    }

    /* ==========================
     * getSearchedMessagesInRange
     * ========================== */
    suspend fun getSearchedMessagesInRange(chatTarget: String, timestamp: Long, pageLimit: Int): androidx.core.util.Pair<List<ChatMessage3>, IntArray?> {
        // Loads one page around timestamp: up to pageLimit messages split between those before it
        // and those at or after it, in ascending time.
        return withContext(Dispatchers.IO) {
            val db = ChatDatabase.getInstance(appContext)
            val messages = ChannelRegistry.newEmptyList(db) as ArrayList<ChatMessage3>
            var cursor: Cursor? = null
            var pageCursor: Cursor? = null
            try {
                if (db.isDbUnavailableForQuery()) {
                    // The second element of the returned pair is null on both return paths.
                    return@withContext androidx.core.util.Pair(messages, null)
                }

                var beforeCount = 0
                var afterCount = 0
                // When timestamp is 0 or less both counts stay 0, so neither page loads and the
                // list is empty.
                if (timestamp > 0L) {
                    // Counts messages strictly before timestamp, leaving out iotype 4 and, when
                    // that preference is set, type 'i'.
                    val query = (" select count(*) from chatmessage where chattarget=? and sentdate < ? and iotype!=4"
                            + if (AppPreferences.isHideQuitTempGroupMsg()) " and msgtype!='i'" else "")
                    val args = arrayOf<String>(chatTarget, timestamp.toString())
                    val countCursor = db.database.rawQuery(query, args)
                    beforeCount = if (countCursor != null && countCursor.moveToFirst()) {
                        countCursor.getInt(0)
                    } else {
                        0
                    }
                    // The first count cursor is closed here; the second stays in cursor and is
                    // closed in the finally block.
                    countCursor?.close()

                    val query2 = (" select count(*) from chatmessage where chattarget=? and sentdate >= ? and iotype!=4"
                            + if (AppPreferences.isHideQuitTempGroupMsg()) " and msgtype!='i'" else "")
                    val args2 = arrayOf<String>(chatTarget, timestamp.toString())
                    cursor = db.database.rawQuery(query2, args2)
                    afterCount = if (cursor != null && cursor.moveToFirst()) {
                        cursor.getInt(0)
                    } else {
                        0
                    }
                }

                // Integer division: with pageLimit 20, half is 10. Counts 30 and 4 total 34, over
                // 20; after is short, so before becomes 16 and after stays 4. Counts 3 and 50 give
                // after 17. When both reach 10 each side gets 10. A total within pageLimit loads
                // everything.
                val halfPageLimit = pageLimit / 2
                if (beforeCount + afterCount > pageLimit) {
                    if (beforeCount >= halfPageLimit && afterCount >= halfPageLimit) {
                        // both sides have enough, split in half
                        beforeCount = halfPageLimit
                        afterCount = beforeCount
                    } else if (beforeCount < halfPageLimit) {
                        // beforeCount not enough, take from after
                        afterCount = pageLimit - beforeCount
                    } else {
                        // afterCount not enough, take from before
                        beforeCount = pageLimit - afterCount
                    }
                }
                // timestamp is a Long, so it is placed straight into the SQL text, while the
                // target and limit go in as bound arguments.
                val conditions = arrayOf(
                    " and c.sentdate<$timestamp",
                    " and c.sentdate>=$timestamp"
                )
                val orders = arrayOf(
                    " c.sentdate DESC, c.id DESC",
                    " c.sentdate ASC, c.id ASC"
                )
                // the earlier page is read newest first, so it is reversed to keep the order (early time -> late time)
                val needReverse = booleanArrayOf(true, false)
                // Index 0 is the earlier page and index 1 the later one; a zero count skips that
                // query.
                val loadCount = intArrayOf(beforeCount, afterCount)
                Logger2.debug(
                    "WeldaBex/Database",
                    "#getSearchedMessagesInRange, beforeCount($beforeCount), afterCount($afterCount), pageLimit($pageLimit)"
                )
                var sent: ChatMessage3? = null

                // The earlier page is read first, so the later page is appended after it.
                for (i in 0..1) {
                    if (loadCount[i] == 0) {
                        continue
                    }

                    val query = ("SELECT c.id,c.unique_key,c.local_unique_key,c.chattarget,c.ext_scope,   "
                            + "c.message_id,msgtype,sentdate,iotype,sentstatus,is_group_chat,   "
                            + "group_chat_sender_id,read_count,path_thumbnail,path_multimedia,   "
                            + "msgcontent,at_somebody,is_history,recalldate,   "
                            + "ogp_wrapped_url,ogp_content_url,ogp_url,ogp_title,ogp_desc,   "
                            + "ogp_image FROM chatmessage as c LEFT JOIN ogp as o ON c.local_unique_key=o.local_unique_key WHERE c.chattarget=? and c.iotype!=4"
                            + (if (AppPreferences.isHideQuitTempGroupMsg()) " and msgtype!='i'" else "")
                            + conditions[i]
                            + " ORDER BY "
                            + orders[i] + " LIMIT ?")
                    val args = arrayOf(
                        chatTarget,
                        loadCount[i].toString()
                    )

                    // The previous page's cursor is closed before the variable is reused for the
                    // next query.
                    pageCursor?.close()
                    pageCursor = db.database.rawQuery(query, args)
                    if (pageCursor != null && pageCursor.moveToFirst()) {
                        val me = AppPreferences.getMyNickname()
                        val count = pageCursor.getCount()

                        do {
                            sent = ChatMessage3()
                            sent.primaryId = pageCursor.getLong(0)
                            sent.uniqueKey = pageCursor.getLong(1)
                            sent.localUniqueKey = pageCursor.getString(2)
                            sent.contactId = pageCursor.getString(3)
                            sent.contactScope = pageCursor.getInt(4)
                            sent.messageId = pageCursor.getLong(5)
                            sent.messageType = pageCursor.getString(6)
                            sent.sentDate = pageCursor.getLong(7)
                            sent.ioType = pageCursor.getInt(8)
                            sent.sentStatus = pageCursor.getInt(9)
                            sent.isGroupChat = pageCursor.getInt(10) == 1
                            sent.groupSender = pageCursor.getString(11)
                            sent.readCount = pageCursor.getInt(12)
                            sent.thumbPath = pageCursor.getString(13)
                            sent.mediaPath = pageCursor.getString(14)
                            sent.content = pageCursor.getString(15)
                            sent.atSomebody = pageCursor.getInt(16)
                            sent.checked = pageCursor.getInt(17) == 1
                            sent.recallDate = pageCursor.getLong(18)

                            val wrap = pageCursor.getString(19)
                            if (!TextUtils.isEmpty(wrap)) {
                                val ogp = OGPData()
                                ogp.wrappedUrl = wrap
                                ogp.contentUrl = pageCursor.getString(20)
                                ogp.url = pageCursor.getString(21)
                                ogp.title = pageCursor.getString(22)
                                ogp.description = pageCursor.getString(23)
                                ogp.image = pageCursor.getString(24)
                                sent.ogpData = ogp
                            }
                            if ("sendmoment" == sent.messageType) {
                                val json = JsonUtils.parseJson(sent.content)
                                if (json != null) {
                                    sent.moment = db.getMomentByUniqueKey(JsonUtils.optLong(json, "moment_id", 0L))
                                }
                            }
                            if ("ref" == sent.messageType) {
                                sent.referredMessage = db.getMessageByUniqueKey(sent.refId)
                            }
                            if (sent.ioType == 0) {
                                if (sent.sentStatus == 0) {
                                    if ("0" == sent.messageType) {
                                        sent.atReplySpans = db.getAtReplySpans(sent.primaryId)
                                    }
                                }
                            }
                            messages.add(sent)
                        } while (pageCursor.moveToNext())

                        // On the first pass the list holds only the earlier page, so reversing the
                        // whole list flips just that page to ascending.
                        if (needReverse[i]) {
                            Collections.reverse(messages)
                        }
                    }
                }
                // Buddy info is filled once, after both pages.
                db.fillMessageBuddyInfo(messages)
            } catch (e: java.lang.Exception) {
            } finally {
                // Both cursors and the database are passed here, so cleanup runs on every path.
                ChannelBindingHelpers.closeCursorsAndNotify(cursor, pageCursor, db)
            }
            return@withContext androidx.core.util.Pair(messages, null)
        }
    }

    /* ==========================
     *  deliverMessage
     * ========================== */
    suspend fun deliverMessage(type: Int, target: String?, flag: Boolean) {
        withContext(Dispatchers.IO) {
            // Passes type, target and flag straight to updateCallingState on IO.
            ChatDatabase.getInstance(appContext).updateCallingState(type, target, flag)
        }
    }


    /**
     * body must be a suspend CoroutineScope function object; anything else fails the cast with
     * ClassCastException when called.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> onIo(body: Any): T = withContext(Dispatchers.IO, body as suspend CoroutineScope.() -> T)

    suspend fun getMessages(chatTarget: String?): kotlin.Pair<ArrayList<ChatMessage3>?, IntArray> =
        onIo(GetMessagesCoroutine(chatTarget, null))

    suspend fun getEarlierMessages(chatTarget: String?, beforeDate: Long): ArrayList<ChatMessage3> =
        onIo(EarlierMessagesCoroutine(this, chatTarget, beforeDate, null))

    suspend fun loadFilteredMessages(endIndex: Long, chatTarget: String?, filterUid: String?): Pair2<Int, List<ChatMessage3>> =
        onIo(FilteredEarlierMsgLoader(endIndex, null, chatTarget, filterUid))

    suspend fun getMessageByPrimaryKey(primaryKey: Long): ChatMessage3? =
        onIo(ChattingPrimaryKeyContinuation(this, primaryKey, null))

    suspend fun getNonsupportMsgs(uniqueKeys: List<String>, force: Boolean) {
        // uniqueKeys is copied into a new ArrayList before it goes to the coroutine body.
        onIo<Unit>(NonsupportMsgsCoroutine(ArrayList(uniqueKeys), force, null))
    }

    suspend fun readAllUnreadMsg(chatTarget: String?) {
        onIo<Unit>(ReadAllUnreadMsgCoroutine(this, null, chatTarget))
    }

    /**
     * Runs on the caller's thread and decides only by the message's file extension.
     */
    fun checkUploadAllowed(message: ChatMessage3): Boolean = AppPreferences.isMediaIpAllowedForExt(message.fileExtension)

    suspend fun checkTransferFile(message: ChatMessage3): kotlin.Pair<Int, Boolean> =
        onIo(CheckTransferFileContinuation(message, null))

    suspend fun getGroupRemote(groupId: String?): Pair2<Int, GroupChatRoom> =
        onIo(GetGroupRemoteContinuation(groupId, null))

    suspend fun getRemoteGroupMembers(groupId: String?): Int =
        onIo(RemoteGroupMembersCoroutine(groupId, null))

    suspend fun getCallingState(targetId: String?): Int = onIo(CallingStateLoader(this, null, targetId))

    suspend fun getGroup(groupId: String?): GroupChatRoom? = onIo(GetGroupSuspendLambda(this, null, groupId))

    suspend fun fetchTarget(uid: String?, category: Int): Int =
        withContext(Dispatchers.IO) { WebServerIF.getInstance(appContext).fetchBuddy(uid, true) }

    suspend fun getExtBuddy(uid: String?): ExtBuddy? = onIo(ExtBuddyCoroutine(this, null, uid))

    suspend fun getBuddyDetail(uid: String?): BuddyDetail? = onIo(ChattingBuddyDetailCoroutine(this, null, uid))

    suspend fun setIsShowNoticeCoroutine(room: GroupChatRoom, application: android.app.Application): Boolean =
        onIo(SetIsShowNoticeCoroutine(room, application, null))

    /**
     * Reads from the database on the caller's thread, not on IO, and casts the result without a
     * type check.
     */
    @Suppress("UNCHECKED_CAST")
    fun selectEmojiHandleLocal(uniqueKey: Long): HashMap<String, ArrayList<EmojiReaction>>? =
        ChatDatabase.getInstance(appContext).getEmojiReactions(uniqueKey) as HashMap<String, ArrayList<EmojiReaction>>?

    suspend fun getDraftSuspend(targetId: String, groupChat: Boolean, replyFlag: Boolean): android.text.SpannableString? {
        // No draft message gives null; otherwise its text, with null read as an empty string,
        // carries the stored spans.
        val draft = getDraft(targetId, groupChat, replyFlag, this)
        val message = draft.first ?: return null
        val text = android.text.SpannableString(message.text ?: "")
        for (span in draft.second) {
            // A span is applied only when 0 ≤ start ≤ end ≤ text length; for a 5-character draft,
            // a span from 2 to 7 is dropped.
            if (span.startIndex in 0..span.endIndex && span.endIndex <= text.length) {
                text.setSpan(org.garrorio.wowtalkbiz.model.AtReplySpan(span.userId, null, span.content, span.isSelf), span.startIndex, span.endIndex, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return text
    }

    /** The page of a room's messages before the one with the server id endIndex (its callers hand the oldest shown message's id). */
    suspend fun loadEarlierRemoteData(endIndex: Long, chatTarget: String?, isGroup: Boolean): kotlin.Pair<Int, List<ChatMessage3>?> =
        withContext(Dispatchers.IO) {
            val server = WebServerIF.getInstance(appContext)
            // Without auth params no request is made and the result is -1 with a null list.
            val params = server.buildAuthParams() ?: return@withContext kotlin.Pair(-1, null)
            val form = HashMap<String, String>()
            form["end_index"] = endIndex.toString()
            form["is_current_day"] = "0"
            // chat_target is sent only when the target is non-empty.
            if (!TextUtils.isEmpty(chatTarget)) {
                form["chat_target"] = chatTarget!!
            }
            val response = RetrofitUtil.execute("get_chat_history", RetrofitUtil.createBizApi(false).getChatHistory(params, form))
            val errNo = JsonHelper.parseErrNo(response)
            // A non-zero error number comes back with a null list.
            if (errNo != 0) {
                return@withContext kotlin.Pair(errNo, null)
            }
            val records = JsonUtils.getArray(JsonHelper.getBodyObject(response, "get_chat_history"), "chat_record")
            val messages = ArrayList<ChatMessage3>()
            // A missing chat_record array gives zero iterations, so the result is 0 with an empty
            // list.
            for (i in 0 until (records?.size() ?: 0)) {
                val message = ChatMessage3()
                // Only records that parseMessageRecord accepts are kept, parsed against the uid
                // taken from the auth params.
                if (JsonHelper.parseMessageRecord(appContext, JsonUtils.getObject(i, records), message, params["uid"], true, null)) {
                    messages.add(message)
                }
            }
            kotlin.Pair(0, messages)
        }

    suspend fun disconnectMqttClient(client: Any?) {
        withContext(Dispatchers.IO) {
            // A null or non-MqttClient argument returns with nothing done.
            val mqttClient = client as? org.eclipse.paho.client.mqttv3.MqttClient ?: return@withContext
            // Disconnects only a connected client, but close runs in both cases.
            if (mqttClient.isConnected) {
                mqttClient.disconnect()
            }
            mqttClient.close()
        }
    }
}

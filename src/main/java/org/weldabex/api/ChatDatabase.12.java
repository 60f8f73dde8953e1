package org.weldabex.api;

import org.garrorio.wowtalkbiz.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;
import unnamed.BizDatabaseHelper;
import unnamed.ChatEntry;
import unnamed.ChatMessage3;
import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.ReadReceipt;
import unnamed.SqlArgs;

/**
 * 聊天相关的数据存储
 */
public final class ChatDatabase {

    public static volatile boolean initialized2;
    public static HashSet cachedSet;
    public static ChatDatabase instance;
    public final String userId;
    public static Context appContext;
    public BizDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public final AppPreferences settings;
    public final Object writeLock = new Object();
    public final Object messageLock = new Object();
    public final Object syncLock = new Object();
    public final ReentrantLock dbLock = new ReentrantLock();
    public boolean initialized;
    /**
     * Holds the count of outstanding query pointers, not a time. It is changed in
     * isDbUnavailableForQuery under writeLock.
     */
    public long lastUpdateTime = 0;

    public final boolean saveMessage(ChatMessage3 cm) {
        if (isDbUnavailable())
            return false;
        if (cm == null)
            return false;

        boolean profileUpdated = false;

        synchronized (messageLock) {
            final ChatMessage3 storedMsg
                    = cm.uniqueKey > 0
                    ? getMessageByUniqueKey(cm.uniqueKey) : null;

            // A message already stored with viewMode 1 or 2 is saved again only if it is a
            // call_voice or call_video message that is either newer or replaces a stored viewMode
            // 2. For example, with stored sentDate 1000 and viewMode 1, a call_voice at 1000 is
            // rejected and one at 1001 is saved. Any other type is always rejected here, and the
            // method returns false.
            if (storedMsg != null && (storedMsg.viewMode == 1 || storedMsg.viewMode == 2)) {
                // an already stored message is only saved again for newer call messages
                if ((!"call_voice".equals(cm.messageType) && !"call_video".equals(cm.messageType))
                        || (storedMsg.viewMode != 2 && cm.sentDate <= storedMsg.sentDate)) {
                    return false;
                }
                profileUpdated = true;
            }

            // viewMode is set to 1 before the insert or update, so the stored row is always
            // written with viewMode 1.
            cm.viewMode = 1;
            if (storedMsg == null) {
                final Pair<Long, Boolean> insertResult = insertMessage(cm);
                profileUpdated = insertResult.second;
            } else {
                // An incoming copy (ioType 2) of a message stored as ioType 1 keeps the stored
                // direction.
                if (cm.ioType == 2
                        && storedMsg.ioType == 1) {
                    cm.ioType = 1;
                }

                // pendingFlag is set only when the caller left it null. It defaults to true for
                // ioType 2 or 5.
                if (cm.pendingFlag == null) {
                    cm.pendingFlag
                            = 2 == cm.ioType
                            || 5 == cm.ioType
                            ? true : false;
                }
                storeToSendReceipt(cm);
                updateMessage(cm);
                // The caller's object gets the row id even when it was updated rather than
                // inserted, because storeMessage below receives the same object.
                if (!cm.hasPrimaryId())
                    cm.primaryId = getIdByUniqueKey(cm.uniqueKey);
            }
        }

        // storeMessage runs outside messageLock, after the row has been written.
        storeMessage(cm);

        return profileUpdated;
    }

    public final void savePinnedTargets(ArrayList<Pair<String, Integer>> targetIds, boolean reset) {
        if (isDbUnavailable())
            return;
        try {
            final String tbl = "pinned_chat_targets";
            // With reset, all pinned rows are deleted first. This runs outside a transaction, so a
            // failed insert afterwards leaves the table empty.
            if (reset) {
                database.delete(tbl, null, null);
            }
            final int count = targetIds.size();
            // The count check avoids cutting the trailing comma from an empty builder, which would
            // fail with an index of -1.
            if (count > 0) {
                final StringBuilder temp = new StringBuilder();

                // Builds one multi-row INSERT OR REPLACE. For example, ("a'b", 1) becomes ('a''b'
                // ,'1'). is_group is written as a quoted literal.
                for (Pair<String, Integer> pinned : targetIds) {
                    // quotes in the id are escaped for the SQL literal
                    temp.append("('" + pinned.first.replace("'", "''") + "' ,'" + pinned.second.toString() + "'),");
                }

                String pinnedTargets = new String(temp.substring(0, temp.length() - 1));
                pinnedTargets += ";";

                String sql = "INSERT OR REPLACE INTO " + tbl + "('target_id','is_group') VALUES " + pinnedTargets;
                database.execSQL(sql);
            }
        } catch (Exception ex) {
        }
    }

    public final synchronized void clearChatMessages() {
        if (isDbUnavailable())
            return;

        FileUtils.deleteDirectory(FileUtils.getChatMessageCacheDir());
        FileUtils.deleteDirectory(FileUtils.getTransferFileCacheDir());

        try {
            // Rows without a unique_key are deleted directly. Cache directories are removed before
            // any row.
            database.delete("chatmessage", "unique_key='' or unique_key is null", null);
            deleteChatMessages(0, null, null);
            ContentValues lastId = new ContentValues();
            lastId.put("msg_id", 0);
            // Latest-target rows are kept, and only their msg_id is reset to 0.
            database.update("chatmessage_latest_target", lastId, null, null);
        } catch (Exception ex) {
        }
    }

    public final ChatEntry getTaskComment(long commentId) {
        ChatEntry ret = new ChatEntry();

        if (isDbUnavailableForQuery()) {
            releasePtr();
            return null;
        }

        Cursor c = null;
        try {
            final String sql = "comment_id=?";
            String[] args = SqlArgs.of(commentId);
            c = database.query(true, "task_comment", null, sql, args, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                // The columns are read by position from a query over all columns, so this depends
                // on the column order of task_comment.
                ret.rowId = c.getLong(0);
                ret.serverId = c.getLong(1);
                ret.createTime = c.getLong(2);
                ret.updateTime = c.getLong(3);
                ret.extra = c.getString(4);

                // An unknown uid still gives a sender, with a placeholder display name.
                Buddy sender = getBuddy(ret.extra);
                if (sender == null) {
                    sender = new Buddy(ret.extra);
                    sender.displayName = appContext.getString(R.string.task_management_unknown_user);
                }
                ret.sender = sender;
                ret.direction = c.getInt(5);
                ret.content = c.getString(6);
                ret.status = c.getInt(7);
                ret.sequence = c.getLong(8);
                ret.flags = c.getInt(9);
                // For flags 512, updateTime is read as a comment_id, and its sender becomes the
                // receiver. That lookup takes and releases its own query pointer.
                if (ret.flags == 512) {
                    if (ret.updateTime != -1L) {
                        ret.receiver = getTaskCommentBuddy(ret.updateTime);
                    }
                }

            } else {
                // No matching comment gives null. An exception after the first read returns a
                // partly filled entry.
                return null;
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return ret;
    }

    public final ChatMessage3 getMessageByMessageId(long messageId) {
        Logger2.debug("WeldaBex/Database", "#getMessageByMessageId, message_id:" + messageId);
        ChatMessage3 ret = null;

        if (isDbUnavailableForQuery()) {
            releasePtr();
            return null;
        }

        Cursor c = null;
        try {
            final String sql = "message_id=?";
            String[] args = new String[]{
                    String.valueOf(messageId)
            };
            // The reads below use these positions, so the column list and the index reads must
            // change together.
            c = database.query("chatmessage",
                    new String[]{
                            "id",
                            "chattarget",
                            "ext_scope",
                            "message_id",
                            "msgtype",
                            "sentdate",
                            "iotype",
                            "sentstatus",
                            "save_status",
                            "is_group_chat",
                            "group_chat_sender_id",
                            "read_count",
                            "path_thumbnail",
                            "path_multimedia",
                            "msgcontent",
                            "unique_key",
                            "local_unique_key",
                            "recalldate",
                            "at_somebody",
                    },
                    sql, args, null, null, null);
            if (c != null && c.moveToFirst()) {
                ret = new ChatMessage3();
                ret.primaryId = c.getLong(0);
                ret.contactId = c.getString(1);
                ret.contactScope = c.getInt(2);
                ret.messageId = c.getLong(3);
                ret.messageType = c.getString(4);
                ret.sentDate = c.getLong(5);
                ret.ioType = c.getInt(6);
                ret.sentStatus = c.getInt(7);
                ret.viewMode = c.getInt(8);
                ret.isGroupChat = c.getInt(9) == 1;
                ret.groupSender = c.getString(10);
                ret.readCount = c.getInt(11);
                ret.thumbPath = c.getString(12);
                ret.mediaPath = c.getString(13);
                ret.content = c.getString(14);
                ret.uniqueKey = c.getLong(15);
                ret.localUniqueKey = c.getString(16);
                ret.recallDate = c.getLong(17);
                ret.atSomebody = c.getInt(18);
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return ret;
    }

    public final boolean isConsultantChatroom(String uid) {
        boolean ret = false;

        Cursor c = null;

        try {
            c = database.query(true,
                    "consult_chatrooms",
                    new String[]{
                            "room_type",
                    },
                    "consultant_chatroom_id=?", new String[]{uid}, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                ret = false;
                // True if any row for the room has room_type "consultant". Other rows do not reset
                // it.
                do {
                    String roomType = c.getString(0);
                    if (roomType.equals("consultant")) {
                        ret = true;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return ret;
    }

    public final void updateMessageId(long uniqueKey, long messageId) {
        // A messageId of zero or less is ignored, so a known id is never overwritten with it.
        if (isDbUnavailable() || messageId <= 0)
            return;
        ContentValues cv = new ContentValues();
        cv.put("message_id", messageId);
        try {
            database.update("chatmessage", cv, "unique_key=?", new String[]{Long.toString(uniqueKey)});
        } catch (Exception e) {
        }
    }

    public final synchronized void markReceiptsFailed(ArrayList<Long> syncList) {
        if (isDbUnavailable())
            return;

        if (syncList.isEmpty())
            return;

        try {
            //control write batch
            database.beginTransactionNonExclusive();

            final ContentValues cv = new ContentValues();
            for (long key : syncList) {

                // One ContentValues is reused and cleared for each key.
                cv.clear();
                cv.put("is_failed", 1);
                database.update("chatmessage_receipt_tosend",
                        cv,
                        "msg_unique_key=?",
                        new String[]{
                                String.valueOf(key),
                        }
                );
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {

        } finally {

            endTransactionSafely();

        }
    }

    public final void clearWordFilters() {
        if (isDbUnavailable())
            return;
        try {
            database.delete("ng_word", null, null);
            database.delete("whitelist_word", null, null);
        } catch (Exception ex) {
        }
    }

    public final Buddy getTaskCommentBuddy(long commentId) {
        // When no row matches, an empty Buddy is returned, not null. Null is returned only when
        // the database is unusable.
        Buddy sender = new Buddy();
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return null;
        }

        Cursor c = null;
        try {
            final String sql = "comment_id=?";
            String[] args = SqlArgs.of(commentId);
            c = database.query(true, "task_comment", new String[]{"uid"}, sql, args, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                sender = getBuddy(c.getString(0));
                if (sender == null) {
                    sender = new Buddy(c.getString(0));
                    sender.displayName = appContext.getString(R.string.task_management_unknown_user);
                }
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return sender;
    }

    public final ChatMessage3 getMessageByUniqueKey(long uniqueKey) {
        Logger2.debug("WeldaBex/Database", "#getMessageByUniqueKey, uniqueKey:" + uniqueKey);
        ChatMessage3 ret = null;

        if (isDbUnavailableForQuery()) {
            releasePtr();
            return null;
        }

        Cursor c = null;
        try {
            final String sql = "unique_key=?";
            String[] args = new String[]{
                    String.valueOf(uniqueKey)
            };
            // The reads below use these positions, so the column list and the index reads must
            // change together.
            c = database.query("chatmessage",
                    new String[]{
                            "id",
                            "chattarget",
                            "ext_scope",
                            "message_id",
                            "msgtype",
                            "sentdate",
                            "iotype",
                            "sentstatus",
                            "save_status",
                            "is_group_chat",
                            "group_chat_sender_id",
                            "read_count",
                            "path_thumbnail",
                            "path_multimedia",
                            "msgcontent",
                            "unique_key",
                            "local_unique_key",
                            "recalldate",
                            "at_somebody",
                    },
                    sql, args, null, null, null);
            if (c != null && c.moveToFirst()) {
                ret = new ChatMessage3();
                ret.primaryId = c.getLong(0);
                ret.contactId = c.getString(1);
                ret.contactScope = c.getInt(2);
                ret.messageId = c.getLong(3);
                ret.messageType = c.getString(4);
                ret.sentDate = c.getLong(5);
                ret.ioType = c.getInt(6);
                ret.sentStatus = c.getInt(7);
                ret.viewMode = c.getInt(8);
                ret.isGroupChat = c.getInt(9) == 1;
                ret.groupSender = c.getString(10);
                ret.readCount = c.getInt(11);
                ret.thumbPath = c.getString(12);
                ret.mediaPath = c.getString(13);
                ret.content = c.getString(14);
                ret.uniqueKey = c.getLong(15);
                ret.localUniqueKey = c.getString(16);
                ret.recallDate = c.getLong(17);
                ret.atSomebody = c.getInt(18);
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return ret;
    }

    /**
     * 0:是否不可以工作
     */
    public final boolean isDbUnavailable() {
        // Every unusable check logs the caller's stack, so frequent calls while the database is
        // closed fill the log.
        boolean unavailable = !(database != null && database.isOpen());
        if (unavailable) {
            StringBuilder methodStack = new StringBuilder("");
            final StackTraceElement[] ste = new Exception("db is unavailable exception.").getStackTrace();
            for (StackTraceElement s : ste) {
                methodStack.append("\n    ").append(s);
            }
            Logger2.warn("WeldaBex/Database", "DB#isDBUnavailable, "
                    + (database == null ? "database param is null" : "database is not open")
                    + ", method stack" + methodStack.toString());
        }
        return unavailable;
    }

    public final synchronized boolean markMessageRead(ReadReceipt rr) {
        if (isDbUnavailable())
            return false;

        boolean result = false;

        Cursor c = null;
        try {
            ContentValues cv = new ContentValues();

            String userId2 = AppPreferences.getUid();
            // A receipt from the current user only goes through markReadReceipt. It does not
            // change sentstatus or read_count.
            if (!TextUtils.isEmpty(userId2) && userId2.equals(rr.memberId)) {
                markReadReceipt(rr);
                return true;
            }

            cv.put("sentstatus", 3);
            database.update("chatmessage", cv, "unique_key=?", new String[]{String.valueOf(rr.uniqueKey)});

            final String tbl = "chatmessage_read";

            c = database.query(true,
                    tbl,
                    null,
                    "msg_unique_key=? and member_id=?", new String[]{String.valueOf(rr.uniqueKey), rr.memberId}, null, null, null, null);
            // At most one receipt row is kept per message and member. A repeated receipt inserts
            // nothing.
            if (null == c || !c.moveToFirst()) {

                cv.clear();
                cv.put("msg_unique_key", rr.uniqueKey);
                cv.put("member_id", rr.memberId);
                cv.put("read_time", rr.readTime);
                database.insert(tbl, null, cv);
            }

            // read_count is recounted from the table instead of incremented. Two members give 2,
            // and the same member reporting again still gives 2.
            final int realCount = countReadReceipts(rr.uniqueKey);
            updateReadCount(realCount, rr.uniqueKey);
            result = true;

        } catch (Exception ex) {

        } finally {
            closeCursor(c);
        }
        return result;
    }

    public final void updateDailyReportTemplate(DailyReportTemplate template) {
        if (isDbUnavailable())
            return;
        try {
            final ContentValues cv = new ContentValues();

            cv.put("template_id", template.templateId);
            cv.put("content", template.templateContent);
            cv.put("template_name", template.templateName);
            cv.put("update_timestamp", template.updateTimestamp);

            // Update only: if no row has the templateId, nothing is stored.
            database.update("daily_report_templates", cv,
                    "template_id=?",
                    new String[]{
                            Integer.toString(template.templateId)
                    });
        } catch (Exception e) {
        }
    }

    public final ArrayList getTaskComments(int filter, long task_id) {
        ArrayList ret = new ArrayList();

        if (isDbUnavailableForQuery()) {
            releasePtr();
            return ret;
        }

        Cursor c = null;
        HashSet<String> ids = new HashSet();
        try {

            final String tbl = "task_comment";
            // A negative filter returns every comment of the task. Otherwise filter is a bit mask:
            // filter 3 matches any comment_type with bit 1 or bit 2 set.
            if (filter < 0) {
                c = database.query(true, tbl, null, "task_id=?", SqlArgs.of(task_id), null, null, "comment_id ASC", null);
            } else {
                c = database.query(true, tbl, null, "task_id=? and comment_type & ? > 0", SqlArgs.of(task_id, filter), null, null, "comment_id ASC", null);
            }
            if (c != null && c.moveToFirst()) {

                // Maps serverId to entry, so the receiver of a flags-512 comment can be found
                // among the rows of this same query.
                HashMap<Long, ChatEntry> temp = new HashMap();
                do {
                    ChatEntry one = new ChatEntry();
                    one.rowId = c.getLong(0);
                    one.serverId = c.getLong(1);
                    one.createTime = c.getLong(2);
                    one.updateTime = c.getLong(3);
                    one.extra = c.getString(4);
                    one.direction = c.getInt(5);
                    one.content = c.getString(6);
                    one.status = c.getInt(7);
                    one.sequence = c.getLong(8);
                    one.flags = c.getInt(9);

                    ids.add(one.extra);
                    ret.add(one);
                    temp.put(one.serverId, one);

                } while (c.moveToNext());

                // All senders are fetched in one batch. A uid missing from the map leaves sender
                // null, with no placeholder as in getTaskComment.
                HashMap<String, Buddy> users = getBuddiesByUids(ids, false);
                for (ChatEntry one : (ArrayList<ChatEntry>) ret) {
                    Buddy sender = users.get(one.extra);
                    one.sender = sender;
                }

                for (ChatEntry one : (ArrayList<ChatEntry>) ret) {
                    if (one.flags == 512) {
                        // For flags 512, updateTime holds the server id of another comment. The
                        // receiver is set only when that comment is in this result.
                        if (one.updateTime != -1L && temp.get(one.updateTime) != null) {
                            one.receiver = temp.get(one.updateTime).sender;
                        }
                    }
                }


                temp.clear();
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return ret;
    }

    public final int countReadReceipts(long uniqueKey) {
        int result = 0;

        if (isDbUnavailableForQuery()) {
            releasePtr();
            return result;
        }

        Cursor c = null;
        try {
            final String sql = "select count(*) from chatmessage_read where msg_unique_key=?";

            c = database.rawQuery(sql, new String[]{String.valueOf(uniqueKey)});
            // Returns 0 when the database is unusable or the query fails.
            if (c != null && c.moveToFirst()) {

                result = c.getInt(0);
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return result;
    }

    /**
     * 1ptr+
     */
    public final boolean isDbUnavailableForQuery() {
        // Every call counts one query pointer in lastUpdateTime under writeLock, even when it
        // returns true, so each caller must call releasePtr exactly once on every path, including
        // the early return. Inside, ret means "usable" and the result is its negation. Above 100
        // outstanding pointers the database stays usable, but a warning with the caller's stack is
        // logged.
        synchronized (writeLock) {
            lastUpdateTime++;

            boolean ret = true;
            if (database == null) {
                ret = false;

                Logger2.warn("WeldaBex/Database", "DB#isDBUnavailableForQuery, unavailable(db is null), ptr count is " + lastUpdateTime);
            } else if (!database.isOpen()) {
                ret = false;
                Logger2.warn("WeldaBex/Database", "DB#isDBUnavailableForQuery, unavailable(db is not open), ptr count is " + lastUpdateTime);
            } else if (lastUpdateTime > 100) {

                StringBuilder methodStack = new StringBuilder();
                final StackTraceElement[] ste = new Exception("db ptr count exception.").getStackTrace();
                for (StackTraceElement s : ste) {
                    methodStack.append("\n    ").append(s);
                }
                Logger2.warn("WeldaBex/Database", "DB#isDBUnavailableForQuery, ptr count is " + lastUpdateTime + ", method stack" + methodStack);
            }

            Logger2.verbose("WeldaBex/Database", "DB#isDBUnavailableForQuery, ptr count is " + lastUpdateTime);
            return !ret;
        }
    }

    public final void storeMessages(ArrayList<ChatMessage3> histories) {
        if (isDbUnavailable())
            return;

        if (histories.isEmpty())
            return;

        ChatMessage3 newestEntry = null;
        try {
            //control write batch
            database.beginTransactionNonExclusive();

            for (ChatMessage3 item : histories) {
                // messageLock is held per item, so the check for an existing row and the write
                // happen together.
                synchronized (messageLock) {
                    Pair<Boolean, Integer> saveStatus
                            = item == null ? new Pair(false, null) : getSaveStatus(item.uniqueKey);
                    item.viewMode = 1;
                    if (!saveStatus.first) {
                        insertMessage(item);

                    } else {
                        updateMessage(item);
                    }

                    // Bot buttons are stored for every saved "button" message, whether it was
                    // inserted or updated.
                    if (item.messageType.equals("button")) {
                        insertBotButtons(item.uniqueKey, item.attachments);
                    }
                }

                // The entry with the greatest sentDate is kept, and on a tie the earlier one
                // stays. Only it updates the latest-target record, once per batch.
                if (newestEntry == null
                        || newestEntry.sentDate < item.sentDate) {
                    newestEntry = item;
                }
            }


            if (newestEntry != null) {
                addMessageRecord(newestEntry.contactScope, newestEntry.contactId, newestEntry.primaryId, newestEntry.sentDate, newestEntry.isGroupChat);
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger2.error("WeldaBex/Database", "#storeMessages", ex);
        } finally {
            endTransactionSafely();
        }
    }

    public final void updateTaskMediaFileId(String fid, String fileId, boolean isThumb) {
        if (isDbUnavailable())
            return;
        final ContentValues cv = new ContentValues();
        final String tbl = "task_media";
        // The same column is used in SET and WHERE, so every row holding fid in that column gets
        // fileId instead. Unlike most methods here, exceptions from this update reach the caller.
        final String key = isThumb ? "thumb_file_id" : "file_id";
        cv.put(key, fileId);
        database.update(tbl, cv, key + "=?", SqlArgs.of(fid));
    }

    /**
     * 删除最近聊天记录
     */
    public final synchronized void clearLatestTargets() {
        if (isDbUnavailable())
            return;

        try {
            database.delete("chatmessage_latest_target", null, null);
        } catch (Exception e) {
        }
    }

}

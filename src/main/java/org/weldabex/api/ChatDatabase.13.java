package org.weldabex.api;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;
import org.garrorio.wowtalkbiz.model.OGPData;
import unnamed.BizDatabaseHelper;
import unnamed.ChatMessage3;
import unnamed.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.ReadReceipt;
import unnamed.SqlArgs;
import unnamed.TaskNotice;

// Query, update and delete routines for chat messages, tasks, task notices, moments and apps.
public final class ChatDatabase {

    private static final String TAG = "WeldaBex/Database";

    public static HashSet<String> visibleMemberIds;
    public static volatile boolean visibleMembersLoaded;
    public static Context context;
    public static ChatDatabase instance;
    public long lastAccessTime;
    public boolean released;
    public final Object lock = new Object();
    public final ReentrantLock reentrantLock = new ReentrantLock();
    public final Object mutex = new Object();
    public final String databaseName;
    public final AppPreferences settings;
    public BizDatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public final ArrayList<WFile> getTaskMediaFiles(long taskId) {

        ArrayList<WFile> mediaFiles = new ArrayList<WFile>();
        Cursor cur = null;
        try {
            do {
                if (isDbUnavailableForQuery()) {
                    break;
                }
                // This is a DISTINCT query, so identical media rows for a task appear only once.
                cur = database.query(true, "task_media", new String[]{"ext", // 0
                                "file_id", // 1
                                "thumb_file_id", // 2
                                "is_uploaded", // 3
                                "name", // 4
                                COL_SIZE, // 5
                                "expiration", // 6
                                "create_time" // 7
                        },
                        "task_id=?", SqlArgs.args(taskId), null, null, null, null);

                if (null == cur || !cur.moveToFirst()) {
                    break;
                }

                do {
                    WFile p = new WFile();
                    // lastModified holds the task id here, not a time.
                    p.lastModified = taskId;
                    p.setExtension(cur.getString(0));
                    p.fileId = cur.getString(1);
                    p.thumbFileId = cur.getString(2);
                    p.retryCount = cur.getInt(3);
                    p.title = cur.getString(4);
                    p.description = cur.getString(5);
                    // Stored values are in seconds, so 1700000000 becomes 1700000000000 ms.
                    // storeMultimedia divides by 1000 on the way back.
                    p.expireTime = cur.getLong(6) * 1000; // sec -> msec
                    p.savedAt = cur.getLong(7) * 1000; // sec -> msec
                    p.localPath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, false, p.fileId, p.extension);
                    p.localThumbnailPath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, true, p.thumbFileId, p.extension);
                    mediaFiles.add(p);
                } while (cur.moveToNext());
            } while (false);
        } catch (Exception ignored) {
        } finally {
            // releasePtr runs on every exit, including the break taken when the database is
            // unavailable.
            closeCursor(cur);
            releasePtr();
        }
        return mediaFiles;
    }

    public final ArrayList<ChatMessage3> getMessagesInRange(String uid, long minDate, long maxDate, int maxCount) {
        final String desc = "#getMessagesInRange, uid " + uid + ", minDate " + minDate + ", maxDate " + maxDate + ", limit " + maxCount;
        Logger2.info(TAG, desc);

        ArrayList<ChatMessage3> messages = new ArrayList<ChatMessage3>();
        Cursor cur = null;
        StringBuilder sql = new StringBuilder(512);

        sql.append("SELECT c.id,");//0
        sql.append("c.chattarget, ");//1
        sql.append("c.msgtype,");//2
        sql.append("c.sentdate,");//3
        sql.append("c.iotype,");//4
        sql.append("c.sentstatus,");//5
        sql.append("c.is_group_chat, ");//6
        sql.append("c.group_chat_sender_id,");//7
        sql.append("msg_read.read_count,");//8
        sql.append("c.path_thumbnail,");//9
        sql.append("c.path_multimedia,");//10
        sql.append("c.msgcontent,");//11
        sql.append("c.unique_key,");//12
        sql.append("c.local_unique_key,");//13
        sql.append("c.at_somebody,");//14
        sql.append("c.is_history,");
        sql.append("c.recalldate,");
        sql.append("c.message_id,");
// ogp--start
        sql.append("o.ogp_wrapped_url,");//18
        sql.append("o.ogp_content_url,");//19
        sql.append("o.ogp_url,");//20
        sql.append("o.ogp_title,");//21
        sql.append("o.ogp_desc,");//22
        sql.append("o.ogp_image");//23
// ogp--end
        sql.append(" FROM chatmessage as c left join  (select count(*) as read_count,msg_unique_key from chatmessage_read group by msg_unique_key) as msg_read on c.unique_key=msg_read.msg_unique_key ");
        sql.append("LEFT JOIN ogp as o ON c.local_unique_key=o.local_unique_key ");
        sql.append("where chattarget=?");
        final ArrayList<String> SqlArgs = new ArrayList<String>();
        SqlArgs.add(uid);

        // A non-positive minDate or maxDate drops that bound. minDate is inclusive and maxDate
        // exclusive, so adjacent pages split on one timestamp do not overlap.
        if (minDate > 0) {
            sql.append(" and sentdate>=?");
            SqlArgs.add(String.valueOf(minDate));
        }

        if (maxDate > 0) {
            sql.append(" and sentdate<?");
            SqlArgs.add(String.valueOf(maxDate));
        }

        if (AppPreferences.isHideQuitTempGroupMsg()) {
            sql.append(" and msgtype !=?");
            SqlArgs.add("i");
        }

        // The id tiebreak keeps the order stable when several messages share a sentdate, so paging
        // with LIMIT does not skip or repeat rows.
        sql.append(" order by sentdate desc,id desc");

        // A non-positive maxCount means no LIMIT clause and every matching row is returned.
        if (maxCount > 0) {
            sql.append(" limit ?");
            SqlArgs.add(String.valueOf(maxCount));
        }

        try {
            do {
                // These early returns sit inside the try, so the finally block still closes the
                // cursor and calls releasePtr.
                if (isDbUnavailableForQuery()) {
                    return messages;
                }
                cur = database.rawQuery(sql.toString(), SqlArgs.toArray(new String[0]));
                if (null == cur || !cur.moveToFirst()) {
                    return messages;
                }

                do {
                    ChatMessage3 msg = new ChatMessage3();
                    msg.primaryId = cur.getLong(0);
                    msg.contactId = cur.getString(1);
                    msg.messageType = cur.getString(2);
                    msg.sentDate = cur.getLong(3);
                    msg.ioType = cur.getInt(4);
                    msg.sentStatus = cur.getInt(5);
                    msg.isGroupChat = cur.getInt(6) == 1;
                    msg.groupSender = cur.getString(7);
                    msg.readCount = cur.getInt(8);
                    msg.thumbPath = cur.getString(9);
                    msg.mediaPath = cur.getString(10);
                    msg.content = cur.getString(11);
                    msg.uniqueKey = cur.getLong(12);
                    msg.localUniqueKey = cur.getString(13);
                    msg.atSomebody = cur.getInt(14);
                    // Columns 15 to 17 carry no index comments in the SELECT list; they are
                    // is_history, recalldate and message_id, in that order.
                    msg.checked = cur.getInt(15) == 1;
                    msg.recallDate = cur.getLong(16);
                    msg.messageId = cur.getLong(17);
// ogp--start
                    String ws = cur.getString(18);
                    if (!TextUtils.isEmpty(ws)) {
                        OGPData ogp = new OGPData();
                        ogp.wrappedUrl = ws;
                        ogp.contentUrl = cur.getString(19);
                        ogp.url = cur.getString(20);
                        ogp.title = cur.getString(21);
                        ogp.desc = cur.getString(22);
                        ogp.image = cur.getString(23);
                        msg.ogpData = ogp;
                    }
// ogp--end
                    if ("sendmoment".equals(msg.messageType)) {
                        JsonObject c = JsonUtils.parseObject(msg.content);
                        if (null != c) {
                            // A missing moment_id resolves to 0, and that 0 is still passed to the
                            // lookup.
                            long localId = JsonUtils.getLong(c, "moment_id", 0L);
                            msg.moment = getMomentByUniqueKey(localId);
                        }
                    }
                    if ("ref".equals(msg.messageType)) {
                        msg.referredMessage = getMessageByUniqueKey(msg.getRefId());
                    }
                    messages.add(msg);
                } while (cur.moveToNext());
                // Buddy details are filled in one pass after all rows are read, not once per row.
                fillBuddyDetails(messages);
            } while (false);
        } catch (Exception e) {

        } finally {
            closeCursor(cur);
            releasePtr();
        }

        // The query sorts newest first so that LIMIT keeps the most recent rows; reversing here
        // hands callers the page oldest first. For example, 100 matching messages with maxCount 20
        // return the newest 20, in ascending sentdate order.
        Collections.reverse(messages);
        return messages;
    }

    /**
     * check if database is opened.
     */
    public final boolean isOpen() {
        return !isDbUnavailable();
    }

    // -------------------------------------------------------------------------------------------
    private static final String COL_MOMENT_ID = "moment_id";
    private static final String COL_EXT = "ext";
    private static final String COL_FILE_ID = "fileid";
    private static final String COL_THUMB_FILE_ID = "thumb_fileid";
    private static final String COL_DURATION = "duration";
    private static final String COL_SENT_STATUS = "sent_status";
    private static final String COL_SIZE = "size";
    private static final String COL_EXPIRATION = "expiration";
    private static final String COL_CREATE_TIME = "create_time";

    public final void deleteMomentMedia(Moment moment) {
        if (isDbUnavailable()) {
            return;
        }
        try {
            database.delete("moment_media", "moment_id=?", SqlArgs.args(moment.localId));
            // 存储至数据库成功后需通知数据库变更
            notifyChange2("moment_media", null);

        } catch (Exception ignored) {

        }
        // Each photo is written back under the moment's localId. Photos that storeMultimedia
        // rejects are not restored after the delete above.
        Iterator<WFile> iter = moment.photos == null ? null : moment.photos.iterator();
        if (iter != null && iter.hasNext()) {
            do {
                WFile p = iter.next();
                p.serverId = moment.localId;
                storeMultimedia(p, null);
            } while (iter.hasNext());
            // 存储至数据库成功后需通知数据库变更
            notifyChange2("moment_media", null);
        }
    }

    public final synchronized boolean markTaskDeleted(int flag, long taskId) {
        if (isDbUnavailable()) {
            return false;
        }
        try {
            ContentValues value = new ContentValues();
            value.put(COL_TASK_DELETED, flag);
            // The flag is applied to every notice row with this task_id, not to task_info.
            int rows = database.update("task_notice",
                    value,
                    "task_id=?",
                    SqlArgs.args(taskId)
            );
            return rows != 0;
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        return true;
    }

    /**
     * 删除聊天消息
     *
     * @param mode         删除模式
     * @param chatTargetId 聊天目标ID, 个人或群组ID或者...
     * @param msgId        消息ID, 必是数据库主键
     */
    public final void deleteChatMessages(int mode, String chatTargetId, String msgId) {
        String update_sql;
        Object[] bindArgs;
        switch (mode) {
            case 2: // a single message by its id
                if (TextUtils.isEmpty(msgId)) {
                    return;
                }
                // Messages are never removed here. Their row is blanked and save_status is set to
                // 2, so the id stays in use.
                update_sql = "update chatmessage set chattarget='', ext_scope=0, msgtype='', msgcontent='',    is_group_chat=0, group_chat_sender_id='',   sentdate=0, sentstatus=0, read_count=0,   path_thumbnail='', path_multimedia='', is_history=0,   save_status=?  where id=?";
                bindArgs = new String[]{String.valueOf(2), msgId};
                database.execSQL(update_sql, bindArgs);
                if (isDbUnavailable()) {
                    return;
                }
                // 最新消息记录不存在或正是被删的消息时，用该目标剩余的最新消息更新消息列表
                Cursor cur = null;
                try {
                    cur = database.query(
                            "chatmessage_latest_target",
                            new String[]{"msg_id"},
                            "target_id=?",
                            new String[]{chatTargetId},
                            null, null, null, "1"
                    );
                    if (null != cur && cur.moveToFirst()) {
                        String latestMsgId = cur.getString(0);
                        Logger2.info(TAG, "#updateLatestChatTargetAfterMsgDelete, deleted id " + msgId + ", target msgId " + latestMsgId);

                        // The list entry is rebuilt only when the deleted message was the target's
                        // latest one. If the target has no latest row at all, the code also falls
                        // through to the rebuild.
                        if (!latestMsgId.equals(msgId)) {
                            return;
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    closeCursor(cur);
                }
                try {
                    // Only rows with save_status 1 count as remaining messages. Rows blanked above
                    // have save_status 2 and are skipped. If nothing remains, the existing list
                    // entry is left as it is.
                    cur = database.query(
                            "chatmessage",
                            new String[]{"id", "is_group_chat", "sentdate", "ext_scope"},
                            "chattarget=? and save_status=?",
                            new String[]{chatTargetId, String.valueOf(1)},
                            null, null, "sentdate desc", "1"
                    );
                    if (null != cur && cur.moveToFirst()) {
                        int id = cur.getInt(0);
                        boolean isGrpChat = cur.getInt(1) == 1;
                        long time = cur.getLong(2);
                        int extScope = cur.getInt(3);
                        addMessageRecord(extScope, chatTargetId, id, time, isGrpChat);
                    }
                } catch (Exception ignored) {
                } finally {
                    closeCursor(cur);
                }
                break;

            // Unlike mode 2, this mode does not refresh chatmessage_latest_target.
            case 1: // all messages of one chat target
                if (TextUtils.isEmpty(chatTargetId)) {
                    return;
                }

                update_sql = "update chatmessage set chattarget='', ext_scope=0, msgtype='', msgcontent='',    is_group_chat=0, group_chat_sender_id='',   sentdate=0, sentstatus=0, read_count=0,   path_thumbnail='', path_multimedia='', is_history=0,   save_status=?  where chattarget=?";
                database.execSQL(update_sql, new String[]{String.valueOf(2), chatTargetId});
                break;
            // Rows with iotype 2 get save_status 0, and all other rows get save_status 2. Any mode
            // other than 0, 1 or 2 does nothing.
            case 0: // all messages
                update_sql = "update chatmessage set chattarget='', ext_scope=0, msgtype='', msgcontent='',    is_group_chat=0, group_chat_sender_id='',   sentdate=0, sentstatus=0, read_count=0,   path_thumbnail='', path_multimedia='', is_history=0,   save_status=?  where iotype=?";
                database.execSQL(update_sql, new String[]{String.valueOf(0), String.valueOf(2)});
                update_sql = "update chatmessage set chattarget='', ext_scope=0, msgtype='', msgcontent='',    is_group_chat=0, group_chat_sender_id='',   sentdate=0, sentstatus=0, read_count=0,   path_thumbnail='', path_multimedia='', is_history=0,   save_status=?  where iotype!=?";
                database.execSQL(update_sql, new String[]{String.valueOf(2), String.valueOf(2)});
                break;
        }
    }

    // -------------------------------------------------------------------------------------------
    // Tasks
    private static final String COL_TASK_DELETED = "is_task_deleted";

    public final ArrayList<TaskNotice> getUnreadTaskNotices() {
        ArrayList<TaskNotice> taskNotices = new ArrayList<TaskNotice>();
        Cursor cur = null;
        try {
            do {
                if (isDbUnavailableForQuery()) {
                    break;
                }
                HashSet<String> collectUids = new HashSet<String>();
                // SELECT * is read by position, so indexes 0 to 9 depend on the column order of
                // task_notice.
                cur = database.rawQuery("SELECT * FROM task_notice WHERE is_unread = 1 ORDER BY timestamp DESC", null);
                if (null == cur || !cur.moveToFirst()) {
                    break;
                }

                do {
                    TaskNotice notice = new TaskNotice();
                    notice.id = cur.getLong(0);
                    notice.taskId = cur.getLong(1);
                    notice.noticeType = cur.getInt(2);
                    notice.fromUid = cur.getString(3);
                    notice.subType = cur.getInt(4);
                    notice.timestamp = cur.getLong(5);
                    notice.isUnread = cur.getInt(6);
                    notice.isTaskDeleted = cur.getInt(7);
                    notice.content = cur.getString(8);
                    notice.commentId = cur.getLong(9);

                    loadTask(notice.taskId);

                    if (notice.commentId > 0) {
                        getTaskComment(notice.commentId);
                    }
                    collectUids.add(notice.fromUid);
                    taskNotices.add(notice);
                } while (cur.moveToNext());

                // Sender buddies are fetched in one batch after the loop. A notice whose uid has
                // no match keeps fromBuddy null.
                HashMap<String, Buddy> mFromBuddies = getBuddiesByUids(collectUids, false);
                for (TaskNotice notice : taskNotices) {
                    notice.fromBuddy = mFromBuddies.get(notice.fromUid);
                }
            } while (false);
        } catch (Exception ignored) {
        } finally {
            closeCursor(cur);
            releasePtr();
        }
        return taskNotices;
    }

    public final long getPrimaryKeyByUniqueKey(long uniqueKey) {
        Logger2.info(TAG, "#getPrimayKeyByUniqueKey, uniqueKey:" + uniqueKey);
        // The result is -1 for a non-positive key, for an unavailable database, or when no row
        // matches.
        long primaryKey = -1L;
        if (uniqueKey <= 0) {
            return -1L;
        }
        Cursor cur = null;
        try {
            do {
                if (isDbUnavailableForQuery()) {
                    break;
                }
                cur = database.query("chatmessage", new String[]{"id"}, "unique_key=?",
                        new String[]{String.valueOf(uniqueKey)}, null, null, null);
                if (null != cur && cur.moveToFirst()) {
                    primaryKey = cur.getLong(0);
                }
            } while (false);
        } catch (Exception ignored) {
        } finally {
            closeCursor(cur);
            releasePtr();
        }
        return primaryKey;
    }

    public final boolean isVisibleMember(String uid) {
        // When visibility is not restricted, every uid counts as visible and the id set is never
        // loaded.
        if (!AppPreferences.isMemberVisibilityRestricted()) {
            return true;
        }
        // load the visible member ids once, on first use
        if (!visibleMembersLoaded) {
            synchronized (ChatDatabase.class) {
                if (!visibleMembersLoaded) {
                    visibleMemberIds = new HashSet<String>();
                    loadVisibleMemberIds();
                    visibleMembersLoaded = true;
                }
            }
        }
        return visibleMemberIds.contains(uid);
    }

    public final synchronized void storeMultimedia(WFile file, String oldFileId) {
        if (isDbUnavailable() || file == null) {
            return;
        }
        // Files with no fileId, or with serverId -1, are not stored at all.
        if (file.fileId == null || -1L == file.serverId) {
            return;
        }
        Cursor cur = null;
        try {
            // Rows are matched on either the old or the new file id, so a file whose id changed
            // after upload is found under its earlier id.
            cur = database.query("moment_media", new String[]{COL_FILE_ID, "id"}, "fileid=? or fileid=?",
                    SqlArgs.args(oldFileId, file.fileId), null, null, null);
            if (cur != null && cur.moveToFirst()) {
                oldFileId = cur.getString(0);
                // Only the first matching row is kept. Every later row from the same query is
                // deleted by primary key, which leaves at most one row for this file.
                if (cur.getCount() > 1) {
                    // keep the first row, remove the duplicated ones
                    ArrayList<Long> repeatedIds = new ArrayList<Long>();
                    while (cur.moveToNext()) {
                        repeatedIds.add(cur.getLong(1));
                    }
                    int deleteCount = database.delete("moment_media", "id in " + toSqlInList(repeatedIds), null);
                    Logger2.info(TAG, "#storeMultimedia, repeatedIds = " + repeatedIds + ", deleteCount=" + deleteCount);
                }
            }
            ContentValues values = new ContentValues();
            values.put(COL_MOMENT_ID, file.serverId);
            values.put(COL_EXT, file.extension);
            values.put(COL_FILE_ID, file.fileId);
            values.put(COL_THUMB_FILE_ID, file.thumbFileId);
            values.put(COL_DURATION, file.duration);
            values.put(COL_SENT_STATUS, file.sentStatus);
            values.put("name", file.title);
            values.put(COL_SIZE, file.description);
            values.put(COL_EXPIRATION, file.expireTime / 1000); // msec -> sec
            values.put(COL_CREATE_TIME, file.savedAt / 1000); // msec -> sec
            // The query's row count decides update versus insert. Any match causes the kept row to
            // be rewritten in place, with its fileid set to the new id.
            if (cur != null && cur.getCount() > 0) {
                database.update("moment_media", values, "fileid=?", SqlArgs.args(oldFileId));
            } else {
                database.insert("moment_media", null, values);
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(cur);
        }
    }

    public final synchronized boolean markTaskRead(long taskId) {
        if (isDbUnavailable()) {
            return false;
        }
        try {
            ContentValues value = new ContentValues();
            value.put("is_unread", 0);
            // Every notice for the task is marked read. The method returns true only if at least
            // one row changed.
            int rows = database.update("task_notice",
                    value,
                    "task_id=?",
                    SqlArgs.args(taskId)
            );
            return rows != 0;
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        return true;
    }

    public final ArrayList<Task> getTasksByStatus(int status) {
        AppPreferences env = settings;

        ArrayList<Task> tasks = new ArrayList<Task>();
        Cursor cursor = null;
        try {
            do {
                if (isDbUnavailableForQuery()) {
                    break;
                }

                HashSet<String> collectUids = new HashSet<String>();
                HashMap<Long, ArrayList<String>> memberRelations = getTaskMemberRelations();

                // Status 0 means every status except 5. Status 5 is ordered by update time, and
                // all other statuses by due date and then creation time.
                if (status == 0) {
                    // The inner join with task_comment drops tasks that have no comment rows.
                    // count(*) is appended after the task_info columns.
                    cursor = database.rawQuery("SELECT task.* , count(*) FROM task_info task JOIN task_comment comment ON task.task_id = comment.task_id WHERE task.api_status = 0 AND current_status != " + Integer.toString(5) + " GROUP BY task.task_id ORDER BY has_limit_date DESC, limit_date ASC, create_timestamp ASC", null);
                } else if (status == 5) {
                    cursor = database.rawQuery("SELECT task.* , count(*) FROM task_info task JOIN task_comment comment ON task.task_id = comment.task_id WHERE task.api_status = 0 AND current_status='" + String.valueOf(status) + "' GROUP BY task.task_id ORDER BY task.update_timestamp DESC", null);
                } else {
                    cursor = database.rawQuery("SELECT task.* , count(*) FROM task_info task JOIN task_comment comment ON task.task_id = comment.task_id WHERE task.api_status= 0 AND current_status='" + String.valueOf(status) + "' GROUP BY task.task_id ORDER BY has_limit_date DESC, limit_date ASC, create_timestamp ASC", null);
                }

                if (null == cursor || !cursor.moveToFirst()) {
                    break;
                }

                do {
                    Task task = new Task();
                    task.id = cursor.getLong(0);
                    task.serverId = cursor.getLong(1);
                    task.title = cursor.getString(2);
                    task.creatorId = cursor.getString(3);
                    task.content = cursor.getString(4);
                    task.dueDate = cursor.getString(5);
                    task.remark = cursor.getString(6);
                    task.priority = cursor.getInt(7);
                    task.level = cursor.getInt(8);
                    task.startTime = cursor.getLong(9);
                    task.type = cursor.getInt(11);
                    task.category = cursor.getInt(12);
                    task.flag = cursor.getInt(13);
                    task.rank = cursor.getInt(14);
                    task.endTime = cursor.getLong(15);
                    task.updateTime = cursor.getLong(16);
                    task.isDone = cursor.getInt(17) == 1;
                    task.isArchived = cursor.getInt(18) == 1;
                    task.state = cursor.getInt(19);

                    if (memberRelations.get(task.id) != null) {
                        task.memberIds = memberRelations.get(task.id);
                    }

                    // Tasks with a non-zero rank are left out of the result.
                    if (task.rank != 0) {
                        continue; // SKIP
                    }
                    // Media is loaded only for category -7. The first list from splitFilesByType
                    // goes to files and the second to images.
                    if (task.category == -7) {
                        Pair<ArrayList<WFile>, ArrayList<WFile>> taskMedia = splitFilesByType(getTaskMediaFiles(task.id));
                        task.files = taskMedia.first;
                        task.images = taskMedia.second;
                    }
                    // If the current uid is not the creatorId, not the title and not among
                    // memberIds, the task is deleted from the local database and left out of the
                    // result.
                    if (
                            !env.getUid().equals(task.creatorId)
                                    &&
                                    !env.getUid().equals(task.title)
                    ) {
                        boolean exists = false;
                        for (String memberId : task.memberIds) {
                            if (env.getUid().equals(memberId)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            deleteTask(task);
                            continue;
                        }
                    }
                    // Owners are looked up by the title value, for every task in one batch after
                    // the loop.
                    collectUids.add(task.title);
                    tasks.add(task);
                } while (cursor.moveToNext());
                HashMap<String, Buddy> mOwnerBuddies = getBuddiesByUids(collectUids, false);
                for (Task task : tasks) {
                    task.owner = mOwnerBuddies.get(task.title);
                }
            } while (false);
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return tasks;
    }
    // -------------------------------------------------------------------------------------------
    // Chat Message Read Receipts

    public final synchronized void delMsgReceipts(long uniqueKey) { //清理自己被阅读的消息的回执信息
        if (isDbUnavailable()) {
            return;
        }
        database.delete("chatmessage_read", "msg_unique_key=?", new String[]{String.valueOf(uniqueKey)});
    }

    public final ArrayList<ReadReceipt> getMsgReceipts(long uniqueKey) {
        Logger2.info(TAG, "#getMsgReceipt, msg uniqueKey:" + uniqueKey);

        ArrayList<ReadReceipt> rcpts = new ArrayList<ReadReceipt>();
        Cursor cur = null;

        try {
            do {
                if (isDbUnavailableForQuery()) {
                    break;
                }

                // Receipts are read from chatmessage_receipt_tosend, not from chatmessage_read.
                cur = database.query(
                        "chatmessage_receipt_tosend",
                        new String[]{
                                "msg_unique_key", // 0
                                "from_uid", // 1
                                "is_group", // 2
                        },
                        "msg_unique_key=?",
                        new String[]{String.valueOf(uniqueKey)},
                        null, null, null
                );

                if (null == cur || !cur.moveToFirst()) {
                    break;
                }

                do {
                    ReadReceipt r = new ReadReceipt();
                    r.msgUniqueKey = cur.getLong(0);
                    r.fromUid = cur.getString(1);
                    r.isGroup = cur.getInt(2);
                    rcpts.add(r);
                } while (cur.moveToNext());
            } while (false);
        } catch (Exception ignored) {
        } finally {
            closeCursor(cur);
            releasePtr();
        }
        return rcpts;
    }

    public final JsonArray getApps() {
        JsonArray myapplist = new JsonArray();

        try {
            Cursor cur = database.rawQuery("SELECT *" +
                            "FROM apps"
                    , null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    JsonObject app = new JsonObject();

                    // Columns 0 to 4 map in order to the keys id, app_id, title, url and items.
                    // The id is sent as a string.
                    String appId = Integer.toString(cur.getInt(0));
                    String ecId = cur.getString(1);
                    String name = cur.getString(2);
                    String icon = cur.getString(3);
                    String url = cur.getString(4);

                    app.put("id", appId);
                    app.put("app_id", ecId);
                    app.put("title", name);
                    app.put("url", icon);
                    app.put("items", url);
                    myapplist.add(app);
                } while (cur.moveToNext());
                cur.close();
            }
        } catch (Exception e) {

            Log.d(ChatDatabase.class.toString(), e.toString());
        }
        return myapplist;
    }



}

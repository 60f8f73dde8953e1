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
import unnamed.ChatMessage3;
import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.SqlArgs;
import unnamed.Stamp;

/**
 * Read methods check isDbUnavailableForQuery and call releasePtr in finally. Writes check
 * isDbUnavailable, and most are synchronized. Exceptions are swallowed throughout, so a failed
 * query looks like an empty result, and a failed write looks like a no-op or false.
 */
public final class ChatDatabase {
    private static final String TAG = "WeldaBex/Database";
    public static Context appContext;
    public final String userId;
    public final AppPreferences settings;
    public BizDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public static HashSet cachedSet;
    public long lastUpdateTime;
    public static ChatDatabase instance;

    public final Object syncLock = new Object();

    public final ReentrantLock dbLock = new ReentrantLock();
    public final Object writeLock = new Object();

    public final void loadMomentMedia(Moment moment) {
        Cursor result = null;
        try {
            if (isDbUnavailableForQuery()) {
                return;
            }
            result = database.query("moment_media",
                    new String[]{"fileid", "ext", "thumb_fileid", "duration",
                            "sent_status", "name", "size", "expiration", "create_time"},
                    "moment_id=?",
                    new String[]{String.valueOf(moment.localId)},
                    null, null, null, null);
            if (result != null && result.moveToFirst()) {
                do {
                    WFile f = new WFile();
                    f.fileId = result.getString(0);
                    f.setExtension(result.getString(1));
                    f.thumbFileId = result.getString(2);
                    f.duration = result.getInt(3);
                    f.sentStatus = (byte) result.getInt(4);
                    f.title = result.getString(5);
                    f.description = result.getString(6);
                    // expiration and create_time are read as seconds and scaled to milliseconds,
                    // e.g. 90 becomes 90000.
                    f.expireTime = result.getLong(7) * 1000;
                    f.savedAt = result.getLong(8) * 1000L;
                    f.localPath = FileUtils.buildFilePath(
                            FileUtils.CacheType.TIMELINE, false, f.fileId, f.extension);
                    // Images use their own extension for the thumbnail file. Other media that have
                    // a thumbnail use "jpg".
                    if (FileUtils.isImageExtension(f.extension) || f.hasThumbnail()) {
                        f.localThumbnailPath = FileUtils.buildFilePath(
                                FileUtils.CacheType.TIMELINE, true, f.thumbFileId,
                                (FileUtils.isImageExtension(f.extension)) ? f.extension : "jpg");
                    }
                    f.serverId = moment.localId;
                    // photos is created on first use and only appended to here, so loading the
                    // same moment twice repeats its media.
                    if (moment.photos == null) {
                        moment.photos = new ArrayList<WFile>();
                    }
                    moment.photos.add(f);
                } while (result.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(result);
            // The early return sits inside try, so finally still closes the cursor and calls
            // releasePtr when no query ran.
            releasePtr();
        }
    }

    public final ArrayList loadStampHistory() {
        ArrayList stamps = new ArrayList();
        Cursor result = null;
        try {
            if (isDbUnavailableForQuery()) {
                // Returns null here but an empty list when the query fails or finds nothing.
                // Callers must handle both.
                return null;
            }
            // The first entry names two columns in one string, so the cursor has three columns:
            // pack_id at 0, stamp_id at 1 and weight at 2. Splitting or merging these entries
            // shifts the indices read below.
            result = database.query("stamp_history", new String[]{
                            "pack_id, stamp_id",
                            "weight"},
                    null, null, null, null,
                    "timestamp DESC", "20");
            if (result != null && result.moveToFirst()) {
                do {
                    Stamp st = new Stamp();
                    st.packId = result.getInt(0);
                    st.stampId = result.getString(1);
                    st.weight = result.getInt(2);
                    stamps.add(st);
                } while (result.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(result);
            releasePtr();
        }
        return stamps;
    }

    public final synchronized void insertBuddyDetail(String uid) {
        Logger2.debug(TAG, "#insertNewBuddyDetail:" + uid);
        if (isDbUnavailable()) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(true, // "distinct"
                    "buddy_detail", // table name
                    null, // fields
                    "uid=?", // select
                    new String[]{uid}, // selectArgs
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null  // limit
            );

            // Inserts a row holding only uid when none exists, and leaves existing rows as they
            // are. Being synchronized keeps this check and insert from interleaving with other
            // synchronized methods of this instance.
            if (cursor == null || cursor.getCount() <= 0) {
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                database.insert("buddy_detail", null, values);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 存储群信息. 会被自动更新或者插入.
     *
     * @param groupChatRoom 要更新或插入的数据
     */
    public final synchronized void storeGroupChatRoom(GroupChatRoom groupChatRoom) {
        if (isDbUnavailable() || groupChatRoom == null || TextUtils.isEmpty(groupChatRoom.groupID)) {
            return;
        }

        Logger2.debug(TAG, "#storeGroupChatRoom: " + groupChatRoom.groupID + "," + groupChatRoom.groupName);

        ContentValues groupRoomValues = new ContentValues();
        groupRoomValues.put("group_id", groupChatRoom.groupID);


        // The all-members group always stores the localized resource string and ignores groupName.
        if (groupChatRoom.isAllMembersGroup()) {
            groupRoomValues.put("group_name", appContext.getString(R.string.root_dept_name_all_members));
        } else {
            groupRoomValues.put("group_name", groupChatRoom.groupName);
        }

        groupRoomValues.put("owner", groupChatRoom.creatorUID);
        groupRoomValues.put("member_count", groupChatRoom.memberCount);
        long photoUploadTimestamp = groupChatRoom.getPhotoUploadTimestamp();
        groupRoomValues.put("photo_upload_timestamp", photoUploadTimestamp);

        groupRoomValues.put("temp_group_flag", groupChatRoom.isTempGroup ? 1 : 0);

        // is_disbanded takes three values: 1 for disbanded, 2 for a temp group with a pending
        // disband, 0 otherwise. isDisbanded takes precedence over pending.
        if (groupChatRoom.isDisbanded) {
            groupRoomValues.put("is_disbanded", 1);
        } else if (groupChatRoom.isTempGroup && groupChatRoom.isDisbandPending()) {
            groupRoomValues.put("is_disbanded", 2);
        } else {
            groupRoomValues.put("is_disbanded", 0);
        }

        groupRoomValues.put("is_group_name_changed", groupChatRoom.groupNameChangedType);

        groupRoomValues.put("parent_group_id", groupChatRoom.parentGroupId);
        groupRoomValues.put("weight", groupChatRoom.weight);

        groupRoomValues.put("is_show_notice", groupChatRoom.isShowNotice ? 1 : 0);

        groupRoomValues.put("fileid", groupChatRoom.getFileId());
        groupRoomValues.put("thumb_fileid", groupChatRoom.getThumbFileId());
        groupRoomValues.put("ext", groupChatRoom.getFileExtension());

        // Stored as the enum ordinal, so reordering the chat room type constants or inserting new
        // ones changes what existing rows mean.
        groupRoomValues.put("chatroom_type", groupChatRoom.chatRoomType.ordinal());

        Cursor c = null;
        try {
            c = database.query(true,
                    "group_chatroom", null,
                    "group_id=?", new String[]{groupChatRoom.groupID},
                    null, null, null, null);
            if (c != null && c.moveToFirst()) {
                /*
                 * 临时会话的群名称不被同步覆盖，只能由用户手动更改
                 */
                if (groupChatRoom.isTempGroup) {
                    // On an existing temp group row, the name and its flag are written only when
                    // groupNameChangedType is 1. Any other value drops both, so a synced name
                    // cannot overwrite the stored one. New rows always get the name.
                    if (1 != groupChatRoom.groupNameChangedType) {
                        groupRoomValues.remove("group_name");
                        groupRoomValues.remove("is_group_name_changed");
                    }
                }
                database.update("group_chatroom", groupRoomValues,
                        "group_id=?", new String[]{groupChatRoom.groupID});
            } else {
                database.insert("group_chatroom", null, groupRoomValues);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
        }
    }

    /**
     * 更新历史消息的多媒体路径
     */
    public final synchronized void updateMessageHistoryPath(ChatMessage3 message, boolean isThumbPath) {
        if (isDbUnavailable()) {
            return;
        }

        Logger2.debug(TAG, "#updateMessageHistory, uniqueKey: " + message.uniqueKey);
        ContentValues messageValues = new ContentValues();
        // Only one path column is written per call, and the other keeps its stored value.
        if (isThumbPath) {
            messageValues.put("path_thumbnail", message.thumbPath);
        } else {
            messageValues.put("path_multimedia", message.mediaPath);
        }
        try {
            database.update("chatmessage_history", messageValues,
                    "unique_key=" + message.uniqueKey,
                    null);
        } catch (Exception e) {
        }
    }


    public final ArrayList<String> getTaskMemberUids(long taskId) {
        ArrayList<String> uids = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Returns an empty list rather than null when the database is unavailable.
            if (isDbUnavailableForQuery()) {
                return uids;
            }
            cursor = database.query(true,
                    "task_member_relation", // table name
                    new String[]{"uid"}, // fields
                    "task_id=?", // select
                    SqlArgs.toStringArray(taskId), // selectArgs
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null // limit
            );
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    uids.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return uids;
    }


    /**
     * 加载 pack_id 不超过10的最新表情历史
     */
    public final ArrayList loadRecentStamps() {
        ArrayList stamps = new ArrayList();
        Cursor result = null;
        try {
            if (isDbUnavailableForQuery()) {
                // Returns null here but an empty list when the query fails or finds nothing.
                return null;
            }
            // Same three-column layout as in loadStampHistory. "pack_id, stamp_id" is one entry
            // holding two columns, and weight lands at index 2.
            result = database.query("stamp_history", new String[]{
                            "pack_id, stamp_id",
                            "weight"},
                    "pack_id<=10", null, null, null,
                    "timestamp DESC", "20");
            if (result != null && result.moveToFirst()) {
                do {
                    Stamp st = new Stamp();
                    st.packId = result.getInt(0);
                    st.stampId = result.getString(1);
                    st.weight = result.getInt(2);
                    stamps.add(st);
                } while (result.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(result);
            releasePtr();
        }
        return stamps;
    }


    /**
     * 保存一条消息, 还有更新聊天列表
     */
    public final Pair<Long, Boolean> insertMessage(ChatMessage3 message) {
        if (isDbUnavailable()) {
            return new Pair<Long, Boolean>(-1L, false);
        }


        Logger2.debug(TAG, "#insertMessage, chat target:" + message.contactId + ", sentDate:" + message.sentDate);
        // Runs before the insert, whether or not the insert succeeds.
        storeToSendReceipt(message);
        long id = -1;
        ContentValues messageValues = new ContentValues();
        messageValues.put("chattarget", message.contactId);
        messageValues.put("ext_scope", message.contactScope);
        messageValues.put("msgtype", message.messageType);
        messageValues.put("sentdate", message.sentDate);
        messageValues.put("iotype", message.ioType);
        messageValues.put("sentstatus", message.sentStatus);
        messageValues.put("is_group_chat", message.isGroupChat ? 1 : 0);
        messageValues.put("group_chat_sender_id", message.groupSender);
        messageValues.put("read_count", message.readCount);
        messageValues.put("path_thumbnail", message.thumbPath);
        messageValues.put("path_multimedia", message.mediaPath);
        messageValues.put("msgcontent", message.content);
        messageValues.put("unique_key", message.uniqueKey);
        messageValues.put("local_unique_key", message.localUniqueKey);
        messageValues.put("is_history", message.checked ? 1 : 0);
        messageValues.put("save_status", message.viewMode);
        // New messages always start with is_transfer 0.
        messageValues.put("is_transfer", 0);
        messageValues.put("recalldate", message.recallDate);
        messageValues.put("message_id", message.messageId);
        messageValues.put("at_somebody", message.atSomebody);
        try {
            id = database.insert("chatmessage", null, messageValues);
        } catch (Exception e) {
            Logger2.debug(TAG, "#insertMessage expetion: " + e.toString());
        }

        // primaryId becomes -1 when the insert failed or threw. updateChatList still runs with
        // this message.
        message.primaryId = id;
        Logger2.debug(TAG, "insertID(PrimaryKey) = " + id);

        updateChatList(message);

        // The flag is true only for a positive row id.
        return new Pair<Long, Boolean>(id, id > 0);
    }

    /**
     * 保存最后的生成的日报信息
     */
    public final void saveLastDailyReport(Daily daily) {
        if (isDbUnavailable()) {
            return;
        }

        if (daily == null) {
            return;
        }

        Cursor result = null;
        Cursor subResult = null;

        ArrayList<String> uids = new ArrayList<String>();
        Integer dailyId = 0;
        Integer templateId = 0;

        try {
            String sql = "select `report_id`, `template_id` from daily_last_report_info";
            result = database.rawQuery(sql, null);
            if (result != null && result.moveToFirst()) {
                dailyId = result.getInt(0);
                templateId = result.getInt(1);
            }

            boolean needUpdate = false;
            // A report id of 0 means no stored row was read. needUpdate then stays false, nothing
            // is deleted, and the new rows are inserted directly.
            if (dailyId != 0) {
                sql = "select `uid` from daily_last_report_relation where `report_id`=" + Integer.toString(dailyId);
                subResult = database.rawQuery(sql, null);
                if (subResult != null && subResult.moveToFirst()) {
                    do {
                        uids.add(subResult.getString(0));
                    } while (subResult.moveToNext());
                }

                // 1. 有日报ID不同的
                if (!dailyId.equals(daily.dailyId) ||
                        templateId != daily.template.templateId) {
                    needUpdate = true;
                }

                // 2. 有接收报告的人不在目标报告的人的列表中
                if (!needUpdate) {
                    for (String uid : daily.toUids) {
                        if (!uids.contains(uid)) {
                            needUpdate = true;
                            break;
                        }
                    }
                }

                if (!needUpdate) {
                    return;
                }
            }

            ContentValues values = new ContentValues();
            values.put("report_id", daily.dailyId);
            values.put("template_id", daily.template.templateId);
            values.put("template_name", daily.template.templateName);

            // Both tables are cleared together so the info row and its relation rows refer to the
            // same report id.
            if (needUpdate) {
                database.delete("daily_last_report_info", null, null);
                database.delete("daily_last_report_relation", null, null);
            }

            long id = database.insert("daily_last_report_info", null, values);
            if (id > 0) {
            }

            for (String uid : daily.toUids) {
                values = new ContentValues();
                values.put("report_id", daily.dailyId);
                values.put("uid", uid);
                id = database.insert("daily_last_report_relation", null, values);
                if (id < 0) {
                }
            }
        } catch (Exception e) {
        } finally {
            // Also runs on the early return above, so both cursors are closed on every path.
            closeCursor(result);
            closeCursor(subResult);
        }
    }

    /**
     * 更新聊天消息中的 thumb 和 mediaPath(缩略图和多媒体文件的路径)
     *
     * @return true if update successfully, false otherwise.
     */
    public final synchronized boolean updateMessageMediaPath(ChatMessage3 message) {
        if (isDbUnavailable()) {
            return false;
        }
        boolean updateOK = false;
        Logger2.debug(TAG, "#updateMessageMediaPath, id " + message.primaryId + ", uniqueKey " + message.uniqueKey);

        // 本地消息可能已被删除或清空, 此时不再更新
        ChatMessage3 msgInDB = getMessageByLocalUniqueKey(message.localUniqueKey);
        if (null == msgInDB) {
            Logger2.warn(TAG, "#updateMessageMediaPath, but it has been deleted, remote_id " + message.uniqueKey + ", localUniqueKey " + message.localUniqueKey);
            return false;
        }
        // An empty message type marks a row whose content was cleared, and such rows are not
        // rewritten.
        if (TextUtils.isEmpty(msgInDB.messageType)) {
            Logger2.warn(TAG, "#updateMessageMediaPath, but its content has been cleared, remote_id " + msgInDB.uniqueKey);
            return false;
        }

        // Same columns as insertMessage except is_transfer, which keeps its stored value.
        ContentValues messageValues = new ContentValues();
        messageValues.put("chattarget", message.contactId);
        messageValues.put("ext_scope", message.contactScope);
        messageValues.put("msgtype", message.messageType);
        messageValues.put("sentdate", message.sentDate);
        messageValues.put("iotype", message.ioType);
        messageValues.put("sentstatus", message.sentStatus);
        messageValues.put("is_group_chat", message.isGroupChat ? 1 : 0);
        messageValues.put("group_chat_sender_id", message.groupSender);
        messageValues.put("read_count", message.readCount);
        messageValues.put("path_thumbnail", message.thumbPath);
        messageValues.put("path_multimedia", message.mediaPath);
        messageValues.put("msgcontent", message.content);
        messageValues.put("unique_key", message.uniqueKey);
        messageValues.put("local_unique_key", message.localUniqueKey);
        messageValues.put("is_history", message.checked ? 1 : 0);
        messageValues.put("save_status", message.viewMode);
        messageValues.put("recalldate", message.recallDate);
        messageValues.put("message_id", message.messageId);
        messageValues.put("at_somebody", message.atSomebody);

        try {
            // Rows are matched by the first key present: primary id, then unique key, then a
            // positive message id. Only that one key is tried, even if it matches no row.
            if (message.hasPrimaryId()) {
                int nrows = database.update("chatmessage", messageValues,
                        "id=?",
                        new String[]{String.valueOf(message.primaryId)});
                // True only when at least one row changed.
                if (nrows > 0) {
                    updateOK = true;
                }
            } else if (message.hasUniqueKey()) {
                int nrows = database.update("chatmessage", messageValues,
                        "unique_key=?",
                        new String[]{String.valueOf(message.uniqueKey)});
                if (nrows > 0) {
                    updateOK = true;
                }
            } else {
                if (message.messageId > 0) {
                    int nrows = database.update("chatmessage", messageValues,
                            "message_id=?",
                            new String[]{String.valueOf(message.messageId)});
                    if (nrows > 0) {
                        updateOK = true;
                    }
                } else {
                    Logger2.error(TAG, "DB#updateMessageMediaPath, else, " + message);
                }
            }
        } catch (Exception e) {
        }

        return updateOK;
    }


    public final HashMap<Long, ArrayList<String>> getTaskMemberRelations() {
        HashMap<Long, ArrayList<String>> relations = new HashMap<Long, ArrayList<String>>();
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return relations;
            }

            String sql = "SELECT * FROM task_member_relation";
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // SELECT * relies on task_id being the first column and uid the second. For
                    // example, rows (7,"a"), (7,"b") and (9,"c") give {7:[a,b], 9:[c]}.
                    long taskId = cursor.getLong(0);
                    String uid = cursor.getString(1);

                    if (relations.get(taskId) != null) {
                        relations.get(taskId).add(uid);
                    } else {
                        ArrayList<String> uids = new ArrayList<String>();
                        uids.add(uid);
                        relations.put(taskId, uids);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }

        return relations;
    }

    public final int countUnreadMessages(String uid) {
        int result = 0;
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                // Unavailable, failed and empty lookups all yield 0.
                return 0;
            }
            String sql = "select count(*) from chatmessage_unread where member_id=?";
            cursor = database.rawQuery(sql, new String[]{uid});
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return result;
    }

    /**
     * 插入一个表情
     */
    public final synchronized boolean insertStamp(Stamp st) {
        // Input is validated before the database check, so a bad stamp returns false without
        // touching the database. The row goes to stamp, not stamp_history.
        if (st == null || st.packId <= 0 ||
                TextUtils.isEmpty(st.stampId)) {
            return false;
        }
        if (isDbUnavailable()) {
            return false;
        }

        Logger2.info(TAG, "#insertStamp :" + st.packId + "/" + st.stampId);
        boolean ok = false;
        try {
            ContentValues values = new ContentValues();
            values.put("pack_id", st.packId);
            values.put("stamp_id", st.stampId);
            values.put("weight", st.weight);
            long id = database.insert("stamp", null, values);
            if (id > 0) {
                ok = true;
            }
        } catch (Exception e) {
        }
        return ok;
    }

    /**
     * 添加一个聊天目标的记录.
     */
    public final void addMessageRecord(final int action, final String chatTarget,
                                 long ops_time, final long delay_time, boolean isTempGroup) {
        // Both trailing flags are always false on this path.
        storeLatestChatTarget(action, chatTarget, ops_time, delay_time, isTempGroup, false, false);
    }


    /**
     * 更新多媒体路径
     */
    public final synchronized void updateMessagePath(ChatMessage3 message, boolean isThumbPath) {
        if (isDbUnavailable()) {
            return;
        }

        Logger2.debug(TAG, "#updateMessagePath, uniqueKey: " + message.uniqueKey);
        ContentValues messageValues = new ContentValues();
        // Same as updateMessageHistoryPath, but on chatmessage instead of chatmessage_history.
        // Only one path column is written per call.
        if (isThumbPath) {
            messageValues.put("path_thumbnail", message.thumbPath);
        } else {
            messageValues.put("path_multimedia", message.mediaPath);
        }
        try {
            database.update("chatmessage", messageValues, "unique_key=" + message.uniqueKey, null);
        } catch (Exception e) {
        }
    }

    /*
     * 向临时群会话添加一个成员。
     */
    public final synchronized void addBuddyToTempGroup(GroupMember groupMemeber, boolean isUpdateBuddy) {

        String gid = groupMemeber.groupId;

        if (TextUtils.isEmpty(gid)) {
            return;
        }
        if (isDbUnavailable()) {
            return;
        }

        Logger2.debug(TAG, "#addBuddyToTempGroup, " + groupMemeber.userId + ", to group:" + gid + ", isUpdateBuddy is " + isUpdateBuddy);

        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put("group_id", gid);
            values.put("member_id", groupMemeber.userId);
            values.put("level", groupMemeber.memberRole);
            values.put("is_temp_group", 1);
            values.put("is_direct", 1);

            cursor = database.query(true, "group_member_relation", null, "group_id=? AND member_id =?",
                    new String[]{gid, groupMemeber.userId}, null, null, null, null);

            // An existing relation is left unchanged, including its level. storeBuddy below runs
            // either way.
            if (cursor != null && cursor.getCount() > 0) {
                Logger2.debug(TAG, "group_member_relation record exist, do nothing");
            } else {
                Logger2.debug(TAG, "group_member_relation record does not exist, do insert");
                database.insert("group_member_relation", null, values);
            }
            if (isUpdateBuddy) {
                storeBuddy(groupMemeber);
            }

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
    }

}

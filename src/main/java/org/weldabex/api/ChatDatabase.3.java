package org.weldabex.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.BizDatabaseHelper;
import unnamed.BuddyRecord;
import unnamed.ChatMessage3;
import unnamed.ConsultChatroom;
import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.ReadReceipt;
import unnamed.TimedRecord;

/**
 * Local SQLite store for chat, task, moment and group data. Read methods report "nothing found"
 * when the database is unavailable or a query throws, and write methods report failure. Callers
 * cannot tell an error apart from an empty result.
 */
public final class ChatDatabase {

    public static volatile boolean initialized2;
    public static Context appContext;
    public static ChatDatabase instance;
    public final String userId;
    public final AppPreferences settings;
    public SQLiteDatabase database;

    public final Object writeLock = new Object();
    public final Object queryLock = new Object();
    public BizDatabaseHelper dbHelper;

    public final ReentrantLock dbLock = new ReentrantLock();
    public long lastUpdateTime;

    public final ArrayList<Task> searchTasks(String key, ArrayList<Integer> roles, boolean filterByStatus) {
        ArrayList<Task> tasks = new ArrayList<Task>();
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return tasks;

            // '/' must be doubled before the other two are escaped, or the escapes added for '%'
            // and '_' would be doubled again. For example, "50%_a/b" becomes "50/%/_a//b", which
            // matches literally under ESCAPE '/'.
            key = key.replace("/", "//").replace("%", "/%").replace("_", "/_");
            String myUid = settings.getUid();
            ArrayList<String> args = new ArrayList<String>();
            StringBuilder sql = new StringBuilder("SELECT * FROM task_info LEFT JOIN buddy ON task_info.assignee_uid = buddy.uid");
            sql.append(" WHERE (task_title LIKE ? ESCAPE '/'");
            sql.append(" OR detail LIKE ? ESCAPE '/'");
            sql.append(" OR buddy.nickname LIKE ? ESCAPE '/')");
            args.add("%" + key + "%");
            args.add("%" + key + "%");
            args.add("%" + key + "%");
            if (filterByStatus) {
                // Only tasks whose current_status is 5 are kept when filterByStatus is set.
                sql.append(" AND current_status='" + String.valueOf(5) + "'");
            }
            if (!roles.isEmpty()) {
                sql.append(" AND (");
                boolean hasCondition = false;
                // 0: assigned to me, 1: created by me, 2: I am a member
                if (roles.contains(0)) {
                    sql.append(" assignee_uid=?");
                    args.add(myUid);
                    hasCondition = true;
                }
                if (roles.contains(1)) {
                    if (hasCondition) {
                        sql.append(" OR ");
                    }
                    sql.append("creator_uid=?");
                    args.add(myUid);
                    hasCondition = true;
                }
                if (roles.contains(2)) {
                    if (hasCondition) {
                        sql.append(" OR ");
                    }
                    // Role 2 is always the last condition, so it does not need to set
                    // hasCondition.
                    sql.append(" id in (select task_id from task_member_relation where uid = ? ) ");
                    args.add(myUid);
                }
                sql.append(" )");
            }
            sql.append(" ORDER BY create_timestamp DESC");

            // The column indexes below depend on task_info's columns coming first in SELECT *,
            // followed by the joined buddy columns.
            c = database.rawQuery(sql.toString(), args.toArray(new String[0]));
            if (c != null && c.moveToFirst()) {
                do {
                    Task task = new Task();
                    task.id = c.getLong(0);
                    task.serverId = c.getLong(1);
                    task.assigneeUid = c.getString(2);
                    task.creatorUid = c.getString(3);
                    task.title = c.getString(4);
                    task.detail = c.getString(5);
                    task.assigneeName = c.getString(6);
                    task.status = c.getInt(7);
                    task.priority = c.getInt(8);
                    task.deadline = c.getLong(9);
                    task.progress = c.getInt(10);
                    task.commentCount = c.getInt(11);
                    task.unreadCount = c.getInt(12);
                    task.taskType = c.getInt(13);
                    task.deletedFlag = c.getInt(14);
                    task.createTimestamp = c.getLong(15);
                    task.updateTimestamp = c.getLong(16);
                    task.isImportant = c.getInt(17) == 1;
                    task.isRead = c.getInt(18) == 1;
                    // Rows with a nonzero deleted flag are dropped from the result.
                    if (task.deletedFlag == 0) {
                        if (TextUtils.isEmpty(task.assigneeName)) {
                            // The buddy lookup runs only when the join gave no nickname.
                            task.assignee = getBuddy(task.assigneeUid);
                        }
                        Pair pair = splitMediaFiles(getTaskFiles(task.id));
                        task.files = (ArrayList<WFile>) pair.first;
                        task.attachments = (ArrayList<WFile>) pair.second;
                        tasks.add(task);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            closeCursor(c);
            // This runs in finally, so it is also reached by the early return from the
            // availability check.
            releasePtr();
        }
        return tasks;
    }

    public final void storeToSendReceipt(ChatMessage3 message) {
        // Messages without a positive unique key or a contact, and messages already checked, never
        // get a receipt row.
        if (message == null || message.uniqueKey <= 0 || TextUtils.isEmpty(message.contactId)
                || message.checked) {
            return;
        }
        // A null pendingFlag logs a warning only for outgoing messages, but both directions return
        // here without storing anything.
        if (message.pendingFlag == null) {
            if (message.isOutgoing())
                Logger2.warn("WeldaBex/Database", "#storeToSendReceipt, income read type is null!");
            return;
        }
        if (message.pendingFlag == false) return;
        ReadReceipt read = new ReadReceipt();
        read.messageUniqueKey = message.uniqueKey;
        read.chatTarget = message.contactId;
        read.isGroup = (message.isGroupChat == true) ? 1 : 0;
        // In a group chat the receipt goes to the sender inside the group. In a one-to-one chat it
        // goes to the chat target.
        if (1 == read.isGroup) {
            read.fromUid = message.groupSender;
        } else {
            read.fromUid = read.chatTarget;
        }
        if (isDbUnavailable()) return;
        Cursor cursor = null;
        try {
            cursor = database.query("chatmessage_receipt_tosend", null, "msg_unique_key=?",
                    new String[]{String.valueOf(read.messageUniqueKey)}, null, null, null, "1");
            // At most one pending receipt is kept per message unique key. A second call for the
            // same key inserts nothing.
            if (cursor != null && cursor.getCount() > 0) return;
            ContentValues cv = new ContentValues();
            cv.put("chat_target", read.chatTarget);
            cv.put("is_group", read.isGroup);
            cv.put("from_uid", read.fromUid);
            cv.put("msg_unique_key", read.messageUniqueKey);
            // New receipts start as not failed.
            cv.put("is_failed", 0);
            database.insert("chatmessage_receipt_tosend", null, cv);
        } catch (Exception ee) {
        } finally {
            closeCursor(cursor);
        }
    }

    public final synchronized void deleteOgp(String key) {
        if (isDbUnavailable()) return;
        try {
            database.delete("ogp", "target_uid=?", new String[]{key});
        } catch (Exception e) {
            // ignore
        }
    }

    public final ConsultChatroom getConsultChatRoom(String consultChatroomID) {
        Cursor cursor = null;
        ConsultChatroom cr = new ConsultChatroom();
        try {
            // An unavailable database gives null. A missing row or a failed query gives a
            // default-constructed ConsultChatroom instead.
            if (isDbUnavailableForQuery()) return null;
            String sql = "SELECT * FROM consult_chatrooms WHERE consultant_chatroom_id = ?";
            cursor = database.rawQuery(sql, new String[]{consultChatroomID});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The values are read by position, so this depends on the column order of
                    // consult_chatrooms.
                    String chatRoomId = cursor.getString(0);
                    String customerId = cursor.getString(1);
                    String consultantChatroomName = cursor.getString(2);
                    int latestReadChatId = cursor.getInt(3);
                    int memberCount = cursor.getInt(4);
                    long photoUploadUnixTime = cursor.getLong(5);
                    cr = new ConsultChatroom(chatRoomId, customerId, consultantChatroomName, latestReadChatId,
                            memberCount, photoUploadUnixTime);
                }
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return cr;
    }
    public final ArrayList<GroupChatRoom> getTempGroupChatRooms() {
        ArrayList<GroupChatRoom> chatRooms = new ArrayList<GroupChatRoom>();
        Cursor c = null;
        try {
            // An unavailable database gives null rather than an empty list.
            if (isDbUnavailableForQuery()) return null;

            final String SQL = "select g.group_id, g.group_name, g.owner, g.member_count, "
                    + "        g.is_group_name_changed, g.photo_upload_timestamp, g.is_show_notice, "
                    + "         g.fileid, g.thumb_fileid, g.ext, g.chatroom_type " + "     from group_chatroom g "
                    + "    where g.is_disbanded=0 and g.temp_group_flag=1 " + "    order by g.group_name";
            c = database.rawQuery(SQL, null);
            if (c != null && c.moveToFirst()) {
                do {
                    GroupChatRoom room = new GroupChatRoom();
                    room.groupID = c.getString(0);
                    room.groupName = c.getString(1);
                    room.creatorUID = c.getString(2);
                    room.memberCount = c.getInt(3);
                    // The query only selects rows that are temporary and not disbanded, so these
                    // three flags are set directly instead of being read.
                    room.isTempGroup = true;
                    room.groupNameChangedType = c.getInt(4);
                    room.setPhotoUploadTimestamp(c.getLong(5));
                    room.isDisbanded = false;
                    room.setArchived(false);
                    room.isShowNotice = 1 == c.getInt(6);
                    room.setFileId(c.getString(7));
                    room.setThumbFileId(c.getString(8));
                    room.setExt(c.getString(9));
                    // A stored value outside the enum range throws. The catch then ends the loop,
                    // and only the rooms read so far are returned.
                    room.chatRoomType = GroupChatRoom.ChatRoomType.values()[c.getInt(10)];
                    chatRooms.add(room);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return chatRooms;
    }
    public final ArrayList<GroupMember> searchVisibleMembers(String key, boolean isQueryNickOnly) {
        ArrayList<GroupMember> members = new ArrayList<GroupMember>();

        Cursor c = null;
        try {
            // An unavailable database gives null. The other failure paths give a possibly partial
            // list.
            if (isDbUnavailableForQuery()) return null;

            key = key.replace("/", "//").replace("%", "/%").replace("_", "/_");

            long begin = System.currentTimeMillis();
            ArrayList<String> accountArgs = new ArrayList<String>();
            String SQL = "select distinct b.uid, b.nickname, b.account_type, b.pronunciation, "
                    + "        b.sort_key,b.status,b.online_status,b.pc_online, "
                    + "        b.photo_upload_timestamp, b.has_deleted ";
            // With the structure limit on, only direct members of visible departments are
            // searched. Otherwise, members of any group chatroom are searched.
            if (settings.isStructureLimitOn()) {
                SQL += "    from v_visible_dept v1 " + "    join group_member_relation r1 on r1.group_id=v1.group_id and r1.is_direct=1 "
                        + "    join buddy b on b.uid=r1.member_id ";
            } else {
                SQL += "    from group_chatroom g " + "    join group_member_relation r on g.group_id=r.group_id "
                        + "    join buddy b on r.member_id=b.uid ";
            }
            if (isQueryNickOnly) {
                SQL += "    where b.nickname like ? ESCAPE '/'";
                accountArgs.add("%" + key + "%");
            } else {
                SQL += "    where b.pronunciation like ? ESCAPE '/' or b.email like ? ESCAPE '/'";
                accountArgs.add("%" + key + "%");
                accountArgs.add("%" + key + "%");
            }
            SQL += "     order by b.sort_key, b.nickname";

            c = database.rawQuery(SQL, accountArgs.toArray(new String[0]));
            if (c != null && c.moveToFirst()) {
                String uid = null;
                do {
                    String curUid = c.getString(0);

                    // UID相同,表示多个群内包含此人,做为一个人处理
                    if (curUid.equals(uid))
                        continue;

                    // 构建新Member
                    GroupMember contact = new GroupMember();
                    uid = curUid;
                    contact.memberUid = curUid; // uid
                    contact.memberNickname = c.getString(1); // nickname
                    contact.setAccountType(c.getInt(2)); // account_type
                    contact.memberPronunciation = (c.getString(3)); // pronunciation
                    contact.memberSortKey = (c.getString(4)); // sort_key
                    contact.status = c.getString(5);
                    contact.onlineStatus = c.getInt(6);
                    contact.pcOnline = c.getInt(7);
                    contact.photoUploadTimestamp = c.getLong(8); // photo_upload_timestamp.
                    contact.hasDeleted = c.getInt(9) == 1;
                    contact.setVisible(true);

                    contact.memberDeptName = null;

                    contact.setMemberRole(9);

                    members.add(contact);
                } while (c.moveToNext());
            }

            long end = System.currentTimeMillis();
            Logger2.info("WeldaBex/Database", "#searchVisibleMembers, sql cost " + (end - begin) + ", record_size "
                    + (c == null ? 0 : c.getCount()));
        } catch (Exception localException) {
            // ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }

        return members;
    }

    public final boolean storeTranslateResult(long unique_key, String chatroom_id, String translate_content,
                                              String translate_language, String translate_source, String button_item_id) {
        if (isDbUnavailable()) return false;
        long n = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("unique_key", unique_key);
            cv.put("chatroom_id", chatroom_id);
            cv.put("content", translate_content);
            cv.put("source", translate_source);
            cv.put("language", translate_language);
            cv.put("is_hidden", 0);
            if (!TextUtils.isEmpty(button_item_id)) {
                // The column is left out when the id is empty, so the table's default value
                // applies.
                cv.put("button_item_id", button_item_id);
            }
            // insert returns -1 on failure. That value also stays in n if building the values
            // throws.
            n = database.insert("translate_result", null, cv);
        } catch (Exception ee) {
        }
        return -1 != n;
    }

    public final void deleteEmojiReaction(long primary_id) {
        // Long.MAX_VALUE is skipped and never sent to the delete.
        if (!isDbUnavailable() && primary_id != Long.MAX_VALUE) {
            try {
                database.delete("emoji_reactions", "reaction_id=?",
                        new String[]{Long.toString(primary_id)});
            } catch (Exception e) {
                // ignore.
            }
        }
    }



    public final BuddyRecord getDailyReportNotification(int report_id) {
        // default null allow check caller.
        BuddyRecord vo = null;
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return null;
            // report_id is an int and is concatenated straight into the SQL.
            final String SQL = "select id, report_id, report_date, from_uid, type, timestamp, is_unread from daily_report_notification where report_id = " + report_id ;
            c = database.rawQuery(SQL, null);
            // The result stays null when no row matches or the query throws, so callers must check
            // it.
            if (c != null){
                if(c.moveToFirst()) {
                    // The selected columns are copied into BuddyRecord fields by position, not by
                    // name.
                    vo = new BuddyRecord();
                    int primary_id = c.getInt(0);
                    vo.type = c.getInt(1);
                    vo.remark = c.getString(2);
                    vo.avatar = c.getString(3);
                    vo.unreadCount = c.getInt(4);
                    vo.timestamp = c.getLong(5);
                    vo.selected = c.getInt(6) == 1;

                }
            }
        } catch (Exception e) {
        } finally {

            closeCursor(c);
            releasePtr();
        }
        return vo;
    }
    public final int getUnreadThanksCount(){
        if(isDbUnavailableForQuery()){
            return 0;
        }
        Cursor c = null;
        int len = 0;
        try{
            c = this.database.query("thanks_notice",null,"is_read=?",new String[]{"0"},null,null,null);
            // This counts rows with is_read = 0. It gives 0 when the database is unavailable or
            // the query throws.
            len = c.getCount();
        }catch (Exception localException){

        }finally {
            this.closeCursor(c);
            this.releasePtr();
        }
        return len;
    }
    public final synchronized void markChatTargetRead(String chatTarget) {
        if (this.isDbUnavailable()) {
            return;
        }
        try {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("iotype", Integer.valueOf(1));
            // For this chat target, iotype 2 rows are changed to 1.
            database.update("chatmessage", localContentValues,
                    "chattarget=? AND iotype=?", new String[]{chatTarget, String.valueOf(2)});
            // Only for the user's own uid as chat target are iotype 5 rows also changed, to 0.
            if (this.settings.getUid().equals(chatTarget)) {
                localContentValues.clear();
                localContentValues.put("iotype", Integer.valueOf(0));
                database.update("chatmessage", localContentValues,
                        "chattarget=? AND iotype=?", new String[]{chatTarget, String.valueOf(5)});
            }
        } catch (Exception localException) {
            //ignore.
        }
        return;
    }
    public final long getMomentUniqueKeyById(long id) {
        Cursor c = null;
        long unique_key = -1;
        try {
            if (isDbUnavailableForQuery()) return -1;

            // -1 is both the "no id" input and the "not found" result, so no query is made for it.
            if (-1 != id) {
                c = database.query(true, "moment", new String[]{"unique_key"}, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
                if (c.moveToNext()) {
                    unique_key = c.getLong(0);
                }
            }
        } catch (Exception localException) {
            //ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }

        return unique_key;
    }
    // 根据 id 删除任务
    public final synchronized boolean deleteTask(Task t) {
        if(this.isDbUnavailable()){
            return false;
        }
        boolean s = false;
        try {
            // A serverId of -1 means the task row is matched by its local id. Otherwise it is
            // matched by the server task_id.
            if (t.serverId == -1) {
                // delete returns a row count, so s is true even when no row matched.
                s = this.database.delete("task_info", "id=" + "'" + String.valueOf(t.id) + "'", null) >= 0;
            } else {
                s = this.database.delete("task_info", "task_id=" + "'" + String.valueOf(t.serverId) + "'", null) >= 0;
            }
            // Comments are keyed by the server id, while members and media are keyed by the local
            // id.
            this.database.delete("task_comment", "task_id=" + "'" + String.valueOf(t.serverId) + "'", null);
            this.database.delete("task_member_relation", "task_id=" + "'" + String.valueOf(t.id) + "'", null);
            this.database.delete("task_media", "task_id=" + "'" + String.valueOf(t.id) + "'", null);
            // t.files must not be null. Each file has its thumbnail deleted and then its full copy
            // from the task cache.
            if (t.files.size() != 0) {
                Iterator<WFile> b = t.files.iterator();
                while (true) {
                    while (b.hasNext()) {
                        WFile vo = b.next();
                        String thumbFilePath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, true, vo.thumbFileId, vo.extension);
                        FileUtils.deleteCacheFile(thumbFilePath);
                        Logger2.debug("WeldaBex/Database", "#deleteTask, delete a thumb photo file " + thumbFilePath);
                        String filePath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, false, vo.fileId, vo.extension);
                        FileUtils.deleteCacheFile(filePath);
                        Logger2.debug("WeldaBex/Database", "#deleteTask, delete a photo file " + filePath);
                    }
                    break;
                }
            }
            return s;
        } catch (Exception localException) {
            //ignore.
        }
        return s;
    }

    public final HashSet<String> getGroupIdsOfMember(String member_uid) {
        HashSet<String> groupIds = new HashSet<String>();
        // An empty uid gives an empty set without touching the database.
        if (TextUtils.isEmpty(member_uid)) return groupIds;

        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return groupIds;

            // For the current user the parent groups come from getParentGroupIds instead of the
            // query below.
            if (member_uid.equals(settings.getUid())) {
                groupIds = getParentGroupIds();
            } else {

                String SQL = "";
                if (settings.isStructureLimitOn()) {
                    // 先找到member所属的部门，再找到上级部门，列出上级部门对应的群
                    SQL = "select distinct v.group_id from group_chatroom as g"
                            + " join group_member_relation as r on r.group_id=g.group_id"
                            + " join v_parent_dept as v"
                            + "     on v.tree_left<=g.tree_left and v.tree_right>=g.tree_right"
                            + " where r.member_id=?";
                } else {
                    // 先找到member所属的部门，再找到上级部门，列出上级部门对应的群
                    SQL = "select distinct g2.group_id from group_chatroom as g1"
                            + " join group_member_relation as r on r.group_id=g1.group_id"
                            + " join group_chatroom as g2"
                            + "     on g2.tree_left<=g1.tree_left and g2.tree_right>=g1.tree_right"
                            + " where r.member_id=?";
                }

                c = database.rawQuery(SQL, new String[]{member_uid});
                if (c != null && c.moveToFirst()) {
                    String group_id;
                    do {
                        group_id = c.getString(0);
                        groupIds.add(group_id);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            //ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }

        return groupIds;
    }
    public final Boolean hasThanksNotice(TimedRecord vo) {
        Boolean hasNotice = false;
        Cursor c = null;
        if (isDbUnavailableForQuery()) {
            return false;
        }
        try {
            c = database.query("thanks_notice", null, "timestamp=? and letter_id=?",
                    new String[]{Long.toString(vo.endTime), Long.toString(vo.startTime)}, null, null, null);
            if (c != null && c.moveToFirst()) {
                hasNotice = true;
            }
        } catch (Exception e) {
            //ignore.
        }finally {
            closeCursor(c);
            releasePtr();
        }
        return hasNotice;
    }
    public final synchronized boolean resetSentStatus(ChatMessage3 message) {
        if (isDbUnavailable()) return false;

        boolean s = false;
        // The stored row is read again, and it is only reset when it is not in the middle of being
        // sent.
        ChatMessage3 msgInDB = getChatMessageByPrimaryKey(message.primaryId);
        if (msgInDB != null && !msgInDB.isSendInProgress()) {
            try {
                ContentValues values = new ContentValues();
                values.put("sentstatus", Integer.valueOf(0));
                // This is true only when a row was actually updated.
                s = this.database.update("chatmessage", values, "id=?", new String[] { String.valueOf(message.primaryId) }) > 0;
            } catch (Exception ee) {

            }
        }
        return s;
    }
    public final long getMomentIdByUniqueKey(long uniqueKey) {
        Cursor c = null;
        long id = -1;
        try {
            if (isDbUnavailableForQuery()) return -1;

            // -1 is skipped as input and also returned when nothing is found.
            if (-1 != uniqueKey) {
                c = database.query(true, "moment", new String[]{"id"}, "unique_key=?", new String[]{String.valueOf(uniqueKey)}, null, null, null, null);
                if (c.moveToNext()) {
                    id = c.getLong(0);
                }
            }
        } catch (Exception localException) {
            //ignore
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return id;
    }
    // 根据 id 删除 Moment
    public final synchronized boolean deleteMoment(long id) {
        if (isDbUnavailable()) return false;

        // The moment is read before its rows are deleted, because the list of cache files comes
        // from the stored record.
        Moment vo = getMomentById(id);
        boolean s = false;
        try {

            // This is true even when no row matched, since delete returns a count.
            s = this.database.delete("moment", "id=" + "'" + id + "'", null) >= 0;

            this.database.delete("moment_media", "moment_id=" + "'" + id + "'", null);
            this.database.delete("moment_review", "moment_id=" + "'" + id + "'", null);

            if (vo != null) {
                // If building a path throws, the catch stops the loop, and the remaining files are
                // left in the cache.
                Iterator<WFile> iter = vo.photos.iterator();
                while (iter.hasNext()) {
                    WFile element = iter.next();
                    // Audio files (aac, m4a, 3gpp) have no thumbnail, so only the main file is
                    // deleted for them.
                    if(element.extension.equals("aac") || element.extension.equals("m4a") || element.extension.equals("3gpp")){
                        String filePath = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, false ,element.fileId, element.extension);
                        FileUtils.deleteCacheFile(filePath);
                        Logger2.debug("WeldaBex/Database", "#deleteTimeline, delete a audio file " + filePath);
                        continue;
                    }
                    String thumbFilePath = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE,true,element.thumbFileId, element.extension);
                    FileUtils.deleteCacheFile(thumbFilePath);
                    Logger2.debug("WeldaBex/Database", "#deleteTimeline, delete a thumb photo file " + thumbFilePath);
                    String filePath = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE,false,element.fileId, element.extension);
                    FileUtils.deleteCacheFile(filePath);
                    Logger2.debug("WeldaBex/Database", "#deleteTimeline, delete a photo file " + filePath);
                }
            }
        } catch (Exception e) {
            //ignore
        }

        return s;
    }
}

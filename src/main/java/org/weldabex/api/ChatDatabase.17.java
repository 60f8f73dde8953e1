package org.weldabex.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

import org.garrorio.wowtalkbiz.model.AtReplySpan;
import unnamed.BizDatabaseHelper;
import unnamed.ChatMessage3;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.ParsedJson;
import unnamed.SqlArgs;
import unnamed.StampPack;
import unnamed.TaskNotice;

public final class ChatDatabase  {

    public static HashSet cachedIds;
    public static Context appContext;
    public long timestamp;

    public final AppPreferences settings;
    public final String userId;
    public final Object  syncLock =  new Object();
    /** 用來操作database的lock*/
    public final ReentrantLock dbLock = new ReentrantLock();

    public static ChatDatabase instance;
    public BizDatabaseHelper dbHelper;
    public boolean initialized;

    public final Object writeLock = new Object();
    public SQLiteDatabase database;

    public final Pair<ChatMessage3, Boolean> fetchLastChatMessage(LatestChatTarget lastContact, ChatMessage3 previewMsg) {
        // A replacement is looked up only when the preview is an "i" message and hiding
        // quit-temp-group messages is on. The Boolean is TRUE only when a newer non-"i" row was
        // found; otherwise the preview comes back unchanged with FALSE.
        if ("i".equals(previewMsg.messageType) && settings.isHideQuitTempGroupMsg()) {
            String chatId = lastContact.chatId;
            ArrayList<String> args = new ArrayList<>();
            args.add("i");
            Logger2.debug("WeldaBex/Database",
                    "#fetchLastChatMessagesOfTargetInternal, userID:" + chatId + ", extraWhere  and msgtype != ?");

            ChatMessage3 lastMessage = null;
            Cursor cursor = null;
            try {
                if (!isDbUnavailableForQuery()) {
                    // The chat id goes to the front so the bind order matches the selection: args
                    // becomes [chatId, "i"] for "chattarget=? and msgtype != ?".
                    args.add(0, chatId);
                    cursor = database.query("chatmessage",
                            new String[] { "id", "chattarget", "msgtype", "sentdate", "iotype",
                                    "sentstatus", "is_group_chat", "group_chat_sender_id", "read_count",
                                    "path_thumbnail", "path_multimedia", "msgcontent", "unique_key",
                                    "local_unique_key" },
                            "chattarget=?  and msgtype != ?",
                            args.toArray(new String[0]), null, null, "sentdate desc");

                    if (cursor != null && cursor.moveToFirst()) {
                        lastMessage = new ChatMessage3();
                        lastMessage.id = cursor.getLong(0);
                        lastMessage.chatTarget = cursor.getString(1);
                        lastMessage.messageType = cursor.getString(2);
                        lastMessage.sentDate = cursor.getLong(3);
                        lastMessage.ioType = cursor.getInt(4);
                        lastMessage.sentStatus = cursor.getInt(5);
                        lastMessage.isGroupChat = cursor.getInt(6) == 1;
                        lastMessage.groupChatSenderId = cursor.getString(7);
                        lastMessage.readCount = cursor.getInt(8);
                        lastMessage.pathThumbnail = cursor.getString(9);
                        lastMessage.pathMultimedia = cursor.getString(10);
                        lastMessage.messageContent = cursor.getString(11);
                        lastMessage.uniqueKey = cursor.getLong(12);
                        lastMessage.localUniqueKey = cursor.getString(13);
                    }
                }
            } catch (Exception e) {
            } finally {
                closeCursor(cursor);
                // This finally block runs even when isDbUnavailableForQuery returned true, so
                // releasePtr is called on every path through the try.
                releasePtr();
            }

            if (lastMessage != null) {
                return new Pair<ChatMessage3, Boolean>(lastMessage,Boolean.TRUE);
            }
            else {
                return new Pair<ChatMessage3, Boolean>(previewMsg,Boolean.FALSE);
            }
        }

        return new Pair<ChatMessage3, Boolean>(previewMsg,Boolean.FALSE);
    }

    //----------------------------------------------------------------------------------------------
    // tasks
    //----------------------------------------------------------------------------------------------
    /**
     * 儲存任務
     * @return 任務的本地db主鍵
     */
    public final synchronized long storeTask2(Task task) {
        // -1 is returned when the database can't be used.
        if (isDbUnavailable())
            return -1L;

        Logger2.debug("WeldaBex/Database", "#storeTask, task id " + task.serverId);
        try {
            ContentValues cv = new ContentValues();
            cv.put("task_id", task.serverId);
            cv.put("assignee_uid", task.title);
            cv.put("creator_uid", task.creatorId);
            cv.put("last_update_uid", task.content);
            cv.put("task_title", task.dueDate);
            cv.put("detail", task.remark);
            cv.put("related_members_count", task.priority);
            cv.put("has_limit_date", task.level);
            cv.put("limit_date", task.startTime);
            cv.put("comments_count", task.state);
            cv.put("current_status",task.type);
            cv.put("api_status",task.category);
            cv.put("is_deleted",task.rank);
            cv.put("is_unread",task.flag);
            cv.put("update_timestamp",task.endTime);
            cv.put("create_timestamp",task.updateTime);
            cv.put("assignee_permission",task.isDone?1:0);
            cv.put("related_members_permission",task.isArchived?1:0);
            task.id = database.insert("task_info", null, cv);
            // Members and media are stored only after the task row exists. On an insert failure,
            // -1 is returned and nothing else is written.
            if (-1L != task.id) {
                storeTaskMembers(task.id, task.memberIds);

                for (WFile f : task.files) {
                    // Files are checked by thumbFileId and images by fileId. A null id throws here
                    // after the task row is already inserted, and the method still returns that
                    // row id.
                    if (f.thumbFileId.startsWith("fake")) {
                        f.retryCount = 2;
                    }
                }
                for (WFile f : task.images) {
                    if (f.fileId.startsWith("fake")) {
                        f.retryCount = 2;
                    }
                }
                ArrayList<WFile> media = new ArrayList<WFile>();
                media.addAll(task.files);
                media.addAll(task.images);
                storeTaskMedia(task.id, media);
            }
        } catch (Exception e) {
            Logger2.logException("WeldaBex/Database", e);
        }
        // This is -1 when the insert failed, or the new row id otherwise.
        return task.id;
    }

    public final synchronized boolean deleteChatMessage(int chatType, String chatId, boolean sendNotification) {
        if(isDbUnavailable() || TextUtils.isEmpty(chatId) )
            return false;
        int count = 0;
        // Only the single newest message of the chat is removed, not the whole chat. The
        // latest-target entry and @ rows are touched only when a row was actually deleted.
        long msgId = getLatestMessageId(chatId);
        if (msgId > 0L) {
            count = database.delete("chatmessage", "id=?", new String[]{String.valueOf(msgId)});
            if (count > 0) {
                storeLatestChatTarget(chatType, chatId, 0, 0, sendNotification, false, true);
                deleteAtMessage(msgId);
            }
        }
        return count != 0;
    }


    /** 查詢一條訊息中的@msg，找回完整的帶有數據庫記錄*/
    public final ArrayList<AtReplySpan> getAtReplySpans(long msgId) {

        // Non-positive ids and queries without rows both return null. An empty list is never
        // returned.
        if (msgId <= 0)
            return null;

        Cursor cursor = null;
        ArrayList<AtReplySpan> list = null;
        try {
            if (isDbUnavailableForQuery()) {
                return null;
            }

            cursor = database.query("chatmessage_at"/* String table */,
                    new String[] { "target_id"
                            , "is_group", "content"}/* columns */,
                    "msg_id=?" /* selection */,
                    new String[] { String.valueOf(msgId) } /* selectionArgs*/,
                    null /* groupBy */, null /* having */, null, null /* orderBy */
            );

            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    String targetId = cursor.getString(0);
                    boolean isGroup = cursor.getInt(1) == 1;
                    String content = cursor.getString(2);
                    // The second field is left null because the table has no value for it.
                    AtReplySpan span = new AtReplySpan(targetId, null, content, isGroup);

                    list.add(span);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }

        return list;
    }


    /**
     * 獲取當前群id
     */
    public final String getCurrentGroupId(){

        GroupChatRoom groupChatRoom = getRootGroupChatRoom();

        // null covers both a missing root room and an empty groupID.
        if (groupChatRoom == null || TextUtils.isEmpty(groupChatRoom.groupID)) {
            return null;
        }

        return groupChatRoom.groupID;
    }

    /**
     * 更新组织结构树
     */
    public final synchronized void resetDeptsTree(ArrayList<GroupChatRoom> deptIds) {
        if (deptIds == null || isDbUnavailable())
            return;
        try {
            database.beginTransactionNonExclusive();

            // Every room's tree bounds are zeroed first, so rooms missing from deptIds end with
            // 0/0. The whole reset and refill share one transaction.
            ContentValues cv = new ContentValues();
            cv.put("tree_left", 0);
            cv.put("tree_right", 0);
            database.update("group_chatroom", cv, null, null);

            SQLiteStatement statement =
                    database.compileStatement("update group_chatroom set tree_left=?, tree_right=? where group_id=?");
            for (GroupChatRoom room : deptIds) {
                // Bindings are cleared on each pass so no value carries over from the previous
                // room.
                statement.clearBindings();
                statement.bindLong(1, room.left);
                statement.bindLong(2, room.right);
                statement.bindString(3, room.groupID);
                statement.execute();
            }
            statement.close();

            // This is reached only if every update ran. An exception skips it before the
            // transaction ends.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.logError("WeldaBex/Database", "#resetDeptsTree", e);
        } finally {
            endTransactionSafely();
        }
    }
    /**
     * 儲存一條任務提醒訊息
     * @param taskNotice
     * @return true在db中建立了新的記錄
     */
    public final synchronized boolean storeTaskNotice(TaskNotice taskNotice) {
        if (isDbUnavailable())
            return false;
        try {
            ContentValues values = new ContentValues();
            values.put("type", taskNotice.type);
            values.put("from_uid", taskNotice.fromUid);
            values.put("task_id", taskNotice.taskId);
            values.put("notice_count", taskNotice.noticeCount);
            values.put("is_unread", taskNotice.isUnread);
            values.put("is_task_deleted", taskNotice.isTaskDeleted);
            values.put("timestamp",taskNotice.timestamp);
            values.put("task_title", taskNotice.taskTitle);
            values.put("comment_id",taskNotice.commentId);
            taskNotice.rowId = database.insert("task_notice", null, values);
            // True only when insert gave a row id. rowId is -1 after a failed insert.
            return -1L != taskNotice.rowId;
        } catch (Exception e) {
            Logger2.logException("WeldaBex/Database", e);
        }
        return false;
    }

    //----------------------------------------------------------------------------------------------
    // daily report failed
    //----------------------------------------------------------------------------------------------
    public final void deleteDailyReportFailed(int failed_id) {
        if (isDbUnavailable())
            return;
        // The first table is matched on failed_id and the relation table on id, using the same
        // value. The two deletes are separate statements with no shared transaction.
        database.delete("daily_report_failed", "failed_id=?", new String[]{Integer.toString(failed_id)});
        database.delete("daily_report_failed_relation", "id=?", new String[]{Integer.toString(failed_id)});
    }

    public final boolean isAutoTranslationRoom(String uniqueKey) {
        // When auto translation can't be used, this returns false without querying.
        if (!settings.canUseAutoTranslation()) {
            return false;
        }

        String sql = "select * from auto_translation_room_id where unique_key=?";
        Cursor cursor = null;
        boolean isRoom = false;
        try {
            if (isDbUnavailableForQuery()) {
                return false;
            }
            cursor = database.rawQuery(sql, new String[]{uniqueKey});

            // moveToFirst() already succeeds only when there is at least one row.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                isRoom = true;
            }

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return isRoom;
    }

    /** 取得搜尋關鍵字的歷史紀錄，最新的在前*/
    public final ArrayList<String> getSearchKeywordHistory(int scope, int limit) {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return list;
            }

            cursor = database.query("search_keyword_history",
                    new String[] { "keyword" } /* columns */,
                    "scope=?" /* selection */,
                    new String[] { String.valueOf(scope) } /* selectionArgs*/,
                    null /* groupBy */, null /* having */, "rowid desc" /* orderBy */,
                    String.valueOf(limit));

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return list;
    }


    public final void refreshReadState(ChatMessage3 msg) {
        // For ioType 2, ordinary messages are checked against your own read record. A hit means
        // the message counts as read (state 1), and that record is deleted so it is used once. No
        // record leaves state 2 with pendingFlag true.
        if (2 == msg.ioType) {
            if (!"h".equals(msg.messageType) && !"i".equals(msg.messageType) && !"re_owner".equals(msg.messageType)
                    && !"nw_album_d".equals(msg.messageType) && !"ext_login".equals(msg.messageType)) {
                long msgId = msg.uniqueKey;
                // 查看自己是否已读。如果是，当作已读信息
                int state = 2;
                if (!isDbUnavailable()) {
                    Cursor cursor = null;
                    try {
                        cursor = database.query("chatmessage_read",
                                null,
                                "msg_unique_key=? and member_id=?",
                                new String[] {String.valueOf(msgId), settings.getUid()},
                                null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            state = 1;
                            // delete it
                            try {
                                database.delete("chatmessage_read",
                                        "msg_unique_key=? and member_id=?",
                                        new String[]{String.valueOf(msgId), settings.getUid()});
                            } catch (Exception e) {
                            }
                        }

                    } catch (Exception e) {
                    } finally {
                        closeCursor(cursor);
                    }
                }
                msg.ioType = state;
                msg.pendingFlag = 2 == state;

            }
            else {
                msg.pendingFlag = Boolean.TRUE;
                msg.ioType = 1;
            }
        }
        else {
            // For other io types, an existing pendingFlag is kept. When none is set, it is true
            // only for ioType 5.
            if (msg.pendingFlag == null) {
                msg.pendingFlag = 5 == msg.ioType;
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // tasks
    //----------------------------------------------------------------------------------------------
    public final synchronized void storeTaskMembers(long task_id, ArrayList<String> member_ids) {
        if (isDbUnavailable())
            return;

        Cursor cursor = null;
        try {
            cursor = database.query(true/* distinct */,
                    "task_member_relation",
                    new String[] { "uid" }, "task_id=?",
                    SqlArgs.of(task_id), null, null, null, null);

            // Existing members are cleared first, so member_ids replaces the stored set rather
            // than adding to it. An empty list leaves the task with no members.
            if (cursor != null && cursor.getCount() > 0) {
                database.delete("task_member_relation",
                        "task_id in (" + Long.toString(task_id) + ")", null);
            }
            for(String uid : member_ids) {
                ContentValues values = new ContentValues();
                values.put("task_id", task_id);
                values.put("uid", uid);
                // The first failed insert stops the loop, so members after it are not stored.
                if (database.insert("task_member_relation", null, values) == -1L) {
                    Logger2.error("WeldaBex/Database", "TBL_TASK_MEMBER_RELATION insert failed");
                    break;
                }
            }

        } catch (Exception e) {
            Logger2.logException("WeldaBex/Database", e);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 刪除群
     * @param checkDisbandSignal
     *      true 群解散。本地將群標示為已解散，而不是實際刪除
     *      false 使用者退出群，本地刪除
     */
    public final synchronized boolean removeGroupChatRoom(String groupId, boolean checkDisbandSignal) {
        if(TextUtils.isEmpty(groupId)) {
            return false;
        }

        if (isDbUnavailable())
            return false;
        boolean result = false;
        try {
            // user actively deletes the group
            if (!checkDisbandSignal) {
                int count = database.delete("group_chatroom", "group_id=?", new String[] { groupId });
                // delete and update return a row count of 0 or more whenever they don't throw. So
                // result is true even if no row matched, and false only on an exception or on the
                // early exits.
                if(count >= 0) {
                    result = true;
                }
            }
            // the group is disbanded, mark it as disbanded
            else {
                ContentValues cv = new ContentValues();
                cv.put("is_disbanded", 1);
                int count = database.update("group_chatroom", cv, "group_id=?", new String[] { groupId });
                if(count >= 0) {
                    result = true;
                }
            }
            // delete group-user mappings
            database.delete("group_member_relation", "group_id=?", new String[] { groupId });
        } catch (Exception e) {
        }
        return result;
    }

    /** @return result 名稱-值對*/
    public final HashMap<String, String> getBotConfig(final String botUid) {
        if (null == botUid)
            return null;
        HashMap<String, String> result = null;
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return null;
            }

            cursor = database.query("bot_config",
                    new String[] { "bot_uid", "status", "config" } /* columns */,
                    "bot_uid=?" /* selection */,
                    new String[]{botUid} /* selectionArgs*/,
                    null /* groupBy */, null /* having */, null /* orderBy */);

            if (cursor != null && cursor.moveToFirst()) {
                result = new HashMap<String, String>();
                result.put("botUid", cursor.getString(0));
                result.put("status", cursor.getString(1));
                ParsedJson or = JsonUtils.parse(cursor.getString(2));
                // Missing keys fall back to helpUrl "0", flags 0 and agentName "". Every value is
                // stored as a string.
                String helpUrl = JsonUtils.getString(or, "help_url", "0");
                int useTextFlag = JsonUtils.getInt(0, or, "use_text_flag");
                int useImageFlag = JsonUtils.getInt(0, or, "use_image_flag");
                int useFileFlag = JsonUtils.getInt(0, or, "use_file_flag");
                int useEmbedApi = JsonUtils.getInt(0, or, "use_embed_api");
                String agentName = JsonUtils.getString(or, "agent_name", "");
                result.put("helpUrl", helpUrl);
                result.put("useText", Integer.toString(useTextFlag));
                result.put("useImage", Integer.toString(useImageFlag));
                result.put("useFile", Integer.toString(useFileFlag));
                result.put("useEmbedApi", Integer.toString(useEmbedApi));
                result.put("agentName", agentName);
            }

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return result;
    }

    //--------------------------------------------------------------------------------
    // 貼圖
    //--------------------------------------------------------------------------------

    /** 取得已下載貼圖套件的資訊*/
    public final ArrayList<StampPack> getStampPackages3() {
        ArrayList<StampPack> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return list;
            }

            cursor = database.query("stamp_package",
                    new String[] { "type",
                            "is_built_in",
                            "pack_id",
                            "pack_name",
                            "is_shown",
                            "weight",
                            "viewed_timestamp",
                            "package_update_timestamp",
                            "stamp_update_timestamp",},
                    "is_shown=1 and downloaded_timestamp>0 and is_deleted=0" /* selection */,
                    null /* selectionArgs*/,
                    null /* groupBy */, null /* having */, null /* orderBy */);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    StampPack sp = new StampPack();
                    cursor.getInt(0);
                    sp.hasCustomName = (cursor.getInt(1) == 1);
                    sp.packId = cursor.getInt(2);
                    sp.defaultName = cursor.getString(3);
                    sp.isPaid = cursor.getInt(4) == 1;
                    sp.tier = cursor.getInt(5);
                    sp.localTimestamp = cursor.getLong(6);
                    sp.serverTimestamp = cursor.getLong(7);
                    sp.updateTimestamp = cursor.getLong(8);
                    list.add(sp);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        sortStampPacks(list);
        return list;
    }

    /**
     * 更新临时组名称
     */
    public final synchronized void updateTempGroupName(String loginName) {
        if (TextUtils.isEmpty(loginName))
            return;

        if (isDbUnavailable())
            return;


        GroupChatRoom groupChatRoom = getGroupChatRoom(loginName);
        // Only temp groups are renamed, and never when groupNameChangedType is 1. The value is
        // used as the group_id.
        if (groupChatRoom == null || !groupChatRoom.isTempGroup
                ||groupChatRoom.groupNameChangedType == 1) {
            return;
        }

        Cursor cursor = null;
        try {
            // The name is built from at most 10 other members, ordered by nickname, with your own
            // nickname appended last when includesSelf() holds. Example: members "Bob" and "Ann"
            // plus yourself as "Me" gives "Ann, Bob, Me".
            cursor = database.rawQuery("select nickname from buddy join group_member_relation as gm " +
                            "on buddy.uid=gm.member_id where gm.group_id=? and gm.member_id<>? order by buddy.nickname limit ?",
                    new String[]{loginName, settings.getUid(), String.valueOf(10)});
            StringBuilder strBuilder = new StringBuilder();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String fullName = cursor.getString(0);
                    // In this do-while, continue jumps to the moveToNext() condition, so blank
                    // nicknames are skipped without ending the loop.
                    if (TextUtils.isEmpty(fullName)) {
                        continue;
                    }
                    if (strBuilder.length() == 0) {
                        strBuilder.append(fullName);
                    } else {
                        strBuilder.append(", ");//append separator
                        strBuilder.append(fullName);
                    }
                } while (cursor.moveToNext());
            }

            if (groupChatRoom.includesSelf()) {
                if (strBuilder.length() > 0) {
                    strBuilder.append(", ");
                }
                strBuilder.append(settings.getMyNickname());
            }

            // An empty result leaves the stored group name untouched.
            if (strBuilder.length() == 0) {
                return;
            }

            // The in-memory room is marked 2 before the row update. If the update throws, the
            // object and the row differ.
            groupChatRoom.groupNameChangedType = 2;
            ContentValues cv = new ContentValues();
            cv.put("group_name", strBuilder.toString());
            cv.put("is_group_name_changed", groupChatRoom.groupNameChangedType);
            database.update("group_chatroom", cv, "group_id=?", new String[]{loginName});

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

    }


    /**
     * 批量儲存任務
     * @return 成功入庫的數量
     */
    public final synchronized int storeTasks(ArrayList<Task> tasks) {
        if (isDbUnavailable())
            return 0;
        int count = 0;
        try {
            // All tasks are stored in one transaction. count includes only storeTask calls that
            // returned true.
            database.beginTransactionNonExclusive();
            for(Task t : tasks) {
                if (storeTask(t)) {
                    count ++;
                }
            }
            database.setTransactionSuccessful();
            Logger2.debug("WeldaBex/Database", "#storeTasks " + count);
        } catch (Exception e) {
            Logger2.logException("WeldaBex/Database", e);
        } finally {
            endTransactionSafely();
        }
        return count;
    }


}

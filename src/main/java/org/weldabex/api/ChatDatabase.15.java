package org.weldabex.api;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;
import unnamed.BizDatabaseHelper;
import unnamed.CursorUtils;
import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.MessageItem;
import unnamed.SqlArgs;
import unnamed.StampPack;

// Database queries and writes for moments, tasks, stamp packs, emoji reactions
// and daily reports, plus the code that releases the connection.
public final class ChatDatabase {
    public static HashSet cachedObservers;
    public static Context appContext;
    public static ChatDatabase instance;

    /**
     * Number of queries currently holding the database; close() waits until it drops to zero.
     */
    public long ptrCount;

    /**
     * Set while close() waits for running queries to finish.
     */
    public boolean closing;
    public final Object syncLock = new Object();
    public final ReentrantLock dbLock = new ReentrantLock();
    public final Object writeLock = new Object();
    public final String userId;
    public final AppPreferences settings;
    public BizDatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public final void storeMomentReviews(Moment moment) {
        if (isDbUnavailable()) {
            return;
        }
        try {
            // Existing reviews are cleared first so the stored set matches the moment's list. A
            // failed delete is ignored and the reviews are still written.
            database.delete("moment_review", "moment_id=?", new String[]{String.valueOf(moment.id)});
        } catch (Exception e) {}
        for (Object item : moment.getReviews()) {
            Review review = (Review) item;
            review.momentId = moment.id;
            storeReview(review);
        }
    }

    public final void setTranslateResultHidden(long uniqueKey, boolean hidden) {
        if (isDbUnavailable()) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // Stored as 1 or 0 because SQLite has no boolean column type.
            values.put("is_hidden", Integer.valueOf(hidden ? 1 : 0));
            database.update("translate_result", values, "unique_key=?", new String[]{Long.toString(uniqueKey)});
        } catch (Exception e) {}
    }

    public final synchronized void deleteAllTasks() {
        if (isDbUnavailable()) {
            return;
        }
        // The first failing delete stops the remaining deletes and the file removal.
        try {
            database.delete("task_info", null, null);
            database.delete("task_media", null, null);
            database.delete("task_member_relation", null, null);
            database.delete("task_comment", null, null);
            database.delete("task_notice", null, null);
            FileUtils.deleteFiles(FileUtils.getTaskDir());
        } catch (Exception e) {}
    }

    /**
     * Attaches group room, buddy details or external buddy to each message and to its quoted message.
     * The group room and the external buddy are loaded once, from the first message that needs them.
     */
    public final void fillMessageBuddyInfo(ArrayList list) {
        if (list.isEmpty()) {
            return;
        }
        HashMap<String, BuddyDetail> details = new HashMap<>();
        // Quoted messages are appended after the originals, so they share the same room, external
        // buddy and detail cache.
        ArrayList<MessageItem> allMessages = new ArrayList<>(list);
        for (MessageItem message : (ArrayList<MessageItem>) list) {
            MessageItem quoted = message.quotedMessage;
            if (quoted != null) {
                allMessages.add(quoted);
            }
        }
        GroupChatRoom room = null;
        boolean roomLoaded = false;
        boolean extBuddyLoaded = false;
        ExtBuddy extBuddy = null;
        for (MessageItem message : allMessages) {
            if (message.isGroupMessage) {
                // The room is looked up once, from the groupId of the first group message, and
                // every later group message gets that same room. The list is therefore expected to
                // hold a single conversation. roomLoaded stops a repeated lookup when the first
                // one returns null.
                if (room == null && !roomLoaded) {
                    room = getGroupChatRoom(message.groupId);
                    roomLoaded = true;
                }
                message.groupChatRoom = room;
                // containsKey rather than a null check, so a uid whose lookup returned null is
                // still queried only once.
                if (details.containsKey(message.groupSenderUid)) {
                    message.buddyDetail = details.get(message.groupSenderUid);
                    continue;
                }
                BuddyDetail detail = message.buddyDetail = getBuddyDetail2(message.groupSenderUid);
                details.put(message.groupSenderUid, detail);
                continue;
            }
            if (message.isExternalChat() && message.isExternalTarget()) {
                // Same load-once rule as the room: the external buddy of the first external target
                // is shared by all later external messages.
                if (extBuddy == null && !extBuddyLoaded) {
                    extBuddy = getExtBuddy(message.getTargetUid());
                    extBuddyLoaded = true;
                }
                message.extBuddy = extBuddy;
                continue;
            }
            if (details.containsKey(message.getTargetUid())) {
                message.buddyDetail = details.get(message.getTargetUid());
                continue;
            }
            message.buddyDetail = getBuddyDetail2(message.getTargetUid());
            details.put(message.getTargetUid(), message.buddyDetail);
        }
    }

    /**
     * Gets the groups that share at least one member with the given group.
     */
    public final ArrayList getRelatedGroups(String groupId) {
        ArrayList<GroupChatRoom> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return list;
            }
            // The self-join also matches the given group whenever it has members, so it is
            // included in its own result. The visible-dept branch has no temp_group_flag filter.
            String sql = AppPreferences.useVisibleDeptView()
                    ? "select distinct g.group_id, g.group_name, g.weight,       g.photo_upload_timestamp, g.parent_group_id   from v_visible_dept g   join group_member_relation r1 on g.group_id=r1.group_id   join group_member_relation r2 on r1.member_id = r2.member_id and r2.group_id=?"
                    : "select distinct g.group_id, g.group_name, g.weight,       g.photo_upload_timestamp, g.parent_group_id   from group_chatroom g   join group_member_relation r1 on g.group_id=r1.group_id   join group_member_relation r2 on r1.member_id = r2.member_id and r2.group_id=?   where g.temp_group_flag=0";
            cursor = database.rawQuery(sql, new String[]{groupId});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GroupChatRoom room = new GroupChatRoom();
                    room.groupID = cursor.getString(0);
                    room.groupName = cursor.getString(1);
                    room.weight = cursor.getInt(2);
                    room.setPhotoUploadTimestamp(cursor.getLong(3));
                    room.parentGroupId = cursor.getString(4);
                    list.add(room);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            // Runs in finally, so the count drops even when the query throws or returns early on
            // the availability check.
            releasePtr();
        }
        return list;
    }

    public final void storeMomentShareRange(Moment moment) {
        // Moments that are null or have id -1 are not stored. Old range rows are always removed.
        // Department rows are written only for type "1", so any other type leaves no rows.
        if (moment != null && -1L != moment.id && !isDbUnavailable()) {
            try {
                database.delete("moment_share_range", "moment_id = ?", new String[]{String.valueOf(moment.id)});
                if ("1".equals(moment.shareRangeType)) {
                    for (String deptId : moment.shareRangeDeptIds) {
                        ContentValues values = new ContentValues();
                        values.put("moment_id", Long.valueOf(moment.id));
                        values.put("dept_id", deptId);
                        database.insert("moment_share_range", null, values);
                    }
                }
            } catch (Exception e) {}
        }
    }

    public final synchronized boolean deleteAllMoments() {
        boolean unavailable = isDbUnavailable();
        boolean deleted = false;
        if (unavailable) {
            return false;
        }
        // Returns true only when all three deletes and the file removal finish without an
        // exception.
        try {
            database.delete("moment", null, null);
            database.delete("moment_media", null, null);
            database.delete("moment_review", null, null);
            FileUtils.deleteFiles(FileUtils.getMomentDir());
            deleted = true;
        } catch (Exception e) {}
        return deleted;
    }

    public final ArrayList<String> getPttActiveChannelIds() {
        ArrayList<String> channelIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                // Returns null when the database is unavailable, and an empty list when there are
                // no rows.
                return null;
            }
            cursor = database.rawQuery("SELECT * FROM ptt_active_channel_ids", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Only the first column of each row is read.
                    channelIds.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return channelIds;
    }

    /**
     * Called when a query is done; wakes up a pending close() once no query holds the database.
     */
    public final void releasePtr() {
        synchronized (writeLock) {
            // The count is guarded by writeLock, the same monitor close() waits on, so a decrement
            // can never slip between close() checking the count and starting to wait.
            ptrCount -= 1L;
            Logger2.verbose("WeldaBex/Database", "DB#notifyDBPtrCountForQuery, ptr count is " + ptrCount);
            if (ptrCount <= 0L && closing) {
                writeLock.notifyAll();
            }
        }
    }

    public final void storeStampPackagesInternal(ArrayList existingPacks, ArrayList packs) {
        if (isDbUnavailable()) {
            return;
        }
        for (StampPack pack : (ArrayList<StampPack>) packs) {
            // Null packs and packs with packId 0 or below are skipped. A failure on one pack does
            // not stop the others.
            if (pack != null && pack.packId > 0) {
                Logger2.debug("WeldaBex/Database", "#storeStampPackagesInternal: " + pack.packId);
                try {
                    // Update or insert depends on membership in existingPacks, not on a database
                    // lookup.
                    boolean exists = existingPacks.contains(pack);
                    ContentValues values = new ContentValues();
                    values.put("is_built_in", Integer.valueOf(pack.isBuiltIn ? 1 : 0));
                    values.put("pack_id", Integer.valueOf(pack.packId));
                    values.put("pack_name", pack.packName);
                    values.put("is_shown", Integer.valueOf(pack.isShown ? 1 : 0));
                    values.put("weight", Integer.valueOf(pack.weight));
                    values.put("stamp_count", Integer.valueOf(pack.stampCount));
                    values.put("package_update_timestamp", Long.valueOf(pack.packageUpdateTimestamp));
                    values.put("stamp_update_timestamp", Long.valueOf(pack.stampUpdateTimestamp));
                    values.put("viewed_timestamp", Long.valueOf(pack.viewedTimestamp));
                    values.put("downloaded_timestamp", Long.valueOf(pack.downloadedTimestamp));
                    values.put("need_get_stamps", Integer.valueOf(pack.needGetStamps ? 1 : 0));
                    if (exists) {
                        database.update("stamp_package", values, "pack_id=?", new String[]{String.valueOf(pack.packId)});
                        continue;
                    }
                    database.insert("stamp_package", null, values);
                } catch (Exception e) {}
            }
        }
    }

    public final void close() {
        synchronized (writeLock) {
            closing = true;
            Logger2.info("WeldaBex/Database", "DB#close, ptr count is " + ptrCount);
            // Loops on the count, not on a single wakeup, because releasePtr notifies whenever the
            // count is at or below zero while closing. An interrupt is swallowed and the wait
            // resumes, so close() returns only after every running query has released.
            while (ptrCount > 0L) {
                Logger2.warn("WeldaBex/Database", "DB#close, ptr count(in while) is " + ptrCount);
                try {
                    writeLock.wait();
                } catch (InterruptedException e) {}
            }
            BizDatabaseHelper helper = this.dbHelper;
            if (helper != null) {
                helper.close();
            }
            // Clearing both references means later calls see no helper and no database. Resetting
            // closing lets releasePtr stop notifying.
            this.dbHelper = null;
            database = null;
            closing = false;
        }
    }

    public final EmojiReactNotification getEmojiReactNotification(String targetId, boolean isGroup) {
        EmojiReactNotification notification = new EmojiReactNotification();
        // For a group, rows are matched by group_id. For a one-to-one chat, group_id must be empty
        // and from_uid must equal the target, so group rows from the same sender are excluded.
        String targetFilter = isGroup ? "group_id=" : "group_id='' and from_uid=";
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return null;
            }
            String sql = "select reaction_id, chat_id, from_uid, is_read, group_id, timestamp, message_id, msg_content from emoji_react_notifications where "
                    + targetFilter + "? and is_read=2";
            cursor = database.rawQuery(sql, new String[]{targetId});
            // Only the last row in result order is used. With no match the empty notification is
            // returned; null is returned only when the database is unavailable.
            if (cursor != null && cursor.moveToLast()) {
                int reactionId = cursor.getInt(0);
                int chatId = cursor.getInt(1);
                String fromUid = cursor.getString(2);
                int isRead = cursor.getInt(3);
                String groupId = cursor.getString(4);
                long timestamp = cursor.getLong(5);
                int messageId = cursor.getInt(6);
                String msgContent = cursor.getString(7);
                notification = new EmojiReactNotification(reactionId, chatId, fromUid, isRead, groupId, timestamp, messageId, msgContent);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return notification;
    }

    public final Review reviewFromCursor(Cursor cursor) {
        Review review = new Review();
        // Column indexes must match the select order used by the caller, 0 through 11.
        review.id = cursor.getLong(0);
        review.content = cursor.getString(1);
        review.type = cursor.getInt(2);
        review.uid = cursor.getString(3);
        review.nickname = cursor.getString(4);
        review.timestamp = cursor.getLong(5);
        review.replyToUid = cursor.getString(6);
        review.replyToNickname = cursor.getString(7);
        // Only the value 1 counts as read or deleted. Any other value is false.
        review.isRead = cursor.getInt(8) == 1;
        review.replyToReviewId = cursor.getLong(9);
        review.momentId = cursor.getLong(10);
        review.isDeleted = cursor.getInt(11) == 1;
        review.buddy = getBuddy(review.uid);
        // The reply-to buddy is looked up only when a reply uid is present, and otherwise stays
        // unset.
        if (!TextUtils.isEmpty(review.replyToUid)) {
            review.replyToBuddy = getBuddy(review.replyToUid);
        }
        return review;
    }

    public final void storeSurveyOptions(Moment moment) {
        if (isDbUnavailable()) {
            return;
        }
        Logger2.debug("WeldaBex/Database", "#storeSurvyOptions, options.size is " + moment.surveyOptions.size());
        // An empty option list returns before the delete, so the options already stored for the
        // moment are kept.
        if (moment.surveyOptions.size() <= 0) {
            return;
        }
        try {
            database.delete("moment_survey", "moment_id = ?", new String[]{String.valueOf(moment.id)});
            notifyChange2("moment_survey", null);
        } catch (Exception e) {}
        for (Moment.SurveyOption option : moment.surveyOptions) {
            option.momentId = moment.id;
            // Availability is checked again for each option. An option is skipped, not retried, if
            // the database is gone.
            if (isDbUnavailable()) {
                continue;
            }
            try {
                ContentValues values = new ContentValues();
                values.put("moment_id", Long.valueOf(option.momentId));
                values.put("option_id", Long.valueOf(option.optionId));
                values.put("option_desc", option.description);
                values.put("voted_num", Integer.valueOf(option.votedNum));
                values.put("is_voted", Integer.valueOf(option.isVoted ? 1 : 0));
                Logger2.debug("WeldaBex/Database", "#storeASurveyOption, " + option.description);
                database.insert("moment_survey", null, values);
            } catch (Exception e) {}
        }
    }

    public final ArrayList<GroupChatRoom> getSubGroups() {
        ArrayList<GroupChatRoom> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return null;
            }
            // Groups whose parent_group_id is "-1" are excluded, so only groups with a parent are
            // returned.
            cursor = database.rawQuery("select g.group_id,g.group_name,g.parent_group_id,g.tree_left,g.tree_right from group_chatroom g where temp_group_flag=0 and parent_group_id <>?",
                    new String[]{"-1"});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GroupChatRoom room = new GroupChatRoom();
                    room.groupID = cursor.getString(0);
                    room.groupName = cursor.getString(1);
                    room.parentGroupId = cursor.getString(2);
                    room.left = cursor.getInt(3);
                    room.right = cursor.getInt(4);
                    list.add(room);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return list;
    }

    public final EmojiReaction getEmojiReaction(long reactionId) {
        EmojiReaction reaction = new EmojiReaction();
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return null;
            }
            String sql = "select reaction_id, type,unique_key, uid from emoji_reactions where reaction_id='" + reactionId
                    + "'";
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                boolean moveToNext;
                // Every row overwrites the previous one, so the last matching row wins. With no
                // rows the empty reaction is returned.
                do {
                    long id = cursor.getLong(0);
                    String type = cursor.getString(1);
                    long uniqueKey = cursor.getLong(2);
                    String uid = cursor.getString(3);
                    reaction = new EmojiReaction(id, type, uid, uniqueKey);
                    moveToNext = cursor.moveToNext();
                } while (moveToNext);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return reaction;
    }

    public final synchronized boolean storeTask(Task task) {
        boolean stored = true;
        boolean result = false;
        if (isDbUnavailable()) {
            return false;
        }
        Logger2.debug("WeldaBex/Database", "#storeTask, task id " + task.taskId);
        Cursor cursor = null;
        try {
            // Matches on task_id only when it is not -1, so a task that has no server id is found
            // by its local id alone.
            cursor = database.query(true, "task_info", new String[]{"id", "update_timestamp"},
                    "(task_id!=-1 and task_id=?) or id=?", SqlArgs.of(Long.valueOf(task.taskId), Long.valueOf(task.id)),
                    null, null, null, null);
            // Duplicates can occur when one row matches the task_id and another matches the id.
            // The first row is kept and the rest are removed. For example, rows 7 and 12 keep 7
            // and delete 12.
            if (cursor != null && cursor.getCount() > 1) {
                // keep the first row, delete the duplicates
                cursor.moveToFirst();
                ArrayList list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    list.add(Long.valueOf(cursor.getLong(0)));
                }
                int delete = database.delete("task_info", "id in " + toSqlInList(list), null);
                Logger2.debug("WeldaBex/Database", "Database.storeTask, repeatedIds=" + list + ";delcount=" + delete);
            }
            ContentValues values = new ContentValues();
            values.put("task_id", Long.valueOf(task.taskId));
            values.put("assignee_uid", task.assigneeUid);
            values.put("creator_uid", task.creatorUid);
            values.put("last_update_uid", task.lastUpdateUid);
            values.put("task_title", task.title);
            values.put("detail", task.detail);
            values.put("related_members_count", Integer.valueOf(task.relatedMembersCount));
            values.put("has_limit_date", Integer.valueOf(task.hasLimitDate));
            values.put("limit_date", Long.valueOf(task.limitDate));
            values.put("comments_count", Integer.valueOf(task.commentsCount));
            values.put("current_status", Integer.valueOf(task.currentStatus));
            values.put("api_status", Integer.valueOf(task.apiStatus));
            values.put("is_deleted", Integer.valueOf(task.isDeleted));
            values.put("is_unread", Integer.valueOf(task.isUnread));
            values.put("update_timestamp", Long.valueOf(task.updateTimestamp));
            values.put("create_timestamp", Long.valueOf(task.createTimestamp));
            values.put("assignee_permission", Integer.valueOf(task.assigneePermission ? 1 : 0));
            values.put("related_members_permission", Integer.valueOf(task.relatedMembersPermission ? 1 : 0));
            // The cursor still holds the rows it read before the delete, so its first row is the
            // kept row. task.id is replaced by that row's id.
            if (cursor != null && cursor.moveToFirst()) {
                long id = task.id = cursor.getLong(0);
                if (database.update("task_info", values, "id=?", SqlArgs.of(Long.valueOf(id))) == 0) {
                    stored = false;
                }
            } else if (-1L == (task.id = database.insert("task_info", null, values))) {
                stored = false;
            }
            if (stored) {
                // From here result is true, so an exception while storing members or media still
                // returns true, because the task row itself was written.
                result = stored;
                ArrayList<String> members = task.memberUids;
                storeTaskMembers(task.id, members);
                ArrayList media = new ArrayList<>();
                media.addAll(task.images);
                media.addAll(task.files);
                storeTaskMedia(task.id, media);
            }
        } catch (Exception e) {
            Logger2.error("WeldaBex/Database", e);
            return result;
        } finally {
            closeCursor(cursor);
        }
        return stored;
    }

    public final int getReceivedMessageCount(String chatTarget) {
        int count = 0;
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return 0;
            }
            cursor = database.query("chatmessage", new String[]{"COUNT(id)"},
                    "chattarget=? AND (iotype=? or iotype=?) AND recalldate=0",
                    new String[]{chatTarget, String.valueOf(2), String.valueOf(5)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return count;
    }

    public final ArrayList<Daily> getDailyReportDrafts() {
        ArrayList<Daily> list = new ArrayList<>();
        Cursor draftCursor = null;
        Cursor relationCursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                // This early return skips the final closeAndReleasePtr, so the count is released
                // here instead.
                releasePtr();
                return null;
            }
            draftCursor = database.rawQuery("select id, report_id, target_date, template_id, content, create_timestamp, update_timestamp from daily_report_draft",
                    null);
            if (draftCursor != null && draftCursor.moveToFirst()) {
                boolean moveToNext;
                do {
                    Daily daily = new Daily();
                    daily.id = draftCursor.getInt(0);
                    daily.dailyId = draftCursor.getInt(1);
                    daily.targetDate = draftCursor.getString(2);
                    daily.template = getDailyReportTemplate(draftCursor.getInt(3), false);
                    daily.content = draftCursor.getString(4);
                    daily.createTime = draftCursor.getLong(5);
                    daily.lastUpdateTime = draftCursor.getLong(6);
                    daily.isDraft = Boolean.TRUE;
                    // Drafts carry no creator column, so they are attributed to the current user.
                    daily.creatorUid = AppPreferences.getUid();
                    list.add(daily);
                    moveToNext = draftCursor.moveToNext();
                } while (moveToNext);
            }
            if (list.size() > 0) {
                for (Daily daily : list) {
                    ArrayList<String> toUids = new ArrayList<>();
                    String sql = "select uid from daily_report_relation where id=" + daily.id;
                    // The one relation cursor is reused for each draft, so the previous one is
                    // closed before it is replaced.
                    closeCursor(relationCursor);
                    relationCursor = database.rawQuery(sql, null);
                    if (relationCursor != null && relationCursor.moveToFirst()) {
                        boolean moveToNext;
                        do {
                            toUids.add(relationCursor.getString(0));
                            moveToNext = relationCursor.moveToNext();
                        } while (moveToNext);
                    }
                    daily.toUids = toUids;
                }
            }
        } catch (Exception e) {
        } catch (Throwable e) {
            CursorUtils.closeAndReleasePtr(draftCursor, relationCursor, this);
            throw e;
        }
        CursorUtils.closeAndReleasePtr(draftCursor, relationCursor, this);
        return list;
    }

    /**
     * Gets the reactions on one message, grouped by reaction type.
     */
    public final HashMap getEmojiReactions(long uniqueKey) {
        HashMap<String, ArrayList<EmojiReaction>> map = new HashMap<>();
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return null;
            }
            String sql = "select reaction_id, type, uid from emoji_reactions where unique_key='" + uniqueKey + "'";
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long reactionId = cursor.getLong(0);
                    String type = cursor.getString(1);
                    String uid = cursor.getString(2);
                    EmojiReaction reaction = new EmojiReaction(reactionId, type, uid, uniqueKey);
                    ArrayList<EmojiReaction> reactions;
                    // Reactions are grouped by type in row order. The map is empty when nothing
                    // matches, and null only when the database is unavailable.
                    if (map.get(type) != null) {
                        reactions = map.get(type);
                        reactions.add(reaction);
                    } else {
                        reactions = new ArrayList<>();
                        reactions.add(reaction);
                    }
                    map.put(type, reactions);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return map;
    }
}

package org.weldabex.api;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;
import unnamed.PinyinHelper;
import unnamed.Logger2;
import unnamed.SqlArgs;
import unnamed.LogUtils;
import unnamed.ChatMessage3;
import unnamed.BizDatabaseHelper;

/**
 * Readers pair isDbUnavailableForQuery with releasePtr on every exit. Writers check
 * isDbUnavailable, and most of them are synchronized on this instance.
 */
public final class ChatDatabase {
    public static HashSet cachedSet;
    public static Context appContext;
    public static ChatDatabase instance;
    public final Object syncLock = new Object();
    public final ReentrantLock dbLock = new ReentrantLock();
    public final Object writeLock = new Object();
    public final String userId;
    public final AppPreferences settings;
    public BizDatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public final void loadMomentReviews(Moment moment) {
        Cursor cursor = null;
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return;
        }
        try {
            ArrayList<String> arrayList = new ArrayList<>();
            String str = "SELECT moment_review.review_id, moment_review.content, moment_review.type, moment_review.uid, moment_review.nickname, moment_review.reply_to_review_id, moment_review.reply_to_uid, moment_review.reply_to_nickname, moment_review.is_read, moment_review.timestamp, moment_review.moment_id, is_hidden FROM moment_review WHERE 1";
            // -1 means no local id. The moment_id filter is then skipped and every review in the
            // table is added to this moment. "WHERE 1" lets the AND clause be appended as is.
            if (-1L != moment.localId) {
                str = str + " AND moment_review.moment_id = ? ";
                arrayList.add(String.valueOf(moment.localId));
            }
            // Ascending timestamp adds reviews oldest first.
            cursor = this.database.rawQuery((str + " ORDER BY moment_review.timestamp ASC"), (String[]) arrayList.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    moment.addReview(readReview(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed and releasePtr runs on every path after the check. Errors are
            // swallowed, leaving any reviews already added.
            closeCursor(cursor);
            releasePtr();
        }
    }

    public final int countUnreadChatMessages(String account) {
        int i = 0;
        Cursor cursor = null;
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return 0;
        }
        try {
            // 0 is also returned when the database is unavailable or the query fails, which cannot
            // be told apart from no unread messages.
            cursor = this.database.rawQuery("select count(*) from chatmessage_unread where uid=?", new String[]{account});
            if (cursor != null && cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return i;
    }

    public final boolean isConsultChatroomActive(String chatroomId) {
        boolean z = false;
        Cursor cursor = null;
        try {
            cursor = this.database.query(true, "consult_chatrooms", new String[]{"is_active"}, "consultant_chatroom_id=?", new String[]{chatroomId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // is_active is compared as the text "1", and any matching row returning it
                    // gives true. A null value throws in equals, which is caught, and the result
                    // is false.
                    if (cursor.getString(0).equals("1")) {
                        return true;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // This finally also runs on the early return true, so releasePtr is called then too.
            closeCursor(cursor);
            releasePtr();
        }
        return z;
    }

    public final void storeMessage(ChatMessage3 message) {
        // This passes isGroupChat as the last argument of addMessageRecord.
        addMessageRecord(message.contactScope, message.contactId, message.primaryId, message.sentDate, message.isGroupChat);
    }

    /**
     * Unlike most methods here there is no try, so an exception from update reaches the caller.
     */
    public final synchronized void updateReadCount(int readCount, long uniqueKey) {
        if (isDbUnavailable()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("read_count", Integer.valueOf(readCount));
        this.database.update("chatmessage", values, "unique_key=?", new String[]{String.valueOf(uniqueKey)});
    }

    public final synchronized void addGroupMembers(String groupId, HashSet<GroupMember> members) {
        saveGroupMembers(groupId, members, true);
    }

    public final void loadMomentShareRanges(Moment moment) {
        Cursor cursor = null;
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return;
        }
        try {
            cursor = this.database.query("moment_share_range", new String[]{"dept_id"}, "moment_id = ?", SqlArgs.of(Long.valueOf(moment.localId)), null, null, null, null);
            ArrayList<String> arrayList = new ArrayList<>();
            // A null cursor throws here. The exception is caught and allowedBuddyIds keeps its old
            // value.
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            // The list is replaced, not appended, and is empty when no ranges exist.
            moment.allowedBuddyIds = arrayList;
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
    }

    public final long getLatestOfflineMessageId() {
        Cursor cursor = null;
        long lastOfflineMessageId = 0L;
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return 0L;
        }
        try {
            // Limit 1 with no order reads a single row. The result is 0 when there is none or the
            // database is unavailable.
            cursor = this.database.query("timestamp_flags", new String[]{"offline_message_id"}, null, null, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                lastOfflineMessageId = cursor.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return lastOfflineMessageId;
    }

    public final boolean isMemberOfAnyGroup(ArrayList arrayList) {
        // A null or empty list returns false before the database is touched, which also avoids an
        // empty in-list.
        if (arrayList == null || arrayList.isEmpty()) {
            return false;
        }
        Cursor cursor = null;
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return false;
        }
        int count;
        try {
            String str = "select count(1) from group_member_relation where member_id=? and group_id in (" + SqlArgs.placeholders(arrayList.size()) + ")";
            // Slot 0 holds the current user's uid for member_id, and the group ids follow in list
            // order to match the in-list placeholders. For example, 3 groups give 4 arguments. A
            // non-String element fails the cast, the exception is caught and the result is false.
            String[] strArr = new String[(arrayList.size() + 1)];
            this.settings.getClass();
            strArr[0] = AppPreferences.getUid();
            for (int i = 0; i < arrayList.size(); i++) {
                strArr[i + 1] = (String) arrayList.get(i);
            }
            cursor = this.database.rawQuery(str, strArr);
            count = cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            // A query failure reads as "not a member".
            count = 0;
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return count > 0;
    }

    /**
     * Inserts or updates the latest-chat-target row of a chat. An existing row keeps its date and
     * message id when the new date is older, unless the stored message was saved.
     */
    public final void storeLatestChatTarget(int extScope, String targetId, long msgId, long sentDate, boolean isGroupChat,
            boolean preferStoredDate, boolean allowOlderDate) {
        if (isDbUnavailable()) {
            return;
        }
        Cursor targetCursor = null;
        Cursor messageCursor = null;
        Cursor lastMessageCursor = null;
        try {
            // Rows are keyed by target id plus is_group, as "1" or "0", so one id can hold a group
            // row and a one-to-one row. The update below uses the same key.
            String[] args = {targetId, isGroupChat ? "1" : "0"};
            targetCursor = this.database.query("chatmessage_latest_target", new String[]{"sentdate, msg_id"},
                    "target_id=? and is_group=?", args, null, null, null);
            boolean exists = false;
            boolean keepStoredMsgId = false;
            boolean storedIsSaved = false;
            // This stays -1 when no row exists, so preferStoredDate falls back to the new date,
            // because only a positive stored date is kept.
            long storedDate = -1L;
            if (targetCursor != null && targetCursor.moveToFirst()) {
                exists = true;
                storedDate = targetCursor.getLong(0);
                long storedMsgId = targetCursor.getLong(1);
                // A msg_id of 0 or less means no message is recorded, so the message flags stay
                // false.
                if (storedMsgId > 0L) {
                    messageCursor = this.database.query("chatmessage", new String[]{"iotype", "save_status"}, "id=?",
                            new String[]{String.valueOf(storedMsgId)}, null, null, "sentdate desc", "1");
                    if (messageCursor != null && messageCursor.moveToFirst()) {
                        // An iotype of 4 pins the stored msg_id, which is removed below whatever
                        // the dates. A save_status of 2 marks the stored message as saved, which
                        // turns off the older-date guard when allowOlderDate is clear.
                        keepStoredMsgId = messageCursor.getInt(0) == 4;
                        storedIsSaved = messageCursor.getInt(1) == 2;
                    }
                }
            }
            long newMsgId = msgId;
            long newDate = sentDate;
            // A msgId of 0 or less means the caller has none, as storeLatestChatTargets passes.
            // The chat's newest message is taken, with its date raised to sentDate if that is
            // later: newest 1000 and sentDate 1200 give 1200. With no messages, the given msgId
            // and sentDate stand. This lookup matches chattarget only, not is_group.
            if (msgId <= 0L) {
                // no message given: take the newest message of this chat
                lastMessageCursor = this.database.query("chatmessage", new String[]{"id", "sentdate"}, "chattarget=?",
                        new String[]{targetId}, null, null, "sentdate desc", String.valueOf(1));
                if (lastMessageCursor != null && lastMessageCursor.moveToFirst()) {
                    newMsgId = lastMessageCursor.getLong(0);
                    newDate = Math.max(lastMessageCursor.getLong(1), sentDate);
                }
            }
            ContentValues values = new ContentValues();
            values.put("target_id", targetId);
            values.put("msg_id", Long.valueOf(newMsgId));
            if (preferStoredDate) {
                values.put("sentdate", Long.valueOf(storedDate <= 0L ? newDate : storedDate));
            } else {
                values.put("sentdate", Long.valueOf(newDate));
            }
            values.put("is_group", Integer.valueOf(isGroupChat ? 1 : 0));
            values.put("ext_scope", Integer.valueOf(extScope));
            if (exists) {
                // A stored date and msg_id are kept (both removed from the update) in two cases:
                // allowOlderDate is set and the new date is 0 or less, or allowOlderDate is clear,
                // the stored message is not saved and the new date is older. && binds tighter than
                // ||. For example, with stored 2000, new 1500 and not saved, only target_id,
                // is_group and ext_scope change.
                if (allowOlderDate && newDate <= 0L || !allowOlderDate && !storedIsSaved && newDate < storedDate) {
                    // This also drops a sentdate chosen by preferStoredDate.
                    values.remove("sentdate");
                    values.remove("msg_id");
                }
                if (keepStoredMsgId) {
                    values.remove("msg_id");
                }
                this.database.update("chatmessage_latest_target", values, "target_id=? and is_group=?",
                        new String[]{targetId, isGroupChat ? "1" : "0"});
            } else if (this.database.insert("chatmessage_latest_target", null, values) == -1L) {
                Logger2.log("WeldaBex/Database", "#storeLatestChatTarget insert fail");
            }
        } catch (Exception e) {
            Logger2.log("WeldaBex/Database", "#storeLatestChatTarget exception:" + e.toString());
        } finally {
            closeCursor(targetCursor);
            closeCursor(messageCursor);
            closeCursor(lastMessageCursor);
        }
    }

    public final synchronized void updateRecallDate(long uniqueKey, long timeStamp) {
        if (isDbUnavailable()) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("recalldate", Long.valueOf(timeStamp));
        try {
            // Listeners are notified only when at least one row changed. A no-op or failed update
            // returns silently.
            if (this.database.update("chatmessage", cv, "unique_key=?", new String[]{String.valueOf(uniqueKey)}) <= 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        notifyChange2("chatmessage_latest_target", null);
        AppPreferences.getInstance(appContext).getClass();
        notifyChange2("chatmessage", AppPreferences.getUid());
    }

    public final synchronized void saveGroupMembers(String groupId, HashSet<GroupMember> members, boolean isForced) {
        // A null groupId is ignored before any database check.
        if (groupId == null) {
            return;
        }
        if (isDbUnavailable()) {
            return;
        }
        try {
            // All members go in one transaction. If any member throws, setTransactionSuccessful is
            // skipped and the error is logged. A null members set fails the same way.
            this.database.beginTransactionNonExclusive();
            for (GroupMember member : members) {
                // This sets groupId on the caller's member objects in place.
                member.groupId = groupId;
                addBuddyToTempGroup(member, isForced);
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.logError("WeldaBex/Database", "#addTempGroupBuddies", e);
        } finally {
            endTransactionSafely();
        }
    }

    public final void loadSurveyOptions(Moment moment) {
        Cursor cursor = null;
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return;
        }
        try {
            cursor = this.database.query("moment_survey", new String[]{"moment_id", "option_id", "option_desc", "voted_num", "is_voted"}, "moment_id = ?", new String[]{String.valueOf(moment.localId)}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                Logger2.log("WeldaBex/Database", "#fetchSurveyOptions, moment id " + moment.localId);
                do {
                    Moment.SurveyOption surveyOption = new Moment.SurveyOption();
                    surveyOption.optionId = cursor.getLong(0);
                    surveyOption.count = cursor.getLong(1);
                    surveyOption.text = cursor.getString(2);
                    surveyOption.sortOrder = cursor.getInt(3);
                    surveyOption.selected = cursor.getInt(4) == 1;
                    Logger2.log("WeldaBex/Database", "#fetchSurveyOptions, sruvey option desc: " + surveyOption.text);
                    // Options are appended to the existing list, so loading twice yields
                    // duplicates.
                    moment.surveyOptions.add(surveyOption);
                } while (cursor.moveToNext());
                ArrayList surveyOptions = moment.surveyOptions;
                if (surveyOptions != null) {
                    // The list is ordered by SurveyOptionComparator only after all rows are added.
                    Collections.sort(surveyOptions, new SurveyOptionComparator());
                }
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
    }

    public final long getLatestMomentTimestamp() {
        this.settings.getClass();
        if (!AppPreferences.isMomentOn()) {
            return -1L;
        }
        long ts = -1L;
        try {
            // releasePtr sits in the outer finally, so it also runs on this early return.
            if (isDbUnavailableForQuery()) {
                return -1L;
            }
            Cursor cursor = null;
            try {
                // This fetches up to 20 newest timestamps, and moveToLast takes the oldest of
                // them. That is the 20th newest, or the oldest moment when fewer exist. The result
                // is -1 when moments are off, the database is unavailable or the table is empty.
                cursor = this.database.query("moment", new String[]{"timestamp"}, null, null, null, null, "timestamp desc", String.valueOf(20));
                if (cursor != null && cursor.moveToLast()) {
                    ts = cursor.getLong(0);
                }
            } catch (Exception e) {
            } finally {
                closeCursor(cursor);
            }
        } finally {
            releasePtr();
        }
        return ts;
    }

    public final boolean isConsultChatroomDeleted(String chatroomId) {
        boolean z = false;
        Cursor cursor = null;
        try {
            cursor = this.database.query(true, "consult_chatrooms", new String[]{"is_delete"}, "consultant_chatroom_id=?", new String[]{chatroomId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Any matching row with is_delete 1 gives true. Errors are swallowed as false.
                    if (cursor.getInt(0) == 1) {
                        return true;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return z;
    }

    public final synchronized void storeLatestChatTargets(ArrayList<LatestChatTarget> arrayList) {
        if (isDbUnavailable()) {
            return;
        }
        try {
            // Every entry is written in one transaction, with 0L as the message id. A failure on
            // any entry leaves the transaction unmarked.
            this.database.beginTransactionNonExclusive();
            for (LatestChatTarget next : arrayList) {
                addMessageRecord(next.status, next.chatId, 0L, next.timestamp, next.pinned);
                storeExtBuddy(next.extBuddy);
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.logError("WeldaBex/Database", "#storeLatestChatTargets", e);
        } finally {
            endTransactionSafely();
        }
    }

    public final synchronized void updateBuddyDetailField(BuddyDetail buddy, int field) {
        String tbl_name;
        ContentValues values;
        if (!isDbUnavailable()) {
            ContentValues values2 = new ContentValues();
            // field is one flag value, and only these values write. Any other value, including
            // combined flags, returns without touching the database.
            switch (field) {
                case 2:
                    tbl_name = "buddy";
                    values = values2;
                    values.put("status", buddy.status);
                    break;
                case 16:
                    values = values2;
                    tbl_name = "buddy_detail";
                    values.put("area", buddy.area);
                    break;
                case 64:
                    tbl_name = "buddy";
                    values = values2;
                    values.put("photo_upload_timestamp", Long.valueOf(buddy.photoUploadTimestamp));
                    break;
                case 128:
                    tbl_name = "buddy";
                    values = values2;
                    values.put("pronunciation", buddy.pronunciation);
                    // sort_key changes only for a non-empty pronunciation. Clearing pronunciation
                    // leaves the old sort_key.
                    if (!TextUtils.isEmpty(buddy.pronunciation)) {
                        values.put("sort_key", PinyinHelper.getSortKey(appContext, buddy.pronunciation));
                        break;
                    }
                    break;
                case 512:
                    tbl_name = "buddy_detail";
                    values = values2;
                    values.put("inter_phone", buddy.interPhone);
                    break;
                case 1024:
                    tbl_name = "buddy_detail";
                    values = values2;
                    values.put("mobile_phone", buddy.mobilePhone);
                    break;
                case 2048:
                    tbl_name = "buddy";
                    values = values2;
                    values.put("email", buddy.email);
                    break;
                default:
                    return;
            }
            try {
                if (this.database.update(tbl_name, values, "uid=?", new String[]{buddy.uid}) > 0) {
                    // Notifications fire only when a row changed, and only for fields 64 and 128.
                    if (field == 64) {
                        notifyChange2("dummy_my_avatar_updated", null);
                    } else if (field == 128) {
                        notifyChange2("dummy_my_info_updated", null);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public final Task loadTask(long taskId) {
        Cursor cursor = null;
        // This is an empty Task when the database is unavailable but null when no row matches, so
        // callers must handle both.
        Task task = new Task();
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return task;
        }
        try {
            // The set removes duplicate uids so each buddy is fetched once in a single lookup.
            HashSet<String> hashSet = new HashSet<>();
            // With a null projection, columns are read by position below, so this depends on the
            // column order of task_info.
            cursor = this.database.query(true, "task_info", null, "task_id=?", SqlArgs.of(Long.valueOf(taskId)), null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                task = null;
            } else {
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
                task.state = cursor.getInt(10);
                task.type = cursor.getInt(11);
                task.category = cursor.getInt(12);
                task.flag = cursor.getInt(13);
                task.rank = cursor.getInt(14);
                task.endTime = cursor.getLong(15);
                task.updateTime = cursor.getLong(16);
                task.isDone = cursor.getInt(17) == 1;
                task.isArchived = cursor.getInt(18) == 1;
                task.memberIds = getTaskMemberUids(task.id);
                Pair p = splitFilesByType(getTaskMediaFiles(task.id));
                task.files = (ArrayList) p.first;
                task.images = (ArrayList) p.second;
                hashSet.add(task.title);
                hashSet.add(task.creatorId);
                hashSet.add(task.content);
                hashSet.addAll(task.memberIds);
                HashMap<String, Buddy> buddies = getBuddiesByUids(hashSet, false);
                task.owner = buddies.get(task.title);
                task.assignee = buddies.get(task.creatorId);
                task.checker = buddies.get(task.content);
                for (String uid : task.memberIds) {
                    Buddy b = buddies.get(uid);
                    task.members.add(b);
                }
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return task;
    }

    public final ChatMessage3 getMessageByLocalUniqueKey(String localUniqueKey) {
        LogUtils.logValue("#getMessageByLocalUniqueKey, localUniqueKey:", localUniqueKey, "WeldaBex/Database");
        Cursor cursor = null;
        ChatMessage3 messageForNow = null;
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return null;
        }
        try {
            // Only the first matching row is used, and the result is null when none match.
            // String.valueOf of a null key yields the text "null", which is then searched for.
            cursor = this.database.query("chatmessage", new String[]{"id", "chattarget", "msgtype", "sentdate", "iotype", "sentstatus", "is_group_chat", "group_chat_sender_id", "read_count", "path_thumbnail", "path_multimedia", "msgcontent", "unique_key", "local_unique_key"}, "local_unique_key=?", new String[]{String.valueOf(localUniqueKey)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                messageForNow = new ChatMessage3();
                messageForNow.primaryId = cursor.getLong(0);
                messageForNow.contactId = cursor.getString(1);
                messageForNow.messageType = cursor.getString(2);
                messageForNow.sentDate = cursor.getLong(3);
                messageForNow.ioType = cursor.getInt(4);
                messageForNow.sentStatus = cursor.getInt(5);
                messageForNow.isGroupChat = cursor.getInt(6) == 1;
                messageForNow.groupSender = cursor.getString(7);
                messageForNow.readCount = cursor.getInt(8);
                messageForNow.thumbPath = cursor.getString(9);
                messageForNow.mediaPath = cursor.getString(10);
                messageForNow.content = cursor.getString(11);
                messageForNow.uniqueKey = cursor.getLong(12);
                messageForNow.localUniqueKey = cursor.getString(13);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return messageForNow;
    }

    public final boolean hasConsultChatroom(String chatroomId) {
        boolean z = false;
        Cursor cursor = null;
        try {
            // Only the existence of a row matters. The title value is never read.
            cursor = this.database.query(true, "consult_chatrooms", new String[]{"title"}, "consultant_chatroom_id=?", new String[]{chatroomId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                z = true;
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return z;
    }
}

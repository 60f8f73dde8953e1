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
import java.util.Iterator;
import java.util.List;

import org.garrorio.wowtalkbiz.model.AtReplySpan;
import org.garrorio.wowtalkbiz.model.AtReplySpanOfDraft;
import unnamed.MessageButton;
import unnamed.Logger2;
import unnamed.DateTimeUtils;
import unnamed.ReadReceipt;

public final class ChatDatabase {

    private static final String TAG = "WeldaBex/Database";

    public static ChatDatabase instance;
    public static Context appContext;
    public static HashSet cachedSet;
    public static volatile boolean isReady;

    public final Object changedLock = new Object();
    public final Object writeLock = new Object();
    public final String mUid;
    public SQLiteDatabase mDb;
    public final AppPreferences mPref;

    public final ArrayList loadMoments(String whereClauses, int page, int counts, String[] whereArgs) {
        ArrayList<Moment> moments = new ArrayList<Moment>();
        if (!mPref.isMomentOn())
            return moments;

        // Each isDbUnavailableForQuery check in this class is followed by releasePtr on every
        // path, the early return included.
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return moments;
        }

        try {
            Cursor cursor = null;
            try {
                String pagination = "";
                if (counts > 0) {
                    if (page > 0) {
                        // page is passed to SQLite as a row offset, not a page index. page=20 with
                        // counts=10 gives " limit 20,10", which returns rows 21 to 30. When counts
                        // is 0 or less no limit is added and page is ignored.
                        pagination = " limit " + page + "," + counts;
                    } else {
                        pagination = " limit " + counts;
                    }
                }
                // whereClauses is pasted into the SQL text as given, and its ? placeholders are
                // filled from whereArgs in order. The ORDER BY here decides which rows the limit
                // keeps, even though the list is sorted again below.
                cursor = mDb.rawQuery(" select id,unique_key,latitude,longitude,liked_by_me, " +  //4
                        "    owner_uid,place,timestamp,text,tag,share_range_type, " +   //10
                        "    survey_allow_multi_select,allow_vote_again, " + "    survey_dead_line,sent_status,is_favorite, " +
                        "    survey_public,update_timestamp " + // 16 + 1
                        "from moment where " + whereClauses + " order by sent_status desc, timestamp desc" + pagination, whereArgs);
                if (cursor != null) {
                    // 0 id, 1 unique_key, 2 latitude, 3 longitude, 4 liked_by_me
                    // 5 owner_uid, 6 place, 7 timestamp, 8 text, 9 tag
                    // 10 share_range_type, 11 survey_allow_multi_select, 12 allow_vote_again
                    // 13 survey_dead_line, 14 sent_status
                    // 15 is_favorite, 16 survey_public, 17 update_timestamp
                    Moment item;
                    // A read error ends the loop, but the moments read so far are still sorted,
                    // loaded and returned.
                    while (cursor.moveToNext()) {
                        item = new Moment();
                        item.localId = cursor.getLong(0);
                        item.serverId = cursor.getLong(1);
                        item.latitude = cursor.getFloat(2);
                        item.longitude = cursor.getFloat(3);
                        item.isLocked = cursor.getInt(4) == 1;
                        String ouid = cursor.getString(5);
                        // An owner uid with no stored buddy still gets a Buddy holding only that
                        // uid. An empty uid leaves author null.
                        if (!TextUtils.isEmpty(ouid)) {
                            item.author = this.getBuddy(ouid);
                            if (item.author == null) {
                                item.author = new Buddy();
                                item.author.uid = ouid;
                            }
                        } else {
                            item.author = null;
                        }
                        item.location = cursor.getString(6);
                        item.createTime = cursor.getLong(7);
                        item.text = cursor.getString(8);
                        item.scope = cursor.getInt(9);
                        item.permission = cursor.getString(10);
                        item.isTop = cursor.getInt(11) == 1;
                        item.isDeleted = cursor.getInt(12) == 1;
                        item.expireTime = cursor.getLong(13);
                        item.kind = (byte) cursor.getInt(14);
                        item.isEdited = cursor.getInt(15) == 1;
                        item.visibility = cursor.getInt(16);
                        item.updateTime = cursor.getLong(17);
                        moments.add(item);
                    }
                }
            } catch (Exception ignored) {
            } finally {
                closeCursor(cursor);
            }
            // The returned order is the comparator's, not the query's. Media, reviews, survey
            // options and share ranges are then loaded per moment after the cursor is closed.
            Collections.sort(moments, new MomentComparator());
            for (Moment moment : moments) {
                this.loadMomentMedia(moment);
                //拼成图片的File路径到这里
                if (moment.photos != null && !moment.photos.isEmpty()) {
                    for (WFile f : moment.photos) {
                        f.remoteDir = "momentfile/";

                    }
                }
                loadMomentReviews(moment);
                loadSurveyOptions(moment);
                loadMomentShareRanges(moment);
            }
        } finally {
            this.releasePtr();
        }
        return moments;
    }

    /**
     * Marks the pending call end record of a message as aborted and failed.
     */
    public final synchronized void markCallEndAborted(int duration, boolean isOutSet,
            long messageUniqueKey, boolean isOut
    ) {
        if (this.isDbUnavailable()) {
            return;
        }
        // Keys of 0 or less are ignored. When no pending row has the key, the update changes
        // nothing.
        if (messageUniqueKey <= 0) {
            return;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("duration", duration);
            cv.put("is_abort", 1);
            cv.put("is_failed", 1);
            // is_out is written only when isOutSet is true; otherwise the stored value stays.
            if (isOutSet) {
                cv.put("is_out", isOut ? 1 : 0);
            }
            mDb.update("chatmessage_call_end_tosend", cv, "msg_unique_key=?", new String[]{String.valueOf(messageUniqueKey)});
        } catch (Exception e) {
        }
    }

    public final synchronized void updateBuddiesFavorite(ArrayList uidList) {
        // The empty check comes first, so an empty list returns even when the database is
        // unavailable. A null list throws.
        if (uidList.isEmpty()) {
            return;
        }
        if (this.isDbUnavailable()) {
            return;
        }
        try {
            // setBuddyFavorite is synchronized on this same instance, so calling it here re-enters
            // the lock. It swallows its own errors, so one failed uid does not undo the others. A
            // non-String item throws here instead, is logged, and the whole transaction is rolled
            // back.
            this.mDb.beginTransactionNonExclusive();
            for (Object uid : uidList) {
                String uidStr = (String) uid;
                setBuddyFavorite(uidStr, true);
            }
            this.mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.logException(TAG, "#updateBuddiesFavorite", e);
        } finally {
            endTransactionSafely();
        }
    }

    /**
     * Get group path names for a buddy (it can be in multiple sub-groups)
     *
     * @param rootGroups When filtering, only groups that contain one of these groups or lie inside one are named.
     * @return The first int is the num of groups this user belongs to (-1 if the database is unavailable); the second string is the names of this user's non-root groups, joined by " · "
     */
    public final Pair<Integer, String> getGroupPathNames(String uid, ArrayList rootGroups, boolean willFilter) {
        StringBuilder sb = new StringBuilder();
        int numDifferentPaths = 0;
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return new Pair<Integer, String>(-1, "");
        }

        Cursor cursor = null;
        try {
            // Only direct memberships in non-temp groups are read. They are ordered by tree_left,
            // so names come out in tree order.
            cursor = mDb.rawQuery("select g.parent_group_id, g.tree_left, g.tree_right, g.group_name " +
                    "    from group_chatroom g " + "    join group_member_relation as r on g.group_id=r.group_id " +
                    "    where g.temp_group_flag=0 and r.is_direct=1 and r.member_id=? " + "    order by g.tree_left", new String[]{uid});

            if (cursor != null && cursor.moveToFirst()) {
                // The count includes every matching row, even ones later skipped by the filter or
                // left unnamed.
                numDifferentPaths = cursor.getCount();
                boolean isInBranch;
                String parentGroupId;
                int left, right;
                String groupName;
                do {
                    isInBranch = false;
                    parentGroupId = cursor.getString(0);
                    left = cursor.getInt(1);
                    right = cursor.getInt(2);
                    groupName = cursor.getString(3);

                    // rootGroups is read only when willFilter is true, and its items must be
                    // GroupChatRoom.
                    if (willFilter) {
                        for (Object rawItem : rootGroups) {
                            GroupChatRoom item = (GroupChatRoom) rawItem;
                            // the group contains the given group or lies inside it
                            if ((left <= item.left && right >= item.right) || (left >= item.left && right <= item.right)) {
                                isInBranch = true;
                                break;
                            }
                        }
                        if (!isInBranch) {
                            continue;
                        }
                    }
                    // Groups with no parent or no name are counted but not named.
                    if (!TextUtils.isEmpty(parentGroupId) && !TextUtils.isEmpty(groupName)) {
                        if (sb.length() != 0) {
                            sb.append(" · ");
                        }
                        sb.append(groupName);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
            this.releasePtr();
        }
        return new Pair<Integer, String>(numDifferentPaths, sb.toString());
    }

    public final String getConsultChatroomTitle(String id) {
        String title = "";
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return title;
        }
        Cursor c = null;
        try {
            c = mDb.rawQuery("select `title` from consult_chatrooms where consultant_chatroom_id=?", new String[]{id});
            if (c != null && c.moveToFirst()) {
                // A NULL title column gives null here, not "".
                title = c.getString(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            this.releasePtr();
        }
        return title;
    }

    /**
     * Inserts @ in db.
     */
    public final void insertAtReplySpans(long msgId, List<? extends AtReplySpan> atReplySpans) {
        // Nothing is written for a msgId of 0 or less, or for a null or empty list.
        if (msgId <= 0 || atReplySpans == null || atReplySpans.isEmpty())
            return;

        ContentValues cv = new ContentValues();
        for (AtReplySpan span : atReplySpans) {
            // Cleared for each span so that start and end from a draft span do not carry over to a
            // following non-draft span.
            cv.clear();
            cv.put("target_id", span.getUserId());
            cv.put("is_group", span.isSelf() ? 1 : 0);
            cv.put("content", span.getContent());
            if (span instanceof AtReplySpanOfDraft draft) {
                cv.put("start", draft.startIndex);
                cv.put("end", draft.endIndex);
            }
            cv.put("msg_id", msgId);
            mDb.insert("chatmessage_at", "", cv);
        }
    }


    public final synchronized void setBuddyFavorite(String uid, boolean updateFavorite) {
        if (this.isDbUnavailable()) {
            return;
        }
        try {
            // Deleting before inserting keeps at most one type-0 favorite row per uid. With
            // updateFavorite false the row is only removed.
            mDb.delete("favorite_buddy_dept", "type=0 and target_id=?", new String[]{uid});
            if (updateFavorite) {
                ContentValues cv = new ContentValues();
                cv.put("type", 0);
                cv.put("target_id", uid);
                cv.put("favorite_level", 0);
                mDb.insert("favorite_buddy_dept", null, cv);
            }
        } catch (Exception e) {
        }
    }


    public final void endTransactionSafely() {
        if (isDbUnavailable())
            return;

        try {
            // Errors from endTransaction, such as no open transaction, are ignored.
            mDb.endTransaction();
        } catch (Exception e) {
        }
    }

    // Id of the first message with iotype 4 for the chat target, -1 if none
    public final synchronized long getLatestMessageId(String uid) {
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return -1;
        }

        Cursor c = null;
        long latest = -1;
        try {
            c = mDb.query("chatmessage", new String[]{"id"}, "chattarget=? and iotype=?", new String[]{uid, String.valueOf(4)}, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                latest = c.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return latest;
    }

    // 统计未查看的贴图数量
    public final int countUnviewedStampPackages() {
        int count = 0;
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return count;
        }

        Cursor c = null;
        try {
            // A shown package counts when it was last viewed before either its package or its
            // stamps were updated.
            c = mDb.rawQuery("select count(*) from stamp_package where is_shown=1 " +
                    "    and (viewed_timestamp<package_update_timestamp " +
                    "        or viewed_timestamp<stamp_update_timestamp)", null);
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return count;
    }

    /**
     * 插入的按钮都属于同一条消息
     */
    public final void insertBotButtons(long msgUniqueKey, ArrayList buttons) {
        if (isDbUnavailable())
            return;

        try {
            // Replaces all buttons of the message. The delete and the insert are not run in one
            // transaction.
            mDb.delete("bot_buttons", "unique_key=?", new String[]{Long.toString(msgUniqueKey)});

            //拼装buttons的sql
            StringBuilder insertBotButtonsSb = new StringBuilder("INSERT INTO bot_buttons (unique_key,button_type, content, event_id, item_id, data) VALUES ");
            ArrayList<Object> bindArgs = new ArrayList<Object>();
            Iterator iterator = buttons.iterator();

            while (iterator.hasNext()) {
                MessageButton button = (MessageButton) iterator.next();
                insertBotButtonsSb.append("( ? , ? , ? , ? , ? , ? ), ");
                // Every value is bound as text through String.valueOf, so a null field is stored
                // as the string "null".
                bindArgs.add(String.valueOf(msgUniqueKey));
                bindArgs.add(String.valueOf(button.buttonType));
                bindArgs.add(String.valueOf(button.content));
                bindArgs.add(String.valueOf(button.eventId));
                bindArgs.add(String.valueOf(button.itemId));
                bindArgs.add(String.valueOf(button.data));
            }
            // Drops the trailing ", " after the last tuple, so two buttons end as "( ? , ? , ? , ?
            // , ? , ? ), ( ? , ? , ? , ? , ? , ? )". With no buttons no tuple is appended, execSQL
            // throws and the error is ignored, so only the delete above takes effect.
            String insertBotButtonsSql = insertBotButtonsSb.substring(0, insertBotButtonsSb.length() - 2);
            mDb.execSQL(insertBotButtonsSql, bindArgs.toArray());
        } catch (Exception e) {
        }
    }

    public final synchronized int updateBuddySortKey(String uid, String key) {
        if (isDbUnavailable())
            return 0;

        int affected = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("sort_key", key);
            // Returns the number of rows changed. This is 0 when the database is unavailable, on
            // error, or when no buddy has the uid.
            affected = this.mDb.update("buddy", cv, "uid=?", new String[]{uid});
        } catch (Exception e) {
        }
        return affected;
    }

    public final synchronized boolean markBuddyDeleted(String uid) {
        if (isDbUnavailable())
            return false;

        boolean success = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("has_deleted", 1);
            int affected = mDb.update("buddy", cv, "uid=?", new String[]{uid});
            if (affected > 0) {
                success = true;
            }
            // When no buddy row was updated, a placeholder is inserted. cv still holds
            // has_deleted=1, so the new row is stored already deleted, with account_type 1.
            if (!success) {
                cv.put("uid", uid);
                cv.put("account_type", 1);
                long result = mDb.insert("buddy", null, cv);
                // Cleared so the buddy_detail row gets only the uid. success ignores the result of
                // this second insert.
                cv.clear();
                cv.put("uid", uid);
                mDb.insert("buddy_detail", null, cv);
                if (result != -1) {
                    success = true;
                }
            }

            // Group memberships are removed whether the buddy row was updated or inserted.
            if (!TextUtils.isEmpty(uid) && !isDbUnavailable()) {
                mDb.delete("group_member_relation", "member_id=?", new String[]{uid});
            }
        } catch (Exception e) {
        }
        return success;
    }

    public final ExtBuddy getExtBuddy(String uid) {
        if (this.isDbUnavailableForQuery()) {
            releasePtr();
            return null;
        }
        ExtBuddy b = null;
        Cursor c = null;
        try {
            c = mDb.query(
                    "ext_contact",
                    new String[]{
                            "target_id", //target_id
                            "ext_scope", //ext_scope
                            "ext_open_id", //ext_open_id
                            "ext_name", //ext_name
                            "ext_login_name", //ext_login_name
                            "ext_expiration", //ext_expiration
                            "ext_is_deleted", //ext_is_deleted
                            "card_is_deleted", //card_is_deleted
                    },
                    "target_id=?", new String[]{uid}, null, null, null);
            if (c != null && c.moveToFirst()) {
                b = new ExtBuddy();
                b.chatId = c.getString(0);
                b.linkType = c.getInt(1);
                b.externalUid = c.getString(2);
                b.nickname = c.getString(3);
                b.remarkName = c.getString(4);
                b.updateTime = c.getLong(5);
                b.hideRemark = c.getInt(6) == 1;
                b.isLinked = c.getInt(7) == 1;
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return b;
    }

    // Counts unread daily report notifications
    public final int countUnreadDailyReports() {
        int unreadCount = 0;
        if (this.isDbUnavailableForQuery()) {
            releasePtr();
            return unreadCount;
        }

        Cursor c = null;
        try {
            String sql = "select count(1) from daily_report_notification where is_unread=1";
            c = mDb.rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                unreadCount = c.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return unreadCount;
    }



    public final synchronized void storeBuddyDetail(BuddyDetail d) {
        if (this.isDbUnavailable())
            return;
        Logger2.log(TAG, "#storeBuddyDetailWithConflict:" + d.uid);
        Cursor c = null;
        try {
            // Queried only to learn whether a row exists.
            c = mDb.query(true, "buddy_detail", null, "uid=?", new String[]{d.uid}, null, null, null, null);

            boolean exists = c != null && c.getCount() > 0;
            ContentValues cv = new ContentValues();
            cv.put("uid", d.uid);
            cv.put("wowtalkid", d.weldabexId);
            cv.put("sex", d.sex);
            cv.put("area", d.area);
            cv.put("inter_phone", d.interPhone);
            cv.put("mobile_phone", d.mobilePhone);
            cv.put("job_title", d.jobTitle);
            cv.put("employee_id", d.employeeId);
            cv.put("last_login_time", d.lastLoginTime);

            // The update leaves columns not set in cv unchanged. Because the method is
            // synchronized, the check and the write cannot interleave with other synchronized
            // writers on this instance.
            if (exists) {
                mDb.update("buddy_detail", cv, "uid=?", new String[]{d.uid});
            } else {
                mDb.insert("buddy_detail", null, cv);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
        }
    }

    public final void updateCallingState(int callingState, String targetId, boolean isGroupTarget) {
        boolean update = false;
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        if (this.isDbUnavailable()) {
            return;
        }
        Logger2.log(TAG, "#updateCallingState, is_group " + isGroupTarget + ", target_id " + targetId + ", calling_state " + callingState);
        try {
            if (callingState == 1 || callingState == 2) {
                Cursor cursor = null;
                try {
                    // This lookup must run before the replace below, because after the replace the
                    // row always exists.
                    cursor = mDb.query("chat_calling_target", null, "target_id=?", new String[]{targetId}, null, null,
                            null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            update = true;
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    closeCursor(cursor);
                }
                String sql = "replace into chat_calling_target (target_id, is_group, calling_type) values(?,?,?)";
                mDb.execSQL(sql, new String[]{targetId, isGroupTarget ? "1" : "0", String.valueOf(callingState)});

                // update is true only if the target already had a calling row. So sentdate is
                // moved to server time only when a call state first appears, not on later changes
                // between 1 and 2. If the lookup failed, update stays false and the time is moved.
                if (!update) {
                    ContentValues cv = new ContentValues();
                    cv.put("sentdate", DateTimeUtils.getServerTimeMillis(appContext));
                    //更新对应target_id的时间
                    mDb.update("chatmessage_latest_target", cv, "target_id=? and is_group=?", new String[]{targetId, isGroupTarget ? "1" : "0"});
                }
            } else {
                // Any state other than 1 or 2 removes the target's calling row.
                mDb.delete("chat_calling_target", "target_id=?", new String[]{targetId});
            }
        } catch (Exception e) {
            Logger2.logException(TAG, "#updateCallingState", e);
        }
    }

    public final synchronized boolean favoriteBuddy(String uid) {
        return removeGroupChatRoom(uid, true);
    }

    public final HashMap getExtContactCardDeletedMap() {
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        if (this.isDbUnavailableForQuery()) {
            releasePtr();
            return map;
        }

        Cursor c = null;
        try {
            c = mDb.query("ext_contact", new String[]{"target_id", //target_id
                    "card_is_deleted", //card_is_deleted
            }, null, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    // A repeated target_id keeps the value from the last row.
                    map.put(c.getString(0), c.getInt(1) == 1);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return map;
    }

    /**
     * Get unsent receipts whose targets are no longer available
     *
     * @param loneTargetIds Receives the ids of the targets that are no longer available
     */
    public final ArrayList getPendingReceipts(HashSet loneTargetIds) {
        ArrayList<ReadReceipt> result = new ArrayList<ReadReceipt>();
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return result;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query("chatmessage_receipt_tosend",
                    new String[]{"is_group", "chat_target", "msg_unique_key", "from_uid"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                HashSet<String> availableBuddies = new HashSet<>();
                HashMap<String, Buddy> unavailableBuddies = new HashMap<>();
                HashSet<String> badGroups = new HashSet<>();
                HashMap<String, GroupChatRoom> unavailableGroups = new HashMap<>();
                do {
                    int is_group = cursor.getInt(0);
                    String target_id = cursor.getString(1);
                    // Any nonzero is_group is handled as a group.
                    if (is_group == 0) {
                        // Lookups are cached per target. unavailableBuddies holds buddies found
                        // unavailable, and their receipts are always kept. availableBuddies holds
                        // every buddy already looked up, so a repeated target missing from the
                        // first map is skipped. A null lookup is not cached and is retried on the
                        // next row.
                        if (!unavailableBuddies.containsKey(target_id)) {
                            if (availableBuddies.contains(target_id)) {
                                continue;
                            }
                            Buddy rawBuddy = getBuddyDetail2(target_id);
                            if (rawBuddy == null)
                                continue;
                            availableBuddies.add(target_id);
                            if (!rawBuddy.isUnavailable) {
                                continue;
                            }
                            loneTargetIds.add(target_id);
                            unavailableBuddies.put(target_id, rawBuddy);
                        }
                    } else {
                        if (!unavailableGroups.containsKey(target_id)) {
                            if (badGroups.contains(target_id)) {
                                continue;
                            }
                            GroupChatRoom rawRoom = getGroupChatRoom(target_id);
                            if (rawRoom == null)
                                continue;
                            badGroups.add(target_id);
                            // && binds tighter than ||. The group counts when it is disbanded,
                            // when it is a closed temp group, or when it is a non-temp group that
                            // is restricted and fails hasAccess().
                            if (!(rawRoom.isDisbanded || rawRoom.isTempGroup && rawRoom.isTempGroupClosed() || !rawRoom.isTempGroup && rawRoom.isRestricted() && !rawRoom.hasAccess())) {
                                continue;
                            }
                            loneTargetIds.add(target_id);
                            unavailableGroups.put(target_id, rawRoom);
                        }
                    }
                    // Only receipts whose target was found unavailable reach this point. Receipts
                    // for available or unknown targets are dropped.
                    ReadReceipt rr = new ReadReceipt();
                    rr.msgUniqueKey = cursor.getLong(2);
                    rr.fromUid = cursor.getString(3);
                    rr.isGroup = is_group;
                    result.add(rr);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return result;
    }
}

package org.weldabex.api;

import org.garrorio.wowtalkbiz.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;
import java.util.ArrayList;
import java.util.HashSet;
import unnamed.Logger2;
import unnamed.SqlArgs;
import unnamed.ChatMessage3;
import unnamed.BizDatabaseHelper;
import unnamed.ReadReceipt;

/**
 * This class gives access to the chat SQLite database. Write methods are mostly synchronized on
 * the instance. Read methods are not, and each one pairs its availability check with releasePtr.
 */
public final class ChatDatabase {

    private final static String LOGTAG3 = "WeldaBex/Database";

    /**
     * This context is used to resolve localized strings such as the root dept name.
     */
    public static Context appContext;

    // the static singleton instance.
    public static ChatDatabase instance;

    public static volatile boolean initialized2;

    /**
     * Locks
     */
    public final Object syncLock = new Object();
    public final Object dbLock = new Object();

    public BizDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public final AppPreferences settings;
    public final String userId;

    /**
     * Stores the given depts as non-temp group chat rooms in one transaction.
     *
     * @param dept_list
     * @return true if at least one dept was newly inserted.
     */
    public final synchronized boolean storeParentDepts(final ArrayList<GroupChatRoom> dept_list) {
        if (this.isDbUnavailable())
            return false;

        boolean isTotalNewDept = false;
        try {
            // Every dept is written in one transaction. The success mark below is reached only if
            // no write throws.
            database.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            String deptName;
            for (GroupChatRoom dept : dept_list) {
                // The all-members dept is stored under the localized root name instead of its
                // server name.
                deptName = dept.isAllMembers()? appContext.getString(R.string.root_dept_name_all_members) : dept.groupName;
                // One ContentValues is reused, so it is cleared for each dept to keep values from
                // leaking between rows.
                cv.clear();
                cv.put("group_id", dept.groupID);
                cv.put("parent_group_id", dept.parentGroupId);
                cv.put("group_name", deptName);
                // Depts stored here are always marked as non-temp rooms.
                cv.put("temp_group_flag", 0);
                int effected = database.update("group_chatroom", cv, "group_id=?", new String[]{dept.groupID});
                // This is an upsert keyed on group_id. On update, columns not set here (such as
                // tree_left and tree_right) keep their stored values. Only the insert path makes
                // the result true.
                if (effected == 0) {
                    // totally New Dept,
                    isTotalNewDept = true;
                    database.insert("group_chatroom", null, cv);
                }
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Logger2.logException(LOGTAG3, "#storeMyParentDepts", e);
        }
        finally
        {
            this.endTransactionSafely();
        }
        return isTotalNewDept;
    }

    /**
     * Stores new api status
     */
    public final void updateTaskApiStatus(final Task task) {
        if (this.isDbUnavailable())
            return;
        final ContentValues values = new ContentValues();
        values.put("api_status", task.apiStatus);
        database.update("task_info", values, "id=?", SqlArgs.of(task.id));
    }

    /**
     * chatmessage_read table の情報を消す
     */
    public final synchronized void clearReadMessages() {
        if (isDbUnavailable())
            return;
        database.delete("chatmessage_read", null, null);
    }

    public final ArrayList<Task> getTasksBeforeTimestamp(final long oldestUpdateTime) {
        ArrayList<Task> tasks = new ArrayList<>();
        // Every path after isDbUnavailableForQuery calls releasePtr once: on this early return or
        // in finally.
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return tasks;
        }
        Cursor cur = null;
        try
        {
            String uid = this.settings.getUid();
            // Pages go newest first, 20 per page, and only include rows strictly older than
            // oldestUpdateTime. To get the next page, pass the last task's updateTimestamp. Rows
            // with exactly that timestamp are not returned again. Status 5 is excluded, and a task
            // is included only if the user created it, is assigned to it, or it has
            // related_members_permission 1.
            String query = "SELECT * FROM task_info WHERE "                       +
                    "update_timestamp<'" + oldestUpdateTime + "' AND "             +
                    "current_status!='5' AND "                                     +
                    "("                                                            +
                    "creator_uid='" + uid + "' OR "                                +
                    "assignee_uid='" + uid + "' OR "                               +
                    "related_members_permission='1'"                               +
                    ")"                                                            +
                    " ORDER BY update_timestamp DESC"                              +
                    " LIMIT " + String.valueOf(20);


            cur = database.rawQuery(query, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        Task task = new Task();
                        // Indexes 0 to 18 follow the column order of task_info under SELECT *.
                        // Reordering the table's columns breaks this mapping.
                        task.id   = cur.getLong(0);
                        task.groupId   = cur.getLong(1);
                        task.title = cur.getString(2);
                        task.detail    = cur.getString(3);
                        task.creatorUid      = cur.getString(4);
                        task.assigneeUid      = cur.getString(5);
                        task.relatedMemberUids = cur.getString(6);
                        task.currentStatus = cur.getInt(7);
                        task.priority =  cur.getInt(8);
                        task.deadline = cur.getLong(9);
                        task.progress = cur.getInt(10);
                        task.remindType = cur.getInt(11);
                        task.apiStatus = cur.getInt(12);
                        task.repeatType = cur.getInt(13);
                        task.categoryId = cur.getInt(14);
                        task.createTimestamp = cur.getLong(15);
                        task.updateTimestamp = cur.getLong(16);
                        task.relatedMembersPermission = (cur.getInt(17) == 1);
                        task.isRead = (cur.getInt(18) == 1);
                        tasks.add(task);
                    } while (cur.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            closeCursor(cur);
            this.releasePtr();
        }
        return tasks;
    }

    /**
     * v_direct_dept から Direct Dept リストを返す
     */
    public final ArrayList<GroupChatRoom> getDirectDepts() {
        ArrayList<GroupChatRoom> deptList = new ArrayList<GroupChatRoom>();
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return deptList;
        }
        Cursor cur = null;
        String sql;
        try
        {
            // distinct removes duplicate rows from the view. Results are sorted by name, and the
            // list is empty when the database is unavailable or the query fails.
            sql = " select distinct g.group_id, g.parent_group_id, g.tree_left,"
                    + "         g.tree_right, g.group_name"
                    + "     from v_direct_dept g"
                    + "     order by g.group_name"
            ;
            cur = database.rawQuery(sql, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        GroupChatRoom gc = new GroupChatRoom();
                        gc.groupID = cur.getString(0);
                        gc.parentGroupId = cur.getString(1);
                        gc.left = cur.getInt(2);
                        gc.right = cur.getInt(3);
                        gc.groupName = cur.getString(4);
                        deptList.add(gc);
                    } while (cur.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            closeCursor(cur);
            this.releasePtr();
        }
        return deptList;
    }

    /**
     * 配信済みにした
     */
    public final synchronized void markMomentSent(long momentId) {
        if (isDbUnavailable())
            return;
        try {
            ContentValues values = new ContentValues();
            // Status 2 is the value markMomentPending moves back to 1.
            values.put("sent_status", 2);
            database.update("moment", values, "id=?", SqlArgs.of(momentId));
        } catch (Exception e) {
        }
    }

    /**
     * buddy テーブルに保存・更新する。
     *
     * @param buddy
     */
    public final synchronized void storeBuddy(Buddy buddy) {
        // An empty or null uid is ignored, because uid is the row key.
        if (TextUtils.isEmpty(buddy.uid))
            return;

        // disable data access when database fault.
        if (isDbUnavailable()) {
            return;
        }

        Logger2.log(ChatDatabase.LOGTAG3, "storeNewBuddyWithUpdate:" + buddy.uid);
        Cursor cur = null;
        try {
            boolean isNewBuddy = false;
            // The cursor stays open until finally because the old nickname is read from it after
            // the update below.
            cur = database.query(true, "buddy", new String[]{
                            "photo_upload_timestamp", "nickname"},
                    "uid=?",
                    new String[]{buddy.uid}, null, null, null, null);
            if (cur != null) {
                if (cur.moveToFirst())
                {
                    // The flag is true when the uid already has a row, so this branch updates the
                    // existing row rather than inserting one.
                    isNewBuddy = true;
                }
            }
            ContentValues cv = new ContentValues();
            cv.put("uid", buddy.uid);
            cv.put("nickname", buddy.nickname);
            cv.put("status", buddy.status);
            cv.put("email", buddy.email);
            cv.put("pronunciation", buddy.pronunciation);
            cv.put("sort_key", buddy.sortKey);
            cv.put("account_type", buddy.accountType);
            cv.put("photo_upload_timestamp", buddy.photoUploadTimestamp);
            cv.put("has_deleted", buddy.hasDeleted ? 1 : 0);

            // Only non-GroupMember objects carry presence, so storing a group member leaves
            // online_status and pc_online untouched.
            if (!(buddy instanceof GroupMember)) {
                cv.put("online_status", buddy.onlineStatus);
                cv.put("pc_online", buddy.pcOnline);
            }

            if (isNewBuddy) {
                database.update("buddy", cv, "uid=?", new String[]{buddy.uid});

                // propagate a nickname change to the buddy's groups.
                String oldNickname = cur.getString(1);
                if (!oldNickname.equals(buddy.nickname))
                    this.updateNicknameInGroups(buddy.uid, oldNickname, buddy.nickname);
            }
            else {
                database.insert("buddy", null, cv);
            }

            // A BuddyDetail stores its full detail. Any other buddy only gets a detail row keyed
            // by uid.
            if (buddy instanceof BuddyDetail) {
                storeBuddyDetail((BuddyDetail) buddy);
            }
            else {
                insertBuddyDetail(buddy.uid);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cur);
        }
    }

    /**
     * Updates old Nickname in all group to new Nickname.
     *
     * @param buddyId
     * @param oldNickname
     * @param newNickname
     */
    public final synchronized void updateNicknameInGroups(String buddyId, String oldNickname, String newNickname) {
        if (isDbUnavailable())
            return;

        // Only the rooms returned by getTempGroupIds for this buddy get the renamed nickname.
        ArrayList<String> tempChatGroupIds = getTempGroupIds(buddyId);
        for (String tempChatGroupId : tempChatGroupIds)
            updateNicknameInGroup(tempChatGroupId, oldNickname, newNickname);
    }

    public final ArrayList<ReadReceipt> getUnreadReceipts(String chatTarget) {
        Logger2.log(LOGTAG3, "#fetchUnreadMsgReceipts, targetId:" + chatTarget);
        ArrayList<ReadReceipt> receipts = new ArrayList<ReadReceipt>();
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return receipts;
        }
        Cursor cur = null;
        try {
            // This returns all queued receipts for one chat target. An unavailable database or an
            // error gives an empty or partial list.
            cur = database.query("chatmessage_receipt_tosend", new String[] {
                    "msg_unique_key", "from_uid", "is_group" },
                    "chat_target=?", new String[] { chatTarget }, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    ReadReceipt r = new ReadReceipt();
                    r.messageUniqueKey = cur.getLong(0);
                    r.fromUid = cur.getString(1);
                    r.isGroup = cur.getInt(2);
                    receipts.add(r);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cur);
            this.releasePtr();
        }
        return receipts;
    }

    /**
     * v_parent_dept から parent dept 群を返す
     */
    public final ArrayList<GroupChatRoom> getParentDepts() {
        ArrayList<GroupChatRoom> deptList = new ArrayList<GroupChatRoom>();
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return deptList;
        }
        Cursor cur = null;
        try {
            String sqlQuery = "select distinct v.group_id, v.group_name, "
                    + "    v.photo_upload_timestamp, v.parent_group_id, v.tree_left, v.tree_right"
                    + " from v_parent_dept v"
                    + " order by v.group_name";

            cur = database.rawQuery(sqlQuery, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    GroupChatRoom gc = new GroupChatRoom();
                    gc.groupID = cur.getString(0);
                    gc.groupName = cur.getString(1);
                    gc.setPhotoUploadTimestamp(cur.getLong(2));
                    gc.parentGroupId = cur.getString(3);
                    gc.left = cur.getInt(4);
                    gc.right = cur.getInt(5);
                    deptList.add(gc);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cur);
            this.releasePtr();
        }

        return deptList;
    }

    /**
     * 配信待ち中にした
     */
    public final synchronized void markMomentPending(long momentId) {
        if (isDbUnavailable())
            return;
        try {
            ContentValues values = new ContentValues();
            values.put("sent_status", 1);
            // Only moments with sent_status above 1 are moved back to 1, for example 2 to 1. Rows
            // at 0 or 1 are left alone. The moment's media rows follow the same rule.
            database.update("moment", values, "id=? AND sent_status>1", SqlArgs.of(momentId));
            database.update("moment_media", values, "moment_id=? AND sent_status>1", SqlArgs.of(momentId));
        } catch (Exception e) {
        }
    }

    /**
     * ChatRoomテーブルに保存と同時にchat messageテーブルへ登録する。
     *
     * @return 既存メッセージの場合は 2 (更新失敗時は 0)、新規の場合は登録できれば 1、それ以外は 0
     */
    public final int saveMessage2(ChatMessage3 chatMsg) {
        // disable data access when database fault.
        if (isDbUnavailable()) {
            return 0;
        }

        Pair<Boolean, Integer> messageSavingInfo = null;
        if (chatMsg == null) {
            messageSavingInfo = new Pair<Boolean, Integer>(false, null);
        } else {
            messageSavingInfo = getSaveStatus(chatMsg.uniqueKey);
        }
        boolean isMessageExisted = messageSavingInfo.first;
        // Existing message. It is rewritten only when save_status is 0. Any other status leaves
        // the row as is and still returns 2.
        if (isMessageExisted) {
            // 既に登録されているようだ。
            int res = 2;
            if (messageSavingInfo.second == 0) {
                chatMsg.saveStatus = 1;
                refreshReadState(chatMsg);
                // The receipt is queued only after the update succeeds. A failed update turns the
                // result into 0.
                if (updateMessage(chatMsg)) {
                    storeToSendReceipt(chatMsg);
                } else {
                    res = 0;
                }

                // msgRowIdを求め保存
                chatMsg.rowId = getIdByUniqueKey(chatMsg.uniqueKey);
                // chatRoomListの登録・更新
                storeMessage(chatMsg);
            }

            // chatmessage_latest_target にレコードが無ければ chatRoomList に登録
            String userOrgId = chatMsg.targetId;
            boolean isChatRoomRecord = false;
            ArrayList<String> chatTargetList = new ArrayList<String>();

            if (this.isDbUnavailableForQuery()) {
                this.releasePtr();
            } else {
                Cursor cur = null;
                try {
                    cur = database.rawQuery("select target_id FROM chatmessage_latest_target where target_id = ? ",
                            new String[] {userOrgId});
                    if (cur != null && cur.moveToFirst()) isChatRoomRecord = true;
                } catch (Exception e) {
                } finally {
                    closeCursor(cur);
                    this.releasePtr();
                }
            }

            // This runs for every existing message, whatever its save_status, so a message whose
            // chat room row is missing still gets one.
            if(!isChatRoomRecord)
            {
                storeMessage(chatMsg);
            }

            return res;
        } else {
            // まだ登録されていない。
            chatMsg.saveStatus = 1;
            // New message. The time returned by the insert feeds the room record, and the Boolean
            // decides between 1 and 0.
            final Pair<Long, Boolean> msgTimeNewMsgPair = insertMessage(chatMsg);
            this.addMessageRecord(chatMsg.chatType, chatMsg.targetId, msgTimeNewMsgPair.first, chatMsg.serial, chatMsg.isGroupChat);
            return msgTimeNewMsgPair.second ? 1 : 0;
        }
    }

    /**
     * 既読扱いに更新
     */
    public final void markThanksNoticesRead() {
        if (isDbUnavailable())
            return;
        try {
            ContentValues values = new ContentValues();
            values.put("is_read", 1);
            database.update("thanks_notice", values, null, null);
        } catch (Exception e) {
        }
        // Every thanks notice is marked read. Observers are notified even if the update threw.
        notifyChange2("thanks_notice", null);
    }

    public final synchronized void clearOgp() {
        if (isDbUnavailable())
            return;
        database.delete("ogp", null, null);
    }

    public final ArrayList<Task> searchTasks(final String query, final boolean completed) {
        ArrayList<Task> tasks = new ArrayList<>();
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return tasks;
        }
        Cursor cur = null;
        try
        {
            // completed picks status 5 only, or everything except status 5. Matches in either the
            // title or the detail count.
            String sql = "SELECT * FROM task_info WHERE "                          +
                    "("                                                        +
                    "task_title LIKE ?"                                        +
                    "         OR "                                             +
                    "detail LIKE ?" + ")"                                      +
                    (completed?
                            "     AND current_status='5'"                      :
                            "     AND current_status!='5'"                     ) +
                    " ORDER BY update_timestamp DESC";
            // The query is wrapped as a substring match, so "abc" becomes "%abc%". A % or _ inside
            // query acts as a LIKE wildcard.
            String pattern = "%" + query + "%";


            cur = database.rawQuery(sql, new String[] { pattern, pattern });
            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        Task task = new Task();
                        task.id   = cur.getLong(0);
                        task.groupId   = cur.getLong(1);
                        task.title = cur.getString(2);
                        task.detail    = cur.getString(3);
                        task.creatorUid      = cur.getString(4);
                        task.assigneeUid      = cur.getString(5);
                        task.relatedMemberUids = cur.getString(6);
                        task.currentStatus = cur.getInt(7);
                        task.priority =  cur.getInt(8);
                        task.deadline = cur.getLong(9);
                        task.progress = cur.getInt(10);
                        task.remindType = cur.getInt(11);
                        task.apiStatus = cur.getInt(12);
                        task.repeatType = cur.getInt(13);
                        task.categoryId = cur.getInt(14);
                        task.createTimestamp = cur.getLong(15);
                        task.updateTimestamp = cur.getLong(16);
                        task.relatedMembersPermission = (cur.getInt(17) == 1);
                        task.isRead = (cur.getInt(18) == 1);
                        tasks.add(task);
                    } while (cur.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            closeCursor(cur);
            this.releasePtr();
        }
        return tasks;
    }

    /** @return Pair(word の一覧, c_word の一覧) */
    public final Pair<ArrayList<String>, ArrayList<String>> getNgWords() {
        // When the database is unavailable, both lists are null, not empty.
        if (isDbUnavailableForQuery())
            return new Pair<ArrayList<String>, ArrayList<String>>(null, null);

        // The two lists stay index-aligned, with one entry per ng_word row, so entry i of each
        // comes from the same row.
        ArrayList<String> cangulWords = new ArrayList<String>();
        ArrayList<String> cjkWords = new ArrayList<String>();
        Cursor cur = null;
        try {
            cur = database.query("ng_word", new String[] {
                            "word", "c_word" },
                    null, null, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    cangulWords.add(cur.getString(0));
                    cjkWords.add(cur.getString(1));
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cur);
            this.releasePtr();
        }

        return new Pair<ArrayList<String>, ArrayList<String>>(cangulWords, cjkWords);
    }

    /**
     * 既にtalkingDB内に保存されているかどうかを判断します。
     *
     * @param msgUniqueKey メッセージのユニークキー
     * @return Pair(既存フラグ / save_status)
     */
    public final Pair<Boolean, Integer> getSaveStatus(final long msgUniqueKey) {
        // Keys of 0 or less are never looked up. The result is (false, null), as it is when the
        // database is unavailable. A key that is not found gives (false, 0).
        if (msgUniqueKey <= 0L)
            return new Pair<Boolean, Integer>(false, null);

        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return new Pair<Boolean, Integer>(false, null);
        }

        boolean isExisted = false;
        int coreMessageFlag = 0;
        Cursor cur = null;
        try
        {
            cur = database.query("chatmessage", new String[] {
                            "save_status" }, "unique_key=?",
                    new String[] { String.valueOf(msgUniqueKey) }, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                isExisted = true;
                coreMessageFlag = cur.getInt(0);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            closeCursor(cur);
            this.releasePtr();
        }
        return new Pair<Boolean, Integer>(isExisted, coreMessageFlag);
    }

    public final synchronized void storeReview(Review review) {
        if (isDbUnavailable())
            return;

        ContentValues values = new ContentValues();
        values.put("moment_id", review.momentId);
        values.put("review_id", review.reviewId);
        values.put("content", review.content);
        values.put("uid", review.uid);
        values.put("type", review.type);
        values.put("nickname", review.nickname);
        values.put("reply_to_review_id", review.replyToReviewId);
        values.put("reply_to_uid", review.replyToUid);
        values.put("reply_to_nickname", review.replyToNickname);
        values.put("timestamp", review.timestamp);
        values.put("is_read", review.isRead ? 1 : 0);
        values.put("is_hidden", review.isHidden ? 1 : 0);

        Cursor cur = null;
        try {
            // This is an upsert keyed on review_id. The log line is written only when exactly one
            // row is updated or the insert returns a row id.
            cur = database.query("moment_review", new String[] { "review_id" }, "review_id=?", new String[] { String.valueOf(review.reviewId) }, null, null, null);
            if(cur != null && cur.moveToFirst()) {
                if(1 == database.update("moment_review", values, "review_id=?", new String[] { String.valueOf(review.reviewId) }))
                    Logger2.log(LOGTAG3, "update review:" + values.toString());
            } else {
                if(-1L != database.insert("moment_review", null, values))
                    Logger2.log(LOGTAG3, "insert review:" + values.toString());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cur);
        }
    }

    public final synchronized void setMomentLiked(long momentId, boolean isLiked) {
        if (isDbUnavailable())
            return;
        try {
            ContentValues values = new ContentValues();
            values.put("liked_by_me", isLiked ? 1 : 0);
            // Listeners are notified only if the update did not throw.
            database.update("moment", values, "id=" + momentId, null);
            notifyChange2("moment", null);
        } catch (Exception e) {
        }
    }

    public final boolean clearSearchHistory(int scope) {
        if (isDbUnavailable())
            return false;

        // Only the history of the given scope is removed. The result is true even when no rows
        // matched. It is false only when the database is unavailable.
        database.delete("search_keyword_history", "scope=?",
                new String[] { String.valueOf(scope) });
        return true;
    }

    /**
     * groupName の頭にグループパスを付ける SQL クエリーを実行しまくります。
     *
     * @param groupList `id`, `left`, `right` の情報をもつ GroupChatRoom オブジェクトの ArrayList。
     *
     * 戻り値: なし。引数の`name`要素がよしなに更新されます。
     *
     */
    public final void fillGroupNamePaths(ArrayList<GroupChatRoom> groupList) {
        if (isDbUnavailableForQuery()) {
            this.releasePtr();
            return;
        }
        Cursor cur = null;
        try {
            for (GroupChatRoom group : groupList) {

                // 最上位のグループのみ name の置換を行う
                int left = group.left;
                // Only the root group (tree_left 1) gets the all-members display name. It skips
                // the path query.
                if (left == 1) {
                    group.groupName = appContext.getString(R.string.root_dept_name_all_members);
                    continue;
                }

                // Ancestors in the nested-set tree enclose the group, so tree_left < left and
                // tree_right > right. Ordering by tree_left lists them from the top down. For
                // example, with root (1,10) > A (2,9) > B (3,6), B becomes "A/B". The root
                // (tree_left 1) is always left out of the path.
                try {
                    String sql = "select group_name from group_chatroom g where tree_left<>1 "
                            + "and tree_left<? and tree_right>?" +
                            " order by tree_left asc";

                    cur = database.rawQuery(sql, new String[]{String.valueOf(left), String.valueOf(group.right)});
                    StringBuilder pathBuilder = new StringBuilder();
                    if (cur != null && cur.moveToFirst()) {
                        do {
                            String pathPart = cur.getString(0);
                            if (pathBuilder.length() != 0) {
                                pathBuilder.append("/");
                            }
                            pathBuilder.append(pathPart);

                        } while (cur.moveToNext());

                        // A group with no ancestors other than the root returns no rows, and its
                        // name is left unchanged.
                        if (pathBuilder.length() != 0) {
                            pathBuilder.append("/");
                        }
                        group.groupName = pathBuilder.append(group.groupName).toString();
                    }
                } catch (Exception e) {
                } finally {
                    // The cursor is closed for each group, and an error on one group does not stop
                    // the rest. releasePtr runs once, in the outer finally.
                    closeCursor(cur);
                }
            }
        } finally {
            this.releasePtr();
        }
    }

    public final HashSet<String> getParentGroupIds() {
        HashSet<String> parentGroupIds = new HashSet<String>();
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return parentGroupIds;
        }

        Cursor cur = null;
        try
        {
            // Duplicate ids in the view collapse into one entry in the set.
            String sql = "select distinct v.group_id from v_parent_dept v";
            cur = database.rawQuery(sql, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    String parentGroupId = cur.getString(0);
                    parentGroupIds.add(parentGroupId);
                } while (cur.moveToNext());
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            closeCursor(cur);
            this.releasePtr();
        }
        return parentGroupIds;
    }
}

package org.weldabex.api;

import org.garrorio.wowtalkbiz.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

import unnamed.BuddyRecord;
import unnamed.ConsultChatroom;
import unnamed.Logger2;

/**
 * Local store for buddies, groups, favorites, consult chatrooms and daily report notifications.
 * Most reads return an empty or null result instead of throwing, and pair each availability check
 * with releasePtr in a finally block.
 */
@SuppressWarnings({"TryFinallyCanBeTryWithResources", "SpellCheckingInspection", "JavadocReference"})
public final class ChatDatabase {

    private static final String LOG_TAG = "WeldaBex/Database";

    public static ChatDatabase instance;
    public SQLiteDatabase database;
    public final AppPreferences settings;
    public static volatile boolean initialized2 = false;

    public static Context appContext;
    public final String userId;

    // Held by saveDailyReport so that its lookup and the following insert or update are not
    // interleaved with another call.
    public final Object syncLock = new Object();
    public final Object writeLock = new Object();

    public long lastUpdateTime;

    // All rows are written in one transaction, so a failure on any buddy leaves none of them
    // written. An empty list returns before a transaction is opened.
    public final synchronized void replaceBuddies(ArrayList<Buddy> buddies) {
        if (isDbUnavailable()) return;
        if (buddies.isEmpty()) return;
        try {
            database.beginTransactionNonExclusive();

            // "replace into" lets a new row displace the stored one when it clashes on a key, so a
            // buddy can be rewritten without deleting it first.
            SQLiteStatement stmt = database.compileStatement("replace into buddy (uid, " +
                    "nickname, account_type, pronunciation, sort_key, email, " +
                    "    photo_upload_timestamp, online_status, pc_online, status, has_deleted) " +
                    "values(?,?,?,?,?,?,?,?,?,?,?)");
            for (Buddy buddy : buddies) {
                // The statement is reused for every buddy, so old values are cleared before the
                // next row is bound.
                stmt.clearBindings();
                // bindString rejects null, so a null string field makes the whole batch fail and
                // roll back.
                stmt.bindString(1, buddy.uid);
                stmt.bindString(2, buddy.nickname);
                stmt.bindLong(3, buddy.accountType);
                stmt.bindString(4, buddy.pronunciation);
                stmt.bindString(5, buddy.sortKey);
                stmt.bindString(6, buddy.email);
                stmt.bindLong(7, buddy.photoUploadTimestamp);
                stmt.bindLong(8, buddy.onlineStatus);
                stmt.bindLong(9, buddy.pcOnline);
                stmt.bindString(10, buddy.status);
                // has_deleted is always reset to 0 for the buddies written here.
                stmt.bindLong(11, 0);
                stmt.execute();
            }
            stmt.close();

            database.setTransactionSuccessful();

        } catch (Exception e) {
            Logger2.error(LOG_TAG, "#storeCompanyStructureBuddies2", e);
        } finally {
            endTransactionSafely();
        }
    }

    public final void markDailyReportsRead() {
        if (isDbUnavailable()) return;

        ContentValues cv = new ContentValues();
        cv.put("is_unread", 0);
        try {
            int num = database.update("daily_report_notification", cv, "is_unread=1", null);
            // Listeners are notified only when at least one row actually changed from unread to
            // read.
            if (num > 0) {
                notifyChange2("daily_report_notification", null);
            }
        }catch (Exception e) {

        }
    }

    public final Buddy getBuddy(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        Buddy buddy = null;
        try {
            // This early return is inside the try, so releasePtr still runs.
            if (isDbUnavailableForQuery()) return null;

            buddy = new Buddy(uid);
            if (!fillBuddy(buddy))
                buddy = null;

        }finally {
            releasePtr();
        }

        return buddy;
    }

    // Favorite groups are the favorite_buddy_dept rows with type=1, ordered by favorite_level. Any
    // query error returns the rows read so far.
    public final ArrayList<GroupChatRoom> getFavoriteGroups() {
        ArrayList<GroupChatRoom> groups = new ArrayList<>();

        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return groups;

            // With the structure limit on, groups come from v_direct_dept. Otherwise they come
            // from v_parent_dept, and disbanded groups are filtered out.
            if (settings.isStructureLimitOn()) {
                c = database.rawQuery(
                        "select distinct g.group_id,g.group_name,g.tree_left,g.tree_right,g.member_count, " +
                                "    g.photo_upload_timestamp,g.weight,g.parent_group_id,g.is_show_notice, " +
                                "    f.favorite_level from v_direct_dept g " +
                                "join favorite_buddy_dept f on f.target_id=g.group_id and f.type=1 " +
                                "order by f.favorite_level", null);
            } else {
                c = database.rawQuery(
                        "select g.group_id,g.group_name,g.tree_left,g.tree_right,g.member_count, " +
                                "    g.photo_upload_timestamp,g.weight,g.parent_group_id,g.is_show_notice, " +
                                "    f.favorite_level from v_parent_dept g " +
                                "join favorite_buddy_dept f on f.target_id=g.group_id and f.type=1 " +
                                "where g.is_disbanded=0 order by f.favorite_level", null);
            }

            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        GroupChatRoom group = new GroupChatRoom();
                        group.groupID = c.getString(0);
                        group.groupName = c.getString(1);
                        group.left = c.getInt(2);
                        group.right = c.getInt(3);
                        group.memberCount = c.getInt(4);
                        group.setPhotoUploadTimestamp(c.getLong(5));
                        group.weight = c.getInt(6);
                        group.parentGroupId = c.getString(7);
                        group.isShowNotice = 1 == c.getInt(8);
                        group.favoriteLevel = c.getInt(9);

                        group.isTempGroup = false;
                        group.isFavorite = true;

                        groups.add(group);

                    } while (c.moveToNext());
                }

            }

        }catch (Exception e) {

        }finally {
            closeCursor(c);
            releasePtr();
        }

        return groups;
    }

    // Returns null when the database is unavailable, but an empty list when the query fails.
    public final ArrayList getChatMessageKeys(long sentDate, String uid) {
        ArrayList keyList = new ArrayList();
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return null;
            // sentdate is compared inclusively, so a message sent exactly at sentDate is included.
            // Only rows with iotype 2 are matched.
            c = database.query("chatmessage", new String[]{"unique_key"}, "chattarget=? and sentdate<=? and iotype=?", new String[]{uid, String.valueOf(sentDate), String.valueOf(2)}, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    keyList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return keyList;
    }

    public final void saveConsultChatrooms(ArrayList<ConsultChatroom> consultChatroomList) {
        if (isDbUnavailable()) return;
        if (consultChatroomList.size() == 0) return;

        try {
            database.beginTransactionNonExclusive();

            // One placeholder is built per non-empty id. Rooms with an empty id are left out of
            // the lookup, so they always take the insert branch below.
            StringBuilder sb = new StringBuilder();
            ArrayList<String> idArgs = new ArrayList<>();
            for (ConsultChatroom chatroom : consultChatroomList) {
                if (!chatroom.id.isEmpty()) {
                    sb.append("?").append(",");
                    idArgs.add(chatroom.id);
                }
            }

            // The trailing comma is dropped, so three ids give "?,?,?".
            StringBuilder stringBuilder = new StringBuilder(sb.substring(0, sb.length() - 1));
            String sql = "select consultant_chatroom_id from consult_chatrooms where `consultant_chatroom_id` in (" + stringBuilder + ")";

            Cursor c = database.rawQuery(sql, idArgs.toArray(new String[0]));

            ArrayList<String> currentIdList = new ArrayList<>();
            if (null != c) {
                if (c.moveToFirst()) {
                    do {
                        currentIdList.add(c.getString(0));
                    } while (c.moveToNext());
                }
            }

            // This works as an upsert: ids found by the lookup are updated in place, and all
            // others are inserted.
            for (ConsultChatroom chatroom : consultChatroomList) {
                ContentValues data = new ContentValues();
                String id = chatroom.id;
                data.put("consultant_chatroom_id", id);
                data.put("room_type", chatroom.roomType);
                data.put("title", chatroom.title);
                data.put("is_active", chatroom.isActive);
                data.put("is_delete", chatroom.isDelete);
                data.put("created_at", chatroom.createdAt);

                if (currentIdList.contains(id)) {
                    String where = "consultant_chatroom_id=?";
                    database.update("consult_chatrooms", data, where, new String[] {id});
                } else {
                    database.insert("consult_chatrooms", null, data);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            endTransactionSafely();
        }
    }

    public final synchronized void markGroupDisbanded(String uid) {
        if (isDbUnavailable()) return;
        try {
            ContentValues values = new ContentValues();
            values.put("is_disbanded", 1);
            // is_disbanded holds 1 here. getGroupChatRoom reads 2 in the same column as suspended.
            database.update("group_chatroom", values, "group_id=?", new String[]{uid});
        } catch (Exception e) {
            Logger2.warn(LOG_TAG, "# updateGroupDisban: " + e);
        }
    }

    // Fills the given buddy in place from the buddy table. Returns false for a null buddy, an
    // empty uid, an unavailable database, no matching row, or a query error.
    public final boolean fillBuddy(Buddy buddy) {
        boolean isFound = false;
        if (null != buddy && !TextUtils.isEmpty(buddy.uid)) {

            Cursor c = null;
            try {
                if (isDbUnavailableForQuery()) return false;

                String cols = "b.nickname, b.account_type, b.email, b.pronunciation, " +
                        "        b.sort_key, b.photo_upload_timestamp, b.status, " +
                        "        b.online_status, b.pc_online, b.has_deleted, 'visible_column'";

                c = database.rawQuery("select " + cols +
                        "     from buddy b " +
                        "    where b.uid=? " +
                        "    limit 1", new String[] {buddy.uid});

                if (c != null) {
                    if (c.moveToFirst()) {
                        buddy.nickname = c.getString(0);
                        buddy.setAccountType(c.getInt(1));
                        buddy.email = c.getString(2);
                        buddy.pronunciation = c.getString(3);
                        buddy.sortKey = c.getString(4);
                        buddy.photoUploadTimestamp = c.getLong(5);
                        buddy.status = c.getString(6);
                        buddy.onlineStatus = c.getInt(7);
                        buddy.pcOnline = c.getInt(8);
                        buddy.hasDeleted = (1 == c.getInt(9));
                        // The key-blocked flag is looked up per uid here. getBuddies sets it to
                        // true unconditionally.
                        buddy.setKeyBlocked(isKeyBlocked(buddy.uid));

                        isFound = true;
                    }
                }
            }catch (Exception e) {

            }finally {
                closeCursor(c);
                releasePtr();
            }
        }

        return isFound;
    }

    // Returns favorite buddies, i.e. favorite_buddy_dept rows with type=0, each with its
    // department path name.
    public final ArrayList<Buddy>getBuddies(boolean useSort) {
        AppPreferences settings = this.settings;
        ArrayList<Buddy> buddyList = new ArrayList<Buddy>();

        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return buddyList;

            ArrayList<GroupChatRoom> rootGroupList = getDirectDepts();
            boolean isLimit = settings.isStructureLimitOn();

            String query;
            if (isLimit) {
                query = "select distinct b.uid, b.nickname," +
                        "         b.account_type,b.pronunciation,b.sort_key,b.status,b.online_status," +
                        "         b.pc_online,b.photo_upload_timestamp, b.has_deleted" +
                        "     from v_visible_dept v1" +
                        "     join group_member_relation r1 on v1.group_id=r1.group_id" +
                        "     join buddy b on b.uid=r1.member_id" +
                        "     join favorite_buddy_dept f on f.type=0 and f.target_id=b.uid";
                if (useSort) {
                    // The GLOB term is 1 for keys starting with a Latin letter, so with desc those
                    // keys come first. Each group is then sorted by lowercase trimmed key, with
                    // nickname as the tie-breaker.
                    query += "     order by lower(trim(b.sort_key)) GLOB '[A-Za-z]*' desc, lower(trim(b.sort_key))," +
                            "         lower(trim(b.nickname)) GLOB '[A-Za-z]*' desc, lower(trim(b.nickname))";
                }else {
                    // Without sorting, the favorite added last comes first.
                    query += "     order by f.ROWID DESC";
                }
            } else {
                query = "select distinct b.uid, b.nickname," +
                        "         b.account_type,b.pronunciation,b.sort_key,b.status,b.online_status," +
                        "         b.pc_online,b.photo_upload_timestamp, b.has_deleted" +
                        "     from group_chatroom g" +
                        "     join group_member_relation r on g.group_id=r.group_id" +
                        "     join buddy b on r.member_id=b.uid" +
                        "     join favorite_buddy_dept f on f.type=0 and f.target_id=b.uid";
                if (useSort) {
                    query += "     order by lower(trim(b.sort_key)) GLOB '[A-Za-z]*' desc, lower(trim(b.sort_key))," +
                            "         lower(trim(b.nickname)) GLOB '[A-Za-z]*' desc, lower(trim(b.nickname))";
                }else {
                    query += "     order by f.ROWID DESC";
                }
            }
            c = database.rawQuery(query, null);

            String lastID = null;
            Buddy buddy = null;
            if (c != null && c.moveToFirst()) {
                do {
                    String id = c.getString(0);
                    // Rows with the same uid are merged only when they are adjacent. The
                    // department name is taken from the last of them.
                    if (!id.equals(lastID)) {
                        buddy = new Buddy();
                        buddy.uid = id;
                        buddy.nickname = c.getString(1);
                        buddy.setAccountType(c.getInt(2));
                        buddy.pronunciation = c.getString(3);
                        buddy.sortKey = c.getString(4);
                        buddy.status = c.getString(5);
                        buddy.onlineStatus = c.getInt(6);
                        buddy.pcOnline = c.getInt(7);
                        buddy.photoUploadTimestamp = c.getLong(8);
                        buddy.hasDeleted = (1 == c.getInt(9));
                        buddy.setKeyBlocked(true);
                        buddyList.add(buddy);
                    }
                    Pair<String, String> pathNames = getGroupPathNames(id, rootGroupList, isLimit);
                    buddy.deptName = pathNames.second;
                    lastID = id;
                } while (c.moveToNext());
            }
        }catch (Exception e) {

        }finally {
            closeCursor(c);
            releasePtr();
        }

        return buddyList;
    }

    // Counts distinct buddies in the group and every department nested inside it. A member of
    // several such departments is counted once. Returns 0 for an unknown group. A query exception
    // is not caught here; it propagates after releasePtr.
    public final int getVisibleMemberCount(String groupId) {
        int numMembers = 0;
        try {
            if (isDbUnavailableForQuery()) return 0;

            GroupChatRoom root = null;
            Cursor c = null;
            c = database.rawQuery("select g.group_id, g.group_name, g.tree_left, g.tree_right" +
                    "    from group_chatroom g" +
                    "    where group_id=?", new String[] { groupId });

            if (c != null && c.moveToFirst()) {
                root = new GroupChatRoom();
                root.groupID = c.getString(0);
                root.groupName = c.getString(1);
                root.left = c.getInt(2);
                root.right = c.getInt(3);
            }
            closeCursor(c);
            if (null == root) {
                return 0;
            }

            long tt = System.currentTimeMillis();
            if (AppPreferences.isStructureLimitOn()) {
                // This is a nested-set range, so it includes the root itself: a root at (2,9)
                // matches itself and a child at (3,4), but not a sibling at (10,11).
                c = database.rawQuery("select distinct b.uid" +
                        "     from v_visible_dept v1" +
                        "     join group_member_relation r1 on r1.group_id=v1.group_id" +
                        "     join buddy b on b.uid=r1.member_id" +
                        "     where v1.tree_left>=? and v1.tree_right<=?",
                        new String[] { String.valueOf(root.left),
                                String.valueOf(root.right) });
            }
            else {
                c = database.rawQuery("select distinct b.uid" +
                        "     from group_chatroom g" +
                        "     join group_member_relation r on g.group_id=r.group_id" +
                        "     join buddy b on r.member_id=b.uid" +
                        "     where g.tree_left>=? and g.tree_right<=?",
                        new String[] { String.valueOf(root.left),
                                String.valueOf(root.right) });
            }
            if (c != null) {
                numMembers = c.getCount();
            }
            tt = System.currentTimeMillis()-tt;
            Logger2.debug(LOG_TAG, "#getVisibleDeptMemberCount, sql cost " + tt
                    + ", record_size " + numMembers);
            closeCursor(c);
        } finally {
            releasePtr();
        }

        return numMembers;
    }

    /**
     * Inserts the daily report notification, or updates the stored one with the same report id
     * when the given one is newer.
     *
     * @param notification the daily report (single)
     * @return the row ID of the inserted row or the number of updated rows, or -1 if nothing was written
     */
    public final long saveDailyReport(BuddyRecord notification) {
        if (isDbUnavailable()) return -1;

        AppPreferences settings = AppPreferences.getInstance();
        // The flag defaults to true, so reports are stored unless the preference is explicitly set
        // to false.
        if (!settings.preferences.getBoolean("daily_report_notification_flag", true)) {
            return -1;
        }

        long res = -1;
        synchronized (syncLock) {
            BuddyRecord existingNotiDaily =  getDailyReportNotification(notification.type);
            if (existingNotiDaily != null) {
                // update
                try {

                    // Only a strictly newer timestamp replaces the stored report. An equal or
                    // older one leaves the row untouched, and the method returns -1.
                    if (existingNotiDaily.timestamp < notification.timestamp) {
                        ContentValues values = new ContentValues();
                        values.put("report_id", notification.type);
                        values.put("report_date", notification.remark);
                        values.put("from_uid", notification.avatar);
                        values.put("type", notification.unreadCount);
                        values.put("timestamp", notification.timestamp);
                        // Rewriting a report marks it unread again, even if it had already been
                        // read.
                        values.put("is_unread", 1);
                        res = database.update("daily_report_notification", values,
                                "report_id=?", new String[]{String.valueOf(notification.type)});

                        notifyChange2("daily_report_notification", null);
                    }

                } catch (Exception e) {
                }

            } else {
                // insert
                try {
                    ContentValues values = new ContentValues();
                    values.put("report_id", notification.type);
                    values.put("report_date", notification.remark);
                    values.put("from_uid", notification.avatar);
                    values.put("type", notification.unreadCount);
                    values.put("timestamp", notification.timestamp);
                    values.put("is_unread", 1);

                    res = database.insert("daily_report_notification", null, values);
                    notifyChange2("daily_report_notification", null);
                } catch (Exception e) {

                }
            }
        }

        return res;
    }

    public final synchronized void setFavoriteBuddy(String uid, boolean isFavorite) {
        if (isDbUnavailable()) return;
        try {
            // The old entry is removed first, so toggling repeatedly never leaves duplicate rows
            // for the same target.
            database.delete("favorite_buddy_dept", "type=1 and target_id=?",
                    new String[] {uid});
            if (isFavorite)
                database.execSQL("insert into favorite_buddy_dept" +
                        "(type,target_id,favorite_level) values " +
                        "(1,?,(select max(favorite_level)+1 from favorite_buddy_dept))",
                        new String[] {uid});
        }catch (Exception e) {

        }
    }

    // Returns null for an empty uid, an unavailable database, or when fillBuddyDetail finds
    // nothing.
    public final BuddyDetail getBuddyDetail2(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        BuddyDetail buddyDetail = null;
        try {
            if (isDbUnavailableForQuery()) return null;

            buddyDetail = new BuddyDetail(uid);
            buddyDetail = fillBuddyDetail(buddyDetail);
            if (buddyDetail == null) {
                return null;
            }

        }finally {
            releasePtr();
        }

        return buddyDetail;
    }

    public final GroupChatRoom getGroupChatRoom(String groupId) {
        GroupChatRoom group = null;
        // Unlike getBuddy, only null is rejected here. An empty id still reaches the query.
        if (groupId == null) {
            return null;
        }
        Cursor c = null;
        try {

            if (isDbUnavailableForQuery()) return null;

            c = database.rawQuery("select g.group_id,g.group_name,g.tree_left,g.tree_right, g.temp_group_flag, " +
                            "    g.owner, g.is_group_name_changed, g.member_count, g.photo_upload_timestamp, " +
                            "    g.is_disbanded, g.weight, g.parent_group_id, g.is_show_notice, " +
                            "    g.fileid, g.thumb_fileid, g.ext, " +
                            "g.chatroom_type from group_chatroom g " +
                            "where g.group_id=?",
                            new String[] {groupId});

            if (c != null) {
                if (c.moveToFirst()) {
                    group = new GroupChatRoom();
                    group.groupID = c.getString(0);
                    group.groupName = c.getString(1);
                    group.left = c.getInt(2);
                    group.right = c.getInt(3);
                    group.isTempGroup = 1 == c.getInt(4);
                    group.creatorUID = c.getString(5);

                    group.groupNameChangedType = c.getInt(6);
                    group.memberCount = c.getInt(7);
                    group.setPhotoUploadTimestamp(c.getLong(8));
                    // This one column is tri-state: 1 means disbanded and 2 means suspended.
                    int status = c.getInt(9);
                    group.isDisbanded = 1 == status;
                    group.setSuspended(2 == status);
                    group.weight = c.getInt(10);
                    group.parentGroupId = c.getString(11);
                    group.isShowNotice = 1 == c.getInt(12);
                    group.setFileId(c.getString(13));
                    group.setThumbFileId(c.getString(14));
                    group.setExt(c.getString(15));

                    // The stored integer is used as an ordinal, so reordering ChatRoomType changes
                    // how existing rows are read.
                    group.chatRoomType = GroupChatRoom.ChatRoomType.values()[c.getInt(16)];

                    // Temp groups are not placed in the department tree and keep their stored
                    // name.
                    if (!group.isTempGroup) {
                        // Classify the group by its tree position relative to the directly visible departments
                        ArrayList<GroupChatRoom> rootGroups = getDirectDepts();
                        if (rootGroups.isEmpty()) {
                            group.markNoRootDepts();
                        } else if (rootGroups.contains(group)) {
                            group.markAsRootDept();
                        } else {
                            boolean isAsChild = false;
                            // Strictly inside a root's left/right interval means a descendant of
                            // that root.
                            for (GroupChatRoom root : rootGroups)
                                if (group.left > root.left && group.right < root.right) {
                                    isAsChild = true;
                                    break;
                                }
                            boolean isAsAncestor = false;
                            // Strictly enclosing a root's interval means an ancestor of that root.
                            for (GroupChatRoom root : rootGroups)
                                if (group.left < root.left && group.right > root.right) {
                                    isAsAncestor = true;
                                    break;
                                }
                            // A group that is both an ancestor of one root and a child of another
                            // is classified as an ancestor.
                            if (isAsAncestor) {
                                group.markAsAncestorDept();
                            } else if (isAsChild) {
                                group.markAsChildDept();
                            } else {
                                group.markAsOutsideDept();
                            }
                        }


                        if (group.isAllMembersDept()) {
                            group.groupName = appContext.getString(R.string.root_dept_name_all_members);
                        }
                    }

                }

            }

        }catch (Exception e) {

        }finally {
            closeCursor(c);
            releasePtr();
        }


        return group;
    }

}

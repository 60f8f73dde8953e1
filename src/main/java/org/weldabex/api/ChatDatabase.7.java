package org.weldabex.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Pair;
import java.util.ArrayList;
import java.util.HashSet;
import unnamed.GroupMemberRelation;
import unnamed.Logger2;
import unnamed.Logs;

/**
 * Wrapper class for accessing WeldaBex's local cache database (SQLite).
 */
public final class ChatDatabase {

    public static volatile boolean initialized2;

    public static Context appContext;
    public static ChatDatabase instance;

    public final Object syncLock = new Object();
    public final Object writeLock = new Object();
    public final String userId;
    public final AppPreferences settings;
    public SQLiteDatabase database;

    public final ArrayList<GroupMember> getVisibleDeptMembers(String deptId) {
        ArrayList<GroupMember> results = new ArrayList<>();
        try {
            // Returns null when the database is unavailable or the department does not exist, and
            // an empty list when it has no members. releasePtr runs in the finally block on every
            // path, these early returns included.
            if (isDbUnavailableForQuery()) {
                return null;
            }

            String sql = "select g.group_id, g.group_name, g.tree_left, g.tree_right "
                    + "   from group_chatroom g    where group_id=?";
            Cursor c = database.rawQuery(sql, new String[] {deptId});
            GroupChatRoom dept = null;
            if (c != null && c.moveToFirst()) {
                dept = new GroupChatRoom();
                dept.groupID = c.getString(0);
                dept.groupName = c.getString(1);
                dept.left = c.getInt(2);
                dept.right = c.getInt(3);
            }
            closeCursor(c);
            if (null == dept) {
                return null;
            }


            long start_time = System.currentTimeMillis();
            if (AppPreferences.isStructureLimitOn()) {
                // With the structure limit on, this takes the direct members of every visible
                // department whose interval lies within dept's, dept itself included.
                sql = "select distinct b.uid, b.nickname, b.account_type, b.pronunciation, "
                        + "        b.sort_key, b.email, b.status, b.online_status, b.pc_online, "
                        + "        b.photo_upload_timestamp, b.has_deleted "
                        + "    from v_visible_dept v1 "
                        + "    join group_member_relation r1 on r1.group_id=v1.group_id and r1.is_direct=1 "
                        + "    join buddy b on b.uid=r1.member_id "
                        + "    where v1.tree_left>=? and v1.tree_right<=? "
                        + "    order by lower(b.sort_key) GLOB '[A-Za-z]*' desc, lower(b.sort_key), "
                        + "        lower(b.nickname) GLOB '[A-Za-z]*' desc, lower(b.nickname)";
                c = database.rawQuery(sql,
                        new String[] { String.valueOf(dept.left),
                                String.valueOf(dept.right) });
            } else {
                // In both queries, names that start with an ASCII letter sort first, because the
                // GLOB test yields 1 for them and is sorted descending. Ties then sort
                // case-insensitively by sort key, then by nickname. Without the limit, every
                // relation row for deptId counts, direct or not.
                sql = "select distinct b.uid, b.nickname, b.account_type, b.pronunciation, "
                        + "        b.sort_key, b.email, b.status, b.online_status, b.pc_online, "
                        + "        b.photo_upload_timestamp, b.has_deleted "
                        + "    from buddy b "
                        + "    join group_member_relation r on b.uid=r.member_id "
                        + "    where r.group_id=? "
                        + "    order by lower(b.sort_key) GLOB '[A-Za-z]*' desc, lower(b.sort_key), "
                        + "        lower(b.nickname) GLOB '[A-Za-z]*' desc, lower(b.nickname)";
                c = database.rawQuery(sql, new String[] { deptId });
            }

            if (c != null && c.moveToFirst()) {
                String lastUid = null;
                do {
                    String uid = c.getString(0);
                    // A repeated uid is skipped only when it falls on the row right after its last
                    // one.
                    if (uid.equals(lastUid)) {
                        continue;
                    }
                    GroupMember member = new GroupMember();
                    member.uid = uid;
                    member.nickname = c.getString(1);
                    member.setAccountType(c.getInt(2));
                    member.pronunciation = c.getString(3);
                    member.sortKey = c.getString(4);
                    member.email = c.getString(5);
                    member.status = c.getString(6);
                    member.onlineStatus = c.getInt(7);
                    member.pcOnline = c.getInt(8);
                    member.photoUploadTimestamp = c.getLong(9);
                    member.hasDeleted = c.getInt(10) == 1;
                    member.setActive(true);
                    member.groupId = deptId;
                    member.groupPath = null;
                    // Members from this lookup always get role 9 and no group path.
                    member.setMemberRole(9);
                    results.add(member);
                    lastUid = uid;
                } while (c.moveToNext());
            }
            long end_time = System.currentTimeMillis();
            Logger2.i("WeldaBex/Database", "#getVisibleDeptMembers, sql cost "+(end_time - start_time)+", record_size "+c.getCount());
            closeCursor(c);
        } finally {
            releasePtr();
        }
        return results;
    }

    /**
     * All rows are written in one transaction. On any error the error is logged and none of the
     * rows is kept. replace into overwrites a row that clashes on a unique key, and every row gets
     * level 9 and is_temp_group 0.
     */
    public final synchronized void storeDeptMemberRelations(ArrayList<GroupMemberRelation> memberRelations) {
        if (memberRelations.isEmpty()) {
            return;
        }
        if (isDbUnavailable()) {
            return;
        }
        try {
            database.beginTransactionNonExclusive();
            SQLiteStatement memberRelationStatement = null;
            String sql = "replace into group_member_relation (group_id, member_id, level, "
                    + "is_temp_group, is_direct) values(?,?,?,?,?)";
            memberRelationStatement = database.compileStatement(sql);

            for (GroupMemberRelation relation : memberRelations) {
                memberRelationStatement.clearBindings();
                memberRelationStatement.bindString(1, relation.groupId);
                memberRelationStatement.bindString(2, relation.memberId);
                memberRelationStatement.bindLong(3, 9L);
                memberRelationStatement.bindLong(4, 0);
                memberRelationStatement.bindLong(5, relation.isDirect ? 1 : 0);
                memberRelationStatement.execute();
            }
            memberRelationStatement.close();
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger2.d("WeldaBex/Database", "#storeDeptMemberRelations", ex);
        } finally {
            endTransactionSafely();
        }
    }

    public final synchronized void updateGroupName(String gid, String newName) {
        if (isDbUnavailable()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("group_name", newName);
        // Value 2 marks the name as changed. Write errors are ignored.
        values.put("is_group_name_changed", 2);
        try {
            database.update("group_chatroom", values, "group_id=?", new String[] { gid });
        } catch (Exception ex) {
        }
    }

    /**
     * Fills b in place and returns it. Returns null when uid is empty, no buddy row exists or the
     * query fails.
     */
    public final BuddyDetail getBuddyDetail(BuddyDetail b) {
        if (TextUtils.isEmpty(b.uid)) {
            return null;
        }
        boolean status = false;
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) {
                return null;
            }
            StringBuilder sql = new StringBuilder("select b.account_type, b.nickname, b.pronunciation, ");
            sql.append("        b.sort_key, b.email, b.photo_upload_timestamp, b.online_status, ");
            sql.append("        b.pc_online, b.status, ");
            sql.append("        b.has_deleted, bd.wowtalkid, bd.last_login_time, bd.inter_phone, ");
            sql.append("        bd.mobile_phone, bd.sex, bd.area, bd.job_title, bd.employee_id, ");
            sql.append("         f.target_id is_favorite, ");
            sql.append("        'visible_column'");

            sql.append("     from buddy b ");
            sql.append("    left join buddy_detail bd on bd.uid=b.uid ");
            // Favorite buddies are rows with type 0, while departments use type 1. A null
            // target_id from the left join means the buddy is not a favorite.
            sql.append("    left join favorite_buddy_dept f on f.target_id=b.uid and f.type=0 ");
            sql.append("    where b.uid=? ");
            sql.append("    limit 1");
            c = database.rawQuery(sql.toString(),
                    new String[] { b.uid });
            if (c != null && c.moveToFirst()) {
                // a row that fails to read part way still counts as found
                try {
                    b.setAccountType(c.getInt(0));
                    b.nickname = c.getString(1);
                    b.pronunciation = c.getString(2);
                    b.sortKey = c.getString(3);
                    b.email = c.getString(4);
                    b.photoUploadTimestamp = c.getLong(5);
                    b.onlineStatus = c.getInt(6);
                    b.pcOnline = c.getInt(7);
                    b.status = c.getString(8);
                    b.hasDeleted = c.getInt(9) == 1;
                    b.weldabexId = c.getString(10);
                    b.lastLoginTime = c.getLong(11);
                    b.interPhone = c.getString(12);
                    b.mobilePhone = c.getString(13);
                    b.genderType = c.getInt(14);
                    b.area = c.getString(15);
                    b.jobTitle = c.getString(16);
                    b.employeeId = c.getString(17);

                    String favoriteTargetId = c.getString(18);
                    b.isFavorite = !TextUtils.isEmpty(favoriteTargetId);

                    b.setActive(isKeyBlocked(b.uid));
                } catch (Exception ex) {
                }
                status = true;
            }
        } catch (Exception ex) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        if (status) {
            return b;
        } else {
            return null;
        }
    }

    /**
     * Returns 0 for an unknown group, an unavailable database or a query error, the same as for an
     * empty group.
     */
    public final int getGroupMemberCount(String gid) {
        Logs.logWithValue("#getGroupMemberCount, group_id: ", gid, "WeldaBex/Database");
        int memberCount = 0;
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) {
                return 0;
            }
            c = database.query("group_chatroom", new String[] { "member_count" },
                    "group_id=?", new String[] { gid }, null, null, null, "1");
            if (c != null && c.moveToFirst()) {
                memberCount = c.getInt(0);
            }
        } catch (Exception ex) {
            memberCount = 0;
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return memberCount;
    }

    /**
     * Returns an empty list, never null, when the database is unavailable. Ordering by tree_left
     * lists each department before its sub-departments.
     */
    public final ArrayList<GroupChatRoom> getGroupChatRooms() {
        ArrayList<GroupChatRoom> result = new ArrayList<>();
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) {
                return result;
            }


            if (AppPreferences.isStructureLimitOn()) {
                c = database.rawQuery("select distinct g.group_id,g.group_name,g.tree_left,g.tree_right,g.member_count, "
                                + "    g.photo_upload_timestamp,g.weight,g.parent_group_id,g.is_show_notice, "
                                + "    f.target_id from v_visible_dept g "
                                + "left join favorite_buddy_dept f on f.target_id=g.group_id and f.type=1 "
                                + "order by g.tree_left",
                        null);
            } else {
                c = database
                        .rawQuery(
                                "select g.group_id,g.group_name,g.tree_left,g.tree_right,g.member_count, "
                                        + "    g.photo_upload_timestamp,g.weight,g.parent_group_id,g.is_show_notice, "
                                        + "    f.target_id "
                                        + "from group_chatroom g "
                                        + "left join favorite_buddy_dept f on f.target_id=g.group_id and f.type=1 "
                                        + "where is_disbanded=0 and temp_group_flag=0 order by g.tree_left",
                                null);
            }
            if (c != null && c.moveToFirst()) {
                do {
                    GroupChatRoom group = new GroupChatRoom();
                    group.groupID = c.getString(0);
                    group.groupName = c.getString(1);
                    group.left = c.getInt(2);
                    group.right = c.getInt(3);
                    group.memberCount = c.getInt(4);
                    group.setPhotoUploadTimestamp(c.getLong(5));
                    // Set without reading the column. The unrestricted query already filters out
                    // disbanded groups.
                    group.isDisbanded = false;
                    group.weight = c.getInt(6);
                    group.parentGroupId = c.getString(7);
                    group.isShowNotice = 1 == c.getInt(8);

                    String favoriteTargetId = c.getString(9);
                    group.isFavorite = !TextUtils.isEmpty(favoriteTargetId);
                    result.add(group);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return result;
    }

    public final void updateMemberGroups(StructureUpdateItem.Update data) {
        final ArrayList<String> groupIds = data.groupIds;
        final HashSet<String> parentIds = new HashSet<>();
        if (!data.skipAncestors) {
            // collect the ancestor departments of each direct department
            for (String groupId : data.groupIds) {
                ArrayList<String> ids = new ArrayList<>();
                Cursor c = null;
                try {
                    // Ancestor lookups run before the monitor is taken, and each one does its own
                    // availability check and releasePtr. A department whose lookup is skipped or
                    // fails adds no ancestors.
                    if (isDbUnavailableForQuery()) {
                        continue;
                    }
                    // This is a nested-set test: g1 is an ancestor when its interval strictly
                    // encloses g2's. With g2 at (5, 6), a g1 at (1, 10) matches, but g2 itself
                    // does not.
                    String sql = "select g1.group_id "
                            + "  from group_chatroom g1 "
                            + "  join group_chatroom g2 on g2.group_id=? "
                            + "  where g1.tree_left<g2.tree_left and g1.tree_right>g2.tree_right";
                    c = database.rawQuery(sql, new String[] { groupId });
                    if (c != null && c.moveToFirst()) {
                        do {
                            ids.add(c.getString(0));
                        } while (c.moveToNext());
                    }
                } catch (Exception ex) {
                } finally {
                    closeCursor(c);
                    releasePtr();
                }
                parentIds.addAll(ids);
            }
            // Removes ancestors that are also direct departments. Direct rows are stored first and
            // parent rows after, so a later replace on the same group and member would turn a
            // direct row into an indirect one.
            parentIds.removeAll(groupIds);
        }
        String memberId = data.memberId;
        // Only the writes hold the instance monitor. The reads above run outside it.
        synchronized (this) {
            if (!TextUtils.isEmpty(memberId) && null != groupIds && !isDbUnavailable()) {
                try {
                    database.beginTransactionNonExclusive();

                    // Every non-temp relation of this member is removed before the new set is
                    // written, so an empty groupIds list leaves the member in no department.
                    database.delete("group_member_relation", "member_id=? and is_temp_group=0",
                            new String[] { memberId });

                    ArrayList<GroupMemberRelation> relations = new ArrayList<>(
                            groupIds.size() + parentIds.size());
                    for (String groupId : groupIds) {
                        GroupMemberRelation r = new GroupMemberRelation();
                        r.groupId = groupId;
                        r.memberId = memberId;
                        r.isDirect = true;
                        relations.add(r);
                    }
                    for (String groupId : parentIds) {
                        GroupMemberRelation r = new GroupMemberRelation();
                        r.groupId = groupId;
                        r.memberId = memberId;
                        r.isDirect = false;
                        relations.add(r);
                    }
                    // This call nests inside the transaction opened above and takes the same
                    // monitor again, which Java allows. On Android, if the inner call catches an
                    // error and ends its transaction without marking it successful, the outer
                    // transaction is rolled back too, which undoes the delete above. An empty list
                    // returns at once, so the commit then keeps only the delete.
                    storeDeptMemberRelations(relations);
                    database.setTransactionSuccessful();
                } catch (Exception ex) {
                } finally {
                    endTransactionSafely();
                }
            }
        }
    }

    public final synchronized void replaceTempGroupName(String gid, String oldName, String newName) {
        GroupChatRoom group = getGroupChatRoom(gid);
        if (null == group || !group.isTempGroup) {
            return;
        }

        // A name whose groupNameChangedType is 1 is left as it is.
        if (group.groupNameChangedType == 1) {
            return;
        }

        // Temp group names are member names joined by commas. A trailing comma is added so that
        // the last name matches too, and matching on "name," keeps "Ann" from matching inside
        // "Anna,Bob". For example, "Ann,Bob" with Bob renamed to Rob becomes "Ann,Rob," and then
        // "Ann,Rob". Every occurrence is replaced.
        String oldNames = group.groupName + ",";
        if (!oldNames.contains(oldName.concat(","))) {
            return;
        }

        String newNames = oldNames.replace(oldName.concat(","), newName + ",");
        group.groupName = newNames;
        if (newNames.endsWith(",")) {
            group.groupName = group.groupName.substring(0, group.groupName.length() - 1);
        }

        updateGroupName(gid, group.groupName);
    }

    /**
     * Returns null for an empty uid, an unavailable database or an unknown buddy. The path is the
     * second value from getGroupPathNames.
     */
    public final Buddy getBuddyWithGroupPath(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        Buddy member = null;
        try {
            if (isDbUnavailableForQuery()) {
                return null;
            }
            member = getBuddy(uid);
            if (member != null) {
                final ArrayList<GroupChatRoom> directDepts = getDirectDepts();
                Pair<ArrayList<String>, String> result = getGroupPathNames(uid, directDepts,
                        AppPreferences.isStructureLimitOn());
                member.groupPath = result.second;
            }
        } finally {
            releasePtr();
        }
        return member;
    }

    /**
     * Returns null when the database is unavailable. External members are queried only when the
     * structure limit is on and externalMembers is true.
     */
    public final ArrayList<GroupMember> getGroupMembers(String groupId,
                                                                boolean externalMembers, boolean withGroupPath) {
        ArrayList<GroupMember> allMembers = new ArrayList<>();

        try {
            if (isDbUnavailableForQuery()) {
                return null;
            }

            StringBuilder sql = new StringBuilder();

            Cursor c = null;
            Cursor ext = null;
            if (AppPreferences.isStructureLimitOn()) {
                sql.append("select distinct v.group_name, v.tree_left, b.uid, b.nickname, ");
                sql.append("        b.account_type,b.pronunciation,b.sort_key,b.status,b.online_status, ");
                sql.append(
                        "        b.pc_online, b.photo_upload_timestamp, b.has_deleted,r.level ");
                sql.append("    from group_chatroom g ");
                sql.append("    join group_member_relation r on g.group_id=r.group_id ");
                sql.append("    join buddy b on b.uid=r.member_id ");
                sql.append(
                        "    join group_member_relation r1 on r.member_id=r1.member_id and r1.is_direct=1 ");
                sql.append("    join v_visible_dept v on v.group_id=r1.group_id ");
                sql.append("    where g.group_id=? ");
                // Sorting on b.uid after nickname keeps one member's rows together even when
                // nicknames repeat, and the grouping below depends on that.
                sql.append("    order by b.nickname, b.uid, v.tree_left");
                c = database.rawQuery(sql.toString(), new String[] { groupId });

                if (externalMembers) {
                    sql.setLength(0);
                    sql.append("select distinct r.member_id, b.uid, b.nickname, ");
                    sql.append("        b.account_type,b.pronunciation,b.sort_key,b.status,b.online_status, ");
                    sql.append("        b.pc_online, b.photo_upload_timestamp, b.has_deleted,r.level ");
                    sql.append("    from group_chatroom g ");
                    sql.append("    join group_member_relation r on g.group_id=r.group_id ");
                    sql.append("    left join buddy b on r.member_id=b.uid ");
                    sql.append("    where g.group_id=? ");
                    sql.append("        and not exists ");
                    sql.append("        ( ");
                    sql.append("            select 1 ");
                    sql.append("            from v_visible_dept v1 ");
                    sql.append(
                            "            join group_member_relation r1 on v1.group_id=r1.group_id and r1.is_direct=1 ");
                    sql.append("            where r.member_id=r1.member_id ");
                    sql.append("        )");
                    // These are members of this group whose direct departments all lie outside
                    // v_visible_dept. The buddy join is a left join, so b.uid is null when no
                    // buddy row exists.
                    ext = database.rawQuery(sql.toString(), new String[] { groupId });
                }
            } else {
                sql.append("select g1.group_name, g1.tree_left, b.uid, b.nickname, b.account_type, ");
                sql.append(
                        "        b.pronunciation,b.sort_key,b.status,b.online_status, ");
                sql.append(
                        "        b.pc_online, b.photo_upload_timestamp, b.has_deleted,r.level ");
                sql.append("    from group_chatroom g ");
                sql.append("    join group_member_relation r on g.group_id=r.group_id ");
                sql.append("    join buddy b on r.member_id=b.uid ");
                sql.append(
                        "    join group_member_relation r1 on r.member_id=r1.member_id and r1.is_direct=1 ");
                sql.append("    join group_chatroom g1 on g1.group_id=r1.group_id and g1.temp_group_flag=0 ");
                sql.append("    where g.group_id=? ");
                sql.append("    order by trim(b.sort_key), trim(b.nickname), b.uid, g1.tree_left");
                c = database.rawQuery(sql.toString(), new String[] { groupId });
            }
            Buddy lastMember = null;
            String lastUid = null;
            // There is one row per member and direct department, sorted so that each uid's rows
            // are adjacent and in tree_left order. A member object is created only on the first
            // row of a uid, and later rows extend its path.
            if (c != null && c.moveToFirst()) {
                do {
                    GroupMember member = null;
                    String groupName = c.getString(0);
                    int treeLeft = c.getInt(1);
                    String uid = c.getString(2);
                    if (!uid.equals(lastUid)) {
                        member = new GroupMember();
                        member.uid = uid;
                        member.nickname = c.getString(3);
                        member.setAccountType(c.getInt(4));
                        member.pronunciation = c.getString(5);
                        member.sortKey = c.getString(6);
                        member.status = c.getString(7);
                        member.onlineStatus = c.getInt(8);
                        member.pcOnline = c.getInt(9);
                        member.photoUploadTimestamp = c.getLong(10);
                        member.hasDeleted = c.getInt(11) == 1;
                        member.setMemberRole(c.getInt(12));
                        member.setActive(true);
                        member.groupId = groupId;
                        allMembers.add(member);
                        lastMember = member;
                        lastUid = uid;
                    }

                    // The path joins department names in tree order. For example, rows "Sales"
                    // (tree_left 2) and "Support" (tree_left 8) give "Sales · Support". The row
                    // with tree_left 1 adds no name and only makes the path "" instead of null.
                    if (withGroupPath) {
                        if (treeLeft == 1) {
                            if (lastMember.groupPath == null)
                                lastMember.groupPath = "";
                        } else {
                            if (TextUtils.isEmpty(lastMember.groupPath))
                                lastMember.groupPath = groupName;
                            else
                                lastMember.groupPath += " · " + groupName;
                        }
                    } else {
                        lastMember.groupPath = null;
                    }
                } while (c.moveToNext());
            }
            closeCursor(c);


            ArrayList<GroupMember> externals = new ArrayList<>();
            lastUid = null;
            if (ext != null && ext.moveToFirst()) {
                do {
                    GroupMember member = null;
                    // Columns here are shifted by one from the main query: 0 is the relation's
                    // member id and 1 is the buddy uid.
                    String uid = ext.getString(0);
                    String name = ext.getString(1);
                    if (!uid.equals(lastUid)) {
                        member = new GroupMember();
                        member.uid = uid;
                        member.nickname = ext.getString(2);
                        member.setAccountType(ext.getInt(3));
                        member.pronunciation = ext.getString(4);
                        member.sortKey = ext.getString(5);
                        member.status = ext.getString(6);
                        member.onlineStatus = ext.getInt(7);
                        member.pcOnline = ext.getInt(8);
                        member.photoUploadTimestamp = ext.getLong(9);
                        member.hasDeleted = ext.getInt(10) == 1;
                        member.setMemberRole(ext.getInt(11));
                        // External members are inactive, get an empty path and are appended after
                        // all visible members.
                        member.setActive(false);
                        member.groupId = groupId;

                        member.groupPath = "";
                        // With no buddy row, the member is flagged external and gets account type
                        // 9.
                        if (TextUtils.isEmpty(name)) {
                            member.isExternal = true;
                            member.setAccountType(9);
                        }
                        externals.add(member);
                        lastUid = uid;
                    }
                } while (ext.moveToNext());
            }
            closeCursor(ext);
            if (!externals.isEmpty())
                allMembers.addAll(externals);
        } finally {
            releasePtr();
        }
        return allMembers;
    }

    /**
     * Same rows as getGroupChatRooms, but this returns null when the database is unavailable and
     * tags each department with its relation.
     */
    public final ArrayList<GroupChatRoom> getGroupChatRoomsWithRelation() {
        ArrayList<GroupChatRoom> result = new ArrayList<GroupChatRoom>();
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) {
                return null;
            }

            if (AppPreferences.isStructureLimitOn()) {
                c = database.rawQuery("select distinct g.group_id,g.group_name,g.tree_left,g.tree_right,g.member_count, "
                                + "    g.photo_upload_timestamp,g.weight,g.parent_group_id,g.is_show_notice, "
                                + "    f.target_id from v_visible_dept g "
                                + "left join favorite_buddy_dept f on f.target_id=g.group_id and f.type=1 "
                                + "order by g.tree_left",
                        null);
            } else {
                c = database
                        .rawQuery(
                                "select g.group_id,g.group_name,g.tree_left,g.tree_right,g.member_count, "
                                        + "    g.photo_upload_timestamp,g.weight,g.parent_group_id,g.is_show_notice, "
                                        + "    f.target_id "
                                        + "from group_chatroom g "
                                        + "left join favorite_buddy_dept f on f.target_id=g.group_id and f.type=1 "
                                        + "where is_disbanded=0 and temp_group_flag=0 order by g.tree_left",
                                null);
            }


            if (c != null && c.moveToFirst()) {
                // The three id sets are loaded only when there is at least one row.
                HashSet<String> parentIds = getParentGroupIds();
                HashSet<String> directIds = getDirectDeptIds();
                HashSet<String> childIds = getChildDeptGroupIds();
                do {
                    GroupChatRoom group = new GroupChatRoom();
                    group.groupID = c.getString(0);
                    group.groupName = c.getString(1);
                    group.left = c.getInt(2);
                    group.right = c.getInt(3);
                    group.memberCount = c.getInt(4);
                    group.setPhotoUploadTimestamp(c.getLong(5));
                    group.isDisbanded = false;
                    group.weight = c.getInt(6);
                    group.parentGroupId = c.getString(7);
                    group.isShowNotice = 1 == c.getInt(8);

                    String favoriteTargetId = c.getString(9);
                    group.isFavorite = !TextUtils.isEmpty(favoriteTargetId);
                    // The checks go in order: direct, then parent, then child. A department in
                    // several sets takes the first match.
                    if (directIds.contains(group.groupID)) {
                        group.markDirect();
                    } else if (parentIds.contains(group.groupID)) {
                        group.markParent();
                    } else if (childIds.contains(group.groupID)) {
                        group.markChild();
                    } else {
                        group.markOther();
                    }
                    result.add(group);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return result;
    }
}

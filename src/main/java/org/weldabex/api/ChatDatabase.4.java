package org.weldabex.api;

import org.garrorio.wowtalkbiz.R;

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
import java.util.concurrent.atomic.AtomicInteger;
import unnamed.BizDatabaseHelper;
import unnamed.ChatMessage3;
import unnamed.DeptTreeBuilder;
import unnamed.JsonData;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.ReadReceipt;
import unnamed.SqlArgs;

/**
 * Local chat and contact database.
 */
public final class ChatDatabase {

    private static final String TAG = "Messenger/Database";

    public static HashSet cachedIds;
    public static volatile boolean globalFlag;
    public static Context appContext;
    public static ChatDatabase instance;
    public boolean initialized;
    public final Object messageLock = new Object();
    public final Object syncLock = new Object();
    public final Object writeLock = new Object();
    public final AppPreferences settings;
    public BizDatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public final ArrayList<GroupMember> getDeptMembers(String groupId, boolean withGroupNames) {
        ArrayList<GroupMember> members = new ArrayList<>();
        try {
            if (isDbUnavailableForQuery()) {
                // Returns null, not an empty list, when the database cannot be queried or the
                // department does not exist. The finally block still calls releasePtr on these
                // early returns.
                return null;
            }

            GroupChatRoom targetDept = null;
            Cursor cursor = database.rawQuery("select g.group_id, g.group_name, g.tree_left, g.tree_right    from group_chatroom g    where group_id=?",
                    new String[]{groupId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    targetDept = new GroupChatRoom();
                    targetDept.groupID = cursor.getString(0);
                    targetDept.groupName = cursor.getString(1);
                    targetDept.left = cursor.getInt(2);
                    targetDept.right = cursor.getInt(3);
                }
            }
            closeCursor(cursor);
            if (targetDept == null)
                return null;

            Cursor memberCursor = null;
            if (settings.isStructureLimitOn()) {
                // Nested-set range: tree_left>=left and tree_right<=right matches the target
                // department and every department below it, so members of sub-departments are
                // included. The left join to v_visible_dept leaves group_name empty for
                // departments outside the visible set, and that empty name is what setDeptVisible
                // reads below.
                memberCursor = database.rawQuery("select distinct v.group_name, v.tree_left, b.uid, b.nickname,         b.account_type,b.pronunciation,b.sort_key,b.status,b.online_status,         b.pc_online,b.photo_upload_timestamp, b.has_deleted     from group_chatroom g     join group_member_relation r on g.group_id=r.group_id     join buddy b on r.member_id=b.uid     join group_member_relation r2 on r2.member_id=b.uid     join group_chatroom g2 on g2.group_id=r2.group_id and g2.temp_group_flag=0     left join v_visible_dept v on v.group_id=r2.group_id     where g.tree_left>=? and g.tree_right<=?     order by b.uid, v.tree_left",
                        new String[]{String.valueOf(targetDept.left), String.valueOf(targetDept.right)});
            } else {
                memberCursor = database.rawQuery("select distinct g2.group_name, g2.tree_left, b.uid, b.nickname,         b.account_type,b.pronunciation,b.sort_key,b.status,b.online_status,         b.pc_online,b.photo_upload_timestamp, b.has_deleted     from group_chatroom g     join group_member_relation r on g.group_id=r.group_id     join buddy b on r.member_id=b.uid     join group_member_relation r2 on r2.member_id=b.uid     join group_chatroom g2 on g2.group_id=r2.group_id and g2.temp_group_flag=0     where g.tree_left>=? and g.tree_right<=?     order by b.uid, g2.tree_left",
                        new String[]{String.valueOf(targetDept.left), String.valueOf(targetDept.right)});
            }
            if (memberCursor != null) {
                if (memberCursor.moveToFirst()) {
                    GroupMember member = null;
                    int groupLeft;
                    do {
                        String groupName = memberCursor.getString(0);
                        groupLeft = memberCursor.getInt(1);
                        String userId = memberCursor.getString(2);

                        // rows are ordered by uid, so a new uid starts a new member
                        if (!userId.equals(member == null ? null : member.userID)) {
                            member = new GroupMember();
                            member.userID = userId;
                            member.nickname = memberCursor.getString(3);
                            member.setAccountType(memberCursor.getInt(4));
                            member.pronunciation = memberCursor.getString(5);
                            member.sortKey = memberCursor.getString(6);
                            member.status = memberCursor.getString(7);
                            member.onlineStatus = memberCursor.getInt(8);
                            member.pcOnline = memberCursor.getInt(9);
                            member.photoUploadTimestamp = memberCursor.getLong(10);
                            if (memberCursor.getInt(11) == 1) {
                                member.hasDeleted = true;
                            } else {
                                member.hasDeleted = false;
                            }
                            boolean isInSubGroup = !TextUtils.isEmpty(groupName);
                            member.setDeptVisible(isInSubGroup);
                            member.groupId = groupId;
                            member.setMemberRole(9);

                            members.add(member);
                        } else {
                            // A member seen again becomes visible if any of its rows carries a
                            // department name. A member that is already visible stays visible.
                            if (!member.isDeptVisible(appContext)) {
                                boolean isInSubGroup = !TextUtils.isEmpty(groupName);
                                member.setDeptVisible(isInSubGroup);
                            }
                        }

                        // Skips the row whose tree_left is 1, the nested-set root, so the root's
                        // name never goes into deptNames. The other names are joined in tree_left
                        // order, for example "Sales · East".
                        if (withGroupNames && groupLeft != 1) {
                            if (TextUtils.isEmpty(member.deptNames))
                                member.deptNames = groupName;
                            else
                                member.deptNames = member.deptNames + " · " + groupName;
                        }
                    } while (memberCursor.moveToNext());
                }
            }
            closeCursor(memberCursor);

            long start = System.currentTimeMillis();
            // The final order comes from GroupMemberNameComparator, not from the uid order the
            // query needed for grouping.
            Collections.sort(members, new GroupMemberNameComparator());
            long end = System.currentTimeMillis();
            long costTime = end - start;
            Logger2.info(TAG, "#getDeptMembers, collection_sort cost " + costTime);
        } finally {
            releasePtr();
        }
        return members;
    }

    public final Moment getMomentById(long momentId) {
        ArrayList<Moment> moments = loadMoments(
                "id=?",
                0, 1,
                SqlArgs.longArgs(momentId)
        );
        // Returns null when no moment has this id.
        if (!moments.isEmpty()) {
            return moments.get(0);
        }
        return null;
    }

    public final void markChatMessageSent(ChatMessage3 chatMessage) {
        if (isDbUnavailable())
            return;

        boolean flag = false;
        Cursor cursor = null;
        try {
            // The existence check, delete and update run under messageLock, so they do not
            // interleave with other code holding that lock.
            synchronized (messageLock) {
                Pair<Boolean, Integer> pair = null;
                if (chatMessage == null) {
                    pair = new Pair<Boolean, Integer>(false, null);
                } else {
                    pair = getSaveStatus(chatMessage.uniqueKey);
                }
                Logger2.info(TAG, "#setChatMessageSent(check), uniqueKey("
                        + chatMessage.uniqueKey + "), isExist("
                        + pair.first + "), save_status("
                        + pair.second + ")");

                // Removes any row that already holds this unique key before the update below
                // writes the same key onto the row with primaryId. Afterwards only one row carries
                // the key.
                if (pair.first) {
                    database.delete("chatmessage", "unique_key=?", new String[]{String.valueOf(chatMessage.uniqueKey)});
                }

                cursor = database.query("chatmessage", new String[]{"sentstatus"},
                        "id=?",
                        new String[]{String.valueOf(chatMessage.primaryId)},
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(0);

                        // Rows already in status 1 or 3 are left alone. Since 1 is the value
                        // written here, repeating the call neither rewrites the row nor adds a
                        // second message record.
                        if (3 != status && 1 != status) {
                            ContentValues values = new ContentValues();
                            values.put("sentstatus", 1);
                            values.put("sentdate", chatMessage.sentDate);
                            values.put("unique_key", chatMessage.uniqueKey);
                            values.put("message_id", chatMessage.messageId);
                            if (database.update("chatmessage", values,
                                    "id=?",
                                    new String[]{String.valueOf(chatMessage.primaryId)}
                            ) > 0)
                                flag = true;
                        }
                    }
                }
            }
            // Runs outside messageLock, and only when the update changed a row.
            if (flag)
                addMessageRecord(chatMessage.contactScope, chatMessage.contactId, chatMessage.primaryId, chatMessage.sentDate, chatMessage.isGroupChat);
        } catch (Exception ex) {
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Synchronized on this instance, so two rebuilds cannot interleave with each other or with the
     * other synchronized writers.
     */
    public final synchronized void rebuildDeptTree() {
        if (isDbUnavailable()) {
            return;
        }
        Logger2.debug(TAG, "#treeAllDepts...");
        long costTime1, costTime2;

        ArrayList<GroupChatRoom> deptList = getChildGroupChatRooms();
        long start = System.currentTimeMillis();

        GroupChatRoom root = DeptTreeBuilder.findRoot(appContext, deptList);
        long finishStep1 = System.currentTimeMillis();
        costTime1 = finishStep1 - start;

        if (root != null) {
            // Numbering starts from a counter at 0. When no root is found, resetDeptsTree still
            // writes the list, just without this step.
            DeptTreeBuilder.assignIndexes(root, new AtomicInteger(0));
        }
        long finishStep2 = System.currentTimeMillis();
        costTime2 = finishStep2 - finishStep1;
        Logger2.info(TAG, "#treeAllDepts, tree depts(cost) " + costTime1 + ", calculate depts(cost) " + costTime2);

        long resetStart = System.currentTimeMillis();
        resetDeptsTree(deptList);
        long finish = System.currentTimeMillis();
        long costTime3 = finish - resetStart;
        Logger2.info(TAG, "#treeAllDepts, DB update dept_tree(cost) " + costTime3);

        long cost = finish - start;
        Logger2.info(TAG, "#treeAllDepts, total(cost) " + cost);
    }

    public final synchronized void deleteCallEndToSend(long uniqueKey) {
        if (isDbUnavailable())
            return;
        // Keys of 0 or below are ignored without touching the table.
        if (uniqueKey <= 0)
            return;
        try {
            database.delete("chatmessage_call_end_tosend",
                    "msg_unique_key=?",
                    new String[]{String.valueOf(uniqueKey)});
        } catch (Exception ex) {
        }
    }

    public final ArrayList<GroupChatRoom> loadDeptList() {
        Cursor cursor = null;
        // rooms stays null when the database cannot be queried. A query with no rows gives an
        // empty list.
        ArrayList<GroupChatRoom> rooms = null;
        try {
            if (!isDbUnavailableForQuery()) {
                ArrayList<GroupChatRoom> directDeptList = null;
                String sql = "";
                // With the structure limit on, only direct departments are read and every room is
                // marked direct.
                boolean onlyDirectDept = settings.isStructureLimitOn();

                if (onlyDirectDept) {
                    sql = "select v.group_id,v.group_name,v.tree_left,v.tree_right, v.member_count,     v.photo_upload_timestamp, v.weight, v.parent_group_id, v.is_show_notice from v_direct_dept v";
                } else {
                    sql = "select v.group_id, v.group_name, v.tree_left, v.tree_right, v.member_count,     v.photo_upload_timestamp, v.weight, v.parent_group_id, v.is_show_notice from v_parent_dept v";
                }
                rooms = new ArrayList<GroupChatRoom>();
                cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {

                        // Direct departments are loaded only when at least one row exists and the
                        // view does not already hold only direct departments.
                        if (!onlyDirectDept) {
                            directDeptList = getDirectDepts();
                        }
                        do {
                            GroupChatRoom room = new GroupChatRoom();
                            room.isTempGroup = false;
                            room.groupID = cursor.getString(0);
                            room.groupName = cursor.getString(1);
                            room.left = cursor.getInt(2);
                            room.right = cursor.getInt(3);
                            room.memberCount = cursor.getInt(4);
                            room.setPhotoUploadTimestamp(cursor.getLong(5));
                            room.isDisbanded = false;
                            room.weight = cursor.getInt(6);
                            room.parentGroupId = cursor.getString(7);
                            room.isShowNotice = (1 == cursor.getInt(8));

                            if (room.isAllMembersRoot()) {
                                room.groupName = appContext.getString(R.string.root_dept_name_all_members);
                            }

                            // classify by nested-set position relative to the direct depts
                            boolean flag = false;
                            boolean isParent = false;
                            if (onlyDirectDept) {
                                room.markDirect();
                            } else {
                                if (directDeptList.contains(room)) {
                                    room.markDirect();
                                } else {
                                    for (GroupChatRoom other : directDeptList) {
                                        // A room that encloses a direct department is a parent.
                                        // The loop stops at the first one, so parent takes
                                        // priority over child. Example: with a direct department
                                        // at 4..9, a room at 1..20 is a parent, one at 5..6 is a
                                        // child, and one at 10..13, touching no direct department,
                                        // is top.
                                        if (room.left < other.left
                                                && room.right > other.right) {
                                            room.markParent();
                                            isParent = true;
                                            break;
                                        }
                                        if (room.left > other.left
                                                && room.right < other.right) {
                                            flag = true;
                                        }
                                    }
                                    if (!isParent) {
                                        if (!flag) {
                                            room.markTop();
                                        }
                                        if (flag) {
                                            room.markChild();
                                        }
                                    }
                                }
                            }

                            rooms.add(room);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return rooms;
    }

    public final Moment getMomentByUniqueKey(long uniqueKey) {
        ArrayList<Moment> moments = loadMoments(
                "unique_key=?",
                0, 1,
                new String[]{String.valueOf(uniqueKey)}
        );
        if (moments.isEmpty()) {
            Logger2.warn(TAG, "get moment from local, not exist, uniqueKey " + uniqueKey);
            return null;
        }
        return moments.get(0);
    }

    public final synchronized boolean saveOfflineMessageId(long id) {
        if (isDbUnavailable())
            return false;
        boolean flag = false;
        try {

            // timestamp_flags is used as a single row. The query only checks whether any row
            // exists, and the update below has no where clause, so it rewrites every row.
            Cursor cursor = database.query("timestamp_flags", new String[]{"offline_message_id"}, null, null, null, null, null, "1");
            boolean flag2 = false;
            if (cursor != null) {
                if (cursor.moveToFirst())
                    flag2 = true;
            }
            closeCursor(cursor);

            ContentValues values = new ContentValues();
            values.put("offline_message_id", id);
            if (flag2) {
                if (database.update("timestamp_flags", values, null, null) > 0)
                    flag = true;
            } else {
                // insert returns the new row id, or -1 on failure, so only a real insert counts as
                // success.
                if (database.insert("timestamp_flags", null, values) > 0)
                    flag = true;
            }
        } catch (Exception ex) {
        }

        return flag;
    }

    public final synchronized void deleteReceiptsToSend(ArrayList<Long> unqueKeys) {
        if (isDbUnavailable())
            return;
        if (unqueKeys.isEmpty())
            return;
        try {
            // All deletes share one transaction. An exception skips setTransactionSuccessful, so
            // the transaction is not marked successful and its deletes are not committed.
            database.beginTransactionNonExclusive();
            for (Long uniqueKey : unqueKeys) {
                database.delete("chatmessage_receipt_tosend",
                        "msg_unique_key=?",
                        new String[]{String.valueOf(uniqueKey)});
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            endTransactionSafely();
        }
    }

    public final HashSet<String> getDirectDeptIds() {
        Cursor cursor = null;
        HashSet<String> deptIds = new HashSet<String>();
        try {
            if (!isDbUnavailableForQuery()) {
                cursor = database.rawQuery("select distinct v.group_id from v_direct_dept v", null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            deptIds.add(cursor.getString(0));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return deptIds;
    }

    public final Moment loadMomentWithDetails(long momentId) {
        // Returns null without touching the database when moments are switched off.
        if (!settings.isMomentOn())
            return null;
        Moment moment = null;
        try {
            if (!isDbUnavailableForQuery()) {

                Cursor rawCursor = null;
                try {
                    rawCursor = database.rawQuery(" select    id,unique_key,latitude,longitude,liked_by_me,   owner_uid,place,timestamp,text,tag,share_range_type,   survey_allow_multi_select,allow_vote_again,   survey_dead_line,sent_status,is_favorite,   survey_public,update_timestamp from moment where id=? limit 1",
                            new String[]{String.valueOf(momentId)});
                    if (rawCursor != null) {
                        if (rawCursor.moveToNext()) {
                            moment = new Moment();
                            moment.id = rawCursor.getLong(0);
                            moment.uniqueKey = rawCursor.getLong(1);
                            moment.latitude = rawCursor.getFloat(2);
                            moment.longitude = rawCursor.getFloat(3);
                            moment.likedByMe = (rawCursor.getInt(4) == 1) ? true : false;
                            String authId = rawCursor.getString(5);
                            if (!TextUtils.isEmpty(authId)) {
                                // An author missing from the buddy table still gets an owner
                                // object, carrying only the user id.
                                Buddy b = getBuddy(authId);
                                if (b == null) {
                                    b = new Buddy();
                                    b.userID = authId;
                                }
                                moment.owner = b;
                            } else {
                                moment.owner = null;
                            }
                            moment.place = rawCursor.getString(6);
                            moment.timestamp = rawCursor.getLong(7);
                            moment.text = rawCursor.getString(8);
                            moment.tag = rawCursor.getInt(9);
                            moment.shareRangeType = rawCursor.getString(10);
                            moment.surveyAllowMultiSelect = (rawCursor.getInt(11) == 1) ? true : false;
                            moment.allowVoteAgain = (rawCursor.getInt(12) == 1) ? true : false;
                            moment.surveyDeadline = rawCursor.getLong(13);
                            moment.sentStatus = (byte) rawCursor.getInt(14);
                            moment.isFavorite = (rawCursor.getInt(15) == 1) ? true : false;
                            moment.surveyPublic = rawCursor.getInt(16);
                            moment.updateTimestamp = rawCursor.getLong(17);
                        }
                    }
                } catch (Exception ex) {
                } finally {
                    closeCursor(rawCursor);
                }
                // Media, reviews, survey options and share ranges are loaded only when the moment
                // row exists. A failed row read leaves moment null and skips them.
                if (moment != null) {
                    loadMomentMedia(moment);

                    if (moment.files != null && !moment.files.isEmpty()) {
                        Iterator<WFile> iter = moment.files.iterator();
                        WFile pic = null;
                        while (iter.hasNext()) {
                            pic = iter.next();
                            // Every attached file gets the "momentfile/" remote directory.
                            pic.remoteDir = "momentfile/";
                        }
                    }
                    loadMomentReviews(moment);
                    loadSurveyOptions(moment);
                    loadMomentShareRanges(moment);
                }
            }
        } finally {
            releasePtr();
        }
        return moment;
    }

    public final synchronized int markReadReceipt(ReadReceipt readReceipt) {
        if (isDbUnavailable())
            return 0;
        if (null == readReceipt)
            return 0;
        int updatedCount = 0;
        Cursor cursor = null;
        Cursor readCursor = null;
        String[] search = null;
        String where = "";
        try {
            search = new String[]{"iotype"};
            where = "unique_key=?";
            cursor = database.query("chatmessage", search,
                    where,
                    new String[]{String.valueOf(readReceipt.msgUniqueKey)},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    // Only iotype 2 is changed to 1. For any other value updatedCount stays 0, so
                    // the return value counts rows changed, not receipts handled.
                    if (2 == cursor.getInt(0)) {
                        ContentValues values = new ContentValues();
                        values.put("iotype", 1);
                        String whereClause = "unique_key=?";
                        String[] whereArgs = {String.valueOf(readReceipt.msgUniqueKey)};
                        updatedCount = database.update("chatmessage", values, whereClause, whereArgs);
                    }

                    // The pending outgoing receipt for this message is removed whenever the
                    // message exists locally, whatever its iotype.
                    database.delete("chatmessage_receipt_tosend",
                            "msg_unique_key=?",
                            new String[]{String.valueOf(readReceipt.msgUniqueKey)});
                } else {
                    // message not stored locally: remember who read it
                    ContentValues values = new ContentValues();
                    readCursor = database.query(true, "chatmessage_read",
                            null,
                            "msg_unique_key=? and member_id=?",
                            new String[]{String.valueOf(readReceipt.msgUniqueKey), readReceipt.memberId},
                            null, null, null, null);

                    // Each (message, member) pair is stored once. A repeated receipt for a message
                    // that is not stored here inserts nothing.
                    if (null == readCursor || !readCursor.moveToFirst()) {
                        values.put("msg_unique_key", readReceipt.msgUniqueKey);
                        values.put("member_id", readReceipt.memberId);
                        values.put("read_time", readReceipt.readTime);
                        database.insert("chatmessage_read", null, values);
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            closeCursor(cursor);
            closeCursor(readCursor);
        }
        return updatedCount;
    }

    public final void saveBotConfig(JsonData jobj, String botId) {
        if (isDbUnavailable())
            return;
        if (jobj == null || botId == null)
            return;
        HashMap<String, String> oldConfig = getBotConfig(botId);
        // For an existing bot, every field missing from jobj keeps its stored value, and the whole
        // config JSON is rewritten from the merged values. The stored status and flag values must
        // parse as integers, or parseInt throws.
        if (oldConfig != null) {
            int oldStatus = Integer.parseInt(oldConfig.get("status"));
            int status = JsonUtils.readInt(oldStatus, jobj, "status");
            ContentValues cv = new ContentValues();
            cv.put("status", status);
            String oldConfig_helpUrl = oldConfig.get("helpUrl");
            String helpUrl =JsonUtils.readString(jobj, "help_url",oldConfig_helpUrl);
            int oldconfig_use_text = Integer.parseInt(oldConfig.get("useText"));
            int useText = JsonUtils.readInt(oldconfig_use_text, jobj, "use_text_flag");
            int oldConfig_use_image = Integer.parseInt(oldConfig.get("useImage"));
            int useImage =JsonUtils.readInt(oldConfig_use_image, jobj, "use_image_flag");
            int oldConfig_use_file = Integer.parseInt(oldConfig.get("useFile"));
            int useFile =JsonUtils.readInt(oldConfig_use_file, jobj, "use_file_flag");
            int oldConfig_use_embed_api = Integer.parseInt(oldConfig.get("useEmbedApi"));
            int useEmbedApi =JsonUtils.readInt(oldConfig_use_embed_api, jobj, "use_embed_api");
            String oldConfig_agent_name = oldConfig.get("agentName");
            String agentName =JsonUtils.readString(jobj, "agent_name", oldConfig_agent_name);

            JsonData obj = new JsonData();
            obj.putString("help_url", helpUrl);
            obj.putInt("use_text_flag", useText);
            obj.putInt("use_image_flag", useImage);
            obj.putInt("use_file_flag", useFile);
            obj.putInt("use_embed_api", useEmbedApi);
            obj.putString("agent_name", agentName);
            cv.put("config", obj.toString());
            database.update("bot_config", cv, "bot_uid=?", new String[]{botId});
            clearBotConfigCache();
        } else {
            // A new bot gets 0 for status and every flag, "0" for help_url and an empty agent_name
            // wherever jobj lacks them.
            int status = JsonUtils.readInt(0, jobj, "status");
            ContentValues cv = new ContentValues();
            cv.put("bot_uid", botId);
            cv.put("status", status);
            String helpUrl =JsonUtils.readString(jobj, "help_url","0");
            int useText = JsonUtils.readInt(0, jobj, "use_text_flag");
            int useImage = JsonUtils.readInt(0, jobj, "use_image_flag");
            int useFile = JsonUtils.readInt(0, jobj, "use_file_flag");
            int useEmbedApi = JsonUtils.readInt(0, jobj, "use_embed_api");
            String agentName = JsonUtils.readString(jobj, "agent_name", "");

            JsonData obj = new JsonData();
            obj.putString("help_url", helpUrl);
            obj.putInt("use_text_flag", useText);
            obj.putInt("use_image_flag", useImage);
            obj.putInt("use_file_flag", useFile);
            obj.putInt("use_embed_api", useEmbedApi);
            obj.putString("agent_name", agentName);
            cv.put("config", obj.toString());
            database.insert("bot_config", null, cv);
        }
    }


    public final Pair<Integer, String> getDirectDeptNames(String topDeptName, ArrayList<GroupChatRoom> deptList) {
        ArrayList<GroupChatRoom> deptsList = deptList;
        // A null or empty list falls back to the direct departments in the database. A non-empty
        // list is used as given.
        if ((deptsList == null) || deptsList.isEmpty()) {
            deptsList = getDirectDepts();
        }

        // With no direct departments at all, the result is (0, "").
        if (deptsList.isEmpty()) {
            Logger2.warn(TAG, "#getDirectDeptNames, direct depts is empty");
            return new Pair<Integer, String>(0, "");
        }

        return getGroupPathNames(topDeptName, deptsList, settings.isStructureLimitOn());
    }
}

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

import unnamed.BizDatabaseHelper;
import unnamed.CacheEntryMeta;
import unnamed.ChatMessage3;
import unnamed.ChatSession;
import unnamed.ChatSessionComparator;
import unnamed.ConsultChatroom;
import unnamed.Logger2;
import unnamed.SqlArgs;
import unnamed.Stamp;
import unnamed.StampPack;

public final class ChatDatabase {
    public long lastUpdateTime;
    public static ChatDatabase instance;
    public static Context appContext;
    public static HashSet cachedSet;
    public static volatile boolean dbClosed;
    public final Object syncLock = new Object();
    public final ReentrantLock dbLock = new ReentrantLock();
    public final Object writeLock = new Object();
    public final AppPreferences settings;
    public BizDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public final String userId;
    public boolean initialized;

    public final long saveSearchKeyword(int searchScope, String keyword) {
        // An empty keyword or an unavailable database returns 0 without writing anything.
        // Otherwise replace returns the row id, or -1 on failure.
        if (isDbUnavailable() || TextUtils.isEmpty(keyword)) return 0L;
        ContentValues values = new ContentValues();
        values.put("scope", searchScope);
        values.put("keyword", keyword);
        return database.replace("search_keyword_history", null, values);
    }

    public final synchronized boolean storeMoment(Moment moment) {
        if (isDbUnavailable()) return false;
        long serverId = moment.serverId;
        // skip moments that are currently being updated
        if (serverId != -1L && AppPreferences.sharedPreferences.getBoolean(
                String.format("%s_%d", "moment_in_updating", Long.valueOf(serverId)), false))
            return false;
        Logger2.log("WeldaBex/Database", "#storeTimeline, moment id " + moment.serverId);
        Cursor cursor = null;
        boolean success = true;
        boolean stored = false;
        try {
            cursor = database.query(true, "moment", new String[]{"id"},
                    "(unique_key!=-1 and unique_key=?) or id=?",
                    SqlArgs.toArgs(Long.valueOf(moment.serverId), Long.valueOf(moment.localId)),
                    null, null, null, null
            );

            // More than one row can match, because the server key and the local id may point at
            // different rows. The first row is kept, and every row after it is deleted so the
            // moment ends up in a single row.
            if (cursor != null && cursor.getCount() > 1) {
                cursor.moveToFirst();
                ArrayList<Long> repeatedIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    repeatedIds.add(cursor.getLong(0));
                }
                int delCount = database.delete("moment", "id in " + toSqlInList(repeatedIds), null);
                Logger2.log("WeldaBex/Database", "Database.storeTimeline, repeatedIds=" + repeatedIds + ";delcount=" + delCount);
            }

            ContentValues values = new ContentValues();
            values.put("unique_key", moment.serverId);
            values.put("latitude", moment.latitude);
            values.put("liked_by_me", moment.isLocked ? 1 : 0);
            values.put("longitude", moment.longitude);
            Buddy buddy = moment.author;
            if (buddy != null) values.put("owner_uid", buddy.uid);
            values.put("place", moment.location);
            values.put("timestamp", moment.createTime);
            values.put("text", moment.text);
            values.put("tag", moment.scope);
            values.put("share_range_type", moment.permission);
            values.put("survey_allow_multi_select", moment.isTop);
            values.put("allow_vote_again", moment.isDeleted);
            values.put("survey_dead_line", moment.expireTime);
            values.put("is_favorite", moment.isEdited ? 1 : 0);
            values.put("sent_status", moment.kind);
            values.put("survey_public", moment.visibility);
            values.put("update_timestamp", moment.updateTime);

            // The cursor still holds the first row's id after the delete above, so that surviving
            // row is the one updated.
            if (cursor != null && cursor.moveToFirst()) {
                moment.localId = cursor.getLong(0);
                if (database.update("moment", values, "id=?", SqlArgs.toArgs(Long.valueOf(moment.localId))) == 0) {
                    success = false;
                }
            } else {
                // insert returns -1 on failure, and that value is also written into
                // moment.localId.
                long newId = database.insert("moment", null, values);
                moment.localId = newId;
                if (-1 == newId) {
                    success = false;
                }
            }

            // Child rows (media, share range, reviews, survey options) are rewritten only after
            // the moment row itself was written.
            if (success) {
                stored = true;
                loadAudioDurations(moment);
                deleteMomentMedia(moment);
                storeMomentShareRange(moment);
                replaceMomentReviews(moment);
                storeSurveyOptions(moment);
            }
        } catch (Exception e) {
            Logger2.logException("WeldaBex/Database", e);
            // the moment row counts as stored once it was written
            success = stored;
        } finally {
            closeCursor(cursor);
        }
        return success;
    }

    public final void deleteStampHistory(int packageId, String stampId) {
        if (isDbUnavailable()) return;
        Cursor c = null;
        try {
            c = database.query("stamp_history", null, "pack_id=? and stamp_id=?", new String[]{Integer.toString(packageId), stampId}, null, null, null);
            // The delete runs only when a matching row was found. Errors are swallowed.
            if (c != null && c.moveToFirst()) {
                database.delete("stamp_history", "pack_id=? and stamp_id=?", new String[]{Integer.toString(packageId), stampId});
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
        }
    }

    public final BuddyDetail getBuddyDetail(String uid) {
        if (TextUtils.isEmpty(uid)) return null;
        try {
            if (isDbUnavailableForQuery()) return null;
            BuddyDetail result = getBuddyDetail2(uid);
            if (result != null) {
                ArrayList<GroupChatRoom> directDepts = getDirectDepts();
                // The path count and names are filled in only when the buddy row exists.
                Pair<Integer, String> groupPaths = getGroupPathNames(uid, directDepts, AppPreferences.isStructureLimitOn());
                result.groupPathCount = (Integer) groupPaths.first;
                result.groupPathNames = (String) groupPaths.second;
            }
            return result;
        } finally {
            // This runs on every exit after the availability check, including that check's early
            // return.
            releasePtr();
        }
    }

    public final StampPack getStampPackage(int packId) {

        // Pack ids of 0 or below are never looked up.
        if (packId <= 0) return null;
        StampPack result = null;
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return null;
            c = database.query("stamp_package",
                    new String[]{"type", "is_built_in", "pack_id", "pack_name", "is_shown",
                            "stamp_count", "weight", "package_update_timestamp", "stamp_update_timestamp",
                            "need_get_stamps"}, "pack_id=? and is_deleted=0",
                    new String[]{String.valueOf(packId)}, null, null, null);
            // The indexes follow the projection order above, so a change to that order must be
            // matched here.
            if (c != null && c.moveToFirst()) {
                result = new StampPack();
                c.getInt(0);
                result.hasCustomName = c.getInt(1) == 1;
                result.packId = c.getInt(2);
                result.defaultName = c.getString(3);
                result.isPaid = c.getInt(4) == 1;
                result.stampCount = c.getInt(5);
                result.tier = c.getInt(6);
                result.serverTimestamp = c.getLong(7);
                result.updateTimestamp = c.getLong(8);
                result.isLocked = c.getInt(9) == 1;
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }

        return result;
    }


    public final synchronized void storeTimelines(ArrayList<Moment> timelines, boolean saveFailed) {
        if (isDbUnavailable()) {
            return;
        }
        try {
            database.beginTransactionNonExclusive();
            HashMap failedEdits = AppPreferences.getMomentEditFailedServerIds();

            // after the first failed store the remaining moments are skipped
            boolean allSaved = true;
            for (Moment moment : timelines) {
                // Moments whose server id is in the failed-edit map are left alone unless
                // saveFailed is set.
                if (failedEdits.containsKey(moment.serverId) && !saveFailed)
                    continue;
                if (!allSaved) continue;
                allSaved = storeMoment(moment);
            }
            // The transaction is committed even when a moment failed to store, so moments stored
            // before that failure are kept.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.logError("WeldaBex/Database", "#storeTimelines", e);
        } finally {
            endTransactionSafely();
        }
    }

    public final void deleteChatUnread(String memberId) {

        if (isDbUnavailable()) return;
        database.delete("chatmessage_unread", "member_id=?", new String[]{memberId});
    }

    public final HashSet<String> getChildDeptGroupIds() {
        Cursor c = null;
        HashSet<String> groupIds = new HashSet();
        try {
            if (isDbUnavailableForQuery()) return groupIds;
            // distinct keeps a group from showing up once per child department, although the set
            // would also remove duplicates.
            c = database.rawQuery("select distinct v.group_id from v_child_dept v", null);
            if (c != null && c.moveToFirst()) {
                do {
                    groupIds.add(c.getString(0));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }

        return groupIds;

    }

    public final ArrayList<Stamp> getStamps(int packId) {

        ArrayList<Stamp> stamps = new ArrayList();
        Cursor c = null;
        try {
            // When the database is unavailable this returns null, but with no matching rows it
            // returns an empty list. Callers must handle both.
            if (isDbUnavailableForQuery()) return null;
            // Stamps come back in ascending weight order.
            c = database.query("stamp", new String[]{"stamp_id", "weight"}, "pack_id=?", new String[]{String.valueOf(packId)}, null, null, "weight");
            if (c != null && c.moveToFirst()) {
                do {
                    Stamp s = new Stamp();
                    s.packId = packId;
                    s.stampId = c.getString(0);
                    s.weight = c.getInt(1);
                    stamps.add(s);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return stamps;

    }

    public final ArrayList<ChatSession> searchChatMessages(String bodyText, ArrayList<String> memberIds, ArrayList<String> chatTargets, long validateStartTime,
                                                           long validateEndTime, boolean onlyShowPhoneCareGroup) {

        ArrayList<ChatSession> result = new ArrayList();
        if (TextUtils.isEmpty(bodyText)) return result;
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return result;
            ArrayList<String> args = new ArrayList();
            StringBuilder sql = new StringBuilder();
            sql.append(
                    "select id, chattarget, ext_scope, msgtype, sentdate, iotype, sentstatus, is_group_chat," +
                            "group_chat_sender_id, read_count, path_thumbnail, path_multimedia, msgcontent, recalldate, unique_key, local_unique_key, message_id, at_somebody");
            sql.append(" from chatmessage");
            sql.append(" where 1=1 ");
            if (chatTargets != null && !chatTargets.isEmpty()) {
                sql.append(" and (");
                for (int i = 0; i < chatTargets.size(); i++) {
                    if (i != 0) sql.append(" or ");
                    sql.append("chattarget=?");
                    args.add(chatTargets.get(i));
                }
                sql.append(")");
            }
            if (memberIds != null && !memberIds.isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < memberIds.size(); i++) {
                    if (i != 0) ids.append(",");
                    ids.append("?");
                }
                sql.append(" and (");
                sql.append("(is_group_chat=1 and group_chat_sender_id in (");
                sql.append(ids.toString());
                sql.append(") and (iotype=? or iotype=? or iotype=? or iotype=?))");
                // Placeholders and arguments must stay in the same order. The same "?" list is
                // used twice, so memberIds is added twice.
                args.addAll(memberIds);
                args.add(String.valueOf(1));
                args.add(String.valueOf(2));
                args.add(String.valueOf(0));
                args.add(String.valueOf(5));

                sql.append(" or (is_group_chat=0 and chattarget in (");
                sql.append(ids.toString());
                sql.append(") and (iotype=? or iotype=?))");
                args.addAll(memberIds);
                args.add(String.valueOf(1));
                args.add(String.valueOf(2));
                // If the current user is among the members, one-to-one messages with iotype 0 or 5
                // are matched in every chat, not only in the listed ones.
                if (memberIds.contains(AppPreferences.getUid())) {
                    sql.append(" or (is_group_chat=0 and (iotype=? or iotype=?))");
                    args.add(String.valueOf(0));
                    args.add(String.valueOf(5));
                }
                sql.append(")");
            } else {
                sql.append(" and (((iotype=? or iotype=?) and recalldate<=0) or (iotype=? or iotype=?))");
                args.add(String.valueOf(1));
                args.add(String.valueOf(2));
                args.add(String.valueOf(0));
                args.add(String.valueOf(5));
            }
            sql.append(" and (msgtype='0' or msgtype='u')");
            sql.append(" and msgcontent like ? ESCAPE '/'");
            // "/" must be escaped first, or the escapes added for "%" and "_" would be doubled.
            // For example, 50%_a/b becomes 50/%/_a//b, and is then wrapped as %50/%/_a//b%.
            String escapeInput = bodyText.replace("/", "//").replace("%", "/%").replace("_", "/_");
            args.add("%" + escapeInput + "%");
            // The time bounds are appended as numbers, not as arguments. A value of 0 or less
            // means no bound.
            if (validateStartTime > 0) sql.append(" and sentdate >= ").append(validateStartTime);
            if (validateEndTime > 0) sql.append(" and sentdate <= ").append(validateEndTime);
            // Ordering by chattarget keeps all hits of one target next to each other. The match
            // counting below depends on that.
            sql.append(" order by chattarget, sentdate desc");
            c = database.rawQuery(sql.toString(), args.toArray(new String[0]));
            if (c != null && c.moveToFirst()) {
                // consecutive hits of the same chat target are counted on one session
                String prevTarget = null;
                do {
                    ChatSession cs = new ChatSession();
                    ChatMessage3 cm = new ChatMessage3();
                    cm.id = c.getLong(0);
                    cm.chatTarget = c.getString(1);
                    cm.extScope = c.getInt(2);
                    cm.msgType = c.getString(3);
                    cm.sentDate = c.getLong(4);
                    cm.ioType = c.getInt(5);
                    cm.sentStatus = c.getInt(6);
                    cm.isGroupChat = c.getInt(7) == 1;
                    cm.groupChatSenderId = c.getString(8);
                    cm.readCount = c.getInt(9);
                    cm.pathThumbnail = c.getString(10);
                    cm.pathMultimedia = c.getString(11);
                    cm.messageContent = c.getString(12);
                    cm.recallDate = c.getLong(13);
                    cm.uniqueKey = c.getLong(14);
                    cm.localUniqueKey = c.getString(15);
                    cm.messageId = c.getLong(16);
                    cm.atSomebody = c.getInt(17);
                    // Rows of type "u" also need the file name to contain the search text,
                    // ignoring case. The LIKE above only matched msgcontent.
                    if (!"u".equals(cm.msgType) || cm.getFileName().toLowerCase().contains(bodyText.toLowerCase())) {
                        String target = cs.chatTarget = cm.chatTarget;
                        cs.isGroupChat = cm.isGroupChat;
                        cs.extScope = cm.extScope;
                        if (prevTarget != null && prevTarget.equals(target)) {
                            ++result.get(result.size() - 1).matchCount;
                        } else {
                            cs.sentDate = cm.sentDate;
                            if (cs.isGroupChat) {
                                GroupChatRoom groupRoom = getGroupChatRoom(cs.chatTarget);
                                // continue in a do-while still advances the cursor. prevTarget is
                                // not set for a skipped room, so later hits in that room are
                                // checked again and also skipped.
                                if (!onlyShowPhoneCareGroup && groupRoom != null && !groupRoom.isTempGroup)
                                    continue;
                                cs.target = groupRoom;
                            } else if (cs.isExtTarget())
                                cs.target = getExtBuddy(cs.chatTarget);
                            else
                                cs.target = getBuddyDetail2(cs.chatTarget);
                            cs.message = cm;
                            cs.matchCount = 1;
                            result.add(cs);
                        }
                        prevTarget = cs.chatTarget;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }

        // The result is sorted only after grouping, because grouping relies on the query's
        // chattarget order.
        Collections.sort(result, new ChatSessionComparator());
        return result;
    }

    public final synchronized void storeCallEndToSend(CacheEntryMeta cacheEntryMeta) {
        if (isDbUnavailable()) return;
        Cursor c = null;
        try {
            c = database.query("chatmessage_call_end_tosend", null, "msg_unique_key=?",
                    new String[]{String.valueOf(cacheEntryMeta.msgUniqueKey)}, null, null, null);
            // A row is inserted only when none exists for this message key, so repeated calls add
            // nothing. A new row always starts with is_failed = 0.
            if (c == null || c.getCount() <= 0) {
                ContentValues values = new ContentValues();
                values.put("msg_unique_key", cacheEntryMeta.msgUniqueKey);
                values.put("channel_id", cacheEntryMeta.channelId);
                values.put("duration", cacheEntryMeta.duration);
                values.put("is_group", cacheEntryMeta.isGroup ? 1 : 0);
                values.put("is_abort", cacheEntryMeta.isAbort ? 1 : 0);
                values.put("is_out", cacheEntryMeta.isOut ? 1 : 0);
                values.put("is_failed", 0);
                database.insert("chatmessage_call_end_tosend", null, values);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
        }
    }

    public final void deleteAtMessage(long msgId) {
        // Ids of 0 or below are ignored.
        if (!isDbUnavailable() && msgId > 0)
            database.delete("chatmessage_at", "msg_id=?", new String[]{String.valueOf(msgId)});
    }

    public final ArrayList<ConsultChatroom> getConsultChatrooms(int arrangeState) {
        Cursor c = null;
        ArrayList<ConsultChatroom> ret = new ArrayList();

        try {
            // When the database is unavailable this returns null, but with no rows it returns an
            // empty list.
            if (isDbUnavailableForQuery()) return null;
            // Columns are read by position from SELECT *, so they follow the table's column order.
            c = database.rawQuery("SELECT * FROM consult_chatrooms", null);
            if (c != null && c.moveToFirst()) {
                do {
                    String roomId = c.getString(0);
                    String roomName = c.getString(1);
                    String rooomType = c.getString(2);
                    int type = c.getInt(3);
                    int arrangeState1 = c.getInt(4);
                    long updatedAt = c.getLong(5);
                    // only states 0 and 2 filter the rooms
                    boolean readyToAdd = true;
                    // In state 0, rooms whose type is 0 and whose stored state is below 1 are
                    // dropped.
                    if (arrangeState == 0 && type == arrangeState && arrangeState1 < 1) {
                        readyToAdd = false;
                    } else if ((arrangeState == 0 || arrangeState == 2)
                            && (arrangeState1 == 1 || rooomType.isEmpty())) {
                        readyToAdd = false;
                    }
                    if (readyToAdd)
                        ret.add(new ConsultChatroom(roomId, roomName, rooomType, type, arrangeState1, updatedAt));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return ret;


    }

    public final ArrayList<String> getTempGroupIds(String memberId) {
        // An empty member id returns an empty list without touching the database.
        if (TextUtils.isEmpty(memberId)) return new ArrayList();
        Cursor c = null;
        ArrayList<String> gids = new ArrayList();
        try {
            if (isDbUnavailableForQuery()) return gids;
            c = database.rawQuery("SELECT room.group_id FROM group_chatroom as room join group_member_relation as member on room.group_id=member.group_id where room.temp_group_flag=1 and member.member_id=?", new String[]{memberId});
            if (c != null && c.moveToFirst()) {
                do {
                    gids.add(c.getString(0));
                } while (c.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return gids;

    }
}

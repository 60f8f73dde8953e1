package org.weldabex.api;

import org.garrorio.wowtalkbiz.R;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import org.garrorio.wowtalkbiz.model.OGPData;
import unnamed.AppContext;
import unnamed.BizDatabaseHelper;
import unnamed.BuddyBots;
import unnamed.FileTransferRecord;
import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.RecentStampPack;
import unnamed.SqlArgs;
import unnamed.StampPack;
import unnamed.TimedRecord;

public final class ChatDatabase {
    public static ChatDatabase instance;
    public long lastTimestamp;
    public boolean initialized;
    public final AppPreferences settings;
    public static Context appContext;
    public final String userId;
    public BizDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public final Object messageLock = new Object();
    public final Object syncLock = new Object();
    public final ReentrantLock dbLock = new ReentrantLock();
    public final Object writeLock = new Object();

    public static void unregisterObserver(ContentObserver observer) {
        if (observer == null) {
            return;
        }
        Context context = AppContext.get();
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            resolver.unregisterContentObserver(observer);
        }
    }

    public static Pair<ArrayList<WFile>, ArrayList<WFile>> splitFilesByType(ArrayList<WFile> fileList) {
        Pair<ArrayList<WFile>, ArrayList<WFile>> ret = new Pair<>(new ArrayList<>(), new ArrayList<>());
        for (WFile file : fileList) {
            // first holds the other files and second holds office or PDF files.
            if (FileUtils.isOfficeOrPdfExtension(file.extension)) {
                ret.second.add(file);
            } else {
                ret.first.add(file);
            }
        }
        return ret;
    }

    public ChatDatabase(Context context, String userId) {
        appContext = context;
        // Keeps the static context on the application so it does not hold an Activity alive.
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
        }
        this.userId = userId;
        settings = AppPreferences.getInstance(context);

        // With an empty uid, dbHelper and database stay null and only a warning is logged.
        if (TextUtils.isEmpty(userId)) {
            Logger2.warn("WeldaBex/Database", "constructor of db, uid is " + userId);
            return;
        }

        synchronized (writeLock) {
            try {
                dbHelper = BizDatabaseHelper.getInstance(appContext);
                database = dbHelper.getWritableDatabase();
                database.enableWriteAheadLogging();
                Logger2.info("WeldaBex/Database", "open db successfully.");
            } catch (final Exception e) {
                Logger2.error("WeldaBex/Database", "open db failure.", e);
            }
        }
    }

    public static void deleteUserDatabase(Context context, String userId) {
        // Each user's database file is named "wowtalkbizdb_" followed by the uid.
        context.deleteDatabase("wowtalkbizdb_" + userId);
    }

    /**
     * Get the only instance of the class.
     */
    public static synchronized ChatDatabase getInstance(final Context context) {
        final String uid = AppPreferences.getInstance(context).getUid();
        // The cached instance is reused only for the same non-empty uid while it is still open;
        // otherwise a new one replaces it. With an empty uid the new instance has no open
        // database.
        if (!TextUtils.isEmpty(uid)
            && instance != null
            && uid.equals(instance.userId)
            && instance.isOpen()) {
            return instance;
        }
        instance = new ChatDatabase(context, uid);
        return instance;
    }

    /**
     * Sorts stamp packs: shown packs first, then by weight, then by pack id.
     */
    public static void sortStampPacks(List list) {
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, new Comparator<StampPack>() {
                @Override
                public final int compare(StampPack pack, StampPack other) {
                    boolean shown = pack.isShown;
                    boolean otherShown = other.isShown;
                    // Shown packs sort before hidden ones. Among packs with the same shown state,
                    // positive weights come first in ascending order, then packs with weight 0 or
                    // below in packId order. For example, weights [3, 0, 1] with ids [5, 2, 7]
                    // sort as 1, 3, then the id-2 pack.
                    if (shown != otherShown) {
                        if (!shown) {
                            return 1;
                        }
                    } else {
                        int weight = pack.weight;
                        if (weight > 0) {
                            int otherWeight = other.weight;
                            if (otherWeight > 0) {
                                return weight - otherWeight;
                            }
                        }
                        if (weight <= 0) {
                            if (other.weight > 0) {
                                return 1;
                            }
                            return pack.packId - other.packId;
                        }
                    }
                    return -1;
                }
            });
        }
    }

    /**
     * Each value is quoted and joined. For example, [1, 2] gives "('1','2')" and an empty list
     * gives "()".
     */
    public static StringBuilder toSqlInList(List<?> arrayList) {
        ArrayList<String> nominationStrings = new ArrayList<>();
        for (final Object o : arrayList) {
            String nominationId = String.valueOf(o);
            nominationStrings.add(nominationId);
        }

        final StringBuilder sb = new StringBuilder();
        for (final String s : nominationStrings) {
            sb.append("'").append(s).append("',");
        }
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        sb.insert(0, "(");
        sb.append(")");
        return sb;
    }

    public static HashSet<String> cachedSet = null;
    public static volatile boolean initialized2 = false;

    public static void clearCache() {
        // The cache is reset under the class lock, and observers are notified after the lock is
        // released.
        synchronized (ChatDatabase.class) {
            ChatDatabase.cachedSet = null;
            ChatDatabase.initialized2 = false;
        }
        notifyChange2("v_visible_cache", null);
    }

    public static void deleteLocalFiles(FileTransferRecord record) {
        // Actions "d" and "u" remove only the temp file; "c" and "e" remove the original and temp
        // files; any other action removes nothing.
        if (!"d".equals(record.action) && !"u".equals(record.action)) {
            if ("c".equals(record.action) || "e".equals(record.action)) {
                FileUtils.deleteFile(record.originalPath);
                FileUtils.deleteFile(record.tempPath);
            }
        } else {
            FileUtils.deleteFile(record.tempPath);
        }
    }

    public static void clearBotConfigCache() {
        // The cache is replaced only when one already exists, but observers are notified either
        // way.
        if (BuddyBots.getConfigCache() != null) {
            BuddyBots.configCache = new HashMap<>();
        }
        notifyChange2("dummy_bot_config_update", null);
    }

    public static void notifyChange2(String path, String id) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The URI is built the same way as in registerObserver so notifications reach matching
        // observers. An empty path is ignored.
        Uri uri = TextUtils.isEmpty(id) ? Uri.parse("content://org.garrorio.weldabex/".concat(path))
                : Uri.parse("content://org.garrorio.weldabex/" + path + "/" + id);
        Context context = AppContext.get();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    public static void loadAudioDurations(Moment moment) {
        // One player is shared by all files and released once at the end.
        MediaPlayer player = new MediaPlayer();
        for (WFile file : moment.photos) {
            loadAudioDuration(file, player);
        }
        player.release();
    }

    public static void loadAudioDuration(WFile file, MediaPlayer player) {
        if (file == null) {
            return;
        }
        // A positive kind means the duration is already known.
        if (file.kind > 0) {
            // already loaded
            return;
        }
        if (file.extension.equals("aac") 
            || file.extension.equals("m4a") 
            || file.extension.equals("3gpp")) {
            String localUrl = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE,
                false, file.fileId, file.extension);
            try {
                File fp = new File(localUrl);
                if (fp.exists()) {
                    player.setDataSource(localUrl);
                    player.prepare();
                    // The duration is stored in whole seconds, for example 2500 ms becomes 2. A
                    // missing file or a player error leaves kind unchanged.
                    file.kind = (player.getDuration() / 1000);
                }
            } catch (java.lang.Exception ex) {
            }
        }
    }

    public static void closeCursor(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Compares the local stamp packs with the fetched ones and collects the changed, removed and
     * to-be-updated packs, plus the ids of packs whose viewed timestamp needs saving.
     */
    public static void diffStampPacks(ArrayList localPacks, ArrayList fetchedPacks, ArrayList changedPacks,
            ArrayList removedPacks, ArrayList updatedPacks, ArrayList viewedPackIds) {
        // On the first sync every fetched pack counts as changed. If any fetched pack is owned
        // (ownedTimestamp > 0), only the owned packs are marked for update. Otherwise, unviewed
        // shown packs get a viewed timestamp, and the update list is the first 10 built-in packs
        // plus every other pack.
        if (localPacks.isEmpty()) {
            changedPacks.addAll(fetchedPacks);
            ArrayList ownedPacks = new ArrayList<>(fetchedPacks.size());
            for (StampPack pack : (ArrayList<StampPack>) fetchedPacks) {
                if (pack.ownedTimestamp > 0L) {
                    ownedPacks.add(pack);
                }
            }
            if (ownedPacks.isEmpty()) {
                for (StampPack pack : (ArrayList<StampPack>) fetchedPacks) {
                    if (pack.isShown && pack.viewedTimestamp == 0L) {
                        // The viewed timestamp becomes the later of the two update timestamps, for
                        // example max(500, 800) = 800. If both are 0 or negative it becomes 1, so
                        // the stored value is always positive.
                        if ((pack.viewedTimestamp = Math.max(pack.packageUpdateTimestamp,
                                pack.stampUpdateTimestamp)) <= 0L) {
                            pack.viewedTimestamp = 1L;
                        }
                        viewedPackIds.add(Integer.valueOf(pack.packId));
                    }
                }
                ArrayList builtInPacks = new ArrayList<>(fetchedPacks.size());
                ArrayList otherPacks = new ArrayList<>(fetchedPacks.size());
                for (StampPack pack : (ArrayList<StampPack>) fetchedPacks) {
                    if (pack.isBuiltIn) {
                        builtInPacks.add(pack);
                        continue;
                    }
                    otherPacks.add(pack);
                }
                ArrayList firstBuiltInPacks = new ArrayList<>();
                if (!builtInPacks.isEmpty()) {
                    // Only the first 10 built-in packs, in fetched order, are queued; with 14
                    // built-in packs the last 4 are left out.
                    if (builtInPacks.size() > 10) {
                        firstBuiltInPacks.addAll(builtInPacks.subList(0, 10));
                    } else {
                        firstBuiltInPacks.addAll(builtInPacks);
                    }
                }
                updatedPacks.addAll(firstBuiltInPacks);
                updatedPacks.addAll(otherPacks);
            } else {
                updatedPacks.addAll(ownedPacks);
            }
            Iterator iterator = updatedPacks.iterator();
            while (iterator.hasNext()) {
                ((StampPack) iterator.next()).needsUpdate = true;
            }
        } else {
            for (StampPack pack : (ArrayList<StampPack>) fetchedPacks) {
                StampPack localPack;
                // Local packs are matched with equals/indexOf, not by packId. The packId check
                // below still marks a matched pack as changed when its id differs.
                if (localPacks.contains(pack)) {
                    localPack = (StampPack) localPacks.get(localPacks.indexOf(pack));
                    if (localPack != null) {
                        if (pack.packId != localPack.packId
                                || pack.packageUpdateTimestamp != localPack.packageUpdateTimestamp
                                || pack.stampUpdateTimestamp != localPack.stampUpdateTimestamp) {
                            changedPacks.add(pack);
                        }
                    } else {
                        changedPacks.add(pack);
                    }
                } else {
                    changedPacks.add(pack);
                    localPack = null;
                }
                // The flag is reset before being recomputed. A pack is updated when it is new and
                // owned, when its local copy was already flagged, or when it is owned and either
                // update timestamp moved forward.
                pack.needsUpdate = false;
                boolean isNewer = localPack != null && pack.ownedTimestamp > 0L
                        && (localPack.packageUpdateTimestamp < pack.packageUpdateTimestamp
                        || localPack.stampUpdateTimestamp < pack.stampUpdateTimestamp);
                if (localPack == null && pack.ownedTimestamp > 0L || localPack != null && localPack.needsUpdate
                        || isNewer) {
                    pack.needsUpdate = true;
                    updatedPacks.add(pack);
                    Logger2.info("WeldaBex/Database", "stamp pack(s) updated, pack_id " + pack.packId);
                }
                // A negative local viewed timestamp puts the pack id into viewedPackIds so it gets
                // saved.
                if (localPack != null && localPack.viewedTimestamp < 0L) {
                    viewedPackIds.add(Integer.valueOf(pack.packId));
                }
            }
        }
        // This runs for both branches: local packs missing from the fetched list are reported as
        // removed. The output lists are appended to and never cleared.
        for (StampPack pack : (ArrayList<StampPack>) localPacks) {
            if (!fetchedPacks.contains(pack)) {
                removedPacks.add(pack);
            }
        }
    }

    public static void registerObserver(String path, String id, ContentObserver observer) {
        if (!TextUtils.isEmpty(path) && observer != null) {
            Uri uri = TextUtils.isEmpty(id) ? Uri.parse("content://org.garrorio.weldabex/".concat(path))
                    : Uri.parse("content://org.garrorio.weldabex/" + path + "/" + id);
            Context context = AppContext.get();
            if (context != null) {
                // notifyForDescendants is true, so an observer on "path" also receives "path/id"
                // changes.
                context.getContentResolver().registerContentObserver(uri, true, observer);
            }
        }
    }

    public final synchronized void removeGroupMember(String groupId, String memberId) {
        if (groupId != null && memberId != null) {
            if (isDbUnavailable()) {
                return;
            }
            try {
                database.delete("group_member_relation", "group_id=? AND member_id=?",
                        new String[]{groupId, memberId});
                // The count is adjusted in the same call as the delete, and the change callback
                // runs only if both statements succeed.
                database.execSQL("update group_chatroom set member_count = member_count - 1 where group_id = ?",
                        new String[]{groupId});
                onGroupMembersChanged(groupId);
            } catch (Exception ex) {
            }
        }
    }

    public final ArrayList<String> getBotUids(boolean enabledOnly) {
        ArrayList<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Returns null when the database is unavailable but an empty list when there are no
            // rows. The finally block also runs on this early return, so releasePtr is called on
            // every path.
            if (isDbUnavailableForQuery()) {
                return null;
            }
            if (enabledOnly) {
                // distinct drops duplicate bot uids; enabled means status "1".
                cursor = database.query(true, "bot_config", new String[] { "bot_uid" }, "status=?", 
                    new String[] { "1" }, null, null, null, null);
            } else {
                cursor = database.query(true, "bot_config", new String[] { "bot_uid" }, null, 
                    null, null, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cursor.getString(0) != null) {
                        result.add(cursor.getString(0));
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return result;
    }

    public final ArrayList getStampPackListWithHistory() {
        ArrayList<StampPack> list = getStampPackList();
        // The history pack is prepended only to a non-empty list.
        if (!list.isEmpty()) {
            list.add(0, new RecentStampPack(appContext));
        }
        return list;
    }

    public final void saveDailyReportTemplates(ArrayList<DailyReportTemplate> templates) {
        if (isDbUnavailable()) {
            return;
        }
        // An empty list returns before a transaction is opened.
        if (templates.isEmpty()) {
            return;
        }
        boolean isSuccess = true;
        try {
            // The batch is all-or-nothing. The first failed insert (a row id of 0 or below) stops
            // the loop without marking success, so endTransaction rolls back every row; an
            // exception rolls back the same way.
            database.beginTransaction();
            for (DailyReportTemplate t : templates) {
                ContentValues values = new ContentValues();
                values.put("template_id", t.templateId);
                values.put("content", t.templateContent);
                values.put("template_name", t.templateName);
                values.put("update_timestamp", t.updateTimestamp);
                long rowId = database.insert("daily_report_templates", null, values);
                if (rowId <= 0) {
                    isSuccess = false;
                    break;
                }
            }
            if (isSuccess) {
                database.setTransactionSuccessful();
            }
        } catch (Exception ex) {
        } finally {
            database.endTransaction();
        }
    }

    public final void saveThanksNotice(TimedRecord notice) {
        if (isDbUnavailable()) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // TimedRecord fields map onto notice columns: startTime to letter_id, name to
            // from_uid, url to to_uid, endTime to timestamp and status to notification_type.
            values.put("letter_id", notice.startTime);
            values.put("from_uid", notice.name);
            String toUid = notice.url;
            // to_uid is left out when null.
            if (toUid != null) {
                values.put("to_uid", toUid);
            }
            values.put("timestamp", notice.endTime);
            values.put("is_read", 0);
            values.put("notification_type", notice.status);
            database.insert("thanks_notice", null, values);
        } catch (Exception ex) {
        }
        // Observers are notified even when the insert failed.
        notifyChange2("thanks_notice", null);
    }

    public final void deleteStampHistory(int packId) {
        if (isDbUnavailable()) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = database.query("stamp_history", null, "pack_id=?",
                new String[]{Integer.toString(packId)}, null, null, null);
            // The delete runs only when at least one history row exists for the pack.
            if (cursor != null && cursor.moveToFirst()) {
                database.delete("stamp_history", "pack_id=?", new String[]{Integer.toString(packId)});
            }
        } catch (Exception ex) {
        } finally {
            closeCursor(cursor);
        }
    }

    public final HashMap<String, Buddy> getBuddiesByUids(Set<String> uids,
            boolean fillGroup) {
        HashMap<String, Buddy> contactList = new HashMap<>();
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return contactList;
            }
            final ArrayList<String> uidList = new ArrayList<>(uids);

            // Uids are queried in batches of up to 100 placeholders. For example, 250 uids give 3
            // batches: [0,100), [100,200) and [200,250). Exactly 200 give 2 batches, and an empty
            // set gives none and an empty map.
            final int X = 100;
            final int count = (uidList.size() % X == 0) ? uidList.size() / X
                                                        : uidList.size() / X + 1;

            for(int i=0; i<count; i++){
                int startIndex = i * X;
                int endIndex = startIndex + X;
                if(i == count - 1 ){
                    endIndex = uidList.size();
                }

                int len = endIndex - startIndex;
                List<String> subUidList = uidList.subList(startIndex, endIndex);
                final ArrayList<String> nominationStrings = new ArrayList<>(subUidList);

                // Rows are ordered by uid and tree_left, and a buddy in several groups comes back
                // once per group. The first row builds the Buddy and later rows only add group
                // names and verification.
                String sql = "select distinct g.group_name, g.tree_left, b.uid, b.nickname, "
                    + "    b.account_type, b.pronunciation, b.sort_key, "
                    + "    b.photo_upload_timestamp, b.has_deleted from buddy b "
                    + "left join group_member_relation r on r.member_id=b.uid "
                    + "left join group_chatroom g on g.group_id=r.group_id and g.temp_group_flag=0 "
                    + "where b.uid in (" + SqlArgs.placeholders(subUidList.size()) + ") "
                    + "order by b.uid, g.tree_left";
                String[] selectionArgs = new String[nominationStrings.size()];
                nominationStrings.toArray(selectionArgs);
                cursor = database.rawQuery(sql, selectionArgs);

                // found counts only uids first seen in this batch, so it can be compared with the
                // batch size below.
                int found = 0;
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String groupName = cursor.getString(0);
                        int treeLeft = cursor.getInt(1);
                        String uid = cursor.getString(2);
                        Buddy contact;
                        if (contactList.containsKey(uid)) {
                            contact = contactList.get(uid);
                            if (!contact.isVerified(appContext)) {
                                contact.setVerified(!TextUtils.isEmpty(groupName));
                            }
                        } else {
                            found++;
                            contact = new Buddy();
                            contact.uid = uid;
                            contact.nickname = cursor.getString(3);
                            contact.setAccountType(cursor.getInt(4));
                            contact.pronunciation = cursor.getString(5);
                            contact.sortKey = cursor.getString(6);
                            contact.photoUploadTimestamp = cursor.getLong(7);
                            contact.hasDeleted = (cursor.getInt(8) == 1);
                            // Deleted buddies show the unknown-user name, and their empty sort key
                            // keeps them out of name-based ordering.
                            if (contact.hasDeleted) {
                                contact.nickname = appContext
                                    .getString(R.string.task_management_unknown_user);
                                contact.sortKey = "";
                                Logger2.debug("WeldaBex/Database", "#getBuddiesWithUidList: Found local deleted member: " + contact.uid);
                            }
                            // Verification starts from isKeyBlocked. Later rows for the same uid
                            // can only turn it on, and only when they carry a group name.
                            contact.setVerified(isKeyBlocked(uid));
                        }

                        // Group names are joined with " · " in tree_left order; rows with
                        // tree_left 1 are not added.
                        if (fillGroup && treeLeft != 1) {
                            if (!TextUtils.isEmpty(contact.groupName)) {
                                contact.groupName = contact.groupName + " · " + groupName;
                            } else {
                                contact.groupName = groupName;
                            }
                        }
                        contactList.put(contact.uid, contact);
                    } while (cursor.moveToNext());
                }

                // Uids with no buddy row still get an entry, with an unknown-user nickname and
                // notInLocalDb set. They are marked deleted only when the structure limit is off.
                if (found != len) {
                    for (String uid : subUidList) {
                        if (!contactList.containsKey(uid)) {
                            Buddy buddy = new Buddy(uid);
                            buddy.notInLocalDb = true;
                            buddy.nickname = appContext.getString(R.string.task_management_unknown_user);
                            if (!settings.isStructureLimitOn()) {
                                buddy.hasDeleted = true;
                            }
                            contactList.put(buddy.uid, buddy);
                            Logger2.debug("WeldaBex/Database", "#getBuddiesWithUidList: Found not_in_local_db member: " + uid);
                        }
                    }
                }

            }
        } catch (Exception ex) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return contactList;
    }

    public final ArrayList getBuiltInStampPacks() {
        ArrayList<StampPack> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Returns null here instead of an empty list.
            if (isDbUnavailableForQuery()) {
                list = null;
            } else {
                cursor = database.query("stamp_package",
                        new String[]{"type", "pack_id", "pack_name", "is_shown", "weight", "viewed_timestamp",
                        "package_update_timestamp", "stamp_update_timestamp"}, "pack_id<=10 and is_deleted=0", null,
                        null, null, "pack_id");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        StampPack pack = new StampPack();
                        cursor.getInt(0);
                        pack.isBuiltIn = true;
                        pack.packId = cursor.getInt(1);
                        pack.packName = cursor.getString(2);
                        pack.isShown = cursor.getInt(3) == 1;
                        pack.weight = cursor.getInt(4);
                        pack.viewedTimestamp = cursor.getLong(5);
                        pack.packageUpdateTimestamp = cursor.getLong(6);
                        pack.stampUpdateTimestamp = cursor.getLong(7);
                        list.add(pack);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        // The recent-stamps pack goes at index 0, and only when at least one pack was found.
        if (list != null && !list.isEmpty()) {
            list.add(0, new RecentStampPack(appContext));
        }
        return list;
    }

    public final void saveOgp(String localUniqueKey, String targetUid, OGPData data) {
        if (isDbUnavailable()) {
            return;
        }
        Logger2.debug("WeldaBex/Database", "#saveOGP, localUniqueKey " + localUniqueKey + ", ogp " + data);
        // A null result is logged but not stored.
        if (data == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("local_unique_key", localUniqueKey);
        values.put("target_uid", targetUid);
        values.put("ogp_wrapped_url", data.wrappedUrl);
        values.put("ogp_content_url", data.contentUrl);
        values.put("ogp_url", data.url);
        values.put("ogp_title", data.title);
        values.put("ogp_desc", data.description);
        values.put("ogp_image", data.image);
        try {
            // replace overwrites an existing row that conflicts on a unique key instead of
            // failing.
            database.replace("ogp", null, values);
        } catch (Exception ex) {
        }
    }
}

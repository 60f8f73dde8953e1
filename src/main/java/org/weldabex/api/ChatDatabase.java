package org.weldabex.api;

import org.garrorio.wowtalkbiz.R;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import org.garrorio.wowtalkbiz.model.AtReplySpan;
import org.garrorio.wowtalkbiz.model.AtReplySpanOfDraft;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;
import org.garrorio.wowtalkbiz.model.OGPData;
import unnamed.AppContext;
import unnamed.BizDatabaseHelper;
import unnamed.BuddyBots;
import unnamed.BuddyRecord;
import unnamed.CacheEntryMeta;
import unnamed.ChatEntry;
import unnamed.ChatMessage3;
import unnamed.ChatSession;
import unnamed.ChatSessionComparator;
import unnamed.ConsultChatroom;
import unnamed.DeptTreeBuilder;
import unnamed.FileTransferRecord;
import unnamed.FileUtils;
import unnamed.GroupMemberRelation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.LatestChatTargetComparator;
import unnamed.LogUtils;
import unnamed.Logger2;
import unnamed.MessageButton;
import unnamed.PinyinHelper;
import unnamed.ReadReceipt;
import unnamed.RecentStampPack;
import unnamed.SqlArgs;
import unnamed.Stamp;
import unnamed.StampPack;
import unnamed.StructureUpdateItem;
import unnamed.TaskNotice;
import unnamed.TimedRecord;

/**
 * Local SQLite store for chat, task, moment and group data. Read methods report "nothing found"
 * when the database is unavailable or a query throws, and write methods report failure. Callers
 * cannot tell an error apart from an empty result.
 * Read methods check isDbUnavailableForQuery and call releasePtr in finally. Writes check
 * isDbUnavailable, and most are synchronized on this instance.
 */
@SuppressWarnings({"TryFinallyCanBeTryWithResources", "SpellCheckingInspection", "JavadocReference"})
public final class ChatDatabase {
    public static ChatDatabase instance;
    public long lastTimestamp;
    public boolean initialized;
    public final AppPreferences settings;

    /**
     * This context is used to resolve localized strings such as the root dept name.
     */
    public static Context appContext;
    public final String userId;
    public BizDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    // The callers' other names of database and settings, kept equal to them.
    public SQLiteDatabase db, sqliteDatabase, mDatabase;
    public final AppPreferences preferences;
    public final Object messageLock = new Object();

    // Held by saveDailyReport so that its lookup and the following insert or update are not
    // interleaved with another call.
    public final Object syncLock = new Object();
    public final ReentrantLock dbLock = new ReentrantLock();
    public final Object writeLock = new Object();

    public static HashSet<String> cachedSet = null;
    public static volatile boolean initialized2 = false;
    public static volatile boolean dbClosed;
    public final Object queryLock = new Object();

    private static final String TAG = "WeldaBex/Database";

    public static HashSet cachedIds;
    public static volatile boolean globalFlag;
    public static volatile boolean isReady;

    public final Object changedLock = new Object();

    private static final String LOG_TAG = "WeldaBex/Database";
	public static ChatDatabase inst;

    public static HashSet<String> visibleMemberIds;
    public static volatile boolean visibleMembersLoaded;
    public static Context context;
    public long lastAccessTime;
    public boolean released;
    public final Object lock = new Object();
    public final ReentrantLock reentrantLock = new ReentrantLock();
    public final Object mutex = new Object();

    // -------------------------------------------------------------------------------------------
    private static final String COL_MOMENT_ID = "moment_id";
    private static final String COL_EXT = "ext";
    private static final String COL_FILE_ID = "fileid";
    private static final String COL_THUMB_FILE_ID = "thumb_fileid";
    private static final String COL_DURATION = "duration";
    private static final String COL_SENT_STATUS = "sent_status";
    private static final String COL_SIZE = "size";
    private static final String COL_EXPIRATION = "expiration";
    private static final String COL_CREATE_TIME = "create_time";

    // -------------------------------------------------------------------------------------------
    // Tasks
    private static final String COL_TASK_DELETED = "is_task_deleted";

    private final static String LOGTAG3 = "WeldaBex/Database";
    public static HashSet cachedObservers;

    /**
     * Number of queries currently holding the database; close() waits until it drops to zero.
     */
    public long ptrCount;

    /**
     * Set while close() waits for running queries to finish.
     */
    public boolean closing;
    public long timestamp;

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
        preferences = settings;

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
                db = sqliteDatabase = mDatabase = database;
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
                    boolean shown = pack.isPaid;
                    boolean otherShown = other.isPaid;
                    // Shown packs sort before hidden ones. Among packs with the same shown state,
                    // positive weights come first in ascending order, then packs with weight 0 or
                    // below in packId order. For example, weights [3, 0, 1] with ids [5, 2, 7]
                    // sort as 1, 3, then the id-2 pack.
                    if (shown != otherShown) {
                        if (!shown) {
                            return 1;
                        }
                    } else {
                        int weight = pack.tier;
                        if (weight > 0) {
                            int otherWeight = other.tier;
                            if (otherWeight > 0) {
                                return weight - otherWeight;
                            }
                        }
                        if (weight <= 0) {
                            if (other.tier > 0) {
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
                FileUtils.deleteFile2(record.originalPath);
                FileUtils.deleteFile2(record.tempPath);
            }
        } else {
            FileUtils.deleteFile2(record.tempPath);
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
                if (pack.downloadedBytes > 0L) {
                    ownedPacks.add(pack);
                }
            }
            if (ownedPacks.isEmpty()) {
                for (StampPack pack : (ArrayList<StampPack>) fetchedPacks) {
                    if (pack.isPaid && pack.localTimestamp == 0L) {
                        // The viewed timestamp becomes the later of the two update timestamps, for
                        // example max(500, 800) = 800. If both are 0 or negative it becomes 1, so
                        // the stored value is always positive.
                        if ((pack.localTimestamp = Math.max(pack.serverTimestamp,
                                pack.updateTimestamp)) <= 0L) {
                            pack.localTimestamp = 1L;
                        }
                        viewedPackIds.add(Integer.valueOf(pack.packId));
                    }
                }
                ArrayList builtInPacks = new ArrayList<>(fetchedPacks.size());
                ArrayList otherPacks = new ArrayList<>(fetchedPacks.size());
                for (StampPack pack : (ArrayList<StampPack>) fetchedPacks) {
                    if (pack.hasCustomName) {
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
                ((StampPack) iterator.next()).needGetStamps = true;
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
                                || pack.serverTimestamp != localPack.serverTimestamp
                                || pack.updateTimestamp != localPack.updateTimestamp) {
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
                pack.needGetStamps = false;
                boolean isNewer = localPack != null && pack.downloadedBytes > 0L
                        && (localPack.serverTimestamp < pack.serverTimestamp
                        || localPack.updateTimestamp < pack.updateTimestamp);
                if (localPack == null && pack.downloadedBytes > 0L || localPack != null && localPack.needGetStamps
                        || isNewer) {
                    pack.needGetStamps = true;
                    updatedPacks.add(pack);
                    Logger2.info("WeldaBex/Database", "stamp pack(s) updated, pack_id " + pack.packId);
                }
                // A negative local viewed timestamp puts the pack id into viewedPackIds so it gets
                // saved.
                if (localPack != null && localPack.localTimestamp < 0L) {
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
                updateTempGroupName(groupId);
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
        ArrayList<StampPack> list = getStampPackages3();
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
                            contact.userId = uid;
                            contact.nickname = cursor.getString(3);
                            contact.setAccountType(cursor.getInt(4));
                            contact.pronunciation = cursor.getString(5);
                            contact.sortKey = cursor.getString(6);
                            contact.version = cursor.getLong(7);
                            contact.hasDeleted = (cursor.getInt(8) == 1);
                            // Deleted buddies show the unknown-user name, and their empty sort key
                            // keeps them out of name-based ordering.
                            if (contact.hasDeleted) {
                                contact.nickname = appContext
                                    .getString(R.string.task_management_unknown_user);
                                contact.sortKey = "";
                                Logger2.debug("WeldaBex/Database", "#getBuddiesWithUidList: Found local deleted member: " + contact.userId);
                            }
                            // Verification starts from isVisibleMember. Later rows for the same uid
                            // can only turn it on, and only when they carry a group name.
                            contact.setVerified(isVisibleMember(uid));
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
                        contactList.put(contact.userId, contact);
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
                            contactList.put(buddy.userId, buddy);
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
                        pack.hasCustomName = true;
                        pack.packId = cursor.getInt(1);
                        pack.defaultName = cursor.getString(2);
                        pack.isPaid = cursor.getInt(3) == 1;
                        pack.tier = cursor.getInt(4);
                        pack.localTimestamp = cursor.getLong(5);
                        pack.serverTimestamp = cursor.getLong(6);
                        pack.updateTimestamp = cursor.getLong(7);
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
            if (buddy != null) values.put("owner_uid", buddy.userId);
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
                storeMomentReviews(moment);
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
                result.groupPathCount = groupPaths.first;
                result.deptName = groupPaths.second;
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
                    cm.primaryId = c.getLong(0);
                    cm.contactId = c.getString(1);
                    cm.contactScope = c.getInt(2);
                    cm.messageType = c.getString(3);
                    cm.sentDate = c.getLong(4);
                    cm.ioType = c.getInt(5);
                    cm.sentStatus = c.getInt(6);
                    cm.isGroupChat = c.getInt(7) == 1;
                    cm.groupSender = c.getString(8);
                    cm.readCount = c.getInt(9);
                    cm.thumbPath = c.getString(10);
                    cm.mediaPath = c.getString(11);
                    cm.content = c.getString(12);
                    cm.recallDate = c.getLong(13);
                    cm.uniqueKey = c.getLong(14);
                    cm.localUniqueKey = c.getString(15);
                    cm.messageId = c.getLong(16);
                    cm.atSomebody = c.getInt(17);
                    // Rows of type "u" also need the file name to contain the search text,
                    // ignoring case. The LIKE above only matched msgcontent.
                    if (!"u".equals(cm.messageType) || cm.getFileName().toLowerCase().contains(bodyText.toLowerCase())) {
                        String target = cs.chatTarget = cm.contactId;
                        cs.isGroupChat = cm.isGroupChat;
                        cs.extScope = cm.contactScope;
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

    public final ArrayList<Task> searchTasks(String key, ArrayList<Integer> roles, boolean filterByStatus) {
        ArrayList<Task> tasks = new ArrayList<Task>();
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return tasks;

            // '/' must be doubled before the other two are escaped, or the escapes added for '%'
            // and '_' would be doubled again. For example, "50%_a/b" becomes "50/%/_a//b", which
            // matches literally under ESCAPE '/'.
            key = key.replace("/", "//").replace("%", "/%").replace("_", "/_");
            String myUid = settings.getUid();
            ArrayList<String> args = new ArrayList<String>();
            StringBuilder sql = new StringBuilder("SELECT * FROM task_info LEFT JOIN buddy ON task_info.assignee_uid = buddy.uid");
            sql.append(" WHERE (task_title LIKE ? ESCAPE '/'");
            sql.append(" OR detail LIKE ? ESCAPE '/'");
            sql.append(" OR buddy.nickname LIKE ? ESCAPE '/')");
            args.add("%" + key + "%");
            args.add("%" + key + "%");
            args.add("%" + key + "%");
            if (filterByStatus) {
                // Only tasks whose current_status is 5 are kept when filterByStatus is set.
                sql.append(" AND current_status='" + String.valueOf(5) + "'");
            }
            if (!roles.isEmpty()) {
                sql.append(" AND (");
                boolean hasCondition = false;
                // 0: assigned to me, 1: created by me, 2: I am a member
                if (roles.contains(0)) {
                    sql.append(" assignee_uid=?");
                    args.add(myUid);
                    hasCondition = true;
                }
                if (roles.contains(1)) {
                    if (hasCondition) {
                        sql.append(" OR ");
                    }
                    sql.append("creator_uid=?");
                    args.add(myUid);
                    hasCondition = true;
                }
                if (roles.contains(2)) {
                    if (hasCondition) {
                        sql.append(" OR ");
                    }
                    // Role 2 is always the last condition, so it does not need to set
                    // hasCondition.
                    sql.append(" id in (select task_id from task_member_relation where uid = ? ) ");
                    args.add(myUid);
                }
                sql.append(" )");
            }
            sql.append(" ORDER BY create_timestamp DESC");

            // The column indexes below depend on task_info's columns coming first in SELECT *,
            // followed by the joined buddy columns.
            c = database.rawQuery(sql.toString(), args.toArray(new String[0]));
            if (c != null && c.moveToFirst()) {
                do {
                    Task task = new Task();
                    task.id = c.getLong(0);
                    task.serverId = c.getLong(1);
                    task.assigneeUid = c.getString(2);
                    task.creatorId = c.getString(3);
                    task.title = c.getString(4);
                    task.content = c.getString(5);
                    task.assigneeName = c.getString(6);
                    task.state = c.getInt(7);
                    task.priority = c.getInt(8);
                    task.deadline = c.getLong(9);
                    task.progress = c.getInt(10);
                    task.commentsCount = c.getInt(11);
                    task.unreadCount = c.getInt(12);
                    task.type = c.getInt(13);
                    task.isDeleted = c.getInt(14);
                    task.createTimestamp = c.getLong(15);
                    task.updateTime = c.getLong(16);
                    task.isImportant = c.getInt(17) == 1;
                    task.isRead = c.getInt(18) == 1;
                    // Rows with a nonzero deleted flag are dropped from the result.
                    if (task.isDeleted == 0) {
                        if (TextUtils.isEmpty(task.assigneeName)) {
                            // The buddy lookup runs only when the join gave no nickname.
                            task.assignee = getBuddy(task.assigneeUid);
                        }
                        Pair pair = splitFilesByType(getTaskMediaFiles(task.id));
                        task.files = (ArrayList<WFile>) pair.first;
                        task.attachments = (ArrayList<WFile>) pair.second;
                        tasks.add(task);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            closeCursor(c);
            // This runs in finally, so it is also reached by the early return from the
            // availability check.
            releasePtr();
        }
        return tasks;
    }

    public final void storeToSendReceipt(ChatMessage3 message) {
        // Messages without a positive unique key or a contact, and messages already checked, never
        // get a receipt row.
        if (message == null || message.uniqueKey <= 0 || TextUtils.isEmpty(message.contactId)
                || message.checked) {
            return;
        }
        // A null pendingFlag logs a warning only for outgoing messages, but both directions return
        // here without storing anything.
        if (message.pendingFlag == null) {
            if (message.isOutgoing())
                Logger2.warn("WeldaBex/Database", "#storeToSendReceipt, income read type is null!");
            return;
        }
        if (message.pendingFlag == false) return;
        ReadReceipt read = new ReadReceipt();
        read.messageUniqueKey = message.uniqueKey;
        read.chatTarget = message.contactId;
        read.isGroup = (message.isGroupChat == true) ? 1 : 0;
        // In a group chat the receipt goes to the sender inside the group. In a one-to-one chat it
        // goes to the chat target.
        if (1 == read.isGroup) {
            read.fromUid = message.groupSender;
        } else {
            read.fromUid = read.chatTarget;
        }
        if (isDbUnavailable()) return;
        Cursor cursor = null;
        try {
            cursor = database.query("chatmessage_receipt_tosend", null, "msg_unique_key=?",
                    new String[]{String.valueOf(read.messageUniqueKey)}, null, null, null, "1");
            // At most one pending receipt is kept per message unique key. A second call for the
            // same key inserts nothing.
            if (cursor != null && cursor.getCount() > 0) return;
            ContentValues cv = new ContentValues();
            cv.put("chat_target", read.chatTarget);
            cv.put("is_group", read.isGroup);
            cv.put("from_uid", read.fromUid);
            cv.put("msg_unique_key", read.messageUniqueKey);
            // New receipts start as not failed.
            cv.put("is_failed", 0);
            database.insert("chatmessage_receipt_tosend", null, cv);
        } catch (Exception ee) {
        } finally {
            closeCursor(cursor);
        }
    }

    public final synchronized void deleteOgp(String key) {
        if (isDbUnavailable()) return;
        try {
            database.delete("ogp", "target_uid=?", new String[]{key});
        } catch (Exception e) {
            // ignore
        }
    }

    public final ConsultChatroom getConsultChatRoom(String consultChatroomID) {
        Cursor cursor = null;
        ConsultChatroom cr = new ConsultChatroom();
        try {
            // An unavailable database gives null. A missing row or a failed query gives a
            // default-constructed ConsultChatroom instead.
            if (isDbUnavailableForQuery()) return null;
            String sql = "SELECT * FROM consult_chatrooms WHERE consultant_chatroom_id = ?";
            cursor = database.rawQuery(sql, new String[]{consultChatroomID});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The values are read by position, so this depends on the column order of
                    // consult_chatrooms.
                    String chatRoomId = cursor.getString(0);
                    String customerId = cursor.getString(1);
                    String consultantChatroomName = cursor.getString(2);
                    int latestReadChatId = cursor.getInt(3);
                    int memberCount = cursor.getInt(4);
                    long photoUploadUnixTime = cursor.getLong(5);
                    cr = new ConsultChatroom(chatRoomId, customerId, consultantChatroomName, latestReadChatId,
                            memberCount, photoUploadUnixTime);
                }
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return cr;
    }
    public final ArrayList<GroupChatRoom> getTempGroupChatRooms() {
        ArrayList<GroupChatRoom> chatRooms = new ArrayList<GroupChatRoom>();
        Cursor c = null;
        try {
            // An unavailable database gives null rather than an empty list.
            if (isDbUnavailableForQuery()) return null;

            final String SQL = "select g.group_id, g.group_name, g.owner, g.member_count, "
                    + "        g.is_group_name_changed, g.photo_upload_timestamp, g.is_show_notice, "
                    + "         g.fileid, g.thumb_fileid, g.ext, g.chatroom_type " + "     from group_chatroom g "
                    + "    where g.is_disbanded=0 and g.temp_group_flag=1 " + "    order by g.group_name";
            c = database.rawQuery(SQL, null);
            if (c != null && c.moveToFirst()) {
                do {
                    GroupChatRoom room = new GroupChatRoom();
                    room.groupID = c.getString(0);
                    room.groupName = c.getString(1);
                    room.creatorUID = c.getString(2);
                    room.memberCount = c.getInt(3);
                    // The query only selects rows that are temporary and not disbanded, so these
                    // three flags are set directly instead of being read.
                    room.isTempGroup = true;
                    room.groupNameChangedType = c.getInt(4);
                    room.setPhotoUploadTimestamp(c.getLong(5));
                    room.isDisbanded = false;
                    room.setArchived(false);
                    room.isShowNotice = 1 == c.getInt(6);
                    room.setFileId(c.getString(7));
                    room.setThumbFileId(c.getString(8));
                    room.setExt(c.getString(9));
                    // A stored value outside the enum range throws. The catch then ends the loop,
                    // and only the rooms read so far are returned.
                    room.chatRoomType = GroupChatRoom.ChatRoomType.values()[c.getInt(10)];
                    chatRooms.add(room);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return chatRooms;
    }
    public final ArrayList<GroupMember> searchVisibleMembers(String key, boolean isQueryNickOnly) {
        ArrayList<GroupMember> members = new ArrayList<GroupMember>();

        Cursor c = null;
        try {
            // An unavailable database gives null. The other failure paths give a possibly partial
            // list.
            if (isDbUnavailableForQuery()) return null;

            key = key.replace("/", "//").replace("%", "/%").replace("_", "/_");

            long begin = System.currentTimeMillis();
            ArrayList<String> accountArgs = new ArrayList<String>();
            String SQL = "select distinct b.uid, b.nickname, b.account_type, b.pronunciation, "
                    + "        b.sort_key,b.status,b.online_status,b.pc_online, "
                    + "        b.photo_upload_timestamp, b.has_deleted ";
            // With the structure limit on, only direct members of visible departments are
            // searched. Otherwise, members of any group chatroom are searched.
            if (settings.isStructureLimitOn()) {
                SQL += "    from v_visible_dept v1 " + "    join group_member_relation r1 on r1.group_id=v1.group_id and r1.is_direct=1 "
                        + "    join buddy b on b.uid=r1.member_id ";
            } else {
                SQL += "    from group_chatroom g " + "    join group_member_relation r on g.group_id=r.group_id "
                        + "    join buddy b on r.member_id=b.uid ";
            }
            if (isQueryNickOnly) {
                SQL += "    where b.nickname like ? ESCAPE '/'";
                accountArgs.add("%" + key + "%");
            } else {
                SQL += "    where b.pronunciation like ? ESCAPE '/' or b.email like ? ESCAPE '/'";
                accountArgs.add("%" + key + "%");
                accountArgs.add("%" + key + "%");
            }
            SQL += "     order by b.sort_key, b.nickname";

            c = database.rawQuery(SQL, accountArgs.toArray(new String[0]));
            if (c != null && c.moveToFirst()) {
                String uid = null;
                do {
                    String curUid = c.getString(0);

                    // UID相同,表示多个群内包含此人,做为一个人处理
                    if (curUid.equals(uid))
                        continue;

                    // 构建新Member
                    GroupMember contact = new GroupMember();
                    uid = curUid;
                    contact.userId = curUid; // uid
                    contact.nickname = c.getString(1); // nickname
                    contact.setAccountType(c.getInt(2)); // account_type
                    contact.pronunciation = (c.getString(3)); // pronunciation
                    contact.sortKey = (c.getString(4)); // sort_key
                    contact.status = c.getString(5);
                    contact.onlineStatus = c.getInt(6);
                    contact.pcOnline = c.getInt(7);
                    contact.version = c.getLong(8); // photo_upload_timestamp.
                    contact.hasDeleted = c.getInt(9) == 1;
                    contact.setActive(true);

                    contact.deptName = null;

                    contact.setMemberRole(9);

                    members.add(contact);
                } while (c.moveToNext());
            }

            long end = System.currentTimeMillis();
            Logger2.info("WeldaBex/Database", "#searchVisibleMembers, sql cost " + (end - begin) + ", record_size "
                    + (c == null ? 0 : c.getCount()));
        } catch (Exception localException) {
            // ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }

        return members;
    }

    public final boolean storeTranslateResult(long unique_key, String chatroom_id, String translate_content,
                                              String translate_language, String translate_source, String button_item_id) {
        if (isDbUnavailable()) return false;
        long n = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("unique_key", unique_key);
            cv.put("chatroom_id", chatroom_id);
            cv.put("content", translate_content);
            cv.put("source", translate_source);
            cv.put("language", translate_language);
            cv.put("is_hidden", 0);
            if (!TextUtils.isEmpty(button_item_id)) {
                // The column is left out when the id is empty, so the table's default value
                // applies.
                cv.put("button_item_id", button_item_id);
            }
            // insert returns -1 on failure. That value also stays in n if building the values
            // throws.
            n = database.insert("translate_result", null, cv);
        } catch (Exception ee) {
        }
        return -1 != n;
    }

    public final void deleteEmojiReaction(long primary_id) {
        // Long.MAX_VALUE is skipped and never sent to the delete.
        if (!isDbUnavailable() && primary_id != Long.MAX_VALUE) {
            try {
                database.delete("emoji_reactions", "reaction_id=?",
                        new String[]{Long.toString(primary_id)});
            } catch (Exception e) {
                // ignore.
            }
        }
    }



    public final BuddyRecord getDailyReportNotification(int report_id) {
        // default null allow check caller.
        BuddyRecord vo = null;
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return null;
            // report_id is an int and is concatenated straight into the SQL.
            final String SQL = "select id, report_id, report_date, from_uid, type, timestamp, is_unread from daily_report_notification where report_id = " + report_id ;
            c = database.rawQuery(SQL, null);
            // The result stays null when no row matches or the query throws, so callers must check
            // it.
            if (c != null){
                if(c.moveToFirst()) {
                    // The selected columns are copied into BuddyRecord fields by position, not by
                    // name.
                    vo = new BuddyRecord();
                    int primary_id = c.getInt(0);
                    vo.type = c.getInt(1);
                    vo.remark = c.getString(2);
                    vo.avatar = c.getString(3);
                    vo.unreadCount = c.getInt(4);
                    vo.timestamp = c.getLong(5);
                    vo.selected = c.getInt(6) == 1;

                }
            }
        } catch (Exception e) {
        } finally {

            closeCursor(c);
            releasePtr();
        }
        return vo;
    }
    public final int getUnreadThanksCount(){
        if(isDbUnavailableForQuery()){
            return 0;
        }
        Cursor c = null;
        int len = 0;
        try{
            c = this.database.query("thanks_notice",null,"is_read=?",new String[]{"0"},null,null,null);
            // This counts rows with is_read = 0. It gives 0 when the database is unavailable or
            // the query throws.
            len = c.getCount();
        }catch (Exception localException){

        }finally {
            this.closeCursor(c);
            this.releasePtr();
        }
        return len;
    }
    public final synchronized void markChatTargetRead(String chatTarget) {
        if (this.isDbUnavailable()) {
            return;
        }
        try {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("iotype", Integer.valueOf(1));
            // For this chat target, iotype 2 rows are changed to 1.
            database.update("chatmessage", localContentValues,
                    "chattarget=? AND iotype=?", new String[]{chatTarget, String.valueOf(2)});
            // Only for the user's own uid as chat target are iotype 5 rows also changed, to 0.
            if (this.settings.getUid().equals(chatTarget)) {
                localContentValues.clear();
                localContentValues.put("iotype", Integer.valueOf(0));
                database.update("chatmessage", localContentValues,
                        "chattarget=? AND iotype=?", new String[]{chatTarget, String.valueOf(5)});
            }
        } catch (Exception localException) {
            //ignore.
        }
        return;
    }
    public final long getMomentUniqueKeyById(long id) {
        Cursor c = null;
        long unique_key = -1;
        try {
            if (isDbUnavailableForQuery()) return -1;

            // -1 is both the "no id" input and the "not found" result, so no query is made for it.
            if (-1 != id) {
                c = database.query(true, "moment", new String[]{"unique_key"}, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
                if (c.moveToNext()) {
                    unique_key = c.getLong(0);
                }
            }
        } catch (Exception localException) {
            //ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }

        return unique_key;
    }
    // 根据 id 删除任务
    public final synchronized boolean deleteTask(Task t) {
        if(this.isDbUnavailable()){
            return false;
        }
        boolean s = false;
        try {
            // A serverId of -1 means the task row is matched by its local id. Otherwise it is
            // matched by the server task_id.
            if (t.serverId == -1) {
                // delete returns a row count, so s is true even when no row matched.
                s = this.database.delete("task_info", "id=" + "'" + String.valueOf(t.id) + "'", null) >= 0;
            } else {
                s = this.database.delete("task_info", "task_id=" + "'" + String.valueOf(t.serverId) + "'", null) >= 0;
            }
            // Comments are keyed by the server id, while members and media are keyed by the local
            // id.
            this.database.delete("task_comment", "task_id=" + "'" + String.valueOf(t.serverId) + "'", null);
            this.database.delete("task_member_relation", "task_id=" + "'" + String.valueOf(t.id) + "'", null);
            this.database.delete("task_media", "task_id=" + "'" + String.valueOf(t.id) + "'", null);
            // t.files must not be null. Each file has its thumbnail deleted and then its full copy
            // from the task cache.
            if (t.files.size() != 0) {
                Iterator<WFile> b = t.files.iterator();
                while (true) {
                    while (b.hasNext()) {
                        WFile vo = b.next();
                        String thumbFilePath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, true, vo.thumbFileId, vo.extension);
                        FileUtils.deleteCacheFile(thumbFilePath);
                        Logger2.debug("WeldaBex/Database", "#deleteTask, delete a thumb photo file " + thumbFilePath);
                        String filePath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, false, vo.fileId, vo.extension);
                        FileUtils.deleteCacheFile(filePath);
                        Logger2.debug("WeldaBex/Database", "#deleteTask, delete a photo file " + filePath);
                    }
                    break;
                }
            }
            return s;
        } catch (Exception localException) {
            //ignore.
        }
        return s;
    }

    public final HashSet<String> getGroupIdsOfMember(String member_uid) {
        HashSet<String> groupIds = new HashSet<String>();
        // An empty uid gives an empty set without touching the database.
        if (TextUtils.isEmpty(member_uid)) return groupIds;

        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) return groupIds;

            // For the current user the parent groups come from getParentGroupIds instead of the
            // query below.
            if (member_uid.equals(settings.getUid())) {
                groupIds = getParentGroupIds();
            } else {

                String SQL = "";
                if (settings.isStructureLimitOn()) {
                    // 先找到member所属的部门，再找到上级部门，列出上级部门对应的群
                    SQL = "select distinct v.group_id from group_chatroom as g"
                            + " join group_member_relation as r on r.group_id=g.group_id"
                            + " join v_parent_dept as v"
                            + "     on v.tree_left<=g.tree_left and v.tree_right>=g.tree_right"
                            + " where r.member_id=?";
                } else {
                    // 先找到member所属的部门，再找到上级部门，列出上级部门对应的群
                    SQL = "select distinct g2.group_id from group_chatroom as g1"
                            + " join group_member_relation as r on r.group_id=g1.group_id"
                            + " join group_chatroom as g2"
                            + "     on g2.tree_left<=g1.tree_left and g2.tree_right>=g1.tree_right"
                            + " where r.member_id=?";
                }

                c = database.rawQuery(SQL, new String[]{member_uid});
                if (c != null && c.moveToFirst()) {
                    String group_id;
                    do {
                        group_id = c.getString(0);
                        groupIds.add(group_id);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            //ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }

        return groupIds;
    }
    public final Boolean hasThanksNotice(TimedRecord vo) {
        Boolean hasNotice = false;
        Cursor c = null;
        if (isDbUnavailableForQuery()) {
            return false;
        }
        try {
            c = database.query("thanks_notice", null, "timestamp=? and letter_id=?",
                    new String[]{Long.toString(vo.endTime), Long.toString(vo.startTime)}, null, null, null);
            if (c != null && c.moveToFirst()) {
                hasNotice = true;
            }
        } catch (Exception e) {
            //ignore.
        }finally {
            closeCursor(c);
            releasePtr();
        }
        return hasNotice;
    }
    public final synchronized boolean resetSentStatus(ChatMessage3 message) {
        if (isDbUnavailable()) return false;

        boolean s = false;
        // The stored row is read again, and it is only reset when it is not in the middle of being
        // sent.
        ChatMessage3 msgInDB = getChatMessageByPrimaryKey(message.primaryId);
        if (msgInDB != null && !msgInDB.isSendInProgress()) {
            try {
                ContentValues values = new ContentValues();
                values.put("sentstatus", Integer.valueOf(0));
                // This is true only when a row was actually updated.
                s = this.database.update("chatmessage", values, "id=?", new String[] { String.valueOf(message.primaryId) }) > 0;
            } catch (Exception ee) {

            }
        }
        return s;
    }
    public final long getMomentIdByUniqueKey(long uniqueKey) {
        Cursor c = null;
        long id = -1;
        try {
            if (isDbUnavailableForQuery()) return -1;

            // -1 is skipped as input and also returned when nothing is found.
            if (-1 != uniqueKey) {
                c = database.query(true, "moment", new String[]{"id"}, "unique_key=?", new String[]{String.valueOf(uniqueKey)}, null, null, null, null);
                if (c.moveToNext()) {
                    id = c.getLong(0);
                }
            }
        } catch (Exception localException) {
            //ignore
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return id;
    }
    // 根据 id 删除 Moment
    public final synchronized boolean deleteMoment(long id) {
        if (isDbUnavailable()) return false;

        // The moment is read before its rows are deleted, because the list of cache files comes
        // from the stored record.
        Moment vo = getMomentById(id);
        boolean s = false;
        try {

            // This is true even when no row matched, since delete returns a count.
            s = this.database.delete("moment", "id=" + "'" + id + "'", null) >= 0;

            this.database.delete("moment_media", "moment_id=" + "'" + id + "'", null);
            this.database.delete("moment_review", "moment_id=" + "'" + id + "'", null);

            if (vo != null) {
                // If building a path throws, the catch stops the loop, and the remaining files are
                // left in the cache.
                Iterator<WFile> iter = vo.photos.iterator();
                while (iter.hasNext()) {
                    WFile element = iter.next();
                    // Audio files (aac, m4a, 3gpp) have no thumbnail, so only the main file is
                    // deleted for them.
                    if(element.extension.equals("aac") || element.extension.equals("m4a") || element.extension.equals("3gpp")){
                        String filePath = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, false ,element.fileId, element.extension);
                        FileUtils.deleteCacheFile(filePath);
                        Logger2.debug("WeldaBex/Database", "#deleteTimeline, delete a audio file " + filePath);
                        continue;
                    }
                    String thumbFilePath = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE,true,element.thumbFileId, element.extension);
                    FileUtils.deleteCacheFile(thumbFilePath);
                    Logger2.debug("WeldaBex/Database", "#deleteTimeline, delete a thumb photo file " + thumbFilePath);
                    String filePath = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE,false,element.fileId, element.extension);
                    FileUtils.deleteCacheFile(filePath);
                    Logger2.debug("WeldaBex/Database", "#deleteTimeline, delete a photo file " + filePath);
                }
            }
        } catch (Exception e) {
            //ignore
        }

        return s;
    }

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
                        if (!userId.equals(member == null ? null : member.userId)) {
                            member = new GroupMember();
                            member.userId = userId;
                            member.nickname = memberCursor.getString(3);
                            member.setAccountType(memberCursor.getInt(4));
                            member.pronunciation = memberCursor.getString(5);
                            member.sortKey = memberCursor.getString(6);
                            member.status = memberCursor.getString(7);
                            member.onlineStatus = memberCursor.getInt(8);
                            member.pcOnline = memberCursor.getInt(9);
                            member.version = memberCursor.getLong(10);
                            if (memberCursor.getInt(11) == 1) {
                                member.hasDeleted = true;
                            } else {
                                member.hasDeleted = false;
                            }
                            boolean isInSubGroup = !TextUtils.isEmpty(groupName);
                            member.setActive(isInSubGroup);
                            member.groupId = groupId;
                            member.setMemberRole(9);

                            members.add(member);
                        } else {
                            // A member seen again becomes visible if any of its rows carries a
                            // department name. A member that is already visible stays visible.
                            if (!member.isDeptVisible(appContext)) {
                                boolean isInSubGroup = !TextUtils.isEmpty(groupName);
                                member.setActive(isInSubGroup);
                            }
                        }

                        // Skips the row whose tree_left is 1, the nested-set root, so the root's
                        // name never goes into deptNames. The other names are joined in tree_left
                        // order, for example "Sales · East".
                        if (withGroupNames && groupLeft != 1) {
                            if (TextUtils.isEmpty(member.deptName))
                                member.deptName = groupName;
                            else
                                member.deptName = member.deptName + " · " + groupName;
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

        ArrayList<GroupChatRoom> deptList = getSubGroups();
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
                            moment.localId = rawCursor.getLong(0);
                            moment.serverId = rawCursor.getLong(1);
                            moment.latitude = rawCursor.getFloat(2);
                            moment.longitude = rawCursor.getFloat(3);
                            moment.isLocked = (rawCursor.getInt(4) == 1) ? true : false;
                            String authId = rawCursor.getString(5);
                            if (!TextUtils.isEmpty(authId)) {
                                // An author missing from the buddy table still gets an owner
                                // object, carrying only the user id.
                                Buddy b = getBuddy(authId);
                                if (b == null) {
                                    b = new Buddy();
                                    b.userId = authId;
                                }
                                moment.author = b;
                            } else {
                                moment.author = null;
                            }
                            moment.location = rawCursor.getString(6);
                            moment.createTime = rawCursor.getLong(7);
                            moment.text = rawCursor.getString(8);
                            moment.scope = rawCursor.getInt(9);
                            moment.permission = rawCursor.getString(10);
                            moment.isTop = (rawCursor.getInt(11) == 1) ? true : false;
                            moment.isDeleted = (rawCursor.getInt(12) == 1) ? true : false;
                            moment.expireTime = rawCursor.getLong(13);
                            moment.kind = (byte) rawCursor.getInt(14);
                            moment.isEdited = (rawCursor.getInt(15) == 1) ? true : false;
                            moment.visibility = rawCursor.getInt(16);
                            moment.updateTime = rawCursor.getLong(17);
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

                    if (moment.photos != null && !moment.photos.isEmpty()) {
                        Iterator<WFile> iter = moment.photos.iterator();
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
                    new String[]{String.valueOf(readReceipt.messageUniqueKey)},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    // Only iotype 2 is changed to 1. For any other value updatedCount stays 0, so
                    // the return value counts rows changed, not receipts handled.
                    if (2 == cursor.getInt(0)) {
                        ContentValues values = new ContentValues();
                        values.put("iotype", 1);
                        String whereClause = "unique_key=?";
                        String[] whereArgs = {String.valueOf(readReceipt.messageUniqueKey)};
                        updatedCount = database.update("chatmessage", values, whereClause, whereArgs);
                    }

                    // The pending outgoing receipt for this message is removed whenever the
                    // message exists locally, whatever its iotype.
                    database.delete("chatmessage_receipt_tosend",
                            "msg_unique_key=?",
                            new String[]{String.valueOf(readReceipt.messageUniqueKey)});
                } else {
                    // message not stored locally: remember who read it
                    ContentValues values = new ContentValues();
                    readCursor = database.query(true, "chatmessage_read",
                            null,
                            "msg_unique_key=? and member_id=?",
                            new String[]{String.valueOf(readReceipt.messageUniqueKey), readReceipt.memberId},
                            null, null, null, null);

                    // Each (message, member) pair is stored once. A repeated receipt for a message
                    // that is not stored here inserts nothing.
                    if (null == readCursor || !readCursor.moveToFirst()) {
                        values.put("msg_unique_key", readReceipt.messageUniqueKey);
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

    public final void saveBotConfig(JsonObject jobj, String botId) {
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

            JsonObject obj = new JsonObject();
            obj.addProperty("help_url", helpUrl);
            obj.addProperty("use_text_flag", useText);
            obj.addProperty("use_image_flag", useImage);
            obj.addProperty("use_file_flag", useFile);
            obj.addProperty("use_embed_api", useEmbedApi);
            obj.addProperty("agent_name", agentName);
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

            JsonObject obj = new JsonObject();
            obj.addProperty("help_url", helpUrl);
            obj.addProperty("use_text_flag", useText);
            obj.addProperty("use_image_flag", useImage);
            obj.addProperty("use_file_flag", useFile);
            obj.addProperty("use_embed_api", useEmbedApi);
            obj.addProperty("agent_name", agentName);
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

    public final ArrayList loadMoments(String whereClauses, int page, int counts, String[] whereArgs) {
        ArrayList<Moment> moments = new ArrayList<Moment>();
        if (!settings.isMomentOn())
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
                // Of moments posted in the same second the later stored (higher id) comes first.
                cursor = database.rawQuery(" select id,unique_key,latitude,longitude,liked_by_me, " +  //4
                        "    owner_uid,place,timestamp,text,tag,share_range_type, " +   //10
                        "    survey_allow_multi_select,allow_vote_again, " + "    survey_dead_line,sent_status,is_favorite, " +
                        "    survey_public,update_timestamp " + // 16 + 1
                        "from moment where " + whereClauses + " order by sent_status desc, timestamp desc, id desc" + pagination, whereArgs);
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
                                item.author.userId = ouid;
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
            database.update("chatmessage_call_end_tosend", cv, "msg_unique_key=?", new String[]{String.valueOf(messageUniqueKey)});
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
            this.database.beginTransactionNonExclusive();
            for (Object uid : uidList) {
                String uidStr = (String) uid;
                setBuddyFavorite(uidStr, true);
            }
            this.database.setTransactionSuccessful();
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
            cursor = database.rawQuery("select g.parent_group_id, g.tree_left, g.tree_right, g.group_name " +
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
            c = database.rawQuery("select `title` from consult_chatrooms where consultant_chatroom_id=?", new String[]{id});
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
            database.insert("chatmessage_at", "", cv);
        }
    }


    public final synchronized void setBuddyFavorite(String uid, boolean updateFavorite) {
        if (this.isDbUnavailable()) {
            return;
        }
        try {
            // Deleting before inserting keeps at most one type-0 favorite row per uid. With
            // updateFavorite false the row is only removed.
            database.delete("favorite_buddy_dept", "type=0 and target_id=?", new String[]{uid});
            if (updateFavorite) {
                ContentValues cv = new ContentValues();
                cv.put("type", 0);
                cv.put("target_id", uid);
                cv.put("favorite_level", 0);
                database.insert("favorite_buddy_dept", null, cv);
            }
        } catch (Exception e) {
        }
    }


    public final void endTransactionSafely() {
        if (isDbUnavailable())
            return;

        try {
            // Errors from endTransaction, such as no open transaction, are ignored.
            database.endTransaction();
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
            c = database.query("chatmessage", new String[]{"id"}, "chattarget=? and iotype=?", new String[]{uid, String.valueOf(4)}, null, null, null, null);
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
            c = database.rawQuery("select count(*) from stamp_package where is_shown=1 " +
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
            database.delete("bot_buttons", "unique_key=?", new String[]{Long.toString(msgUniqueKey)});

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
            database.execSQL(insertBotButtonsSql, bindArgs.toArray());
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
            affected = this.database.update("buddy", cv, "uid=?", new String[]{uid});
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
            int affected = database.update("buddy", cv, "uid=?", new String[]{uid});
            if (affected > 0) {
                success = true;
            }
            // When no buddy row was updated, a placeholder is inserted. cv still holds
            // has_deleted=1, so the new row is stored already deleted, with account_type 1.
            if (!success) {
                cv.put("uid", uid);
                cv.put("account_type", 1);
                long result = database.insert("buddy", null, cv);
                // Cleared so the buddy_detail row gets only the uid. success ignores the result of
                // this second insert.
                cv.clear();
                cv.put("uid", uid);
                database.insert("buddy_detail", null, cv);
                if (result != -1) {
                    success = true;
                }
            }

            // Group memberships are removed whether the buddy row was updated or inserted.
            if (!TextUtils.isEmpty(uid) && !isDbUnavailable()) {
                database.delete("group_member_relation", "member_id=?", new String[]{uid});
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
            c = database.query(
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
            c = database.rawQuery(sql, null);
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
        Logger2.log(TAG, "#storeBuddyDetailWithConflict:" + d.userId);
        Cursor c = null;
        try {
            // Queried only to learn whether a row exists.
            c = database.query(true, "buddy_detail", null, "uid=?", new String[]{d.userId}, null, null, null, null);

            boolean exists = c != null && c.getCount() > 0;
            ContentValues cv = new ContentValues();
            cv.put("uid", d.userId);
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
                database.update("buddy_detail", cv, "uid=?", new String[]{d.userId});
            } else {
                database.insert("buddy_detail", null, cv);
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
                    cursor = database.query("chat_calling_target", null, "target_id=?", new String[]{targetId}, null, null,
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
                database.execSQL(sql, new String[]{targetId, isGroupTarget ? "1" : "0", String.valueOf(callingState)});

                // update is true only if the target already had a calling row. So sentdate is
                // moved to server time only when a call state first appears, not on later changes
                // between 1 and 2. If the lookup failed, update stays false and the time is moved.
                if (!update) {
                    ContentValues cv = new ContentValues();
                    cv.put("sentdate", System.currentTimeMillis() + 1000L * AppPreferences.getTimeOffset());
                    //更新对应target_id的时间
                    database.update("chatmessage_latest_target", cv, "target_id=? and is_group=?", new String[]{targetId, isGroupTarget ? "1" : "0"});
                }
            } else {
                // Any state other than 1 or 2 removes the target's calling row.
                database.delete("chat_calling_target", "target_id=?", new String[]{targetId});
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
            c = database.query("ext_contact", new String[]{"target_id", //target_id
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
            cursor = database.query("chatmessage_receipt_tosend",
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
                            if (!rawBuddy.hasDeleted) {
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
                    rr.messageUniqueKey = cursor.getLong(2);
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
                stmt.bindString(1, buddy.userId);
                stmt.bindString(2, buddy.nickname);
                stmt.bindLong(3, buddy.accountType);
                stmt.bindString(4, buddy.pronunciation);
                stmt.bindString(5, buddy.sortKey);
                stmt.bindString(6, buddy.email);
                stmt.bindLong(7, buddy.version);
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
        // The open consultation list (PickDeptAndGroupActivity) reloads the stored rooms.
        notifyChange2("consult_chatrooms", null);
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
        if (null != buddy && !TextUtils.isEmpty(buddy.userId)) {

            Cursor c = null;
            try {
                if (isDbUnavailableForQuery()) return false;

                String cols = "b.nickname, b.account_type, b.email, b.pronunciation, " +
                        "        b.sort_key, b.photo_upload_timestamp, b.status, " +
                        "        b.online_status, b.pc_online, b.has_deleted, 'visible_column'";

                c = database.rawQuery("select " + cols +
                        "     from buddy b " +
                        "    where b.uid=? " +
                        "    limit 1", new String[] {buddy.userId});

                if (c != null) {
                    if (c.moveToFirst()) {
                        buddy.nickname = c.getString(0);
                        buddy.setAccountType(c.getInt(1));
                        buddy.email = c.getString(2);
                        buddy.pronunciation = c.getString(3);
                        buddy.sortKey = c.getString(4);
                        buddy.version = c.getLong(5);
                        buddy.status = c.getString(6);
                        buddy.onlineStatus = c.getInt(7);
                        buddy.pcOnline = c.getInt(8);
                        buddy.hasDeleted = (1 == c.getInt(9));
                        // The key-blocked flag is looked up per uid here. getBuddies sets it to
                        // true unconditionally.
                        buddy.setActive(isVisibleMember(buddy.userId));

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
                        buddy.userId = id;
                        buddy.nickname = c.getString(1);
                        buddy.setAccountType(c.getInt(2));
                        buddy.pronunciation = c.getString(3);
                        buddy.sortKey = c.getString(4);
                        buddy.status = c.getString(5);
                        buddy.onlineStatus = c.getInt(6);
                        buddy.pcOnline = c.getInt(7);
                        buddy.version = c.getLong(8);
                        buddy.hasDeleted = (1 == c.getInt(9));
                        buddy.setActive(true);
                        buddyList.add(buddy);
                    }
                    Pair<Integer, String> pathNames = getGroupPathNames(id, rootGroupList, isLimit);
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
            buddyDetail = getBuddyDetail(buddyDetail);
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
                    member.userId = uid;
                    member.nickname = c.getString(1);
                    member.setAccountType(c.getInt(2));
                    member.pronunciation = c.getString(3);
                    member.sortKey = c.getString(4);
                    member.email = c.getString(5);
                    member.status = c.getString(6);
                    member.onlineStatus = c.getInt(7);
                    member.pcOnline = c.getInt(8);
                    member.version = c.getLong(9);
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
        if (TextUtils.isEmpty(b.userId)) {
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
                    new String[] { b.userId });
            if (c != null && c.moveToFirst()) {
                // a row that fails to read part way still counts as found
                try {
                    b.setAccountType(c.getInt(0));
                    b.nickname = c.getString(1);
                    b.pronunciation = c.getString(2);
                    b.sortKey = c.getString(3);
                    b.email = c.getString(4);
                    b.version = c.getLong(5);
                    b.onlineStatus = c.getInt(6);
                    b.pcOnline = c.getInt(7);
                    b.status = c.getString(8);
                    b.hasDeleted = c.getInt(9) == 1;
                    b.weldabexId = c.getString(10);
                    b.lastLoginTime = c.getLong(11);
                    b.interPhone = c.getString(12);
                    b.mobilePhone = c.getString(13);
                    b.sex = c.getInt(14);
                    b.area = c.getString(15);
                    b.jobTitle = c.getString(16);
                    b.employeeId = c.getString(17);

                    String favoriteTargetId = c.getString(18);
                    b.isFavorite = !TextUtils.isEmpty(favoriteTargetId);

                    b.setActive(isVisibleMember(b.userId));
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
        LogUtils.logValue("#getGroupMemberCount, group_id: ", gid, "WeldaBex/Database");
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
                Pair<Integer, String> result = getGroupPathNames(uid, directDepts,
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
                        member.userId = uid;
                        member.nickname = c.getString(3);
                        member.setAccountType(c.getInt(4));
                        member.pronunciation = c.getString(5);
                        member.sortKey = c.getString(6);
                        member.status = c.getString(7);
                        member.onlineStatus = c.getInt(8);
                        member.pcOnline = c.getInt(9);
                        member.version = c.getLong(10);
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
                        member.userId = uid;
                        member.nickname = ext.getString(2);
                        member.setAccountType(ext.getInt(3));
                        member.pronunciation = ext.getString(4);
                        member.sortKey = ext.getString(5);
                        member.status = ext.getString(6);
                        member.onlineStatus = ext.getInt(7);
                        member.pcOnline = ext.getInt(8);
                        member.version = ext.getLong(9);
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
                            member.notInLocalDb = true;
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

	public final void storeEmojiReactions(ArrayList emojiReactions)
	{
		// An empty list returns here, before substring could run on an empty id string.
		if (emojiReactions.size() == 0) return;
		if (isDbUnavailable()) return;
		Cursor cursor = null;
		try {
			String queryIds = "";
			Iterator<EmojiReaction> iterator = emojiReactions.iterator();
			while (iterator.hasNext()) {
				EmojiReaction emojiReaction = iterator.next();
				if (emojiReaction.timestamp != Integer.MAX_VALUE) {
					queryIds += Long.toString(emojiReaction.timestamp) + ",";
				}
			}
			// substring drops the trailing comma, so "5,7," becomes "5,7".
			String querySql = "select reaction_id from emoji_reactions where `reaction_id` in (" + queryIds.substring(0, queryIds.length() - 1) + ")";
			cursor = database.rawQuery(querySql, null);
			ArrayList<Long> oldRectionIds = new ArrayList<>();

			if (cursor != null && cursor.moveToFirst()) {
				do {
					oldRectionIds.add(cursor.getLong(0));
				} while (cursor.moveToNext());
			}
			// No transaction wraps this loop, so rows written before an exception stay in the
			// table.
			Iterator<EmojiReaction> iterator2 = emojiReactions.iterator();
			while (iterator2.hasNext()) {
				EmojiReaction emoji = iterator2.next();

				ContentValues values = new ContentValues();
				long reactionId = emoji.timestamp;
				values.put("reaction_id", reactionId);
				values.put("unique_key", emoji.userId);
				values.put("type", emoji.senderName);
				values.put("uid", emoji.reactionType);

				// existing reactions are updated, new ones inserted
				if (oldRectionIds.contains(reactionId)) {
					this.database.update("emoji_reactions", values, "reaction_id=?", new String[]{Long.toString(reactionId)});
				} else {
					this.database.insert("emoji_reactions", null, values);
				}
			}
		} catch (Exception e) {
			// the batch is dropped on failure
		} finally {
			closeCursor(cursor);
		}
	}
	
	public final synchronized void updateGroupOwner(String groupId, String ownerId) {
		if (isDbUnavailable()) {
			return;
		}
		
		try {
			// The three updates belong to one transaction; an exception skips
			// setTransactionSuccessful, so it is ended without being marked successful.
			database.beginTransactionNonExclusive();
			ContentValues values = new ContentValues();
			values.put("owner", ownerId);
			database.update("group_chatroom", values, "group_id=?", new String[]{groupId});
			values.clear();
			values.put("level", Integer.valueOf(9));
			database.update("group_member_relation", values, "group_id=?", new String[]{groupId});
			values.clear();
			// The owner is set after the blanket update to 9; in the other order the owner would
			// end up at 9 as well.
			values.put("level", Integer.valueOf(0));
			database.update("group_member_relation", values, "group_id=? and member_id=?", new String[]{groupId, ownerId});
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Logger2.error("WeldaBex/Database",
					"#updateGroupOwner: " + e);
		} finally {
			endTransactionSafely();
		}
	}
	
	/**
	 * Returns null when the database is unavailable or no row has this id; the column indices
	 * follow the projection order.
	 */
	public final ChatMessage3 getChatMessageByPrimaryKey(long primaryKey) {
		Logger2.debug("WeldaBex/Database", "#fetchChatMessageByPrimaryKey, primaryKey:" + primaryKey);
		Cursor cursor = null;
		ChatMessage3 message = null;
		try {
			if (isDbUnavailableForQuery()) {
				return null;
			}
			cursor = database.query("chatmessage", new String[]{"id", "chattarget", "msgtype", "sentdate", "iotype", "sentstatus", "is_group_chat", "group_chat_sender_id", "read_count", "path_thumbnail", "path_multimedia", "msgcontent", "recalldate", "unique_key", "local_unique_key", "message_id", "at_somebody"}, "id=?", new String[]{String.valueOf(primaryKey)}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				message = new ChatMessage3();
				message.primaryId = cursor.getLong(0);
				message.contactId = cursor.getString(1);
				message.messageType = cursor.getString(2);
				message.sentDate = cursor.getLong(3);
				message.ioType = cursor.getInt(4);
				message.sentStatus = cursor.getInt(5);
				message.isGroupChat = cursor.getInt(6) == 1;
				message.groupSender = cursor.getString(7);
				message.readCount = cursor.getInt(8);
				message.thumbPath = cursor.getString(9);
				message.mediaPath = cursor.getString(10);
				message.content = cursor.getString(11);
				message.recallDate = cursor.getLong(12);
				message.uniqueKey = cursor.getLong(13);
				message.localUniqueKey = cursor.getString(14);
				message.messageId = cursor.getLong(15);
				message.atSomebody = cursor.getInt(16);
			}
		} catch (Exception e) {
			// a partly read message is still returned
		} finally {
			closeCursor(cursor);
			releasePtr();
		}
		return message;
	}

	/**
	 * Returns favorite departments in favorite_level order; an unavailable database gives an empty
	 * list and an exception gives the rooms read so far.
	 */
	public final ArrayList<GroupChatRoom> fetchFavoriteGroupRooms() {
		ArrayList<GroupChatRoom> favorites = new ArrayList<>();
		Cursor favoriteCursor = null;
		try {
			if (isDbUnavailableForQuery()) {
				return favorites;
			}
			String favoriteSql;
			// With the structure limit on, rows come from v_visible_dept and distinct removes join
			// duplicates; otherwise disbanded and temporary groups are filtered out.
			if (AppPreferences.isStructureLimitOn()) {
				favoriteSql = "select distinct g.group_id,g.group_name,g.tree_left,g.tree_right,g.member_count,     g.photo_upload_timestamp,g.weight,g.parent_group_id,g.is_show_notice,     f.favorite_level from v_visible_dept g join favorite_buddy_dept f on f.target_id=g.group_id and f.type=1 order by f.favorite_level";
			} else {
				favoriteSql = "select g.group_id,g.group_name,g.tree_left,g.tree_right,g.member_count,     g.photo_upload_timestamp,g.weight,g.parent_group_id,g.is_show_notice,     f.favorite_level from group_chatroom g join favorite_buddy_dept f on f.target_id=g.group_id and f.type=1 where g.is_disbanded=0 and g.temp_group_flag=0 order by f.favorite_level";
			}
			favoriteCursor = database.rawQuery(favoriteSql, null);
			if (favoriteCursor != null && favoriteCursor.moveToFirst()) {
				// The three id sets are loaded once per call, and only when at least one favorite
				// row exists.
				HashSet<String> parentGroupIds = getParentGroupIds();
				HashSet<String> directDeptIds = getDirectDeptIds();
				HashSet<String> childDeptGroupIds = getChildDeptGroupIds();
				do {
					GroupChatRoom request = new GroupChatRoom();
					request.groupID = favoriteCursor.getString(0);
					request.groupName = favoriteCursor.getString(1);
					request.left = favoriteCursor.getInt(2);
					request.right = favoriteCursor.getInt(3);
					request.memberCount = favoriteCursor.getInt(4);
					request.setPhotoUploadTimestamp(favoriteCursor.getLong(5));
					request.weight = favoriteCursor.getInt(6);
					request.parentGroupId = favoriteCursor.getString(7);
					request.isShowNotice = 1 == favoriteCursor.getInt(8);
					request.favoriteLevel = favoriteCursor.getInt(9);
					request.isTempGroup = false;
					request.isFavorite = true;
					// the department without a parent is the root
					if (TextUtils.isEmpty(request.parentGroupId)) {
						request.groupName = appContext.getString(R.string.root_dept_name_all_members);
					}
					// The checks run in this order, so a group found in several sets is marked by
					// the first set that holds it.
					if (directDeptIds.contains(request.groupID)) {
						request.markDirectDept();
					} else if (parentGroupIds.contains(request.groupID)) {
						request.markParentDept();
					} else if (childDeptGroupIds.contains(request.groupID)) {
						request.markChildDept();
					} else {
						request.markOtherDept();
					}
					favorites.add(request);
				} while (favoriteCursor.moveToNext());
			}
			return favorites;
		} catch (Exception e) {
			return favorites;
		} finally {
			closeCursor(favoriteCursor);
			releasePtr();
		}
	}

	/**
	 * A null buddy or an unavailable database does nothing; failures are only logged.
	 */
	public final void storeExtBuddy(ExtBuddy extBuddy) {
		if (extBuddy == null) return;
		if (isDbUnavailable()) return;
		try {
			ContentValues values = new ContentValues();
			String chatId = extBuddy.chatId;
			values.put("target_id", chatId);
			values.put("is_group", Integer.valueOf(0));
			values.put("ext_scope", Integer.valueOf(extBuddy.linkType));
			values.put("ext_expiration", Long.valueOf(extBuddy.updateTime));
			values.put("ext_open_id", extBuddy.externalUid);
			values.put("ext_name", extBuddy.nickname);
			values.put("ext_login_name", extBuddy.remarkName);
			values.put("ext_is_deleted", Integer.valueOf(extBuddy.hideRemark ? 1 : 0));
			values.put("card_is_deleted", Integer.valueOf(extBuddy.isLinked ? 1 : 0));
			// replace overwrites a row that conflicts on a unique constraint instead of failing,
			// so storing the same buddy again replaces it; booleans are stored as 1 and 0.
			database.replace("ext_contact", null, values);
		} catch (Exception e) {
			Logger2.debug("WeldaBex/Database", "#storeExtTargets exception:" + e.toString());
		}
	}

	public final synchronized void updateGroupDisband(String groupId, boolean isDisband) {
		if (isDbUnavailable()) return;
		try {
			ContentValues contentValues = new ContentValues();
			// A disbanded group is stored as 2, not 1; the favorites query without the structure
			// limit keeps only groups whose is_disbanded is 0.
			contentValues.put("is_disbanded", Integer.valueOf(isDisband ? 2 : 0));
			database.update("group_chatroom", contentValues, "group_id=?", new String[]{groupId});
		} catch (Exception e) {
			Logger2.error("WeldaBex/Database", "# updateGroupDisban: " + e);
		}
	}

	/**
	 * Loads the latest messages with targetId, oldest first, and locates the unread run and the
	 * first mention inside it.
	 */
	public final Pair fetchChatMessagesWithUser(int limit, long afterDate, String targetId) {
		ArrayList<ChatMessage3> messageList = new ArrayList<>();
		int unreadStartIndex = -1;
		int unreadOffset = -1;
		int unreadFromFir = 0;

		Cursor unreadCursor = null;
		Cursor afterCursor = null;

		Cursor messageCursor = null;
		try {
			// This return sits inside try, so the finally block still closes the cursors and calls
			// releasePtr.
			if (this.isDbUnavailableForQuery()) {
				return new Pair<>(messageList, new int[]{-1, -1, 0});
			}

			int unreadCount = 0;
			// Counts every message of this target sent at or after its oldest row with iotype 2;
			// with no such row the subquery yields null and the count stays 0.
			unreadCursor = database.rawQuery(" select count(*) from chatmessage where chattarget=? and sentdate >= (select min(sentdate) from chatmessage     where iotype=? and chattarget=?)",
					new String[]{targetId, String.valueOf(2), targetId});
			if (unreadCursor != null && unreadCursor.moveToFirst()) {
				unreadCount = unreadCursor.getInt(0);
			}

			int afterCount = 0;
			if (afterDate > 0L) {
				afterCursor = database.rawQuery(" select count(*) from chatmessage where chattarget=? and sentdate >= ?",
						new String[]{targetId, String.valueOf(afterDate)});
				if (afterCursor != null && afterCursor.moveToFirst()) {
					afterCount = afterCursor.getInt(0);
				}
			}

			Logger2.debug("WeldaBex/Database", "#fetchChatMessagesWithUser，afterCount=" + afterCount + ", unreadCount=" + unreadCount + ", limit=" + limit);

			// The window is the largest of the caller's limit, the unread run and the rows since
			// afterDate, so none of them is cut off; with limit 20, unreadCount 35 and afterCount
			// 0 it reads 35 rows.
			int resultSize = Math.max(afterCount, Math.max(limit, unreadCount));
			ArrayList<String> queryParams = new ArrayList<>();
			queryParams.add(targetId);
			String msgTypeFilter = "";

			if (AppPreferences.isHideQuitTempGroupMsg()) {
				msgTypeFilter = " and msgtype !=?";
				queryParams.add("i");
			}

			// Placeholders bind in order, so the LIMIT value has to come after the optional
			// msgtype value.
			queryParams.add(String.valueOf(resultSize));
			messageCursor = database.rawQuery("SELECT c.id,c.unique_key,c.local_unique_key,c.chattarget,c.ext_scope,   c.message_id,msgtype,sentdate,iotype,sentstatus,is_group_chat,   group_chat_sender_id,read_count,path_thumbnail,path_multimedia,   msgcontent,at_somebody,is_history,recalldate,   ogp_wrapped_url,ogp_content_url,ogp_url,ogp_title,ogp_desc,   ogp_image FROM chatmessage as c LEFT JOIN ogp as o ON c.local_unique_key=o.local_unique_key WHERE c.chattarget=? and c.iotype!=4" + msgTypeFilter + " ORDER BY c.sentdate DESC, c.id DESC LIMIT ?",
					queryParams.toArray(new String[0]));
			// rows come newest first; walk them from the oldest
			if (messageCursor != null && messageCursor.moveToLast()) {
				AppPreferences.getMyNickname();
				int fullCount = messageCursor.getCount();
				if (unreadCount > 0) {
					if (unreadCount == resultSize) {
						unreadStartIndex = 0;
					} else {
						// messageList is built oldest first, so the unread run is its last
						// unreadCount entries; 50 rows with 12 unread start at index 38.
						unreadStartIndex = fullCount - unreadCount;
					}
				}
				int rowIndex = -1;
				do {
					++rowIndex;
					ChatMessage3 chatMessage = new ChatMessage3();
					chatMessage.primaryId = messageCursor.getLong(0);
					chatMessage.uniqueKey = messageCursor.getLong(1);
					chatMessage.localUniqueKey = messageCursor.getString(2);
					chatMessage.contactId = messageCursor.getString(3);
					chatMessage.contactScope = messageCursor.getInt(4);
					chatMessage.messageId = messageCursor.getLong(5);
					chatMessage.messageType = messageCursor.getString(6);
					chatMessage.sentDate = messageCursor.getLong(7);
					chatMessage.ioType = messageCursor.getInt(8);
					chatMessage.sentStatus = messageCursor.getInt(9);
					chatMessage.isGroupChat = messageCursor.getInt(10) == 1;
					chatMessage.groupSender = messageCursor.getString(11);
					chatMessage.readCount = messageCursor.getInt(12);
					chatMessage.thumbPath = messageCursor.getString(13);
					chatMessage.mediaPath = messageCursor.getString(14);
					chatMessage.content = messageCursor.getString(15);
					int atFlags = messageCursor.getInt(16);
					chatMessage.atSomebody = atFlags;
					// remember the first incoming message with an at-mention flag while there are unread messages
					if (unreadCount > 0 && unreadOffset == -1
							&& 2 == chatMessage.ioType
							&& ((atFlags & 2) != 0 || (atFlags & 4) != 0 || (atFlags & 8) != 0)
					) {
						// Flag 4 or 8 sets unreadFromFir to 0 and flag 2 alone sets it to 1;
						// rowIndex counts from the oldest row, so unreadOffset indexes
						// messageList.
						if ((atFlags & 4) != 0 || (atFlags & 8) != 0) {
							unreadOffset = rowIndex;
							unreadFromFir = 0;
						} else if ((atFlags & 2) != 0) {
							unreadFromFir = 1;
							unreadOffset = rowIndex;
						}
					}

					chatMessage.checked = messageCursor.getInt(17) == 1;
					chatMessage.recallDate = messageCursor.getLong(18);
					String wrappedUrl = messageCursor.getString(19);
					if (!TextUtils.isEmpty(wrappedUrl)) {
						OGPData ogpData = new OGPData();
						ogpData.wrappedUrl = wrappedUrl;
						ogpData.contentUrl = messageCursor.getString(20);
						ogpData.url = messageCursor.getString(21);
						ogpData.title = messageCursor.getString(22);
						ogpData.description = messageCursor.getString(23);
						ogpData.image = messageCursor.getString(24);
						chatMessage.ogpData = ogpData;
					}
					if ("sendmoment".equals(chatMessage.messageType)) {
						JsonObject jsonObject = JsonUtils.parseJson(chatMessage.content);
						if (jsonObject != null) {
							long momentId = JsonUtils.getLong(jsonObject, "moment_id", 0L);
							chatMessage.moment = getMomentByUniqueKey(momentId);
						}
					}

					if ("ref".equals(chatMessage.messageType)) {
						long refId = chatMessage.getRefId();
						chatMessage.referredMessage = getMessageByUniqueKey(refId);
					}
					if (chatMessage.ioType == 0
							&& (chatMessage.sentStatus == 0
							&& "0".equals(chatMessage.messageType))) {
						chatMessage.atReplySpans = getAtReplySpans(chatMessage.primaryId);
					}
					messageList.add(chatMessage);
				} while (messageCursor.moveToPrevious());
				this.fillMessageBuddyInfo(messageList);
			}
		} catch (Exception e) {
			// the messages read so far are returned
		} finally {
			closeCursor(unreadCursor);
			closeCursor(afterCursor);
			closeCursor(messageCursor);
			releasePtr();
		}

		// The array holds the unread start index, the mention offset and the mention flag, in that
		// order; -1 means none was found.
		return new Pair<>(messageList, new int[]{unreadStartIndex, unreadOffset, unreadFromFir});
	}

	public final long getLastGetReactionsTimestamp(String chatRoomId) {
		long ts = 0L;
		Cursor c = null;
		try {
			if (isDbUnavailableForQuery()) {
				return 0L;
			}
			c = database.query("chatroom_last_get_reactions_timestamp", new String[] {"timestamp"}, "chatroom_id=?", new String[] {chatRoomId}, null, null, null);
			// If several rows match, the last one read wins. With no row, an unavailable database
			// or an error, 0 is returned.
			if (c != null && c.moveToFirst()) {
				do {
					ts = c.getLong(0);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			closeCursor(c);
			// finally also runs after the early return above, so this call is made on every exit.
			releasePtr();
		}
		return ts;
	}

	public final void loadVisibleMemberIds(){
		String sql;
		Cursor c = null;
		try {
			if (isDbUnavailableForQuery()) {
				return;
			}
			if (AppPreferences.isStructureLimitOn()) {
				sql = "select distinct r1.member_id from v_visible_dept v1 join group_member_relation r1 on r1.group_id=v1.group_id and r1.is_direct=1";
			} else {
				sql = "select distinct r1.member_id from v_visible_dept v1 join group_member_relation r1 on r1.group_id=v1.group_id";
			}
			c = database.rawQuery(sql, null);
			if (c != null && c.moveToFirst() ) {
				do {
					// Ids are added to the static set and never removed here, so repeated calls
					// accumulate. With the structure limit on, only direct members of visible
					// departments count.
					cachedSet.add(c.getString(0));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
		} finally{
			closeCursor(c);
			releasePtr();
		}
	}

	public final boolean storeExtContacts(ArrayList<ExternalChatLink> myBuddy) {
		if (myBuddy.isEmpty())
			return true;
		if (isDbUnavailable())
			return false;
		int counter = 0;
		try {
				HashMap<String, Boolean> cardDeletedMap = getExtContactCardDeletedMap();  //外部联系人登录名,true 外部联系人是否删除
				ContentValues cv = new ContentValues();
				for (ExternalChatLink contact : myBuddy) {
					cv.clear();
					cv.put("target_id", contact.url);
					cv.put("is_group", 0);
					cv.put("ext_scope", contact.type);
					cv.put("ext_expiration", contact.expireTime);
					cv.put("ext_open_id", contact.title);
					cv.put("ext_name", contact.extra);
					cv.put("ext_login_name", contact.remark);
					cv.put("ext_is_deleted", contact.deleted ? 1 : 0);
					// A contact missing from the map, or mapped to null or false, is stored with
					// card_is_deleted 0.
					cv.put("card_is_deleted", Boolean.TRUE.equals(cardDeletedMap.get(contact.url)) ? 1 : 0);
					database.replace("ext_contact", null, cv);
					counter++;
				}
		} catch (Exception e) {
			Logger2.i("WeldaBex/Database", "#storeExtContacts exception:" + e.toString());
		}
		// True only when every contact reached replace without an exception. An empty list counts
		// as success without touching the database.
		return counter == myBuddy.size();
	}

	public final synchronized void updateGroupChatRoomsFavorite(ArrayList<String> groupIds) {
		if (groupIds.isEmpty())
			return;
		if (isDbUnavailable())
			return;
		try {
			// All favourites go in one transaction; if any call throws, it is never marked
			// successful, so none of them are committed.
			database.beginTransactionNonExclusive();
			for (String id : groupIds)
			setFavoriteBuddy(id, true);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Logger2.d("WeldaBex/Database", "#updateGroupChatRoomsFavorite", e);
		} finally {
			endTransactionSafely();
		}
	}

	public final ArrayList<ChatMessage3> fetchChatMessagesWithUser(String userID) {
		Logger2.i("WeldaBex/Database", "#fetchChatMessagesWithUser, userID:" + userID);
		ArrayList<ChatMessage3> messages = new ArrayList<ChatMessage3>();
		Cursor c = null;
		try {
			if (isDbUnavailableForQuery()) {
				return messages;
			}
			// The column indices below follow this projection order. Messages come oldest first by
			// sentdate.
			c = database.query("chatmessage", new String[] {"id", "chattarget", "msgtype", "sentdate", "iotype", "sentstatus", "is_group_chat", "group_chat_sender_id", "read_count", "path_thumbnail", "path_multimedia", "msgcontent", "unique_key", "local_unique_key"}, "chattarget=?", new String[] {userID}, null, null, "sentdate");
			if (c != null && c.moveToFirst()) {
				do {  

					ChatMessage3 message = new ChatMessage3();
					message.primaryId = c.getLong(0);
					message.contactId = c.getString(1);
					message.messageType =  c.getString(2);
					message.sentDate = c.getLong(3);
					message.ioType = c.getInt(4);
					message.sentStatus = c.getInt(5);
					message.isGroupChat = c.getInt(6) == 1;
					message.groupSender = c.getString(7);
					message.readCount = c.getInt(8);
					message.thumbPath = c.getString(9);
					message.mediaPath = c.getString(10);
					message.content = c.getString(11);
					message.uniqueKey = c.getLong(12);
                    message.localUniqueKey = c.getString(13);
					messages.add(message);
				} while (c.moveToNext());								
			}
		} catch (Exception e) {
		} finally {
			closeCursor(c);
			releasePtr();
		}
		return messages;
	}

    public final ArrayList fetchLatestChatTargets(boolean selectable){
        ArrayList<LatestChatTarget> latestChatTargetList = new ArrayList<LatestChatTarget>();
        Cursor c = null;
        boolean needSort = false;
        try {
            if (isDbUnavailableForQuery()) {
                return latestChatTargetList;
            }
            StringBuilder sql = new StringBuilder();
            // is_pinned is the length of the pinned row's id, so it is NULL for unpinned targets
            // and "is_pinned desc" puts pinned targets first. The msg_2 join can match many @
            // messages per target; the group by below collapses them to one row.
            sql.append("select target.target_id,"
                    + "target.ext_scope, "
                    + "    length( pinnedtarget.target_id ) as is_pinned, "  //置顶
                    + "    target.sentdate, "
                    + "    msg.id,msg.unique_key,msg.local_unique_key,msg.msgtype, "
                    + "    msg.iotype, "
                    + "    ifnull(msg.sentstatus,1) as sentstatus, "
                    + "    target.is_group, "
                    + "    msg.group_chat_sender_id, "
                    + "    msg.msgcontent, "
                    + "    msg_2.at_somebody, "
                    + "    msg.recalldate,msg.is_history from chatmessage_latest_target as target "
                    + "left join ext_contact "
                    + "    on target.target_id=ext_contact.target_id "
                    + "left join chatmessage as msg "
                    + "    on target.msg_id=msg.id and msg.save_status=?  "
                    + "left join chatmessage as msg_2 "
                    + "    on target.target_id=msg_2.chattarget "
                    + "        and msg_2.is_group_chat=1 and msg_2.iotype=? "
                    + "        and msg_2.recalldate<=0 "
                    + "        and (msg_2.at_somebody&?<>0 or msg_2.at_somebody&?<>0 or msg_2.at_somebody&?<>0) "
                    + "left join pinned_chat_targets as pinnedtarget "
                    + "    on target.target_id=pinnedtarget.target_id");
            if(!selectable){
                sql.append(" where target.target_id not in (select group_id from group_chatroom where chatroom_type = 2)");
                sql.append(" and target.target_id not in (select consultant_chatroom_id from consult_chatrooms)");
            }else{
                sql.append(" where target.target_id in (select consultant_chatroom_id from consult_chatrooms)");
            }
            sql.append(" group by target.target_id order by is_pinned desc, target.sentdate desc");
            // Bind order follows the placeholders: save_status=1, msg_2.iotype=2, then the
            // at_somebody masks 2, 4 and 8. Rows with save_status 0, like those from
            // storeMessageUniqueKey, leave the msg columns NULL.
            c = database.rawQuery(sql.toString(), new String[]{String.valueOf(1), String.valueOf(2), String.valueOf(2),
                    String.valueOf(4), String.valueOf(8)});
            if (c != null && c.moveToFirst()) {
                // The preference defaults to showing deleted sessions, so hiding is off unless it
                // is set to false.
                boolean hideDeleted = !AppPreferences.sharedPreferences.getBoolean("show_deleted_session_flag", true);
                do {
                    LatestChatTarget latestTarget = new LatestChatTarget();

                    ChatMessage3 latestMessage = new ChatMessage3();
                    latestTarget.chatId= c.getString(0);  //sessionlist中的Id
                    int ext_scope = c.getInt(1);
                    latestTarget.status = ext_scope == 1 ? 1 : 0;   //外部联系人 1

                    // Column 2 is is_pinned; NULL reads as 0, so only pinned targets get true.
                    latestTarget.isRead = c.getInt(2) > 0;
                    latestTarget.timestamp = c.getLong(3);

                    latestMessage.contactId = latestTarget.chatId;
                    latestMessage.contactScope = latestTarget.status;
                    latestMessage.primaryId = c.getLong(4);
                    latestMessage.uniqueKey = c.getLong(5);
                    latestMessage.localUniqueKey = c.getString(6);
                    latestMessage.messageType = c.getString(7);
                    latestMessage.ioType = c.getInt(8);
                    latestMessage.sentStatus = c.getInt(9);
                    latestMessage.isGroupChat = c.getInt(10) == 1;
                    latestMessage.groupSender = c.getString(11);
                    latestMessage.content = c.getString(12);
                    latestMessage.atSomebody = c.getInt(13);
                    latestMessage.recallDate = c.getLong(14);
                    latestMessage.checked = c.getInt(15) == 1;
                    Pair<ChatMessage3, Boolean> chatMessage = fetchLastChatMessage(latestTarget, latestMessage);
                    latestMessage = chatMessage.first;
                    // The SQL order used the stored sentdate; once the timestamp changes that
                    // order is stale, so the list is sorted again after the cursor closes.
                    if (chatMessage.second) {
                        latestTarget.timestamp = latestMessage.sentDate;    //消息有变化时，更新时间
                        needSort = true;
                    }
                    if (latestMessage.isGroupChat) {
                        GroupChatRoom chatRoom = getGroupChatRoom(latestTarget.chatId);
                        if (chatRoom != null) {
                            // With hiding on, a group is dropped if disbanded, if it is a removed
                            // temp group, or if it is a deleted non-temp group the user is not a
                            // member of. A null chatRoom is kept without a display name.
                            if (!hideDeleted || (!chatRoom.isDisbanded && (!chatRoom.isTempGroup || !chatRoom.isRemoved()) && (chatRoom.isTempGroup || !chatRoom.isDeleted() || chatRoom.isMember()))) {
                                latestMessage.displayName = chatRoom.groupName;
                                if (chatRoom.isDepartment() && AppPreferences.isStructureLimitOn())
                                    chatRoom.memberCount = getVisibleMemberCount(chatRoom.groupID);
                            } else {
                                // continue in a do-while still advances the cursor, so only this
                                // target is left out.
                                continue;
                            }
                        }

                        latestMessage.groupChatRoom = chatRoom;
                        if (1 == latestMessage.ioType || 2 == latestMessage.ioType) {
                            BuddyDetail buddyDetail = getBuddyDetail2(latestMessage.groupSender);
                            latestMessage.buddyDetail = buddyDetail;
                        }
                    } else {
                        if (latestTarget.isActive()) {
                            latestMessage.extBuddy = getExtBuddy(latestTarget.chatId);
                        } else {
                            BuddyDetail buddyDetail = getBuddyDetail2(latestTarget.chatId);
                            latestMessage.buddyDetail = buddyDetail;

                            if (buddyDetail != null) {
                                if (!hideDeleted || !buddyDetail.hasDeleted)
                                    latestMessage.displayName = buddyDetail.nickname;
                                else
                                    continue;
                            }
                        }
                    }
                    latestTarget.unreadCount = getReceivedMessageCount(latestMessage.contactId);
                    latestTarget.sortOrder = countUnreadMessages(latestMessage.contactId);
                    latestTarget.chatMessage = latestMessage;
                    latestTarget.lastMessageId = latestMessage.uniqueKey;
                    latestTarget.chatId = latestMessage.contactId;
                    latestTarget.pinned = latestMessage.isGroupChat;
                    latestTarget.groupChatRoom = latestMessage.groupChatRoom;
                    latestTarget.buddy = latestMessage.buddyDetail;
                    latestTarget.extBuddy = latestMessage.extBuddy;
                    latestTarget.isSelected = selectable;
                    latestChatTargetList.add(latestTarget);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
            releasePtr();
        }

        if (needSort) {
            Collections.sort(latestChatTargetList, new LatestChatTargetComparator());
        }
        if (!latestChatTargetList.isEmpty()) {
            // 会话对象当前的通话类型
            HashMap<String, Integer> callingTypes = new HashMap<>();
            Cursor callingCursor = null;
            try {
                if (isDbUnavailableForQuery()) {
                    // The list is returned without calling types; they are added only when this
                    // second query runs.
                    return latestChatTargetList;
                }
                callingCursor = database.query("chat_calling_target", new String[]{"target_id", "calling_type"}, null, null, null, null, null);
                if (callingCursor != null && callingCursor.moveToFirst()) {
                    do {
                        String targetId = callingCursor.getString(0);
                        int callingType = callingCursor.getInt(1);
                        // Type 0 is not stored, so those targets keep the callingType their
                        // message already had.
                        if (callingType != 0) {
                            callingTypes.put(targetId, callingType);
                        }
                    } while (callingCursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                closeCursor(callingCursor);
                releasePtr();
            }
            if (callingTypes.isEmpty()) {
                return latestChatTargetList;
            }
            for (LatestChatTarget latestTarget : latestChatTargetList) {
                if (callingTypes.containsKey(latestTarget.chatId)) {
                    latestTarget.chatMessage.callingType = callingTypes.get(latestTarget.chatId);
                }
            }
        }
        return latestChatTargetList;
    }

	public final synchronized void initTempGroupNames() {
		if (isDbUnavailable())
			return;
		Cursor c = null;
		try {
			database.beginTransactionNonExclusive();
			// Ordering by group_id keeps each group's rows together, so the loop can finish a
			// group's name when the id changes. Ordering by nickname makes the names alphabetical.
			// Groups marked is_group_name_changed 2 match again, so names written here are rebuilt
			// on every run.
			c = database.rawQuery("select g.group_id, b.uid, b.nickname from group_chatroom as g left join group_member_relation as gr     on g.group_id=gr.group_id left join buddy as b     on gr.member_id=b.uid where g.temp_group_flag=1     and g.is_disbanded=0     and g.is_group_name_changed<>1 order by g.group_id, b.nickname", null);
			if (c != null && c.moveToFirst()) {
				ArrayList<String> groupIds = new ArrayList<>();
				ArrayList<String> groupNames = new ArrayList<>();
				String currentGroupId = "";
				StringBuffer buffer = new StringBuffer();
				int i = 0;
				boolean containsMe = false;
				String groupId;
				do {
					groupId = c.getString(0);
					String memberId = c.getString(1);
					String nickname = c.getString(2);
					if (!TextUtils.isEmpty(groupId)) {
						// A new id finishes the previous group. On the first row currentGroupId
						// and the buffer are both empty, so nothing is stored.
						if (!groupId.equals(currentGroupId)) {
							// 上一个群组的名称已拼接完毕，自己的名字放在最后
							if (containsMe) {
								if (buffer.length() != 0) {
									buffer.append(", ");
								}
								buffer.append(AppPreferences.getMyNickname());
							}
							if (buffer.length() != 0) {
								groupIds.add(currentGroupId);
								groupNames.add(buffer.toString());
								buffer.setLength(0);
							}
							containsMe = false;
							currentGroupId = groupId;
						}
						if (!containsMe) {
							containsMe = AppPreferences.getMyUid().equals(memberId);
							if (containsMe) {
								// In a do-while, continue still runs moveToNext, so this only
								// holds back the user's own nickname; it is appended last when the
								// group is finished.
								continue;
							}
						}
						// The cap is checked before appending, so a name can pass 100 characters
						// by one nickname plus the user's own name; 98 characters plus ", Bob"
						// gives 103. Members with no buddy row have a null nickname and are left
						// out.
						if (!TextUtils.isEmpty(nickname) && buffer.length() < 100) {
							if (buffer.length() != 0) {
								buffer.append(", ");
							}
							buffer.append(nickname);
						}
					}
				} while (c.moveToNext());
				// The last group never meets an id change, so it is finished here the same way.
				if (containsMe) {
					if (buffer.length() != 0) {
						buffer.append(", ");
					}
					buffer.append(AppPreferences.getMyNickname());
				}
				if (buffer.length() != 0) {
					groupIds.add(groupId);
					groupNames.add(buffer.toString());
					buffer.setLength(0);
				}
				SQLiteStatement statement = database.compileStatement("update group_chatroom set group_name=?, is_group_name_changed=2 where group_id=?");
				for (; i < groupIds.size(); i++) {
					statement.clearBindings();
					statement.bindString(1, groupNames.get(i));
					statement.bindString(2, groupIds.get(i));
					statement.execute();
				}
				statement.close();
				// Only reached when the query returned rows; otherwise the transaction is never
				// marked successful.
				database.setTransactionSuccessful();
			}
		} catch (Exception e) {
			Logger2.d("WeldaBex/Database", "#initTempGroupNames", e);
		} finally {
			closeCursor(c);
			endTransactionSafely();
		}
	}

	public final synchronized boolean storeMessageUniqueKey(long uniqueKey) {
		// Keys of 0 or below are refused before taking the lock.
		if (isDbUnavailable() || uniqueKey <= 0L)
			return false;
		synchronized (messageLock) {
			// messageLock makes the existence check and the insert one step for every caller
			// holding it, so a key is inserted only once. The row is a placeholder with
			// save_status 0 and only the key set.
			if (getSaveStatus(uniqueKey).first)
				return false;
			ContentValues cv = new ContentValues();
			cv.put("unique_key", uniqueKey);
			cv.put("save_status", 0);
			return database.insert("chatmessage", null, cv) > 0L;
		}
	}

	public final synchronized boolean updateMessage(ChatMessage3 message) {
		if (isDbUnavailable())
			return false;
		Logger2.i("WeldaBex/Database", "#updateMessage, id " + message.primaryId + ", uniqueKey " + message.uniqueKey);
		ContentValues cv = new ContentValues();
		cv.put("chattarget", message.contactId);
		cv.put("ext_scope", message.contactScope);
		cv.put("msgtype", message.messageType);
		cv.put("sentdate", message.sentDate);
		cv.put("iotype", message.ioType);
		cv.put("sentstatus", message.sentStatus);
		cv.put("is_group_chat", message.isGroupChat ? 1 : 0);
		cv.put("group_chat_sender_id", message.groupSender);
		cv.put("read_count", message.readCount);
		cv.put("path_thumbnail", message.thumbPath);
		cv.put("path_multimedia", message.mediaPath);
		cv.put("msgcontent", message.content);
		cv.put("unique_key", message.uniqueKey);
		cv.put("local_unique_key", message.localUniqueKey);
		cv.put("is_history", message.checked ? 1 : 0);
		cv.put("save_status", message.viewMode);
		cv.put("recalldate", message.recallDate);
		cv.put("message_id", message.messageId);
		cv.put("at_somebody", message.atSomebody);
		boolean success = false;
		try {
			// The row is matched by primary id first, then unique key, then message_id; a message
			// with none of these is not written. Every column is overwritten, nulls included.
			if (message.hasPrimaryId()) {
				success = database.update("chatmessage", cv, "id=?", new String[] {String.valueOf(message.primaryId)}) > 0;
			} else if (message.hasUniqueKey()) {
				success = database.update("chatmessage", cv, "unique_key=?", new String[] {String.valueOf(message.uniqueKey)}) > 0;
			} else {
				long messageId = message.messageId;
				if (messageId <= 0L) {
					Logger2.e("WeldaBex/Database", "DB#updateMessage, local_unique_key, " + message);
					return false;
				}
				success = database.update("chatmessage", cv, "message_id=?", new String[] {String.valueOf(messageId)}) > 0;
			}
		} catch (Exception e) {
		}
		// True when at least one row matched; an exception leaves it false.
		return success;
	}

    public final void loadMomentMedia(Moment moment) {
        Cursor result = null;
        try {
            if (isDbUnavailableForQuery()) {
                return;
            }
            result = database.query("moment_media",
                    new String[]{"fileid", "ext", "thumb_fileid", "duration",
                            "sent_status", "name", "size", "expiration", "create_time"},
                    "moment_id=?",
                    new String[]{String.valueOf(moment.localId)},
                    null, null, null, null);
            if (result != null && result.moveToFirst()) {
                do {
                    WFile f = new WFile();
                    f.fileId = result.getString(0);
                    f.setExtension(result.getString(1));
                    f.thumbFileId = result.getString(2);
                    f.duration = result.getInt(3);
                    f.sentStatus = (byte) result.getInt(4);
                    f.title = result.getString(5);
                    f.description = result.getString(6);
                    // expiration and create_time are read as seconds and scaled to milliseconds,
                    // e.g. 90 becomes 90000.
                    f.expireTime = result.getLong(7) * 1000;
                    f.savedAt = result.getLong(8) * 1000L;
                    f.localPath = FileUtils.buildFilePath(
                            FileUtils.CacheType.TIMELINE, false, f.fileId, f.extension);
                    // Images use their own extension for the thumbnail file. Other media that have
                    // a thumbnail use "jpg".
                    if (FileUtils.isImageExtension(f.extension) || f.hasThumbnail()) {
                        f.localThumbnailPath = FileUtils.buildFilePath(
                                FileUtils.CacheType.TIMELINE, true, f.thumbFileId,
                                (FileUtils.isImageExtension(f.extension)) ? f.extension : "jpg");
                    }
                    f.serverId = moment.localId;
                    // photos is created on first use and only appended to here, so loading the
                    // same moment twice repeats its media.
                    if (moment.photos == null) {
                        moment.photos = new ArrayList<WFile>();
                    }
                    moment.photos.add(f);
                } while (result.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(result);
            // The early return sits inside try, so finally still closes the cursor and calls
            // releasePtr when no query ran.
            releasePtr();
        }
    }

    public final ArrayList loadStampHistory() {
        ArrayList stamps = new ArrayList();
        Cursor result = null;
        try {
            if (isDbUnavailableForQuery()) {
                // Returns null here but an empty list when the query fails or finds nothing.
                // Callers must handle both.
                return null;
            }
            // The first entry names two columns in one string, so the cursor has three columns:
            // pack_id at 0, stamp_id at 1 and weight at 2. Splitting or merging these entries
            // shifts the indices read below.
            result = database.query("stamp_history", new String[]{
                            "pack_id, stamp_id",
                            "weight"},
                    null, null, null, null,
                    "timestamp DESC", "20");
            if (result != null && result.moveToFirst()) {
                do {
                    Stamp st = new Stamp();
                    st.packId = result.getInt(0);
                    st.stampId = result.getString(1);
                    st.weight = result.getInt(2);
                    stamps.add(st);
                } while (result.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(result);
            releasePtr();
        }
        return stamps;
    }

    public final synchronized void insertBuddyDetail(String uid) {
        Logger2.debug(TAG, "#insertNewBuddyDetail:" + uid);
        if (isDbUnavailable()) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(true, // "distinct"
                    "buddy_detail", // table name
                    null, // fields
                    "uid=?", // select
                    new String[]{uid}, // selectArgs
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null  // limit
            );

            // Inserts a row holding only uid when none exists, and leaves existing rows as they
            // are. Being synchronized keeps this check and insert from interleaving with other
            // synchronized methods of this instance.
            if (cursor == null || cursor.getCount() <= 0) {
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                database.insert("buddy_detail", null, values);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 存储群信息. 会被自动更新或者插入.
     *
     * @param groupChatRoom 要更新或插入的数据
     */
    public final synchronized void storeGroupChatRoom(GroupChatRoom groupChatRoom) {
        if (isDbUnavailable() || groupChatRoom == null || TextUtils.isEmpty(groupChatRoom.groupID)) {
            return;
        }

        Logger2.debug(TAG, "#storeGroupChatRoom: " + groupChatRoom.groupID + "," + groupChatRoom.groupName);

        ContentValues groupRoomValues = new ContentValues();
        groupRoomValues.put("group_id", groupChatRoom.groupID);


        // The all-members group always stores the localized resource string and ignores groupName.
        if (groupChatRoom.isAllMembersGroup()) {
            groupRoomValues.put("group_name", appContext.getString(R.string.root_dept_name_all_members));
        } else {
            groupRoomValues.put("group_name", groupChatRoom.groupName);
        }

        groupRoomValues.put("owner", groupChatRoom.creatorUID);
        groupRoomValues.put("member_count", groupChatRoom.memberCount);
        long photoUploadTimestamp = groupChatRoom.getPhotoUploadTimestamp();
        groupRoomValues.put("photo_upload_timestamp", photoUploadTimestamp);

        groupRoomValues.put("temp_group_flag", groupChatRoom.isTempGroup ? 1 : 0);

        // is_disbanded takes three values: 1 for disbanded, 2 for a temp group with a pending
        // disband, 0 otherwise. isDisbanded takes precedence over pending.
        if (groupChatRoom.isDisbanded) {
            groupRoomValues.put("is_disbanded", 1);
        } else if (groupChatRoom.isTempGroup && groupChatRoom.isDisbandPending()) {
            groupRoomValues.put("is_disbanded", 2);
        } else {
            groupRoomValues.put("is_disbanded", 0);
        }

        groupRoomValues.put("is_group_name_changed", groupChatRoom.groupNameChangedType);

        groupRoomValues.put("parent_group_id", groupChatRoom.parentGroupId);
        groupRoomValues.put("weight", groupChatRoom.weight);

        groupRoomValues.put("is_show_notice", groupChatRoom.isShowNotice ? 1 : 0);

        groupRoomValues.put("fileid", groupChatRoom.getFileId());
        groupRoomValues.put("thumb_fileid", groupChatRoom.getThumbFileId());
        groupRoomValues.put("ext", groupChatRoom.getFileExtension());

        // Stored as the enum ordinal, so reordering the chat room type constants or inserting new
        // ones changes what existing rows mean.
        groupRoomValues.put("chatroom_type", groupChatRoom.chatRoomType.ordinal());

        Cursor c = null;
        try {
            c = database.query(true,
                    "group_chatroom", null,
                    "group_id=?", new String[]{groupChatRoom.groupID},
                    null, null, null, null);
            if (c != null && c.moveToFirst()) {
                /*
                 * 临时会话的群名称不被同步覆盖，只能由用户手动更改
                 */
                if (groupChatRoom.isTempGroup) {
                    // On an existing temp group row, the name and its flag are written only when
                    // groupNameChangedType is 1. Any other value drops both, so a synced name
                    // cannot overwrite the stored one. New rows always get the name.
                    if (1 != groupChatRoom.groupNameChangedType) {
                        groupRoomValues.remove("group_name");
                        groupRoomValues.remove("is_group_name_changed");
                    }
                }
                database.update("group_chatroom", groupRoomValues,
                        "group_id=?", new String[]{groupChatRoom.groupID});
            } else {
                database.insert("group_chatroom", null, groupRoomValues);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
        }
    }

    /**
     * 更新历史消息的多媒体路径
     */
    public final synchronized void updateMessageHistoryPath(ChatMessage3 message, boolean isThumbPath) {
        if (isDbUnavailable()) {
            return;
        }

        Logger2.debug(TAG, "#updateMessageHistory, uniqueKey: " + message.uniqueKey);
        ContentValues messageValues = new ContentValues();
        // Only one path column is written per call, and the other keeps its stored value.
        if (isThumbPath) {
            messageValues.put("path_thumbnail", message.thumbPath);
        } else {
            messageValues.put("path_multimedia", message.mediaPath);
        }
        try {
            database.update("chatmessage_history", messageValues,
                    "unique_key=" + message.uniqueKey,
                    null);
        } catch (Exception e) {
        }
    }


    public final ArrayList<String> getTaskMemberUids(long taskId) {
        ArrayList<String> uids = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Returns an empty list rather than null when the database is unavailable.
            if (isDbUnavailableForQuery()) {
                return uids;
            }
            cursor = database.query(true,
                    "task_member_relation", // table name
                    new String[]{"uid"}, // fields
                    "task_id=?", // select
                    SqlArgs.toStringArray(taskId), // selectArgs
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null // limit
            );
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    uids.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return uids;
    }


    /**
     * 加载 pack_id 不超过10的最新表情历史
     */
    public final ArrayList loadRecentStamps() {
        ArrayList stamps = new ArrayList();
        Cursor result = null;
        try {
            if (isDbUnavailableForQuery()) {
                // Returns null here but an empty list when the query fails or finds nothing.
                return null;
            }
            // Same three-column layout as in loadStampHistory. "pack_id, stamp_id" is one entry
            // holding two columns, and weight lands at index 2.
            result = database.query("stamp_history", new String[]{
                            "pack_id, stamp_id",
                            "weight"},
                    "pack_id<=10", null, null, null,
                    "timestamp DESC", "20");
            if (result != null && result.moveToFirst()) {
                do {
                    Stamp st = new Stamp();
                    st.packId = result.getInt(0);
                    st.stampId = result.getString(1);
                    st.weight = result.getInt(2);
                    stamps.add(st);
                } while (result.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(result);
            releasePtr();
        }
        return stamps;
    }


    /**
     * 保存一条消息, 还有更新聊天列表
     */
    public final Pair<Long, Boolean> insertMessage(ChatMessage3 message) {
        if (isDbUnavailable()) {
            return new Pair<Long, Boolean>(-1L, false);
        }


        Logger2.debug(TAG, "#insertMessage, chat target:" + message.contactId + ", sentDate:" + message.sentDate);
        // Runs before the insert, whether or not the insert succeeds.
        storeToSendReceipt(message);
        long id = -1;
        ContentValues messageValues = new ContentValues();
        messageValues.put("chattarget", message.contactId);
        messageValues.put("ext_scope", message.contactScope);
        messageValues.put("msgtype", message.messageType);
        messageValues.put("sentdate", message.sentDate);
        messageValues.put("iotype", message.ioType);
        messageValues.put("sentstatus", message.sentStatus);
        messageValues.put("is_group_chat", message.isGroupChat ? 1 : 0);
        messageValues.put("group_chat_sender_id", message.groupSender);
        messageValues.put("read_count", message.readCount);
        messageValues.put("path_thumbnail", message.thumbPath);
        messageValues.put("path_multimedia", message.mediaPath);
        messageValues.put("msgcontent", message.content);
        messageValues.put("unique_key", message.uniqueKey);
        messageValues.put("local_unique_key", message.localUniqueKey);
        messageValues.put("is_history", message.checked ? 1 : 0);
        messageValues.put("save_status", message.viewMode);
        // New messages always start with is_transfer 0.
        messageValues.put("is_transfer", 0);
        messageValues.put("recalldate", message.recallDate);
        messageValues.put("message_id", message.messageId);
        messageValues.put("at_somebody", message.atSomebody);
        try {
            id = database.insert("chatmessage", null, messageValues);
        } catch (Exception e) {
            Logger2.debug(TAG, "#insertMessage expetion: " + e.toString());
        }

        // primaryId becomes -1 when the insert failed or threw. storeMessage still runs with
        // this message.
        message.primaryId = id;
        Logger2.debug(TAG, "insertID(PrimaryKey) = " + id);

        storeMessage(message);

        // The flag is true only for a positive row id.
        return new Pair<Long, Boolean>(id, id > 0);
    }

    /**
     * 保存最后的生成的日报信息
     */
    public final void saveLastDailyReport(Daily daily) {
        if (isDbUnavailable()) {
            return;
        }

        if (daily == null) {
            return;
        }

        Cursor result = null;
        Cursor subResult = null;

        ArrayList<String> uids = new ArrayList<String>();
        Integer dailyId = 0;
        Integer templateId = 0;

        try {
            String sql = "select `report_id`, `template_id` from daily_last_report_info";
            result = database.rawQuery(sql, null);
            if (result != null && result.moveToFirst()) {
                dailyId = result.getInt(0);
                templateId = result.getInt(1);
            }

            boolean needUpdate = false;
            // A report id of 0 means no stored row was read. needUpdate then stays false, nothing
            // is deleted, and the new rows are inserted directly.
            if (dailyId != 0) {
                sql = "select `uid` from daily_last_report_relation where `report_id`=" + Integer.toString(dailyId);
                subResult = database.rawQuery(sql, null);
                if (subResult != null && subResult.moveToFirst()) {
                    do {
                        uids.add(subResult.getString(0));
                    } while (subResult.moveToNext());
                }

                // 1. 有日报ID不同的
                if (!dailyId.equals(daily.dailyId) ||
                        templateId != daily.template.templateId) {
                    needUpdate = true;
                }

                // 2. 有接收报告的人不在目标报告的人的列表中
                if (!needUpdate) {
                    for (String uid : daily.toUids) {
                        if (!uids.contains(uid)) {
                            needUpdate = true;
                            break;
                        }
                    }
                }

                if (!needUpdate) {
                    return;
                }
            }

            ContentValues values = new ContentValues();
            values.put("report_id", daily.dailyId);
            values.put("template_id", daily.template.templateId);
            values.put("template_name", daily.template.templateName);

            // Both tables are cleared together so the info row and its relation rows refer to the
            // same report id.
            if (needUpdate) {
                database.delete("daily_last_report_info", null, null);
                database.delete("daily_last_report_relation", null, null);
            }

            long id = database.insert("daily_last_report_info", null, values);
            if (id > 0) {
            }

            for (String uid : daily.toUids) {
                values = new ContentValues();
                values.put("report_id", daily.dailyId);
                values.put("uid", uid);
                id = database.insert("daily_last_report_relation", null, values);
                if (id < 0) {
                }
            }
        } catch (Exception e) {
        } finally {
            // Also runs on the early return above, so both cursors are closed on every path.
            closeCursor(result);
            closeCursor(subResult);
        }
    }

    /**
     * 更新聊天消息中的 thumb 和 mediaPath(缩略图和多媒体文件的路径)
     *
     * @return true if update successfully, false otherwise.
     */
    public final synchronized boolean updateMessageMediaPath(ChatMessage3 message) {
        if (isDbUnavailable()) {
            return false;
        }
        boolean updateOK = false;
        Logger2.debug(TAG, "#updateMessageMediaPath, id " + message.primaryId + ", uniqueKey " + message.uniqueKey);

        // 本地消息可能已被删除或清空, 此时不再更新
        ChatMessage3 msgInDB = getMessageByLocalUniqueKey(message.localUniqueKey);
        if (null == msgInDB) {
            Logger2.warn(TAG, "#updateMessageMediaPath, but it has been deleted, remote_id " + message.uniqueKey + ", localUniqueKey " + message.localUniqueKey);
            return false;
        }
        // An empty message type marks a row whose content was cleared, and such rows are not
        // rewritten.
        if (TextUtils.isEmpty(msgInDB.messageType)) {
            Logger2.warn(TAG, "#updateMessageMediaPath, but its content has been cleared, remote_id " + msgInDB.uniqueKey);
            return false;
        }

        // Same columns as insertMessage except is_transfer, which keeps its stored value.
        ContentValues messageValues = new ContentValues();
        messageValues.put("chattarget", message.contactId);
        messageValues.put("ext_scope", message.contactScope);
        messageValues.put("msgtype", message.messageType);
        messageValues.put("sentdate", message.sentDate);
        messageValues.put("iotype", message.ioType);
        messageValues.put("sentstatus", message.sentStatus);
        messageValues.put("is_group_chat", message.isGroupChat ? 1 : 0);
        messageValues.put("group_chat_sender_id", message.groupSender);
        messageValues.put("read_count", message.readCount);
        messageValues.put("path_thumbnail", message.thumbPath);
        messageValues.put("path_multimedia", message.mediaPath);
        messageValues.put("msgcontent", message.content);
        messageValues.put("unique_key", message.uniqueKey);
        messageValues.put("local_unique_key", message.localUniqueKey);
        messageValues.put("is_history", message.checked ? 1 : 0);
        messageValues.put("save_status", message.viewMode);
        messageValues.put("recalldate", message.recallDate);
        messageValues.put("message_id", message.messageId);
        messageValues.put("at_somebody", message.atSomebody);

        try {
            // Rows are matched by the first key present: primary id, then unique key, then a
            // positive message id. Only that one key is tried, even if it matches no row.
            if (message.hasPrimaryId()) {
                int nrows = database.update("chatmessage", messageValues,
                        "id=?",
                        new String[]{String.valueOf(message.primaryId)});
                // True only when at least one row changed.
                if (nrows > 0) {
                    updateOK = true;
                }
            } else if (message.hasUniqueKey()) {
                int nrows = database.update("chatmessage", messageValues,
                        "unique_key=?",
                        new String[]{String.valueOf(message.uniqueKey)});
                if (nrows > 0) {
                    updateOK = true;
                }
            } else {
                if (message.messageId > 0) {
                    int nrows = database.update("chatmessage", messageValues,
                            "message_id=?",
                            new String[]{String.valueOf(message.messageId)});
                    if (nrows > 0) {
                        updateOK = true;
                    }
                } else {
                    Logger2.error(TAG, "DB#updateMessageMediaPath, else, " + message);
                }
            }
        } catch (Exception e) {
        }

        return updateOK;
    }


    public final HashMap<Long, ArrayList<String>> getTaskMemberRelations() {
        HashMap<Long, ArrayList<String>> relations = new HashMap<Long, ArrayList<String>>();
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                return relations;
            }

            String sql = "SELECT * FROM task_member_relation";
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // SELECT * relies on task_id being the first column and uid the second. For
                    // example, rows (7,"a"), (7,"b") and (9,"c") give {7:[a,b], 9:[c]}.
                    long taskId = cursor.getLong(0);
                    String uid = cursor.getString(1);

                    if (relations.get(taskId) != null) {
                        relations.get(taskId).add(uid);
                    } else {
                        ArrayList<String> uids = new ArrayList<String>();
                        uids.add(uid);
                        relations.put(taskId, uids);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }

        return relations;
    }

    public final int countUnreadMessages(String uid) {
        int result = 0;
        Cursor cursor = null;
        try {
            if (isDbUnavailableForQuery()) {
                // Unavailable, failed and empty lookups all yield 0.
                return 0;
            }
            String sql = "select count(*) from chatmessage_unread where member_id=?";
            cursor = database.rawQuery(sql, new String[]{uid});
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return result;
    }

    /**
     * 插入一个表情
     */
    public final synchronized boolean insertStamp(Stamp st) {
        // Input is validated before the database check, so a bad stamp returns false without
        // touching the database. The row goes to stamp, not stamp_history.
        if (st == null || st.packId <= 0 ||
                TextUtils.isEmpty(st.stampId)) {
            return false;
        }
        if (isDbUnavailable()) {
            return false;
        }

        Logger2.info(TAG, "#insertStamp :" + st.packId + "/" + st.stampId);
        boolean ok = false;
        try {
            ContentValues values = new ContentValues();
            values.put("pack_id", st.packId);
            values.put("stamp_id", st.stampId);
            values.put("weight", st.weight);
            long id = database.insert("stamp", null, values);
            if (id > 0) {
                ok = true;
            }
        } catch (Exception e) {
        }
        return ok;
    }

    /**
     * 添加一个聊天目标的记录.
     */
    public final void addMessageRecord(final int action, final String chatTarget,
                                 long ops_time, final long delay_time, boolean isTempGroup) {
        // Both trailing flags are always false on this path.
        storeLatestChatTarget(action, chatTarget, ops_time, delay_time, isTempGroup, false, false);
    }


    /**
     * 更新多媒体路径
     */
    public final synchronized void updateMessagePath(ChatMessage3 message, boolean isThumbPath) {
        if (isDbUnavailable()) {
            return;
        }

        Logger2.debug(TAG, "#updateMessagePath, uniqueKey: " + message.uniqueKey);
        ContentValues messageValues = new ContentValues();
        // Same as updateMessageHistoryPath, but on chatmessage instead of chatmessage_history.
        // Only one path column is written per call.
        if (isThumbPath) {
            messageValues.put("path_thumbnail", message.thumbPath);
        } else {
            messageValues.put("path_multimedia", message.mediaPath);
        }
        try {
            database.update("chatmessage", messageValues, "unique_key=" + message.uniqueKey, null);
        } catch (Exception e) {
        }
    }

    /*
     * 向临时群会话添加一个成员。
     */
    public final synchronized void addBuddyToTempGroup(GroupMember groupMemeber, boolean isUpdateBuddy) {

        String gid = groupMemeber.groupId;

        if (TextUtils.isEmpty(gid)) {
            return;
        }
        if (isDbUnavailable()) {
            return;
        }

        Logger2.debug(TAG, "#addBuddyToTempGroup, " + groupMemeber.userId + ", to group:" + gid + ", isUpdateBuddy is " + isUpdateBuddy);

        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put("group_id", gid);
            values.put("member_id", groupMemeber.userId);
            values.put("level", groupMemeber.memberRole);
            values.put("is_temp_group", 1);
            values.put("is_direct", 1);

            cursor = database.query(true, "group_member_relation", null, "group_id=? AND member_id =?",
                    new String[]{gid, groupMemeber.userId}, null, null, null, null);

            // An existing relation is left unchanged, including its level. storeBuddy below runs
            // either way.
            if (cursor != null && cursor.getCount() > 0) {
                Logger2.debug(TAG, "group_member_relation record exist, do nothing");
            } else {
                Logger2.debug(TAG, "group_member_relation record does not exist, do insert");
                database.insert("group_member_relation", null, values);
            }
            if (isUpdateBuddy) {
                storeBuddy(groupMemeber);
            }

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
    }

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
            cursor = this.database.rawQuery((str + " ORDER BY moment_review.timestamp ASC"), arrayList.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    moment.addReview(reviewFromCursor(cursor));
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
                    values.put("photo_upload_timestamp", Long.valueOf(buddy.version));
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
                if (this.database.update(tbl_name, values, "uid=?", new String[]{buddy.userId}) > 0) {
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
                // The columns of task_info in table order, read into the fields storeTask writes.
                task.assigneeUid = cursor.getString(2);
                task.creatorId = cursor.getString(3);
                task.lastUpdateUid = cursor.getString(4);
                task.title = cursor.getString(5);
                task.content = cursor.getString(6);
                task.relatedMembersCount = cursor.getInt(7);
                task.hasLimitDate = cursor.getInt(8);
                task.limitDate = cursor.getLong(9);
                task.commentsCount = cursor.getInt(10);
                task.state = cursor.getInt(11);
                task.apiStatus = cursor.getInt(12);
                task.isUnread = cursor.getInt(13);
                task.isDeleted = cursor.getInt(14);
                task.updateTime = cursor.getLong(15);
                task.createTimestamp = cursor.getLong(16);
                task.isDone = cursor.getInt(17) == 1;
                task.isArchived = cursor.getInt(18) == 1;
                task.memberIds = getTaskMemberUids(task.id);
                Pair p = splitFilesByType(getTaskMediaFiles(task.id));
                task.files = (ArrayList) p.first;
                task.images = (ArrayList) p.second;
                hashSet.add(task.assigneeUid);
                hashSet.add(task.creatorId);
                hashSet.add(task.lastUpdateUid);
                hashSet.addAll(task.memberIds);
                HashMap<String, Buddy> buddies = getBuddiesByUids(hashSet, false);
                task.owner = buddies.get(task.creatorId);
                task.assignee = buddies.get(task.assigneeUid);
                task.checker = buddies.get(task.lastUpdateUid);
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

    public final boolean saveMessage(ChatMessage3 cm) {
        if (isDbUnavailable())
            return false;
        if (cm == null)
            return false;

        boolean profileUpdated = false;

        synchronized (messageLock) {
            final ChatMessage3 storedMsg
                    = cm.uniqueKey > 0
                    ? getMessageByUniqueKey(cm.uniqueKey) : null;

            // A message already stored with viewMode 1 or 2 is saved again only if it is a
            // call_voice or call_video message that is either newer or replaces a stored viewMode
            // 2. For example, with stored sentDate 1000 and viewMode 1, a call_voice at 1000 is
            // rejected and one at 1001 is saved. Any other type is always rejected here, and the
            // method returns false.
            if (storedMsg != null && (storedMsg.viewMode == 1 || storedMsg.viewMode == 2)) {
                // an already stored message is only saved again for newer call messages
                if ((!"call_voice".equals(cm.messageType) && !"call_video".equals(cm.messageType))
                        || (storedMsg.viewMode != 2 && cm.sentDate <= storedMsg.sentDate)) {
                    return false;
                }
                profileUpdated = true;
            }

            // viewMode is set to 1 before the insert or update, so the stored row is always
            // written with viewMode 1.
            cm.viewMode = 1;
            if (storedMsg == null) {
                final Pair<Long, Boolean> insertResult = insertMessage(cm);
                profileUpdated = insertResult.second;
            } else {
                // An incoming copy (ioType 2) of a message stored as ioType 1 keeps the stored
                // direction.
                if (cm.ioType == 2
                        && storedMsg.ioType == 1) {
                    cm.ioType = 1;
                }

                // pendingFlag is set only when the caller left it null. It defaults to true for
                // ioType 2 or 5.
                if (cm.pendingFlag == null) {
                    cm.pendingFlag
                            = 2 == cm.ioType
                            || 5 == cm.ioType
                            ? true : false;
                }
                storeToSendReceipt(cm);
                updateMessage(cm);
                // The caller's object gets the row id even when it was updated rather than
                // inserted, because storeMessage below receives the same object.
                if (!cm.hasPrimaryId())
                    cm.primaryId = getPrimaryKeyByUniqueKey(cm.uniqueKey);
            }
        }

        // storeMessage runs outside messageLock, after the row has been written.
        storeMessage(cm);

        return profileUpdated;
    }

    public final void savePinnedTargets(ArrayList<Pair<String, Integer>> targetIds, boolean reset) {
        if (isDbUnavailable())
            return;
        try {
            final String tbl = "pinned_chat_targets";
            // With reset, all pinned rows are deleted first. This runs outside a transaction, so a
            // failed insert afterwards leaves the table empty.
            if (reset) {
                database.delete(tbl, null, null);
            }
            final int count = targetIds.size();
            // The count check avoids cutting the trailing comma from an empty builder, which would
            // fail with an index of -1.
            if (count > 0) {
                final StringBuilder temp = new StringBuilder();

                // Builds one multi-row INSERT OR REPLACE. For example, ("a'b", 1) becomes ('a''b'
                // ,'1'). is_group is written as a quoted literal.
                for (Pair<String, Integer> pinned : targetIds) {
                    // quotes in the id are escaped for the SQL literal
                    temp.append("('" + pinned.first.replace("'", "''") + "' ,'" + pinned.second.toString() + "'),");
                }

                String pinnedTargets = new String(temp.substring(0, temp.length() - 1));
                pinnedTargets += ";";

                String sql = "INSERT OR REPLACE INTO " + tbl + "('target_id','is_group') VALUES " + pinnedTargets;
                database.execSQL(sql);
            }
        } catch (Exception ex) {
        }
    }

    public final synchronized void clearChatMessages() {
        if (isDbUnavailable())
            return;

        FileUtils.deleteDirectory(FileUtils.getChatMessageCacheDir());
        FileUtils.deleteDirectory(FileUtils.getTransferFileCacheDir());

        try {
            // Rows without a unique_key are deleted directly. Cache directories are removed before
            // any row.
            database.delete("chatmessage", "unique_key='' or unique_key is null", null);
            deleteChatMessages(0, null, null);
            ContentValues lastId = new ContentValues();
            lastId.put("msg_id", 0);
            // Latest-target rows are kept, and only their msg_id is reset to 0.
            database.update("chatmessage_latest_target", lastId, null, null);
        } catch (Exception ex) {
        }
    }

    public final ChatEntry getTaskComment(long commentId) {
        ChatEntry ret = new ChatEntry();

        if (isDbUnavailableForQuery()) {
            releasePtr();
            return null;
        }

        Cursor c = null;
        try {
            final String sql = "comment_id=?";
            String[] args = SqlArgs.of(commentId);
            c = database.query(true, "task_comment", null, sql, args, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                // The columns are read by position from a query over all columns, so this depends
                // on the column order of task_comment.
                ret.rowId = c.getLong(0);
                ret.serverId = c.getLong(1);
                ret.createTime = c.getLong(2);
                ret.updateTime = c.getLong(3);
                ret.extra = c.getString(4);

                // An unknown uid still gives a sender, with a placeholder display name.
                Buddy sender = getBuddy(ret.extra);
                if (sender == null) {
                    sender = new Buddy(ret.extra);
                    sender.nickname = appContext.getString(R.string.task_management_unknown_user);
                }
                ret.sender = sender;
                ret.direction = c.getInt(5);
                ret.content = c.getString(6);
                ret.status = c.getInt(7);
                ret.sequence = c.getLong(8);
                ret.flags = c.getInt(9);
                // For flags 512, updateTime is read as a comment_id, and its sender becomes the
                // receiver. That lookup takes and releases its own query pointer.
                if (ret.flags == 512) {
                    if (ret.updateTime != -1L) {
                        ret.receiver = getTaskCommentBuddy(ret.updateTime);
                    }
                }

            } else {
                // No matching comment gives null. An exception after the first read returns a
                // partly filled entry.
                return null;
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return ret;
    }

    public final ChatMessage3 getMessageByMessageId(long messageId) {
        Logger2.debug("WeldaBex/Database", "#getMessageByMessageId, message_id:" + messageId);
        ChatMessage3 ret = null;

        if (isDbUnavailableForQuery()) {
            releasePtr();
            return null;
        }

        Cursor c = null;
        try {
            final String sql = "message_id=?";
            String[] args = new String[]{
                    String.valueOf(messageId)
            };
            // The reads below use these positions, so the column list and the index reads must
            // change together.
            c = database.query("chatmessage",
                    new String[]{
                            "id",
                            "chattarget",
                            "ext_scope",
                            "message_id",
                            "msgtype",
                            "sentdate",
                            "iotype",
                            "sentstatus",
                            "save_status",
                            "is_group_chat",
                            "group_chat_sender_id",
                            "read_count",
                            "path_thumbnail",
                            "path_multimedia",
                            "msgcontent",
                            "unique_key",
                            "local_unique_key",
                            "recalldate",
                            "at_somebody",
                    },
                    sql, args, null, null, null);
            if (c != null && c.moveToFirst()) {
                ret = new ChatMessage3();
                ret.primaryId = c.getLong(0);
                ret.contactId = c.getString(1);
                ret.contactScope = c.getInt(2);
                ret.messageId = c.getLong(3);
                ret.messageType = c.getString(4);
                ret.sentDate = c.getLong(5);
                ret.ioType = c.getInt(6);
                ret.sentStatus = c.getInt(7);
                ret.viewMode = c.getInt(8);
                ret.isGroupChat = c.getInt(9) == 1;
                ret.groupSender = c.getString(10);
                ret.readCount = c.getInt(11);
                ret.thumbPath = c.getString(12);
                ret.mediaPath = c.getString(13);
                ret.content = c.getString(14);
                ret.uniqueKey = c.getLong(15);
                ret.localUniqueKey = c.getString(16);
                ret.recallDate = c.getLong(17);
                ret.atSomebody = c.getInt(18);
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return ret;
    }

    public final boolean isConsultantChatroom(String uid) {
        boolean ret = false;

        Cursor c = null;

        try {
            c = database.query(true,
                    "consult_chatrooms",
                    new String[]{
                            "room_type",
                    },
                    "consultant_chatroom_id=?", new String[]{uid}, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                ret = false;
                // True if any row for the room has room_type "consultant". Other rows do not reset
                // it.
                do {
                    String roomType = c.getString(0);
                    if (roomType.equals("consultant")) {
                        ret = true;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return ret;
    }

    public final void updateMessageId(long uniqueKey, long messageId) {
        // A messageId of zero or less is ignored, so a known id is never overwritten with it.
        if (isDbUnavailable() || messageId <= 0)
            return;
        ContentValues cv = new ContentValues();
        cv.put("message_id", messageId);
        try {
            database.update("chatmessage", cv, "unique_key=?", new String[]{Long.toString(uniqueKey)});
        } catch (Exception e) {
        }
    }

    public final synchronized void markReceiptsFailed(ArrayList<Long> syncList) {
        if (isDbUnavailable())
            return;

        if (syncList.isEmpty())
            return;

        try {
            //control write batch
            database.beginTransactionNonExclusive();

            final ContentValues cv = new ContentValues();
            for (long key : syncList) {

                // One ContentValues is reused and cleared for each key.
                cv.clear();
                cv.put("is_failed", 1);
                database.update("chatmessage_receipt_tosend",
                        cv,
                        "msg_unique_key=?",
                        new String[]{
                                String.valueOf(key),
                        }
                );
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {

        } finally {

            endTransactionSafely();

        }
    }

    public final void clearWordFilters() {
        if (isDbUnavailable())
            return;
        try {
            database.delete("ng_word", null, null);
            database.delete("whitelist_word", null, null);
        } catch (Exception ex) {
        }
    }

    public final Buddy getTaskCommentBuddy(long commentId) {
        // When no row matches, an empty Buddy is returned, not null. Null is returned only when
        // the database is unusable.
        Buddy sender = new Buddy();
        if (isDbUnavailableForQuery()) {
            releasePtr();
            return null;
        }

        Cursor c = null;
        try {
            final String sql = "comment_id=?";
            String[] args = SqlArgs.of(commentId);
            c = database.query(true, "task_comment", new String[]{"uid"}, sql, args, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                sender = getBuddy(c.getString(0));
                if (sender == null) {
                    sender = new Buddy(c.getString(0));
                    sender.nickname = appContext.getString(R.string.task_management_unknown_user);
                }
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return sender;
    }

    public final ChatMessage3 getMessageByUniqueKey(long uniqueKey) {
        Logger2.debug("WeldaBex/Database", "#getMessageByUniqueKey, uniqueKey:" + uniqueKey);
        ChatMessage3 ret = null;

        if (isDbUnavailableForQuery()) {
            releasePtr();
            return null;
        }

        Cursor c = null;
        try {
            final String sql = "unique_key=?";
            String[] args = new String[]{
                    String.valueOf(uniqueKey)
            };
            // The reads below use these positions, so the column list and the index reads must
            // change together.
            c = database.query("chatmessage",
                    new String[]{
                            "id",
                            "chattarget",
                            "ext_scope",
                            "message_id",
                            "msgtype",
                            "sentdate",
                            "iotype",
                            "sentstatus",
                            "save_status",
                            "is_group_chat",
                            "group_chat_sender_id",
                            "read_count",
                            "path_thumbnail",
                            "path_multimedia",
                            "msgcontent",
                            "unique_key",
                            "local_unique_key",
                            "recalldate",
                            "at_somebody",
                    },
                    sql, args, null, null, null);
            if (c != null && c.moveToFirst()) {
                ret = new ChatMessage3();
                ret.primaryId = c.getLong(0);
                ret.contactId = c.getString(1);
                ret.contactScope = c.getInt(2);
                ret.messageId = c.getLong(3);
                ret.messageType = c.getString(4);
                ret.sentDate = c.getLong(5);
                ret.ioType = c.getInt(6);
                ret.sentStatus = c.getInt(7);
                ret.viewMode = c.getInt(8);
                ret.isGroupChat = c.getInt(9) == 1;
                ret.groupSender = c.getString(10);
                ret.readCount = c.getInt(11);
                ret.thumbPath = c.getString(12);
                ret.mediaPath = c.getString(13);
                ret.content = c.getString(14);
                ret.uniqueKey = c.getLong(15);
                ret.localUniqueKey = c.getString(16);
                ret.recallDate = c.getLong(17);
                ret.atSomebody = c.getInt(18);
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return ret;
    }

    /**
     * 0:是否不可以工作
     */
    public final boolean isDbUnavailable() {
        // Every unusable check logs the caller's stack, so frequent calls while the database is
        // closed fill the log.
        boolean unavailable = !(database != null && database.isOpen());
        if (unavailable) {
            StringBuilder methodStack = new StringBuilder("");
            final StackTraceElement[] ste = new Exception("db is unavailable exception.").getStackTrace();
            for (StackTraceElement s : ste) {
                methodStack.append("\n    ").append(s);
            }
            Logger2.warn("WeldaBex/Database", "DB#isDBUnavailable, "
                    + (database == null ? "database param is null" : "database is not open")
                    + ", method stack" + methodStack.toString());
        }
        return unavailable;
    }

    public final synchronized boolean markMessageRead(ReadReceipt rr) {
        if (isDbUnavailable())
            return false;

        boolean result = false;

        Cursor c = null;
        try {
            ContentValues cv = new ContentValues();

            String userId2 = AppPreferences.getUid();
            // A receipt from the current user only goes through markReadReceipt. It does not
            // change sentstatus or read_count.
            if (!TextUtils.isEmpty(userId2) && userId2.equals(rr.memberId)) {
                markReadReceipt(rr);
                return true;
            }

            cv.put("sentstatus", 3);
            database.update("chatmessage", cv, "unique_key=?", new String[]{String.valueOf(rr.messageUniqueKey)});

            final String tbl = "chatmessage_read";

            c = database.query(true,
                    tbl,
                    null,
                    "msg_unique_key=? and member_id=?", new String[]{String.valueOf(rr.messageUniqueKey), rr.memberId}, null, null, null, null);
            // At most one receipt row is kept per message and member. A repeated receipt inserts
            // nothing.
            if (null == c || !c.moveToFirst()) {

                cv.clear();
                cv.put("msg_unique_key", rr.messageUniqueKey);
                cv.put("member_id", rr.memberId);
                cv.put("read_time", rr.readTime);
                database.insert(tbl, null, cv);
            }

            // read_count is recounted from the table instead of incremented. Two members give 2,
            // and the same member reporting again still gives 2.
            final int realCount = countReadReceipts(rr.messageUniqueKey);
            updateReadCount(realCount, rr.messageUniqueKey);
            result = true;

        } catch (Exception ex) {

        } finally {
            closeCursor(c);
        }
        return result;
    }

    public final void updateDailyReportTemplate(DailyReportTemplate template) {
        if (isDbUnavailable())
            return;
        try {
            final ContentValues cv = new ContentValues();

            cv.put("template_id", template.templateId);
            cv.put("content", template.templateContent);
            cv.put("template_name", template.templateName);
            cv.put("update_timestamp", template.updateTimestamp);

            // Update only: if no row has the templateId, nothing is stored.
            database.update("daily_report_templates", cv,
                    "template_id=?",
                    new String[]{
                            Integer.toString(template.templateId)
                    });
        } catch (Exception e) {
        }
    }

    public final ArrayList getTaskComments(int filter, long task_id) {
        ArrayList ret = new ArrayList();

        if (isDbUnavailableForQuery()) {
            releasePtr();
            return ret;
        }

        Cursor c = null;
        HashSet<String> ids = new HashSet();
        try {

            final String tbl = "task_comment";
            // A negative filter returns every comment of the task. Otherwise filter is a bit mask:
            // filter 3 matches any comment_type with bit 1 or bit 2 set.
            if (filter < 0) {
                c = database.query(true, tbl, null, "task_id=?", SqlArgs.of(task_id), null, null, "comment_id ASC", null);
            } else {
                c = database.query(true, tbl, null, "task_id=? and comment_type & ? > 0", SqlArgs.of(task_id, filter), null, null, "comment_id ASC", null);
            }
            if (c != null && c.moveToFirst()) {

                // Maps serverId to entry, so the receiver of a flags-512 comment can be found
                // among the rows of this same query.
                HashMap<Long, ChatEntry> temp = new HashMap();
                do {
                    ChatEntry one = new ChatEntry();
                    one.rowId = c.getLong(0);
                    one.serverId = c.getLong(1);
                    one.createTime = c.getLong(2);
                    one.updateTime = c.getLong(3);
                    one.extra = c.getString(4);
                    one.direction = c.getInt(5);
                    one.content = c.getString(6);
                    one.status = c.getInt(7);
                    one.sequence = c.getLong(8);
                    one.flags = c.getInt(9);

                    ids.add(one.extra);
                    ret.add(one);
                    temp.put(one.serverId, one);

                } while (c.moveToNext());

                // All senders are fetched in one batch. A uid missing from the map leaves sender
                // null, with no placeholder as in getTaskComment.
                HashMap<String, Buddy> users = getBuddiesByUids(ids, false);
                for (ChatEntry one : (ArrayList<ChatEntry>) ret) {
                    Buddy sender = users.get(one.extra);
                    one.sender = sender;
                }

                for (ChatEntry one : (ArrayList<ChatEntry>) ret) {
                    if (one.flags == 512) {
                        // For flags 512, updateTime holds the server id of another comment. The
                        // receiver is set only when that comment is in this result.
                        if (one.updateTime != -1L && temp.get(one.updateTime) != null) {
                            one.receiver = temp.get(one.updateTime).sender;
                        }
                    }
                }


                temp.clear();
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return ret;
    }

    public final int countReadReceipts(long uniqueKey) {
        int result = 0;

        if (isDbUnavailableForQuery()) {
            releasePtr();
            return result;
        }

        Cursor c = null;
        try {
            final String sql = "select count(*) from chatmessage_read where msg_unique_key=?";

            c = database.rawQuery(sql, new String[]{String.valueOf(uniqueKey)});
            // Returns 0 when the database is unusable or the query fails.
            if (c != null && c.moveToFirst()) {

                result = c.getInt(0);
            }
        } catch (Exception ex) {

        } finally {
            closeCursor(c);
            releasePtr();
        }

        return result;
    }

    /**
     * 1ptr+
     */
    public final boolean isDbUnavailableForQuery() {
        // Every call counts one query pointer in ptrCount under writeLock, even when it
        // returns true, so each caller must call releasePtr exactly once on every path, including
        // the early return. Inside, ret means "usable" and the result is its negation. Above 100
        // outstanding pointers the database stays usable, but a warning with the caller's stack is
        // logged.
        synchronized (writeLock) {
            ptrCount++;

            boolean ret = true;
            if (database == null) {
                ret = false;

                Logger2.warn("WeldaBex/Database", "DB#isDBUnavailableForQuery, unavailable(db is null), ptr count is " + ptrCount);
            } else if (!database.isOpen()) {
                ret = false;
                Logger2.warn("WeldaBex/Database", "DB#isDBUnavailableForQuery, unavailable(db is not open), ptr count is " + ptrCount);
            } else if (ptrCount > 100) {

                StringBuilder methodStack = new StringBuilder();
                final StackTraceElement[] ste = new Exception("db ptr count exception.").getStackTrace();
                for (StackTraceElement s : ste) {
                    methodStack.append("\n    ").append(s);
                }
                Logger2.warn("WeldaBex/Database", "DB#isDBUnavailableForQuery, ptr count is " + ptrCount + ", method stack" + methodStack);
            }

            Logger2.verbose("WeldaBex/Database", "DB#isDBUnavailableForQuery, ptr count is " + ptrCount);
            return !ret;
        }
    }

    public final void storeMessages(ArrayList<ChatMessage3> histories) {
        if (isDbUnavailable())
            return;

        if (histories.isEmpty())
            return;

        ChatMessage3 newestEntry = null;
        try {
            //control write batch
            database.beginTransactionNonExclusive();

            for (ChatMessage3 item : histories) {
                // messageLock is held per item, so the check for an existing row and the write
                // happen together.
                synchronized (messageLock) {
                    Pair<Boolean, Integer> saveStatus
                            = item == null ? new Pair(false, null) : getSaveStatus(item.uniqueKey);
                    item.viewMode = 1;
                    if (!saveStatus.first) {
                        insertMessage(item);

                    } else {
                        updateMessage(item);
                    }

                    // Bot buttons are stored for every saved "button" message, whether it was
                    // inserted or updated.
                    if (item.messageType.equals("button")) {
                        insertBotButtons(item.uniqueKey, item.attachments);
                    }
                }

                // The entry with the greatest sentDate is kept, and on a tie the earlier one
                // stays. Only it updates the latest-target record, once per batch.
                if (newestEntry == null
                        || newestEntry.sentDate < item.sentDate) {
                    newestEntry = item;
                }
            }


            if (newestEntry != null) {
                addMessageRecord(newestEntry.contactScope, newestEntry.contactId, newestEntry.primaryId, newestEntry.sentDate, newestEntry.isGroupChat);
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger2.error("WeldaBex/Database", "#storeMessages", ex);
        } finally {
            endTransactionSafely();
        }
    }

    public final void updateTaskMediaFileId(String fid, String fileId, boolean isThumb) {
        if (isDbUnavailable())
            return;
        final ContentValues cv = new ContentValues();
        final String tbl = "task_media";
        // The same column is used in SET and WHERE, so every row holding fid in that column gets
        // fileId instead. Unlike most methods here, exceptions from this update reach the caller.
        final String key = isThumb ? "thumb_file_id" : "file_id";
        cv.put(key, fileId);
        database.update(tbl, cv, key + "=?", SqlArgs.of(fid));
    }

    /**
     * 删除最近聊天记录
     */
    public final synchronized void clearLatestTargets() {
        if (isDbUnavailable())
            return;

        try {
            database.delete("chatmessage_latest_target", null, null);
        } catch (Exception e) {
        }
    }

    public final ArrayList<WFile> getTaskMediaFiles(long taskId) {

        ArrayList<WFile> mediaFiles = new ArrayList<WFile>();
        Cursor cur = null;
        try {
            do {
                if (isDbUnavailableForQuery()) {
                    break;
                }
                // This is a DISTINCT query, so identical media rows for a task appear only once.
                cur = database.query(true, "task_media", new String[]{"ext", // 0
                                "file_id", // 1
                                "thumb_file_id", // 2
                                "is_uploaded", // 3
                                "name", // 4
                                COL_SIZE, // 5
                                "expiration", // 6
                                "create_time" // 7
                        },
                        "task_id=?", SqlArgs.args(taskId), null, null, null, null);

                if (null == cur || !cur.moveToFirst()) {
                    break;
                }

                do {
                    WFile p = new WFile();
                    // lastModified holds the task id here, not a time.
                    p.lastModified = taskId;
                    p.setExtension(cur.getString(0));
                    p.fileId = cur.getString(1);
                    p.thumbFileId = cur.getString(2);
                    p.retryCount = cur.getInt(3);
                    p.title = cur.getString(4);
                    p.description = cur.getString(5);
                    // Stored values are in seconds, so 1700000000 becomes 1700000000000 ms.
                    // storeMultimedia divides by 1000 on the way back.
                    p.expireTime = cur.getLong(6) * 1000; // sec -> msec
                    p.savedAt = cur.getLong(7) * 1000; // sec -> msec
                    p.localPath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, false, p.fileId, p.extension);
                    p.localThumbnailPath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, true, p.thumbFileId, p.extension);
                    mediaFiles.add(p);
                } while (cur.moveToNext());
            } while (false);
        } catch (Exception ignored) {
        } finally {
            // releasePtr runs on every exit, including the break taken when the database is
            // unavailable.
            closeCursor(cur);
            releasePtr();
        }
        return mediaFiles;
    }

    public final ArrayList<ChatMessage3> getMessagesInRange(String uid, long minDate, long maxDate, int maxCount) {
        final String desc = "#getMessagesInRange, uid " + uid + ", minDate " + minDate + ", maxDate " + maxDate + ", limit " + maxCount;
        Logger2.info(TAG, desc);

        ArrayList<ChatMessage3> messages = new ArrayList<ChatMessage3>();
        Cursor cur = null;
        StringBuilder sql = new StringBuilder(512);

        sql.append("SELECT c.id,");//0
        sql.append("c.chattarget, ");//1
        sql.append("c.msgtype,");//2
        sql.append("c.sentdate,");//3
        sql.append("c.iotype,");//4
        sql.append("c.sentstatus,");//5
        sql.append("c.is_group_chat, ");//6
        sql.append("c.group_chat_sender_id,");//7
        sql.append("msg_read.read_count,");//8
        sql.append("c.path_thumbnail,");//9
        sql.append("c.path_multimedia,");//10
        sql.append("c.msgcontent,");//11
        sql.append("c.unique_key,");//12
        sql.append("c.local_unique_key,");//13
        sql.append("c.at_somebody,");//14
        sql.append("c.is_history,");
        sql.append("c.recalldate,");
        sql.append("c.message_id,");
// ogp--start
        sql.append("o.ogp_wrapped_url,");//18
        sql.append("o.ogp_content_url,");//19
        sql.append("o.ogp_url,");//20
        sql.append("o.ogp_title,");//21
        sql.append("o.ogp_desc,");//22
        sql.append("o.ogp_image");//23
// ogp--end
        sql.append(" FROM chatmessage as c left join  (select count(*) as read_count,msg_unique_key from chatmessage_read group by msg_unique_key) as msg_read on c.unique_key=msg_read.msg_unique_key ");
        sql.append("LEFT JOIN ogp as o ON c.local_unique_key=o.local_unique_key ");
        sql.append("where chattarget=?");
        final ArrayList<String> SqlArgs = new ArrayList<String>();
        SqlArgs.add(uid);

        // A non-positive minDate or maxDate drops that bound. minDate is inclusive and maxDate
        // exclusive, so adjacent pages split on one timestamp do not overlap.
        if (minDate > 0) {
            sql.append(" and sentdate>=?");
            SqlArgs.add(String.valueOf(minDate));
        }

        if (maxDate > 0) {
            sql.append(" and sentdate<?");
            SqlArgs.add(String.valueOf(maxDate));
        }

        if (AppPreferences.isHideQuitTempGroupMsg()) {
            sql.append(" and msgtype !=?");
            SqlArgs.add("i");
        }

        // The id tiebreak keeps the order stable when several messages share a sentdate, so paging
        // with LIMIT does not skip or repeat rows.
        sql.append(" order by sentdate desc,id desc");

        // A non-positive maxCount means no LIMIT clause and every matching row is returned.
        if (maxCount > 0) {
            sql.append(" limit ?");
            SqlArgs.add(String.valueOf(maxCount));
        }

        try {
            do {
                // These early returns sit inside the try, so the finally block still closes the
                // cursor and calls releasePtr.
                if (isDbUnavailableForQuery()) {
                    return messages;
                }
                cur = database.rawQuery(sql.toString(), SqlArgs.toArray(new String[0]));
                if (null == cur || !cur.moveToFirst()) {
                    return messages;
                }

                do {
                    ChatMessage3 msg = new ChatMessage3();
                    msg.primaryId = cur.getLong(0);
                    msg.contactId = cur.getString(1);
                    msg.messageType = cur.getString(2);
                    msg.sentDate = cur.getLong(3);
                    msg.ioType = cur.getInt(4);
                    msg.sentStatus = cur.getInt(5);
                    msg.isGroupChat = cur.getInt(6) == 1;
                    msg.groupSender = cur.getString(7);
                    msg.readCount = cur.getInt(8);
                    msg.thumbPath = cur.getString(9);
                    msg.mediaPath = cur.getString(10);
                    msg.content = cur.getString(11);
                    msg.uniqueKey = cur.getLong(12);
                    msg.localUniqueKey = cur.getString(13);
                    msg.atSomebody = cur.getInt(14);
                    // Columns 15 to 17 carry no index comments in the SELECT list; they are
                    // is_history, recalldate and message_id, in that order.
                    msg.checked = cur.getInt(15) == 1;
                    msg.recallDate = cur.getLong(16);
                    msg.messageId = cur.getLong(17);
// ogp--start
                    String ws = cur.getString(18);
                    if (!TextUtils.isEmpty(ws)) {
                        OGPData ogp = new OGPData();
                        ogp.wrappedUrl = ws;
                        ogp.contentUrl = cur.getString(19);
                        ogp.url = cur.getString(20);
                        ogp.title = cur.getString(21);
                        ogp.description = cur.getString(22);
                        ogp.image = cur.getString(23);
                        msg.ogpData = ogp;
                    }
// ogp--end
                    if ("sendmoment".equals(msg.messageType)) {
                        JsonObject c = JsonUtils.parseObject(msg.content);
                        if (null != c) {
                            // A missing moment_id resolves to 0, and that 0 is still passed to the
                            // lookup.
                            long localId = JsonUtils.getLong(c, "moment_id", 0L);
                            msg.moment = getMomentByUniqueKey(localId);
                        }
                    }
                    if ("ref".equals(msg.messageType)) {
                        msg.referredMessage = getMessageByUniqueKey(msg.getRefId());
                    }
                    messages.add(msg);
                } while (cur.moveToNext());
                // Buddy details are filled in one pass after all rows are read, not once per row.
                fillMessageBuddyInfo(messages);
            } while (false);
        } catch (Exception e) {

        } finally {
            closeCursor(cur);
            releasePtr();
        }

        // The query sorts newest first so that LIMIT keeps the most recent rows; reversing here
        // hands callers the page oldest first. For example, 100 matching messages with maxCount 20
        // return the newest 20, in ascending sentdate order.
        Collections.reverse(messages);
        return messages;
    }

    /**
     * check if database is opened.
     */
    public final boolean isOpen() {
        return !isDbUnavailable();
    }

    public final void deleteMomentMedia(Moment moment) {
        if (isDbUnavailable()) {
            return;
        }
        try {
            database.delete("moment_media", "moment_id=?", SqlArgs.args(moment.localId));
            // 存储至数据库成功后需通知数据库变更
            notifyChange2("moment_media", null);

        } catch (Exception ignored) {

        }
        // Each photo is written back under the moment's localId. Photos that storeMultimedia
        // rejects are not restored after the delete above.
        Iterator<WFile> iter = moment.photos == null ? null : moment.photos.iterator();
        if (iter != null && iter.hasNext()) {
            do {
                WFile p = iter.next();
                p.serverId = moment.localId;
                storeMultimedia(p, p.fileId);
            } while (iter.hasNext());
            // 存储至数据库成功后需通知数据库变更
            notifyChange2("moment_media", null);
        }
    }

    public final synchronized boolean markTaskDeleted(int flag, long taskId) {
        if (isDbUnavailable()) {
            return false;
        }
        try {
            ContentValues value = new ContentValues();
            value.put(COL_TASK_DELETED, flag);
            // The flag is applied to every notice row with this task_id, not to task_info.
            int rows = database.update("task_notice",
                    value,
                    "task_id=?",
                    SqlArgs.args(taskId)
            );
            return rows != 0;
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        return true;
    }

    /**
     * 删除聊天消息
     *
     * @param mode         删除模式
     * @param chatTargetId 聊天目标ID, 个人或群组ID或者...
     * @param msgId        消息ID, 必是数据库主键
     */
    public final void deleteChatMessages(int mode, String chatTargetId, String msgId) {
        String update_sql;
        Object[] bindArgs;
        switch (mode) {
            case 2: // a single message by its id
                if (TextUtils.isEmpty(msgId)) {
                    return;
                }
                // Messages are never removed here. Their row is blanked and save_status is set to
                // 2, so the id stays in use.
                update_sql = "update chatmessage set chattarget='', ext_scope=0, msgtype='', msgcontent='',    is_group_chat=0, group_chat_sender_id='',   sentdate=0, sentstatus=0, read_count=0,   path_thumbnail='', path_multimedia='', is_history=0,   save_status=?  where id=?";
                bindArgs = new String[]{String.valueOf(2), msgId};
                database.execSQL(update_sql, bindArgs);
                if (isDbUnavailable()) {
                    return;
                }
                // 最新消息记录不存在或正是被删的消息时，用该目标剩余的最新消息更新消息列表
                Cursor cur = null;
                try {
                    cur = database.query(
                            "chatmessage_latest_target",
                            new String[]{"msg_id"},
                            "target_id=?",
                            new String[]{chatTargetId},
                            null, null, null, "1"
                    );
                    if (null != cur && cur.moveToFirst()) {
                        String latestMsgId = cur.getString(0);
                        Logger2.info(TAG, "#updateLatestChatTargetAfterMsgDelete, deleted id " + msgId + ", target msgId " + latestMsgId);

                        // The list entry is rebuilt only when the deleted message was the target's
                        // latest one. If the target has no latest row at all, the code also falls
                        // through to the rebuild.
                        if (!latestMsgId.equals(msgId)) {
                            return;
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    closeCursor(cur);
                }
                try {
                    // Only rows with save_status 1 count as remaining messages. Rows blanked above
                    // have save_status 2 and are skipped. If nothing remains, the existing list
                    // entry is left as it is.
                    cur = database.query(
                            "chatmessage",
                            new String[]{"id", "is_group_chat", "sentdate", "ext_scope"},
                            "chattarget=? and save_status=?",
                            new String[]{chatTargetId, String.valueOf(1)},
                            null, null, "sentdate desc", "1"
                    );
                    if (null != cur && cur.moveToFirst()) {
                        int id = cur.getInt(0);
                        boolean isGrpChat = cur.getInt(1) == 1;
                        long time = cur.getLong(2);
                        int extScope = cur.getInt(3);
                        addMessageRecord(extScope, chatTargetId, id, time, isGrpChat);
                    }
                } catch (Exception ignored) {
                } finally {
                    closeCursor(cur);
                }
                break;

            // Unlike mode 2, this mode does not refresh chatmessage_latest_target.
            case 1: // all messages of one chat target
                if (TextUtils.isEmpty(chatTargetId)) {
                    return;
                }

                update_sql = "update chatmessage set chattarget='', ext_scope=0, msgtype='', msgcontent='',    is_group_chat=0, group_chat_sender_id='',   sentdate=0, sentstatus=0, read_count=0,   path_thumbnail='', path_multimedia='', is_history=0,   save_status=?  where chattarget=?";
                database.execSQL(update_sql, new String[]{String.valueOf(2), chatTargetId});
                break;
            // Rows with iotype 2 get save_status 0, and all other rows get save_status 2. Any mode
            // other than 0, 1 or 2 does nothing.
            case 0: // all messages
                update_sql = "update chatmessage set chattarget='', ext_scope=0, msgtype='', msgcontent='',    is_group_chat=0, group_chat_sender_id='',   sentdate=0, sentstatus=0, read_count=0,   path_thumbnail='', path_multimedia='', is_history=0,   save_status=?  where iotype=?";
                database.execSQL(update_sql, new String[]{String.valueOf(0), String.valueOf(2)});
                update_sql = "update chatmessage set chattarget='', ext_scope=0, msgtype='', msgcontent='',    is_group_chat=0, group_chat_sender_id='',   sentdate=0, sentstatus=0, read_count=0,   path_thumbnail='', path_multimedia='', is_history=0,   save_status=?  where iotype!=?";
                database.execSQL(update_sql, new String[]{String.valueOf(2), String.valueOf(2)});
                break;
        }
    }

    public final ArrayList<TaskNotice> getUnreadTaskNotices() {
        ArrayList<TaskNotice> taskNotices = new ArrayList<TaskNotice>();
        Cursor cur = null;
        try {
            do {
                if (isDbUnavailableForQuery()) {
                    break;
                }
                HashSet<String> collectUids = new HashSet<String>();
                // SELECT * is read by position, so indexes 0 to 9 depend on the column order of
                // task_notice.
                cur = database.rawQuery("SELECT * FROM task_notice WHERE is_unread = 1 ORDER BY timestamp DESC", null);
                if (null == cur || !cur.moveToFirst()) {
                    break;
                }

                do {
                    TaskNotice notice = new TaskNotice();
                    notice.id = cur.getLong(0);
                    notice.taskId = cur.getLong(1);
                    notice.type = cur.getInt(2);
                    notice.fromUid = cur.getString(3);
                    notice.noticeCount = cur.getInt(4);
                    notice.timestamp = cur.getLong(5);
                    notice.isUnread = cur.getInt(6);
                    notice.isTaskDeleted = cur.getInt(7);
                    notice.taskTitle = cur.getString(8);
                    notice.commentId = cur.getLong(9);

                    loadTask(notice.taskId);

                    if (notice.commentId > 0) {
                        getTaskComment(notice.commentId);
                    }
                    collectUids.add(notice.fromUid);
                    taskNotices.add(notice);
                } while (cur.moveToNext());

                // Sender buddies are fetched in one batch after the loop. A notice whose uid has
                // no match keeps fromBuddy null.
                HashMap<String, Buddy> mFromBuddies = getBuddiesByUids(collectUids, false);
                for (TaskNotice notice : taskNotices) {
                    notice.fromBuddy = mFromBuddies.get(notice.fromUid);
                }
            } while (false);
        } catch (Exception ignored) {
        } finally {
            closeCursor(cur);
            releasePtr();
        }
        return taskNotices;
    }

    public final long getPrimaryKeyByUniqueKey(long uniqueKey) {
        Logger2.info(TAG, "#getPrimayKeyByUniqueKey, uniqueKey:" + uniqueKey);
        // The result is -1 for a non-positive key, for an unavailable database, or when no row
        // matches.
        long primaryKey = -1L;
        if (uniqueKey <= 0) {
            return -1L;
        }
        Cursor cur = null;
        try {
            do {
                if (isDbUnavailableForQuery()) {
                    break;
                }
                cur = database.query("chatmessage", new String[]{"id"}, "unique_key=?",
                        new String[]{String.valueOf(uniqueKey)}, null, null, null);
                if (null != cur && cur.moveToFirst()) {
                    primaryKey = cur.getLong(0);
                }
            } while (false);
        } catch (Exception ignored) {
        } finally {
            closeCursor(cur);
            releasePtr();
        }
        return primaryKey;
    }

    public final boolean isVisibleMember(String uid) {
        // When visibility is not restricted, every uid counts as visible and the id set is never
        // loaded.
        if (!AppPreferences.isMemberVisibilityRestricted()) {
            return true;
        }
        // load the visible member ids once, on first use
        if (!visibleMembersLoaded) {
            synchronized (ChatDatabase.class) {
                if (!visibleMembersLoaded) {
                    visibleMemberIds = new HashSet<String>();
                    loadVisibleMemberIds();
                    visibleMembersLoaded = true;
                }
            }
        }
        return visibleMemberIds.contains(uid);
    }

    public final synchronized void storeMultimedia(WFile file, String oldFileId) {
        if (isDbUnavailable() || file == null) {
            return;
        }
        // Files with no fileId, or with serverId -1, are not stored at all.
        if (file.fileId == null || -1L == file.serverId) {
            return;
        }
        Cursor cur = null;
        try {
            // Rows are matched on either the old or the new file id, so a file whose id changed
            // after upload is found under its earlier id.
            cur = database.query("moment_media", new String[]{COL_FILE_ID, "id"}, "fileid=? or fileid=?",
                    SqlArgs.args(oldFileId, file.fileId), null, null, null);
            if (cur != null && cur.moveToFirst()) {
                oldFileId = cur.getString(0);
                // Only the first matching row is kept. Every later row from the same query is
                // deleted by primary key, which leaves at most one row for this file.
                if (cur.getCount() > 1) {
                    // keep the first row, remove the duplicated ones
                    ArrayList<Long> repeatedIds = new ArrayList<Long>();
                    while (cur.moveToNext()) {
                        repeatedIds.add(cur.getLong(1));
                    }
                    int deleteCount = database.delete("moment_media", "id in " + toSqlInList(repeatedIds), null);
                    Logger2.info(TAG, "#storeMultimedia, repeatedIds = " + repeatedIds + ", deleteCount=" + deleteCount);
                }
            }
            ContentValues values = new ContentValues();
            values.put(COL_MOMENT_ID, file.serverId);
            values.put(COL_EXT, file.extension);
            values.put(COL_FILE_ID, file.fileId);
            values.put(COL_THUMB_FILE_ID, file.thumbFileId);
            values.put(COL_DURATION, file.duration);
            values.put(COL_SENT_STATUS, file.sentStatus);
            values.put("name", file.title);
            values.put(COL_SIZE, file.description);
            values.put(COL_EXPIRATION, file.expireTime / 1000); // msec -> sec
            values.put(COL_CREATE_TIME, file.savedAt / 1000); // msec -> sec
            // The query's row count decides update versus insert. Any match causes the kept row to
            // be rewritten in place, with its fileid set to the new id.
            if (cur != null && cur.getCount() > 0) {
                database.update("moment_media", values, "fileid=?", SqlArgs.args(oldFileId));
            } else {
                database.insert("moment_media", null, values);
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(cur);
        }
    }

    public final synchronized boolean markTaskRead(long taskId) {
        if (isDbUnavailable()) {
            return false;
        }
        try {
            ContentValues value = new ContentValues();
            value.put("is_unread", 0);
            // Every notice for the task is marked read. The method returns true only if at least
            // one row changed.
            int rows = database.update("task_notice",
                    value,
                    "task_id=?",
                    SqlArgs.args(taskId)
            );
            return rows != 0;
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        return true;
    }

    public final ArrayList<Task> getTasksByStatus(int status) {
        AppPreferences env = settings;

        ArrayList<Task> tasks = new ArrayList<Task>();
        Cursor cursor = null;
        try {
            do {
                if (isDbUnavailableForQuery()) {
                    break;
                }

                HashSet<String> collectUids = new HashSet<String>();
                HashMap<Long, ArrayList<String>> memberRelations = getTaskMemberRelations();

                // Status 0 means every status except 5. Status 5 is ordered by update time, and
                // all other statuses by due date and then creation time.
                if (status == 0) {
                    // The inner join with task_comment drops tasks that have no comment rows.
                    // count(*) is appended after the task_info columns.
                    cursor = database.rawQuery("SELECT task.* , count(*) FROM task_info task JOIN task_comment comment ON task.task_id = comment.task_id WHERE task.api_status = 0 AND current_status != " + Integer.toString(5) + " GROUP BY task.task_id ORDER BY has_limit_date DESC, limit_date ASC, create_timestamp ASC", null);
                } else if (status == 5) {
                    cursor = database.rawQuery("SELECT task.* , count(*) FROM task_info task JOIN task_comment comment ON task.task_id = comment.task_id WHERE task.api_status = 0 AND current_status='" + String.valueOf(status) + "' GROUP BY task.task_id ORDER BY task.update_timestamp DESC", null);
                } else {
                    cursor = database.rawQuery("SELECT task.* , count(*) FROM task_info task JOIN task_comment comment ON task.task_id = comment.task_id WHERE task.api_status= 0 AND current_status='" + String.valueOf(status) + "' GROUP BY task.task_id ORDER BY has_limit_date DESC, limit_date ASC, create_timestamp ASC", null);
                }

                if (null == cursor || !cursor.moveToFirst()) {
                    break;
                }

                do {
                    Task task = new Task();
                    task.id = cursor.getLong(0);
                    task.serverId = cursor.getLong(1);
                    task.title = cursor.getString(2);
                    // The assignee, also under the name the role check (TaskHelper.getUserRole) reads.
                    task.assigneeUid = cursor.getString(2);
                    task.creatorId = cursor.getString(3);
                    task.content = cursor.getString(4);
                    task.dueDate = cursor.getString(5);
                    task.remark = cursor.getString(6);
                    task.priority = cursor.getInt(7);
                    task.level = cursor.getInt(8);
                    task.startTime = cursor.getLong(9);
                    task.type = cursor.getInt(11);
                    task.category = cursor.getInt(12);
                    task.flag = cursor.getInt(13);
                    task.rank = cursor.getInt(14);
                    task.endTime = cursor.getLong(15);
                    task.updateTime = cursor.getLong(16);
                    task.isDone = cursor.getInt(17) == 1;
                    task.isArchived = cursor.getInt(18) == 1;
                    task.state = cursor.getInt(19);

                    if (memberRelations.get(task.id) != null) {
                        task.memberIds = memberRelations.get(task.id);
                    }

                    // Tasks with a non-zero rank are left out of the result.
                    if (task.rank != 0) {
                        continue; // SKIP
                    }
                    // Media is loaded only for category -7. The first list from splitFilesByType
                    // goes to files and the second to images.
                    if (task.category == -7) {
                        Pair<ArrayList<WFile>, ArrayList<WFile>> taskMedia = splitFilesByType(getTaskMediaFiles(task.id));
                        task.files = taskMedia.first;
                        task.images = taskMedia.second;
                    }
                    // If the current uid is not the creatorId, not the title and not among
                    // memberIds, the task is deleted from the local database and left out of the
                    // result.
                    if (
                            !env.getUid().equals(task.creatorId)
                                    &&
                                    !env.getUid().equals(task.title)
                    ) {
                        boolean exists = false;
                        for (String memberId : task.memberIds) {
                            if (env.getUid().equals(memberId)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            deleteTask(task);
                            continue;
                        }
                    }
                    // Owners are looked up by the title value, for every task in one batch after
                    // the loop.
                    collectUids.add(task.title);
                    tasks.add(task);
                } while (cursor.moveToNext());
                HashMap<String, Buddy> mOwnerBuddies = getBuddiesByUids(collectUids, false);
                for (Task task : tasks) {
                    task.owner = mOwnerBuddies.get(task.title);
                }
            } while (false);
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
            releasePtr();
        }
        return tasks;
    }
    // -------------------------------------------------------------------------------------------
    // Chat Message Read Receipts

    public final synchronized void delMsgReceipts(long uniqueKey) { //清理自己被阅读的消息的回执信息
        if (isDbUnavailable()) {
            return;
        }
        database.delete("chatmessage_read", "msg_unique_key=?", new String[]{String.valueOf(uniqueKey)});
    }

    public final ArrayList<ReadReceipt> getMsgReceipts(long uniqueKey) {
        Logger2.info(TAG, "#getMsgReceipt, msg uniqueKey:" + uniqueKey);

        ArrayList<ReadReceipt> rcpts = new ArrayList<ReadReceipt>();
        Cursor cur = null;

        try {
            do {
                if (isDbUnavailableForQuery()) {
                    break;
                }

                // Receipts are read from chatmessage_receipt_tosend, not from chatmessage_read.
                cur = database.query(
                        "chatmessage_receipt_tosend",
                        new String[]{
                                "msg_unique_key", // 0
                                "from_uid", // 1
                                "is_group", // 2
                        },
                        "msg_unique_key=?",
                        new String[]{String.valueOf(uniqueKey)},
                        null, null, null
                );

                if (null == cur || !cur.moveToFirst()) {
                    break;
                }

                do {
                    ReadReceipt r = new ReadReceipt();
                    r.messageUniqueKey = cur.getLong(0);
                    r.fromUid = cur.getString(1);
                    r.isGroup = cur.getInt(2);
                    rcpts.add(r);
                } while (cur.moveToNext());
            } while (false);
        } catch (Exception ignored) {
        } finally {
            closeCursor(cur);
            releasePtr();
        }
        return rcpts;
    }

    public final JsonArray getApps() {
        JsonArray myapplist = new JsonArray();

        try {
            Cursor cur = database.rawQuery("SELECT *" +
                            "FROM apps"
                    , null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    JsonObject app = new JsonObject();

                    // Columns 0 to 4 map in order to the keys id, app_id, title, url and items.
                    // The id is sent as a string.
                    String appId = Integer.toString(cur.getInt(0));
                    String ecId = cur.getString(1);
                    String name = cur.getString(2);
                    String icon = cur.getString(3);
                    String url = cur.getString(4);

                    app.addProperty("id", appId);
                    app.addProperty("app_id", ecId);
                    app.addProperty("title", name);
                    app.addProperty("url", icon);
                    app.add("items", JsonUtils.parseJsonArray(url));
                    myapplist.add(app);
                } while (cur.moveToNext());
                cur.close();
            }
        } catch (Exception e) {

            Log.d(ChatDatabase.class.toString(), e.toString());
        }
        return myapplist;
    }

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
                        // readTaskRow follows the column order of task_info under SELECT *.
                        readTaskRow(cur, task);
                        // Also under the names the forward list reads, as its search fills them
                        // (BackgroundTaskRunnable 1): dueDate the title, type the status.
                        task.dueDate = task.title;
                        task.type = task.state;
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
        if (TextUtils.isEmpty(buddy.userId))
            return;

        // disable data access when database fault.
        if (isDbUnavailable()) {
            return;
        }

        Logger2.log(ChatDatabase.LOGTAG3, "storeNewBuddyWithUpdate:" + buddy.userId);
        Cursor cur = null;
        try {
            boolean isNewBuddy = false;
            // The cursor stays open until finally because the old nickname is read from it after
            // the update below.
            cur = database.query(true, "buddy", new String[]{
                            "photo_upload_timestamp", "nickname"},
                    "uid=?",
                    new String[]{buddy.userId}, null, null, null, null);
            if (cur != null) {
                if (cur.moveToFirst())
                {
                    // The flag is true when the uid already has a row, so this branch updates the
                    // existing row rather than inserting one.
                    isNewBuddy = true;
                }
            }
            ContentValues cv = new ContentValues();
            cv.put("uid", buddy.userId);
            cv.put("nickname", buddy.nickname);
            cv.put("status", buddy.status);
            cv.put("email", buddy.email);
            cv.put("pronunciation", buddy.pronunciation);
            cv.put("sort_key", buddy.sortKey);
            cv.put("account_type", buddy.accountType);
            cv.put("photo_upload_timestamp", buddy.version);
            cv.put("has_deleted", buddy.hasDeleted ? 1 : 0);

            // Only non-GroupMember objects carry presence, so storing a group member leaves
            // online_status and pc_online untouched.
            if (!(buddy instanceof GroupMember)) {
                cv.put("online_status", buddy.onlineStatus);
                cv.put("pc_online", buddy.pcOnline);
            }

            if (isNewBuddy) {
                database.update("buddy", cv, "uid=?", new String[]{buddy.userId});

                // propagate a nickname change to the buddy's groups.
                String oldNickname = cur.getString(1);
                if (!oldNickname.equals(buddy.nickname))
                    this.updateNicknameInGroups(buddy.userId, oldNickname, buddy.nickname);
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
                insertBuddyDetail(buddy.userId);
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
            replaceTempGroupName(tempChatGroupId, oldNickname, newNickname);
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
                chatMsg.viewMode = 1;
                refreshReadState(chatMsg);
                // The receipt is queued only after the update succeeds. A failed update turns the
                // result into 0.
                if (updateMessage(chatMsg)) {
                    storeToSendReceipt(chatMsg);
                } else {
                    res = 0;
                }

                // msgRowIdを求め保存
                chatMsg.primaryId = getPrimaryKeyByUniqueKey(chatMsg.uniqueKey);
                // chatRoomListの登録・更新
                storeMessage(chatMsg);
            }

            // chatmessage_latest_target にレコードが無ければ chatRoomList に登録
            String userOrgId = chatMsg.contactId;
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
            chatMsg.viewMode = 1;
            // New message. The time returned by the insert feeds the room record, and the Boolean
            // decides between 1 and 0.
            final Pair<Long, Boolean> msgTimeNewMsgPair = insertMessage(chatMsg);
            this.addMessageRecord(chatMsg.contactScope, chatMsg.contactId, msgTimeNewMsgPair.first, chatMsg.sentDate, chatMsg.isGroupChat);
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
                        readTaskRow(cur, task);
                        // Also under the names the task lists' readers read (getTasksByStatus fills
                        // them): dueDate the title, title the assignee, level and startTime the
                        // deadline, type the status, category the api status.
                        task.dueDate = task.title;
                        task.title = task.assigneeUid;
                        task.level = task.hasLimitDate;
                        task.startTime = task.limitDate;
                        task.type = task.state;
                        task.category = task.apiStatus;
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
        values.put("content", review.text);
        values.put("uid", review.authorId);
        values.put("type", review.type);
        values.put("nickname", review.nickname);
        values.put("reply_to_review_id", review.time);
        values.put("reply_to_uid", review.createdAt);
        values.put("reply_to_nickname", review.replyToName);
        values.put("timestamp", review.sortKey);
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

    public final void storeMomentReviews(Moment moment) {
        if (isDbUnavailable()) {
            return;
        }
        try {
            // Existing reviews are cleared first so the stored set matches the moment's list. A
            // failed delete is ignored and the reviews are still written.
            database.delete("moment_review", "moment_id=?", new String[]{String.valueOf(moment.localId)});
        } catch (Exception e) {}
        for (Object item : moment.getReviews()) {
            Review review = (Review) item;
            review.momentId = moment.localId;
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
            FileUtils.deleteDirectory(FileUtils.getTaskCacheDir());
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
        ArrayList<ChatMessage3> allMessages = new ArrayList<>(list);
        for (ChatMessage3 message : (ArrayList<ChatMessage3>) list) {
            ChatMessage3 quoted = message.referredMessage;
            if (quoted != null) {
                allMessages.add(quoted);
            }
        }
        GroupChatRoom room = null;
        boolean roomLoaded = false;
        boolean extBuddyLoaded = false;
        ExtBuddy extBuddy = null;
        for (ChatMessage3 message : allMessages) {
            if (message.isGroupChat) {
                // The room is looked up once, from the groupId of the first group message, and
                // every later group message gets that same room. The list is therefore expected to
                // hold a single conversation. roomLoaded stops a repeated lookup when the first
                // one returns null.
                if (room == null && !roomLoaded) {
                    room = getGroupChatRoom(message.contactId);
                    roomLoaded = true;
                }
                message.groupChatRoom = room;
                // containsKey rather than a null check, so a uid whose lookup returned null is
                // still queried only once.
                if (details.containsKey(message.groupSender)) {
                    message.buddyDetail = details.get(message.groupSender);
                    continue;
                }
                BuddyDetail detail = message.buddyDetail = getBuddyDetail2(message.groupSender);
                details.put(message.groupSender, detail);
                continue;
            }
            if (message.hasScope()) {
                // Same load-once rule as the room: the external buddy of the first external target
                // is shared by all later external messages.
                if (extBuddy == null && !extBuddyLoaded) {
                    extBuddy = getExtBuddy(message.contactId);
                    extBuddyLoaded = true;
                }
                message.extBuddy = extBuddy;
                continue;
            }
            if (details.containsKey(message.contactId)) {
                message.buddyDetail = details.get(message.contactId);
                continue;
            }
            message.buddyDetail = getBuddyDetail2(message.contactId);
            details.put(message.contactId, message.buddyDetail);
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
        if (moment != null && -1L != moment.localId && !isDbUnavailable()) {
            try {
                database.delete("moment_share_range", "moment_id = ?", new String[]{String.valueOf(moment.localId)});
                if ("1".equals(moment.permission)) {
                    for (String deptId : moment.allowedBuddyIds) {
                        ContentValues values = new ContentValues();
                        values.put("moment_id", Long.valueOf(moment.localId));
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
            FileUtils.deleteDirectory(FileUtils.getMomentCacheDir());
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
                    values.put("is_built_in", Integer.valueOf(pack.hasCustomName ? 1 : 0));
                    values.put("pack_id", Integer.valueOf(pack.packId));
                    values.put("pack_name", pack.defaultName);
                    values.put("is_shown", Integer.valueOf(pack.isPaid ? 1 : 0));
                    values.put("weight", Integer.valueOf(pack.tier));
                    values.put("stamp_count", Integer.valueOf(pack.stampCount));
                    values.put("package_update_timestamp", Long.valueOf(pack.serverTimestamp));
                    values.put("stamp_update_timestamp", Long.valueOf(pack.updateTimestamp));
                    values.put("viewed_timestamp", Long.valueOf(pack.localTimestamp));
                    values.put("downloaded_timestamp", Long.valueOf(pack.downloadedBytes));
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
            database = db = sqliteDatabase = mDatabase = null;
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
        review.reviewId = cursor.getLong(0);
        review.text = cursor.getString(1);
        review.type = cursor.getInt(2);
        review.authorId = cursor.getString(3);
        review.nickname = cursor.getString(4);
        review.time = cursor.getLong(5);
        review.createdAt = cursor.getString(6);
        review.replyToName = cursor.getString(7);
        // Only the value 1 counts as read or deleted. Any other value is false.
        review.isRead = cursor.getInt(8) == 1;
        review.sortKey = cursor.getLong(9);
        review.momentId = cursor.getLong(10);
        review.isDeleted = cursor.getInt(11) == 1;
        // The reviewer's uid is the text, its name the authorId, as JsonHelper.parseReview reads them.
        review.author = getBuddy(review.text);
        // The reply-to buddy (its uid is createdAt, as parseReview reads it) is looked up only when
        // a reply uid is present, and otherwise stays unset.
        if (!TextUtils.isEmpty(review.createdAt)) {
            review.replyTo = getBuddy(review.createdAt);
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
            database.delete("moment_survey", "moment_id = ?", new String[]{String.valueOf(moment.localId)});
            notifyChange2("moment_survey", null);
        } catch (Exception e) {}
        for (Moment.SurveyOption option : moment.surveyOptions) {
            option.momentId = moment.localId;
            // Availability is checked again for each option. An option is skipped, not retried, if
            // the database is gone.
            if (isDbUnavailable()) {
                continue;
            }
            try {
                ContentValues values = new ContentValues();
                values.put("moment_id", Long.valueOf(option.momentId));
                // count holds the option id and sortOrder the vote count, as parseSurveyOptions
                // and loadSurveyOptions fill them.
                values.put("option_id", Long.valueOf(option.count));
                values.put("option_desc", option.text);
                values.put("voted_num", Integer.valueOf(option.sortOrder));
                values.put("is_voted", Integer.valueOf(option.selected ? 1 : 0));
                Logger2.debug("WeldaBex/Database", "#storeASurveyOption, " + option.text);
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
        Logger2.debug("WeldaBex/Database", "#storeTask, task id " + task.serverId);
        Cursor cursor = null;
        try {
            // Matches on task_id only when it is not -1, so a task that has no server id is found
            // by its local id alone.
            cursor = database.query(true, "task_info", new String[]{"id", "update_timestamp"},
                    "(task_id!=-1 and task_id=?) or id=?", SqlArgs.of(Long.valueOf(task.serverId), Long.valueOf(task.id)),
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
            values.put("task_id", Long.valueOf(task.serverId));
            values.put("assignee_uid", task.assigneeUid);
            values.put("creator_uid", task.creatorId);
            values.put("last_update_uid", task.lastUpdateUid);
            values.put("task_title", task.title);
            values.put("detail", task.content);
            values.put("related_members_count", Integer.valueOf(task.relatedMembersCount));
            values.put("has_limit_date", Integer.valueOf(task.hasLimitDate));
            values.put("limit_date", Long.valueOf(task.limitDate));
            values.put("comments_count", Integer.valueOf(task.commentsCount));
            values.put("current_status", Integer.valueOf(task.state));
            values.put("api_status", Integer.valueOf(task.apiStatus));
            values.put("is_deleted", Integer.valueOf(task.isDeleted));
            values.put("is_unread", Integer.valueOf(task.isUnread));
            values.put("update_timestamp", Long.valueOf(task.updateTime));
            values.put("create_timestamp", Long.valueOf(task.createTimestamp));
            values.put("assignee_permission", Integer.valueOf(task.isDone ? 1 : 0));
            values.put("related_members_permission", Integer.valueOf(task.isArchived ? 1 : 0));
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
                ArrayList<String> members = task.memberIds;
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
            closeCursor(draftCursor);
            closeCursor(relationCursor);
            releasePtr();
            throw e;
        }
        closeCursor(draftCursor);
        closeCursor(relationCursor);
        releasePtr();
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

    /**
     *  存储任务评论，支持更新。
     *
     * @return 返回值表达是否成功存储了数据
     */
    public final synchronized boolean storeTaskComment(ChatEntry comment) {
        boolean ret = true;

        if (this.isDbUnavailable()) {
            ret = false;
        } else {
            Logger2.debug("WeldaBex/Database", "#storeTaskComment, comment id " + Long.toString(comment.serverId));
            Cursor cursor = null;

            try {
                // A stored comment is matched either by its server comment_id, skipping rows whose
                // id is -1, or by the local rowId. This lets a comment saved before it had a
                // server id be found again by its row.
                cursor = this.database.query(true, "task_comment", new String[] {"id", "api_status"}, "(id!=-1 and comment_id=?) or id=?", SqlArgs.of(new Object[] {comment.serverId, comment.rowId}), (String)null, (String)null, (String)null, (String)null);
                ContentValues values = new ContentValues();
                values.put("task_id", comment.createTime);
                values.put("comment_id", comment.serverId);
                values.put("is_deleted", comment.direction);
                values.put("detail", comment.content);
                values.put("api_status", comment.status);
                values.put("create_timestamp", comment.sequence);
                values.put("uid", comment.extra);
                values.put("reply_comment_id", comment.updateTime);
                // A reply_comment_id other than -1 forces comment_type to 512. The flag is also
                // written back onto the caller's entry.
                if (comment.updateTime != -1L) {
                    comment.flags = 512;
                }

                values.put("comment_type", comment.flags);
                if (cursor != null && cursor.moveToFirst()) {
                    // 只有 api_status 不为 0 时才覆盖本地记录
                    if (cursor.getInt(1) != 0) {
                        comment.rowId = cursor.getLong(0);
                        if (this.database.update("task_comment", values, "id=?", SqlArgs.of(new Object[]{comment.rowId})) == 0) {
                            ret = false;
                        }
                    }
                } else if (-1L == (comment.rowId = this.database.insert("task_comment", (String)null, values))) {
                    ret = false;
                }
            } catch (Exception e) {
                Logger2.exception("WeldaBex/Database", e);
                ret = false;
            } finally {
                closeCursor(cursor);
            }
        }

        return ret;
    }
    public final synchronized void deleteGroupMembers(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            if (this.isDbUnavailable()) {
            } else {
                try {
                    this.database.delete("group_member_relation", "group_id=?", new String[]{groupId});
                } catch (Exception e) {
                }

            }
        }
    }
    public final ArrayList<Daily> getFailedDailyReports() {
        ArrayList<Daily> result = new ArrayList<>();
        // This returns null when the database is unavailable but an empty or partial list when a
        // query fails. The early return must release, since the finally below is not reached.
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return null;
        }
        Cursor cursor = null;
        Cursor relationCursor = null;

        try {
            String sql = "select id, report_id, target_date, template_id, content,report_failed,failed_id ,create_timestamp, update_timestamp from daily_report_failed";

            cursor = this.database.rawQuery(sql, (String[]) null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Daily report = new Daily();
                    report.id = cursor.getInt(0);
                    report.dailyId = cursor.getInt(1);
                    report.targetDate = cursor.getString(2);
                    // Failed reports keep a non-null template unless the nested lookup finds the
                    // database unavailable.
                    report.template = this.getDailyReportTemplate(cursor.getInt(3),false);
                    report.content = cursor.getString(4);
                    report.isFailed=cursor.getInt(5);
                    report.failedId=cursor.getInt(6);
                    report.createTime=cursor.getLong(7);
                    report.lastUpdateTime=cursor.getLong(8);
                    report.isDraft=false;
                    report.creatorUid=this.settings.getUid();
                    result.add(report);
                } while (cursor.moveToNext());
            }
            if (result.size()>0) {
                for (Daily dailyReport : result) {
                    ArrayList<String> toUids=new ArrayList<>();
                    // Recipients are loaded with one query per report, keyed by failedId rather
                    // than the report's own id.
                    String sql1="select uid from daily_report_failed_relation where id="+dailyReport.failedId;
                    relationCursor=this.database.rawQuery(sql1,null);
                    if (relationCursor != null && relationCursor.moveToFirst()) {
                        do {
                            String uid=relationCursor.getString(0);
                            toUids.add(uid);
                        } while (relationCursor.moveToNext());
                    }
                    dailyReport.toUids=toUids;
                }
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            closeCursor(relationCursor);
            releasePtr();
        }

        return result;
    }
    /**
     * Splits the group's members into buddies (uids listed in searchUids) and groupCandidates
     * (every other member except excludingId). searchUids is modified in place and ends up holding
     * only uids that are neither members nor rows in buddy. excludingId and searchUids must not be
     * null.
     */
    public final void fillGroupBuddies(String groupId, String excludingId, ArrayList<String> searchUids, ArrayList<Buddy> buddies, ArrayList<Buddy> groupCandidates) {
        try {
            if (this.isDbUnavailableForQuery()) {
                return;
            }
            // The output lists are cleared only after the availability check, so an unavailable
            // database leaves them untouched. A missing group leaves them empty.
            buddies.clear();
            groupCandidates.clear();
            ArrayList<GroupMember> list = null;
            GroupChatRoom info = this.getGroupChatRoom(groupId);
            if(info == null){
                return;
            }else if(info.isTempGroup){
                list = this.getGroupMembers(groupId, true,true);

            }else{
                list = this.getDeptMembers(groupId, true);

            }

            HashSet<String> added = new HashSet();
            Iterator i;
            Buddy gm;

            for(i = list.iterator(); i.hasNext(); ) {
                gm = (GroupMember)i.next();
                if (searchUids.contains(gm.userId)) {
                    buddies.add(gm);
                    added.add(gm.userId);
                } else if (!excludingId.equals(gm.userId)) {
                    groupCandidates.add(gm);
                }
            }

            // Members are removed first, so only non-members are looked up in the buddy table.
            searchUids.removeAll(added);
            if (!searchUids.isEmpty()) {
                int length = searchUids.size();
                String[] uids = new String[length];
                searchUids.toArray(uids);

                StringBuffer iff;
                StringBuffer sb = new StringBuffer();
                sb.append("(");
                // Builds one placeholder per uid, for example 3 uids give "(?,?,?)".
                for(int n = 0; n < length; ++n) {
                    sb.append("?");
                    if (n != length - 1) {
                        sb.append(",");
                    }
                }

                iff = sb.append(")");
                String sql = "select b.uid, b.nickname, b.sort_key, b.has_deleted from buddy b where b.uid in " + iff.toString();
                Cursor cursor = this.database.rawQuery(sql, uids);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Buddy b = new GroupMember();
                        b.userId = cursor.getString(0);
                        b.nickname = cursor.getString(1);
                        b.sortKey = cursor.getString(2);
                        b.hasDeleted = 1 == cursor.getInt(3);
                        b.setIsMember(false);
                        // A deleted buddy is not returned but is still removed from searchUids, so
                        // it is not turned into a placeholder below.
                        if (!b.hasDeleted) {
                            buddies.add(b);
                        }

                        searchUids.remove(b.userId);
                    } while (cursor.moveToNext());
                }
                closeCursor(cursor);
            }

            // 本地没有记录的 uid 也作为占位成员返回
            Buddy buddy;
            if (!searchUids.isEmpty()) {
                // Each uid with no local record is added to buddies as a GroupMember marked
                // isUnknown, with only the uid set.
                for(i = searchUids.iterator(); i.hasNext(); buddies.add(buddy)) {
                    String uid = (String)i.next();
                    buddy = new GroupMember();
                    buddy.notInLocalDb = true;
                    buddy.userId = uid;
                }
            }

        } finally {
            // This finally also runs on the early returns, so every path releases.
            this.releasePtr();
        }
    }
    public final synchronized void removeMembersFromGroup(String groupId, ArrayList members) {
        if (!TextUtils.isEmpty(groupId) && members != null && !members.isEmpty()) {
            if (this.isDbUnavailable()) {
            } else {
                try {
                    this.database.beginTransactionNonExclusive();
                    // member_count is lowered by the rows actually deleted, so ids that were not
                    // members do not change the count.
                    int cnt = this.database.delete("group_member_relation", "group_id=? AND member_id in " + toSqlInList(members), new String[]{groupId});
                    this.database.execSQL("update group_chatroom set member_count = member_count - ? where group_id = ?", new String[]{String.valueOf(cnt), groupId});
                    // The rename runs inside the same transaction as the delete and the count
                    // update.
                    this.updateTempGroupName(groupId);
                    this.database.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    this.endTransactionSafely();
                }

            }
        }
    }
    public final synchronized void storeTaskComments(ArrayList comments) {
        if (this.isDbUnavailable()) {
        } else {
            int count = 0;

            try {
                // One transaction covers every comment. The nested call is synchronized on the
                // same instance and re-enters the lock already held.
                this.database.beginTransactionNonExclusive();
                Iterator i = comments.iterator();

                while(i.hasNext()) {
                    ChatEntry comment = (ChatEntry)i.next();
                    // storeTaskComment catches its own exceptions and returns false, so one failed
                    // comment neither aborts the loop nor rolls back the others. The count holds
                    // only the successes.
                    if (this.storeTaskComment(comment)) {
                        ++count;
                    }
                }

                this.database.setTransactionSuccessful();
                Logger2.debug("WeldaBex/Database", "#storeTaskComments " + count);
            } catch (Exception e) {
                Logger2.exception("WeldaBex/Database", e);
            } finally {
                this.endTransactionSafely();
            }

        }
    }
    public final synchronized void deleteMessageRecord(ChatMessage3 message) {
        if (this.isDbUnavailable()) {
        } else {
            // Only a message that already has a primary id has a row to delete.
            if (message.hasPrimaryId()) {
                try {
                    this.deleteChatMessages(2, message.contactId, String.valueOf(message.primaryId));
                } catch (Exception e) {
                }
            }

        }
    }
    /**
     * 获取本地的贴图列表，排除已经被删除的
     *
     * @return all the available StampPackages
     */
    public final ArrayList getStampPackages2() {
        try {
            if (this.isDbUnavailableForQuery()) {
                // This returns null when unavailable, but an empty or partial list if the query
                // fails.
                return null;
            }
            ArrayList list = null;
            Cursor cursor = null;

            try {
                // Rows with is_deleted set, as marked by removeUnusedStampPackages, are excluded.
                cursor = this.database.query("stamp_package", new String[]{"type", "is_built_in", "pack_id", "pack_name", "is_shown", "stamp_count", "weight", "package_update_timestamp", "stamp_update_timestamp", "need_get_stamps", "viewed_timestamp", "downloaded_timestamp", "is_deleted"}, "is_deleted=0", (String[])null, (String)null, (String)null, (String)null);
                list = new ArrayList();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        StampPack pack = new StampPack();
                        // The type column is read but not stored.
                        cursor.getInt(0);
                        pack.hasCustomName = 1 == cursor.getInt(1);
                        pack.packId = cursor.getInt(2);
                        pack.defaultName = cursor.getString(3);
                        pack.isPaid = 1 == cursor.getInt(4);
                        pack.stampCount = cursor.getInt(5);
                        pack.tier = cursor.getInt(6);
                        pack.serverTimestamp = cursor.getLong(7);
                        pack.updateTimestamp = cursor.getLong(8);
                        pack.needGetStamps = 1 == cursor.getInt(9);
                        pack.localTimestamp = cursor.getLong(10);
                        pack.downloadedBytes = cursor.getLong(11);
                        pack.isDeleted = 1 == cursor.getInt(12);
                        list.add(pack);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                closeCursor(cursor);
            }

            return list;
        } finally {
            this.releasePtr();
        }
    }
    /**
     * @param nullIfAbsent 为 false 时，找不到模板则返回只带 templateId 的模板
     */
    public final DailyReportTemplate getDailyReportTemplate(int templateId, boolean nullIfAbsent) {
        try {
            if (this.isDbUnavailableForQuery()) {
                return null;
            }
            Cursor cursor = null;
            DailyReportTemplate customTemplate = null;

            try {
                String sql = "select template_id, template_name, content, update_timestamp from daily_report_templates where template_id= " + Integer.toString(templateId);
                cursor = this.database.rawQuery(sql, (String[])null);
                if (cursor != null && cursor.moveToFirst()) {
                    customTemplate = new DailyReportTemplate();
                    customTemplate.templateId = cursor.getInt(0);
                    customTemplate.templateName = cursor.getString(1);
                    customTemplate.templateContent = cursor.getString(2);
                    // update_timestamp is read as an int here.
                    customTemplate.updateTimestamp = cursor.getInt(3);
                }

                // With nullIfAbsent false, a missing template becomes a bare one carrying only the
                // requested id.
                if (null != customTemplate || nullIfAbsent) {
                    return customTemplate;
                }

                customTemplate = new DailyReportTemplate();
                customTemplate.templateId = templateId;
                return customTemplate;
            } catch (Exception e) {
                // On a query error the result is whatever was read so far, which can be null even
                // when nullIfAbsent is false.
                return customTemplate;
            } finally {
                closeCursor(cursor);
            }
        } finally {
            this.releasePtr();
        }
    }
    public final void removeUnusedStampPackages(ArrayList unusedPackages) {
        if (this.isDbUnavailable()) {
        } else {
            Iterator i = unusedPackages.iterator();

            while(i.hasNext()) {
                StampPack unused = (StampPack)i.next();
                Logger2.info("WeldaBex/Database", "remove unused stamp_pack, pack_id " + unused.packId);

                try {
                    ContentValues values = new ContentValues();
                    // Packages are soft-deleted by flag; the row stays in stamp_package.
                    values.put("is_deleted", 1);
                    this.database.update("stamp_package", values, "pack_id=?", new String[]{String.valueOf(unused.packId)});
                } catch (Exception e) {
                }

                // History is removed even when the flag update above failed.
                this.deleteStampHistory(unused.packId);
            }
        }
    }
    public final synchronized void storeTaskMedia(long taskId, ArrayList files) {
        if (this.isDbUnavailable()) {
        } else {
            Cursor cursor = null;

            try {
                cursor = this.database.query(true, "task_media", (String[])null, "task_id=?", SqlArgs.of(new Object[]{taskId}), (String)null, (String)null, (String)null, (String)null);
                // Existing media for the task are replaced wholesale: all old rows go before the
                // new list is written.
                if (cursor != null && cursor.getCount() > 0) {
                    this.database.delete("task_media", "task_id in (" + Long.toString(taskId) + ")", (String[])null);
                }

                Iterator i = files.iterator();

                while(i.hasNext()) {
                    WFile f = (WFile)i.next();
                    ContentValues values = new ContentValues();
                    values.put("task_id", taskId);
                    values.put("ext", f.extension);
                    values.put("file_id", f.fileId);
                    values.put("thumb_file_id", f.thumbFileId);
                    values.put("is_uploaded", f.isUploaded);
                    values.put("name", f.title);
                    // In KB, read back as the description: a new task's document holds it there
                    // (TaskHelper.createTaskFile), a fetched task's file as its fileSize.
                    values.put("size", unnamed.Helpers.parseLongOr(f.fileSize, f.description));
                    // Millisecond values are stored as whole seconds, for example 90500 becomes
                    // 90.
                    values.put("expiration", f.expireTime / 1000L);
                    values.put("create_time", f.createdTime / 1000L);
                    // 插入失败时停止写入剩余的文件
                    if (-1L == this.database.insert("task_media", (String)null, values)) {
                        Logger2.error("WeldaBex/Database", "TBL_TASK_MEDIA insert failed");
                        break;
                    }
                }
            } catch (Exception e) {
                Logger2.exception("WeldaBex/Database", e);
            } finally {
                closeCursor(cursor);
            }

        }
    }
    public final void deleteDailyReportDraft(int rowId) {
        if (this.isDbUnavailable()) {
        } else {
            // The draft and its relation rows share the same id.
            this.database.delete("daily_report_draft", "id=?", new String[]{Integer.toString(rowId)});
            this.database.delete("daily_report_relation", "id=?", new String[]{Integer.toString(rowId)});
        }
    }
    /**
     * 按 is_deleted 返回本地的贴图列表
     *
     * @return 如果发生错误，返回已读取到的列表，而不是 null.
     */
    public final ArrayList getStampPackagesByDeleted(int deleted) {
        ArrayList list = new ArrayList();
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return list;
        }
        Cursor cursor = null;

        try {
            // The last entry names two columns in one string. The query still yields 13 columns,
            // so index 12 is is_deleted.
            cursor = this.database.query("stamp_package", new String[]{"type", "is_built_in", "pack_id", "pack_name", "is_shown", "stamp_count", "weight", "package_update_timestamp", "stamp_update_timestamp", "need_get_stamps", "viewed_timestamp", "downloaded_timestamp, is_deleted"}, "is_deleted=?", new String[]{String.valueOf(deleted)}, (String)null, (String)null, "pack_id desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    StampPack pack = new StampPack();
                    cursor.getInt(0);
                    pack.hasCustomName = 1 == cursor.getInt(1);
                    pack.packId = cursor.getInt(2);
                    pack.defaultName = cursor.getString(3);
                    pack.isPaid = 1 == cursor.getInt(4);
                    pack.stampCount = cursor.getInt(5);
                    pack.tier = cursor.getInt(6);
                    pack.serverTimestamp = cursor.getLong(7);
                    pack.updateTimestamp = cursor.getLong(8);
                    pack.needGetStamps = 1 == cursor.getInt(9);
                    pack.localTimestamp = cursor.getLong(10);
                    pack.downloadedBytes = cursor.getLong(11);
                    pack.isDeleted = 1 == cursor.getInt(12);
                    list.add(pack);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            this.releasePtr();
        }

        return list;
    }
    public final GroupChatRoom getRootGroupChatRoom() {
        if (this.isDbUnavailableForQuery()) {
            this.releasePtr();
            return null;
        }
        Cursor cursor = null;
        GroupChatRoom ret = null;

        try {
            // The root is a group that is not disbanded, not temporary, and has a null or empty
            // parent. Only the first matching row is read.
            String sql = "select g.group_id,g.group_name,g.tree_left,g.tree_right, g.member_count,         g.photo_upload_timestamp, g.is_disbanded, g.weight, g.parent_group_id,         g.is_show_notice, g.fileid, g.thumb_fileid, g.ext, g.chatroom_type     from group_chatroom g     where is_disbanded=0 and temp_group_flag=0 and (parent_group_id is null or parent_group_id='')";
            cursor = this.database.rawQuery(sql, (String[])null);
            if (cursor != null && cursor.moveToFirst()) {
                ret = new GroupChatRoom();
                ret.groupID = cursor.getString(0);
                ret.groupName = cursor.getString(1);
                ret.left = cursor.getInt(2);
                ret.right = cursor.getInt(3);
                ret.memberCount = cursor.getInt(4);
                ret.setPhotoUploadTimestamp(cursor.getLong(5));
                ret.isDisbanded = 1 == cursor.getInt(6);
                ret.weight = cursor.getInt(7);
                ret.parentGroupId = cursor.getString(8);
                ret.isShowNotice = 1 == cursor.getInt(9);
                ret.setFileId(cursor.getString(10));
                ret.setThumbFileId(cursor.getString(11));
                ret.setExt(cursor.getString(12));
                // chatroom_type holds the ordinal of ChatRoomType. An out-of-range value throws,
                // the exception is swallowed, and the partly filled room is still returned.
                ret.chatRoomType = GroupChatRoom.ChatRoomType.values()[cursor.getInt(13)];
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            this.releasePtr();
        }

        return ret;
    }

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
                        lastMessage.primaryId = cursor.getLong(0);
                        lastMessage.contactId = cursor.getString(1);
                        lastMessage.messageType = cursor.getString(2);
                        lastMessage.sentDate = cursor.getLong(3);
                        lastMessage.ioType = cursor.getInt(4);
                        lastMessage.sentStatus = cursor.getInt(5);
                        lastMessage.isGroupChat = cursor.getInt(6) == 1;
                        lastMessage.groupSender = cursor.getString(7);
                        lastMessage.readCount = cursor.getInt(8);
                        lastMessage.thumbPath = cursor.getString(9);
                        lastMessage.mediaPath = cursor.getString(10);
                        lastMessage.content = cursor.getString(11);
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
                JsonObject or = JsonUtils.parse(cursor.getString(2));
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

    // ---- The names under which the callers reach the members above ----

    public static void notifyChange(String path, String id) {
        notifyChange2(path, id);
    }

    public static void notifyChanged(String path, String id) {
        notifyChange2(path, id);
    }

    public static void notifyObservers(String path, String id) {
        notifyChange2(path, id);
    }

    public static void notifyTableChanged(String path, String id) {
        notifyChange2(path, id);
    }

    public static void notifyDataChanged(String path, String id) {
        notifyChange2(path, id);
    }

    public static void notifyChatUpdated(String path, String id) {
        notifyChange2(path, id);
    }

    public static void clearTable(String path, String id) {
        notifyChange2(path, id);
    }

    public static void saveCache(String path, String id) {
        notifyChange2(path, id);
    }

    public static void setSetting(String path, String id) {
        notifyChange2(path, id);
    }

    public static void saveSetting(String path, String id) {
        notifyChange2(path, id);
    }

    public static void resetSyncState(String path, String id) {
        notifyChange2(path, id);
    }

    public static void registerContentObserver(String path, String id, ContentObserver observer) {
        registerObserver(path, id, observer);
    }

    public static void unregisterContentObserver(ContentObserver observer) {
        unregisterObserver(observer);
    }

    public final boolean isClosed() {
        return !isOpen();
    }

    public final boolean isDatabaseClosed() {
        return !isOpen();
    }

    public final void closeDatabase() {
        close();
    }

    public final void clearMemoryCache() {
        clearCache();
    }

    public final void endTransaction() {
        endTransactionSafely();
    }

    public final boolean isDbUnavailableForWrite() {
        return isDbUnavailable();
    }

    /** Pairs with endQuery, like isDbUnavailableForQuery with releasePtr. */
    public final boolean isDatabaseUnavailable() {
        return isDbUnavailableForQuery();
    }

    public final boolean isUnavailable() {
        return isDbUnavailableForQuery();
    }

    public final boolean isReadUnavailable() {
        return isDbUnavailableForQuery();
    }

    public final boolean beginReadFailed() {
        return isDbUnavailableForQuery();
    }

    public final void endQuery() {
        releasePtr();
    }

    public final void release() {
        releasePtr();
    }

    public final void releaseRead() {
        releasePtr();
    }

    public final void endRead() {
        releasePtr();
    }

    public final void endAccess() {
        releasePtr();
    }

    public final void releaseDatabase() {
        releasePtr();
    }

    public final boolean isConsultDisbanded(String chatroomId) {
        return isConsultChatroomDeleted(chatroomId);
    }

    public final ArrayList<GroupChatRoom> fetchDeptGroupRooms() {
        return getGroupChatRooms();
    }

    public final ArrayList<GroupChatRoom> fetchGroupRooms() {
        return getGroupChatRooms();
    }

    public final ArrayList<GroupChatRoom> getDepartments() {
        return getGroupChatRooms();
    }

    public final ArrayList<GroupChatRoom> fetchDepartments() {
        return getSubGroups();
    }

    /** The company's departments, which the contact picker's department tree is built from. */
    public final ArrayList<GroupChatRoom> fetchPinnedGroupRooms() {
        return getGroupChatRooms();
    }

    public final ArrayList<GroupChatRoom> getMyDirectDepts() {
        return getDirectDepts();
    }

    public final GroupChatRoom getCompanyRoom() {
        return getRootGroupChatRoom();
    }

    public final String getRootGroupId() {
        GroupChatRoom root = getRootGroupChatRoom();
        return root == null ? null : root.groupID;
    }

    public final GroupChatRoom getBuddyGroupChatRoom(String groupId) {
        return getGroupChatRoom(groupId);
    }

    public final GroupChatRoom fetchGroupChatRoom(String groupId) {
        return getGroupChatRoom(groupId);
    }

    public final ArrayList getGroupRoomsByGroupId(String groupId) {
        return getRelatedGroups(groupId);
    }

    public final int getTotalMemberCount(String groupId) {
        return getGroupMemberCount(groupId);
    }

    public final int fetchGroupMemberCount(String groupId) {
        return getGroupMemberCount(groupId);
    }

    public final ArrayList<GroupMember> getGroupMembers(String groupId) {
        return getGroupMembers(groupId, false, false);
    }

    public final ArrayList<GroupMember> fetchGroupMembers(String groupId) {
        return getGroupMembers(groupId, false, false);
    }

    public final ArrayList<GroupMember> getGroupMembersFiltered(String groupId, boolean externalMembers, boolean withGroupPath) {
        return getGroupMembers(groupId, externalMembers, withGroupPath);
    }

    public final ArrayList<GroupMember> getBuddyMembers(String groupId, boolean externalMembers, boolean withGroupPath) {
        return getGroupMembers(groupId, externalMembers, withGroupPath);
    }

    public final ArrayList<GroupMember> fetchTempGroupMembers(String groupId, boolean externalMembers, boolean withGroupPath) {
        return getGroupMembers(groupId, externalMembers, withGroupPath);
    }

    /** The current user is in the group: a relation row, or a department above one of its own. */
    public final boolean isGroupMember(String groupId) {
        String uid = AppPreferences.getUid();
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uid)) {
            return false;
        }
        boolean member = false;
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) {
                return false;
            }
            c = database.rawQuery("select 1 from group_member_relation where group_id=? and member_id=? limit 1",
                    new String[]{groupId, uid});
            member = c != null && c.moveToFirst();
        } catch (Exception e) {
            // ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return member || getGroupIdsOfMember(uid).contains(groupId);
    }

    public final void replaceGroupMemberRelations(ArrayList<GroupMemberRelation> relations) {
        storeDeptMemberRelations(relations);
    }

    /** The looked-up chat target as the search results show a buddy: with its details. */
    public final BuddyDetail findContact(String uid) {
        return getBuddyDetail(uid);
    }

    public final boolean loadBuddy(Buddy buddy) {
        return fillBuddy(buddy);
    }

    public final boolean deleteBuddy(String uid) {
        return markBuddyDeleted(uid);
    }

    public final HashMap<String, Buddy> getBuddiesByIds(HashSet<String> uids, boolean fillGroup) {
        return getBuddiesByUids(uids, fillGroup);
    }

    public final HashMap<String, Buddy> fetchBuddies(HashSet<String> uids, boolean fillGroup) {
        return getBuddiesByUids(uids, fillGroup);
    }

    public final boolean insertMessageIfAbsent(long uniqueKey) {
        return storeMessageUniqueKey(uniqueKey);
    }

    public final void deleteMessage(ChatMessage3 message) {
        deleteMessageRecord(message);
    }

    public final void refreshUnreadCount(String chatTarget) {
        notifyChange2("chatmessage_latest_target", null);
    }

    public final void setNotificationFlag(boolean unread) {
        if (!unread) {
            markDailyReportsRead();
        }
    }

    public final boolean saveTask(Task task) {
        return storeTask(task);
    }

    public final ArrayList<Task> getTasks(long oldestUpdateTime) {
        return getTasksBeforeTimestamp(oldestUpdateTime);
    }

    public final void setTaskSyncTime(int timestamp) {
        AppPreferences.setTaskManagementLastTimestamp(timestamp);
    }

    public final void saveReview(Review review) {
        storeReview(review);
    }

    public final long getLatestTimelineTimestamp() {
        return getLatestMomentTimestamp();
    }

    public final ArrayList queryMoments(String whereClauses, int page, int counts, String[] whereArgs) {
        return loadMoments(whereClauses, page, counts, whereArgs);
    }

    public final void saveMoments(ArrayList<Moment> timelines, boolean saveFailed) {
        storeTimelines(timelines, saveFailed);
    }

    public final long findMomentKey(long uniqueKey) {
        return getMomentIdByUniqueKey(uniqueKey);
    }

    public final ArrayList getStampPackages() {
        return getStampPackages3();
    }

    public final ArrayList getStampPackageList() {
        return getStampPackages3();
    }

    public final ArrayList getStampPackList() {
        return getStampPackages2();
    }

    public final void saveStampPackages(ArrayList existingPacks, ArrayList packs) {
        storeStampPackagesInternal(existingPacks, packs);
    }

    public final void storeStampPackages(ArrayList existingPacks, ArrayList packs) {
        storeStampPackagesInternal(existingPacks, packs);
    }

    public final void deleteStampPackages(ArrayList unusedPackages) {
        removeUnusedStampPackages(unusedPackages);
    }

    public final Account getAccountByLoginId(String loginId) {
        for (Account account : AppPreferences.getAccountList()) {
            if (loginId != null && loginId.equals(account.loginName)) {
                return account;
            }
        }
        return null;
    }

    // ---- Wiping the local data of the account ----

    private synchronized void clearTables(String... tables) {
        if (isDbUnavailable()) {
            return;
        }
        for (String table : tables) {
            try {
                database.delete(table, null, null);
            } catch (Exception e) {
                // A failed delete leaves that table and goes on with the next.
            }
        }
    }

    public final void clearAccountData() {
        clearCache();
        clearTables("timestamp_flags", "search_keyword_history", "bot_config");
    }

    public final void clearGroupData() {
        clearTables("group_chatroom", "group_member_relation", "favorite_buddy_dept", "pinned_chat_targets");
    }

    public final void clearContactData() {
        clearTables("buddy", "buddy_detail", "ext_contact");
    }

    public final void clearStampData() {
        clearTables("stamp_package", "stamp", "stamp_history");
    }

    public final void clearChatData() {
        clearChatMessages();
        clearTables("chatmessage_at", "ogp", "chatmessage_read", "chatmessage_unread", "chatmessage_receipt_tosend",
                "chatmessage_call_end_tosend", "chatmessage_latest_target", "chat_calling_target", "chatmessage_history");
    }

    public final boolean clearMomentData() {
        if (isDbUnavailable()) {
            return false;
        }
        deleteAllMoments();
        clearTables("moment_media", "moment_review", "moment_survey", "moment_share_range", "moment_notice");
        return true;
    }

    public final void clearMiscData() {
        clearTables("task_info", "task_comment", "task_member_relation", "task_media", "task_notice",
                "daily_report_failed", "daily_report_failed_relation", "daily_report_draft", "daily_report_relation",
                "daily_report_notification", "emoji_reactions", "bot_buttons", "thanks_notice", "download_file",
                "ng_word", "whitelist_word", "apps", "emoji_react_notifications", "consult_chatrooms", "ptt_active_channel_ids");
    }

    public final void splitReceiptMembers(String groupId, String excludingId, ArrayList<String> searchUids,
            ArrayList<Buddy> buddies, ArrayList<Buddy> groupCandidates) {
        fillGroupBuddies(groupId, excludingId, searchUids, buddies, groupCandidates);
    }

    public final void storeReactions(ArrayList emojiReactions) {
        storeEmojiReactions(emojiReactions);
    }

    public final void updateContentId(long uniqueKey, long contentId) {
        updateMessageId(uniqueKey, contentId);
    }

    /** The name an external contact row gives the target, or "" when it has none. */
    public final String getAlias(String targetId) {
        String alias = "";
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) {
                return alias;
            }
            c = database.rawQuery("select ext_name from ext_contact where target_id=?", new String[]{targetId});
            if (c != null && c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
                alias = c.getString(0);
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return alias;
    }

    /** The buddies marked favorite (favorite_buddy_dept type 0). */
    public final ArrayList<Buddy> getFavoriteBuddies(boolean fillGroup) {
        HashSet<String> uids = new HashSet<>();
        Cursor c = null;
        try {
            if (isDbUnavailableForQuery()) {
                return new ArrayList<>();
            }
            c = database.rawQuery("select target_id from favorite_buddy_dept where type=?", new String[]{"0"});
            while (c != null && c.moveToNext()) {
                uids.add(c.getString(0));
            }
        } catch (Exception e) {
            // ignore.
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return new ArrayList<>(getBuddiesByUids(uids, fillGroup).values());
    }

    /** Reads a task_info row selected with SELECT *, in table column order. */
    private static void readTaskRow(Cursor cur, Task task) {
        task.id = cur.getLong(0);
        task.serverId = cur.getLong(1);
        task.assigneeUid = cur.getString(2);
        task.creatorId = cur.getString(3);
        task.lastUpdateUid = cur.getString(4);
        task.title = cur.getString(5);
        task.content = cur.getString(6);
        task.relatedMembersCount = cur.getInt(7);
        task.hasLimitDate = cur.getInt(8);
        task.limitDate = cur.getLong(9);
        task.commentsCount = cur.getInt(10);
        task.state = cur.getInt(11);
        task.apiStatus = cur.getInt(12);
        task.isUnread = cur.getInt(13);
        task.isDeleted = cur.getInt(14);
        task.updateTime = cur.getLong(15);
        task.createTimestamp = cur.getLong(16);
        task.isDone = cur.getInt(17) == 1;
        task.isArchived = cur.getInt(18) == 1;
        task.isRead = task.isUnread == 0;
    }

    public final void savePttActiveChannelIds(List<String> askedIds, List<String> activeIds) {
        if (isDbUnavailable())
            return;
        try {
            database.beginTransactionNonExclusive();
            for (String channelId : askedIds) {
                database.delete("ptt_active_channel_ids", "channel_id=?", new String[]{channelId});
            }
            ContentValues cv = new ContentValues();
            for (String channelId : activeIds) {
                cv.put("channel_id", channelId);
                database.insertWithOnConflict("ptt_active_channel_ids", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            endTransactionSafely();
        }
    }

    public final void saveNgWords(List<String> words, List<String> convertedWords, boolean replaceAll) {
        if (isDbUnavailable())
            return;
        try {
            database.beginTransactionNonExclusive();
            if (replaceAll) {
                database.delete("ng_word", null, null);
            }
            ContentValues cv = new ContentValues();
            for (int i = 0; i < words.size(); i++) {
                cv.put("word", words.get(i));
                cv.put("c_word", convertedWords.get(i));
                database.insert("ng_word", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            endTransactionSafely();
        }
    }

    public final String getShareRangeTag(ArrayList<String> deptIds) {
        GroupChatRoom root = getRootGroupChatRoom();
        return root != null && deptIds.contains(root.groupID) ? "2" : "1";
    }

    public final String getServiceName(String groupId) {
        GroupChatRoom room = getGroupChatRoom(groupId);
        return room != null && room.isEmployeeService() ? room.getName() : "";
    }

    public final ArrayList<BuddyRecord> getNotifications(boolean unreadOnly) {
        ArrayList<BuddyRecord> list = new ArrayList<>();
        if (isDbUnavailableForQuery()) return list;
        Cursor c = null;
        try {
            c = database.rawQuery("select id, report_id, report_date, from_uid, type, timestamp, is_unread from daily_report_notification"
                    + (unreadOnly ? " where is_unread=1" : "") + " order by timestamp desc", null);
            while (c != null && c.moveToNext()) {
                BuddyRecord vo = new BuddyRecord();
                vo.type = c.getInt(1);
                vo.remark = c.getString(2);
                vo.avatar = c.getString(3);
                vo.unreadCount = c.getInt(4);
                vo.timestamp = c.getLong(5);
                vo.selected = c.getInt(6) == 1;
                list.add(vo);
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "#getNotifications", e);
        } finally {
            closeCursor(c);
            releasePtr();
        }
        return list;
    }

    public final boolean hasGroupChatRoom(String groupId) {
        return getGroupChatRoom(groupId) != null;
    }

    public final synchronized void setGroupFavorite(String groupId, boolean isFavorite) {
        if (this.isDbUnavailable()) {
            return;
        }
        try {
            database.delete("favorite_buddy_dept", "type=1 and target_id=?", new String[]{groupId});
            if (isFavorite) {
                ContentValues cv = new ContentValues();
                cv.put("type", 1);
                cv.put("target_id", groupId);
                cv.put("favorite_level", 0);
                database.insert("favorite_buddy_dept", null, cv);
            }
        } catch (Exception e) {
        }
    }

    public final int countUnreadTasks() {
        int unreadCount = 0;
        if (this.isDbUnavailableForQuery()) {
            releasePtr();
            return unreadCount;
        }

        Cursor c = null;
        try {
            c = database.rawQuery("select count(1) from task_notice where is_unread=1", null);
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

    public final void setLastGetReactionsTimestamp(String chatRoomId, long timestamp) {
        if (isDbUnavailable()) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("chatroom_id", chatRoomId);
            values.put("timestamp", timestamp);
            database.replace("chatroom_last_get_reactions_timestamp", null, values);
        } catch (Exception e) {
        }
    }
}

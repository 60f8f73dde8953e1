/*
 * Builds the contact list of bot and staff accounts from the local chat database, and syncs bot
 * configuration from the server into the bot_config table. It also answers per-bot questions
 * (allowed message types, on/off status, help URL) from an in-memory cache. fetchBotInfo runs its
 * request only while get_bot_config_flag is unset or when forced, and sets the flag after a reply
 * with errno 0. getBotConfig fills configCache lazily from the database. Code in this class adds
 * to configCache but never removes from it.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupMember;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

/**
 * 用来判定是否是可用的BOT
 */
public final class BuddyBots {
    /**
     * Maps a uid to its config map. getConfigCache creates it on first use, and only non-null
     * database results are stored.
     */
    public static HashMap<String, HashMap<String, String>> configCache;

    /**
     * Returns false both when the database has no buddy for uid and when the buddy is not active.
     */
    public static boolean isBuddyActive(Context context, String uid) {
        Buddy b = ChatDatabase.getInstance(context).getBuddy(uid);
        return b != null && b.active;
    }

    /**
     * Works in three steps. It queries bots by uid, then appends account-type-3 staff when deleted
     * buddies were not asked for, then drops entries that fail the visibility check. A query
     * exception is swallowed, so the rows read before it stay in the result.
     */
    public static ArrayList<Buddy> getBuddyList(Context context, boolean getDeletedBuddys,
                                         boolean showChattingBots) {
        ArrayList<String> bots;
        // Both branches pass the flag's own value, so this is the same as
        // getBotUids(getDeletedBuddys).
        if (getDeletedBuddys) {
            bots = ChatDatabase.getInstance(context).getBotUids(true);
        } else {
            bots = ChatDatabase.getInstance(context).getBotUids(false);
        }

        boolean showDcmBots = BuddyBots.isDcmBotEnabled(context);
        ChatDatabase cdb = ChatDatabase.getInstance(context);
        ArrayList<Buddy> buddyList = new ArrayList<>();
        Cursor cursor = null;

        // A null or empty uid list skips the query, so a bare "in ()" clause is never built.
        if (bots != null && !bots.isEmpty()) {
            try {
                if (!cdb.isDbUnavailableForQuery()) {
                    // one bound placeholder per bot uid
                    StringBuffer sb = new StringBuffer("(");
                    for (String bot : bots) {
                        sb.append("?,");
                    }
                    // Drops the trailing comma; three uids give "(?,?,?," and then "(?,?,?)".
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append(")");

                    StringBuffer sql = new StringBuffer(
                            "select b.uid, b.nickname, " +
                                    "b.account_type, b.email, b.pronunciation, " +
                                    "b.sort_key, " +
                                    "b.photo_upload_timestamp, b.status, b.online_status, b.has_deleted, " +
                                    "'visible_column' " +
                                    "from buddy b " +
                                    "where b.uid in " + sb.toString());

                    // With DCM bots off, account type 3 is excluded; the 3 is written into the SQL
                    // rather than bound.
                    if (!showDcmBots) {
                        sql.append(" and b.account_type != " + Integer.toString(3));
                    }

                    sql.append(" order by cast(nickname COLLATE nocase as CHAR)");
                    String sqlStr = sql.toString();
                    // The uids bind to the placeholders in list order, one per "?".
                    cursor = cdb.database.rawQuery(sqlStr, bots.toArray(new String[0]));
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            String buddyUid = cursor.getString(0);
                            Buddy buddy = new Buddy(buddyUid);
                            buddy.nickname = cursor.getString(1);
                            buddy.setAccountType(cursor.getInt(2));
                            buddy.email = cursor.getString(3);
                            buddy.pronunciation = cursor.getString(4);
                            buddy.sortKey = cursor.getString(5);
                            // Column 6, photo_upload_timestamp, becomes the buddy's version. The
                            // constant column 10 is selected but not read here.
                            buddy.version = cursor.getLong(6);
                            buddy.status = cursor.getString(7);
                            buddy.onlineStatus = cursor.getInt(8);
                            buddy.hasDeleted = cursor.getInt(9) == 1;
                            // Active comes from isVisibleMember, not from a query column.
                            buddy.setActive(cdb.isVisibleMember(buddy.userId));
                            buddyList.add(buddy);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                // ignore
            } finally {
                // Runs on every path, including the branch where the database is unavailable and
                // no cursor was opened.
                ChatDatabase.closeCursor(cursor);
                cdb.releasePtr();
            }
        }

        // Staff are merged only when deleted buddies were not asked for.
        if (!getDeletedBuddys) {
            ArrayList<GroupMember> staffList = null;
            cdb = ChatDatabase.getInstance(context);
            staffList = new ArrayList<>();
            cursor = null;
            try {
                if (cdb.isDbUnavailableForQuery()) {
                    // A null staffList makes the merge step below skip everything.
                    staffList = null;
                } else {
                    String template = "select distinct b.uid, b.nickname, " +
                            "b.account_type, b.pronunciation, " +
                            "b.sort_key," +
                            "b.status,b.online_status, b.pc_online, " +
                            "b.photo_upload_timestamp, b.has_deleted " +
                            "from buddy b " +
                            "where b.account_type=? " +
                            "order by b.sort_key desc, b.nickname desc";
                    // Binds "3" as the account type, so only staff rows come back, ordered by
                    // sort_key and then nickname, both descending.
                    cursor = cdb.database.rawQuery(
                            template,
                            new String[]{String.valueOf(3)});

                    if (cursor != null && cursor.moveToFirst()) {
                        String lastStaffUid = null;
                        do {
                            String uid = cursor.getString(0);

                            // Only a row whose uid equals the previous row's is skipped; a repeat
                            // separated by other uids is still added.
                            if (uid.equals(lastStaffUid))
                                continue;

                            GroupMember staff = new GroupMember();
                            staff.userId = uid;
                            staff.nickname = cursor.getString(1);
                            staff.setAccountType(cursor.getInt(2));
                            staff.pronunciation = cursor.getString(3);
                            staff.sortKey = cursor.getString(4);
                            staff.status = cursor.getString(5);
                            staff.onlineStatus = cursor.getInt(6);
                            staff.pcOnline = cursor.getInt(7);
                            staff.version = cursor.getLong(8);
                            staff.hasDeleted = cursor.getInt(9) == 1;

                            // Every staff entry is forced active with no note and member role 9,
                            // whatever the database holds.
                            staff.setActive(true);
                            staff.note = null;
                            staff.setMemberRole(9);

                            staffList.add(staff);
                            lastStaffUid = uid;

                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
            } finally {
                ChatDatabase.closeCursor(cursor);
                cdb.releasePtr();
            }

            // merge staff
            if (staffList != null) {
                for (GroupMember staff : staffList) {
                    // Skips staff that the list already holds by equals, so a staff account also
                    // returned as a bot is not added twice.
                    if (!buddyList.contains(staff)) {
                        buddyList.add(staff);
                    }
                }
            }
        }

        Iterator<Buddy> iter = buddyList.iterator();
        while (iter.hasNext()) {
            Buddy b = iter.next();
            // In chat mode only isVisibleToMe entries stay; otherwise only isVisibleTo(context,
            // false) entries stay.
            if ((showChattingBots && !b.isVisibleToMe(context)) || (!showChattingBots && !b.isVisibleTo(context, false))) {//filter to show
                iter.remove();
            }
        }

        return buddyList;
    }

    /**
     * Sets get_bot_config_flag, the mark that the bot info is fetched; false makes the next
     * fetchBotInfo fetch it again (after the bot table is made anew).
     */
    public static void setShouldRefreshBotTable(Context context, boolean fetched) {
        AppPreferences.getInstance(context);
        // apply updates the in-memory preference at once and writes it to disk in the background.
        AppPreferences.preferences.edit().putBoolean("get_bot_config_flag", fetched).apply();
    }

    public static void fetchBotInfo(final Context context, boolean force) {
        AppPreferences.getInstance(context);
        // With the flag set, only force=true starts a new fetch.
        if (AppPreferences.preferences.getBoolean("get_bot_config_flag", false) && !force)
            return;

        // The network and database work runs on highExecutor, so this method returns before the
        // fetch finishes.
        ThreadPools.highExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WebServerIF wsi = WebServerIF.getInstance2(context);
                LinkedHashMap<String, String> effectivePostData = wsi.buildAuthParams();
                // Without auth params nothing is sent and the flag stays unset, so the next call
                // tries again.
                if (effectivePostData != null) {
                    boolean isHttps = false;
                    JsonObject jRsp = RetrofitUtil.execute("get_bot_info", RetrofitUtil.createBizApi(isHttps).getBot(effectivePostData));
                    Logger2.log("WeldaBexWebServerIF", "get_bot_info called");
                    int iErrno = JsonHelper.parseErrNo(jRsp);
                    // A nonzero errno leaves the table, the cache and the flag unchanged.
                    if (iErrno == 0) {
                        JsonObject jBody = JsonHelper.getBodyObject(jRsp, "get_bot_info");
                        JsonArray jBotInfo = JsonUtils.getArray(jBody, "bot_info");

                        ChatDatabase accountManager = ChatDatabase.getInstance(wsi.context);
                        if (jBotInfo != null) {
                            // Starts as all non-deleted bot uids. Each uid in the reply is
                            // removed, so the leftovers are bots the server no longer lists. For
                            // example, local A, B, C against reply A, C leaves B.
                            ArrayList<String> allEffectedBots = accountManager.getBotUids(false);
                            for (int i = 0; i < jBotInfo.size(); i++) {
                                JsonObject jBotData = JsonUtils.getObject(i, jBotInfo);
                                String botUid = JsonUtils.getString(jBotData, "bot_uid", null);
                                int status = JsonUtils.getInt(0, jBotData, "status");
                                String config = JsonUtils.getString(jBotData, "config", null);
                                Integer boxedStatus = status;

                                // save bot config into database
                                if (botUid != null && config != null && !accountManager.isDbUnavailable()) {
                                    HashMap<String, String> botConfDbData = null;
                                    try {
                                        botConfDbData = accountManager.getBotConfig(botUid);

                                        ContentValues values = new ContentValues();
                                        values.put("status", boxedStatus);
                                        values.put("config", config);

                                        // An existing config row is updated by bot_uid; otherwise
                                        // a new row is inserted with the uid added.
                                        if (botConfDbData != null) {
                                            // update
                                            accountManager.database.update("bot_config", values,
                                                    "bot_uid=?",
                                                    new String[]{ botUid });
                                        } else {
                                            // insert
                                            values.put("bot_uid", botUid);
                                            accountManager.database.insert("bot_config", null, values);
                                        }

                                    } catch (Exception e) {
                                    }
                                }
                                if (allEffectedBots.contains(botUid)) {
                                    allEffectedBots.remove(botUid);
                                }
                            } // end for

                            // clear old bot configuration and mark deleted
                            for (String deulUid : allEffectedBots) {
                                // An empty uid skips the row delete, but markBuddyDeleted still
                                // runs for it.
                                if (!deulUid.isEmpty() && !accountManager.isDbUnavailable()) {
                                    accountManager.database.delete("bot_config", "bot_uid=?", new String[]{ deulUid });
                                    ChatDatabase.clearBotConfigCache();
                                }
                                accountManager.markBuddyDeleted(deulUid);
                            }
                        } // if (jBotInfo != null)

                        // The flag is set after any errno-0 reply, even when bot_info was absent.
                        AppPreferences.getInstance(wsi.context);
                        SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                        editor.putBoolean("get_bot_config_flag", true);
                        editor.apply();
                        ChatDatabase.clearBotConfigCache();
                    } // if (iErrno == 0)
                } // if (effectivePostData != null)
            }
        });
    }

    /**
     * 1.useText(テキストメッセージ)
     * 2.useFile(ファイルメッセージ)
     * 3.useImage(画像メッセージ)
     * 4.helpUrl
     * 5.status
     */
    public static HashMap<String, String> getBotConfig(Context context, String uid) {
        // Only found configs are cached, so a uid with no database row is queried again on every
        // call.
        HashMap<String, HashMap<String, String>> cache = getConfigCache();
        if (cache.containsKey(uid)) {
            return cache.get(uid);
        }
        else {
            HashMap<String, String> conf = ChatDatabase.getInstance(context).getBotConfig(uid);
            if (conf != null) {
                cache = getConfigCache();
                cache.put(uid, conf);
                return getConfigCache().get(uid);
            }
        }
        return null;
    }

    /**
     * Bot (isBot) buddies get a fixed URL. Others get helpUrl from their config, or null when the uid
     * is empty, the config is missing or the key is absent.
     */
    public static String getBotHelpUrl(Context context, Buddy b) {
        if (b.isBot())
            return "https://bots.example/bot_help_app.html";

        String uid = b.userId;
        if (!uid.isEmpty()) {
            HashMap<String, String> conf = getBotConfig(context, uid);
            if (conf != null)
                return conf.get("helpUrl");
        }
        return null;
    }

    public static HashMap<String, HashMap<String, String>> getConfigCache() {
        if (configCache == null)
            configCache = new HashMap<>();
        return configCache;
    }

    /**
     * Message type "0" checks useText, "c" checks useImage and "u" checks useFile. Each value is
     * parsed as an int and must equal 1. Any other type returns false.
     */
    public static boolean isMessageTypeEnabled(Context context, ChatMessage3 msg) {
        String uid = msg.contactId;
        if (msg.messageType.equals("0")) { //文本信息
            HashMap<String, String> conf = getBotConfig(context, uid);
            if (conf != null && (Integer.parseInt(conf.get("useText")) == 1))
                return true;
        }

        if (msg.messageType.equals("c")) { //图片信息
            HashMap<String, String> conf = getBotConfig(context, uid);
            if (conf != null && (Integer.parseInt(conf.get("useImage")) == 1))
                return true;
        }

        if (msg.messageType.equals("u")) { //文件信息
            HashMap<String, String> conf = getBotConfig(context, uid);
            if (conf != null && (Integer.parseInt(conf.get("useFile")) == 1))
                return true;
        }
        return false;
    }

    /**
     * Returns true only for a cached or stored config whose status parses to 1.
     */
    public static boolean isBotStatusOn(Context context, String uid) {
        HashMap<String, String> conf = getBotConfig(context, uid);
        return conf != null && Integer.parseInt(conf.get("status")) == 1;
    }

    public static boolean isDcmBotEnabled(Context context){
        AppPreferences.getInstance(context);
        // Defaults to false; getBuddyList reads this to decide whether account type 3 rows appear
        // in the bot query.
        return AppPreferences.preferences.getBoolean("use_dcm_bot_flag", false);
    }
}

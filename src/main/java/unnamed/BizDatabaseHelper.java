/*
 * Creates and migrates one SQLite database per user, holding chat, contact, department-tree,
 * moment, task, stamp, report and bot tables. getInstance keeps a single helper in a static field.
 * It builds a new helper whenever the uid from AppPreferences changes or the last helper was
 * closed, and names the file from a fixed prefix plus that uid. SQLiteOpenHelper then calls
 * onCreate for a new file, which builds the version-54 schema, or onUpgrade for an older file,
 * which runs every step from the stored version up. Both callbacks read the static currentUid and
 * appContext, so getInstance must set them before the database is first opened.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.google.gson.Gson;

import org.weldabex.api.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Meant to be reached through getInstance. The public constructor does not touch the static
 * fields, so a helper built directly would run onCreate or onUpgrade with whatever uid and context
 * the last getInstance call stored.
 */
public final class BizDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The shared helper that getInstance returns while the uid matches and close has not been
     * called. On a uid change the field is simply overwritten with a new helper; nothing here
     * closes the previous one.
     */
    public static BizDatabaseHelper instance;
    /**
     * Context from the latest getInstance call. onUpgrade needs it to reach AppPreferences and
     * BuddyBots, because SQLiteOpenHelper passes no context to its callbacks.
     */
    public static Context appContext;
    /**
     * Set by close and cleared by getInstance. A true value makes getInstance build a fresh helper
     * instead of handing back one whose database has been closed.
     */
    public boolean closed;
    /**
     * The uid that the current helper's file belongs to. onCreate and onUpgrade paste it as a
     * quoted literal into the department views, so every view stored in a file only ever matches
     * relation rows for this one member.
     */
    public static String currentUid;

    /**
     * Passes everything straight to SQLiteOpenHelper. Nothing is opened here; the file is opened
     * on the first database request, and that is when onCreate or onUpgrade runs.
     */
    public BizDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Synchronized on the class, so concurrent callers cannot build two helpers at once. Example:
     * with uid "u1" stored, the first call builds a helper for the prefix plus "u1", and a second
     * call returns that same helper. Once the stored uid becomes "u2", the next call builds a
     * helper for a separate file, so each user's rows live in their own database.
     */
    public static synchronized BizDatabaseHelper getInstance(Context context) {
        String newUid = AppPreferences.getInstance(context).getUid();
        // Any one of three conditions forces a rebuild: a different uid, no helper yet, or a
        // closed helper. newUid is the receiver of equals, so a null currentUid on the very first
        // call just compares unequal.
        if (!newUid.equals(currentUid) || instance == null || instance.closed) {
            currentUid = newUid;
        } else {
            return instance;
        }
        // appContext and currentUid are both updated before the constructor runs. The callbacks
        // that fire later, on first open, therefore see the values belonging to this uid.
        appContext = context;
        final String dbName = "wowtalkbizdb_" + currentUid;
        // The schema version handed to SQLiteOpenHelper; a file stored at a lower number goes
        // through onUpgrade. Raising it needs a matching oldVersion step at the end of onUpgrade
        // and the same change in onCreate, so that new and upgraded files agree.
        final int newVersion = 54;
        instance = new BizDatabaseHelper(context, dbName, null, newVersion);
        instance.closed = false;
        return instance;
    }
    
    /**
     * Marks the helper closed after SQLiteOpenHelper has closed its database, so a later
     * getInstance replaces it instead of returning it. This method locks the helper itself, while
     * getInstance locks the class.
     */
    @Override
    public synchronized void close() {
        super.close();
        closed = true;
    }

    /**
     * Runs once for a new file, inside the transaction that SQLiteOpenHelper opens around it. Its
     * result must equal what the full onUpgrade chain produces. Table, view and index statements
     * use IF NOT EXISTS; the trigger statement does not. That still works when the version-9
     * branch calls onCreate again, because dropping buddy also drops its trigger.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.info("DatabaseHelper", "#onCreate DB version 54");
        // Created empty here. Only the version-12 upgrade step seeds it with a row, taken from the
        // offline_msg_unique_key preference.
        db.execSQL("CREATE TABLE IF NOT EXISTS timestamp_flags ( " +
                "offline_message_id INTEGER default -1)");
        // Several columns carry defaults, and the upgrade steps that add them use the same values
        // for old rows: save_status 1, is_transfer 0, recalldate 0, message_id -1. Rows inserted
        // without these fields therefore read the same on new and upgraded files.
        db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage( " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`unique_key` INTEGER, " +
                "`local_unique_key` TEXT, " +
                "`chattarget` TEXT, " +
                "`ext_scope` INTEGER DEFAULT 0, " +
                "`msgtype` TEXT, " +
                "`msgcontent` TEXT, " +
                "`is_group_chat` INTEGER, " +
                "`group_chat_sender_id` TEXT, " +
                "`sentdate` INTEGER, " +
                "`iotype` INTEGER, " +
                "`sentstatus` INTEGER, " +
                "`read_count` INTEGER, " +
                "`path_thumbnail` TEXT, " +
                "`path_multimedia` TEXT, " +
                "`is_history` INTEGER default 0, " +
                "`save_status` INTEGER default 1, " +
                "`is_transfer` INTEGER default 0, " +
                "`at_somebody` INTEGER DEFAULT 0, " +
                "`recalldate` INTEGER default 0, "+
                "`message_id` INTEGER default -1)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage_at( " +
                "`target_id` text, " +
                "`is_group` INTEGER, " +
                "`content` text, `start` INTEGER, " +
                "`end` INTEGER, " +
                "`msg_id` INTEGER)");
        // Keyed by local_unique_key, so a second insert with a key that is already stored fails
        // unless the caller picks a conflict strategy.
        db.execSQL("CREATE TABLE IF NOT EXISTS ogp( " +
                "`local_unique_key` TEXT PRIMARY KEY, " +
                "`target_uid` TEXT, " +
                "`ogp_wrapped_url` TEXT, " +
                "`ogp_content_url` TEXT, " +
                "`ogp_url` TEXT, " +
                "`ogp_title` TEXT, " +
                "`ogp_desc` TEXT, " +
                "`ogp_image` TEXT)");
        // AUTOINCREMENT ids, here and in many tables below, keep their counters in
        // sqlite_sequence. That is why the version-9 branch of onUpgrade empties that table after
        // dropping everything.
        db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage_read( " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`msg_unique_key` INTEGER, " +
                "`member_id` TEXT, " +
                "`read_time` INTEGER)");
        // No key is declared, so the same msg_unique_key may be queued more than once. is_group
        // defaults to -1, the same default the version-36 step gives to older rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage_receipt_tosend( " +
                "`msg_unique_key` INTEGER, " +
                "`from_uid` TEXT, " +
                "`chat_target` TEXT, " +
                "`is_group` INTEGER default -1, " +
                "`is_failed` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage_call_end_tosend( " +
                "`msg_unique_key` INTEGER, " +
                "`channel_id` TEXT, " +
                "`duration` INTEGER, " +
                "`is_abort` INTEGER, " +
                "`is_group` INTEGER, " +
                "`is_out` INTEGER, " +
                "`is_failed` INTEGER)");
        // msg_id holds a chatmessage id. The version-25 step re-points rows whose msg_id lands on
        // a message without a msgtype.
        db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage_latest_target( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ext_scope INTEGER DEFAULT 0, " +
                "is_group INTEGER, " +
                "target_id TEXT NOT NULL, " +
                "sentdate INTEGER, " +
                "msg_id INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_calling_target( " +
                "target_id TEXT PRIMARY KEY, " +
                "is_group INTEGER, " +
                "calling_type INTEGER default 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage_history ( " +
                "unique_key INTEGER, " +
                "chattarget TEXT NOT NULL, " +
                "msgtype TEXT, " +
                "iotype INTEGER, " +
                "msgcontent TEXT, " +
                "is_group_chat INTEGER, " +
                "group_chat_sender_id TEXT, " +
                "sentdate INTEGER, " +
                "path_thumbnail TEXT, " +
                "path_multimedia TEXT, " +
                "local_item INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage_unread( " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`uid` TEXT, " +
                "`msg_unique_key` INTEGER, " +
                "`member_id` TEXT, " +
                "`unread_time` INTEGER)");
        // pc_online defaults to -1 while online_status defaults to 0. The version-28 step uses the
        // same -1 for pc_online on older rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS buddy( " +
                "`uid` TEXT PRIMARY KEY, " +
                "`nickname` TEXT, " +
                "`account_type` INTEGER, " +
                "`pronunciation` TEXT, " +
                "`sort_key` TEXT, " +
                "`email` TEXT, " +
                "`photo_upload_timestamp` INTEGER, " +
                "`online_status` INTEGER DEFAULT 0, " +
                "`pc_online` INTEGER DEFAULT -1, " +
                "`is_visible_to_me` INTEGER default 1, " +
                "`status` TEXT, " +
                "`has_deleted` INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS buddy_detail( " +
                "`uid` TEXT PRIMARY KEY, " +
                "`wowtalkid` TEXT, " +
                "`inter_phone` TEXT, " +
                "`mobile_phone` TEXT, " +
                "`sex` INTEGER, " +
                "`area` TEXT, " +
                "`job_title` TEXT, " +
                "`employee_id` TEXT, " +
                "`last_login_time` INTEGER DEFAULT 0)");
        // tree_left and tree_right hold a nested-set numbering: a department's pair encloses the
        // pairs of every department below it. The views and idx_group_tree compare these numbers
        // instead of walking parent_group_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS group_chatroom ( " +
                "`group_id` TEXT PRIMARY KEY, " +
                "`group_name` TEXT, " +
                "`temp_group_flag` INTEGER, " +
                "`member_count` INTEGER, " +
                "`photo_upload_timestamp` INTEGER, " +
                "`is_disbanded` INTEGER DEFAULT 0, " +
                "`is_group_name_changed` INTEGER DEFAULT 0, " +
                "`direct_type` INTEGER default 0, " +
                "`owner` TEXT, " +
                "`group_change_timestamp` TEXT, " +
                "`weight` INTEGER DEFAULT 0, " +
                "`parent_group_id` TEXT, " +
                "`is_show_notice` INTEGER default 1, " +
                "`fileid` TEXT, " +
                "`thumb_fileid` TEXT, " +
                "`ext` TEXT, " +
                "`tree_left` INTEGER DEFAULT 0, " +
                "`tree_right` INTEGER DEFAULT 0, " +
                "`chatroom_type` INTEGER DEFAULT 0)");
        // Paired with the unique index idx_g_m_relation_gid_uid below, so a member appears at most
        // once per group. is_direct marks the relation rows that three of the views treat as the
        // member's own department.
        db.execSQL("CREATE TABLE IF NOT EXISTS group_member_relation ( `group_id` TEXT, `member_id` TEXT, `level` INTEGER, `is_temp_group` INTEGER DEFAULT 1, `is_direct` INTEGER default 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS favorite_buddy_dept ( " +
                "target_id TEXT NOT NULL, " +
                "type INTEGER, " +
                "favorite_level INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ext_contact( " +
                "target_id TEXT PRIMARY KEY, " +
                "is_group INTEGER, " +
                "ext_scope INTEGER DEFAULT 0, " +
                "ext_open_id TEXT, " +
                "ext_expiration INTEGER DEFAULT 0, " +
                "ext_name TEXT, " +
                "ext_login_name TEXT, " +
                "ext_is_deleted INTEGER DEFAULT 0, " +
                "card_is_deleted INTEGER DEFAULT 0)");
        // is_favorite_old is filled from is_favorite for rows that existed at the version-47 step.
        // New files start it at 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS moment( " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`unique_key` INTEGER, " +
                "`text` TEXT, " +
                "`latitude` FLOAT, " +
                "`longitude` FLOAT, " +
                "`place` TEXT, " +
                "`owner_uid` TEXT, " +
                "`timestamp` INTEGER, " +
                "`tag` TEXT, " +
                "`share_range_type` INTEGER, " +
                "`survey_allow_multi_select` INTEGER DEFAULT 0, " +
                "`allow_vote_again` INTEGER DEFAULT 0, " +
                "`survey_dead_line` INTEGER, " +
                "`is_favorite` INTEGER, " +
                "`is_favorite_old` INTEGER DEFAULT 0, " +
                "`sent_status` INTEGER DEFAULT 0, " +
                "`liked_by_me` INTEGER, " +
                "`survey_public` INTEGER DEFAULT 0, " +
                "`update_timestamp` INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS moment_media( " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`moment_id` INTEGER, " +
                "`ext` TEXT, " +
                "`fileid` TEXT, " +
                "`sent_status` INTEGER DEFAULT 0, " +
                "`thumb_fileid` TEXT, " +
                "`duration` INTEGER, " +
                "`name` TEXT, " +
                "`size` TEXT, " +
                "`expiration` INTEGER, " +
                "`create_time` INTEGER DEFAULT 0)");
        // review_id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid.
        // A value supplied on insert is kept as given; otherwise SQLite picks one.
        db.execSQL("CREATE TABLE IF NOT EXISTS moment_review( " +
                "`review_id` INTEGER PRIMARY KEY, " +
                "`moment_id` INTEGER, " +
                "`type` INTEGER, " +
                "`content` TEXT, " +
                "`timestamp` INTEGER, " +
                "`uid` TEXT, " +
                "`nickname` TEXT, " +
                "`reply_to_uid` TEXT, " +
                "`reply_to_nickname` TEXT, " +
                "`reply_to_review_id` INTEGER, " +
                "`is_read` INTEGER DEFAULT 1, " +
                "`is_hidden` INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS moment_survey( " +
                "`moment_id` INTEGER, " +
                "`option_id` INTEGER, " +
                "`option_desc` TEXT, " +
                "`is_voted` INTEGER, " +
                "`voted_num` INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS moment_share_range( " +
                "`moment_id` INTEGER, " +
                "`dept_id` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS moment_notice (" +
                "moment_unique_key INTEGER," +
                "review_id INTEGER," +
                "type INTEGER," +
                "tag INTEGER," +
                "from_uid TEXT," +
                "from_displayname TEXT," +
                "content TEXT," +
                "timestamp INTEGER," +
                "is_read INTEGER DEFAULT 0," +
                "save_status INTEGER DEFAULT 1);");
        // The version-14 step creates this table without the two permission columns, and version
        // 19 adds them, so both paths end with this column list.
        db.execSQL("CREATE TABLE IF NOT EXISTS task_info (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`task_id` INTEGER NOT NULL," +
                "`assignee_uid` TEXT NOT NULL," +
                "`creator_uid` TEXT NOT NULL," +
                "`last_update_uid` TEXT," +
                "`task_title` TEXT," +
                "`detail` TEXT," +
                "`related_members_count` INTEGER DEFAULT 0," +
                "`has_limit_date` INTEGER DEFAULT 0," +
                "`limit_date` INTEGER," +
                "`comments_count` INTEGER DEFAULT 0," +
                "`current_status` INTEGER DEFAULT 0," +
                "`api_status` INTEGER DEFAULT 0," +
                "`is_unread` INTEGER DEFAULT 0," +
                "`is_deleted` INTEGER DEFAULT 0," +
                "`update_timestamp` INTEGER," +
                "`create_timestamp` INTEGER DEFAULT CURRENT_TIMESTAMP," +
                "`assignee_permission` INTEGER DEFAULT 0," +
                "`related_members_permission` INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE IF NOT EXISTS task_comment (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`comment_id` INTEGER," +
                "`task_id` INTEGER NOT NULL," +
                "`reply_comment_id` INTEGER," +
                "`uid` TEXT NOT NULL," +
                "`is_deleted` INTEGER DEFAULT 0," +
                "`detail` TEXT," +
                "`api_status` INTEGER DEFAULT 0," +
                "`create_timestamp` INTEGER DEFAULT CURRENT_TIMESTAMP," +
                "`comment_type` INTEGER NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS task_member_relation (" +
                "`task_id` INTEGER NOT NULL," +
                "`uid` TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS task_media (" +
                "`task_id` INTEGER NOT NULL," +
                "`ext` TEXT," +
                "`file_id` TEXT," +
                "`thumb_file_id` TEXT," +
                "`is_uploaded` INTEGER DEFAULT 0," +
                "`name` TEXT," +
                "`size` TEXT," +
                "`expiration` INTEGER," +
                "`create_time` INTEGER DEFAULT 0);");
        // On upgraded files task_id is NOT NULL (version 14) and comment_id defaults to -1
        // (version 28). Here task_id has no constraint and comment_id has no default, so an
        // omitted comment_id is stored as NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS task_notice (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`task_id` INTEGER," +
                "`type` INTEGER," +
                "`from_uid` TEXT," +
                "`notice_count` INTEGER," +
                "`timestamp` INTEGER," +
                "`is_unread` INTEGER," +
                "`is_task_deleted` INTEGER," +
                "`task_title` TEXT," +
                "`comment_id` INTEGER);");
        // On upgraded files, packages already marked viewed get viewed_timestamp -1 (version 43).
        // New files start every package at 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS stamp_package (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`type` INTEGER," +
                "`is_built_in` INTEGER," +
                "`pack_id` INTEGER," +
                "`pack_name` TEXT," +
                "`is_shown` INTEGER," +
                "`weight` INTEGER," +
                "`stamp_count` INTEGER default 0," +
                "`package_update_timestamp` INTEGER," +
                "`stamp_update_timestamp` INTEGER," +
                "`is_viewed` INTEGER," +
                "`viewed_timestamp` INTEGER DEFAULT 0," +
                "`downloaded_timestamp` INTEGER DEFAULT 0," +
                "`need_get_stamps` INTEGER," +
                "`is_deleted` INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS stamp (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`pack_id` INTEGER," +
                "`stamp_id` TEXT," +
                "`weight` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS stamp_history (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`pack_id` INTEGER," +
                "`stamp_id` TEXT," +
                "`weight` INTEGER," +
                "`timestamp` INTEGER)");
        // One row per target_id. The version-49 step rebuilt older files into this shape, removing
        // the id column they had.
        db.execSQL("CREATE TABLE IF NOT EXISTS pinned_chat_targets (" +
                "`target_id` TEXT PRIMARY KEY NOT NULL," +
                "`is_group` INTEGER)");
        // The composite key allows the same keyword once per scope. For example, ("abc",1) and
        // ("abc",2) can both exist, but a second ("abc",1) conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS search_keyword_history (" +
                "`keyword` TEXT," +
                "`scope` INTEGER," +
                "PRIMARY KEY(keyword, scope))");
        // config holds JSON text. Files that had the older separate columns are converted into
        // this layout by the version-50 and version-51 steps.
        db.execSQL("CREATE TABLE IF NOT EXISTS bot_config (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                // bot id
                "`bot_uid` TEXT," +
                "`status` INTEGER," +
                // json config
                "`config` TEXT)");
        // These defaults yield milliseconds. strftime('%s','now') gives whole seconds, and
        // multiplying by 1000 turns for example 5 into 5000, so the last three digits are always
        // 000.
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_failed (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`report_id` INTEGER," +
                "`target_date` TEXT," +
                "`template_id` TEXT," +
                "`content` TEXT," +
                "`report_failed` INTEGER," +
                "`failed_id` INTEGER," +
                "`create_timestamp` INTEGER DEFAULT (strftime('%s', 'now') * 1000)," +
                "`update_timestamp` INTEGER DEFAULT (strftime('%s', 'now') * 1000))");
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_failed_relation (" +
                "`id` INTEGER," +
                "`uid` TEXT)");
        // Each view embeds currentUid as a literal when it is created, so its stored SQL stays
        // tied to that one uid. Because the file name carries the same uid, the views and the file
        // stay in step. Here, only non-temporary, non-disbanded groups where that uid has an
        // is_direct relation qualify.
        db.execSQL("create view IF NOT EXISTS v_direct_dept as " +
                "    select distinct g.* " +
                "    from group_chatroom g " +
                "    join group_member_relation r on g.group_id=r.group_id " +
                "    where g.temp_group_flag=0 and g.is_disbanded=0 " +
                "        and r.is_direct=1 " +
                "        and r.member_id='" + currentUid + "'");
        // 自己能看到的组织架构，直属及以上的，与及直属的下级
        db.execSQL("create view IF NOT EXISTS v_visible_dept as " +
                "    select distinct g.* " +
                "    from group_chatroom g " +
                "    where g.temp_group_flag=0 and g.is_disbanded=0 " +
                "        and exists " +
                "        ( " +
                "            select 1 from " +
                "            ( " +
                "                select * " +
                "                from group_chatroom g1 " +
                "                join group_member_relation r1 " +
                "                on g1.group_id=r1.group_id " +
                "                where g1.temp_group_flag=0 and r1.is_direct=1 " +
                "                    and r1.member_id='" + currentUid + "' " +
                "            ) g_direct " +
                "            where (g.tree_left <= g_direct.tree_left and g.tree_right>= g_direct.tree_right) " +
                "                 or (g.tree_left>=g_direct.tree_left and g.tree_right<=g_direct.tree_right) " +
                "        )");
        // This view ignores is_direct and the tree: any non-temporary, non-disbanded group with a
        // relation row for the uid qualifies. The visible view above instead keeps groups that
        // enclose, or lie inside, a direct department. With a direct pair (3,8), the group (1,10)
        // encloses it and (4,5) lies inside, so both are kept, while (9,12) is neither and is
        // dropped.
        db.execSQL("create view IF NOT EXISTS v_parent_dept as " +
                "select distinct g.* " +
                "from group_chatroom g " +
                "join group_member_relation r on g.group_id=r.group_id " +
                "where g.temp_group_flag=0 and g.is_disbanded=0 " +
                "   and r.member_id='" + currentUid + "'");
        // 自己的直属下级
        db.execSQL("create view IF NOT EXISTS v_child_dept as " +
                "    select distinct g.* " +
                "    from group_chatroom g " +
                "    where g.temp_group_flag=0 and g.is_disbanded=0 " +
                "        and exists " +
                "        ( " +
                "            select 1 from " +
                "            ( " +
                "                select * " +
                "                from group_chatroom g1 " +
                "                join group_member_relation r1 " +
                "                on g1.group_id=r1.group_id " +
                "                where g1.temp_group_flag=0 and r1.is_direct=1 " +
                "                    and r1.member_id='" + currentUid + "' " +
                "            ) g_direct " +
                "            where g.tree_left >= g_direct.tree_left " +
                "                and g.tree_right<= g_direct.tree_right " +
                "        )");
        // v_child_dept above keeps only the inside case. Its >= and <= make the direct department
        // count among its own children: for pair (3,8), both (3,8) and (4,5) qualify. This index
        // supports filtering chatmessage by chattarget.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_chatmessage_chattarget  ON chatmessage (chattarget);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_chatmessageread_uniquekey  ON chatmessage_read (msg_unique_key);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_chatmessageunread_uniquekey  ON chatmessage_unread (msg_unique_key);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_buddy_uid  ON buddy (uid);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_group_groupid  ON group_chatroom (group_id);");
        // A composite index on the nested-set pair, matching the range comparisons in the
        // department views.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_group_tree  ON group_chatroom (tree_left, tree_right);");
        // Unique, so inserting a second row with the same group_id and member_id raises a
        // constraint error unless the caller resolves the conflict.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_g_m_relation_gid_uid  ON group_member_relation (group_id, member_id);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_groupmember_memberid  ON group_member_relation (member_id);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_moment_ownUid  ON moment (owner_uid);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_moment_timestamp  ON moment (timestamp);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_moment_review_momentIdAndRead  ON moment_review (moment_id,is_read);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_task_info ON task_info (task_id);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_task_comment ON task_comment (task_id);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_task_member_relation ON task_member_relation (task_id);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_task_media ON task_media (task_id);");

        // Removes a buddy's group relations when its has_deleted flag is updated from 1
        db.execSQL("CREATE TRIGGER [delete_group_member_follow_buddy]" +
                "AFTER UPDATE OF [has_deleted] ON [buddy] FOR EACH ROW WHEN old.has_deleted=1 " +
                "BEGIN " +
                "Delete from group_member_relation WHERE member_id = old.uid;" +
                "END");
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_templates (" +
                "`template_id` TEXT PRIMARY KEY," +
                "`content` TEXT," +
                "`template_name` TEXT," +
                "`update_timestamp` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_draft (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`report_id` INTEGER," +
                "`target_date` TEXT," +
                "`template_id` TEXT," +
                "`content` TEXT," +
                "`create_timestamp` INTEGER DEFAULT (strftime('%s', 'now') * 1000)," +
                "`update_timestamp` INTEGER DEFAULT (strftime('%s', 'now') * 1000))");
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_relation (" +
                "`id` INTEGER," +
                "`uid` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_last_report_info (" +
                "`report_id` INTEGER," +
                "`template_id` INTEGER," +
                "`template_name` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_last_report_relation (" +
                "`report_id` INTEGER," +
                "`uid` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_notification (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`report_id` INTEGER," +
                "`report_date` TEXT," +
                "`from_uid` TEXT," +
                "`type` INTEGER," +
                "`timestamp` INTEGER," +
                "`is_unread` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS translate_result (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`unique_key` INTEGER," +
                "`chatroom_id` TEXT," +
                "`content` TEXT," +
                "`source` TEXT," +
                "`language` TEXT," +
                "`is_hidden` INTEGER," +
                "`button_item_id` TEXT DEFAULT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS auto_translation_room_id (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`unique_key` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS secure_confirmation_answers (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`chatroom_id` TEXT," +
                "`last_answer` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS emoji_reactions(" +
                "`reaction_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`unique_key` INTEGER," +
                "`type` TEXT," +
                "`uid` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chatroom_last_get_reactions_timestamp(" +
                "`chatroom_id` TEXT PRIMARY KEY," +
                "`timestamp` INTEGER)");
        // 保存Bot消息button
        db.execSQL("CREATE TABLE IF NOT EXISTS bot_buttons(" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`unique_key` INTEGER," +
                "`button_type` INTEGER, " +
                "`content` TEXT, " +
                "`data` TEXT, " +
                "`event_id` TEXT, " +
                "`item_id` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS thanks_notice(" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`letter_id` INTEGER," +
                "`from_uid` TEXT," +
                "`to_uid` TEXT," +
                "`timestamp` INTEGER," +
                "`notification_type` INTEGER," +
                "`is_read` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS download_file(" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`type` INTEGER,"+
                "`unique_key` INTEGER," +
                "`file_name` TEXT," +
                "`file_timestamp` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ng_word(" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`word` TEXT," +
                "`c_word` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS apps(" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`app_id` TEXT," +
                "`title` TEXT, " +
                "`url` TEXT, " +
                "`items` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS whitelist_word(" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`word` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS emoji_react_notifications(" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`reaction_id` INTEGER," +
                "`chat_id` INTEGER," +
                "`from_uid` TEXT," +
                "`is_read` INTEGER," +
                "`group_id` TEXT," +
                "`timestamp` INTEGER," +
                "`message_id` INTEGER," +
                "`msg_content` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS consult_chatrooms(" +
                "`consultant_chatroom_id` TEXT PRIMARY KEY," +
                "`room_type` TEXT," +
                "`title` TEXT,"+
                "`is_active` INTEGER," +
                "`is_delete` INTEGER," +
                "`created_at` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ptt_active_channel_ids(" +
                "`channel_id` TEXT PRIMARY KEY)");
    }

    /**
     * Each step is a separate if rather than an else-if, so a file runs every step from its own
     * version up. A file at 40 runs the blocks for 40 through 53 in order. ALTER TABLE ADD fails
     * when the column already exists, so each step may run at most once per file. newVersion is
     * only logged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info("DatabaseHelper", "#onUpgrade, DB is from version " + oldVersion + " to " + newVersion);
        // Files at version 9 or below are not migrated. Every table is dropped, so all stored rows
        // are lost, then onCreate rebuilds the current schema, and the method returns before any
        // later step.
        if (oldVersion <= 9) {
            Cursor c = null;
            try {
                // Only rows of type table are selected, and sqlite_sequence is excluded because
                // SQLite refuses to drop it. Indexes and the buddy trigger go away with their
                // tables. Views are not dropped here, so they survive through onCreate's IF NOT
                // EXISTS.
                c = db.query("sqlite_master", new String[] {"name"},
                            "type='table' and name<>'sqlite_sequence'", null, null, null, null);
                if (c != null && c.moveToFirst()) {
                    do {
                        db.execSQL("drop table " + c.getString(0));
                    } while(c.moveToNext());
                }
            } catch (Exception ex) {
                // A failure while dropping is only logged. The method still empties
                // sqlite_sequence and runs onCreate, whose IF NOT EXISTS leaves any undropped
                // table as it was.
                Logger2.error("DatabaseHelper", "#onUpgrade exception " + ex);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            // Emptying sqlite_sequence restarts every AUTOINCREMENT counter, so the rebuilt tables
            // hand out ids starting from 1 again.
            db.execSQL("delete from sqlite_sequence");
            onCreate(db);
            // This pairs with the wiped group tables. The two flags below are written to
            // the same preferences.
            AppPreferences.getInstance(appContext).setLatestStructureUpdateTimestamp(-1L);
            DispatchAdapter.putBoolean(AppPreferences.getInstance(appContext).prefs, "latest_chat_target_in_server", true);
            DispatchAdapter.putBoolean(AppPreferences.getInstance(appContext).prefs, "API_FORMAT_CHECKED_89", false);
            return;
        }
	// Versions 10 and 11 add columns with the same defaults that onCreate uses. SQLite applies a
	// new column's default to existing rows, so older messages read save_status 1 and is_transfer
	// 0 with no backfill.
	if (oldVersion <= 10) {
	    db.execSQL("alter table chatmessage add `save_status` INTEGER default 1");
	    db.execSQL("alter table moment_notice add `save_status` INTEGER default 1");
	}
        if (oldVersion <= 11) {
            db.execSQL("alter table chatmessage add `is_transfer` INTEGER default 0");
        }
        // Creates timestamp_flags and seeds it with one row from the offline_msg_unique_key
        // preference, or -1 when the key is absent. The value is bound as a string, which SQLite
        // converts back to an integer for the INTEGER column.
        if (oldVersion <= 12) {
            db.execSQL("CREATE TABLE IF NOT EXISTS timestamp_flags(offline_message_id INTEGER default -1)");
            long offline_msg_unique_key_to_save = AppPreferences.getInstance(appContext).prefs.
                    getLong("offline_msg_unique_key", -1);
            db.execSQL("insert into timestamp_flags (offline_message_id) values (?)",
                    new String[]{String.valueOf(offline_msg_unique_key_to_save)});
            db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage_call_end_tosend(" +
                    "`msg_unique_key` INTEGER, `channel_id` TEXT, `duration` INTEGER," +
                    "`is_abort` INTEGER, `is_group` INTEGER, `is_out` INTEGER, " +
                    "`is_failed` INTEGER)");
        }
        if (oldVersion <= 13) {
            db.execSQL("alter table buddy add `status` TEXT");
            db.execSQL("alter table buddy add `is_visible_to_me` INTEGER default 1");
            db.execSQL("alter table group_member_relation add `is_direct` INTEGER default 0");
            db.execSQL("alter table group_chatroom add `direct_type` INTEGER default 0");
        }
        // Creates the task tables in their version-14 shape. Later steps add the remaining
        // columns: 19 for permissions and media name, size and expiration, 28 for comment_id, and
        // 53 for create_time. That is why these definitions are shorter than the ones in onCreate.
        if (oldVersion <= 14) {
            db.execSQL("CREATE TABLE IF NOT EXISTS task_info (`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`task_id` INTEGER NOT NULL," +
                    "`assignee_uid` TEXT NOT NULL," +
                    "`creator_uid` TEXT NOT NULL," +
                    "`last_update_uid` TEXT," +
                    "`task_title` TEXT," +
                    "`detail` TEXT," +
                    "`related_members_count` INTEGER DEFAULT 0," +
                    "`has_limit_date` INTEGER DEFAULT 0," +
                    "`limit_date` INTEGER," +
                    "`comments_count` INTEGER DEFAULT 0," +
                    "`current_status` INTEGER DEFAULT 0," +
                    "`api_status` INTEGER DEFAULT 0," +
                    "`is_unread` INTEGER DEFAULT 0," +
                    "`is_deleted` INTEGER DEFAULT 0," +
                    "`update_timestamp` INTEGER," +
                    "`create_timestamp` INTEGER DEFAULT CURRENT_TIMESTAMP);");
            db.execSQL("CREATE TABLE IF NOT EXISTS task_comment (`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`comment_id` INTEGER," +
                    "`task_id` INTEGER NOT NULL," +
                    "`reply_comment_id` INTEGER," +
                    "`uid` TEXT NOT NULL," +
                    "`is_deleted` INTEGER DEFAULT 0," +
                    "`detail` TEXT," +
                    "`api_status` INTEGER DEFAULT 0," +
                    "`create_timestamp` INTEGER DEFAULT CURRENT_TIMESTAMP," +
                    "`comment_type` INTEGER NOT NULL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS task_member_relation (`task_id` INTEGER NOT NULL," +
                    "`uid` TEXT NOT NULL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS task_media (`task_id` INTEGER NOT NULL," +
                    "`ext` TEXT," +
                    "`file_id` TEXT," +
                    "`thumb_file_id` TEXT," +
                    "`is_uploaded` INTEGER DEFAULT 0);");
            db.execSQL("CREATE TABLE IF NOT EXISTS task_notice (`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`task_id` INTEGER NOT NULL," +
                    "`type` INTEGER," +
                    "`from_uid` TEXT," +
                    "`notice_count` INTEGER," +
                    "`timestamp` INTEGER," +
                    "`is_unread` INTEGER," +
                    "`is_task_deleted` INTEGER," +
                    "`task_title` TEXT);");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_task_info ON task_info (task_id);");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_task_comment ON task_comment (task_id);");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_task_member_relation ON task_member_relation (task_id);");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_task_media ON task_media (task_id);");
            db.execSQL("alter table group_chatroom add `is_show_notice` INTEGER default 1");
        }
        // The stamp tables start here without stamp_count, the viewed and downloaded timestamps,
        // or is_deleted. Versions 17, 43 and 46 add those.
        if (oldVersion <= 15) {
            db.execSQL("alter table moment add `survey_public` INTEGER DEFAULT 0");
            db.execSQL("CREATE TABLE IF NOT EXISTS stamp_package (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`type` INTEGER," +
                    "`is_built_in` INTEGER," +
                    "`pack_id` INTEGER," +
                    "`pack_name` TEXT," +
                    "`is_shown` INTEGER," +
                    "`weight` INTEGER," +
                    "`package_update_timestamp` INTEGER," +
                    "`stamp_update_timestamp` INTEGER," +
                    "`is_viewed` INTEGER," +
                    "`need_get_stamps` INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS stamp (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`pack_id` INTEGER," +
                    "`stamp_id` TEXT," +
                    "`weight` INTEGER)");
        }
        // No step is keyed to 16, so a file stored at 16 starts with this block.
        if (oldVersion <= 17) {
            db.execSQL("alter table stamp_package add `stamp_count` INTEGER default 0");
            ContentValues cv = new ContentValues();
            // built-in packages with weight 0 get weight -1
            cv.put("weight", -1);
            db.update("stamp_package", cv, "is_built_in=1 and weight=0", null);
        }
        // Versions 18 through 21 only add columns. SQLite applies each default to existing rows,
        // so none of these steps needs a backfill.
        if (oldVersion <= 18) {
            db.execSQL("alter table moment_media add `name` TEXT");
            db.execSQL("alter table moment_media add `size` TEXT");
            db.execSQL("alter table moment_media add `expiration` INTEGER");
        }
        if (oldVersion <= 19) {
            db.execSQL("alter table task_info add `assignee_permission` INTEGER DEFAULT 0");
            db.execSQL("alter table task_info add `related_members_permission` INTEGER DEFAULT 0");
            db.execSQL("alter table task_media add `name` TEXT");
            db.execSQL("alter table task_media add `size` TEXT");
            db.execSQL("alter table task_media add `expiration` INTEGER");
        }
        if (oldVersion <= 20) {
            db.execSQL("alter table moment add `update_timestamp` INTEGER DEFAULT 0");
        }
        if (oldVersion <= 21) {
            db.execSQL("alter table chatmessage add `recalldate` INTEGER DEFAULT 0");
        }
        // Removes every non-temporary group, then the relations left without a group, and resets
        // the structure timestamp to -1 in the same step before the tree columns are added.
        // Temporary groups and their relations stay.
        if (oldVersion <= 22) {
            db.execSQL("delete from group_chatroom " +
                    "where group_chatroom.temp_group_flag=0");
            // NOT EXISTS keeps a relation only while its group_id still has a group_chatroom row,
            // so this statement must run after the delete above.
            db.execSQL("delete from group_member_relation " +
                    "      where not exists " +
                    "        ( " +
                    "            select 1 from group_chatroom " +
                    "            where group_member_relation.group_id=group_chatroom.group_id " +
                    "        )");
            AppPreferences.getInstance(appContext).setLatestStructureUpdateTimestamp(-1L);
            db.execSQL("alter table group_chatroom add `tree_left` INTEGER DEFAULT 0");
            db.execSQL("alter table group_chatroom add `tree_right` INTEGER DEFAULT 0");

            db.execSQL("create index if not exists idx_group_tree " +
                    "        on group_chatroom(tree_left, tree_right)");
            // These version-22 views filter on membership alone, and v_parent_dept here uses the
            // tree test. Version 41 drops all four and recreates them in the onCreate form; IF NOT
            // EXISTS alone would have kept these definitions.
            db.execSQL("create view IF NOT EXISTS v_direct_dept as " +
                    "    select distinct g.* " +
                    "    from group_chatroom g " +
                    "    join group_member_relation r on g.group_id=r.group_id " +
                    "    where g.temp_group_flag=0 and g.is_disbanded=0 " +
                    "        and r.member_id='" + currentUid + "'");
            // 自己能看到的组织架构，直属及以上的，与及直属的下级
            db.execSQL("create view IF NOT EXISTS v_visible_dept as " +
                    "    select distinct g.* " +
                    "    from group_chatroom g " +
                    "    where g.temp_group_flag=0 and g.is_disbanded=0 " +
                    "        and exists " +
                    "        ( " +
                    "            select 1 from " +
                    "            ( " +
                    "                select * " +
                    "                from group_chatroom g1 " +
                    "                join group_member_relation r1 " +
                    "                on g1.group_id=r1.group_id " +
                    "                where g1.temp_group_flag=0 and r1.member_id='" + currentUid + "' " +
                    "            ) g_direct " +
                    "            where (g.tree_left <= g_direct.tree_left and g.tree_right>= g_direct.tree_right) " +
                    "                 or (g.tree_left>=g_direct.tree_left and g.tree_right<=g_direct.tree_right) " +
                    "        )");
            db.execSQL("create view IF NOT EXISTS v_parent_dept as " +
                    "    select distinct g.* " +
                    "    from group_chatroom g " +
                    "    where g.temp_group_flag=0 and g.is_disbanded=0 " +
                    "        and exists " +
                    "        ( " +
                    "            select 1 from " +
                    "            ( " +
                    "                select * " +
                    "                from group_chatroom g1 " +
                    "                join group_member_relation r1 " +
                    "                on g1.group_id=r1.group_id " +
                    "                where g1.temp_group_flag=0 and r1.member_id='" + currentUid + "' " +
                    "            ) g_direct " +
                    "            where g.tree_left <= g_direct.tree_left " +
                    "                and g.tree_right>= g_direct.tree_right " +
                    "        )");
            db.execSQL("create view IF NOT EXISTS v_child_dept as " +
                    "    select distinct g.* " +
                    "    from group_chatroom g " +
                    "    where g.temp_group_flag=0 and g.is_disbanded=0 " +
                    "        and exists " +
                    "        ( " +
                    "            select 1 from " +
                    "            ( " +
                    "                select * " +
                    "                from group_chatroom g1 " +
                    "                join group_member_relation r1 " +
                    "                on g1.group_id=r1.group_id " +
                    "                where g1.temp_group_flag=0 and r1.member_id='" + currentUid + "' " +
                    "            ) g_direct " +
                    "            where g.tree_left >= g_direct.tree_left " +
                    "                and g.tree_right<= g_direct.tree_right " +
                    "        )");
        }
        if (oldVersion <= 23) {
            db.execSQL("alter table group_chatroom add `fileid` TEXT");
            db.execSQL("alter table group_chatroom add `thumb_fileid` TEXT");
            db.execSQL("alter table group_chatroom add `ext` TEXT");
        }
        // pinned_chat_targets gets an id column here; the version-49 rebuild removes it again.
        if (oldVersion <= 24) {
            db.execSQL("CREATE TABLE IF NOT EXISTS pinned_chat_targets (`id` INTEGER PRIMARY KEY " +
                    "AUTOINCREMENT,`target_id` TEXT,`is_group` INTEGER)");
            ContentValues cv = new ContentValues();
            cv.put("stamp_update_timestamp",0);
            db.update("stamp_package", cv, "pack_id=?", new String[]{"14"});
        }
        if (oldVersion <= 25) {
            // latest targets that point at messages without a msgtype
            Cursor c = db.rawQuery("select t.id, c.unique_key from chatmessage_latest_target t join " +
                    "chatmessage c on t.msg_id=c.id where c.msgtype is null", null);
            // Pairs are collected first and the cursor is closed before any update, so the read
            // has finished before chatmessage_latest_target is written. first holds the
            // latest_target id and second the message unique_key.
            List<Pair<Long, Long>> errors = new ArrayList<>();
            if (c != null && c.moveToFirst()) {
                do {
                    long id = c.getLong(0);
                    long unique_key = c.getLong(1);
                    errors.add(new Pair<>(id, unique_key));
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            // re-point them to the message with the same unique_key that has a msgtype
            for (Pair<Long, Long> single : errors) {
                // The arguments bind unique_key, then id, matching the two placeholders. If no
                // message with that unique_key has a msgtype, the subquery yields NULL and msg_id
                // becomes NULL. If several do, SQLite uses the first row returned.
                db.execSQL("update chatmessage_latest_target " +
                        "set msg_id=(" +
                        "     select distinct id from chatmessage " +
                        "    where unique_key=? and msgtype is not null) " +
                        "where id=?", new String[]{String.valueOf(single.second), String.valueOf(single.first)});
            }
            // Runs after the repair loop, so the latest targets have already been moved off the
            // rows deleted here.
            db.execSQL("delete from chatmessage where msgtype is null");
        }
        // bot_config starts with help_url, use_text, use_image and use_file as separate columns.
        // Versions 50 and 51 fold them into a single config column.
        if (oldVersion <= 26) {
            db.execSQL("CREATE TABLE IF NOT EXISTS bot_config (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`bot_uid` TEXT," +
                    "`status` INTEGER," +

                    "`help_url` TEXT," +
                    "`use_text` INTEGER," +
                    "`use_image` INTEGER," +
                    "`use_file` INTEGER)");
            BuddyBots.setShouldRefreshBotTable(appContext, false);
        }
        if (oldVersion <= 27) {
            db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_templates (" +
                    "`template_id` TEXT PRIMARY KEY," +
                    "`content` TEXT," +
                    "`template_name` TEXT," +
                    "`update_timestamp` INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_draft (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`report_id` INTEGER," +
                    "`target_date` TEXT," +
                    "`template_id` TEXT," +
                    "`content` TEXT," +
                    "`create_timestamp` INTEGER DEFAULT (strftime('%s', 'now') * 1000)," +
                    "`update_timestamp` INTEGER DEFAULT (strftime('%s', 'now') * 1000))");
            db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_relation (" +
                    "`id` INTEGER," +
                    "`uid` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS daily_last_report_info (" +
                    "`report_id` INTEGER," +
                    "`template_id` INTEGER," +
                    "`template_name` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS daily_last_report_relation (" +
                    "`report_id` INTEGER," +
                    "`uid` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_notification (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`report_id` INTEGER," +
                    "`report_date` TEXT," +
                    "`from_uid` TEXT," +
                    "`type` INTEGER," +
                    "`timestamp` INTEGER," +
                    "`is_unread` INTEGER)");
        }
        // search_keyword_history starts with keyword as its only key. Version 33 rebuilds it with
        // a scope column.
        if (oldVersion <= 28) {
            db.execSQL("CREATE TABLE IF NOT EXISTS search_keyword_history (`keyword` TEXT PRIMARY KEY)");

            db.execSQL("alter table buddy add `pc_online` INTEGER DEFAULT -1");

            db.execSQL("alter table task_notice add `comment_id` INTEGER DEFAULT -1");

            // 先加上local_unique_key，把老的消息的local_unique_key置为unique_key
            db.execSQL("alter table chatmessage add `local_unique_key` TEXT");
            // Copying an integer unique_key into the TEXT column stores its text form, so 123
            // becomes '123'. A NULL unique_key stays NULL and is picked up by the query below.
            db.execSQL("update chatmessage set local_unique_key=chatmessage.unique_key");
            // Each row that is still NULL or empty gets its own key from
            // SqlArgs.newLocalUniqueKey, with one update per row while the cursor is open.
            Cursor c = db.rawQuery("select c.id from chatmessage c where c.local_unique_key is null or c.local_unique_key=''", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        long id = c.getLong(0);
                        String local_unique_key = SqlArgs.newLocalUniqueKey();
                        db.execSQL("update chatmessage set local_unique_key=? where id=?", new String[]{local_unique_key, String.valueOf(id)});
                    } while(c.moveToNext());
                }
                c.close();
            }
        }
        if (oldVersion <= 29) {
            db.execSQL("CREATE TABLE IF NOT EXISTS chat_calling_target( " +
                    "target_id TEXT PRIMARY KEY, " +
                    "is_group INTEGER, " +
                    "calling_type INTEGER default 0)");
        }
        if (oldVersion <= 30) {
            db.execSQL("CREATE TABLE IF NOT EXISTS translate_result (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`unique_key` INTEGER," +
                    "`chatroom_id` TEXT," +
                    "`content` TEXT," +
                    "`source` TEXT," +
                    "`language` TEXT," +
                    "`is_hidden` INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS auto_translation_room_id (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`unique_key` INTEGER)");
        }
        if (oldVersion <= 31) {
            db.execSQL("CREATE TABLE IF NOT EXISTS secure_confirmation_answers (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`chatroom_id` TEXT," +
                    "`last_answer` TEXT)");
        }
        // 增加OGP表
        if (oldVersion <= 32) {
            db.execSQL("CREATE TABLE IF NOT EXISTS ogp( " +
                    "`local_unique_key` TEXT PRIMARY KEY, " +
                    "`target_uid` TEXT, " +
                    "`ogp_wrapped_url` TEXT, " +
                    "`ogp_content_url` TEXT, " +
                    "`ogp_url` TEXT, " +
                    "`ogp_title` TEXT, " +
                    "`ogp_desc` TEXT, " +
                    "`ogp_image` TEXT)");
        }
        if (oldVersion <= 33) {
            // existing keywords move to scope 1
            db.execSQL("CREATE TABLE IF NOT EXISTS search_keyword_history_backup (`keyword` TEXT PRIMARY KEY)");
            // SQLite cannot change a table's primary key in place. So the rows go to a backup, the
            // table is recreated with (keyword, scope), and the rows are copied back with scope 1.
            // keyword is unique in the backup, so the copy-back cannot collide.
            db.execSQL("insert into search_keyword_history_backup select keyword from search_keyword_history");
            db.execSQL("drop table search_keyword_history");
            db.execSQL("CREATE TABLE IF NOT EXISTS search_keyword_history (" +
                    "`keyword` TEXT," +
                    "`scope` INTEGER," +
                    "PRIMARY KEY(keyword, scope))");
            db.execSQL("insert into search_keyword_history(keyword, scope) select keyword, 1 from search_keyword_history_backup");
            db.execSQL("drop table search_keyword_history_backup");
        }
        if (oldVersion <= 34) {
            db.execSQL("CREATE TABLE IF NOT EXISTS emoji_reactions(" +
                    "`reaction_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`unique_key` INTEGER," +
                    "`type` TEXT," +
                    "`uid` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS chatroom_last_get_reactions_timestamp(" +
                    "`chatroom_id` TEXT PRIMARY KEY," +
                    "`timestamp` INTEGER)");
            db.execSQL("alter table chatmessage add `message_id` INTEGER DEFAULT -1");
        }
        if (oldVersion <= 35) {
            db.execSQL("CREATE TABLE IF NOT EXISTS apps(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`app_id` TEXT," +
                    "`title` TEXT, " +
                    "`url` TEXT, " +
                    "`items` TEXT)");
        }
        // is_group on the receipt queue gets -1 for rows that were queued before this step.
        if (oldVersion <= 36) {
            db.execSQL("alter table chatmessage_receipt_tosend add `is_group` INTEGER DEFAULT -1");
            db.execSQL("CREATE TABLE IF NOT EXISTS bot_buttons(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`unique_key` INTEGER," +
                    "`button_type` INTEGER, " +
                    "`content` TEXT, " +
                    "`data` TEXT, " +
                    "`event_id` TEXT, " +
                    "`item_id` TEXT)");
            db.execSQL("ALTER TABLE translate_result" +
                    " ADD `button_item_id` TEXT DEFAULT NULL");
        }
        if (oldVersion <= 37) {
            db.execSQL("CREATE TABLE IF NOT EXISTS stamp_history (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`pack_id` INTEGER," +
                    "`stamp_id` TEXT," +
                    "`weight` INTEGER," +
                    "`timestamp` INTEGER)");
        }
        if (oldVersion <= 38) {
            db.execSQL("CREATE TABLE IF NOT EXISTS thanks_notice(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`letter_id` INTEGER," +
                    "`from_uid` TEXT," +
                    "`to_uid` TEXT," +
                    "`timestamp` INTEGER," +
                    "`is_read` INTEGER)");
        }
        // Existing rows get notification_type -1. onCreate declares this column with no default,
        // so new files store NULL when an insert omits it.
        if (oldVersion <= 39) {
            db.execSQL("alter table thanks_notice add `notification_type` INTEGER DEFAULT -1");
        }
        if (oldVersion <= 40) {
            db.execSQL("CREATE TABLE IF NOT EXISTS download_file(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`type` INTEGER," +
                    "`unique_key` INTEGER," +
                    "`file_name` TEXT," +
                    "`file_timestamp` INTEGER)");
        }
        // The unique index cannot be built while duplicate pairs exist, so all relations are
        // deleted first. The structure timestamp is reset to -1 in the same step.
        if (oldVersion <= 41) {
            db.execSQL("DROP INDEX IF EXISTS idx_groupmember_groupidmemberid;");
            // 删除掉全部的关系，需要全部重新建立
            db.execSQL("delete from group_member_relation;");
            // Created without IF NOT EXISTS, so this statement fails if an index with this name
            // already exists.
            db.execSQL("create unique index idx_g_m_relation_gid_uid on group_member_relation(group_id, member_id);");

            // is_temp_group is added with default 1. The table was emptied above, so no old row
            // takes that default.
            db.execSQL("alter table group_member_relation add `is_temp_group` INTEGER DEFAULT 1");
            AppPreferences.getInstance(appContext).setLatestStructureUpdateTimestamp(-1L);
            // Each view is dropped and then recreated at once. A create view IF NOT EXISTS on its
            // own would keep the version-22 definition.
            db.execSQL("drop view v_direct_dept");
            db.execSQL("create view IF NOT EXISTS v_direct_dept as " +
                    "    select distinct g.* " +
                    "    from group_chatroom g " +
                    "    join group_member_relation r on g.group_id=r.group_id " +
                    "    where g.temp_group_flag=0 and g.is_disbanded=0 " +
                    "        and r.is_direct=1 " +
                    "        and r.member_id='" + currentUid + "'");
            db.execSQL("drop view v_visible_dept");
            db.execSQL("create view IF NOT EXISTS v_visible_dept as " +
                    "    select distinct g.* " +
                    "    from group_chatroom g " +
                    "    where g.temp_group_flag=0 and g.is_disbanded=0 " +
                    "        and exists " +
                    "        ( " +
                    "            select 1 from " +
                    "            ( " +
                    "                select * " +
                    "                from group_chatroom g1 " +
                    "                join group_member_relation r1 " +
                    "                on g1.group_id=r1.group_id " +
                    "                where g1.temp_group_flag=0 and r1.is_direct=1 " +
                    "                    and r1.member_id='" + currentUid + "' " +
                    "            ) g_direct " +
                    "            where (g.tree_left <= g_direct.tree_left and g.tree_right>= g_direct.tree_right) " +
                    "                 or (g.tree_left>=g_direct.tree_left and g.tree_right<=g_direct.tree_right) " +
                    "        )");
            // v_parent_dept goes back to a plain membership join without the tree test, matching
            // onCreate.
            db.execSQL("drop view v_parent_dept");
            db.execSQL("create view IF NOT EXISTS v_parent_dept as " +
                    "select distinct g.* " +
                    "from group_chatroom g " +
                    "join group_member_relation r on g.group_id=r.group_id " +
                    "where g.temp_group_flag=0 and g.is_disbanded=0 " +
                    "   and r.member_id='" + currentUid + "'");
            db.execSQL("drop view v_child_dept");
            db.execSQL("create view IF NOT EXISTS v_child_dept as " +
                    "    select distinct g.* " +
                    "    from group_chatroom g " +
                    "    where g.temp_group_flag=0 and g.is_disbanded=0 " +
                    "        and exists " +
                    "        ( " +
                    "            select 1 from " +
                    "            ( " +
                    "                select * " +
                    "                from group_chatroom g1 " +
                    "                join group_member_relation r1 " +
                    "                on g1.group_id=r1.group_id " +
                    "                where g1.temp_group_flag=0 and r1.is_direct=1 " +
                    "                    and r1.member_id='" + currentUid + "' " +
                    "            ) g_direct " +
                    "            where g.tree_left >= g_direct.tree_left " +
                    "                and g.tree_right<= g_direct.tree_right " +
                    "        )");
            db.execSQL("alter table chatmessage add `at_somebody` INTEGER DEFAULT 0");
            db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage_at(" +
                    "`target_id` text, " +
                    "`is_group` INTEGER, " +
                    "`content` text, " +
                    "`start` INTEGER, " +
                    "`end` INTEGER, " +
                    "`msg_id` INTEGER)");
        }
        if (oldVersion <= 42) {
            db.execSQL("CREATE TABLE IF NOT EXISTS ng_word(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`word` TEXT," +
                    "`c_word` TEXT)");
        }
        if (oldVersion <= 43) {
            db.execSQL("alter table moment add `allow_vote_again` INTEGER DEFAULT 0");
            db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_failed (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`report_id` INTEGER," +
                    "`target_date` TEXT," +
                    "`template_id` TEXT," +
                    "`content` TEXT," +
                    "`report_failed` INTEGER," +
                    "`failed_id` INTEGER," +
                    "`create_timestamp` INTEGER DEFAULT (strftime('%s', 'now') * 1000)," +
                    "`update_timestamp` INTEGER DEFAULT (strftime('%s', 'now') * 1000))");
            db.execSQL("CREATE TABLE IF NOT EXISTS daily_report_failed_relation (" +
                    "`id` INTEGER," +
                    "`uid` TEXT)");
            db.execSQL("alter table stamp_package add `viewed_timestamp` INTEGER DEFAULT 0");
            db.execSQL("alter table stamp_package add `downloaded_timestamp` INTEGER DEFAULT 0");
            // 把is_viewed = 1的viewed_timestamp直接写成 -1
            db.execSQL("update stamp_package SET viewed_timestamp=-1 where is_viewed=1");
            db.execSQL("update stamp_package SET need_get_stamps=1 where is_shown=1");
        }
        // ext_scope is added to both chatmessage and chatmessage_latest_target, with 0 for
        // existing rows. ng_word is emptied and its stored timestamp set to 0 in the same step.
        if (oldVersion <= 44) {
            db.execSQL("alter table chatmessage_latest_target add `ext_scope` INTEGER DEFAULT 0");
            db.execSQL("alter table chatmessage add `ext_scope` INTEGER DEFAULT 0");
            db.execSQL("CREATE TABLE IF NOT EXISTS ext_contact( " +
                    "target_id TEXT PRIMARY KEY, " +
                    "is_group INTEGER, " +
                    "ext_scope INTEGER DEFAULT 0, " +
                    "ext_open_id TEXT, " +
                    "ext_expiration INTEGER DEFAULT 0, " +
                    "ext_name TEXT, " +
                    "ext_login_name TEXT, " +
                    "ext_is_deleted INTEGER DEFAULT 0)");
            db.delete("ng_word", null, null);
            AppPreferences.getInstance(appContext).setNgwordTimestamp(0L);
        }
        if (oldVersion <= 45) {
            db.execSQL("alter table ext_contact add `card_is_deleted` INTEGER DEFAULT 0");
        }
        // 消息的未读表
        if (oldVersion <= 46) {
            db.execSQL("CREATE TABLE IF NOT EXISTS chatmessage_unread( " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`uid` TEXT, " +
                    "`msg_unique_key` INTEGER, " +
                    "`member_id` TEXT, " +
                    "`unread_time` INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS whitelist_word(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`word` TEXT)");
            db.execSQL("alter table stamp_package add `is_deleted` INTEGER DEFAULT 0");
            // Version 46 resets the ng-word timestamp to 0 again, this time without emptying
            // ng_word.
            AppPreferences.getInstance(appContext).setNgwordTimestamp(0L);
        }
        // is_favorite_old is backfilled from is_favorite, so every row present at this step
        // carries the same flag in both columns.
        if (oldVersion <= 47) {
            db.execSQL("alter table moment add `is_favorite_old` INTEGER DEFAULT 0");
            db.execSQL("update moment SET is_favorite_old=1 where is_favorite=1");
        }

        if (oldVersion <= 48) {
            db.execSQL("CREATE TABLE IF NOT EXISTS emoji_react_notifications(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`reaction_id` INTEGER," +
                    "`chat_id` INTEGER," +
                    "`from_uid` TEXT," +
                    "`is_read` INTEGER," +
                    "`group_id` TEXT," +
                    "`timestamp` INTEGER," +
                    "`message_id` INTEGER," +
                    "`msg_content` TEXT)");
        }

        // Besides the new table and column, this step writes force_request_latest_contact=true
        // with apply. apply updates the in-memory preferences at once and writes them to disk in
        // the background.
        if (oldVersion <= 49) {
            db.execSQL("CREATE TABLE IF NOT EXISTS consult_chatrooms(" +
                    "`consultant_chatroom_id` TEXT PRIMARY KEY," +
                    "`room_type` TEXT," +
                    "`title` TEXT,"+
                    "`is_active` INTEGER," +
                    "`is_delete` INTEGER," +
                    "`created_at` INTEGER)");
            db.execSQL("alter table group_chatroom add `chatroom_type` INTEGER DEFAULT 0");
            SharedPreferences sp = AppPreferences.getInstance(appContext).prefs;
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("force_request_latest_contact", true);
            editor.apply();

            // 修改pinned table add unique key
            db.execSQL("ALTER TABLE pinned_chat_targets RENAME TO pinned_chat_targets_old");
            // SQLite cannot add a primary key to an existing table. So the old table is renamed,
            // the new one is created with target_id as its key and no id column, and the rows are
            // copied with DISTINCT so that repeated (target_id, is_group) pairs collapse to one.
            db.execSQL("CREATE TABLE IF NOT EXISTS pinned_chat_targets (" +
                    "`target_id` TEXT PRIMARY KEY NOT NULL," +
                    "`is_group` INTEGER)");
            // 复制数据，新表由于PK不允许重复了
            db.execSQL("INSERT INTO pinned_chat_targets (target_id, is_group) " +
                    "SELECT DISTINCT target_id, is_group FROM pinned_chat_targets_old");
            // 删除旧表
            db.execSQL("DROP TABLE pinned_chat_targets_old");
        }

        // Expects bot_config in its version-26 shape, with help_url, use_text, use_image and
        // use_file as separate columns.
        if (oldVersion <= 50) {
            Cursor c = null;
            String newTableName = "bot_config";
            // bot_config is rebuilt by rename, create, copy, drop, and the four old columns are
            // folded into one JSON `config` column. The _old table is dropped only after the
            // insert, inside the try. On any exception it is left in place and the bot info is
            // fetched again.
            String tempTableName = newTableName + "_old";
            // 1) 旧表改名
            db.execSQL("ALTER TABLE " + newTableName + " RENAME TO " + tempTableName);

            // 2) 建新表
            db.execSQL("CREATE TABLE IF NOT EXISTS " + newTableName + " (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`bot_uid` TEXT," +
                    "`status` INTEGER," +
                    "`config` TEXT)"
            );
            // The rename and create above run outside the try, so a failure there leaves onUpgrade
            // with an exception. Only the read, the insert and the drop are covered.
            try {
                // 3) 读取旧所有数据
                c = db.query(tempTableName,
                        new String[]{
                                "bot_uid",
                                "status",
                                "help_url",
                                "use_text",
                                "use_image",
                                "use_file"
                        },
                        null, null, null, null, null);

                // 用一条 INSERT ... VALUES 插入
                StringBuilder sb = new StringBuilder();
                // All rows are joined into one multi-row VALUES list. Two bots give
                // ('a',1,'{...}'),('b',0,'{...}'); the comma goes before every tuple except the
                // first.
                while (c != null && c.moveToNext()) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append("(");

                    // 原始字段
                    String botUid = c.getString(0);
                    // status is read as a string and written without quotes. A stored 1 stays
                    // numeric, and a NULL status becomes the text null, which SQL stores as NULL.
                    String status = c.getString(1);

                    // The keys are the old column names plus _flag, and every value is read as a
                    // string.
                    // For example, help_url "h" with flags 1, 0, 1 becomes
                    // {"help_url":"h","use_text_flag":"1","use_image_flag":"0","use_file_flag":"1"}.
                    // HashMap gives no fixed key order in that JSON.
                    Map<String, String> map = new HashMap<>() ;
                    map.put("help_url", c.getString(2));
                    map.put("use_text_flag", c.getString(3));
                    map.put("use_image_flag", c.getString(4));
                    map.put("use_file_flag", c.getString(5));

                    String jsonConfig = new Gson().toJson(map);

                    sb.append("'").append(botUid).append("',");
                    sb.append(status).append(",");
                    sb.append("'").append(jsonConfig).append("')");
                }

                // An empty old table leaves sb empty, so no INSERT runs, and the drop below still
                // happens.
                if (sb.length() > 0) {
                    db.execSQL("INSERT INTO `" + newTableName + "` " +
                            "(`bot_uid`, `status`,`config`) VALUES " + sb.toString());
                }

                db.execSQL("DROP TABLE `" + tempTableName + "`");
            } catch (Exception e) {
                BuddyBots.setShouldRefreshBotTable(appContext, false);
            }
            finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }

        // Probes for a config column by querying it. SQLite rejects a query that names a missing
        // column, so reaching the catch means bot_config still has separate columns, expected here
        // under the _flag names. If the probe succeeds, this step does nothing.
        if (oldVersion <= 51) {
            final String tableName = "bot_config";
            try {
                // 1) 检查表结构是否已是目标结构：只检查 "config" 列是否存在
                final String checkColumn = "config";
                Cursor c = db.query(tableName,
                        new String[] { checkColumn },
                        null, null, null, null, null);
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                // 表结构不匹配
                Logger2.error("error " + tableName + ":",e.getMessage());

                // 2) 先改名旧表
                db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old");

                // 3) 新建一套「新」字段表
                db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "`bot_uid` TEXT," +
                        "`status` INTEGER," +
                        "`config` TEXT)"
                );

                // The same conversion as version 50, but reading use_text_flag, use_image_flag and
                // use_file_flag; the JSON keys written are identical.
                Cursor c = null;
                try {
                    // 4) 读取旧表所有数据
                    c = db.query(tableName + "_old",
                            new String[]{
                                    "bot_uid",
                                    "status",
                                    "help_url",
                                    "use_text_flag",
                                    "use_image_flag",
                                    "use_file_flag"
                            },
                            null, null, null, null, null);

                    // 5) 组装 JSON 字符串 & 存入新表
                    StringBuilder sb = new StringBuilder();
                    while (c != null && c.moveToNext()) {

                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append("(");

                        String botUid = c.getString(0);
                        String status = c.getString(1);

                        Map<String, String> map = new HashMap<>() ;
                        map.put("help_url", c.getString(2));
                        map.put("use_text_flag", c.getString(3));
                        map.put("use_image_flag", c.getString(4));
                        map.put("use_file_flag", c.getString(5));

                        String jsonConfig = new Gson().toJson(map);

                        sb.append("'").append(botUid).append("',");
                        sb.append(status).append(",");
                        sb.append("'").append(jsonConfig).append("')");
                    }

                    // If anything in this block throws, the exception is ignored and
                    // bot_config_old stays next to the new, possibly empty, table. Unlike the
                    // version-50 catch, no BuddyBots call is made here.
                    if (sb.length() > 0) {
                        db.execSQL("INSERT INTO `" + tableName + "` " +
                                "(`bot_uid`, `status`,`config`) VALUES " + sb.toString());
                    }

                    // 6) 删除旧表
                    db.execSQL("DROP TABLE `" + tableName + "_old`");

                } catch (Exception ignore) {
                } finally {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
            }
        }

        if (oldVersion <= 52) {
            db.execSQL("CREATE TABLE IF NOT EXISTS ptt_active_channel_ids(" +
                            "`channel_id` TEXT PRIMARY KEY)");
        }

        // create_time is added with default 0 to both media tables, matching onCreate. This is the
        // last step, run for files stored at version 53; a future schema change would go in an
        // oldVersion <= 54 block after it.
        if (oldVersion <= 53) {
            db.execSQL("alter table moment_media add `create_time` INTEGER DEFAULT 0");
            db.execSQL("alter table task_media add `create_time` INTEGER  DEFAULT 0");
        }
    }
}

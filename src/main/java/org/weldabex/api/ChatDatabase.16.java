package org.weldabex.api;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;
import unnamed.ChannelBindingHelpers;
import unnamed.ChatEntry;
import unnamed.ChatMessage3;
import unnamed.Logger2;
import unnamed.SqlArgs;
import unnamed.StampPack;

/**
 * Local SQLite store for groups, task comments and media, stamp packs and daily reports. Writers
 * are mostly synchronized on the instance. Readers pair isDbUnavailableForQuery with releasePtr on
 * every return path.
 */
public final class ChatDatabase {
    public static HashSet cachedSet;
    public static volatile boolean initialized2;
    public static Context appContext;
    public static ChatDatabase instance;
    public long lastUpdateTime;
    public boolean initialized;
    public final Object lock = new Object();
    public final ReentrantLock dbLock = new ReentrantLock();
    public final Object writeLock = new Object();
    public final String ptr;
    public final AppPreferences settings;
    public SQLiteDatabase database;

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
            ChannelBindingHelpers.closeCursorsAndNotify(cursor, relationCursor, this);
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
                list = this.getTempGroupMembers(groupId, true,true);

            }else{
                list = this.getDeptMembers(groupId, true);

            }

            HashSet<String> added = new HashSet();
            Iterator i;
            Buddy gm;

            for(i = list.iterator(); i.hasNext(); ) {
                gm = (GroupMember)i.next();
                if (searchUids.contains(gm.uid)) {
                    buddies.add(gm);
                    added.add(gm.uid);
                } else if (!excludingId.equals(gm.uid)) {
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
                        b.uid = cursor.getString(0);
                        b.nickName = cursor.getString(1);
                        b.sortKey = cursor.getString(2);
                        b.hasDeleted = 1 == cursor.getInt(3);
                        b.setIsMember(false);
                        // A deleted buddy is not returned but is still removed from searchUids, so
                        // it is not turned into a placeholder below.
                        if (!b.hasDeleted) {
                            buddies.add(b);
                        }

                        searchUids.remove(b.uid);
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
                    buddy.isUnknown = true;
                    buddy.uid = uid;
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
                        pack.isBuiltIn = 1 == cursor.getInt(1);
                        pack.packId = cursor.getInt(2);
                        pack.packName = cursor.getString(3);
                        pack.isShown = 1 == cursor.getInt(4);
                        pack.stampCount = cursor.getInt(5);
                        pack.weight = cursor.getInt(6);
                        pack.packageUpdateTimestamp = cursor.getLong(7);
                        pack.stampUpdateTimestamp = cursor.getLong(8);
                        pack.needGetStamps = 1 == cursor.getInt(9);
                        pack.viewedTimestamp = cursor.getLong(10);
                        pack.downloadedTimestamp = cursor.getLong(11);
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
                    values.put("ext", f.ext);
                    values.put("file_id", f.fileId);
                    values.put("thumb_file_id", f.thumbFileId);
                    values.put("is_uploaded", f.isUploaded);
                    values.put("name", f.name);
                    values.put("size", f.size);
                    // Millisecond values are stored as whole seconds, for example 90500 becomes
                    // 90.
                    values.put("expiration", f.expiration / 1000L);
                    values.put("create_time", f.createTime / 1000L);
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
                    pack.isBuiltIn = 1 == cursor.getInt(1);
                    pack.packId = cursor.getInt(2);
                    pack.packName = cursor.getString(3);
                    pack.isShown = 1 == cursor.getInt(4);
                    pack.stampCount = cursor.getInt(5);
                    pack.weight = cursor.getInt(6);
                    pack.packageUpdateTimestamp = cursor.getLong(7);
                    pack.stampUpdateTimestamp = cursor.getLong(8);
                    pack.needGetStamps = 1 == cursor.getInt(9);
                    pack.viewedTimestamp = cursor.getLong(10);
                    pack.downloadedTimestamp = cursor.getLong(11);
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
}

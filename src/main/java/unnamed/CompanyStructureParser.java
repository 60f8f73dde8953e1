/*
 * Fetches and stores a company's organisation data: a department list, a member list and
 * department-member relations, each streamed from JSON with Gson type adapters and written into
 * ChatDatabase tables. executeApiCall runs a Retrofit call and folds any failure into an integer
 * code placed next to the body. Most database writes run inside a block synchronized on the
 * ChatDatabase instance and use non-exclusive transactions; database exceptions are logged and
 * swallowed, and each parse method ends by notifying observers of its table. parseCompanyMembers
 * returns the group id that parseCompanyRelations takes as rootGroupId, so the member call has to
 * come first when that id is needed.
 */
package unnamed;

import com.google.gson.stream.JsonReader;

import org.garrorio.wowtalkbiz.R;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.gson.BuddyTypeAdapter;
import org.weldabex.api.gson.GroupMemberRelationTypeAdapter;
import org.weldabex.api.gson.GroupTypeAdapter;

public final class CompanyStructureParser {
    public static final CompanyStructureParser INSTANCE = new CompanyStructureParser();
    public static final String TAG = CompanyStructureParser.class.getSimpleName();

    /**
     * Executes the call synchronously and returns a Pair2 of code and body: 0 with the body on
     * success, -100 with null when the call or the body is null, and the HTTP status times -10 on
     * an unsuccessful response (404 becomes -4040). An IOException from execute propagates to the
     * caller.
     */
    public static Pair2 executeApiCall(String apiName, Call<ResponseBody> call) throws IOException {
        Logger2.info(TAG, "#executeAPICall(" + apiName + "), begin...");
        Integer failureCode = -100;
        if (call == null) {
            Logger2.warn(TAG, "#executeAPICall(" + apiName + "), but call is null");
            return new Pair2<>(failureCode, null);
        }
        Response<ResponseBody> httpResponse = call.execute();
        if (!httpResponse.isSuccessful()) {
            int statusCode = httpResponse.code();
            ResponseBody errorBody = httpResponse.errorBody();
            // Calling string() consumes the error body; the text is used only in the log line.
            String value = errorBody != null ? errorBody.string() : null;
            Logger2.failure(TAG, "#executeAPICall(" + apiName + ") failure, http_status_code " + statusCode + ", message " + httpResponse.message() + ", error_body is " + value);
            return new Pair2<>(statusCode * -10, null);
        }
        ResponseBody body = httpResponse.body();
        if (body == null) {
            Logger2.failure(TAG, "#executeAPICall(" + apiName + "), but body is null");
            return new Pair2<>(failureCode, null);
        }
        return new Pair2<>(0, body);
    }

    /**
     * Reads a JSON array of departments, assigns tree_left/tree_right values from the root, and
     * replaces the stored non-temporary departments in a single transaction.
     */
    public static void parseCompanyDepts(JsonReader reader, ChatDatabase chatDb) throws IOException {
        ArrayList<GroupChatRoom> allDepts = new ArrayList<>();
        long beginTime = System.currentTimeMillis();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(GroupChatRoom.class, new GroupTypeAdapter());
        Gson gson = builder.create();
        reader.beginArray();
        while (reader.hasNext()) {
            // Every element is decoded with GroupTypeAdapter and kept in memory, because the tree
            // pass needs all departments at once.
            allDepts.add(gson.fromJson(reader, TypeToken.get(GroupChatRoom.class)));
        }
        reader.endArray();
        Logger2.info("CompanyStructure", "#parseCompanyDepts, parse depts, cost " + (System.currentTimeMillis() - beginTime));
        long beginTree = System.currentTimeMillis();
        GroupChatRoom root = DeptTreeBuilder.findRootGroup(AppContext.getContext(), allDepts);
        long beginCalculate = 0L;
        long endCalculate = 0L;
        // When no root is found, assignTreeIndexes is skipped and the departments are saved with
        // whatever left and right values the adapter produced.
        if (root != null) {
            beginCalculate = System.currentTimeMillis();
            // A fresh counter starting at 0 is passed, so numbering restarts on each call.
            DeptTreeBuilder.assignTreeIndexes(root, new AtomicInteger());
            endCalculate = System.currentTimeMillis();
            Logger2.info("CompanyStructure", "#parseCompanyDepts, tree depts(cost) " + (beginCalculate - beginTree) + ", calculate depts(cost) " + (endCalculate - beginCalculate));
        }
        long beginDBSave = System.currentTimeMillis();
        // Locking chatDb serialises this write with the other blocks here that lock the same
        // instance. If the database is unavailable nothing is written, but the change notification
        // below is still sent.
        synchronized (chatDb) {
            if (!chatDb.isDbUnavailable()) {
                try {
                    chatDb.database.beginTransactionNonExclusive();
                    // Drops non-temporary departments unless a chatmessage_latest_target group row
                    // still refers to them, so departments that have a conversation survive.
                    chatDb.database.execSQL("delete from group_chatroom     where group_chatroom.temp_group_flag=0         and not exists         (             select 1             from chatmessage_latest_target t             where t.is_group=1                 and t.target_id=group_chatroom.group_id         )");
                    ContentValues parentCV = new ContentValues();
                    parentCV.put("parent_group_id", "-1");
                    parentCV.put("tree_left", 0);
                    parentCV.put("tree_right", 0);
                    // Surviving rows are detached from the tree (parent -1, both indexes 0) so
                    // that departments absent from the new data do not keep their old positions.
                    // Rows that are present are overwritten by the replace loop below.
                    chatDb.database.update("group_chatroom", parentCV, "temp_group_flag=0", null);
                    SQLiteStatement replaceStatement = chatDb.database.compileStatement("replace into group_chatroom (group_id, group_name, temp_group_flag, member_count, photo_upload_timestamp,     is_disbanded, is_group_name_changed,     weight, parent_group_id, is_show_notice, tree_left, tree_right) values(?,?,?,?,?,?,?,?,?,?,?,?)");
                    for (GroupChatRoom dept2 : allDepts) {
                        // A department for which isAllMembers() is true is stored under the
                        // localized all-members name instead of its server name.
                        String deptName = dept2.isAllMembers() ? ChatDatabase.appContext.getString(R.string.root_dept_name_all_members) : dept2.groupName;
                        replaceStatement.clearBindings();
                        replaceStatement.bindString(1, dept2.groupID);
                        replaceStatement.bindString(2, deptName);
                        // Fixed column values: temp_group_flag 0, is_disbanded 0 and
                        // is_group_name_changed 1.
                        replaceStatement.bindLong(3, 0L);
                        replaceStatement.bindLong(4, dept2.memberCount);
                        replaceStatement.bindLong(5, dept2.getPhotoUploadTimestamp());
                        replaceStatement.bindLong(6, 0L);
                        replaceStatement.bindLong(7, 1L);
                        replaceStatement.bindLong(8, dept2.weight);
                        replaceStatement.bindString(9, dept2.parentGroupId);
                        replaceStatement.bindLong(10, dept2.isShowNotice ? 1L : 0L);
                        replaceStatement.bindLong(11, dept2.left);
                        replaceStatement.bindLong(12, dept2.right);
                        replaceStatement.execute();
                    }
                    replaceStatement.close();
                    // If this line is not reached, for example because a bind throws, ending the
                    // transaction rolls back the delete and the update, so the previous department
                    // data stays in place.
                    chatDb.database.setTransactionSuccessful();
                } catch (Exception e2) {
                    Logger2.error("WeldaBex/Database", "#initStoreDepts", e2);
                } finally {
                    chatDb.endTransactionSafely();
                }
            }
        }
        Logger2.info("CompanyStructure", "#parseCompanyDepts, DB save depts, cost " + (System.currentTimeMillis() - beginDBSave));
        ChatDatabase.notifyChange2("group_chatroom", null);
    }

    /**
     * Reads the member-list object. Buddies under "member" are saved in batches, "group_id" is
     * returned (null when absent), "all_member_count" sets a preference, and the value of any
     * other key is skipped.
     */
    public static String parseCompanyMembers(AppPreferences manager, JsonReader reader, ChatDatabase chatDb) throws IOException {
        String groupId = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name != null) {
                // Dispatches on the hash code and then checks equals. A matching branch ends with
                // continue, while a mismatch breaks out to the skipValue below, so each value is
                // consumed exactly once.
                switch (name.hashCode()) {
                    case -1077769574:
                        if (name.equals("member")) {
                            long beginTime = System.currentTimeMillis();
                            int memberCount = 0;
                            ArrayList buddies = new ArrayList();
                            reader.beginArray();
                            GsonBuilder builder = new GsonBuilder();
                            builder.registerTypeAdapter(Buddy.class, new BuddyTypeAdapter());
                            Gson gson = builder.create();
                            long costOfSave = 0L;
                            while (reader.hasNext()) {
                                Buddy buddy = gson.fromJson(reader, TypeToken.get(Buddy.class));
                                buddies.add(buddy);
                                // Buddies are stored in batches of 5000
                                if (buddies.size() >= 5000) {
                                    long costTime = System.currentTimeMillis();
                                    chatDb.replaceBuddies(buddies);
                                    costOfSave += System.currentTimeMillis() - costTime;
                                    memberCount += buddies.size();
                                    buddies.clear();
                                }
                            }
                            reader.endArray();
                            // Flushes the final partial batch; for 12,000 members this saves the
                            // last 2000 after two full batches of 5000.
                            if (!buddies.isEmpty()) {
                                long costTime2 = System.currentTimeMillis();
                                chatDb.replaceBuddies(buddies);
                                costOfSave += System.currentTimeMillis() - costTime2;
                                memberCount += buddies.size();
                                buddies.clear();
                            }
                            long beginDbSave = System.currentTimeMillis();
                            synchronized (chatDb) {
                                if (!chatDb.isDbUnavailable()) {
                                    try {
                                        chatDb.database.beginTransactionNonExclusive();
                                        // Adds a buddy_detail row for every buddy whose
                                        // account_type is 1, including buddies saved before this
                                        // call.
                                        chatDb.database.execSQL("replace into buddy_detail (uid)             select uid from buddy b where b.account_type=?", new String[]{String.valueOf(1)});
                                        chatDb.database.setTransactionSuccessful();
                                    } catch (Exception exception) {
                                        Logger2.error("WeldaBex/Database", "#storeCompanyStructureBuddyDetail2", exception);
                                    } finally {
                                        chatDb.endTransactionSafely();
                                    }
                                }
                            }
                            // The db cost adds the time spent on batch saves to the time of the
                            // buddy_detail step.
                            Logger2.info("CompanyStructure", "#parseCompanyMembers, save buddies(size=" + memberCount + "), db cost " + ((System.currentTimeMillis() - beginDbSave) + costOfSave) + ", total cost " + (System.currentTimeMillis() - beginTime));
                            ChatDatabase.notifyChange2("buddy", null);
                            continue;
                        }
                        break;
                    case 506361563:
                        if (name.equals("group_id")) {
                            groupId = reader.nextString();
                            continue;
                        }
                        break;
                    case 696041736:
                        if (name.equals("all_member_count")) {
                            // need_sort_key is true for at most 4000 members, so 4000 gives true
                            // and 4001 gives false; apply() writes it asynchronously.
                            boolean isNeedSortKey = reader.nextInt() <= 4000;
                            SharedPreferences.Editor manager1 = AppPreferences.defaultPrefs.edit();
                            manager1.putBoolean("need_sort_key", isNeedSortKey);
                            manager1.apply();
                            continue;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Reached for null names, for unknown keys and for keys whose hash matches but whose
            // equals check fails.
            reader.skipValue();
        }
        reader.endObject();
        return groupId;
    }

    /**
     * Replaces all non-temporary department-member relations with those in a JSON array of objects
     * holding group_id and member. It then recomputes which relations of rootGroupId are direct.
     */
    public static void parseCompanyRelations(JsonReader reader, ChatDatabase chatDb, String rootGroupId) throws IOException {
        ArrayList relations = new ArrayList();
        long beginTimeAll = System.currentTimeMillis();
        synchronized (chatDb) {
            if (!chatDb.isDbUnavailable()) {
                try {
                    chatDb.database.beginTransactionNonExclusive();
                    // Old relations are cleared in a separate transaction that commits before
                    // parsing starts, so a later failure leaves only the relations saved up to
                    // that point.
                    chatDb.database.execSQL("delete from group_member_relation where is_temp_group=0");
                    chatDb.database.setTransactionSuccessful();
                } catch (Exception exception) {
                    Logger2.error("WeldaBex/Database", "#clearAllDeptRelations", exception);
                } finally {
                    chatDb.endTransactionSafely();
                }
            }
        }
        reader.beginArray();
        long costTimeOfSave = 0L;
        int memberCount = 0;
        while (reader.hasNext()) {
            // Reset for each object. Items in "member" take the group_id read so far in the same
            // object, so group_id has to come before member, or those items get null.
            String groupId = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("group_id")) {
                    groupId = reader.nextString();
                } else if (name.equals("member")) {
                    reader.beginArray();
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(GroupMemberRelation.class, new GroupMemberRelationTypeAdapter());
                    Gson gson = builder.create();
                    while (reader.hasNext()) {
                        GroupMemberRelation item = gson.fromJson(reader, TypeToken.get(GroupMemberRelation.class));
                        // Items that decode to null are dropped.
                        if (item != null) {
                            item.groupId = groupId;
                            relations.add(item);
                        }
                        // The batch spans objects, so one save can mix relations from several
                        // departments, for example 10,000 items spread over three groups.
                        if (relations.size() >= 10000) {
                            long beginSave = System.currentTimeMillis();
                            chatDb.replaceGroupMemberRelations(relations);
                            costTimeOfSave += System.currentTimeMillis() - beginSave;
                            memberCount += relations.size();
                            relations.clear();
                        }
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        reader.endArray();
        // Saves the remainder, which holds fewer than 10,000 relations.
        if (!relations.isEmpty()) {
            long beginSave = System.currentTimeMillis();
            chatDb.replaceGroupMemberRelations(relations);
            costTimeOfSave += System.currentTimeMillis() - beginSave;
            memberCount += relations.size();
            relations.clear();
        }
        long timeFixRoot2 = System.currentTimeMillis();
        if (!chatDb.isDbUnavailable()) {
            try {
                // Members that belong to exactly one department become direct members of the root department
                ArrayList fixIds = new ArrayList();
                // Lists the members that have exactly one non-temporary relation.
                String sql = "select member_id from (   select count(1) dept_count, member_id   from group_member_relation r   where is_temp_group=0   group by member_id   ) r_count where r_count.dept_count=1";
                Cursor cursor = chatDb.database.rawQuery(sql, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            fixIds.add(cursor.getString(0));
                        } while (cursor.moveToNext());
                    }
                }
                ChatDatabase.closeCursor(cursor);
                Logger2.info("WeldaBex/Database", "#fixRootDeptRelations, direct root_dept-member relations' size " + fixIds.size());
                chatDb.database.beginTransactionNonExclusive();
                ContentValues rootDirectCV = new ContentValues();
                rootDirectCV.put("is_direct", 0);
                String selection = "is_temp_group=0 and group_id=?";
                // Clears is_direct on every root relation first, so only the members found above
                // end up marked as direct.
                chatDb.database.update("group_member_relation", rootDirectCV, selection, new String[]{rootGroupId});
                String sql2 = "update group_member_relation set is_direct=1 where group_id=? and member_id=?";
                SQLiteStatement replaceStatement = chatDb.database.compileStatement(sql2);
                // An update matches only when a member's single relation is with the root group. A
                // member only in the root becomes direct; a member in the root and one department
                // has a count of 2 and stays 0; a member only in another department changes
                // nothing.
                for (String memberId : (ArrayList<String>) fixIds) {
                    replaceStatement.clearBindings();
                    replaceStatement.bindString(1, rootGroupId);
                    replaceStatement.bindString(2, memberId);
                    replaceStatement.execute();
                }
                replaceStatement.close();
                chatDb.database.setTransactionSuccessful();
            } catch (Exception exception2) {
                Logger2.error("WeldaBex/Database", "#fixRootDeptRelations", exception2);
            } finally {
                chatDb.endTransactionSafely();
            }
        }
        long costTime2 = System.currentTimeMillis() - timeFixRoot2;
        // The db cost counts the batch saves plus this root-fix step.
        Logger2.info("CompanyStructure", "#parseCompanyRelation, fix rootDept relations, cost " + costTime2);
        Logger2.info("CompanyStructure", "#parseCompanyRelation, DB save relations(size = " + memberCount + "), db cost " + (costTimeOfSave + costTime2) + ", total cost " + (System.currentTimeMillis() - beginTimeAll));
        // Sent even when the database was unavailable and nothing was written.
        ChatDatabase.notifyChange2("group_member_relation", null);
    }
}

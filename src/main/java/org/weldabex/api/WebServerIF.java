package org.weldabex.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import unnamed.ApiService;
import unnamed.ChannelInfo;
import unnamed.AppContext;
import unnamed.FileUtils;
import unnamed.CacheEntryMeta;
import unnamed.ChatEntry;
import unnamed.ChatMessage3;
import unnamed.TaskUpdate;
import unnamed.CompanyStructureParser;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.Pair2;
import unnamed.ReadReceipt;
import unnamed.RetrofitUtil;
import unnamed.TaskNotice;
import kotlin.Triple;
import unnamed.WowServerIF;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.weldabex.api.gson.GroupMemberTypeAdapter;
import unnamed.AppointmentListTask;

/**
 * The app's client of its own HTTP API server. Every call is a form POST of the base fields
 * (uid, password, client, version, admin_id, lid, datatype, lang) plus the action's own fields
 * through RetrofitUtil's services; the reply is parsed with JsonHelper, stored in ChatDatabase and
 * AppPreferences, and its err_no returned. -1 means no account is stored to send with.
 */
public class WebServerIF extends WowServerIF {
    private static final String TAG = "WebServerIF";
    private static WebServerIF instance;

    public final Context context;
    public final ChatDatabase database;

    private WebServerIF(Context context) {
        super(context, AppPreferences.getUid());
        this.context = context.getApplicationContext();
        this.database = ChatDatabase.getInstance(this.context);
    }

    /**
     * One client per application and account: after a login or switch to another account (or in
     * a new application, as in each test) a new one holds that account's database.
     */
    public static synchronized WebServerIF getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()
                || !instance.getUid().equals(AppPreferences.getUid())) {
            instance = new WebServerIF(context);
        }
        return instance;
    }

    public static WebServerIF getInstance() {
        return getInstance(AppContext.getContext());
    }

    public static WebServerIF getInstance2(Context context) {
        return getInstance(context);
    }

    public static WebServerIF getInstance3() {
        return getInstance();
    }

    private static ApiService api() {
        return RetrofitUtil.createBizApi(false);
    }

    private static int errNo(JsonObject resp) {
        return resp == null ? -1 : JsonHelper.parseErrNo(resp);
    }

    /** The base fields without an account, for the calls made before login. */
    private HashMap<String, String> loginParams() {
        HashMap<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.remove("admin_id");
        return params;
    }

    public static String md5(String value) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Logs in with the plain password. On success the account (uid, web password, login id,
     * company) is stored and buddy holds the user. Returns (err_no, allowed password errors,
     * password errors so far).
     */
    public Triple<Integer, Integer, Integer> loginWithPassword(String companyId, String user, String password,
                                                             String deviceUuid, boolean save, Buddy buddy) {
        int failed = AppPreferences.getLoginFailTimes(user, companyId);
        JsonObject resp = RetrofitUtil.execute("biz_login", RetrofitUtil.createUserApi(companyId).bizLogin(
                loginParams(), companyId, user, password, deviceUuid, md5(deviceUuid), Build.MODEL, "0", failed));
        int err = errNo(resp);
        JsonObject header = resp == null ? null : JsonUtils.getObject(resp, "header");
        int max = JsonUtils.getInt(Integer.MAX_VALUE, header, "max_password_error_num");
        int current = JsonUtils.getInt(0, header, "current_password_error_num");
        if (err == 0) {
            storeLogin(companyId, JsonHelper.getBodyObject(resp, "biz_login"), buddy);
        }
        return new Triple<>(err, max, current);
    }

    /** Logs in again with the stored uid and web password, as an account switch does. */
    public int loginByHashPassword(String loginName, String uid, String passwordHash, String deviceUuid,
                                   boolean keyAppInstalled, Buddy buddy) {
        // The switch has put the old account's settings aside by now: the company is the stored account's.
        String companyId = AppPreferences.getCompanyId();
        for (Account account : AppPreferences.getAccountList()) {
            companyId = uid.equals(account.uid) ? account.companyId : companyId;
        }
        return hashLogin(companyId, uid, passwordHash, deviceUuid, Build.MODEL,
                keyAppInstalled, buddy);
    }

    /** Logs in to a stored account of the given company with its web password (account list). */
    public int login(String companyId, String uid, String passwordHash, String deviceUuid, String deviceName,
                     Buddy buddy) {
        return hashLogin(companyId, uid, passwordHash, deviceUuid, deviceName, false, buddy);
    }

    /** Logs in again to the stored account with its web password and uid (a session that has lapsed). */
    public int login(String passwordHash, String uid) {
        return hashLogin(AppPreferences.getCompanyId(), uid, passwordHash,
                AppPreferences.rootPrefs.getString("uuid_preference", ""), Build.MODEL, false, null);
    }

    private int hashLogin(String companyId, String uid, String passwordHash, String deviceUuid, String deviceName,
                          boolean keyAppInstalled, Buddy buddy) {
        JsonObject resp = RetrofitUtil.execute("biz_login_by_hashpassword",
                RetrofitUtil.createUserApi(companyId).bizLoginByHashPassword(loginParams(), companyId, uid,
                        passwordHash, deviceUuid, md5(deviceUuid), deviceName, keyAppInstalled ? "1" : "0"));
        int err = errNo(resp);
        if (err == 0) {
            storeLogin(companyId, JsonHelper.getBodyObject(resp, "biz_login_by_hashpassword"), buddy);
        }
        return err;
    }

    private void storeLogin(String companyId, JsonObject body, Buddy buddy) {
        SharedPreferences.Editor edit = AppPreferences.defaultPrefs.edit();
        edit.putString("uid_preference", JsonUtils.getString(body, "uid", ""));
        edit.putString("web_password_preference", JsonUtils.getString(body, "password", ""));
        edit.putString("login_id", JsonUtils.getString(body, "lid", "0"));
        edit.putString("company_id", JsonUtils.getString(body, "company_id", companyId));
        edit.putString("company_name", JsonUtils.getString(body, "company_name", ""));
        edit.putString("MY_NICKNAME", JsonUtils.getString(body, "nickname", ""));
        edit.commit();
        if (buddy != null) {
            buddy.userId = JsonUtils.getString(body, "uid", null);
            buddy.nickname = JsonUtils.getString(body, "nickname", null);
        }
    }

    /** Ends the session of the given account on the server. */
    public int logoutByUid(String uid, String password) {
        HashMap<String, String> params = loginParams();
        params.put("admin_id", AppPreferences.getCompanyId());
        return errNo(RetrofitUtil.execute("logout", api().logout(params, uid, password)));
    }

    /** Ends the session of the stored account. */
    public int logout() {
        return logoutByUid(AppPreferences.getUid(), AppPreferences.getWebPassword());
    }

    /**
     * Reports this device (its uuid, app version, language and time zone offset in minutes) with
     * its push tokens, so that the server pushes the account's messages through FCM and MPS.
     */
    public int updatePushToken(String fcmToken, String mpsToken) {
        return reportInfo(fcmToken, mpsToken, Locale.getDefault().getLanguage());
    }

    public int reportLanguage(Boolean isAuto, String language) {
        String reported = Boolean.TRUE.equals(isAuto) || language == null ? Locale.getDefault().getLanguage() : language;
        return reportInfo(AppPreferences.prefs.getString("fcm_token", ""), AppPreferences.prefs.getString("mps_token", ""), reported);
    }

    private int reportInfo(String fcmToken, String mpsToken, String language) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger2.error(TAG, "#updatePushToken, no package info", e);
        }
        int zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return errNo(RetrofitUtil.execute("report_info", api().reportInfo(params,
                AppPreferences.rootPrefs.getString("uuid_preference", ""), appVersion == null ? "" : appVersion,
                language, zone, "android", fcmToken == null ? "" : fcmToken,
                mpsToken == null ? "" : mpsToken)));
    }

    /**
     * At logout or an account switch: reports this device with empty push tokens, so that the
     * server pushes nothing more of the account (uid, session loginId) here.
     */
    public int unregisterDevice(String loginId, String uid, boolean hasAccount) {
        Logger2.info(TAG, "#unregisterDevice, lid " + loginId + ", uid " + uid + ", stored account " + hasAccount);
        return updatePushToken("", "");
    }

    /** Fills counts with the unread message count of each stored account (by uid). */
    public int fetchUnreadCounts(ArrayList<String> accountIds, HashMap<String, Integer> counts) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("get_accounts_unread_counts",
                api().getAccountsUnreadCounts(params, accountIds));
        JsonArray arr = JsonHelper.getBodyArray(resp, "get_accounts_unread_counts");
        if (errNo(resp) == 0 && arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                JsonObject o = arr.get(i).getAsJsonObject();
                counts.put(JsonUtils.getString(o, "uid", ""), JsonUtils.getInt(0, o, "unread_count"));
            }
        }
        return errNo(resp);
    }

    /**
     * Reads the company's server settings: its name, the upload limit and how files reach S3
     * (temporary session tokens, or the bucket's own keys, which are stored encrypted).
     */
    public int getServerInfo() {
        String companyId = AppPreferences.getCompanyId();
        JsonObject resp = RetrofitUtil.execute("biz_get_server_info",
                RetrofitUtil.createUserApi(companyId).getServerInfo(loginParams(), companyId));
        int err = errNo(resp);
        JsonObject info = JsonHelper.getBodyObject(resp, "biz_get_server_info");
        if (err == 0 && info != null) {
            AppPreferences.defaultPrefs.edit()
                    .putString("company_name", JsonUtils.getString(info, "company_name", ""))
                    .putLong("upload_file_size_limit", JsonUtils.getLong(info, "upload_file_size_limit", 1024L))
                    .putBoolean("s3_use_session_token", JsonUtils.getInt(0, info, "s3_use_session_token") == 1)
                    .putString("s3_uid", AppPreferences.encryptString(JsonUtils.getString(info, "s3_uid", "")))
                    .putString("s3_password", AppPreferences.encryptString(JsonUtils.getString(info, "s3_password", "")))
                    .putString("s3_bucket", JsonUtils.getString(info, "s3_bucket", ""))
                    .putString("s3_region", JsonUtils.getString(info, "s3_region", ""))
                    // The external contacts (business cards): whether they show, and their card server.
                    .putBoolean("show_external_contact_crm", JsonUtils.getInt(0, info, "show_external_contact_crm") == 1)
                    .putBoolean("show_external_contact_admin", JsonUtils.getInt(0, info, "show_external_contact_admin") == 1)
                    .putBoolean("show_external_contact_ccb", JsonUtils.getInt(0, info, "show_external_contact_ccb") == 1)
                    .putString("external_contact_url", JsonUtils.getString(info, "external_contact_url", ""))
                    .putString("external_contact_secret", JsonUtils.getString(info, "external_contact_secret", ""))
                    // External chat links: the company's limit (on above 0) and whether this user may make them.
                    .putInt("ext_link_limit", JsonUtils.getInt(0, info, "ext_link_limit"))
                    .putBoolean("can_create_ext_link", JsonUtils.getInt(0, info, "can_create_ext_link") == 1)
                    .commit();
            ChatDatabase.notifyChange2("dummy_server_on_off_show_ext_contacts", null);
        }
        return err;
    }

    /** Reads the profile of the logged-in company and keeps its name, as the main screen shows it. */
    public int getCompanyProfile(String companyId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("get_company_profile", api().getCompanyProfile(params, companyId));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_company_profile");
        if (errNo(resp) == 0 && o != null) {
            AppPreferences.defaultPrefs.edit()
                    .putString("company_name", JsonUtils.getString(o, "company_name", AppPreferences.getCompanyName()))
                    .commit();
        }
        return errNo(resp);
    }

    /** Stores the company's feature switches and texts (def_ keys) as the on_off_ settings that AppPreferences reads. */
    public int getServerOnOffSet() {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("get_company_features_setting", api().getCompanyFeaturesSetting(params));
        JsonObject set = JsonHelper.getBodyObject(resp, "get_company_features_setting");
        if (errNo(resp) == 0 && set != null) {
            SharedPreferences.Editor edit = AppPreferences.defaultPrefs.edit();
            for (String key : set.keySet()) {
                if (set.get(key).isJsonPrimitive() && set.get(key).getAsJsonPrimitive().isString()) {
                    edit.putString("on_off_" + key, set.get(key).getAsString());
                } else {
                    edit.putBoolean("on_off_" + key, JsonUtils.getInt(1, set, key) == 1);
                }
            }
            // The password policy is read under its own names (checkPasswordPolicy, SettingPasswordActivity).
            ServerOnOffSet server = new ServerOnOffSet(set);
            edit.putBoolean("password_policy_flag", server.passwordPolicyFlag).putString("password_policy", server.passwordPolicy);
            // The push-to-talk switch (ServerOnOffSet.usePttFlag) is read as ptt_flag (AppPreferences.isPttFlag).
            edit.putBoolean("ptt_flag", JsonUtils.getInt(0, set, "use_ptt_flag") == 1);
            // The reaction switch (ServerOnOffSet.useReactionFlag) is read as use_reaction_flag (AppPreferences.isReactionFlag).
            edit.putBoolean("use_reaction_flag", server.useReactionFlag);
            // The Google apps switch (ServerOnOffSet.showGoogleApps) is read as show_googleapps (AppPreferences.isGoogleAppsShown).
            edit.putBoolean("show_googleapps", server.showGoogleApps);
            // Attendance, daily reports and thanks profiling are read under the names the server gives them (isUseKOTOn, isDailyReportOn ...).
            edit.putBoolean("use_kot_flag", server.useKotFlag).putBoolean("use_daily_report_flag", server.useDailyReportFlag)
                    .putBoolean("send_daily_report_flag", server.sendDailyReportFlag)
                    .putBoolean("thanks_profiling_flag", server.useThanksProfilingFlag == 1);
            // Tasks, the consultation desk, thanks points and the message search's cloud footer are read under
            // other names (isTaskManagerOn, isConsultFlag, thanks_point_flag, SearchActivity); approvals, AI,
            // plugins (the cooperation tab), the WPS calendar, WPS files (isWpsEnabled) and chats with external guests
            // (isExternalChatEnabled) under the server's own names.
            edit.putBoolean("on_off_use_task", server.canUseTaskFlag).putBoolean("use_consult_flag", server.useConsultantDeskFlag)
                    .putBoolean("thanks_point_flag", server.useThanksPointFlag == 1).putBoolean("search_message_flag", server.searchMessageFlag);
            for (String key : new String[] {"eas_flag", "use_ai_flag", "use_plugin_flag", "wps_calendar_enable", "use_wps_file_flag",
                    "external_temp_chat_flag"}) {
                edit.putBoolean(key, JsonUtils.getInt(0, set, key) == 1);
            }
            // The company's own moment tags (a JSON array) are read as moment_tag_plus (AppPreferences.getMomentTagPlus).
            edit.putString("moment_tag_plus", set.has("moment_tag_plus") ? set.get("moment_tag_plus").toString() : "");
            edit.commit();
            // The screens that follow the switches (the cooperation tab, the services tab's label ...) reload.
            ChatDatabase.notifyChange2("dummy_server_on_off", null);
        }
        return errNo(resp);
    }

    /** Refreshes the own profile into the settings and the buddy table. */
    public int getMyProfile() {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("get_my_profile", api().refreshMyProfile(params));
        JsonObject me = JsonHelper.getBodyObject(resp, "get_my_profile");
        if (errNo(resp) == 0 && me != null) {
            BuddyDetail detail = new BuddyDetail();
            JsonHelper.parseBuddyDetail(me, detail, false);
            AppPreferences.defaultPrefs.edit()
                    .putString("MY_NICKNAME", JsonUtils.getString(me, "nickname", ""))
                    .putLong("MY_PHOTO_UPLOADED_TIMESTAMP", JsonUtils.getLong(me, "upload_photo_timestamp", 0L))
                    .commit();
            ChatDatabase.getInstance(context).storeBuddyDetail(detail);
        }
        return errNo(resp);
    }

    /**
     * Tells the server that the own photo (or, with isThumb, its thumbnail) at path was uploaded,
     * or with reset that the photo was removed; the server's new photo timestamp is kept as
     * MY_PHOTO_UPLOADED_TIMESTAMP, which the profile screen then stores.
     */
    public int setProfilePhotoUpdated(String path, boolean isThumb, boolean reset) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("update_my_upload_photo_timestamp",
                api().updateMyUploadPhotoTimestamp(params, reset ? "1" : "0"));
        JsonObject o = JsonHelper.getBodyObject(resp, "update_my_upload_photo_timestamp");
        if (errNo(resp) == 0) {
            Logger2.info(TAG, "#setProfilePhotoUpdated, " + (isThumb ? "thumbnail " : "photo ") + path);
            AppPreferences.defaultPrefs.edit().putLong("MY_PHOTO_UPLOADED_TIMESTAMP",
                    JsonUtils.getLong(o, "upload_photo_timestamp", System.currentTimeMillis() / 1000)).commit();
        }
        return errNo(resp);
    }

    /**
     * Sends one field of the own profile (the flag that ChatDatabase.updateBuddyDetailField takes:
     * 2 status, 16 area, 128 reading, 512 extension, 1024 mobile, 2048 email); the caller stores
     * it when 0 comes back.
     */
    public int updateMyProfile(BuddyDetail buddy, int field) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        HashMap<String, String> profile = new HashMap<>();
        switch (field) {
            case 2:
                profile.put("last_status", buddy.status);
                break;
            case 8:
                profile.put("sex", String.valueOf(buddy.sex));
                break;
            case 16:
                profile.put("area", buddy.area);
                break;
            case 128:
                profile.put("pronunciation", buddy.pronunciation);
                break;
            case 512:
                profile.put("interphone", buddy.interPhone);
                break;
            case 1024:
                profile.put("phone_number", buddy.mobilePhone);
                break;
            case 2048:
                profile.put("email_address", buddy.email);
                break;
            default:
                return 1;
        }
        profile.replaceAll((k, v) -> v == null ? "" : v);
        return errNo(RetrofitUtil.execute("update_my_profile", api().updateMyProfile(params, profile)));
    }

    /** Downloads one buddy into the buddy tables. */
    public int fetchBuddy(String uid, boolean withDetail) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("get_buddy", api().getBuddy(params, uid));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_buddy");
        if (errNo(resp) == 0 && o != null) {
            BuddyDetail detail = new BuddyDetail();
            JsonHelper.parseBuddyDetail(o, detail, false);
            ChatDatabase.getInstance(context).storeBuddy(detail);
        }
        return errNo(resp);
    }

    /**
     * Downloads the whole company structure (departments, members, and who is in which
     * department) into the database, streamed through CompanyStructureParser.
     */
    public int getCompanyDepts(String companyId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        return readStructure("get_company_structure", api().getCompanyStructure(params, companyId));
    }

    /**
     * Downloads the structure as it stands since the given timestamp of the last download and
     * stores it as getCompanyDepts does.
     */
    public int getCompanyStructureUpdate(long timestamp, String companyId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        return readStructure("get_company_structure_updates",
                api().getCompanyStructureUpdates(params, companyId, timestamp));
    }

    /** Downloads the departments; returns (err_no, the stored departments). */
    public Pair<Integer, ArrayList<GroupChatRoom>> syncDepartments(String uid, String companyId) {
        int err = getCompanyDepts(companyId);
        return new Pair<>(err, err == 0 ? ChatDatabase.getInstance(context).loadDeptList() : null);
    }

    private int readStructure(String action, retrofit2.Call<ResponseBody> call) {
        ChatDatabase db = ChatDatabase.getInstance(context);
        com.google.gson.stream.JsonReader reader = null;
        try {
            Pair2 result = CompanyStructureParser.executeApiCall(action, call);
            if ((Integer) result.first != 0) {
                return (Integer) result.first;
            }
            reader =
                    new com.google.gson.stream.JsonReader(((ResponseBody) result.second).charStream());
            int err = -100;
            String rootId = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("header".equals(name)) {
                    err = JsonUtils.getInt(-100, (JsonObject) com.google.gson.JsonParser.parseReader(reader), "err_no");
                } else if ("body".equals(name) && err == 0) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        if (!action.equals(reader.nextName())) {
                            reader.skipValue();
                            continue;
                        }
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            if ("depts".equals(key)) {
                                CompanyStructureParser.parseCompanyDepts(reader, db);
                            } else if ("members".equals(key)) {
                                rootId = CompanyStructureParser.parseCompanyMembers(api, reader, db);
                            } else if ("relations".equals(key)) {
                                CompanyStructureParser.parseCompanyRelations(reader, db, rootId);
                            } else if ("timestamp".equals(key)) {
                                AppPreferences.setLatestStructureUpdateTimestamp(reader.nextLong());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.close();
            return err;
        } catch (IOException e) {
            Logger2.error(TAG, "#getCompanyDepts", e);
            return -403;
        } finally {
            FileUtils.closeQuietly(reader);
        }
    }

    /** Downloads one group's information into group_chatroom; returns (err_no, group). */
    public Pair<Integer, GroupChatRoom> getGroupInfo(String groupId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("get_group_info", api().getGroupInfo(params, groupId));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_group_info");
        GroupChatRoom room = null;
        if (errNo(resp) == 0 && o != null) {
            room = new GroupChatRoom();
            JsonHelper.parseGroupChatRoom(o, room);
            ChatDatabase.getInstance(context).storeGroupChatRoom(room);
        } else if (errNo(resp) == 1000) {
            // 1000: the group no longer exists (disbanded); the stored one is kept and marked disbanded, as the
            // owner's disband marks it, since RemoteTargetContinuation reads the stored group after the answer.
            ChatDatabase.getInstance(context).markGroupDisbanded(groupId);
            room = new GroupChatRoom(groupId);
            room.isDisbanded = true;
        }
        return new Pair<>(errNo(resp), room);
    }

    /** Replaces the stored members of a group with the server's list. */
    public int syncGroupMembers(String groupId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("get_group_members", api().getGroupMembers(params, groupId));
        JsonArray arr = JsonHelper.getBodyArray(resp, "get_group_members");
        if (errNo(resp) == 0 && arr != null) {
            HashSet<GroupMember> members = new HashSet<>();
            for (int i = 0; i < arr.size(); i++) {
                JsonObject o = arr.get(i).getAsJsonObject();
                GroupMember member = new GroupMemberTypeAdapter().fromJsonTree(o);
                member.groupId = groupId;
                members.add(member);
            }
            ChatDatabase.getInstance(context).saveGroupMembers(groupId, members, true);
        }
        return errNo(resp);
    }

    /** Downloads a department's information and its members, as the department chat's info screen shows them. */
    public int fetchDeptChatInfo(long deptId, String uid) {
        String groupId = String.valueOf(deptId);
        int err = getGroupInfo(groupId).first;
        return err == 0 ? syncGroupMembers(groupId) : err;
    }

    /**
     * Renames a group (type 1, its groupName) or switches its notices (type 2, isShowNotice); the
     * caller stores the room when 0 comes back.
     */
    public int updateGroupInfo(GroupChatRoom room, int type) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        String name = type == 1 && room.groupName != null ? room.groupName : "";
        String notice = type == 2 ? (room.isShowNotice ? "1" : "0") : "";
        return errNo(RetrofitUtil.execute("update_group_info", api().updateGroupInfo(params, room.groupID, name, notice)));
    }

    /** Leaves a group chat; on success the own membership is dropped from the database. */
    public int leaveGroupChatRoom(String groupId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        int err = errNo(RetrofitUtil.execute("leave_group_chat_room", api().leaveGroupChatRoom(params, groupId)));
        if (err == 0) {
            ChatDatabase.getInstance(context).removeGroupMember(groupId, AppPreferences.getUid());
        }
        return err;
    }

    /** The keyword bot's answer to a reset (ret_message) stands in the bot's room as a message from the bot. */
    public void setRetMessage(Buddy bot, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatMessage3 message = new ChatMessage3();
        message.contactId = bot.userId;
        message.messageType = "0";
        message.content = text;
        message.ioType = 1;
        message.sentDate = unnamed.DateTimeUtils.getServerTimeMillis(context);
        ChatDatabase.getInstance(context).insertMessage(message);
    }

    /**
     * Sends a chat message to its buddy or group. On success the message gets the server's id
     * and time and is stored as sent; otherwise it is stored as failed.
     */
    public int sendChatMessage(ChatMessage3 message, List<String> atUids, List<String> atGids) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp;
        String action;
        if (message.isGroupChat) {
            action = "send_message_group";
            resp = RetrofitUtil.execute(action, api().sendMessageGroup(params, message.contactId, message.messageType,
                    message.content, atUids == null ? new ArrayList<>() : new ArrayList<>(atUids),
                    atGids == null ? new ArrayList<>() : new ArrayList<>(atGids)));
        } else {
            action = "send_message_buddy";
            resp = RetrofitUtil.execute(action, api().sendMessageBuddy(params, message.contactId, message.messageType,
                    message.content, message.contactScope < 0 ? 0 : message.contactScope));
        }
        int err = errNo(resp);
        JsonObject o = JsonHelper.getBodyObject(resp, action);
        if (err == 0 && o != null) {
            message.uniqueKey = JsonUtils.getLong(o, "id", -1L);
            message.messageId = message.uniqueKey;
            message.sentDate = JsonUtils.getLong(o, "timestamp", message.sentDate);
            message.sentStatus = 1;
        } else {
            message.sentStatus = 0;
        }
        ChatDatabase.getInstance(context).updateMessage(message);
        return err;
    }

    /**
     * Downloads the latest chat targets (the newest message of each conversation) older than
     * startId (0 for the newest) and stores them; returns (err_no, targets).
     */
    public Pair<Integer, ArrayList<LatestChatTarget>> fetchLatestChatTargets(long startId, boolean store) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("get_latest_chat_target", api().getLatestChatTarget(params, startId, 20));
        JsonArray arr = JsonHelper.getBodyArray(resp, "get_latest_chat_target");
        ArrayList<LatestChatTarget> targets = new ArrayList<>();
        if (errNo(resp) == 0 && arr != null) {
            String me = AppPreferences.getUid();
            long oldest = startId;
            for (int i = 0; i < arr.size(); i++) {
                ChatMessage3 message = new ChatMessage3();
                if (JsonHelper.parseMessageRecord(context, arr.get(i).getAsJsonObject(), message, me, false, null)) {
                    LatestChatTarget target = new LatestChatTarget();
                    target.chatId = message.contactId;
                    target.timestamp = message.sentDate;
                    target.lastMessageId = message.uniqueKey;
                    target.lastMessage = message.content;
                    target.chatMessage = message;
                    // A target's group flag, as the database keeps it (storeLatestChatTargets).
                    target.pinned = message.isGroupChat;
                    targets.add(target);
                    oldest = oldest <= 0 ? message.uniqueKey : Math.min(oldest, message.uniqueKey);
                }
            }
            if (store) {
                ChatDatabase.getInstance(context).storeLatestChatTargets(targets);
            }
            AppPreferences.setLatestChatTargetOldestMsgId(oldest);
            AppPreferences.setMoreLatestChatTargetInServer(arr.size() >= 20);
        }
        return new Pair<>(errNo(resp), targets);
    }

    /**
     * Pins (operation 1) or unpins (0) a chat target; returns (err_no, the reply body with the
     * list of pinned chat rooms, which the caller stores).
     */
    public Pair<Integer, JsonObject> setPinStatusToChatRoom(String targetId, int isGroup, int operation) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("set_pin_status_to_chatroom",
                api().setPinStatusToChatroom(params, targetId, isGroup, operation));
        return new Pair<>(errNo(resp), JsonHelper.getBodyObject(resp, "set_pin_status_to_chatroom"));
    }

    /**
     * Downloads the read receipts of the own messages read since the last download and marks
     * those messages read in the database.
     */
    public int getMsgReceiptCount() {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        long since = AppPreferences.defaultPrefs.getLong("latest_msg_receipt_timestamp", 0L);
        JsonObject resp = RetrofitUtil.execute("get_message_receipt", api().getMessageReceipt(params, since));
        JsonArray arr = JsonHelper.getBodyArray(resp, "get_message_receipt");
        if (errNo(resp) == 0 && arr != null) {
            ChatDatabase db = ChatDatabase.getInstance(context);
            for (int i = 0; i < arr.size(); i++) {
                JsonObject o = arr.get(i).getAsJsonObject();
                ReadReceipt rr = new ReadReceipt();
                rr.messageUniqueKey = JsonUtils.getLong(o, "message_id", 0L);
                rr.isGroup = JsonUtils.getInt(0, o, "is_group");
                rr.chatTarget = JsonUtils.getString(o, "target_id", null);
                rr.memberId = JsonUtils.getString(o, "reader_uid", null);
                rr.readTime = JsonUtils.getLong(o, "read_timestamp", 0L);
                db.markMessageRead(rr);
                since = Math.max(since, rr.readTime);
            }
            AppPreferences.defaultPrefs.edit().putLong("latest_msg_receipt_timestamp", since).commit();
        }
        return errNo(resp);
    }

    /**
     * Reports read receipts of received messages. Those the server takes are dropped from the
     * table of receipts to send; the others are marked failed for resendFailedReceipts.
     */
    public int setMessageReadReceipt(List<ReadReceipt> receipts) {
        if (receipts == null || receipts.isEmpty()) {
            return 0;
        }
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        ArrayList<String> fromUids = new ArrayList<>();
        ArrayList<Integer> isGroups = new ArrayList<>();
        ArrayList<Long> ids = new ArrayList<>();
        for (ReadReceipt rr : receipts) {
            fromUids.add(rr.fromUid);
            isGroups.add(rr.isGroup);
            ids.add(rr.messageUniqueKey);
        }
        int err = errNo(RetrofitUtil.execute("set_message_receipt",
                api().setMessageReceipt(params, fromUids, isGroups, ids)));
        if (err == 0) {
            ChatDatabase.getInstance(context).deleteReceiptsToSend(ids);
        } else {
            ChatDatabase.getInstance(context).markReceiptsFailed(ids);
        }
        return err;
    }

    /** Sends again the read receipts that are still waiting in the database. */
    public int resendFailedReceipts() {
        ArrayList<ReadReceipt> pending = ChatDatabase.getInstance(context).getPendingReceipts(new HashSet<>());
        return setMessageReadReceipt(pending);
    }

    /**
     * Sends again the call ends that could not be sent when the call ended (chatmessage_call_end_tosend);
     * those the server takes are dropped from the table. Returns the last err_no, 0 with none waiting.
     */
    public int resendCallEndReceipts() {
        ArrayList<CacheEntryMeta> pending = new ArrayList<>();
        android.database.Cursor c = null;
        try {
            if (database.isDbUnavailable()) {
                return -1;
            }
            c = database.database.query("chatmessage_call_end_tosend",
                    new String[]{"msg_unique_key", "channel_id", "duration", "is_group", "is_abort", "is_out"},
                    null, null, null, null, null);
            while (c != null && c.moveToNext()) {
                CacheEntryMeta callEnd = new CacheEntryMeta();
                callEnd.msgUniqueKey = c.getLong(0);
                callEnd.channelId = c.getString(1);
                callEnd.duration = c.getInt(2);
                callEnd.isGroup = c.getInt(3) == 1;
                callEnd.isAbort = c.getInt(4) == 1;
                callEnd.isOut = c.getInt(5) == 1;
                pending.add(callEnd);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "#resendCallEndReceipts", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        int err = 0;
        for (CacheEntryMeta callEnd : pending) {
            err = callEnd.isGroup
                    ? endGroupCall(callEnd.msgUniqueKey, callEnd.duration, callEnd.isAbort, callEnd.isOut).getFirst()
                    : endSinglePersonCall(callEnd.msgUniqueKey, false, false, null, callEnd.duration).getFirst();
            if (err == 0) {
                database.deleteCallEndToSend(callEnd.msgUniqueKey);
            }
        }
        return err;
    }

    /**
     * Fetches temporary S3 credentials and keeps them, encrypted, where the uploader and the
     * downloader read them, with their expiry.
     */
    public int getS3TemporaryToken() {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("get_s3_temporary_token", api().getS3TemporaryToken(params));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_s3_temporary_token");
        if (errNo(resp) == 0 && o != null) {
            String endpoint = JsonUtils.getString(o, "endpoint", "");
            AppPreferences.defaultPrefs.edit()
                    .putBoolean("s3_use_session_token", true)
                    .putString("s3_access_key_id", AppPreferences.encryptString(JsonUtils.getString(o, "access_key_id", "")))
                    .putString("s3_secret_access_key", AppPreferences.encryptString(JsonUtils.getString(o, "secret_access_key", "")))
                    .putString("s3_session_token", AppPreferences.encryptString(JsonUtils.getString(o, "session_token", "")))
                    .putLong("s3_session_token_expiration", JsonUtils.getLong(o, "expiration", 0L) * 1000)
                    .putString("s3_bucket", JsonUtils.getString(o, "bucket", ""))
                    .putString("s3_region", JsonUtils.getString(o, "region", ""))
                    .putString("s3_endpoint", TextUtils.isEmpty(endpoint) || endpoint.contains("://")
                            ? endpoint : AppPreferences.getWebDomain() + endpoint)
                    .commit();
        }
        return errNo(resp);
    }

    /**
     * Asks whether a file of this size, name and extension may be uploaded; returns (err_no,
     * allowed).
     */
    public kotlin.Pair<Integer, Boolean> checkUploadFile(long size, String name, String ext) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new kotlin.Pair<>(-1, false);
        }
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        file.addProperty("size", size);
        file.addProperty("ext", ext);
        JsonArray info = new JsonArray();
        info.add(file);
        JsonObject resp = RetrofitUtil.execute("check_upload_file", api().checkUploadFile(params, info.toString()));
        JsonArray arr = JsonHelper.getBodyArray(resp, "check_upload_file");
        boolean allowed = errNo(resp) == 0 && arr != null && arr.size() == 1
                && JsonUtils.getInt(0, arr.get(0).getAsJsonObject(), "is_allowed") == 1;
        return new kotlin.Pair<>(errNo(resp), allowed);
    }

    public Triple<Integer, Integer, Long> start1on1Call(String targetUid, String channelId, boolean isVideo, long messageId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Triple<>(-1, 0, -1L);
        }
        JsonObject resp = RetrofitUtil.execute("start_1on1_call",
                api().start1on1Call(params, targetUid, channelId, String.valueOf(messageId), isVideo ? 1 : 0));
        JsonObject o = JsonHelper.getBodyObject(resp, "start_1on1_call");
        return new Triple<>(errNo(resp), JsonUtils.getInt(0, o, "status"), JsonUtils.getLong(o, "message_id", -1L));
    }

    public kotlin.Pair<Integer, Integer> join1on1Call(long messageId, String channelId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new kotlin.Pair<>(-1, 0);
        }
        JsonObject resp = RetrofitUtil.execute("join_1on1_call",
                api().join1on1Call(params, messageId, channelId == null ? "" : channelId));
        return new kotlin.Pair<>(errNo(resp), JsonUtils.getInt(0, JsonHelper.getBodyObject(resp, "join_1on1_call"), "status"));
    }

    public Triple<Integer, Boolean, ChatMessage3> endSinglePersonCall(long msgId, boolean video, boolean notice, String receiver, int duration) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Triple<>(-1, false, null);
        }
        JsonObject resp = RetrofitUtil.execute("end_1on1_call",
                api().end1on1Call(params, msgId, duration, duration > 0 ? 0 : 1));
        return endCallResult(resp, "end_1on1_call");
    }

    public Triple<Integer, Boolean, ChatMessage3> endGroupCall(long messageId, int duration, boolean isAbort, boolean isOut) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Triple<>(-1, false, null);
        }
        JsonObject resp = RetrofitUtil.execute("end_group_call",
                api().endGroupCall(params, messageId, duration, isAbort ? 1 : 0, isOut ? 1 : 0));
        return endCallResult(resp, "end_group_call");
    }

    private Triple<Integer, Boolean, ChatMessage3> endCallResult(JsonObject resp, String action) {
        JsonObject record = JsonUtils.getObject(JsonHelper.getBodyObject(resp, action), "message");
        ChatMessage3 message = null;
        if (errNo(resp) == 0 && record != null) {
            message = new ChatMessage3();
            if (!JsonHelper.parseMessageRecord(context, record, message, AppPreferences.getUid(), false, null)) {
                message = null;
            } else {
                ChatDatabase.getInstance(context).saveMessage(message);
            }
        }
        return new Triple<>(errNo(resp), message != null, message);
    }

    public kotlin.Pair<Integer, JsonObject> startGroupCall(String groupId, String channelId, long messageId, boolean isVideo, ArrayList<String> members) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new kotlin.Pair<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("start_group_call", api().startGroupCall(params, groupId, messageId,
                channelId, isVideo ? 1 : 0, members == null ? new ArrayList<>() : members));
        return new kotlin.Pair<>(errNo(resp), JsonHelper.getBodyObject(resp, "start_group_call"));
    }

    public kotlin.Pair<Integer, Integer> getCallStatus(long messageId, String groupId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new kotlin.Pair<>(-1, 0);
        }
        JsonObject resp = RetrofitUtil.execute("get_call_status",
                api().getCallStatus(params, messageId, groupId == null ? "" : groupId));
        return new kotlin.Pair<>(errNo(resp), JsonUtils.getInt(0, JsonHelper.getBodyObject(resp, "get_call_status"), "call_status"));
    }

    public int setNoticeMethod(int type, String value) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        HashMap<String, String> notice = new HashMap<>();
        notice.put(type == 4 ? "task" : "notice_time", value);
        int err = errNo(RetrofitUtil.execute("set_notice_method", api().setNoticeMethod(params, notice)));
        if (err == 0 && type == 6) {
            AppPreferences.sharedPreferences.edit().putString("notice_time", value).apply();
        }
        return err;
    }

    /** Downloads one moment, or one survey, with its reviews when asked, and stores it. */
    public int getSingleMoment(long momentId, boolean withReview, boolean isSurvey) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        String action = isSurvey ? "get_single_survey" : "get_single_moment";
        JsonObject resp = RetrofitUtil.execute(action, isSurvey ? api().getSingleSurvey(params, momentId)
                : api().getSingleMoment(params, momentId, withReview ? 1 : 0));
        JsonObject o = JsonUtils.optObject(JsonHelper.getBodyObject(resp, action), "moment");
        if (errNo(resp) == 0 && o != null) {
            ChatDatabase.getInstance(context).storeMoment(JsonHelper.parseMoment(o, null));
        }
        return errNo(resp);
    }

    /** Marks the moments as read later (status 1) or takes the mark off (status 0). */
    public int setTimelineReadLater(List<Long> momentIds, boolean readLater) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        ArrayList<Long> ids = new ArrayList<>(momentIds);
        return errNo(RetrofitUtil.execute("set_moment_read_later", api().setMomentReadLater(params, ids, readLater ? 1 : 0)));
    }
    /** The number of unread timeline and task notices: (err_no, count). */
    public Pair<Integer, Integer> getUnreadNotifyCount() {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, 0);
        }
        JsonObject resp = RetrofitUtil.execute("get_unread_notify_count", api().getUnreadNotifyCount(params));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_unread_notify_count");
        return new Pair<>(errNo(resp), JsonUtils.getInt(0, o, "count"));
    }
    /**
     * Downloads a page of a department's moments and stores them. after asks for those newer than
     * timestamp (the first time when there is none), otherwise those older than beforeTimestamp.
     * Returns (err_no, number of moments, timestamp of the oldest or 0).
     */
    public Triple<Integer, Integer, Long> getTimelinesOfDept(String groupId, List<Integer> tags, boolean after,
            long timestamp, long beforeTimestamp, int limit) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Triple<>(-1, 0, 0L);
        }
        JsonObject resp = RetrofitUtil.execute("get_moments_for_group", api().getMomentsForGroup(params, groupId, 1,
                after && timestamp <= 0 ? 1 : 0, after && timestamp > 0 ? timestamp : null,
                !after && beforeTimestamp > 0 ? beforeTimestamp : null, String.valueOf(limit), tags));
        ArrayList<Moment> moments = new ArrayList<>();
        if (errNo(resp) == 0) {
            JsonArray array = JsonUtils.getArray(JsonHelper.getBodyObject(resp, "get_moments_for_group"), "moment");
            for (int i = 0; array != null && i < array.size(); i++) {
                parseAndAddMoment(moments, JsonUtils.getObject(i, array));
            }
            database.saveMoments(moments, false);
        }
        long oldest = moments.isEmpty() ? 0L : moments.get(moments.size() - 1).createTime;
        return new Triple<>(errNo(resp), moments.size(), oldest);
    }

    /** Parses one moment of a reply and adds it to the list unless it has no server id. */
    public void parseAndAddMoment(List<Moment> moments, JsonObject o) {
        Moment moment = JsonHelper.parseMoment(o, null);
        if (moment.serverId != -1L) {
            moments.add(moment);
        }
    }

    /**
     * Deletes the stored moments of the given tags that the server no longer returns: those in the
     * range the fetched page covers (older than beforeTimestamp when it is set, and not older than
     * the oldest fetched one when the page is full).
     */
    public void reconcileMoments(List<Integer> tags, boolean unsentOnly, long beforeTimestamp, int limit,
            List<Moment> stored, List<Moment> fetched) {
        HashSet<Long> fetchedIds = new HashSet<>();
        for (Moment moment : fetched) {
            fetchedIds.add(moment.serverId);
        }
        long oldest = fetched.size() >= limit ? fetched.get(fetched.size() - 1).createTime : 0L;
        for (Moment moment : stored) {
            if (moment.serverId == -1L || fetchedIds.contains(moment.serverId) || !tags.contains(moment.scope)
                    || unsentOnly && moment.kind != 0) {
                continue;
            }
            if ((beforeTimestamp <= 0 || moment.createTime < beforeTimestamp) && moment.createTime >= oldest) {
                database.deleteMoment(moment.localId);
            }
        }
    }

    /** Moments whose text matches the keywords, of the given tags, older than lastMinMomentId when it is set. */
    public ArrayList<Moment> searchMoments(String keywords, List<Integer> tags, int limit, long lastMinMomentId) {
        ArrayList<Moment> moments = new ArrayList<>();
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return moments;
        }
        JsonObject resp = RetrofitUtil.execute("moment_search", api().momentSearch(params, keywords, tags,
                String.valueOf(limit), lastMinMomentId > 0 ? String.valueOf(lastMinMomentId) : null, 1));
        JsonArray array = JsonUtils.getArray(JsonHelper.getBodyObject(resp, "moment_search"), "moment");
        for (int i = 0; errNo(resp) == 0 && array != null && i < array.size(); i++) {
            parseAndAddMoment(moments, JsonUtils.getObject(i, array));
        }
        return moments;
    }
    /**
     * Downloads one task and stores it, naming it on the notice when one is given. A task the
     * server marks deleted is removed and gives 4000.
     */
    public int fetchTask(long taskId, long lastTimestamp, TaskNotice notice) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("get_task_info", api().getTaskInfo(params, taskId, String.valueOf(lastTimestamp)));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_task_info");
        if (errNo(resp) != 0 || o == null || JsonUtils.getLong(o, "task_id", -1L) == -1L) {
            return errNo(resp);
        }
        Task task = parseTask(o);
        if (JsonUtils.getInt(0, o, "delete_flag") != 0) {
            database.deleteTask(task);
            return 4000;
        }
        database.storeTask(task);
        storeTaskHistory(task, o);
        if (notice != null) {
            notice.taskTitle = task.title;
        }
        return 0;
    }

    /**
     * Stores the task's history (its creation, comments and changes) as the server lists it with
     * the task; the open-task list joins it.
     */
    private void storeTaskHistory(Task task, JsonObject o) {
        JsonArray history = JsonUtils.getArray(o, "comment");
        ArrayList<ChatEntry> comments = new ArrayList<>();
        for (int i = 0; history != null && i < history.size(); i++) {
            JsonObject c = JsonUtils.getObject(i, history);
            ChatEntry comment = new ChatEntry();
            comment.createTime = task.serverId;
            comment.serverId = JsonUtils.getLong(c, "comment_id", -1L);
            comment.flags = JsonUtils.getInt(0, c, "comment_type");
            comment.content = JsonUtils.getString(c, "detail", "");
            comment.extra = JsonUtils.getString(c, "uid", "");
            comment.sequence = JsonUtils.getLong(c, "create_timestamp", 0L);
            comment.updateTime = JsonUtils.getLong(c, "reply_comment_id", -1L);
            comments.add(comment);
        }
        database.storeTaskComments(comments);
    }

    public Pair<Integer, java.util.Map<String, String>> createKotTimeRecord(int actionType, double latitude, double longitude) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        JsonObject resp = latitude == -1d && longitude == -1d
                ? RetrofitUtil.execute("create_kot_time_record", api().createKotTimeRecord(params, actionType))
                : RetrofitUtil.execute("create_kot_time_record", api().createKotTimeRecordWithLocation(params, actionType,
                        String.valueOf(latitude), String.valueOf(longitude)));
        JsonObject body = JsonHelper.getBodyObject(resp, "create_kot_time_record");
        HashMap<String, String> result = new HashMap<>();
        result.put("error_code", String.valueOf(JsonUtils.getInt(0, body, "error_code")));
        result.put("date", String.valueOf(JsonUtils.getLong(body, "date", 0L)));
        return new Pair<>(errNo(resp), result);
    }

    public Pair<Integer, ArrayList<Daily>> getReportList(Context context, String uid, String date, String lastReportDate,
                                                         long lastCreateTime, int filterStatus) {
        ArrayList<Daily> reports = new ArrayList<>();
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, reports);
        }
        JsonObject resp = RetrofitUtil.execute("get_report_list", api().getReportList(params, uid == null ? "" : uid,
                date == null ? "" : date, 20, lastReportDate == null ? "" : lastReportDate,
                lastCreateTime > 0 ? String.valueOf(lastCreateTime) : "", filterStatus));
        JsonArray array = JsonHelper.getBodyArray(resp, "get_report_list");
        for (int i = 0; errNo(resp) == 0 && array != null && i < array.size(); i++) {
            reports.add(new Daily(context, array.get(i).getAsJsonObject()));
        }
        return new Pair<>(errNo(resp), reports);
    }

    public Pair<Integer, Daily> getReportInfo(Context context, int reportId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("get_report_info", api().getReportInfo(params, reportId));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_report_info");
        return new Pair<>(errNo(resp), errNo(resp) == 0 && o != null ? new Daily(context, o) : null);
    }

    public Pair<Integer, ArrayList<DailyReportTemplate>> getDailyReportTemplates(long timestamp) {
        ArrayList<DailyReportTemplate> templates = new ArrayList<>();
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, templates);
        }
        JsonObject resp = RetrofitUtil.execute("get_report_template", api().getReportTemplate(params, timestamp));
        JsonArray array = JsonHelper.getBodyArray(resp, "get_report_template");
        for (int i = 0; errNo(resp) == 0 && array != null && i < array.size(); i++) {
            templates.add(new DailyReportTemplate(array.get(i).getAsJsonObject()));
        }
        return new Pair<>(errNo(resp), templates);
    }
    /** A task as get_task_info and the task lists send it. */
    private static Task parseTask(JsonObject o) {
        Task task = new Task();
        task.serverId = JsonUtils.getLong(o, "task_id", -1L);
        task.title = JsonUtils.getString(o, "task_title", "");
        task.content = JsonUtils.getString(o, "task_content", "");
        task.creatorId = JsonUtils.getString(o, "creator_uid", "");
        task.assigneeUid = JsonUtils.getString(o, "assigned_uid", null);
        task.deadline = JsonUtils.getLong(o, "expiration", 0L);
        // storeTask keeps the deadline as has_limit_date and limit_date (ms); the server sends seconds.
        task.hasLimitDate = task.deadline > 0 ? 1 : 0;
        task.limitDate = task.deadline * 1000L;
        task.state = JsonUtils.getInt(0, o, "status");
        task.isDone = JsonUtils.getInt(0, o, "assignee_can_complete_flag") == 1;
        task.isArchived = JsonUtils.getInt(0, o, "allow_relation_edit_flag") == 1;
        task.updateTime = JsonUtils.getLong(o, "update_timestamp", 0L);
        task.createTimestamp = JsonUtils.getLong(o, "create_timestamp", 0L);
        JsonArray related = JsonUtils.getArray(o, "related_member_uids");
        for (int i = 0; related != null && i < related.size(); i++) {
            task.memberIds.add(JsonUtils.getStringAt(i, related));
        }
        task.relatedMembersCount = task.memberIds.size();
        // The attachments as taskFilesJson sends them: files the other media, docs the documents.
        for (String field : new String[]{"files", "docs"}) {
            JsonArray media = JsonUtils.parseArray(JsonUtils.getString(o, field, null));
            for (int i = 0; media != null && i < media.size(); i++) {
                JsonObject f = JsonUtils.getObjectAt(i, media);
                WFile file = new WFile(JsonUtils.getString(f, "ext", ""), JsonUtils.getString(f, "file_id", ""), null,
                        JsonUtils.getString(f, "title", ""), "");
                file.thumbFileId = JsonUtils.getString(f, "thumbnail_id", null);
                file.fileSize = JsonUtils.getLong(f, "size", 0L);
                ("files".equals(field) ? task.files : task.images).add(file);
            }
        }
        return task;
    }

    /** Stores the tasks of a task list reply and gives its err_no. */
    private int storeTaskList(String action, JsonObject resp) {
        JsonArray array = JsonUtils.getArray(JsonHelper.getBodyObject(resp, action), "task");
        ArrayList<Task> tasks = new ArrayList<>();
        for (int i = 0; errNo(resp) == 0 && array != null && i < array.size(); i++) {
            tasks.add(parseTask(JsonUtils.getObject(i, array)));
        }
        if (!tasks.isEmpty()) {
            database.storeTasks(tasks);
            for (int i = 0; i < tasks.size(); i++) {
                storeTaskHistory(tasks.get(i), JsonUtils.getObject(i, array));
            }
        }
        return errNo(resp);
    }

    /** Downloads the open tasks changed since lastTimestamp (0 for all) and stores them. */
    public int getTaskList(long lastTimestamp) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        return storeTaskList("get_task_list", RetrofitUtil.execute("get_task_list", api().getTaskList(params, lastTimestamp)));
    }

    /** Downloads up to count closed tasks older than oldTimestamp (0 for the newest) and stores them. */
    public int getClosedTaskList(int count, long oldTimestamp) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        return storeTaskList("get_completed_task_list", RetrofitUtil.execute("get_completed_task_list",
                api().getCompletedTaskList(params, oldTimestamp, String.valueOf(count > 0 ? count : 20))));
    }

    /** Deletes the task on the server and then here. */
    public int deleteTaskById(Task task) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        int err = errNo(RetrofitUtil.execute("delete_task", api().deleteTask(params, task.serverId)));
        if (err == 0) {
            database.deleteTask(task);
            ChatDatabase.notifyChange2("task_info", null);
        }
        return err;
    }

    public Pair<Integer, JsonObject> createReport(Daily daily, boolean isDraft) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("create_report", api().createReport(params, daily.content,
                daily.toUids == null ? new ArrayList<>() : new ArrayList<>(daily.toUids), daily.targetDate,
                daily.template == null ? 0 : daily.template.templateId, isDraft ? 1 : 0));
        return new Pair<>(errNo(resp), errNo(resp) == 0 ? JsonHelper.getBodyObject(resp, "create_report") : null);
    }

    /** The server's count of unread sent appointments: (err_no, count), the count -1 unless err_no is 0. */
    public Pair<Integer, Integer> getAppointmentUnreadCount() {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, -1);
        }
        JsonObject resp = RetrofitUtil.execute("get_appointment_unread_count", api().getAppointmentUnreadCount(params));
        int err = errNo(resp);
        return new Pair<>(err, err == 0 ? JsonUtils.getInt(0, JsonHelper.getBodyObject(resp, "get_appointment_unread_count"), "count") : -1);
    }

    /** Deletes a note of the chat with targetUid (a group when isGroup); returns the server's err_no, -1 without a login. */
    public int deleteNote(long noteId, String targetUid, boolean isGroup) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("note_id", String.valueOf(noteId));
        body.put("chat_target_id", targetUid);
        body.put("is_group", isGroup ? "1" : "0");
        return errNo(RetrofitUtil.execute("delete_note", api().deleteNote(params, toJson(body))));
    }

    /** The JSON text of a request object, as the note actions send it in note_info. */
    public String toJson(Object value) {
        return new com.google.gson.Gson().toJson(value);
    }

    /** The push-to-talk channel the account is in: (err_no, channel), its id "" when it is in none. */
    public Pair<Integer, ChannelInfo> getAccountPttInfo() {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, new ChannelInfo("", "", ""));
        }
        JsonObject resp = RetrofitUtil.execute("get_account_ptt_info", api().getAccountPttInfo(params));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_account_ptt_info");
        return new Pair<>(errNo(resp), new ChannelInfo(JsonUtils.getString(o, "channel_id", ""),
                JsonUtils.getString(o, "target_id", ""), JsonUtils.getString(o, "channel_name", "")));
    }

    /** Which of the channels have a push-to-talk talk going on: (err_no, their ids), stored as the active ones. */
    public Pair<Integer, ArrayList<String>> getPttActiveChannels(ArrayList<String> channelIds) {
        ArrayList<String> active = new ArrayList<>();
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, active);
        }
        JsonObject resp = RetrofitUtil.execute("is_ptt_active_channel", api().isPttActiveChannel(params, channelIds));
        JsonArray array = JsonUtils.getArray(JsonHelper.getBodyObject(resp, "is_ptt_active_channel"), "channel_ids");
        for (int i = 0; errNo(resp) == 0 && array != null && i < array.size(); i++) {
            active.add(JsonUtils.getStringAt(i, array));
        }
        if (errNo(resp) == 0) {
            database.savePttActiveChannelIds(channelIds, active);
        }
        return new Pair<>(errNo(resp), active);
    }

    /** Downloads the NG words changed since the stored timestamp and stores them; all of them when none is stored. */
    public int updateNgWords() {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        long since = AppPreferences.defaultPrefs.getLong("ngword_timestamp", 0L);
        JsonObject resp = RetrofitUtil.execute("get_ngword_list", api().getNgwordList(params, since));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_ngword_list");
        if (errNo(resp) != 0 || o == null) {
            return errNo(resp);
        }
        ArrayList<String> words = new ArrayList<>();
        ArrayList<String> convertedWords = new ArrayList<>();
        JsonArray array = JsonUtils.getArray(o, "ngword");
        for (int i = 0; array != null && i < array.size(); i++) {
            JsonObject word = JsonUtils.getObject(i, array);
            words.add(JsonUtils.getString(word, "word", ""));
            convertedWords.add(JsonUtils.getString(word, "c_word", ""));
        }
        database.saveNgWords(words, convertedWords, since <= 0);
        AppPreferences.setNgwordTimestamp(JsonUtils.getLong(o, "timestamp", since));
        return 0;
    }

    /** Calls members of a group video call again: the err_no. */
    public int reCallMemberIntoVcall(long messageId, ArrayList<String> memberIds) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        return errNo(RetrofitUtil.execute("re_call_member_into_vcall", api().reCallMemberIntoVcall(params, messageId, memberIds)));
    }

    /** Removes members from a group video call: the err_no. */
    public int removeMemberFromVcall(long messageId, ArrayList<String> memberIds) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        return errNo(RetrofitUtil.execute("remove_member_from_vcall", api().removeMemberFromVcall(params, messageId, memberIds)));
    }

    /** Who is in the push-to-talk channel now: (err_no, its members). */
    public Pair<Integer, ArrayList<unnamed.ChannelMember>> getPttChannelInfo(String channelId, boolean isGroup) {
        ArrayList<unnamed.ChannelMember> members = new ArrayList<>();
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, members);
        }
        JsonObject resp = RetrofitUtil.execute("get_ptt_channel_info", api().getPttChannelInfo(params, channelId, isGroup ? 1 : 0));
        JsonArray array = JsonUtils.getArray(JsonHelper.getBodyObject(resp, "get_ptt_channel_info"), "members");
        for (int i = 0; errNo(resp) == 0 && array != null && i < array.size(); i++) {
            members.add(new unnamed.ChannelMember(JsonUtils.getString(JsonUtils.getObject(i, array), "uid", "")));
        }
        return new Pair<>(errNo(resp), members);
    }

    /** Leaves the push-to-talk channel: (err_no, whether it is a group's channel). */
    public Pair<Integer, Boolean> leavePttChannel(String channelId, String uid, boolean isGroup) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, isGroup);
        }
        return new Pair<>(errNo(RetrofitUtil.execute("leave_ptt_channel",
                api().leavePttChannel(params, channelId, uid, isGroup ? 1 : 0))), isGroup);
    }

    /** The message kept as the favourite: (err_no, message), the message null unless err_no is 0. */
    public Pair2<Integer, ChatMessage3> getFavDetail(long favoriteId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair2<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("get_fav_detail", api().getFavDetail(params, favoriteId));
        JsonObject record = JsonUtils.getObject(JsonHelper.getBodyObject(resp, "get_fav_detail"), "message");
        ChatMessage3 message = new ChatMessage3();
        if (errNo(resp) != 0 || record == null
                || !JsonHelper.parseMessageRecord(context, record, message, AppPreferences.getUid(), false, null)) {
            return new Pair2<>(errNo(resp), null);
        }
        return new Pair2<>(0, message);
    }

    public int setStampPackageViewed(List<Integer> packIds) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        return errNo(RetrofitUtil.execute("view_stamp_package", api().viewStampPackage(params, packIds)));
    }

    public int updatePackageOrder(List<unnamed.StampPack> packages) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        ArrayList<Integer> packIds = new ArrayList<>();
        for (unnamed.StampPack pack : packages) {
            packIds.add(pack.packId);
        }
        int errNo = errNo(RetrofitUtil.execute("sort_stamp_package", api().sortStampPackage(params, packIds)));
        // The order the server took is the device's too: the packs' weights in stamp_package, the packs not listed
        // (the hidden ones) after the listed ones, as the server puts them.
        if (errNo == 0 && !database.isDbUnavailable()) {
            database.database.execSQL("update stamp_package set weight=weight+?", new Object[]{packages.size()});
            for (int i = 0; i < packages.size(); i++) {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put("weight", i + 1);
                database.database.update("stamp_package", values, "pack_id=?", new String[]{String.valueOf(packages.get(i).packId)});
            }
            ChatDatabase.notifyObservers("stamp_package", null);
        }
        return errNo;
    }

    /** One appointment: (err_no, appointment), the appointment null unless err_no is 0. */
    public Pair<Integer, Appointment> getAppointment(long appointmentId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("get_appointment", api().getAppointment(params, appointmentId));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_appointment");
        return new Pair<>(errNo(resp), errNo(resp) == 0 && o != null ? AppointmentListTask.parseAppointment(this, o) : null);
    }

    public void loadMessageInfo(ArrayList<String> msgIds, ArrayList<String> fallbackIds, boolean force) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null || msgIds == null || msgIds.isEmpty()) {
            return;
        }
        JsonObject resp = RetrofitUtil.execute("get_message_info", api().getMessageInfo(params, msgIds));
        JsonArray array = JsonHelper.getBodyArray(resp, "get_message_info");
        for (int i = 0; errNo(resp) == 0 && array != null && i < array.size(); i++) {
            ChatMessage3 message = new ChatMessage3();
            if (!JsonHelper.parseMessageRecord(context, JsonUtils.getObjectAt(i, array), message, params.get("uid"), false, null)) {
                continue;
            }
            ChatMessage3 stored = database.getMessageByUniqueKey(message.uniqueKey);
            if (stored != null) {
                message.primaryId = stored.primaryId;
                message.localUniqueKey = stored.localUniqueKey;
                database.updateMessage(message);
            } else if (force) {
                database.saveMessage(message);
            }
        }
    }

    public int updateSafetyArea(int area1, int area2, int area3, int area4, int area5) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        HashMap<String, String> profile = new HashMap<>();
        int[] areas = {area1, area2, area3, area4, area5};
        for (int i = 0; i < areas.length; i++) {
            profile.put("safety_area_" + (i + 1), String.valueOf(areas[i]));
        }
        return errNo(RetrofitUtil.execute("update_my_profile", api().updateMyProfile(params, profile)));
    }

    public String getOnlineClient() {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return "";
        }
        JsonObject resp = RetrofitUtil.execute("get_online_client", api().getOnlineClient(params));
        JsonArray clients = JsonHelper.getBodyArray(resp, "get_online_client");
        return errNo(resp) != 0 || clients == null || clients.size() == 0 ? "" : clients.toString();
    }

    public int setReviewRead(ArrayList<Review> reviews) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        ArrayList<Long> reviewIds = new ArrayList<>();
        for (Review review : reviews) {
            reviewIds.add(review.reviewId);
        }
        return errNo(RetrofitUtil.execute("set_review_read", api().setReviewRead(params, reviewIds)));
    }

    public kotlin.Pair<Integer, Long> recallMessage(long uniqueKey) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new kotlin.Pair<>(-1, 0L);
        }
        JsonObject resp = RetrofitUtil.execute("recall_message", api().recallMessage(params, uniqueKey));
        JsonObject o = JsonHelper.getBodyObject(resp, "recall_message");
        return new kotlin.Pair<>(errNo(resp), JsonUtils.getLong(o, "recall_timestamp", 0L));
    }

    /** The stamps of a pack from the server, the new ones stored; null when the fetch fails. */
    public ArrayList<unnamed.Stamp> getStampInfo(int packId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return null;
        }
        JsonObject resp = RetrofitUtil.execute("get_stamp_image_info", api().getStampImageInfo(params, 1, String.valueOf(packId)));
        if (errNo(resp) != 0) {
            return null;
        }
        JsonArray arr = JsonHelper.getBodyArray(resp, "get_stamp_image_info");
        ArrayList<unnamed.Stamp> stored = database.getStamps(packId);
        ArrayList<unnamed.Stamp> stamps = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.size(); i++) {
            JsonObject o = JsonUtils.getObjectAt(i, arr);
            unnamed.Stamp stamp = new unnamed.Stamp();
            stamp.packId = packId;
            stamp.id = i;
            stamp.stampId = JsonUtils.getString(o, "stamp_id", null);
            stamp.fileName = JsonUtils.getString(o, "file_name", null);
            stamp.weight = JsonUtils.getInt(0, o, "weight");
            stamps.add(stamp);
            boolean known = false;
            for (int j = 0; stored != null && j < stored.size(); j++) {
                known |= stored.get(j).stampId != null && stored.get(j).stampId.equals(stamp.stampId);
            }
            if (!known) {
                database.insertStamp(stamp);
            }
        }
        return stamps;
    }

    /** Shows or hides a pack on the server and, on success, in the stamp_package table. */
    public int setStampPackageShown(int packId, boolean shown) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        int errNo = errNo(RetrofitUtil.execute("display_stamp_package", api().displayStampPackage(params, packId, shown ? 1 : 0)));
        if (errNo == 0 && !database.isDbUnavailable()) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("is_shown", shown ? 1 : 0);
            database.database.update("stamp_package", values, "pack_id=?", new String[]{String.valueOf(packId)});
            ChatDatabase.notifyObservers("stamp_package", null);
        }
        return errNo;
    }

    /** Tells the server that a pack is downloaded; returns the download time it keeps, 0 on failure. */
    public long reportStampPackageDownload(unnamed.StampPack pack) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return 0L;
        }
        JsonObject resp = RetrofitUtil.execute("report_downloaded_stamp_package", api().reportDownloadedStampPackage(params, pack.packId));
        if (errNo(resp) != 0) {
            return 0L;
        }
        long downloaded = JsonUtils.getLong(JsonHelper.getBodyObject(resp, "report_downloaded_stamp_package"), "package_downloaded_timestamp", 0L);
        pack.downloadedBytes = downloaded;
        if (downloaded > 0 && !database.isDbUnavailable()) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("downloaded_timestamp", downloaded);
            database.database.update("stamp_package", values, "pack_id=?", new String[]{String.valueOf(pack.packId)});
        }
        return downloaded;
    }

    /** Puts a pack first among the shown packs, on the server and in the stamp_package table. */
    public boolean moveStampPackage(unnamed.StampPack pack) {
        ArrayList<unnamed.StampPack> packs = database.getStampPackages3();
        if (packs == null) {
            return false;
        }
        ChatDatabase.sortStampPacks(packs);
        ArrayList<unnamed.StampPack> order = new ArrayList<>();
        order.add(pack);
        for (unnamed.StampPack other : packs) {
            if (other.isPaid && other.packId != pack.packId) {
                order.add(other);
            }
        }
        return updatePackageOrder(order) == 0;
    }

    /** One page of the own favourites of a kind ("" for all), older than endId when it is set: (total, entries). */
    public Pair2<Integer, ArrayList<org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity>> getFavList(boolean isShare, String type, String keyword, long endId) {
        ArrayList<org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity> entries = new ArrayList<>();
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair2<>(0, entries);
        }
        JsonObject resp = RetrofitUtil.execute("get_fav_list",
                api().getFavList(params, isShare ? 1 : 0, type, keyword == null ? "" : keyword, endId));
        JsonObject body = JsonHelper.getBodyObject(resp, "get_fav_list");
        JsonArray list = JsonUtils.getArray(body, "fav_list");
        if (errNo(resp) == 0 && list != null) {
            for (int i = 0; i < list.size(); i++) {
                JsonObject item = JsonUtils.getObjectAt(i, list);
                ChatMessage3 message = new ChatMessage3();
                if (JsonHelper.parseMessageRecord(context, JsonUtils.getObject(item, "message"), message, AppPreferences.getUid(), false, null)) {
                    message.favId = JsonUtils.getLong(item, "fav_id", 0L);
                    entries.add(new org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity(message));
                }
            }
        }
        return new Pair2<>(JsonUtils.getInt(entries.size(), body, "total"), entries);
    }

    public Pair<Integer, JsonObject> createTempGroupChatRoom(String groupName, int memberCount) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("create_temp_group_chat_room",
                api().createTempGroupChatRoom(params, groupName, memberCount, groupName == null ? 0 : 1));
        return new Pair<>(errNo(resp), JsonHelper.getBodyObject(resp, "create_temp_group_chat_room"));
    }

    public Pair<Integer, JsonObject> addGroupMember(String groupId, ArrayList<String> memberIds) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("add_group_member", api().addGroupMember(params, groupId, memberIds));
        return new Pair<>(errNo(resp), JsonHelper.getBodyObject(resp, "add_group_member"));
    }

    /**
     * get_reactions: the reactions of the given contents and messages changed since sinceTime;
     * stores them, drops the cancelled ones and keeps the reply's timestamp for the chat room.
     */
    public int fetchReactions(ArrayList<Long> contentIds, ArrayList<Long> chatIds, String chatRoomId, long sinceTime) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("get_reactions", api().getReactions(params, contentIds, chatIds, sinceTime));
        JsonObject o = JsonHelper.getBodyObject(resp, "get_reactions");
        if (errNo(resp) == 0 && o != null) {
            ArrayList<EmojiReaction> reactions = new ArrayList<>();
            JsonArray list = JsonUtils.getArray(o, "reactions");
            for (int i = 0; list != null && i < list.size(); i++) {
                JsonObject r = list.get(i).getAsJsonObject();
                reactions.add(new EmojiReaction(JsonUtils.getLong(r, "reaction_id", 0L), JsonUtils.getString(r, "type", ""),
                        JsonUtils.getString(r, "uid", ""), JsonUtils.getLong(r, "msg_content_id", 0L)));
            }
            database.storeReactions(reactions);
            JsonArray deleted = JsonUtils.getArray(o, "deleted");
            for (int i = 0; deleted != null && i < deleted.size(); i++) {
                database.deleteEmojiReaction(deleted.get(i).getAsLong());
            }
            database.setLastGetReactionsTimestamp(chatRoomId, JsonUtils.getLong(o, "timestamp", sinceTime));
            ChatDatabase.notifyChanged("emoji_reactions", null);
        }
        return errNo(resp);
    }

    public int removeAlbum(long albumId) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        return errNo(RetrofitUtil.execute("remove_album", api().removeAlbum(params, albumId)));
    }

    public int postAlbumEvent(long albumId, String title, String messageType, String targetId, boolean isGroup) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject content = new JsonObject();
        content.addProperty("album_id", albumId);
        content.addProperty("title", title);
        content.addProperty("is_group", isGroup ? 1 : 0);
        if (isGroup) {
            return errNo(RetrofitUtil.execute("send_album_message_group", api().sendAlbumMessageGroup(params, targetId, messageType, content.toString(), new ArrayList<String>())));
        }
        return errNo(RetrofitUtil.execute("send_album_message_buddy", api().sendAlbumMessageBuddy(params, targetId, messageType, content.toString())));
    }

    public int getConsultantChatrooms(String roomId) {
        return unnamed.ConsultantChatRoomCoroutineKt.consultantChatRoomFetch(roomId);
    }

    /**
     * Downloads up to count messages of a chat (a buddy's uid or a group id) before the given
     * message, or after it; returns (err_no, the messages oldest first).
     */
    public Pair<Integer, ArrayList<ChatMessage3>> getMessageHistory(long messageId, boolean isGroup, boolean after,
                                                                    String targetId, int count) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        HashMap<String, String> history = new HashMap<>();
        if (!TextUtils.isEmpty(targetId)) {
            history.put("chat_target", targetId);
        }
        history.put("is_group", isGroup ? "1" : "0");
        history.put("message_id", String.valueOf(messageId));
        history.put("is_after", after ? "1" : "0");
        history.put("limit", String.valueOf(count));
        history.put("is_current_day", "0");
        JsonObject resp = RetrofitUtil.execute("get_chat_history", api().getChatHistory(params, history));
        if (errNo(resp) != 0) {
            return new Pair<>(errNo(resp), null);
        }
        JsonArray records = JsonUtils.getArray(JsonHelper.getBodyObject(resp, "get_chat_history"), "chat_record");
        ArrayList<ChatMessage3> messages = new ArrayList<>();
        for (int i = 0; records != null && i < records.size(); i++) {
            ChatMessage3 message = new ChatMessage3();
            if (JsonHelper.parseMessageRecord(context, JsonUtils.getObjectAt(i, records), message, params.get("uid"), true, null)) {
                messages.add(message);
            }
        }
        return new Pair<>(0, messages);
    }

    /**
     * Downloads one message into message: a group's message when groupId is given (isTempGroup
     * telling a temporary group), else a message of a one-to-one chat. A message the server does
     * not give back yields -1.
     */
    public int getMessageInfo(long messageId, String groupId, boolean isTempGroup, ChatMessage3 message) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp;
        if (groupId != null) {
            resp = RetrofitUtil.execute("get_message_info", api().getGroupMessageInfo(params, groupId,
                    isTempGroup ? "1" : "0", String.valueOf(messageId)));
        } else {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(String.valueOf(messageId));
            resp = RetrofitUtil.execute("get_message_info", api().getMessageInfo(params, ids));
        }
        int err = errNo(resp);
        if (err != 0) {
            return err;
        }
        JsonArray array = JsonHelper.getBodyArray(resp, "get_message_info");
        if (array == null || array.size() == 0
                || !JsonHelper.parseMessageRecord(context, JsonUtils.getObjectAt(0, array), message, params.get("uid"), false, null)) {
            return -1;
        }
        return 0;
    }

    /**
     * Sends an edited moment again: it is stored as it now stands (the caller marks it sending)
     * and its files and update go out in the background through TimelineStatusController. Returns
     * whether it could be stored.
     */
    public Boolean postMoment(Moment moment) {
        boolean stored = database.storeMoment(moment);
        if (stored) {
            unnamed.TimelineStatusController.getInstance(AppPreferences.getUid()).retryUpload(moment);
        }
        return stored;
    }

    /** The uploaded attachments of a task as the files and docs fields carry them. */
    private static String taskFilesJson(ArrayList<WFile> files) {
        JsonArray array = new JsonArray();
        for (WFile file : files) {
            JsonObject o = new JsonObject();
            o.addProperty("file_id", file.fileId);
            o.addProperty("thumbnail_id", file.thumbFileId);
            o.addProperty("ext", file.extension);
            o.addProperty("title", file.title);
            // In KB: a task's document holds it as its description (TaskHelper.createTaskFile, the database).
            o.addProperty("size", unnamed.Helpers.parseLongOr(file.fileSize, file.description));
            array.add(o);
        }
        return array.toString();
    }

    /**
     * Creates a task on the server once its attachments are uploaded. The task holds the new-task
     * form as NewTaskCreateActivity stores it: content the title, remark the detail, title the
     * assignee's uid, level 1 with startTime (ms) a deadline, isDone and isArchived the assignee and
     * related-staff permissions, images the documents. On success the local row takes the server
     * id and the task is downloaded as the server keeps it; entry, the task's entry in the sending
     * list, takes the task id. task.category and entry.status hold the err_no.
     */
    public int sendTask(Task task, ChatEntry entry) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        ArrayList<String> related = new ArrayList<>(task.memberIds);
        JsonObject resp = RetrofitUtil.execute("create_task", api().createTask(params, task.content, task.remark,
                taskFilesJson(task.files), taskFilesJson(task.images), task.title == null ? "" : task.title,
                task.level == 1 ? task.startTime / 1000 : 0L, task.isDone ? 1 : 0, task.isArchived ? 1 : 0, related));
        int err = errNo(resp);
        JsonObject o = JsonHelper.getBodyObject(resp, "create_task");
        if (err == 0 && o != null) {
            task.serverId = JsonUtils.getLong(o, "task_id", -1L);
            entry.createTime = task.serverId;
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("task_id", task.serverId);
            values.put("api_status", 0);
            if (!database.isDbUnavailable()) {
                database.database.update("task_info", values, "id=?", new String[]{String.valueOf(task.id)});
            }
            fetchTask(task.serverId, 0, null);
            ChatDatabase.notifyChange2("task_info", null);
        }
        task.category = err;
        entry.status = err;
        return err;
    }

    /**
     * Sends the changes of an edited task (update.changeFlags names them); on success the task is
     * stored with its new update time.
     */
    public int updateTask(Task task, TaskUpdate update) {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return -1;
        }
        JsonObject resp = RetrofitUtil.execute("update_task_info", api().updateTaskInfo(params, task.serverId,
                task.title, task.content, String.valueOf(task.hasLimitDate > 0 ? task.limitDate / 1000 : 0), task.assigneeUid, task.state,
                update.changeFlags, task.isDone ? 1 : 0, task.isArchived ? 1 : 0,
                taskFilesJson(task.files), taskFilesJson(task.images), new ArrayList<>(task.memberIds)));
        int err = errNo(resp);
        if (err == 0) {
            task.updateTime = JsonUtils.getLong(JsonHelper.getBodyObject(resp, "update_task_info"), "update_timestamp",
                    update.timestamp / 1000);
            database.storeTask(task);
            ChatDatabase.notifyChange2("task_info", null);
        }
        return err;
    }

    /** The actions the app posts that ApiService does not declare. */
    interface ExtraApi {
        @retrofit2.http.POST("get_gpt_authorize_token")
        @retrofit2.http.FormUrlEncoded
        retrofit2.Call<ResponseBody> getGptAuthorizeToken(@retrofit2.http.FieldMap java.util.Map<String, String> base);
    }

    /**
     * Fetches the token the assistant page signs in with and keeps it as gpt_authorize_token;
     * returns (err_no, the token).
     */
    public Pair<Integer, String> requestGptAuthToken() {
        LinkedHashMap<String, String> params = buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("get_gpt_authorize_token", RetrofitUtil.createService(ExtraApi.class,
                AppPreferences.getWebDomain(), false).getGptAuthorizeToken(params));
        String token = JsonUtils.getString(JsonHelper.getBodyObject(resp, "get_gpt_authorize_token"), "token", "");
        if (errNo(resp) == 0) {
            AppPreferences.defaultPrefs.edit().putString("gpt_authorize_token", token).apply();
        }
        return new Pair<>(errNo(resp), token);
    }

    /**
     * Uploads a file and its thumbnail (either may be null) to S3 under dir ("uploadfile/" when
     * null); callback, when given, hears the ids or the error.
     */
    public void uploadFile(String localId, String filePath, String thumbPath, String dir,
                           FileTransferListener.UploadCallback callback) {
        Logger2.info(TAG, "#uploadFile, " + localId);
        S3FileUtils.uploadThumbAndFile(dir, thumbPath, false, dir, filePath, callback != null ? callback
                : new FileTransferListener.UploadCallback() {
                    @Override
                    public void onSuccess(String fileId, String thumbnailId) {
                    }

                    @Override
                    public void onError(int errcode) {
                        Logger2.warn(TAG, "#uploadFile, " + localId + " failed " + errcode);
                    }

                    @Override
                    public void onPartialResult(int errcode, String fileId, String thumbnailId) {
                    }
                });
    }

    public LoginOutcome postLogin(String action, String apiAction, String companyId, String uid,
                                  retrofit2.Call<ResponseBody> call, Buddy buddy) {
        JsonObject resp = RetrofitUtil.execute(apiAction, call);
        int err = errNo(resp);
        if (err == 0) {
            storeLogin(companyId, JsonHelper.getBodyObject(resp, action), buddy);
        }
        return new LoginOutcome(err);
    }

    public static final class LoginOutcome {
        public final Object result;

        LoginOutcome(Object result) {
            this.result = result;
        }
    }
}

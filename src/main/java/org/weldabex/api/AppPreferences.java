/*
 * Keeps the app's settings in Android SharedPreferences and hands them out through static getters
 * and setters. The default file holds the signed-in account's settings and is cleared when that
 * account leaves. The "<package>_root" file survives logout and holds the saved account lists,
 * login failure counts and a fallback web domain. Per-account files named "<package>_<uid>"
 * receive a copy of the default file when an account is put aside and give it back when that
 * account returns. The constructor, reached through getInstance, fills the static preference
 * fields, so getInstance must run before any static accessor or they meet a null field. Later
 * methods are mostly other names that delegate to the earlier ones.
 */
package org.weldabex.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.crypto.Cipher;

import org.weldabex.api.model.json.WpsAuthorize;

import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.BaseModel;
import unnamed.FileType;
import com.google.gson.JsonArray;
import unnamed.ColorMath;
import unnamed.DispatchAdapter;
import unnamed.AppContext;
import com.google.gson.JsonObject;

/**
 * App preferences
 *
 */
public final class AppPreferences {

    /**
     * Monitor for every read-modify-write of account_list and account_id_list in the root file;
     * saveAccountList takes it again inside callers that already hold it, which Java's reentrant
     * monitors allow.
     */
    public final Object accountListLock = new Object();
    /**
     * Monitor held while latest_login_account_list is written; the read in addLatestLoginAccount
     * happens before the lock is taken.
     */
    public final Object latestLoginLock = new Object();

    /**
     * The account's own settings; every static getter reads it and logout paths clear it, so
     * values here last only while the account is current.
     */
    public static SharedPreferences defaultPrefs;
    /**
     * Opened on "<package>_root" with the application context; never cleared by the
     * account-switching methods, so the account lists and login failure counts outlive each
     * account.
     */
    public static SharedPreferences rootPrefs;
    /**
     * Opened on "<package>_backup" in the constructor, next to the root file.
     */
    public static SharedPreferences backupPrefs;
    // The callers' other names of defaultPrefs and rootPrefs, set with them.
    public static SharedPreferences prefs, preferences, sharedPreferences, accountPrefs, default_pref, globalPrefs;
    /**
     * Singleton set by the first getInstance call and replaced only by reloadSettings.
     */
    public static AppPreferences instance;
    /**
     * Application context kept for opening the per-account files; it stays as before when the
     * constructor returns early.
     */
    public static Context appContext;

    /**
     * The local appContext shadows the static field until the last step; defaultPrefs is opened
     * from the context passed in even when no application context is available.
     */
    public AppPreferences(Context context) {
        Context appContext = context.getApplicationContext();
        // Usually the default share preferences is used.
        AppPreferences.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Every alias field points at the same object as defaultPrefs, so writing through any of
        // them changes the same file.
        prefs = preferences = sharedPreferences = accountPrefs = default_pref = defaultPrefs;
        // With no application context the constructor stops here: rootPrefs, backupPrefs,
        // globalPrefs and the static appContext keep their earlier values, which are null on a
        // first construction, and methods that use them would throw NullPointerException.
        if (appContext == null) {
            return;
        }
        // This share preferences is not cleared when user logout. Used to store information that used by every account. Such as the history of the logged-in accounts.
        rootPrefs = appContext.getSharedPreferences(appContext.getPackageName() + "_root", Context.MODE_PRIVATE);
        backupPrefs = appContext.getSharedPreferences(appContext.getPackageName() + "_backup", Context.MODE_PRIVATE);
        // globalPrefs is an alias of rootPrefs, not a separate file.
        globalPrefs = rootPrefs;
        // Published last, after both root-level files are open.
        AppPreferences.appContext = appContext;
    }

    /**
     * 指定のcontextを元にSharedPreferencesオブジェクトを取得
     *
     * @param context 所属アプリケーション情報
     */
    public synchronized static AppPreferences getInstance(Context context) {
        // Only the first call creates the instance; later calls ignore their context argument and
        // return the existing one.
        if(instance == null) {
            instance = new AppPreferences(context);
        }

        return instance;
    }

    /**
     * デフォルトcontextを元にSharedPreferencesオブジェクトを取得
     */
    public synchronized static AppPreferences getInstance() {
        // Both overloads synchronize on the class, and the nested call reenters the same monitor.
        return getInstance(AppContext.getContext());
    }

    /**
     * 清空默认配置文件中的明文密码
     */
    public static void clearPlainPassword() {
        // The null default lets a missing key skip the edit altogether.
        String plainPassword = defaultPrefs.getString("plain_password", null);
        if (!TextUtils.isEmpty(plainPassword)) {
            defaultPrefs.edit().remove("plain_password").apply();
        }
    }

    public void clearCurrentAccount() {
        // getUid defaults to "" rather than null, so the equals calls below cannot throw even when
        // no account is set.
        String currUid = getUid();
        if (!TextUtils.isEmpty(currUid)) {
            // 备份当前账号的参数
            SharedPreferences accountPrefs = appContext.getSharedPreferences(appContext.getPackageName() + "_" + currUid, Context.MODE_PRIVATE);
            // getAll on defaultPrefs is read at once, before the clear further down, so the
            // per-account copy holds the settings as they were.
            copyPreferences(defaultPrefs, accountPrefs);
        }
        // Removes the current uid from the saved account list under the lock, so a concurrent
        // saveAccountsList or removeAccount cannot interleave its own read and write.
        synchronized (accountListLock) {
        ArrayList<Account> accountList = getAccountList();
        // Only when at least one saved account exists is the list rewritten and defaultPrefs
        // cleared; with an empty list the current settings stay in the default file.
        if (!accountList.isEmpty()) {
            Iterator<Account> iterator = accountList.iterator();
            while (iterator.hasNext()) {
                Account account = iterator.next();
                // Only the first matching entry is dropped; the break stops the scan.
                if (currUid.equals(account.uid)) {
                    iterator.remove();
                    break;
                }
            }
            ArrayList<String> accountIdList = getAccountIdList();
            Iterator<String> idIterator = accountIdList.iterator();
            while (idIterator.hasNext()) {
                String accountId = idIterator.next();
                if (currUid.equals(accountId)) {
                    idIterator.remove();
                    break;
                }
            }
            // saveAccountList rebuilds both account_list and account_id_list from the filtered
            // accounts, so the two keys stay in the same order.
            saveAccountList(accountList);
            // Cleared after the list is saved; apply commits both edits to disk asynchronously.
            defaultPrefs.edit().clear().apply();
        }
        }
    }

    public static synchronized void setIpImeiLocked(boolean isLocked) {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putBoolean("ip_imei_locked", isLocked);
        editor.apply();
    }

    /**
     * Any status other than 0 counts as matched in isIpImeiNotMatched.
     */
    public static synchronized void setIpImeiMatched(int status) { // 0:不一致，1:一致
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putInt("ip_imei_matched", status);
        editor.apply();
    }

    public static synchronized boolean isIpImeiNotMatched() {
        // A missing key reads as 0, so the device counts as not matched until setIpImeiMatched(1)
        // is written.
        int status = defaultPrefs.getInt("ip_imei_matched", 0);
        return status == 0;
    }

    public static int getSecurityLevel() {
        return defaultPrefs.getInt("security_level", 0);
    }

    public static boolean isSecurityLevelHighest() {
        // Only level 3 counts as the highest; the default 0 does not.
        return 3 == getSecurityLevel();
    }

    public static int getChatNoticeSoundValue(int defaultValue, String oriId) {
        // An empty or null oriId returns defaultValue without reading the stored JSON.
        if (TextUtils.isEmpty(oriId)) return defaultValue;

        String chat_notice_sound_val = defaultPrefs.getString("chat_notice_sound", null);
        // The stored value is a JSON object whose keys are the oriId values and whose members are
        // the sound settings.
        JsonObject data = JsonUtils.parseObject(chat_notice_sound_val);

        // JsonUtils.optInt takes the fallback as its first argument, here defaultValue, and looks
        // up the member named oriId.
        return JsonUtils.optInt(defaultValue, data, oriId);
    }

    public static long getGptBotChatDisableTime(String uid) {
        // Stays 0 when nothing is stored, the JSON does not parse to an object, or uid is empty.
        long timestamp = 0;
        String value = defaultPrefs.getString("disable_input_gpt_bot_chat", null);
        JsonObject jtsBotDisableChat = JsonUtils.parseObject(value);
        if(jtsBotDisableChat != null && !TextUtils.isEmpty(uid)) {
            timestamp = JsonUtils.optLong(jtsBotDisableChat, uid, 0L);
        }
        return timestamp;
    }

    public static void setGptBotChatDisabled(long timestamp, String gptBotUid) {
        SharedPreferences.Editor editor = defaultPrefs.edit();

        // A fresh object holds only gptBotUid, so it replaces what was stored: after set(1700,
        // "a") and then set(1800, "b"), getGptBotChatDisableTime("a") returns 0.
        JsonObject jtsBotDisableChat = new JsonObject();
        jtsBotDisableChat.addProperty(gptBotUid, timestamp);

        editor.putString("disable_input_gpt_bot_chat", jtsBotDisableChat.toString());
        editor.apply();
    }

    public static void restoreAccountPrefs(String uid) {
        // Copies the account's saved file over defaultPrefs without clearing it first, so keys
        // missing from the saved file keep their current values; an empty uid does nothing.
        if (!TextUtils.isEmpty(uid)) {
            SharedPreferences accountPrefs = appContext.getSharedPreferences(appContext.getPackageName() + "_" + uid, Context.MODE_PRIVATE);
            copyPreferences(accountPrefs, defaultPrefs);
        }
    }

    public static void backupAccountPrefs(String uid) {
        // Copy first, then clear; the copy's getAll snapshot is taken before the clear, so no
        // value is lost even though both edits use apply.
        if (!TextUtils.isEmpty(uid)) {
            SharedPreferences accountPrefs = appContext.getSharedPreferences(appContext.getPackageName() + "_" + uid, Context.MODE_PRIVATE);
            copyPreferences(defaultPrefs, accountPrefs);
            defaultPrefs.edit().clear().apply();
        }
    }

    public static void clearAccountPrefs(String uid) {
        // Wipes the per-account file that backupAccountPrefs and clearCurrentAccount write, so a
        // later restoreAccountPrefs for this uid copies nothing.
        SharedPreferences accountPrefs = appContext.getSharedPreferences(appContext.getPackageName() + "_" + uid, Context.MODE_PRIVATE);
        accountPrefs.edit().clear().apply();
    }

    /**
     * 返回是否已经清除了cookie设定。
     *
     * 该设定保存在Root配置文件中。
     */
    public static boolean isCookieCleared(Context context) {
        // Opens the root file from the given context instead of the static rootPrefs, so it also
        // works before getInstance has run.
        SharedPreferences rootPref = context.getSharedPreferences(
                context.getPackageName() + "_root",
                Context.MODE_PRIVATE);
        return rootPref.getBoolean("cleared_cookie", false);
    }

    public static String getS3Uid() {
        // Stored hex-encoded through encryptString; an empty stored value comes back as "".
        return decryptString(defaultPrefs.getString("s3_uid", ""));
    }

    /**
     * 结束moment的更新这个状态
     */
    public static void clearMomentUpdating(long momentUid) {
        // -1 stands for no moment and returns at once.
        if (momentUid == -1) return;
        // Builds the key from the moment's id, e.g. 42 gives "moment_in_updating_42".
        String sKey = String.format("%s_%d", "moment_in_updating", momentUid);
        // The key is removed only while it holds true; commit writes synchronously, unlike the
        // apply used by most setters here.
        if (AppPreferences.defaultPrefs.getBoolean(sKey, false))
        {
            SharedPreferences.Editor editor = AppPreferences.defaultPrefs.edit();
            editor.remove(sKey);
            editor.commit();
        }
    }

    public static String getCompanyId() {
        // The raw company_id passes through ColorMath.normalize before it is returned.
        return ColorMath.normalize(defaultPrefs.getString("company_id", ""));
    }

    public static String getCompanyName() {
        return defaultPrefs.getString("company_name", "");
    }

    public static boolean hasExtLinkLimit() {
        // Any positive stored value counts as a limit; 0, the default, and negatives do not.
        return defaultPrefs.getInt("ext_link_limit", 0) > 0;
    }

    public static boolean isMomentOn() {
        // The moment switches default to on while the server has not written them.
        boolean flag = defaultPrefs.getBoolean("on_off_moment", true);
        return flag;
    }

    public static boolean isMomentVoteOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_moment_vote", true);
        return flag;
    }

    public static boolean isMomentQaOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_moment_qa", true);
        return flag;
    }

    public static boolean isMomentSharingOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_moment_sharing", true);
        return flag;
    }

    public static boolean isMomentStatusOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_moment_status", true);
        return flag;
    }

    public static boolean isTaskManagerOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_use_task", true);
        return flag;
    }

    public static boolean isAppointmentOn() {
        // Unlike most feature switches, appointments and the AI flag default to off.
        boolean flag = defaultPrefs.getBoolean("on_off_appointment", false);
        return flag;
    }

    public static boolean isUseAiFlag() {
        boolean flag = defaultPrefs.getBoolean("use_ai_flag", false);
        return flag;
    }

    /**
     * AI助手列表仅在AI功能可用时显示
     */
    public static boolean isAiAssistantListOn() {
        // The assistant list needs both the AI flag and its own switch; with the AI flag off the
        // list switch is not read.
        if (!isUseAiFlag()) {
            return false;
        }
        return defaultPrefs.getBoolean("ai_assistant_list_status", false);
    }

    public static boolean isSendPhotoOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_send_photo", true);
        return flag;
    }

    public static boolean isSendFileOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_send_file", true);
        return flag;
    }

    public static boolean isSendToBuddyOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_send_to_buddy", true);
        return flag;
    }

    public static boolean isSendToCompanyOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_send_to_company", true);
        return flag;
    }

    public static boolean isLocalSaveMediaOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_local_save_media" , true);
        return flag;
    }

    public static boolean isGetChatHistoryOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_get_chat_history", true);
        return flag;
    }

    /**
     * 获取企业显示私聊信息
     */
    public static boolean isShowDeptChat() {
        return defaultPrefs.getBoolean("show_dept_chat", true);
    }

    /**
     * 获取通讯录联系人操作项: 外部联系人
     */
    public static boolean isExternalContactVisible() {
        // Both the CRM flag and the admin flag must be true; either missing means hidden.
        return defaultPrefs.getBoolean("show_external_contact_crm", false)
                && defaultPrefs.getBoolean("show_external_contact_admin", false);
    }

    /**
     * 是否显示GoogleApps联动
     */
    public static Boolean isGoogleAppsShown() {
        // getBoolean returns a primitive that is boxed here, so the result is never null.
        Boolean isGoogleApps = defaultPrefs.getBoolean("show_googleapps", false);
        return isGoogleApps;
    }

    /**
     * 设置是否开启生物识别功能
     */
    public static void setBiometricOnOff(boolean isSwitch) {
        // Written through DispatchAdapter.putBoolean under the key that isBiometricOn reads.
        DispatchAdapter.putBoolean(defaultPrefs, "biometric_on_off", isSwitch);
    }

    /**
     * 是否开启PIN码加密
     *
     * @return オンの場合、true
     */
    public static boolean isPinCodeOn() {
        return defaultPrefs.getBoolean("pin_code_on_off", false);
    }

    /**
     * 获取PIN CODE密码
     */

    public static String getPinCodePassword() {
        // The stored value went through encryptString; decryptString reverses it and returns ""
        // for a missing key.
        String password = defaultPrefs.getString("pin_code_password", "");

        return decryptString(password);
    }

    public static int getTimeOffset() {
        // isS3SessionTokenExpired multiplies this value by 1000 and adds it to milliseconds, so it
        // is read as seconds.
        int timeZone = defaultPrefs.getInt("time_offset", 0);
        return timeZone;
    }

    public static boolean isEasFlag() {
        boolean isEas = defaultPrefs.getBoolean("eas_flag", false);
        return isEas;
    }

    public static boolean isConsultFlag() {
        boolean isConsult = defaultPrefs.getBoolean("use_consult_flag", false);
        return isConsult;
    }

    public static boolean isGetBotShowOn() {
        boolean flag = defaultPrefs.getBoolean("get_bot_show_flag", true);
        return flag;
    }

    public static boolean isDailyReportOn() {
        boolean isDailyReport = defaultPrefs.getBoolean("use_daily_report_flag", false);
        return isDailyReport;
    }

    /**
     * 可否进行翻译
     */
    public static boolean canUseAutoTranslation() {
        boolean canUseTranslation = defaultPrefs.getBoolean("can_use_auto_translation", true);
        return canUseTranslation;
    }

    /**
     * 可否进行Spot翻译
     */
    public static boolean canUseTranslation() {
        boolean canUseTranslation = defaultPrefs.getBoolean("can_use_translation", true);
        return canUseTranslation;
    }

    /**
     * 获取s3密码
     */
    public static String getS3Password() {
        String password = defaultPrefs.getString("s3_password", "");
        return decryptString(password);
    }

    /**
     * 服务器地址
     */
    public static String getWebDomain() {
        // An empty account value falls through to the root file's entry.
        String value = defaultPrefs.getString("web_domain", "");
        // The device's setting (it stands for the built-in address) outlives an account's cleared settings.
        return value.isEmpty() ? rootPrefs.getString("web_domain", "") : value;
    }

    /**
     * 获取用户uid
     */
    public static String getUid() {
        // "" means no account is signed in; isLoggedIn and the task timestamp keys depend on this.
        String sValue = defaultPrefs.getString("uid_preference", "");
        return sValue;
    }

    public static boolean isSortKeyNeeded() {
        return defaultPrefs.getBoolean("need_sort_key", false);
    }

    public static long getUploadFileSizeLimit() {
        // A missing value reads as 1024, which getMaxUploadFileSize treats as megabytes.
        return defaultPrefs.getLong("upload_file_size_limit", 1024);
    }

    public static boolean isReactionFlag() {
        return defaultPrefs.getBoolean("use_reaction_flag", false);
    }

    /**
     * 是否打开emoji反馈通知
     */
    public static boolean isEmojiReactionNotificationOn() {
        // The reaction feature must also be on; the notification switch alone is not enough.
        return defaultPrefs.getBoolean("emoji_reaction_notification_flag", true) && isReactionFlag();
    }

    public static boolean isStructureLimitOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_structure_limit", false);
        return flag;
    }

    public static boolean isShowLimitGroupMember() {
        boolean flag = defaultPrefs.getBoolean("on_off_show_limit_group_member", true);
        return flag;
    }

    /*
     * 上次更新组织结构的时间戳
     * -1：未从服务器获取组织结构
     * 服务器获取时间戳：已获取组织结构
     */
    public static long getLatestStructureUpdateTimestamp() {
        // -1 marks that the structure has never been fetched; resetSyncState writes -1 back.
        long timestamp = defaultPrefs.getLong("latest_structure_update_timestamp", -1L);
        return timestamp;
    }

    /**
     * 设置最近更新时间
     */
    public static void setLatestStructureUpdateTimestamp(long new_timestamp) {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putLong("latest_structure_update_timestamp", new_timestamp);
        editor.apply();
    }

    public static long getTaskManagementLastTimestamp() {
        // The key is suffixed with the uid without a separator, e.g. uid "u7" gives
        // "task_management_last_timestampu7", and getUid is read at call time.
        long value = defaultPrefs.getLong("task_management_last_timestamp" + getUid(), 0);
        return value;
    }

    public static void setTaskManagementLastTimestamp(long timestamp) {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putLong("task_management_last_timestamp" + getUid(), timestamp);
        editor.apply();
    }

    public static void setTaskManagementOldTimestamp(long timestamp) {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putLong("task_management_old_timestamp" + getUid(), timestamp);
        editor.apply();
    }

    public static int getSysNoticeNewTaskNotice() {
        // Per-uid key in the same form as the task timestamps.
        int flag = defaultPrefs.getInt("sys_notice_new_task_notice" + getUid(), 0);
        return flag;
    }

    public static boolean isThanksProfilingFlag() {
        boolean flag = defaultPrefs.getBoolean("thanks_profiling_flag", false);

        return flag;
    }

    public static boolean isThanksEffectShown() {
        boolean flag = defaultPrefs.getBoolean("show_thanks_effect_flag", true);

        // The effect shows only when its own switch and the profiling and point flags are on and
        // the letter-points-only flag is off.
        return flag && isThanksProfilingFlag() && defaultPrefs.getBoolean("thanks_point_flag", false) && !defaultPrefs.getBoolean("thanks_count_only_letter_points", false);
    }

    public static boolean isSysNoticeDetailShown() {
        boolean isSysNoticeDetailFlag = defaultPrefs.getBoolean("sys_notice_show_msg_detail", true);

        return isSysNoticeDetailFlag;
    }

    /**
     * 当前账号ID
     */
    public static String getLoginId() {
        // Falls back to the text "0", not to an empty string.
        return defaultPrefs.getString("login_id", "0");
    }

    public static Pair<Integer, String> getIntAndStringPref(String prefStrKey) {
        // The stored form is "<int>_<text>", as setIntStringPref writes it.
        String data = defaultPrefs.getString(prefStrKey, "");
        // A missing key gives the pair (-1, "").
        if(data.isEmpty())
            return new Pair<>(-1, "");
        else {
            // Only the first two parts are used: "12_abc" gives (12, "abc"), "12_a_b" gives (12,
            // "a"), and "12" gives (12, ""); a non-numeric first part makes parseInt throw
            // NumberFormatException.
            String split[] = data.split("_");
            int tid = Integer.parseInt(split[0]);
            String target = "";
            if (split.length > 1) {
                target = split[1];
            }
            return new Pair<>(tid, target);
        }
    }

    public static void setIntStringPref(int pref_id, String pref_string, String pref_key) {
        // Joins id and text with "_", e.g. (12, "abc") gives "12_abc"; text that itself holds "_"
        // is cut at the first one by getIntAndStringPref.
        String data = "" + pref_id + "_" + pref_string;
        DispatchAdapter.putString(defaultPrefs,pref_key, data);
    }

    public static String getPttChannelId() {
        return defaultPrefs.getString("ptt_channel_id", "");
    }

    /**
     * PTT开关
     */
    public static boolean isPttFlag() {
        return defaultPrefs.getBoolean("ptt_flag", false);
    }

    public static void clearPttChannel() {
        String pttChannelId = defaultPrefs.getString("ptt_channel_id", null);
        // The target id is removed only together with a non-empty channel id, in two separate
        // apply edits.
        if (!TextUtils.isEmpty(pttChannelId)) {
            defaultPrefs.edit().remove("ptt_channel_id").apply();
            defaultPrefs.edit().remove("ptt_target_id").apply();
        }
    }

    public static void setLatestChatTargetOldestMsgId(long msgId) {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putLong("latest_chat_target_oldest_msg_id", msgId);
        editor.apply();
    }

    public static void setMoreLatestChatTargetInServer(boolean flag) {
        // Written through BaseModel.putBoolean rather than an editor.
        BaseModel.putBoolean(defaultPrefs, "more_latest_chat_target_in_server", flag);
    }

    public static void setNgwordTimestamp(long timestamp) {

        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putLong("ngword_timestamp", timestamp);
        editor.apply();
    }

    public static void setCloudFileSearchKeywords(LinkedList<String> keywords) {
        String key = "";
        // Each keyword is followed by a newline, so ["a", "b"] is stored as "a\nb\n" and an empty
        // list as "".
        for (String keyword : keywords)
            key = key + keyword + "\n";
        DispatchAdapter.putString(defaultPrefs,"cloud_file_search_keywords", key);
    }

    public static void setContactsDisplayGroupId(String groupId) {
        DispatchAdapter.putString(defaultPrefs, "contacts_display_group_id", groupId);
    }

    public static void setPinCodeSelect(int select){
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putInt("pin_code_select" , select);
        editor.apply();
    }

    public static int getPinCodeSelect(){
        return defaultPrefs.getInt("pin_code_select" , 0);
    }

    public static void setPinCodeTimes(int times){
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putInt("pin_code_times" , times);
        editor.apply();
    }

    public static int getPinCodeTimes(){
        // Three tries are assumed while no count has been written.
        return defaultPrefs.getInt("pin_code_times" , 3);
    }

    public static void setStampSuggestLangCode(String new_lang_code) {
        DispatchAdapter.putString(defaultPrefs,"current_stamp_suggest_lang_code", new_lang_code);
    }

    public static String getCurrentTransCode() {
        // Without a stored code this falls back to the system locale's language from
        // Resources.getSystem, not to the app's own locale setting.
        String trans_code = defaultPrefs.getString("current_trans_code", Resources.getSystem().getConfiguration().locale.getLanguage());
        return trans_code;
    }

    public static void setCurrentTransCode(String transCode) {
        DispatchAdapter.putString(defaultPrefs, "current_trans_code", transCode);
    }

    public static boolean isAccountModifyOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_account_modify", true);
        return flag;
    }

    public static boolean isInformationModifyOn() {
        boolean flag = defaultPrefs.getBoolean("on_off_information_modify", true);
        return flag;
    }

    public static ArrayList<String> getAccountIdList() {
        // Reads the uid array that saveAccountList writes next to account_list; a null entry is
        // skipped.
        String accountIdListJson = rootPrefs.getString("account_id_list", null);
        ArrayList<String> ret = new ArrayList<>();
        if (!TextUtils.isEmpty(accountIdListJson)) {
            JsonArray jsonArray = JsonUtils.parseArray(accountIdListJson);
            for (int i = 0; i < jsonArray.size(); i++) {
                String uid = JsonUtils.optString(i, jsonArray);
                if (uid != null) {
                    ret.add(uid);
                }
            }
        }
        return ret;
    }

    public static ArrayList<Account> getAccountList() {
        // Each array element is itself a JSON string for one Account, parsed by the
        // Account(String) constructor; empty elements are skipped.
        String accountListJson = rootPrefs.getString("account_list", "");
        ArrayList<Account> ret = new ArrayList<>();
        if (!TextUtils.isEmpty(accountListJson)) {
            JsonArray jsonArray = JsonUtils.parseArray(accountListJson);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    String accountJson = JsonUtils.optString(i, jsonArray);
                    if (!TextUtils.isEmpty(accountJson)) {
                        ret.add(new Account(accountJson));
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Rewrites both keys from one list in one editor, so account_list and account_id_list keep the
     * same order, with index 0 first.
     */
    public void saveAccountList(ArrayList<Account> list) {
        synchronized (accountListLock) {
            JsonArray ja = new JsonArray();
            JsonArray jaId = new JsonArray();

            for (Account account : list) {
                ja.add(account.toJson().toString());
                jaId.add(account.uid);
            }

            // Both keys go into the same editor and one apply, so they are written together.
            SharedPreferences.Editor editor = rootPrefs.edit();
            editor.putString("account_list", ja.toString());
            String accountIdList = jaId.toString();
            editor.putString("account_id_list", accountIdList);
            Logger2.debug("l", "#setAccountList, ids: " + accountIdList);
            editor.apply();
        }
    }

    public void removeAccount(String uid) {
        // An empty or null uid is logged and nothing is written.
        if (TextUtils.isEmpty(uid)) {
            Logger2.error("l", "#removeAccount, uid is null");
            return;
        }
        synchronized (accountListLock) {
        ArrayList<Account> accounts = getAccountList();
        Iterator<Account> iterator = accounts.iterator();
        boolean isRemoved = false;
        while (iterator.hasNext()) {
            Account account = iterator.next();
            if (uid.equals(account.uid)) {
                if (TextUtils.isEmpty(account.uid)) {
                    Logger2.error("l", "#removeAccount, temp account uid is null");
                }
                // Only the first account with this uid is removed.
                iterator.remove();
                isRemoved = true;
                break;
            }
        }
        // A missing uid is reported through DispatchAdapter.reportEvent, but the list is still
        // saved unchanged.
        if (!isRemoved) {
            DispatchAdapter.reportEvent("#removeAccount, not removed, current account uid is ", uid, "l");
        }
        saveAccountList(accounts);
        }
    }

    public static void setNextAppLocale(String lang, boolean isAuto) {
        // Stored as pending JSON such as {"auto":false,"lang":"ja"}; getAppLocale does not see it
        // until applyNextAppLocale moves it.
        SharedPreferences.Editor editor = AppPreferences.defaultPrefs.edit();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("auto", isAuto);
        jobj.addProperty("lang", lang);
        editor.putString("app_locale_language_next", jobj.toString());
        editor.apply();
        Logger2.debug("l", "#setNextAppLocale, auto " + isAuto + ", lang " + lang);
    }

    public static void applyNextAppLocale() {
        String langNext = AppPreferences.defaultPrefs.getString("app_locale_language_next", null);
        if (TextUtils.isEmpty(langNext)) {
            return;
        }
        SharedPreferences.Editor editor = AppPreferences.defaultPrefs.edit();
        // Moves the pending value into app_locale_language; putString with null removes the
        // pending key, so a second call returns early.
        editor.putString("app_locale_language", langNext);
        editor.putString("app_locale_language_next", null);
        editor.apply();
    }

    public static Pair<Boolean, String> getAppLocale() {
        String lang = AppPreferences.defaultPrefs.getString("app_locale_language", null);
        // With nothing stored the pair (true, null) means follow the device automatically.
        if (TextUtils.isEmpty(lang)) {
            return new Pair<>(true, null);
        }
        JsonObject jobj = JsonUtils.parseObject(lang);
        boolean isAuto = JsonUtils.optBoolean(jobj, "auto", true);
        String stdLang = JsonUtils.optString(jobj, "lang", null);
        Logger2.debug("l", "#getAppLanguage, auto " + isAuto + ", lang " + stdLang);
        return new Pair<>(isAuto, stdLang);
    }

    public static ArrayList<Account> getLatestLoginAccounts() {
        // Same element format as account_list, kept under its own key in the root file.
        String latestLoginAccountListJson = rootPrefs.getString("latest_login_account_list", "");
        ArrayList<Account> ret = new ArrayList<>();
        if (!TextUtils.isEmpty(latestLoginAccountListJson)) {
            JsonArray jsonArray = JsonUtils.parseArray(latestLoginAccountListJson);
            for (int i = 0; i < jsonArray.size(); i++) {
                String accountJson = JsonUtils.optString(i, jsonArray);
                if (!TextUtils.isEmpty(accountJson)) {
                    ret.add(new Account(accountJson));
                }
            }
        }
        return ret;
    }

    public void saveAccountsList(Account previousAccount, Account currentAccount) {
        Logger2.log("l", new StringBuilder("#saveAccountsList,old ")
                        .append(previousAccount == null ? "(null)"
                                : DispatchAdapter.appendClosing(new StringBuilder().append(previousAccount.uid).append("("), previousAccount.name, ")"))
                        .append(", new ")
                        .append(currentAccount != null ? DispatchAdapter.appendClosing(new StringBuilder().append(currentAccount.uid).append("("), currentAccount.name, ")") : "(null)").toString());

        // add and update account

        // 设置本次登录的信息。
        currentAccount.isActive = true;
        // currentAccount is dereferenced here, so it must not be null even though the log line
        // above accepts null.
        currentAccount.unreadCount = 0;

        Account oldAccount = previousAccount;
        // When previous and current share a uid the previous one is dropped, so the account is not
        // listed twice.
        if (oldAccount != null && !TextUtils.isEmpty(oldAccount.uid) && oldAccount.uid.equals(currentAccount.uid)) {
            // oldとnewが同じ場合、oldを設定無しに
            oldAccount = null;
        }
        // リセット。
        if (oldAccount != null) {
            oldAccount.isActive = false;
            oldAccount.unreadCount = 0;
        }
        synchronized (accountListLock) {
        ArrayList<Account> sortedAccountList = getAccountList();
        Iterator<Account> iterator = sortedAccountList.iterator();
        while (iterator.hasNext()) {
            Account account = iterator.next();
            // Removes the entries for the current and previous accounts so they can be reinserted
            // at the front; every other account is marked inactive.
            if (currentAccount.uid.equals(account.uid)
                    || (oldAccount != null && oldAccount.uid.equals(account.uid))) {
                iterator.remove();
            } else {
                account.isActive = false;
            }
        }

        // 添加最新登录的账号和退出的账号。
        ArrayList<Account> tempAccountList = new ArrayList<>();
        // Final order is current, previous, then the rest, e.g. stored [C, A, B] with previous A
        // and current B saves [B, A, C] with only B active.
        tempAccountList.add(currentAccount);
        if (oldAccount != null) {
            tempAccountList.add(oldAccount);
        }
        tempAccountList.addAll(sortedAccountList);
        saveAccountList(tempAccountList);
        }
    }

    /**
     * Keeps at most two entries: the new account, then the former head of the list.
     */
    public void addLatestLoginAccount(Account account) {
        ArrayList<Account> latestAccountList = getLatestLoginAccounts();
        Iterator<Account> iterator = latestAccountList.iterator();
        while (iterator.hasNext()) {
            Account account1 = iterator.next();
            // Every entry with the same uid is removed, not only the first.
            if (account.uid.equals(account1.uid)) {
                iterator.remove();
            }
        }
        ArrayList<Account> tempAccountList = new ArrayList<>();
        tempAccountList.add(account);
        if (!latestAccountList.isEmpty()) {
            // With stored [X, Y], adding Y saves [Y, X] and adding Z saves [Z, X], dropping Y.
            tempAccountList.add(latestAccountList.get(0));
        }
        saveLatestLoginAccounts(tempAccountList);
    }

    public void saveLatestLoginAccounts(ArrayList<Account> list) {
        synchronized (latestLoginLock) {
            ArrayList<String> uidList = new ArrayList<>();
            JsonArray ja = new JsonArray();
            for (Account account : list) {
                ja.add(account.toJson().toString());
                uidList.add(account.uid);
            }
            JsonArray jaId = new JsonArray();
            for (String uid : uidList) {
                jaId.add(uid);
            }
            // Only the JSON strings of the accounts are stored, in list order, under
            // latest_login_account_list.
            SharedPreferences.Editor editor = rootPrefs.edit();
            editor.putString("latest_login_account_list", ja.toString());
            editor.apply();
        }
    }

    /**
     * Saves only the first entry whose uid matches, and only when its photo timestamp actually
     * changes.
     */
    public void updateAccountValue(long finalAccountId, String uid) {
        ArrayList<Account> accounts = getLatestLoginAccounts();
        for (Account account : accounts) {
            // The value passed as finalAccountId is what becomes photoUploadTimestamp; an equal
            // value leaves the list unsaved.
            if (account.uid.equals(uid) && account.photoUploadTimestamp != finalAccountId) {
                account.photoUploadTimestamp = finalAccountId;
                saveLatestLoginAccounts(accounts);
                break;
            }
        }
    }

    public static int getLoginFailTimes(String uid, String domain) {
        // Blank or null uid or domain counts as zero failures without reading storage.
        if (uid == null || uid.trim().isEmpty() || domain == null || domain.trim().isEmpty()) {
            return 0;
        }
        String loginFailTimes = rootPrefs.getString("login_fail_times", "");
        if (TextUtils.isEmpty(loginFailTimes)) {
            return 0;
        }
        JsonObject loginFailTimeJson = JsonUtils.parseObject(loginFailTimes);
        // The key is the trimmed, lower-cased uid and domain joined by "_", e.g. " Ab " and
        // "Ex.COM" give "ab_ex.com".
        String key = uid.trim().toLowerCase() + "_" + domain.trim().toLowerCase();
        return JsonUtils.optInt(0, loginFailTimeJson, key);
    }

    public static void removeLoginFailTime(String uid, String domain) {
        if (uid == null || uid.trim().isEmpty() || domain == null || domain.trim().isEmpty()) {
            return;
        }
        // Reads the same JSON object of counts as getLoginFailTimes and rewrites it only when the
        // key was present.
        String loginFailTimes = rootPrefs.getString("login_fail_times", null);
        if (TextUtils.isEmpty(loginFailTimes)) {
            return;
        }
        JsonObject loginFailTimeJson = JsonUtils.parseObject(loginFailTimes);
        if (loginFailTimeJson == null) {
            return;
        }
        // The key is built exactly as in getLoginFailTimes, so both methods address the same
        // entry.
        String key = uid.trim().toLowerCase() + "_" + domain.trim().toLowerCase();
        if (loginFailTimeJson.has(key)) {
            loginFailTimeJson.remove(key);
            SharedPreferences.Editor editor = rootPrefs.edit();
            editor.putString("login_fail_times", loginFailTimeJson.toString());
            editor.apply();
        }
    }

    public static boolean isS3SessionTokenExpired() {
        long expiration = defaultPrefs.getLong("s3_session_token_expiration", 0);
        // Compares device time shifted by the server offset with the stored expiry in
        // milliseconds: offset 30 and now 1000000 compare 1030000; a missing expiry of 0 always
        // counts as expired.
        return System.currentTimeMillis() + 1000L * getTimeOffset() > expiration;
    }

    public static boolean hasS3UseSessionToken() {
        // contains tells an unset switch apart from one stored as false, which isS3UseSessionToken
        // cannot do.
        return defaultPrefs.contains("s3_use_session_token");
    }

    public static boolean isS3UseSessionToken() {
        return defaultPrefs.getBoolean("s3_use_session_token", false);
    }

    public static HashMap<Long, Long> getMomentEditFailedServerIds() {
        HashMap<Long, Long> ret = new HashMap<>();
        String serverIdsStr = AppPreferences.defaultPrefs.getString("moment_edit_failed_server_id", null);
        // Each id is followed by a newline and is stored as both key and value: "5\n9\n" gives
        // {5=5, 9=9}, while "5\n9" gives only {5=5} since the tail has no newline.
        if(serverIdsStr != null){
            long preKey = 0;
            String tempServerId = "";
            for(int i=0; i!=serverIdsStr.length(); i++){
                char c = serverIdsStr.charAt(i);
                if(c == '\n'){
                    // An empty segment such as the middle of "\n\n", or any non-digit text, makes
                    // parseLong throw NumberFormatException.
                    preKey = Long.parseLong(tempServerId);
                    ret.put(preKey, preKey);
                    tempServerId = "";
                    continue;
                }
                tempServerId = tempServerId + c;
            }
        }
        return ret;
    }

    public static String getDefManagerNoticeName() {
        String orgName = defaultPrefs.getString("on_off_def_manager_notice_name", "");
        return orgName;
    }

    /**
     * 设置是否开启PIN码加密
     *
     * @param flag オンの場合、true
     */
    public static void setPinCodeOn(boolean flag) {
        DispatchAdapter.putBoolean(defaultPrefs, "pin_code_on_off", flag);
    }

    public static String encryptString(String value) {
        String encrypted = value;
        // Null or empty input is returned unchanged without touching the cipher.
        if (!TextUtils.isEmpty(value)) {
            try {
                StoredValueCipher encrypter = new StoredValueCipher(0);
                byte[] source = value.getBytes();
                // StoredValueCipher exposes its cipher as an untyped field, cast to Cipher here;
                // getBytes uses the platform default charset.
                byte[] encryptedBytes = ((Cipher) encrypter.encryptCipher).doFinal(source);

                // Writes each encrypted byte as two lowercase hex digits, so the output is twice
                // the byte count.
                int len = encryptedBytes.length;
                StringBuffer buf = new StringBuffer(len * 2);
                for (int i = 0; i < len; ++i) {
                    int v = encryptedBytes[i];
                    while (v < 0) v += 256;
                    // Pads single digits, so 10 is written "0a" rather than "a", which keeps every
                    // pair two characters wide for decryptString.
                    if (v < 0x10) buf.append("0");
                    buf.append(Integer.toString(v, 16));
                }
                // Any exception leaves encrypted as the original value, so a failure stores the
                // plain text without notice.
                encrypted = buf.toString();
            } catch (Exception e) {
            }
        }

        return encrypted;
    }

    public static String decryptString(String value) {
        String decrypted = value;
        if (!TextUtils.isEmpty(value)) {
            try {
                StoredValueCipher decrypter = new StoredValueCipher(0);
                // Reverses encryptString: every two hex characters become one byte, e.g. "0aff"
                // gives the bytes 10 and -1.
                byte[] sourceBytes = value.getBytes();
                int len = sourceBytes.length;
                byte[] targetBytes = new byte[len / 2];
                for (int i = 0; i < len; i = i+2) {
                    // With an odd length the last pair runs past the array and throws; the catch
                    // then returns the input unchanged.
                    String b = new String(sourceBytes , i , 2);
                    // parseInt yields 0..255 and the cast wraps values above 127, so "ff" becomes
                    // -1.
                    targetBytes[i/2] = (byte) Integer.parseInt(b , 16);
                }
                byte[] resultBytes = ((Cipher) decrypter.decryptCipher).doFinal(targetBytes);
                // Any failure, including text that is not hex, returns the input as it came, so
                // values never run through encryptString pass straight through.
                decrypted = new String(resultBytes);
            } catch (Exception e) {
            }
        }
        return decrypted;
    }

    public static boolean isWpsAuthBound() {
        return defaultPrefs.getBoolean("wps_auth_bind", false);
    }

    public static boolean isWpsCooperationActive() {
        // A missing enable switch counts as on; only an explicit false turns cooperation off.
        if (!AppPreferences.defaultPrefs.getBoolean("wps_cooperation_enable", true)) {
            return false;
        }
        int wpsOnlineMode = AppPreferences.defaultPrefs.getInt("wps_online_mode", 0);
        // Only online modes 1 and 2 count as active; the default 0 does not.
        return wpsOnlineMode == 1 || wpsOnlineMode == 2;
    }

    public static void clearWpsAuth() {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        // The two values are reset to their defaults rather than removed.
        editor.putBoolean("wps_auth_bind", false);
        editor.putInt("wps_auth_state", 0);
        editor.apply();
    }

    public static void saveWpsAuthorize(WpsAuthorize authorize) {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        // Mirrors the bound flag and state read back by isWpsAuthBound and clearWpsAuth.
        editor.putBoolean("wps_auth_bind", authorize.isBound());
        editor.putInt("wps_auth_state", authorize.getAuthState());
        editor.apply();
    }

    public static void setWpsOnlineMode(int value) {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putInt("wps_online_mode", value);
        editor.apply();
    }

    public static void setOffWorkTimeTip(long timestamp, boolean showTipAgain) {
        // Both values are kept together as one JSON object under a single key.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("show_off_work_time_tip_timestamp", timestamp);
        jsonObject.addProperty("show_off_work_time_tip_again", showTipAgain);

        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString("off_work_time_show_tip_remember", jsonObject.toString());
        editor.apply();
    }

    /**
     * Copies only String, Boolean, Integer, Float and Long values; other types from getAll, such
     * as string sets, are skipped.
     */
    public static void copyPreferences(SharedPreferences from, SharedPreferences to) {
        // Keys found in to but not in from are kept, since nothing is removed before the copy.
        SharedPreferences.Editor editor = to.edit();
        Map<String, ?> map = from.getAll();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
        }
        // One apply writes all copied values at once.
        editor.apply();
    }

    public static boolean isMediaIpAllowed(FileType type) {
        boolean isOn = defaultPrefs.getBoolean("on_off_media_ip_limit_toggle", false);
        // With the limit off every type is allowed, UNKNOWN included.
        if (!isOn) {
            return true;
        }
        boolean isInList = defaultPrefs.getBoolean("on_off_media_ip_limit_in_white_list", true);
        // A device outside the allowed list gets nothing, whatever the type.
        if (!isInList) {
            return false;
        }
        // Checked before reading the list, so UNKNOWN is refused even if the list names it.
        if (type == FileType.UNKNOWN) {
            return false;
        }
        ArrayList<FileType> mediaIpEnabledMediaTypes = new ArrayList<>();
        // The stored value is a JSON array of FileType names; a missing list leaves nothing
        // allowed.
        String mediaIpEnabledMediaTypesJson = defaultPrefs.getString("on_off_media_ip_allow_ext_types", null);
        if (!TextUtils.isEmpty(mediaIpEnabledMediaTypesJson)) {
            JsonArray jsonArray = JsonUtils.parseArray(mediaIpEnabledMediaTypesJson);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    mediaIpEnabledMediaTypes.add(FileType.valueOf(JsonUtils.getString(i, jsonArray)));
                }
            }
        }
        return mediaIpEnabledMediaTypes.contains(type);
    }

    public static boolean isMediaIpAllowedForExt(String ext) {
        // The extension is mapped to a FileType by FileType.getDocValue before the same checks
        // run.
        return isMediaIpAllowed(FileType.getDocValue(ext));
    }

    public static String getMyNickname() {
        String sValue = defaultPrefs.getString("MY_NICKNAME", "");
        return sValue;
    }

    public static String getMomentTagPlus() {
        return defaultPrefs.getString("moment_tag_plus", "");
    }

    /**
     * 获取用户密码
     */
    public static String getWebPassword() {
        // Read as stored, without decryptString, unlike the PIN and S3 passwords.
        return defaultPrefs.getString("web_password_preference", "");
    }

    public static boolean isHideQuitTempGroupMsg() {
        return defaultPrefs.getBoolean("hide_quit_temp_group_msg", false);
    }

    public static long getMyPhotoUploadedTimestamp() {
        return defaultPrefs.getLong("MY_PHOTO_UPLOADED_TIMESTAMP", 0);
    }

    public static boolean isLoggedIn() {
        // Both the uid and the stored password must be non-empty to count as signed in.
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getWebPassword());
    }

    // ---- The names under which the callers reach the members above ----

    public static AppPreferences getCurrentInstance() {
        // Every accessor alias below goes through the synchronized getInstance and returns the
        // same singleton.
        return getInstance();
    }

    public static AppPreferences getCurrent() {
        return getInstance();
    }

    public static AppPreferences getDefault() {
        return getInstance();
    }

    public static AppPreferences from(Context context) {
        return getInstance(context);
    }

    public static AppPreferences get(Context context) {
        return getInstance(context);
    }

    public static String getMyUid() {
        // These uid aliases all return the uid_preference value, "" when unset.
        return getUid();
    }

    public static String getCurrentUid() {
        return getUid();
    }

    public static String getUserId() {
        return getUid();
    }

    public static String getCurrentUserId() {
        return getUid();
    }

    public static String get_uid() {
        return getUid();
    }

    public static String getAccountId() {
        return getUid();
    }

    public static String getStoredValue() {
        return getUid();
    }

    public static void setMyUid(String uid) {
        // Writes the key that getUid and its aliases read.
        defaultPrefs.edit().putString("uid_preference", uid).apply();
    }

    public static String getPassword() {
        return getWebPassword();
    }

    public static String getMyLoginId() {
        return getLoginId();
    }

    public static String getMyPhoneNumber() {
        return defaultPrefs.getString("MY_PHONE_NUMBER", "");
    }

    public static String getManagerNoticeName() {
        return getDefManagerNoticeName();
    }

    public String getStoredPincodePassword() {
        return getPinCodePassword();
    }

    public boolean isBiometricOn() {
        // Reads the key written by setBiometricOnOff and setBiometricEnabled.
        return defaultPrefs.getBoolean("biometric_on_off", false);
    }

    public static int getPasscodeStrength() {
        return getSecurityLevel();
    }

    public static int getServerType() {
        return defaultPrefs.getInt("server_type", 0);
    }

    public static boolean isUseTaskOn() {
        return isTaskManagerOn();
    }

    public static boolean isTaskManagementOff() {
        return !isTaskManagerOn();
    }

    public static boolean hasTaskCreatePermission() {
        // Needs the task feature and the send-task switch; both default to on.
        return isTaskManagerOn() && defaultPrefs.getBoolean("on_off_send_task", true);
    }

    public static boolean isFileTypeAllowed(FileType type) {
        return isMediaIpAllowed(type);
    }

    public static boolean isFileTypeAllowed(String ext) {
        return isMediaIpAllowedForExt(ext);
    }

    public static boolean isFileTypeDeletable(FileType type) {
        // The type is not consulted: every type shares the single delete_flag.
        return defaultPrefs.getBoolean("delete_flag", true);
    }

    public static boolean isExtensionDeletable(String ext) {
        // As with the FileType overload, the extension is ignored.
        return defaultPrefs.getBoolean("delete_flag", true);
    }

    /** The company's upload limit (kept in MB as the server gives it) in bytes, the unit its readers compare. */
    public static long getMaxUploadFileSize() {
        // The default 1024 gives 1024 * 1024 * 1024 = 1073741824; the product is computed in long
        // since the limit is a long.
        return getUploadFileSizeLimit() * 1024 * 1024;
    }

    public static boolean isVisibleDeptEnabled() {
        return isStructureLimitOn();
    }

    public static boolean useVisibleDeptView() {
        return isStructureLimitOn();
    }

    public static boolean isMemberVisibilityRestricted() {
        return isStructureLimitOn();
    }

    public static boolean isLimitedMode() {
        return isStructureLimitOn();
    }

    public static boolean canSeeAllBuddies() {
        // The inverse of the structure limit, so a missing setting means all buddies are visible.
        return !isStructureLimitOn();
    }

    public static boolean isStructureLimitExempt() {
        // A separate flag from on_off_structure_limit, defaulting to false.
        return defaultPrefs.getBoolean("organization_visible_flag", false);
    }

    public static boolean isFetchAllowed() {
        return isShowLimitGroupMember();
    }

    public static boolean isExternalContactSearchEnabled() {
        return isExternalContactVisible();
    }

    public static boolean isDepartmentSearchEnabled() {
        return isShowDeptChat();
    }

    public static boolean isContactPagingEnabled() {
        return defaultPrefs.getBoolean("contact_paging_flag", false);
    }

    public static String getPttSession() {
        return getPttChannelId();
    }

    public static ArrayList<String> getPttChannels() {
        // Holds at most one channel, the stored id; an empty id gives an empty list.
        ArrayList<String> channels = new ArrayList<>();
        String channelId = getPttChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            channels.add(channelId);
        }
        return channels;
    }

    public static boolean hasPermission() {
        return isInformationModifyOn();
    }

    public boolean hasGroupSendPermission() {
        return isSendToCompanyOn();
    }

    public boolean hasBuddySendPermission() {
        return isSendToBuddyOn();
    }

    public static boolean usingAiFunction() {
        return isUseAiFlag();
    }

    public static boolean isGroupNoteAllowed() {
        return defaultPrefs.getBoolean("on_off_use_note", true);
    }

    public static boolean isExternalNoteAllowed() {
        return isGroupNoteAllowed() && isExternalContactVisible();
    }

    public static boolean isNoticeEnabled() {
        return defaultPrefs.getBoolean("show_notice_tab_flag", false);
    }

    public static boolean isApprovalEnabled() {
        return defaultPrefs.getBoolean("notification_approval_flag", false);
    }

    public boolean isAdmin() {
        return isAccountModifyOn();
    }

    public static boolean isSync(Context context) {
        return isCookieCleared(context);
    }

    public ArrayList<Account> getAccounts() {
        return getAccountList();
    }

    public static ArrayList<Account> getSavedAccounts() {
        return getAccountList();
    }

    public void saveAccounts(ArrayList<Account> list) {
        saveAccountList(list);
    }

    public static ArrayList<String> getAccountIds() {
        return getAccountIdList();
    }

    public void saveAccount(Account previousAccount, Account currentAccount) {
        saveAccountsList(previousAccount, currentAccount);
    }

    public static void loadAccountSettings(String uid) {
        restoreAccountPrefs(uid);
    }

    public static void removeAccountSettings(String uid) {
        clearAccountPrefs(uid);
    }

    public static void removeUserSettings(String uid) {
        clearAccountPrefs(uid);
    }

    public void clearSession() {
        clearCurrentAccount();
    }

    public void reset() {
        clearCurrentAccount();
    }

    /** Reopens the preference files, so values written by another instance are read. */
    public static void reloadSettings() {
        // Rebuilds the instance from the stored application context, which reassigns every static
        // preference field; without one it does nothing.
        if (appContext != null) {
            instance = new AppPreferences(appContext);
        }
    }

    public static void resetSyncState() {
        // -1 marks the structure as never fetched, and the task timestamp for the current uid goes
        // back to 0.
        setLatestStructureUpdateTimestamp(-1L);
        setTaskManagementLastTimestamp(0L);
    }

    public static void setSessionId(String sessionId) {
        defaultPrefs.edit().putString("session_id", sessionId).apply();
    }

    public static void setLogoutState(boolean loggedOut) {
        defaultPrefs.edit().putBoolean("logout_state", loggedOut).apply();
    }

    public static void setLastSyncTime(long timestamp) {
        defaultPrefs.edit().putLong("last_sync_time", timestamp).apply();
    }

    public static void setLastUpdateTime(long timestamp, boolean force) {
        // Only moves forward unless forced: with 100 stored, 90 is ignored, while 90 with force
        // true is written.
        if (force || timestamp > defaultPrefs.getLong("last_update_time", 0L)) {
            defaultPrefs.edit().putLong("last_update_time", timestamp).apply();
        }
    }

    public static void setChatMessageSyncTime(long timestamp) {
        defaultPrefs.edit().putLong("chat_message_sync_time", timestamp).apply();
    }

    public static void setMomentSyncTime(long timestamp) {
        defaultPrefs.edit().putLong("moment_sync_time", timestamp).apply();
    }

    public static void setMomentReviewSyncTime(long timestamp) {
        defaultPrefs.edit().putLong("moment_review_sync_time", timestamp).apply();
    }

    public static void setNgWordSyncTime(int timestamp) {
        // The int timestamp is widened to long before it is stored.
        setNgwordTimestamp(timestamp);
    }

    public static void setGroupCategoriesCleared(boolean cleared) {
        defaultPrefs.edit().putBoolean("group_categories_cleared", cleared).apply();
    }

    public static void cleanEditStatus(long momentId) {
        clearMomentUpdating(momentId);
    }

    public static void updateBotState(long timestamp, String botUid) {
        setGptBotChatDisabled(timestamp, botUid);
    }

    public static void saveSearchHistory(LinkedList<String> keywords) {
        // Stored as an org.json array string, not in the newline format used for cloud file search
        // keywords.
        org.json.JSONArray array = new org.json.JSONArray();
        for (String keyword : keywords) {
            array.put(keyword);
        }
        defaultPrefs.edit().putString("search_history", array.toString()).apply();
    }

    public static SharedPreferences getDefaultPrefs() {
        return defaultPrefs;
    }

    public static String decodeValue(String value) {
        return decryptString(value);
    }

    public static String getLoginName() {
        return getLoginId();
    }

    public static int getServerTimeOffset() {
        return getTimeOffset();
    }

    public static String getDeptId() {
        return defaultPrefs.getString("dept_id", "");
    }

    public static boolean getPttFloatingBtnFlag() {
        return defaultPrefs.getBoolean("ptt_floating_btn_flag", false);
    }

    public static boolean isExternalChatEnabled() {
        return defaultPrefs.getBoolean("external_temp_chat_flag", false);
    }

    public static boolean isUseKOTOn() {
        return defaultPrefs.getBoolean("use_kot_flag", false);
    }

    public static boolean isWpsEnabled() {
        return defaultPrefs.getBoolean("use_wps_file_flag", false);
    }

    public static boolean isWpsSupported() {
        return isWpsCooperationActive();
    }

    public static boolean canOpenByOtherApps() {
        return defaultPrefs.getBoolean("on_off_open_by_other_apps", true);
    }

    public String getExternalContactUrl() {
        return defaultPrefs.getString("external_contact_url", "");
    }

    public String getExternalContactSecret() {
        // The secret is stored hex-encoded and is decrypted on each read.
        return decryptString(defaultPrefs.getString("external_contact_secret", ""));
    }

    /** The company's own moment tags: a JSON array of objects with an int "tag", a "title" and a "prompt". */
    public static String getAllowedMomentTags() {
        return getMomentTagPlus();
    }

    /** Whether the company allows a built-in moment tag: its switch, as Moment.canView reads it (3 and 4 share the vote's). */
    public static boolean isMomentTagAllowed(int tag) {
        switch (tag) {
            case 0:
                return isMomentStatusOn();
            case 1:
                return isMomentQaOn();
            case 2:
                return isMomentSharingOn();
            case 3:
            case 4:
                return isMomentVoteOn();
            // Any tag outside 0 to 4, negatives included, returns false.
            default:
                return false;
        }
    }

    public static boolean isMomentTagZeroAllowed() {
        return isMomentTagAllowed(0);
    }

    public static boolean isMomentTagOneAllowed() {
        return isMomentTagAllowed(1);
    }

    public static boolean isMomentTagTwoAllowed() {
        return isMomentTagAllowed(2);
    }

    public static boolean isMomentTagThreeAllowed() {
        return isMomentTagAllowed(3);
    }

    public static int getPinRemainingTries() {
        return getPinCodeTimes();
    }

    public static void setPinRemainingTries(int tries) {
        setPinCodeTimes(tries);
    }

    public static void setBiometricEnabled(boolean enabled) {
        setBiometricOnOff(enabled);
    }

    /** The department id as a number, -1 when none is stored. */
    public static long getCurrentDeptId() {
        // Besides the empty default, any non-numeric text also gives -1, e.g. "abc"; "12" gives
        // 12.
        try {
            return Long.parseLong(getDeptId());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public static boolean isSenderHidden() {
        return defaultPrefs.getBoolean("hide_sender_flag", false);
    }

    public boolean showStampSuggestFlag() {
        return defaultPrefs.getBoolean("show_stamp_suggest_flag", true);
    }

    public String getStampSuggestLangCode() {
        // Defaults to null, unlike most string getters here, which default to "".
        return defaultPrefs.getString("current_stamp_suggest_lang_code", null);
    }

    public String decodeKey(String storedKey) {
        // Returns its argument unchanged.
        return storedKey;
    }

    public String getUrlSchemeKey() {
        return defaultPrefs.getString("url_scheme_key", "");
    }
}

/*
 * Holds server-issued feature switches, numeric limits, tab labels, prompts and keys as public
 * fields. The JSON constructor fills them in one pass from a Gson JsonObject, turning integer
 * flags into booleans and splitting working-hour strings into hour and minute ints. The object
 * then travels between Android components through a Parcel. writeToParcel and createFromParcel
 * share only a positional contract: values are written and read in the same sequence and with the
 * same primitive type, so one insertion or type change on one side shifts every later field. The
 * nested FileType enum maps integer codes and file-name suffixes to document kinds.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import unnamed.NumberUtils;

import static unnamed.JsonUtils.getArray;
import static unnamed.JsonUtils.getInt;
import static unnamed.JsonUtils.getIntAt;
import static unnamed.JsonUtils.getLong;
import static unnamed.JsonUtils.getString;

/**
 * Snapshot of the server's feature switches and limits. It is built once from the server's settings JSON and
 * passed between Android components as a Parcelable. Adding a field means changing three places in
 * matching order: the JsonObject constructor, writeToParcel and createFromParcel.
 */
public class ServerOnOffSet implements Parcelable {
    /**可以发送/接收文字消息。默认true*/
    public boolean sendTextFlag;
    /**可以发送/接收表情占位符消息。默认true*/
    public boolean sendStampFlag;
    /**可以发送/接收图片消息。默认true*/
    public boolean sendPictureFlag;
    /**可以发送/接收视频消息。默认true*/
    public boolean sendVideoFlag;
    /**可以发送/接收语音消息。默认true*/
    public boolean sendVoiceFlag;
    /**可以发送/接收文件消息。默认true*/
    public boolean sendFileFlag;
    /**可以@所有人。默认true*/
    public boolean sendToAllFlag;
    /**可以添加好友。默认true*/
    public boolean sendBuddyFlag;
    /**可以开启一对一语音视频通话。默认true*/
    public boolean callFlag;
    /**可以开启多人语音视频通话。默认true*/
    public boolean groupCallFlag;
    /**多人语音视频通话同时参与人数限制。默认5*/
    public int vcallMemberCountLimit;
    /**可以使用约键功能。默认true*/
    public boolean appointSwitchFlag;
    /**可以创建周知群。默认true*/
    public boolean createGroupFlag;
    /**创建/修改临时群名称时必须要输入。默认true*/
    public boolean forceTempGroupNameFlag;
    /**单个临时群可邀请的最大群成员数。默认无限制*/
    public int tempgroupMemberMaxLimit;
    /**可以获取聊天历史记录。默认true*/
    public boolean getChatHistoryFlag;
    /**可以使用moment功能。默认true*/
    public boolean momentCanUseFlag;
    /**可以创建moment。默认true*/
    public boolean momentCanCreateFlag;
    /**可以接收Push通知。默认true*/
    public boolean reviewFlag;
    /**可以显示“最新消息”Tab。默认true*/
    public boolean showNewsTabFlag;
    /**可以显示“智能问答”Tab。默认true*/
    public boolean showWisdomTabFlag;
    /**可以显示“公告”Tab。默认true*/
    public boolean showNoticeTabFlag;
    /**可以显示“问卷调查”Tab。默认true*/
    public boolean showQuestionaryTabFlag;
    /**可以编辑 个人信息 页面。默认true*/
    public boolean personalInfoEditFlag;
    /**可以替换头像。默认true*/
    public boolean uploadAvatarFlag;
    /**可以切换账号。默认true*/
    public boolean changeAccountFlag;
    /**可以修改密码。默认true*/
    public boolean changePasswordFlag;
    /**可以通过 页内消息链接打开 功能，在app内打开url。默认true*/
    public boolean openUrlWithinAppFlag;
    /**查看通信录时可以显示组织。默认false*/
    public boolean organizationVisibleFlag;
    /**查看临时群聊成员信息时，可以显示半透明用户。默认true*/
    public boolean tempGroupInvisibleUserShowFlag;
    /**可以使用 消息任务 功能。默认true*/
    public boolean canUseTaskFlag;
    /**可以从手机文件中or腾讯文档中插入文件。默认true*/
    public boolean canAppendDocInTask;
    /**可以显示google apps图标。默认true*/
    public boolean showGoogleApps;
    /**可以查看消息已读信息。默认true*/
    public boolean canViewReadUser;
    /**可以使用note功能。默认true*/
    public boolean useNoteFlag;
    /**开启安全API连接用简易密码。默认false*/
    public boolean enforcePincodeFlag;

    /**通知【adminsite】时显示的发送者*/
    public String adminsiteNotificationTitle;
    /**显示Tab[最新消息]的同时显示的Tab标签*/
    public String showNewsTabTitle;
    /**显示Tab[智能问答]的同时显示的Tab标签*/
    public String showWisdomTabTitle;
    /**显示Tab[公告]的同时显示的Tab标签*/
    public String showNoticeTabTitle;
    /**显示Tab[问卷调查]的同时显示的Tab标签*/
    public String showQuestionaryTabTitle;

    /**“最新消息“页面空白占位符功能文字说明。*/
    public String showNewsTabPrompt;
    /**“智能问答“页面功能文字说明。*/
    public String showWisdomTabPrompt;
    /**“公告“页面空白占位符功能文字说明。*/
    public String showNoticeTabPrompt;
    /**“问卷调查“页面空白占位符功能文字说明。*/
    public String showQuestionaryTabPrompt;

    /**选择加载第三方VCALL服务商使用，null为不使用*/
    public String agoraCallVendorKey;

    /**发送附件图片文件限制。默认值1024KB*/
    public long perFileSizeLimit;
    /**发送视频消息大小限制。默认值2048KB*/
    public long perVideoSizeLimit;
    /**
     * 可以从手机文件中or腾讯文档中插入文件到moment。默认true
     * @note Moment功能需要开启【moment_can_use_flag】
     * */
    public boolean canAppendDocInMoment;
    /**
     * 可以插入视频到moment。默认true
     * @note Moment功能需要开启【moment_can_use_flag】
     * */
    public boolean canAppendVideoInMoment;
    /**
     * 开启应用安全功能密码策略机能。默认false
     * */
    public boolean passwordPolicyFlag;
    /**
     * 开启应用安全功能密码策略机能。说明文字
     * @note passwordPolicyFlag打开时展示
     * */
    public String passwordPolicy;
    /**
     * 可以使用消息撤回功能。默认false
     * */
    public boolean messageRecallFlag;
    /**
     * moment页面的+号上显示的图标，空字符串时不显示+号
     * @note mement功能停用时+号随之停用，此图标仍有效
     * */
    public String showMomentTabPlus;

    /**
     * 可以使用图集功能。默认true
     * */
    public boolean canUseAlbumFlag;
    /**
     * 可以使用发表启事功能。默认true
     * 连带涉及moment、task、收藏栏、可见范围等管理功能。
     * @note 关闭时，moment、task标签页、收藏栏、可见范围不显示，其内容不可见。
     * */
    public boolean sendMomentFlag;
    /**
     * 可以使用消息任务功能。默认true
     * 关闭时，消息发送中的消息任务不显示。
     * @note 这是收取消息服务
     * */
    public boolean sendTaskFlag;

    /**
     * 可以保存图片，语音，视频，文件消息到本地. 默认true
     * sendPictureFlag，sendVideoFlag，sendVoiceFlag，sendFileFlag，也控制本条目
     * */
    public boolean canSaveMediaContentFlag;
    /**
     * 图片，语音，视频，文件缓存保存在手机公共空间 (download)目录。默认true
     * 影响所有缓存媒体。连带对消息收藏的影响。（媒体文件为pccount时，download无效）
     * */
    public boolean saveMultimediaLocalFlag;
    /**
     * 媒体文件下载限制来自 不信任的IP地址。默认false
     * */
    public boolean useMediaFileIpLimitFlag;
    /**
     * 本地IP地址在 信任的IP地址 列表中。默认true
     * */
    public boolean isInMediaFileDownloadIpWhitelist;
    /**
     * 媒体文件发送限制 off=禁止使用
     * */
    public ArrayList<Integer> mediaFileSupportExtTypes;
    /**
     * 使用KOT消息体。默认false
     * */
    public boolean useKotFlag;
    /**
     * 修改事务群头像。默认true
     * */
    public boolean changeTempGroupPictureFlag;
    /**
     * 使用 DCMBOT 机器人。默认true
     * */
    public boolean useDcmBotFlag;
    /**
     * 发送“查找聊天信息”API到【savechat】请求服务器。默认false
     * */
    public boolean searchMessageFlag;
    /**
     * “查找聊天信息”进行错误监视天数。默认0(无限制)
     * */
    public int searchServiceDay;
    /**
     * 使用日报功能。默认false
     * */
    public boolean useDailyReportFlag;
    /**
     * 旧版本日报功能能使用。默认true
     * */
    public boolean sendDailyReportFlag;
    /**
     * 使用 显示翻译 选项。默认true
     * */
    public boolean useTranslateFlag;
    /**
     * 使用 自动翻译 功能。默认true
     * */
    public boolean useAutoTranslateFlag;
    /**
     * 自动翻译google api key。默认null
     * @note useAutoTranslateFlag勾选时使用
     * */
    public String googleTranslateApiKey;
    /**
     * 自动翻译aws access key。默认null
     * @note useAutoTranslateFlag勾选时使用
     * */
    public String awsTranslateAccessKey;
    /**
     * 自动翻译aws secret key。默认null
     * @note useAutoTranslateFlag勾选时使用
     * */
    public String awsTranslateSecretKey;
    /**
     * 使用reaction功能。默认false
     * */
    public boolean useReactionFlag;
    /**
     * 使用显示教程功能。默认false
     * */
    public boolean useTutorialFlag;
    /**
     * thanks profiling 功能设定。默认0
     * */
    public int useThanksProfilingFlag;
    /**
     * thanks point 功能设定。默认0
     * */
    public int useThanksPointFlag;
    /**
     * 是否使用集团群组。默认true
     * */
    public boolean useCompanyGroupFlag;
    /**
     * 是否使用外部用户管理。默认false
     * */
    public boolean useExternalContactsCrmFlag;
    /**
     * 切换外部用户管理。默认false
     * */
    public boolean externalSwitchFlag;
    /**
     * 是否使用外链机器人。默认false
     * */
    public boolean useCcbLinkAdminFlag;

    /**
     * 账号可以拥有的外部用户账号上限。默认0
     * */
    public int extChatCountLimit;
    /**
     * 是否允许和IT咨询群Temp成员进行外部用户聊天。默认false
     * */
    public boolean externalTempChatFlag;
    /**
     * 是否使用NG词句。默认false
     * */
    public boolean useNgwordFlag;
    /**
     * 是否显示BOT或机器人。默认true
     * */
    public boolean showBotFlag;
    /**
     * 是否使用WPS文件浏览。默认0
     * */
    public int useWpsFileFlag;
    /**
     * IT咨询群是否可以使用聊天功能。默认false
     * */
    public boolean useConsultantDeskFlag;
    /**
     * 是否允许截屏。默认true
     * */
    public boolean enableScreenCaptureFlag;
    /**
     * 是否使PTT（按下发送）功能使用。默认false
     * */
    public boolean usePttFlag;
    /**
     * 是否使离线提醒消息功能有效。默认false
     * */
    public boolean useOutsideWorkingHoursTip;
    /**
     * 工作开始时间（work_start_time）的小时部分。默认0
     * @note useOutsideWorkingHoursTip为true，workStartHour，workEndHour可用
     * */
    public int workStartHour;
    /**
     * 工作开始时间（work_start_time）的分钟部分。默认0
     * @note useOutsideWorkingHoursTip为true，workStartHour，workEndHour可用
     * */
    public int workStartMinute;
    /**
     * 工作结束时间（work_end_time）的小时部分。默认0
     * @note useOutsideWorkingHoursTip为true，workStartHour，workEndHour可用
     * */
    public int workEndHour;
    /**
     * 工作结束时间（work_end_time）的分钟部分。默认0
     * @note useOutsideWorkingHoursTip为true，workStartHour，workEndHour可用
     * */
    public int workEndMinute;

    /**
     * Empty constructor used by CREATOR, which fills every field from the parcel itself. On its
     * own it leaves booleans false, numbers 0, and strings and mediaFileSupportExtTypes null, not
     * the defaults the JSON constructor applies.
     */
    public ServerOnOffSet() {}
    /**
     * Builds the snapshot straight from the server settings object, one key per field, with no
     * cross-checks between related flags. Helper argument order differs by type: getInt takes the
     * default first (default, object, key), while getString and getLong take it last (object, key,
     * default). Match the right order when adding a key.
     */
    public ServerOnOffSet(JsonObject serverCfg) {
        // Boolean flags are true only when the stored int is exactly 1. A server value of 2 or -1
        // becomes false, and an absent key falls back to the leading 1, matching the "default
        // true" field docs.
        sendTextFlag = (1 == getInt(1,  serverCfg, "send_text_flag"));
        sendStampFlag = (1 == getInt(1,  serverCfg, "send_stamp_flag"));
        sendPictureFlag = (1 == getInt(1,  serverCfg, "send_picture_flag"));
        sendVideoFlag = (1 == getInt(1,  serverCfg, "send_video_flag"));
        sendVoiceFlag = (1 == getInt(1,  serverCfg, "send_voice_flag"));
        sendFileFlag = (1 == getInt(1,  serverCfg, "send_file_flag"));
        sendToAllFlag = (1 == getInt(1,  serverCfg, "send_to_all_flag"));
        sendBuddyFlag = (1 == getInt(1,  serverCfg, "send_buddy_flag"));
        callFlag = (1 == getInt(1,  serverCfg, "call_flag"));
        groupCallFlag = (1 == getInt(1,  serverCfg, "group_call_flag"));
        // Kept as a raw int rather than a flag; with no key the leading 5 is used, the same
        // default the field doc gives for call participants.
        vcallMemberCountLimit = getInt(5,  serverCfg, "vcall_member_count_limit");
        appointSwitchFlag = (1 == getInt(1,  serverCfg, "appoint_switch_flag"));
        createGroupFlag = (1 == getInt(1,  serverCfg, "create_group_flag"));
        forceTempGroupNameFlag = (1 == getInt(1,  serverCfg, "force_temp_group_name_flag"));
        // Integer.MAX_VALUE stands in for the "no limit" default, so a plain count comparison such
        // as members < tempgroupMemberMaxLimit needs no special case when the server omits the
        // key.
        tempgroupMemberMaxLimit = getInt(Integer.MAX_VALUE,  serverCfg, "tempgroup_member_max_limit");
        getChatHistoryFlag = (1 == getInt(1,  serverCfg, "get_chat_history_flag"));
        momentCanUseFlag = (1 == getInt(1,  serverCfg, "moment_can_use_flag"));
        momentCanCreateFlag = (1 == getInt(1,  serverCfg, "moment_can_create_flag"));
        reviewFlag = (1 == getInt(1,  serverCfg, "review_flag"));
        showNewsTabFlag = (1 == getInt(1,  serverCfg, "show_news_tab_flag"));
        showWisdomTabFlag = (1 == getInt(1,  serverCfg, "show_wisdom_tab_flag"));
        showNoticeTabFlag = (1 == getInt(1,  serverCfg, "show_notice_tab_flag"));
        showQuestionaryTabFlag = (1 == getInt(1,  serverCfg, "show_questionary_tab_flag"));
        personalInfoEditFlag = (1 == getInt(1,  serverCfg, "personal_info_edit_flag"));
        uploadAvatarFlag = (1 == getInt(1,  serverCfg, "upload_avatar_flag"));
        changeAccountFlag = (1 == getInt(1,  serverCfg, "change_account_flag"));
        changePasswordFlag = (1 == getInt(1,  serverCfg, "change_password_flag"));
        openUrlWithinAppFlag = (1 == getInt(1,  serverCfg, "open_url_within_app_flag"));
        // String fields fall back to null rather than an empty string, so readers must null-check
        // before showing them.
        adminsiteNotificationTitle = getString(serverCfg, "adminsite_notification_title", null);
        // This flag is inverted relative to the rest: it becomes true only for a stored 0. The
        // fallback of 1 therefore yields false when the key is absent, which is the default the
        // field doc lists.
        organizationVisibleFlag = (getInt(1,  serverCfg, "organization_visible_flag") == 0);  // 0 is visible, 1 invisible
        tempGroupInvisibleUserShowFlag = (1 == getInt(1,  serverCfg, "temp_group_invisible_user_show_flag"));
        canUseTaskFlag = (1 == getInt(1,  serverCfg, "can_use_task_flag"));
        canAppendDocInTask = (1 == getInt(1,  serverCfg, "can_append_doc_in_task"));
        showGoogleApps = (1 == getInt(1,  serverCfg, "show_googleapps"));
        canViewReadUser = (1 == getInt(1,  serverCfg, "can_view_read_user"));
        useNoteFlag = (1 == getInt(1,  serverCfg, "use_note_flag"));
        // Flags whose docs say "default false" pass 0 as the fallback, so a missing key gives 1 ==
        // 0 → false.
        enforcePincodeFlag = (1 == getInt(0,  serverCfg, "enforce_pincode_flag"));
        showNewsTabTitle = getString(serverCfg, "show_news_tab_title", null);
        showWisdomTabTitle = getString(serverCfg, "show_wisdom_tab_title", null);
        showNoticeTabTitle = getString(serverCfg, "show_notice_tab_title", null);
        showQuestionaryTabTitle = getString(serverCfg, "show_questionary_tab_title", null);
        showNewsTabPrompt = getString(serverCfg, "show_news_tab_prompt", null);
        showWisdomTabPrompt = getString(serverCfg, "show_wisdom_tab_prompt", null);
        showNoticeTabPrompt = getString(serverCfg, "show_notice_tab_prompt", null);
        showQuestionaryTabPrompt = getString(serverCfg, "show_questionary_tab_prompt", null);
        agoraCallVendorKey = getString(serverCfg, "agora_call_vendor_key", null);
        // Size limits are read as long with the fallback last. 1024 and 2048 apply only when the
        // key is missing; the values are stored as given, with no unit conversion here.
        perFileSizeLimit = getLong(serverCfg, "per_file_size_limit",1024L);
        perVideoSizeLimit = getLong(serverCfg, "per_video_size_limit",2048L);
        canAppendDocInMoment = (1 == getInt(1,  serverCfg, "can_append_doc_in_moment"));
        canAppendVideoInMoment = (1 == getInt(1,  serverCfg, "can_append_video_in_moment"));
        // passwordPolicy text on the next lines is read whether or not this flag is on; the
        // pairing is left to the code that displays it.
        passwordPolicyFlag = (1 == getInt(0,  serverCfg, "password_policy_flag"));
        passwordPolicy = getString(serverCfg, "password_policy", null);
        messageRecallFlag = (1 == getInt(0,  serverCfg, "message_recall_flag"));
        // Read with a null fallback; the field doc ties an empty string to hiding the plus button,
        // so null and "" may need to be told apart by callers.
        showMomentTabPlus = getString(serverCfg, "show_moment_tab_plus", null);
        canUseAlbumFlag = (1 == getInt(1, serverCfg, "can_use_album_flag"));
        sendMomentFlag = (1 == getInt(1, serverCfg, "send_moment_flag"));
        sendTaskFlag = (1 == getInt(1, serverCfg, "send_task_flag"));
        canSaveMediaContentFlag = (1 == getInt(1, serverCfg, "can_save_media_content_flag"));
        saveMultimediaLocalFlag = (1 == getInt(1, serverCfg, "save_multimedia_local_flag"));
        useMediaFileIpLimitFlag = (1 == getInt(0, serverCfg, "use_media_file_ip_limit_flag"));
        isInMediaFileDownloadIpWhitelist = (1 == getInt(1, serverCfg, "is_in_media_file_download_ip_whitelist"));

        // Allowed media extension types arrive as a JSON array of ints; the list is always
        // created, so after this constructor it is never null.
        JsonArray ilist = getArray(serverCfg, "media_file_support_ext_type");
        mediaFileSupportExtTypes = new ArrayList<>();
        // A missing or empty array leaves the list empty instead of skipping the assignment, so
        // callers can iterate without a null check.
        if(ilist != null && !ilist.isEmpty()) {
            int val;
            for(int i = 0; i < ilist.size(); i++) {
                // Each element is read by position; zero entries are dropped, so [3, 0, 8] becomes
                // [3, 8].
                val = getIntAt(i, ilist);
                if(val != 0) mediaFileSupportExtTypes.add(val);
            }
        }
        useKotFlag = (1 == getInt(0,  serverCfg, "use_kot_flag"));
        changeTempGroupPictureFlag = (1 == getInt(1,  serverCfg, "change_temp_group_picture_flag"));
        useDcmBotFlag = (1 == getInt(1,  serverCfg, "use_dcm_bot_flag"));
        searchMessageFlag = (1 == getInt(0,  serverCfg, "search_message_flag"));
        // Stored as given; per the field doc, 0 (also the fallback) means no day limit.
        searchServiceDay = getInt(0,  serverCfg, "search_service_day");
        useDailyReportFlag = (1 == getInt(0,  serverCfg, "use_daily_report_flag"));
        sendDailyReportFlag = (1 == getInt(1,  serverCfg, "send_daily_report_flag"));
        useTranslateFlag = (1 == getInt(1,  serverCfg, "use_translate_flag"));
        useAutoTranslateFlag = (1 == getInt(1,  serverCfg, "use_auto_translate_flag"));
        // The three translation keys are stored as plain strings and travel inside the parcel like
        // the other fields.
        googleTranslateApiKey = getString(serverCfg, "google_translate_api_key", null);
        awsTranslateAccessKey = getString(serverCfg, "aws_translate_access_key", null);
        awsTranslateSecretKey = getString(serverCfg, "aws_translate_secret_key", null);

        useReactionFlag = (1 == getInt(0,  serverCfg, "use_reaction_flag"));
        useTutorialFlag = (1 == getInt(0,  serverCfg, "use_tutorial_flag"));
        // These two settings stay raw ints instead of being collapsed to booleans, so any server
        // value, not just 0 or 1, reaches callers unchanged.
        useThanksProfilingFlag = getInt(0,  serverCfg, "use_thanks_profiling_flag");
        useThanksPointFlag = getInt(0,  serverCfg, "use_thanks_point_flag");

        useCompanyGroupFlag = (1 == getInt(1,  serverCfg, "use_company_group_flag"));
        useExternalContactsCrmFlag = (1 == getInt(0,  serverCfg, "use_external_contacts_crm_flag"));
        externalSwitchFlag = (1 == getInt(0,  serverCfg, "external_switch_flag"));
        useCcbLinkAdminFlag = (1 == getInt(0,  serverCfg, "use_ccb_link_admin_flag"));

        // Raw int limit with fallback 0, copied without range checks.
        extChatCountLimit = getInt(0,  serverCfg, "ext_chat_count_limit");
        externalTempChatFlag = (1 == getInt(0,  serverCfg, "external_temp_chat_flag"));

        useNgwordFlag = (1 == getInt(0,  serverCfg, "use_ngword_flag"));
        showBotFlag = (1 == getInt(1,  serverCfg, "show_bot_flag"));

        // Kept as an int like the thanks settings, so values beyond on/off pass through untouched.
        useWpsFileFlag = getInt(0,  serverCfg, "use_wps_file_flag");
        useConsultantDeskFlag = (1 == getInt(0,  serverCfg, "use_consultant_desk_flag"));

        // Screen capture is one of the few "default true" flags in this tail of the constructor;
        // the others here fall back to 0.
        enableScreenCaptureFlag = (1 == getInt(1,  serverCfg, "enable_screen_capture_flag"));
        usePttFlag = (1 == getInt(0,  serverCfg, "use_ptt_flag"));

        // Start and end times are parsed only when this tip is enabled. Otherwise all four hour
        // and minute fields stay at 0 even if the server sent times.
        useOutsideWorkingHoursTip = (1 == getInt(0, serverCfg, "use_outside_working_hours_tip"));
        if(useOutsideWorkingHoursTip) {
            String workTime = getString(serverCfg, "work_start_time", null);
            String times[];
            // A null or empty start time skips parsing and leaves hour and minute at 0. For
            // "09:30" the split gives "09" and "30", and each piece goes through
            // NumberUtils.parseIntOrDefault with 0 as the fallback. For "18:00:00" only the first
            // two pieces are used.
            if(!TextUtils.isEmpty(workTime)) {
                times = workTime.split(":");
                workStartHour = NumberUtils.parseIntOrDefault(0, times[0]);
                workStartMinute = NumberUtils.parseIntOrDefault(0, times[1]);
            }
            // The end time is handled independently of the start time, so a missing end leaves
            // workEndHour and workEndMinute at 0 even when a start was parsed.
            workTime = getString(serverCfg, "work_end_time", null);
            if(!TextUtils.isEmpty(workTime)) {
                times = workTime.split(":");
                workEndHour = NumberUtils.parseIntOrDefault(0, times[0]);
                workEndMinute = NumberUtils.parseIntOrDefault(0, times[1]);
            }
        }
    }


    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this
     * bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializes fields in a fixed order that createFromParcel must mirror exactly. Booleans go
     * out as int 1 or 0 and are read back by comparing with 1, which round-trips every boolean.
     * The int argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(sendTextFlag ? 1 : 0);
        out.writeInt(sendStampFlag ? 1 : 0);
        out.writeInt(sendPictureFlag ? 1 : 0);
        out.writeInt(sendVideoFlag ? 1 : 0);
        out.writeInt(sendVoiceFlag ? 1 : 0);
        out.writeInt(sendFileFlag ? 1 : 0);
        out.writeInt(sendToAllFlag ? 1 : 0);
        out.writeInt(sendBuddyFlag ? 1 : 0);
        out.writeInt(callFlag ? 1 : 0);
        out.writeInt(groupCallFlag ? 1 : 0);
        // Numeric limits are written as their raw int values, so the Integer.MAX_VALUE "no limit"
        // default survives the round trip.
        out.writeInt(vcallMemberCountLimit);
        out.writeInt(appointSwitchFlag ? 1 : 0);
        out.writeInt(createGroupFlag ? 1 : 0);
        out.writeInt(forceTempGroupNameFlag ? 1 : 0);
        out.writeInt(tempgroupMemberMaxLimit);
        out.writeInt(getChatHistoryFlag ? 1 : 0);
        out.writeInt(momentCanUseFlag ? 1 : 0);
        out.writeInt(momentCanCreateFlag ? 1 : 0);
        out.writeInt(reviewFlag ? 1 : 0);
        out.writeInt(showNewsTabFlag ? 1 : 0);
        out.writeInt(showWisdomTabFlag ? 1 : 0);
        out.writeInt(showNoticeTabFlag ? 1 : 0);
        out.writeInt(showQuestionaryTabFlag ? 1 : 0);
        out.writeInt(personalInfoEditFlag ? 1 : 0);
        out.writeInt(uploadAvatarFlag ? 1 : 0);
        out.writeInt(changeAccountFlag ? 1 : 0);
        out.writeInt(changePasswordFlag ? 1 : 0);
        out.writeInt(openUrlWithinAppFlag ? 1 : 0);
        out.writeInt(organizationVisibleFlag ? 1 : 0);
        out.writeInt(tempGroupInvisibleUserShowFlag ? 1 : 0);
        out.writeInt(canUseTaskFlag ? 1 : 0);
        out.writeInt(canAppendDocInTask ? 1 : 0);
        out.writeInt(showGoogleApps ? 1 : 0);
        out.writeInt(canViewReadUser ? 1 : 0);
        out.writeInt(useNoteFlag ? 1 : 0);
        out.writeInt(enforcePincodeFlag ? 1 : 0);
        // Parcel.writeString accepts null and readString returns it as null, so unset labels,
        // prompts and keys round-trip as null rather than "".
        out.writeString(adminsiteNotificationTitle);
        out.writeString(showNewsTabTitle);
        out.writeString(showWisdomTabTitle);
        out.writeString(showNoticeTabTitle);
        out.writeString(showQuestionaryTabTitle);
        out.writeString(showNewsTabPrompt);
        out.writeString(showWisdomTabPrompt);
        out.writeString(showNoticeTabPrompt);
        out.writeString(showQuestionaryTabPrompt);
        out.writeString(agoraCallVendorKey);
        // The two size limits are the only longs; they must be read with readLong in the same
        // slots, or every later value is read from the wrong offset.
        out.writeLong(perFileSizeLimit);
        out.writeLong(perVideoSizeLimit);
        out.writeInt(canAppendDocInMoment ? 1 : 0);
        out.writeInt(canAppendVideoInMoment ? 1 : 0);
        out.writeInt(passwordPolicyFlag ? 1 : 0);
        out.writeString(passwordPolicy);
        out.writeInt(messageRecallFlag ? 1 : 0);
        out.writeString(showMomentTabPlus);
        out.writeInt(canUseAlbumFlag ? 1 : 0);
        out.writeInt(sendMomentFlag ? 1 : 0);
        out.writeInt(sendTaskFlag ? 1 : 0);
        out.writeInt(canSaveMediaContentFlag ? 1 : 0);
        out.writeInt(saveMultimediaLocalFlag ? 1 : 0);
        out.writeInt(useMediaFileIpLimitFlag ? 1 : 0);
        out.writeInt(isInMediaFileDownloadIpWhitelist ? 1 : 0);
        // Written with writeList; the matching read supplies an Integer class loader so the boxed
        // values come back as Integer.
        out.writeList(mediaFileSupportExtTypes);
        out.writeInt(useKotFlag ? 1 : 0);
        out.writeInt(changeTempGroupPictureFlag ? 1 : 0);
        out.writeInt(useDcmBotFlag ? 1 : 0);
        out.writeInt(searchMessageFlag ? 1 : 0);
        out.writeInt(searchServiceDay);
        out.writeInt(useDailyReportFlag ? 1 : 0);
        out.writeInt(sendDailyReportFlag ? 1 : 0);
        out.writeInt(useTranslateFlag ? 1 : 0);
        out.writeInt(useAutoTranslateFlag ? 1 : 0);
        out.writeString(googleTranslateApiKey);
        out.writeString(awsTranslateAccessKey);
        out.writeString(awsTranslateSecretKey);
        out.writeInt(useReactionFlag ? 1 : 0);
        out.writeInt(useTutorialFlag ? 1 : 0);
        out.writeInt(useThanksProfilingFlag);
        out.writeInt(useThanksPointFlag);

        out.writeInt(useCompanyGroupFlag ? 1 : 0);
        out.writeInt(useExternalContactsCrmFlag ? 1 : 0);
        out.writeInt(externalSwitchFlag ? 1 : 0);
        out.writeInt(useCcbLinkAdminFlag ? 1 : 0);

        out.writeInt(extChatCountLimit);
        out.writeInt(externalTempChatFlag ? 1 : 0);
        out.writeInt(useNgwordFlag ? 1 : 0);
        out.writeInt(showBotFlag ? 1 : 0);
        out.writeInt(useConsultantDeskFlag ? 1 : 0);
        out.writeInt(useWpsFileFlag);
        out.writeInt(useConsultantDeskFlag ? 1 : 0);
        // The working-hour fields are always written, even when the tip flag is off, so the parcel
        // layout does not depend on any flag value.
        out.writeInt(useOutsideWorkingHoursTip ? 1 : 0);
        out.writeInt(workStartHour);
        out.writeInt(workStartMinute);
        out.writeInt(workEndHour);
        out.writeInt(workEndMinute);
    }

    /**
     * Required by Parcelable to rebuild instances. It starts from the empty constructor and
     * assigns every field in writeToParcel's order, so JSON defaults play no part here.
     */
    public static final Parcelable.Creator<ServerOnOffSet> CREATOR = new Parcelable.Creator<ServerOnOffSet>() {

        public ServerOnOffSet createFromParcel(Parcel in) {
            ServerOnOffSet member = new ServerOnOffSet();
            // Each boolean read is the inverse of the 1/0 write: 1 → true, 0 → false.
            member.sendTextFlag = (in.readInt() == 1);
            member.sendStampFlag = (in.readInt() == 1);
            member.sendPictureFlag = (in.readInt() == 1);
            member.sendVideoFlag = (in.readInt() == 1);
            member.sendVoiceFlag = (in.readInt() == 1);
            member.sendFileFlag = (in.readInt() == 1);
            member.sendToAllFlag = (in.readInt() == 1);
            member.sendBuddyFlag = (in.readInt() == 1);
            member.callFlag = (in.readInt() == 1);
            member.groupCallFlag = (in.readInt() == 1);
            // Int fields are read back raw, in the same slot where writeToParcel wrote them.
            member.vcallMemberCountLimit=in.readInt();
            member.appointSwitchFlag = (in.readInt() == 1);
            member.createGroupFlag = (in.readInt() == 1);
            member.forceTempGroupNameFlag = (in.readInt() == 1);
            member.tempgroupMemberMaxLimit = in.readInt();
            member.getChatHistoryFlag = (in.readInt() == 1);
            member.momentCanUseFlag = (in.readInt() == 1);
            member.momentCanCreateFlag = (in.readInt() == 1);
            member.reviewFlag = (in.readInt() == 1);
            member.showNewsTabFlag = (in.readInt() == 1);
            member.showWisdomTabFlag = (in.readInt() == 1);
            member.showNoticeTabFlag = (in.readInt() == 1);
            member.showQuestionaryTabFlag = (in.readInt() == 1);
            member.personalInfoEditFlag = (in.readInt() == 1);
            member.uploadAvatarFlag = (in.readInt() == 1);
            member.changeAccountFlag = (in.readInt() == 1);
            member.changePasswordFlag = (in.readInt() == 1);
            member.openUrlWithinAppFlag = (in.readInt() == 1);
            member.organizationVisibleFlag = (in.readInt() == 1);
            member.tempGroupInvisibleUserShowFlag = (in.readInt() == 1);
            member.canUseTaskFlag = (in.readInt() == 1);
            member.canAppendDocInTask = (in.readInt() == 1);
            member.showGoogleApps = (in.readInt() == 1);
            member.canViewReadUser = (in.readInt() == 1);
            member.useNoteFlag = (in.readInt() == 1);
            member.enforcePincodeFlag = (in.readInt() == 1);
            // Reads the strings in the order written; any null written earlier comes back as null.
            member.adminsiteNotificationTitle = in.readString();
            member.showNewsTabTitle = in.readString();
            member.showWisdomTabTitle = in.readString();
            member.showNoticeTabTitle = in.readString();
            member.showQuestionaryTabTitle = in.readString();
            member.showNewsTabPrompt = in.readString();
            member.showWisdomTabPrompt = in.readString();
            member.showNoticeTabPrompt = in.readString();
            member.showQuestionaryTabPrompt = in.readString();
            member.agoraCallVendorKey = in.readString();
            // readLong pairs with the two writeLong calls; using readInt here would misalign all
            // later reads.
            member.perFileSizeLimit = in.readLong();
            member.perVideoSizeLimit = in.readLong();
            member.canAppendDocInMoment = (in.readInt() == 1);
            member.canAppendVideoInMoment = (in.readInt() == 1);
            member.passwordPolicyFlag = (in.readInt() == 1);
            member.passwordPolicy = in.readString();
            member.messageRecallFlag = (in.readInt() == 1);
            member.showMomentTabPlus = in.readString();
            member.canUseAlbumFlag = (in.readInt() == 1);
            member.sendMomentFlag = (in.readInt() == 1);
            member.sendTaskFlag = (in.readInt() == 1);
            member.canSaveMediaContentFlag = (in.readInt() == 1);
            member.saveMultimediaLocalFlag = (in.readInt() == 1);
            member.useMediaFileIpLimitFlag = (in.readInt() == 1);
            member.isInMediaFileDownloadIpWhitelist = (in.readInt() == 1);
            // Parcel.readList appends into the list it is given rather than returning a new one,
            // so the list must exist before the call.
            member.mediaFileSupportExtTypes = new ArrayList<>();
            in.readList(member.mediaFileSupportExtTypes, Integer.class.getClassLoader());
            member.useKotFlag = (in.readInt() == 1);
            member.changeTempGroupPictureFlag = (in.readInt() == 1);
            member.useDcmBotFlag = (in.readInt() == 1);
            member.searchMessageFlag = (in.readInt() == 1);
            member.searchServiceDay = in.readInt();
            member.useDailyReportFlag = (in.readInt() == 1);
            member.sendDailyReportFlag = (in.readInt() == 1);
            member.useTranslateFlag = (in.readInt() == 1);
            member.useAutoTranslateFlag = (in.readInt() == 1);
            member.googleTranslateApiKey = in.readString();
            member.awsTranslateAccessKey = in.readString();
            member.awsTranslateSecretKey = in.readString();
            member.useReactionFlag = (in.readInt() == 1);
            member.useTutorialFlag = (in.readInt() == 1);
            member.useThanksProfilingFlag = in.readInt();
            member.useThanksPointFlag = in.readInt();
            member.useCompanyGroupFlag = (in.readInt() == 1);
            member.useExternalContactsCrmFlag = (in.readInt() == 1);
            member.externalSwitchFlag = (in.readInt() == 1);
            member.useCcbLinkAdminFlag = (in.readInt() == 1);
            member.extChatCountLimit = in.readInt();
            member.externalTempChatFlag = (in.readInt() == 1);
            member.useNgwordFlag = (in.readInt() == 1);
            member.showBotFlag = (in.readInt() == 1);
            member.useConsultantDeskFlag = (in.readInt() == 1);
            member.useWpsFileFlag = (in.readInt());
            member.useConsultantDeskFlag = (in.readInt() == 1);
            // These trailing reads close the stream in the same order as the final writes; new
            // fields should be added after them on both sides together.
            member.useOutsideWorkingHoursTip = (in.readInt() == 1);
            member.workStartHour = (in.readInt());
            member.workStartMinute = (in.readInt());
            member.workEndHour = (in.readInt());
            member.workEndMinute = (in.readInt());

            return member;
        }

        // Standard Parcelable array factory; it returns an array of the requested length with
        // every slot null.
        public ServerOnOffSet[] newArray(int size) {
            return new ServerOnOffSet[size];
        }
    };

    /**
     * Document and media kinds, each bound to a fixed int code. valueOf(int) turns a code back
     * into a constant, and getDocValue classifies a file name or bare suffix; both return UNKNOWN
     * rather than null for input they do not recognize.
     */
    public enum FileType {
        UNKNOWN(0),
        PPT(1),
        PPTX(2),
        XLS(3),
        XLSX(4),
        XLSM(5),
        DOC(6),
        DOCX(7),
        PDF(8),
        TXT(9),
        CSV(10),
        ZIP(11),
        PHOTO(12),
        VIDEO(13),
        AUDIO(14);

        /**
         * The numeric code for each constant, fixed at declaration. It is compared in valueOf(int)
         * and is independent of ordinal(), so reordering the constants does not change any code.
         */
        private final int mType;

        FileType(int type) {
            mType = type;
        }

        /**
         * Overloads the enum's built-in valueOf(String) by taking an int code. It scans values()
         * in declaration order and returns the first match. For example, 8 gives PDF, while 0 and
         * any unlisted code such as 99 give UNKNOWN.
         */
        public static FileType valueOf(int type) {
            for (FileType fileType : FileType.values()) {
                if (fileType.mType == type) {
                    return fileType;
                }
            }
            return UNKNOWN;
        }

        /**
         * Takes either a full file name or a bare suffix. When the input contains a dot that is
         * not its last character, only the text after the last dot is kept: "Report.Final.XLSX"
         * gives "XLSX", which lowercases to "xlsx" and maps to XLSX. Input without a dot, such as
         * "pdf", is used whole.
         */
        public static FileType getDocValue(String fileNameOrSuffix) {
            String docSuffix = fileNameOrSuffix;
            // A trailing dot keeps the whole input as the suffix. "archive." has no case to match,
            // so it falls through to UNKNOWN.
            if (fileNameOrSuffix.contains(".") && !fileNameOrSuffix.endsWith(".")) {
                docSuffix = fileNameOrSuffix.substring(fileNameOrSuffix.lastIndexOf(".") + 1);
            }
            // An empty input returns UNKNOWN before the switch.
            if (TextUtils.isEmpty(docSuffix)) {
                return UNKNOWN;
            }
            // Lowercasing makes the match case-insensitive. Only document, text, csv and zip
            // suffixes are listed, so PHOTO, VIDEO and AUDIO are never returned from this method.
            switch (docSuffix.toLowerCase()) {
                case "doc":
                    return DOC;
                case "docx":
                    return DOCX;
                case "ppt":
                    return PPT;
                case "pptx":
                    return PPTX;
                case "xls":
                    return XLS;
                case "xlsx":
                    return XLSX;
                case "xlsm":
                    return XLSM;
                case "txt":
                    return TXT;
                case "pdf":
                    return PDF;
                case "csv":
                    return CSV;
                case "zip":
                    return ZIP;
            }
            return UNKNOWN;
        }
    }

}

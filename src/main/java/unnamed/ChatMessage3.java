/*
 * Models one chat message as a mutable set of public fields, plus helpers that read and write a
 * type-specific JSON payload kept as a string in content. messageType decides how content is read:
 * plain text, a reference wrapper, cloud paths for photos and videos, file metadata with expiry
 * timestamps, call records and others. Getters parse content again on every call and keep no
 * cache. Setters such as setCloudPaths, setFileContent and setPhotoContent rebuild content, and
 * the path generators later read those keys back to build local cache paths. The message is passed
 * between components through toBundle and the Bundle constructor, which use the same keys.
 */
package unnamed;

import com.google.gson.JsonObject;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Moment;
import org.weldabex.api.model.json.UploadWpsCloudFile;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.AtReplySpan;
import org.garrorio.wowtalkbiz.model.OGPData;

public class ChatMessage3 implements Cloneable {

    /**
     * Holds the result of getPhotoInfo, filled from the org_width, org_height and size keys that
     * setPhotoContent writes.
     */
    public static final class PhotoContent {
        public int width;
        public int height;
        public long size;
    }

    /**
     * Stays -1 until a row id is assigned. hasPrimaryId counts only positive values, and equals
     * treats -1 on both sides as "no match".
     */
    public long primaryId = -1;
    public long sentDate;
    public boolean visible = true;

    /**
     * Reads back the keys that toBundle writes. Field initializers run before this body, so a
     * missing key leaves the Bundle default in place rather than the field's initial value. For
     * example, primaryId becomes 0 instead of -1, contactScope becomes 0, and strings become null.
     * The extras_is_weldabex_msg marker is not read here.
     */
    public ChatMessage3(Bundle bundle) {
        primaryId = bundle.getLong("org.weldabex.chatmessage.extras_primary_id");
        sentDate = bundle.getLong("org.weldabex.chatmessage.extras_sentdate");
        contactId = bundle.getString("org.weldabex.chatmessage.extras_contact_id");
        contactScope = bundle.getInt("org.weldabex.chatmessage.extras_ext_scope");
        buddyDetail = bundle.getParcelable("org.weldabex.chatmessage.extras_buddy");
        groupChatRoom = bundle.getParcelable("org.weldabex.chatmessage.extras_group");
        displayName = bundle.getString("org.weldabex.chatmessage.extras_contact_displayname");
        targetName = bundle.getString("org.weldabex.chatmessage.extras_target_name");
        messageType = bundle.getString("org.weldabex.chatmessage.extras_message_type");
        content = bundle.getString("org.weldabex.chatmessage.extras_message_content");
        ioType = bundle.getInt("org.weldabex.chatmessage.extras_iotype");
        isGroupChat = bundle.getBoolean("org.weldabex.chatmessage.extras_isgroupchat");
        groupSender = bundle.getString("org.weldabex.chatmessage.extras_group_sender");
        uniqueKey = bundle.getLong("org.weldabex.chatmessage.extras_unique_key");
        localUniqueKey = bundle.getString("org.weldabex.chatmessage.extras_local_unique_key");
        sentStatus = bundle.getInt("org.weldabex.chatmessage.extras_sent_status");
        readCount = bundle.getInt("org.weldabex.chatmessage.extras_read_count");
        thumbPath = bundle.getString("org.weldabex.chatmessage.extras_path_thumb");
        mediaPath = bundle.getString("org.weldabex.chatmessage.extras_path_media");
        messageId = bundle.getLong("org.weldabex.chatmessage.extras_message_id");
        ogpData = bundle.getParcelable("org.weldabex.chatmessage.extras_ogp");
        recallDate = bundle.getLong("org.weldabex.chatmessage.extras_recall");
        atSomebody = bundle.getInt("org.weldabex.chatmessage.extras_at_somebody");
        favId = bundle.getLong("org.weldabex.chatmessage.extras_fav_id");
        favTimestamp = bundle.getLong("org.weldabex.chatmessage.extras_fav_timestamp");
    }

    public ChatMessage3() {
    }

    // 如果一个message有scope，则说明该消息发往的对象是ExtBuddy。有相关数据。
    // scope == 0 有特殊意义。
    public int contactScope = -1;

    // EN: the buddy who sent the message(incoming) or the buddy the message is sent to(outgoing)
    // CN: message所关联的buddy。如果是收到的消息，则此为sender；如果是发出的消息，那此为receiver。
    public String contactId = "";

    // EN : if messages belong to a buddy, then displayName is buddy's FriendlyName. if messages belong to a group, then displayName is the display name of group.
    // CN : 对于buddy消息，则display name是指buddy的名称, 对于group消息，则display name指的是group的group name.
    public String displayName = "";
    public String targetName = "";

    // EN : contents of messageType
    // CN : message的内容
    public String content = "";

    /* message类型，例如：
    * "0"-文本，
    * "ref"-引用，
    * "b"-印章，
    * "c"-图片，
    * "d"-语音，
    * "e"-视频，
    * "u"-文件
    */
    public String messageType = "";
    /**
     * Not carried by toBundle or the Bundle constructor, so it is lost when the message crosses a
     * Bundle. The same holds for extBuddy, attachments, moment, atReplySpans and the other fields
     * not listed there.
     */
    public ChatMessage3 referredMessage;
    public ExtBuddy extBuddy;
    public ArrayList<MessageButton> attachments;

    public int viewMode = 1;

    public boolean checked;

    /**
     * 如果是群聊，该字段为true
     */
    public boolean isGroupChat = false;
    /**
     * 是群里的谁发的？仅在群聊时有效。格式是buddy的ID。
     */
    public String groupSender = "";

    public BuddyDetail buddyDetail;
    public GroupChatRoom groupChatRoom;
    public int ioType;
    /**
     * Compared first in equals and required for forwarding outgoing messages. Only values above 0
     * count, as in hasUniqueKey.
     */
    public long uniqueKey;
    public long favId;
    public long favTimestamp;
    /**
     * Second identity key in equals, checked only when the server uniqueKey does not match. A null
     * or empty value is skipped.
     */
    public String localUniqueKey;
    public int sentStatus;

    public String thumbPath;
    public String mediaPath;

    public long messageId;

    public int readCount;

    public Moment moment;

    /**
     * 消息包含链接时的OGP数据
     */
    public OGPData ogpData;

    /**
     * Boxed, so it can be null as well as true or false. Code that unboxes it must handle null.
     */
    public Boolean pendingFlag;

    public int pendingCount = 0;

    /**
     * 消息撤回时间，默认为0，值不为0认为是撤回了
     */
    public long recallDate;

    public int atSomebody = 0;
    /** The call going on in the chat (chat_calling_target.calling_type); 0 for none. */
    public int callingType;
    /**
     * 如果是群聊消息，记录下被@了的成员的名字。
     */
    public List<? extends AtReplySpan> atReplySpans;

    /**
     * Compares messageType exactly. A voice call ("call_voice") or a "j" call record returns
     * false.
     */
    public final boolean isVideoCall() {
        return "call_video".equals(messageType);
    }

    /**
     * The nine types listed here are the only ones canForward accepts. Stamps ("b") and calls are
     * not among them.
     */
    public final boolean isSupportedType() {
        return "0".equals(messageType)
                || "ref".equals(messageType)
                || "d".equals(messageType)
                || "c".equals(messageType)
                || "e".equals(messageType)
                || "u".equals(messageType)
                || "wcf".equals(messageType)
                || "x".equals(messageType)
                || "sendreport".equals(messageType);
    }

    /**
     * Both forms require a server uniqueKey above 0. A local placeholder with the same text prefix
     * is therefore not reported as unsupported.
     */
    public final boolean isUnsupportedMessage() {
        return ("0".equals(messageType) && !TextUtils.isEmpty(content) && content.startsWith("[Unsupported message received.]") && uniqueKey > 0) ||
                ("button".equals(messageType) && !TextUtils.isEmpty(content) && content.startsWith("{\"message_content\"") && uniqueKey > 0);
    }

    /**
     * Two record formats exist. For call_voice and call_video, the call counts as answered when
     * the parsed duration is above 0. For "j", it counts as answered only when call_result equals
     * 1. Any other type, or empty content, gives false.
     */
    public final boolean isCallAnswered() {
        if ("call_voice".equals(messageType) || "call_video".equals(messageType)) {
            int duration = getCallDuration();
            return duration > 0;
        }

        if (TextUtils.isEmpty(content)) {
            return false;
        }

        int result = 0;
        JsonObject jo = JsonUtils.parse(content);
        if ("j".equals(messageType)) {
            result = JsonUtils.getInt(0, jo, "call_result");
        }

        return 1 == result;
    }

    /**
     * 计算呼叫的持续时间
     * @return 持续时间，单位为秒。
     */
    public final int getCallDuration() {
        // The do-while(false) acts as a block that can be left early with break. Empty content, or
        // a type that is neither a call nor "j", returns 0.
        int duration = 0;

        do {
            if (TextUtils.isEmpty(content)) {
                break;
            }
            JsonObject jo = JsonUtils.parse(content);
            if ("call_voice".equals(messageType) || "call_video".equals(messageType)) {
                // The key differs by format: "duration" for call_voice/call_video and
                // "call_duration" for "j". A missing key yields 0.
                duration = JsonUtils.getInt(0, jo, "duration");
            } else if ("j".equals(messageType)) {
                duration = JsonUtils.getInt(0, jo, "call_duration");
            }
        } while (false);
        return duration;
    }

    public final boolean hasCallDuration() {
        return getCallDuration() > 0;
    }

    /**
     * Only video-call messages can say the user joined. The flag is true only when "is_joined" is
     * exactly 1.
     */
    public final boolean isJoinedGroup() {
        if (!isVideoCall()) {
            return false;
        }

        if (TextUtils.isEmpty(content)) {
            return false;
        }

        JsonObject jo = JsonUtils.parse(content);
        int isJoined = JsonUtils.getInt(0, jo, "is_joined");
        return isJoined == 1;
    }

    public final boolean isContactHidden(Context context) {
        return ChatDatabase.getInstance(context).hasConsultChatroom(contactId);
    }

    /**
     * File messages ("u", "wps_update") keep the id under s3_file_name, which setFileContent
     * writes. Other types are scanned for the pathoffileincloud key written by setCloudPaths. The
     * regex allows spaces around the colon and stops at the closing quote. For example,
     * "pathoffileincloud" : "ab_1-x" gives ab_1-x.
     */
    public final String getCloudFileId() {
        String s3FileName = null;

        if ("u".equals(messageType) || "wps_update".equals(messageType)) {
            JsonObject job = JsonUtils.parse(content);
            s3FileName = JsonUtils.getString(job, "s3_file_name", null);
        } else {
            if (content != null) {
                Pattern pattern = Pattern.compile("pathoffileincloud\" *: *\"([0-9a-zA-Z-_]+)");
                Matcher m = pattern.matcher(content);
                if (m.find()) {
                    s3FileName = m.group(1);
                }
            }
        }
        return s3FileName;
    }

    /**
     * A "u" message uses its own uniqueKey as the id. A "wps_update" message carries a separate
     * "id" in its JSON. Every other type gives -1, as does a missing id.
     */
    public final long getWpsId() {
        if ("u".equals(messageType)) {
            return uniqueKey;
        }
        if("wps_update".equals(messageType)){
            JsonObject job = JsonUtils.parse(content);
            return JsonUtils.getLong(job, "id",-1L);
        }
        return -1;
    }


    /**
     * A "ref" message wraps its text in JSON written by setReferenceContent, so the text is taken
     * from the inner "content" key (or "" if absent). Other types return content unchanged.
     */
    public final String getText() {
        if ("ref".equals(messageType)) {
            return JsonUtils.getString(JsonUtils.parse(content), "content", "");
        }
        return content;
    }

    /**
     * Reads the ref_id that setReferenceContent stores next to the text. It is -1 for non-"ref"
     * types or when the key is missing.
     */
    public final long getRefId() {
        if ("ref".equals(messageType)) {
            return JsonUtils.getLong(JsonUtils.parse(content), "ref_id", -1);
        }
        return -1;
    }

    /**
     * 如果字段名找不到，返回""
     * 注意：
     * 1. 只针对印章消息
     * 2. 无校验，上层必须保证有“name”字段
     */
    public final String getContentValue(String name) {
        if (TextUtils.isEmpty(this.content)) {
            return "";
        }
        if ("b".equals(this.messageType)) {
            JsonObject messageContent = JsonUtils.parse(this.content);
            return JsonUtils.getString(messageContent, name, "");
        }
        return "";
    }

    /**
     * Reads the pathofthumbnailincloud key with the same loose regex as getCloudFileId. It returns
     * null, and logs a warning, when content is empty. generateThumbPath returns early on that
     * null.
     */
    public final String getThumbnailCloudId() {
        if (TextUtils.isEmpty(content)) {
            Logger2.warn("ChatMessage",
                    "#getThumbnailFileID, message content is error(" + content + "), unique_key " + uniqueKey);
            return null;
        }

        // retrieve pattern
        Pattern pattern = Pattern.compile("pathofthumbnailincloud\" *: *\"([0-9a-zA-Z-_]+)");
        Matcher m = pattern.matcher(content);
        if (m.find()) {
            return m.group(1);
        } else {
            return null;
        }
    }

    /**
     * Only "sendmoment" messages with content carry a moment_id. Anything else returns -1.
     */
    public final long getMomentId() {
        long momentId = -1;
        if ("sendmoment".equals(messageType) && !TextUtils.isEmpty(content)) {
            JsonObject jo = JsonUtils.parse(content);
            momentId = JsonUtils.getLong(jo, "moment_id", -1);
        }
        return momentId;
    }

    /**
     * Returns "" when getExpireTime reports no expiry (0). Otherwise it formats the millisecond
     * timestamp with the MIN pattern from DateTimeUtils.
     */
    public final String getExpireDateText() {
        long expireTime = getExpireTime();
        if (expireTime <= 0) {
            return "";
        }
        Date expireDate = new Date(expireTime);
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.TimeFormat.MIN.getValue());

        return sdf.format(expireDate);
    }

    /**
     * Has two sources. Without file_create_timestamp, the stored file_expiration_timestamp is used
     * and negative values are clamped to 0. With it, the expiry is the creation time plus the
     * saved-days preference, and is 0 unless the preference, the creation time and messageId are
     * all positive. The 86400000L literal keeps the product in long arithmetic.
     */
    public final long getExpireTime() {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }

        JsonObject job = JsonUtils.parse(content);

        // extract the "file_create_timestamp" attr.
        if (job == null || !job.has("file_create_timestamp")) {
            long expireTime = JsonUtils.getLong(job, "file_expiration_timestamp", 0);
            return expireTime >= 0 ? expireTime : 0;
        }

        long createTime = JsonUtils.getLong(job, "file_create_timestamp", 0);

        int daysDuration = AppPreferences.getInstance().prefs.getInt("on_off_file_save_days_limit", 0);

        if (daysDuration <= 0 || createTime <= 0 || messageId <= 0) {
            return 0;
        }

        // For example, 7 days and createTime 1,000,000 give 7 × 86,400,000 + 1,000,000 =
        // 605,800,000 ms.
        return daysDuration * 86400000L + createTime;
    }

    /**
     * 判断服务器上的文件是否仍然可用。
     *
     * @param context
     * @return {@link FileUtils.CacheState#ALWAYS} 的包括：没有有效过期时间的消息（如messageId无效的消息）.
     * {@link FileUtils.CacheState#AVAILABLE} 是服务器上的文件，可以直接使用。
     * {@link FileUtils.CacheState#OUT_OF_DATE} 是服务器上的过期文件，无法直接使用。
     */
    public final FileUtils.CacheState getFileAvailability(Context context) {
        // Compares against server time from DateTimeUtils, not the device clock. An expiry equal
        // to now still counts as AVAILABLE, because the test is strictly greater.
        long expireTime = getExpireTime();

        if (expireTime <= 0) {
            return FileUtils.CacheState.ALWAYS;
        } else {
            long now = DateTimeUtils.getServerTimeMillis(context);

            if (now > expireTime) {
                return FileUtils.CacheState.OUT_OF_DATE;
            } else {
                return FileUtils.CacheState.AVAILABLE;
            }
        }
    }

    /**
     * Only "eas_share" messages have a title. Other types and empty content give "".
     */
    public final String getShareTitle() {
        if ("eas_share".equals(messageType) && !TextUtils.isEmpty(content)) {
            return JsonUtils.getString(JsonUtils.parse(content), "title", "");
        }
        return "";
    }

    /**
     * Combines both names when ext_nickname is present. For example, nickname "A" and ext_nickname
     * "B" give "A(B)", and a missing ext_nickname gives just "A".
     */
    public final String getExtLoginName() {
        if ("ext_login".equals(messageType)) {
            JsonObject jo = JsonUtils.parse(content);
            String nickname = JsonUtils.getString(jo, "nickname", "");
            String extNickname = JsonUtils.getString(jo, "ext_nickname", "");
            if (TextUtils.isEmpty(extNickname)) {
                return nickname;
            }
            return nickname + "(" + extNickname + ")";
        }
        return "";
    }

    /**
     * The JSON branch returns file_extension as stored, with no dot added. The regex branch reads
     * the "ext" key written by setCloudPaths and ensures a leading dot, so "jpg" becomes ".jpg"
     * and ".jpg" stays as it is. generateThumbPath adds the dot itself for the first case.
     */
    public final String getFileExtension() {
        String fileExtension = "";
        if ("u".equals(messageType) || "wps_update".equals(messageType) || "wcf".equals(messageType)) {
            if (!TextUtils.isEmpty(content)) {
                JsonObject job = JsonUtils.parse(content);
                fileExtension = JsonUtils.getString(job, "file_extension", "");
            }
        } else {
            Pattern pattern = Pattern.compile("ext\" *: *\"([\\.a-zA-Z0-9]+)");
            Matcher m = pattern.matcher(content);
            if (m.find()) {
                if(m.group(1).startsWith(".")){
                    fileExtension = m.group(1);
                }else{
                    fileExtension = "." + m.group(1);
                }
            }
        }

        return fileExtension;
    }

    public final String getFileName() {
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            JsonObject job = JsonUtils.parse(content);
            return JsonUtils.getString(job, "file_name", "");
        }
    }

    /**
     * Reads file_size as stored. setFileContent stores kilobytes rounded up, not bytes.
     */
    public final long getFileSize() {
        if (TextUtils.isEmpty(content)) {
            return 0;
        } else {
            JsonObject job = JsonUtils.parse(content);
            return JsonUtils.getLong(job, "file_size", 0);
        }
    }

    /**
     * Maps the extension from getFileExtension to FileUtils' document-type index. The result
     * depends on whether that extension carries a leading dot.
     */
    public final int getMediaType() {
        String extension = getFileExtension();
        return FileUtils.getDocTypeIndex(extension);
    }

    /**
     * Matches only a quoted number, such as "duration":"12". An unquoted JSON number such as
     * "duration":12 does not match and gives 0. This differs from getCallDuration, which reads the
     * key through JSON parsing.
     */
    public final int getDuration() {
        int ret = 0;
        Pattern pattern = Pattern.compile("duration\" *: *\"([0-9]+)");
        Matcher m = pattern.matcher(content);
        if (m.find()) {
            ret = NumberUtils.parseIntOrDefault(0, m.group(1));
        }
        return ret;
    }


    /**
     * True only for "u" messages whose JSON carries a non-empty wps_file_id.
     */
    public final boolean hasWpsFile() {
        if ("u".equals(messageType)) {
            JsonObject job = JsonUtils.parse(this.content);
            String fileId = JsonUtils.getString(job, "wps_file_id",null);
            return !TextUtils.isEmpty(fileId);
        }
        return false;
    }


    // ------- flags -------
    public final boolean hasPrimaryId() {
        return primaryId > 0;
    }

    public final boolean hasUniqueKey() {
        return uniqueKey > 0;
    }

    /**
     * Replaces content entirely with the three photo keys. Any cloud paths already in content are
     * dropped, so this should run before setCloudPaths, which merges into the existing JSON.
     */
    public final void setPhotoContent(int width, int height, long fileSize) {
        JsonObject photoJson = new JsonObject();
        photoJson.addProperty("org_width", width);
        photoJson.addProperty("org_height", height);
        photoJson.addProperty("size", fileSize);

        Logger2.info("ChatMessage", "#initContentAsPhotoMessage, " + width + "*" + height + ", size " + fileSize);
        content = photoJson.toString();
    }

    /**
     * Returns null when content is empty. Missing keys give 0 for width, height and size.
     */
    public final PhotoContent getPhotoInfo() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        PhotoContent photoContent = new PhotoContent();
        JsonObject photoJson = JsonUtils.parse(content);
        photoContent.width = JsonUtils.getInt(0, photoJson, "org_width");
        photoContent.height = JsonUtils.getInt(0, photoJson, "org_height");
        photoContent.size = JsonUtils.getLong(photoJson, "size", 0);

        return photoContent;
    }

    public final boolean isFileExpired(Context context) {
        return FileUtils.CacheState.OUT_OF_DATE == getFileAvailability(context);
    }

    /**
     * Both 0 and the default -1 mean "no scope". Any other value marks a message whose contact is
     * an ExtBuddy.
     */
    public final boolean hasScope() {
        return contactScope != 0 && contactScope != -1;
    }

    /**
     * ioType 1 or 2 counts as outgoing and 0 or 5 as incoming. Values outside these sets are
     * neither, which makes canForward return false for them.
     */
    public final boolean isOutgoing() {
        return ioType == 1
                || ioType == 2;
    }

    public final boolean isIncoming() {
        return ioType == 0
                || ioType == 5;
    }

    public final boolean isSent() {
        return ioType == 2;
    }

    public final boolean isSendInProgress() {
        return sentStatus == 1
                || sentStatus == 2
                || sentStatus == 3;
    }

    /**
     * Of the two outgoing values, 2 is unread, and of the two incoming values, 5 is unread.
     * setReadFlag turns each into its read partner.
     */
    public final boolean isUnread() {
        return ioType == 2 || ioType == 5;
    }

    public final int getReadFlag() {
        return isUnread() ? 0 : 1;
    }

    /**
     * Only marks messages as read: 2 becomes 1 and 5 becomes 0. Passing 0 never turns a read
     * message back into unread.
     */
    public final void setReadFlag(int readFlag) {
        if (readFlag == 1 && ioType == 2) {
            ioType = 1;
        } else if (readFlag == 1 && ioType == 5) {
            ioType = 0;
        }
    }

    /**
     * 消息是否已被撤回
     */
    public final boolean isRecalled() {
        return recallDate > 0;
    }

    /**
     * 系统消息
     */
    public final boolean isSystemNotice() {
        return "h".equals(messageType)
                || "i".equals(messageType)
                || "re_owner".equals(messageType)
                || "nw_album_d".equals(messageType)
                || "ext_login".equals(messageType)
                || "ext_del".equals(messageType);
    }


    /**
     * An outgoing message with a scope depends on extBuddy. Every other message depends on
     * buddyDetail.
     */
    public final boolean isBuddyMissing() {
        if (hasScope() && isOutgoing()) {
            return extBuddy == null;
        } else {
            return buddyDetail == null;
        }
    }

    // 支持的类型、文件未过期；发出的消息需已有uniqueKey，收到的消息需处于发送状态1~3
    public final boolean canForward(Context context) {
        // Expiry is checked only for "u" files. Photos and videos forward regardless of
        // getExpireTime.
        if (!isSupportedType()) {
            return false;
        }
        if ("u".equals(messageType) && isFileExpired(context)) {
            return false;
        }
        if (isOutgoing()) {
            return hasUniqueKey();
        }
        return isIncoming() && isSendInProgress();
    }

    /**
     * Each type maps to a preference switch that defaults to true when unset. Moments and tasks
     * also need their feature switch, and types not listed here are always allowed.
     */
    public final boolean isSendEnabled(Context context) {
        AppPreferences pref = AppPreferences.from(context);
        if ("0".equals(messageType) || "ref".equals(messageType)) {
            return pref.prefs.getBoolean("on_off_send_text", true);
        } else if ("b".equals(messageType)) {
            return pref.prefs.getBoolean("on_off_send_stamp", true);
        } else if ("d".equals(messageType)) {
            return pref.prefs.getBoolean("on_off_send_voice", true);
        } else if ("c".equals(messageType)) {
            return pref.isSendPhotoOn();
        } else if ("e".equals(messageType)) {
            return pref.prefs.getBoolean("on_off_send_video", true);
        } else if ("u".equals(messageType)) {
            return pref.isSendFileOn();
        } else if ("sendmoment".equals(messageType)) {
            return pref.isMomentOn() && pref.prefs.getBoolean("on_off_send_moment", true);
        } else if ("send_task".equals(messageType)) {
            return pref.isUseTaskOn() && pref.prefs.getBoolean("on_off_send_task", true);
        } else {
            return true;
        }
    }

    /**
     * Uses the device clock, unlike getFileAvailability, which uses server time. Exactly seven
     * days old is not yet "older".
     */
    public final boolean isOlderThanWeek() {
        final long now = System.currentTimeMillis();
        long timeDiff = now - sentDate;
        // exclude those sent before one week
        return timeDiff > 7 * DateUtils.DAY_IN_MILLIS;
    }


    @Override
    public final boolean equals(Object o) {
        // Keys are tried in order: uniqueKey, then localUniqueKey, then messageId, then primaryId.
        // When both primaryIds are -1, the check stops there and messageId is never compared. Two
        // unsaved messages with different ids are therefore unequal. For example, A(primaryId 3,
        // uniqueKey 0) equals B(primaryId 3, uniqueKey 9).
        if (o instanceof ChatMessage3) {
            ChatMessage3 o2 = (ChatMessage3) o;

            // Identify by unique key
            if (uniqueKey > 0 && uniqueKey == o2.uniqueKey) {
                return true;
            }

            // Identify by client key
            if (!TextUtils.isEmpty(localUniqueKey) && localUniqueKey.equals(o2.localUniqueKey)) {
                return true;
            }

            if (primaryId == -1 && o2.primaryId == -1) {
                return false;
            }

            if (messageId > 0 && messageId == o2.messageId) {
                return true;
            }

            if (primaryId == o2.primaryId) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * equals may match on any one of several keys, so only a constant hash stays consistent with it.
     */
    @Override
    public final int hashCode() {
        return 0;
    }

    /**
     * A group message returns its groupSender. Otherwise an outgoing message returns contactId and
     * an incoming one returns the current user's uid from AppPreferences.
     */
    public final String getSenderName() {
        if (isGroupChat) {
            return groupSender;
        } else if (isOutgoing()) {
            return contactId;
        } else {
            return AppPreferences.getUid();
        }
    }

    public final boolean isGroupText() {
        return isGroupChat && ("0".equals(messageType) || "ref".equals(messageType));
    }

    /**
     * Object.clone makes a shallow copy, so referredMessage, attachments, buddyDetail and the
     * other references stay shared with the source. If cloning throws, the same instance is
     * returned, so a caller's edits then change the original.
     */
    @Override
    public final ChatMessage3 clone() {
        ChatMessage3 m = null;

        try {
            m = (ChatMessage3) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger2.error("ChatMessage", e);

            m = this;
        }

        return m;
    }

    /**
     * The extras_is_weldabex_msg marker lets receivers recognise the Bundle. The other keys must
     * stay in step with the Bundle constructor, or a field will silently come back as its Bundle
     * default.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("org.weldabex.chatmessage.extras_is_weldabex_msg", true);

        bundle.putLong("org.weldabex.chatmessage.extras_primary_id", primaryId);
        bundle.putLong("org.weldabex.chatmessage.extras_sentdate", sentDate);
        bundle.putString("org.weldabex.chatmessage.extras_message_content", content);
        bundle.putString("org.weldabex.chatmessage.extras_message_type", messageType);
        bundle.putString("org.weldabex.chatmessage.extras_contact_id", contactId);
        bundle.putInt("org.weldabex.chatmessage.extras_ext_scope", contactScope);
        bundle.putParcelable("org.weldabex.chatmessage.extras_buddy", buddyDetail);
        bundle.putParcelable("org.weldabex.chatmessage.extras_group", groupChatRoom);
        bundle.putString("org.weldabex.chatmessage.extras_contact_displayname", displayName);
        bundle.putString("org.weldabex.chatmessage.extras_target_name", targetName);
        bundle.putInt("org.weldabex.chatmessage.extras_iotype", ioType);
        bundle.putBoolean("org.weldabex.chatmessage.extras_isgroupchat", isGroupChat);
        bundle.putString("org.weldabex.chatmessage.extras_group_sender", groupSender);
        bundle.putLong("org.weldabex.chatmessage.extras_unique_key", uniqueKey);
        bundle.putString("org.weldabex.chatmessage.extras_local_unique_key", localUniqueKey);
        bundle.putInt("org.weldabex.chatmessage.extras_sent_status", sentStatus);
        bundle.putInt("org.weldabex.chatmessage.extras_read_count", readCount);
        bundle.putString("org.weldabex.chatmessage.extras_path_thumb", thumbPath);
        bundle.putString("org.weldabex.chatmessage.extras_path_media", mediaPath);
        bundle.putLong("org.weldabex.chatmessage.extras_message_id", messageId);
        bundle.putParcelable("org.weldabex.chatmessage.extras_ogp", ogpData);
        bundle.putLong("org.weldabex.chatmessage.extras_recall", recallDate);
        bundle.putLong("org.weldabex.chatmessage.extras_fav_id", favId);
        bundle.putLong("org.weldabex.chatmessage.extras_fav_timestamp", favTimestamp);
        bundle.putInt("org.weldabex.chatmessage.extras_at_somebody", atSomebody);

        return bundle;
    }


    public final boolean containsAtAll() {
        String text = getText();
        return text.contains("@ALL ")
                || text.contains("@ALL　")
                || text.contains("@all ")
                || text.contains("@all　")
                || text.endsWith("@ALL")
                || text.endsWith("@all")
                // 全角
                || text.contains("＠ALL ")
                || text.contains("＠ALL　")
                || text.contains("＠all ")
                || text.contains("＠all　")
                || text.endsWith("＠ALL")
                || text.endsWith("＠all");
    }

    /**
     * Lower-cases both the text and the nickname, so matching ignores case, unlike containsAtAll.
     * The same space and end-of-text rules apply, for both the half-width and the full-width at
     * sign.
     */
    public final boolean containsAtSelf() {
        String text = getText();
        String nickName = AppPreferences.getInstance().getMyNickname();
        text = text.toLowerCase();
        nickName = nickName.toLowerCase();
        return text.contains("@" + nickName + " ")
                || text.contains("@" + nickName + "　")
                || text.endsWith("@" + nickName)
                // 全角
                || text.contains("＠" + nickName + " ")
                || text.contains("＠" + nickName + "　")
                || text.endsWith("＠" + nickName)
                ;
    }

    /**
     * The lookup table follows the contact kind: a group room, an ExtBuddy when scoped, or a plain
     * Buddy. If nothing is found, the current displayName is kept, or the localized "unknown"
     * string is used when it is empty. A found Buddy with no nickname sets "" rather than the
     * fallback.
     */
    public final void refreshDisplayName(Context context) {
        if (isGroupChat) {
            GroupChatRoom group = ChatDatabase.getInstance(context).getGroupChatRoom(contactId);
            displayName = null != group ?
                    group.groupName :
                    (TextUtils.isEmpty(displayName) ? context.getString(R.string.session_unknown_group) : displayName);
        } else if (hasScope()) {
            ExtBuddy buddy = ChatDatabase.getInstance(context).getExtBuddy(contactId);

            displayName = null != buddy ?
                    buddy.getName() :
                    (TextUtils.isEmpty(displayName) ? context.getString(R.string.session_unknown_buddy) : displayName);
        } else {
            Buddy buddy = ChatDatabase.getInstance(context).getBuddy(contactId);
            displayName = null != buddy ?
                    (TextUtils.isEmpty(buddy.nickname) ? "" : buddy.nickname) :
                    (TextUtils.isEmpty(displayName) ? context.getString(R.string.session_unknown_buddy) : displayName);
        }
    }

    /**
     * Merges the cloud ids into the existing JSON instead of replacing it, so photo size keys from
     * setPhotoContent survive. Nothing happens without a mediaPath.
     */
    public final void setCloudPaths(String cloudFileId, String thumbFileId) {

        if (TextUtils.isEmpty(mediaPath)) {
            return;
        }

        // Takes the text after the last dot, so "/a/b.mp4" gives "mp4". A path ending in a dot
        // gives "", which falls back to jpg for photos ("c") or mp4 for videos ("e").
        String fileExt = mediaPath.substring(mediaPath.lastIndexOf(".") + 1);
        if (TextUtils.isEmpty(fileExt)) {
            if ("c".equals(messageType)) {
                fileExt = "jpg";
            } else if ("e".equals(messageType)) {
                fileExt = "mp4";
            }
        }

        JsonObject content = null;
        if (!TextUtils.isEmpty(this.content)) {
            content = JsonUtils.parse(this.content);
        }

        if (null == content) {
            content = new JsonObject();
        }

        content.addProperty("pathoffileincloud", cloudFileId);
        content.addProperty("pathofthumbnailincloud", thumbFileId);
        content.addProperty("ext", fileExt);

        this.content = content.toString();
    }

    public final void setReferenceContent(long refId, String text) {
        JsonObject refJson = new JsonObject();
        refJson.addProperty("content", text);
        refJson.addProperty("ref_id", refId);

        content = refJson.toString();
    }

    /**
     * Requires a mediaPath that exists as a regular file and leaves content untouched otherwise.
     * The file name comes first from the argument, then from the name already in content, and last
     * from the file on disk.
     */
    public final void setFileContent(String fileName, String cloudId) {
        if (TextUtils.isEmpty(mediaPath)) {
            return;
        }

        File sourceFile = new File(mediaPath);
        String fileExtension = FileUtils.getExtension(mediaPath);

        if (TextUtils.isEmpty(fileExtension)) {
            fileExtension = "";
        }

        if (!sourceFile.exists() || sourceFile.isDirectory()) {
            return;
        }

        JsonObject jo = new JsonObject();
        if (!TextUtils.isEmpty(fileName)) {
            jo.addProperty("file_name", fileName);
        } else {
            String fileName2 = getFileName();
            if (TextUtils.isEmpty(fileName2)) {
                jo.addProperty("file_name", sourceFile.getName());
            } else {
                jo.addProperty("file_name", fileName2);
            }
        }

        long fileSize = sourceFile.length();
        // down size.
        if (fileSize % 1024 == 0) {
            fileSize = fileSize / 1024;
        } else {
            fileSize = fileSize / 1024 + 1;
        }

        jo.addProperty("file_size", fileSize);
        jo.addProperty("file_extension", fileExtension);
        jo.addProperty("s3_file_name", cloudId);
        // New uploads start with is_transferred 0 and no expiry (0), so getExpireTime treats the
        // file as never expiring until updateFileTimestamps sets real values.
        jo.addProperty("is_transferred", 0);
        jo.addProperty("file_expiration_timestamp", 0);

        this.content = jo.toString();
    }


    /**
     * Replaces content entirely. is_transferred becomes 2 on success or 3 on failure, and
     * file_size holds the kilobyte string from the upload result.
     */
    public final void setWpsFileContent(String fileType, UploadWpsCloudFile cloudFile, boolean success) {
        JsonObject fileJo = new JsonObject();
        String size = cloudFile.getWpsFileSizeKB();
        String fileId = cloudFile.getWpsFileId();
        String fileName = cloudFile.getWpsFileName();
        String fileSha1 = cloudFile.getWpsFileSha1();
        String fileOriginName = cloudFile.getWpsFileOriginName();
        fileJo.addProperty("is_transferred", success ? 2 : 3);
        fileJo.addProperty("file_id", fileId);
        fileJo.addProperty("file_sha1", fileSha1);
        fileJo.addProperty("file_name", fileName);
        fileJo.addProperty("file_origin_name", fileOriginName);
        fileJo.addProperty("file_extension", fileType);
        fileJo.addProperty("file_size", size);
        content = fileJo.toString();

    }

    /**
     * Sets the creation time only when positive, so an existing one is not cleared. Once
     * file_create_timestamp is present, getExpireTime uses the saved-days preference instead of
     * file_expiration_timestamp.
     */
    public final void updateFileTimestamps(long createTime, long expireTime) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        JsonObject jo = JsonUtils.parse(content);
        if (jo != null) {
            if (createTime > 0) {
                jo.addProperty("file_create_timestamp", createTime);
            }

            jo.addProperty("file_expiration_timestamp", expireTime);

            content = jo.toString();
        }
    }

    /**
     * 如果cloudFileId不为空，则由cloudFileId和扩展名生成mediaPath
     *
     * @return 如果cloudFileId为空的话，原样返回mediaPath
     */
    public final String getOrGenerateMediaPath() {
        // Has a side effect: it overwrites mediaPath with the cache path built from the cloud id.
        // A missing extension defaults to ".png", and without a cloud id the current mediaPath is
        // returned unchanged.
        String cloudFileId = getCloudFileId();
        if (TextUtils.isEmpty(cloudFileId)) {
            return mediaPath;
        }

        String fileExtension = getFileExtension();
        if (TextUtils.isEmpty(fileExtension)) {
            fileExtension = ".png";
        }

        mediaPath = FileUtils.buildFilePath(
                FileUtils.CacheType.CHATMESSAGE,
                false,
                cloudFileId,
                fileExtension);

        return mediaPath;
    }

    /**
     * The thumbnail is stored as .png only for .png or .gif sources and as .jpg otherwise. An
     * empty extension becomes "." here and so gets .jpg.
     */
    public final void generateThumbPath() {
        String thumbCloudFileId = getThumbnailCloudId();
        if (TextUtils.isEmpty(thumbCloudFileId)) {
            return;
        }
        String fileExtension = getFileExtension();
        if (!fileExtension.startsWith(".")) {
            fileExtension = "." + fileExtension;
        }

        String thumbFileExt = ".jpg";
        if (".png".equalsIgnoreCase(fileExtension) || ".gif".equalsIgnoreCase(fileExtension)) {
            thumbFileExt = ".png";
        }
        thumbPath = FileUtils.buildFilePath(
                FileUtils.CacheType.CHATMESSAGE,
                true,
                thumbCloudFileId,
                thumbFileExt);
        Logger2.info("ChatMessage", "#generateThumbPathWithS3, thumb " + thumbPath);
    }



    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ChatMessage: type ").append(messageType)
                .append(", primary_key ").append(primaryId)
                .append(", unique_key ").append(uniqueKey)
                .append(", local_unique_key ").append(localUniqueKey)
                .append(", messageId ").append(messageId)
                .append(", recallDate ").append(recallDate)
                .append(", at_somebody ").append(atSomebody)
                .append(", ioType ").append(ioType)
                .append(", sentStatus ").append(sentStatus)
                .append(", content ").append(content)
                .append("]");
        return sb.toString();
    }

    /**
     * Reads through getText, so a URL inside quoted "ref" text is found too. Android's WEB_URL
     * pattern accepts any match within the text.
     */
    public final boolean hasUrl() {
        String text = getText();
        return text != null && android.util.Patterns.WEB_URL.matcher(text).find();
    }

    public String cloudDriveForwardUrl;
}

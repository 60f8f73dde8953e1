/*
 * Converts server JSON objects into app model objects: moments with their media, reviews, survey
 * options and share range, buddy details, chat messages and records, group chat rooms, external
 * chat links, stamp packages, button lists, status attachments and timeline notices. parseMoment
 * reads the top-level moment fields and then hands nested arrays to parseMultimedia, parseReviews
 * (which uses parseReview), parseSurveyOptions and parseShareRange. parseChatMessage and
 * parseMessageRecord both use parseButtons for button-type messages, and parseMessageRecord uses
 * parseExternalChatLink. The class keeps no state: results go into new objects or into the objects
 * the caller passes in. Many server timestamps are multiplied by 1000 on the way in, while others
 * are stored as received.
 */
package org.weldabex.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.garrorio.wowtalkbiz.model.ExternalChatLink;

import unnamed.AppContext;
import unnamed.Logger2;
import unnamed.ChatMessage3;
import unnamed.ChatMessageRecord;
import unnamed.DateTimeUtils;
import unnamed.GeoLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.MessageButton;
import unnamed.PinyinHelper;
import unnamed.SqlArgs;
import unnamed.StampPack;
import unnamed.StatusMessage;

/**
 * A helper class that handles the json to java bean conversion.
 */
public final class JsonHelper {

    /**
     * Adds one WFile to moment.photos for each element whose content type passes the extension
     * pattern. Elements that fail the pattern are logged and skipped. The list is only created
     * when the first file is accepted, so moment.photos stays null if none passes.
     */
    public static void parseMultimedia(JsonArray multimediaArray, Moment moment) {

        // A null or empty array leaves the moment unchanged, including a null photos list.
        if (multimediaArray == null || multimediaArray.size() == 0) {
            return;
        }
        for (int i = 0, m = multimediaArray.size(); i < m; ++i) {

            JsonObject multimediaJo = JsonUtils.getObjectAt(i, multimediaArray);
            WFile wFile = new WFile();

            String ext = JsonUtils.getString(multimediaJo, "multimedia_content_type", null);
            // The pattern is anchored at both ends and allows one optional leading dot, and the
            // value is lowercased only for the test. For example "PNG" and ".mp4" pass, while
            // "webp" and "mp4x" fail. setExtension still receives the original spelling.
            if (ext == null || TextUtils.isEmpty(ext) || !ext.toLowerCase().matches("^\\.?(jpe?g|png|gif|mp4|m4a|aac|3gpp|avi|wav|mp3|wma|jpg|bmp|xls|xlsx|xlsm|doc|docx|ppt|pptx|txt|pdf|csv)$")) {
                Logger2.warn("wow_JsonHelper", "#parseMultimedia, bad media ext: " + ext + ", json: " + multimediaJo.toString());
                // Setting wFile to null is how a rejected element is skipped by the check below.
                wFile = null;
            } else {
                wFile.setExtension(ext);
                wFile.fileId = JsonUtils.getString(multimediaJo, "multimedia_content_path", null);
                wFile.thumbFileId = JsonUtils.getString(multimediaJo, "multimedia_thumbnail_path", null);
                wFile.kind = JsonUtils.getInt(0, multimediaJo, "duration");
                wFile.title = JsonUtils.getString(multimediaJo, "multimedia_content_name", null);
                wFile.description = JsonUtils.getString(multimediaJo, "multimedia_content_size", null);
                // Seconds become milliseconds, e.g. 1500 becomes 1500000. A missing value stays 0.
                // The same applies to the saved time two lines down.
                long ti = JsonUtils.getLong(multimediaJo, "multimedia_expiration_timestamp", 0L) * 1000L;
                wFile.expireTime = ti;
                ti = JsonUtils.getLong(multimediaJo, "multimedia_timestamp", 0L) * 1000L;
                wFile.savedAt = ti;
            }

            if (wFile != null) {
                if (moment.photos == null) {
                    moment.photos = new ArrayList<>();
                }
                moment.photos.add(wFile);
            }
        }
    }

    /**
     * Appends one SurveyOption per element to moment.surveyOptions. The method does not create
     * that list, so the caller must give it a moment whose list already exists. A null or empty
     * array adds nothing.
     */
    public static void parseSurveyOptions(JsonArray optionsArray, Moment moment) {
        if (optionsArray == null || optionsArray.size() <= 0) {
            return;
        }
        for (int i = 0, m = optionsArray.size(); i < m; ++i) {
            JsonObject o = JsonUtils.getObjectAt(i, optionsArray);
            Moment.SurveyOption option = new Moment.SurveyOption();
            option.count = JsonUtils.getLong(o, "option_id", -1L);
            option.text = JsonUtils.getString(o, "description", null);
            option.sortOrder = JsonUtils.getInt(0, o, "vote_count");
            // Only is_voted equal to 1 marks the option selected. A missing field falls back to 0,
            // which means unselected.
            option.selected = JsonUtils.getInt(0, o, "is_voted") == 1;
            moment.surveyOptions.add(option);
            Logger2.debug("wow_JsonHelper", "#_parseOptions, " + option.text + ", j=" + i + ", m=" + m);
        }
    }

    /**
     * Each element is filled by parseReview and then linked to the moment through momentId, which
     * is taken from the owning moment rather than from the element. moment.serverId must therefore
     * be set before this runs, as parseMoment does.
     */
    public static void parseReviews(JsonArray reviewsArray, Moment moment) {
        if (reviewsArray == null || reviewsArray.size() == 0) {
            return;
        }
        for (int i = 0, m = reviewsArray.size(); i < m; ++i) {
            JsonObject reviewJO = JsonUtils.getObjectAt(i, reviewsArray);
            final Review review = new Review();
            parseReview(reviewJO, review);
            review.momentId = moment.serverId;
            moment.addReview(review);
        }
    }

    /**
     * Sets the moment's permission from the share-range group ids. A non-empty array gives "1"
     * plus the id list, e.g. ["g1","g2"] gives "1" with two ids. An empty array gives "0" and
     * leaves allowedBuddyIds as it was. A null array changes neither field.
     */
    public static void parseShareRange(JsonArray sharerangeArray, Moment moment) {
        if (sharerangeArray == null) {
            return;
        }
        if (sharerangeArray.size() > 0) {
            ArrayList<String> s = new ArrayList<>();
            for (int i = 0, m = sharerangeArray.size(); i < m; ++i) {
                s.add(JsonUtils.getStringAt(i, sharerangeArray));
            }
            moment.permission = "1";
            moment.allowedBuddyIds = s;
        } else {
            moment.permission = "0";
        }
    }

    /**
     * Reads header.err_no. The default handed to JsonUtils.getInt for this lookup is -100.
     */
    public static int parseErrNo(JsonObject o) {
        JsonObject header = JsonUtils.getObject(o, "header");
        return JsonUtils.getInt(-100, header, "err_no");
    }

    /**
     * Looks the named array up inside the "body" object of the response.
     */
    public static JsonArray getBodyArray(JsonObject o, String arrayName) {
        JsonArray jarr = null;
        JsonObject body = JsonUtils.getObject(o, "body");
        jarr = JsonUtils.getArray(body, arrayName);
        return jarr;
    }

    /**
     * Same lookup as getBodyArray, but it returns a nested object.
     */
    public static JsonObject getBodyObject(JsonObject o, String objectName) {
        JsonObject jo = null;
        JsonObject body = JsonUtils.getObject(o, "body");
        jo = JsonUtils.getObject(body, objectName);
        return jo;
    }

    /**
     * 将JSONObject的内容复制到Buddy
     */
    public static void parseBuddyDetail(JsonObject o, BuddyDetail buddy, boolean isSearchContactMatch) {

        // Fills the buddy in place. The sort key computed below depends on nickname and
        // pronunciation, so both are read first.
        buddy.userId = JsonUtils.getString(o, "uid", null);
        buddy.nickname = JsonUtils.getString(o, "nickname", null);
        buddy.version = JsonUtils.getLong(o, "upload_photo_timestamp", -1L);

        buddy.pronunciation = JsonUtils.getString(o, "pronunciation", null);

        // For search matches, the key is the pinyin of the pronunciation when that is not blank,
        // and otherwise the pinyin of the nickname.
        if (isSearchContactMatch) {

            if (buddy.pronunciation != null && !TextUtils.isEmpty(buddy.pronunciation.trim())) {
                buddy.sortKey = PinyinHelper.getPinyin(AppContext.getAppContext(), buddy.pronunciation);
            } else {
                buddy.sortKey = PinyinHelper.getPinyin(AppContext.getAppContext(), buddy.nickname);
            }
        } else {
            // Checks run in this order: a blank nickname gives "#"; a leading digit gives "#" +
            // nickname, even if a pronunciation exists; a pronunciation gives a Japanese key or
            // pinyin depending on locale; a leading ASCII letter gives the nickname itself;
            // anything else gives "#" + nickname. For example, "7up" gives "#7up", and "Alice"
            // without a pronunciation gives "Alice".
            if (buddy.nickname == null || TextUtils.isEmpty(buddy.nickname.trim())) {
                //空
                buddy.sortKey = "#";
            } else if (PinyinHelper.isDigit(buddy.nickname.charAt(0))) {
                //数字
                buddy.sortKey = "#" + buddy.nickname;
            } else if (!TextUtils.isEmpty(buddy.pronunciation)) {
                if ("ja".equals(AppContext.getAppContext().getResources().getConfiguration().locale.getLanguage())) {
                    // Under a Japanese UI language, only the first one or two characters of the
                    // pronunciation feed the key. Math.min keeps a one-character pronunciation
                    // from overrunning substring.
                    buddy.sortKey = PinyinHelper.getJapaneseSortKey(buddy.pronunciation.substring(0, Math.min(buddy.pronunciation.length(), 2)));
                } else {
                    buddy.sortKey = PinyinHelper.getPinyin(AppContext.getAppContext(), buddy.pronunciation);
                }
            } else if (buddy.nickname.substring(0, 1).matches(
                    "^[a-zA-Z]+$")) {
                //英文字母
                buddy.sortKey = buddy.nickname;
            } else {
                //それ以外の場合
                buddy.sortKey = "#" + buddy.nickname;
            }
        }


        // Defaults used when fields are missing: account type 1, online status 0, pc_online -1,
        // and sex 2 on a later line.
        buddy.setAccountType(JsonUtils.getInt(1, o, "user_type"));
        buddy.email = JsonUtils.getString(o, "email_address", null);
        buddy.onlineStatus = JsonUtils.getInt(0, o, "is_online");
        buddy.pcOnline = JsonUtils.getInt(-1, o, "pc_online");
        buddy.status = JsonUtils.getString(o, "last_status", null);
        // A positive login time in seconds becomes milliseconds, e.g. 1500 becomes 1500000. Zero,
        // negative or missing values are all stored as -1.
        long ti = JsonUtils.getLong(o, "last_login_timestamp", -1L);
        if (ti > 0) {
            // Seconds -> milliseconds
            ti *= 1000;
        } else {
            ti = -1;
        }
        buddy.lastLoginTime = ti;

        final String number = JsonUtils.getString(o, "phone_number", null);
        buddy.mobilePhone = number;

        final int sex = JsonUtils.getInt(2, o, "sex");
        buddy.sex = sex;

        final String area = JsonUtils.getString(o, "area", null);
        buddy.area = area;

        final String interphone = JsonUtils.getString(o, "interphone", null);
        buddy.interPhone = interphone;

        final String title = JsonUtils.getString(o, "title", null);
        buddy.jobTitle = title;

        final String employeeId = JsonUtils.getString(o, "employee_id", null);
        buddy.employeeId = employeeId;

        final double p = JsonUtils.getDouble(o, "last_longitude");
        final double l = JsonUtils.getDouble(o, "last_latitude");
        // An existing GeoLocation is reused and overwritten. A new one is created only when the
        // buddy has none, so the two coordinates below always have a target.
        if (buddy.geoLocation == null) {
            GeoLocation point = new GeoLocation();
            point.latitude = 0.0;
            point.longitude = 0.0;
            buddy.geoLocation = point;
        }
        buddy.geoLocation.longitude = p;
        buddy.geoLocation.latitude = l;

        buddy.weldabexId = JsonUtils.getString(o, "weldabex_id", null);
    }

    /**
     * Builds a new ExternalChatLink from one JSON object. The create, update and expiry timestamps
     * are converted from seconds to milliseconds, with 0 when missing.
     */
    public static ExternalChatLink parseExternalChatLink(JsonObject chatLinkJO) {
        ExternalChatLink bd = new ExternalChatLink();
        bd.title = JsonUtils.getString(chatLinkJO, "open_id", null);
        bd.id = JsonUtils.getLong(chatLinkJO, "tid", 0L);
        bd.type = JsonUtils.getInt(-1, chatLinkJO, "scope");
        bd.ownerId = JsonUtils.getString(chatLinkJO, "ext_url", null);
        // pinned is true only when email_state is exactly 2, so both a missing field and other
        // values give false.
        bd.pinned = JsonUtils.getInt(0, chatLinkJO, "email_state") == 2;
        bd.payload = JsonUtils.getString(chatLinkJO, "email", null);

        long createtime = JsonUtils.getLong(chatLinkJO, "create_timestamp", 0L);
        bd.createTime = createtime * 1000;

        long updatetime = JsonUtils.getLong(chatLinkJO, "update_timestamp", 0L);
        bd.updateTime = updatetime * 1000;

        long expiredtime = JsonUtils.getLong(chatLinkJO, "expired_timestamp", 0L);
        bd.expireTime = expiredtime * 1000;
        // The default of 1 means a link without is_delete is treated as not deleted. Only 2 marks
        // it deleted.
        bd.deleted = JsonUtils.getInt(1, chatLinkJO, "is_delete") == 2;
        bd.url = JsonUtils.getString(chatLinkJO, "uid", null);
        bd.iconUrl = JsonUtils.getString(chatLinkJO, "code", null);
        // Converted from seconds to milliseconds, the same way as the timestamps above.
        bd.unreadCount = JsonUtils.getLong(chatLinkJO, "last_login_timestamp", 0L) * 1000;
        bd.extra = JsonUtils.getString(chatLinkJO, "ext_nickname", null);
        bd.remark = JsonUtils.getString(chatLinkJO, "nickname", null);

        return bd;
    }


    /**
     * Builds a ChatMessageRecord. Its timestamps are stored as received, with no conversion to
     * milliseconds.
     */
    public static ChatMessageRecord parseChatMessage(JsonObject o) {
        ChatMessageRecord fo = new ChatMessageRecord();

        fo.recordId = JsonUtils.getLong(o, "id", 0L);
        fo.createTime = JsonUtils.getLong(o, "create_time", 0L);
        fo.uniqueKey = JsonUtils.getLong(o, "message_id", 0L);
        fo.sentDate = JsonUtils.getLong(o, "timestamp", 0L);
        // g equal to 1 picks the group fields: gid becomes the contact and sender becomes the
        // group sender. Otherwise sender itself is the contact.
        fo.isGroupChat = (JsonUtils.getInt(0, o, "g") == 1);
        if (fo.isGroupChat) {
            fo.contactId = JsonUtils.getString(o, "gid", null);
            fo.displayName = JsonUtils.getString(o, "group_name", null);
            fo.groupSender = JsonUtils.getString(o, "sender", null);
        } else {
            fo.contactId = JsonUtils.getString(o, "sender", null);
            fo.displayName = JsonUtils.getString(o, "sender_name", null);
        }
        fo.messageType = JsonUtils.getString(o, "type", null);
        // For button messages, "message" is an object holding the text, a buttons array and an
        // eventId. parseButtons needs that array to be present. Every other type reads "message"
        // as plain text.
        if ("button".equals(fo.messageType)) {
            JsonObject attachJ = JsonUtils.getObject(o, "message");
            fo.content = JsonUtils.getString(attachJ, "message_content", null);
            JsonArray buttons = JsonUtils.getArray(attachJ, "buttons");
            fo.attachments = JsonHelper.parseButtons(buttons, JsonUtils.getString(attachJ, "eventId", null));
        } else {
            fo.content = JsonUtils.getString(o, "message", null);
        }
        fo.messageId = JsonUtils.getLong(o, "mid", -1L);
        fo.recallDate = JsonUtils.getLong(o, "recall_timestamp", 0L);

        return fo;
    }

    /**
     * Copies group fields into an existing room. A null json leaves the room untouched.
     */
    public static void parseGroupChatRoom(JsonObject json, GroupChatRoom groupChatRoom) {
        if (json == null) {
            return;
        }
        groupChatRoom.groupID = JsonUtils.getString(json, "group_id", null);
        groupChatRoom.groupName = JsonUtils.getString(json, "group_name", null);
        groupChatRoom.creatorUID = JsonUtils.getString(json, "creator_uid", null);
        groupChatRoom.setPhotoUploadTimestamp(JsonUtils.getLong(json, "upload_photo_timestamp", -1L));
        // A missing temp_group_flag defaults to 1, so the room counts as temporary unless the
        // server sends another value.
        groupChatRoom.isTempGroup = (1 == JsonUtils.getInt(1,
                json, "temp_group_flag"));

        if (groupChatRoom.isTempGroup) {
            // 'is_under' is only parsed for temporary groups.
            groupChatRoom.setNotUnder(JsonUtils.getInt(1, json, "is_under") == 0);
        }
        groupChatRoom.memberCount = JsonUtils.getInt(0, json, "member_count");
        groupChatRoom.groupNameChangedType = JsonUtils.getInt(0, json, "is_group_name_changed");
        groupChatRoom.parentGroupId = JsonUtils.getString(json, "parent_id", null);
        groupChatRoom.weight = JsonUtils.getInt(0, json, "weight");
        groupChatRoom.callUser = JsonUtils.getString(json, "call_user", null);
        groupChatRoom.callId = JsonUtils.getLong(json, "call_id", 0L);
        JsonArray jarrVideoMember = JsonUtils.getArray(json, "video_member");
        // videoMemberIds is replaced only when the array has entries. A missing or empty array
        // keeps the room's previous list.
        if (jarrVideoMember != null && jarrVideoMember.size() > 0) {
            groupChatRoom.videoMemberIds = new ArrayList<>();
            for (int q = 0; q < jarrVideoMember.size(); q++) {
                groupChatRoom.videoMemberIds.add(JsonUtils.getStringAt(q, jarrVideoMember));
            }
        }
        groupChatRoom.isShowNotice = (1 == JsonUtils.getInt(1,
                json, "notice"));
        // The extension falls back to an empty string, while the file ids fall back to null.
        groupChatRoom.setExt(JsonUtils.getString(json, "group_picture_extension", ""));
        groupChatRoom.setFileId(JsonUtils.getString(json, "group_picture_s3_name", null));
        groupChatRoom.setThumbFileId(JsonUtils.getString(json, "group_picture_s3_thumbnail_name", null));
        int chatRoomTypeIndex = JsonUtils.getInt(0, json, "chatroom_type");
        GroupChatRoom.ChatRoomType[] chatRoomTypes = GroupChatRoom.ChatRoomType.values();
        // The server index is used as an ordinal into ChatRoomType. A negative or out-of-range
        // index falls back to the first constant, e.g. 7 with three constants gives values()[0].
        groupChatRoom.chatRoomType = (chatRoomTypeIndex >= 0 && chatRoomTypeIndex < chatRoomTypes.length)
                ? chatRoomTypes[chatRoomTypeIndex] : chatRoomTypes[0];
    }

    /**
     * Attaches a thumbnail WFile to the status message only when both the thumbnail file id and
     * the extension are non-empty. Otherwise sm.file is left unchanged.
     */
    public static void parseAttachment(JsonObject msg, StatusMessage sm) {
        String fileId = JsonUtils.getString(msg, "s3_filename_thumbnail_1", "");
        String extension = JsonUtils.getString(msg, "ext_1", "");

        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(extension))
            return;

        WFile wfile = new WFile();
        // The file takes the status message's msgId, so msgId must be set before this call.
        wfile.lastModified = sm.msgId;
        wfile.thumbFileId = fileId;
        wfile.setExtension(extension);
        sm.file = wfile;
    }

    /**
     * Adds a WFile attachment only when a non-empty multimedia object exists. It copies
     * notice.serverId, so that field should be set first. subject is always overwritten and
     * becomes null when place is absent.
     */
    public static void parseTimelineNotice(JsonObject jsonObject, TimelineNotice notice) {
        JsonObject multimedia = JsonUtils.getObject(jsonObject, "multimedia");
        if (multimedia != null && multimedia.size() != 0) {
            WFile file = new WFile();
            file.serverId = notice.serverId;
            file.kind = JsonUtils.getInt(0, multimedia, "duration");
            String mediaType = JsonUtils.getString(multimedia, "multimedia_content_type", "");
            file.setExtension(mediaType);
            file.thumbFileId = JsonUtils.getString(multimedia, "multimedia_thumbnail_path", "");
            notice.attachment = file;
        }
        notice.subject = JsonUtils.getString(jsonObject, "place", null);
    }


    /**
     * Parse an individual chat message.
     *
     * @param o                           Input data
     * @param message               Output data
     * @param myselfId                    My user id
     * @param isolatedRecipient           Whether recipient needs to be exactly {@code myselfId}
     * @param externalChatLinks           Collects the parsed external chat link, may be null
     * @return True if message should be kept, false otherwise.
     */
    public static boolean parseMessageRecord(
            Context context, JsonObject o, ChatMessage3 message, String myselfId,
            final boolean isolatedRecipient, HashSet<ExternalChatLink> externalChatLinks) {
        // A non-empty groupchat_sender marks a group chat, and its value becomes the group sender.
        // This is why groupSender is non-null in the group branch below.
        String groupChatGid = JsonUtils.getString(o, "groupchat_sender", null);
        if (TextUtils.isEmpty(groupChatGid)) {
            message.isGroupChat = false;
        } else {
            message.isGroupChat = true;
            message.groupSender = groupChatGid;
        }

        // A fresh local key is drawn on every call, so parsing the same JSON twice yields two
        // different keys.
        message.localUniqueKey = SqlArgs.newKey();
        message.messageType = JsonUtils.getString(o, "type", null);
        if ("button".equals(message.messageType)) {
            JsonObject attachJ = JsonUtils.getObject(o, "message");
            message.content = JsonUtils.getString(attachJ, "message_content", null);
            JsonArray buttons = JsonUtils.getArray(attachJ, "buttons");
            message.attachments = JsonHelper.parseButtons(buttons, JsonUtils.getString(attachJ, "eventId", null));
        } else {
            message.content = JsonUtils.getString(o, "message", null);
        }
        long t = JsonUtils.getLong(o, "msg_content_id", -1L);
        message.messageId = t;
        // A read_timestamp of 0 or less, including a missing one, counts as unread in the branches
        // below.
        long now = JsonUtils.getLong(o, "read_timestamp", 0L);
        if (message.isGroupChat) {
            // A group message sent by the user is outgoing (ioType 0). Its contact is the
            // recipient, not the group sender.
            if (message.groupSender.equals(myselfId)) {
                message.ioType = 0;
                // Get recipient here because we need to know who was the receiver of message for group chat out message.
                message.contactId = JsonUtils.getString(o, "to_uid", null);

            } else {
                // With isolatedRecipient set, an incoming group message addressed to anyone other
                // than the user is rejected before any more fields are set.
                if (isolatedRecipient
                        && !myselfId.equals(JsonUtils.getString(o, "to_uid", null))) {
                    return false;
                }
                // message.checked is read from the object passed in and is never set here, so the
                // caller's earlier state decides this. Unread video calls the user has not joined
                // still get 1, not the unread value 2.
                if (now <= 0 && !message.checked) { // this is (possibly) new unread msg
                    if (message.isVideoCall() && !message.isJoinedGroup()) {
                        message.ioType = 1;
                    } else {
                        message.ioType = 2;
                    }
                    message.pendingFlag = Boolean.TRUE;
                } else {
                    message.ioType = 1;
                    message.pendingFlag = Boolean.FALSE;
                }
                // Get sender here because we need to know who sent the group chat in message.
                message.contactId = JsonUtils.getString(o, "from_uid", null);
            }
        } else {
            String fromUid = JsonUtils.getString(o, "from_uid", null);
            String toUid = JsonUtils.getString(o, "to_uid", null);
            // One-to-one message sent by the user. If it is unread and also addressed to the user,
            // it gets ioType 5; otherwise 0. sentStatus becomes 1 while unread and sent to someone
            // else, and 3 in every other case. Example: to bob with read time 0 gives ioType 0 and
            // sentStatus 1; with read time 1500 it gives sentStatus 3.
            if (myselfId.equals(fromUid)) { // out
                if (now <= 0 && myselfId.equals(toUid) && !message.checked) {
                    message.ioType = 5;
                } else {
                    message.ioType = 0;
                }
                message.contactId = JsonUtils.getString(o, "to_uid", null);
                if (now <= 0 && !myselfId.equals(toUid)) {
                    message.sentStatus = 1;
                } else {
                    message.sentStatus = 3;
                }
            } else if (myselfId.equals(toUid)) { // in
                if (now <= 0 && !message.checked) {
                    message.ioType = 2;
                } else {
                    message.ioType = 1;
                }
                message.contactId = fromUid;
            } else {
                // not belong to me
                return false;
            }
        }

        // Any outgoing message that is not already 3 ends with sentStatus 1. For outgoing group
        // messages this depends on the sentStatus the passed-in object already had.
        if (message.ioType == 0 && message.sentStatus != 3) {
            message.sentStatus = 1;
        }
        // if newly added field is group text type, we want the atSomebody
        // bit being set.
        if (message.isGroupText()) {
            if (message.containsAtAll()) {
                message.atSomebody |= 0x00000002;
            }
            if (message.containsAtSelf()) {
                message.atSomebody |= 0x00000004;
            }
            JsonArray atGid = JsonUtils.getArray(o, "at_gid");
            if (atGid != null) {
                ArrayList<String> gidList = new ArrayList<>();
                for (int i = 0; i < atGid.size(); i++) {
                    gidList.add(JsonUtils.getStringAt(i, atGid));
                }
                // The database is queried only when at least one gid was read.
                if (!gidList.isEmpty() && ChatDatabase.getInstance(context).isMemberOfAnyGroup(gidList)) {//存在艾特我的消息
                    message.atSomebody |= 0x00000008;
                }
            }
        }
        // The current server time is computed as the default even when a timestamp is present, and
        // it is used only when the field is missing.
        message.sentDate = JsonUtils.getLong(o, "timestamp", DateTimeUtils.getServerTimeMillis(context));

        if (message.isGroupChat) {
            // Group messages take their unique key from topid, one-to-one messages from id. Both
            // default to -1.
            message.uniqueKey = JsonUtils.getLong(o, "topid", -1L);
        } else {
            message.uniqueKey = JsonUtils.getLong(o, "id", -1L);
        }
        message.recallDate = JsonUtils.getLong(o, "recall_timestamp", 0L);

        //处理external chat link
        JsonObject chatlinkJO = JsonUtils.getObject(o, "ext_info");
        // Without ext_info, or with an empty one, contactScope is 0. Otherwise it is the parsed
        // link's type, which defaults to -1. The link is collected only when the caller passed a
        // set.
        if (chatlinkJO == null || chatlinkJO.size() == 0) {
            message.contactScope = 0;
        } else {
            ExternalChatLink chatLink = parseExternalChatLink(chatlinkJO);
            message.contactScope = chatLink.type;
            if (externalChatLinks != null) {
                externalChatLinks.add(chatLink);
            }
        }

        return true;
    }

    /**
     * Builds a Moment. If moment_id is missing, it returns a Moment with only serverId set to -1
     * and no author or nested data.
     */
    public static Moment parseMoment(JsonObject jsonObject, String myAccount) {
        final Moment moment = new Moment();
        moment.serverId = JsonUtils.getLong(jsonObject, "moment_id", -1L);
        if (moment.serverId == -1) {
            return moment;
        }
        final Buddy author = new Buddy();
        moment.author = author;
        author.userId = myAccount;
        // uid overwrites the myAccount value set just above. When uid is absent, the stored value
        // is the default null.
        author.userId = JsonUtils.getString(jsonObject, "uid", null);
        moment.author.nickname = JsonUtils.getString(jsonObject, "user_name", "");
        moment.location = JsonUtils.getString(jsonObject, "place", null);
        moment.text = JsonUtils.getString(jsonObject, "text", null);
        moment.createTime = JsonUtils.getLong(jsonObject, "timestamp", 0L);
        final long ti = JsonUtils.getLong(jsonObject, "update_timestamp", 0L);
        // The update time is converted from seconds to milliseconds, while createTime keeps the
        // raw timestamp.
        moment.updateTime = ti * 1000;
        moment.isLocked = JsonUtils.getInt(0, jsonObject, "liked") == 1;
        moment.isDeleted = JsonUtils.getInt(0, jsonObject, "resurvey") == 1;
        moment.visibility = JsonUtils.getInt(0, jsonObject, "show_voted_user_detail_flag");
        moment.scope = JsonUtils.getInt(0, jsonObject, "tag");
        // isTop is true only when tag is exactly 4.
        moment.isTop = (moment.scope == 4);
        moment.isEdited = JsonUtils.getInt(0, jsonObject, "is_read_later") == 1;

        moment.latitude = JsonUtils.getDouble(jsonObject, "latitude");
        moment.longitude = JsonUtils.getDouble(jsonObject, "longitude");
        moment.expireTime = JsonUtils.getLong(jsonObject, "deadline", -1L);

        // parse photos
        JsonObject multimediaJO = JsonUtils.getObject(jsonObject, "multimedia_set");
        // Each nested list sits one level down, e.g. multimedia_set.multimedia. A missing wrapper
        // gives a null array, which each helper below treats as nothing to add.
        JsonArray jArrMMs = JsonUtils.getArray(multimediaJO, "multimedia");
        parseMultimedia(jArrMMs, moment);

        //parse moment reviews
        JsonObject reviewsJSONObj = JsonUtils.getObject(jsonObject, "review_set");
        JsonArray reviewsArray = JsonUtils.getArray(reviewsJSONObj, "review");
        // Reviews are parsed after serverId is set, because parseReviews copies it into every
        // review.
        parseReviews(reviewsArray, moment);

        // parse Survey options
        JsonObject optionsJO = JsonUtils.getObject(jsonObject, "option_set");
        JsonArray optionsArray = JsonUtils.getArray(optionsJO, "option");
        // parseSurveyOptions needs moment.surveyOptions to exist already. This method does not
        // create it.
        parseSurveyOptions(optionsArray, moment);

        // parse Share range
        JsonObject shareRangeJO = JsonUtils.getObject(jsonObject, "sharerange");
        JsonArray shareRangeArray = JsonUtils.getArray(shareRangeJO, "group_id");
        parseShareRange(shareRangeArray, moment);

        return moment;
    }

    /**
     * Fills the review in place from one JSON object. Missing fields fall back to -1, null or 0 as
     * passed to each lookup.
     */
    public static void parseReview(JsonObject reviewJSONObj, Review review) {
        // parse moment review
        review.reviewId = JsonUtils.getLong(reviewJSONObj, "review_id", -1L);
        review.authorId = JsonUtils.getString(reviewJSONObj, "nickname", null);
        review.text = JsonUtils.getString(reviewJSONObj, "reviewer_uid", null);
        review.replyToName = JsonUtils.getString(reviewJSONObj, "comment", null);

        final int type = JsonUtils.getInt(-1, reviewJSONObj, "comment_type");
        review.type = type;
        review.time = JsonUtils.getLong(reviewJSONObj, "reply_to_review_id", -1L);
        // A missing has_been_read defaults to 1, giving true. The next flag defaults to 0, giving
        // false.
        review.isVisible = (1 == JsonUtils.getInt(1, reviewJSONObj, "has_been_read"));
        review.isRead = (1 == JsonUtils.getInt(0, reviewJSONObj, "has_been_hidden"));
        review.createdAt = JsonUtils.getString(reviewJSONObj, "reply_to_uid", null);
        review.photo = JsonUtils.getString(reviewJSONObj, "reply_to_nickname", null);
        review.sortKey = JsonUtils.getLong(reviewJSONObj, "insert_timestamp", 0L);
        review.replyToId = JsonUtils.getLong(reviewJSONObj, "moment_id", -1L);
        // A 0 from the server is mapped to -1, so a missing field and zero end with the same
        // value.
        if (0L == review.time) {
            review.time = -1;
        }
    }

    /**
     * Builds a StampPack. Its timestamps are stored as received.
     */
    public static StampPack parseStampPackage(JsonObject o) {
        StampPack pkg = new StampPack();
        pkg.packId = JsonUtils.getInt(0, o, "package_id");
        pkg.defaultName = JsonUtils.getString(o, "package_name", null);
        // The cover filename is read but not stored.
        JsonUtils.getString(o, "cover_filename",
                null);
        String wowStamps = JsonUtils.getString(o, "is_weldabex", null);
        // hasCustomName is true only when this string flag equals "1". A missing value gives
        // false.
        pkg.hasCustomName = "1".equals(wowStamps);
        int paid = JsonUtils.getInt(1, o, "package_display");
        // A missing package_display defaults to 1, so isPaid is true unless the server sends
        // another value.
        pkg.isPaid = (paid == 1);
        pkg.tier = JsonUtils.getInt(1, o, "package_order");
        pkg.stampCount = JsonUtils.getInt(0, o, "stamp_count");
        pkg.serverTimestamp = JsonUtils.getLong(o, "package_update_timestamp", 0L);
        pkg.updateTimestamp = JsonUtils.getLong(o, "stamp_update_timestamp", 0L);
        pkg.localTimestamp = JsonUtils.getLong(o, "package_viewed_timestamp", 0L);
        pkg.downloadedBytes = JsonUtils.getLong(o, "package_downloaded_timestamp", 0L);
        return pkg;
    }

    /**
     * Returns one MessageButton per element, all sharing the given eventId. The array must be
     * non-null, and each element is cast to JsonObject, so any other element type throws
     * ClassCastException. An empty array gives an empty list. A missing type defaults to 0.
     */
    public static ArrayList<MessageButton> parseButtons(JsonArray jsonArray, String eventId) {
        ArrayList<MessageButton> datas = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject messageButtonJson = (JsonObject) jsonArray.get(i);
            String itemId = JsonUtils.getString(messageButtonJson, "item_id", null);
            String text = JsonUtils.getString(messageButtonJson, "text", null);
            int type = JsonUtils.getInt(0, messageButtonJson, "type");
            String data = JsonUtils.getString(messageButtonJson, "data", null);
            MessageButton messageButton = new MessageButton(eventId, itemId, text, data, type);
            datas.add(messageButton);
        }
        return datas;
    }
}

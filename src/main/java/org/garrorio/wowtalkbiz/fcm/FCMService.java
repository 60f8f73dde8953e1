/*
 * Receives Firebase Cloud Messaging pushes, drops any that are not for the signed-in user, and
 * routes each remaining push by its "type" extra. Call, recall, report, reaction, letter, mail and
 * push-to-talk pushes are repacked as a "push_json" string and broadcast to IncomePushReceiver or
 * PushToTalkReceiver. Chat-like pushes are turned into a ChatMessage3 by fillChatMessage and then
 * either synced or shown as a notification. Task, moment and read-receipt pushes update
 * ChatDatabase or AlbumRepository. onNewToken re-registers the token with the server, and
 * notifyAppointment posts EventBus events for appointment pushes.
 */
package org.garrorio.wowtalkbiz.fcm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Locale;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.weldabex.api.TimelineNotice4Push;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.garrorio.wowtalkbiz.receiver.IncomePushReceiver;
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver;

import unnamed.AlbumRepository;
import unnamed.AppointmentEvent;
import kotlin.collections.ArraysKt;
import unnamed.AvatarUpdatedEvent;
import unnamed.BuddyBots;
import unnamed.ChatMessage3;
import unnamed.ChatMessageHandler;
import unnamed.DateTimeUtils;
import unnamed.DispatchAdapter;
import org.greenrobot.eventbus.EventBus;
import unnamed.Helpers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.NotificationHelper;
import unnamed.SqlArgs;
import unnamed.TaskHelper;
import unnamed.TaskNotice;
import unnamed.ThreadPools;
import unnamed.TimelineNoticeTask;

public class FCMService extends FirebaseMessagingService {

    public static final int NO_VALUE = 0;


    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // The push payload is copied into a fresh Intent so its data map can be read as a Bundle.
        // getExtras returns null when there is nothing to copy, and the next check stops there.
        Intent androidBridge = new Intent();
        androidBridge.putExtras(remoteMessage.toIntent());
        Bundle extras = androidBridge.getExtras();
        if (extras == null) {
            Logger2.error("FCMService", "FCM#onMessageReceived, bundle is null");
            return;
        }

        // A push is accepted only when "to_uid" is present and equals the stored uid of the
        // logged-in user. An empty stored uid, for example after logout, rejects every push.
        String to = extras.getString("to_uid");
        String me = AppPreferences.getInstance(this).getUid();
        if (TextUtils.isEmpty(me) || TextUtils.isEmpty(to) || !to.equals(me)) {
            Logger2.warn("FCMService", "fcm filter, target(" + to + "), myUid(" + me + ")");
            return;
        } else if (!AppPreferences.isIpImeiNotMatched()) {
            Logger2.warn("FCMService", "fcm filter, ip/mac not matched...");
            return;
        }

        String type = extras.getString("type");
        // A push with no type, or an empty one, is ignored silently.
        if (TextUtils.isEmpty(type))
            return;
        if (type.startsWith("y_")) {
            type = extras.getString("type");
            // Voice and video call pushes skip this preference check. Every other "y_" type,
            // including y_call_invit, is dropped when no activity is in the foreground and the
            // "sys_notice_telephone" preference is false. That preference defaults to true.
            if (!"y_call_voice".equals(type) && !"y_call_video".equals(type)) {
                if (!WeldaBexApplication.hasCurrentActivity()) {
                    if (!AppPreferences.getInstance(getApplicationContext()).prefs.getBoolean(
                            "sys_notice_telephone", true))
                        //用户禁用通知
                        return;
                }
            }
            if ("y_call_invit".equals(type) || "y_call_voice".equals(type) || "y_call_video".equals(type)) {
                String nickname = extras.getString("nickname");
                String msg = extras.getString("msg");
                String uid = extras.getString("from_uid");
                String msgUniqueKey = extras.getString("id");
                Logger2.debug("FCMService", "msg " + type + ": from_uid(" + uid + "), from("
                    + nickname + "), msg_unique_key(" + msgUniqueKey + "), msg(" + msg + "), type(" + type + ")");
                Logger2.info("FCMService", "#fcm(message) "
                    + type + ", unique_key " + msgUniqueKey);

                // isGroup and isVideo are ints rather than booleans because they go into the JSON
                // as 0/1 numbers. A missing "vcall" leaves isVideo at 0 for call pushes.
                int isGroup = (extras.containsKey("g") && "1".equals(extras.getString("g"))) ? 1 : 0;
                int isVideo = 0;
                if (extras.containsKey("vcall")) {
                    isVideo = "1".equals(extras.getString("vcall")) ? 1 : 0;
                }
                String sender = extras.getString("sender");
                String msg_content = extras.getString("msg");
                String channel_id = extras.getString("channel_id");
                // When the push has no top-level "channel_id", it is read from the JSON carried in
                // "msg". If that also lacks the key, channel_id stays null.
                if (channel_id == null) {
                    JsonObject jObj = JsonUtils.parseObject(msg_content);
                    channel_id = JsonUtils.getString(jObj, "channel_id", null);
                }
                JsonArray video_member = null;
                // The member list is only parsed for group video calls. For one-to-one or voice
                // calls video_member stays null and is never added to the JSON.
                if (isGroup != 0 && isVideo != 0) {
                    video_member = JsonUtils.getArray(JsonUtils.parseObject(msg_content), "video_member");
                }
                if ("y_call_invit".equals(type)) {
                    // The invite is re-broadcast as type "call_invit", the "y_" prefix removed.
                    // Receiver-side fields such as is_video, channel_id and sender travel inside
                    // the push_json string rather than as separate extras.
                    Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
                    intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
                    intent.putExtra("type", "call_invit");
                    intent.putExtra("from_uid", uid);
                    intent.putExtra("display_name", nickname);

                    JsonObject content = new JsonObject();
                    content.addProperty("type", "call_invit");
                    content.addProperty("is_video", isVideo);
                    if (isGroup != 0 && isVideo != 0 && video_member != null) {
                        content.add("video_member", video_member);
                    }
                    content.addProperty("message_id", msgUniqueKey);
                    content.addProperty("channel_id", channel_id);
                    content.addProperty("is_group", isGroup);
                    content.addProperty("sender", sender);
                    intent.putExtra("push_json", content.toString());
                    sendBroadcast(intent);

                } else if ("y_call_voice".equals(type) || "y_call_video".equals(type)) {
                    // The call time falls back to the current server time. A "timestamp" extra
                    // replaces it, with that server time passed to parseLongOr as the fallback.
                    long timestamp = DateTimeUtils.getServerTimeMillis(this);
                    if (extras.containsKey("timestamp"))
                        timestamp = Helpers.parseLongOr(timestamp, extras.getString("timestamp"));
                    Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
                    intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
                    intent.putExtra("gcm", true);
                    // The type name is mapped to the receiver's vocabulary: "y_call_voice" becomes
                    // "call_voice" and "y_call_video" becomes "call_video". The same mapping is
                    // repeated inside the JSON.
                    intent.putExtra("type", "y_call_voice".equals(type) ? "call_voice" : "call_video");
                    intent.putExtra("from_uid", uid);
                    intent.putExtra("display_name", nickname);
                    JsonObject content = new JsonObject();
                    content.addProperty("message_id", msgUniqueKey);
                    content.addProperty("type",
                            "y_call_voice".equals(type) ? "call_voice" : "call_video");
                    content.addProperty("timestamp", timestamp);
                    content.addProperty("is_group", isGroup);
                    content.addProperty("channel_id", channel_id);
                    content.addProperty("sender", sender);
                    intent.putExtra("push_json", content.toString());
                    sendBroadcast(intent);
                }

            } else if ("y_receiver_leave".equals(type)) {
                final String nickname = extras.getString("nickname");
                String msg = extras.getString("msg");
                String uid = extras.getString("from_uid");
                String msgUniqueKey = extras.getString("id");
                Logger2.debug("FCMService", "msg " + type + ": from_uid(" + uid + "), from("
                    + nickname + "), msg_unique_key(" + msgUniqueKey + "), msg(" + msg + "), type(" + type + ")");
                Logger2.info("FCMService", "#fcm(message) "
                    + type + ", unique_key " + msgUniqueKey);

                int isGroup = (extras.containsKey("g") && "1".equals(extras.getString("g"))) ? 1 : 0;
                // Unlike the call branch, isVideo defaults to 1 here. A leave push without "vcall"
                // is therefore forwarded, and only an explicit "vcall" other than "1" suppresses
                // it.
                int isVideo = 1;
                if (extras.containsKey("vcall")) {
                    isVideo = "1".equals(extras.getString("vcall")) ? 1 : 0;
                }
                if (0 != isVideo) {
                    String sender = extras.getString("sender");
                    String msg_content = extras.getString("msg");
                    String channel_id = extras.getString("channel_id");
                    // Same fallback as for calls: channel_id comes from the "msg" JSON when the
                    // extra is absent.
                    if (channel_id == null) {
                        JsonObject jObj = JsonUtils.parseObject(msg_content);
                        channel_id = JsonUtils.getString(jObj, "channel_id", null);
                    }

                    Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
                    intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
                    intent.putExtra("gcm", true);
                    intent.putExtra("type", "receiver_leave");
                    intent.putExtra("from_uid", uid);
                    JsonObject content = new JsonObject();
                    content.addProperty("type", "receiver_leave");
                    content.addProperty("is_group", isGroup);
                    content.addProperty("channel_id", channel_id);
                    content.addProperty("sender", sender);
                    content.addProperty("message_id", msgUniqueKey);
                    intent.putExtra("push_json", content.toString());
                    sendBroadcast(intent);
                }
            } else if ("y_call_on".equals(type)) {
                String channel_id = extras.getString("channel_id");
                // The id is sent as a number here, with 0 when it is missing or unparsable.
                // is_group is 1 only when "g" parses to exactly 1, so "2" or garbage gives 0.
                long message_id =  Helpers.parseLongOr(0L, extras.getString("id"));
                int is_group = 1 == Helpers.parseIntOr(0, extras.getString("g")) ? 1 : 0;
                Logger2.info("FCMService", "call_on, channelId " + channel_id + ", messageId " + message_id);

                Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
                intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
                intent.putExtra("gcm", true);
                intent.putExtra("type", "call_on");

                JsonObject content = new JsonObject();
                content.addProperty("type", "call_on");
                content.addProperty("channel_id", channel_id);
                content.addProperty("is_group", is_group);
                content.addProperty("message_id", message_id);
                intent.putExtra("push_json", content.toString());
                sendBroadcast(intent);
            } else if ("y_vcall_member_change".equals(type)) {
                String channel_id = extras.getString("channel_id");
                String sender = extras.getString("sender");
                String message_id = extras.getString("id");
                String msg = extras.getString("msg");

                int is_group = (extras.containsKey("g") && "1".equals(extras.getString("g"))) ? 1 : 0;
                // As with receiver_leave, a missing "vcall" counts as video, so member-change
                // pushes are forwarded unless "vcall" says otherwise.
                int is_video = 1;
                if (extras.containsKey("vcall")) {
                    is_video = "1".equals(extras.getString("vcall")) ? 1 : 0;
                }

                if (is_video != 0) {
                    // Any exception while parsing the member list or building the broadcast is
                    // caught, and in that case nothing is sent.
                    try {
                        JsonArray video_member = null;
                        if (is_group != 0 && is_video != 0) {
                            video_member = JsonUtils.getArray(JsonUtils.parseObject(msg), "video_member");
                        }

                        Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
                        intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
                        intent.putExtra("gcm", true);
                        intent.putExtra("type", "video_call_member_change");

                        JsonObject content = new JsonObject();
                        content.addProperty("type", "video_call_member_change");
                        content.addProperty("channel_id", channel_id);
                        content.addProperty("is_group", is_group);
                        content.addProperty("is_video", is_video);
                        content.addProperty("message_id", message_id);
                        content.addProperty("sender", sender);

                        if (is_group != 0 && is_video != 0 && video_member != null) {
                            content.add("video_member", video_member);
                        }

                        intent.putExtra("push_json", content.toString());
                        sendBroadcast(intent);
                    } catch (Exception e) {
                    }
                }
            } else if ("y_msg_recall".equals(type)) {   // MARK: 消息撤回
                // The recalled message id goes into the JSON under "id", not "message_id" as in
                // the other branches. The recall time falls back to server time when
                // "recall_timestamp" is missing or unparsable.
                long message_id =  Helpers.parseLongOr(0L, extras.getString("id"));
                long recall_timestamp = DateTimeUtils.getServerTimeMillis(this);
                if (extras.containsKey("recall_timestamp")) {
                    recall_timestamp = Helpers.parseLongOr(recall_timestamp, extras.getString("recall_timestamp"));
                }

                Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
                intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
                intent.putExtra("gcm", true);
                intent.putExtra("type", "msg_recall");

                JsonObject content = new JsonObject();
                content.addProperty("type", "msg_recall");
                content.addProperty("id", message_id);
                content.addProperty("recall_timestamp", recall_timestamp);
                content.addProperty("sender", extras.getString("sender"));
                content.addProperty("from_uid", extras.getString("from_uid"));
                intent.putExtra("push_json", content.toString());
                sendBroadcast(intent);
            } else if ("y_qr_terminate_status".equals(type)) {  // MARK: QRLogin 状态更新
                // This broadcast names no component, so it reaches whatever is registered for the
                // qrlogin_update action, and it carries no extras.
                sendBroadcast(new Intent("org.weldabex.intent.qrlogin_update"));
            } else {
                // Any other "y_" type is reported through DispatchAdapter and then ignored by the
                // return below.
                DispatchAdapter.reportEvent("#fcm(), not supported msg, type ", type, "FCMService");
            }
            return;
        } else if ("7".equals(type)) {
            String uid = extras.getString("from_uid");
            String msg = extras.getString("msg");
            JsonObject jObj = JsonUtils.parseObject(msg);

            long moment_id = JsonUtils.getLong(jObj, "id", 0);
            long timestamp = JsonUtils.getLong(jObj, "read_timestamp", 0);

            AlbumRepository.markMessageRead(moment_id, timestamp, uid);
            return;
        } else if ("s".equals(type)) {
            String uid = extras.getString("from_uid");
            String msg = extras.getString("msg");
            JsonObject jObj = JsonUtils.parseObject(msg);

            long moment_id = JsonUtils.getLong(jObj, "id", 0);
            long timestamp = JsonUtils.getLong(jObj, "read_timestamp", 0);

            AlbumRepository.markMessageReadBy(moment_id, timestamp, uid);
            return;
        }
        else if ("ext_login".equals(type) || "ext_del".equals(type)) {  // 外部登录
            // External login and deletion pushes carry no data to store. When an activity is in
            // the foreground, the offline messages are pulled instead; in the background nothing
            // happens.
            if (WeldaBexApplication.hasCurrentActivity()) {
                WeldaBexApplication.getOfflineMessages(getApplicationContext());
            }
            return;
        }
        else if ("moment".equals(type)) {  // 同事圈
            String from_uid = extras.getString("from_uid");
            String nickname = extras.getString("nickname");

            TimelineNotice4Push notice = new TimelineNotice4Push();
            notice.fromUid = from_uid;
            notice.fromDisplayname = nickname;

            String momentJsonObj = extras.getString("msg");
            JsonObject jObj = JsonUtils.parseObject(momentJsonObj);
            // The moment "type" integer is mapped through MomentType.valueOf, with 0 when the key
            // is missing. A tag of 4 is folded into 3 before it is stored.
            notice.type = TimelineNotice4Push.MomentType.valueOf(JsonUtils.getInt(0, jObj, "type"));
            int tag = JsonUtils.getInt(0, jObj, "tag");
            if (tag == 4) {
                tag = 3;
            }
            // The pushed timestamp is multiplied by 1000 before storage, so a value of 1700
            // becomes 1700000.
            notice.timestamp = JsonUtils.getLong(jObj, "timestamp", 0) * 1000;
            notice.setTag(tag);
            notice.serverId = JsonUtils.getLong(jObj, "moment_id", 0);
            // review_id is read only for notices whose type is not MOMENT. For a plain moment,
            // reviewId keeps its default.
            if (TimelineNotice4Push.MomentType.MOMENT != notice.type) {
                notice.reviewId = JsonUtils.getLong(jObj, "review_id", 0);
            }
            Logger2.debug("FCMService", String.format(Locale.getDefault(), "moment: from_uid(%s), from_name(%s), " +
                            "moment_id(%d), review_id(%d), notice_type(%d), moment_tag(%d)", notice.fromUid,
                    notice.fromDisplayname, notice.serverId, notice.reviewId, notice.type.getValue(), notice.tag));
            TimelineNoticeTask task = new TimelineNoticeTask(this, notice);
            // The notice is processed on ThreadPools.defaultExecutor, not on the calling thread.
            task.executeOnExecutor(ThreadPools.defaultExecutor);
            return;

        } else if ("txt".equals(type) || "location".equals(type) || "stamp".equals(type) || "photo".equals(type)
                || "voice".equals(type) || "video".equals(type) || "file".equals(type) || "gdocs".equals(type)
                || "sendmoment".equals(type) || "send_task".equals(type) || "call".equals(type) || "missedCall".equals(type)
                || "sync".equals(type) || "sync_self".equals(type) || "trigger_appoint_send_fail".equals(type)|| "re_owner".equals(type)
                || "join".equals(type) || "leave".equals(type) || type.startsWith("w_") || type.startsWith("note") || type.startsWith("album")
                || type.equals("secure_btn") || type.equals("sendreport") || type.equals("button") || "ref".equals(type) || "wps_update".equals(type)
                || "wcf".equals(type) || "eas_share".equals(type) || "card".equals(type)) {
            // fillChatMessage fills chatMsg and at_gids in place. Its result is true only when the
            // type is supported and a messageType was set.
            ChatMessage3 chatMsg = new ChatMessage3();
            ArrayList<String> at_gids = new ArrayList<String>();
            boolean isSupportedMsg = fillChatMessage(extras, chatMsg, at_gids);
            if (isSupportedMsg) {
                // "chat_type" defaults to "0" and is parsed with Integer.parseInt. Only 1 means
                // group chat, and a non-numeric value throws out of onMessageReceived.
                boolean isGroupChat = Integer.parseInt(extras.getString("chat_type", "0")) == 1;
                // In the foreground the app refetches offline messages instead of notifying. In
                // the background, insertMessageIfAbsent decides: only a uniqueKey not yet stored
                // raises the chat and mention notifications, so a duplicate push is not notified
                // twice.
                if (WeldaBexApplication.hasCurrentActivity()) {
                    WeldaBexApplication.getOfflineMessages(getApplicationContext());
                } else if (ChatDatabase.getInstance(this).insertMessageIfAbsent(chatMsg.uniqueKey)){
                    NotificationHelper.notifyChatMessage(this, chatMsg, isGroupChat);
                    NotificationHelper.notifyMentions(this, chatMsg, at_gids, isGroupChat);
                }
                // Group messages whose type is in AlbumRepository.trackedMsgTypes are passed on.
                // For "sync" pushes the id used is the "to" field of the outer "msg" JSON, with ""
                // if absent; for all other types it is the sender's contactId.
                if (isGroupChat && ArraysKt.contains(AlbumRepository.trackedMsgTypes, type)) {
                    String contactId = chatMsg.contactId;
                    String fromId = type.equals("sync") ? JsonUtils.getString(JsonUtils.parseObject(extras.getString("msg")), "to", "") : contactId;
                    AlbumRepository.handleGroupMessage(this, chatMsg, fromId);
                }
                if (type.equals("secure_btn")) {
                    BuddyBots.fetchBotInfo(getApplicationContext(), true);
                }
                if ("sync".equals(type) || "sync_self".equals(type)) {
                    // For sync pushes, messageType comes from the inner JSON, and "h" and "i" are
                    // the join and leave codes set by fillChatMessage. Those messages are also run
                    // through ChatMessageHandler.
                    if ("h".equals(chatMsg.messageType) || "i".equals(chatMsg.messageType)) {
                        new ChatMessageHandler(this).handleMessage(chatMsg);
                    }
                }
            }
        }
        else if (type.startsWith("task")) {
            TaskNotice notice = new TaskNotice();
            // Each task notice starts unread. The push type is mapped to a code: create 0, edit 1,
            // comment 2, delete 3, expire 4, and any other "task" prefix -1. Those codes drive the
            // branches below.
            notice.isUnread = 1;
            switch (type) {
                case "task_create":
                    notice.type = 0;
                    break;
                case "task_edit":
                    notice.type = 1;
                    break;
                case "task_comment":
                    notice.type = 2;
                    break;
                case "task_delete":
                    notice.type = 3;
                    break;
                case "task_expire":
                    notice.type = 4;
                    break;
                default:
                    notice.type = -1;
                    break;
            }
            // A missing or bad timestamp becomes 0, and a bad "task_id" becomes -1. When "task_id"
            // is absent, taskId keeps its default.
            notice.timestamp = Helpers.parseLongOr(0, extras.getString("timestamp"));
            notice.fromUid = extras.getString("from_uid");
            JsonObject jobj = JsonUtils.parseObject((String) extras.get("msg"));
            if(jobj != null && jobj.has("comment_id")){
                notice.commentId = JsonUtils.getLong(jobj,"comment_id",0);
            }
            if (extras.containsKey("task_id")) {
                notice.taskId = Helpers.parseLongOr(-1L, extras.getString("task_id"));
            }
            if (extras.containsKey("count")) {
                notice.noticeCount = Helpers.parseIntOr(0, extras.getString("count"));
            }
            // expired task: no task lookup
            if(notice.type == 4){
                if(ChatDatabase.getInstance(this).storeTaskNotice(notice)){
                    ChatDatabase.notifyChange2("task_notice", null);
                    NotificationHelper.showTaskNotice(this,notice);
                }
                return;
            }

            // fetchTask is given the notice as well. Any nonzero result stops processing, so
            // nothing is stored or shown for that push.
            long taskInfo = WebServerIF.getInstance2(this).fetchTask(notice.taskId,0,notice);
            if(taskInfo != 0){//任务查询错误,直接退出流程
                return;
            }
            // On delete, the stored task is marked with flag 1. The notice also carries
            // isTaskDeleted = 1.
            if(notice.type == 3) {
                notice.isTaskDeleted = 1;
                if(ChatDatabase.getInstance(this).markTaskDeleted(1, notice.taskId)) {
                    ChatDatabase.notifyChange2("task_notice", null);
                }
            }else if(notice.type == 1) {
                Task task = ChatDatabase.getInstance(this).loadTask(notice.taskId);
                if (task != null) {
                    TaskHelper.newInstance(this);
                    // On edit, if the current user is no longer creator, assignee or member per
                    // TaskHelper.isOutsider, the local task is deleted and flagged 2. Otherwise,
                    // or when no local task exists, the flag is reset to 0.
                    if (TaskHelper.isOutsider(AppPreferences.getInstance(this).getUid(), task.creatorId, task.assigneeUid, task.memberIds)) {
                        notice.isTaskDeleted = 2;
                        boolean isSuccess = ChatDatabase.getInstance(this).deleteTask(task);
                        if (isSuccess) {
                            ChatDatabase.getInstance(this).markTaskDeleted(2, notice.taskId);
                            ChatDatabase.notifyChange2("task_info", null);
                        }
                    } else
                        ChatDatabase.getInstance(this).markTaskDeleted(0, notice.taskId);
                }else {
                    ChatDatabase.getInstance(this).markTaskDeleted(0, notice.taskId);
                }
            }
            // The sender's buddy record is loaded only after a successful store, and just before
            // the notification is shown.
            if(ChatDatabase.getInstance(this).storeTaskNotice(notice)){
                ChatDatabase.notifyChange2("task_notice", null);
                notice.fromBuddy = ChatDatabase.getInstance(this).getBuddy(notice.fromUid);
                NotificationHelper.showTaskNotice(this,notice);
            }
        }
        else if (type.startsWith("report")) {
            // 报单：报单相关消息
            Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
            intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
            intent.putExtra("type", type);
            // Report pushes keep their original type. The sender is taken from "sender" rather
            // than "from_uid", and every report field is forwarded as a string.
            String from_uid = extras.getString("sender");
            intent.putExtra("from_uid", from_uid);
            String nickname = extras.getString("nickname");
            intent.putExtra("display_name", nickname);

            JsonObject content = new JsonObject();
            content.addProperty("sender", extras.getString("sender"));
            content.addProperty("report_id", extras.getString("report_id"));
            content.addProperty("report_date", extras.getString("report_date"));
            content.addProperty("timestamp", extras.getString("timestamp"));
            content.addProperty("type", type);

            intent.putExtra("push_json", content.toString());
            sendBroadcast(intent);
        } else if ("eas_verify".equals(type) || "eas_cc".equals(type)) {   // 用于处理邮件应用类消息推送
            Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
            intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
            intent.putExtra("type", type);
            String from_uid = extras.getString("sender");
            intent.putExtra("from_uid", from_uid);
            String nickname = extras.getString("nickname");
            intent.putExtra("display_name", nickname);

            // Mail pushes forward the raw "msg" string as push_json without re-encoding it.
            intent.putExtra("push_json", extras.getString("msg"));
            sendBroadcast(intent);
        } else if ("force_logout".equals(type)) {
            // Forced logout is signalled with an action-only broadcast. Other parts of the app
            // listen for it.
            Intent intent = new Intent();
            intent.setAction("org.weldabex.api.auth_failure_multi_login");
            sendBroadcast(intent);
        } else if (type.startsWith("reaction")) {
            Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
            String bindDataStr = extras.getString("msg");
            // The reaction details live in the "msg" JSON. Missing numeric ids become 0 and
            // missing strings become "" or "0", so the receiver always gets every key.
            JsonObject bindDataJsonObj = JsonUtils.parseObject(bindDataStr);
            intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
            intent.putExtra("type", type);
            String from_uid = extras.getString("sender");
            intent.putExtra("from_uid", from_uid);
            String nickname = extras.getString("nickname");
            intent.putExtra("display_name", nickname);

            JsonObject content = new JsonObject();
            content.addProperty("type", type);
            content.addProperty("chat_id", JsonUtils.getLong(bindDataJsonObj, "id", 0));
            content.addProperty("message_id", JsonUtils.getLong(bindDataJsonObj, "msg_content_id", 0));
            content.addProperty("reaction_type",JsonUtils.getString(bindDataJsonObj, "reaction_type", ""));
            content.addProperty("reaction_id",JsonUtils.getString(bindDataJsonObj, "reaction_id", ""));
            content.addProperty("from_uid",extras.getString("sender"));
            content.addProperty("timestamp",JsonUtils.getString(bindDataJsonObj, "timestamp", "0"));
            content.addProperty("is_group",JsonUtils.getString(bindDataJsonObj, "g", "0"));
            content.addProperty("group_id",JsonUtils.getString(bindDataJsonObj, "gid", ""));
            content.addProperty("msg_content",JsonUtils.getString(bindDataJsonObj, "msg", ""));
            content.addProperty("reaction_msg_type",JsonUtils.getString(bindDataJsonObj, "reaction_msg_type", ""));
            content.addProperty("message_sender_uid",extras.getString("message_sender_uid", ""));
            intent.putExtra("push_json", content.toString());
            sendBroadcast(intent);
        }else if (type.equals("add_letter")) {
            Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
            intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
            intent.putExtra("type", type);
            String from_uid = extras.getString("from_uid");
            intent.putExtra("from_uid", from_uid);
            String nickname = extras.getString("nickname");
            intent.putExtra("display_name", nickname);

            JsonObject content = new JsonObject();
            content.addProperty("type", type);
            content.addProperty("to_uid", extras.getString("to_uid"));
            String letter_to_uid = extras.getString("letter_to_uid");
            // A missing "letter_to_uid" is sent as an empty string instead of JSON null.
            letter_to_uid = letter_to_uid == null ? "" : extras.getString("letter_to_uid");
            content.addProperty("letter_to_uid", letter_to_uid);
            content.addProperty("from_uid", extras.getString("from_uid"));
            content.addProperty("nickname",extras.getString("nickname"));
            content.addProperty("company_id", extras.getString("company_id"));
            content.addProperty("timestamp", extras.getString("timestamp"));
            content.addProperty("letter_id", extras.getString("letter_id"));
            intent.putExtra("push_json", content.toString());
            sendBroadcast(intent);
        }else if (type.equals("comment_letter")) {
            // 新评论(我的公开信)
            Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
            intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
            intent.putExtra("type", type);
            String from_uid = extras.getString("from_uid");
            intent.putExtra("from_uid", from_uid);
            String nickname = extras.getString("nickname");
            intent.putExtra("display_name", nickname);

            JsonObject content = new JsonObject();
            content.addProperty("type", type);
            // comment_type is read with Bundle.getInt, which yields 0 when the key is absent or
            // not stored as an int.
            content.addProperty("comment_type", extras.getInt("comment_type"));
            content.addProperty("from_uid", extras.getString("from_uid"));
            content.addProperty("nickname",extras.getString("nickname"));
            content.addProperty("company_id", extras.getString("company_id"));
            content.addProperty("timestamp", extras.getString("timestamp"));
            content.addProperty("letter_id", extras.getString("letter_id"));
            intent.putExtra("push_json", content.toString());
            sendBroadcast(intent);
        } else if ("nw_silence".equals(type)) {
            // At the top level a silent push only triggers an offline-message refresh when an
            // activity is in the foreground.
            if (WeldaBexApplication.hasCurrentActivity()) {
                WeldaBexApplication.getOfflineMessages(this);
            }
        }  else if ("ptt_notice".equals(type)) {
            Intent intent;
            // Only notice types "1" and "2" reach IncomePushReceiver. Every other value goes to
            // PushToTalkReceiver with the ptt.incoming action. The check calls equals on
            // "notice_type" directly.
            if (!extras.getString("notice_type").equals(String.valueOf(1)) && !extras.getString("notice_type").equals(String.valueOf(2))) {
                intent = new Intent(getApplicationContext(), PushToTalkReceiver.class);
                intent.setAction("org.wowtalkbiz.intent.ptt.incoming");
            } else {
                // notice types 1 and 2 go to the push receiver
                intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
                intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
            }
            intent.putExtra("type", type);
            String from_uid = extras.getString("sender");
            intent.putExtra("from_uid", from_uid);
            String nickname = extras.getString("nickname");
            intent.putExtra("display_name", nickname);

            JsonObject content = new JsonObject();
            content.addProperty("type", type);
            content.addProperty("from_uid", extras.getString("sender"));
            content.addProperty("channel_id", extras.getString("channel_id"));
            content.addProperty("path_id", extras.getString("path_id"));
            content.addProperty("notice_type", extras.getString("notice_type"));
            content.addProperty("is_group", extras.getString("g"));
            content.addProperty("has_active_member", extras.getString("has_active_member"));
            intent.putExtra("push_json", content.toString());
            sendBroadcast(intent);
        } else {
            Logger2.warn("FCMService", "#fcm(), not supported msg.");
        }
    }

    @Override
    public final void onNewToken(String token) {
        // Token updates are ignored before login. In that case neither the preference nor the
        // server is updated.
        if (!AppPreferences.getInstance(this).isLoggedIn()) {
            Logger2.error("FCMService", "#onNewToken, not login yet");
            return;
        }

        // The loop makes at most three attempts and stops at the first result of 0. With
        // requestCnt at 0, 1 and 2 the condition holds; at 3 it fails. Each attempt stores the
        // token in "fcm_token" again before calling updatePushToken, together with the stored
        // "mps_token" or "" if unset.
        final int REQUEST_CNT = 3;
        int requestCnt = 0;
        boolean isSuccess = false;
        while (requestCnt++ < REQUEST_CNT && !isSuccess) {
            AppPreferences.getInstance();
            SharedPreferences.Editor editor = AppPreferences.prefs.edit();
            editor.putString("fcm_token", token);
            editor.apply();

            int result = WebServerIF.getInstance2(this).updatePushToken(token, AppPreferences.prefs.getString("mps_token", ""));
            isSuccess = (0 == result);
        }
        if (isSuccess) {
            Logger2.info("FCMService", "fcm registered success");
        } else {
            Logger2.error("FCMService", "fcm registered failed after " + REQUEST_CNT + " times");
        }
    }

    /**
     * Fills outChatMsg and outAtUids from the push bundle and returns whether the push can be
     * treated as a chat message. Common fields are set first, then a type-specific branch sets
     * messageType and may rewrite other fields. Some branches also have side effects: broadcasts,
     * appointment events, or group owner updates.
     */
    public final boolean fillChatMessage(Bundle bundle, ChatMessage3 outChatMsg, ArrayList<String> outAtUids) {
        String type = bundle.getString("type");
        if (TextUtils.isEmpty(type))
            return false;

        // uniqueKey starts as the parsed "id", or 0. For sync types it is overwritten from the
        // inner JSON. localUniqueKey is always freshly generated.
        outChatMsg.uniqueKey = Helpers.parseLongOr(0, bundle.getString("id"));
        outChatMsg.localUniqueKey = SqlArgs.generateLocalKey();
        outChatMsg.contactId = bundle.getString("from_uid");
        outChatMsg.contactScope = Helpers.parseIntOr(0, bundle.getString("scope"));
        outChatMsg.displayName = bundle.getString("nickname");
        outChatMsg.content = bundle.getString("msg");

        // sentDate falls back to server time when "timestamp" is missing. When it is present,
        // server time is passed to parseLongOr as the fallback.
        long timestamp = DateTimeUtils.getServerTimeMillis(this);
        if (bundle.containsKey("timestamp")) {
            timestamp = Helpers.parseLongOr(timestamp, bundle.getString("timestamp"));
        }
        outChatMsg.sentDate = timestamp;
        outChatMsg.isGroupChat = (bundle.containsKey("g") && "1".equals(bundle.getString("g")));
        // groupSender is set only for group chats that have a "sender" extra. Otherwise it keeps
        // whatever the caller's object held.
        if (outChatMsg.isGroupChat && bundle.containsKey("sender")) {
            outChatMsg.groupSender = bundle.getString("sender");
        }
        outChatMsg.viewMode = 0;

        // handle message type based on flag field
        boolean isSupportedMsg = false;
        // messageType is cleared so the final check can tell whether any branch recognised the
        // type.
        outChatMsg.messageType = null;
        outChatMsg.ioType = -1;
        // "at_gid" holds a JSON array of mentioned ids. Each element is appended to the caller's
        // list, which is later passed to the mention notification.
        if (bundle.containsKey("at_gid")) {
            String at_gids = bundle.getString("at_gid");
            if (!TextUtils.isEmpty(at_gids)) {
                JsonArray at_gid_list = JsonUtils.parseArray(at_gids);
                if (at_gid_list != null) {
                    for (int i = 0; i < at_gid_list.size(); i++) {
                        outAtUids.add(JsonUtils.getStringAt(i, at_gid_list));
                    }
                }
            }
        }

        if ("txt".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "0";

        } else if ("call".equals(type) || "missedCall".equals(type)) {
            isSupportedMsg = true;

        } else if ("location".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "a";

        } else if ("stamp".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "b";

        } else if ("photo".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "c";

        } else if ("voice".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "d";

        } else if ("video".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "e";

        } else if ("gdocs".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "x";

        } else if ("sync".equals(type)) {
            // Sync pushes wrap the real message in "msg". uniqueKey, messageType and content are
            // replaced by the inner "unique_key", "type" and "content". ioType is 0 here and 5 for
            // sync_self.
            outChatMsg.ioType = 0;
            isSupportedMsg = true;
            JsonObject obj = JsonUtils.parseObject(outChatMsg.content);
            outChatMsg.uniqueKey = JsonUtils.getLong(obj, "unique_key", 0);
            outChatMsg.messageType = JsonUtils.getString(obj, "type", null);
            outChatMsg.content = JsonUtils.getString(obj, "content", null);
            // Each sync push also triggers notifyAppointment with "appoint_id", which is 0 when
            // the key is absent.
            notifyAppointment(JsonUtils.getLong(obj, "appoint_id", 0));

        } else if ("sync_self".equals(type)) {
            outChatMsg.ioType = 5;
            isSupportedMsg = true;
            JsonObject obj = JsonUtils.parseObject(outChatMsg.content);
            outChatMsg.uniqueKey = JsonUtils.getLong(obj, "unique_key", 0);
            outChatMsg.messageType = JsonUtils.getString(obj, "type", null);
            outChatMsg.content = JsonUtils.getString(obj, "content", null);
            notifyAppointment(JsonUtils.getLong(obj, "appoint_id", 0));

        } else if ("trigger_appoint_send_fail".equals(type)) {
            // This type only refreshes the appointment state. It always returns false, so no chat
            // message is stored or notified.
            isSupportedMsg = false;
            JsonObject obj = JsonUtils.parseObject(outChatMsg.content);
            notifyAppointment(JsonUtils.getLong(obj, "appoint_id", 0));

        } else if ("file".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "u";

        } else if (type.startsWith("w_")) {
            isSupportedMsg = true;
            // The "w_" prefix is cut off, so "w_missed_vcall" becomes "missed_vcall".
            outChatMsg.messageType = type.substring(2);

            if ("missed_call".equals(outChatMsg.messageType) || "missed_vcall".equals(outChatMsg.messageType)
                    || "call_voice".equals(outChatMsg.messageType) || "call_video".equals(outChatMsg.messageType)) {
                String sender = bundle.getString("sender");
                Intent intent = new Intent(getApplicationContext(), IncomePushReceiver.class);
                // This broadcast uses the sip_push action rather than sip_push_inner, and it is
                // sent while the message is still being filled.
                intent.setAction("org.wowtalkbiz.intent.sip_push");
                intent.putExtra("gcm", true);
                intent.putExtra("from_uid", outChatMsg.contactId);
                intent.putExtra("display_name", outChatMsg.displayName);
                // Missed and live calls are collapsed to two types. "missed_vcall" and
                // "call_video" become "call_video"; "missed_call" and "call_voice" become
                // "call_voice". The result is also kept as the message type.
                if ("missed_vcall".equals(outChatMsg.messageType) || "call_video".equals(outChatMsg.messageType)) {
                    outChatMsg.messageType = "call_video";
                } else {
                    outChatMsg.messageType = "call_voice";
                }
                intent.putExtra("type", outChatMsg.messageType);

                JsonObject content = new JsonObject();
                content.addProperty("type", outChatMsg.messageType);
                content.addProperty("message_id", outChatMsg.uniqueKey);
                content.addProperty("sender", sender);
                content.addProperty("message_content", outChatMsg.content);
                content.addProperty("timestamp", outChatMsg.sentDate);
                content.addProperty("is_group", outChatMsg.isGroupChat ? 1 : 0);
                intent.putExtra("push_json", content.toString());
                sendBroadcast(intent);
            }

        } else if (type.equals("note_create")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "note_c";

        } else if (type.equals("note_delete")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "note_d";

        } else if (type.equals("album_new")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "album_new";

        } else if (type.equals("album_del")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "album_del";

        } else if (type.equals("album_add")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "album_add";

        } else if (type.equals("album_rm")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "album_rm";

        } else if (type.equals("sendmoment")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "sendmoment";

        } else if (type.equals("send_task")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "send_task";

        }  else if (type.equals("re_owner")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "re_owner";
            // "msg" holds JSON whose "message_content" is itself a JSON string, hence two parses.
            // The new owner is its "buddy_id", and the database then announces changes for the
            // group and its members.
            JsonObject obj = JsonUtils.parseObject(outChatMsg.content);
            String msg_content = JsonUtils.getString(obj, "message_content", null);
            obj = JsonUtils.parseObject(msg_content);
            String beNewOwnerUid = JsonUtils.getString(obj, "buddy_id", null);
            ChatDatabase.getInstance(this).updateGroupOwner(outChatMsg.contactId, beNewOwnerUid);
            ChatDatabase.notifyChange2("group_chatroom", outChatMsg.contactId);
            ChatDatabase.notifyChange2("group_member_relation", null);
        } else if (type.equals("join")) {

            isSupportedMsg = true;
            outChatMsg.messageType = "h";
        } else if (type.equals("leave")) {

            isSupportedMsg = true;
            outChatMsg.messageType = "i";
        } else if (type.equals("secure_btn")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "secure_btn";
        } else if (type.equals("sendreport")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "sendreport";
        } else if (type.equals("button")) {
            isSupportedMsg = true;
            outChatMsg.messageType = "button";
            if (TextUtils.isEmpty(outChatMsg.content)) {
                // An empty button message is given a localised placeholder text so the
                // notification has something to show.
                outChatMsg.content = getApplicationContext().getString(R.string.apns_bot_message);
            }
        } else if ("ref".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "ref";
        } else if ("wps_update".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "wps_update";
        } else if ("wcf".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "wcf";
        } else if ("nw_silence".equals(type) ) {
            // Silent pushes are mapped only when the inner "type" is "nw_album_d". Any other inner
            // type leaves messageType null.
            JsonObject nw_silence_content = JsonUtils.parseObject(outChatMsg.content);
            String nw_silence_msg_type = JsonUtils.getString(nw_silence_content, "type", null);
            if ("nw_album_d".equals(nw_silence_msg_type)) {
                outChatMsg.messageType = "nw_album_d";
            } else {
                isSupportedMsg = false;
            }
        } else if ("eas_share".equals(type)) {
            //EAS 邮件分享
            isSupportedMsg = true;
            outChatMsg.messageType = "eas_share";

        } else if ("card".equals(type)) {
            isSupportedMsg = true;
            outChatMsg.messageType = "card";
        }

        Logger2.debug("FCMService", "msg: from_uid(" + outChatMsg.contactId + "), from(" + outChatMsg.displayName
                + "), msg_unique_key(" + outChatMsg.uniqueKey + "), msg(" + outChatMsg.content + "), type(" + type + "=>"
                + outChatMsg.messageType + ")");
        Logger2.info("FCMService", "#fcm(message), unique_key " + outChatMsg.uniqueKey
                + ", type " + type + "=>" + outChatMsg.messageType);
        // Both conditions are needed: a branch may mark a type supported without setting
        // messageType, as call and missedCall do.
        return isSupportedMsg && null != outChatMsg.messageType;
    }

    /**
     * Fetches the appointment through WebServerIF and, on errno 0, posts an AppointmentEvent of
     * type 1. When the appointment is non-null, the unread count is also fetched and posted as an
     * AvatarUpdatedEvent of type 1002. unreadCount stays -1 when that count is not fetched or
     * fails. A nonzero errno posts nothing.
     */
    public static void notifyAppointment(final Long id) {
        WebServerIF ifs = WebServerIF.getInstance3();
        Pair<Integer, Appointment> result = ifs.getAppointment(id);
        int errno = result.first;
        if (0 == errno) {
            int cnt = -1;

            if (null != result.second) {
                final Pair<Integer, Integer> unreadResult = ifs.getAppointmentUnreadCount();
                if (unreadResult.first == 0) {
                    cnt = unreadResult.second;
                    AvatarUpdatedEvent avatarEvent = new AvatarUpdatedEvent();
                    avatarEvent.type = 1002;
                    avatarEvent.value = cnt;
                    EventBus.getDefault().post(avatarEvent);
                } else {
                    Logger2.error("FCMService", "unread appointment, errno " + unreadResult.first);
                }
            }

            // The AppointmentEvent is posted even when result.second is null. In that case its
            // appointment is null and its unreadCount is -1.
            AppointmentEvent event = new AppointmentEvent();
            event.type = 1;
            event.appointment = result.second;
            event.unreadCount = cnt;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public final void onDeletedMessages() {
        Logger2.debug("FCMService", "FCM#onDeletedMessages");
        WeldaBexApplication.getOfflineMessages(this);
    }
}

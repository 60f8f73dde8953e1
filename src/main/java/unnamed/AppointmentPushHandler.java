/*
 * Turns one push payload (JSON) into a ChatMessage3 and decides whether it is a storable chat
 * message. handlePushMessage copies the common fields and collects the "at_gid" entries into the
 * caller's list. It then maps msg_type to an internal type code. Some types also have side
 * effects: appointment types refetch the appointment and post EventBus events through
 * postAppointmentEvent, call types send a broadcast to IncomePushReceiver, and "re_owner" updates
 * the group owner in ChatDatabase. The caller owns messageObj and atGidList, and both are changed
 * in place even when the result is false.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.garrorio.wowtalkbiz.receiver.IncomePushReceiver;

public final class AppointmentPushHandler {
    /**
     * Status code that WebServerIF result pairs report on success; any other first value is
     * treated as an error number.
     */
    public static final int SUCCESS = 0;

    /**
     * Holder-pattern singleton: INSTANCE is created when Holder is first accessed, not when
     * AppointmentPushHandler is loaded.
     */
    public static final class Holder {
        public static final AppointmentPushHandler INSTANCE = new AppointmentPushHandler();
    }

    /**
     * If getAppointment fails, nothing is posted. A successful fetch always posts an
     * AppointmentEvent of type 1, even when the appointment is null. Its unreadCount stays -1
     * unless the appointment is non-null and the unread count call also succeeds.
     */
    public static void postAppointmentEvent(Long appointmentId) {
        WebServerIF webServerIF = WebServerIF.getInstance3();
        Pair<Integer, Appointment> result = webServerIF.getAppointment(appointmentId);
        if (result.first == SUCCESS) {
            // -1 is the value the event carries when the count could not be read.
            int unreadCount = -1;
            if (result.second != null) {
                Pair<Integer, Integer> unreadResult = webServerIF.getAppointmentUnreadCount();
                if (unreadResult.first == SUCCESS) {
                    unreadCount = unreadResult.second;
                    // The count also goes out as an AvatarUpdatedEvent of type 1002, but only when
                    // its fetch succeeded; on failure only a warning is logged, and the
                    // AppointmentEvent below still carries -1.
                    AvatarUpdatedEvent avatarUpdatedEvent = new AvatarUpdatedEvent();
                    avatarUpdatedEvent.type = 1002;
                    avatarUpdatedEvent.value = unreadCount;
                    EventBus.getDefault().post(avatarUpdatedEvent);
                } else {
                    Logger2.warn("Fe0", "unread appointment, errno " + unreadResult.first);
                }
            }
            AppointmentEvent event = new AppointmentEvent();
            event.type = 1;
            event.appointment = result.second;
            event.unreadCount = unreadCount;
            EventBus.getDefault().post(event);
        }
    }
    /**
     * Returns true only when msg_type is non-empty, the branch did not clear ok, and a type code
     * was set. For example, "txt" gives "0" and true, while an unknown type such as "foo" leaves
     * messageType null and gives false. Except for an empty msg_type, the fields are filled before
     * the type is checked, so messageObj is partly updated even when false is returned.
     */
    public static boolean handlePushMessage(
            Context context,
            JsonObject json,
            ChatMessage3 messageObj,
            ArrayList<String> atGidList) {
        String msgType = JsonUtils.getString(json, "msg_type", null);
        boolean ok = true;
        if (TextUtils.isEmpty(msgType)) {
            Logger2.warn("Fe0", "#handleMessage, msg type is " + msgType);
            return false;
        }
        // "id" is the outer key; the two sync branches below overwrite it with the inner
        // unique_key.
        messageObj.uniqueKey = JsonUtils.getLong(json, "id", 0);
        messageObj.localUniqueKey = SqlArgs.nextId();
        messageObj.contactId = JsonUtils.getString(json, "from_uid", null);
        messageObj.contactScope = JsonUtils.getInt(0, json, "scope");
        messageObj.displayName = JsonUtils.getString(json, "nickname", null);
        messageObj.content = JsonUtils.getString(json, "msg", null);
        // The payload timestamp wins; DateTimeUtils.getServerTimeMillis(context) is only the
        // default.
        messageObj.sentDate = JsonUtils.getLong(json, "timestamp", DateTimeUtils.getServerTimeMillis(context));
        // Only the exact string "1" marks a group chat; a missing field defaults to "0".
        messageObj.isGroupChat = "1".equals(JsonUtils.getString(json, "is_group", "0"));
        if (messageObj.isGroupChat && json.has("sender")) {
            messageObj.groupSender = JsonUtils.getString(json, "sender", null);
        }
        // messageType starts null so that any type not handled below makes the method return
        // false. ioType stays -1 except in the two sync branches.
        messageObj.viewMode = 0;
        messageObj.messageType = null;
        messageObj.ioType = -1;

        // Entries are appended to the caller's list before the type is examined, whatever the
        // result. Empty strings are skipped, duplicates are kept, and the list is never cleared
        // here.
        if (json.has("at_gid")) {
            JsonArray atGIds = JsonUtils.getJsonArray(json, "at_gid");
            if (atGIds != null) {
                for (int i = 0; i < atGIds.size(); i++) {
                    String atGid = JsonUtils.getStringAt(i, atGIds);
                    if (!TextUtils.isEmpty(atGid)) {
                        atGidList.add(atGid);
                    }
                }
            }
        }

        if ("txt".equals(msgType)) {
            messageObj.messageType = "0";
        } else if ("call".equals(msgType) || "missedCall".equals(msgType)) {
            ok = false;
        } else if ("location".equals(msgType)) {
            messageObj.messageType = "a";
        } else if ("stamp".equals(msgType)) {
            messageObj.messageType = "b";
        } else if ("photo".equals(msgType)) {
            messageObj.messageType = "c";
        } else if ("voice".equals(msgType)) {
            messageObj.messageType = "d";
        } else if ("video".equals(msgType)) {
            messageObj.messageType = "e";
        } else if ("gdocs".equals(msgType)) {
            messageObj.messageType = "x";
        } else if ("sync".equals(msgType)) {
            messageObj.ioType = 0;
            JsonObject content = JsonUtils.parseJsonObject(messageObj.content);
            messageObj.uniqueKey = JsonUtils.getLong(content, "unique_key", 0);
            messageObj.messageType = JsonUtils.getString(content, "type", null);
            messageObj.content = JsonUtils.getString(content, "content", null);
            Long appointmentId = JsonUtils.getLong(content, "appoint_id", 0);
            postAppointmentEvent(appointmentId);
        } else if ("sync_self".equals(msgType)) {
            messageObj.ioType = 5;
            JsonObject content = JsonUtils.parseJsonObject(messageObj.content);
            messageObj.uniqueKey = JsonUtils.getLong(content, "unique_key", 0);
            messageObj.messageType = JsonUtils.getString(content, "type", null);
            messageObj.content = JsonUtils.getString(content, "content", null);
            Long appointmentId = JsonUtils.getLong(content, "appoint_id", 0);
            postAppointmentEvent(appointmentId);
        } else if ("trigger_appoint_send_fail".equals(msgType)) {
            JsonObject content = JsonUtils.parseJsonObject(messageObj.content);
            Long appointmentId = JsonUtils.getLong(content, "appoint_id", 0);
            postAppointmentEvent(appointmentId);
        } else if ("file".equals(msgType)) {
            messageObj.messageType = "u";
        } else if (msgType.startsWith("w_")) {
            messageObj.messageType = msgType.substring(2);
            if ("missed_call".equals(messageObj.messageType)
                    || "missed_vcall".equals(messageObj.messageType)
                    || "call_voice".equals(messageObj.messageType)
                    || "call_video".equals(messageObj.messageType)) {

                String sender = JsonUtils.getString(json, "sender", null);

                // Call pushes are forwarded to IncomePushReceiver as a broadcast.
                Intent i = new Intent(context, IncomePushReceiver.class);
                i.setAction("org.wowtalkbiz.intent.sip_push");
                i.putExtra("gcm", true);
                i.putExtra("from_uid", messageObj.contactId);
                i.putExtra("display_name", messageObj.displayName);
                // Collapses four types to two: "missed_vcall" and "call_video" become
                // "call_video", while "missed_call" and "call_voice" become "call_voice".
                // messageObj keeps this normalized type.
                if ("missed_vcall".equals(messageObj.messageType) || "call_video".equals(messageObj.messageType)) {
                    messageObj.messageType = "call_video";
                } else {
                    messageObj.messageType = "call_voice";
                }
                i.putExtra("type", messageObj.messageType);
                // push_json repeats the message fields as one JSON string, with is_group written
                // as 1 or 0.
                JsonObject pushContent = new JsonObject();
                pushContent.addProperty("type", messageObj.messageType);
                pushContent.addProperty("message_id", messageObj.uniqueKey);
                pushContent.addProperty("sender", sender);
                pushContent.addProperty("message_content", messageObj.content);
                pushContent.addProperty("timestamp", messageObj.sentDate);
                pushContent.addProperty("is_group", messageObj.isGroupChat ? 1 : 0);
                i.putExtra("push_json", pushContent.toString());

                context.sendBroadcast(i);
            }
        } else if (msgType.equals("note_create")) {
            messageObj.messageType = "note_c";
        } else if (msgType.equals("note_delete")) {
            messageObj.messageType = "note_d";
        } else if (msgType.equals("album_new")) {
            messageObj.messageType = "album_new";
        } else if (msgType.equals("album_del")) {
            messageObj.messageType = "album_del";
        } else if (msgType.equals("album_add")) {
            messageObj.messageType = "album_add";
        } else if (msgType.equals("album_rm")) {
            messageObj.messageType = "album_rm";
        } else if (msgType.equals("sendmoment")) {
            messageObj.messageType = "sendmoment";
        } else if (msgType.equals("send_task")) {
            messageObj.messageType = "send_task";
        } else if (msgType.equals("re_owner")) {
            // The inner message_content.buddy_id becomes the owner of the group given by contactId
            // (from_uid). Change notices then go out for that group's "group_chatroom" entry and
            // for "group_member_relation".
            messageObj.messageType = "re_owner";
            JsonObject content = JsonUtils.parseJsonObject(messageObj.content);
            JsonObject contentMess = JsonUtils.getJsonObject(content, "message_content");
            String buddyId = JsonUtils.getString(contentMess, "buddy_id", null);
            ChatDatabase db = ChatDatabase.getInstance(context);
            db.updateGroupOwner(messageObj.contactId, buddyId);
            ChatDatabase.notifyChange2("group_chatroom", messageObj.contactId);
            ChatDatabase.notifyChange2("group_member_relation", null);
        } else if (msgType.equals("join_group")) {
            messageObj.messageType = "h";
        } else if (msgType.equals("leave_group")) {
            messageObj.messageType = "i";
        } else if (msgType.equals("secure_btn")) {
            messageObj.messageType = "secure_btn";
        } else if (msgType.equals("sendreport")) {
            messageObj.messageType = "sendreport";
        } else if (msgType.equals("button")) {
            messageObj.messageType = "button";
        }
        else if("ref".equals(msgType))
        {
            messageObj.messageType = "ref";
        }
        else if("wps_update".equals(msgType))
        {
            messageObj.messageType = "wps_update";
        }
        else if("wcf".equals(msgType))
        {
            messageObj.messageType = "wcf";
        }
        else if ("nw_silence".equals(msgType)) {
            JsonObject content = JsonUtils.parseJsonObject(messageObj.content);
            String type = JsonUtils.getString(content, "type", null);
            if ("nw_album_d".equals(type)) {
                messageObj.messageType = "nw_album_d";
            }
            ok = false;
        } else if ("eas_share".equals(msgType)) {
            messageObj.messageType = "eas_share";
        } else if ("card".equals(msgType)) {
            messageObj.messageType = "card";
        }


        // Logs the raw type and its mapped code, for example "txt=>0".
        Logger2.debug("Fe0",
                "#mps(message)"
                        + ", unique_key " + messageObj.uniqueKey
                        + ", type " + msgType
                        + "=>" + messageObj.messageType);
        return ok && messageObj.messageType != null;
    }

}

package org.garrorio.wowtalkbiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.call.IncomingCallService;

import unnamed.BuddyRecord;
import unnamed.JsonUtils;
import unnamed.Logger2;

/**
 * Takes the pushes that FCM and the push server hand on ("org.wowtalkbiz.intent.sip_push" and
 * "sip_push_inner", with "type", "from_uid", "display_name" and the "push_json" body). A call
 * invitation starts the incoming-call service; the other call events go to the running call as
 * local broadcasts; a recall marks the stored message; a call record fetches the offline messages;
 * a daily report sent to the user is kept as its report notice.
 */
public class IncomePushReceiver extends BroadcastReceiver {

    public static final String ACTION_SIP_PUSH = "org.wowtalkbiz.intent.sip_push";
    public static final String ACTION_SIP_PUSH_INNER = "org.wowtalkbiz.intent.sip_push_inner";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!ACTION_SIP_PUSH.equals(action) && !ACTION_SIP_PUSH_INNER.equals(action)) {
            return;
        }
        String type = intent.getStringExtra("type");
        String fromUid = intent.getStringExtra("from_uid");
        JsonObject push = JsonUtils.parseObject(intent.getStringExtra("push_json"));
        Logger2.info("IncomePushReceiver", "#onReceive, " + action + ", type " + type + ", from " + fromUid);
        if (type == null) {
            return;
        }
        Context app = context.getApplicationContext();
        String channelId = JsonUtils.getString(push, "channel_id", null);
        boolean isGroup = JsonUtils.getLong(push, "is_group", 0L) == 1L;
        if (type.startsWith("report")) {
            // The notice row as the cooperation notices read it: report id, date, sender, time.
            BuddyRecord notice = new BuddyRecord();
            notice.type = JsonUtils.getInt(0, push, "report_id");
            notice.remark = JsonUtils.getString(push, "report_date", null);
            notice.avatar = JsonUtils.getString(push, "sender", null);
            notice.timestamp = JsonUtils.getLong(push, "timestamp", 0L);
            ChatDatabase.getInstance(app).saveDailyReport(notice);
            return;
        }
        switch (type) {
            case "call_invit":
                startIncomingCall(app, fromUid, push, channelId, isGroup);
                break;
            case "call_on": {
                // Another client of this account took the call.
                Intent callOn = callIntent("org.garrorio.wowtalkbiz.agora_other_client_call_on", push, channelId, isGroup);
                LocalBroadcastManager.getInstance(app).sendBroadcast(callOn);
                Intent incoming = callIntent("org.garrorio.wowtalkbiz.agora_incoming_other_client_call_on", push, channelId, isGroup);
                LocalBroadcastManager.getInstance(app).sendBroadcast(incoming);
                break;
            }
            case "receiver_leave": {
                Intent left = new Intent("org.garrorio.wowtalkbiz.callee_left");
                left.putExtra("left_callee", JsonUtils.getString(push, "sender", null));
                left.putExtra("channel_id", channelId);
                LocalBroadcastManager.getInstance(app).sendBroadcast(left);
                break;
            }
            case "video_call_member_change": {
                Intent changed = new Intent("org.garrorio.wowtalkbiz.agora_member_changed");
                changed.putExtra("message_id", JsonUtils.getString(push, "message_id", null));
                changed.putExtra("channel_id", channelId);
                changed.putExtra("is_group", isGroup);
                changed.putStringArrayListExtra("video_call_members", members(push));
                LocalBroadcastManager.getInstance(app).sendBroadcast(changed);
                break;
            }
            case "call_voice":
            case "call_video": {
                // The call record ends a call that is still ringing here, and the record itself
                // arrives with the offline messages.
                Intent end = callIntent("org.garrorio.wowtalkbiz.agora_end_call", push, channelId, isGroup);
                LocalBroadcastManager.getInstance(app).sendBroadcast(end);
                app.stopService(new Intent(app, IncomingCallService.class));
                WeldaBexApplication.getOfflineMessages(app);
                break;
            }
            case "msg_recall": {
                long id = JsonUtils.getLong(push, "id", 0L);
                ChatDatabase database = ChatDatabase.getInstance(app);
                if (database.getMessageByUniqueKey(id) != null) {
                    database.updateRecallDate(id, JsonUtils.getLong(push, "recall_timestamp", 0L));
                    ChatDatabase.notifyChange2("chatmessage", JsonUtils.getString(push, "sender", null));
                    ChatDatabase.notifyChange2("chatmessage_latest_target", null);
                }
                break;
            }
            default:
                // EAS, reactions, letters and PTT notices are handled by their features.
                Logger2.info("IncomePushReceiver", "#onReceive, type " + type + " not handled here");
                break;
        }
    }

    /** A call event for the running call: its message id as a number, channel and kind. */
    public static Intent callIntent(String action, JsonObject push, String channelId, boolean isGroup) {
        Intent intent = new Intent(action);
        intent.putExtra("message_id", JsonUtils.getLong(push, "message_id", 0L));
        intent.putExtra("channel_id", channelId);
        intent.putExtra("is_group", isGroup);
        return intent;
    }

    public static ArrayList<String> members(JsonObject push) {
        ArrayList<String> members = new ArrayList<>();
        JsonArray array = JsonUtils.getArray(push, "video_member");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                members.add(array.get(i).getAsString());
            }
        }
        return members;
    }

    /**
     * The ringing screen runs in IncomingCallService. A group call's target is the group named by
     * from_uid and its caller the sender; a one-to-one call's target is the caller.
     */
    public static void startIncomingCall(Context app, String fromUid, JsonObject push, String channelId, boolean isGroup) {
        String caller = JsonUtils.getString(push, "sender", null);
        if (TextUtils.isEmpty(caller)) {
            caller = fromUid;
        }
        ChatDatabase database = ChatDatabase.getInstance(app);
        Parcelable target = isGroup ? database.getGroupChatRoom(fromUid) : database.getBuddy(caller);
        if (target == null) {
            Logger2.warn("IncomePushReceiver", "#startIncomingCall, unknown target " + fromUid);
            return;
        }
        Intent intent = new Intent(app, IncomingCallService.class);
        intent.putExtra("is_video_call", JsonUtils.getLong(push, "is_video", 0L) == 1L);
        intent.putExtra("is_group", isGroup);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("message_id", JsonUtils.getLong(push, "message_id", 0L));
        intent.putExtra("caller_uid", caller);
        intent.putExtra("target_buddy_group", target);
        if (isGroup) {
            intent.putStringArrayListExtra("video_call_members", members(push));
        }
        app.startService(intent);
    }
}

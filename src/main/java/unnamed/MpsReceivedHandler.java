/*
 * Handles the MPS TCP connection as a Netty inbound handler. On connect it resets a static retry
 * counter. On disconnect it closes the channel and, unless mpsClient is closed, asks mpsClient to
 * reconnect after a growing delay, giving up after five tries. On each read it accepts only type-3
 * messages addressed to the stored uid, queues an r_report receipt on a thread pool, then
 * dispatches on msg_type. Most types become broadcasts to IncomePushReceiver or PushToTalkReceiver
 * carrying a "push_json" extra; the others write to ChatDatabase or AlbumRepository and raise
 * notifications. mpsClient must be assigned before any read or disconnect reaches this handler.
 */
package unnamed;




import kotlin.collections.ArraysKt;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;
import org.weldabex.api.TimelineNotice4Push;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.receiver.IncomePushReceiver;
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver;

/**
 * A single channelRead dispatches every supported message type through one if/else chain. Branches
 * are tested in order, so a type matching an earlier prefix or list never reaches a later branch.
 * For example, every "y_" type stops at the first branch, even one that is unknown there.
 */
public final class MpsReceivedHandler extends ChannelInboundHandlerAdapter {
    /**
     * Log tag used by the connection callbacks and a few dispatch logs; most dispatch logs use
     * "Fe0" instead.
     */
    private static final String TAG = "MPSReceivedHandler";
    /**
     * Client that owns the connection. channelInactive reads its closed flag and calls
     * resetConnect or close on it, and channelRead reads its config; both dereference it without a
     * null check.
     */
    public MpsTcpClient mpsClient;
    /**
     * Consecutive reconnect attempts, shared by every instance because it is static. It is set to
     * 0 on each successful activation and incremented before each delay is computed, so it stays
     * in the range 0..5.
     */
    public static int connectAttempts;

    @Override
    public final void channelActive(ChannelHandlerContext ctx) throws Exception {
        // The superclass is called first so the activation event still propagates down the
        // pipeline.
        super.channelActive(ctx);
        // A successful connection restarts the backoff sequence, so the next drop waits 2 seconds
        // again instead of continuing from a longer delay.
        connectAttempts = 0;

        Channel channel = ctx.channel();
        Logger2.debug(TAG, "#channelActive, channel " + channel);
        Logger2.info(TAG, "#channelActive...");
    }

    @Override
    public final void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // The inactive event is forwarded first; the close and reconnect decisions below happen
        // afterwards.
        super.channelInactive(ctx);

        Channel channel = ctx.channel();
        Logger2.debug(TAG, "#channelInactive, channel " + channel);
        // The channel and its context are closed explicitly before any reconnect is scheduled, so
        // the old channel is not left open beside the new connection.
        if (null != channel) {
            channel.close();
            ctx.close();
        }

        // A closed client means the shutdown was requested, so no reconnect is scheduled and the
        // counter is left unchanged.
        if (mpsClient.closed) {
            Logger2.debug(TAG, "#channelInactive, mps client closed.");
            return;
        }
        // Up to five reconnects are scheduled, and connectAttempts is not cleared here; only
        // channelActive resets it.
        if (connectAttempts < 5) {
            // The delay doubles with each attempt because the counter is pre-incremented and used
            // as a shift. Attempts 1 through 5 give 2, 4, 8, 16 and 32 seconds. resetConnect
            // receives these values converted to milliseconds, e.g. 4 seconds becomes 4000.
            int connectPeriod = 1 << (++connectAttempts);
            Logger2.info(TAG, "#channelInactive, to reset connect, attempts " + connectAttempts + ", delay " + connectPeriod + " seconds");
            mpsClient.resetConnect(connectPeriod * 1000);
        } else {
            Logger2.info(TAG, "#channelInactive, retry some times, close the channel.");
            // After the fifth failed attempt the client itself is closed, which sets the state
            // that the closed check above returns on.
            mpsClient.close();
        }
    }

    @Override
    public final void channelRead(ChannelHandlerContext ctx, Object obj) throws Exception {
        // The read object is cast without a type check; the null test below only covers a null
        // read.
        MpsMessage message = (MpsMessage) obj;
        if (message == null) {
            Logger2.warn(TAG, "MPSReadHandler#channelRead, msg is null!");
            return;
        }

        MpsMessage.MpsHead mpsHead = message.head;
        if (mpsHead == null) {
            Logger2.warn(TAG, "MPSReadHandler#channelRead, msg.head is null!");
            return;
        }

        // Only head type 3 is handled. Any other type is logged through ChannelRegistry and
        // dropped, and no receipt is sent for it.
        if (3 != mpsHead.type) {
            ChannelRegistry.logMessage(mpsHead.type, "MPSReadHandler#channelRead, nonsupport msg, mps_type ", TAG);
            return;
        }
        // The config is read only for this null check. A null config drops the message before the
        // uid filter and before any receipt is built.
        MpsEventListener mpsSession = mpsClient.config;
        if (null == mpsSession) {
            return;
        }

        JsonObject msgBody = message.body;

        // 过滤非发给自己的
        String toUid = JsonUtils.getString(msgBody, "to_uid", null);
        String myUid = AppPreferences.getUid();
        // The message is processed only when both uids are non-empty and equal, so a body without
        // "to_uid", or a device with no stored uid, drops every message. This filter and the check
        // below both return before the receipt is built, so a filtered message is never
        // acknowledged.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(toUid) || !toUid.equals(myUid)) {
            Logger2.error("Fe0", "mps filter, target(" + toUid + "), myUid(" + myUid + ")");
            return;
        }
        //地址错误时，不给服务器发送收到消息
        if (!AppPreferences.isIpImeiNotMatched()) {
            Logger2.error("Fe0", "mps filter, ip/mac not matched...");
            return;
        }

        // The receipt reuses head type 3, with version 20, so the server can match it to the
        // message it acknowledges.
        MpsMessage rsp = new MpsMessage();
        MpsMessage.MpsHead rspHead = new MpsMessage.MpsHead();
        rspHead.type = 3;
        rspHead.version = 20;
        rsp.head = rspHead;

        JsonObject rspBody = new JsonObject();
        rspBody.addProperty("action", "r_report");
        AppPreferences.getInstance();
        rspBody.addProperty("lid", AppPreferences.getLoginId());
        AppPreferences.getInstance();
        rspBody.addProperty("uid", AppPreferences.getUid());
        // The receipt echoes the message "id", or "" when it is missing, and its msg_type. This
        // lets the server identify which delivery is being confirmed.
        rspBody.addProperty("id", JsonUtils.getString(msgBody, "id", ""));
        String msg_type = JsonUtils.getString(msgBody, "msg_type", "");
        rspBody.addProperty("msg_type", msg_type);
        // Only the two moment review types add "review_id". It is read from the nested "msg"
        // object, so other moment types send receipts without it.
        if ("moment_review".equals(msg_type) || "moment_review_append".equals(msg_type)) {
            JsonObject msgJson = JsonUtils.getObject(msgBody, "msg");
            rspBody.addProperty("review_id", JsonUtils.getString(msgJson, "review_id", ""));
        }
        rsp.body = rspBody;
        // The receipt is sent on the default executor through MPSClientBootstrap.instance rather
        // than through mpsClient. Dispatch below therefore continues immediately and does not wait
        // for the send or learn whether it succeeded.
        ThreadPools.defaultExecutor.execute(() -> {
            MPSClientBootstrap manager = MPSClientBootstrap.instance;
            // Sent only while the client is active; otherwise the receipt is dropped with a warning.
            if (manager.initialized) {
                manager.client.sendMessage(rsp);
            } else {
                Log.w("Fe0", "send msg failure, the mps client is not active!");
            }
        });

        Context context = AppContext.get();
        // msg_type is read again here with a null default, so a missing type takes the warning
        // path below. The receipt above has already been queued even in that case.
        String msgType = JsonUtils.getString(msgBody, "msg_type", null);
        if (TextUtils.isEmpty(msgType)) {
            Logger2.warn("Fe0", "#handleReceivedMPS, msg type is " + msgType);
        } else if (msgType.startsWith("y_")) {
            // This re-read gives the same value as msgType except that its default is "" instead
            // of null. Here msgType is known to be non-empty, so the two match.
            msg_type = JsonUtils.getString(msgBody, "msg_type", "");
            if ("y_call_invit".equals(msg_type) || "y_vcall_invit".equals(msg_type)
                    || "y_call_voice".equals(msg_type) || "y_call_video".equals(msg_type)) {
                String sender = JsonUtils.getString(msgBody, "nickname", "");
                String content = JsonUtils.getString(msgBody, "msg", "");
                String sender_uid = JsonUtils.getString(msgBody, "from_uid", "");
                String unique_key = JsonUtils.getString(msgBody, "id", "");
                StringBuilder sb = new StringBuilder("msg ").append(msgType)
                        .append(": from_uid(").append(sender_uid)
                        .append("), from(").append(sender)
                        .append("), msg_unique_key(").append(unique_key)
                        .append("), msg(").append(content)
                        .append("), type(").append(msgType).append(")");
                Logger2.debug("Fe0", sb.toString());
                Logger2.info("Fe0", "#mps(message) " + msgType + ", unique_key " + unique_key);

                // In this branch "is_group" is compared as the string "1". The "y_call_on" branch
                // instead reads an integer field "g".
                boolean isGroup = "1".equals(JsonUtils.getString(msgBody, "is_group", null));
                // Both the invite and the ongoing video type count as video calls; the voice types
                // leave this false.
                boolean isVideoCall = "y_vcall_invit".equals(msgType) || "y_call_video".equals(msgType);
                String sender2 = JsonUtils.getString(msgBody, "sender", "");
                String msg = JsonUtils.getString(msgBody, "msg", "");
                // The channel id is taken from the top-level body first. Only when that is missing
                // is the "msg" string parsed as JSON and searched for it.
                String channelId = JsonUtils.getString(msgBody, "channel_id", null);
                if (null == channelId) {
                    JsonObject jsonObj = JsonUtils.parse(msg);
                    channelId = JsonUtils.getString(jsonObj, "channel_id", null);
                }
                JsonArray videoMember = null;
                // is_group是群组通话? has video_member字段?
                if (isGroup && isVideoCall) {
                    JsonObject jsonObj = JsonUtils.parse(msg);
                    videoMember = JsonUtils.getArray(jsonObj, "video_member");
                }
                // Invites and ongoing calls build different payloads. Invites carry is_video and
                // video_member and omit "gcm"; ongoing calls set "gcm" and add a timestamp.
                if ("y_call_invit".equals(msgType) || "y_vcall_invit".equals(msgType)) {
                    Intent intent = new Intent(context, IncomePushReceiver.class);
                    intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
                    intent.putExtra("type", "call_invit");
                    intent.putExtra("from_uid", sender_uid);
                    intent.putExtra("display_name", sender);

                    JsonObject pushJson = new JsonObject();
                    pushJson.addProperty("type", "call_invit");
                    pushJson.addProperty("is_video", isVideoCall ? 1 : 0);
                    // A group video invite whose "msg" has no "video_member" array leaves the key
                    // out of push_json rather than adding a null.
                    if (isGroup && isVideoCall && null != videoMember) {
                        pushJson.add("video_member", videoMember);
                    }
                    pushJson.addProperty("message_id", unique_key);
                    pushJson.addProperty("channel_id", channelId);
                    pushJson.addProperty("is_group", isGroup ? 1 : 0);
                    pushJson.addProperty("sender", sender2); // 此值有可能为空
                    intent.putExtra("push_json", pushJson.toString());

                    context.sendBroadcast(intent);
                } else if ("y_call_voice".equals(msgType) || "y_call_video".equals(msgType)) {
                    // If the body has no "timestamp", the current server time from DateTimeUtils
                    // is used instead, so push_json always carries a number.
                    long serverTime = JsonUtils.getLong(msgBody, "timestamp", DateTimeUtils.getServerTimeMillis(context));
                    Intent intent = new Intent(context, IncomePushReceiver.class);
                    intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
                    intent.putExtra("gcm", true);
                    // The "y_call_" prefix is removed for the receiver: "y_call_voice" becomes
                    // "call_voice" and "y_call_video" becomes "call_video". The same mapping is
                    // used for push_json below.
                    intent.putExtra("type", ("y_call_voice".equals(msgType) ? "call_voice" : "call_video"));
                    intent.putExtra("from_uid", sender_uid);
                    intent.putExtra("display_name", sender);

                    JsonObject pushJson = new JsonObject();
                    pushJson.addProperty("message_id", unique_key);
                    pushJson.addProperty("type", ("y_call_voice".equals(msgType) ? "call_voice" : "call_video"));
                    pushJson.addProperty("timestamp", serverTime);
                    pushJson.addProperty("is_group", isGroup ? 1 : 0);
                    pushJson.addProperty("channel_id", channelId);
                    pushJson.addProperty("sender", sender2);
                    intent.putExtra("push_json", pushJson.toString());

                    context.sendBroadcast(intent);
                }
            } else if ("y_receiver_leave".equals(msg_type)) {
                String sender = JsonUtils.getString(msgBody, "nickname", "");
                String content = JsonUtils.getString(msgBody, "msg", "");
                String sender_uid = JsonUtils.getString(msgBody, "from_uid", "");
                String unique_key = JsonUtils.getString(msgBody, "id", "");
                StringBuilder sb = new StringBuilder("msg ").append(msgType)
                        .append(": from_uid(").append(sender_uid)
                        .append("), from(").append(sender)
                        .append("), msg_unique_key(").append(unique_key)
                        .append("), msg(").append(content)
                        .append("), type(").append(msgType).append(")");
                Logger2.debug("Fe0", sb.toString());
                Logger2.info("Fe0", "#mps(message) " + msgType + ", unique_key " + unique_key);

                boolean isGroup = "1".equals(JsonUtils.getString(msgBody, "is_group", null));
                String sender2 = JsonUtils.getString(msgBody, "sender", "");
                String msg = JsonUtils.getString(msgBody, "msg", "");

                // As with call invites, a missing top-level "channel_id" is looked up inside the
                // parsed "msg" string.
                String channelId = JsonUtils.getString(msgBody, "channel_id", null);
                if (null == channelId) {
                    JsonObject jsonObj = JsonUtils.parse(msg);
                    channelId = JsonUtils.getString(jsonObj, "channel_id", null);
                }

                // The leave notice sets "gcm" and "from_uid" but no display name. Its push_json
                // carries only the type, group flag, channel, sender and message id.
                Intent intent1 = new Intent(context, IncomePushReceiver.class);
                intent1.setAction("org.wowtalkbiz.intent.sip_push_inner");
                intent1.putExtra("gcm", true);

                intent1.putExtra("type", "receiver_leave");
                intent1.putExtra("from_uid", sender_uid);

                JsonObject pushJson = new JsonObject();
                pushJson.addProperty("type", "receiver_leave");
                pushJson.addProperty("is_group", isGroup ? 1 : 0);
                pushJson.addProperty("channel_id", channelId);
                pushJson.addProperty("sender", sender2);
                pushJson.addProperty("message_id", unique_key);
                intent1.putExtra("push_json", pushJson.toString());

                context.sendBroadcast(intent1);
            } else if ("y_call_on".equals(msgType)) {
                String groupId = JsonUtils.getString(msgBody, "channel_id", "");
                // The id is read as a long defaulting to 0, unlike the call branches, which pass
                // it on as a string.
                long messageId = JsonUtils.getLong(msgBody, "id", 0);
                // Group status comes from the integer field "g"; a missing field yields 0, which
                // means not a group.
                boolean isGroup = (1 == JsonUtils.getInt(0, msgBody, "g"));
                Logger2.info("Fe0", "call_on, channelId " + groupId + ", messageId " + messageId);

                Intent intent = new Intent(context, IncomePushReceiver.class);
                intent.setAction("org.wowtalkbiz.intent.sip_push_inner");
                intent.putExtra("gcm", true);

                intent.putExtra("type", "call_on");
                JsonObject pushJson = new JsonObject();
                pushJson.addProperty("type", "call_on");
                pushJson.addProperty("channel_id", groupId);
                pushJson.addProperty("is_group", (isGroup ? 1 : 0));
                pushJson.addProperty("message_id", messageId);
                intent.putExtra("push_json", pushJson.toString());

                context.sendBroadcast(intent);
            } else if ("y_vcall_member_change".equals(msgType)) {
                String groupId = JsonUtils.getString(msgBody, "channel_id", null);
                String sender2 = JsonUtils.getString(msgBody, "sender", null);
                String messageId = JsonUtils.getString(msgBody, "id", null);
                String msg = JsonUtils.getString(msgBody, "msg", null);
                boolean isGroup = (1 == JsonUtils.getInt(0, msgBody, "is_group"));
                // A body without "is_video" counts as video. Only an explicit value other than
                // "1", such as "0", makes this false, in which case nothing is broadcast.
                boolean isVideo = !msgBody.has("is_video")
                        || "1".equals(JsonUtils.getString(msgBody, "is_video", "0"));

                if (isVideo) {
                    // Failures while parsing "msg" or broadcasting are logged as warnings and
                    // swallowed, so this message type never reaches exceptionCaught.
                    try {
                        JsonArray videoMember = null;
                        // is_group是群组通话? has video_member字段?
                        if (isGroup && isVideo) {
                            JsonObject jsonObj = JsonUtils.parse(msg);
                            videoMember = JsonUtils.getArray(jsonObj, "video_member");
                        }

                        Intent intent1 = new Intent(context, IncomePushReceiver.class);
                        intent1.setAction("org.wowtalkbiz.intent.sip_push_inner");
                        intent1.putExtra("gcm", true);

                        intent1.putExtra("type", "video_call_member_change");

                        JsonObject pushJson = new JsonObject();
                        pushJson.addProperty("type", "video_call_member_change");
                        pushJson.addProperty("channel_id", groupId);
                        pushJson.addProperty("is_group", (isGroup ? 1 : 0));
                        pushJson.addProperty("is_video", (isVideo ? 1 : 0));
                        pushJson.addProperty("message_id", messageId);
                        pushJson.addProperty("sender", sender2); // 此值可能为空
                        if (isGroup && isVideo && null != videoMember) {
                            pushJson.add("video_member", videoMember);
                        }
                        intent1.putExtra("push_json", pushJson.toString());
                        context.sendBroadcast(intent1);
                    } catch (Exception e) {
                        CrashLogger.log(Log.WARN, TAG, "#mps(), video member change failed", e);
                    }
                }
            } else if ("y_msg_recall".equals(msgType)) {//recall messages
                // A missing id gives 0. A missing recall time falls back to the current server
                // time, so push_json always has both numbers.
                long id = JsonUtils.getLong(msgBody, "id", 0);
                long recall_timestamp = JsonUtils.getLong(msgBody, "recall_timestamp", DateTimeUtils.getServerTimeMillis(context));
                Intent intent1 = new Intent(context, IncomePushReceiver.class);
                intent1.setAction("org.wowtalkbiz.intent.sip_push_inner");
                intent1.putExtra("gcm", true);
                intent1.putExtra("type", "msg_recall");
                JsonObject pushJson = new JsonObject();
                pushJson.addProperty("type", "msg_recall");
                pushJson.addProperty("id", id);
                pushJson.addProperty("recall_timestamp", recall_timestamp);
                pushJson.addProperty("sender", JsonUtils.getString(msgBody, "sender", "")); // 此值可能为空
                pushJson.addProperty("from_uid", JsonUtils.getString(msgBody, "from_uid", "")); // 此值可能为空
                intent1.putExtra("push_json", pushJson.toString());
                context.sendBroadcast(intent1);
            } else if ("y_qr_terminate_status".equals(msgType)) {
                // This intent names no component, so it goes to any receiver registered for the
                // action. It carries no data from the message.
                Intent intent1 = new Intent();
                intent1.setAction("org.weldabex.intent.qrlogin_update");
                context.sendBroadcast(intent1);
            } else {
                // Unknown "y_" types are only logged; no broadcast is sent for them.
                LogHelper.logJoined("#mps(), nonsupport msg, type ", msgType, "Fe0");
            }
        } else if ("read".equals(msgType)) {
            String fromUid = JsonUtils.getString(msgBody, "from_uid", "");
            // This keeps the uid passed to AlbumRepository non-null even if getString ever returns
            // null.
            if (fromUid == null) fromUid = "";
            // Both ids are read as longs defaulting to 0: "id" first, then the numeric "msg"
            // field.
            AlbumRepository.markMessageRead(
                    JsonUtils.getLong(msgBody, "id", 0),
                    JsonUtils.getLong(msgBody, "msg", 0),
                    fromUid
            );
        } else if ("sync_read".equals(msgType)) {
            String from_uid = JsonUtils.getString(msgBody, "from_uid", null);
            if (from_uid == null) from_uid = "";
            // Takes the same arguments as the "read" branch but calls markMessageReadBy.
            AlbumRepository.markMessageReadBy(
                    JsonUtils.getLong(msgBody, "id", 0),
                    JsonUtils.getLong(msgBody, "msg", 0),
                    from_uid
            );
        } else if ("ext_login".equals(msgType) || "ext_del".equals(msgType)) {
            // These types trigger an offline message fetch only while an activity is current;
            // otherwise they are ignored.
            if (WeldaBexApplication.hasCurrentActivity()) {
                WeldaBexApplication.getOfflineMessages(context);
            }
        } else if (msgType.startsWith("moment_")) {
            Logger2.verbose("Fe0", "#parseMomentNotice, msg_type " + JsonUtils.getString(msgBody, "msg_type", null));
            TimelineNotice4Push noticeMsg = new TimelineNotice4Push();
            noticeMsg.fromUid = JsonUtils.getString(msgBody, "from_uid", null);
            noticeMsg.fromDisplayname = JsonUtils.getString(msgBody, "nickname", null);
            String msgStr = JsonUtils.getString(msgBody, "msg", null);
            // Unlike the reaction branch, here "msg" is a JSON string that must be parsed before
            // its fields can be read.
            JsonObject msgJson = JsonUtils.parse(msgStr);
            noticeMsg.type = TimelineNotice4Push.MomentType.valueOf(
                    JsonUtils.getInt(0, msgJson, "type")
            );
            int moment_tag = JsonUtils.getInt(0, msgJson, "tag");
            // Tag 4 is stored as tag 3, so the notice never carries 4. A message with tag 4 is
            // shown as if it had tag 3.
            if (moment_tag == 4) moment_tag = 3;
            // The server sends seconds and the notice stores milliseconds. For example, 1200
            // becomes 1,200,000; a missing timestamp gives 0.
            noticeMsg.timestamp = JsonUtils.getLong(msgJson, "timestamp", 0) * 1000;
            noticeMsg.setTag(moment_tag);
            noticeMsg.serverId = JsonUtils.getLong(msgJson, "moment_id", 0);
            // A review id is read only for non-MOMENT notice types; a plain moment keeps whatever
            // reviewId TimelineNotice4Push starts with.
            if (TimelineNotice4Push.MomentType.MOMENT != noticeMsg.type) {
                noticeMsg.reviewId = JsonUtils.getLong(msgJson, "review_id", 0);
            }
            Logger2.debug("Fe0", String.format(Locale.getDefault(),
                    "moment: from_uid(%s), from_name(%s), moment_id(%d), review_id(%d), notice_type(%d), moment_tag(%d)",
                    noticeMsg.fromUid, noticeMsg.fromDisplayname, noticeMsg.serverId, noticeMsg.reviewId,
                    noticeMsg.type.getValue(), noticeMsg.tag));

            // As for a push through FCM: the moment is loaded on the I/O executor and the notice
            // shown on the main thread.
            new TimelineNoticeTask(context, noticeMsg).executeOnExecutor(ThreadPools.defaultExecutor);
        } else if ("txt".equals(msgType)
                || "location".equals(msgType)
                || "stamp".equals(msgType)
                || "photo".equals(msgType)
                || "voice".equals(msgType)
                || "video".equals(msgType)
                || "file".equals(msgType)
                || "gdocs".equals(msgType)
                || "sendmoment".equals(msgType)
                || "send_task".equals(msgType)
                || "call".equals(msgType)
                || "missedCall".equals(msgType)
                || "sync".equals(msgType)
                || "sync_self".equals(msgType)
                || "trigger_appoint_send_fail".equals(msgType)
                || "re_owner".equals(msgType)
                || "join_group".equals(msgType)
                || "leave_group".equals(msgType)
                || msgType.startsWith("w_")
                || msgType.startsWith("note")
                || msgType.startsWith("album")
                || msgType.equals("secure_btn")
                || msgType.equals("sendreport")
                || msgType.equals("button")
                || "ref".equals(msgType)
                || "wps_update".equals(msgType)
                || "wcf".equals(msgType)
                || "eas_share".equals(msgType)
                || "card".equals(msgType)
        ) {
            // AppointmentPushHandler fills msg and collects mentioned uids into atSet. When it
            // returns false, nothing further is done for this message.
            ChatMessage3 msg = new ChatMessage3();
            ArrayList<String> atSet = new ArrayList<>();
            if (AppointmentPushHandler.handlePushMessage(context, msgBody, msg, atSet)) {
                // chat_type defaults to "0". A value that is not an integer makes parseInt throw,
                // which leaves channelRead and reaches exceptionCaught.
                boolean isGroup = Integer.parseInt(JsonUtils.getString(msgBody, "chat_type", "0")) == 1;

                // While an activity is current, the full offline fetch is used and no notification
                // is raised here. Otherwise the message is inserted by uniqueKey, and both
                // notifications fire only when insertMessageIfAbsent returns true, so a key it
                // rejects does not notify again.
                if (WeldaBexApplication.hasCurrentActivity()) {
                    WeldaBexApplication.getOfflineMessages(context);
                } else if (ChatDatabase.getInstance(context).insertMessageIfAbsent(msg.uniqueKey)) {
                    NotificationHelper.notifyMessage(context, msg, isGroup);
                    NotificationHelper.notifyMentions(context, msg, atSet, isGroup);
                }

                // Group messages whose type is in AlbumRepository.trackedMsgTypes are also passed
                // on to AlbumRepository.
                if (isGroup && ArraysKt.contains(AlbumRepository.trackedMsgTypes, msgType)) {
                    String contactId = msg.contactId;
                    // A "sync" message takes its contact from the "to" field inside the parsed
                    // "msg" string; an absent field gives "". Other types use msg.contactId as it
                    // was filled above.
                    if (msgType.equals("sync")) {
                        String str = JsonUtils.getString(msgBody, "msg", null);
                        JsonObject msgJson = JsonUtils.parse(str);
                        contactId = JsonUtils.getString(msgJson, "to", "");
                    }
                    AlbumRepository.handleGroupMessage(context, msg, contactId);
                }

                // Synced messages whose parsed messageType is "h" or "i" also go through
                // ChatMessageHandler. This runs whether or not the insert above succeeded.
                if (("sync".equals(msgType) || "sync_self".equals(msgType))
                        && ("h".equals(msg.messageType) || "i".equals(msg.messageType))) {
                    ChatMessageHandler handler = new ChatMessageHandler(context);
                    handler.handleMessage(msg);
                }
            }
        } else if (msgType.startsWith("task")) {
            TaskNotice taskNotice = new TaskNotice();
            // Every task notice arriving here starts out marked unread.
            taskNotice.isUnread = 1;
            int actionType;
            // Each known task type maps to an action code: create 0, edit 1, comment 2, delete 3,
            // expire 4. Any other "task" type maps to -1, which still takes the fetch path below
            // but matches neither the edit nor the delete case.
            switch (msgType) {
                case "task_edit":
                    actionType = 1;
                    break;
                case "task_create":
                    actionType = 0;
                    break;
                case "task_delete":
                    actionType = 3;
                    break;
                case "task_expire":
                    actionType = 4;
                    break;
                case "task_comment":
                    actionType = 2;
                    break;
                default:
                    actionType = -1;
                    break;
            }
            taskNotice.type = actionType;
            taskNotice.timestamp = JsonUtils.getLong(msgBody, "timestamp", 0L);
            taskNotice.fromUid = JsonUtils.getString(msgBody, "from_uid", null);
            JsonObject msgJson = JsonUtils.parse(JsonUtils.getString(msgBody, "msg", null));
            // comment_id is taken only when "msg" parses to a JSON object that contains it;
            // otherwise the notice keeps its default.
            if (msgJson != null && msgJson.has("comment_id")) {
                taskNotice.commentId = JsonUtils.getLong(msgJson, "comment_id", 0L);
            }
            // A missing task_id gives -1, which is then passed to fetchTask and markTaskDeleted as
            // it is.
            taskNotice.taskId = JsonUtils.getLong(msgBody, "task_id", -1L);
            taskNotice.noticeCount = JsonUtils.getInt(0, msgBody, "count");
            // 4: task_expire
            if (taskNotice.type != 4) {
                // Everything inside runs only when fetchTask returns 0. Any other result drops the
                // notice without storing it or notifying.
                if (WebServerIF.getInstance().fetchTask(taskNotice.taskId, 0L, taskNotice) == 0) {
                    int action = taskNotice.type;
                    if (action == 1) {
                        Task task = ChatDatabase.getInstance(context).loadTask(taskNotice.taskId);
                        if (task != null) {
                            // An edited task the user is involved in is saved again and flagged
                            // with 2. If the user is not involved, or the task is not stored
                            // locally, it is flagged with 0.
                            if (task.isInvolved(context)) {
                                taskNotice.isTaskDeleted = 2;
                                if (ChatDatabase.getInstance(context).saveTask(task)) {
                                    ChatDatabase.getInstance(context).markTaskDeleted(2, taskNotice.taskId);
                                    ChatDatabase.notifyDataChanged("task_info", null);
                                }
                            } else {
                                ChatDatabase.getInstance(context).markTaskDeleted(0, taskNotice.taskId);
                            }
                        } else {
                            ChatDatabase.getInstance(context).markTaskDeleted(0, taskNotice.taskId);
                        }
                    } else if (action == 3) {
                        taskNotice.isTaskDeleted = 1;
                        // A deleted task is flagged with 1. Listeners of "task_notice" are told
                        // only when markTaskDeleted reports a change.
                        if (ChatDatabase.getInstance(context).markTaskDeleted(1, taskNotice.taskId)) {
                            ChatDatabase.notifyDataChanged("task_notice", null);
                        }
                    }
                    // The notice is stored once per message, and a notification follows only when
                    // storeTaskNotice returns true.
                    if (ChatDatabase.getInstance(context).storeTaskNotice(taskNotice)) {
                        ChatDatabase.notifyDataChanged("task_notice", null);
                        // The sender is looked up only after the notice is stored,
                        // just before the notification.
                        taskNotice.fromBuddy = ChatDatabase.getInstance(context).getBuddy(taskNotice.fromUid);
                        NotificationHelper.notifyTask(context, taskNotice);
                    }
                }
            } else if (ChatDatabase.getInstance(context).storeTaskNotice(taskNotice)) {
                ChatDatabase.notifyDataChanged("task_notice", null);
                NotificationHelper.notifyTask(context, taskNotice);
            }
        } else if (msgType.startsWith("report")) {
            Intent intent1 = new Intent(context, IncomePushReceiver.class);
            intent1.setAction("org.wowtalkbiz.intent.sip_push_inner");
            intent1.putExtra("type", msgType);
            // For reports the sender uid comes from "sender" rather than "from_uid", and every
            // value is passed on as a string defaulting to "".
            intent1.putExtra("from_uid", JsonUtils.getString(msgBody, "sender", ""));
            intent1.putExtra("display_name", JsonUtils.getString(msgBody, "nickname", ""));

            JsonObject pushJson = new JsonObject();
            pushJson.addProperty("sender", JsonUtils.getString(msgBody, "sender", ""));
            pushJson.addProperty("report_id", JsonUtils.getString(msgBody, "report_id", ""));
            pushJson.addProperty("report_date", JsonUtils.getString(msgBody, "report_date", ""));
            pushJson.addProperty("timestamp", JsonUtils.getString(msgBody, "timestamp", ""));
            pushJson.addProperty("type", msgType);
            intent1.putExtra("push_json", pushJson.toString());
            context.sendBroadcast(intent1);
        } else if ("force_logout".equals(msgType)) {
            // A forced logout is broadcast as an implicit action with no extras; this handler
            // takes no further steps for it.
            Intent intent = new Intent();
            intent.setAction("org.weldabex.api.auth_failure_multi_login");
            context.sendBroadcast(intent);
        } else if ("secure_btn".equals(msgType)) {
        } else if (msgType.startsWith("reaction")) {
            Intent intent1 = new Intent(context, IncomePushReceiver.class);
            // Here "msg" is read as a nested JSON object, not parsed from a string. Missing fields
            // fall back to 0, "" or "0".
            JsonObject contentJson = JsonUtils.getObject(msgBody, "msg");
            intent1.setAction("org.wowtalkbiz.intent.sip_push_inner");
            intent1.putExtra("type", msgType);
            intent1.putExtra("from_uid", JsonUtils.getString(msgBody, "sender", null));
            intent1.putExtra("display_name", JsonUtils.getString(msgBody, "nickname", null));

            JsonObject pushJson = new JsonObject();
            pushJson.addProperty("type", msgType);
            pushJson.addProperty("chat_id", JsonUtils.getLong(contentJson, "id", 0));
            pushJson.addProperty("message_id", JsonUtils.getLong(contentJson, "msg_content_id", 0));
            pushJson.addProperty("reaction_type", JsonUtils.getString(contentJson, "reaction_type", ""));
            pushJson.addProperty("reaction_id", JsonUtils.getString(contentJson, "reaction_id", ""));
            pushJson.addProperty("from_uid", JsonUtils.getString(msgBody, "sender", ""));
            pushJson.addProperty("timestamp", JsonUtils.getString(contentJson, "timestamp", "0"));
            // Group status and the timestamp are passed on as strings taken from the nested
            // object, with default "0".
            pushJson.addProperty("is_group", JsonUtils.getString(contentJson, "g", "0"));
            pushJson.addProperty("group_id", JsonUtils.getString(contentJson, "gid", ""));
            pushJson.addProperty("msg_content", JsonUtils.getString(contentJson, "msg", ""));
            pushJson.addProperty("reaction_msg_type", JsonUtils.getString(contentJson, "reaction_msg_type", ""));
            pushJson.addProperty("message_sender_uid", JsonUtils.getString(msgBody, "message_sender_uid", ""));
            intent1.putExtra("push_json", pushJson.toString());
            context.sendBroadcast(intent1);
        } else if (msgType.startsWith("add_letter")) {
            Intent intent1 = new Intent(context, IncomePushReceiver.class);
            intent1.setAction("org.wowtalkbiz.intent.sip_push_inner");
            intent1.putExtra("type", msgType);
            intent1.putExtra("from_uid", JsonUtils.getString(msgBody, "from_uid", null));
            intent1.putExtra("display_name", JsonUtils.getString(msgBody, "nickname", null));

            JsonObject pushJson = new JsonObject();
            pushJson.addProperty("type", msgType);
            // Letter notices copy the body fields as strings with default "". The Intent extras
            // instead use null defaults for from_uid and display_name.
            pushJson.addProperty("to_uid", JsonUtils.getString(msgBody, "to_uid", ""));
            pushJson.addProperty("from_uid", JsonUtils.getString(msgBody, "from_uid", ""));
            pushJson.addProperty("nickname", JsonUtils.getString(msgBody, "nickname", ""));
            pushJson.addProperty("company_id", JsonUtils.getString(msgBody, "company_id", ""));
            pushJson.addProperty("timestamp", JsonUtils.getString(msgBody, "timestamp", ""));
            pushJson.addProperty("letter_id", JsonUtils.getString(msgBody, "letter_id", ""));

            intent1.putExtra("push_json", pushJson.toString());
            context.sendBroadcast(intent1);
        } else if (msgType.startsWith("comment_letter")) {
            Intent intent1 = new Intent(context, IncomePushReceiver.class);
            intent1.setAction("org.wowtalkbiz.intent.sip_push_inner");
            intent1.putExtra("type", msgType);
            intent1.putExtra("from_uid", JsonUtils.getString(msgBody, "from_uid", null));
            intent1.putExtra("display_name", JsonUtils.getString(msgBody, "nickname", null));

            JsonObject pushJson = new JsonObject();
            pushJson.addProperty("type", msgType);
            // comment_type is read as an integer defaulting to 0; the other letter fields are read
            // as strings.
            pushJson.addProperty("comment_type", JsonUtils.getInt(0, msgBody, "comment_type"));
            pushJson.addProperty("from_uid", JsonUtils.getString(msgBody, "from_uid", ""));
            pushJson.addProperty("nickname", JsonUtils.getString(msgBody, "nickname", ""));
            pushJson.addProperty("company_id", JsonUtils.getString(msgBody, "company_id", ""));
            pushJson.addProperty("timestamp", JsonUtils.getString(msgBody, "timestamp", ""));
            pushJson.addProperty("letter_id", JsonUtils.getString(msgBody, "letter_id", ""));
            intent1.putExtra("push_json", pushJson.toString());

            context.sendBroadcast(intent1);
        } else if ("nw_silence".equals(msgType)) {
            // Like "ext_login", this only triggers an offline fetch while an activity is current.
            if (WeldaBexApplication.hasCurrentActivity()) {
                WeldaBexApplication.getOfflineMessages(context);
            }
        } else if ("ptt_notice".equals(msgType)) {
            Intent intent1;
            // notice_type "1" or "2" is routed to IncomePushReceiver. Any other value, including a
            // missing one, goes to PushToTalkReceiver with its own action.
            if (Objects.equals(JsonUtils.getString(msgBody, "notice_type", ""), "1")
                    || Objects.equals(JsonUtils.getString(msgBody, "notice_type", ""), "2")) {
                intent1 = new Intent(context, IncomePushReceiver.class);
                intent1.setAction("org.wowtalkbiz.intent.sip_push_inner");
            } else {
                intent1 = new Intent(context, PushToTalkReceiver.class);
                intent1.setAction("org.wowtalkbiz.intent.ptt.incoming");
            }
            intent1.putExtra("type", msgType);
            intent1.putExtra("from_uid", JsonUtils.getString(msgBody, "sender", ""));
            intent1.putExtra("display_name", JsonUtils.getString(msgBody, "nickname", ""));

            JsonObject pushJson = new JsonObject();
            pushJson.addProperty("type", msgType);
            pushJson.addProperty("from_uid", JsonUtils.getString(msgBody, "sender", ""));
            pushJson.addProperty("channel_id", JsonUtils.getString(msgBody, "channel_id", ""));
            pushJson.addProperty("path_id", JsonUtils.getString(msgBody, "path_id", ""));
            pushJson.addProperty("notice_type", JsonUtils.getString(msgBody, "notice_type", ""));
            pushJson.addProperty("is_group", JsonUtils.getString(msgBody, "g", ""));
            pushJson.addProperty("has_active_member", JsonUtils.getString(msgBody, "has_active_member", ""));

            intent1.putExtra("push_json", pushJson.toString());
            context.sendBroadcast(intent1);
        } else {
            // Types that match no branch are logged at error level and dropped; their receipt has
            // already been queued.
            StringBuilder sb = new StringBuilder("#mps(), nonsupport msg, type ").append(msgType);
            Logger2.error("Fe0", sb.toString());
        }
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The superclass forwards the exception to the next handler before this handler logs it
        // and closes the channel.
        super.exceptionCaught(ctx, cause);
        CrashLogger.log(Log.WARN, TAG, "#exceptionCaught...", cause);

        Channel channel = ctx.channel();
        // Closing the channel here leads to channelInactive, which then decides whether to
        // reconnect.
        if (null != channel) {
            channel.close();
            ctx.close();
        }
    }
}

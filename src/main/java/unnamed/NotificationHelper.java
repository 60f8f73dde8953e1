/*
 * Chat notifications go through post, which records each call's arguments in shown under the chat
 * target so that notifyAgain can repeat it. post then picks the title, text and sound channel and
 * posts with the target as tag, so each chat has its own slot under ID_MESSAGE. Task and timeline
 * notices go through postNotice with a fixed id each, so a newer one replaces the older. clearAll
 * empties shown as well as cancelling, and every access to shown synchronizes on it.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.receiver.DirectReplyReceiver;
import org.garrorio.wowtalkbiz.sms.NoticeType;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.TimelineNotice4Push;

/**
 * The app's notifications: a chat's messages (id 1234, tagged with the chat target, with a reply
 * that DirectReplyReceiver sends), mentions in place of the chat's message, timeline notices
 * (1238) and task notices (1240); and their removal.
 */
public final class NotificationHelper {
    /**
     * Paired with the chat target as tag, so a new message replaces only its own chat's
     * notification while other chats' notifications stay.
     */
    public static final int ID_MESSAGE = 1234;
    /**
     * Also the request code of the PendingIntent that postNotice builds for it.
     */
    public static final int ID_TIMELINE = 1238;
    public static final int ID_TASK = 1240;
    public static final String ACTION_DIRECT_REPLY = "org.garrorio.wowtalkbiz.action.DIRECT_REPLY";
    /**
     * Sound channels use this id plus "_sound_" plus the notice value.
     */
    static final String CHANNEL_DEFAULT = "weldabex_messages";
    /** Names longer than this are cut and end in "...". */
    static final int MAX_TARGET_LENGTH = 20;

    /** The last message shown for each chat target, to show again after the user removed it. */
    static final Map<String, Object[]> shown = new HashMap<>();

    /**
     * Only static members; never instantiated.
     */
    private NotificationHelper() {
    }

    /** The channel of notifications without a sound of their own; made on first use. */
    public static String getChannelId(Context context) {
        // Below Android O no channel is made, and the same id is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            // The channel is created once; later calls find it and skip creation.
            if (nm.getNotificationChannel(CHANNEL_DEFAULT) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_DEFAULT,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }
        return CHANNEL_DEFAULT;
    }

    /** The channel that plays the given notice sound; DEFAULT plays the channel's own. */
    public static String getChannelId(Context context, NoticeType noticeType) {
        // A null type is treated like DEFAULT.
        if (noticeType == null || noticeType == NoticeType.DEFAULT) {
            return getChannelId(context);
        }
        // This channel is not created here; for a value of 3 the id is
        // "weldabex_messages_sound_3", and post falls back to the default channel if the system
        // lacks it.
        return CHANNEL_DEFAULT + "_sound_" + noticeType.value();
    }

    public static void cancel(Context context, int id) {
        // Cancels the notification with this id and no tag, so a chat notification, posted with
        // its target as tag, is not reached this way.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

    public static void cancelNotification(Context context, int id) { cancel(context, id); }
    public static void dismissNotification(Context context, int id) { cancel(context, id); }

    public static void clearAll(Context context) {
        // shown is emptied first, so notifyAgain cannot bring back a chat that this call clears.
        synchronized (shown) {
            shown.clear();
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll also removes the tagged chat notifications.
        nm.cancelAll();
    }

    public static void clearNotifications(Context context) { clearAll(context); }

    /** Once a PIN must be set, no message text stays on the lock screen. */
    public static void onPinForceSet(Context context) { clearAll(context); }

    public static String fixTargetLength(String target) {
        // Length is counted in code points, so a surrogate pair counts as one and is never split;
        // null passes through unchanged.
        if (target == null || target.codePointCount(0, target.length()) <= MAX_TARGET_LENGTH) {
            return target;
        }
        // Example: a 25 code point name keeps its first 20 and gains "...", giving 23.
        return target.substring(0, target.offsetByCodePoints(0, MAX_TARGET_LENGTH)) + "...";
    }

    /** The stored contact's name, else the name that came with the notice. */
    public static String getDisplayName(Context context, String uid, String fallback) {
        // An empty uid skips the database lookup.
        Buddy buddy = TextUtils.isEmpty(uid) ? null : ChatDatabase.getInstance(context).getBuddy(uid);
        String name = buddy == null ? null : buddy.getDisplayName();
        // A contact with an empty name also yields the fallback, which may itself be empty;
        // callers then put the app name in the title.
        return TextUtils.isEmpty(name) ? fallback : name;
    }

    public static void notifyChatMessage(Context context, ChatMessage3 message, boolean isGroup) {
        // isGroup is not read; a hidden chat gets no reply field.
        showNotificationWithAction(context, message, null, message.isContactHidden(context));
    }

    public static void notifyMessage(Context context, ChatMessage3 message, boolean isGroup) {
        notifyChatMessage(context, message, isGroup);
    }

    public static void showNotification(Context context, ChatMessage3 message, boolean hidden) {
        // No large icon and no reply field.
        post(context, message, null, hidden, false, null);
    }

    /** As showNotification, with a reply field on the notification (unless the chat is hidden). */
    public static void showNotificationWithAction(Context context, ChatMessage3 message, Bitmap largeIcon, boolean hidden) {
        post(context, message, largeIcon, hidden, !hidden, null);
    }

    /** A message that names the user takes the chat's notification, saying so. */
    public static void notifyMentions(Context context, ChatMessage3 message, Collection<String> atIds, boolean isGroup) {
        // Returns unless the current user's uid is among the mentioned ids; a null collection
        // returns too.
        if (atIds == null || !atIds.contains(AppPreferences.getUid())) {
            return;
        }
        // In a group the sender is groupSender; in a one-to-one chat it is contactId.
        String sender = getDisplayName(context, isGroup ? message.groupSender : message.contactId, message.displayName);
        // The reply field is requested whatever hidden is, and the mention title is stored in
        // shown, so notifyAgain repeats the mention.
        post(context, message, null, message.isContactHidden(context), true,
                context.getString(R.string.notification_mention, sender));
    }

    /** Shows the chat's last message again, as when it arrived. */
    public static void notifyAgain(Context context, String target) {
        Object[] last;
        synchronized (shown) {
            // The entry is read under the lock and posted outside it; post takes the lock again to
            // store it.
            last = shown.get(target);
        }
        if (last != null) {
            // The Booleans were boxed from primitives by post, so unboxing them cannot meet null.
            post(context, (ChatMessage3) last[0], null, (Boolean) last[1], (Boolean) last[2], (String) last[3]);
        }
    }

    static void post(Context context, ChatMessage3 message, Bitmap largeIcon, boolean hidden, boolean withReply, String title) {
        // contactId keys shown, the notification tag, the request code and the extras, for group
        // chats as well.
        String target = message.contactId;
        synchronized (shown) {
            // Stored before the title is defaulted, so a null title stays null and is worked out
            // again on repeat.
            shown.put(target, new Object[]{message, hidden, withReply, title});
        }
        if (title == null) {
            // The sender's display name wins over the target's name.
            title = TextUtils.isEmpty(message.displayName) ? message.targetName : message.displayName;
        }
        title = fixTargetLength(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title);
        // Message text appears only when the chat is not hidden and the type is "0" or "ref";
        // every other case shows the generic new-message text.
        String text = !hidden && ("0".equals(message.messageType) || "ref".equals(message.messageType))
                ? message.getText() : context.getString(R.string.notification_new_message);
        // Per-target sound setting, defaulting to DEFAULT's value.
        int type = AppPreferences.getChatNoticeSoundValue(NoticeType.DEFAULT.value(), target);
        String channel = getChannelId(context, NoticeType.Companion.fromValue(type));
        // A sound channel the system lacks falls back to the default channel; below O this check
        // is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getSystemService(NotificationManager.class).getNotificationChannel(channel) == null) {
            channel = getChannelId(context);
        }

        Intent open = new Intent(context, StartActivity.class);
        open.putExtra("income_msg_notification_para_id", target);
        open.putExtra("income_msg_consult_notification", hidden);
        open.putExtra("is_group", message.isGroupChat);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each target gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras; a
        // null target uses 0, and targets with equal hashes share one.
        int requestCode = target == null ? 0 : target.hashCode();
        // A sentDate of 0 or less shows the current time instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.ic_stat)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(message.sentDate > 0 ? message.sentDate : System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, requestCode, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Inline reply needs Android N or later.
        if (withReply && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The receiver by its class, as DirectReplySender rebuilds this intent to cancel it.
            Intent reply = new Intent(context, DirectReplyReceiver.class).setAction(ACTION_DIRECT_REPLY);
            reply.putExtra("reply_target_id", target);
            reply.putExtra("reply_target_is_group", message.isGroupChat);
            reply.putExtra("reply_ext_scope", message.contactScope);
            reply.putExtra("reply_original_msg_id", message.uniqueKey);
            reply.putExtra("reply_original_msg_timestamp", message.sentDate);
            reply.putExtra("request_code", requestCode);
            reply.putExtra("title", title);
            reply.putExtra("content", text);
            reply.putExtra("timestamp", message.sentDate);
            // The reply's text is filled in by the system, so this PendingIntent must stay mutable.
            PendingIntent sendReply = PendingIntent.getBroadcast(context, requestCode, reply,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
            // The action has no icon; the typed text arrives in the broadcast's remote input
            // results under "reply_key".
            builder.addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.notification_reply), sendReply)
                    .addRemoteInput(new RemoteInput.Builder("reply_key")
                            .setLabel(context.getString(R.string.notification_reply)).build())
                    .build());
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(target, ID_MESSAGE, builder.build());
    }

    /** A change to a task: who did what, under the task's title. */
    public static void showTaskNotice(Context context, TaskNotice notice) {
        // The uid itself stands in when no stored name exists.
        String who = getDisplayName(context, notice.fromUid, notice.fromUid);
        // Indexed by notice.type in this order; type 2, for example, picks the commented text,
        // with the sender's name filled in.
        int[] texts = {R.string.notification_task_created, R.string.notification_task_edited,
                R.string.notification_task_commented, R.string.notification_task_deleted,
                R.string.notification_task_expired};
        // Negative or too large types get the generic text.
        String text = notice.type >= 0 && notice.type < texts.length
                ? context.getString(texts[notice.type], who) : context.getString(R.string.notification_new_message);
        postNotice(context, ID_TASK, notice.taskTitle, text, notice.timestamp);
    }

    public static void notifyTask(Context context, TaskNotice notice) { showTaskNotice(context, notice); }

    public static void showTimelineNotice(Context context, TimelineNotice4Push notice) {
        String text = TextUtils.isEmpty(notice.content)
                ? context.getString(R.string.notification_timeline_notice) : notice.content;
        postNotice(context, ID_TIMELINE, notice.fromDisplayname, text, notice.timestamp);
    }

    static void postNotice(Context context, int id, String title, String text, long when) {
        // Opens the app without extras.
        Intent open = new Intent(context, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Always the default channel, with no per-target sound.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId(context))
                .setSmallIcon(R.drawable.ic_stat)
                .setContentTitle(fixTargetLength(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title))
                .setContentText(text)
                .setWhen(when > 0 ? when : System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a tag, so cancel(context, id) can remove it.
        nm.notify(id, builder.build());
    }
}

/*
 * Handles a text reply typed into a chat notification. The reply intent, the typed text, the
 * target id and the notification's builder and manager are captured when the object is built, and
 * run uses them later. run marks the target's local messages as read up to the replied message's
 * timestamp and asks the server to do the same. It then checks the text and the send permission,
 * saves the message locally, and sends it when the network is up. Last, it re-posts the
 * notification showing either the reply or a red hint, and cancels the reply PendingIntent when
 * another reply should not be allowed.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.NotificationCompat;

import java.util.LinkedHashMap;

import kotlin.Triple;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.receiver.DirectReplyReceiver;

public final class DirectReplySender implements Runnable {
    public final Intent intent;
    public final CharSequence text;
    public final DirectReplyReceiver receiver;
    public final Context context;
    /**
     * Used both as the chattarget column value and as the notification tag, so the re-posted
     * notification replaces the one that was replied to.
     */
    public final String chatTarget;
    /**
     * Builder of the notification being replied to; reusing it keeps that notification's other
     * settings when it is re-posted.
     */
    public final Notification.Builder notificationBuilder;
    public final NotificationManager notificationManager;

    public DirectReplySender(Intent intent, CharSequence charSequence, DirectReplyReceiver directReplyReceiver, Context context, String string, Notification.Builder builder, NotificationManager notificationManager) {
        this.intent = intent;
        this.text = charSequence;
        this.receiver = directReplyReceiver;
        this.context = context;
        this.chatTarget = string;
        this.notificationBuilder = builder;
        this.notificationManager = notificationManager;
    }

    @Override
    public final void run() {
        Intent intent = this.intent;
        CharSequence text = this.text;
        Context context = this.context;
        String chatTarget = this.chatTarget;
        Notification.Builder notificationBuilder = this.notificationBuilder;
        NotificationManager notificationManager = this.notificationManager;
        boolean isGroup = intent.getBooleanExtra("reply_target_is_group", false);
        int extScope = intent.getIntExtra("reply_ext_scope", 0);
        // If the message id and timestamp extras are absent, they default to -1. With a -1
        // timestamp, the sentdate<=? updates below match only rows whose sentdate is at most -1.
        long originalMsgId = intent.getLongExtra("reply_original_msg_id", -1L);
        long originalMsgTimestamp = intent.getLongExtra("reply_original_msg_timestamp", -1L);
        // Starts as the typed text. On failure it is cleared and replaced by the hint, and in
        // either case it is what the notification shows as the reply.
        SpannableStringBuilder replyText = new SpannableStringBuilder(text);
        ChatDatabase chatDatabase = ChatDatabase.getInstance(context);
        // Replying marks the conversation as read up to the replied message
        synchronized (chatDatabase) {
            // When the database is unavailable, the local read-marking is skipped, but the server
            // mark-read call below still runs.
            if (!chatDatabase.isDbUnavailable()) {
                try {
                    ContentValues values = new ContentValues();
                    // For this target, rows with iotype 2 sent at or before the original timestamp
                    // are rewritten to iotype 1.
                    values.put("iotype", Integer.valueOf(1));
                    chatDatabase.database.update("chatmessage", values, "chattarget=? AND iotype=? AND sentdate<=?",
                            new String[]{chatTarget, String.valueOf(2), String.valueOf(originalMsgTimestamp)});
                    // A second pass runs only when the target is the user's own uid; it rewrites
                    // iotype 5 rows in the same time range to 0.
                    if (AppPreferences.getUid().equals(chatTarget)) {
                        values.clear();
                        values.put("iotype", Integer.valueOf(0));
                        chatDatabase.database.update("chatmessage", values, "chattarget=? AND iotype=? AND sentdate<=?",
                                new String[]{chatTarget, String.valueOf(5), String.valueOf(originalMsgTimestamp)});
                    }
                    // Runs after both updates so the unread count reflects the new iotype values.
                    chatDatabase.refreshUnreadCount(chatTarget);
                } catch (Exception e) {
                    // a failed local update does not stop the reply
                }
            }
        }
        // Sent only when auth params exist and the target is non-empty. It does not depend on the
        // local update or on whether the reply is later sent.
        LinkedHashMap map = WebServerIF.getInstance().buildAuthParams();
        if (map != null && !TextUtils.isEmpty(chatTarget)) {
            RetrofitUtil.execute("set_message_all_read",
                    RetrofitUtil.createBizApi(false).setMessageAllRead(map, chatTarget, originalMsgId));
        }
        // These three values drive the end of run. hint is the text shown on failure, succeeded
        // decides whether the hint replaces the reply, and canRetry decides whether the reply
        // action stays usable.
        Object hint;
        boolean succeeded;
        boolean canRetry;
        // Null or whitespace-only text fails with the empty-text hint. Text over 2000 characters
        // fails with the length hint; for example, 2001 characters is rejected and exactly 2000
        // passes. Both failures can be retried.
        if (text != null && StringsKt.trim(text).length() != 0) {
            if (text.length() <= 2000) {
                String denyHint;
                if (isGroup) {
                    GroupChatRoom room = ChatDatabase.getInstance(context).getGroupChatRoom(chatTarget);
                    // A group that is unknown locally or has no send restriction passes. A
                    // restricted group passes only with the group send permission; without it the
                    // failure is final.
                    if (room == null || !room.isSendRestricted()) {
                        denyHint = null;
                        succeeded = true;
                        canRetry = true;
                    } else if (AppPreferences.getInstance().hasGroupSendPermission()) {
                        denyHint = null;
                        succeeded = true;
                        canRetry = true;
                    } else {
                        denyHint = context.getString(R.string.operation_no_permission);
                        succeeded = false;
                        canRetry = false;
                    }
                } else {
                    Buddy buddy = ChatDatabase.getInstance(context).getBuddy(chatTarget);
                    // An unknown buddy passes. A known buddy needs the buddy send permission,
                    // unless isBotOrOfficial returns true.
                    if (buddy == null) {
                        denyHint = null;
                        succeeded = true;
                        canRetry = true;
                    } else if (AppPreferences.getInstance().hasBuddySendPermission() || buddy.isBotOrOfficial()) {
                        denyHint = null;
                        succeeded = true;
                        canRetry = true;
                    } else {
                        denyHint = context.getString(R.string.operation_no_permission);
                        succeeded = false;
                        canRetry = false;
                    }
                }
                // Here succeeded only means the checks passed; the send result below overwrites
                // it.
                if (succeeded) {
                    String content = text.toString();
                    boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
                    ChatMessage3 message = new ChatMessage3();
                    message.messageType = "0";
                    message.content = content;
                    message.contactId = chatTarget;
                    message.contactScope = extScope;
                    message.isGroupChat = isGroup;
                    // A new key for each reply, set before saveMessage, so the saved row and the
                    // object that is sent carry the same key.
                    message.localUniqueKey = SqlArgs.newUniqueKey();
                    if (isGroup) {
                        message.groupSender = AppPreferences.getUid();
                    }
                    message.ioType = 0;
                    message.sentDate = DateTimeUtils.getServerTimeMillis(context);
                    // sentStatus is 4 when the network is reachable and 0 otherwise. The message
                    // is saved in both cases, so a reply made offline still stays in the local
                    // history.
                    message.sentStatus = networkAvailable ? 4 : 0;
                    message.refreshDisplayName(context);
                    ChatDatabase.getInstance(context).saveMessage(message);
                    ChatDatabase.notifyChange("chatmessage_latest_target", null);
                    Triple<Boolean, String, Boolean> result;
                    // When offline there is no send attempt. Observers of the target's messages
                    // are notified about the saved row, and the result is a retryable failure with
                    // the no-connection hint, or a null hint if context is null.
                    if (!networkAvailable) {
                        ChatDatabase.notifyChange("chatmessage", message.contactId);
                        Logger2.warn("DirectReplyReceiver", "send message, but there's something wrong with the network.");
                        result = new Triple<>(Boolean.FALSE,
                                context != null ? context.getString(R.string.network_no_connect) : null, Boolean.TRUE);
                    } else {
                        int errno = WebServerIF.getInstance().sendChatMessage(message, null, null);
                        String failureHint;
                        boolean sent;
                        boolean retry;
                        // errno mapping: 0 means success with retry set to false. 500 deletes the
                        // saved message and shows the no-permission hint. 1002 and 1008 delete it
                        // and show the reply-failure hint. Any other code keeps the saved message
                        // and leaves the reply retryable.
                        if (errno == 0) {
                            Logger2.info("DirectReplyReceiver", "send message successfully.");
                            failureHint = null;
                            sent = true;
                            retry = false;
                        } else {
                            LogHelper.logErrorCode(errno, "send message failure, errno ", "DirectReplyReceiver");
                            if (errno != 500) {
                                if (errno != 1002 && errno != 1008) {
                                    failureHint = context != null ? context.getString(R.string.notification_reply_failure) : null;
                                    sent = false;
                                    retry = true;
                                } else {
                                    failureHint = context != null ? context.getString(R.string.notification_reply_failure) : null;
                                    ChatDatabase.getInstance(context).deleteMessage(message);
                                    sent = false;
                                    retry = false;
                                }
                            } else {
                                failureHint = context != null ? context.getString(R.string.operation_no_permission) : null;
                                ChatDatabase.getInstance(context).deleteMessage(message);
                                sent = false;
                                retry = false;
                            }
                        }
                        result = new Triple<>(sent, failureHint, retry);
                    }
                    // The send result overwrites all three values, so a successful send ends with
                    // succeeded true and canRetry false.
                    succeeded = result.getFirst();
                    hint = result.getSecond();
                    canRetry = result.getThird();
                } else {
                    hint = denyHint;
                }
            } else {
                hint = context.getString(R.string.msg_send_max_length_hint, Integer.valueOf(2000));
                succeeded = false;
                canRetry = true;
            }
        } else {
            hint = context.getString(R.string.msg_text_is_empty);
            succeeded = false;
            canRetry = true;
        }
        // On failure, the hint replaces the typed reply and is coloured red over its whole length.
        if (!succeeded) {
            replyText.clear();
            replyText.append((CharSequence) hint);
            replyText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, replyText.length(), 33);
        }
        // Reached after a successful send and after non-retryable failures. It builds an intent
        // with the reply action, the receiver class, this intent's extras and the original request
        // code, then cancels the PendingIntent that getBroadcast returns for it.
        if (!canRetry) {
            int requestCode = intent.getIntExtra("request_code", 0);
            Intent replyIntent = new Intent(context, DirectReplyReceiver.class);
            replyIntent.setAction("org.garrorio.wowtalkbiz.action.DIRECT_REPLY");
            replyIntent.putExtras(intent);
            // From Android 12 on, a PendingIntent must declare its mutability, so FLAG_MUTABLE is
            // added only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(context, requestCode, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).cancel();
            } else {
                PendingIntent.getBroadcast(context, requestCode, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT).cancel();
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Up to API 29, the reply goes into the remote input history. Newer versions get a rebuilt
        // MessagingStyle. In both cases the tag and id 1234 make the new post replace the existing
        // notification.
        if (sdkInt <= 29) {
            notificationManager.notify(chatTarget, 1234,
                    notificationBuilder.setRemoteInputHistory((CharSequence[]) new SpannableStringBuilder[]{replyText})
                    .setOnlyAlertOnce(true).build());
        } else {
            // The style's user is the local nickname, so the reply added below with a null person
            // shows as the user's own message.
            Notification.MessagingStyle style = new Notification.MessagingStyle(
                    new Person.Builder().setName(AppPreferences.getMyNickname()).build());
            // Recover the compat style stored on the notification to reuse its conversation title
            NotificationCompat.MessagingStyle messagingStyleCompat =
                    NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notificationBuilder.build());
            // Only the conversation title is carried over from the compat style stored on the
            // notification. Its earlier messages are not copied.
            style.setConversationTitle(messagingStyleCompat != null ? messagingStyleCompat.getConversationTitle() : null);
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            // The new style holds just two entries: the original message rebuilt from the extras
            // (timestamp defaults to 0), and the reply stamped with the current device time.
            long timestamp = intent.getLongExtra("timestamp", 0L);
            style.addMessage(new Notification.MessagingStyle.Message(content, timestamp,
                    new Person.Builder().setName(title).build()));
            style.addMessage(new Notification.MessagingStyle.Message(replyText, System.currentTimeMillis(), (Person) null));
            notificationManager.notify(chatTarget, 1234, notificationBuilder.setOnlyAlertOnce(true).setStyle(style).build());
        }
    }
}

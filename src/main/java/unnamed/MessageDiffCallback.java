/*
 * Tells a RecyclerView DiffUtil how chat items changed between two lists. areItemsTheSame decides
 * identity: messages match by server unique key or by local key, and items of type 1 match when
 * they fall on the same day. areContentsTheSame compares only the message fields that affect
 * display, checking each one only while the earlier ones still match. getChangePayload packs each
 * changed field into a Bundle under a "diff_" key so a bind can update only those parts. Every
 * method classifies items through getItemType, which depends on whether the session type is
 * history.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.weldabex.api.Buddy;

public final class MessageDiffCallback extends DiffUtil.ItemCallback<ChatItem> {
    public final ChatSessionType sourceType;
    public final Context context;

    /**
     * The context is kept for the buddy visibility check in areContentsTheSame.
     */
    public MessageDiffCallback(Context context, ChatSessionType sourceType) {
        Intrinsics.checkNotNullParameter(sourceType, "mSourceType");
        this.context = context;
        this.sourceType = sourceType;
    }

    /**
     * Passes true for live sessions and false for history sessions, so the same item can get a
     * different type depending on the screen.
     */
    public final int getItemType(ChatItem item) {
        return item.getItemType(!this.sourceType.isHistory());
    }

    /**
     * Starts from true and narrows: each later check runs only while z is still true, so the first
     * mismatch decides the result.
     */
    @Override
    public final boolean areContentsTheSame(ChatItem oldItem, ChatItem newItem) {
        int itemType = getItemType(oldItem);
        boolean z = true;
        // When both items are type 1 the contents are treated as equal without reading any
        // message; if only one is type 1, both messages are still compared.
        if (itemType != 1 || getItemType(newItem) != 1) {
            ChatMessage3 message = oldItem.message;
            Intrinsics.checkNotNullExpressionValue(message, "message");
            ChatMessage3 message2 = newItem.message;
            Intrinsics.checkNotNullExpressionValue(message2, "message");

            // Recall state is compared for every message before the direction-specific checks.
            z = message.isRecalled() == message2.isRecalled();
            String str;
            ChatMessage3 referredMessage;
            if (z && message.isIncoming()) {

                // The recall comparison is repeated here together with sent status and read count,
                // so a read-count change alone marks an incoming message as changed.
                z = message.sentStatus == message2.sentStatus && message.isRecalled() == message2.isRecalled() && message.readCount == message2.readCount;

                if (z && (str = message.messageType) != null && message2.messageType != null) {
                    // File messages compare availability, and compare expiry text only when
                    // either one is non-empty.
                    if (str.equals("u") && Intrinsics.areEqual(message2.messageType, "u")) {
                        z = message.getFileAvailability(AppContext.current()) == message2.getFileAvailability(AppContext.current());
                        if (z && (!TextUtils.isEmpty(message.getExpireDateText()) || !TextUtils.isEmpty(message2.getExpireDateText()))) {
                            z = Intrinsics.areEqual(message.getExpireDateText(), message2.getExpireDateText());
                        }
                    }
                    else if (Intrinsics.areEqual(message.messageType, "a")) {
                        // Only the old message's type is checked on this branch; the location
                        // content is compared as plain strings.
                        z = Intrinsics.areEqual(message.content, message2.content);
                    }
                }
                ChatMessage3 referredMessage2 = message.referredMessage;

                referredMessage = message2.referredMessage;

                if (z) {
                    // Recall state of the quoted message matters only while the new message is not
                    // recalled and both sides quote something.
                    if (!message2.isRecalled() && referredMessage2 != null && referredMessage != null) {
                        z = referredMessage2.isRecalled() == referredMessage.isRecalled();
                    }
                }
            }
            else if (z && message.isOutgoing() && Intrinsics.areEqual(message.messageType, "0")) {

                // only the first 1980 characters are compared
                int length = message.content.length();
                if (length > 1980) {
                    length = 1980;
                }
                Intrinsics.checkNotNullExpressionValue(message.content.substring(0, length), "substring(...)");


                int length2 = message2.content.length();
                str = message2.content.substring(0, length2 > 1980 ? 1980 : length2);
                Intrinsics.checkNotNullExpressionValue(str, "substring(...)");

                // A case-sensitive compare of the two prefixes: two 3000-character texts that
                // differ only at index 2500 count as equal here, and then only the sent date can
                // tell them apart.
                z = StringsKt.equals(str, message.content.substring(0, length > 1980 ? 1980 : length), false);
                if (z) {

                    z = message.sentDate == message2.sentDate;
                }

            }
            // When the old moment message had no moment attached, the items stay equal only if the
            // new one still has none, so a moment that arrives later forces a rebind.
            if (z && "sendmoment".equals(message2.messageType) && message.moment == null) {

                z = message2.moment == null;
            }
            Buddy buddy = message.buddyDetail;
            Buddy buddy2 = message2.buddyDetail;
            // Buddy details are compared only when both messages carry them; a missing detail on
            // either side skips every check in this block.
            if (z && buddy != null && buddy2 != null) {
                z = Intrinsics.areEqual(buddy.getStatusText(), buddy2.getStatusText());
                if (z) {
                    z = buddy.version == buddy2.version;
                    // Nicknames are compared only when both are non-empty, so a nickname that is
                    // not yet loaded does not count as a change.
                    if (z && !TextUtils.isEmpty(buddy.nickname) && !TextUtils.isEmpty(buddy2.nickname)) {
                        z = Intrinsics.areEqual(buddy.nickname, buddy2.nickname);
                    }
                }

                Context c = this.context;
                // Visibility is combined with the earlier result, so a visibility mismatch makes
                // the items differ even when status text, version and nickname all match.
                z = buddy.isVisibleTo(c, false) == buddy2.isVisibleTo(c, false) && z;
            }

            // Button messages differ whenever their attachments are not equal.
            if (z && Intrinsics.areEqual(message.messageType, "button")) {
                z = Intrinsics.areEqual(message.attachments, message2.attachments);
            }


        }
        return z;
    }

    /**
     * Type 1 items and messages are never the same item as each other: if exactly one side is type
     * 1 the types differ and the result is false.
     */
    @Override
    public final boolean areItemsTheSame(ChatItem oldItem, ChatItem newItem) {
        int itemType = getItemType(oldItem);
        boolean z =false;
        if (itemType != 1 && (getItemType(newItem) != 1)) {
            ChatMessage3 message = oldItem.message;
            Intrinsics.checkNotNullExpressionValue(message, "message");
            ChatMessage3 message2 = newItem.message;
            Intrinsics.checkNotNullExpressionValue(message2, "message");
            // The server key wins when both messages have one; otherwise the local key decides.
            if (message.hasUniqueKey() && message2.hasUniqueKey()) {
                z = message.uniqueKey == message2.uniqueKey;
            } else {
                String str = message.localUniqueKey;
                // An old message with a null or empty local key never matches, even if the new
                // one's key is also empty.
                if ((str == null || str.length() == 0)) {
                    return false;
                }
                z = Intrinsics.areEqual(message.localUniqueKey, message2.localUniqueKey);
            }
        } else if (getItemType(oldItem) == getItemType(newItem)) {
            // Reached when at least one side is type 1, so equal types means both are type 1. They
            // then match by calendar day, for example two entries timed on the same date but hours
            // apart.
            z = DateTimeUtils.isSameDay(oldItem.getTime(), newItem.getTime());
        }
        return z;
    }

    /**
     * Returns null when nothing tracked changed, which makes DiffUtil fall back to a full rebind;
     * otherwise it returns a Bundle keyed by the parts to refresh.
     */
    @Override
    public final Object getChangePayload(ChatItem oldItem, ChatItem newItem)  {
        ChatMessage3 message = oldItem.message;
        Intrinsics.checkNotNullExpressionValue(message, "message");
        ChatMessage3 message2 = newItem.message;
        Intrinsics.checkNotNullExpressionValue(message2, "message");
        Bundle bundle = new Bundle();
        if (message.isIncoming()) {
            if (message.sentStatus != message2.sentStatus) {
                bundle.putInt("diff_sent_status", message2.sentStatus);
                bundle.putLong("diff_sent_time", message2.sentDate);
                // The OGP flag is set only when the old message had no OGP data and a preview can
                // now be found for the new one, which requires a unique key.
                if (message.ogpData == null && message2.hasUniqueKey() && PanelUtil.getOGPData(message2) != null) {
                    bundle.putBoolean("diff_ogp", true);
                }
                // A file message that gains its unique key along with a status change signals that
                // online file operations can be refreshed.
                if ("u".equals(message2.messageType) && message2.hasUniqueKey()) {
                    bundle.putBoolean("diff_file_online_operation", true);
                }
            }
        }
        if (message.isIncoming()) {
            if (message.readCount != message2.readCount) {
                // The sent status is written again here; if the status also changed, this
                // overwrites the line-248 value with the same number.
                bundle.putInt("diff_sent_status", message2.sentStatus);
                bundle.putLong("diff_read_count", message2.readCount);
            }
        }
        // Only the change into recalled is reported; a message leaving the recalled state adds
        // nothing.
        if (!message.isRecalled() && message2.isRecalled()) {
            bundle.putLong("diff_recall_date", message2.recallDate);
        }
        if (message.isOutgoing()) {
            String str = message.content;

            // Outgoing content is compared in full here, unlike the 1980-character prefix used in
            // areContentsTheSame.
            if (!Intrinsics.areEqual(str, message2.content)) {
                bundle.putString("diff_content", message2.content);
            }
            if (message.sentDate != message2.sentDate) {
                bundle.putLong("diff_sent_time", message2.sentDate);
            }

        }

        ChatMessage3 referredMessage2 = message.referredMessage;

        ChatMessage3 referredMessage = message2.referredMessage;

        // Mirrors the quoted-message check in areContentsTheSame, so both methods agree on when a
        // quote's recall counts.
        if (!message2.isRecalled() && referredMessage2 != null && referredMessage != null && referredMessage2.isRecalled() != referredMessage.isRecalled()) {
            bundle.putBoolean("diff_ref_recall", true);
        }
        if (Intrinsics.areEqual(message.messageType, "u")) {
            // Reports an expiry change when the old text was set and differs, which includes
            // becoming empty, or when the old text was empty and the new one is set. Empty to
            // empty is not reported.
            if ((!TextUtils.isEmpty(message.getExpireDateText()) && !Intrinsics.areEqual(message.getExpireDateText(), message2.getExpireDateText())) || (TextUtils.isEmpty(message.getExpireDateText()) && !TextUtils.isEmpty(message2.getExpireDateText()))) {
                bundle.putLong("diff_file_exp", message2.getExpireTime());
            }

        }
        if (Intrinsics.areEqual(message.messageType, "a") && !Intrinsics.areEqual(message.content, message2.content)) {
            bundle.putString("diff_loc_update", message2.content);
        }
        if (Intrinsics.areEqual(message.messageType, "sendmoment") && message.moment == null && message2.moment != null) {
           // Empty strings serve only as presence flags; the receiver checks the key and the value
           // carries nothing.
           bundle.putString("diff_timeline_update", "");
        }
        if (Intrinsics.areEqual(message.messageType, "button") && (!Intrinsics.areEqual(message.attachments, message2.attachments))) {
            bundle.putString("diff_buttons", "");
        }

        // Logs only non-empty payloads, so unchanged pairs add no log lines.
        if (!bundle.isEmpty()) {
            Logger2.log("RF", "#getChangePayload, " + bundle);
        }
        if (bundle.isEmpty()) {
            return null;
        }
        return bundle;
    }
}

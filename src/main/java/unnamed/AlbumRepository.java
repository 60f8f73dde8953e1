/*
 * Static helpers that write read receipts for messages into the chat database, and turn album
 * group messages into AlbumEvents posted on the EventBus.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;

public final class AlbumRepository {
    public static final String[] trackedMsgTypes = {"album_new", "album_add", "album_rm", "album_del"};

    public AlbumRepository() {
    }

    /**
     * Records that readerUid read the message; the same uid fills both the member and the chat
     * target.
     */
    public static void markMessageRead(long messageId, long readTime, String readerUid) {
        ReadReceipt receipt = new ReadReceipt();
        receipt.messageUniqueKey = messageId;
        receipt.readTime = readTime;
        receipt.memberId = readerUid;
        receipt.chatTarget = readerUid;
        ChatDatabase.getInstance(AppContext.getContext()).markMessageRead(receipt);
    }

    /**
     * Records a read by the current user: AppPreferences.getUid() is the member, and the chat
     * target uid is stored as both chat target and sender.
     */
    public static void markMessageReadBy(long messageId, long readTime, String chatTargetUid) {
        ReadReceipt receipt = new ReadReceipt();
        receipt.messageUniqueKey = messageId;
        receipt.readTime = readTime;
        receipt.memberId = AppPreferences.getUid();
        receipt.chatTarget = chatTargetUid;
        receipt.fromUid = chatTargetUid;
        ChatDatabase.getInstance(AppContext.getContext()).markMessageRead(receipt);
    }

    public static void handleGroupMessage(Context context, ChatMessage3 message, String groupId) {
        JsonObject extra = JsonUtils.parse(message.content);
        // Content that does not parse, or that has no album_id key, posts no event.
        if (extra == null || !extra.has("album_id")) {
            return;
        }
        AlbumEvent event = new AlbumEvent();
        // Falls back to -1 when album_id cannot be read as a long.
        event.albumId = JsonUtils.getLong(extra, "album_id", -1L);
        // album_del gives type 3; any other message type, album_add for one, gives 4.
        event.type = "album_del".equals(message.messageType) ? 3 : 4;
        EventBus.getDefault().post(event);
    }
}

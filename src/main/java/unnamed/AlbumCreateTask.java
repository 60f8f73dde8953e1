/*
 * Announces a new album in its chat. It builds an "album_new" chat message whose content is JSON
 * with the album id and title, addressed to the activity's target and group flag. It saves the
 * message locally, sends it through WebServerIF, and then notifies observers of that chat and of
 * the latest-target list.
 */
package unnamed;

import com.google.gson.JsonObject;

import org.weldabex.api.Album;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.sms.album.AlbumCreateActivity;

public final class AlbumCreateTask implements Runnable {
    public final AlbumCreateActivity activity;
    public final Album album;
    public final int kind;

    public AlbumCreateTask(AlbumCreateActivity activity, Album album, int kind) {
        this.activity = activity;
        this.album = album;
        this.kind = kind;
    }

    @Override
    public void run() {
        JsonObject content = new JsonObject();
        content.addProperty("album_id", album.albumId);
        content.addProperty("title", album.name);
        ChatMessage3 message = new ChatMessage3();
        // A fresh local key lets the saved message be matched up when the send completes.
        message.localUniqueKey = SqlArgs.createUniqueKey();
        message.messageType = "album_new";
        message.content = content.toString();
        message.contactId = activity.targetUid;
        message.isGroupChat = activity.isGroup;
        message.sentDate = System.currentTimeMillis();
        message.ioType = 1;
        ChatDatabase database = ChatDatabase.getInstance(activity);
        // Saving before sending keeps the message in the local database whatever happens to the
        // send.
        database.saveMessage(message);
        WebServerIF.getInstance2(activity).sendChatMessage(message, null, null);
        // Observers are told only after save and send are called, so any list they reload already
        // contains the message.
        ChatDatabase.notifyObservers("chatmessage", message.contactId);
        ChatDatabase.notifyObservers("chatmessage_latest_target", null);
    }
}

/*
 * Saves a chat message locally and then sends it to the server. run sends text to uid as a
 * one-to-one message of type "0", and does nothing when either value is null. UserImageSendTask
 * reuses send for images.
 */
package unnamed;

import android.content.Context;

import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

import java.util.UUID;

public final class UserTextSendTask implements Runnable {
    public final PluginActivity.JsBridge bridge;
    public final String uid;
    public final String text;

    public UserTextSendTask(PluginActivity.JsBridge bridge, String uid, String text) {
        this.bridge = bridge;
        this.uid = uid;
        this.text = text;
    }

    @Override
    public void run() {
        if (uid == null || text == null) {
            return;
        }
        send(bridge.context, uid, false, "0", text, null);
    }

    public static void send(Context context, String target, boolean isGroup, String type, String content, String mediaPath) {
        ChatMessage3 message = new ChatMessage3();
        message.contactId = target;
        message.isGroupChat = isGroup;
        message.messageType = type;
        message.content = content;
        message.mediaPath = mediaPath;
        message.ioType = 0;
        // Milliseconds become whole seconds, so 12,345 ms gives 12.
        message.sentDate = System.currentTimeMillis() / 1000;
        // A fresh random key on each call gives each call's message its own key.
        message.localUniqueKey = UUID.randomUUID().toString();
        // The message is saved on the calling thread before the network send is queued on the
        // default executor, so the stored row exists first.
        ChatDatabase.getInstance(context).saveMessage(message);
        ThreadPools.defaultExecutor.execute(() -> WebServerIF.getInstance(context).sendChatMessage(message, null, null));
    }
}

/*
 * Reacts to an incoming group chat message by refreshing group data in the background. Messages of
 * type h or i start a report task. Any other type starts a background task only when the group
 * chat room is not yet in the local database. Both tasks run on the highExecutor pool with the
 * contact id. ContactManager wraps the server calls for group info and, when asked, member sync.
 */
package unnamed;

import android.content.Context;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

public final class ChatMessageHandler {
    public final Context context;
    public final ContactManager contactManager;

    public ChatMessageHandler(Context context) {
        // Only the application context is kept, so the handler and its manager do not hold an
        // activity alive.
        this.context = context.getApplicationContext();
        this.contactManager = new ContactManager(this.context);
    }

    public void handleMessage(ChatMessage3 message) {
        // Only group messages with a contact id qualify; null, one-to-one and id-less messages are
        // ignored.
        if (message == null || !message.isGroupChat || message.contactId == null) {
            return;
        }
        if ("h".equals(message.messageType) || "i".equals(message.messageType)) {
            new ReportAsyncTask(this, 0).executeOnExecutor(ThreadPools.highExecutor, message.contactId);
        } else if (ChatDatabase.getInstance(context).getGroupChatRoom(message.contactId) == null) {
            new BackgroundTask(this, 0).executeOnExecutor(ThreadPools.highExecutor, message.contactId);
        }
    }

    public static final class ContactManager {
        private final Context context;

        public ContactManager(Context context) {
            this.context = context;
        }

        public void loadFromServer(String groupId) {
            WebServerIF.getInstance(context).getGroupInfo(groupId);
        }

        public void process(String groupId, boolean withMembers) {
            loadFromServer(groupId);
            if (withMembers) {
                WebServerIF.getInstance(context).syncGroupMembers(groupId);
            }
        }
    }
}

/*
 * Loads one contact or group off the main thread for a search result list, then patches it into
 * the list on the main thread. run reads the local database, asks the server when a group or buddy
 * is missing, and posts the result to the main looper. There it is attached to matching message or
 * chat session rows, the target leaves the adapter's pending set, and the list is refreshed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter;
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageAdapter;
import org.garrorio.wowtalkbiz.model.IContact;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

public final class ContactLoadTask implements Runnable {
    public final BaseQuickAdapter adapter;
    public final String targetId;
    public final boolean isGroup;
    public final int extScope;
    public final Runnable refresher;
    public final int kind;

    /**
     * Message list form: extScope -1 sends a buddy down the local-then-server path, and refresher
     * stays null because the message branch never calls it.
     */
    public ContactLoadTask(SearchResultMessageAdapter adapter, String contactId, int kind, boolean isGroup) {
        this.adapter = adapter;
        this.targetId = contactId;
        this.kind = kind;
        this.extScope = -1;
        this.isGroup = isGroup;
        this.refresher = null;
    }

    public ContactLoadTask(SearchResultAdapter adapter, String targetId, boolean isGroup, int extScope, Runnable refresher) {
        this.adapter = adapter;
        this.targetId = targetId;
        this.isGroup = isGroup;
        this.extScope = extScope;
        this.refresher = refresher;
        this.kind = 0;
        // The target is marked as loading as soon as the task is built; the posted block removes
        // it again, also when nothing was found.
        adapter.loadingTaskTarget.add(targetId);
    }

    @Override
    public void run() {
        ChatDatabase database = ChatDatabase.getInstance(AppContext.getContext());
        WebServerIF webServerIF = WebServerIF.getInstance3();
        IContact contact;
        // Groups come from local rooms or else the server's group info; an extScope other than 0
        // and -1 reads only the local external buddy; any other buddy is read locally and fetched
        // from the server once when missing.
        if (isGroup) {
            contact = database.getGroupChatRoom(targetId);
            if (contact == null) {
                contact = webServerIF.getGroupInfo(targetId).second;
            }
        } else if (extScope != 0 && extScope != -1) {
            contact = database.getExtBuddy(targetId);
        } else {
            contact = database.getBuddyDetail2(targetId);
            if (contact == null) {
                int result = webServerIF.fetchBuddy(targetId, true);
                // After a fetch the buddy is read again only for result 0 or 1007; any other code
                // leaves contact null.
                if (result == 0 || result == 1007) {
                    contact = database.getBuddyDetail2(targetId);
                }
            }
        }
        // An effectively final copy for the lambda below; it may be null.
        IContact loaded = contact;
        // Adapter data and views are changed on the main thread, so the patching is posted to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adapter instanceof SearchResultMessageAdapter) {
                SearchResultMessageAdapter messageAdapter = (SearchResultMessageAdapter) adapter;
                for (Object item : messageAdapter.getData()) {
                    ChatMessage3 message = (ChatMessage3) item;
                    // Only a BuddyDetail is attached to message rows; a group or a null result
                    // leaves them unchanged, though the list is still redrawn below.
                    if (loaded instanceof BuddyDetail && targetId.equals(message.contactId)) {
                        message.buddyDetail = (BuddyDetail) loaded;
                    }
                }
                // The key leaves requestedKeys whatever was found.
                messageAdapter.requestedKeys.remove(targetId);
            } else {
                SearchResultAdapter resultAdapter = (SearchResultAdapter) adapter;
                for (Object item : resultAdapter.getData()) {
                    SearchResult result = ((SearchResultAdapter.ResultItem) item).result;
                    // Matching session rows get loaded as their target even when it is null.
                    if (result != null && result.data instanceof ChatSession && targetId.equals(((ChatSession) result.data).chatTarget)) {
                        ((ChatSession) result.data).target = loaded;
                    }
                }
                resultAdapter.loadingTaskTarget.remove(targetId);
                // This branch needs refresher, which only the second constructor sets, and returns
                // without notifyDataSetChanged, leaving the update to refresher.
                refresher.run();
                return;
            }
            adapter.notifyDataSetChanged();
        });
    }
}

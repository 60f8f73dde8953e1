/*
 * Loads the recent chat targets off the main thread and hands them to the activity's contact
 * adapter on the main thread. Each target becomes its group chat room if it has one, otherwise its
 * buddy. Targets with neither are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.SelectRecentTalkActivity;

public final class RecentTalkPresenter implements RecentTalkPresenterApi {
    public SelectRecentTalkActivity view;

    @Override
    public void loadContacts() {
        ThreadPools.defaultExecutor.execute(() -> {
            ArrayList<IContact> contacts = new ArrayList<>();
            for (Object item : ChatDatabase.getInstance(view).fetchLatestChatTargets(false)) {
                LatestChatTarget target = (LatestChatTarget) item;
                if (target.groupChatRoom != null) {
                    contacts.add(target.groupChatRoom);
                } else if (target.buddy != null) {
                    contacts.add(target.buddy);
                }
            }
            // The adapter is touched only through the main looper, since views may not change from
            // the worker thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                view.contactAdapter.contacts = contacts;
                view.contactAdapter.setList(contacts);
            });
        });
    }
}

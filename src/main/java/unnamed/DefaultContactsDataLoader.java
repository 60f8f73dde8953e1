/*
 * Loads favorite groups, then favorite buddies, from the chat database on a background executor,
 * and hands the combined list to the listener on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.model.IContact;

public final class DefaultContactsDataLoader implements ContactsDataLoader {
    public DeptIdsFetcher fetcher;
    public ContactsLoadListener listener;

    @Override
    public void load() {
        ThreadPools.defaultExecutor.execute(() -> {
            ChatDatabase database = ChatDatabase.getInstance(AppContext.getContext());
            ArrayList<IContact> favorites = new ArrayList<>(database.getFavoriteGroups());
            favorites.addAll(database.getFavoriteBuddies(false));
            new Handler(Looper.getMainLooper()).post(() -> {
                // The listener field is read when the main-thread post runs, so a listener cleared
                // before then receives nothing.
                if (listener != null) {
                    listener.onLoadFinished(favorites);
                }
            });
        });
    }
}

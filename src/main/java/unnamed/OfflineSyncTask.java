/*
 * Runs one of two offline-message jobs, chosen by kind. Kind 0 starts a NetworkStateRunnable of
 * kind 1 on a new executor that has at most one thread and keeps no idle thread. Any other kind
 * reads the newest stored offline message id and fetches offline messages through the application.
 * It then saves that id when it is positive, passes the results and the shared set to
 * handleOfflineResult, and finally clears the consult_offline_msg preference.
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

public final class OfflineSyncTask implements Runnable {
    public final int kind;
    public final Context context;

    public OfflineSyncTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new NetworkStateRunnable(this.context, 1));
                return;
            default:
                Context context = this.context;
                WeldaBexApplication weldaBexApplication = WeldaBexApplication.instance;
                HashSet<String> hashSet = new HashSet<>();
                // The id is read before fetching, so the value saved below is the one that was
                // stored before this fetch.
                long latestOfflineMessageId = ChatDatabase.getInstance(context).getLatestOfflineMessageId();
                // The same set instance goes to both fetchOfflineMessages and handleOfflineResult,
                // so anything the fetch adds to it reaches the handler.
                Object[] offlineMessages = WeldaBexApplication.fetchOfflineMessages(context, 0L, hashSet);
                if (latestOfflineMessageId > 0) {
                    ChatDatabase.getInstance(context).saveOfflineMessageId(latestOfflineMessageId);
                }
                WeldaBexApplication.handleOfflineResult(context, offlineMessages, hashSet);
                AppPreferences.getInstance(context).getClass();
                BaseModel.putBoolean(AppPreferences.defaultPrefs, "consult_offline_msg", false);
                return;
        }
    }
}

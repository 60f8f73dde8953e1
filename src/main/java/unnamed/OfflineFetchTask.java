package unnamed;

import android.content.Context;

import java.util.HashSet;

import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.weldabex.api.ChatDatabase;

/**
 * The offline-message fetch that WeldaBexApplication.getOfflineMessagesWith starts: pages of
 * messages from the latest stored offline id on, then the result handling, which clears the
 * running flag and notifies the chat targets that got messages.
 */
public final class OfflineFetchTask implements Runnable {
    public final Context context;
    public final int kind;

    public OfflineFetchTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        HashSet<String> observerTargets = new HashSet<>();
        long startKey = ChatDatabase.getInstance(context).getLatestOfflineMessageId();
        Object[] result = WeldaBexApplication.fetchOfflineMessages(context, startKey, observerTargets);
        WeldaBexApplication.handleOfflineResult(context, result, observerTargets);
    }
}

/*
 * Dispatches on kind to one of three jobs, each casting target to its own type, so a target of the
 * wrong type for its kind fails with a ClassCastException. value is an id, a completion value or a
 * timestamp depending on the job.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity;
import org.weldabex.api.WebServerIF;

/**
 * Runs one of several background jobs, chosen by {@code kind}, on the given target.
 */
public final class TaskRunnable9 implements Runnable {
    public final int kind;
    public final Object target;
    public final long value;

    /**
     * Argument order is value, kind, target, unlike the field order.
     */
    public TaskRunnable9(long value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            {
                FavoriteMsgViewModel vm = (FavoriteMsgViewModel)this.target;
                long id = this.value;

                Intrinsics.checkNotNullParameter(vm, "this$0");

                // Fetches the favorite details for the id and publishes the pair to
                // favoriteResult.
                Pair2<Integer, ChatMessage3> favDetail = WebServerIF.getInstance3().getFavDetail(id);
                vm.favoriteResult.setLatest(favDetail);
                break;
            }

            case 1:
            {
                // Every registered listener gets onComplete with the same value, in iteration
                // order.
                Iterator it = ((StampPackDownloadTask) this.target).listeners.iterator();
                while (it.hasNext()) {
                    ((StampDownloadListener) it.next()).onComplete(this.value);
                }
                break;
            }

            default:  // TaskForwardActivity
            {
                TaskForwardActivity activity = (TaskForwardActivity)this.target;
                long timestamp = this.value;

                // Appends the tasks returned for the timestamp, then posts an empty message 0 to
                // messageHandler.
                activity.tasks.addAll(activity.api.getTasksBeforeTimestamp(timestamp));
                activity.messageHandler.sendEmptyMessage(0);
                break;
            }
        }
    }
}

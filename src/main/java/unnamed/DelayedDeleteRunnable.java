/*
 * Starts deleting a timeline moment unless a delete for it is already tracked. A positive local id
 * is tracked in one shared set, and otherwise the remote id is tracked in another. The delete task
 * is then given both ids.
 */
package unnamed;

import android.content.Context;

import org.garrorio.wowtalkbiz.wow.timeline.ActivityFinishCallback;
import org.garrorio.wowtalkbiz.wow.timeline.DeleteMomentTask;
import org.garrorio.wowtalkbiz.wow.timeline.MomentReviewHelper;

public final class DelayedDeleteRunnable implements Runnable {
    public final Context context;
    public final long momentId;
    public final long momentRemoteId;
    public final ActivityFinishCallback callback;

    public DelayedDeleteRunnable(Context context, long momentId, long momentRemoteId, ActivityFinishCallback callback) {
        this.context = context;
        this.momentId = momentId;
        this.momentRemoteId = momentRemoteId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A repeat run for an id that is already tracked returns here, so only one delete task
        // starts for each tracked id.
        if (momentId > 0) {
            if (MomentReviewHelper.deletingMomentIds.contains(momentId)) {
                return;
            }
            MomentReviewHelper.deletingMomentIds.add(momentId);
        } else {
            if (MomentReviewHelper.deletingMomentRemoteIds.contains(momentRemoteId)) {
                return;
            }
            MomentReviewHelper.deletingMomentRemoteIds.add(momentRemoteId);
        }
        new DeleteMomentTask(context, callback).execute(momentId, momentRemoteId);
    }
}

/*
 * Pushes the activity's message list into its adapter, then ends the load-more state. When more
 * pages remain, loading is marked complete; otherwise it is marked ended, so the adapter stops
 * requesting further pages.
 */
package unnamed;

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkHistoryActivity;

public final class UiStateRunnable implements Runnable {
    public final PushToTalkHistoryActivity activity;
    public final boolean hasMore;
    public final int kind;

    public UiStateRunnable(PushToTalkHistoryActivity activity, boolean hasMore, int kind) {
        this.activity = activity;
        this.hasMore = hasMore;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.mAdapter.setList(activity.messages);
        if (hasMore) {
            activity.mAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            activity.mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }
}

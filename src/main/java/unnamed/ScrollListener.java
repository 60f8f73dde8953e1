/*
 * Tells the message history screen when a downward scroll reaches the end: dy > 0 means the user
 * scrolled down, and canScrollVertically(1) being false means there is nothing left below.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final MessageHistoryActivity activity;

    public ScrollListener(MessageHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            activity.onScrollToBottom();
        }
    }
}

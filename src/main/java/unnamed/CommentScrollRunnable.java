/*
 * Scrolls the timeline adapter's list by the gap between a fixed screen position and the current
 * top of a comment layout, measured at the moment the runnable runs.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.wow.timeline.TimelineAdapter;

public final class CommentScrollRunnable implements Runnable {
    public final TimelineAdapter adapter;
    public final View commentLayout;
    public final int anchorBottom;
    public final int offset;

    public CommentScrollRunnable(TimelineAdapter adapter, View commentLayout, int anchorBottom, int offset) {
        this.adapter = adapter;
        this.commentLayout = commentLayout;
        this.anchorBottom = anchorBottom;
        this.offset = offset;
    }

    @Override
    public final void run() {
        int[] location = new int[2];
        commentLayout.getLocationOnScreen(location);
        // For example, anchorBottom 1200, layout top at 1000 and offset 50 give dy 250.
        int dy = anchorBottom - location[1] + offset;
        RecyclerView recyclerView = adapter.getRecyclerView();
        // Only a positive gap scrolls, and nothing happens while the adapter has no list attached.
        if (dy > 0 && recyclerView != null) {
            recyclerView.smoothScrollBy(0, dy);
        }
    }
}

/*
 * Runs on every scroll event, including the one RecyclerView sends after a layout, and sets the
 * activity's fields before calling markViewedPacks, so the activity can read the same range there.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.ui.StampPackDownloadListActivity;

/** Keeps the visible range of the pack list and marks the packs scrolled into view as viewed. */
public final class StampPackScrollListener extends RecyclerView.OnScrollListener {
    private final StampPackDownloadListActivity activity;

    public StampPackScrollListener(StampPackDownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The list must use a LinearLayoutManager, or the cast fails; with no item visible both
        // positions are RecyclerView.NO_POSITION (-1) and reach markViewedPacks as they are.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        activity.firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        activity.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        activity.markViewedPacks(activity.firstVisiblePosition, activity.lastVisiblePosition);
    }
}

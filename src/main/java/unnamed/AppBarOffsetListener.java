/*
 * Copies an AppBarLayout's scroll offset into the TaskFragment's atTop and atBottom flags each
 * time the offset changes.
 */
package unnamed;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final TaskFragment target;

    public AppBarOffsetListener(TaskFragment coordinator) {
        this.target = coordinator;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        boolean top = offset >= 0;
        // Offset runs from 0 down to minus the scroll range, so with range 200 an offset of -200
        // sums to 0 and counts as fully collapsed.
        boolean bottom = appBarLayout.getTotalScrollRange() + offset <= 0;
        
        TaskFragment coordinator = this.target;
        coordinator.atTop = top;
        coordinator.atBottom = bottom;
    }
}

/*
 * Lets the timeline's swipe refresh work only while its app bar is fully expanded.
 */
package unnamed;

import com.google.android.material.appbar.AppBarLayout;

import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    public final TimelineFragment fragment;

    public OffsetChangedListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is 0 when fully expanded and negative while collapsing.
        fragment.refreshEnabled = offset >= 0;
        // The flag is stored even when a running refresh keeps the view unchanged.
        if (fragment.swipeRefresh != null && !fragment.swipeRefresh.isRefreshing()) {
            fragment.swipeRefresh.setEnabled(fragment.refreshEnabled);
        }
    }
}

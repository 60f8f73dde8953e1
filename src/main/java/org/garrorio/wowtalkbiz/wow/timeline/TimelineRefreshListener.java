/*
 * Handles pull-to-refresh on the single-target timeline. With a network connection, it asks the
 * presenter to reload the selected tag as a PULL load. Without one, it schedules a retry toast and
 * stops the spinner, so the gesture does not stay stuck in the refreshing state.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.os.Handler;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

import unnamed.LoadType;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;

public final class TimelineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final SingleTargetTimelineActivity activity;

    public TimelineRefreshListener(SingleTargetTimelineActivity timelineActivity) {
        this.activity = timelineActivity;
    }

    @Override
    public final void onRefresh() {
        SingleTargetTimelineActivity timelineActivity = this.activity;
        if (NetworkUtils.isNetworkConnected(timelineActivity)) {
            timelineActivity.presenter.loadTimeline(timelineActivity.selectedTagIndex, LoadType.PULL);
        } else {
            // The toast is posted 100 ms later on the looper of the calling thread rather than
            // shown at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ToastUtils.showToast(TimelineRefreshListener.this.activity, R.string.net_invalid_try_again);
                }
            }, 100);
            SwipeRefreshLayout refreshLayout = timelineActivity.swipeRefreshLayout;
            // The null check covers a missing layout, and the spinner is stopped only while it is
            // actually refreshing.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }
}

/*
 * Handles pull-to-refresh on the timeline: it reloads the selected tag when the device is online,
 * and otherwise shows a warning and stops the spinner.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import unnamed.NetworkUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.garrorio.wowtalkbiz.R;

import unnamed.LoadType;
import unnamed.ToastUtils;

public final class TimelineRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    public final TimelineFragment fragment;

    @Override
    public final void onRefresh() {
        TimelineFragment fragment = this.fragment;
        if (NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            fragment.presenter.loadTimeline(fragment.selectedTagIdx, LoadType.PULL);
        } else {
            // The warning is posted 100 ms later on the fragment's handler, while the refresh
            // indicator is stopped right away so the pull does not stay pending.
            fragment.titleHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ToastUtils.showWarningToast(TimelineRefreshListener2.this.fragment.getActivity(), R.string.net_invalid_try_again);
                }
            }, 100L);
            fragment.stopRefreshing();
        }
    }

    public TimelineRefreshListener2(TimelineFragment fragment) {
        super();
        this.fragment = fragment;
    }
}

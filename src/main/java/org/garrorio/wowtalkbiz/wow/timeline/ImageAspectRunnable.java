/*
 * Sizes the video container to three quarters of the screen width, making a 4:3 box. For example,
 * a 1080-pixel-wide screen gives 810 pixels.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.view.ViewGroup;

public final class ImageAspectRunnable implements Runnable {

    public final TimelineAdapter adapter;

    public final TimelineAdapter.ViewHolder holder;

    public ImageAspectRunnable(TimelineAdapter timelineAdapter, TimelineAdapter.ViewHolder viewHolder) {
        this.adapter = timelineAdapter;
        this.holder = viewHolder;
    }

    @Override
    public final void run() {
        int screenWidth = this.adapter.appContext.getResources().getDisplayMetrics().widthPixels;
        TimelineAdapter.ViewHolder viewHolder = this.holder;
        ViewGroup.LayoutParams layoutParams = viewHolder.videoViews.container.getLayoutParams();
        // Multiplying before dividing keeps integer precision, and the result rounds down.
        layoutParams.height = (screenWidth * 3) / 4;
        viewHolder.videoViews.container.setLayoutParams(layoutParams);
    }
}

/*
 * Keeps a photo pager's dot indicators in step with the selected page for one moment.
 * TimelinePhotoManager.currentPages stores the last selected index for each moment id and must
 * already hold an entry for this moment when a page is selected.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.garrorio.wowtalkbiz.R;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final TimelinePhotoManager adapter;
    public final TimelinePhotoManager.PhotoViewHolder holder;
    public final long momentId;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int selectedIndex) {
        TimelinePhotoManager.PhotoViewHolder holder = this.holder;
        ((ImageView) holder.dotContainer.getChildAt(selectedIndex)).setImageResource(R.drawable.icon_pagination_dot1);
        TimelinePhotoManager adapter = this.adapter;
        long id = this.momentId;
        int previousSelectedIndex = adapter.currentPages.get(id).intValue();
        if (previousSelectedIndex != selectedIndex) {
            ((ImageView) holder.dotContainer
                    .getChildAt(previousSelectedIndex)).setImageResource(R.drawable.icon_pagination_dot2);
        }
        adapter.currentPages.put(id, Integer.valueOf(selectedIndex));
    }

    public PageChangeListener(TimelinePhotoManager timelinePhotoManager,
                       TimelinePhotoManager.PhotoViewHolder photoViewHolder, long l) {
        this.adapter = timelinePhotoManager;
        this.holder = photoViewHolder;
        this.momentId = l;
    }
}

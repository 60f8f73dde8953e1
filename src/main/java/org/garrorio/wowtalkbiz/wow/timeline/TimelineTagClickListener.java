/*
 * Click handler for one tag in the timeline tag popup. It reaches the TimelineFragment through the
 * adapter's listener, closes the popup, asks the fragment to switch to the tag's code, and only
 * when switchTag returns true stores that code as the adapter's selectedIndex and redraws the
 * list. With no listener set, a click does nothing.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.view.View;

import org.weldabex.api.ItemKey;

import unnamed.AppointmentItemClickListener;

public final class TimelineTagClickListener implements View.OnClickListener {
    public final TimelineTagAdapter adapter;
    public final ItemKey tag;

    public TimelineTagClickListener(TimelineTagAdapter adapter, ItemKey tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        TimelineTagAdapter.TagSelectListener listener = adapter.listener;
        if (listener != null) {
            // Expects the listener to be an AppointmentItemClickListener whose target is a TimelineFragment.
            // Any other listener type throws ClassCastException here.
            TimelineFragment page = (TimelineFragment) ((AppointmentItemClickListener) listener).target;
            page.tagPopup.dismiss();
            if (page.switchTag(tag.code)) {
                TimelineTagAdapter tagAdapter = page.tagAdapter;
                tagAdapter.selectedIndex = tag.code;
                tagAdapter.notifyDataSetChanged();
            }
        }
    }
}

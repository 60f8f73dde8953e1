/*
 * Forwards a tap on a moment to the adapter's TimelineListener with the moment's localId; when no
 * listener is set, the tap does nothing.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.view.View;

import org.weldabex.api.Moment;

public final class MomentClickListener implements View.OnClickListener {

    public final TimelineAdapter adapter;

    public final Moment moment;

    public MomentClickListener(TimelineAdapter timelineAdapter, Moment moment) {
        this.adapter = timelineAdapter;
        this.moment = moment;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one assigned after binding still gets the tap.
        TimelineAdapter.TimelineListener listener = this.adapter.timelineListener;
        if (listener != null) {
            listener.onMomentIdSelected(this.moment.localId);
        }
    }
}

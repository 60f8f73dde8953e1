/*
 * Measures a moment's text once, just before it is first drawn, and decides whether it needs
 * collapsing. Text longer than five lines is clamped to five, shows the expand label and records
 * state 2. Shorter text hides the label and records state 1. Both use the same adapter maps and
 * key choice that ContentExpandClickListener reads.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.view.View;
import android.view.ViewTreeObserver;

import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.R;

public final class ContentLineCountListener implements ViewTreeObserver.OnPreDrawListener {

    public final TimelineAdapter adapter;

    public final TimelineAdapter.ViewHolder holder;

    public final Moment moment;

    public ContentLineCountListener(Moment moment, TimelineAdapter.ViewHolder viewHolder, TimelineAdapter timelineAdapter) {
        this.adapter = timelineAdapter;
        this.holder = viewHolder;
        this.moment = moment;
    }

    @Override
    public final boolean onPreDraw() {
        // The listener removes itself before anything else, so this is a one-shot measurement
        // taken before the clamp below changes the layout.
        this.holder.contentText.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.holder.contentText.getLineCount() > 5) {
            this.holder.contentText.setMaxLines(5);
            this.holder.contentExpandText.setVisibility(View.VISIBLE);
            this.holder.contentExpandText.setText(R.string.timeline_content_expand);
            long localId = this.moment.localId;
            if (localId > 0) {
                this.adapter.localLineStates.put(localId, 2);
            } else {
                this.adapter.serverLineStates.put(this.moment.serverId, 2);
            }
        } else {
            this.holder.contentExpandText.setVisibility(View.GONE);
            long localId = this.moment.localId;
            if (localId > 0) {
                this.adapter.localLineStates.put(localId, 1);
            } else {
                this.adapter.serverLineStates.put(this.moment.serverId, 1);
            }
        }
        // Returning true lets the pending frame draw.
        return true;
    }
}

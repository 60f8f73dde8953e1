/*
 * Toggles a timeline moment's text between a five-line collapsed view and its full length when the
 * expand or fold label is tapped. It reads and writes the per-moment state that
 * ContentLineCountListener records in the adapter: 2 means collapsed and 3 means expanded.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.view.View;

import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.R;

public final class ContentExpandClickListener implements View.OnClickListener {

    public final TimelineAdapter adapter;

    public final Moment moment;

    public final TimelineAdapter.ViewHolder holder;

    public ContentExpandClickListener(Moment moment, TimelineAdapter.ViewHolder viewHolder, TimelineAdapter timelineAdapter) {
        this.adapter = timelineAdapter;
        this.moment = moment;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        int expandState;
        // A positive localId selects localLineStates keyed by localId; otherwise serverLineStates
        // keyed by serverId is used. Reads and writes below make the same choice, so the state is
        // stored where it is later read.
        if (this.moment.localId > 0) {
            expandState = this.adapter.localLineStates.get(this.moment.localId, -1);
        } else {
            expandState = this.adapter.serverLineStates.get(this.moment.serverId, -1);
        }
        // Any other value, such as 1 (text fits) or the -1 fallback for a moment not yet measured,
        // leaves the views untouched.
        if (expandState == 2) {
            this.holder.contentText.setMaxLines(Integer.MAX_VALUE);
            this.holder.contentExpandText.setText(R.string.timeline_content_fold);
            if (this.moment.localId > 0) {
                this.adapter.localLineStates.put(this.moment.localId, 3);
            } else {
                this.adapter.serverLineStates.put(this.moment.serverId, 3);
            }
        } else if (expandState == 3) {
            this.holder.contentText.setMaxLines(5);
            this.holder.contentExpandText.setText(R.string.timeline_content_expand);
            if (this.moment.localId > 0) {
                this.adapter.localLineStates.put(this.moment.localId, 2);
            } else {
                this.adapter.serverLineStates.put(this.moment.serverId, 2);
            }
        }
    }
}

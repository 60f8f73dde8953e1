/*
 * Sizes each cell of the stamp pack detail grid by the adapter's view type at that position, so
 * the two listed types take a whole row and everything else takes one column. With a span count of
 * 4, a type -2 item fills its row alone.
 */
package org.garrorio.wowtalkbiz.ui;

import androidx.recyclerview.widget.GridLayoutManager;

final class StampPackSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final StampPackDownloadDetailActivity activity;
    private final GridLayoutManager manager;

    StampPackSpanSizeLookup(StampPackDownloadDetailActivity activity, GridLayoutManager manager) {
        super();
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Item types -1 and -2 return the manager's span count. Every other type returns 1.
     */
    @Override
    public final int getSpanSize(int position) {
        int type = this.activity.adapter.getItemViewType(position);
        return -1 != type && -2 != type
                ? 1
                : this.manager.getSpanCount();
    }
}

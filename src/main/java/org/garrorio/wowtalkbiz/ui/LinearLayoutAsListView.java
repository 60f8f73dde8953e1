/*
 * Lays out every item of a ListAdapter as a direct child of this LinearLayout, with no view
 * recycling or scrolling of its own. setListAdapter moves the DataSetObserver from the old adapter
 * to the new one and builds the children at once. After that, each onChanged callback from the
 * adapter calls rebuildViews, which throws away all children and asks the adapter for a fresh view
 * at every position.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import android.database.DataSetObserver;
import android.widget.ListAdapter;

public class LinearLayoutAsListView extends LinearLayout {

    public static final int DEFAULT_POSITION = 0;

    public static final class AdapterObserver extends DataSetObserver {
        public final LinearLayoutAsListView listView;

        public AdapterObserver(LinearLayoutAsListView view) {
            this.listView = view;
        }

        @Override
        public void onChanged() {
            listView.rebuildViews();
        }
    }
    public ListAdapter listAdapter;

    private AdapterObserver adapterObserver;

    public LinearLayoutAsListView(Context context) {
        super(context);
    }

    public LinearLayoutAsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutAsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until an adapter is set, so a null adapter leaves whatever children are already
     * present.
     */
    public final void rebuildViews() {
        if (listAdapter == null) {
            return;
        }
        removeAllViews();
        // getView is passed null as convertView, so no old row is offered for reuse. An adapter
        // with a count of 0 leaves the layout empty.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            addView(listAdapter.getView(i, null, this));
        }
    }

    public void setListAdapter(ListAdapter adapter) {
        // The old observer is unregistered before the field is overwritten, so an adapter that has
        // been replaced no longer triggers rebuilds of this view.
        if (listAdapter != null && adapterObserver != null) {
            listAdapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }
        listAdapter = adapter;
        if (adapter != null) {
            adapterObserver = new AdapterObserver(this);
            adapter.registerDataSetObserver(adapterObserver);
        }
        rebuildViews();
    }
}

/*
 * Toggles one item's id in its adapter's selection list on click, then refreshes what depends on
 * the selection. A selected id is removed. An unselected one is added, and in single-select mode
 * any earlier choice is cleared first. The vote button is enabled only while something is
 * selected, and the list view is rebuilt to show the new state.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.ui.LinearLayoutAsListView;
import org.garrorio.wowtalkbiz.wow.timeline.MomentVoteBinder;

public final class SelectItemClickListener implements View.OnClickListener {
    public final long itemId;
    public final SelectableListAdapter owner;

    public SelectItemClickListener(SelectableListAdapter owner, long itemId) {
        this.owner = owner;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(View view) {
        SelectableListAdapter adapter = this.owner;
        ArrayList<Long> selectedIds = adapter.selectedIds;
        long id = this.itemId;
        if (selectedIds.contains(id)) {
            // Boxing explicitly picks remove(Object), so the id value is removed rather than an
            // index.
            selectedIds.remove(Long.valueOf(id));
        } else if (selectedIds.size() > 0) {
            // Single selection replaces the previous choice.
            if (!adapter.multiSelect) {
                selectedIds.clear();
            }
            selectedIds.add(Long.valueOf(id));
        } else {
            selectedIds.add(Long.valueOf(id));
        }
        SelectableListAdapter.SelectionListener listener = adapter.selectionListener;
        // The listener must be a CallbackRouter2 whose owner is a VoteViewHolder; otherwise the
        // casts throw ClassCastException.
        if (listener != null) {
            ((MomentVoteBinder.VoteViewHolder) ((CallbackRouter2) listener).getOwner()).voteButton.setEnabled(!selectedIds.isEmpty());
        }
        DataSetObserver itemsObserver = adapter.itemsObserver;
        if (itemsObserver != null) {
            LinearLayoutAsListView.AdapterObserver adapterObserver = (LinearLayoutAsListView.AdapterObserver) itemsObserver;
            int i = LinearLayoutAsListView.DEFAULT_POSITION;
            adapterObserver.listView.rebuildViews();
        }
    }
}

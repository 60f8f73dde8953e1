/*
 * Declares a selection mode over a list of conversation settings: entering and leaving it,
 * selecting all or none, reading the selected set, and wiring the click listener, data source,
 * adapter, sort order and filters.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public interface SelectionManager {

    void setItemClickListener(ItemClickListener l);

    void release();

    void enterSelection();

    void exitSelection();

    boolean isSelectionMode();

    void selectAll();

    void clearSelection();

    Set<ConversationSettings> getSelectedItems();

    boolean hasSelection();

    void setSortedItems(LinkedHashSet items);

    void setFilters(Set<? extends SelectionFilter> filters);

    void refresh();

    void notifyDataChanged();

    void setDataSource(SelectionSource src);

    void setAdapter(SelectionAdapter ad);
}

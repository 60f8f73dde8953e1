/*
 * Receives loaded history, either one entry or a list of rows.
 */
package unnamed;

import java.util.List;

public interface LoadCallback {
    void onItemLoaded(HistoryEntry history);

    @Deprecated
    void onBatchLoaded(List<HistoryRow> historyRows);
}

/*
 * Replaces the search screen's keyword history with each new list of terms, then refreshes the
 * history adapter and the result placeholders.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class ConversationObserver implements Observer<List<String>> {
    public final SearchActivity activity;
    public final int kind;

    public ConversationObserver(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<String> terms) {
        activity.keywordHistory.clear();
        // A null list leaves the history empty, since it is cleared first.
        if (terms != null) {
            activity.keywordHistory.addAll(terms);
        }
        activity.historyAdapter.notifyDataChanged();
        activity.updateResultPlaceholders();
    }
}

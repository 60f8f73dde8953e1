package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.Triple;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class SearchFilterObserver implements Observer<Triple<SearchState, ContactResults, List<SearchResult>>> {
    public final SearchActivity activity;
    public final int kind;

    public SearchFilterObserver(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Triple<SearchState, ContactResults, List<SearchResult>> result) {
        SearchState state = result.getFirst();
        activity.resultAdapter.setSearchResult(state.resultType, state.getKeyword().trim(), result.getSecond(), result.getThird());
        activity.updateResultPlaceholders();
        activity.updateMessageFilterBar();
    }
}

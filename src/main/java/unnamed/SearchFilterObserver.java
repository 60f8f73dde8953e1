package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.Triple;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter;
import org.weldabex.api.AppPreferences;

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
        SearchResultAdapter adapter = activity.resultAdapter;
        boolean timeline = state.resultType == SearchResultType.TIMELINE;
        boolean paged = timeline || state.resultType == SearchResultType.CONTACT && AppPreferences.isContactPagingEnabled();
        // A later timeline page (an offset) or contact page (where contact paging is on) goes below the rows already there.
        if (paged && (timeline ? state.scopeFilter.offset > 0L : state.contactFilter.offset > 0)) {
            adapter.searchType = state.resultType;
            adapter.keyword = state.getKeyword().trim();
            adapter.updateExpandedPositions(result.getSecond(), result.getThird());
            adapter.addData(SearchResultAdapter.toItems(result.getThird()));
        } else {
            adapter.setSearchResult(state.resultType, state.getKeyword().trim(), result.getSecond(), result.getThird());
        }
        // The load completes while the server gave more than the page (contacts: has more); else it ends, its row gone.
        if (timeline ? result.getSecond().totalCount > result.getThird().size() : paged && result.getSecond().hasMore) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
        activity.updateResultPlaceholders();
        activity.updateMessageFilterBar();
    }
}

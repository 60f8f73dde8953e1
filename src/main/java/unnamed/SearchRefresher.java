package unnamed;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class SearchRefresher extends CommonUtils {
    public final SearchActivity activity;

    public SearchRefresher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override // unnamed.CommonUtils
    public final void onStop() {
        SearchActivity searchActivity = this.activity;
        SearchActivity.beforeRefresh(searchActivity);
        searchActivity.applyKeyword(searchActivity.searchViewModel.keyword = searchActivity.savedState.keyword, false);
        searchActivity.resultView.setVisibility(8);
        searchActivity.resultList.setItems(null);
        SearchActivity.afterRefresh(searchActivity);
        searchActivity.stateHolder.update(searchActivity.searchViewModel);
    }
}

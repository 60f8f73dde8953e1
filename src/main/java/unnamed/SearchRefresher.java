package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class SearchRefresher extends ArrowStyle {
    public final SearchActivity activity;

    public SearchRefresher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override // unnamed.ArrowStyle
    public final void onStop() {
        SearchActivity searchActivity = this.activity;
        SearchActivity.resetFilterIcons(searchActivity);
        searchActivity.showTaskFilterSummary(searchActivity.filterParams.taskFilter = searchActivity.searchParams.taskFilter, false);
        searchActivity.noResultLayout.setVisibility(View.GONE);
        searchActivity.resultAdapter.setList(null);
        searchActivity.updateMessageFilterBar();
        searchActivity.viewModel.search(searchActivity.searchParams);
    }
}

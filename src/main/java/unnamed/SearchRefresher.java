/*
 * When the filter popup is dismissed, resets the search screen's filter state from its committed
 * search parameters and runs the search again.
 */
package unnamed;

import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class SearchRefresher extends SimpleCallback {
    public final SearchActivity activity;

    public SearchRefresher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override // com.lxj.xpopup.interfaces.SimpleCallback
    public final void onDismiss() {
        SearchActivity searchActivity = this.activity;
        SearchActivity.resetFilterIcons(searchActivity);
        // Copies the committed task filter into filterParams, overwriting what it held. The screen
        // then clears the old results before searching again.
        searchActivity.showTaskFilterSummary(searchActivity.filterParams.taskFilter = searchActivity.searchParams.taskFilter, false);
        searchActivity.noResultLayout.setVisibility(View.GONE);
        searchActivity.resultAdapter.setList(null);
        searchActivity.updateMessageFilterBar();
        searchActivity.viewModel.search(searchActivity.searchParams);
    }
}

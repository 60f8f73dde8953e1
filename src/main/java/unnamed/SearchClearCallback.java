package unnamed;

import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class SearchClearCallback extends SimpleCallback {
    public final SearchActivity activity;

    public SearchClearCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        SearchActivity activity = this.activity;
        SearchActivity.resetFilterIcons(activity);

        // The edited scope is reset to the applied one before the summary reads it. The cleared
        // results and refreshed views come before the new search with the applied filter.
        activity.showScopeFilterSummary(activity.filterParams.scopeFilter = activity.searchParams.scopeFilter, false);
        // 8 is View.GONE.
        activity.noResultLayout.setVisibility(View.GONE);
        activity.resultAdapter.setList(null);

        activity.updateMessageFilterBar();
        activity.viewModel.search(activity.searchParams);
    }
}

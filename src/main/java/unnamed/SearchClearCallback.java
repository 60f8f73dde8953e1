package unnamed;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class SearchClearCallback extends CommonUtils {
    public final SearchActivity activity;

    public SearchClearCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStop() {
        SearchActivity activity = this.activity;
        SearchActivity.resetInput(activity);

        // The scope is reset to the default before applyScope reads it. The cleared results and
        // refreshed views come before the new search with the reset filter.
        activity.applyScope(activity.currentFilter.scope = activity.defaultFilter.scope, false);
        // 8 is View.GONE.
        activity.emptyView.setVisibility(8);
        activity.resultAdapter.setData(null);

        SearchActivity.refreshViews(activity);
        activity.searchViewModel.search(activity.currentFilter);
    }
}

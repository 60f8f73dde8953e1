/*
 * On tab selection, switches the search activity to the result type whose value the tab's tag
 * holds, then reruns the search for a non-blank keyword or only refreshes the shown results.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class SearchTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final SearchActivity activity;

    public SearchTabSelectedListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag must be an Integer; a value matching no type leaves the type unchanged.
        int value = (Integer) tab.getTag();
        for (SearchResultType type : SearchResultType.values()) {
            if (type.value() == value) {
                SearchActivity.switchSearchType(activity, tab, type);
                break;
            }
        }
        if (activity.searchParams.getKeyword().trim().length() > 0) {
            activity.viewModel.search(activity.searchParams);
        } else {
            activity.refreshSearchResults();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

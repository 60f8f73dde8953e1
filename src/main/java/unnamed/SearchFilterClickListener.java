/*
 * On click, resets the task filter of the search screen. It empties the list held in the filter's
 * host and deselects the three filter buttons given at construction. It then asks the activity to
 * show the filter summary again with the second argument true. The buttons are kept as fields so
 * the listener can clear their selection without looking them up.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class SearchFilterClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    public final ImageButton firstFilterButton;
    public final ImageButton secondFilterButton;
    public final ImageButton thirdFilterButton;

    public SearchFilterClickListener(SearchActivity activity, ImageButton firstFilterButton, ImageButton secondFilterButton, ImageButton thirdFilterButton) {
        this.activity = activity;
        this.firstFilterButton = firstFilterButton;
        this.secondFilterButton = secondFilterButton;
        this.thirdFilterButton = thirdFilterButton;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity searchActivity = this.activity;
        ImageButton first = this.firstFilterButton;
        ImageButton second = this.secondFilterButton;
        ImageButton third = this.thirdFilterButton;
        SearchState state = searchActivity.filterParams;
        ((java.util.List) state.taskFilter.host).clear();
        first.setSelected(false);
        second.setSelected(false);
        third.setSelected(false);
        // The summary is redrawn after the list is cleared and the buttons are deselected, so it
        // shows the empty filter.
        searchActivity.showTaskFilterSummary(state.taskFilter, true);
    }
}

/*
 * Sets up the task-filter popup once its views exist: the task filter codes 0 to 2 become
 * selectable labels, and the user's picks go into a working copy of the current search's codes.
 * Each toggle or reset edits that copy and the adapter's selection together, then redraws the
 * summary from state.taskFilter. OK loads the filter state into the search params, resets the
 * search offset, runs a new search and dismisses the popup.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.LabelSelectAdapter;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;

public final class FilterPopupInitializer implements CustomPartShadowPopupView.ViewInitializedListener {
    public final SearchActivity activity;
    public final CustomPartShadowPopupView popup;

    public FilterPopupInitializer(SearchActivity activity, CustomPartShadowPopupView popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onViewInitialized() {
        SearchState state = activity.filterParams;
        // The list is copied so that edits made in the popup leave searchParams untouched until OK
        // calls loadFilterData.
        ArrayList<Integer> selectedCodes = new ArrayList<>((ArrayList<Integer>) activity.searchParams.taskFilter.host);
        // The router is built over the same selectedCodes list that the click and reset handlers
        // change.
        state.taskFilter = new CallbackRouter(selectedCodes, 0);
        activity.showTaskFilterSummary(state.taskFilter, true);

        ArrayList<NamedCount> allFilters = new ArrayList<>();
        ArrayList<NamedCount> selectedFilters = new ArrayList<>();
        // Each label reuses the same NamedCount object in allFilters and selectedFilters, with the
        // code kept in count. Because of that, the contains and remove checks in the click handler
        // match the same instance.
        for (int code = 0; code <= 2; code++) {
            NamedCount item = new NamedCount(CallbackRouter.getTaskFilterLabel(code), code);
            allFilters.add(item);
            if (selectedCodes.contains(code)) {
                selectedFilters.add(item);
            }
        }
        RecyclerView filtersRv = popup.findViewById(R.id.tags_rv);
        filtersRv.setLayoutManager(new LinearLayoutManager(activity));
        LabelSelectAdapter adapter = new LabelSelectAdapter(allFilters, selectedFilters);
        adapter.t = (baseAdapter, view, position) -> {
            NamedCount item = allFilters.get(position);
            if (adapter.selectedLabels.contains(item)) {
                adapter.selectedLabels.remove(item);
                // Integer.valueOf makes this remove by value, not by index. For example, with
                // selectedCodes [2], remove(2) by index would throw, while removing the value 2
                // empties the list.
                selectedCodes.remove(Integer.valueOf(item.count));
            } else {
                adapter.selectedLabels.add(item);
                selectedCodes.add(item.count);
            }
            adapter.notifyDataSetChanged();
            activity.showTaskFilterSummary(state.taskFilter, true);
        };
        filtersRv.setAdapter(adapter);

        popup.findViewById(R.id.search_reset_btn).setOnClickListener(view -> {
            adapter.selectedLabels.clear();
            selectedCodes.clear();
            adapter.notifyDataSetChanged();
            activity.showTaskFilterSummary(state.taskFilter, true);
        });
        // The order matters: the popup's state goes into searchParams first, then the offset is
        // reset, and only then does the search run with the updated params.
        popup.findViewById(R.id.search_ok_btn).setOnClickListener(view -> {
            activity.searchParams.loadFilterData(state);
            SearchActivity.resetSearchOffset(activity);
            activity.viewModel.search(activity.searchParams);
            popup.dismiss();
        });
    }
}

package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import org.garrorio.wowtalkbiz.common.search.LabelSelectAdapter;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;

/**
 * A tap on a timeline label in the search filter popup: the label is selected or unselected, in
 * the popup's list and in the scope filter being edited (filterParams), and the summary is drawn
 * again. Nothing is searched until the popup's OK.
 */
public final class LabelToggleListener implements OnItemClickListener {
    public final SearchActivity activity;
    public final LabelSelectAdapter adapter;
    public final List<NamedCount> selectedLabels;

    public LabelToggleListener(SearchActivity activity, LabelSelectAdapter adapter, List<NamedCount> selectedLabels) {
        this.activity = activity;
        this.adapter = adapter;
        this.selectedLabels = selectedLabels;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        NamedCount label = (NamedCount) adapter.getData().get(position);
        ScopeFilter filter = activity.filterParams.scopeFilter;
        if (selectedLabels.remove(label)) {
            filter.scopeIds.remove(Integer.valueOf(label.count));
        } else {
            selectedLabels.add(label);
            filter.scopeIds.add(label.count);
        }
        adapter.replaceSelected(selectedLabels);
        adapter.notifyDataSetChanged();
        activity.showScopeFilterSummary(filter, true);
    }
}

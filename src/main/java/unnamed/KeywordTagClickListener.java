/*
 * Reruns a past search when its history tag is tapped: the keyword fills the search box with the
 * cursor at its end, the field loses focus and the keyboard hides, the search offset is reset, and
 * the view model searches with the activity's current parameters.
 */
package unnamed;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class KeywordTagClickListener implements TagFlowLayout.OnTagClickListener {
    public final SearchActivity activity;

    public KeywordTagClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTagClick(int position) {
        String keyword = activity.keywordHistory.get(position);
        activity.searchEdit.setText(keyword);
        activity.searchEdit.setSelection(keyword.length());
        activity.searchEdit.clearFocus();
        ViewTextHelper.hideKeyboardFromView(activity.searchEdit);
        SearchActivity.resetSearchOffset(activity);
        activity.viewModel.search(activity.searchParams);
        return false;
    }
}

/*
 * Adapts search bar events for Search4MultiSelectActivity. The bar always reports selection mode,
 * and exiting search closes the activity. Resetting clears the view model's keyword and publishes
 * an empty result flagged FALSE.
 */
package org.garrorio.wowtalkbiz.sms;

import java.util.ArrayList;

import unnamed.ContactListViewModel;
import unnamed.SearchState;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Pair2;
import unnamed.SearchViewListener;

public final class SearchBarCallback implements SearchViewListener {
    public final Search4MultiSelectActivity activity;

    @Override
    public boolean isSelectionMode() {
        return true;
    }

    @Override
    public void exitSearchMode() {
        activity.finish();
    }

    @Override
    public void resetSearch() {

        ContactListViewModel viewModel = activity.getViewModel();
        SearchState filter = viewModel.filter;
        // filter is set elsewhere; reading it before then throws an uninitialized-property
        // exception.
        if (filter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filter");
            throw null;
        }
        filter.setKeyword("");
        // Publishes a fresh pair instead of mutating the previous result, so observers see a new
        // empty list.
        viewModel.resultData.setLatest(new Pair2<>(Boolean.FALSE, new ArrayList()));

    }

    public SearchBarCallback(Search4MultiSelectActivity activity) {
        this.activity = activity;
    }
}

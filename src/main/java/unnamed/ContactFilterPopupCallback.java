package unnamed;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class ContactFilterPopupCallback extends ArrowStyle {
    public final SearchActivity activity;
    public final int callbackType;

    public ContactFilterPopupCallback(SearchActivity activity, int callbackType) {
        this.activity = activity;
        this.callbackType = callbackType;
    }

    @Override
    public final void onStop() {
        SearchActivity.resetFilterIcons(activity);
        activity.showContactFilterSummary(activity.searchParams.contactFilter, false);
    }
}

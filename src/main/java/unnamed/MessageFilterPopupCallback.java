/*
 * When a popup on the search screen is dismissed, the filter icons are reset and the summary of
 * the chat filter now in searchParams is shown.
 */
package unnamed;

import com.lxj.xpopup.interfaces.SimpleCallback;

import org.garrorio.wowtalkbiz.common.search.SearchActivity;

public final class MessageFilterPopupCallback extends SimpleCallback {
    public final SearchActivity activity;
    public final int callbackType;

    public MessageFilterPopupCallback(SearchActivity activity, int callbackType) {
        this.activity = activity;
        this.callbackType = callbackType;
    }

    @Override
    public final void onDismiss() {
        SearchActivity.resetFilterIcons(activity);
        activity.showFilterSummary(activity.searchParams.chatFilter, false);
    }
}

/*
 * Builds the ordered list of search result tabs for a search source. Tabs are appended in display
 * order. ALL and FAVORITE depend on the caller's flags, while TIMELINE, TASK and CONSULT depend on
 * the shared preferences.
 */
package unnamed;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;

public final class MessageTabsFactory {
    public static ArrayList<SearchResultType> buildTabs(SearchSourceType sourceType, boolean showAll, boolean showFavorite) {
        ArrayList<SearchResultType> tabs = new ArrayList<>();
        AppPreferences prefs = AppPreferences.getInstance();
        // Example: MESSAGE with showAll true, showFavorite false and only moments on gives ALL,
        // CONTACT, MESSAGE, TIMELINE. CONTACT always gives just CONTACT, and any other source type
        // gives an empty list.
        switch (sourceType) {
            case CONTACT:
                tabs.add(SearchResultType.CONTACT);
                break;
            case MESSAGE:
                if (showAll) {
                    tabs.add(SearchResultType.ALL);
                }
                if (showFavorite) {
                    tabs.add(SearchResultType.FAVORITE);
                }
                tabs.add(SearchResultType.CONTACT);
                tabs.add(SearchResultType.MESSAGE);
                if (prefs.isMomentOn()) {
                    tabs.add(SearchResultType.TIMELINE);
                }
                if (prefs.isUseTaskOn()) {
                    tabs.add(SearchResultType.TASK);
                }
                if (prefs.isConsultFlag()) {
                    tabs.add(SearchResultType.CONSULT);
                }
                break;
            case WOW:
                if (showAll) {
                    tabs.add(SearchResultType.ALL);
                }
                if (prefs.isMomentOn()) {
                    tabs.add(SearchResultType.TIMELINE);
                }
                if (prefs.isUseTaskOn()) {
                    tabs.add(SearchResultType.TASK);
                }
                break;
            default:
                break;
        }
        return tabs;
    }
}

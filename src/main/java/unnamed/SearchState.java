/*
 * Holds the keyword, the tab's result type, the search source and one filter per result kind,
 * which SearchViewModel.search reads for each query. loadFilterData takes another state's filters
 * into new objects while keyword, result type and source stay as they are.
 */
package unnamed;

import java.util.ArrayList;

public class SearchState {
    public static final int MAX_SEARCH_FILTER_COUNT = 10;

    public SearchResultType resultType = SearchResultType.ALL;
    public SearchSourceType sourceType = SearchSourceType.MESSAGE;
    public String message = "";
    public ChatFilter chatFilter = new ChatFilter();
    public SearchFilter contactFilter = new SearchFilter();
    public ScopeFilter scopeFilter = new ScopeFilter();
    public CallbackRouter taskFilter = new CallbackRouter(new ArrayList<Integer>(), 0);

    public String getKeyword() {
        return message;
    }

    public void setKeyword(String keyword) {
        message = keyword;
    }

    /**
     * contactTypes, scopeIds and the task filter's ids are copied into new lists, so later edits
     * in either state stay apart; buddies and contacts pass through the setters.
     */
    public void loadFilterData(SearchState other) {
        chatFilter = new ChatFilter();
        chatFilter.setBuddies(other.chatFilter.buddies);
        chatFilter.setContacts(other.chatFilter.contacts);
        chatFilter.startTime = other.chatFilter.startTime;
        chatFilter.endTime = other.chatFilter.endTime;
        contactFilter = new SearchFilter();
        contactFilter.option = other.contactFilter.option;
        contactFilter.contactTypes.addAll(other.contactFilter.contactTypes);
        scopeFilter = new ScopeFilter();
        scopeFilter.scopeIds.addAll(other.scopeFilter.scopeIds);
        taskFilter = new CallbackRouter(new ArrayList<Integer>((ArrayList<Integer>) other.taskFilter.host), 0);
    }
}

package unnamed;

/**
 * One row of a search: what kind of thing was found, the keyword that found it and the found
 * object (a contact, group, chat session, timeline post, task ...).
 */
public class SearchResult {
    public SearchResultType type;
    public String keyword;
    public Object data;
}

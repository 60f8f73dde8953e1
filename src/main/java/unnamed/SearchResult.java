/*
 * One search hit: its result type, the searched keyword, and its payload.
 */
package unnamed;

public class SearchResult {
    public SearchResultType type;
    public String keyword;
    public Object data;
}

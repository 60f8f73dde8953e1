/*
 * Counts of search results per category, their total, and a flag for whether more can be loaded.
 */
package unnamed;

public class ContactResults {
    public static final String TAG = "ContactResults";

    public int messageCount;
    public int contactCount;
    public int timelineCount;
    public int taskCount;
    public int consultCount;
    public int totalCount;
    public boolean hasMore;
}

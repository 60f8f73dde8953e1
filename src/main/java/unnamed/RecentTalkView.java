/*
 * View contract that receives a loaded contact list to show.
 */
package unnamed;

public interface RecentTalkView {
    void bindData(Object contactList);
}

/*
 * Presenter contract for the recent-talk picker: loading its contacts.
 */
package unnamed;

public interface RecentTalkPresenterApi {
    void loadContacts();
}

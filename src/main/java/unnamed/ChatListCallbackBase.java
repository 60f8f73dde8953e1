/*
 * Single callback asking an implementer to refresh its presenter's data.
 */
package unnamed;

public interface ChatListCallbackBase {
    void refreshPresenterData(Object buddy);
}
